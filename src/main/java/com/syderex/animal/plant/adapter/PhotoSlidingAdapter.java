/*
 * Backs a sliding full-screen photo viewer. It holds a list of image paths, binds each one to a
 * zoomable PhotoView through Glide, and remembers the path of the page last reported by
 * onPageSelected. Through that remembered path, a caller can read the current photo with
 * getSelectedPath and swap it in place with replaceSelected. OnPageSelectListener is told of each
 * page change.
 */
package com.syderex.animal.plant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.syderex.animal.plant.view.wallpaper.BaseSlidingAdapter;
import com.syderex.every.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoSlidingAdapter extends BaseSlidingAdapter<PhotoSlidingAdapter.PhotoViewHolder>
{
    private final Context context;
    private final List<String> paths;

    private OnPageSelectListener pageListener;
    /**
     * Null until the first onPageSelected call, so before then getSelectedPath returns null and
     * replaceSelected does nothing.
     */
    private String selectedPath;

    public PhotoSlidingAdapter(Context context)
    {
        this.context = context;
        paths = new ArrayList<>();
    }

    public String getSelectedPath()
    {
        return selectedPath;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position)
    {
        com.bumptech.glide.Glide.with(context)
                .load(paths.get(position))
                .into(holder.photoView);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType)
    {
        View item_grid = LayoutInflater.from(context).inflate(R.layout.item_image_details, parent, false);
        return new PhotoViewHolder(item_grid);
    }

    public void replaceSelected(String newPath)
    {
        if (TextUtils.isEmpty(selectedPath))
        {
            return;
        }

        // indexOf finds the first equal path, so with duplicates only the first is replaced.
        // selectedPath keeps its old value, so a repeat call before the next page change finds -1
        // and does nothing.
        int index = paths.indexOf(selectedPath);
        if (index >= 0 && index < paths.size())
        {
            paths.set(index, newPath);
            notifyItemChanged(index);
        }
    }

    public void setPaths(List<String> paths)
    {
        // The paths are copied into the adapter's own list, so later changes to the caller's list
        // are not seen until setPaths is called again.
        this.paths.clear();
        this.paths.addAll(paths);
        notifyDataSetChanged();
    }

    public void setOnPageSelectListener(OnPageSelectListener pageListener)
    {
        this.pageListener = pageListener;
    }

    @Override
    public int getItemCount()
    {
        return paths.size();
    }

    @Override
    public void onPageSelected(int position, View view)
    {
        selectedPath = paths.get(position);
        if (pageListener != null)
        {
            pageListener.onSelected(selectedPath);
        }
    }

    public interface OnPageSelectListener
    {
        void onSelected(String path);
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder
    {
        public PhotoView photoView;

        PhotoViewHolder(View itemView)
        {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_view);
        }
    }
}
