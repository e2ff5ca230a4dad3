/*
 * Screen that lists the user's invite codes and lets them share or copy one. init wires the views
 * and the back button, then starts loadInviteCodes. That call fills inviteCodes, the adapter, the
 * available-code count and the reward text. Tapping an unused code opens a share dialog. Its
 * listener checks the code with the server and then calls back into shareLink, shareImage,
 * shareWeibo or copyInviteLink. Results from the QQ and Weibo SDKs come back through
 * onActivityResult and onNewIntent, and both are reported with toasts.
 */
package com.sy.westudy.user.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.bean.InviteCodeBean;
import com.sy.westudy.user.bean.InviteCodeData;
import com.sy.westudy.user.bean.InviteCodeListResponse;
import com.sy.westudy.widgets.UserInviteShareDialog;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.jaeger.library.StatusBarUtil;

import app.remote.UserApi;
import app.util.ApiClient;
import app.util.QqShareUtil;
import app.util.ViewAnimations;
import app.util.WechatUtil;
import app.util.WeiboUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteNewCodeActivity extends BaseActivity {

    public TextView codeCountView;
    public TextView minDesView;
    /**
     * Backing list for the adapter. It is created in init before the adapter is attached, and
     * afterwards it is only refilled in place, so the adapter always reads the same list.
     */
    public List<InviteCodeBean> inviteCodes;

    /**
     * Stays null until shareWeibo has run once; onNewIntent uses it to read Weibo share results.
     */
    public WbShareHandler weiboShareHandler;

    /**
     * Set in init and passed to the QQ share calls and to both Tencent result handlers in
     * onActivityResult.
     */
    public IUiListener shareCallback;

    /**
     * Binds one row per entry of inviteCodes. It reads the outer list directly, so changes to that
     * list only show after notifyDataSetChanged.
     */
    public class InviteCodeAdapter extends RecyclerView.Adapter<InviteCodeAdapter.InviteCodeViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull InviteCodeViewHolder holder, int position) {
            InviteCodeBean bean = inviteCodes.get(position);
            holder.codeText.setText(bean.getCode());
            if (bean.isUsed()) {
                holder.codeText.setBackgroundResource(R.drawable.invite_code_disable_bg);
                holder.codeText.setTextColor(getResources().getColor(R.color.base_sub_title));
                // Recycled holders may still carry a listener from an unused code, so it is
                // cleared here to keep a used code from opening the share dialog.
                holder.codeText.setOnClickListener(null);
            } else {
                holder.codeText.setBackgroundResource(R.drawable.invite_code_enable_bg);
                holder.codeText.setTextColor(getResources().getColor(R.color.base_title));
                // A new listener per bind, holding this row's bean, so a recycled holder never
                // shares a previous row's code.
                holder.codeText.setOnClickListener(new InviteCodeClickListener(InviteNewCodeActivity.this,bean));
            }
        }

        @NonNull
        @Override
        public InviteCodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(InviteNewCodeActivity.this).inflate(R.layout.layout_invite_code_item, parent, false);
            return new InviteCodeViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Safe before any data arrives, because init creates inviteCodes before it sets the
            // adapter.
            return inviteCodes.size();
        }

        public class InviteCodeViewHolder extends RecyclerView.ViewHolder {
            public TextView codeText;

            public InviteCodeViewHolder(@NonNull View itemView) {
                super(itemView);
                codeText = itemView.findViewById(R.id.code_text);
            }
        }


    }

    /**
     * Called from initViewsAndEvents. The order matters: shareCallback and inviteCodes exist
     * before the adapter is attached and before loadInviteCodes can deliver data.
     */
    public final void init() {

        shareCallback = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                Toast.makeText(MainApplication.getInstance(), "分享成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(UiError shareError) {
                Toast.makeText(MainApplication.getInstance(), "分享出错", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(MainApplication.getInstance(), "分享取消", Toast.LENGTH_LONG).show();
            }
        };

        ImageView comeOn = findViewById(R.id.comeOn);
        ViewAnimations.shakeRotate(comeOn, 0.99f, 1.01f, 20, 2000);
        codeCountView = findViewById(R.id.code_count);
        minDesView = findViewById(R.id.min_des);
        inviteCodes = new ArrayList<>();

        RecyclerView recyclerView = findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Stored in a field so the network callback in loadInviteCodes can notify it.
        adapter = new InviteCodeAdapter();
        recyclerView.setAdapter(adapter);

        // The activity is passed in so the back listener's advice can finish this screen.
        findViewById(R.id.back).setOnClickListener(new BackButtonListener(InviteNewCodeActivity.this));

        // 请求邀请码
        loadInviteCodes();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_invite_new_code;
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Tencent SDK first so QQ share outcomes reach shareCallback.
        super.onActivityResult(requestCode, resultCode, data);
        //分享回调
        Tencent.onActivityResultData(requestCode, resultCode, data, shareCallback);

        // Only results for request 10100 with one of the three listed result codes get the extra
        // handleResultData pass.
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                //这几种结果还要再处理一次回调
                Tencent.handleResultData(data, shareCallback);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //微博分享回调
        if (weiboShareHandler != null) {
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

    @Override
    public void destroyViewAndThing() {

    }


    /**
     * Copies one line that joins the user name, a fixed invitation sentence and the link.
     * CopyInviteCallback reaches it only after the server reports the code as still valid.
     */
    public final void copyInviteLink(String userName, String link) {
        // 复制到剪贴板
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", userName + "送你一个结伴连麦学习邀请码，点击查看：" + link);
        clipboardManager.setPrimaryClip(mClipData);
        //发送toast提示
        Toast.makeText(getApplicationContext(), "已复制", Toast.LENGTH_LONG).show();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    // 请求邀请码列表
    public final void loadInviteCodes() {
        ApiClient.getInstance().create(UserApi.class).getInviteCodeList().enqueue(new Callback<InviteCodeListResponse>() {
            @Override
            public void onResponse(Call<InviteCodeListResponse> call, Response<InviteCodeListResponse> response) {
                InviteCodeListResponse body = response.body();
                if (body != null) {
                    if (body.getCode() == 0) {
                        InviteCodeData data = body.getData();
                        if (data != null) {
                            List<InviteCodeBean> codes = data.getInviteCodeList();
                            // A null data object or an empty list leaves the current list, the
                            // count and the description unchanged.
                            if (codes != null && codes.size() > 0) {
                                inviteCodes.clear();
                                inviteCodes.addAll(codes);
                                adapter.notifyDataSetChanged();

                                // Counts only unused codes. For example, 3 codes with 1 used gives
                                // "2个可用邀请码".
                                int count = 0;
                                for (InviteCodeBean c : inviteCodes) {
                                    if (!c.isUsed()) {
                                        count++;
                                    }
                                }

                                codeCountView.setText(count + "个可用邀请码");

                                int giveMinutes = data.getGiveMinutes();
                                String minDes = "朋友可通过邀请码注册应用，每个码当日有效且只可使用一次，朋友注册成功后，双方均可获赠" + giveMinutes + "分钟连麦时长";
                                SpannableString spannableString = new SpannableString(minDes);
                                // Index 40 is where "获赠" begins in minDes. The extra 4 in end
                                // covers "获赠" and "分钟" around the number. For example, giveMinutes
                                // 30 gives end 46, so characters 40 to 45, "获赠30分钟", are colored.
                                int start = 40;
                                //需要改变颜色的起始位置
                                int end = start + String.valueOf(giveMinutes).length() + 4;
                                //需要改变颜色的结束位置
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F4364C")), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                //设置指定位置textview的文字颜色
                                minDesView.setText(spannableString);
                            }
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<InviteCodeListResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Platform 1 uses shareInviteToQq and platform 2 uses shareWebpageWithDefaultImage. Any other
     * value does nothing. Both calls report through shareCallback.
     */
    public final void shareLink(String link, String userName, int platform) {
        if (platform == 1) {
            QqShareUtil.shareInviteToQq(this, "我想和你一起连麦学习", userName + "送你一个结伴连麦学习邀请码，快来陪TA一起视频连麦学习吧！", link, shareCallback);
        } else if (platform == 2) {
            QqShareUtil.shareWebpageWithDefaultImage(this, "我想和你一起连麦学习", userName + "送你一个结伴连麦学习邀请码，快来陪TA一起视频连麦学习吧！", link, shareCallback);
        }
    }

    public final void shareImage(String link, String userName, int platform) {
        //加载图片要放在子线程
        new Thread(new ShareImageTask(this,ApiClient.pictureUrl("https://api-test.app.example/", "activities/invite_share.png"),link,userName,platform)).start();
    }

    /**
     * Loads the share image on a background thread, then switches to the UI thread. There it
     * encodes the bitmap and starts the Weibo share.
     */
    public final void shareWeibo(String link, String userName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = WechatUtil.loadBitmap(InviteNewCodeActivity.this, Uri.parse(ApiClient.pictureUrl("https://api-test.app.example/", "activities/invite_share.png")));
                // 微博分享，bitmap要用byte[]的形式传递
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The bitmap is encoded as a PNG image.
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality argument 100 has no effect on the
                        // output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, buffer);
                        byte[] bytes = buffer.toByteArray();
                        // The previous handler is passed in and the returned one is kept, so
                        // onNewIntent can route Weibo results to it.
                        weiboShareHandler = WeiboUtil.shareToWeibo(weiboShareHandler, InviteNewCodeActivity.this, "我想和你一起连麦学习", userName + "送你一个结伴连麦学习邀请码，快来陪TA一起视频连麦学习吧！", link, bytes);
                    }
                });
            }
        }).start();
    }

    /**
     * The listener keeps a reference to this dialog so the validity-check callbacks can dismiss
     * it. The tag names the fragment in the fragment manager.
     */
    public final void showShareDialog(String inviteCode, String link, String userName) {
        UserInviteShareDialog shareDialog = new UserInviteShareDialog();
        shareDialog.setInviteCode(inviteCode);
        shareDialog.setListener(new InviteShareDialogListener(InviteNewCodeActivity.this,inviteCode,userName,link,shareDialog));
        shareDialog.show(getSupportFragmentManager(), "UserInviteShareDialog");
    }

    /**
     * Assigned in init and refreshed by the loadInviteCodes callback after it refills inviteCodes.
     */
    public InviteCodeAdapter adapter;

}
