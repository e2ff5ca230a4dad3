/*
 * RecyclerView adapter for a list of study groups. Each row shows the group owner, the group
 * picture, the learning duration, the name, the description, the member count and the member
 * avatars. Tapping a row opens the member screen or the guest screen, depending on membership. The
 * owner button fetches the owner's profile and, by friend and fan status, opens a follow popup, a
 * dialog or a toast. The popup buttons route through the listener classes back to addFriend,
 * follow and cancelFollow. All requests use Retrofit enqueue and report their results with toasts.
 * currentUserId, loaded when the adapter attaches, is the acting user in the friend and follow
 * requests.
 */
package com.sy.sgxy.group.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.internal.LinkedTreeMap;
import com.sy.sgxy.MainApplication;
import com.sy.sgxy.R;
import com.sy.sgxy.group.activity.DakaGroupGuestActivity;
import com.sy.sgxy.group.activity.GroupMemActivityKt;
import com.sy.sgxy.group.bean.DakaGroupInfo;
import com.sy.sgxy.group.bean.DakaGroupOwnerInfo;
import com.sy.sgxy.group.bean.DakaGroupUser;
import com.sy.sgxy.live.bean.LiveResponse;
import com.sy.sgxy.live.ui.CommonPopupWindow;
import com.sy.sgxy.user.bean.PersonalInfo;
import com.sy.sgxy.user.bean.PersonalInfoResponse;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.ActionPopupWindow;
import com.sy.sgxy.widgets.GroupUserIconLayout;

import java.util.ArrayList;
import java.util.List;

import listener.ViewClickListener;

import network.ApiClient;

import api.FriendApi;

import api.UserApi;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

public class DakaGroupAdapter extends RecyclerView.Adapter<DakaGroupAdapter.GroupViewHolder> {
    public Context context;
    public List<DakaGroupInfo> groups;
    /**
     * Stays 0 until onAttachedToRecyclerView loads it. The popup listeners read it through
     * getCurrentUserId when clicked.
     */
    public long currentUserId;

