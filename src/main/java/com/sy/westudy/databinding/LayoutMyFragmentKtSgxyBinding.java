/*
 * Gives typed access to the thirty-three views inside one inflated layout, so callers need no
 * lookups of their own. inflate builds the view tree from the layout resource, adds it to the
 * parent if asked, and hands it to bind. bind finds each view by resource id and calls the
 * constructor only when all are present; the constructor just stores them. The root, a
 * LinearLayout, is kept as rootLayout and returned by getRoot. A missing view ends binding with a
 * NullPointerException naming the first absent id.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.sgxy.R;
import com.sy.westudy.widgets.SpreadWaveView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * View binding for the layout layout_my_fragment_kt_sgxy. The root view is {@link #getRoot()}.
 */
public final class LayoutMyFragmentKtSgxyBinding implements ViewBinding {
  /**
   * Root of the bound tree: the same object bind received and cast. getRoot returns it, and every
   * other field holds a view found inside it.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView editInfo;

  @NonNull
  public final TextView friends;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView inviteCode;

  @NonNull
  public final LinearLayout layoutBlacklist;

  @NonNull
  public final LinearLayout layoutCode;

  @NonNull
  public final LinearLayout layoutContact;

  @NonNull
  public final LinearLayout layoutFriends;

  @NonNull
  public final LinearLayout layoutMyLearnDuration;

  @NonNull
  public final LinearLayout layoutMyVideoStudy;

  @NonNull
  public final LinearLayout layoutRealNameVerification;

  @NonNull
  public final LinearLayout layoutTarget;

  @NonNull
  public final LinearLayout layoutTotalTime;

  @NonNull
  public final TextView liveStateText;

  @NonNull
  public final LinearLayout liveStateTextLayout;

  @NonNull
  public final ImageView personBg;

  @NonNull
  public final TextView quotationsTextView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ImageView setting;

  @NonNull
  public final ImageView sexFlag;

  @NonNull
  public final SpreadWaveView spreadView;

  @NonNull
  public final TextView studyCount;

  @NonNull
  public final TextView targetText;

  @NonNull
  public final TextView textRealNameVerification;

  @NonNull
  public final LinearLayout top;

  @NonNull
  public final LinearLayout topViewLayout;

  @NonNull
  public final TextView totalTime;

  @NonNull
  public final CircleImageView userAvatar;

  @NonNull
  public final TextView userIdTextView;

  @NonNull
  public final TextView userName;

  @NonNull
  public final LinearLayout vipCenter;

  @NonNull
  public final ImageView vipFlag;

  @NonNull
  public final TextView vipInfo;

  public LayoutMyFragmentKtSgxyBinding(@NonNull LinearLayout rootView, @NonNull ImageView editInfo,
      @NonNull TextView friends, @NonNull TextView headerText, @NonNull TextView inviteCode,
      @NonNull LinearLayout layoutBlacklist, @NonNull LinearLayout layoutCode,
      @NonNull LinearLayout layoutContact, @NonNull LinearLayout layoutFriends,
      @NonNull LinearLayout layoutMyLearnDuration, @NonNull LinearLayout layoutMyVideoStudy,
      @NonNull LinearLayout layoutRealNameVerification, @NonNull LinearLayout layoutTarget,
      @NonNull LinearLayout layoutTotalTime, @NonNull TextView liveStateText,
      @NonNull LinearLayout liveStateTextLayout, @NonNull ImageView personBg,
      @NonNull TextView quotationsTextView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull ImageView setting, @NonNull ImageView sexFlag, @NonNull SpreadWaveView spreadView,
      @NonNull TextView studyCount, @NonNull TextView targetText,
      @NonNull TextView textRealNameVerification, @NonNull LinearLayout top,
      @NonNull LinearLayout topViewLayout, @NonNull TextView totalTime,
      @NonNull CircleImageView userAvatar, @NonNull TextView userIdTextView,
      @NonNull TextView userName, @NonNull LinearLayout vipCenter, @NonNull ImageView vipFlag,
      @NonNull TextView vipInfo) {
    this.rootLayout = rootView;
    this.editInfo = editInfo;
    this.friends = friends;
    this.headerText = headerText;
    this.inviteCode = inviteCode;
    this.layoutBlacklist = layoutBlacklist;
    this.layoutCode = layoutCode;
    this.layoutContact = layoutContact;
    this.layoutFriends = layoutFriends;
    this.layoutMyLearnDuration = layoutMyLearnDuration;
    this.layoutMyVideoStudy = layoutMyVideoStudy;
    this.layoutRealNameVerification = layoutRealNameVerification;
    this.layoutTarget = layoutTarget;
    this.layoutTotalTime = layoutTotalTime;
    this.liveStateText = liveStateText;
    this.liveStateTextLayout = liveStateTextLayout;
    this.personBg = personBg;
    this.quotationsTextView = quotationsTextView;
    this.refreshLayout = refreshLayout;
    this.setting = setting;
    this.sexFlag = sexFlag;
    this.spreadView = spreadView;
    this.studyCount = studyCount;
    this.targetText = targetText;
    this.textRealNameVerification = textRealNameVerification;
    this.top = top;
    this.topViewLayout = topViewLayout;
    this.totalTime = totalTime;
    this.userAvatar = userAvatar;
    this.userIdTextView = userIdTextView;
    this.userName = userName;
    this.vipCenter = vipCenter;
    this.vipFlag = vipFlag;
    this.vipInfo = vipInfo;
  }

  /**
   * Declares LinearLayout rather than plain View as the return type, a covariant override the
   * ViewBinding interface allows, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates a new view tree on every call and binds it, so a missing view shows up here as the
   * same NullPointerException that bind throws.
   */
  @NonNull
  public static LayoutMyFragmentKtSgxyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the root gets layout parameters generated
    // by the parent while attaching stays under the attachToParent flag below.
    View root = inflater.inflate(R.layout.layout_my_fragment_kt_sgxy, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException; with false, a null parent is accepted and the root comes back
    // unattached.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing the exception comes after the root has
    // already been added to the parent.
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere. rootView must be a LinearLayout that contains all the
   * ids looked up below, or the call throws.
   */
  @NonNull
  public static LayoutMyFragmentKtSgxyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // On any failed lookup, the break skips the return and leaves the failing id for the error
    // path below. Full success returns from inside the block.
    missingId: {
      // Lookups run in a fixed order, so the error names only the first missing view. Example:
      // with edit_info present and friends absent, the break happens while friends' id is set, and
      // later ids are never checked.
      id = R.id.edit_info;
      // The generic result type comes from the assignment, so a view found under this id but of an
      // unrelated class fails here with ClassCastException instead of giving null.
      ImageView editInfo = ViewBindings.findChildViewById(rootView, id);
      if (editInfo == null) {
        break missingId;
      }

      id = R.id.friends;
      TextView friends = ViewBindings.findChildViewById(rootView, id);
      if (friends == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.invite_code;
      TextView inviteCode = ViewBindings.findChildViewById(rootView, id);
      if (inviteCode == null) {
        break missingId;
      }

      id = R.id.layout_blacklist;
      LinearLayout layoutBlacklist = ViewBindings.findChildViewById(rootView, id);
      if (layoutBlacklist == null) {
        break missingId;
      }

      id = R.id.layout_code;
      LinearLayout layoutCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutCode == null) {
        break missingId;
      }

      id = R.id.layout_contact;
      LinearLayout layoutContact = ViewBindings.findChildViewById(rootView, id);
      if (layoutContact == null) {
        break missingId;
      }

      id = R.id.layout_friends;
      LinearLayout layoutFriends = ViewBindings.findChildViewById(rootView, id);
      if (layoutFriends == null) {
        break missingId;
      }

      id = R.id.layout_my_learn_duration;
      LinearLayout layoutMyLearnDuration = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyLearnDuration == null) {
        break missingId;
      }

      id = R.id.layout_my_video_study;
      LinearLayout layoutMyVideoStudy = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyVideoStudy == null) {
        break missingId;
      }

