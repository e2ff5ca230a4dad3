/*
 * Wraps the fragment_points_tasks_list layout: inflate builds the view tree from the layout
 * resource and hands it to bind, which looks up the task_recycler and tips children and stores
 * them with the root in final fields. Callers reach the widgets through those fields and the root
 * through getRoot, so the binding must exist before any field is read.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.sgxy.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public final class FragmentPointsTasksListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final SwipeRecyclerView taskRecycler;

    @NonNull
    public final TextView tips;

    public FragmentPointsTasksListBinding(@NonNull ConstraintLayout rootView, @NonNull SwipeRecyclerView taskRecycler, @NonNull TextView tips) {
        this.rootLayout = rootView;
        this.taskRecycler = taskRecycler;
        this.tips = tips;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentPointsTasksListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater give the root layout params
        // suited to that parent without adding it; the optional addView below does the attaching.
        View root = inflater.inflate(R.layout.fragment_points_tasks_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPointsTasksListBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so a break leaves id holding the first missing
        // view's ID, in the order task_recycler then tips.
        missingId: {
            id = R.id.task_recycler;
            SwipeRecyclerView taskRecycler = ViewBindings.findChildViewById(rootView, id);
            if (taskRecycler == null) {
                break missingId;
            }

            id = R.id.tips;
            TextView tips = ViewBindings.findChildViewById(rootView, id);
            if (tips == null) {
                break missingId;
            }

            return new FragmentPointsTasksListBinding((ConstraintLayout) rootView, taskRecycler, tips);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
