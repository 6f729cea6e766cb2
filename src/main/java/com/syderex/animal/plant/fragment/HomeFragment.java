/*
 * Shows the home page with three entries. Each entry opens PhotographActivity with a TYPE extra
 * equal to its index in the entries array.
 */
package com.syderex.animal.plant.fragment;

import android.content.Intent;
import android.view.View;

import com.syderex.animal.plant.activity.PhotographActivity;
import com.syderex.animal.plant.base.BaseFragment;
import com.syderex.every.R;

/**
 * 首页：三个识别入口，各以 TYPE 0、1、2 打开拍照页
 */
public class HomeFragment extends BaseFragment
{
    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_home;
    }

    @Override
    protected void onViewCreated(View view)
    {
        super.onViewCreated(view);
        int[] entries = {R.id.entry_type0, R.id.entry_type1, R.id.entry_type2};
        for (int i = 0; i < entries.length; i++)
        {
            // A copy of i is needed because the lambda may only capture an effectively final
            // local; entry_type1 therefore sends TYPE 1.
            int type = i;
            view.findViewById(entries[i]).setOnClickListener(v -> startActivity(
                    new Intent(getActivity(), PhotographActivity.class).putExtra("TYPE", type)));
        }
    }
}
