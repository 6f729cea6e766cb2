/*
 * Wraps the camera2 API for a photo screen. The constructor starts a private handler thread and
 * opens the lens in facing as soon as the TextureView's surface exists. openCamera picks the sizes
 * and creates the JPEG ImageReader before opening the device, then onOpened calls startPreview,
 * which builds a session with both the preview surface and the reader surface. takePic, clickFocus
 * and switchCamera act on that session, savePicture writes each JPEG on the camera thread, and
 * releaseCamera tears down the session, device and reader. releaseThread must come last, because
 * every camera callback is posted to cameraThread.
 */
package com.syderex.animal.plant.view.camera2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import com.syderex.animal.plant.App;
import com.syderex.animal.plant.util.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * camera2 拍照：在自己的线程上打开相机，预览到 TextureView，拍下的 JPEG 存到相册目录
 */
public class Camera2Helper {
    private final Activity activity;
    private final TextureView textureView;
    private final CameraManager cameraManager;
    /**
     * All camera callbacks, capture results and image deliveries run on this thread, which lives
     * until releaseThread.
     */
    private final HandlerThread cameraThread;
    private final Handler cameraHandler;
    /**
     * Selects which lens to open; switchCamera flips it before reopening, and takePic and
     * clickFocus use it to choose the orientation math.
     */
    private int facing = CameraCharacteristics.LENS_FACING_BACK;
    /**
     * Characteristics of the currently opened camera, which takePic and clickFocus read for the
     * sensor orientation and the active array size.
     */
    private CameraCharacteristics characteristics;
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    /**
     * Kept so that clickFocus can change focus settings on the same request the preview repeats.
     */
    private CaptureRequest.Builder previewBuilder;
    private ImageReader imageReader;
    private SavePictureListner savePictureListner;

    public Camera2Helper(Activity activity, TextureView textureView) {
        this.activity = activity;
        this.textureView = textureView;
        cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        cameraThread = new HandlerThread("CameraThread");
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
        // 预览的 Surface 可用时打开相机，销毁时（页面退到后台）关闭
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                openCamera();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                releaseCamera();
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        // When the surface already exists, the listener's available callback does not fire for it,
        // so the camera is opened here directly.
        if (textureView.isAvailable()) {
            openCamera();
        }
    }

    public void setSavePictureListner(SavePictureListner savePictureListner) {
        this.savePictureListner = savePictureListner;
    }

    /**
     * Returns the first id, in getCameraIdList order, whose LENS_FACING equals lensFacing, or null
     * when the device has no such camera.
     */
    private String findCamera(int lensFacing) throws CameraAccessException {
        for (String id : cameraManager.getCameraIdList()) {
            Integer f = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            if (f != null && f == lensFacing) {
                return id;
            }
        }
        return null;
    }

    /**
     * 面积最大且不超过 limit 的尺寸
     */
    private static Size largest(Size[] sizes, long limit) {
        Size best = null;
        for (Size size : sizes) {
            // The area is computed as a long. With the limit 1920*1080 = 2,073,600 and the sizes
            // 2560x1440, 1920x1080 and 1280x720, it keeps 1920x1080. It returns null when no size
            // fits the limit.
            long area = (long) size.getWidth() * size.getHeight();
            if (area <= limit && (best == null || area > (long) best.getWidth() * best.getHeight())) {
                best = size;
            }
        }
        return best;
    }

