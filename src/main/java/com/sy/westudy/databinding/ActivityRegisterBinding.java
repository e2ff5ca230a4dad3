/*
 * Wraps the registration screen's views in a binding whose fields give typed access to a header
 * widget, a submit button, three text fields for phone, password and password confirmation, and
 * two icons beside the password fields. The inflate overloads load the layout and delegate to
 * bind, which performs six id lookups and raises a NullPointerException naming the first missing
 * id. Unlike the other fields, container is not looked up: it is the root itself.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.sgxy.R;
import com.sy.westudy.widgets.CustomBaseHeader;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomBaseHeader header;

  /**
   * Refers to the same RelativeLayout object as rootView, since bind passes the cast root for both
   * parameters.
   */
  @NonNull
  public final RelativeLayout container;

  /**
   * Looked up under the id register_bnt, so the field name and the id spelling differ; search for
   * the id, not the field name, in the layout.
   */
  @NonNull
  public final Button registerButton;

  @NonNull
  public final EditText registerPhone;

  @NonNull
  public final EditText registerPwd;

  @NonNull
  public final EditText registerPwdAffirm;

  @NonNull
  public final ImageView registerPwdAffirmOpen;

  @NonNull
  public final ImageView registerPwdOpen;

  public ActivityRegisterBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomBaseHeader header, @NonNull RelativeLayout container,
      @NonNull Button registerButton, @NonNull EditText registerPhone,
      @NonNull EditText registerPwd, @NonNull EditText registerPwdAffirm,
      @NonNull ImageView registerPwdAffirmOpen, @NonNull ImageView registerPwdOpen) {
    this.rootView = rootView;
    this.header = header;
    this.container = container;
    this.registerButton = registerButton;
    this.registerPhone = registerPhone;
    this.registerPwd = registerPwd;
    this.registerPwdAffirm = registerPwdAffirm;
    this.registerPwdAffirmOpen = registerPwdAffirmOpen;
    this.registerPwdOpen = registerPwdOpen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false to the inflater and handled by the explicit addView, which
    // needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.header;
      CustomBaseHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // No lookup is needed for container; the cast happens after the header check but before the
      // remaining lookups, so a root of the wrong type throws ClassCastException here rather than
      // reporting a missing view.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.register_bnt;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.register_phone;
      EditText registerPhone = ViewBindings.findChildViewById(rootView, id);
      if (registerPhone == null) {
        break missingId;
      }

      id = R.id.register_pwd;
      EditText registerPwd = ViewBindings.findChildViewById(rootView, id);
      if (registerPwd == null) {
        break missingId;
      }

      id = R.id.register_pwd_affirm;
      EditText registerPwdAffirm = ViewBindings.findChildViewById(rootView, id);
      if (registerPwdAffirm == null) {
        break missingId;
      }

      id = R.id.register_pwd_affirm_open;
      ImageView registerPwdAffirmOpen = ViewBindings.findChildViewById(rootView, id);
      if (registerPwdAffirmOpen == null) {
        break missingId;
      }

      id = R.id.register_pwd_open;
      ImageView registerPwdOpen = ViewBindings.findChildViewById(rootView, id);
      if (registerPwdOpen == null) {
        break missingId;
      }

      return new ActivityRegisterBinding((RelativeLayout) rootView, header, container,
          registerButton, registerPhone, registerPwd, registerPwdAffirm, registerPwdAffirmOpen,
          registerPwdOpen);
    }
    // Reached only by a break; id still holds the resource whose lookup returned null, turned into
    // a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