    public DakaGroupAdapter(Context context, List<DakaGroupInfo> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * This and the following static bridges let the listener classes reach the adapter's instance
     * methods; each one only forwards its arguments.
     */
    public static void onAvatarClick(DakaGroupAdapter adapter, View avatarView, long userId) {
        adapter.showUserPopup(avatarView, userId);
    }

    public static long getCurrentUserId(DakaGroupAdapter adapter) {
        return adapter.currentUserId;
    }

    public static void invokeAddFriend(DakaGroupAdapter adapter, long uid, long attUid) {
        adapter.addFriend(uid, attUid);
    }

    public static void invokeCancelFollow(DakaGroupAdapter adapter, long uid, long anchorId) {
        adapter.cancelFollow(uid, anchorId);
    }

    public static void invokeFollow(DakaGroupAdapter adapter, long uid, long anchorId) {
        adapter.follow(uid, anchorId);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the row layout with attachToRoot false, because RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(context).inflate(2131558717, parent, false);
        GroupViewHolder holder = new GroupViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        DakaGroupInfo group = groups.get(position);
        DakaGroupOwnerInfo ownerInfo = group.getOwnerInfo();
        // Owner info may be null. In that case the owner avatar, nickname and target are not set
        // here, and the add-friend button below does nothing when tapped.
        if (ownerInfo != null) {
            Glide.with(context).load(ownerInfo.getAvatarUrl()).into(holder.getOwnerAvatar());
            holder.getOwnerNickName().setText(ownerInfo.getGroupNickName());
            holder.getOwnerTarget().setText(ownerInfo.getTarget());
        }
        Glide.with(context).load(group.getAvatarFile()).into(holder.getGroupAvatar());
        // The learning duration is inserted into a string resource template with String.format.
        holder.getDurationText().setText(String.format(context.getString(2131951784), group.getLearningDuration()));
        holder.getGroupName().setText(group.getGroupName());
        holder.getGroupDesc().setText(group.getGroupDesc());
        // Example: a count of 12 renders as 12 followed by the fixed suffix.
        holder.getMemberCount().setText(group.getGroupUserCount() + "人已报名");

        // Collects one avatar URL per listed group user, in list order, for the icon strip.
        // getGroupUserVOList must not be null, or this loop throws.
        List<String> urls = new ArrayList<>();
        for (DakaGroupUser groupUser : group.getGroupUserVOList()) {
            urls.add(groupUser.getAvatarUrl());
        }
        holder.getUserIcons().setList(urls);

        // The owner's user id is a string parsed with Long.parseLong, so an id that is not numeric
        // throws NumberFormatException on tap.
        holder.getAddFriendButton().setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (ownerInfo != null) {
                    onAvatarClick(DakaGroupAdapter.this, holder.getAddFriendButton(), Long.parseLong(ownerInfo.getUserId()));
                }
            }
        });

        holder.itemView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Members go to the member screen with isDaka set to true, and non-members go to
                // the guest screen. Both screens receive the groupId, groupName and groupAvatarUrl
                // extras.
                if(group.isMember()){
                    Intent intent = new Intent(context, GroupMemActivityKt.class);
                    intent.putExtra("isDaka", true);
                    intent.putExtra("groupId", group.getGroupId());
                    intent.putExtra("groupName", group.getGroupName());
                    intent.putExtra("groupAvatarUrl", group.getAvatarFile());
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context, DakaGroupGuestActivity.class);
                    intent.putExtra("groupId", group.getGroupId());
                    intent.putExtra("groupName", group.getGroupName());
                    intent.putExtra("groupAvatarUrl", group.getAvatarFile());
                    context.startActivity(intent);
                }
            }
        });
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public ImageView ownerAvatar;
        public TextView ownerNickName;
        public TextView ownerTarget;
        public ImageView groupAvatar;
        public TextView durationText;
        public TextView groupNameText;
        public TextView groupDescText;
        public TextView memberCountText;
        public GroupUserIconLayout userIcons;
        public ImageView addFriendButton;
        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            ownerAvatar = itemView.findViewById(R.id.daka_group_owner_head_iv);
            ownerNickName = itemView.findViewById(R.id.daka_group_owner_nickname_tv);
            ownerTarget = itemView.findViewById(R.id.daka_group_owner_target_tv);
            addFriendButton = itemView.findViewById(R.id.item_daka_group_btn_add_friend_iv);
            durationText = itemView.findViewById(R.id.item_daka_group_duration_tv);
            groupNameText = itemView.findViewById(R.id.item_daka_group_title_tv);
            groupDescText = itemView.findViewById(R.id.item_daka_group_desc_tv);
            memberCountText = itemView.findViewById(R.id.item_daka_group_user_count_tv);
            groupAvatar = itemView.findViewById(R.id.item_daka_group_iv);
            userIcons = itemView.findViewById(R.id.item_daka_group_user_icons);
        }

        public ImageView getOwnerAvatar() {
            return ownerAvatar;
        }

        public TextView getOwnerNickName() {
            return ownerNickName;
        }

        public TextView getOwnerTarget() {
            return ownerTarget;
        }

        public ImageView getGroupAvatar() {
            return groupAvatar;
        }

        public TextView getDurationText() {
            return durationText;
        }

        public TextView getGroupName() {
            return groupNameText;
        }

        public TextView getGroupDesc() {
            return groupDescText;
        }

        public TextView getMemberCount() {
            return memberCountText;
        }

        public GroupUserIconLayout getUserIcons() {
            return userIcons;
        }

        public ImageView getAddFriendButton() {
            return addFriendButton;
        }
    }

    /**
     * Sends a friend request from uid to attUid. The outcome is reported only by a toast, and the
     * success toast uses the application context.
     */
    public final void addFriend(long uid, long attUid){
        // The body type is Object, so Gson deserializes the JSON object into a LinkedTreeMap whose
        // fields are read by key.
        ApiClient.getInstance().create(FriendApi.class).addFriend(uid, attUid, "", 3).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Toast.makeText(context, "添加道友失败", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                LinkedTreeMap data = (LinkedTreeMap) response.body();
                if (data != null) {
                    // Gson parses an untyped JSON number as Double, so a code of 0 becomes 0.0 and
                    // its toString is "0.0". Any other code shows the server's message field. A
                    // missing code or message key makes toString throw NullPointerException.
                    String code = data.get("code").toString();
                    if (code.equals("0.0")) {
                        Toast.makeText(MainApplication.getInstance(), "添加道友邀请发送成功", Toast.LENGTH_LONG).show();
                    } else {
                        String msg = data.get("message").toString();
                        Toast.makeText(MainApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A null body, such as from an error HTTP status, lands here rather than in
                    // onFailure, which Retrofit uses for network or conversion failures.
                    Toast.makeText(context, "添加道友失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * Follows anchorId as uid. The result is reported only by a toast, and nothing in the list is
     * updated.
     */
    public final void follow(long uid, long anchorId){
        ApiClient.getInstance().create(FriendApi.class).follow(uid,
                anchorId).enqueue(new Callback<LiveResponse>() {
            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                LiveResponse liveResponse = response.body();
                // Success needs both a body and code 0. A null body or any other code shows the
                // same failure toast as onFailure.
                if (liveResponse != null && liveResponse.getCode() == 0) {
                    Toast.makeText(context, "关注成功", Toast.LENGTH_LONG).show();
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

    /**
     * Fetches the profile for userId asynchronously, so the popup, dialog or toast appears only
     * after the response arrives. A failed call, a null body or a non-zero code shows an error
     * toast.
     */
    public final void showUserPopup(View view, long userId) {
        // 根据用户ID获取用户信息
        ApiClient.getInstance().create(UserApi.class).getPersonalInfo(userId).enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                PersonalInfoResponse personalInfoResponse = response.body();
                if (personalInfoResponse != null && personalInfoResponse.getCode() == 0) {
                    PersonalInfo personalInfo = personalInfoResponse.getData();
                    // Branches: isFriend 0 opens the follow popup with following set to isFans !=
                    // 0. isFriend 1 with isFans 1 opens a dialog. isFriend 2 shows a toast that
                    // the request was already sent. Any other combination, such as isFriend 1 with
                    // isFans 0, does nothing.
                    if (personalInfo.getIsFriend() == 0) {
                        if (personalInfo.getIsFans() == 0) {
                            openFollowPopup(view, false, userId);
                        } else {
                            openFollowPopup(view, true, userId);
                        }
                    } else if (personalInfo.getIsFriend() == 1) {
                        if (personalInfo.getIsFans() == 1) {
                            // The dialog is shown before it is sized: its window attributes are
                            // read after show and written back with a width of 80% of the display
                            // width.
                            Dialog deleteDialog = new Dialog(context, 2132017491);
                            deleteDialog.setContentView(2131558593);
                            deleteDialog.show();

                            Window window = deleteDialog.getWindow();
                            WindowManager.LayoutParams params = window.getAttributes();
                            // The context is cast to Activity here, so this branch throws
                            // ClassCastException unless the adapter was built with an Activity
                            // context.
                            Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
                            // Example: on a display 1080 pixels wide, the width becomes (int)(1080
                            // * 0.8) = 864.
                            params.width = (int) (d.getWidth() * 0.8);
                            deleteDialog.getWindow().setAttributes(params);
                        }
                    } else if (personalInfo.getIsFriend() == 2) {
                        Toast.makeText(context, "道友邀请已发送", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "获取用户信息失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                Toast.makeText(context, "获取用户信息失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    public final void openFollowPopup(View anchor, boolean following, long userId){
        // 创建弹窗
        ActionPopupWindow popupWindow = new ActionPopupWindow(context, 2131558916, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = popupWindow.getContentView();
        // 设置点击事件
        contentView.findViewById(R.id.follow_btn_addfriend_ll).setOnClickListener(new DakaGroupAdapter$AddFriendClickListener(this, popupWindow, userId));
        ((ImageView)contentView.findViewById(R.id.follow_btn_follow_iv)).setImageResource(following?2131755063:2131755061);
        ((TextView)contentView.findViewById(R.id.follow_btn_follow_tv)).setText(following?"取消关注":"关注TA");
        contentView.findViewById(R.id.follow_btn_follow_ll).setOnClickListener(new DakaGroupAdapter$FollowToggleClickListener(this, following, popupWindow, userId));
        // 显示弹窗
        popupWindow.showBashOfAnchor(anchor,
                new CommonPopupWindow.LayoutGravity(4),
                0,5);
        popupWindow.changeBackground(popupWindow.getPopupWindow());
    }

    public final void cancelFollow(long uid, long anchorId){
        ApiClient.getInstance().create(FriendApi.class).cancelFollow(uid,
                anchorId).enqueue(new Callback<LiveResponse>() {
            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                LiveResponse liveResponse = response.body();
                // Same rule as follow: a body with code 0 counts as success, and anything else,
                // including a null body, counts as failure.
                if (liveResponse != null && liveResponse.getCode() == 0) {
                    Toast.makeText(context, "取消关注成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "取消关注失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                Toast.makeText(context, "取消关注失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Loaded when the adapter attaches rather than in the constructor, and -1 is used if no id
        // is stored. Requests made before attachment would carry 0.
        currentUserId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
    }
}
