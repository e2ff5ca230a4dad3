/*
 * Binds the activity_info_step3_sgxy layout, which has a FrameLayout root, to eight typed
 * children: two images, a header title, an ok text and four IdentityCardSelector views. The
 * inflate overloads build the view tree and pass it to bind. bind resolves the children by id in a
 * fixed order and fails with a NullPointerException naming the first missing id. A successful bind
 * fills every final field through the constructor in one step, so a binding never holds a partial
 * set of views.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.sgxy.R;
import com.sy.westudy.widgets.IdentityCardSelector;

public final class ActivityInfoStep3SgxyBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView backgroundImage;

  /**
   * One of four IdentityCardSelector children (collage, free, senior, work), all of the same type
   * and each bound from the id of the same name.
   */
  @NonNull
  public final IdentityCardSelector collage;

  @NonNull
  public final IdentityCardSelector free;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView ok;

  @NonNull
  public final IdentityCardSelector senior;

  @NonNull
  public final IdentityCardSelector work;

  public ActivityInfoStep3SgxyBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull ImageView backgroundImage, @NonNull IdentityCardSelector collage,
      @NonNull IdentityCardSelector free, @NonNull TextView headerTitle, @NonNull TextView ok,
      @NonNull IdentityCardSelector senior, @NonNull IdentityCardSelector work) {
    this.rootView = rootView;
    this.back = back;
    this.backgroundImage = backgroundImage;
    this.collage = collage;
    this.free = free;
    this.headerTitle = headerTitle;
    this.ok = ok;
    this.senior = senior;
    this.work = work;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInfoStep3SgxyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfoStep3SgxyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and then added manually if requested, so bind receives this
    // layout's root; a null parent with attachToParent true throws from addView.
    View root = inflater.inflate(R.layout.activity_info_step3_sgxy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfoStep3SgxyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in declaration order; the first null breaks out with id still naming that view,
    // and later views are not checked.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The id background_image becomes the field backgroundImage, and header_title becomes
      // headerTitle; keep both in step when renaming ids.
      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.collage;
      IdentityCardSelector collage = ViewBindings.findChildViewById(rootView, id);
      if (collage == null) {
        break missingId;
      }

      id = R.id.free;
      IdentityCardSelector free = ViewBindings.findChildViewById(rootView, id);
      if (free == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.senior;
      IdentityCardSelector senior = ViewBindings.findChildViewById(rootView, id);
      if (senior == null) {
        break missingId;
      }

      id = R.id.work;
      IdentityCardSelector work = ViewBindings.findChildViewById(rootView, id);
      if (work == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ActivityInfoStep3SgxyBinding((FrameLayout) rootView, back, backgroundImage,
          collage, free, headerTitle, ok, senior, work);
    }
    // Resolves the failing id to its full resource name, so the exception identifies the view by
    // name rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
