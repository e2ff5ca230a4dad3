/*
 * Shows a full-width dialog at the bottom of the screen where the user picks a duration from 1 up
 * to a maximum given at construction. The chosen value goes to a listener. The maximum is stored
 * in the fragment arguments, read back into maxTime in onCreate, and pushed into the
 * TimeChooseProgressView in onCreateView, so onCreate must run first. Window size and gravity are
 * set in onActivityCreated, once the dialog window exists. Cancel dismisses the dialog. Start only
 * forwards the view's current value to the listener, if one is set.
 */
package com.sy.westudy.user.activity.ui;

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
import com.sy.westudy.widgets.TimeChooseProgressView;

public class UpdateDurationOfStudyDialog extends DialogFragment {

    public interface OnTimeChosenListener{
        public void onTimeChosen(int time);
    }

    /**
     * This is not stored in the arguments, so a dialog the system recreates has no listener until
     * setListener is called again. Until then, onStartClick does nothing.
     */
    public OnTimeChosenListener listener;
    public int maxTime;

    public void setListener(OnTimeChosenListener listener){
        this.listener=listener;
    }

    /**
     * The system uses this no-argument form when it recreates the fragment, and restores the saved
     * arguments with it. If it is called directly, there are no arguments and requireArguments in
     * onCreate throws IllegalStateException.
     */
    public UpdateDurationOfStudyDialog(){
    }

    /**
     * maxTime becomes the chooser's upper bound. It is kept in the arguments, so the dialog the
     * system rebuilds after a rotation or a process restore has it too, and read in onCreate.
     */
    public UpdateDurationOfStudyDialog(int maxTime){
        Bundle args=new Bundle();
        args.putInt("maxTime",maxTime);
        setArguments(args);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Full display width with WRAP_CONTENT height and BOTTOM gravity pins the dialog to the
        // lower edge across the whole screen.
        wl.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        wl.height=WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which happens after onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoDialogTitle);
        maxTime=requireArguments().getInt("maxTime");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.dialog_update_duration_study,container,false);
        TimeChooseProgressView progressView=v.findViewById(R.id.choose_progress);
        progressView.setMaxTime(maxTime);
        // The lower bound and step are fixed at 1, so maxTime is the only range value that comes
        // from the caller.
        progressView.setMinTime(1);
        progressView.setTimeStep(1);

        v.findViewById(R.id.cancel).setOnClickListener(v1 -> onCancelClick(v1));
        // The lambda captures progressView, so getRealTime reads the value at the moment Start is
        // tapped.
        v.findViewById(R.id.start).setOnClickListener(v1 -> onStartClick(progressView,v1));
        return v;
    }

    private void onCancelClick(View v){
        dismiss();
    }

    private void onStartClick(TimeChooseProgressView progressView,View v){
        if(listener!=null){
            listener.onTimeChosen(progressView.getRealTime());
        }
    }
}
