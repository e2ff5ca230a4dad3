/*
 * Holds typed references to the views of the activity_phone_number_login_page layout. It covers a
 * phone field and an invite-code field, each inside a TextInputLayout, plus a send-code button, a
 * login button, a privacy checkbox with its text, the closeButton and wechatLogin image views, and
 * several containers. Either inflate overload creates the view tree and passes its root to bind.
 * bind resolves all eighteen child views by ID and calls the constructor only after every one has
 * been found. Every field is final and set once, so each newly inflated tree needs its own binding
 * object.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sy.sgxy.R;
import com.sy.westudy.widgets.PrivacyCheckbox;

public final class ActivityPhoneNumberLoginPageBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts whatever view it receives to ConstraintLayout, so a
   * layout whose root element is any other type fails there with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLinearLayout;

  @NonNull
  public final LinearLayout cardView;

  @NonNull
  public final PrivacyCheckbox checkBox;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextInputEditText inviteCodeEdit;

  @NonNull
  public final TextInputLayout inviteCodeEditLayout;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Filled from the ID login_btn, not loginButton, so search the layout XML for login_btn when
   * tracing this button.
   */
  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final TextView loginType;

  @NonNull
  public final LinearLayout loginTypeLayout;

  @NonNull
  public final TextInputEditText phoneEdit;

  @NonNull
  public final TextInputLayout phoneEditLayout;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final MaterialButton sendInviteCode;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final ImageView wechatLogin;

  public ActivityPhoneNumberLoginPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLinearLayout, @NonNull LinearLayout cardView,
      @NonNull PrivacyCheckbox checkBox, @NonNull ImageView closeButton,
      @NonNull Guideline guideline, @NonNull ImageView imageView,
      @NonNull TextInputEditText inviteCodeEdit, @NonNull TextInputLayout inviteCodeEditLayout,
      @NonNull LinearLayout linearLayout, @NonNull MaterialButton loginButton,
      @NonNull TextView loginType, @NonNull LinearLayout loginTypeLayout,
      @NonNull TextInputEditText phoneEdit, @NonNull TextInputLayout phoneEditLayout,
      @NonNull TextView privacy, @NonNull MaterialButton sendInviteCode,
      @NonNull TextView textView2, @NonNull ImageView wechatLogin) {
    this.rootView = rootView;
    this.bottomLinearLayout = bottomLinearLayout;
    this.cardView = cardView;
    this.checkBox = checkBox;
    this.closeButton = closeButton;
    this.guideline = guideline;
    this.imageView = imageView;
    this.inviteCodeEdit = inviteCodeEdit;
    this.inviteCodeEditLayout = inviteCodeEditLayout;
    this.linearLayout = linearLayout;
    this.loginButton = loginButton;
    this.loginType = loginType;
    this.loginTypeLayout = loginTypeLayout;
    this.phoneEdit = phoneEdit;
    this.phoneEditLayout = phoneEditLayout;
    this.privacy = privacy;
    this.sendInviteCode = sendInviteCode;
    this.textView2 = textView2;
    this.wechatLogin = wechatLogin;
  }

  /**
   * Returns the root stored at construction, which is the top of the tree that inflate created or
   * that the caller passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root element's layout parameters from the XML have no container to be
   * resolved against, and nothing is attached.
   */
  @NonNull
  public static ActivityPhoneNumberLoginPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneNumberLoginPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot as false even when attaching is requested, so that inflate returns the
    // layout root rather than the parent; the parent is still used to build the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_phone_number_login_page, parent, false);
    // Attaching is done by hand here, so a true attachToParent with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneNumberLoginPageBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by name.
    int id;
    // Labelled block: each failed lookup breaks out with id still holding the ID that was not
    // found. This skips the return and falls through to the error path below.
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

      // The ID login_btn maps to the field loginButton; the other IDs in this method map to fields
      // of the same name, converted to camel case.
      id = R.id.login_btn;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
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

      // Reached only when all eighteen lookups returned non-null views. The cast assumes that the
      // layout's root element is a ConstraintLayout.
      return new ActivityPhoneNumberLoginPageBinding((ConstraintLayout) rootView,
          bottomLinearLayout, cardView, checkBox, closeButton, guideline, imageView,
          inviteCodeEdit, inviteCodeEditLayout, linearLayout, loginButton, loginType, loginTypeLayout,
          phoneEdit, phoneEditLayout, privacy, sendInviteCode, textView2, wechatLogin);
    }
    // getResourceName returns the full name in package:type/entry form. For example, a missing
    // close_button yields a name ending in id/close_button, so the message names the absent view
    // instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a binding with some views unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
