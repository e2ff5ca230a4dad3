/*
 * Shows a full-width, untitled dialog pinned to the bottom of the screen, with report, share,
 * room-info and setting entries. Each entry dismisses the dialog and then, if the caller has set a
 * ReportShareListener, forwards the choice to it. The room-info entry is visible only when the
 * user status set before the view is built is ROOM_OWNER. Setting and room-info clicks use method
 * references here. Report and share clicks use listener objects whose onClick hands a join point
 * to AspectManager.aroundOnClick, and whose static handle methods hold the dismiss-and-forward
 * step.
 */
package com.sy.westudy.widgets;

import android.os.Bundle;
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

import com.sy.sgxy.R;
import com.sy.westudy.live.OpenVideoViewModel;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import aspect.AspectManager;

public class LiveReportShareDialog extends DialogFragment {

    /**
     * Each callback runs only after the dialog has been dismissed, and only when a listener is
     * set.
     */
    public interface ReportShareListener {

        void onReportClick();

        void onShareClick();

        void onChangeRoomInfo();

        void onSettingClick();
    }

    public ReportShareListener listener;
    /**
     * Read only in onCreateView, so it must be set before the view is created; null or any status
     * other than ROOM_OWNER hides the room-info entry.
     */
    public OpenVideoViewModel.UserStatus userStatus;

    /**
     * Static accessor used by the click listener classes; it returns null when no listener was
     * set, so every caller checks before calling.
     */
    public static ReportShareListener getListener(LiveReportShareDialog dialog) {
        return dialog.listener;
    }

    public void setListener(ReportShareListener listener) {
        this.listener = listener;
    }


    public void setUserStatus(OpenVideoViewModel.UserStatus userStatus) {
        this.userStatus = userStatus;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog and its window already exist at this point, so the layout can be changed
        // here: full width, height of the content, gravity at the bottom.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams sctLayoutParams =dialogWindow.getAttributes();
        sctLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        sctLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        sctLayoutParams.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(sctLayoutParams);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment reads the style when it builds the dialog, so it has to be set here in
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.NoDialogTitle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_live_report_share, container, false);
        TextView tv = view.findViewById(R.id.change_room_info);
        // Only a room owner sees the room-info entry; GONE also removes it from the layout, so no
        // empty gap is left.
        if (userStatus==OpenVideoViewModel.UserStatus.ROOM_OWNER){
            tv.setVisibility(View.VISIBLE);
        }else{
            tv.setVisibility(View.GONE);
        }

        // Report and share clicks go through listener objects that take part in the click aspect,
        // while the two entries below use plain method references.
        view.findViewById(R.id.report).setOnClickListener(new ReportClickListener(this));

        view.findViewById(R.id.share).setOnClickListener(new ShareClickListener(this));
        tv.setOnClickListener(this::onChangeRoomInfoClick);
        view.findViewById(R.id.setting).setOnClickListener(this::onSettingViewClick);
        return view;
    }

    private void onSettingViewClick(View v) {
        // The dialog is dismissed even when no listener is set.
        dismiss();
        if (listener != null){
            listener.onSettingClick();
        }
    }

    private void onChangeRoomInfoClick(View v) {
        dismiss();
        if (listener != null){
            listener.onChangeRoomInfo();
        }
    }

    /**
     * Click handler for the share entry, bound to one dialog instance.
     */
    public static class ShareClickListener implements View.OnClickListener {

        // Static part of the onClick join point, passed to the click aspect
        public static JoinPoint.StaticPart onClickStaticPart = null;


        static {
            // Runs once when the class loads, so the shared static join-point part exists before
            // the first click.
            initJoinPoints();
        }

        public static void initJoinPoints() {
            Factory factory = new Factory("LiveReportShareDialog.java",
                    ShareClickListener.class);
            // Describes a method-execution of onClick taking one View and returning void; every
            // instance shares this one static part.
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                    "com.sy.westudy.widgets.LiveReportShareDialog$2", "android.view.View", "v", "", "void")
                    , 84);

        }

        public final LiveReportShareDialog dialog;

        public ShareClickListener(LiveReportShareDialog dialog) {
            this.dialog = dialog;
        }


        @Override
        public void onClick(View v) {
            try {
                // Each click builds a new join point from the shared static part, with this
                // listener as both this and target and the clicked view as its argument.
                JoinPoint joinPoint1 = Factory.makeJP(ShareClickListener.onClickStaticPart,this,this,v);
                AspectManager aspectManager = AspectManager.aspectOf();
                // The order of args (listener, view, join point) matches the parameters of
                // handleShareClick.
                Object[] args = new Object[3];
                args[0] = this;
                args[1] = v;
                args[2] = joinPoint1;
                LiveReportShareDialogShareClickTask aspectJavaBody = new LiveReportShareDialogShareClickTask(args);
                aspectManager.aroundOnClick(aspectJavaBody.linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * Dismisses the owning dialog, then calls onShareClick if a listener is set; the
         * join-point parameter is not read.
         */
        public static final void handleShareClick(ShareClickListener view, View v, JoinPoint proceedingJoinPoint) {
            view.dialog.dismiss();
            if (LiveReportShareDialog.getListener(view.dialog) != null) {
                LiveReportShareDialog.getListener(view.dialog).onShareClick();
            }
        }

        // Rethrows the throwable unchanged without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
            // The unchecked cast is erased, so the throwable is thrown as it is; the
            // RuntimeException return type only lets callers write throw rethrow(...).
            throw (T) throwable;
        }
    }
}
