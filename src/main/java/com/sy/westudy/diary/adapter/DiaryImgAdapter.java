/*
 * Shows a list of image sources as Glide-loaded, center-cropped bitmaps in items inflated from the
 * diary image layout. Until the caller runs setData, images is null and getItemCount reads its
 * size, so setData must come before the RecyclerView asks for items.
 */
package com.sy.westudy.diary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class DiaryImgAdapter extends RecyclerView.Adapter<DiaryImgAdapter.ImageViewHolder> {

    public Context context;
    public List<String> images ;

    public DiaryImgAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        // The position indexes the list directly, so cells keep the list's order.
        String inputName = images.get(position);
        // Glide decodes at half the view size (a 200x200 cell decodes near 100x100), centerCrop
        // fills the cell, and ALL keeps both source and resized images on disk.
        RequestOptions options = new RequestOptions()
                .sizeMultiplier(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop();

        Glide.with(context)
                .asBitmap()
                .load(inputName).apply(options)
                .into(holder.image);
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建ViewHolder，返回每一项的布局
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_diary_imglist_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // 返回Item总条数
        return images.size();
    }

    public void setData(List<String> images) {
        this.images = images;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            // Found once per holder so every bind reuses it.
            image = itemView.findViewById(R.id.img);
        }

        public ImageView image;
    }
}
