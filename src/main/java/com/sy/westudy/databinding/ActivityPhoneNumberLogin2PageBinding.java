/*
 * Binds the views of the layout activity_phone_number_login2_page to public final fields, with the
 * root typed as ConstraintLayout. Both inflate methods inflate that layout and pass its root to
 * bind, and bind can also be called on a view inflated elsewhere. bind finds each required
 * descendant by ID in a fixed order and builds the object only when none is missing; otherwise it
 * throws a NullPointerException naming the first missing ID. No field is reassigned after
 * construction, so each binding belongs to one view tree.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sy.sgxy.R;
import com.sy.westudy.widgets.PrivacyCheckbox;

public final class ActivityPhoneNumberLogin2PageBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind casts its input to ConstraintLayout, so the layout's top element
   * must be one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLinearLayout;

  @NonNull
  public final LinearLayout cardView;

  /**
   * checkBox is found with R.id.checkBox while closeButton comes from R.id.close_button; IDs in
   * this layout mix camel case and underscores, so a layout edit must keep each ID exactly as bind
   * spells it.
   */
  @NonNull
  public final PrivacyCheckbox checkBox;

  @NonNull
  public final ImageView closeButton;

  /**
   * guideline is required like every other field: removing that Guideline from the layout makes
   * bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imageView;

  /**
   * inviteCodeEdit, inviteCodeEditFrame and inviteCodeEditLayout are separate lookups of separate
   * IDs, and each must be present on its own for bind to succeed.
   */
  @NonNull
  public final TextInputEditText inviteCodeEdit;

  @NonNull
  public final FrameLayout inviteCodeEditFrame;

  @NonNull
  public final TextInputLayout inviteCodeEditLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final MaterialButton loginBtn;

  @NonNull
  public final TextView loginType;

  @NonNull
  public final LinearLayout loginTypeLayout;

  @NonNull
  public final TextInputEditText passwordEdit;

  @NonNull
  public final TextInputLayout passwordEditLayout;

  @NonNull
  public final FrameLayout passwordEditLayoutFrame;

  @NonNull
  public final TextInputEditText phoneEdit;

  @NonNull
  public final TextInputLayout phoneEditLayout;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final MaterialButton sendInviteCode;

  @NonNull
  public final TextView textContactService;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final ImageView wechatLogin;

  public ActivityPhoneNumberLogin2PageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLinearLayout, @NonNull LinearLayout cardView,
      @NonNull PrivacyCheckbox checkBox, @NonNull ImageView closeButton,
      @NonNull Guideline guideline, @NonNull ImageView imageView,
      @NonNull TextInputEditText inviteCodeEdit, @NonNull FrameLayout inviteCodeEditFrame,
      @NonNull TextInputLayout inviteCodeEditLayout, @NonNull LinearLayout linearLayout,
      @NonNull MaterialButton loginBtn, @NonNull TextView loginType,
      @NonNull LinearLayout loginTypeLayout, @NonNull TextInputEditText passwordEdit,
      @NonNull TextInputLayout passwordEditLayout, @NonNull FrameLayout passwordEditLayoutFrame,
      @NonNull TextInputEditText phoneEdit, @NonNull TextInputLayout phoneEditLayout,
      @NonNull TextView privacy, @NonNull MaterialButton sendInviteCode,
      @NonNull TextView textContactService, @NonNull TextView textView2,
      @NonNull ImageView wechatLogin) {
    this.rootView = rootView;
    this.bottomLinearLayout = bottomLinearLayout;
    this.cardView = cardView;
    this.checkBox = checkBox;
    this.closeButton = closeButton;
    this.guideline = guideline;
    this.imageView = imageView;
    this.inviteCodeEdit = inviteCodeEdit;
    this.inviteCodeEditFrame = inviteCodeEditFrame;
    this.inviteCodeEditLayout = inviteCodeEditLayout;
    this.linearLayout = linearLayout;
    this.loginBtn = loginBtn;
    this.loginType = loginType;
    this.loginTypeLayout = loginTypeLayout;
    this.passwordEdit = passwordEdit;
    this.passwordEditLayout = passwordEditLayout;
    this.passwordEditLayoutFrame = passwordEditLayoutFrame;
    this.phoneEdit = phoneEdit;
    this.phoneEditLayout = phoneEditLayout;
    this.privacy = privacy;
    this.sendInviteCode = sendInviteCode;
    this.textContactService = textContactService;
    this.textView2 = textView2;
    this.wechatLogin = wechatLogin;
  }

  /**
   * Returns the root given at construction, typed as ConstraintLayout for use with setContentView
   * or a container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not applied until it is added to
   * a container.
   */
  @NonNull
  public static ActivityPhoneNumberLogin2PageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneNumberLogin2PageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the returned view is the layout's own root, which bind
    // casts; the parent, when given, still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_phone_number_login2_page, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run top to bottom and stop at the first ID not found below rootView; a view with a
   * matching ID but another class fails with ClassCastException on assignment instead.
   */
  @NonNull
  public static ActivityPhoneNumberLogin2PageBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its ID.
    int id;
    // Each break leaves id holding the ID that just failed. Example: if bottomLinearLayout and
    // cardView are found but checkBox is not, the error names checkBox and no later lookup runs.
    missingId: {
      id = R.id.bottomLinearLayout;
      LinearLayout bottomLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLinearLayout == null) {
        break missingId;
      }

      id = R.id.cardView;
      LinearLayout cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.checkBox;
      PrivacyCheckbox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.invite_code_edit;
      TextInputEditText inviteCodeEdit = ViewBindings.findChildViewById(rootView, id);
      if (inviteCodeEdit == null) {
        break missingId;
      }

      id = R.id.invite_code_edit_frame;
      FrameLayout inviteCodeEditFrame = ViewBindings.findChildViewById(rootView, id);
      if (inviteCodeEditFrame == null) {
        break missingId;
      }

      id = R.id.invite_code_edit_layout;
      TextInputLayout inviteCodeEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (inviteCodeEditLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.login_btn;
      MaterialButton loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.login_type;
      TextView loginType = ViewBindings.findChildViewById(rootView, id);
      if (loginType == null) {
        break missingId;
      }

      id = R.id.login_type_layout;
      LinearLayout loginTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginTypeLayout == null) {
        break missingId;
      }

      id = R.id.password_edit;
      TextInputEditText passwordEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.password_edit_layout;
      TextInputLayout passwordEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditLayout == null) {
        break missingId;
      }

      id = R.id.password_edit_layout_frame;
      FrameLayout passwordEditLayoutFrame = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditLayoutFrame == null) {
        break missingId;
      }

      id = R.id.phone_edit;
      TextInputEditText phoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (phoneEdit == null) {
        break missingId;
      }

      id = R.id.phone_edit_layout;
      TextInputLayout phoneEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneEditLayout == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.send_invite_code;
      MaterialButton sendInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (sendInviteCode == null) {
        break missingId;
      }

      id = R.id.text_contact_service;
      TextView textContactService = ViewBindings.findChildViewById(rootView, id);
      if (textContactService == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.wechat_login;
      ImageView wechatLogin = ViewBindings.findChildViewById(rootView, id);
      if (wechatLogin == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root cast comes last, so a root of another
      // type throws ClassCastException here.
      return new ActivityPhoneNumberLogin2PageBinding((ConstraintLayout) rootView,
          bottomLinearLayout, cardView, checkBox, closeButton, guideline, imageView,
          inviteCodeEdit, inviteCodeEditFrame, inviteCodeEditLayout, linearLayout, loginBtn,
          loginType, loginTypeLayout, passwordEdit, passwordEditLayout, passwordEditLayoutFrame,
          phoneEdit, phoneEditLayout, privacy, sendInviteCode, textContactService, textView2,
          wechatLogin);
    }
    // getResourceName gives the full package:type/entry name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps callers from ever receiving a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
