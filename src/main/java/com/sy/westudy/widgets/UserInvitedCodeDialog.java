/*
 * Shows a centered, non-cancelable dialog, 80% of the display width, that displays the numbers in
 * giveCount and giveMins and offers three buttons. Each button gets a listener holding this
 * dialog. The listener's onClick wraps the tap in an AspectJ join point and hands a task to
 * AspectManager, while its handleClick dismisses the dialog and then, for the invite button, opens
 * InviteNewCodeActivity. The mic-learn button uses MicLearnClickListener, which posts a
 * MessageEvent instead. Both numbers must be set before the view is created, because they are read
 * only in onCreateView.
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
import aspect.AspectManager;
import android.content.Intent;
import com.sy.westudy.user.activity.InviteNewCodeActivity;

public class UserInvitedCodeDialog extends DialogFragment {
    /**
     * Read only in onCreateView, so it must be set before the view is created; left at 0, the text
     * reads "0个".
     */
    public int giveCount;
    /**
     * Like giveCount, read only while the view is built; for example, 30 shows as "30分钟".
     */
    public int giveMins;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // Takes 80% of the display width and truncates with the int cast: 1080px gives 864px, and
        // 1079px gives 863.2, which becomes 863px.
        params.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Centers the dialog both ways, with its height set by its content.
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoDialogTitle);
        // With cancel disabled, the back key and outside taps do not close the dialog, so in this
        // class the close, mic-learn and invite buttons are what dismiss it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_user_new_invited_code, container, false);

        TextView tvCount = view.findViewById(R.id.give_count);
        // The count is shown with the 个 counter attached, so 3 becomes "3个".
        tvCount.setText(giveCount + "个");

        TextView tvMins = view.findViewById(R.id.give_mins);
        tvMins.setText(giveMins + "分钟");

        view.findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));//关闭按钮

        // MicLearnClickListener receives this dialog so its handler can dismiss it before posting
        // the event.
        view.findViewById(R.id.mic_learn).setOnClickListener(new MicLearnClickListener(this));

        // The invite listener needs this dialog both to dismiss it and as the fragment that starts
        // the next activity.
        view.findViewById(R.id.invite).setOnClickListener(new InviteClickListener(this));

        return view;
    }

    /**
     * Handles the close button; its handler only dismisses the dialog.
     */
    public static class CloseClickListener implements View.OnClickListener{
        public final UserInvitedCodeDialog dialog;

        public CloseClickListener(UserInvitedCodeDialog dialog) {
            this.dialog = dialog;
        }

        public static org.aspectj.lang.JoinPoint.StaticPart onClickStaticPart = null;

        static {
            // Sets onClickStaticPart once at class load, before any onClick reads it.
            initStaticPart();
        }

        public static void initStaticPart() {
            org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("UserInvitedCodeDialog.java", CloseClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.UserInvitedCodeDialog$1", "android.view.View", "v", "", "void"), 55);
        }

        /**
         * Dismisses the dialog and does nothing else.
         */
        public static final void handleClick(CloseClickListener closeClickListener, View v, org.aspectj.lang.JoinPoint joinPoint) {
            closeClickListener.dialog.dismiss();
        }

        // Passes the click through the aspect's around advice
        @Override
        public void onClick(View view) {
            try {
                org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(onClickStaticPart, this, this, view);
                // The array passes the listener, the view and the join point in handleClick's
                // parameter order.
                AspectManager.getInstance().execute(new UserInvitedCodeDialogCloseClickTask(
                        new Object[]{this, view, joinPoint})
                        .linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * Rethrows the caught throwable unchanged, checked or not, with no throws clause on
         * onClick.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Handles the invite button: it closes the dialog and opens the new-invite-code list.
     */
    public static class InviteClickListener implements View.OnClickListener{
        public final UserInvitedCodeDialog dialog;

        public InviteClickListener(UserInvitedCodeDialog dialog) {
            this.dialog = dialog;
        }

        public static org.aspectj.lang.JoinPoint.StaticPart onClickStaticPart = null;

        static {
            // Sets onClickStaticPart once at class load, so onClick always finds it assigned.
            initStaticPart();
        }

        public static void initStaticPart() {
            org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("UserInvitedCodeDialog.java", InviteClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.UserInvitedCodeDialog$3", "android.view.View", "v", "", "void"), 69);
        }

        /**
         * Dismisses first, then builds an explicit Intent for InviteNewCodeActivity using the
         * dialog's activity as the context.
         */
        public static final void handleClick(InviteClickListener inviteClickListener, View v, org.aspectj.lang.JoinPoint joinPoint) {
            inviteClickListener.dialog.dismiss();

            //跳转新邀请码列表
            Intent intent = new Intent(inviteClickListener.dialog.getActivity(), InviteNewCodeActivity.class);
            // Starts the activity through the fragment rather than through the activity directly.
            inviteClickListener.dialog.startActivity(intent);
        }

        // Passes the click through the aspect's around advice
        @Override
        public void onClick(View view) {
            try {
                org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(onClickStaticPart, this, this, view);
                // As with the other buttons, the tap's effect depends on AspectManager running the
                // task built from these three values.
                AspectManager.getInstance().execute(new UserInvitedCodeDialogInviteClickTask(
                        new Object[]{this, view, joinPoint})
                        .linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * Same unchecked rethrow as in CloseClickListener above.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
