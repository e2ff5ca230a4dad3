/*
 * Gives a search screen typed access to fourteen child views plus the root: back and clear icons,
 * a text input, several labels, a filter row, a refresh container, a result list and a bottom bar.
 * inflate creates the tree from a layout resource and hands its root to bind. bind looks up every
 * child by ID in declaration order and constructs the object only when all of them were found. A
 * missing child stops the lookups and raises a NullPointerException naming that child's resource,
 * so no field is null afterwards.
 */
package com.sy.sgxy.databinding;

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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivitySearchBinding implements ViewBinding {
    /**
     * Kept as a LinearLayout because bind casts the root view to that type; a top element of
     * another type throws ClassCastException.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView tipText;

    @NonNull
    public final LinearLayout filterLayout;

    @NonNull
    public final ImageView clearIcon;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final RecyclerView resultList;

    @NonNull
    public final LinearLayout bottomLayout;

    /**
     * Assigns references only; bind is what ensures each one was found under the same root.
     */
    public ActivitySearchBinding(@NonNull LinearLayout rootView,
                                 @NonNull ImageView backIcon,
                                 @NonNull TextView titleText,
                                 @NonNull TextView subtitleText,
                                 @NonNull TextView tipText,
                                 @NonNull LinearLayout filterLayout,
                                 @NonNull ImageView clearIcon,
                                 @NonNull TextView hintText,
                                 @NonNull TextView countText,
                                 @NonNull TextView labelText,
                                 @NonNull SmartRefreshLayout refreshLayout,
                                 @NonNull TextView emptyText,
                                 @NonNull EditText searchInput,
                                 @NonNull RecyclerView resultList,
                                 @NonNull LinearLayout bottomLayout) {
        this.rootView = rootView;
        this.backIcon = backIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.tipText = tipText;
        this.filterLayout = filterLayout;
        this.clearIcon = clearIcon;
        this.hintText = hintText;
        this.countText = countText;
        this.labelText = labelText;
        this.refreshLayout = refreshLayout;
        this.emptyText = emptyText;
        this.searchInput = searchInput;
        this.resultList = resultList;
        this.bottomLayout = bottomLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent, so the root is created without layout
        // parameters from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but attachToRoot false keeps the inflated root as the return
        // value. Passing true would return the parent, and bind would search from the wrong view.
        View root = inflater.inflate(2131558524, parent, false);
        // Requires a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchBinding bind(@NonNull View rootView) {
        // Overwritten before each lookup so that, on a break, it holds the ID of the view that was
        // not found.
        int id;
        missingId:
        {
            id = 2131361951;
            // The variable's declared type sets the generic cast, so a view found under this ID
            // but of another class throws ClassCastException instead of returning null.
            ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            id = 2131362045;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131362447;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131362449;
            TextView tipText = ViewBindings.findChildViewById(rootView, id);
            if (tipText == null) {
                break missingId;
            }

            id = 2131362597;
            LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
            if (filterLayout == null) {
                break missingId;
            }

            id = 2131362598;
            ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
            if (clearIcon == null) {
                break missingId;
            }

            id = 2131362599;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = 2131362600;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = 2131362645;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = 2131363046;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = 2131363124;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = 2131363130;
            // An EditText is required here; a plain TextView under this ID would pass the null
            // check but fail the cast.
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = 2131363135;
            RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
            if (resultList == null) {
                break missingId;
            }

            id = 2131363379;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeeded.
            return new ActivitySearchBinding((LinearLayout) rootView, backIcon, titleText, subtitleText,
                    tipText, filterLayout, clearIcon, hintText, countText, labelText, refreshLayout,
                    emptyText, searchInput, resultList, bottomLayout);
        }
        // For example, if the input field is absent, id still holds its ID from the step above and
        // the message gives its resource name. The views already found by then are dropped.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
