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

/**
 * Bottom sheet showing the invite code and six share targets. Each target dismisses the dialog,
 * then calls back through ShareActionListener. Cancel only dismisses.
 */
public class UserInviteShareDialog extends DialogFragment {
    /**
     * onCreateView reads this into the TextView only once, so set it before showing. The
     * long-press copy reads the field again when pressed.
     */
    public String inviteCode;
    public ShareActionListener listener;

    /**
     * Static accessors used by the click listeners. Each returns null if nothing was set.
     */
    public static String getInviteCode(UserInviteShareDialog dialog) {
        return dialog.inviteCode;
    }

    public static ShareActionListener getListener(UserInviteShareDialog dialog) {
        return dialog.listener;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setListener(ShareActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Full display width, content height, pinned to the bottom edge. This assumes the fragment
        // is shown as a dialog, because getDialog() is null otherwise.
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is built, which is why it sits in onCreate rather than
        // onActivityCreated.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoDialogTitle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_invite_share, container, false);

        TextView tvInviteCode = view.findViewById(R.id.inviteCode);
        tvInviteCode.setText(inviteCode);
        tvInviteCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", getInviteCode(UserInviteShareDialog.this)));
                Toast.makeText(MainApplication.getInstance(), "邀请码已复制~",Toast.LENGTH_LONG).show();
                return true;
            }
        });

        //复制按钮
        LinearLayout llCopy = view.findViewById(R.id.copy);
        // All six share buttons share this one LayoutParams instance, so changing it later moves
        // all of them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Left gap is the screen width minus five 50dp buttons, split six ways and truncated. At
        // 1080px and density 3: (1080 - 750) / 6 = 55px. It goes negative below 250dp of width.
        params.leftMargin = (ScreenUtil.getScreenWidth(getActivity())-DensityUtil.dp2px(getActivity(),50.0F)*5)/6;
        llCopy.setLayoutParams(params);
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
     * One callback per share target, fired only after the dialog is dismissed. Cancel has no
     * callback.
     */
    public interface ShareActionListener {

        void onCopyClick();

        void onWechatClick();

        void onWxCircleClick();

        void onQqClick();

        void onQzoneClick();

        void onWeiboClick();
    }
}
