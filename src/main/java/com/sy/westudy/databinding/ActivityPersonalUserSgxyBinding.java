/*
 * Binds the views of the layout activity_personal_user_sgxy into one object whose public final
 * fields hold the root CoordinatorLayout and each required descendant. Callers either inflate the
 * layout through one of the two inflate methods, which both end in bind, or hand an already
 * inflated view to bind directly. bind looks up every child by ID in a fixed order and builds the
 * object only if all of them were found; otherwise it throws, naming the first missing ID. The
 * fields are set once in the constructor and never reassigned, so a binding stays tied to the view
 * tree it was built from.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sy.sgxy.R;
import com.flyco.tablayout.CommonTabLayout;
import com.sy.westudy.widgets.SpreadWaveView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Each field refers to a view inside the tree under rootView, so a view tree inflated afresh needs
 * its own binding, built by passing that tree to bind.
 */
public final class ActivityPersonalUserSgxyBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind casts the view it receives to CoordinatorLayout, so the layout's
   * top element must be of that type.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView fansCount;

  @NonNull
  public final LinearLayout fansView;

  @NonNull
  public final TextView followCount;

  @NonNull
  public final TextView followText;

  @NonNull
  public final LinearLayout followView;

  @NonNull
  public final TextView friendText;

  @NonNull
  public final TextView headerText;

  /**
   * layoutBlack is found with R.id.layout_Black, while layoutBlackImg and layoutBlackText use the
   * camel-case IDs R.id.layoutBlackImg and R.id.layoutBlackText; because the spellings differ in
   * case and underscores, a layout edit must keep each ID exactly as bind names it.
   */
  @NonNull
  public final LinearLayout layoutBlack;

  @NonNull
  public final ImageView layoutBlackImg;

  @NonNull
  public final TextView layoutBlackText;

  @NonNull
  public final LinearLayout layoutChat;

  @NonNull
  public final TextView learnText;

  @NonNull
  public final TextView liveStateText;

  @NonNull
  public final LinearLayout liveStateTextLayout;

  @NonNull
  public final ImageView more;

  @NonNull
  public final LinearLayout openChatView;

  @NonNull
  public final ImageView personBg;

  @NonNull
  public final ViewPager personInfoPager;

  @NonNull
  public final TextView quotationsTextView;

  @NonNull
  public final ImageView sexFlag;

  @NonNull
  public final SpreadWaveView spreadView;

  @NonNull
  public final CommonTabLayout tabLayout;

  @NonNull
  public final TextView targetText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final LinearLayout topViewLayout;

  @NonNull
  public final TextView userIdTv;

  /**
   * userName is looked up with R.id.userName, not an underscore form like most IDs here.
   */
  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView vipFlag;

  public ActivityPersonalUserSgxyBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull CircleImageView avatar, @NonNull ImageView back,
      @NonNull TextView fansCount, @NonNull LinearLayout fansView, @NonNull TextView followCount,
      @NonNull TextView followText, @NonNull LinearLayout followView,
      @NonNull TextView friendText, @NonNull TextView headerText,
      @NonNull LinearLayout layoutBlack, @NonNull ImageView layoutBlackImg,
      @NonNull TextView layoutBlackText, @NonNull LinearLayout layoutChat,
      @NonNull TextView learnText, @NonNull TextView liveStateText,
      @NonNull LinearLayout liveStateTextLayout, @NonNull ImageView more,
      @NonNull LinearLayout openChatView, @NonNull ImageView personBg,
      @NonNull ViewPager personInfoPager, @NonNull TextView quotationsTextView,
      @NonNull ImageView sexFlag, @NonNull SpreadWaveView spreadView,
      @NonNull CommonTabLayout tabLayout, @NonNull TextView targetText, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull LinearLayout topViewLayout,
      @NonNull TextView userIdTv, @NonNull TextView userName, @NonNull ImageView vipFlag) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.avatar = avatar;
    this.back = back;
    this.fansCount = fansCount;
    this.fansView = fansView;
    this.followCount = followCount;
    this.followText = followText;
    this.followView = followView;
    this.friendText = friendText;
    this.headerText = headerText;
    this.layoutBlack = layoutBlack;
    this.layoutBlackImg = layoutBlackImg;
    this.layoutBlackText = layoutBlackText;
    this.layoutChat = layoutChat;
    this.learnText = learnText;
    this.liveStateText = liveStateText;
    this.liveStateTextLayout = liveStateTextLayout;
    this.more = more;
    this.openChatView = openChatView;
    this.personBg = personBg;
    this.personInfoPager = personInfoPager;
    this.quotationsTextView = quotationsTextView;
    this.sexFlag = sexFlag;
    this.spreadView = spreadView;
    this.tabLayout = tabLayout;
    this.targetText = targetText;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.topViewLayout = topViewLayout;
    this.userIdTv = userIdTv;
    this.userName = userName;
    this.vipFlag = vipFlag;
  }

  /**
   * Returns the same view that was passed in as rootView, already typed as CoordinatorLayout, so
   * an activity can hand it to setContentView.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; with a null parent LayoutInflater has nothing to
   * build layout params from, so the root's own layout_ attributes are dropped until it is added
   * to a container.
   */
  @NonNull
  public static ActivityPersonalUserSgxyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalUserSgxyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the parent supply layout params
    // without adding the view; the root is then added below only on request, so bind always gets
    // the layout's own root, which it casts and searches, rather than the parent.
    View root = inflater.inflate(R.layout.activity_personal_user_sgxy, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the views below rootView through ViewBindings.findChildViewById; the type
   * comes from the assignment, so a view that has a matching ID but the wrong class fails with
   * ClassCastException rather than the NullPointerException at the end.
   */
  @NonNull
  public static ActivityPersonalUserSgxyBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its ID.
    int id;
    // The labelled block is the single exit for every failed lookup: each break leaves id set to
    // the ID that just failed. Example: if app_bar and avatar are found but back is not, id holds
    // R.id.back when the break runs, and no later lookup is tried even if vip_flag is also
    // missing.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.fans_count;
      TextView fansCount = ViewBindings.findChildViewById(rootView, id);
      if (fansCount == null) {
        break missingId;
      }

      id = R.id.fans_view;
      LinearLayout fansView = ViewBindings.findChildViewById(rootView, id);
      if (fansView == null) {
        break missingId;
      }

      id = R.id.follow_count;
      TextView followCount = ViewBindings.findChildViewById(rootView, id);
      if (followCount == null) {
        break missingId;
      }

      id = R.id.follow_text;
      TextView followText = ViewBindings.findChildViewById(rootView, id);
      if (followText == null) {
        break missingId;
      }

      id = R.id.follow_view;
      LinearLayout followView = ViewBindings.findChildViewById(rootView, id);
      if (followView == null) {
        break missingId;
      }

      id = R.id.friend_text;
      TextView friendText = ViewBindings.findChildViewById(rootView, id);
      if (friendText == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.layout_Black;
      LinearLayout layoutBlack = ViewBindings.findChildViewById(rootView, id);
      if (layoutBlack == null) {
        break missingId;
      }

      id = R.id.layoutBlackImg;
      ImageView layoutBlackImg = ViewBindings.findChildViewById(rootView, id);
      if (layoutBlackImg == null) {
        break missingId;
      }

      id = R.id.layoutBlackText;
      TextView layoutBlackText = ViewBindings.findChildViewById(rootView, id);
      if (layoutBlackText == null) {
        break missingId;
      }

      id = R.id.layout_chat;
      LinearLayout layoutChat = ViewBindings.findChildViewById(rootView, id);
      if (layoutChat == null) {
        break missingId;
      }

      id = R.id.learn_text;
      TextView learnText = ViewBindings.findChildViewById(rootView, id);
      if (learnText == null) {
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

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.open_chat_view;
      LinearLayout openChatView = ViewBindings.findChildViewById(rootView, id);
      if (openChatView == null) {
        break missingId;
      }

      id = R.id.person_bg;
      ImageView personBg = ViewBindings.findChildViewById(rootView, id);
      if (personBg == null) {
        break missingId;
      }

      id = R.id.person_info_pager;
      ViewPager personInfoPager = ViewBindings.findChildViewById(rootView, id);
      if (personInfoPager == null) {
        break missingId;
      }

      id = R.id.quotations_text_view;
      TextView quotationsTextView = ViewBindings.findChildViewById(rootView, id);
      if (quotationsTextView == null) {
        break missingId;
      }

      id = R.id.sex_flag;
      ImageView sexFlag = ViewBindings.findChildViewById(rootView, id);
      if (sexFlag == null) {
        break missingId;
      }

      id = R.id.spread_view;
      SpreadWaveView spreadView = ViewBindings.findChildViewById(rootView, id);
      if (spreadView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      CommonTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.target_text;
      TextView targetText = ViewBindings.findChildViewById(rootView, id);
      if (targetText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.top_view_layout;
      LinearLayout topViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (topViewLayout == null) {
        break missingId;
      }

      id = R.id.user_id_tv;
      TextView userIdTv = ViewBindings.findChildViewById(rootView, id);
      if (userIdTv == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.vip_flag;
      ImageView vipFlag = ViewBindings.findChildViewById(rootView, id);
      if (vipFlag == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast of rootView happens last, so a root
      // that is not a CoordinatorLayout fails here with ClassCastException after all children were
      // found.
      return new ActivityPersonalUserSgxyBinding((CoordinatorLayout) rootView, appBar, avatar, back,
          fansCount, fansView, followCount, followText, followView, friendText, headerText,
          layoutBlack, layoutBlackImg, layoutBlackText, layoutChat, learnText, liveStateText,
          liveStateTextLayout, more, openChatView, personBg, personInfoPager, quotationsTextView,
          sexFlag, spreadView, tabLayout, targetText, toolbar, toolbarLayout, topViewLayout,
          userIdTv, userName, vipFlag);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message;
    // this String local is separate from the block label of the same name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means inflate and bind never hand back a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
