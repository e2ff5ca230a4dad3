/*
 * Shows the images a user has picked (LocalMedia entries) in a RecyclerView, each center-cropped
 * with rounded corners and carrying a delete icon. The adapter shares the caller's list: a tap on
 * the delete icon removes that entry through removeMedia, which changes the list and notifies the
 * view so later items rebind with their new positions. A tap on the image passes its position to
 * the optional OnImageClickListener set through setListener; with no listener set, the tap does
 * nothing.
 */
package com.sy.westudy.diary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;
import com.sy.sgxy.R;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util.DensityUtil;

public final class PostDiaryPhotoKtAdapter extends RecyclerView.Adapter<PostDiaryPhotoKtAdapter.ViewHolder> {

   /**
    * Same list object the constructor received, not a copy, so removals here also shrink the
    * caller's list.
    */
   @NotNull
   public final List<LocalMedia> mediaList;
   @NotNull
   public final Context context;
   @Nullable
   public PostDiaryPhotoKtAdapter.OnImageClickListener listener;

   public PostDiaryPhotoKtAdapter(@NotNull List<LocalMedia> data, @NotNull Context context) {
      super();
      this.mediaList = data;
      this.context = context;
   }

   /**
    * Reads the entry at the position captured when the row was bound and removes it by equality,
    * so that position must still be in range when the tap arrives.
    */
   public static final void onDeleteClicked(PostDiaryPhotoKtAdapter adapter, int position, View view) {
      adapter.removeMedia(adapter.mediaList.get(position));
   }

   public static final void onImageClicked(PostDiaryPhotoKtAdapter adapter, int position, View view) {
      PostDiaryPhotoKtAdapter.OnImageClickListener listener = adapter.listener;
      if (listener != null) {
         listener.onImageClick(position);
      }
   }

   @Override
   public void onBindViewHolder(@NotNull final PostDiaryPhotoKtAdapter.ViewHolder holder, int position) {
      String imgPath = this.mediaList.get(position).getAvailablePath();
      // CenterCrop runs before RoundedCorners, so the corners are cut on the already cropped
      // bitmap; swapping them would crop away part of the rounding.
      RoundedCorners roundedCorners = new RoundedCorners(DensityUtil.dpToPx(this.context, 7.0F));
      RequestOptions options = new RequestOptions().transform(new CenterCrop(), roundedCorners);
      Glide.with(this.context).load(new File(imgPath)).apply(options).into(holder.getDiaryImage());
      holder.getDeleteImage().setVisibility(View.VISIBLE);
      // Both lambdas capture position at bind time; example: with four images, deleting index 1
      // rebinds the items now at 1 and 2, so the handler that held index 2 then passes 1.
      holder.getDeleteImage().setOnClickListener(view -> onDeleteClicked(this, position, view));
      holder.getDiaryImage().setOnClickListener(view -> onImageClicked(this, position, view));
   }

   @Override
   @NotNull
   public PostDiaryPhotoKtAdapter.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(this.context).inflate(R.layout.layout_diary_post_img_kt_item, parent, false);
      return new PostDiaryPhotoKtAdapter.ViewHolder(view);
   }

   @Override
   public int getItemCount() {
      return this.mediaList.size();
   }

   public final void removeMedia(LocalMedia media) {
      // indexOf compares with equals and returns the first match, so a duplicate entry removes
      // only the earliest copy; a missing entry gives -1 and nothing changes.
      int i = this.mediaList.indexOf(media);
      if (i >= 0 && i < this.mediaList.size()) {
         this.mediaList.remove(i);
         this.notifyItemRemoved(i);
         // rebind the following items so their click handlers get the shifted positions
         this.notifyItemRangeChanged(i, this.mediaList.size() - i);
      }
   }

   public final void setListener(@Nullable PostDiaryPhotoKtAdapter.OnImageClickListener listener) {
      this.listener = listener;
   }

   public interface OnImageClickListener {
      void onImageClick(int position);
   }

   /**
    * Looks up the image and delete views once per holder, so each bind reuses them instead of
    * searching the item layout again.
    */
   public static final class ViewHolder extends RecyclerView.ViewHolder {
      @NotNull
      public final ImageView diaryImage;
      @NotNull
      public final ImageView deleteImage;

      public ViewHolder(@NotNull View itemView) {
         super(itemView);
         this.diaryImage = (ImageView) itemView.findViewById(R.id.diary_img);
         this.deleteImage = (ImageView) itemView.findViewById(R.id.delete_img);
      }

      @NotNull
      public final ImageView getDeleteImage() {
         return this.deleteImage;
      }

      @NotNull
      public final ImageView getDiaryImage() {
         return this.diaryImage;
      }
   }
}
