/*
 * Wraps the inflated activity_learn_time_detail_kt layout and holds final references to its root
 * FrameLayout and twenty-three named child views. Callers get an instance either from inflate,
 * which inflates the layout and then hands the root to bind, or from bind directly on a view that
 * is already inflated. bind looks up every child by resource id before it calls the constructor,
 * so a binding made by bind has every field filled. If any child is missing, no instance is made
 * and a NullPointerException names the missing id.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.sgxy.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityLearnTimeDetailKtBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to FrameLayout; getRoot returns this same object on every call.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Each child field below is set once from its R.id lookup in bind and, being final, is never
   * reassigned.
   */
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView bgText;

  @NonNull
  public final ImageView btnSwitchOrientation;

  /**
   * Typed as CircleImageView, so the view under change_bg_icon must be that class or a subclass
   * for the lookup result to fit this type.
   */
  @NonNull
  public final CircleImageView changeBgIcon;

  @NonNull
  public final ImageView changeBtn;

  @NonNull
  public final FrameLayout changeStyle;

  /**
   * Held as a plain View, like viewMask, so any view type under that id is accepted.
   */
  @NonNull
  public final View fakeStatusBar;

  @NonNull
  public final ImageView floatingWindow;

  @NonNull
  public final FrameLayout inMode;

  @NonNull
  public final FrameLayout inWhite;

  @NonNull
  public final ImageView inWhiteDown;

  @NonNull
  public final ImageView inWhiteIsplay;

  @NonNull
  public final LinearLayout inWhiteLayout;

  @NonNull
  public final LinearLayout layoutInMode;

  @NonNull
  public final TextView learnContent;

  @NonNull
  public final TextView learnContentInmode;

  /**
   * Typed as AppCompatTextView rather than TextView, which narrows what the layout may place under
   * learn_time and learn_time_inmode.
   */
  @NonNull
  public final AppCompatTextView learnTime;

  @NonNull
  public final AppCompatTextView learnTimeInmode;

  @NonNull
  public final FrameLayout newLayout;

  @NonNull
  public final ImageView newStyleBg;

  @NonNull
  public final ImageView pie;

  @NonNull
  public final ImageView stopTime;

  @NonNull
  public final View viewMask;

  /**
   * Stores the given views as they are, with no null checks of its own; bind is the path that
   * makes sure each argument was found.
   */
  public ActivityLearnTimeDetailKtBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull TextView bgText, @NonNull ImageView btnSwitchOrientation,
      @NonNull CircleImageView changeBgIcon, @NonNull ImageView changeBtn,
      @NonNull FrameLayout changeStyle, @NonNull View fakeStatusBar,
      @NonNull ImageView floatingWindow, @NonNull FrameLayout inMode, @NonNull FrameLayout inWhite,
      @NonNull ImageView inWhiteDown, @NonNull ImageView inWhiteIsplay,
      @NonNull LinearLayout inWhiteLayout, @NonNull LinearLayout layoutInMode,
      @NonNull TextView learnContent, @NonNull TextView learnContentInmode,
      @NonNull AppCompatTextView learnTime, @NonNull AppCompatTextView learnTimeInmode,
      @NonNull FrameLayout newLayout, @NonNull ImageView newStyleBg, @NonNull ImageView pie,
      @NonNull ImageView stopTime, @NonNull View viewMask) {
    this.rootView = rootView;
    this.back = back;
    this.bgText = bgText;
    this.btnSwitchOrientation = btnSwitchOrientation;
    this.changeBgIcon = changeBgIcon;
    this.changeBtn = changeBtn;
    this.changeStyle = changeStyle;
    this.fakeStatusBar = fakeStatusBar;
    this.floatingWindow = floatingWindow;
    this.inMode = inMode;
    this.inWhite = inWhite;
    this.inWhiteDown = inWhiteDown;
    this.inWhiteIsplay = inWhiteIsplay;
    this.inWhiteLayout = inWhiteLayout;
    this.layoutInMode = layoutInMode;
    this.learnContent = learnContent;
    this.learnContentInmode = learnContentInmode;
    this.learnTime = learnTime;
    this.learnTimeInmode = learnTimeInmode;
    this.newLayout = newLayout;
    this.newStyleBg = newStyleBg;
    this.pie = pie;
    this.stopTime = stopTime;
    this.viewMask = viewMask;
  }

  /**
   * Returns the root passed to the constructor, satisfying the ViewBinding contract.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLearnTimeDetailKtBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout params are not resolved
    // against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLearnTimeDetailKtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself rather than the parent;
    // attaching, when asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.activity_learn_time_detail_kt, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the children in a fixed order beneath rootView, then casts rootView to FrameLayout; a
   * root of any other type makes that cast throw ClassCastException.
   */
  @NonNull
  public static ActivityLearnTimeDetailKtBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by resource name.
    int id;
    // The labeled block lets any failed lookup jump past the return to the error path, with id
    // still holding the id that failed.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bg_text;
      TextView bgText = ViewBindings.findChildViewById(rootView, id);
      if (bgText == null) {
        break missingId;
      }

      id = R.id.btnSwitchOrientation;
      ImageView btnSwitchOrientation = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchOrientation == null) {
        break missingId;
      }

      id = R.id.change_bg_icon;
      CircleImageView changeBgIcon = ViewBindings.findChildViewById(rootView, id);
      if (changeBgIcon == null) {
        break missingId;
      }

      id = R.id.change_btn;
      ImageView changeBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeBtn == null) {
        break missingId;
      }

      id = R.id.change_style;
      FrameLayout changeStyle = ViewBindings.findChildViewById(rootView, id);
      if (changeStyle == null) {
        break missingId;
      }

      id = R.id.fake_status_bar;
      View fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
        break missingId;
      }

      id = R.id.floatingWindow;
      ImageView floatingWindow = ViewBindings.findChildViewById(rootView, id);
      if (floatingWindow == null) {
        break missingId;
      }

      id = R.id.in_mode;
      FrameLayout inMode = ViewBindings.findChildViewById(rootView, id);
      if (inMode == null) {
        break missingId;
      }

      id = R.id.in_white;
      FrameLayout inWhite = ViewBindings.findChildViewById(rootView, id);
      if (inWhite == null) {
        break missingId;
      }

      id = R.id.in_white_down;
      ImageView inWhiteDown = ViewBindings.findChildViewById(rootView, id);
      if (inWhiteDown == null) {
        break missingId;
      }

      id = R.id.in_white_isplay;
      ImageView inWhiteIsplay = ViewBindings.findChildViewById(rootView, id);
      if (inWhiteIsplay == null) {
        break missingId;
      }

      id = R.id.in_white_layout;
      LinearLayout inWhiteLayout = ViewBindings.findChildViewById(rootView, id);
      if (inWhiteLayout == null) {
        break missingId;
      }

      id = R.id.layout_in_mode;
      LinearLayout layoutInMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutInMode == null) {
        break missingId;
      }

      id = R.id.learn_content;
      TextView learnContent = ViewBindings.findChildViewById(rootView, id);
      if (learnContent == null) {
        break missingId;
      }

      id = R.id.learn_content_inmode;
      TextView learnContentInmode = ViewBindings.findChildViewById(rootView, id);
      if (learnContentInmode == null) {
        break missingId;
      }

      id = R.id.learn_time;
      AppCompatTextView learnTime = ViewBindings.findChildViewById(rootView, id);
      if (learnTime == null) {
        break missingId;
      }

      id = R.id.learn_time_inmode;
      AppCompatTextView learnTimeInmode = ViewBindings.findChildViewById(rootView, id);
      if (learnTimeInmode == null) {
        break missingId;
      }

      id = R.id.new_layout;
      FrameLayout newLayout = ViewBindings.findChildViewById(rootView, id);
      if (newLayout == null) {
        break missingId;
      }

      id = R.id.new_style_bg;
      ImageView newStyleBg = ViewBindings.findChildViewById(rootView, id);
      if (newStyleBg == null) {
        break missingId;
      }

      id = R.id.pie;
      ImageView pie = ViewBindings.findChildViewById(rootView, id);
      if (pie == null) {
        break missingId;
      }

      id = R.id.stop_time;
      ImageView stopTime = ViewBindings.findChildViewById(rootView, id);
      if (stopTime == null) {
        break missingId;
      }

      id = R.id.viewMask;
      View viewMask = ViewBindings.findChildViewById(rootView, id);
      if (viewMask == null) {
        break missingId;
      }

      return new ActivityLearnTimeDetailKtBinding((FrameLayout) rootView, back, bgText,
          btnSwitchOrientation, changeBgIcon, changeBtn, changeStyle, fakeStatusBar, floatingWindow,
          inMode, inWhite, inWhiteDown, inWhiteIsplay, inWhiteLayout, layoutInMode, learnContent,
          learnContentInmode, learnTime, learnTimeInmode, newLayout, newStyleBg, pie, stopTime,
          viewMask);
    }
    // For example, if the pie lookup fails, id is R.id.pie and the message is the prefix followed
    // by its full resource name, such as <package>:id/pie; only the first missing id is reported,
    // and lookups after it are not tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
