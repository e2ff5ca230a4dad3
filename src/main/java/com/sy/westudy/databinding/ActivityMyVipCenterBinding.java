/*
 * Holds typed references to the views of the activity_my_vip_center layout so callers can reach
 * them without repeated lookups. Both inflate overloads end in bind, and a caller can also hand an
 * already inflated root straight to bind. bind looks up each required child by id. It then either
 * builds the holder from all fifteen children plus the FrameLayout root, or throws naming the
 * first id it could not find. Every field is final and set once in the constructor, so the holder
 * keeps the views found at bind time.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.sgxy.R;
import com.sy.westudy.widgets.MyVipPrivacyCheckbox;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityMyVipCenterBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind fills it by casting the view it is given to
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView backgroundPrivilegeIcon;

  @NonNull
  public final TextView buy;

  @NonNull
  public final MyVipPrivacyCheckbox checkBox;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView noVipText;

  @NonNull
  public final TextView paymentAgreement;

  @NonNull
  public final RecyclerView recyclerPrice;

  @NonNull
  public final RecyclerView recyclerUserReviews;

  @NonNull
  public final ImageView vipIcon;

  /**
   * Typed as a LinearLayout container, unlike vipIcon, which is an ImageView.
   */
  @NonNull
  public final LinearLayout vipIconExpired;

  @NonNull
  public final TextView vipText;

  @NonNull
  public final ImageView vipTextIcon;

  /**
   * Stores each reference as given with no checks; only bind guarantees that none is null, so a
   * direct caller must supply every view itself.
   */
  public ActivityMyVipCenterBinding(@NonNull FrameLayout rootView,
      @NonNull CircleImageView avatar, @NonNull ImageView back,
      @NonNull ImageView backgroundPrivilegeIcon, @NonNull TextView buy,
      @NonNull MyVipPrivacyCheckbox checkBox, @NonNull TextView headerTitle,
      @NonNull TextView name, @NonNull TextView noVipText, @NonNull TextView paymentAgreement,
      @NonNull RecyclerView recyclerPrice, @NonNull RecyclerView recyclerUserReviews,
      @NonNull ImageView vipIcon, @NonNull LinearLayout vipIconExpired, @NonNull TextView vipText,
      @NonNull ImageView vipTextIcon) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.back = back;
    this.backgroundPrivilegeIcon = backgroundPrivilegeIcon;
    this.buy = buy;
    this.checkBox = checkBox;
    this.headerTitle = headerTitle;
    this.name = name;
    this.noVipText = noVipText;
    this.paymentAgreement = paymentAgreement;
    this.recyclerPrice = recyclerPrice;
    this.recyclerUserReviews = recyclerUserReviews;
    this.vipIcon = vipIcon;
    this.vipIconExpired = vipIconExpired;
    this.vipText = vipText;
    this.vipTextIcon = vipTextIcon;
  }

  /**
   * Satisfies ViewBinding with the narrower FrameLayout type, so callers get the root without a
   * cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is attached
   * nowhere.
   */
  @NonNull
  public static ActivityMyVipCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityMyVipCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater uses parent only to build layout params; attaching is
    // done by hand below, which keeps root equal to the layout's own root rather than to parent.
    View root = inflater.inflate(R.layout.activity_my_vip_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws only after root has already been added
    // to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds the required ids, but the root itself must be a FrameLayout
   * or the final cast throws ClassCastException.
   */
  @NonNull
  public static ActivityMyVipCenterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a null result breaks out of the block, id still names
    // the missing view. Lookups run in this order and only the first missing one is reported: if
    // avatar is found but back is not, the exception names back even when later views are also
    // absent.
    missingId: {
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

      id = R.id.background_privilege_icon;
      ImageView backgroundPrivilegeIcon = ViewBindings.findChildViewById(rootView, id);
      if (backgroundPrivilegeIcon == null) {
        break missingId;
      }

      id = R.id.buy;
      TextView buy = ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.checkBox;
      MyVipPrivacyCheckbox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.no_vip_text;
      TextView noVipText = ViewBindings.findChildViewById(rootView, id);
      if (noVipText == null) {
        break missingId;
      }

      id = R.id.payment_agreement;
      TextView paymentAgreement = ViewBindings.findChildViewById(rootView, id);
      if (paymentAgreement == null) {
        break missingId;
      }

      id = R.id.recycler_price;
      RecyclerView recyclerPrice = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPrice == null) {
        break missingId;
      }

      id = R.id.recycler_user_reviews;
      RecyclerView recyclerUserReviews = ViewBindings.findChildViewById(rootView, id);
      if (recyclerUserReviews == null) {
        break missingId;
      }

      id = R.id.vipIcon;
      ImageView vipIcon = ViewBindings.findChildViewById(rootView, id);
      if (vipIcon == null) {
        break missingId;
      }

      id = R.id.vipIconExpired;
      LinearLayout vipIconExpired = ViewBindings.findChildViewById(rootView, id);
      if (vipIconExpired == null) {
        break missingId;
      }

      id = R.id.vip_text;
      TextView vipText = ViewBindings.findChildViewById(rootView, id);
      if (vipText == null) {
        break missingId;
      }

      id = R.id.vip_text_icon;
      ImageView vipTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (vipTextIcon == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded.
      return new ActivityMyVipCenterBinding((FrameLayout) rootView, avatar, back,
          backgroundPrivilegeIcon, buy, checkBox, headerTitle, name, noVipText, paymentAgreement,
          recyclerPrice, recyclerUserReviews, vipIcon, vipIconExpired, vipText, vipTextIcon);
    }
    // Turns the numeric id into its resource name, in package:type/entry form, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means every binding that is returned has all of
    // its fields non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
