/*
 * Shows the picked photo file paths as up to nine tiles, with an add tile after the last photo
 * while there is room. Each tile gets a listener object bound to the adapter. AddClickListener,
 * PhotoClickListener and RemoveClickListener call back into the listeners set by the host, and the
 * adapter never changes the list itself.
 */
package com.sy.sgxy.diary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sy.sgxy.R;

import java.io.File;
import java.util.List;

import common.DensityUtil;

import o1.i_2;
import o1.z_2;

public class PostDiaryPhotoAdapter extends RecyclerView.Adapter<PostDiaryPhotoAdapter.PhotoViewHolder> {
    /**
     * File paths; each one is loaded as a File in onBindViewHolder.
     */
    private List<String> photos;
    private Context context;
    private OnPhotoActionListener photoListener;
    private OnAddClickListener addListener;

    public interface OnPhotoActionListener {
        void onPhotoRemove(int position);
        void onPhotoClick(int position);
    }

    public interface OnAddClickListener {
        void onAddClick();
    }

    public void setAddListener(OnAddClickListener addListener) {
        this.addListener = addListener;
    }

    public void setPhotoListener(OnPhotoActionListener photoListener) {
        this.photoListener = photoListener;
    }

    OnAddClickListener getAddListener() {
        return addListener;
    }

    OnPhotoActionListener getPhotoListener() {
        return photoListener;
    }

    public PostDiaryPhotoAdapter(List<String> photos, Context context) {
        this.photos = photos;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // An empty list still gives one row, the add tile.
        if (photos.size()==0){
            return 1;
        }
        // One extra row is added for the add tile, capped at nine. For example, 3 photos give 4
        // rows with the add tile at position 3, while 9 photos give 9 rows and no add tile.
        int count = photos.size() + 1;
        return count > 9 ? 9 : count;
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_diary_post_pic,parent,false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {

        // Glide 图片变换
        z_2 transformation = new z_2(DensityUtil.dp2px(context, 7.0F));

        RequestOptions options = new RequestOptions()
                .transform(new i_2(), transformation);

        // The row just past the last photo is the add tile; because the count is capped at nine, a
        // full list of nine never reaches this branch.
        if (position == photos.size() && position != 9) {
            // 加号
            Glide.with(context)
                    .load(R.drawable.icon_post_add)
                    .apply(options)
                    .into(holder.photoView);

            // Hidden here because a recycled holder may still show the remove icon from a photo
            // row.
            holder.removeView.setVisibility(View.GONE);


            holder.photoView.setOnClickListener(new AddClickListener(this));
        } else {
            // 加载普通图片
            File file = new File(photos.get(position));
            Glide.with(context)
                    .load(file)
                    .apply(options)
                    .into(holder.photoView);

            holder.removeView.setVisibility(View.VISIBLE);


            // 删除点击事件
            holder.removeView.setOnClickListener(new RemoveClickListener(this,position));

            // 图片点击事件
            holder.photoView.setOnClickListener(new PhotoClickListener(this,position));
        }
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView photoView;
        private ImageView removeView;
        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            removeView = itemView.findViewById(R.id.remove_iv);
        }
    }
}
