/*
 * Wires the three rows of the settings page. Feedback opens FeedbackActivity, while the privacy
 * and agreement rows both go through PrivacyActivity.launch, passing 0 and 1 respectively.
 */
package com.syderex.animal.plant.fragment;

import android.content.Intent;
import android.view.View;

import com.syderex.animal.plant.activity.FeedbackActivity;
import com.syderex.animal.plant.activity.PrivacyActivity;
import com.syderex.animal.plant.base.BaseFragment;
import com.syderex.every.R;

/**
 * 设置：意见反馈、隐私政策、用户协议
 */
public class SettingFragment extends BaseFragment
{
    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_setting;
    }

    @Override
    protected void onViewCreated(View view)
    {
        super.onViewCreated(view);
        view.findViewById(R.id.item_feedback).setOnClickListener(v -> startActivity(new Intent(getActivity(), FeedbackActivity.class)));
        view.findViewById(R.id.item_privacy).setOnClickListener(v -> PrivacyActivity.launch(getActivity(), 0));
        view.findViewById(R.id.item_agreement).setOnClickListener(v -> PrivacyActivity.launch(getActivity(), 1));
    }
}
