/*
 * Binds a list of GroupInfo discussion groups to RecyclerView rows. Each bind loads the group's
 * avatarFile with center crop and rounded corners, fills in the name, the description, a "count+"
 * member label and a strip of member avatars, and styles the join button by isMember. A row click
 * first logs an analytics event, then opens the member screen or the guest screen with the same
 * three extras. The list is kept by reference and read on every bind and count, so changes to it
 * only show after the adapter is notified.
 */
package com.sy.westudy.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.group.activity.DiscussGroupGuestActivity;
import com.sy.westudy.group.activity.GroupMemActivityKt;
import com.sy.westudy.group.bean.GroupInfo;
import com.sy.westudy.group.bean.GroupUser;
import com.sy.westudy.widgets.GroupUserIconLayout;
import com.umeng.analytics.MobclickAgent;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtil;

import listener.OnViewClickListener;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class DiscussGroupAdapter extends RecyclerView.Adapter<DiscussGroupAdapter.GroupViewHolder> {
    /**
     * Used for inflation, Glide loads, resource lookups and starting both target activities.
     */
    public Context context;
    /**
     * Held by reference, not copied; it must not be null, since getItemCount and onBindViewHolder
     * read it directly.
     */
    public List<GroupInfo> groups;

    public DiscussGroupAdapter(Context context, List<GroupInfo> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * Maps position n in 0..5 to event TAB_CIR_GROUP_(n+1), so position 2 sends TAB_CIR_GROUP_3;
     * any other position, including 6 and above, sends nothing.
     */
    public final void reportTabEvent(int position) {
        switch (position) {
            case 0:
                MobclickAgent.onEvent(context, "TAB_CIR_GROUP_1");
                break;
            case 1:
                MobclickAgent.onEvent(context, "TAB_CIR_GROUP_2");
                break;
            case 2:
                MobclickAgent.onEvent(context, "TAB_CIR_GROUP_3");
                break;
            case 3:
                MobclickAgent.onEvent(context, "TAB_CIR_GROUP_4");
                break;
            case 4:
                MobclickAgent.onEvent(context, "TAB_CIR_GROUP_5");
                break;
            case 5:
                MobclickAgent.onEvent(context, "TAB_CIR_GROUP_6");
                break;
        }

    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets layout params resolve against the
        // RecyclerView while leaving attachment to it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_group_discuss_item, parent, false);
        GroupViewHolder holder = new GroupViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, final int position) {
        final GroupInfo group = groups.get(position);
        // The 10dp radius is converted to pixels so the corner size scales with screen density.
        RoundedCorners roundedCorners = new RoundedCorners(DensityUtil.dp2px(context, 10.0F));
        // 居中裁剪并加圆角
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), roundedCorners);
        Glide.with(context).load(group.getAvatarFile()).apply(options).into(holder.backgroundImage);
        holder.nameView.setText(group.getGroupName());
        holder.descView.setText(group.getGroupDesc());
        // Integer concatenation turns 35 into "35+"; a null count would print as "null+".
        holder.memberNumView.setText(group.getGroupUserCount() + "+");
        List<String> avatarUrls = new ArrayList<>();
        // Collects each member's avatar URL in list order; the list must be non-null, and an empty
        // one gives an empty avatar strip.
        for (GroupUser user : group.getGroupUserVOList()) {
            avatarUrls.add(user.getAvatarUrl());
        }
        holder.iconLayout.setList(avatarUrls);
        // Both branches set text, colour and background, so a recycled holder never keeps the
        // previous row's join-button style.
        if(group.isMember()){
            //// 显示已加入按钮
            holder.joinButton.setText("已加入");
            holder.joinButton.setTextColor(Color.parseColor("#C1C1C1"));
            holder.joinButton.setBackgroundResource(R.drawable.discuss_has_join_btn_bg);
        }else{
            holder.joinButton.setText("加入");
            holder.joinButton.setTextColor(context.getResources().getColor(R.color.base_title));
            holder.joinButton.setBackgroundResource(R.drawable.invite_request_mic_shape);
        }
        // Each bind replaces the listener, which captures this row's group and the position as
        // bound.
        holder.itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                reportTabEvent(position);
                // Membership picks the destination; both intents carry groupId, groupName and
                // imageAvatar, not the avatarFile shown in the row.
                if(group.isMember()){
                    ///// 去讨论群详情界面
                    Intent intent = new Intent(context, GroupMemActivityKt.class);
                    intent.putExtra("groupId", group.getGroupId());
                    intent.putExtra("groupName", group.getGroupName());
                    intent.putExtra("groupAvatarUrl", group.getImageAvatar());
                    context.startActivity(intent);
                }else{
                    //// 去讨论群游客界面
                    Intent intent = new Intent(context, DiscussGroupGuestActivity.class);
                    intent.putExtra("groupId", group.getGroupId());
                    intent.putExtra("groupName", group.getGroupName());
                    intent.putExtra("groupAvatarUrl", group.getImageAvatar());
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
     * Looks up the six child views once per inflated row, so binding only assigns values.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public ImageView backgroundImage;
        public TextView nameView;
        public TextView descView;
        public TextView memberNumView;
        public GroupUserIconLayout iconLayout;
        public TextView joinButton;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each id must exist in layout_group_discuss_item, or the lookup yields null and
            // binding that view fails.
            backgroundImage = itemView.findViewById(R.id.group_bg);
            nameView = itemView.findViewById(R.id.group_name);
            descView = itemView.findViewById(R.id.group_des);
            memberNumView = itemView.findViewById(R.id.group_member_num);
            joinButton = itemView.findViewById(R.id.join_group);
            iconLayout = itemView.findViewById(R.id.icon_layout);
        }
    }
}
