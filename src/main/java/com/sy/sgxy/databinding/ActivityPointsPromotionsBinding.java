/*
 * Wraps one inflated screen layout so that callers reach its fourteen child views through typed
 * final fields instead of repeated lookups. To create one, inflate builds the view tree from a
 * layout resource and passes the root to bind. bind finds each required child by ID, casts it to
 * the field's type and hands every view to the constructor. If a child is absent, bind stops at
 * the first gap and throws with that ID's resource name, so a binding object never exists with a
 * null field. The root is kept as a CoordinatorLayout and returned by getRoot, for use as the
 * screen's content view.
 */
package com.sy.sgxy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bun.miitmdid.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityPointsPromotionsBinding implements ViewBinding {
    /**
     * Root of the tree. bind casts the incoming view to CoordinatorLayout, so a layout whose top
     * element is another type fails there with ClassCastException, not with the missing-view
     * error.
     */
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView ruleText;

    @NonNull
    public final TextView pointsText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final TextView tipText;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView countText;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Stores the given references as they are, without checking them; bind is the path that
     * guarantees they were all found under one root.
     */
    public ActivityPointsPromotionsBinding(@NonNull CoordinatorLayout rootView,
                                           @NonNull ImageView image,
                                           @NonNull TextView titleText,
                                           @NonNull RecyclerView recyclerView,
                                           @NonNull TextView subtitleText,
                                           @NonNull TextView ruleText,
                                           @NonNull TextView pointsText,
                                           @NonNull TextView detailText,
                                           @NonNull ScrollView scrollView,
                                           @NonNull TextView emptyText,
                                           @NonNull TextView tipText,
                                           @NonNull TabLayout tabLayout,
                                           @NonNull LinearLayout contentLayout,
                                           @NonNull TextView countText,
                                           @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.image = image;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.subtitleText = subtitleText;
        this.ruleText = ruleText;
        this.pointsText = pointsText;
        this.detailText = detailText;
        this.scrollView = scrollView;
        this.emptyText = emptyText;
        this.tipText = tipText;
        this.tabLayout = tabLayout;
        this.contentLayout = contentLayout;
        this.countText = countText;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPointsPromotionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout parameters from a container and is
        // not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPointsPromotionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot false so that the inflater can build layout
        // parameters from it and still return the inflated root. Passing true would return the
        // parent instead, and bind would then search from the wrong view; attaching is done by
        // hand below when requested.
        View root = inflater.inflate(2131558516, parent, false);
        // When attachToParent is true the parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPointsPromotionsBinding bind(@NonNull View rootView) {
        // Set just before each lookup so that, after a break, it still holds the ID of the view
        // that was not found.
        int id;
        // Every failed lookup breaks out of this block to the error path below, so reaching the
        // return inside means all fourteen children were found.
        missingId:
        {
            id = 2131361951;
            // findChildViewById searches the root's descendants and returns null when no view
            // carries the ID. The assignment target fixes the generic cast, so a view with the
            // right ID but the wrong class fails with ClassCastException instead.
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = 2131362445;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131362976;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = 2131363044;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131363045;
            TextView ruleText = ViewBindings.findChildViewById(rootView, id);
            if (ruleText == null) {
                break missingId;
            }

            id = 2131363069;
            TextView pointsText = ViewBindings.findChildViewById(rootView, id);
            if (pointsText == null) {
                break missingId;
            }

            id = 2131363070;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            // This ID comes from the imported R class rather than a literal. It has to match the
            // ID the layout gives its scroll view, or this lookup returns null and bind throws.
            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = 2131363186;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = 2131363187;
            TextView tipText = ViewBindings.findChildViewById(rootView, id);
            if (tipText == null) {
                break missingId;
            }

            id = 2131363310;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = 2131363377;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = 2131363394;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = 2131363527;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new ActivityPointsPromotionsBinding((CoordinatorLayout) rootView, image,
                    titleText, recyclerView, subtitleText, ruleText, pointsText, detailText, scrollView, emptyText,
                    tipText, tabLayout, contentLayout, countText, viewPager);
        }
        // Turns the failing ID into its full resource name for the message. For example, if the
        // third lookup finds no recycler view, id still holds that view's ID, so the message names
        // the resource rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
