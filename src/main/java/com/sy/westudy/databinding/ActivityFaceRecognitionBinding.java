/*
 * Binds the activity_face_recognition layout to typed, final view fields. The inflate overloads
 * build the view tree without attaching it, add it to a parent if asked, and then hand it to bind.
 * bind looks up six child views by id in a fixed order and stops at the first one that is absent,
 * reporting that view's resource name in a NullPointerException. When every lookup succeeds, the
 * constructor fills all fields once, and they never change after that.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.sgxy.R;
import com.sy.westudy.live.ui.AutoFitSurfaceView1;
import com.sy.westudy.user.activity.ui.CircularMaskView;

public final class ActivityFaceRecognitionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout cameraSurfaceFrame;

  @NonNull
  public final CircularMaskView circularMaskView;

  /**
   * Filled from R.id.surface, so the field name does not match its layout id; search for "surface"
   * when renaming.
   */
  @NonNull
  public final AutoFitSurfaceView1 surfaceView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView title2;

  @NonNull
  public final LinearLayout titleBackground;

  public ActivityFaceRecognitionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout cameraSurfaceFrame, @NonNull CircularMaskView circularMaskView,
      @NonNull AutoFitSurfaceView1 surfaceView, @NonNull TextView title,
      @NonNull TextView title2, @NonNull LinearLayout titleBackground) {
    this.rootView = rootView;
    this.cameraSurfaceFrame = cameraSurfaceFrame;
    this.circularMaskView = circularMaskView;
    this.surfaceView = surfaceView;
    this.title = title;
    this.title2 = title2;
    this.titleBackground = titleBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaceRecognitionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the inflated root gets no layout params from
    // any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaceRecognitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added afterwards, so bind receives the layout's
    // own root either way; with attachToParent true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.activity_face_recognition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaceRecognitionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the id that was just tried,
    // so the error names exactly that view. Reaching the return means all six views were found.
    missingId: {
      id = R.id.cameraSurfaceFrame;
      FrameLayout cameraSurfaceFrame = ViewBindings.findChildViewById(rootView, id);
      if (cameraSurfaceFrame == null) {
        break missingId;
      }

      id = R.id.circularMaskView;
      CircularMaskView circularMaskView = ViewBindings.findChildViewById(rootView, id);
      if (circularMaskView == null) {
        break missingId;
      }

      id = R.id.surface;
      AutoFitSurfaceView1 surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.titleBackground;
      LinearLayout titleBackground = ViewBindings.findChildViewById(rootView, id);
      if (titleBackground == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here, after all lookups have passed.
      return new ActivityFaceRecognitionBinding((ConstraintLayout) rootView, cameraSurfaceFrame,
          circularMaskView, surfaceView, title, title2, titleBackground);
    }
    // Turns the int id into its full resource name for the message, so a missing title view is
    // reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
