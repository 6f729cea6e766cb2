/*
 * Lays items out in a horizontal row and makes scrolling snap to one item with a PagerSnapHelper.
 * After each layout pass, and when scrolling comes to rest, it asks the helper which child is
 * snapped. A new position goes once to the adapter, if that adapter is a BaseSlidingAdapter.
 * selected keeps the last reported position, so repeated layouts on the same page do not repeat
 * the call.
 */
package com.syderex.animal.plant.view.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal RecyclerView that pages one item at a time and tells its
 * {@link BaseSlidingAdapter} each page that settles, after a scroll or a layout.
 */
public class SlidingRecyclerView extends RecyclerView
{
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    /**
     * Starts at NO_POSITION, so the first settled page is reported, even when it is position 0.
     */
    private int selected = NO_POSITION;

    public SlidingRecyclerView(Context context)
    {
        this(context, null);
    }

    public SlidingRecyclerView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SlidingRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        notifySelected();
    }

    @Override
    public void onScrollStateChanged(int state)
    {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE)
        {
            notifySelected();
        }
    }

    private void notifySelected()
    {
        View view = snapHelper.findSnapView(getLayoutManager());
        // When there is no snapped child, as with no children laid out, nothing is reported and
        // selected keeps its value.
        int position = view == null ? NO_POSITION : getChildAdapterPosition(view);
        if (position != NO_POSITION && position != selected && getAdapter() instanceof BaseSlidingAdapter)
        {
            selected = position;
            ((BaseSlidingAdapter<?>) getAdapter()).onPageSelected(position, view);
        }
    }
}
