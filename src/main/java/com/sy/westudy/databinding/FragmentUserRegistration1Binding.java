/*
 * Wraps the fragment_user_registration1 layout, a FrameLayout root holding a button and a text
 * field with its surrounding TextInputLayout. inflate creates the view tree and passes it to bind,
 * which resolves the three children by ID and builds a holder with final fields; a missing child
 * stops binding with an exception naming that ID.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sy.sgxy.R;

public final class FragmentUserRegistration1Binding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final Button verifyCodeButton;

    @NonNull
    public final TextInputEditText verifyEdit;

    @NonNull
    public final TextInputLayout verifyEditLayout;

    /**
     * The btnMissingCode argument, which bind finds under btn_missing_code, is stored as
     * verifyCodeButton.
     */
    public FragmentUserRegistration1Binding(@NonNull FrameLayout rootView, @NonNull Button btnMissingCode, @NonNull TextInputEditText verifyEdit, @NonNull TextInputLayout verifyEditLayout) {
        this.rootLayout = rootView;
        this.verifyCodeButton = btnMissingCode;
        this.verifyEdit = verifyEdit;
        this.verifyEditLayout = verifyEditLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentUserRegistration1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params suited to that
        // parent; the addView that follows runs only when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_user_registration1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUserRegistration1Binding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order btn_missing_code, verify_edit, verify_edit_Layout; the first
        // one not found breaks out with id still set to it, so later lookups are skipped.
        missingId: {
            id = R.id.btn_missing_code;
            Button btnMissingCode = ViewBindings.findChildViewById(rootView, id);
            if (btnMissingCode == null) {
                break missingId;
            }

            id = R.id.verify_edit;
            TextInputEditText verifyEdit = ViewBindings.findChildViewById(rootView, id);
            if (verifyEdit == null) {
                break missingId;
            }

            id = R.id.verify_edit_Layout;
            TextInputLayout verifyEditLayout = ViewBindings.findChildViewById(rootView, id);
            if (verifyEditLayout == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a FrameLayout; any other root type throws
            // ClassCastException here.
            return new FragmentUserRegistration1Binding((FrameLayout) rootView, btnMissingCode, verifyEdit, verifyEditLayout);
        }
        // getResourceName turns the numeric ID into its package:type/entry name, so the message
        // names the view rather than showing a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
