/*
 * Shows a list of avatar image URLs as circle-cropped images, loaded by Glide into rows inflated
 * from item_room_avator. The room list adapters own one of these per row and call updateData with
 * each bind's URLs.
 */
package com.sy.westudy.live.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sy.sgxy.R;

import com.bumptech.glide.Glide;

import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import com.bumptech.glide.request.RequestOptions;

public class RoomListAvatorAdapter extends RecyclerView.Adapter<RoomListAvatorAdapter.ViewHolder> {
    private Context context;
    /**
     * Replaced whole by updateData; the row count and binds read the current list.
     */
    private List<String> list;


    public RoomListAvatorAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public void updateData(List<String>list) {
        this.list=list;
        // The full-list refresh rebinds every visible avatar, because no per-item change is
        // tracked.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String avatarUrl = list.get(position);
        // Circle crop applies per request, so each avatar loads round whatever its source shape.
        RequestOptions options = new RequestOptions().transform(new CircleCrop());
        Glide.with(context).load(avatarUrl).apply(options).into(holder.imageView);

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_room_avator, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.iv_room_avatar);
        }
    }
}
