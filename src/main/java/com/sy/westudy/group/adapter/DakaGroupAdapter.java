/*
 * Binds a list of group entries to cards in a RecyclerView and runs the actions reachable from
 * each card. Binding fills the owner, group and member-avatar views through static getters on the
 * view holder. Tapping a card opens a member screen or a guest screen, depending on membership.
 * Tapping the more button fetches the owner's homepage record and, from its friend and fan flags,
 * shows a follow/invite popup, a dialog or a toast. The popup's buttons are handled by
 * InviteClickListener and FollowClickListener, which call back into sendFriendRequest, followUser
 * or unfollowUser using the shared currentUserId field.
 */
package com.sy.westudy.group.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.group.activity.DakaGroupGuestActivity;
import com.sy.westudy.group.activity.GroupMemActivityKt;
import com.sy.westudy.group.bean.DakaGroupInfo;
import com.sy.westudy.group.bean.DakaGroupOwnerInfo;
import com.sy.westudy.group.bean.DakaGroupUser;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.live.ui.CommonPopupWindow;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.ItemFuncPopupWindow;
import com.sy.westudy.widgets.GroupUserIconLayout;

import app.remote.LiveRoomApi;
import app.remote.UserApi;
import app.util.ApiClient;

import com.google.gson.internal.LinkedTreeMap;

import listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DakaGroupAdapter extends RecyclerView.Adapter<DakaGroupAdapter.GroupViewHolder> {
    public Context context;
    public List<DakaGroupInfo> groups;
    /**
     * Passed as the first id in friend and follow requests and read by the popup listeners at
     * click time. It is set only in onAttachedToRecyclerView, so it stays 0 until the adapter is
     * attached and becomes -1 when no value is stored.
     */
    public long currentUserId;

    /**
     * The list is kept by reference, so changes to it reach the screen only after the caller
     * notifies the adapter.
     */
    public DakaGroupAdapter(Context context, List<DakaGroupInfo> groups) {
        this.context = context;
        this.groups = groups;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_group_daka_item, parent, false);
        return new GroupViewHolder(view);
    }

    /**
     * Owner views are written only when owner info is present; otherwise a recycled holder keeps
     * whatever owner it last showed. Every other view is reassigned on each bind.
     */
    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        DakaGroupInfo group = groups.get(position);
        DakaGroupOwnerInfo ownerInfo = group.getOwnerInfo();
        if (ownerInfo != null) {
            Glide.with(context).load(ownerInfo.getAvatarUrl()).into(GroupViewHolder.getOwnerAvatar(holder));
            GroupViewHolder.getOwnerName(holder).setText(ownerInfo.getGroupNickName());
            GroupViewHolder.getOwnerTarget(holder).setText(ownerInfo.getTarget());
        }
        Glide.with(context).load(group.getAvatarFile()).into(GroupViewHolder.getGroupAvatar(holder));

        GroupViewHolder.getLearnDuration(holder).setText(
                String.format(context.getString(R.string.daka_group_target), group.getLearningDuration()) );
        GroupViewHolder.getGroupName(holder).setText(group.getGroupName());
        GroupViewHolder.getGroupDesc(holder).setText(group.getGroupDesc());
        // The count gets a fixed suffix, e.g. a count of 12 shows as "12人已报名".
        GroupViewHolder.getMemberNum(holder).setText(group.getGroupUserCount() + "人已报名");

        // Collects one avatar URL per group user, in list order, for the icon strip. The loop
        // needs a non-null user list; an empty list passes an empty URL list on.
        List<String> urls = new ArrayList<>();
        for (DakaGroupUser user : group.getGroupUserVOList()) {
            urls.add(user.getAvatarUrl());
        }
        GroupViewHolder.getIconLayout(holder).setList(urls);

        GroupViewHolder.getMoreButton(holder).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Owner info captured at bind time is checked when the tap happens, so a group
                // without an owner ignores the tap. The owner's id is held as a string and is
                // parsed to a long here.
                if (ownerInfo == null) {
                    return;
                }
                showUserInfo(GroupViewHolder.getMoreButton(holder), Long.parseLong(ownerInfo.getUserId()) );
            }
        });

        holder.itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Members go to the member screen with isDaka set to true; everyone else goes to
                // the guest screen. Both intents carry the same group id, name and avatar extras.
                if (group.isMember())  {
                    Intent intent = new Intent(context, GroupMemActivityKt.class);
                    intent.putExtra("isDaka",true);
                    intent.putExtra("groupId", group.getGroupId());
                    intent.putExtra("groupName", group.getGroupName());
                    intent.putExtra("groupAvatarUrl", group.getAvatarFile());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, DakaGroupGuestActivity.class);
                    intent.putExtra("groupId", group.getGroupId());
                    intent.putExtra("groupName", group.getGroupName());
                    intent.putExtra("groupAvatarUrl", group.getAvatarFile());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }


    /**
     * Looks up each child view once, when the holder is created, so every later bind reuses the
     * same references.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public ImageView ownerAvatar;
        public TextView ownerName;
        public TextView ownerTarget;

        public TextView groupName;
        public TextView groupDesc;
        public TextView memberNum;

        public ImageView groupAvatar;
        public TextView learnDuration;
        public GroupUserIconLayout iconLayout;
        public ImageView moreButton;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            ownerAvatar = itemView.findViewById(R.id.owner_avatar);
            ownerName = itemView.findViewById(R.id.owner_name);
            ownerTarget = itemView.findViewById(R.id.owner_target);

            moreButton = itemView.findViewById(R.id.more);

            learnDuration = itemView.findViewById(R.id.learn_duration);
            groupName = itemView.findViewById(R.id.group_name);
            groupDesc = itemView.findViewById(R.id.group_des);
            memberNum = itemView.findViewById(R.id.group_member_num);


            groupAvatar = itemView.findViewById(R.id.group_avatar);
            iconLayout = itemView.findViewById(R.id.icon_layout);
        }

        public static ImageView getOwnerAvatar(GroupViewHolder holder) {
            return holder.ownerAvatar;
        }

        public static TextView getOwnerName(GroupViewHolder holder) {
            return holder.ownerName;
        }

        public static TextView getOwnerTarget(GroupViewHolder holder) {
            return holder.ownerTarget;
        }

        public static ImageView getGroupAvatar(GroupViewHolder holder) {
            return holder.groupAvatar;
        }

        public static TextView getLearnDuration(GroupViewHolder holder) {
            return holder.learnDuration;
        }

        public static TextView getGroupName(GroupViewHolder holder) {
            return holder.groupName;
        }

        public static TextView getGroupDesc(GroupViewHolder holder) {
            return holder.groupDesc;
        }

        public static TextView getMemberNum(GroupViewHolder holder) {
            return holder.memberNum;
        }

        public static GroupUserIconLayout getIconLayout(GroupViewHolder holder) {
            return holder.iconLayout;
        }

        public static ImageView getMoreButton(GroupViewHolder holder){
            return holder.moreButton;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Re-read each time the adapter is attached; the preference key is used as given.
        currentUserId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
    }

    /**
     * Requests the homepage record for userId asynchronously; on Android, Retrofit delivers
     * callbacks on the main thread, so they can show toasts and dialogs directly. isFriend 0 shows
     * the follow popup, with follow set when isFans is nonzero. isFriend 1 with isFans 1 shows a
     * user-info dialog. isFriend 2 shows a toast saying an invite was sent. A null body or a
     * nonzero code shows the failure toast.
     */
    public final void showUserInfo(View v, long userId) {
        UserApi userApi = ApiClient.getInstance().create(UserApi.class);
        Call<PersonalInfoResponse> call = userApi.getHomepage(userId);
        call.enqueue(new retrofit2.Callback<PersonalInfoResponse>() {

            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                Toast.makeText(context, "获取用户信息失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                PersonalInfoResponse body = response.body();
                if (body != null && body.getCode() == 0) {
                    PersonalInfo data = body.getData();
                    if (data.getIsFriend() == 0) {
                        if (data.getIsFans() == 0) {
                            showFollowPopup(v, false, userId);
                        } else {
                            showFollowPopup(v, true, userId);
                        }
                    } else if (data.getIsFriend() == 1) {
                        if (data.getIsFans() == 1) {
                            Dialog dialog = new Dialog(context, R.style.NoDialogTitle);
                            dialog.setContentView(R.layout.dialog_diary_user_info);
                            dialog.show();
                            // The width is changed after show() so that it applies to the
                            // displayed window: 0.8 of the display width, e.g. 1080 px gives 864.
                            // The cast requires the adapter's context to be an Activity.
                            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                            layoutParams.width=(int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.8);
                            dialog.getWindow().setAttributes(layoutParams);
                        }
                    } else if (data.getIsFriend() == 2) {
                        Toast.makeText(context, "道友邀请已发送", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "获取用户信息失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * follow true means the user is already followed, so the popup shows the unfollow icon and
     * text, and its follow button will unfollow. Both buttons get the popup so that they can
     * dismiss it before sending their request.
     */
    public final void showFollowPopup(View v, boolean follow, long userId) {
        ItemFuncPopupWindow followPopupWindow = new ItemFuncPopupWindow(context, R.layout.pop_diary_item_fun, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View popupView = followPopupWindow.getContentView();
        popupView.findViewById(R.id.layout_apply_friend).setOnClickListener(new InviteClickListener(this, followPopupWindow, userId));
        ImageView diaryPopImg = popupView.findViewById(R.id.diary_pop_img);
        diaryPopImg.setImageResource(follow ? R.mipmap.diary_pop_unfollow : R.mipmap.diary_pop_follow);
        TextView followText = popupView.findViewById(R.id.follow_text);
        followText.setText(follow ? "取消关注" : "关注TA");
        popupView.findViewById(R.id.layout_follow).setOnClickListener(new FollowClickListener(this, follow, followPopupWindow, userId));

        followPopupWindow.showBashOfAnchor(v, new CommonPopupWindow.LayoutGravity(4), 0, 5);
        followPopupWindow.changeBackground(followPopupWindow.getPopupWindow());
    }

    /**
     * Sends a friend application with an empty message and the type value 3, passed as given. The
     * body is declared as Object, so Gson yields a LinkedTreeMap whose "code" and "message"
     * entries are read as plain values. A nonzero code shows the server's message.
     */
    public final void sendFriendRequest(long userId, long operatorId) {
        LiveRoomApi liveRoomApi = ApiClient.getInstance().create(LiveRoomApi.class);
        Call<Object> call = liveRoomApi.applyBindFriends(userId, operatorId, "", 3);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Toast.makeText(context,"添加道友失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                LinkedTreeMap thisResponse = (LinkedTreeMap) response.body();
                if (thisResponse != null) {
                    // the code arrives as a floating-point number
                    if (thisResponse.get("code").toString().equals("0.0")) {
                        Toast.makeText(MainApplication.getInstance(), "添加道友邀请发送成功", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(MainApplication.getInstance(), thisResponse.get("message").toString(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "添加道友失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sends a follow request with the two ids in the given order. Only a non-null body with code 0
     * counts as success; an error body and a transport failure both show the failure toast.
     */
    public final void followUser(long fromUserId, long operatorId) {
        LiveRoomApi liveRoomApi = ApiClient.getInstance().create(LiveRoomApi.class);
        Call<LiveResponse> call = liveRoomApi.followUser(fromUserId, operatorId);
        call.enqueue(new Callback<LiveResponse>() {
            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                Toast.makeText(context,"关注失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                LiveResponse body = response.body();
                if (body != null && body.getCode() == 0) {
                    Toast.makeText(context,"关注成功", Toast.LENGTH_LONG).show();
                } else  {
                    Toast.makeText(context,"关注失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Works the same way as followUser but calls the unfollow endpoint and shows its own toasts.
     */
    public final void unfollowUser(long fromUserId, long operatorId) {
        LiveRoomApi liveRoomApi = ApiClient.getInstance().create(LiveRoomApi.class);
        Call<LiveResponse> call = liveRoomApi.unFollowUser(fromUserId, operatorId);
        call.enqueue(new Callback<LiveResponse>() {
            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                Toast.makeText(context,"取消关注失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                LiveResponse body = response.body();
                if (body != null && body.getCode() == 0) {
                    Toast.makeText(context,"取消关注成功", Toast.LENGTH_LONG).show();
                } else  {
                    Toast.makeText(context,"取消关注失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


}
