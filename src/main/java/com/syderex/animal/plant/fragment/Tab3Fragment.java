/*
 * Pages animal articles from BaikeDao into a card list. Each load asks for PAGE_SIZE rows,
 * starting at the number of rows already shown, and appends them. A scroll listener loads the next
 * page once the list cannot scroll further down, and hasMore stops paging after a page comes back
 * short.
 */
package com.syderex.animal.plant.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syderex.animal.plant.activity.ArticleDetailActivity;
import com.syderex.animal.plant.adapter.BaikeCardAdapter;
import com.syderex.animal.plant.base.BaseFragment;
import com.syderex.animal.plant.entity.BaikeModel;
import com.syderex.animal.plant.util.BaikeDao;
import com.syderex.every.R;

import java.util.List;

/**
 * 动物文章：分页读取，滑到底部时加载下一页，点击打开文章
 */
public class Tab3Fragment extends BaseFragment
{
    private static final int PAGE_SIZE = 10;
    private final BaikeCardAdapter adapter = new BaikeCardAdapter();
    private boolean hasMore = true;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_tab3;
    }

    @Override
    protected void onViewCreated(View view)
    {
        super.onViewCreated(view);
        adapter.setOnItemClickListener((a, v, position) ->
                ArticleDetailActivity.start(getActivity(), (BaikeModel) a.getItem(position)));
        RecyclerView recycler = view.findViewById(R.id.recycler);
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy)
            {
                // When canScrollVertically(1) returns false, the bottom has been reached. Each
                // load runs inside the listener before it returns, so the next scroll event
                // already sees the new item count.
                if (hasMore && !rv.canScrollVertically(1))
                {
                    loadPage();
                }
            }
        });
        loadPage();
    }

    private void loadPage()
    {
        // The offset is the count already in the adapter: the first call passes "0" and "10", the
        // next passes "10" and "10", both as strings.
        List<BaikeModel> page = BaikeDao.queryDongwuByRange(String.valueOf(adapter.getData().size()), String.valueOf(PAGE_SIZE));
        // A short page ends paging. When the total is an exact multiple of 10, one extra query
        // returns an empty page before paging stops.
        hasMore = page.size() == PAGE_SIZE;
        adapter.addData(page);
    }
}
