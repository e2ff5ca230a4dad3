/*
 * Wraps the list empty-state layout. bind finds the action text and the image under the given root
 * and stops at the first absent id; otherwise it stores the root and both views in a new binding.
 * The binding only keeps references and does not inflate, show or change any view.
 */
package com.sy.westudy.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.sgxy.R;

/**
 * Holds the views of layout_list_empty, the empty-state block that list screens include. Every
 * field is non-null once bind returns.
 */
public final class LayoutListEmptyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView emptyAction;

    @NonNull
    public final ImageView emptyImage;

    private LayoutListEmptyBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyAction,
            @NonNull ImageView emptyImage) {
        this.rootView = rootView;
        this.emptyAction = emptyAction;
        this.emptyImage = emptyImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutListEmptyBinding bind(@NonNull View rootView) {
        // Holds the last ID looked up, so the exception names the first missing view.
        int id;
        missingId: {
            // The action is looked up first, so when both views are absent the message names
            // empty_action.
            id = R.id.empty_action;
            TextView emptyAction = ViewBindings.findChildViewById(rootView, id);
            if (emptyAction == null) {
                break missingId;
            }

            id = R.id.empty_image;
            ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
            if (emptyImage == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a LinearLayout.
            return new LayoutListEmptyBinding((LinearLayout) rootView, emptyAction, emptyImage);
        }
        // getResourceName itself throws Resources.NotFoundException if the id is unknown to these
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
