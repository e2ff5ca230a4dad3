/*
 * Holds typed references to the views of the set-password layout, so callers avoid repeated id
 * lookups. A caller either inflates the layout through inflate, which ends in bind, or hands an
 * already inflated tree to bind. bind looks up each child by id in a fixed order. It builds the
 * binding only when every lookup succeeds and otherwise throws with the resource name of the first
 * id it could not find.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.sgxy.R;
import com.sy.westudy.widgets.CustomBaseHeader;

public final class ActivitySetPasswordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomBaseHeader header;

  /**
   * Same object as rootView: bind fills this field by casting the root itself rather than by
   * finding a child view.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final EditText setPassword;

  @NonNull
  public final EditText setPasswordAffirm;

  @NonNull
  public final ImageView setPasswordAffirmOpen;

  @NonNull
  public final Button setPasswordBnt;

  @NonNull
  public final ImageView setPasswordOpen;

  public ActivitySetPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull CustomBaseHeader header, @NonNull LinearLayout layout, @NonNull EditText setPassword,
      @NonNull EditText setPasswordAffirm, @NonNull ImageView setPasswordAffirmOpen,
      @NonNull Button setPasswordBnt, @NonNull ImageView setPasswordOpen) {
    this.rootView = rootView;
    this.header = header;
    this.layout = layout;
    this.setPassword = setPassword;
    this.setPasswordAffirm = setPasswordAffirm;
    this.setPasswordAffirmOpen = setPasswordAffirmOpen;
    this.setPasswordBnt = setPasswordBnt;
    this.setPasswordOpen = setPasswordOpen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so the root gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets the parent supply layout params while the add stays explicit below;
    // calling with attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_set_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetPasswordBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.header;
      CustomBaseHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The cast runs after only the header check, so a root that is not a LinearLayout throws
      // ClassCastException before the remaining views are looked up.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.set_password;
      EditText setPassword = ViewBindings.findChildViewById(rootView, id);
      if (setPassword == null) {
        break missingId;
      }

      id = R.id.set_password_affirm;
      EditText setPasswordAffirm = ViewBindings.findChildViewById(rootView, id);
      if (setPasswordAffirm == null) {
        break missingId;
      }

      id = R.id.set_password_affirm_open;
      ImageView setPasswordAffirmOpen = ViewBindings.findChildViewById(rootView, id);
      if (setPasswordAffirmOpen == null) {
        break missingId;
      }

      id = R.id.set_password_bnt;
      Button setPasswordBnt = ViewBindings.findChildViewById(rootView, id);
      if (setPasswordBnt == null) {
        break missingId;
      }

      id = R.id.set_password_open;
      ImageView setPasswordOpen = ViewBindings.findChildViewById(rootView, id);
      if (setPasswordOpen == null) {
        break missingId;
      }

      return new ActivitySetPasswordBinding((LinearLayout) rootView, header, layout, setPassword,
          setPasswordAffirm, setPasswordAffirmOpen, setPasswordBnt, setPasswordOpen);
    }
    // id still holds the last lookup tried, so if set_password_affirm was absent the message names
    // that id and not a later one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
