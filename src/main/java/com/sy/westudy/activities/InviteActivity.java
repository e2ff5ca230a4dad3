/*
 * Shows an invite screen where the user can type an optional message and, from the header's right
 * button, pick one of five share targets in an InviteDialog. Each share path builds the same
 * invite link from stored profile values and userId, falling back to a fixed message when the
 * input is empty. QQ and Qzone are shared at once through QqShareUtil with shareListener. The
 * WeChat and Weibo paths first download an image on a background thread and then share on the UI
 * thread. Share results come back through onActivityResult for the Tencent SDK and through
 * onNewIntent for the stored Weibo handler.
 */
package com.sy.westudy.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;
import com.sy.westudy.widgets.InviteDialog;
import com.umeng.analytics.MobclickAgent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.jaeger.library.StatusBarUtil;

import app.util.ApiClient;
import app.util.QqShareUtil;

public class InviteActivity extends BaseActivity {
    /**
     * Null until a Weibo share has run; WeiboShareRunnable then replaces it with the handler
     * returned by WeiboUtil, and each later Weibo share passes the current value back in.
     */
    public WbShareHandler weiboShareHandler;
    public EditText shareContentInput;
    /**
     * Read once in init from "pOCXx_uid" and defaulting to -1 when absent; it is inserted into
     * every invite link.
     */
    public long userId;

    /**
     * Must run before any share method, because those methods read shareContentInput and userId,
     * which are set here.
     */
    public final void init() {
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        userId = preferences.getLong("pOCXx_uid", -1);
        CustomBaseHeader header = findViewById(R.id.header);
        header.getTvRight().setTextColor(Color.BLACK);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                showInviteDialog();
            }
        });
        shareContentInput = findViewById(R.id.share_content);
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    public final void showInviteDialog() {
        MobclickAgent.onEvent(this, "TAB_CIR_GROUP_SHARE");
        InviteDialog inviteDialog = new InviteDialog();
        // The type codes differ by path: shareLink uses 1 for QQ and 2 for Qzone, while shareImage
        // gets 1 from the WeChat choice and 2 from the WeChat circle choice.
        inviteDialog.setListener(new InviteDialog.InviteShareListener() {
            @Override
            public void shareWxCircle() {
                shareImage(2);
            }

            @Override
            public void shareQzone() {
                shareLink(2, shareListener);
            }

            @Override
            public void shareQq() {
                shareLink(1, shareListener);
            }

            @Override
            public void shareWeibo() {
                InviteActivity.this.shareWeibo(weiboShareHandler);
            }

            @Override
            public void shareWechat() {
                shareImage(1);
            }
        });
        inviteDialog.show(this.getSupportFragmentManager(), "InviteDialog");
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_invite;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.header_bg), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to onActivityResultData first. Only request 10100 with one of the three
        // listed result codes also goes to handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        if (requestCode == 10100) {
            if (resultCode == 10103 ||
                    resultCode == 10104
                    || resultCode == 11103) {
                Tencent.handleResultData(data, shareListener);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When no Weibo share has started from this instance the field is still null, and the
        // incoming intent is ignored.
        if (weiboShareHandler != null) {
            // 接收微客户端博请求的数据。
            weiboShareHandler.doResultIntent(intent, new WbShareCallback() {
                @Override
                public void onWbShareSuccess() {
                    Toast.makeText(MainApplication.getInstance(), "分享成功", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onWbShareCancel() {
                    Toast.makeText(MainApplication.getInstance(), "分享取消", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onWbShareFail() {
                    Toast.makeText(MainApplication.getInstance(), "分享失败", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Shared by both QQ share types and by both Tencent result calls in onActivityResult, so each
     * outcome ends in one of three toasts shown on the application context.
     */
    public IUiListener shareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Toast.makeText(MainApplication.getInstance(), "分享取消", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onComplete(Object response) {
            Toast.makeText(MainApplication.getInstance(), "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(UiError error) {
            Toast.makeText(MainApplication.getInstance(), "分享出错", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * A type of 1 shares to QQ and 2 shares to Qzone; any other value builds the link but shares
     * nothing.
     */
    @SuppressLint("StringFormatInvalid")
    public final void shareLink(int type, IUiListener shareListener) {
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        String avatarUrl = preferences.getString("avatarUrl", "");
        String username = preferences.getString("username", "");
        String level = preferences.getString("target", "");
        try {
            // Form encoding turns "a b" into "a+b". If encoding throws, the raw value is kept.
            // avatarUrl is inserted as stored, without encoding.
            username = URLEncoder.encode(username, "UTF-8");
            level = URLEncoder.encode(level, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The wechat_weburl format string is filled in order with "prod", userId, the encoded
        // username, avatarUrl and the encoded target level.
        String shareUrl = String.format(getString(R.string.wechat_weburl), "prod", userId, username, avatarUrl, level);
        String shareText = shareContentInput.getText().toString();
        // TextUtils.isEmpty is true only for null or zero length, so a message made only of spaces
        // is sent as typed.
        if (TextUtils.isEmpty(shareText)) {
            shareText = "来学习来PK！我是绝对不会输的";
        }
        if (type == 1) {
            QqShareUtil.shareToQq(this, "寻找共同学习的伙伴", shareText, shareUrl, shareListener);
        } else if (type == 2) {
            QqShareUtil.shareToQzone(this, "寻找共同学习的伙伴", shareText, shareUrl, shareListener);
        }
    }

    @SuppressLint("StringFormatInvalid")
    public final void shareImage(int type) {
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        String avatarUrl = preferences.getString("avatarUrl", "");
        String username = preferences.getString("username", "");
        String level = preferences.getString("target", "");
        try {
            username = URLEncoder.encode(username, "UTF-8");
            level = URLEncoder.encode(level, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String imgUrl = ApiClient.pictureUrl("https://images.example/", "share/invite-avatar.png");
        String shareUrl = String.format(getString(R.string.wechat_weburl), "prod", userId, username, avatarUrl, level);
        String shareText = shareContentInput.getText().toString();
        if (TextUtils.isEmpty(shareText)) {
            shareText = "来学习来PK！我是绝对不会输的";
        }
        String finalShareText = shareText;
        new Thread(new ShareImageTask(this, imgUrl, shareUrl, finalShareText, type)).start();
    }

    @SuppressLint("StringFormatInvalid")
    public final void shareWeibo(WbShareHandler handler) {
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        String avatarUrl = preferences.getString("avatarUrl", "");
        String username = preferences.getString("username", "");
        String level = preferences.getString("target", "");
        try {
            username = URLEncoder.encode(username, "UTF-8");
            level = URLEncoder.encode(level, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String imgUrl = ApiClient.pictureUrl("http://images.example/", "share/logo.png");
        String shareUrl = String.format(getString(R.string.wechat_weburl), "prod", userId, username, avatarUrl, level);
        String shareText = shareContentInput.getText().toString();
        if (TextUtils.isEmpty(shareText)) {
            shareText = "来学习来PK！我是绝对不会输的";
        }
        String finalShareText = shareText;
        new Thread(new WeiboShareTask(this, imgUrl, handler, finalShareText, shareUrl)).start();
    }
}
