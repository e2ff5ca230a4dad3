/*
 * Binds a mixed feed of user cards in a RecyclerView, showing or hiding parts of one layout
 * according to each item's dataType: a study card with follow and add-friend buttons, a group
 * check-in card that opens a group guest screen, or a room card handed to JoinRoomClickListener.
 * Button clicks call FriendApi asynchronously. On success the callback flips a flag on the
 * HomeItemBean and calls notifyItemChanged, so onBindViewHolder redraws the button from that flag.
 * The signed-in user's id is read into currentUserId in onAttachedToRecyclerView, and the click
 * handlers and room listener send it as the acting user.
 */
package com.sy.sgxy.user.adapters;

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
import com.sy.sgxy.MainApplication;
import com.sy.sgxy.R;
import com.sy.sgxy.group.activity.DakaGroupGuestActivity;
import com.sy.sgxy.group.activity.DiscussGroupGuestActivity;
import com.sy.sgxy.live.bean.LiveResponse;
import com.sy.sgxy.user.activity.PersonalInfoActivityKotlin;
import com.sy.sgxy.user.bean.HomeItemBean;
import com.sy.sgxy.utils.SharedPreUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import common.ApiClient;
import common.DensityUtil;

import o1.i_2;
import o1.z_2;

import api.FriendApi;

import r2.h_2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import listener.ViewClickListener;

public class HomeUserAdapter extends RecyclerView.Adapter<HomeUserAdapter.UserViewHolder> {
    /**
     * Backing list read by position in onBindViewHolder, getItemCount and getItemViewType; the
     * adapter changes flags on the beans in it but never adds, removes or reorders entries.
     */
    public List<HomeItemBean> items;
    public Context context;
    /**
     * Sender id for friend, follow and room requests; it stays 0 until onAttachedToRecyclerView
     * loads it, and is -1 there when no id is stored.
     */
    public long currentUserId;

