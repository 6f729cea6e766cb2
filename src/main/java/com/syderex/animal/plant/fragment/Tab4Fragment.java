/*
 * Shows the gallery paths from the asset file images.txt both in a banner and in a grid. The same
 * paths list goes to the banner, the grid and ImageDetailsActivity, so a position tapped in either
 * view indexes that one list.
 */
package com.syderex.animal.plant.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syderex.animal.plant.activity.ImageDetailsActivity;
import com.syderex.animal.plant.adapter.ImageBannerAdapter;
import com.syderex.animal.plant.adapter.ImageListAdapter;
import com.syderex.animal.plant.base.BaseFragment;
import com.syderex.animal.plant.util.AssetUtils;
import com.syderex.animal.plant.view.MyBanner;
import com.syderex.every.R;

import java.util.ArrayList;

/**
 * 图库：轮播与图片网格，点击打开图片详情
 */
public class Tab4Fragment extends BaseFragment
{
    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_tab4;
    }

    @Override
    protected void onViewCreated(View view)
    {
        super.onViewCreated(view);
        ArrayList<String> paths = AssetUtils.readAssetLines(getActivity(), "images.txt");
        MyBanner banner = view.findViewById(R.id.banner);
        banner.setAdapter(new ImageBannerAdapter(paths));
        // Both listeners pass the tapped position together with the full list.
        banner.setOnBannerListener((data, position) -> ImageDetailsActivity.Companion.launch(getActivity(), position, paths));
        ImageListAdapter adapter = new ImageListAdapter();
        adapter.setOnItemClickListener((a, v, position) -> ImageDetailsActivity.Companion.launch(getActivity(), position, paths));
        ((RecyclerView) view.findViewById(R.id.recycler)).setAdapter(adapter);
        adapter.setList(paths);
    }
}
