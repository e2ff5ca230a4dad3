/*
 * Wraps the dialog layout's root and its cancel and float text views. bind looks up each child by
 * id, in that order, and returns a binding only when both are present; otherwise it throws, naming
 * the first missing id. The constructor is private, so bind is the only way to get an instance.
 */
package com.sy.westudy.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.sgxy.R;

/**
 * Holds the views of layout_dialog_live, the live room's two-button dialog (written from its
 * callers in OpenVideoActivityKotlin).
 */
public final class LayoutDialogLiveBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView dialogLiveBtnCancel;

    @NonNull
    public final TextView dialogLiveBtnFloat;

    private LayoutDialogLiveBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogLiveBtnCancel,
            @NonNull TextView dialogLiveBtnFloat) {
        this.rootView = rootView;
        this.dialogLiveBtnCancel = dialogLiveBtnCancel;
        this.dialogLiveBtnFloat = dialogLiveBtnFloat;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDialogLiveBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so the message after a break names it: if cancel is found
        // but float is not, it names dialog_live_btn_float.
        int id;
        missingId: {
            id = R.id.dialog_live_btn_cancel;
            TextView dialogLiveBtnCancel = ViewBindings.findChildViewById(rootView, id);
            if (dialogLiveBtnCancel == null) {
                break missingId;
            }

            id = R.id.dialog_live_btn_float;
            TextView dialogLiveBtnFloat = ViewBindings.findChildViewById(rootView, id);
            if (dialogLiveBtnFloat == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the given root is not a LinearLayout.
            return new LayoutDialogLiveBinding((LinearLayout) rootView, dialogLiveBtnCancel, dialogLiveBtnFloat);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Missing views end in an exception, so callers never receive a half-filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