      id = R.id.layout_real_name_verification;
      LinearLayout layoutRealNameVerification = ViewBindings.findChildViewById(rootView, id);
      if (layoutRealNameVerification == null) {
        break missingId;
      }

      id = R.id.layout_target;
      LinearLayout layoutTarget = ViewBindings.findChildViewById(rootView, id);
      if (layoutTarget == null) {
        break missingId;
      }

      id = R.id.layout_total_time;
      LinearLayout layoutTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutTotalTime == null) {
        break missingId;
      }

      id = R.id.live_state_text;
      TextView liveStateText = ViewBindings.findChildViewById(rootView, id);
      if (liveStateText == null) {
        break missingId;
      }

      id = R.id.live_state_text_layout;
      LinearLayout liveStateTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveStateTextLayout == null) {
        break missingId;
      }

      id = R.id.person_bg;
      ImageView personBg = ViewBindings.findChildViewById(rootView, id);
      if (personBg == null) {
        break missingId;
      }

      id = R.id.quotations_text_view;
      TextView quotationsTextView = ViewBindings.findChildViewById(rootView, id);
      if (quotationsTextView == null) {
        break missingId;
      }

      // This SwipeRefreshLayout is looked up inside the root like any other view; it is a
      // different object from the LinearLayout root that getRoot returns.
      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.setting;
      ImageView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.sex_flag;
      ImageView sexFlag = ViewBindings.findChildViewById(rootView, id);
      if (sexFlag == null) {
        break missingId;
      }

      // SpreadWaveView, from the app's widgets package, is found the same way; only the id and a
      // compatible class matter.
      id = R.id.spread_view;
      SpreadWaveView spreadView = ViewBindings.findChildViewById(rootView, id);
      if (spreadView == null) {
        break missingId;
      }

      id = R.id.studyCount;
      TextView studyCount = ViewBindings.findChildViewById(rootView, id);
      if (studyCount == null) {
        break missingId;
      }

      id = R.id.target_text;
      TextView targetText = ViewBindings.findChildViewById(rootView, id);
      if (targetText == null) {
        break missingId;
      }

      id = R.id.text_real_name_verification;
      TextView textRealNameVerification = ViewBindings.findChildViewById(rootView, id);
      if (textRealNameVerification == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.top_view_layout;
      LinearLayout topViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (topViewLayout == null) {
        break missingId;
      }

      id = R.id.totalTime;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      // CircleImageView comes from the hdodenhof library; the layout must declare that class or a
      // subclass of it for this assignment to succeed.
      id = R.id.userAvatar;
      CircleImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.userIdTextView;
      TextView userIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (userIdTextView == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.vip_center;
      LinearLayout vipCenter = ViewBindings.findChildViewById(rootView, id);
      if (vipCenter == null) {
        break missingId;
      }

      id = R.id.vip_flag;
      ImageView vipFlag = ViewBindings.findChildViewById(rootView, id);
      if (vipFlag == null) {
        break missingId;
      }

      // Last lookup: control reaches the constructor only when this one and every earlier one
      // returned a view.
      id = R.id.vipInfo;
      TextView vipInfo = ViewBindings.findChildViewById(rootView, id);
      if (vipInfo == null) {
        break missingId;
      }

      // The cast assumes the root element is a LinearLayout; a root of any other class throws
      // ClassCastException here, after all the lookups have passed.
      return new LayoutMyFragmentKtSgxyBinding((LinearLayout) rootView, editInfo, friends,
          headerText, inviteCode, layoutBlacklist, layoutCode, layoutContact, layoutFriends,
          layoutMyLearnDuration, layoutMyVideoStudy, layoutRealNameVerification, layoutTarget,
          layoutTotalTime, liveStateText, liveStateTextLayout, personBg, quotationsTextView,
          refreshLayout, setting, sexFlag, spreadView, studyCount, targetText,
          textRealNameVerification, top, topViewLayout, totalTime, userAvatar, userIdTextView,
          userName, vipCenter, vipFlag, vipInfo);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name of
    // the form package:id/entry, so the message shows, for example, the friends entry instead of a
    // bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
