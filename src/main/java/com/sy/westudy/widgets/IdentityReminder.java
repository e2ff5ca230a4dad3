/*
 * Dialog that asks the user to upgrade and can be made mandatory. The mandatory flag hides the
 * close button, ignores close clicks and makes the dialog non-cancelable. The flag is written to
 * the saved-state bundle, so it survives recreation, but the upgrade listener is not saved. Call
 * setMandatory before the dialog is created, because onCreate and onCreateView read the flag.
 */
package com.sy.westudy.widgets;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sy.sgxy.R;

public class IdentityReminder extends DialogFragment {

    public UpgradeListener upgradeListener;
    public boolean mandatory;

    private static final String KEY_MANDATORY = "identity_reminder_mandatory";

    /**
     * In mandatory mode close clicks are ignored, even though the button is also hidden.
     */
    private void onCloseClick(View view) {
        if (mandatory) {
            return;
        }

        this.dismiss();
    }

    /**
     * The listener runs before dismiss; with no listener the dialog simply closes.
     */
    private void onUpgradeClick(View view) {
        if (upgradeListener != null) {
            upgradeListener.onUpgrade();
        }

        this.dismiss();
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setUpgradeListener(UpgradeListener upgradeListener) {
        this.upgradeListener = upgradeListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window window = this.getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Width is 70% of the display width, so a 1080px display gives 756px.
        windowParams.width = (int) (0.7 * this.getActivity().getWindowManager().getDefaultDisplay().getWidth());
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current field value is the default, so a bundle without the key keeps the
            // setter's value.
            mandatory = savedInstanceState.getBoolean(KEY_MANDATORY, mandatory);
        }

        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoDialogTitle);
        // A mandatory dialog can't be dismissed by back press or an outside touch.
        this.setCancelable(!mandatory);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_identity_reminder, container, false);
        ImageView close = (ImageView) v.findViewById(R.id.close);
        close.setVisibility(mandatory ? View.GONE : View.VISIBLE);
        close.setOnClickListener(this::onCloseClick);
        v.findViewById(R.id.upgrade).setOnClickListener(this::onUpgradeClick);
        return v;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate so the mandatory state survives recreation.
        outState.putBoolean(KEY_MANDATORY, mandatory);
    }

    public interface UpgradeListener {
        void onUpgrade();
    }

}
