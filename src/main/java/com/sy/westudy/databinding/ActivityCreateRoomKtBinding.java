/*
 * Holds typed references to the 21 child views of the activity_create_room_kt layout, under a
 * FrameLayout root. Both inflate overloads inflate that layout and pass its root to bind. Callers
 * that already have the tree can call bind directly. bind resolves every view by id in a fixed
 * order. It either returns a fully populated binding or throws a NullPointerException naming the
 * first id it could not find. The fields are final and set only by the constructor, so a binding
 * describes exactly one inflated tree.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.sgxy.R;
import com.sy.westudy.learntime.tablayout.CommonTabLayoutImage;

public final class ActivityCreateRoomKtBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final FrameLayout avatarFrameLayout;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView btnCreate;

  @NonNull
  public final FrameLayout cameraSurfaceFrame;

  @NonNull
  public final Button createRoomButton;

  @NonNull
  public final ImageView editMicNum;

  @NonNull
  public final EditText editRoomName;

  @NonNull
  public final ImageView editRoomNameBtn;

  @NonNull
  public final EditText editRoomPassword;

  @NonNull
  public final View inputPasswordLine;

  @NonNull
  public final LinearLayout inputPasswordLayout;

  @NonNull
  public final LinearLayout micNumLayout;

  @NonNull
  public final TextView micNumText;

  @NonNull
  public final EditText roomDescription;

  @NonNull
  public final Switch autoMicSwitch;

  @NonNull
  public final CommonTabLayoutImage tabLayout;

  @NonNull
  public final LinearLayout testView;

  @NonNull
  public final LinearLayout toolsLayout;

  @NonNull
  public final TextView tpiText;

  @NonNull
  public final LinearLayout tpiView;

  /**
   * Assigns the 21 views as given, with no null checks; bind is what confirms each reference was
   * found before calling this.
   */
  public ActivityCreateRoomKtBinding(@NonNull FrameLayout rootView, @NonNull ImageView avatar,
      @NonNull FrameLayout avatarFrameLayout, @NonNull ImageView back, @NonNull TextView btnCreate,
      @NonNull FrameLayout cameraSurfaceFrame, @NonNull Button createRoomButton,
      @NonNull ImageView editMicNum, @NonNull EditText editRoomName,
      @NonNull ImageView editRoomNameBtn, @NonNull EditText editRoomPassword,
      @NonNull View inputPasswordLine, @NonNull LinearLayout inputPasswordLayout,
      @NonNull LinearLayout micNumLayout, @NonNull TextView micNumText,
      @NonNull EditText roomDescription, @NonNull Switch autoMicSwitch,
      @NonNull CommonTabLayoutImage tabLayout, @NonNull LinearLayout testView,
      @NonNull LinearLayout toolsLayout, @NonNull TextView tpiText,
      @NonNull LinearLayout tpiView) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarFrameLayout = avatarFrameLayout;
    this.back = back;
    this.btnCreate = btnCreate;
    this.cameraSurfaceFrame = cameraSurfaceFrame;
    this.createRoomButton = createRoomButton;
    this.editMicNum = editMicNum;
    this.editRoomName = editRoomName;
    this.editRoomNameBtn = editRoomNameBtn;
    this.editRoomPassword = editRoomPassword;
    this.inputPasswordLine = inputPasswordLine;
    this.inputPasswordLayout = inputPasswordLayout;
    this.micNumLayout = micNumLayout;
    this.micNumText = micNumText;
    this.roomDescription = roomDescription;
    this.autoMicSwitch = autoMicSwitch;
    this.tabLayout = tabLayout;
    this.testView = testView;
    this.toolsLayout = toolsLayout;
    this.tpiText = tpiText;
    this.tpiView = tpiView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attaching, so the root gets no layout params from a
   * container.
   */
  @NonNull
  public static ActivityCreateRoomKtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateRoomKtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes LayoutInflater return this layout's root instead
    // of parent. That is what bind must search and cast to FrameLayout. Passing parent still lets
    // the root's layout params be generated for that container.
    View root = inflater.inflate(R.layout.activity_create_room_kt, parent, false);
    // Attaching requires a non-null parent, since addView is invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateRoomKtBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each step stores the id before looking it up, so when a lookup returns null and breaks out
    // of the block, id still names that view. For example, if avatar through back are found but
    // btnCreate is missing, the thrown message names R.id.btnCreate. Later views are then never
    // searched. Reordering these steps changes which missing view is reported first.
    missingId: {
      id = R.id.avatar;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, and returns null when no view has the id.
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatarFrameLayout;
      FrameLayout avatarFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarFrameLayout == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btnCreate;
      TextView btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.cameraSurfaceFrame;
      FrameLayout cameraSurfaceFrame = ViewBindings.findChildViewById(rootView, id);
      if (cameraSurfaceFrame == null) {
        break missingId;
      }

      // The field createRoomButton is bound to the layout id create_room, so renaming the id in
      // XML means updating this constant.
      id = R.id.create_room;
      Button createRoomButton = ViewBindings.findChildViewById(rootView, id);
      if (createRoomButton == null) {
        break missingId;
      }

      id = R.id.editMicNum;
      ImageView editMicNum = ViewBindings.findChildViewById(rootView, id);
      if (editMicNum == null) {
        break missingId;
      }

      id = R.id.edit_room_name;
      EditText editRoomName = ViewBindings.findChildViewById(rootView, id);
      if (editRoomName == null) {
        break missingId;
      }

      id = R.id.editRoomNameBtn;
      ImageView editRoomNameBtn = ViewBindings.findChildViewById(rootView, id);
      if (editRoomNameBtn == null) {
        break missingId;
      }

      id = R.id.edit_room_password;
      EditText editRoomPassword = ViewBindings.findChildViewById(rootView, id);
      if (editRoomPassword == null) {
        break missingId;
      }

      id = R.id.inputPasswordLine;
      // Typed as a plain View, so any view class carrying this id satisfies the lookup.
      View inputPasswordLine = ViewBindings.findChildViewById(rootView, id);
      if (inputPasswordLine == null) {
        break missingId;
      }

      // The layout id inputPasswordLinearLayout maps to the shorter field inputPasswordLayout.
      id = R.id.inputPasswordLinearLayout;
      LinearLayout inputPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputPasswordLayout == null) {
        break missingId;
      }

      id = R.id.micNumLayout;
      LinearLayout micNumLayout = ViewBindings.findChildViewById(rootView, id);
      if (micNumLayout == null) {
        break missingId;
      }

      id = R.id.micNumText;
      TextView micNumText = ViewBindings.findChildViewById(rootView, id);
      if (micNumText == null) {
        break missingId;
      }

      // The layout id room_des fills the field roomDescription.
      id = R.id.room_des;
      EditText roomDescription = ViewBindings.findChildViewById(rootView, id);
      if (roomDescription == null) {
        break missingId;
      }

      // The layout id switchAutoMic fills the field autoMicSwitch; the view must be a Switch or a
      // subclass, or the assignment fails with ClassCastException.
      id = R.id.switchAutoMic;
      Switch autoMicSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoMicSwitch == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      // The inflated view with this id must be a CommonTabLayoutImage or a subclass of it; a plain
      // tab layout would fail the implicit cast here.
      CommonTabLayoutImage tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.testView;
      LinearLayout testView = ViewBindings.findChildViewById(rootView, id);
      if (testView == null) {
        break missingId;
      }

      // The layout id toolsLL maps to the field toolsLayout.
      id = R.id.toolsLL;
      LinearLayout toolsLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolsLayout == null) {
        break missingId;
      }

      id = R.id.tpiText;
      TextView tpiText = ViewBindings.findChildViewById(rootView, id);
      if (tpiText == null) {
        break missingId;
      }

      id = R.id.tpiView;
      LinearLayout tpiView = ViewBindings.findChildViewById(rootView, id);
      if (tpiView == null) {
        break missingId;
      }

      // Reached only after all 21 lookups succeed; the cast requires the layout's root element to
      // be a FrameLayout.
      return new ActivityCreateRoomKtBinding((FrameLayout) rootView, avatar, avatarFrameLayout,
          back, btnCreate, cameraSurfaceFrame, createRoomButton, editMicNum, editRoomName,
          editRoomNameBtn, editRoomPassword, inputPasswordLine, inputPasswordLayout, micNumLayout,
          micNumText, roomDescription, autoMicSwitch, tabLayout, testView, toolsLayout, tpiText,
          tpiView);
    }
    // Converts the numeric id left by the failed step into its package:type/entry resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
