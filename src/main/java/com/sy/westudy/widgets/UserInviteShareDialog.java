/*
 * Shows an invite code in a full-width share sheet anchored to the bottom of the screen. The code
 * goes into a text view, and a long press copies it to the clipboard. Six share buttons and a
 * cancel button each get their own nested listener holding this dialog. Each listener's onClick
 * wraps the tap in an AspectJ join point and hands a task to AspectManager, while its handleClick
 * carries the effect: it dismisses the dialog and, for the six share buttons, calls the matching
 * ShareActionListener method if one is set. setInviteCode must run before the view is built, but
 * setListener only has to come before the click.
 */
package com.sy.westudy.widgets;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.util.DensityUtil;
import app.util.ScreenUtil;

import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import aspect.AspectManager;

public class UserInviteShareDialog extends DialogFragment {
    /**
     * Read at two moments: once in onCreateView to fill the text view, and again at each long
     * press to fill the clipboard. A change made after the view exists is therefore copied but not
     * shown.
     */
    public String inviteCode;
    /**
     * May stay null. All six share handlers check it before calling, so with no listener a tap
     * only dismisses the dialog.
     */
    public ShareActionListener listener;

    /**
     * Static accessor used by the long-click handler; it reads the field at call time, not when
     * the handler was created.
     */
    public static String getInviteCode(UserInviteShareDialog dialog) {
        return dialog.inviteCode;
    }

