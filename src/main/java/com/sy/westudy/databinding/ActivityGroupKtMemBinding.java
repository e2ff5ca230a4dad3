/*
 * Binds the activity_group_kt_mem layout, which has a CoordinatorLayout root, to sixteen typed
 * child fields covering an app bar with a collapsing toolbar, tab and pager widgets, a chat input
 * row and several buttons. Both inflate overloads end in bind, which resolves each child by id in
 * declaration order and throws a NullPointerException naming the first id it cannot find. The
 * checks happen one by one, so the error reports only the earliest missing view, even when several
 * are missing. A binding is only produced once every lookup has succeeded, and its fields are
 * final.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sy.sgxy.R;
import com.flyco.tablayout.CommonTabLayout;

public final class ActivityGroupKtMemBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ImageView addButton;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final EditText chatEdit;

  @NonNull
  public final LinearLayout chatLayout;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final RecyclerView imgRecycler;

  @NonNull
  public final TextView noticeTv;

  @NonNull
  public final ImageView setting;

  @NonNull
  public final ImageView share;

  @NonNull
  public final TextView signInBtn;

  @NonNull
  public final LinearLayout startLive;

  /**
   * Tab strip from the com.flyco.tablayout library rather than a Material TabLayout, so its API
   * differs from the platform tab widgets.
   */
  @NonNull
  public final CommonTabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores the root and the sixteen children exactly as given and performs no lookups itself; bind
   * is the path that guarantees they all come from one inflated layout.
   */
  public ActivityGroupKtMemBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView addButton, @NonNull AppBarLayout appBar, @NonNull ImageView back,
      @NonNull EditText chatEdit, @NonNull LinearLayout chatLayout, @NonNull TextView headerText,
      @NonNull RecyclerView imgRecycler, @NonNull TextView noticeTv, @NonNull ImageView setting,
      @NonNull ImageView share, @NonNull TextView signInBtn, @NonNull LinearLayout startLive,
      @NonNull CommonTabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.appBar = appBar;
    this.back = back;
    this.chatEdit = chatEdit;
    this.chatLayout = chatLayout;
    this.headerText = headerText;
    this.imgRecycler = imgRecycler;
    this.noticeTv = noticeTv;
    this.setting = setting;
    this.share = share;
    this.signInBtn = signInBtn;
    this.startLive = startLive;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupKtMemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach; the result has no parent and no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupKtMemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent forced to false so that bind always gets this layout's own
    // root; when attachToParent is true, the view is added by hand and parent must be non-null.
    View root = inflater.inflate(R.layout.activity_group_kt_mem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupKtMemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup sets id before searching, so breaking out of this block leaves id set to the
    // first view that is absent.
    missingId: {
      id = R.id.addButton;
      ImageView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      // Layout ids written with underscores map to camelCase fields, e.g. app_bar to appBar and
      // toolbar_layout to toolbarLayout; renaming an id in XML means renaming it here too.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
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

      id = R.id.chat_layout;
      LinearLayout chatLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatLayout == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.imgRecycler;
      RecyclerView imgRecycler = ViewBindings.findChildViewById(rootView, id);
      if (imgRecycler == null) {
        break missingId;
      }

      id = R.id.noticeTv;
      TextView noticeTv = ViewBindings.findChildViewById(rootView, id);
      if (noticeTv == null) {
        break missingId;
      }

      id = R.id.setting;
      ImageView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.signInBtn;
      TextView signInBtn = ViewBindings.findChildViewById(rootView, id);
      if (signInBtn == null) {
        break missingId;
      }

      id = R.id.start_live;
      LinearLayout startLive = ViewBindings.findChildViewById(rootView, id);
      if (startLive == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      CommonTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout; a different root type fails
      // with ClassCastException even if every child exists.
      return new ActivityGroupKtMemBinding((CoordinatorLayout) rootView, addButton, appBar, back,
          chatEdit, chatLayout, headerText, imgRecycler, noticeTv, setting, share, signInBtn,
          startLive, tabLayout, toolbar, toolbarLayout, viewPager);
    }
    // Converts the failing id into its resource name so the exception reads as a view name rather
    // than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
