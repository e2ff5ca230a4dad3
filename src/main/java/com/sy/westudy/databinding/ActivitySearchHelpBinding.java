/*
 * Binds the search help screen, which shows a title followed by three numbered steps, each a pair
 * of label and detail text views, beneath a header widget and a plain View found under
 * fake_status_bar. The inflate methods build the layout unattached, optionally add it to the
 * parent, and pass the root to bind. bind resolves nine ids in the order the fields are declared
 * and throws a NullPointerException naming the first missing id; otherwise it returns a binding
 * built from the cast root and the found views.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.sgxy.R;
import com.sy.westudy.widgets.CustomBaseHeader;

public final class ActivitySearchHelpBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed only as View, so bind performs no narrowing for it and any view class with that id is
   * accepted.
   */
  @NonNull
  public final View fakeStatusBar;

  @NonNull
  public final CustomBaseHeader headerChangeName;

  @NonNull
  public final TextView tvStep1;

  @NonNull
  public final TextView tvStep1Details;

  @NonNull
  public final TextView tvStep2;

  @NonNull
  public final TextView tvStep2Details;

  @NonNull
  public final TextView tvStep3;

  @NonNull
  public final TextView tvStep3Details;

  @NonNull
  public final TextView tvTitle;

  public ActivitySearchHelpBinding(@NonNull LinearLayout rootView, @NonNull View fakeStatusBar,
      @NonNull CustomBaseHeader headerChangeName, @NonNull TextView tvStep1,
      @NonNull TextView tvStep1Details, @NonNull TextView tvStep2,
      @NonNull TextView tvStep2Details, @NonNull TextView tvStep3,
      @NonNull TextView tvStep3Details, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.fakeStatusBar = fakeStatusBar;
    this.headerChangeName = headerChangeName;
    this.tvStep1 = tvStep1;
    this.tvStep1Details = tvStep1Details;
    this.tvStep2 = tvStep2;
    this.tvStep2Details = tvStep2Details;
    this.tvStep3 = tvStep3;
    this.tvStep3Details = tvStep3Details;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false here lets parent provide layout parameters; the explicit addView
    // attaches, and needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.activity_search_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchHelpBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Any null result breaks out of the labeled block with id still set to that lookup, so views
    // after it are never searched.
    missingId: {
      id = R.id.fake_status_bar;
      View fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
        break missingId;
      }

      id = R.id.header_change_name;
      CustomBaseHeader headerChangeName = ViewBindings.findChildViewById(rootView, id);
      if (headerChangeName == null) {
        break missingId;
      }

      id = R.id.tv_step1;
      TextView tvStep1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep1 == null) {
        break missingId;
      }

      id = R.id.tv_step1_details;
      TextView tvStep1Details = ViewBindings.findChildViewById(rootView, id);
      if (tvStep1Details == null) {
        break missingId;
      }

      id = R.id.tv_step2;
      TextView tvStep2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep2 == null) {
        break missingId;
      }

      id = R.id.tv_step2_details;
      TextView tvStep2Details = ViewBindings.findChildViewById(rootView, id);
      if (tvStep2Details == null) {
        break missingId;
      }

      id = R.id.tv_step3;
      TextView tvStep3 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep3 == null) {
        break missingId;
      }

      id = R.id.tv_step3_details;
      TextView tvStep3Details = ViewBindings.findChildViewById(rootView, id);
      if (tvStep3Details == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout throws ClassCastException when bind receives a root of
      // another type, even after all lookups succeed.
      return new ActivitySearchHelpBinding((LinearLayout) rootView, fakeStatusBar,
          headerChangeName, tvStep1, tvStep1Details, tvStep2, tvStep2Details, tvStep3,
          tvStep3Details, tvTitle);
    }
    // getResourceName turns the int id into package:id/name form; a missing tv_step2_details gives
    // a message ending id/tv_step2_details.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
