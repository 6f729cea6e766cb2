/*
 * Shows a list of image URLs or paths as a banner carousel. onCreateHolder inflates
 * item_tab4_banner and finds its rounded image view, and onBindView has Glide load that page's
 * string into the view.
 */
package com.syderex.animal.plant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syderex.every.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageBannerAdapter extends
        BannerAdapter<String, ImageBannerAdapter.BannerViewHolder>
{
    public ImageBannerAdapter(List<String> data)
    {
        super(data);
    }

    @Override
    public void onBindView(BannerViewHolder holder, String data, int position, int size)
    {
        // Passing the view lets Glide take the request's lifecycle from the fragment or activity
        // that hosts the view.
        com.bumptech.glide.Glide.with(holder.imageView)
                .load(data)
                .into(holder.imageView);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because the banner's RecyclerView attaches the item itself. The
        // parent is still passed so the layout's size parameters apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tab4_banner, parent, false);
        return new BannerViewHolder(view);
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder
    {
        QMUIRadiusImageView2 imageView;

        public BannerViewHolder(View view)
        {
            super(view);
            imageView = view.findViewById(R.id.qiv2_item);
        }
    }
}
