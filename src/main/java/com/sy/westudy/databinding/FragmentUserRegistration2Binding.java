/*
 * Wraps the fragment_user_registration2 layout, a RelativeLayout holding an avatar image and its
 * edit frame, a title, and three input fields for name, birth date and sex, each paired with a
 * TextInputLayout. inflate builds the tree and defers to bind, which resolves all nine children by
 * ID before constructing the holder, so a binding is never created with a missing child. Fields
 * are final and set only by the constructor.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sy.sgxy.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentUserRegistration2Binding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final CircleImageView avatar;

    @NonNull
    public final FrameLayout editAvatar;

    @NonNull
    public final TextInputEditText editBirthDate;

    @NonNull
    public final TextInputLayout editBirthDateLayout;

    @NonNull
    public final TextInputEditText editName;

    @NonNull
    public final TextInputLayout editNameLayout;

    /**
     * Unlike the other two inputs, sex is an AutoCompleteTextView rather than a TextInputEditText,
     * so it can show suggestions supplied by an adapter.
     */
    @NonNull
    public final AutoCompleteTextView editSex;

    @NonNull
    public final TextInputLayout editSexLayout;

    @NonNull
    public final TextView title;

    /**
     * Arguments arrive in the same order in which bind resolves the IDs, root first, and each is
     * stored unchanged in its matching field.
     */
    public FragmentUserRegistration2Binding(@NonNull RelativeLayout rootView, @NonNull CircleImageView avatar,
            @NonNull FrameLayout editAvatar, @NonNull TextInputEditText editBirthDate,
            @NonNull TextInputLayout editBirthDateLayout, @NonNull TextInputEditText editName,
            @NonNull TextInputLayout editNameLayout, @NonNull AutoCompleteTextView editSex,
            @NonNull TextInputLayout editSexLayout, @NonNull TextView title) {
        this.rootLayout = rootView;
        this.avatar = avatar;
        this.editAvatar = editAvatar;
        this.editBirthDate = editBirthDate;
        this.editBirthDateLayout = editBirthDateLayout;
        this.editName = editName;
        this.editNameLayout = editNameLayout;
        this.editSex = editSex;
        this.editSexLayout = editSexLayout;
        this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentUserRegistration2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated against parent but not attached, so its params fit parent;
        // attachToParent then decides whether addView runs.
        View root = inflater.inflate(R.layout.fragment_user_registration2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUserRegistration2Binding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any of the nine null checks jump straight to the error path
        // below; id is reassigned before every lookup, so on a break it names the view that was
        // not found.
        missingId: {
            // The order matters only for the error: if both avatar and title are absent, the
            // message names avatar, since it is checked first.
            id = R.id.avatar;
            CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.edit_avatar;
            FrameLayout editAvatar = ViewBindings.findChildViewById(rootView, id);
            if (editAvatar == null) {
                break missingId;
            }

            id = R.id.edit_birth_date;
            TextInputEditText editBirthDate = ViewBindings.findChildViewById(rootView, id);
            if (editBirthDate == null) {
                break missingId;
            }

            id = R.id.edit_birth_date_layout;
            TextInputLayout editBirthDateLayout = ViewBindings.findChildViewById(rootView, id);
            if (editBirthDateLayout == null) {
                break missingId;
            }

            id = R.id.edit_name;
            TextInputEditText editName = ViewBindings.findChildViewById(rootView, id);
            if (editName == null) {
                break missingId;
            }

            id = R.id.edit_name_layout;
            TextInputLayout editNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (editNameLayout == null) {
                break missingId;
            }

            id = R.id.edit_sex;
            AutoCompleteTextView editSex = ViewBindings.findChildViewById(rootView, id);
            if (editSex == null) {
                break missingId;
            }

            id = R.id.edit_sex_layout;
            TextInputLayout editSexLayout = ViewBindings.findChildViewById(rootView, id);
            if (editSexLayout == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the root must be a RelativeLayout or the
            // cast throws ClassCastException.
            return new FragmentUserRegistration2Binding((RelativeLayout) rootView, avatar, editAvatar,
                    editBirthDate, editBirthDateLayout, editName, editNameLayout, editSex, editSexLayout,
                    title);
        }
        // If, for example, edit_sex_layout was missing, id still equals R.id.edit_sex_layout here
        // and the message ends in id/edit_sex_layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
