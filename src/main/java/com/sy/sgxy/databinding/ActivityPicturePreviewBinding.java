/*
 * Binds a FrameLayout-rooted layout holding a zoomable PhotoView and a close ImageView. inflate
 * builds the tree and bind resolves both children by id, throwing with the first missing id's
 * resource name before any binding exists.
 */
package com.sy.sgxy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;

public final class ActivityPicturePreviewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final ImageView closeImage;

  public ActivityPicturePreviewBinding(@NonNull FrameLayout rootView,
      @NonNull PhotoView photoView, @NonNull ImageView closeImage) {
    this.rootView = rootView;
    this.photoView = photoView;
    this.closeImage = closeImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPicturePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPicturePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflated FrameLayout, and not the parent, is what
    // reaches bind; a true flag needs a non-null parent.
    View root = inflater.inflate(2131558515, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPicturePreviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on the first missing one, id names it.
    int id;
    // If photoView is present but the close image is not, id is left at 2131363111 and that id is
    // reported.
    missingId: {
      id = 2131362969;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = 2131363111;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root must actually be a FrameLayout, or this
      // cast throws ClassCastException.
      return new ActivityPicturePreviewBinding((FrameLayout) rootView, photoView, closeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
