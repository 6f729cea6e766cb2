/*
 * Shows a camera preview for taking a photo to identify, or lets the user pick one from the album,
 * and passes the image path to RecognitionActivity before closing. The camera helper is created
 * only when camera and storage permissions are granted, either in initViews or in
 * onPermissionBack. Each camera or album control checks the helper first and shows a tip asking
 * for authorization while it is null. Taken photos return through the SavePictureListner callbacks
 * and picked images through the ActivityResultLauncher; both start recognition and finish this
 * screen.
 */
package com.syderex.animal.plant.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.syderex.animal.plant.ad.AdActivity;
import com.syderex.animal.plant.entity.PickerMediaParameter;
import com.syderex.animal.plant.entity.PickerMediaResult;
import com.syderex.animal.plant.view.PickerMediaContract;
import com.syderex.animal.plant.view.camera2.Camera2Helper;
import com.syderex.animal.plant.view.camera2.CameraFocusView;
import com.syderex.every.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import com.hjq.permissions.XXPermissions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;

/**
 * 功能：从相机中拍照识别识物
 */

@SuppressLint("all")
public final class PhotographActivity extends AdActivity implements Camera2Helper.SavePictureListner {
    /**
     * Stays null until permissions are granted, and the click and touch handlers treat null as
     * "not authorized yet".
     */
    private Camera2Helper camera2Helper;
    private ActivityResultLauncher<PickerMediaParameter> pickerLauncher;
    /**
     * Maps a view id (boxed Integer) to its View; created on first use by findCachedView.
     */
    private HashMap viewCache;

