/*
 * Shows another user's profile card in a dialog and drives follow, add-friend, kick and report
 * actions for it. Callers set personalInfo, the ids and the mode flags through the setters before
 * the dialog is first shown, because onCreate reads them all to build the view. Button listeners,
 * both nested and in sibling classes, hold this dialog and read its public fields. The network
 * methods run asynchronously and, on success, write the new state back into personalInfo and
 * restyle the buttons, so the next click picks the opposite action.
 */
package com.sy.sgxy.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.sy.sgxy.MainApplication;
import com.sy.sgxy.R;
import com.sy.sgxy.live.bean.LiveResponse;
import com.sy.sgxy.user.bean.PersonalInfo;

import n5.ApiClient;
import n5.NetworkUtil;

import p4.FriendApi;

import r2.JsonMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.content.Intent;
import com.sy.sgxy.live.ReportActivity;

/**
 * 个人信息对话框。
 */
public class PersonInfoDialog extends Dialog {

    /**
     * Sent as the first id in each follow, unfollow, add-friend and kick request, and as the
     * "userId" extra for a report.
     */
    public long userId;
    /**
     * Id of the user whose card is shown. It is sent as the second id in requests, as the report's
     * complainedUserId, and as the profile screen's user id.
     */
    public long cuserId;
    /**
     * A value of 0 makes the real-name tag visible in onCreate; any other value leaves the tag at
     * its layout default.
     */
    public int reportMode;
    public int roomId;
    public Context context;
    /**
     * Must be set before show(), since onCreate dereferences it without a null check. Its isFans
     * and isFriend values are the state that the buttons toggle.
     */
    public PersonalInfo personalInfo;
    /**
     * A value of 0 shows the operation row and wires it to the kick flow; other values leave the
     * row at its layout default.
     */
    public int layoutMode;
    /**
     * When true the friends container is shown; otherwise it is hidden.
     */
    public boolean showActions = false;
    /**
     * Kept as fields so the asynchronous callbacks can restyle the buttons after onCreate has
     * returned.
     */
    public TextView followButton;
    public TextView friendButton;

