/*
 * Holds typed references to the video-preview layout, whose root is a FrameLayout: back and save
 * icons, a title, a play button, a thumbnail and a VideoView. inflate creates the tree and defers
 * to bind, and bind can also wrap a tree inflated elsewhere. bind resolves six children by id in
 * order and throws with the resource name of the first one that is missing.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.sgxy.R;

public final class ActivityVideoPreviewBinding implements ViewBinding {

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageView save;

  @NonNull
  public final ImageView thumbnail;

  /**
   * The platform VideoView that plays the previewed clip; thumbnail and playButton are separate
   * ImageViews.
   */
  @NonNull
  public final VideoView videoView;

  public ActivityVideoPreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull TextView headerTitle, @NonNull ImageView playButton, @NonNull ImageView save,
      @NonNull ImageView thumbnail, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.back = back;
    this.headerTitle = headerTitle;
    this.playButton = playButton;
    this.save = save;
    this.thumbnail = thumbnail;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned root is the layout's own FrameLayout; attaching afterwards
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPreviewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      // playButton and videoView are camel case ids, while back, header_title and the others
      // follow their own spelling as stands.
      id = R.id.playButton;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.save;
      ImageView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Cast to FrameLayout only after all six lookups pass; a root of another type throws
      // ClassCastException instead of the missing-view message.
      return new ActivityVideoPreviewBinding((FrameLayout) rootView, back, headerTitle, playButton,
          save, thumbnail, videoView);
    }
    // id names whichever lookup failed, so a missing thumbnail, for example, gives an exception
    // that mentions the thumbnail id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
