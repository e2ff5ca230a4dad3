/*
 * Wraps a layout whose root is a CoordinatorLayout and exposes 32 of its descendant views as
 * typed, final fields. Both inflate overloads build the tree from one layout resource and pass its
 * root to bind. bind resolves every child by id first and only then calls the constructor, so a
 * binding that is returned holds every reference. Code that already has an inflated tree can call
 * bind directly. The fields never change after construction, and getRoot returns the same root
 * that bind received.
 */
package com.sy.sgxy.databinding;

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
import com.sy.sgxy.learntime.tablayout.CommonTabLayout;
import com.sy.sgxy.widgets.SpreadWaveView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Every field points into the single tree under rootView, and the class adds no behaviour beyond
 * holding these references, so if the layout is inflated again a new binding must be made.
 */
public final class ActivityPersonalUserBinding implements ViewBinding {
  /**
   * bind casts the incoming view to CoordinatorLayout only after all child lookups succeed, so a
   * layout with a different root type fails at that cast with ClassCastException and not with a
   * missing-view error.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final TextView birthdayText;

  @NonNull
  public final LinearLayout birthdayRow;

  @NonNull
  public final TextView userIdText;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final LinearLayout emailRow;

  @NonNull
  public final TextView regionText;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final LinearLayout genderLayout;

  @NonNull
  public final ImageView genderIcon;

  @NonNull
  public final TextView ageText;

  @NonNull
  public final LinearLayout phoneRow;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final LinearLayout addressRow;

  @NonNull
  public final ImageView moreImage;

  @NonNull
  public final LinearLayout mainInfoRow;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TextView followLeftCount;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final SpreadWaveView waveView;

  @NonNull
  public final CommonTabLayout tabLayout;

  @NonNull
  public final TextView tabTitleText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LinearLayout bottomRow;

  @NonNull
  public final TextView bottomRightText;

  @NonNull
  public final TextView bottomLeftText;

  @NonNull
  public final ImageView backImage;

  public ActivityPersonalUserBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CircleImageView avatarImage,
      @NonNull ImageView backgroundImage, @NonNull TextView birthdayText,
      @NonNull LinearLayout birthdayRow, @NonNull TextView userIdText,
      @NonNull TextView emailText, @NonNull LinearLayout emailRow,
      @NonNull TextView regionText, @NonNull TextView phoneText,
      @NonNull LinearLayout genderLayout, @NonNull ImageView genderIcon,
      @NonNull TextView ageText, @NonNull LinearLayout phoneRow,
      @NonNull TextView subtitleText, @NonNull TextView addressText,
      @NonNull LinearLayout addressRow, @NonNull ImageView moreImage,
      @NonNull LinearLayout mainInfoRow, @NonNull ImageView previewImage,
      @NonNull ViewPager pager, @NonNull TextView followLeftCount,
      @NonNull ImageView shareImage, @NonNull SpreadWaveView waveView,
      @NonNull CommonTabLayout tabLayout, @NonNull TextView tabTitleText,
      @NonNull Toolbar toolbar, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull LinearLayout bottomRow, @NonNull TextView bottomRightText,
      @NonNull TextView bottomLeftText, @NonNull ImageView backImage) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.avatarImage = avatarImage;
    this.backgroundImage = backgroundImage;
    this.birthdayText = birthdayText;
    this.birthdayRow = birthdayRow;
    this.userIdText = userIdText;
    this.emailText = emailText;
    this.emailRow = emailRow;
    this.regionText = regionText;
    this.phoneText = phoneText;
    this.genderLayout = genderLayout;
    this.genderIcon = genderIcon;
    this.ageText = ageText;
    this.phoneRow = phoneRow;
    this.subtitleText = subtitleText;
    this.addressText = addressText;
    this.addressRow = addressRow;
    this.moreImage = moreImage;
    this.mainInfoRow = mainInfoRow;
    this.previewImage = previewImage;
    this.pager = pager;
    this.followLeftCount = followLeftCount;
    this.shareImage = shareImage;
    this.waveView = waveView;
    this.tabLayout = tabLayout;
    this.tabTitleText = tabTitleText;
    this.toolbar = toolbar;
    this.collapsingToolbar = collapsingToolbar;
    this.bottomRow = bottomRow;
    this.bottomRightText = bottomRightText;
    this.bottomLeftText = bottomLeftText;
    this.backImage = backImage;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same rootView object on every call, which satisfies the ViewBinding contract.
    return rootView;
  }

  @NonNull
  public static ActivityPersonalUserBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root receives no layout params from a parent and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build matching layout params for the root;
    // attachToRoot stays false so the call returns the inflated root itself and not the parent.
    View root = inflater.inflate(2131558513, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before bind runs, so if a required child is missing the exception is
    // thrown with the view already added to parent.
    return bind(root);
  }

  /**
   * Example: if the view with id 2131361923 is found but 2131361944 is not, id still holds
   * 2131361944 at the break, and the exception message carries that id's resource name.
   */
  @NonNull
  public static ActivityPersonalUserBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on the first missing one, id names it.
    int id;
    // A break from this labeled block skips the return and falls through to the throw below, so
    // one exit path serves all 32 checks.
    missingId: {
      id = 2131361923;
      // findChildViewById searches below rootView and returns null when no match exists, and each
      // null check depends on that.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = 2131361944;
      CircleImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131361951;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = 2131362331;
      TextView birthdayText = ViewBindings.findChildViewById(rootView, id);
      if (birthdayText == null) {
        break missingId;
      }

      id = 2131362335;
      LinearLayout birthdayRow = ViewBindings.findChildViewById(rootView, id);
      if (birthdayRow == null) {
        break missingId;
      }

      id = 2131362366;
      TextView userIdText = ViewBindings.findChildViewById(rootView, id);
      if (userIdText == null) {
        break missingId;
      }

      id = 2131362371;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = 2131362372;
      LinearLayout emailRow = ViewBindings.findChildViewById(rootView, id);
      if (emailRow == null) {
        break missingId;
      }

      id = 2131362399;
      TextView regionText = ViewBindings.findChildViewById(rootView, id);
      if (regionText == null) {
        break missingId;
      }

      id = 2131362444;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = 2131362571;
      LinearLayout genderLayout = ViewBindings.findChildViewById(rootView, id);
      if (genderLayout == null) {
        break missingId;
      }

      // Lookups follow field order, not id value: genderLayout (2131362571) is checked before
      // genderIcon (2131362568), and this order decides which missing view gets reported first.
      id = 2131362568;
      ImageView genderIcon = ViewBindings.findChildViewById(rootView, id);
      if (genderIcon == null) {
        break missingId;
      }

      id = 2131362569;
      TextView ageText = ViewBindings.findChildViewById(rootView, id);
      if (ageText == null) {
        break missingId;
      }

      id = 2131362583;
      LinearLayout phoneRow = ViewBindings.findChildViewById(rootView, id);
      if (phoneRow == null) {
        break missingId;
      }

      id = 2131362664;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362707;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = 2131362708;
      LinearLayout addressRow = ViewBindings.findChildViewById(rootView, id);
      if (addressRow == null) {
        break missingId;
      }

      id = 2131362824;
      ImageView moreImage = ViewBindings.findChildViewById(rootView, id);
      if (moreImage == null) {
        break missingId;
      }

      id = 2131362908;
      LinearLayout mainInfoRow = ViewBindings.findChildViewById(rootView, id);
      if (mainInfoRow == null) {
        break missingId;
      }

      id = 2131362960;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = 2131362962;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = 2131363022;
      TextView followLeftCount = ViewBindings.findChildViewById(rootView, id);
      if (followLeftCount == null) {
        break missingId;
      }

      id = 2131363153;
      ImageView shareImage = ViewBindings.findChildViewById(rootView, id);
      if (shareImage == null) {
        break missingId;
      }

      id = 2131363214;
      SpreadWaveView waveView = ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      id = 2131363286;
      CommonTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131363306;
      TextView tabTitleText = ViewBindings.findChildViewById(rootView, id);
      if (tabTitleText == null) {
        break missingId;
      }

      id = 2131363371;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131363372;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = 2131363384;
      LinearLayout bottomRow = ViewBindings.findChildViewById(rootView, id);
      if (bottomRow == null) {
        break missingId;
      }

      // The same applies here: bottomRightText (2131363505) is checked before bottomLeftText
      // (2131363503).
      id = 2131363505;
      TextView bottomRightText = ViewBindings.findChildViewById(rootView, id);
      if (bottomRightText == null) {
        break missingId;
      }

      id = 2131363503;
      TextView bottomLeftText = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeftText == null) {
        break missingId;
      }

      id = 2131363547;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      // This is reached only after every lookup above returns non-null, which is what makes the
      // @NonNull fields hold.
      return new ActivityPersonalUserBinding((CoordinatorLayout) rootView, appBarLayout, avatarImage,
          backgroundImage, birthdayText, birthdayRow, userIdText, emailText, emailRow, regionText,
          phoneText, genderLayout, genderIcon, ageText, phoneRow, subtitleText, addressText,
          addressRow, moreImage, mainInfoRow, previewImage, pager, followLeftCount, shareImage,
          waveView, tabLayout, tabTitleText, toolbar, collapsingToolbar, bottomRow,
          bottomRightText, bottomLeftText, backImage);
    }
    // getResourceName turns the failing numeric id into its readable package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown here rather than a more specific type, so callers that catch
    // failures from bind must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
