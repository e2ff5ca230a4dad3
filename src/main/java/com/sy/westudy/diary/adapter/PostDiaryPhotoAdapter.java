/*
 * Shows the photos picked for a new diary as thumbnails followed by an add slot, with at most nine
 * items in total. Photo rows load the file at their path with a center crop and rounded corners
 * and show a delete icon; the add slot shows a fixed image and no delete icon. Delete and image
 * taps go to the item listener by position, and add taps go to the add listener, so both listeners
 * must be set before the user taps. The adapter never changes the path list itself; removing a
 * photo on delete is left to the listener.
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

import java.io.File;
import java.util.List;

import app.util.DensityUtil;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class PostDiaryPhotoAdapter extends RecyclerView.Adapter<PostDiaryPhotoAdapter.PhotoViewHolder> {
  private List<String> photoPaths;
  private Context context;

  private OnPhotoActionListener itemListener;
  private OnAddClickListener addListener;

  public PostDiaryPhotoAdapter(List<String> photoPaths, Context context) {
    this.photoPaths = photoPaths;
    this.context = context;
  }

  @NonNull
  @Override
  public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(context);
    View itemView = inflater.inflate(R.layout.layout_diary_post_img_item, parent, false);
    return new PhotoViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
    // The corner radius is 7dp converted to pixels for the screen density, and it is rebuilt on
    // every bind.
    RoundedCorners roundedCorners = new RoundedCorners(DensityUtil.dp2px(context, 7.0F));

    RequestOptions requestOptions = new RequestOptions();
    requestOptions = requestOptions.transform(new CenterCrop(), roundedCorners);

    // the slot after the last photo is the "add" button
    if (position == photoPaths.size() && position != 9) {
      Glide.with(context)
        .load(R.mipmap.diary_add_pic)
        .apply(requestOptions)
        .into(holder.diaryImageView);

      holder.deleteImageView.setVisibility(View.GONE);

      holder.diaryImageView.setOnClickListener(new AddClickListener(this));
    } else {
      // Each path is loaded as a local file.
      File imgFile = new File(photoPaths.get(position));

      Glide.with(context)
        .load(imgFile)
        .apply(requestOptions)
        .into(holder.diaryImageView);

      holder.deleteImageView.setVisibility(View.VISIBLE);

      // Both listeners capture the bound position, which the item listener receives to find the
      // photo in its own list.
      holder.deleteImageView.setOnClickListener(new PhotoDeleteClickListener(this, position));

      holder.diaryImageView.setOnClickListener(new PhotoClickListener(this, position));
    }
  }

  /**
   * Worked counts: 0 photos give 1 item (the add slot alone), 5 photos give 6, and 8 photos give 9
   * with the add slot last. Nine or more photos give 9 items, all of them photos, so from ten
   * photos on only the first nine are shown.
   */
  @Override
  public int getItemCount() {
    // photos plus one "add" slot, at most 9 items
    if (photoPaths.size() == 0)
      return 1;
    else if (photoPaths.size() + 1 > 9)
      return 9;
    else
      return photoPaths.size() + 1;
  }

  public void setItemListener(OnPhotoActionListener listener) {
    this.itemListener = listener;
  }

  public void setAddListener(OnAddClickListener listener) {
    this.addListener = listener;
  }

  class PhotoViewHolder extends RecyclerView.ViewHolder {
    private ImageView diaryImageView;
    private ImageView deleteImageView;

    public PhotoViewHolder(@NonNull View itemView) {
      super(itemView);
      diaryImageView = itemView.findViewById(R.id.diary_img);
      deleteImageView = itemView.findViewById(R.id.delete_img);
    }
  }

  /**
   * Both methods receive the adapter position. It equals the index in the path list because the
   * add slot always comes after the photos.
   */
  public interface OnPhotoActionListener{
    void onDeleteClick(int position);
    void onImageClick(int position);
  }

  public interface OnAddClickListener{
    void onAddClick();
  }

  public static class AddClickListener implements View.OnClickListener {
    private final PostDiaryPhotoAdapter adapter;

    public AddClickListener(PostDiaryPhotoAdapter adapter) {
      this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
      // Calls the listener set through setAddListener; the adapter itself adds nothing.
      adapter.addListener.onAddClick();
    }
  }

  public static class PhotoDeleteClickListener implements View.OnClickListener {
    private final PostDiaryPhotoAdapter adapter;
    private final int position;

    public PhotoDeleteClickListener(PostDiaryPhotoAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
    }

    @Override
    public void onClick(View v) {
      adapter.itemListener.onDeleteClick(position);
    }
  }

  public static class PhotoClickListener implements View.OnClickListener {
    private final PostDiaryPhotoAdapter adapter;
    private final int position;

    public PhotoClickListener(PostDiaryPhotoAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
    }

    @Override
    public void onClick(View v) {
      adapter.itemListener.onImageClick(position);
    }
  }
}
