/*
 * Shows a full-width dialog at the bottom of the screen with a room invite code and five buttons:
 * close, two share buttons that go through WechatUtil with scenes 1 and 2, and two that go through
 * QqShareUtil with flags 1 and 2. The caller fills the public room fields and shareHelper, and the
 * click handlers read them when a button is tapped. Each button has its own listener class that
 * holds the dialog and sends onClick through AspectManager.onClickAround. That listener's static
 * body method then calls back into the dialog. The WechatUtil path loads the image bitmap on a new
 * thread and posts the share back to the UI thread. The QqShareUtil path shares directly on the
 * calling thread.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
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
import androidx.fragment.app.FragmentActivity;

import aspect.AspectManager;
import com.tencent.tauth.IUiListener;
import app.util.QqShareUtil;
import app.util.WechatUtil;

import com.sy.sgxy.R;

public class BcInviteMicDialog extends DialogFragment {

    /**
     * The sharing methods read these fields at tap time. The one exception is inviteCode, which
     * onCreateView also copies into the view once.
     */
    public int roomId;
    public String roomName;
    public String inviteCode;
    public String imageUri;

    /**
     * shareHelper is passed as the callback listener only on the QqShareUtil paths. The WechatUtil
     * path never uses it.
     */
    public IUiListener shareHelper;

    /**
     * scene is passed unchanged to WechatUtil.shareWebpageToWechat. The listeners in this class
     * pass 1 and 2.
     */
    public final void shareInviteWithImage(int scene) {
        // The query carries the code, room id and room name in that order. Code AB12, room 7 and
        // name Math give code=AB12&roomId=7&roomName=Math.
        String inviteUrl = "https://openapi.roomshare.example/invite.html?code=" + inviteCode + "&roomId=" + roomId + "&roomName=" + roomName;
        String desc = "邀请您进入自习室" + roomName;

        // Copying the field into a local fixes the image for this share, so setting imageUri later
        // does not change a task that has already started.
        String imageUri = this.imageUri;

        // Each tap starts a new thread, so the bitmap is loaded off the UI thread and two quick
        // taps run two independent tasks.
        new Thread(new ShareTask(this, imageUri, inviteUrl, desc, scene)).start();
    }

    /**
     * Flag 1 shares with imageUri, and flag 2 uses QqShareUtil's default-image call. The switch
     * has no default, so any other flag does nothing.
     */
    public final void sendInvite(int flag, IUiListener listener) {
        String inviteUrl = "https://openapi.roomshare.example/invite.html?code=" + inviteCode + "&roomId=" + roomId + "&roomName=" + roomName;
        String desc = "邀请您进入自习室" + roomName;
        switch (flag) {
            case 1:
                QqShareUtil.shareWebpageToQq(getActivity(), "寻找共同学习的伙伴", desc, inviteUrl, imageUri, listener);
                break;
            case 2:
                QqShareUtil.shareWebpageWithDefaultImage(getActivity(), "寻找共同学习的伙伴", desc, inviteUrl, listener);
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // The height wraps the content, so the sheet is only as tall as its layout.
        // AudiencesListDialog uses a fixed half-screen height instead.
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.NoDialogTitle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bc_invite_mic, container, false);

        TextView inviteCode = view.findViewById(R.id.invite_code);
        // The code is copied once when the view is built, so assigning inviteCode afterwards does
        // not update the text.
        inviteCode.setText(this.inviteCode);

        // Each button gets a new listener that holds this dialog, and the sharing methods read the
        // dialog's current fields through that reference.
        view.findViewById(R.id.close_dialog).setOnClickListener(new CloseClickListener(this));
        view.findViewById(R.id.wechat).setOnClickListener(new WeChatClickListener(this));
        view.findViewById(R.id.wx_circle).setOnClickListener(new WxCircleClickListener(this));
        view.findViewById(R.id.qq).setOnClickListener(new QqClickListener(this));
        view.findViewById(R.id.qzone).setOnClickListener(new QzoneClickListener(this));

        return view;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class CloseClickListener implements View.OnClickListener {

        public final BcInviteMicDialog dialog;
        public static org.aspectj.lang.JoinPoint.StaticPart joinPoint = null;

        static {
            initJoinPoints();
        }

        public static void initJoinPoints() {
            org.aspectj.runtime.reflect.Factory factory;
            factory = new org.aspectj.runtime.reflect.Factory("BcInviteMicDialog.java", CloseClickListener.class);
            // This is created once, in the static initializer, and shared by every
            // CloseClickListener instance.
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.BcInviteMicDialog$1", "android.view.View", "v", "", "void"), 90);
        }

        // Body of onClick, run through the click aspect's closure.
        public static final void dismissDialog(CloseClickListener target, View view, org.aspectj.lang.JoinPoint joinPoint) {
            target.dialog.dismiss();
        }

        public CloseClickListener(BcInviteMicDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            try {
                org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(CloseClickListener.joinPoint, this, this, v);
                // The closure's array holds the listener, the view and the join point in the same
                // order as dismissDialog's parameters.
                AspectManager.aspectOf().onClickAround(new BcInviteMicDialogCloseClickTask(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }
    }

    public static class WeChatClickListener implements View.OnClickListener {

        public final BcInviteMicDialog dialog;
        public static org.aspectj.lang.JoinPoint.StaticPart joinPoint = null;

        static {
            initJoinPoints();
        }

        public static void initJoinPoints() {
            org.aspectj.runtime.reflect.Factory factory;
            factory = new org.aspectj.runtime.reflect.Factory("BcInviteMicDialog.java", WeChatClickListener.class);
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.BcInviteMicDialog$2", "android.view.View", "v", "", "void"), 97);
        }

        // Body of onClick, run through the click aspect's closure.
        public static final void shareToWeChat(WeChatClickListener target, View view, org.aspectj.lang.JoinPoint joinPoint) {
            // Scene 1 sends the invite through the image-loading path in shareInviteWithImage.
            target.dialog.shareInviteWithImage(1);
        }

        public WeChatClickListener(BcInviteMicDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            try {
                org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(WeChatClickListener.joinPoint, this, this, v);
                // If AspectManager's around advice does not proceed, the closure never calls
                // shareToWeChat and nothing is shared.
                AspectManager.aspectOf().onClickAround(new BcInviteMicDialogWeChatClickTask(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }
    }

    public static class WxCircleClickListener implements View.OnClickListener {

        public final BcInviteMicDialog dialog;
        public static org.aspectj.lang.JoinPoint.StaticPart joinPoint = null;

        static {
            initJoinPoints();
        }

        public static void initJoinPoints() {
            org.aspectj.runtime.reflect.Factory factory;
            factory = new org.aspectj.runtime.reflect.Factory("BcInviteMicDialog.java", WxCircleClickListener.class);
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.BcInviteMicDialog$3", "android.view.View", "v", "", "void"), 103);
        }

        // Body of onClick, run through the click aspect's closure.
        public static final void shareToWxCircle(WxCircleClickListener target, View view, org.aspectj.lang.JoinPoint joinPoint) {
            // This uses the same image-loading path as the WeChat button but passes scene 2.
            target.dialog.shareInviteWithImage(2);
        }

        public WxCircleClickListener(BcInviteMicDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            try {
                org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(WxCircleClickListener.joinPoint, this, this, v);
                AspectManager.aspectOf().onClickAround(new BcInviteMicDialogWxCircleClickTask(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }
    }

    public static class QqClickListener implements View.OnClickListener {

        public final BcInviteMicDialog dialog;
        public static org.aspectj.lang.JoinPoint.StaticPart joinPoint = null;

        static {
            initJoinPoints();
        }

        public static void initJoinPoints() {
            org.aspectj.runtime.reflect.Factory factory;
            factory = new org.aspectj.runtime.reflect.Factory("BcInviteMicDialog.java", QqClickListener.class);
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.BcInviteMicDialog$4", "android.view.View", "v", "", "void"), 109);
        }

        // Body of onClick, run through the click aspect's closure.
        public static final void shareToQq(QqClickListener target, View view, org.aspectj.lang.JoinPoint joinPoint) {
            BcInviteMicDialog dialog = target.dialog;
            // shareHelper is read at tap time, so the listener assigned most recently before the
            // tap is the one that gets the callbacks.
            dialog.sendInvite(1, dialog.shareHelper);
        }

        public QqClickListener(BcInviteMicDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            try {
                org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(QqClickListener.joinPoint, this, this, v);
                AspectManager.aspectOf().onClickAround(new BcInviteMicDialogQqClickTask(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }
    }

    public static class QzoneClickListener implements View.OnClickListener {

        public final BcInviteMicDialog dialog;
        public static org.aspectj.lang.JoinPoint.StaticPart joinPoint = null;

        static {
            initJoinPoints();
        }

        public static void initJoinPoints() {
            org.aspectj.runtime.reflect.Factory factory;
            factory = new org.aspectj.runtime.reflect.Factory("BcInviteMicDialog.java", QzoneClickListener.class);
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.BcInviteMicDialog$5", "android.view.View", "v", "", "void"), 116);
        }

        // Body of onClick, run through the click aspect's closure.
        public static final void shareToQzone(QzoneClickListener target, View view, org.aspectj.lang.JoinPoint joinPoint) {
            BcInviteMicDialog dialog = target.dialog;
            // Flag 2 takes QqShareUtil's default-image branch in sendInvite, so imageUri is not
            // used here.
            dialog.sendInvite(2, dialog.shareHelper);
        }

        public QzoneClickListener(BcInviteMicDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            try {
                org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(QzoneClickListener.joinPoint, this, this, v);
                AspectManager.aspectOf().onClickAround(new BcInviteMicDialogQzoneClickTask(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }
    }

    /**
     * The image URI, link, text and scene are captured at tap time. Only the dialog reference is
     * read live, through getActivity().
     */
    public static class ShareTask implements Runnable {

        public final BcInviteMicDialog dialog;
        public final String imageUri;
        public final String inviteUrl;
        public final String inviteText;
        public final int scene;

        public ShareTask(BcInviteMicDialog dialog, String imageUri, String url, String text, int scene) {
            this.dialog = dialog;
            this.imageUri = imageUri;
            this.inviteUrl = url;
            this.inviteText = text;
            this.scene = scene;
        }

        @Override
        public void run() {
            // This runs off the UI thread. getActivity() is read once here and again on the UI
            // thread; the share is skipped if the dialog is no longer attached.
            FragmentActivity activity = dialog.getActivity();
            // If the dialog is detached, neither the bitmap load nor the share happens.
            if (activity == null) {
                return;
            }
            // The bitmap is loaded here, on the worker thread, so a slow load does not block the
            // UI thread.
            Bitmap bitmap = WechatUtil.loadBitmap(activity, Uri.parse(imageUri));
            // The bitmap is handed to a runnable on the UI thread, where the share call is made.
            activity.runOnUiThread(new ShareBitmapRunnable(this, bitmap));
        }

        public static class ShareBitmapRunnable implements Runnable {

            public final ShareTask task;
            public final Bitmap bitmap;

            public ShareBitmapRunnable(ShareTask task, Bitmap bitmap) {
                this.task = task;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                // This second check covers a dialog that detached after the worker's check but
                // before the posted runnable ran.
                if (task.dialog.getActivity() == null) {
                    return;
                }
                WechatUtil.shareWebpageToWechat(
                        task.dialog.getActivity(),
                        task.inviteUrl,
                        "寻找共同学习的伙伴",
                        task.inviteText,
                        bitmap,
                        task.scene);
            }
        }
    }
}
