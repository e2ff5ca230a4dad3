/*
 * Binds the dialogx_diary_share_list layout to typed references: a LinearLayout root, a
 * RecyclerView, a TextView and a SmartRefreshLayout. inflate builds the tree detached, adds it to
 * parent on request and passes it to bind. bind resolves the three children by id and either
 * returns a binding or throws.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sy.sgxy.R;

public final class DialogxDiaryShareListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView friendList;

  @NonNull
  public final TextView noData;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  public DialogxDiaryShareListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView friendList, @NonNull TextView noData,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.friendList = friendList;
    this.noData = noData;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogxDiaryShareListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than parent, which bind
    // needs; adding it afterwards still honours attachToParent, but parent must then be non-null.
    View root = inflater.inflate(R.layout.dialogx_diary_share_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogxDiaryShareListBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is named in the exception.
    int id;
    // Each lookup stores its id first, so breaking out of this labeled block leaves id naming the
    // child that failed.
    missingId: {
      id = R.id.friendList;
      RecyclerView friendList = ViewBindings.findChildViewById(rootView, id);
      if (friendList == null) {
        break missingId;
      }

      id = R.id.no_data;
      TextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast requires the view passed to bind to
      // be a LinearLayout itself.
      return new DialogxDiaryShareListBinding((LinearLayout) rootView, friendList, noData,
          refreshLayout);
    }
    // Example: friendList found but no_data absent leaves id at R.id.no_data, so the message ends
    // with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
