/*
 * Shows a fixed, non-cancelable dialog when call time on the microphone link runs out. Its wording
 * depends on whether the time was free, and it can show a 30-second on-screen countdown. Callers
 * must set the free flag, countdown flag and listener before the view is created, because
 * onCreateView reads them once. The OK button dismisses the dialog and then notifies the listener.
 * The buy button only notifies the listener and leaves the dialog open.
 */
package com.sy.westudy.widgets;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sy.sgxy.R;

import java.lang.reflect.Field;

public class LiveTimeUpDialog extends DialogFragment {
    /**
     * Read only in onCreateView to pick the description text, so a change after the view exists
     * has no effect.
     */
    private boolean free;
    private TextView timeView;
    /**
     * Seconds left on the display. It is reset to 30 each time a view is built with the countdown
     * on, and it is touched only on the main thread.
     */
    private int countdown;
    private LiveTimeUpListener listener;
    /**
     * Unboxed from the Boolean argument. It must be set before onCreateView, where it decides
     * whether the countdown starts.
     */
    private boolean showCountdown;

    public void setShowCountdown(Boolean showCountdown) {
        this.showCountdown = showCountdown;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setListener(LiveTimeUpListener listener) {
        this.listener = listener;
    }

    /**
     * Sets DialogFragment's private dismissed and shown-by-me flags by reflection, as show()
     * would, and then commits with state loss allowed. This lets it be called after the host's
     * state is saved. If a field lookup or write fails, the stack trace is printed and the
     * transaction still runs.
     */
    public void showAllowingStateLoss(FragmentManager fragmentManager, String tag) {
        try {
            Field field = DialogFragment.class
                    .getDeclaredField("mDismissed");
            field.setAccessible(true);
            field.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Field field = DialogFragment.class
                    .getDeclaredField("mShownByMe");
            field.setAccessible(true);
            field.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        // Runs after the dialog exists, so getDialog() is non-null here. The width is 80% of the
        // display width, for example 1080 px becomes 864 px, and the height wraps the content.
        final Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (getActivity().getWindowManager()
                .getDefaultDisplay().getWidth() * .8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoDialogTitle);
        // With the dialog not cancelable, back and outside touches do nothing, so the buttons or
        // the caller must close it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_live_time_up, container, false);
        timeView = (TextView) root.findViewById(R.id.time);
        TextView des = root.findViewById(R.id.des);
        des.setText(free ? "免费连麦时间结束" : "VIP可用连麦时间结束");
        root
                .findViewById(R.id.ok)
                .setOnClickListener(new OkClickListener(this));
        root
                .findViewById(R.id.buy_vip)
                .setOnClickListener(new BuyClickListener(this));
        if(showCountdown) {
            timeView.setVisibility(View.VISIBLE);
            countdown = 30;
            final Handler handler = new Handler(Looper.getMainLooper());
            // The first run is posted at once and shows 30s. Each run shows the current value,
            // decrements it and reposts itself one second later. After 30 runs the value is 0, so
            // the next run, about 30 s after the first, shows the closing text and stops
            // reposting. The countdown itself never dismisses the dialog.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (countdown > 0) {
                        timeView.setText(countdown + "s 后关闭");
                        countdown--;
                        handler.postDelayed(this, 1000);
                    } else {
                        timeView.setText("正在关闭...");
                    }
                }
            });
        }
        return root;
    }

    /**
     * Static listeners hold the dialog explicitly and read its private listener field at click
     * time, so a listener set later is still used.
     */
    private static class OkClickListener implements View.OnClickListener {
        private final LiveTimeUpDialog dialog;

        private OkClickListener(LiveTimeUpDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // The dialog is dismissed before the callback, so the callback sees it already going
            // away.
            dialog.dismiss();
            if(dialog.listener != null) {
                dialog.listener.okClick();
            }
        }
    }

    private static class BuyClickListener implements View.OnClickListener {
        private final LiveTimeUpDialog dialog;

        private BuyClickListener(LiveTimeUpDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Unlike OK, this does not dismiss, so the dialog stays up while the buy flow runs.
            if(dialog.listener != null)
                dialog.listener.buyClick();
        }
    }

    public interface LiveTimeUpListener {
        void okClick();

        void buyClick();
    }
}
