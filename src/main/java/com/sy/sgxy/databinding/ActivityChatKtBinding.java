/*
 * Binds a layout with a LinearLayout root to nine typed child views, all of them required. inflate
 * inflates the layout detached, adds it to a parent if asked, and passes the root to bind. bind
 * looks up each child by id in a fixed order and throws on the first one that is absent. There are
 * no nullable fields, so an instance built by bind always holds nine non-null children.
 */
package com.sy.sgxy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityChatKtBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final CircleImageView avatarView;

  @NonNull
  public final ImageView menuImage;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final RecyclerView memberList;

  @NonNull
  public final TextView footerText;

  /**
   * Assigns references unchecked; the non-null guarantee comes from bind, which only calls this
   * after all nine lookups succeed.
   */
  public ActivityChatKtBinding(@NonNull LinearLayout rootView, @NonNull ImageView backImage,
      @NonNull CircleImageView avatarView, @NonNull ImageView menuImage, @NonNull EditText inputEdit,
      @NonNull RecyclerView messageList, @NonNull TextView titleText,
      @NonNull LinearLayout footerLayout, @NonNull RecyclerView memberList,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.avatarView = avatarView;
    this.menuImage = menuImage;
    this.inputEdit = inputEdit;
    this.messageList = messageList;
    this.titleText = titleText;
    this.footerLayout = footerLayout;
    this.memberList = memberList;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatKtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatKtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument defers attaching, so parent only shapes the layout params until addView
    // runs below.
    View root = inflater.inflate(2131558437, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatKtBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and throws below.
    int id;
    missingId: {
      // Tracks the id of the view being checked so that the message after a break names it; for
      // example, if backImage and avatarView resolve but menuImage does not, id holds the
      // menuImage id.
      id = 2131361898;
      ImageView backImage = ViewBindings.findChildViewById(rootView, 2131361898);
      if (backImage == null) {
        break missingId;
      }

      id = 2131361944;
      CircleImageView avatarView = ViewBindings.findChildViewById(rootView, 2131361944);
      if (avatarView == null) {
        break missingId;
      }

      id = 2131361951;
      ImageView menuImage = ViewBindings.findChildViewById(rootView, 2131361951);
      if (menuImage == null) {
        break missingId;
      }

      id = 2131362094;
      EditText inputEdit = ViewBindings.findChildViewById(rootView, 2131362094);
      if (inputEdit == null) {
        break missingId;
      }

      id = 2131362092;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, 2131362092);
      if (messageList == null) {
        break missingId;
      }

      id = 2131362441;
      TextView titleText = ViewBindings.findChildViewById(rootView, 2131362441);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362442;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, 2131362442);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131362491;
      RecyclerView memberList = ViewBindings.findChildViewById(rootView, 2131362491);
      if (memberList == null) {
        break missingId;
      }

      id = 2131363148;
      TextView footerText = ViewBindings.findChildViewById(rootView, 2131363148);
      if (footerText == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; any other root type throws ClassCastException instead of
      // the missing-view error.
      return new ActivityChatKtBinding((LinearLayout) rootView, backImage, avatarView, menuImage,
          inputEdit, messageList, titleText, footerLayout, memberList, footerText);
    }
    // Reached only through a break, so id is the first required view found absent in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
