/*
 * Binds the fragment_my_learn_life layout: a LinearLayout root with a TextView, two ImageViews, a
 * SwipeRecyclerView and a SegmentTabLayout. inflate produces a detached tree, attaches it if
 * asked, and delegates to bind. bind looks up the five children by id and either builds the
 * binding or throws for the first one that is absent.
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
import com.flyco.tablayout.SegmentTabLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public final class FragmentMyLearnLifeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView chooseDate;

  @NonNull
  public final ImageView left;

  @NonNull
  public final SwipeRecyclerView recycler;

  @NonNull
  public final ImageView right;

  @NonNull
  public final SegmentTabLayout segmentTab;

  public FragmentMyLearnLifeBinding(@NonNull LinearLayout rootView, @NonNull TextView chooseDate,
      @NonNull ImageView left, @NonNull SwipeRecyclerView recycler, @NonNull ImageView right,
      @NonNull SegmentTabLayout segmentTab) {
    this.rootView = rootView;
    this.chooseDate = chooseDate;
    this.left = left;
    this.recycler = recycler;
    this.right = right;
    this.segmentTab = segmentTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyLearnLifeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout root that bind expects; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_my_learn_life, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyLearnLifeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is named in the exception.
    int id;
    // Lookups run in field order, so when both left and right are missing the error names left,
    // the earlier check.
    missingId: {
      id = R.id.choose_date;
      TextView chooseDate = ViewBindings.findChildViewById(rootView, id);
      if (chooseDate == null) {
        break missingId;
      }

      id = R.id.left;
      ImageView left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.recycler;
      // The library views are matched the same way; the assignment casts to SwipeRecyclerView, so
      // a different view type under this id throws ClassCastException.
      SwipeRecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.right;
      ImageView right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.segmentTab;
      SegmentTabLayout segmentTab = ViewBindings.findChildViewById(rootView, id);
      if (segmentTab == null) {
        break missingId;
      }

      // Only reached when all five views exist; the root passed to bind must be a LinearLayout.
      return new FragmentMyLearnLifeBinding((LinearLayout) rootView, chooseDate, left, recycler,
          right, segmentTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
