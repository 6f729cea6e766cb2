/*
 * Binds each RecognitionResultItem to a result row that shows its keyword and root. A third view
 * is shown only when the item carries baike info with a non-empty description.
 */
package com.syderex.animal.plant.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syderex.animal.plant.entity.RecognitionResultItem;
import com.syderex.every.R;

public class RecognitionResultAdapter
        extends com.chad.library.adapter.base.BaseQuickAdapter<RecognitionResultItem, BaseViewHolder>
{
    public RecognitionResultAdapter()
    {
        super(R.layout.item_recoginition_result);
    }

    @Override
    protected void convert(
            BaseViewHolder holder,
            RecognitionResultItem item)
    {
        holder.setText(R.id.tv_item1, item.getKeyword());
        holder.setText(R.id.tv_item2, item.getRoot());
        // The null check comes first, so an item without baike info hides the view instead of
        // throwing.
        holder.setVisible(R.id.tv_item3, item.getBaike_info() != null
                && !TextUtils.isEmpty(item.getBaike_info().getDescription()));
    }
}
