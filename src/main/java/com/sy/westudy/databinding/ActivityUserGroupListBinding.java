/*
 * Holds typed references to the user-group list layout: back icon, header title, right-hand text,
 * a list and a SmartRefreshLayout pull-to-refresh container. inflate creates the view tree and
 * passes it to bind, while bind alone can wrap a tree inflated elsewhere. bind resolves the five
 * children in a set order and throws, with the resource name, on the first one it cannot find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sy.sgxy.R;

public final class ActivityUserGroupListBinding implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final RecyclerView liveRecycler;

  /**
   * A SmartRefreshLayout from a refresh library, unlike the SwipeRefreshLayout used by some other
   * screens.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView rightText;

  public ActivityUserGroupListBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView headerTitle, @NonNull RecyclerView liveRecycler,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView rightText) {
    this.rootView = rootView;
    this.back = back;
    this.headerTitle = headerTitle;
    this.liveRecycler = liveRecycler;
    this.refreshLayout = refreshLayout;
    this.rightText = rightText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind sees the layout's own root; when attachToParent is true,
    // parent must be non-null for the addView.
    View root = inflater.inflate(R.layout.activity_user_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserGroupListBinding bind(@NonNull View rootView) {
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

      id = R.id.live_recycler;
      RecyclerView liveRecycler = ViewBindings.findChildViewById(rootView, id);
      if (liveRecycler == null) {
        break missingId;
      }

      // This id is camel case as it stands in the resources, while the other ids in this binding
      // use underscores.
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.right_text;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only once every child is found; a root of another type
      // throws ClassCastException here.
      return new ActivityUserGroupListBinding((LinearLayout) rootView, back, headerTitle,
          liveRecycler, refreshLayout, rightText);
    }
    // id holds the failing lookup; if right_text were absent, the exception names that id even
    // though the four earlier views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
