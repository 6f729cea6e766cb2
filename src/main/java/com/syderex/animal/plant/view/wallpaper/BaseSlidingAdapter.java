/*
 * Base adapter that SlidingRecyclerView calls with the adapter position and child view of each
 * newly settled page.
 */
package com.syderex.animal.plant.view.wallpaper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter for {@link SlidingRecyclerView}, told which page has settled.
 */
public abstract class BaseSlidingAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
{
    public abstract void onPageSelected(int position, View view);
}
