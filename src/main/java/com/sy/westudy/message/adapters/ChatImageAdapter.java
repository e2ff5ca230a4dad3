/*
 * Displays a list of image URLs as thumbnails in a RecyclerView and opens a full preview when one
 * is tapped. Each bind loads the URL through Glide as a bitmap sized to 120×160 dp, center-cropped
 * and given 4 dp rounded corners, with dimenToPx doing every dp-to-pixel conversion. A tap looks
 * the URL up in allImageList so the preview can page through the whole set, and falls back to
 * imageList at the tapped position when the URL is absent.
 */
package com.sy.westudy.message.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.jetbrains.annotations.NotNull;

import preview.ImagePreviewHelper;

import kotlin.jvm.functions.Function1;

public final class ChatImageAdapter extends RecyclerView.Adapter<ChatImageAdapter.ViewHolder> {
    @NotNull
    public final Context context;
    @NotNull
    public final List<String> imageList;
    @NotNull
    public final  List<String> allImageList;
    @NotNull
    public final String TAG = "ChatImageAdapter";
    /**
     * Converts dp to pixels with the context's display metrics and truncates the float result;
     * e.g. 120 dp at density 2.0 gives 240 px. invoke accepts any Number and uses its float value.
     */
    @NotNull
    public final Function1<Float, Integer> dimenToPx = (Function1)(new Function1() {
        @NotNull
        public final Integer toPx(float dimen) {
            return
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimen, ChatImageAdapter.this.getContext().getResources().getDisplayMetrics());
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
        // sizeMultiplier 0.5 loads at half the override size, e.g. a 240×320 px target decodes at
        // 120×160 px; DiskCacheStrategy.ALL keeps both source and transformed data in the disk
        // cache.
        RequestOptions requestOptions = new RequestOptions()
                .sizeMultiplier(0.5F).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop();
        // 使用 Glide 加载图片
        RequestBuilder<Bitmap> request =
                Glide.with(this.context)
                        .asBitmap()
                        .load(url)
                        .apply(requestOptions)
                        .override(
                                this.dimenToPx.invoke(120.0F), this.dimenToPx.invoke(
                                        160.0F
                                )
                        )
                        .transform(
                                new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCornersTransformation(this.dimenToPx.invoke(4.0F), 0)
                        );

        request.into(holder.getImageView());

        // 设置点击事件
        holder.getImageView().setOnClickListener((it) -> {
            // indexOf returns the first equal URL, so with duplicate URLs the preview opens at the
            // first one's index.
            int allImagesIndex = this.allImageList.indexOf(url);
            if (allImagesIndex != -1) {
                Log.d(TAG, "找到图片位置：" + allImagesIndex);
                ImagePreviewHelper.INSTANCE.showPreview(
                        this.context, holder.getImageView(), this.allImageList, allImagesIndex
                );
            } else {
                Log.e(TAG, "未找到对应的图片");
                // Uses the adapter's own list and the bound position instead.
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
     * Keeps the lists as passed; imageList drives item count and binding, while allImageList is
     * only read on taps.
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
            // The item layout must contain an ImageView with id img, since the result is cast
            // directly.
            View view = itemView.findViewById(com.sy.sgxy.R.id.img);
            this.imageView = (ImageView)view;
        }
    }
}
