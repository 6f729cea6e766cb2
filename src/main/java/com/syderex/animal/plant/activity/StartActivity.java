/*
 * Shows the privacy dialog and moves on to LauncherActivity only after the user accepts it. When
 * showPrivacy returns false and no dialog is shown, the launcher opens at once. Declining just
 * finishes.
 */
package com.syderex.animal.plant.activity;

import android.content.Intent;

import com.syderex.animal.plant.base.BaseActivity;
import com.syderex.animal.plant.view.PrivacyDialog;
import com.syderex.every.R;

public class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initViews() {
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                startActivity(new Intent(StartActivity.this, LauncherActivity.class));
                finish();
            }

            @Override
            public void onNegtiveClick() {
                //否定按钮
                finish();
            }
        })) {
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }
}
