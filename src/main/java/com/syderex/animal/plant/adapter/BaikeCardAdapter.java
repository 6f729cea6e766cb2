/*
 * Binds each BaikeModel to an item_tab3 card: Glide loads its image into the rounded image view,
 * and its title and type go into two text views.
 */
package com.syderex.animal.plant.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syderex.animal.plant.entity.BaikeModel;
import com.syderex.every.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public class BaikeCardAdapter
        extends com.chad.library.adapter.base.BaseQuickAdapter<BaikeModel, BaseViewHolder>
{
    public BaikeCardAdapter()
    {
        super(R.layout.item_tab3);
    }

    @Override
    protected void convert(BaseViewHolder holder, BaikeModel item)
    {
        // The cast assumes qiv2_item in item_tab3 is a QMUIRadiusImageView2. Any other view type
        // there throws ClassCastException when a card is bound.
        com.bumptech.glide.Glide.with(getContext())
                .load(item.getImage())
                .into((QMUIRadiusImageView2) holder.getView(R.id.qiv2_item));
        holder.setText(R.id.tv_item1, item.getTitle());
        holder.setText(R.id.tv_item2, item.getType());
    }
}
