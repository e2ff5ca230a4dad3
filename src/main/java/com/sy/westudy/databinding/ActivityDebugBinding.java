/*
 * Holds typed references to seven child views of the activity_debug layout, under a
 * ConstraintLayout root: two Switches, a header, and three layout containers. The inflate
 * overloads inflate that layout and forward its root to bind. bind looks up each view by id in
 * order. It returns a complete binding or throws, naming the first id that was not found. Several
 * fields carry names that differ from their layout ids, so the ids in bind are the link to the
 * XML.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.sgxy.R;

public final class ActivityDebugBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Switch allowScreenshotSwitch;

  @NonNull
  public final RelativeLayout adDebugLayout;

  @NonNull
  public final Switch alwaysShowMiniVideoSwitch;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * Stores the seven views as passed, without validation; bind is the route that ensures none are
   * null.
   */
  public ActivityDebugBinding(@NonNull ConstraintLayout rootView,
      @NonNull Switch allowScreenshotSwitch, @NonNull RelativeLayout adDebugLayout,
      @NonNull Switch alwaysShowMiniVideoSwitch, @NonNull ImageView back,
      @NonNull TextView headerTitle, @NonNull LinearLayout optionsLayout,
      @NonNull LinearLayout footerLayout) {
    this.rootView = rootView;
    this.allowScreenshotSwitch = allowScreenshotSwitch;
    this.adDebugLayout = adDebugLayout;
    this.alwaysShowMiniVideoSwitch = alwaysShowMiniVideoSwitch;
    this.back = back;
    this.headerTitle = headerTitle;
    this.optionsLayout = optionsLayout;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching; the root gets no layout params from a
   * container.
   */
  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false here returns the layout's own ConstraintLayout root instead of parent, which
    // bind searches and casts; attaching follows manually.
    View root = inflater.inflate(R.layout.activity_debug, parent, false);
    // Requires a non-null parent when attaching, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // id is set before each lookup, so a null result breaks out with the missing view's id still
    // stored. For example, if AllowScreenshot is found but adDebug is not, the error names
    // R.id.adDebug and no later view is searched.
    missingId: {
      id = R.id.AllowScreenshot;
      Switch allowScreenshotSwitch = ViewBindings.findChildViewById(rootView, id);
      if (allowScreenshotSwitch == null) {
        break missingId;
      }

      id = R.id.adDebug;
      RelativeLayout adDebugLayout = ViewBindings.findChildViewById(rootView, id);
      if (adDebugLayout == null) {
        break missingId;
      }

      id = R.id.alwaysShowMiniVideo;
      Switch alwaysShowMiniVideoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (alwaysShowMiniVideoSwitch == null) {
        break missingId;
      }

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

      // The generic layout ids linearLayout2 and linearLayout3 fill the fields optionsLayout and
      // footerLayout respectively.
      id = R.id.linearLayout2;
      LinearLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeed; the cast requires the layout's root element to
      // be a ConstraintLayout.
      return new ActivityDebugBinding((ConstraintLayout) rootView, allowScreenshotSwitch,
          adDebugLayout, alwaysShowMiniVideoSwitch, back, headerTitle, optionsLayout, footerLayout);
    }
    // Turns the numeric id of the failed lookup into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