    /**
     * Static accessor the nested click listeners use at click time, so each tap sees whatever
     * listener is set at that moment.
     */
    public static ShareActionListener getListener(UserInviteShareDialog dialog) {
        return dialog.listener;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setListener(ShareActionListener listener) {
        this.listener = listener;
    }

    /**
     * Runs after the dialog and its window exist. It reads the window's attributes, changes them,
     * and writes them back with setAttributes, because the changes only apply once they are
     * written back.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // Uses the full display width in pixels; for example, a 1080px-wide display gives a
        // 1080px-wide sheet.
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Together with the wrap-content height, this pins the sheet to the bottom edge at the
        // height of its content.
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because the dialog is built later in the lifecycle, and the no-title
        // style has to be in place before that happens.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoDialogTitle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.dialog_invite_share, container, false);

        TextView tvInviteCode = view.findViewById(R.id.inviteCode);
        // The text is set only here, so it reflects inviteCode as it was when the view was
        // created.
        tvInviteCode.setText(inviteCode);
        tvInviteCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the current field value through getInviteCode at the time of the press;
                // "Label" is the clip's description, not the copied text.
                cmb.setPrimaryClip(ClipData.newPlainText("Label", getInviteCode(UserInviteShareDialog.this)));
                Toast.makeText(MainApplication.getInstance(), "邀请码已复制~",Toast.LENGTH_LONG).show();
                // Returning true consumes the long press, so no further long-click handling runs
                // for this view.
                return true;
            }
        });

        //复制按钮
        LinearLayout llCopy = view.findViewById(R.id.copy);
        // One LayoutParams object is shared by all six buttons, so they all get the same
        // wrap-content size and left margin, and changing it later would affect every button.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Left gap is the screen width minus six 50dp buttons, split six ways and truncated. At
        // 1080px and density 3: (1080 - 900) / 6 = 30px. It goes negative below 300dp of width.
        params.leftMargin = (ScreenUtil.getScreenWidth(getActivity())-DensityUtil.dp2px(getActivity(),50.0F)*6)/6;
        llCopy.setLayoutParams(params);
        // Each button gets its own listener instance that holds this dialog. The listener's
        // handler reads the ShareActionListener only when tapped.
        llCopy.setOnClickListener(new CopyClickListener(this));

        //微信好友
        LinearLayout llWechat = view.findViewById(R.id.wechat);
        llWechat.setLayoutParams(params);
        llWechat.setOnClickListener(new WechatClickListener(this));

        //朋友圈
        LinearLayout llWxCircle = view.findViewById(R.id.wx_circle);
        llWxCircle.setLayoutParams(params);
        llWxCircle.setOnClickListener(new WxCircleClickListener(this));

        //qq好友
        LinearLayout llQq = view.findViewById(R.id.qq);
        llQq.setLayoutParams(params);
        llQq.setOnClickListener(new QqClickListener(this));

        //qq空间
        LinearLayout llQzone = view.findViewById(R.id.qzone);
        llQzone.setLayoutParams(params);
        llQzone.setOnClickListener(new QzoneClickListener(this));

        //微博
        LinearLayout llWeibo = view.findViewById(R.id.weibo);
        llWeibo.setLayoutParams(params);
        llWeibo.setOnClickListener(new WeiboClickListener(this));

        //取消按钮
        view.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));

        return view;
    }

    /**
     * Receives one callback for each of the six share buttons, each called after that button's
     * handler has dismissed the dialog. The cancel button has no callback.
     */
    public interface ShareActionListener {

        void onCopyClick();

        void onWechatClick();

        void onWxCircleClick();

        void onQqClick();

        void onQzoneClick();

        void onWeiboClick();
    }

    /**
     * Handles the cancel button. It is the one button whose handler only dismisses the dialog and
     * never reaches ShareActionListener.
     */
    public static class CancelClickListener implements View.OnClickListener{
        public final UserInviteShareDialog dialog;

        public CancelClickListener(UserInviteShareDialog dialog) {
            this.dialog = dialog;
        }

        public static org.aspectj.lang.JoinPoint.StaticPart onClickStaticPart = null;

        static {
            // Sets onClickStaticPart once at class load, before any onClick.
            initStaticPart();
        }

        /**
         * Builds the static part for execution of a public void onClick(View) and stores it in the
         * shared static field. Because the method is public, calling it again replaces the static
         * part for every instance.
         */
        public static void initStaticPart() {
            org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("UserInviteShareDialog.java", CancelClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.UserInviteShareDialog$8", "android.view.View", "v", "", "void"), 155);
        }

        /**
         * Only dismisses the dialog.
         */
        public static final void handleClick(CancelClickListener cancelClickListener, View v, org.aspectj.lang.JoinPoint joinPoint) {
            cancelClickListener.dialog.dismiss();

        }

        // Passes the click through the aspect's around advice
        @Override
        public void onClick(View view) {
            try {
                // A new join point is made for each tap, with this listener as both the executing
                // object and the target and the tapped view as the single argument.
                org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(onClickStaticPart, this, this, view);
                // The array order matches handleClick's parameters: the listener, then the view,
                // then the join point.
                AspectManager.getInstance().execute(new UserInviteShareDialogCancelClickTask(
                        new Object[]{this, view, joinPoint})
                        .linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * Rethrows any Throwable, including checked ones, without wrapping. T is inferred as
         * RuntimeException at the call site, and the erased cast does no runtime check. The return
         * type only lets callers write throw rethrow(...); the method never returns normally.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Handles the copy button. It does not touch the clipboard itself; it only dismisses the
     * dialog and forwards the tap to ShareActionListener.onCopyClick.
     */
    public static class CopyClickListener implements View.OnClickListener{

        public final UserInviteShareDialog dialog;

        public CopyClickListener(UserInviteShareDialog dialog) {
            this.dialog = dialog;
        }

        public static org.aspectj.lang.JoinPoint.StaticPart onClickStaticPart = null;

        static {
            // Fills onClickStaticPart once at class load, before any onClick reads it.
            initStaticPart();
        }

        public static void initStaticPart() {
            org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("UserInviteShareDialog.java", CopyClickListener.class);
            // Fills the shared static part that every CopyClickListener instance uses when
            // building its per-tap join point.
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.UserInviteShareDialog$2", "android.view.View", "v", "", "void"), 88);
        }

        /**
         * The dismiss comes before the callback, so onCopyClick runs with the dialog already asked
         * to close. A null listener still closes the dialog.
         */
        public static final void handleClick(CopyClickListener copyClickListener, View v, org.aspectj.lang.JoinPoint joinPoint) {
            copyClickListener.dialog.dismiss();

            // The listener is read once for the null check and again for the call. Both reads go
            // through the static accessor and see the field's value at tap time.
            if (UserInviteShareDialog.getListener(copyClickListener.dialog) != null) {
                UserInviteShareDialog.getListener(copyClickListener.dialog).onCopyClick();
            }
        }

        // Passes the click through the aspect's around advice
        @Override
        public void onClick(View view) {
            try {
                // The join point records this listener and the tapped view for the task built on
                // the next line.
                org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(onClickStaticPart, this, this, view);
                AspectManager.getInstance().execute(new UserInviteShareDialogCopyClickTask(
                        new Object[]{this, view, joinPoint})
                        .linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * Same unchecked rethrow as in the other listeners: the original throwable leaves onClick
         * unchanged, whatever its type.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Handles the QQ friend button by dismissing the dialog and then calling
     * ShareActionListener.onQqClick.
     */
    public static class QqClickListener implements View.OnClickListener{
        public final UserInviteShareDialog dialog;

        public QqClickListener(UserInviteShareDialog dialog) {
            this.dialog = dialog;
        }

        public static org.aspectj.lang.JoinPoint.StaticPart onClickStaticPart = null;

        static {
            // Sets onClickStaticPart once at class load, before the first onClick reads it.
            initStaticPart();
        }

        public static void initStaticPart() {
            org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("UserInviteShareDialog.java", QqClickListener.class);
            // The signature describes onClick(View) returning void, the method whose execution
            // this class's join points stand for.
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.UserInviteShareDialog$5", "android.view.View", "v", "", "void"), 122);
        }

        /**
         * Dismisses first, then calls onQqClick only if a listener is set; with none set, the tap
         * just closes the sheet.
         */
        public static final void handleClick(QqClickListener qqClickListener, View v, org.aspectj.lang.JoinPoint joinPoint) {
            qqClickListener.dialog.dismiss();

            if (UserInviteShareDialog.getListener(qqClickListener.dialog) != null) {
                UserInviteShareDialog.getListener(qqClickListener.dialog).onQqClick();
            }
        }

        // Passes the click through the aspect's around advice
        @Override
        public void onClick(View view) {
            try {
                org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(onClickStaticPart, this, this, view);
                // The task receives the listener, the view and the join point in handleClick's
                // parameter order.
                AspectManager.getInstance().execute(new UserInviteShareDialogQqClickTask(
                        new Object[]{this, view, joinPoint})
                        .linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * Lets onClick rethrow whatever comes out of execute without declaring or wrapping it.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Handles the QQ Zone button, forwarding to ShareActionListener.onQzoneClick after the
     * dismiss.
     */
    public static class QzoneClickListener implements View.OnClickListener{
        public final UserInviteShareDialog dialog;

        public QzoneClickListener(UserInviteShareDialog dialog) {
            this.dialog = dialog;
        }

        public static org.aspectj.lang.JoinPoint.StaticPart onClickStaticPart = null;

        static {
            // Sets onClickStaticPart once at class load, so onClick always finds it assigned.
            initStaticPart();
        }

        public static void initStaticPart() {
            org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("UserInviteShareDialog.java", QzoneClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.UserInviteShareDialog$6", "android.view.View", "v", "", "void"), 134);
        }

        /**
         * Dismisses the dialog, then calls onQzoneClick if the dialog's listener is non-null at
         * the moment of the tap.
         */
        public static final void handleClick(QzoneClickListener qzoneClickListener, View v, org.aspectj.lang.JoinPoint joinPoint) {
            qzoneClickListener.dialog.dismiss();

            if (UserInviteShareDialog.getListener(qzoneClickListener.dialog) != null) {
                UserInviteShareDialog.getListener(qzoneClickListener.dialog).onQzoneClick();
            }
        }

        // Passes the click through the aspect's around advice
        @Override
        public void onClick(View view) {
            try {
                org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(onClickStaticPart, this, this, view);
                // onClick itself never dismisses the dialog; any effect of the tap depends on what
                // execute does with this task.
                AspectManager.getInstance().execute(new UserInviteShareDialogQzoneClickTask(
                        new Object[]{this, view, joinPoint})
                        .linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * Throws the caught throwable as it is; the generic cast keeps checked exceptions from
         * needing a throws clause on onClick.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Handles the WeChat friend button and forwards the tap to ShareActionListener.onWechatClick.
     */
    public static class WechatClickListener implements View.OnClickListener{
        public final UserInviteShareDialog dialog;

        public WechatClickListener(UserInviteShareDialog dialog) {
            this.dialog = dialog;
        }

        public static org.aspectj.lang.JoinPoint.StaticPart onClickStaticPart = null;

        static {
            // Sets onClickStaticPart once at class load, so it is ready before the first click.
            initStaticPart();
        }

        public static void initStaticPart() {
            org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("UserInviteShareDialog.java", WechatClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.UserInviteShareDialog$3", "android.view.View", "v", "", "void"), 100);
        }

        /**
         * Same order as the other share buttons: dismiss first, then the callback, skipped when no
         * listener is set.
         */
        public static final void handleClick(WechatClickListener wechatClickListener, View v, org.aspectj.lang.JoinPoint joinPoint) {
            wechatClickListener.dialog.dismiss();

            if (UserInviteShareDialog.getListener(wechatClickListener.dialog) != null) {
                UserInviteShareDialog.getListener(wechatClickListener.dialog).onWechatClick();
            }
        }

        // Passes the click through the aspect's around advice
        @Override
        public void onClick(View view) {
            try {
                // The static part was filled when the class loaded; the per-tap join point adds
                // this listener and the view to it.
                org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(onClickStaticPart, this, this, view);
                AspectManager.getInstance().execute(new UserInviteShareDialogWechatClickTask(
                        new Object[]{this, view, joinPoint})
                        .linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * Unchecked rethrow shared by every listener in this file, keeping the caught throwable's
         * original type.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Handles the Weibo button; its callback is ShareActionListener.onWeiboClick.
     */
    public static class WeiboClickListener implements View.OnClickListener{
        public final UserInviteShareDialog dialog;

        public WeiboClickListener(UserInviteShareDialog dialog) {
            this.dialog = dialog;
        }

        public static org.aspectj.lang.JoinPoint.StaticPart onClickStaticPart = null;

        static {
            // Sets onClickStaticPart once at class load, before any click can read it.
            initStaticPart();
        }

        public static void initStaticPart() {
            org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("UserInviteShareDialog.java", WeiboClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.UserInviteShareDialog$7", "android.view.View", "v", "", "void"), 146);
        }

        /**
         * Closes the sheet, then reports the Weibo tap to the listener if there is one.
         */
        public static final void handleClick(WeiboClickListener weiboClickListener, View v, org.aspectj.lang.JoinPoint joinPoint) {
            weiboClickListener.dialog.dismiss();

            if (UserInviteShareDialog.getListener(weiboClickListener.dialog) != null) {
                UserInviteShareDialog.getListener(weiboClickListener.dialog).onWeiboClick();
            }
        }

        // Passes the click through the aspect's around advice
        @Override
        public void onClick(View view) {
            try {
                org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(onClickStaticPart, this, this, view);
                // The task is given this listener, the view and the join point, the same three
                // values handleClick takes.
                AspectManager.getInstance().execute(new UserInviteShareDialogWeiboClickTask(
                        new Object[]{this, view, joinPoint})
                        .linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * Rethrows without wrapping, so callers see the exact exception raised during execute.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Handles the WeChat Moments button; its callback is ShareActionListener.onWxCircleClick.
     */
    public static class WxCircleClickListener implements View.OnClickListener{
        public final UserInviteShareDialog dialog;

        public WxCircleClickListener(UserInviteShareDialog dialog) {
            this.dialog = dialog;
        }

        public static org.aspectj.lang.JoinPoint.StaticPart onClickStaticPart = null;

        static {
            // Sets onClickStaticPart once at class load, before any onClick can read it.
            initStaticPart();
        }

        public static void initStaticPart() {
            org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("UserInviteShareDialog.java", WxCircleClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.UserInviteShareDialog$4", "android.view.View", "v", "", "void"), 111);
        }

        /**
         * Dismisses the dialog and then, when a listener is set, calls onWxCircleClick on it.
         */
        public static final void handleClick(WxCircleClickListener wxCircleClickListener, View v, org.aspectj.lang.JoinPoint joinPoint) {
            wxCircleClickListener.dialog.dismiss();

            if (UserInviteShareDialog.getListener(wxCircleClickListener.dialog) != null) {
                UserInviteShareDialog.getListener(wxCircleClickListener.dialog).onWxCircleClick();
            }
        }

        // Passes the click through the aspect's around advice
        @Override
        public void onClick(View view) {
            try {
                org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(onClickStaticPart, this, this, view);
                // Hands the tap to AspectManager instead of calling handleClick directly.
                AspectManager.getInstance().execute(new UserInviteShareDialogWxCircleClickTask(
                        new Object[]{this, view, joinPoint})
                        .linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * Same generic rethrow as above: any throwable escapes onClick as the object that was
         * caught.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
