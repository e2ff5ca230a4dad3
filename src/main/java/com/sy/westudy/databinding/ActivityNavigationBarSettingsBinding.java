/*
 * Holds typed references to the views of the activity_navigation_bar_settings layout, rooted in a
 * ConstraintLayout. Both inflate overloads inflate the layout and pass its root to bind. bind
 * resolves twelve child views by id and builds the holder from them. If any of those views is
 * absent, bind throws with the resource name of the first one it could not find. Fields are final
 * and are assigned only in the constructor.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.sgxy.R;

public final class ActivityNavigationBarSettingsBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind obtains it by casting its argument to
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * One of the four Switch fields, along with recommendation, studyCircle and studyGroup.
   */
  @NonNull
  public final Switch focusTimer;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ImageView homeAdd;

  @NonNull
  public final LinearLayout homeTabLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final Switch recommendation;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final Switch studyCircle;

  @NonNull
  public final Switch studyGroup;

  @NonNull
  public final LinearLayout viewTab;

  /**
   * Copies the references without checking them; bind is the path that ensures each one is
   * non-null.
   */
  public ActivityNavigationBarSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView back, @NonNull Switch focusTimer, @NonNull TextView headerTitle,
      @NonNull ImageView homeAdd, @NonNull LinearLayout homeTabLayout,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3,
      @NonNull Switch recommendation, @NonNull RelativeLayout relativeLayout2,
      @NonNull Switch studyCircle, @NonNull Switch studyGroup, @NonNull LinearLayout viewTab) {
    this.rootView = rootView;
    this.back = back;
    this.focusTimer = focusTimer;
    this.headerTitle = headerTitle;
    this.homeAdd = homeAdd;
    this.homeTabLayout = homeTabLayout;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.recommendation = recommendation;
    this.relativeLayout2 = relativeLayout2;
    this.studyCircle = studyCircle;
    this.studyGroup = studyGroup;
    this.viewTab = viewTab;
  }

  /**
   * Returns ConstraintLayout instead of View, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent with no attach; the root gets no parent layout params.
   */
  @NonNull
  public static ActivityNavigationBarSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at parent.addView, so the two arguments must
   * agree.
   */
  @NonNull
  public static ActivityNavigationBarSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that inflate returns the layout root rather than parent; parent still
    // supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_navigation_bar_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any attach has already happened by this point, so a failed bind leaves root inside parent.
    return bind(root);
  }

  /**
   * The root passed in must be a ConstraintLayout, or the cast at the end throws
   * ClassCastException.
   */
  @NonNull
  public static ActivityNavigationBarSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id, so breaking out on a null result leaves id naming the
    // missing view. For example, if back and focusTimer are both found but headerTitle is not, the
    // thrown message names header_title and the later ids are never checked.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.focusTimer;
      Switch focusTimer = ViewBindings.findChildViewById(rootView, id);
      if (focusTimer == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.home_add;
      ImageView homeAdd = ViewBindings.findChildViewById(rootView, id);
      if (homeAdd == null) {
        break missingId;
      }

      id = R.id.home_tab_layout;
      LinearLayout homeTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeTabLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.recommendation;
      Switch recommendation = ViewBindings.findChildViewById(rootView, id);
      if (recommendation == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.studyCircle;
      Switch studyCircle = ViewBindings.findChildViewById(rootView, id);
      if (studyCircle == null) {
        break missingId;
      }

      id = R.id.studyGroup;
      Switch studyGroup = ViewBindings.findChildViewById(rootView, id);
      if (studyGroup == null) {
        break missingId;
      }

      id = R.id.view_tab;
      LinearLayout viewTab = ViewBindings.findChildViewById(rootView, id);
      if (viewTab == null) {
        break missingId;
      }

      // Runs only when none of the twelve lookups returned null.
      return new ActivityNavigationBarSettingsBinding((ConstraintLayout) rootView, back, focusTimer,
          headerTitle, homeAdd, homeTabLayout, linearLayout2, linearLayout3, recommendation,
          relativeLayout2, studyCircle, studyGroup, viewTab);
    }
    // Converts the id to a resource name so the message shows a name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
