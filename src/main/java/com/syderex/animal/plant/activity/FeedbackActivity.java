/*
 * Feedback form with three text fields and a submit button, whose views and click are wired by
 * FeedbackActivity_ViewBinding. Submitting checks that some field has non-blank text, shows a
 * toast, and closes the screen. The handler itself sends the entered text nowhere.
 */
package com.syderex.animal.plant.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.syderex.animal.plant.base.BaseActivity;
import com.syderex.every.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 问题反馈
 */
public class FeedbackActivity extends BaseActivity {


    /**
     * Assigned by the binding class before initViews can use them.
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.etContent1)
    EditText etContent1;
    @BindView(R.id.etContent2)
    EditText etContent2;

    private void onBackClick(View v) {finish();}

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        topBar.setTitle("问题反馈");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);

    }

    /**
     * Only btnSubmit is routed here, so the switch has one case.
     */
    @OnClick({R.id.btnSubmit})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                String email = etContent1.getText().toString();
                String answer = etContent.getText().toString();
                String other = etContent2.getText().toString();
                // Rejects only when all three fields are blank after trimming; one filled field is
                // enough to accept the form.
                if (email.trim().isEmpty() && answer.trim().isEmpty() && other.trim().isEmpty()) {
                    Toast.makeText(context, "未输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    // Shows success and finishes without reading the three strings any further.
                    Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }

}