    public HomeUserAdapter(List<HomeItemBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Sends a friend invitation from fromUserId to toUserId. On success it marks item as sent and
     * rebinds position, so the button turns gray with the sent label; the "加学伴" check in the click
     * handler then blocks a second send.
     */
    public final void sendFriendRequest(long fromUserId, long toUserId, UserViewHolder holder, HomeItemBean item, int position) {
        ApiClient.getService().create(FriendApi.class).addFriend(fromUserId, toUserId, "", 3)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                        // The body is cast to h_2 and its "code" entry is compared in string form;
                        // only "0.0" counts as success.
                        h_2 resultJson = (h_2) response.body();
                        if (resultJson != null) {
                            if (resultJson.get("code").toString().equals("0.0")) {
                                // 发送成功，更新状态
                                item.setFriendRequestStatus(true);
                                notifyItemChanged(position);
                                Toast.makeText(MainApplication.getInstance(), "添加学伴邀请发送成功", Toast.LENGTH_LONG).show();
                            } else {
                                // Any other code shows the server's "message" entry as the toast
                                // text.
                                Toast.makeText(MainApplication.getInstance(), resultJson.get("message").toString(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // A null body is handled like a transport failure in onFailure: a
                            // generic toast on the adapter's context rather than on the
                            // application instance.
                            Toast.makeText(context, "添加学伴失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                        Toast.makeText(context, "添加学伴失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        HomeItemBean item = items.get(position);

        holder.userName.setText(item.getUserName());
        holder.targetName.setText(item.getTargetName());
        // Null or 0 shows the sexgirl icon and any other value shows sexboy; both branches set an
        // image, so a recycled holder never keeps the previous card's icon.
        if (item.getSex() != null && item.getSex() != 0) {
            holder.sexIcon.setImageResource(R.mipmap.sexboy);
        } else {
            holder.sexIcon.setImageResource(R.mipmap.sexgirl);
        }

        // A missing age is shown as "0".
        if (item.getAge() != null) {
            holder.ageText.setText(String.valueOf(item.getAge()));
        } else {
            holder.ageText.setText(String.valueOf(0));
        }


// 在加载数据时初始化button状态
        if (item.isFriendRequestStatus()) {
            holder.addFriendButton.setText("已发送");
            holder.addFriendButton.setBackgroundResource(R.drawable.bg_button_gray);
        } else {
            holder.addFriendButton.setText("加学伴");
            holder.addFriendButton.setBackgroundResource(R.drawable.bg_button_orange);
        }

        // The follow button's label is also the state the click handler reads back: "加关注" triggers
        // followUser and any other text triggers unfollowUser, so these literals must match the
        // ones in the handler.
        if (item.isFollow()) {
            holder.followButton.setText("已关注");
            holder.followButton.setBackgroundResource(R.drawable.bg_button_gray);
        } else {
            holder.followButton.setText("加关注");
            holder.followButton.setBackgroundResource(R.drawable.bg_button_orange);
        }

        holder.identityText.setText(item.getIdentity());

        // The avatar gets the i_2 transformation combined with rounded corners whose radius is 10
        // dp passed through DensityUtil.dp2px.
        z_2 roundedCorners = new z_2(DensityUtil.dp2px(context, 10.0F));
        x1.h_2 options = new x1.h_2()
                .k0(new i_2(), roundedCorners);  // 组合转换

        Glide.with(context)
                .load(item.getAvatarUrl())
                .apply(options)
                .into(holder.avatarImage);
        
         //添加点击事件，实现跳转
         holder.itemView.setOnClickListener(new ViewClickListener() {
             @Override
             public void onViewClick(View v) {
                 MobclickAgent.onEvent(context, "TAB_CIR_MAIN_USR_HOME");
                 // Tapping anywhere on the card opens the profile screen for this card's user,
                 // passed as the "userId" extra.
                 Intent intent = new Intent(context, PersonalInfoActivityKotlin.class);
                 intent.putExtra("userId", item.getUserId());
                 context.startActivity(intent);
             }
         });


        // dataType chooses which section is visible and which listeners are attached; values other
        // than 1, 2 and 3 match no case and leave the section views as they were.
        switch (item.getDataType()) {
            case 1: // 学习完成
                holder.roomIcon.setVisibility(View.GONE);

                holder.studySection.setVisibility(View.VISIBLE);
                holder.groupSection.setVisibility(View.GONE);

                // For example, a getStudyHours() of 12 gives "我已经学习了12个小时，快来和我一起学习".
                holder.descriptionText.setText("我已经学习了" + item.getStudyHours() + "个小时，快来和我一起学习");

                holder.followButton.setOnClickListener(new ViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        MobclickAgent.onEvent(context, "TAB_CIR_MAIN_FOLLOW");
                        if ("加关注".equals(holder.followButton.getText())) {
                            // position is captured at bind time and passed on, so the callback
                            // rebinds this row once the follow state changes.
                            followUser(currentUserId, item.getUserId(), holder, item, position);
                        }else{

                            unfollowUser(currentUserId, item.getUserId(), holder, item, position);
                        }
                    }
                });
                holder.addFriendButton.setOnClickListener(new ViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        MobclickAgent.onEvent(context, "TAB_CIR_MAIN_ADD");
                        // Only the unsent label starts a request; after success the label is
                        // "已发送", so later taps do nothing.
                        if ("加学伴".equals(holder.addFriendButton.getText())) {
                            sendFriendRequest(currentUserId, item.getUserId(), holder, item, position);
                        } 
                    }
                });
                break;



            case 2: // 群组打卡
                holder.roomIcon.setVisibility(View.GONE);

                holder.studySection.setVisibility(View.GONE);
                holder.groupSection.setVisibility(View.VISIBLE);

                holder.descriptionText.setText("我正在" + item.getRoomName() + "组团打卡，快来加入我们");
                // getPepleNumbers() is joined as is, so 5 gives "5人正在组团打卡".
                holder.peopleCountText.setText(item.getPepleNumbers()+"人正在组团打卡");
                holder.joinButton.setText("进群学习");
                holder.joinButton.setOnClickListener(new ViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        // The event is recorded before the group type is checked. Type 1 opens
                        // DiscussGroupGuestActivity and type 2 opens DakaGroupGuestActivity, both
                        // with the "groupId" extra; any other type records the event and does
                        // nothing else.
                        MobclickAgent.onEvent(context, "TAB_CIR_MAIN_GROUP");
                        // 点击加入进群学习按钮后的处理逻辑
                        // 获取群组类型
                        if(item.getGroupType() == 1){
                            //讨论群
                            Intent intent = new Intent(context, DiscussGroupGuestActivity.class);
                            intent.putExtra("groupId", item.getGroupId());
                            context.startActivity(intent);
                        }else if (item.getGroupType() == 2){
                            //打卡群
                            Intent intent = new Intent(context, DakaGroupGuestActivity.class);
                            intent.putExtra("groupId", item.getGroupId());
                            context.startActivity(intent);
                        }


                    }
                });
                break;

            case 3: // 房间连麦
                holder.roomIcon.setVisibility(View.VISIBLE);
                // Only room cards show roomIcon, loaded through Glide from the room_g resource;
                // cases 1 and 2 hide it.
                Glide.with(context).load(R.mipmap.room_g).into(holder.roomIcon);


                holder.studySection.setVisibility(View.GONE);
                holder.groupSection.setVisibility(View.VISIBLE);

                holder.descriptionText.setText("我正在连麦学习，快来加入和我一起学");
                holder.peopleCountText.setText(item.getPepleNumbers()+"人正在房间连麦学习...");
                holder.joinButton.setText("加入房间");
                // Joining is delegated to JoinRoomClickListener, which reads context and
                // currentUserId from this adapter at click time.
                holder.joinButton.setOnClickListener(new JoinRoomClickListener(HomeUserAdapter.this, item));

                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // dataType doubles as the view type, but onCreateViewHolder inflates item_user_card
        // whatever viewType it receives, so every type shares one holder layout.
        return items.get(position).getDataType();
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_card, parent, false);
        return new UserViewHolder(view);
    }


