/*
 * Backs a RecyclerView that lists user cards. onBindViewHolder fills each row from a HomeItemBean
 * and uses its data type to show one of three sections: follow and friend buttons (1), a group
 * invite (2) or a live room invite (3). The follow, unfollow and add-friend clicks call
 * followUser, unfollowUser or addFriend. Each of these sends a request, sets the bean's flag on
 * success and rebinds the row so the button label changes. currentUserId is read when the adapter
 * is attached to a RecyclerView, and those requests and RoomClickListener use it as the acting
 * user.
 */
package com.sy.westudy.user.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.group.activity.DakaGroupGuestActivity;
import com.sy.westudy.group.activity.DiscussGroupGuestActivity;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.user.bean.HomeItemBean;
import com.sy.westudy.utils.SharedPreUtil;
import com.umeng.analytics.MobclickAgent;

import com.google.gson.internal.LinkedTreeMap;
import listener.OnViewClickListener;
import app.remote.LiveRoomApi;
import app.util.ApiClient;
import app.util.DensityUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class HomeUserAdapter extends RecyclerView.Adapter<HomeUserAdapter.HomeViewHolder> {


    /**
     * Backing list, read by index on every bind. The adapter holds the caller's list reference
     * rather than a copy, so any change to it only shows after a notify call.
     */
    public List<HomeItemBean> items;
    public Context context;
    /**
     * Acting user id for follow, friend and room requests. It is loaded in
     * onAttachedToRecyclerView, stays at the long default of 0 before then, and is -1 when no id
     * is stored.
     */
    public long currentUserId;

    public HomeUserAdapter(List<HomeItemBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Static accessor used by RoomClickListener and by the anonymous click listeners below, so the
     * id is read when the click happens rather than when the row is bound.
     */
    public static long getCurrentUserId(HomeUserAdapter adapter) {
        return adapter.currentUserId;
    }

    public static Context getContext(HomeUserAdapter adapter) {
        return adapter.context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The bean's data type (1, 2 or 3 in onBindViewHolder) is the view type. Every type inflates
     * the same layout, but RecyclerView only reuses a row for an item of the same type.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getDataType();
    }

    @Override
    @NonNull
    public HomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_home_data_item, parent, false);
        return new HomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeViewHolder holder, int position) {
        HomeItemBean homeItemBean = items.get(position);
        HomeViewHolder.getNameView(holder).setText(homeItemBean.getUserName());
        HomeViewHolder.getTargetView(holder).setText(homeItemBean.getTargetName());
        // A null or 0 sex value shows the male icon, and any other value shows the female icon.
        if (homeItemBean.getSex() == null || homeItemBean.getSex() == 0) {
            HomeViewHolder.getSexFlag(holder).setImageResource(R.mipmap.icon_sex_male);
        } else {
            HomeViewHolder.getSexFlag(holder).setImageResource(R.mipmap.icon_sex_female);
        }
        // A missing age is displayed as "0", so the text is overwritten on every bind.
        if (homeItemBean.getAge() != null) {
            HomeViewHolder.getAgeText(holder).setText(String.valueOf(homeItemBean.getAge()));
        } else {
            HomeViewHolder.getAgeText(holder).setText(String.valueOf(0));
        }
        // The label also holds state. The make-friend click only sends a request while the label
        // reads "加道友" (add friend), so "已发送" (sent) blocks repeat requests without disabling the
        // view.
        if (homeItemBean.isFriendRequestStatus()) {
            HomeViewHolder.getMakeFriendButton(holder).setText("已发送");
            HomeViewHolder.getMakeFriendButton(holder).setBackgroundResource(R.drawable.button_disable_bg_shape);
        } else {
            HomeViewHolder.getMakeFriendButton(holder).setText("加道友");
            HomeViewHolder.getMakeFriendButton(holder).setBackgroundResource(R.drawable.apply_mic_agree_bg_shape);
        }
        // The follow click reads this label back: "加关注" calls followUser, and any other label
        // calls unfollowUser.
        if (homeItemBean.isFollow()) {
            HomeViewHolder.getFollowButton(holder).setText("已关注");
            HomeViewHolder.getFollowButton(holder).setBackgroundResource(R.drawable.button_disable_bg_shape);
        } else {
            HomeViewHolder.getFollowButton(holder).setText("加关注");
            HomeViewHolder.getFollowButton(holder).setBackgroundResource(R.drawable.apply_mic_agree_bg_shape);
        }
        HomeViewHolder.getIdentityText(holder).setText(homeItemBean.getIdentity());
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped bitmap.
        // The radius is 10 passed through DensityUtil.dip2px.
        RoundedCorners roundedCorners = new RoundedCorners(DensityUtil.dip2px(context, 10.0F));
        RequestOptions options = new RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), roundedCorners);
        // 图片
        Glide.with(context)
                .load(homeItemBean.getAvatarUrl())       // 图片 URL
                .apply(options)
                .into(HomeViewHolder.getBgImage(holder));         // 目标 ImageView
        // Tapping anywhere on the row logs an analytics event and opens PersonalInfoActivityKotlin
        // with this row's user id under the "userId" extra.
        holder.itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                MobclickAgent.onEvent(context, "TAB_CIR_MAIN_USR_HOME");
                // 创建跳转意图
                Intent intent = new Intent(context, PersonalInfoActivityKotlin.class);
                // 传递用户ID
                intent.putExtra("userId", homeItemBean.getUserId());
                // 启动Activity
                context.startActivity(intent);
            }
        });
        // Each handled type shows its own section and hides the other one. Values other than 1, 2
        // and 3 change nothing here.
        int dataType = homeItemBean.getDataType();
        switch (dataType) {
            case 1:
                HomeViewHolder.getVoiceWaveImage(holder).setVisibility(View.GONE);
                HomeViewHolder.getFriendLayout(holder).setVisibility(View.VISIBLE);
                HomeViewHolder.getDesLayout(holder).setVisibility(View.GONE);
                // String concatenation of the hours value; for example, 12 gives
                // "我已经学习了12个小时，快来和我一起学习".
                HomeViewHolder.getInviteText(holder).setText("我已经学习了" + homeItemBean.getStudyHours() + "个小时，快来和我一起学习");
                // The handler passes the position captured at this bind, so the request callback
                // can call notifyItemChanged on this row.
                HomeViewHolder.getFollowButton(holder).setOnClickListener(new OnViewClickListener() {

                    @Override
                    public void onViewClick(View v) {
                        MobclickAgent.onEvent(context, "TAB_CIR_MAIN_FOLLOW");
                        if ("加关注".equals(HomeViewHolder.getFollowButton(holder).getText())) {
                            followUser(getCurrentUserId(HomeUserAdapter.this), homeItemBean.getUserId(), holder, homeItemBean, position);
                        } else {
                            unfollowUser(getCurrentUserId(HomeUserAdapter.this), homeItemBean.getUserId(), holder, homeItemBean, position);
                        }
                    }
                });
                HomeViewHolder.getMakeFriendButton(holder).setOnClickListener(new OnViewClickListener() {

                    @Override
                    public void onViewClick(View v) {
                        MobclickAgent.onEvent(context, "TAB_CIR_MAIN_ADD");
                        if ("加道友".equals(HomeViewHolder.getMakeFriendButton(holder).getText())) {
                            addFriend(getCurrentUserId(HomeUserAdapter.this), homeItemBean.getUserId(), holder, homeItemBean, position);
                        }
                    }
                });

                break;
            case 2:
                HomeViewHolder.getVoiceWaveImage(holder).setVisibility(View.GONE);
                HomeViewHolder.getFriendLayout(holder).setVisibility(View.GONE);
                HomeViewHolder.getDesLayout(holder).setVisibility(View.VISIBLE);
                HomeViewHolder.getInviteText(holder).setText("我正在" + homeItemBean.getRoomName() + "组团打卡，快来加入我们");
                // The count is concatenated as is; for example, 5 gives "5人正在组团打卡".
                HomeViewHolder.getMemCountText(holder).setText(homeItemBean.getPepleNumbers() + "人正在组团打卡");
                HomeViewHolder.getJoinButton(holder).setText("进群学习");
                HomeViewHolder.getJoinButton(holder).setOnClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        MobclickAgent.onEvent(context, "TAB_CIR_MAIN_GROUP");
                        // Group type 1 opens DiscussGroupGuestActivity and type 2 opens
                        // DakaGroupGuestActivity, each with the "groupId" extra. Any other type
                        // does nothing on click.
                        if (homeItemBean.getGroupType() == 1) {
                            Intent intent = new Intent(context, DiscussGroupGuestActivity.class);
                            intent.putExtra("groupId", homeItemBean.getGroupId());
                            context.startActivity(intent);
                        } else if (homeItemBean.getGroupType() == 2) {
                            Intent intent = new Intent(context, DakaGroupGuestActivity.class);
                            intent.putExtra("groupId", homeItemBean.getGroupId());
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            case 3:
                // Only type 3 shows the wave image, which Glide loads from a mipmap resource.
                HomeViewHolder.getVoiceWaveImage(holder).setVisibility(View.VISIBLE);
                Glide.with(context).load(R.mipmap.play_wave_live).into(HomeViewHolder.getVoiceWaveImage(holder));
                HomeViewHolder.getFriendLayout(holder).setVisibility(View.GONE);
                HomeViewHolder.getDesLayout(holder).setVisibility(View.VISIBLE);
                HomeViewHolder.getInviteText(holder).setText("我正在连麦学习，快来加入和我一起学");
                HomeViewHolder.getMemCountText(holder).setText(homeItemBean.getPepleNumbers() + "人正在房间连麦学习...");
                HomeViewHolder.getJoinButton(holder).setText("加入房间");
                // Here `this` is the adapter itself, not an inner listener. RoomClickListener
                // reads the context and the current user id from it at click time.
                HomeViewHolder.getJoinButton(holder).setOnClickListener(new RoomClickListener(this, homeItemBean));
                break;
            default:
                break;
        }
    }

    /**
     * Looks up each child view once per inflated row so that later binds reuse the references. The
     * static getters only return these fields.
     */
    public class HomeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, targetText, ageText, identityText, inviteText, memCountText, joinButton, followButton, makeFriendButton;

        public View desLayout, friendLayout;

        public ImageView bgImage,sexFlag, voiceWaveImage;

        public HomeViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            targetText = itemView.findViewById(R.id.target);
            sexFlag = itemView.findViewById(R.id.sex_flag);
            ageText = itemView.findViewById(R.id.age_text);
            identityText = itemView.findViewById(R.id.identity);
            bgImage = itemView.findViewById(R.id.bg);
            voiceWaveImage = itemView.findViewById(R.id.voice_wave);
            inviteText = itemView.findViewById(R.id.invite_text);
            memCountText = itemView.findViewById(R.id.mem_count_text);
            desLayout = itemView.findViewById(R.id.layout_des);
            joinButton = itemView.findViewById(R.id.join);
            friendLayout = itemView.findViewById(R.id.friend_layout);
            followButton = itemView.findViewById(R.id.follow);
            makeFriendButton = itemView.findViewById(R.id.make_friend);
        }

        public static TextView getNameView(HomeViewHolder holder) {
            return holder.nameText;
        }

        public static TextView getTargetView(HomeViewHolder holder) {
            return holder.targetText;
        }

        public static View getFriendLayout(HomeViewHolder holder) {
            return holder.friendLayout;
        }

        public static View getDesLayout(HomeViewHolder holder) {
            return holder.desLayout;
        }

        public static TextView getInviteText(HomeViewHolder holder) {
            return holder.inviteText;
        }

        public static TextView getMemCountText(HomeViewHolder holder) {
            return holder.memCountText;
        }

        public static TextView getJoinButton(HomeViewHolder holder) {
            return holder.joinButton;
        }

        public static ImageView getSexFlag(HomeViewHolder holder) {
            return holder.sexFlag;
        }

        public static TextView getAgeText(HomeViewHolder holder) {
            return holder.ageText;
        }

        public static TextView getMakeFriendButton(HomeViewHolder holder) {
            return holder.makeFriendButton;
        }

        public static TextView getFollowButton(HomeViewHolder holder) {
            return holder.followButton;
        }

        public static TextView getIdentityText(HomeViewHolder holder) {
            return holder.identityText;
        }

        public static ImageView getBgImage(HomeViewHolder holder) {
            return holder.bgImage;
        }

        public static ImageView getVoiceWaveImage(HomeViewHolder holder) {
            return holder.voiceWaveImage;
        }
    }


    /**
     * Asks LiveRoomApi to make user id follow userId. enqueue runs the request asynchronously, and
     * Retrofit on Android delivers the callbacks on the main thread. Only a non-null body with
     * code 0 counts as success. A null body, which is what a non-2xx reply gives, or any other
     * code shows the failure toast.
     */
    public final void followUser(long id, long userId, HomeViewHolder holder, HomeItemBean homeItemBean, int position) {
        LiveRoomApi liveRoomApi = ApiClient.getInstance().create(LiveRoomApi.class);
        Call<LiveResponse> call = liveRoomApi.followUser(id, userId);
        call.enqueue(new Callback<LiveResponse>() {
            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                Toast.makeText(context, "关注失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                LiveResponse liveResponse = response.body();
                if (liveResponse != null && liveResponse.getCode() == 0) {
                    Toast.makeText(context, "关注成功", Toast.LENGTH_LONG).show();
                    // Setting the flag and then calling notifyItemChanged makes onBindViewHolder
                    // redraw the button as "已关注" (followed). The position is the index captured
                    // when the row was bound.
                    homeItemBean.setFollow(true);
                    notifyItemChanged(position);
                } else {
                    Toast.makeText(context, "关注失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sends a friend request from sourceId to targetId, passing an empty string and the value 3 as
     * the last two arguments. The call is typed as Object, so Gson parses the JSON body into a
     * LinkedTreeMap.
     */
    public final void addFriend(long sourceId, long targetId, HomeViewHolder holder, HomeItemBean homeItemBean, int position) {
        LiveRoomApi liveRoomApi = ApiClient.getInstance().create(LiveRoomApi.class);
        Call<Object> call = liveRoomApi.applyBindFriends(sourceId, targetId, "", 3);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Toast.makeText(context, "添加道友失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                LinkedTreeMap responseMap = (LinkedTreeMap) response.body();
                if (responseMap != null) {
                    // Gson reads untyped JSON numbers as Double. A code of 0 therefore arrives as
                    // 0.0, and its string form is "0.0".
                    if (responseMap.get("code").toString().equals("0.0")) {
                        // On success the flag makes the next bind show "已发送", which also stops
                        // later clicks on this row from sending again.
                        homeItemBean.setFriendRequestStatus(true);
                        notifyItemChanged(position);
                        Toast.makeText(MainApplication.getInstance(), "添加道友邀请发送成功", Toast.LENGTH_LONG).show();
                    } else {
                        // A non-zero code shows the server's "message" value as the toast.
                        Toast.makeText(MainApplication.getInstance(), responseMap.get("message").toString(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "添加道友失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Mirror of followUser against unFollowUser. On success the follow flag is cleared, so the
     * rebind shows "加关注" again.
     */
    public final void unfollowUser(long id, long userId, HomeViewHolder holder, HomeItemBean homeItemBean, int position) {
        LiveRoomApi liveRoomApi = ApiClient.getInstance().create(LiveRoomApi.class);
        Call<LiveResponse> call = liveRoomApi.unFollowUser(id, userId);
        call.enqueue(new Callback<LiveResponse>() {
            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                Toast.makeText(context, "取消关注失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                LiveResponse liveResponse = response.body();
                if (liveResponse != null && liveResponse.getCode() == 0) {
                    Toast.makeText(context, "取消关注成功", Toast.LENGTH_LONG).show();
                    homeItemBean.setFollow(false);
                    notifyItemChanged(position);
                } else {
                    Toast.makeText(context, "取消关注失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Runs when the adapter is set on a RecyclerView, before its rows are laid out. It returns
        // -1 when nothing is stored under this key.
        currentUserId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);
    }

}
