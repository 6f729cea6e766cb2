/*
 * Tests PhotographActivity under Robolectric. Without camera and storage grants it shows a
 * permission prompt, refuses its three controls with a tip, and sends the user to the app's
 * settings screen, rebuilding the preview once the grants are present on return. With grants, two
 * cameras registered in the shadow CameraManager let the activity open the back lens first and
 * switch to the front one. A saved picture, or the first item picked in the media picker, is then
 * handed to RecognitionActivity.
 */
package com.syderex.animal.plant.activity;

import static com.syderex.animal.plant.TestUi.clickShowsTip;
import static com.syderex.animal.plant.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.provider.Settings;
import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.widget.RadioButton;

import com.syderex.animal.plant.entity.MediaModel;
import com.syderex.animal.plant.entity.PickerMediaParameter;
import com.syderex.every.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PhotographActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withoutPermissionPromptsAndStylesTheType() {
        // TYPE 0 must check the first type button and style it bold and larger than the other.
        Intent intent = new Intent(app, PhotographActivity.class).putExtra("TYPE", 0);
        PhotographActivity activity = Robolectric.buildActivity(PhotographActivity.class, intent).setup().get();
        RadioButton type1 = activity.findViewById(R.id.rb_type1);
        RadioButton type2 = activity.findViewById(R.id.rb_type2);
        assertTrue(type1.isChecked());
        // Comparing the ratio rather than absolute sizes cancels screen density: 16 against 12
        // gives about 1.333 at any density.
        assertEquals(16f / 12f, type1.getTextSize() / type2.getTextSize(), 0.01f);
        assertEquals(Typeface.DEFAULT_BOLD, type1.getTypeface());
        assertEquals(Typeface.DEFAULT, type2.getTypeface());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_permission).getVisibility());
        // All three controls must give the same refusal while the grants are missing.
        for (int id : new int[]{R.id.takePic, R.id.cameraSwitch, R.id.albumButton}) {
            clickShowsTip(activity.findViewById(id), "请先授权");
        }
        // The prompt leads to the settings; coming back with the grants builds the preview.
        activity.findViewById(R.id.tv_permission).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The grants are added before the result comes back, so the activity's check on return
        // sees them; a canceled result code is what the settings screen normally returns, and it
        // must still rebuild the preview.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.texture_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_permission).getVisibility());
    }

    @Test
    public void handsPicturesToRecognition() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Each camera's id is its facing constant as text: LENS_FACING_BACK is 1 and
        // LENS_FACING_FRONT is 0, so the back camera is "1" and the front camera "0".
        for (int facing : new int[]{CameraCharacteristics.LENS_FACING_BACK, CameraCharacteristics.LENS_FACING_FRONT}) {
            CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(camera).set(CameraCharacteristics.LENS_FACING, facing);
            shadowOf(camera).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
            // Every camera offers a 1280x720 output size and a 1600x1200 JPEG size, enough for the
            // activity to pick both preview and capture sizes.
            shadowOf(camera).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                    .addOutputSize(new Size(1280, 720)).addOutputSize(0x21 /* BLOB: JPEG */, new Size(1600, 1200)).build());
            shadowOf(cameras).addCamera(String.valueOf(facing), camera);
        }
        PhotographActivity activity = Robolectric.buildActivity(PhotographActivity.class).setup().get();
        TextureView preview = activity.findViewById(R.id.texture_view);
        // No real surface comes from layout here, so a SurfaceTexture is attached by hand and the
        // listener is called directly with a portrait 720x1280 size to start the camera.
        SurfaceTexture texture = new SurfaceTexture(0);
        preview.setSurfaceTexture(texture);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 720, 1280);
        // Robolectric's camera manager keeps the devices it opened: the back camera, then the front.
        Set<CameraDevice> opened = ReflectionHelpers.getStaticField(ShadowCameraManager.class, "createdCameras");
        // Exactly one device, "1", must be open before the switch: the back camera is the default.
        waitFor(() -> opened.size() == 1 && opened.iterator().next().getId().equals("1"));
        activity.findViewById(R.id.cameraSwitch).performClick();
        // After the switch the front camera "0" must have been opened; the set is not required to
        // drop "1".
        waitFor(() -> opened.stream().anyMatch(camera -> camera.getId().equals("0")));
        // Robolectric's capture session answers no capture with a frame: the saved path is handed on here.
        activity.onSavePictureSuccess("/sdcard/Pictures/IMG_1.jpg");
        Intent recognition = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecognitionActivity.class.getName(), recognition.getComponent().getClassName());
        assertEquals("/sdcard/Pictures/IMG_1.jpg", recognition.getStringExtra("PicturePath"));
        // Handing the picture on also finishes the photograph screen.
        assertTrue(activity.isFinishing());

        // The album opens the picker for images; its first picked item goes to recognition.
        activity = Robolectric.buildActivity(PhotographActivity.class).setup().get();
        activity.findViewById(R.id.albumButton).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PickerMediaActivity.class.getName(), picker.getComponent().getClassName());
        // The picker must be asked for type 1.
        assertEquals(1, ((PickerMediaParameter) picker.getParcelableExtra("PickerMediaOptions")).getType());
        MediaModel picked = new MediaModel();
        picked.setPath("/sdcard/DCIM/a.jpg");
        // Result code 1000 with an ArrayList of MediaModel under "PickerMediaOptions" is the form
        // the activity reads back; the first model's path becomes the PicturePath extra.
        shadowOf(activity).receiveResult(picker, 1000,
                new Intent().putExtra("PickerMediaOptions", new ArrayList<>(Arrays.asList(picked))));
        assertEquals("/sdcard/DCIM/a.jpg", shadowOf(activity).getNextStartedActivity().getStringExtra("PicturePath"));
    }
}
