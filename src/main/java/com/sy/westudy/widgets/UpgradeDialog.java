/*
 * A title-less dialog fragment, 70% of the screen width, that shows an upgrade description with
 * two choice buttons. Each button reports its choice through choiceListener. When forceUpdate is
 * set, the dialog cannot be cancelled and a button tap also closes it. Otherwise it stays open and
 * shows its close icon once the buttons have been tapped twice in total. forceUpdate is saved with
 * the instance state and read back in onCreate, and the description must be set before the view is
 * created.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sy.sgxy.R;

public class UpgradeDialog  extends DialogFragment {
    public String description;

    public UpgradeDialog.OnChoiceListener choiceListener;

    public boolean forceUpdate;
    /**
     * Shared by both buttons and never reset, so one tap on each also reaches 2.
     */
    public int clickCount = 0;

    private static final String KEY_FORCE_UPDATE = "upgrade_dialog_force_update";


    public UpgradeDialog() {
    }


    public static boolean isForceUpdate(UpgradeDialog dialog) {
        return dialog.forceUpdate;
    }

    public void setChoiceListener(OnChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // On a display 1080 px wide the window becomes 756 px wide, and its height wraps the
        // content.
        params.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.7);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog recreated after a configuration change keeps its forced state.
        if (savedInstanceState != null) {
            forceUpdate = savedInstanceState.getBoolean(KEY_FORCE_UPDATE, forceUpdate);
        }
        setStyle(DialogFragment.STYLE_NO_TITLE,R.style.NoDialogTitle);
        // Runs after forceUpdate is restored, so a recreated forced dialog also ignores back
        // presses and outside taps.
        this.setCancelable(!forceUpdate);
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_upgrade, container,false);
        ImageView close = view.findViewById(R.id.close);
        // Hidden at first; its listener dismisses the dialog only when it is not forced.
        close.setVisibility(View.GONE);
        close.setOnClickListener(new UpgradeDismissListener(this));
        ((TextView)view.findViewById(R.id.des)).setText(description);
        View upgradeTopButton =  view.findViewById(R.id.upgradeTopButton);
        upgradeTopButton.setOnClickListener(v -> {
            if(choiceListener != null){
                // The listener hears about every tap, true from this button and false from the
                // other, including taps that leave the dialog open.
                choiceListener.onChoice(true);
            }
            // In forced mode the tap closes the dialog after reporting the choice; otherwise it
            // only counts towards showing the close icon.
            if(forceUpdate){
                this.dismiss();
            }else{
                clickCount = clickCount + 1;
                if(clickCount >= 2){
                    close.setVisibility(View.VISIBLE);
                }
            }
        });
        View upgrade2 =  view.findViewById(R.id.upgrade2);
        upgrade2.setOnClickListener(v -> {
            if(choiceListener != null){
                choiceListener.onChoice(false);
            }
            if(forceUpdate){
                this.dismiss();
            }else{
                clickCount = clickCount + 1;
                if(clickCount >= 2){
                    close.setVisibility(View.VISIBLE);
                }
            }
        });


        return view;
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only forceUpdate goes into the bundle; description, listener and clickCount are not
        // saved here.
        outState.putBoolean(KEY_FORCE_UPDATE, forceUpdate);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public static interface OnChoiceListener {
        void onChoice(Boolean choice);
    }


}