    public final void followUser(long fromUserId, long toUserId, UserViewHolder holder, HomeItemBean item, int position) {
        FriendApi friendApi = ApiClient.getService().create(FriendApi.class);
        // Here success means a non-null LiveResponse with code 0; then isFollow becomes true and
        // the row rebinds to the gray followed label.
        Call<LiveResponse> call = friendApi.follow(fromUserId, toUserId);
        call.enqueue(new Callback<LiveResponse>() {
            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                LiveResponse liveResponse = response.body();
                if (liveResponse != null && liveResponse.getCode() == 0) {
                    Toast.makeText(context, "关注成功", Toast.LENGTH_LONG).show();
                    // 更新按钮状态
                    item.setFollow(true);
                    notifyItemChanged(position);
                } else {
                    Toast.makeText(context, "关注失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                Toast.makeText(context, "关注失败", Toast.LENGTH_LONG).show();
            }
        });
    }


    public final void unfollowUser(long fromUserId, long toUserId, UserViewHolder holder, HomeItemBean item, int position) {
        // Mirror of followUser through FriendApi.unfollow: on code 0 it clears isFollow, so the
        // row rebinds with the "加关注" label and the next tap follows again.
        ApiClient.getService().create(FriendApi.class).unfollow(fromUserId, toUserId)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<LiveResponse> call, @NonNull Response<LiveResponse> response) {
                        LiveResponse liveResponse = response.body();
                        if (liveResponse != null && liveResponse.getCode() == 0) {
                            Toast.makeText(context, "取消关注成功", Toast.LENGTH_LONG).show();
                            // 更新按钮状态
                            item.setFollow(false);
                            notifyItemChanged(position);
                        } else {
                            Toast.makeText(context, "取消关注失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<LiveResponse> call, @NonNull Throwable t) {
                        Toast.makeText(context, "取消关注失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Loaded once the adapter is attached, before any row can be clicked; a missing entry
        // gives -1, and that value is then sent as the user id.
        currentUserId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);
    }

    /**
     * Looks up the card's child views once per inflated item_user_card, so binding does not repeat
     * findViewById.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView userName;
        public TextView targetName;
        public ImageView sexIcon;
        public TextView ageText;
        public TextView identityText;
        public ImageView avatarImage;
        public ImageView roomIcon;

        public View studySection;
        public TextView followButton;
        public TextView addFriendButton;

        public View groupSection;
        public TextView descriptionText;
        public TextView peopleCountText;
        public TextView joinButton;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            userName = itemView.findViewById(R.id.userName);
            targetName = itemView.findViewById(R.id.targetName);
            sexIcon = itemView.findViewById(R.id.sexIcon);
            ageText = itemView.findViewById(R.id.ageText);
            identityText = itemView.findViewById(R.id.learningYear);
            avatarImage = itemView.findViewById(R.id.avatarImage);
            roomIcon = itemView.findViewById(R.id.icon_room);

            // 初始化 studySection 中的视图
            studySection = itemView.findViewById(R.id.studySection);
            // Field names differ from the layout ids: followButton is tv_learn_end,
            // addFriendButton is tv_cancel_follow, and identityText above is learningYear.
            followButton = itemView.findViewById(R.id.tv_learn_end);
            addFriendButton = itemView.findViewById(R.id.tv_cancel_follow);

            // 初始化 groupSection 中的视图
            groupSection = itemView.findViewById(R.id.groupSection);
            descriptionText = itemView.findViewById(R.id.descriptionText);
            // peopleCountText and joinButton sit in groupSection, which both the group card and
            // the room card use.
            peopleCountText = itemView.findViewById(R.id.tv_learn_tiam_num);
            joinButton = itemView.findViewById(R.id.tv_cancel_group);
        }
    }
}
