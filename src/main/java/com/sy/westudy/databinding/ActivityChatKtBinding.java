/*
 * Holds typed references to the ten child views of the activity_chat_kt layout plus its
 * LinearLayout root. The inflate overloads build the view tree and pass its root to bind. Callers
 * with an already inflated tree can call bind directly. bind finds every required view by id and
 * either builds the binding or throws, naming the first view it could not find. All fields are
 * final, so each instance reflects the one tree it was bound to.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.sgxy.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityChatKtBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView addButton;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final EditText chatEdit;

  @NonNull
  public final RecyclerView chatRecycler;

  @NonNull
  public final ImageView chatSetting;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final LinearLayout headerTitleLayout;

  @NonNull
  public final RecyclerView imgRecycler;

  @NonNull
  public final TextView sendMsg;

  /**
   * Stores the views as given, without checks; bind is the path that confirms each one was found
   * before calling this.
   */
  public ActivityChatKtBinding(@NonNull LinearLayout rootView, @NonNull ImageView addButton,
      @NonNull CircleImageView avatar, @NonNull ImageView back, @NonNull EditText chatEdit,
      @NonNull RecyclerView chatRecycler, @NonNull ImageView chatSetting,
      @NonNull TextView headerTitle, @NonNull LinearLayout headerTitleLayout,
      @NonNull RecyclerView imgRecycler, @NonNull TextView sendMsg) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.avatar = avatar;
    this.back = back;
    this.chatEdit = chatEdit;
    this.chatRecycler = chatRecycler;
    this.chatSetting = chatSetting;
    this.headerTitle = headerTitle;
    this.headerTitleLayout = headerTitleLayout;
    this.imgRecycler = imgRecycler;
    this.sendMsg = sendMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and no container supplies layout params for
   * the root.
   */
  @NonNull
  public static ActivityChatKtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatKtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the layout's own root rather than parent, which
    // bind must search and cast; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.activity_chat_kt, parent, false);
    // Attaching requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatKtBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order, and the first null breaks out of this block with id still set to
    // that view's id. For example, if addButton and avatar are found but back is not, the error
    // names R.id.back. Only when all ten are found does control reach the return.
    missingId: {
      id = R.id.addButton;
      ImageView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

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

      id = R.id.chat_edit;
      EditText chatEdit = ViewBindings.findChildViewById(rootView, id);
      if (chatEdit == null) {
        break missingId;
      }

      id = R.id.chatRecycler;
      RecyclerView chatRecycler = ViewBindings.findChildViewById(rootView, id);
      if (chatRecycler == null) {
        break missingId;
      }

      id = R.id.chat_setting;
      ImageView chatSetting = ViewBindings.findChildViewById(rootView, id);
      if (chatSetting == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.headerTitleLL;
      // The field name differs from the layout id headerTitleLL, so renaming the id in XML means
      // changing this constant, not the field.
      LinearLayout headerTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerTitleLayout == null) {
        break missingId;
      }

      id = R.id.imgRecycler;
      RecyclerView imgRecycler = ViewBindings.findChildViewById(rootView, id);
      if (imgRecycler == null) {
        break missingId;
      }

      id = R.id.send_msg;
      TextView sendMsg = ViewBindings.findChildViewById(rootView, id);
      if (sendMsg == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new ActivityChatKtBinding((LinearLayout) rootView, addButton, avatar, back, chatEdit,
          chatRecycler, chatSetting, headerTitle, headerTitleLayout, imgRecycler, sendMsg);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
