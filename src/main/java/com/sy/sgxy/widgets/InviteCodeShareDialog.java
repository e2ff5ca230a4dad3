/*
 * Shows the invite code in a full-width dialog pinned to the bottom of the screen, with six share
 * options, a cancel action and copy actions. Callers set inviteCode and listener before the view
 * is created. onCreate picks the style, onCreateView inflates and wires the views, and
 * onActivityCreated sizes the window. Each option click goes to its own listener class, which
 * dismisses the dialog and calls the matching ShareActionListener method through getListener.
 * Long-pressing the code or tapping the copy button puts the code on the clipboard.
 */
package com.sy.sgxy.widgets;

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

import com.sy.sgxy.MainApplication;
import com.sy.sgxy.R;

import util.DensityUtil;
import util.ScreenUtil;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import aop.ClickAspect;

public class InviteCodeShareDialog extends DialogFragment {

    /**
     * Has one callback per option, numbered to match layout_option_1 to layout_option_6. Each
     * callback runs after the dialog has been dismissed.
     */
    public static interface ShareActionListener{
        void onShareOption1();
        void onShareOption2();
        void onShareOption3();
        void onShareOption4();
        void onShareOption5();
        void onShareOption6();
    }

    /**
     * May stay null. An option click then only closes the dialog, because the option listeners
     * check for null before calling it.
     */
    public ShareActionListener listener;

    /**
     * Read when the view is built, to fill the TextView, and again at copy time. A change after
     * the view is built is copied but not shown.
     */
    public String inviteCode;

    public static String getInviteCode(InviteCodeShareDialog dialog) {
        return dialog.inviteCode;
    }

    /**
     * Used by the ShareOptionNListener classes to reach the callback from their static handlers.
     */
    public static ShareActionListener getListener(InviteCodeShareDialog dialog) {
        return dialog.listener;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setListener(ShareActionListener listener) {
        this.listener = listener;
    }

    /**
     * The window is sized here rather than in onCreateView, because the dialog and its window
     * exist by this point. The width is the display width in pixels, for example 1080, and the
     * height wraps the content. Gravity BOTTOM makes the dialog a strip across the bottom edge.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();   //定义宽度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;//定义高度
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is created from it, or it has no
        // effect. STYLE_NO_TITLE drops the title area.
        setStyle(DialogFragment.STYLE_NO_TITLE,R.style.MyDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment adds the returned view to the dialog
        // itself.
        View view = inflater.inflate(R.layout.invite_share_dialog_layout,container,false);
        TextView tvInviteCode = view.findViewById(R.id.tv_invite_code);
        tvInviteCode.setText(inviteCode);
        // Returning true consumes the long press, so no other long-click handling runs for this
        // view.
        tvInviteCode.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clip = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE); // 获取剪贴板管理器
                ClipData mClipData = ClipData.newPlainText("Label", inviteCode);// 创建普通字符型ClipData
                clip.setPrimaryClip(mClipData);
                // The toast uses the application context instead of the fragment's, so it is not
                // tied to the dialog that is being used.
                Toast.makeText(MainApplication.getInstance(),"邀请码已复制~", Toast.LENGTH_LONG).show();
                return true;
            }
        });
        LinearLayout ll1 = view.findViewById(R.id.layout_option_1);
        // lp is shared by all six layouts, so one margin applies to each. Example: on a 1080px
        // screen where 50dp is 150px, (1080 - 900) / 6 = 30px. Integer division truncates, and
        // screens narrower than 300dp give a negative margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // equal gap left of each 50dp option across the screen width
        lp.leftMargin = (ScreenUtil.getScreenWidth(getActivity())-DensityUtil.dp2px(getActivity(),50)*6)/6;
        ll1.setLayoutParams(lp);
        // Each option gets its own listener instance, which holds this dialog so its static
        // handler can dismiss it and look up the callback.
        ll1.setOnClickListener(new ShareOption1Listener(this));
        LinearLayout ll2 = view.findViewById(R.id.layout_option_2);
        ll2.setLayoutParams(lp);
        ll2.setOnClickListener(new ShareOption2Listener(this));
        LinearLayout ll3 = view.findViewById(R.id.layout_option_3);
        ll3.setLayoutParams(lp);
        ll3.setOnClickListener(new ShareOption3Listener(this));
        LinearLayout ll4 = view.findViewById(R.id.layout_option_4);
        ll4.setLayoutParams(lp);
        ll4.setOnClickListener(new ShareOption4Listener(this));
        LinearLayout ll5 = view.findViewById(R.id.layout_option_5);
        ll5.setLayoutParams(lp);
        ll5.setOnClickListener(new ShareOption5Listener(this));
        LinearLayout ll6 = view.findViewById(R.id.layout_option_6);
        ll6.setLayoutParams(lp);
        ll6.setOnClickListener(new ShareOption6Listener(this));
        // Cancel follows the same aspect route as the options, but it only dismisses and notifies
        // no callback.
        view.findViewById(R.id.action_cancel).setOnClickListener(new CancelClickListener(this));
        // The copy button calls copyInviteCode directly, without going through ClickAspect.
        view.findViewById(R.id.tv_copy_invite_code).setOnClickListener(v -> {
            copyInviteCode(v);
        });
        return view;
    }

    /**
     * Does the same as the long-press handler. It puts the current inviteCode on the primary clip
     * as plain text labelled "Label", then shows a long toast.
     */
    private void copyInviteCode(View v){
        ClipboardManager clip = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE); // 获取剪贴板管理器
        ClipData mClipData = ClipData.newPlainText("Label", inviteCode);// 创建普通字符型ClipData
        clip.setPrimaryClip(mClipData);
        Toast.makeText(MainApplication.getInstance(),"邀请码已复制~", Toast.LENGTH_LONG).show();
    }


    /**
     * onClick builds a JoinPoint and hands a closure over {this, v, jp} to
     * ClickAspect.aroundClick. dismissOnly holds the click's own work.
     */
    public static class CancelClickListener implements View.OnClickListener {

        public final InviteCodeShareDialog dialog;

        public CancelClickListener(InviteCodeShareDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            try {
                // the click runs through the aspect's around advice
                JoinPoint jp = Factory.makeJP(joinPointStaticPart, this, this, v);
                ClickAspect aspect = ClickAspect.aspectOf();
                Object[] args = {this, v, jp};
                aspect.aroundClick(new CancelClickClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * The parameters follow the order of the args array in onClick. Only self is used.
         */
        public static final void dismissOnly(CancelClickListener self, View v, JoinPoint jp) {
            self.dialog.dismiss();
        }

        /**
         * This declaration must stay above the static block. Static initializers run in textual
         * order, so if it came after, its null would overwrite the value set by initJoinPoints.
         */
        public static JoinPoint.StaticPart joinPointStaticPart=null;
        static {
            initJoinPoints();
        }

        public static void initJoinPoints() {
            Factory jpf = new Factory("InviteCodeShareDialog.java", CancelClickListener.class);
            // Describes the execution of a public ("1" is the Java modifier flag for public) void
            // onClick(View v) that declares no exceptions.
            joinPointStaticPart = jpf.makeSJP("method-execution", jpf.makeMethodSig("1", "onClick", "com.sy.sgxy.widgets.InviteCodeShareDialog$8", "android.view.View", "v", "", "void"), 161);
        }

        /**
         * The cast to T is erased, so checked exceptions pass through unwrapped. The
         * RuntimeException return type only lets callers write throw, and no value is ever
         * returned.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