    @SuppressLint("ClickableViewAccessibility")
    private final void bindClickListeners(){
        // A view keeps one click listener, so the registrations for takePic and cameraSwitch
        // further down replace these two, and only the later handlers with the authorization tip
        // run.
        findCachedView(R.id.cameraSwitch).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (camera2Helper != null) {
                    camera2Helper.switchCamera();
                }
            }
        });

        findCachedView(R.id.takePic).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (camera2Helper != null) {
                    camera2Helper.takePic();
                }
            }
        });

        findCachedView(R.id.takePic).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (camera2Helper == null){
                    showSuccessTip(view, "请先授权");
                }else {
                    if (camera2Helper != null){
                        camera2Helper.takePic();
                    }
                }
            }
        });

        findCachedView(R.id.cameraSwitch).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (camera2Helper == null){
                    showSuccessTip(view, "请先授权");
                }else {
                    if (camera2Helper != null){
                        camera2Helper.switchCamera();
                    }
                }

            }
        });

        findCachedView(R.id.cameraFocusView).setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View view, MotionEvent event) {
                // Focus starts only on ACTION_DOWN. Returning true for every event consumes the
                // whole gesture on the focus view.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    if (camera2Helper == null){
                        showSuccessTip(view, "请先授权");
                    }else {
                        CameraFocusView focusView = (CameraFocusView) findCachedView(R.id.cameraFocusView);
                        // The rectangle is drawn at the touch point first. The helper gets the
                        // view size and touch position, and the callback clears the rectangle when
                        // focusing ends.
                        focusView.setTouchFoucusRect(event.getX(), event.getY());
                        if (camera2Helper != null) {
                            camera2Helper.clickFocus(focusView.getWidth(), focusView.getHeight(), event.getX(), event.getY(), new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    onFocusEnd();
                                    return Unit.INSTANCE;
                                }

                                public final void onFocusEnd() {
                                    ((CameraFocusView) findCachedView(R.id.cameraFocusView)).disDrawTouchFocusRect();
                                }
                            });
                        }
                    }
                }
                return true;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photograph;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).setTitle("拍照识别");
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                finish();
            }
        });
        ((RadioGroup) findCachedView(R.id.radioGroup)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any of the three ids restyles all three buttons, so the newly checked one grows
                // and the previously checked one shrinks back.
                switch(checkedId) {
                    case R.id.rb_type1:
                    case R.id.rb_type2:
                    case R.id.rb_type3:
                        updateRadioStyle((RadioButton) findCachedView(R.id.rb_type1));
                        updateRadioStyle((RadioButton) findCachedView(R.id.rb_type2));
                        updateRadioStyle((RadioButton) findCachedView(R.id.rb_type3));
                }
            }
        });
        // TYPE 0, 1 and 2 select rb_type1, rb_type2 and rb_type3, and a missing extra defaults to
        // 1. Checking a button fires the listener above, so the initial style is applied; any
        // other value leaves none checked or styled.
        switch(this.getIntent().getIntExtra("TYPE", 1)) {
            case 0:
                ((RadioButton) findCachedView(R.id.rb_type1)).setChecked(true);
                break;
            case 1:
                ((RadioButton) findCachedView(R.id.rb_type2)).setChecked(true);
                break;
            case 2:
                ((RadioButton) findCachedView(R.id.rb_type3)).setChecked(true);
        }

        this.loadBanner((FrameLayout) findCachedView(R.id.leftContainer), (FrameLayout) findCachedView(R.id.rightContainer));
        this.pickerLauncher = this.registerForActivityResult(new PickerMediaContract(), new ActivityResultCallback<PickerMediaResult>() {
            @Override
            public final void onActivityResult(PickerMediaResult it) {
                // Only a successful pick continues; the first result's path goes to recognition
                // and this screen closes. Cancelling leaves the camera screen open.
                if (it.isPicker()){
                    RecognitionActivity.Companion.start(PhotographActivity.this, it.getResultData().get(0).getPath());
                    finish();
                }
            }
        });
        findCachedView(R.id.albumButton).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The album is gated on the camera helper as well, so picking also waits until
                // permissions are granted.
                if (camera2Helper == null){
                    showSuccessTip(view, "请先授权");
                }else {
                    if (pickerLauncher != null) {
                        pickerLauncher.launch((new PickerMediaParameter()).picture());
                    }
                }


            }
        });
        this.bindClickListeners();
        // Without permissions, the preview stays as laid out and a prompt is shown; tapping it
        // opens the permission settings screen.
        if (this.hasPermissions()) {
            findCachedView(R.id.texture_view).setVisibility(View.VISIBLE);
            findCachedView(R.id.tv_permission).setVisibility(View.GONE);
            camera2Helper = new Camera2Helper(this, (TextureView) findCachedView(R.id.texture_view));
            camera2Helper.setSavePictureListner(this);
        } else {
            findCachedView(R.id.tv_permission).setVisibility(View.VISIBLE);
        }
        findCachedView(R.id.tv_permission).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                XXPermissions.startPermissionActivity(context);
            }
        });
    }

    /**
     * Checked buttons get 16sp bold text and unchecked ones 12sp regular text.
     */
    private final void updateRadioStyle(RadioButton rb) {
        Typeface typeface;
        if (rb.isChecked()) {
            rb.setTextSize(16.0F);
            typeface = Typeface.DEFAULT_BOLD;
        } else {
            rb.setTextSize(12.0F);
            typeface = Typeface.DEFAULT;
        }

        rb.setTypeface(typeface);
    }

    /**
     * Needs the camera plus either all-files access or legacy write access, so either storage
     * permission is enough.
     */
    private final boolean hasPermissions() {
        return XXPermissions.isGranted(context, Manifest.permission.CAMERA)
                && (XXPermissions.isGranted(context, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                || XXPermissions.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Override
    protected void onPermissionBack() {
        super.onPermissionBack();
        // Repeats the granted-path setup from initViews; when still not granted, the prompt stays
        // visible.
        if (hasPermissions()) {
            this.findCachedView(R.id.texture_view).setVisibility(View.VISIBLE);
            this.findCachedView(R.id.tv_permission).setVisibility(View.GONE);
            this.camera2Helper = new Camera2Helper(this, (TextureView) this.findCachedView(R.id.texture_view));
            this.camera2Helper.setSavePictureListner(this);
        }
    }

    /**
     * A view not found is stored as null, so it is looked up again on each later call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only when the helper was created; the camera is released before its thread.
        if (this.camera2Helper != null) {
            this.camera2Helper.releaseCamera();
            this.camera2Helper.releaseThread();
        }

    }



    @Override
    public void onSavePictureFail() {
        // The failure tip is anchored to the top bar because no other view is tied to the capture.
        showSuccessTip(findCachedView(R.id.topBar), "拍摄异常！");
    }

    @Override
    public void onSavePictureSuccess(String path) {
        // The saved file path goes to recognition, and this screen closes so back does not return
        // to the camera.
        RecognitionActivity.Companion.start(this, path);
        finish();
    }
}
