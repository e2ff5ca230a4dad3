/*
 * Binds the activity_phone_number_login_page_sgxy layout. It holds phone and invite-code inputs,
 * each wrapped in a TextInputLayout, plus send-code and login buttons, a privacy checkbox and
 * text, the closeButton and wechatLogin image views, and two LinearLayout containers. Either
 * inflate overload builds the tree and hands its root to bind. bind finds all twelve child views
 * in a fixed order and only then creates the binding, whose fields never change afterwards.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sy.sgxy.R;
import com.sy.westudy.widgets.PrivacyCheckbox;

public final class ActivityPhoneNumberLoginPageSgxyBinding implements ViewBinding {
  /**
   * bind casts the view it is given to ConstraintLayout, so the layout's root element must be of
   * that type, or binding fails with ClassCastException.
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
  public final TextInputEditText inviteCodeEdit;

  @NonNull
  public final TextInputLayout inviteCodeEditLayout;

  /**
   * Looked up under the ID login_btn, which differs from this field's name.
   */
  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final TextInputEditText phoneEdit;

  @NonNull
  public final TextInputLayout phoneEditLayout;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final MaterialButton sendInviteCode;

  @NonNull
  public final ImageView wechatLogin;

  /**
   * Assigns the arguments without checking them. Only bind confirms that every view is non-null
   * before calling this.
   */
  public ActivityPhoneNumberLoginPageSgxyBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLinearLayout, @NonNull LinearLayout cardView,
      @NonNull PrivacyCheckbox checkBox, @NonNull ImageView closeButton,
      @NonNull TextInputEditText inviteCodeEdit, @NonNull TextInputLayout inviteCodeEditLayout,
      @NonNull MaterialButton loginButton, @NonNull TextInputEditText phoneEdit,
      @NonNull TextInputLayout phoneEditLayout, @NonNull TextView privacy,
      @NonNull MaterialButton sendInviteCode, @NonNull ImageView wechatLogin) {
    this.rootView = rootView;
    this.bottomLinearLayout = bottomLinearLayout;
    this.cardView = cardView;
    this.checkBox = checkBox;
    this.closeButton = closeButton;
    this.inviteCodeEdit = inviteCodeEdit;
    this.inviteCodeEditLayout = inviteCodeEditLayout;
    this.loginButton = loginButton;
    this.phoneEdit = phoneEdit;
    this.phoneEditLayout = phoneEditLayout;
    this.privacy = privacy;
    this.sendInviteCode = sendInviteCode;
    this.wechatLogin = wechatLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneNumberLoginPageSgxyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneNumberLoginPageSgxyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated root itself, while a non-null
    // parent still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_phone_number_login_page_sgxy, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneNumberLoginPageSgxyBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by name.
    int id;
    // A missing view breaks out of this block with id left at that view's ID. The lookups after it
    // are skipped, and control reaches the exception below.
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

      id = R.id.login_btn;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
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

      id = R.id.wechat_login;
      ImageView wechatLogin = ViewBindings.findChildViewById(rootView, id);
      if (wechatLogin == null) {
        break missingId;
      }

      // Runs only when none of the twelve lookups came back null.
      return new ActivityPhoneNumberLoginPageSgxyBinding((ConstraintLayout) rootView,
          bottomLinearLayout, cardView, checkBox, closeButton, inviteCodeEdit, inviteCodeEditLayout,
          loginButton, phoneEdit, phoneEditLayout, privacy, sendInviteCode, wechatLogin);
    }
    // Turns the numeric ID into its package:type/entry name. For example, if send_invite_code is
    // absent, the message ends with id/send_invite_code.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers either get a binding with every field set or get no binding at
    // all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
