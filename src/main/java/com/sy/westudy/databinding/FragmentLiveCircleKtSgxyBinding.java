/*
 * Binds the fragment_live_circle_kt_sgxy layout to typed fields: a RelativeLayout root plus
 * seventeen child views. inflate creates the tree without attaching it, adds it to parent on
 * request, and passes it to bind. bind resolves each child by id in field order and builds the
 * binding only once all seventeen are found; otherwise it throws a NullPointerException naming the
 * first missing id. Every field is final and set only through the constructor.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.sgxy.R;

public final class FragmentLiveCircleKtSgxyBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Typed as plain View, so a view of any kind carrying this id satisfies the lookup.
   */
  @NonNull
  public final View fakeStatusBar;

  @NonNull
  public final ImageView help;

  @NonNull
  public final FrameLayout layoutEmpty;

  @NonNull
  public final LinearLayout layoutMyLearnDuration;

  @NonNull
  public final LinearLayout layoutTotalTime;

  /**
   * Declared as FrameLayout despite its name, so the view with this id must be a FrameLayout or a
   * subclass.
   */
  @NonNull
  public final FrameLayout linearLayout;

  @NonNull
  public final RecyclerView liveRecycler;

  @NonNull
  public final TextView mubiao;

  @NonNull
  public final TextView newLive;

  @NonNull
  public final LinearLayout paihang;

  @NonNull
  public final TextView quickJoinBnt;

  @NonNull
  public final ImageView share;

  @NonNull
  public final TextView studyCount;

  @NonNull
  public final TextView studyDuration;

  @NonNull
  public final LinearLayout time;

  @NonNull
  public final TextView timeStatus;

  @NonNull
  public final TextView viewMore;

  /**
   * Takes the views bind has already resolved, in field order; it does no lookups or checks
   * itself, so direct callers must supply non-null views.
   */
  public FragmentLiveCircleKtSgxyBinding(@NonNull RelativeLayout rootView,
      @NonNull View fakeStatusBar, @NonNull ImageView help, @NonNull FrameLayout layoutEmpty,
      @NonNull LinearLayout layoutMyLearnDuration, @NonNull LinearLayout layoutTotalTime,
      @NonNull FrameLayout linearLayout, @NonNull RecyclerView liveRecycler,
      @NonNull TextView mubiao, @NonNull TextView newLive, @NonNull LinearLayout paihang,
      @NonNull TextView quickJoinBnt, @NonNull ImageView share, @NonNull TextView studyCount,
      @NonNull TextView studyDuration, @NonNull LinearLayout time, @NonNull TextView timeStatus,
      @NonNull TextView viewMore) {
    this.rootView = rootView;
    this.fakeStatusBar = fakeStatusBar;
    this.help = help;
    this.layoutEmpty = layoutEmpty;
    this.layoutMyLearnDuration = layoutMyLearnDuration;
    this.layoutTotalTime = layoutTotalTime;
    this.linearLayout = linearLayout;
    this.liveRecycler = liveRecycler;
    this.mubiao = mubiao;
    this.newLive = newLive;
    this.paihang = paihang;
    this.quickJoinBnt = quickJoinBnt;
    this.share = share;
    this.studyCount = studyCount;
    this.studyDuration = studyDuration;
    this.time = time;
    this.timeStatus = timeStatus;
    this.viewMore = viewMore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveCircleKtSgxyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the layout's root instead of parent, while still using
    // parent to create layout params; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_live_circle_kt_sgxy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveCircleKtSgxyBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is named in the exception.
    int id;
    // Each step stores its id before searching, so a break from any check leaves id pointing at
    // the child that was not found.
    missingId: {
      id = R.id.fake_status_bar;
      // findChildViewById searches the root's descendants, and the result is cast to the declared
      // type on assignment, so a wrong view type raises ClassCastException rather than the
      // missing-view error.
      View fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
        break missingId;
      }

      id = R.id.help;
      ImageView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.layoutEmpty;
      FrameLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.layout_my_learn_duration;
      LinearLayout layoutMyLearnDuration = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyLearnDuration == null) {
        break missingId;
      }

      id = R.id.layout_total_time;
      LinearLayout layoutTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutTotalTime == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      FrameLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.live_recycler;
      RecyclerView liveRecycler = ViewBindings.findChildViewById(rootView, id);
      if (liveRecycler == null) {
        break missingId;
      }

      id = R.id.mubiao;
      TextView mubiao = ViewBindings.findChildViewById(rootView, id);
      if (mubiao == null) {
        break missingId;
      }

      id = R.id.newLive;
      TextView newLive = ViewBindings.findChildViewById(rootView, id);
      if (newLive == null) {
        break missingId;
      }

      id = R.id.paihang;
      LinearLayout paihang = ViewBindings.findChildViewById(rootView, id);
      if (paihang == null) {
        break missingId;
      }

      id = R.id.quickJoinBnt;
      TextView quickJoinBnt = ViewBindings.findChildViewById(rootView, id);
      if (quickJoinBnt == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.studyCount;
      TextView studyCount = ViewBindings.findChildViewById(rootView, id);
      if (studyCount == null) {
        break missingId;
      }

      id = R.id.studyDuration;
      TextView studyDuration = ViewBindings.findChildViewById(rootView, id);
      if (studyDuration == null) {
        break missingId;
      }

      id = R.id.time;
      LinearLayout time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.timeStatus;
      TextView timeStatus = ViewBindings.findChildViewById(rootView, id);
      if (timeStatus == null) {
        break missingId;
      }

      id = R.id.view_more;
      TextView viewMore = ViewBindings.findChildViewById(rootView, id);
      if (viewMore == null) {
        break missingId;
      }

      // Reached only after all seventeen checks pass; the cast requires the view passed to bind to
      // be a RelativeLayout itself.
      return new FragmentLiveCircleKtSgxyBinding((RelativeLayout) rootView, fakeStatusBar, help,
          layoutEmpty, layoutMyLearnDuration, layoutTotalTime, linearLayout, liveRecycler, mubiao,
          newLive, paihang, quickJoinBnt, share, studyCount, studyDuration, time, timeStatus,
          viewMore);
    }
    // Example: if the first eleven lookups succeed and share is absent, id holds R.id.share and
    // the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
