/*
 * Shows a dialog fragment, anchored to the bottom of the screen, with an invite code and six share
 * targets. Each target has its own listener class that closes the dialog and reports the choice
 * through ShareListener. Set the code before the view is created, because onCreateView reads
 * inviteCode once for the text. The clipboard copies read it again at tap time. Long-pressing the
 * code or tapping the copy_code view copies it without telling the listener.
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
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class InviteCodeShareDialog extends DialogFragment {

    /**
     * 邀请码
     */
    public String inviteCode;

    /**
     * Optional: the listener classes null-check it, so taps still close the dialog without it.
     */
    public ShareListener listener;

    /**
     * These static accessors let the separate listener classes read fields through the dialog they
     * hold.
     */
    public static String getInviteCode(InviteCodeShareDialog dialog) {
        return dialog.inviteCode;
    }

    public static ShareListener getListener(InviteCodeShareDialog dialog) {
        return dialog.listener;
    }

    /**
     * Only changes the shown text if called before onCreateView. The clipboard copies read the
     * field when tapped.
     */
    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //改变样式
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width comes from the default display in pixels, so the dialog spans the full screen
        // width while its height wraps the content.
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the title bar. The style has to be set here, before the dialog is
        // created.
        setStyle(STYLE_NO_TITLE, R.style.NoDialogTitle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_invite_code_share, container, false);
        TextView codeView = root.findViewById(R.id.invite_code);
        codeView.setText(inviteCode);
        // The long press does the same copy as copyInviteCode and returns true to consume the
        // event.
        codeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", inviteCode);
                cm.setPrimaryClip(mClipData);
                Toast.makeText(MainApplication.getInstance(), "邀请码已复制~", Toast.LENGTH_LONG).show();
                return true;
            }
        });


        // Gap before each target: (screenWidth - 6 × 50dp) / 6, with integer division. For
        // example, at 1080px wide with 50dp = 150px: (1080 - 900) / 6 = 30px.
        int padding = (ScreenUtil.getScreenWidth(getActivity()) - 6 * DensityUtil.dpToPx(getActivity(), 50.0F)) / 6;
        // All six targets share this one params object with the same left margin, so changing it
        // changes every target.
        ViewGroup.MarginLayoutParams targetParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        targetParams.leftMargin = padding;

        LinearLayout copy = root.findViewById(R.id.copy);
        copy.setLayoutParams(targetParams);
        // Each target gets a listener holding this dialog. That listener dismisses the dialog and
        // calls the matching ShareListener method.
        copy.setOnClickListener(new CopyClickListener(this));
        LinearLayout wxShare = root.findViewById(R.id.wechat);
        wxShare.setLayoutParams(targetParams);
        wxShare.setOnClickListener(new WechatClickListener(this));

        LinearLayout wxTimeLine = root.findViewById(R.id.wx_circle);
        wxTimeLine.setLayoutParams(targetParams);
        wxTimeLine.setOnClickListener(new WxCircleClickListener(this));

        LinearLayout qqShare = root.findViewById(R.id.qq);
        qqShare.setLayoutParams(targetParams);
        qqShare.setOnClickListener(new QqClickListener(this));

        LinearLayout qqZone = root.findViewById(R.id.qzone);
        qqZone.setLayoutParams(targetParams);
        qqZone.setOnClickListener(new QzoneClickListener(this));

        LinearLayout wbShare = root.findViewById(R.id.weibo);
        wbShare.setLayoutParams(targetParams);
        wbShare.setOnClickListener(new WeiboClickListener(this));

        //关闭对话框
        root.findViewById(R.id.close_dialog).setOnClickListener(new CloseClickListener(this));

        //点击复制邀请码
        root.findViewById(R.id.copy_code).setOnClickListener(v -> copyInviteCode(v));

        return root;
    }

    /**
     * Copies the code as plain text labelled "Label" and shows a long toast. Unlike the copy
     * target, it neither dismisses the dialog nor calls onCopyCode.
     */
    private void copyInviteCode(View v) {
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", inviteCode);
        cm.setPrimaryClip(mClipData);
        Toast.makeText(MainApplication.getInstance(), "邀请码已复制~", Toast.LENGTH_LONG).show();
    }

    /**
     * Has one callback per share target, each called right after the dialog is dismissed.
     * onCopyCode belongs to the copy target, not to the copy_code view or the long press.
     */
    public interface ShareListener {
        void onCopyCode();

        void onWechatShare();

        void onWxCircleShare();

        void onQqShare();

        void onQzoneShare();

        void onWeiboShare();
    }

    /**
     * Listener for the close button. It follows the same around-advice path as the share
     * listeners, but its handleClick only dismisses and does not touch ShareListener.
     */
    public static class CloseClickListener implements View.OnClickListener {

        public static JoinPoint.StaticPart onClickStaticPart;
        public final InviteCodeShareDialog dialog;

        static {
            initJoinPoint();
        }

        public CloseClickListener(InviteCodeShareDialog dialog) {
            this.dialog = dialog;
        }

        public static void initJoinPoint() {
            Factory factory = new Factory("InviteCodeShareDialog.java", CloseClickListener.class);
            // The signature records an onClick taking one View named v and returning void. Code
            // that inspects the join point sees these strings.
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.InviteCodeShareDialog$8", "android.view.View", "v", "", "void"), 161);
        }

        public final static void handleClick(CloseClickListener cc, View v, JoinPoint joinPoint) {
            cc.dialog.dismiss();
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                // onClick itself does not dismiss. The task carries this listener, the view and
                // the join point, and the dismiss sits in handleClick.
                AspectManager.aspectOf().aroundOnClick(new InviteCodeShareDialogCloseClickTask(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                // Rethrown as is, so a failure in the advice reaches the click dispatcher
                // unwrapped.
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows the advice's checked exceptions without declaring them
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
