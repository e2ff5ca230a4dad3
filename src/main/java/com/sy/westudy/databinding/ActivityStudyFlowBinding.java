/*
 * Holds typed references to the study-flow layout: a back and a clear-message icon, a header
 * container, a swipe-capable list and the refresh wrapper around it. Callers get an instance from
 * inflate, which inflates the layout and defers to bind, or from bind on an existing tree. bind
 * checks the five children in declaration order and either returns the binding or throws naming
 * the first missing id.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.sgxy.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public final class ActivityStudyFlowBinding implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView clearMsg;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final SwipeRecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  public ActivityStudyFlowBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull ImageView clearMsg, @NonNull RelativeLayout header,
      @NonNull SwipeRecyclerView recycler, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.back = back;
    this.clearMsg = clearMsg;
    this.header = header;
    this.recycler = recycler;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStudyFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStudyFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, because parent may be null; when attachToParent is true
    // the caller must pass a parent for the addView below.
    View root = inflater.inflate(R.layout.activity_study_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStudyFlowBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.clear_msg;
      ImageView clearMsg = ViewBindings.findChildViewById(rootView, id);
      if (clearMsg == null) {
        break missingId;
      }

      // Here the header is a RelativeLayout found by id, not a custom header widget.
      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.recycler;
      SwipeRecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root is cast only after all five children are found, so a root of another type fails
      // here with ClassCastException rather than a missing-view error.
      return new ActivityStudyFlowBinding((LinearLayout) rootView, back, clearMsg, header, recycler,
          refreshLayout);
    }
    // Because id is updated before each lookup, a missing recycler, for example, yields a message
    // with the recycler's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
