/*
 * Invite screen that builds a personal invitation link and hands it to one of several share
 * channels picked in InviteDialog. init reads the stored user id and wires the header, whose right
 * button opens the dialog; each dialog action calls shareLink, shareWithAvatar or shareWeibo. All
 * three read the same preferences and format the same link. shareLink shares that link directly;
 * the other two start a background thread that loads an image and then posts the share back to the
 * UI thread. Results come back through shareCallback, through onActivityResult for QQ, and through
 * onNewIntent for Weibo, which reuses the shareHandler created on the first Weibo share.
 */
package com.sy.sgxy.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sy.sgxy.MainApplication;
import com.sy.sgxy.R;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.CustomBaseHeader;
import com.sy.sgxy.widgets.InviteDialog;
import com.umeng.analytics.MobclickAgent;

import helpers.LinkShareHelper;

import share.ShareError;
import share.ShareHelper;
import share.ShareListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import statusbar.StatusBarUtil;

public class InviteActivity extends BaseActivity {
    /**
     * Read on the UI thread by each share method for the optional custom message, so init must
     * assign it before any share runs.
     */
    public EditText inviteMessageInput;
    /**
     * The stored uid, or -1 when the preference is absent; -1 is then formatted into the link
     * unchanged.
     */
    public long userId;
    /**
     * Created by the first Weibo share and kept so onNewIntent can route the Weibo reply to it;
     * null until then.
     */
    public WbShareHandler shareHandler;

