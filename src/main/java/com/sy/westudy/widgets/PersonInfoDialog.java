/*
 * Shows a live-room user's profile in a dialog and runs the actions offered on it: follow or
 * unfollow, friend request, report, kick, opening the full profile and closing. Callers set
 * personalInfo, the ids and the flags through the setters before the first show. onCreate reads
 * them once to fill and style the views and to decide which listeners to attach. Each listener
 * holds the dialog and reads its public fields. The request methods enqueue Retrofit calls whose
 * callbacks update personalInfo and restyle the buttons, so the stored states match the buttons on
 * the next tap.
 */
package com.sy.westudy.widgets;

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
import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.user.bean.PersonalInfo;

import app.remote.LiveRoomApi;
import app.util.ApiClient;
import app.util.NetworkUtil;

import com.google.gson.internal.LinkedTreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import aspect.AspectManager;
import android.content.Intent;
import com.sy.westudy.live.ReportActivity;

public class PersonInfoDialog extends Dialog {

    /**
     * Sent as the acting user in every request and in the report intent. complainedUserId is the
     * user whose profile is shown and the target of each action.
     */
    public long userId;
    /**
     * Used only by the kick request and the report intent.
     */
    public int roomId;
    public long complainedUserId;
    /**
     * Stays false unless setVipFlag is called, which leaves the VIP badge hidden.
     */
    public boolean vipFlag = false;
    /**
     * The context passed to the constructor. Click handlers start activities with it, and the kick
     * handler casts it to Activity, so it must be an Activity whenever the kick entry can show.
     */
    public Context hostContext;
    /**
     * Must be set before the first show, because onCreate reads it without a null check. The
     * request callbacks update its isFans and isFriend values so later taps choose the right
     * action.
     */
    public PersonalInfo personalInfo;
    /**
     * Kept as fields because the request callbacks restyle these buttons after onCreate has
     * returned.
     */
    public TextView followButton;
    public TextView friendButton;
    /**
     * Only 0 makes the kick entry visible and clickable.
     */
    public int viewerRole;
    /**
     * Only 0 makes the room owner label visible.
     */
    public int ownerFlag;

    public PersonInfoDialog(@NonNull Context context) {
        super(context);
        hostContext = context;
    }

    public PersonInfoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        hostContext = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or each lookup returns null.
        setContentView(R.layout.dialog_person_info);
        setCanceledOnTouchOutside(true);

        TextView report = findViewById(R.id.report);

        report.setOnClickListener(new ReportClickListener(this));

        View vipFlagContainer = findViewById(R.id.vip_flag);
        int visibility = vipFlag ? View.VISIBLE : View.GONE;
        vipFlagContainer.setVisibility(visibility);


        ImageView close = findViewById(R.id.close_dialog);
        close.setOnClickListener(new CloseClickListener(this));

        ImageView avatar = findViewById(R.id.userAvatar);

        avatar.setOnClickListener(new AvatarClickListener(this));
        // When the network is down the avatar image is not loaded, but the avatar still opens the
        // profile screen.
        if (NetworkUtil.isAvailable(getContext())) {
            Glide.with(getContext()).load(personalInfo.getAvatarUrl()).into(avatar);
        }

        TextView roomOwner = findViewById(R.id.roomOwner);
        if (ownerFlag == 0) {
            roomOwner.setVisibility(View.VISIBLE);
        }

        TextView name = findViewById(R.id.username);
        name.setText(personalInfo.getName());

        TextView followNum = findViewById(R.id.follow_num);
        followNum.setText(String.valueOf(personalInfo.getFollowCount()));

        TextView fansNum = findViewById(R.id.fans_num);
        fansNum.setText(String.valueOf(personalInfo.getFansCount()));

        followButton = findViewById(R.id.follow);

        // Only 0 counts as not followed; every other value gets the followed style. followUser and
        // cancelFollow reuse these same two styles.
        if (personalInfo.getIsFans() == 0) {
            followButton.setText("关注");
            followButton.setTextColor(Color.BLACK);
            followButton.setBackgroundResource(R.drawable.apply_mic_agree_bg_shape);
        } else {
            followButton.setText("已关注");
            followButton.setTextColor(Color.parseColor("#CCCCCC"));
            followButton.setBackgroundResource(R.drawable.person_info_friend_bg_shape);
        }

