/*
 * Binds a help screen's layout: a header, a divider and seven text entries, all resolved under a
 * LinearLayout root. inflate builds the tree from a layout resource and passes its root to bind.
 * bind finds each child by ID in order and builds the object only when every lookup succeeds;
 * otherwise it throws with the missing child's resource name. The header is typed as the
 * CustomBaseHeader widget from the widgets package, so the layout must declare that class under
 * its ID.
 */
package com.sy.sgxy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.sgxy.widgets.CustomBaseHeader;

public final class ActivitySearchHelpBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Typed as a plain View, so any view class under this ID is accepted.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final CustomBaseHeader header;

    @NonNull
    public final TextView item1;

    @NonNull
    public final TextView item2;

    @NonNull
    public final TextView item3;

    @NonNull
    public final TextView item4;

    @NonNull
    public final TextView item5;

    @NonNull
    public final TextView item6;

    @NonNull
    public final TextView item7;

    /**
     * Stores references without checks; bind is the path that guarantees all of them were found.
     */
    public ActivitySearchHelpBinding(@NonNull LinearLayout rootView,
                                     @NonNull View divider,
                                     @NonNull CustomBaseHeader header,
                                     @NonNull TextView item1,
                                     @NonNull TextView item2,
                                     @NonNull TextView item3,
                                     @NonNull TextView item4,
                                     @NonNull TextView item5,
                                     @NonNull TextView item6,
                                     @NonNull TextView item7) {
        this.rootView = rootView;
        this.divider = divider;
        this.header = header;
        this.item1 = item1;
        this.item2 = item2;
        this.item3 = item3;
        this.item4 = item4;
        this.item5 = item5;
        this.item6 = item6;
        this.item7 = item7;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySearchHelpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the new root rather than the parent. Attachment
        // is done below when requested, and that needs a non-null parent.
        View root = inflater.inflate(2131558525, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchHelpBinding bind(@NonNull View rootView) {
        // Assigned before each lookup so that a break leaves it naming the view that failed.
        int id;
        missingId:
        {
            id = 2131362328;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = 2131362443;
            // The cast to CustomBaseHeader fails with ClassCastException if the view under this ID
            // is of another class.
            CustomBaseHeader header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = 2131363464;
            TextView item1 = ViewBindings.findChildViewById(rootView, id);
            if (item1 == null) {
                break missingId;
            }

            id = 2131363465;
            TextView item2 = ViewBindings.findChildViewById(rootView, id);
            if (item2 == null) {
                break missingId;
            }

            id = 2131363466;
            TextView item3 = ViewBindings.findChildViewById(rootView, id);
            if (item3 == null) {
                break missingId;
            }

            id = 2131363467;
            TextView item4 = ViewBindings.findChildViewById(rootView, id);
            if (item4 == null) {
                break missingId;
            }

            id = 2131363468;
            TextView item5 = ViewBindings.findChildViewById(rootView, id);
            if (item5 == null) {
                break missingId;
            }

            id = 2131363469;
            TextView item6 = ViewBindings.findChildViewById(rootView, id);
            if (item6 == null) {
                break missingId;
            }

            id = 2131363472;
            TextView item7 = ViewBindings.findChildViewById(rootView, id);
            if (item7 == null) {
                break missingId;
            }

            // Casting to LinearLayout requires that root type; all nine children have been found
            // by this point.
            return new ActivitySearchHelpBinding((LinearLayout) rootView, divider, header, item1, item2,
                    item3, item4, item5, item6, item7);
        }
        // For example, if the fourth text entry is absent, id holds that entry's ID and the
        // exception message carries its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
