/*
 * A bottom-anchored dialog with report, block and cancel actions. onCreateView wires report and
 * block to the BlackDialogListener set through setBlackDialogListener, and makes cancel dismiss
 * the dialog. onActivityCreated then sizes the window to the display width. Unlike cancel, report
 * and block do not dismiss the dialog themselves.
 */
package com.sy.sgxy.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sy.sgxy.R;

import listener.ViewClickListener;

public class PersonBlackDialog extends DialogFragment {

    public BlackDialogListener blackDialogListener;

    public static  BlackDialogListener getBlackDialogListener(PersonBlackDialog dialog){
        return dialog.blackDialogListener;
    }

    public void setBlackDialogListener(BlackDialogListener blackDialogListener) {
        this.blackDialogListener = blackDialogListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is the display's pixel width rather than MATCH_PARENT, the height wraps the
        // content, and the gravity pins the dialog to the bottom.
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.general_dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns the default dialog, which uses the theme set by setStyle in onCreate.
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dlg_person_black, container, false);
        view.findViewById(R.id.report).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The listener is read at click time and not checked for null, so it must be set
                // before the user can tap report or block.
                PersonBlackDialog.this.getBlackDialogListener(PersonBlackDialog.this).onReportClick();
            }
        });
        view.findViewById(R.id.block).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                PersonBlackDialog.this.getBlackDialogListener(PersonBlackDialog.this).onBlock();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Callbacks for the two actions. The dialog stays open after either one, so the implementer
     * decides whether to dismiss it.
     */
    public interface BlackDialogListener {
        void onReportClick();

        void onBlock();
    }
}
