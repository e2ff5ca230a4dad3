/*
 * Gives typed access to a list screen's views: an image, a title, a recycler view, a refresh
 * container, a content area and an included empty-state layout that gets its own nested binding.
 * inflate builds the tree from a layout resource, and bind resolves each child by ID in a fixed
 * order. bind throws with the resource name of the first absent child, so no field is left null.
 * getRoot returns the ConstraintLayout that bind casts the root to.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityPointsSummaryBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView titleText;

    /**
     * Holds a binding object rather than a raw view, so callers reach the empty-state children
     * through it.
     */
    @NonNull
    public final LayoutListEmptyBinding emptyLayout;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final LinearLayout contentLayout;

    public ActivityPointsSummaryBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull ImageView image,
                                        @NonNull RecyclerView recyclerView,
                                        @NonNull TextView titleText,
                                        @NonNull LayoutListEmptyBinding emptyLayout,
                                        @NonNull SmartRefreshLayout refreshLayout,
                                        @NonNull LinearLayout contentLayout) {
        this.rootView = rootView;
        this.image = image;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.emptyLayout = emptyLayout;
        this.refreshLayout = refreshLayout;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPointsSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPointsSummaryBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the inflater returns the inflated root, not the parent.
        // Attachment, when asked for, happens below and then needs a non-null parent.
        View root = inflater.inflate(2131558517, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPointsSummaryBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup that returns null breaks to the error path; id is updated before every
        // lookup so that it then identifies the missing view.
        missingId:
        {
            id = 2131361951;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = 2131362390;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = 2131362445;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131362597;
            // Fetched as a plain View because the matching field holds a binding.
            // LayoutListEmptyBinding.bind on the next line wraps it before the remaining lookups
            // run.
            View emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }
            LayoutListEmptyBinding binding_emptyLayout = LayoutListEmptyBinding.bind(emptyLayout);

            id = 2131363046;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = 2131363377;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // The cast requires the layout's top element to be a ConstraintLayout; otherwise
            // construction fails with ClassCastException.
            return new ActivityPointsSummaryBinding((ConstraintLayout) rootView, image, recyclerView,
                    titleText, binding_emptyLayout, refreshLayout, contentLayout);
        }
        // Reports the first absent view by name. For example, if the second lookup fails, the
        // message carries the recycler view's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
