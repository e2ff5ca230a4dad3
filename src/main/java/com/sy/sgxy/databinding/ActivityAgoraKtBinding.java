/*
 * Binds an inflated layout whose root is a LinearLayout to typed fields, one per child view looked
 * up by resource id. Callers either use inflate, which inflates the layout and passes the root to
 * bind, or call bind directly on a root they already have. bind checks fifteen required views in a
 * fixed order and stops at the first absent one with an exception, while fourteen optional views
 * are stored as found, possibly null. The resulting instance never changes: every field is final
 * and set once by the constructor.
 */
package com.sy.sgxy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public final class ActivityAgoraKtBinding implements ViewBinding {
  /**
   * Root of the hierarchy returned by getRoot; bind fills it by casting the view it was given.
   */
  @NonNull
  public final LinearLayout rootView;

  @Nullable
  public final LinearLayout drawerContent;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Switch toggleSwitch;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView rightImage;

  @Nullable
  public final FrameLayout leftFrame;

  @NonNull
  public final LinearLayout centerLayout;

  @NonNull
  public final ImageView centerImage;

  @Nullable
  public final FrameLayout rightFrame;

  @NonNull
  public final ImageView backImage;

  @Nullable
  public final TextView subtitleText;

  @Nullable
  public final DrawerLayout drawerLayout;

  @Nullable
  public final ImageButton menuButton;

  @Nullable
  public final ImageView moreImage;

  @NonNull
  public final ImageView avatarImage;

  @Nullable
  public final ImageView badgeImage;

  /**
   * Typed as the library's SwipeRecyclerView, so the view found under its id must be that class or
   * a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwipeRecyclerView swipeList;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final RecyclerView memberList;

  @NonNull
  public final TextView countText;

  @Nullable
  public final LinearLayout bottomLayout;

  @Nullable
  public final ImageView bottomImage;

  @NonNull
  public final ImageView sendImage;

  @Nullable
  public final EditText inputEdit;

  @Nullable
  public final LinearLayout toolbarLayout;

  @Nullable
  public final TextView footerText;

  /**
   * Typed only as View, so any view class under this id satisfies the lookup.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final LinearLayout contentLayout;

  @Nullable
  public final FrameLayout overlayFrame;

  /**
   * Stores each reference as given without checking it; the non-null guarantees hold only for
   * instances created by bind.
   */
  public ActivityAgoraKtBinding(@NonNull LinearLayout rootView,
      @Nullable LinearLayout drawerContent, @NonNull TextView titleText,
      @NonNull Switch toggleSwitch, @NonNull ImageView leftImage, @NonNull ImageView rightImage,
      @Nullable FrameLayout leftFrame, @NonNull LinearLayout centerLayout,
      @NonNull ImageView centerImage, @Nullable FrameLayout rightFrame, @NonNull ImageView backImage,
      @Nullable TextView subtitleText, @Nullable DrawerLayout drawerLayout,
      @Nullable ImageButton menuButton, @Nullable ImageView moreImage,
      @NonNull ImageView avatarImage, @Nullable ImageView badgeImage,
      @NonNull SwipeRecyclerView swipeList, @NonNull RecyclerView messageList,
      @NonNull RecyclerView memberList, @NonNull TextView countText,
      @Nullable LinearLayout bottomLayout, @Nullable ImageView bottomImage,
      @NonNull ImageView sendImage, @Nullable EditText inputEdit,
      @Nullable LinearLayout toolbarLayout, @Nullable TextView footerText,
      @NonNull View dividerView, @NonNull LinearLayout contentLayout,
      @Nullable FrameLayout overlayFrame) {
    this.rootView = rootView;
    this.drawerContent = drawerContent;
    this.titleText = titleText;
    this.toggleSwitch = toggleSwitch;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.leftFrame = leftFrame;
    this.centerLayout = centerLayout;
    this.centerImage = centerImage;
    this.rightFrame = rightFrame;
    this.backImage = backImage;
    this.subtitleText = subtitleText;
    this.drawerLayout = drawerLayout;
    this.menuButton = menuButton;
    this.moreImage = moreImage;
    this.avatarImage = avatarImage;
    this.badgeImage = badgeImage;
    this.swipeList = swipeList;
    this.messageList = messageList;
    this.memberList = memberList;
    this.countText = countText;
    this.bottomLayout = bottomLayout;
    this.bottomImage = bottomImage;
    this.sendImage = sendImage;
    this.inputEdit = inputEdit;
    this.toolbarLayout = toolbarLayout;
    this.footerText = footerText;
    this.dividerView = dividerView;
    this.contentLayout = contentLayout;
    this.overlayFrame = overlayFrame;
  }

  /**
   * Returns the same root bind was given, typed as LinearLayout rather than the interface's View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root comes back detached and the caller must attach it, for
   * example through setContentView.
   */
  @NonNull
  public static ActivityAgoraKtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgoraKtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater uses parent only to build layout params; attaching
    // happens below and only when asked.
    View root = inflater.inflate(2131558432, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind walks the new hierarchy and either returns a filled binding or throws for the first
    // absent required view.
    return bind(root);
  }

  @NonNull
  public static ActivityAgoraKtBinding bind(@NonNull View rootView) {
    // Optional views may be null; a missing required view leaves the block and throws below.
    int id;
    // Labeled block: each required check breaks out of it and skips the constructor, and only the
    // final return leaves it normally, so any code after the block runs only when a required view
    // was missing.
    missingId: {
      // Optional lookups leave id unchanged because they never break; a null result is simply
      // passed on to the constructor.
      LinearLayout drawerContent = ViewBindings.findChildViewById(rootView, 2131361813);
      // id is set before each required lookup so that at a break it still holds the failing view's
      // id; for example, if titleText is found but toggleSwitch is not, the message names the
      // toggleSwitch id, not the titleText one.
      id = 2131361935;
      TextView titleText = ViewBindings.findChildViewById(rootView, 2131361935);
      if (titleText == null) {
        break missingId;
      }

      id = 2131361939;
      Switch toggleSwitch = ViewBindings.findChildViewById(rootView, 2131361939);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = 2131361951;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, 2131361951);
      if (leftImage == null) {
        break missingId;
      }

      id = 2131361969;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, 2131361969);
      if (rightImage == null) {
        break missingId;
      }

      FrameLayout leftFrame = ViewBindings.findChildViewById(rootView, 2131361970);

      id = 2131361964;
      LinearLayout centerLayout = ViewBindings.findChildViewById(rootView, 2131361964);
      if (centerLayout == null) {
        break missingId;
      }

      id = 2131361973;
      ImageView centerImage = ViewBindings.findChildViewById(rootView, 2131361973);
      if (centerImage == null) {
        break missingId;
      }

      FrameLayout rightFrame = ViewBindings.findChildViewById(rootView, 2131361974);

      id = 2131361975;
      ImageView backImage = ViewBindings.findChildViewById(rootView, 2131361975);
      if (backImage == null) {
        break missingId;
      }

      TextView subtitleText = ViewBindings.findChildViewById(rootView, 2131361976);
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, 2131362264);
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, 2131362359);
      ImageView moreImage = ViewBindings.findChildViewById(rootView, 2131362360);

      id = 2131362705;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, 2131362705);
      if (avatarImage == null) {
        break missingId;
      }

      ImageView badgeImage = ViewBindings.findChildViewById(rootView, 2131362908);

      id = 2131363036;
      SwipeRecyclerView swipeList = ViewBindings.findChildViewById(rootView, 2131363036);
      if (swipeList == null) {
        break missingId;
      }

      id = 2131363037;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, 2131363037);
      if (messageList == null) {
        break missingId;
      }

      id = 2131363038;
      RecyclerView memberList = ViewBindings.findChildViewById(rootView, 2131363038);
      if (memberList == null) {
        break missingId;
      }

      id = 2131363086;
      TextView countText = ViewBindings.findChildViewById(rootView, 2131363086);
      if (countText == null) {
        break missingId;
      }

      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, 2131363088);
      ImageView bottomImage = ViewBindings.findChildViewById(rootView, 2131363089);

      id = 2131363099;
      ImageView sendImage = ViewBindings.findChildViewById(rootView, 2131363099);
      if (sendImage == null) {
        break missingId;
      }

      EditText inputEdit = ViewBindings.findChildViewById(rootView, 2131363145);
      LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, 2131363155);
      TextView footerText = ViewBindings.findChildViewById(rootView, 2131363156);

      id = 2131363157;
      View dividerView = ViewBindings.findChildViewById(rootView, 2131363157);
      if (dividerView == null) {
        break missingId;
      }

      id = 2131363523;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, 2131363523);
      if (contentLayout == null) {
        break missingId;
      }

      FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, 2131363534);

      // Casts the root itself, so a root that is not a LinearLayout throws ClassCastException here
      // even after every child was found.
      return new ActivityAgoraKtBinding((LinearLayout) rootView, drawerContent, titleText,
          toggleSwitch, leftImage, rightImage, leftFrame, centerLayout, centerImage, rightFrame,
          backImage, subtitleText, drawerLayout, menuButton, moreImage, avatarImage, badgeImage,
          swipeList, messageList, memberList, countText, bottomLayout, bottomImage, sendImage,
          inputEdit, toolbarLayout, footerText, dividerView, contentLayout, overlayFrame);
    }
    // Turns the numeric id into its resource name for a readable message; lookups stop at the
    // first absent required view, so only one name is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
