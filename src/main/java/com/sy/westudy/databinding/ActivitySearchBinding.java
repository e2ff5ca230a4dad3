/*
 * Gives the search screen typed access to a back icon, a two-button radio group, a refresh
 * container, a results list, a search bar with its text field, and a tips label. inflate and bind
 * cooperate as in the other bindings: the layout is inflated unattached, optionally added to the
 * parent, and then bind resolves nine ids in declaration order. The first id not found aborts
 * binding with a NullPointerException carrying that id's resource name.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sy.sgxy.R;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * The group and its two buttons are held as separate fields, each found by its own id, so a
   * caller can reach a button without going through the group.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioLeft;

  @NonNull
  public final RadioButton radioRight;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * The search bar container is a LinearLayout distinct from rootView, found by id rather than
   * taken from the root.
   */
  @NonNull
  public final LinearLayout search;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final RecyclerView searchRecycler;

  @NonNull
  public final TextView tips;

  public ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull RadioGroup radioGroup, @NonNull RadioButton radioLeft,
      @NonNull RadioButton radioRight, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull LinearLayout search, @NonNull EditText searchEdit,
      @NonNull RecyclerView searchRecycler, @NonNull TextView tips) {
    this.rootView = rootView;
    this.back = back;
    this.radioGroup = radioGroup;
    this.radioLeft = radioLeft;
    this.radioRight = radioRight;
    this.refreshLayout = refreshLayout;
    this.search = search;
    this.searchEdit = searchEdit;
    this.searchRecycler = searchRecycler;
    this.tips = tips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so a given parent only supplies layout parameters; adding
    // to the parent happens below and requires parent to be non-null when the flag is set.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // ViewBindings.findChildViewById searches the root's children and their subtrees; a null at
    // any step jumps past the return to the error path with id naming that view.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radio_left;
      RadioButton radioLeft = ViewBindings.findChildViewById(rootView, id);
      if (radioLeft == null) {
        break missingId;
      }

      id = R.id.radio_right;
      RadioButton radioRight = ViewBindings.findChildViewById(rootView, id);
      if (radioRight == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.search;
      LinearLayout search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_edit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.search_recycler;
      RecyclerView searchRecycler = ViewBindings.findChildViewById(rootView, id);
      if (searchRecycler == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      // The root cast to LinearLayout throws ClassCastException for a root of another type.
      return new ActivitySearchBinding((LinearLayout) rootView, back, radioGroup, radioLeft,
          radioRight, refreshLayout, search, searchEdit, searchRecycler, tips);
    }
    // For example, if search_edit is absent the message ends with id/search_edit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
