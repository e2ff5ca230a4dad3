/*
 * Binds the activity_points_promotions layout, whose root is a CoordinatorLayout. It contains a
 * top bar with a back image and header title, texts for total points and sign-in streak days, a
 * sign-in button, two redeem buttons, two reward-info texts, a RecyclerView, a TabLayout, a
 * ViewPager2 and a ScrollView. The inflate overloads build the tree and give its root to bind.
 * bind resolves all fourteen children in a fixed order and constructs the binding only when none
 * is missing.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.sy.sgxy.R;

public final class ActivityPointsPromotionsBinding implements ViewBinding {
  /**
   * bind casts its argument to CoordinatorLayout, so binding a tree with any other root type fails
   * with ClassCastException.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView headerTitle;

  /**
   * Filled from the ID pointsViewRecycler; the field name leaves out the word View.
   */
  @NonNull
  public final RecyclerView pointsRecycler;

  @NonNull
  public final TextView redeemOneDayButton;

  @NonNull
  public final TextView redeemSevenDayButton;

  @NonNull
  public final TextView rewardInfo;

  @NonNull
  public final TextView rewardInfo2;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Filled from the ID signInBtn, not signInButton.
   */
  @NonNull
  public final TextView signInButton;

  @NonNull
  public final TextView signInStreakDays;

  @NonNull
  public final TabLayout taskTab;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final TextView totalPoints;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Copies every argument into its field without null checks. bind is the path that guarantees all
   * fourteen views exist.
   */
  public ActivityPointsPromotionsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView back, @NonNull TextView headerTitle, @NonNull RecyclerView pointsRecycler,
      @NonNull TextView redeemOneDayButton, @NonNull TextView redeemSevenDayButton,
      @NonNull TextView rewardInfo, @NonNull TextView rewardInfo2, @NonNull ScrollView scrollView,
      @NonNull TextView signInButton, @NonNull TextView signInStreakDays, @NonNull TabLayout taskTab,
      @NonNull LinearLayout topBar, @NonNull TextView totalPoints, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.headerTitle = headerTitle;
    this.pointsRecycler = pointsRecycler;
    this.redeemOneDayButton = redeemOneDayButton;
    this.redeemSevenDayButton = redeemSevenDayButton;
    this.rewardInfo = rewardInfo;
    this.rewardInfo2 = rewardInfo2;
    this.scrollView = scrollView;
    this.signInButton = signInButton;
    this.signInStreakDays = signInStreakDays;
    this.taskTab = taskTab;
    this.topBar = topBar;
    this.totalPoints = totalPoints;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointsPromotionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointsPromotionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the returned view is this layout's root; a non-null
    // parent only shapes the root's layout parameters here.
    View root = inflater.inflate(R.layout.activity_points_promotions, parent, false);
    // A true attachToParent with a null parent fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointsPromotionsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by name.
    int id;
    // The lookup order decides which view is reported. If back and viewPager are both missing, the
    // check on back breaks out first, so only back is named.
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

      // The layout ID pointsViewRecycler is stored in the field pointsRecycler.
      id = R.id.pointsViewRecycler;
      RecyclerView pointsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (pointsRecycler == null) {
        break missingId;
      }

      id = R.id.redeemOneDayButton;
      TextView redeemOneDayButton = ViewBindings.findChildViewById(rootView, id);
      if (redeemOneDayButton == null) {
        break missingId;
      }

      id = R.id.redeemSevenDayButton;
      TextView redeemSevenDayButton = ViewBindings.findChildViewById(rootView, id);
      if (redeemSevenDayButton == null) {
        break missingId;
      }

      id = R.id.rewardInfo;
      TextView rewardInfo = ViewBindings.findChildViewById(rootView, id);
      if (rewardInfo == null) {
        break missingId;
      }

      id = R.id.rewardInfo2;
      TextView rewardInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (rewardInfo2 == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.signInBtn;
      TextView signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.signInStreakDays;
      TextView signInStreakDays = ViewBindings.findChildViewById(rootView, id);
      if (signInStreakDays == null) {
        break missingId;
      }

      id = R.id.taskTab;
      TabLayout taskTab = ViewBindings.findChildViewById(rootView, id);
      if (taskTab == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.totalPoints;
      TextView totalPoints = ViewBindings.findChildViewById(rootView, id);
      if (totalPoints == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed.
      return new ActivityPointsPromotionsBinding((CoordinatorLayout) rootView, back, headerTitle,
          pointsRecycler, redeemOneDayButton, redeemSevenDayButton, rewardInfo, rewardInfo2,
          scrollView, signInButton, signInStreakDays, taskTab, topBar, totalPoints, viewPager);
    }
    // Converts the failing ID to its package:type/entry resource name. A missing taskTab, for
    // example, yields a message ending in id/taskTab rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps callers from ever holding a half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
