/*
 * Shows a grid of media items, each with a checkbox, and lets the user pick up to maxCount of
 * them. The adapter listens to its own item clicks: onItemClick adds the tapped item to the
 * selected list or removes it, then refreshes the affected rows, and convert redraws each checkbox
 * from that list. With maxCount 1, a new tap moves the choice; with a higher limit, a full
 * selection stays unchanged and OnSelectLimitListener is told.
 */
package com.syderex.animal.plant.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syderex.animal.plant.entity.MediaModel;
import com.syderex.every.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.ArrayList;
import java.util.List;

public class MediaPickerAdapter extends
        com.chad.library.adapter.base.BaseQuickAdapter<MediaModel, BaseViewHolder> implements com.chad.library.adapter.base.listener.OnItemClickListener
{
    /**
     * Selection state lives only here and is matched by MediaModel equality through contains and
     * remove. getSelected hands out this same list, so callers see it and can change it directly.
     */
    private final ArrayList<MediaModel> selected;
    private final int maxCount;

    private OnSelectLimitListener selectListener;

    public MediaPickerAdapter(
            List<MediaModel> data,
            int maxCount)
    {
        super(R.layout.item_picker_media, data);
        selected = new ArrayList<>();
        setOnItemClickListener(this);
        this.maxCount = maxCount;
    }

    public MediaPickerAdapter(
            List<MediaModel> data,
            int maxCount,
            ArrayList<MediaModel> holder)
    {
        super(R.layout.item_picker_media, data);
        selected = new ArrayList<>();
        setOnItemClickListener(this);
        this.maxCount = maxCount;
        selected.clear();
        // Preselected items are copied into the adapter's own list; a null holder makes addAll
        // throw.
        selected.addAll(holder);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item)
    {
        QMUIRadiusImageView2 qriv = holder.getView(R.id.qiv2_item);
        // flag 1: audio item
        if (item.getFlag() == 1)
        {
            qriv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            qriv.setImageResource(R.drawable.icon_audio);
        }
        else
        {
            qriv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            com.bumptech.glide.Glide.with(getContext())
                    .load(item.getPath())
                    .placeholder(R.mipmap.icon_placeholder)
                    .error(R.mipmap.icon_placeholder)
                    .into(qriv);
        }
        CheckBox checkBox = holder.getView(R.id.cb_item);
        checkBox.clearFocus();
        // The checkbox is reset on every bind because rows are recycled. Without this, a reused
        // row would keep the previous item's check state.
        checkBox.setChecked(selected.contains(item));
        TextView textView = holder.getView(R.id.tv_item);
        // flag 0: item without duration
        if (item.getFlag() == 0)
        {
            textView.setVisibility(View.GONE);
        }
        else
        {
            // Any flag other than 0, including audio items, shows the duration text.
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getDuration());
        }
    }

    public ArrayList<MediaModel> getSelected()
    {
        return selected;
    }

    public void setSelectListener(OnSelectLimitListener selectListener)
    {
        this.selectListener = selectListener;
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position)
    {
        MediaModel item = getItem(position);
        if (selected.contains(item))
        {
            selected.remove(item);
        }
        else
        {
            // Single-pick mode: the old choice is dropped and its row is redrawn, and the new item
            // is added below. The pick moves instead of hitting the limit.
            if (maxCount == 1 && selected.size() == maxCount)
            {
                int index = getItemPosition(selected.get(0));
                selected.clear();
                notifyItemChanged(index);
            }
            else if (selected.size() == maxCount)
            {
                // The selection is full and maxCount is not 1, so nothing changes and the
                // listener, if set, is told. For example, maxCount 9 with 9 selected ignores a
                // tenth tap. With maxCount 0, every tap that would select ends here.
                if (selectListener != null)
                {
                    selectListener.onLimitReached();
                }
                return;
            }
            selected.add(item);
        }
        // Only the tapped row is refreshed here; in single-pick mode the swapped-out row was
        // refreshed above.
        notifyItemChanged(position);
    }

    public interface OnSelectLimitListener
    {
        void onLimitReached();
    }
}
