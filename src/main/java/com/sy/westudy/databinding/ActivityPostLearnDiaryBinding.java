/*
 * Holds typed references to the views of the learning-diary posting layout: a video card with a
 * thumbnail, a back icon, a text editor, an image list, a post action and a topic label. inflate
 * creates the layout without attaching it, optionally adds it to the parent, then hands the root
 * to bind. bind resolves seven ids in declaration order and throws on the first absent view,
 * naming its resource id.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.sgxy.R;

public final class ActivityPostLearnDiaryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Resolved from R.id.VideoCardView, the first id checked in bind, so a layout lacking it fails
   * before any other lookup runs.
   */
  @NonNull
  public final CardView VideoCardView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final EditText contentEdit;

  @NonNull
  public final RecyclerView imgRecycler;

  @NonNull
  public final TextView post;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView topic;

  public ActivityPostLearnDiaryBinding(@NonNull LinearLayout rootView,
      @NonNull CardView VideoCardView, @NonNull ImageView back, @NonNull EditText contentEdit,
      @NonNull RecyclerView imgRecycler, @NonNull TextView post, @NonNull ImageView thumbnail,
      @NonNull TextView topic) {
    this.rootView = rootView;
    this.VideoCardView = VideoCardView;
    this.back = back;
    this.contentEdit = contentEdit;
    this.imgRecycler = imgRecycler;
    this.post = post;
    this.thumbnail = thumbnail;
    this.topic = topic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostLearnDiaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostLearnDiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The three-argument inflate keeps attachToParent false so the parent only contributes layout
    // parameters; the explicit addView below is what attaches, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_post_learn_diary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostLearnDiaryBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // A labeled block replaces nested ifs: any null lookup breaks out with id set to the failing
    // resource, and only full success reaches the return.
    missingId: {
      id = R.id.VideoCardView;
      CardView VideoCardView = ViewBindings.findChildViewById(rootView, id);
      if (VideoCardView == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.content_edit;
      EditText contentEdit = ViewBindings.findChildViewById(rootView, id);
      if (contentEdit == null) {
        break missingId;
      }

      id = R.id.img_recycler;
      RecyclerView imgRecycler = ViewBindings.findChildViewById(rootView, id);
      if (imgRecycler == null) {
        break missingId;
      }

      id = R.id.post;
      TextView post = ViewBindings.findChildViewById(rootView, id);
      if (post == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.topic;
      TextView topic = ViewBindings.findChildViewById(rootView, id);
      if (topic == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if bind is given a view of
      // another type, even when all seven children were found.
      return new ActivityPostLearnDiaryBinding((LinearLayout) rootView, VideoCardView, back,
          contentEdit, imgRecycler, post, thumbnail, topic);
    }
    // getResourceName yields a package:type/entry name; for example a missing thumbnail produces a
    // message ending in id/thumbnail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
