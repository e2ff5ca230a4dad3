package com.sy.westudy.message.adapters;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import d2.a_2;
import d2.h_2;

import h8.c;

import java.util.List;

import n1.j_2;

import org.jetbrains.annotations.NotNull;

import preview.ImagePreviewHelper;

import v8.l_2;

public final class ChatImageAdapter extends RecyclerView.Adapter<ChatImageAdapter.ViewHolder> {
    @NotNull
    public final Context context;
    @NotNull
    public final List<String> imageList;
    @NotNull
    public final  List<String> allImageList;
    @NotNull
    public final String TAG = "ChatImageAdapter";
    @NotNull
    public final l_2<Float, Integer> dimenToPx = (l_2)(new l_2() {
        @NotNull
        public final Integer toPx(float dimen) {
            return
                    (int) TypedValue.applyDimension(1, dimen, ChatImageAdapter.this.getContext().getResources().getDisplayMetrics());
        }

        @Override
        public Object invoke(Object value) {
            return this.toPx(((Number) value).floatValue());
        }
    });

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @Override
    public void onBindViewHolder(@NotNull ChatImageAdapter.ViewHolder holder, final int position) {
        final String url = this.imageList.get(position);
        a_2 options = ((h_2)(new h_2())
                .h0(0.5F).f(j_2.a)).c();
        h_2 requestOptions = (h_2) options;
        // 使用 Glide 加载图片
        RequestBuilder t =
                ((RequestBuilder)((RequestBuilder)((RequestBuilder)Glide.u(this.context)
                        .g()
                        .G0(url)
                        .a(requestOptions))
                        .Y(
                                ((Number)this.dimenToPx.invoke(120.0F)).intValue(), ((Number)this.dimenToPx.invoke(
                                        160.0F
                                )).intValue()
                        )
                ).n0(
                        new u1.i_2(), new c(((Number)this.dimenToPx.invoke(4.0F)).intValue(), 0)
                ));

        t.A0(holder.getImageView());

        // 设置点击事件
        holder.getImageView().setOnClickListener((it) -> {
            String fullImageUrls = url;
            List<String> allImages = this.allImageList;
            // indexOf compares with equals and returns the first match. A url that appears more
            // than once always opens at its first position in allImageList.
            int position2 = allImages.indexOf(fullImageUrls);
            if (position2 != -1) {
                Log.d(TAG, "找到图片位置：" + position2);
                ImagePreviewHelper.INSTANCE.showPreview(
                        this.context, holder.getImageView(), this.allImageList, position2
                );
            } else {
                Log.e(TAG, "未找到对应的图片");
                ImagePreviewHelper.INSTANCE.showPreview(
                        this.context, holder.getImageView(), this.imageList, position
                );
            }

        });
    }

    @Override
    @NotNull
    public ChatImageAdapter.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(com.sy.sgxy.R.layout.message_image_item, parent, false);
        return new ChatImageAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.imageList.size();
    }

    /**
     * Both lists are kept by reference, so changes made by the caller show up here. The adapter
     * still has to be notified of them.
     */
    public ChatImageAdapter(@NotNull Context context, @NotNull List<String> imageList, @NotNull List<String> allImageList) {
        super();
        this.context = context;
        this.imageList = imageList;
        this.allImageList = allImageList;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final ImageView imageView;

        @NotNull
        public final ImageView getImageView() {
            return this.imageView;
        }

        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            // The view with id img must be an ImageView, or this cast throws ClassCastException.
            View view = itemView.findViewById(com.sy.sgxy.R.id.img);
            this.imageView = (ImageView)view;
        }
    }
}
