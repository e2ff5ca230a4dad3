/*
 * A full-width bottom sheet offering report, forward and cancel actions on a person. Report and
 * forward go to the PersonBlackListener set by the caller, and cancel dismisses the sheet. The
 * window is sized in onActivityCreated, once the dialog exists.
 */
package com.sy.westudy.widgets;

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

import listener.OnViewClickListener;

public class PersonBlackDialog extends DialogFragment {
    public PersonBlackListener listener;

    /**
     * Should be set before report or forward is tapped, since those handlers do nothing while it is
     * null. Neither of them dismisses the dialog.
     */
    public interface PersonBlackListener{
        void onForward();
        void onReportClick();
    }

    public void setListener(PersonBlackListener listener){
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width equals the display width in pixels, so the sheet spans the screen.
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must come before onCreateDialog creates the dialog, which is why it is called
        // here.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoDialogTitle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns the stock dialog; its style and size come from onCreate and onActivityCreated.
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_person_black, container, false);
        View reportView = view.findViewById(R.id.tv_reply);
        reportView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // listener is read at click time, so setting it after the view is built still
                // takes effect.
                if (listener != null) {
                    listener.onReportClick();
                }
            }
        });
        View forwardView = view.findViewById(R.id.tv_forward);
        forwardView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onForward();
                }
            }
        });
        View cancelView = view.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Cancel closes the sheet and notifies no listener.
                PersonBlackDialog.this.dismiss();
            }
        });
        return view;
    }
}
