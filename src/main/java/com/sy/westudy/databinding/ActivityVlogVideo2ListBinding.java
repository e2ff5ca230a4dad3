/*
 * Holds typed references to a video list screen: back icon, title, help text, a swipe-capable list
 * and an included empty-state layout. inflate inflates the layout and defers to bind; bind may
 * also wrap a tree inflated elsewhere. bind resolves each child by id in order, wraps the included
 * layout in its own binding, and throws naming the first id it cannot find.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.sgxy.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public final class ActivityVlogVideo2ListBinding implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView helpBtn;

  /**
   * A nested binding rather than a view; the empty-state views are reached through this object's
   * own fields.
   */
  @NonNull
  public final LayoutListEmptyBinding layoutEmpty;

  @NonNull
  public final SwipeRecyclerView videoRecycler;

  public ActivityVlogVideo2ListBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView headerTitle, @NonNull TextView helpBtn,
      @NonNull LayoutListEmptyBinding layoutEmpty, @NonNull SwipeRecyclerView videoRecycler) {
    this.rootView = rootView;
    this.back = back;
    this.headerTitle = headerTitle;
    this.helpBtn = helpBtn;
    this.layoutEmpty = layoutEmpty;
    this.videoRecycler = videoRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVlogVideo2ListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVlogVideo2ListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout's own root; attaching afterwards needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_vlog_video2_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVlogVideo2ListBinding bind(@NonNull View rootView) {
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

      id = R.id.helpBtn;
      TextView helpBtn = ViewBindings.findChildViewById(rootView, id);
      if (helpBtn == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      // Looked up as a plain View because it is the root of an included layout and not a single
      // widget type.
      View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }
      // The nested binding is built before videoRecycler is checked, so it is created even when
      // the later lookup then fails.
      LayoutListEmptyBinding binding_layoutEmpty = LayoutListEmptyBinding.bind(layoutEmpty);

      id = R.id.videoRecycler;
      SwipeRecyclerView videoRecycler = ViewBindings.findChildViewById(rootView, id);
      if (videoRecycler == null) {
        break missingId;
      }

      return new ActivityVlogVideo2ListBinding((LinearLayout) rootView, back, headerTitle, helpBtn,
          binding_layoutEmpty, videoRecycler);
    }
    // id still holds the failed lookup, so a missing videoRecycler yields a message naming
    // videoRecycler even though the earlier four succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