    /**
     * Called once from initViewsAndEvents; it assigns inputs that every share method dereferences.
     */
    public final void init() {
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        userId = preferences.getLong("pOCXx_uid", -1);
        CustomBaseHeader headerView = findViewById(R.id.header_view);
        headerView.getTvRight().setTextColor(Color.BLACK);
        headerView.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                showInviteDialog();
            }
        });

        inviteMessageInput = findViewById(R.id.invite_message_input);
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public int getContentViewLayoutID() {
        return 2131558475;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(2131099790), 0);
        StatusBarUtil.applyColoredBarStyle(this);
    }


    /**
     * 显示邀请弹窗
     */
    public final void showInviteDialog() {
        MobclickAgent.onEvent(this, "TAB_CIR_GROUP_SHARE");
        // Dialog actions map to share calls as follows: invite friend and cancel call
        // shareWithAvatar with types 2 and 1, copy link and save image call shareLink with types 2
        // and 1, and the poster action goes to Weibo.
        InviteDialog inviteDialog = new InviteDialog();
        inviteDialog.setListener(new InviteDialog.InviteDialogListener() {
            @Override
            public void onInviteFriend() {
                shareWithAvatar(2);
            }

            @Override
            public void onCopyLink() {

                shareLink(2, shareCallback);
            }

            @Override
            public void onSaveImage() {
                shareLink(1, shareCallback);
            }

            @Override
            public void onSharePoster() {
                // Creating and registering the handler only on the first poster share keeps one
                // handler for all later shares and for onNewIntent.
                if (shareHandler == null) {
                    shareHandler = new WbShareHandler(InviteActivity.this);
                    shareHandler.registerApp();
                }
                shareWeibo(shareHandler);
            }

            @Override
            public void onCancel() {
                shareWithAvatar(1);
            }


        });
        inviteDialog.show(getSupportFragmentManager(), "InviteDialog");
    }

    /**
     * Builds the invite link and shares it as a plain link: type 1 goes to the chat session, type
     * 2 goes to the timeline, and any other value shares nothing.
     */
    @SuppressLint("StringFormatInvalid")
    public final void shareLink(int type, ShareListener listener) {

        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        String avatarUrl = preferences.getString("avatarUrl", "");
        String name = preferences.getString("username", "");
        String target = preferences.getString("target", "");

        String host = "prod";

        try {
            // Only name and target are URL-encoded, while avatarUrl goes into the link as stored.
            // Java always supports UTF-8, so the catch does not run in practice; if it did, the
            // raw values would be kept.
            name = URLEncoder.encode(name, "UTF-8");
            target = URLEncoder.encode(target, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The format takes five arguments in this order: host, userId, name, avatarUrl, target.
        // For example, userId 42 and the name "小明" put 42 and "%E5%B0%8F%E6%98%8E" into the link.
        String format = getString(2131952192);

        String url = String.format(format, host,userId,name,avatarUrl, target);
        String messageText = inviteMessageInput.getText().toString();
        // TextUtils.isEmpty only tests for null or length 0, so an empty input falls back to the
        // default slogan, while input made only of spaces is sent as typed.
        if (TextUtils.isEmpty(messageText)) {
            messageText = "来学习来PK！我是绝对不会输的";
        }
        if (type == 1) {
            LinkShareHelper.shareToSession(this, "寻找共同学习的伙伴", messageText, url,
                    listener);
        } else if (type == 2) {
            LinkShareHelper.shareToTimeline(this, "寻找共同学习的伙伴", messageText, url,
                    listener);
        }

    }

    /**
     * Builds the same link and message as shareLink, but the share carries an image. A new thread
     * loads a fixed image URL through LoadAvatarTask, which posts PostAvatarShareRunnable to the
     * UI thread with type passed through. The stored avatarUrl appears only inside the link.
     */
    @SuppressLint("StringFormatInvalid")
    public final void shareWithAvatar(int type) {
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        String avatarUrl = preferences.getString("avatarUrl", "");
        String name = preferences.getString("username", "");
        String target = preferences.getString("target", "");
        String host = "prod";

        try {
            name = URLEncoder.encode(name, "UTF-8");
            target = URLEncoder.encode(target, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String format = getString(2131952192);

        String url = String.format(format, host, userId, name, avatarUrl, target);
        String messageText = inviteMessageInput.getText().toString();
        if (TextUtils.isEmpty(messageText)) {
            messageText = "来学习来PK！我是绝对不会输的";
        }
        // The image is loaded on a separate thread so network or disk work stays off the UI
        // thread; the task holds the activity until the share is posted.
        new Thread(new LoadAvatarTask(InviteActivity.this,
                "https://images.example/avatar/74924e931d2e465d98eb0aaac5a0ea1d.png",
                url, messageText, type)).start();
    }

    /**
     * Used by the link shares and by both activity-result paths; the toasts use the application
     * context rather than this activity.
     */
    public ShareListener shareCallback = new ShareListener() {
        @Override
        public void onCancel() {
            Toast.makeText(MainApplication.getAppContext(),
                    "分享取消", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onComplete(Object share) {
            Toast.makeText(MainApplication.getAppContext(),
                    "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(ShareError share) {
            Toast.makeText(MainApplication.getAppContext(),
                    "分享出错", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * ShareHelper receives every result first. The QQ handler runs as well, but only for request
     * code 10100 combined with one of the three listed result codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareHelper.handleActivityResult(requestCode, resultCode, data, shareCallback);
        if (requestCode == 10100) {
            if (resultCode == 10103 ||
                    resultCode == 10104 ||
                    resultCode == 11103) {
                ShareHelper.handleQqResult(data, shareCallback);
            }
        }
    }

    /**
     * 接收微博客户端返回的分享结果。
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A Weibo reply is handled only once shareHandler exists, that is, after at least one
        // poster share in this activity instance.
        if (shareHandler != null) {
            shareHandler.doResultIntent(intent, new WbShareCallback() {
                @Override
                public void onWbShareSuccess() {
                    Toast.makeText(MainApplication.getAppContext(),
                            "分享成功", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onWbShareCancel() {
                    Toast.makeText(MainApplication.getAppContext(),
                            "分享取消", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onWbShareFail() {
                    Toast.makeText(MainApplication.getAppContext(),
                            "分享失败", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Builds the same link and message, then loads the logo on a background thread.
     * LoadLogoShareTask takes messageText and then the link, in that order, and hands them to
     * WeiboShareRunnable.
     */
    @SuppressLint("StringFormatInvalid")
    public final void shareWeibo(WbShareHandler shareHandler) {
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        String avatarUrl = preferences.getString("avatarUrl", "");
        String name = preferences.getString("username", "");
        String target = preferences.getString("target", "");
        String host = "prod";


        try {
            name = URLEncoder.encode(name, "UTF-8");
            target = URLEncoder.encode(target, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String format = getString(2131952192);

        String url = String.format(format, host,userId,name,avatarUrl, target);
        String messageText = inviteMessageInput.getText().toString();
        if (TextUtils.isEmpty(messageText)) {
            messageText = "来学习来PK！我是绝对不会输的";
        }
        new Thread(new LoadLogoShareTask(InviteActivity.this,
                "http://images.example/static/icon-logo-qx.png",
                shareHandler,messageText,url)).start();
    }
}
