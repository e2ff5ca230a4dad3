/*
 * Binds a ConstraintLayout-rooted layout of two input fields with their containing layouts, two
 * buttons, a custom checkbox, rows, images and a text view, and exposes each one as a final field.
 * The inflate overloads inflate one layout resource and hand the root to bind. bind looks up all
 * 12 children by id, in field order, and calls the constructor only if every lookup succeeds. If
 * any lookup fails, it throws with the resource name of the first id that was not found.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sy.sgxy.widgets.PrivacyCheckbox;

/**
 * codeInput and phoneInput are held alongside their TextInputLayout wrappers, which are bound as
 * separate fields, so hints or errors set on a wrapper and text read from the edit field refer to
 * distinct objects.
 */
public final class ActivityPhoneNumberLoginPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout backRow;

  @NonNull
  public final LinearLayout codeRow;

  @NonNull
  public final PrivacyCheckbox privacyCheckbox;

  @NonNull
  public final ImageView clearImage;

  @NonNull
  public final TextInputEditText codeInput;

  @NonNull
  public final TextInputLayout codeInputLayout;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final TextInputEditText phoneInput;

  @NonNull
  public final TextInputLayout phoneInputLayout;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final MaterialButton sendCodeButton;

  @NonNull
  public final ImageView closeImage;

  /**
   * Assigns references without checks; only bind guarantees that none are null.
   */
  public ActivityPhoneNumberLoginPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout backRow, @NonNull LinearLayout codeRow,
      @NonNull PrivacyCheckbox privacyCheckbox, @NonNull ImageView clearImage,
      @NonNull TextInputEditText codeInput, @NonNull TextInputLayout codeInputLayout,
      @NonNull MaterialButton loginButton, @NonNull TextInputEditText phoneInput,
      @NonNull TextInputLayout phoneInputLayout, @NonNull TextView hintText,
      @NonNull MaterialButton sendCodeButton, @NonNull ImageView closeImage) {
    this.rootView = rootView;
    this.backRow = backRow;
    this.codeRow = codeRow;
    this.privacyCheckbox = privacyCheckbox;
    this.clearImage = clearImage;
    this.codeInput = codeInput;
    this.codeInputLayout = codeInputLayout;
    this.loginButton = loginButton;
    this.phoneInput = phoneInput;
    this.phoneInputLayout = phoneInputLayout;
    this.hintText = hintText;
    this.sendCodeButton = sendCodeButton;
    this.closeImage = closeImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneNumberLoginPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneNumberLoginPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned root is the layout's own view, which bind
    // then casts to ConstraintLayout.
    View root = inflater.inflate(2131558514, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, the root has already been attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneNumberLoginPageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on the first missing one, id names it.
    int id;
    // Example: if the views with ids 2131361992 and 2131362063 exist but 2131362099 does not, the
    // break leaves id at 2131362099, and that is the name reported.
    missingId: {
      id = 2131361992;
      LinearLayout backRow = ViewBindings.findChildViewById(rootView, id);
      if (backRow == null) {
        break missingId;
      }

      id = 2131362063;
      LinearLayout codeRow = ViewBindings.findChildViewById(rootView, id);
      if (codeRow == null) {
        break missingId;
      }

      id = 2131362099;
      PrivacyCheckbox privacyCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (privacyCheckbox == null) {
        break missingId;
      }

      id = 2131362131;
      ImageView clearImage = ViewBindings.findChildViewById(rootView, id);
      if (clearImage == null) {
        break missingId;
      }

      id = 2131362522;
      // codeInput (2131362522) and codeInputLayout (2131362523) are separate lookups, so a layout
      // that keeps the wrapper but renames the inner field still fails here.
      TextInputEditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = 2131362523;
      TextInputLayout codeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeInputLayout == null) {
        break missingId;
      }

      id = 2131362717;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = 2131362965;
      TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = 2131362966;
      TextInputLayout phoneInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneInputLayout == null) {
        break missingId;
      }

      id = 2131362988;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131363147;
      MaterialButton sendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeButton == null) {
        break missingId;
      }

      id = 2131363567;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens after all children are found, so a wrong root type
      // shows up as ClassCastException.
      return new ActivityPhoneNumberLoginPageBinding((ConstraintLayout) rootView, backRow, codeRow,
          privacyCheckbox, clearImage, codeInput, codeInputLayout, loginButton, phoneInput,
          phoneInputLayout, hintText, sendCodeButton, closeImage);
    }
    // The numeric id is converted to its resource name only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
