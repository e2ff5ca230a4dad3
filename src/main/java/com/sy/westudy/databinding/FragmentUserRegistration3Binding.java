/*
 * Wraps the fragment_user_registration3 layout, a LinearLayout holding four IdentityCardSelector
 * children named collage, free, senior and work. inflate builds the tree and delegates to bind,
 * which resolves each selector by ID and fails with an exception naming the first one absent.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.sgxy.R;
import com.sy.westudy.widgets.IdentityCardSelector;

public final class FragmentUserRegistration3Binding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final IdentityCardSelector collage;

    @NonNull
    public final IdentityCardSelector free;

    @NonNull
    public final IdentityCardSelector senior;

    /**
     * Not looked up by ID: bind fills it with the root itself, so containerLayout and rootLayout
     * are the same object.
     */
    @NonNull
    public final LinearLayout containerLayout;

    @NonNull
    public final IdentityCardSelector work;

    public FragmentUserRegistration3Binding(@NonNull LinearLayout rootView,
            @NonNull IdentityCardSelector collage, @NonNull IdentityCardSelector free,
            @NonNull IdentityCardSelector senior, @NonNull LinearLayout containerLayout,
            @NonNull IdentityCardSelector work) {
        this.rootLayout = rootView;
        this.collage = collage;
        this.free = free;
        this.senior = senior;
        this.containerLayout = containerLayout;
        this.work = work;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentUserRegistration3Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_user_registration3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUserRegistration3Binding bind(@NonNull View rootView) {
        int id;
        // The lookup order is collage, free, senior, work; because id is set just before each
        // search, a break reports the first missing one.
        missingId: {
            id = R.id.collage;
            IdentityCardSelector collage = ViewBindings.findChildViewById(rootView, id);
            if (collage == null) {
                break missingId;
            }

            id = R.id.free;
            IdentityCardSelector free = ViewBindings.findChildViewById(rootView, id);
            if (free == null) {
                break missingId;
            }

            id = R.id.senior;
            IdentityCardSelector senior = ViewBindings.findChildViewById(rootView, id);
            if (senior == null) {
                break missingId;
            }

            // The root is reused rather than searched for, so this step cannot take the break path
            // and leaves id unchanged; if the root is not a LinearLayout, the cast throws
            // ClassCastException before work is checked.
            LinearLayout containerLayout = (LinearLayout) rootView;

            id = R.id.work;
            IdentityCardSelector work = ViewBindings.findChildViewById(rootView, id);
            if (work == null) {
                break missingId;
            }

            // Both the first and fifth arguments are rootView, which is why getRoot and
            // containerLayout return the same view.
            return new FragmentUserRegistration3Binding((LinearLayout) rootView, collage, free, senior,
                    containerLayout, work);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
