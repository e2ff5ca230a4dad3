/*
 * Binds the message-fragment layout's root LinearLayout and fifteen named child views into final
 * fields, so callers reach them without their own lookups. inflate builds the view tree from
 * R.layout.layout_message_fragment, optionally adds it to a parent, then hands it to bind. bind
 * finds each child by id, wraps the layout_empty child in a LayoutListEmptyBinding, and calls the
 * constructor only once every lookup has succeeded. A missing child aborts with a
 * NullPointerException naming that id, so no partly filled binding is returned. Fields are set
 * only in the constructor and never change afterwards.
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
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.sgxy.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public final class LayoutMessageFragmentBinding implements ViewBinding {
  /**
   * The inflated layout root; bind casts the view it is given to LinearLayout, so the layout's top
   * element has to be one.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout addFriend;

  @NonNull
  public final TextView addFriendCountView;

  @NonNull
  public final ImageView clearMsg;

  @NonNull
  public final ImageView closeGoToSettings;

  /**
   * Typed as a plain View, so any view class found at fake_status_bar satisfies bind.
   */
  @NonNull
  public final View fakeStatusBar;

  @NonNull
  public final CardView goToSettings;

  @NonNull
  public final ImageView groupIcon;

  @NonNull
  public final RelativeLayout header;

  /**
   * A nested binding rather than a view: bind wraps the layout_empty child with
   * LayoutListEmptyBinding.bind before it reaches this field.
   */
  @NonNull
  public final LayoutListEmptyBinding layoutEmpty;

  @NonNull
  public final ImageView learningDynamics;

  @NonNull
  public final TextView learningDynamicsDynamicsView;

  @NonNull
  public final FrameLayout likeComment;

  @NonNull
  public final TextView likeCommentCountView;

  @NonNull
  public final SwipeRecyclerView messageRecycler;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Only stores its arguments; bind calls it after all fifteen children have been found, so every
   * field is non-null here.
   */
  public LayoutMessageFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout addFriend, @NonNull TextView addFriendCountView,
      @NonNull ImageView clearMsg, @NonNull ImageView closeGoToSettings,
      @NonNull View fakeStatusBar, @NonNull CardView goToSettings, @NonNull ImageView groupIcon,
      @NonNull RelativeLayout header, @NonNull LayoutListEmptyBinding layoutEmpty,
      @NonNull ImageView learningDynamics, @NonNull TextView learningDynamicsDynamicsView,
      @NonNull FrameLayout likeComment, @NonNull TextView likeCommentCountView,
      @NonNull SwipeRecyclerView messageRecycler, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.addFriend = addFriend;
    this.addFriendCountView = addFriendCountView;
    this.clearMsg = clearMsg;
    this.closeGoToSettings = closeGoToSettings;
    this.fakeStatusBar = fakeStatusBar;
    this.goToSettings = goToSettings;
    this.groupIcon = groupIcon;
    this.header = header;
    this.layoutEmpty = layoutEmpty;
    this.learningDynamics = learningDynamics;
    this.learningDynamicsDynamicsView = learningDynamicsDynamicsView;
    this.likeComment = likeComment;
    this.likeCommentCountView = likeCommentCountView;
    this.messageRecycler = messageRecycler;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching and adds the root by hand only when attachToParent is true, so the
   * binding always wraps the layout root and never the parent.
   */
  @NonNull
  public static LayoutMessageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false still lets the inflater use the parent's layout params while
    // leaving the new view unattached.
    View root = inflater.inflate(R.layout.layout_message_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMessageFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Every break leaves id set to the lookup that failed; for example, a missing header leaves id
    // equal to R.id.header for the message built below.
    missingId: {
      id = R.id.addFriend;
      // findChildViewById searches the views below rootView, so each child has to sit inside the
      // root rather than be the root itself.
      FrameLayout addFriend = ViewBindings.findChildViewById(rootView, id);
      if (addFriend == null) {
        break missingId;
      }

      id = R.id.addFriend_count_view;
      TextView addFriendCountView = ViewBindings.findChildViewById(rootView, id);
      if (addFriendCountView == null) {
        break missingId;
      }

      id = R.id.clear_msg;
      ImageView clearMsg = ViewBindings.findChildViewById(rootView, id);
      if (clearMsg == null) {
        break missingId;
      }

      id = R.id.closeGoToSettings;
      ImageView closeGoToSettings = ViewBindings.findChildViewById(rootView, id);
      if (closeGoToSettings == null) {
        break missingId;
      }

      id = R.id.fake_status_bar;
      View fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
        break missingId;
      }

      id = R.id.goToSettings;
      CardView goToSettings = ViewBindings.findChildViewById(rootView, id);
      if (goToSettings == null) {
        break missingId;
      }

      id = R.id.group_icon;
      ImageView groupIcon = ViewBindings.findChildViewById(rootView, id);
      if (groupIcon == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }
      // The raw View found at layout_empty is replaced by its nested binding, which is what the
      // constructor receives for layoutEmpty.
      LayoutListEmptyBinding binding_layoutEmpty = LayoutListEmptyBinding.bind(layoutEmpty);

      id = R.id.learningDynamics;
      ImageView learningDynamics = ViewBindings.findChildViewById(rootView, id);
      if (learningDynamics == null) {
        break missingId;
      }

      id = R.id.learningDynamics_dynamics_view;
      TextView learningDynamicsDynamicsView = ViewBindings.findChildViewById(rootView, id);
      if (learningDynamicsDynamicsView == null) {
        break missingId;
      }

      id = R.id.like_comment;
      FrameLayout likeComment = ViewBindings.findChildViewById(rootView, id);
      if (likeComment == null) {
        break missingId;
      }

      id = R.id.likeComment_count_view;
      TextView likeCommentCountView = ViewBindings.findChildViewById(rootView, id);
      if (likeCommentCountView == null) {
        break missingId;
      }

      id = R.id.message_recycler;
      SwipeRecyclerView messageRecycler = ViewBindings.findChildViewById(rootView, id);
      if (messageRecycler == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null; the cast throws
      // ClassCastException if rootView is not a LinearLayout.
      return new LayoutMessageFragmentBinding((LinearLayout) rootView, addFriend, addFriendCountView,
          clearMsg, closeGoToSettings, fakeStatusBar, goToSettings, groupIcon, header,
          binding_layoutEmpty, learningDynamics, learningDynamicsDynamicsView, likeComment,
          likeCommentCountView, messageRecycler, refreshLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a missing
    // clear_msg produces a message ending in id/clear_msg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