    /**
     * Enqueues a follow request, so the result arrives later on a Retrofit callback, which Android
     * delivers on the main thread so views can be touched. Only a non-null body with code 0 sets
     * isFans to 1 and gives the button the followed style. Any other code changes nothing and
     * shows nothing; only a transport failure shows a toast.
     */
    public final void follow(long id, long cid) {
        ApiClient.getInstance().create(FriendApi.class).follow(id, cid).enqueue(new Callback<LiveResponse>() {
            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                LiveResponse live = response.body();
                if(live != null) {
                    if (live.getCode() == 0) {
                        personalInfo.setIsFans(1);//1:关注
                        followButton.setText("已关注");
                        followButton.setTextColor(Color.parseColor("#CCCCCC"));
                        followButton.setBackgroundResource(2131231203);
                    }
                }
            }

            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                Toast.makeText(context,"关注失败",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends the kick request for the shown user in the given room. Neither callback inspects the
     * result.
     */
    public final void kickOut(long id, long cid, int roomId) {
        ApiClient.getInstance().create(FriendApi.class).kickOut(id, cid, roomId).enqueue(new Callback<LiveResponse>() {
            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
            }

            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Sends a friend request with an empty string and the value 3 as extra arguments. The body is
     * read as a generic map rather than a typed bean.
     */
    public final void addFriend(long id, long cid) {
        ApiClient.getInstance().create(FriendApi.class).addFriend(id, cid,"",3).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                JsonMap responses= (JsonMap) response.body();
                if(responses !=null) {
                    Object code = responses.get("code");
                    // Success is taken only when the code's string form is exactly "0.0", which is
                    // how a zero stored as a floating-point number prints. isFriend then becomes
                    // 2, the sent state, which AddFriendClickListener treats as not addable.
                    if (code.toString().equals("0.0")) {
                        friendButton.setText("已发送");
                        friendButton.setTextColor(Color.parseColor("#CCCCCC"));
                        friendButton.setBackgroundResource(2131231203);
                        personalInfo.setIsFriend(2);
                        Toast.makeText(MainApplication.getInstance(), "添加学伴邀请发送成功", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Toast.makeText(context,"添加学伴失败",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Mirrors follow: on code 0 it resets isFans to 0 and restores the unfollowed style used in
     * onCreate, so the next click follows again.
     */
    public final void unfollow(long id, long cid) {
        ApiClient.getInstance().create(FriendApi.class).unfollow(id, cid).enqueue(new Callback<LiveResponse>() {
            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                LiveResponse live = response.body();
                if(live != null) {
                    if (live.getCode() == 0) {
                        personalInfo.setIsFans(0);//0关注
                        followButton.setText("关注");
                        followButton.setTextColor(Color.parseColor("#000000"));
                        followButton.setBackgroundResource(2131230855);
                    }
                }
            }

            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                Toast.makeText(context,"取消关注失败",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Keeps the context so listeners and callbacks can start activities and show toasts.
     */
    public PersonInfoDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public void setReportMode(int mReportMode) {
        this.reportMode = mReportMode;
    }

    /**
     * Builds the card from fields set beforehand. Every findViewById result is used without a null
     * check, so the layout must contain all of these ids.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131558617);
        setCanceledOnTouchOutside(true);
        TextView mDialogTag = (TextView) findViewById(R.id.tv_tag);
        mDialogTag.setOnClickListener(new ReportClickListener(this));
        View mFreindsContainer = findViewById(R.id.fri_con);
        if(this.showActions){
            mFreindsContainer.setVisibility(View.VISIBLE);
        }else {
            mFreindsContainer.setVisibility(View.GONE);
        }
        ImageView mCloseButton = (ImageView) findViewById(R.id.btn_close);
        mCloseButton.setOnClickListener(new DismissClickListener(this));
        ImageView headerImage = (ImageView) findViewById(R.id.img_header);
        headerImage.setOnClickListener(new ProfileClickListener(this));
        // The avatar is requested only when a network is available; otherwise the header keeps its
        // layout image.
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            Glide.with(getContext()).load(this.personalInfo.getAvatarUrl()).into(headerImage);

        }
        TextView mRealNameTag = (TextView) findViewById(R.id.tv_real_name_tag);
        if (this.reportMode == 0) {
            mRealNameTag.setVisibility(View.VISIBLE);
        }
        TextView mNicknameView = (TextView) findViewById(R.id.tv_nickname);
        mNicknameView.setText(this.personalInfo.getName());
        TextView mOwnFollowsCountView = (TextView) findViewById(R.id.tv_myfocus_num);
        mOwnFollowsCountView.setText(String.valueOf(this.personalInfo.getFollowCount()));
        TextView mFansCountView = (TextView) findViewById(R.id.tv_focus_num);
        mFansCountView.setText(String.valueOf(this.personalInfo.getFansCount()));
        TextView followButton = (TextView)findViewById(R.id.btn_focus);
        this.followButton = followButton;
        // An isFans of 0 gives the unfollowed style; any other value, not just 1, gives the
        // followed style.
        if(this.personalInfo.getIsFans() == 0) {
            this.followButton.setText("关注");//0关注
            this.followButton.setTextColor(Color.parseColor("#000000"));
            this.followButton.setBackgroundResource(2131230855);
        }else{
            this.followButton.setText("已关注");//1:关注
            this.followButton.setTextColor(Color.parseColor("#CCCCCC"));
            this.followButton.setBackgroundResource(2131231203);
        }
        this.followButton.setOnClickListener(new FollowClickListener(this));

        TextView friendButton = (TextView)findViewById(R.id.btn_freind);
        this.friendButton = friendButton;
        //是否是朋友（2，发送中，1 已添加，0添加）
        if(this.personalInfo.getIsFriend() == 0) {
            this.friendButton.setText("加学伴");
            this.friendButton.setTextColor(Color.parseColor("#000000"));
            this.friendButton.setBackgroundResource(2131230855);
            // Only this state attaches a listener, so the "already friend" and "sent" buttons do
            // nothing when tapped. After a successful request the listener stays, but its own
            // isFriend check stops repeat requests.
            this.friendButton.setOnClickListener(new AddFriendClickListener(this));
        }else if(this.personalInfo.getIsFriend() == 1){
            this.friendButton.setText("已是学伴");
            this.friendButton.setTextColor(Color.parseColor("#CCCCCC"));
            this.friendButton.setBackgroundResource(2131231203);
        }else{
            this.friendButton.setText("已发送");
            this.friendButton.setTextColor(Color.parseColor("#CCCCCC"));
            this.friendButton.setBackgroundResource(2131231203);
        }
        LinearLayout mOperationLayout = (LinearLayout) findViewById(R.id.layout_operation);
        if (this.layoutMode == 0) {
            mOperationLayout.setVisibility(View.VISIBLE);
            // A click anywhere on the operation row starts the kick confirmation.
            mOperationLayout.setOnClickListener(new KickClickListener(this));
        }
    }

    public void setCuserid(long pechuserid) {
        this.cuserId = pechuserid;
    }

    public void setInfo(PersonalInfo mPersonalInfo) {
        this.personalInfo = mPersonalInfo;
    }

    public void setRoomId(int mRoomId) {
        this.roomId = mRoomId;
    }

    public void setUserId(long mUserId) {
        this.userId = mUserId;
    }

    /**
     * Same as the one-argument constructor, but applies the given theme to the dialog.
     */
    public PersonInfoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void setLayoutMode(int mode) {
        this.layoutMode = mode;
    }

    public void setShowActions(boolean showFreind) {
        this.showActions = showFreind;
    }

    /**
     * Sends a friend request only while isFriend is 0. Once addFriend sets it to 2, further taps
     * send nothing.
     */
    public static class AddFriendClickListener implements View.OnClickListener {
        public final PersonInfoDialog dialog;

        public AddFriendClickListener(PersonInfoDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            if(this.dialog.personalInfo.getIsFriend() == 0) {
                //如果不是好友才可添加
                this.dialog.addFriend(this.dialog.userId, this.dialog.cuserId);
            }
        }
    }

    public static class DismissClickListener implements View.OnClickListener {
        public final PersonInfoDialog dialog;

        public DismissClickListener(PersonInfoDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            this.dialog.dismiss();
        }
    }

    /**
     * Closes the card, then opens the report screen with type 1 and the room, reporter and
     * reported ids as extras.
     */
    public static class ReportClickListener implements View.OnClickListener {
        public final PersonInfoDialog dialog;

        public ReportClickListener(PersonInfoDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            this.dialog.dismiss();

            Intent intent = new Intent(dialog.context, ReportActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("roomId", dialog.roomId);
            intent.putExtra("userId", dialog.userId);
            intent.putExtra("complainedUserId", dialog.cuserId);

            dialog.context.startActivity(intent);
        }
    }
}