        followButton.setOnClickListener(new FollowClickListener(this));

        friendButton = findViewById(R.id.make_friend);
        // There are three states: 0 not friends, 1 friends, and anything else a sent request
        // (sendFriendRequest sets 2). Only state 0 gets a click listener.
        if (personalInfo.getIsFriend() == 0) {
            friendButton.setText("加道友");
            friendButton.setTextColor(Color.BLACK);
            friendButton.setBackgroundResource(R.drawable.apply_mic_agree_bg_shape);
            friendButton.setOnClickListener(new FriendClickListener(this));
        } else if (personalInfo.getIsFriend() == 1) {
            friendButton.setText("已是道友");
            friendButton.setTextColor(Color.parseColor("#CCCCCC"));
            friendButton.setBackgroundResource(R.drawable.person_info_friend_bg_shape);
        } else {
            friendButton.setText("已发送");
            friendButton.setTextColor(Color.parseColor("#CCCCCC"));
            friendButton.setBackgroundResource(R.drawable.person_info_friend_bg_shape);
        }


        LinearLayout kickContainer = findViewById(R.id.kick_people);
        // Only viewer role 0 gets the kick entry; for other roles it is neither shown here nor
        // given a listener.
        if (viewerRole == 0) {
            kickContainer.setVisibility(View.VISIBLE);
            kickContainer.setOnClickListener(new KickClickListener(this));
        }

    }

    /**
     * The setters below only store values. onCreate reads them once, on the dialog's first show,
     * so values set after that do not change the views.
     */
    public void setViewerRole(int viewerRole) {
        this.viewerRole = viewerRole;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setVipFlag(boolean vipFlag) {
        this.vipFlag = vipFlag;
    }

    public void setComplainedUserId(long complainedUserId) {
        this.complainedUserId = complainedUserId;
    }

    public void setOwnerFlag(int ownerFlag) {
        this.ownerFlag = ownerFlag;
    }

    public void setPersonalInfo(PersonalInfo persionInfo) {
        this.personalInfo = persionInfo;
    }

    /**
     * Sends a friend request from userId to complainedUserId. On success the friend button takes
     * the sent style and the friend state becomes 2, matching what onCreate shows for that value.
     */
    public final void sendFriendRequest(long userId, long complainedUserId) {
        ApiClient.getInstance()
                .create(LiveRoomApi.class)
                .applyBindFriends(userId, complainedUserId, "", 3)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> serverResponse) {
                        // The body is a plain Gson map, so a numeric code arrives as a Double. A
                        // code of 0 prints as 0.0, which is why the check compares with that
                        // string.
                        LinkedTreeMap result = (LinkedTreeMap) serverResponse.body();
                        if (result != null && result.get("code").toString().equals("0.0")) {
                            friendButton.setText("已发送");
                            friendButton.setTextColor(Color.parseColor("#CCCCCC"));
                            friendButton.setBackgroundResource(R.drawable.person_info_friend_bg_shape);
                            personalInfo.setIsFriend(2);
                            // A non-success code changes nothing and shows no message; only
                            // onFailure reports an error.
                            Toast.makeText(MainApplication.getInstance(), "添加道友邀请发送成功", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable throwable) {
                        Toast.makeText(hostContext, "添加道友失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * On a success code of 0 the fans state becomes 1 and the button takes the followed style, so
     * the next tap unfollows. Any other code leaves both unchanged.
     */
    public final void followUser(long userId, long complainedUserId) {
        ApiClient.getInstance()
                .create(LiveRoomApi.class)
                .followUser(userId, complainedUserId)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse result = response.body();
                        if (result != null && result.getCode() == 0) {
                            personalInfo.setIsFans(1);
                            followButton.setText("已关注");
                            followButton.setTextColor(Color.parseColor("#CCCCCC"));
                            followButton.setBackgroundResource(R.drawable.person_info_friend_bg_shape);
                        }
                    }

                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable throwable) {
                        Toast.makeText(hostContext, "关注失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Mirrors followUser: success sets the fans state back to 0 and restores the unfollowed style.
     */
    public final void cancelFollow(long userId, long complainedUserId) {
        ApiClient.getInstance()
                .create(LiveRoomApi.class)
                .unFollowUser(userId, complainedUserId)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse result = response.body();
                        if (result != null && result.getCode() == 0) {
                            personalInfo.setIsFans(0);
                            followButton.setText("关注");
                            followButton.setTextColor(Color.BLACK);
                            followButton.setBackgroundResource(R.drawable.apply_mic_agree_bg_shape);
                        }
                    }

                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable throwable) {
                        Toast.makeText(hostContext, "取消关注失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Both callbacks are empty, so a kick gives no feedback on success, an error code or failure.
     */
    public final void kickUser(long userId, long complainedUserId, int roomId) {
        ApiClient.getInstance()
                .create(LiveRoomApi.class)
                .kickUser(userId, complainedUserId, roomId)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                    }

                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable throwable) {
                    }
                });
    }

    /**
     * Closes the dialog on tap, routed through the AspectManager aspect like the other listeners.
     * onCloseClicked takes the listener, view and join point in the order they are packed for the
     * task.
     */
    public static class CloseClickListener implements View.OnClickListener{
        public final PersonInfoDialog dialog;

        public CloseClickListener(PersonInfoDialog dialog) {
            this.dialog = dialog;
        }


        @Override
        public void onClick(View v) {
            // 点击处理经由切面执行
            try {
                JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
                AspectManager aspectManager = AspectManager.aspectOf();
                PersonInfoDialogCloseClickTask task = new PersonInfoDialogCloseClickTask(new Object[]{this, v, joinPoint});
                aspectManager.aroundJoinPoint(task.linkClosureAndJoinPoint(
                        69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        public static final void onCloseClicked(CloseClickListener closeClickListener, View view, JoinPoint joinPoint) {
            closeClickListener.dialog.dismiss();
        }

        static {
            initJoinPoint();
        }

        public static void initJoinPoint() {
            Factory factory = new Factory("PersonInfoDialog.java", CloseClickListener.class);
            // Built once when the class loads, so each click reuses the same static part.
            // clickJoinPoint has no initializer, so this value survives the static block.
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.PersonInfoDialog$2", "android.view.View", "v", "", "void"), 121);

        }

        public static JoinPoint.StaticPart clickJoinPoint;

        // 不声明受检异常而原样抛出
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Opens the report screen for the shown user, with the same aspect routing as the other
     * listeners.
     */
    public static class ReportClickListener implements View.OnClickListener {

        public final PersonInfoDialog dialog;

        public ReportClickListener(PersonInfoDialog dialog) {
            this.dialog = dialog;
        }


        @Override
        public void onClick(View v) {
            // 点击处理经由切面执行
            try {
                JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
                AspectManager aspectManager = AspectManager.aspectOf();
                PersonInfoDialogReportClickTask task = new PersonInfoDialogReportClickTask(new Object[]{this, v, joinPoint});
                aspectManager.aroundJoinPoint(task.linkClosureAndJoinPoint(
                        69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        public static final void onReportClicked(ReportClickListener reportClickListener, View view, JoinPoint joinPoint) {
            // The dialog is dismissed before the report screen starts. Its fields stay readable
            // because the listener still holds the dialog.
            reportClickListener.dialog.dismiss();

            Intent intent = new Intent(reportClickListener.dialog.hostContext, ReportActivity.class);
            // type is always 1 from this dialog; the room and both user ids travel under their own
            // names.
            intent.putExtra("type", 1);
            intent.putExtra("roomId", reportClickListener.dialog.roomId);
            intent.putExtra("userId", reportClickListener.dialog.userId);
            intent.putExtra("complainedUserId", reportClickListener.dialog.complainedUserId);
            reportClickListener.dialog.hostContext.startActivity(intent);
        }

        static {
            initJoinPoint();
        }

        public static void initJoinPoint() {
            Factory factory = new Factory("PersonInfoDialog.java", ReportClickListener.class);
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.PersonInfoDialog$1", "android.view.View", "v", "", "void"), 104);

        }

        public static JoinPoint.StaticPart clickJoinPoint;

        // 不声明受检异常而原样抛出
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
