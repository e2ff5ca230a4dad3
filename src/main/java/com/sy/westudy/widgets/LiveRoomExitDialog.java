/*
 * Shows a full-width, untitled exit dialog pinned to the bottom of the screen. Its texts and
 * actions depend on the user role and the video flag, which newInstance passes in as arguments and
 * onCreate reads back. Exit always dismisses the dialog and then calls onExit when a listener is
 * set. The xiamai entry only dismisses when video is not initialized; otherwise it dismisses and
 * calls onXiamai. The close button uses a listener object whose onClick hands a join point to
 * AspectManager.aroundOnClick, and whose static handler only dismisses.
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
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import aspect.AspectManager;

public class LiveRoomExitDialog extends DialogFragment {

    /**
     * Both callbacks run after dismiss and only when a listener is set; onXiamai can be reached
     * only when video is initialized.
     */
    public interface ExitListener {

        void onXiamai();

        void onExit();
    }

    public ExitListener listener;
    /**
     * Filled from the arguments in onCreate; 0 is the only value the view treats specially.
     */
    public int userRole;
    public boolean videoInitialized = false;

    private void onExitClick(View v) {
        dismiss();
        if (listener != null){
            listener.onExit();
        }
    }

    /**
     * Bound to the xiamai entry when video is not initialized: it closes the dialog without any
     * callback.
     */
    private void onCancelClick(View v) {
        dismiss();
    }

    private void onXiamaiClick(View v) {
        dismiss();
        if (listener != null){
            listener.onXiamai();
        }
    }

    /**
     * The dialog depends on this factory, because onCreate reads both keys back from the
     * arguments; an instance made with the plain constructor has no arguments to read.
     */
    public static LiveRoomExitDialog newInstance(int userRole, boolean initializeVideo) {
        LiveRoomExitDialog view = new LiveRoomExitDialog();
        Bundle bundle = new Bundle();
        // These keys must match the getInt and getBoolean calls in onCreate; fragment arguments
        // survive recreation by the system, unlike plain fields.
        bundle.putInt("userRole", userRole);
        bundle.putBoolean("isVideoInitialized", initializeVideo);
        view.setArguments(bundle);
        return view;
    }

    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Once the dialog window exists, sets the same layout as the report dialog: full width,
        // height of the content, gravity at the bottom.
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
        setStyle(STYLE_NO_TITLE, R.style.NoDialogTitle);
        // Reading from the arguments here restores the role and the video flag whenever the
        // fragment is recreated.
        userRole = getArguments().getInt("userRole");
        videoInitialized = getArguments().getBoolean("isVideoInitialized");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_live_room_exit, container, false);
        view.findViewById(R.id.close_dialog).setOnClickListener(new CloseClickListener(this));
        TextView exit = view.findViewById(R.id.exit);
        TextView title = view.findViewById(R.id.title);
        exit.setOnClickListener(this::onExitClick);
        TextView xiamai = view.findViewById(R.id.xiamai);
        TextView xiamaiTitle = view.findViewById(R.id.xiamaitext);
        TextView xiamaitext1 = view.findViewById(R.id.xiamaitext1);
        // Role 0 replaces the xiamai label and shows its two extra texts; other roles keep the
        // defaults from the layout.
        if (userRole==0){
            xiamai.setText("关闭房间");
            xiamaiTitle.setVisibility(View.VISIBLE);
            xiamaitext1.setVisibility(View.VISIBLE);
        }
        // Without initialized video, the title, xiamai and exit texts are all replaced, and xiamai
        // only closes the dialog. This check runs after the role check, so for role 0 with no
        // video the xiamai label set just above is overwritten.
        if (!videoInitialized){
            title.setText("退出课桌");
            xiamai.setText("取消");
            exit.setText("确定退出");
            xiamai.setOnClickListener(this::onCancelClick);
        }else{
            xiamai.setOnClickListener(this::onXiamaiClick);
        }
        return view;
    }

    /**
     * Click handler for the close button, bound to one dialog instance; its onClick follows the
     * same join-point pattern as the report and share listeners.
     */
    public static class CloseClickListener implements View.OnClickListener {


        // Static part of the onClick join point, passed to the click aspect
        public static JoinPoint.StaticPart onClickStaticPart = null;
        public final LiveRoomExitDialog dialog;


        static {
            // Builds the shared static join-point part once, at class load, before any click.
            initJoinPoints();
        }

        public static void initJoinPoints() {
            Factory factory = new Factory("LiveRoomExitDialog.java", CloseClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.LiveRoomExitDialog$1", "android.view.View", "v", "", "void")
                    , 88);

        }

        public CloseClickListener(LiveRoomExitDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            try {
                // A new join point for each click, with this listener as this and target and the
                // clicked view as its argument.
                JoinPoint joinPoint1 = Factory.makeJP(onClickStaticPart,this,this,v);
                AspectManager aspectManager = AspectManager.aspectOf();
                // The order of args (listener, view, join point) matches the parameters of
                // handleCloseClick.
                Object[] args = new Object[3];
                args[0] = this;
                args[1] = v;
                args[2] = joinPoint1;
                LiveRoomExitDialogCloseClickTask aspectJavaBody = new LiveRoomExitDialogCloseClickTask(args);
                aspectManager.aroundOnClick(aspectJavaBody.linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                // Any throwable from the aspect, checked ones included, leaves onClick unchanged.
                throw rethrow(throwable);
            }
        }

        /**
         * Only dismisses; the close button sends no callback to the ExitListener.
         */
        public static final void handleCloseClick(CloseClickListener view, View v, JoinPoint proceedingJoinPoint) {
            view.dialog.dismiss();
        }

        // Rethrows the throwable unchanged without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
            // The unchecked cast is erased, so the original throwable is thrown as it is.
            throw (T) throwable;
        }
    }
}
