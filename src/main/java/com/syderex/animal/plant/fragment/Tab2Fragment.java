/*
 * Lists encyclopedia entries from BaikeDao by category in a single adapter. The two category
 * buttons swap the adapter's whole list, and the animal category is shown first. A tap passes the
 * tapped item, cast to BaikeModel, to BaikeDetailsActivity.
 */
package com.syderex.animal.plant.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syderex.animal.plant.activity.BaikeDetailsActivity;
import com.syderex.animal.plant.adapter.BaikeListAdapter;
import com.syderex.animal.plant.base.BaseFragment;
import com.syderex.animal.plant.entity.BaikeModel;
import com.syderex.animal.plant.util.BaikeDao;
import com.syderex.every.R;

/**
 * 百科：按分类（动物、植物）列出条目，点击打开详情
 */
public class Tab2Fragment extends BaseFragment
{
    private final BaikeListAdapter adapter = new BaikeListAdapter();

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void onViewCreated(View view)
    {
        super.onViewCreated(view);
        adapter.setOnItemClickListener((a, v, position) ->
                BaikeDetailsActivity.Companion.start_baike(getActivity(), (BaikeModel) a.getItem(position)));
        ((RecyclerView) view.findViewById(R.id.recycler)).setAdapter(adapter);
        // setList replaces the previous category's items rather than adding to them.
        view.findViewById(R.id.category_animal).setOnClickListener(v -> adapter.setList(BaikeDao.queryBaikeByCategory("动物")));
        view.findViewById(R.id.category_plant).setOnClickListener(v -> adapter.setList(BaikeDao.queryBaikeByCategory("植物")));
        // The query returns its list directly, so the first category is in place as soon as the
        // view is created.
        adapter.setList(BaikeDao.queryBaikeByCategory("动物"));
    }
}