    @SuppressLint("MissingPermission")
    private void openCamera() {
        try {
            // Returns quietly when no camera faces that way, leaving nothing opened.
            String cameraId = findCamera(facing);
            if (cameraId == null) {
                return;
            }
            characteristics = cameraManager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // 预览不超过 1080p，拍照用最大的 JPEG 尺寸
            Size preview = largest(map.getOutputSizes(SurfaceTexture.class), 1920 * 1080);
            // The texture's buffer takes the preview size, so the camera stream fills it at that
            // resolution.
            textureView.getSurfaceTexture().setDefaultBufferSize(preview.getWidth(), preview.getHeight());
            Size size = largest(map.getOutputSizes(ImageFormat.JPEG), Long.MAX_VALUE);
            // The reader is created before the device opens because startPreview lists its surface
            // in the session. With maxImages set to 1, the next JPEG can arrive only after
            // savePicture closes the current image.
            imageReader = ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.JPEG, 1);
            imageReader.setOnImageAvailableListener(this::savePicture, cameraHandler);
            // Opens asynchronously with callbacks on cameraHandler; only onOpened continues on to
            // the preview.
            cameraManager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    cameraDevice = camera;
                    startPreview();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    // On disconnect or error the device is closed and dropped, so startPreview is
                    // never reached for it.
                    camera.close();
                    cameraDevice = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    cameraDevice = null;
                }
            }, cameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void startPreview() {
        try {
            // The session's outputs must include every surface a later request targets: the
            // preview surface here and the reader surface used by takePic.
            Surface surface = new Surface(textureView.getSurfaceTexture());
            previewBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewBuilder.addTarget(surface);
            previewBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            cameraDevice.createCaptureSession(Arrays.asList(surface, imageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    // If the camera was released or switched while the session was being set up,
                    // cameraDevice no longer matches and this stale session is ignored.
                    if (session.getDevice() != cameraDevice) {
                        return;
                    }
                    captureSession = session;
                    // Starts the repeating preview with no result callback; clickFocus later
                    // replaces it with one that watches the focus state.
                    repeatPreview(null);
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                }
            }, cameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * setRepeatingRequest replaces whatever request was repeating before, so each call rebuilds it
     * from the current previewBuilder settings.
     */
    private void repeatPreview(CameraCaptureSession.CaptureCallback callback) {
        try {
            captureSession.setRepeatingRequest(previewBuilder.build(), callback, cameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拍照；照片在相机线程上保存，结果回到主线程通知 SavePictureListner
     */
    public void takePic() {
        // Ignored until a session is configured, and again after releaseCamera.
        if (captureSession == null) {
            return;
        }
        try {
            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(imageReader.getSurface());
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // 照片按传感器方向和屏幕方向转正，前置相机方向相反
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
            int sensor = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            // The display rotation index (0 to 3) times 90 gives degrees. For a back camera with
            // sensor 90, portrait (0) gives 90 and landscape (90) gives 0. For a front camera with
            // sensor 270 and rotation 90, the result is (270+90)%360 = 0.
            builder.set(CaptureRequest.JPEG_ORIENTATION, facing == CameraCharacteristics.LENS_FACING_FRONT
                    ? (sensor + rotation) % 360 : (sensor - rotation + 360) % 360);
            // No capture callback is needed, because the JPEG arrives through the ImageReader
            // listener, which calls savePicture.
            captureSession.capture(builder.build(), null, cameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            // This failure path calls the listener on the caller's thread rather than through
            // runOnUiThread.
            savePictureListner.onSavePictureFail();
        }
    }

    private void savePicture(ImageReader reader) {
        // The image is closed before the file is written, freeing the single reader slot for the
        // next capture. A JPEG image carries the whole compressed file in plane 0.
        Image image = reader.acquireNextImage();
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        image.close();
        // Each picture gets a new name from ImageUtils in the App's pictures path, and the
        // listener receives the absolute path on the main thread.
        File file = new File(App.getInstance().getPicturesPath(), ImageUtils.generateImageName());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            activity.runOnUiThread(() -> savePictureListner.onSavePictureSuccess(file.getAbsolutePath()));
        } catch (IOException e) {
            e.printStackTrace();
            activity.runOnUiThread(() -> savePictureListner.onSavePictureFail());
        }
    }

    /**
     * 前后摄像头切换；没有另一面的摄像头时不变
     */
    public void switchCamera() {
        int other = facing == CameraCharacteristics.LENS_FACING_BACK
                ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        try {
            // Checks that the other lens exists before changing facing, so a failure or a missing
            // lens leaves the current camera running.
            if (findCamera(other) == null) {
                return;
            }
        } catch (CameraAccessException e) {
            return;
        }
        facing = other;
        // On the camera thread, after the callbacks of the camera being closed.
        cameraHandler.post(() -> {
            releaseCamera();
            openCamera();
        });
    }

    /**
     * 对触摸的区域对焦；width、height 为预览控件的大小，对焦锁定（成功或失败）后调用 onEnd
     */
    public void clickFocus(int width, int height, float x, float y, Function0<Unit> onEnd) {
        // Nothing happens, and onEnd is never called, when no session is configured.
        if (captureSession == null) {
            return;
        }
        // 触摸点换到传感器坐标：前置预览是镜像的，传感器相对屏幕转了 SENSOR_ORIENTATION 度
        float[] point = {x / width, y / height};
        // For a 1080x1920 view touched at (540, 480), the point is (0.5, 0.25). For the back
        // camera with sensor 90, the -90 degree turn about the centre maps it to (0.25, 0.5).
        Matrix matrix = new Matrix();
        if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
            matrix.postScale(-1, 1, 0.5f, 0.5f);
        }
        matrix.postRotate(-characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION), 0.5f, 0.5f);
        matrix.mapPoints(point);
        Rect array = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        // Each side of the box is a tenth of the array width. With a 4000x3000 array and the point
        // (0.25, 0.5), half is 200, the centre is (1000, 1500) and the box is 400x400 at (800,
        // 1300). Left and top are clamped at zero.
        int half = array.width() / 20;
        int cx = (int) (point[0] * array.width());
        int cy = (int) (point[1] * array.height());
        MeteringRectangle area = new MeteringRectangle(Math.max(cx - half, 0), Math.max(cy - half, 0),
                2 * half, 2 * half, MeteringRectangle.METERING_WEIGHT_MAX);
        previewBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{area});
        // AUTO mode with a START trigger runs one focus scan over the region; the AUTO mode and
        // the region then stay in previewBuilder for later preview frames.
        previewBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
        previewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
        try {
            // The trigger goes out in a single capture, not in the repeating request.
            captureSession.capture(previewBuilder.build(), null, cameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        // Reset to IDLE before repeating, so that each preview frame does not restart the scan.
        previewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        repeatPreview(new CameraCaptureSession.CaptureCallback() {
            private boolean ended;

            @Override
            public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
                Integer state = result.get(CaptureResult.CONTROL_AF_STATE);
                // Every preview frame reports here. ended makes onEnd run only once: on the first
                // locked state, whether focused or not, or at once when the device reports no
                // focus state.
                if (!ended && (state == null || state == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                        || state == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED)) {
                    ended = true;
                    activity.runOnUiThread(onEnd::invoke);
                }
            }
        });
    }

    /**
     * Closes the session, the device and the reader in that order and nulls each, so it can run
     * twice and openCamera can follow it; the camera thread keeps running.
     */
    public void releaseCamera() {
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    public void releaseThread() {
        // quitSafely lets messages already queued run, then stops the looper; after this, the
        // camera cannot be reopened through cameraHandler.
        cameraThread.quitSafely();
    }

    public interface SavePictureListner {
        void onSavePictureSuccess(String path);

        void onSavePictureFail();
    }
}
