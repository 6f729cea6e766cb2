/*
 * Binds each BaikeModel to an item_tab2 row that shows only its image, loaded by Glide, and its
 * title; the type shown by the card adapter is left out.
 */
package com.syderex.animal.plant.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syderex.animal.plant.entity.BaikeModel;
import com.syderex.every.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public class BaikeListAdapter
        extends com.chad.library.adapter.base.BaseQuickAdapter<BaikeModel, BaseViewHolder>
{
    public BaikeListAdapter()
    {
        super(R.layout.item_tab2);
    }

    @Override
    protected void convert(BaseViewHolder holder, BaikeModel item)
    {
        // As in the card adapter, qiv2_item in item_tab2 must be a QMUIRadiusImageView2, or the
        // cast fails when a row is bound.
        com.bumptech.glide.Glide.with(getContext())
                .load(item.getImage())
                .into((QMUIRadiusImageView2) holder.getView(R.id.qiv2_item));
        holder.setText(R.id.tv_item, item.getTitle());
    }
}
