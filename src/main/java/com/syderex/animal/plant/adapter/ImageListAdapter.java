package com.syderex.animal.plant.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syderex.every.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

/**
 * Each item is a string loaded as an image into qiv2_item; no other view is bound.
 */
public class ImageListAdapter
        extends f.a.a.a.a.a<String, BaseViewHolder>
{
    public ImageListAdapter()
    {
        super(R.layout.item_tab4);
    }

    @Override
    protected void h(BaseViewHolder holder, String item)
    {
        com.bumptech.glide.b.t(o())
                .p(item)
                .p0((QMUIRadiusImageView2) holder.getView(R.id.qiv2_item));
    }
}
