/*
 * Wraps the fragment_user_registration4 layout, a LinearLayout containing the exam_recycler
 * RecyclerView. inflate builds the tree and hands it to bind, which resolves the recycler and
 * reuses the root as containerLayout.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.sgxy.R;

public final class FragmentUserRegistration4Binding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final RecyclerView examRecycler;

    @NonNull
    public final LinearLayout containerLayout;

    public FragmentUserRegistration4Binding(@NonNull LinearLayout rootView, @NonNull RecyclerView examRecycler,
            @NonNull LinearLayout containerLayout) {
        this.rootLayout = rootView;
        this.examRecycler = examRecycler;
        this.containerLayout = containerLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentUserRegistration4Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but with attach set to false gives the root params for that
        // parent; attaching happens only through the addView below.
        View root = inflater.inflate(R.layout.fragment_user_registration4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUserRegistration4Binding bind(@NonNull View rootView) {
        int id;
        // exam_recycler is the only ID searched, so the error path below can only ever report that
        // name.
        missingId: {
            id = R.id.exam_recycler;
            RecyclerView examRecycler = ViewBindings.findChildViewById(rootView, id);
            if (examRecycler == null) {
                break missingId;
            }

            // containerLayout is the root cast to LinearLayout, not a separate child, so
            // rootLayout and containerLayout refer to one view.
            LinearLayout containerLayout = (LinearLayout) rootView;

            return new FragmentUserRegistration4Binding((LinearLayout) rootView, examRecycler,
                    containerLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
