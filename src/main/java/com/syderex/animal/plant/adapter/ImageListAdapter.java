/*
 * Binds each image string, a URL or path, to an item_tab4 cell by having Glide load it into the
 * cell's rounded image view, with no placeholder or error image.
 */
package com.syderex.animal.plant.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syderex.every.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public class ImageListAdapter
        extends com.chad.library.adapter.base.BaseQuickAdapter<String, BaseViewHolder>
{
    public ImageListAdapter()
    {
        super(R.layout.item_tab4);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item)
    {
        com.bumptech.glide.Glide.with(getContext())
                .load(item)
                .into((QMUIRadiusImageView2) holder.getView(R.id.qiv2_item));
    }
}
