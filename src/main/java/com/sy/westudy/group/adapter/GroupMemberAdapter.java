/*
 * Binds a list of GroupUser members to rows that each show a role label, an avatar, the group
 * nickname and target text. The label reads 群主 when isBuilder is 1 and 成员 otherwise, but only the
 * first two rows show it. The list and the context are kept by reference, and Glide loads each
 * avatar with that context.
 */
package com.sy.westudy.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.group.bean.GroupUser;

import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.MemberViewHolder> {
    public List<GroupUser> users;
    public Context context;

    public GroupMemberAdapter(List<GroupUser> users, Context context) {
        this.users = users;
        this.context = context;
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_group_member_item, parent, false);
        MemberViewHolder holder = new MemberViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
        GroupUser user = users.get(position);
        // isBuilder is unboxed for the comparison, so a null value throws; any value other than 1
        // gets the member label.
        if (user.getIsBuilder() == 1) {
            holder.builderView.setText("群主");
        } else {
            holder.builderView.setText("成员");
        }
        // 只在前两项显示身份标签
        if(position > 1){
            holder.builderView.setVisibility(View.GONE);
        }else{
            holder.builderView.setVisibility(View.VISIBLE);
        }
        String avatarUrl = user.getAvatarUrl();
        // Loading into the view replaces any earlier load still pending for that recycled
        // ImageView.
        Glide.with(context).load(avatarUrl).into(holder.avatarView);
        holder.nameView.setText(user.getGroupNickName());
        holder.targetView.setText(user.getTarget());
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {

        public TextView builderView;
        public ImageView avatarView;
        public TextView nameView;
        public TextView targetView;

        public MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            builderView = itemView.findViewById(R.id.is_builder);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            targetView = itemView.findViewById(R.id.target);
        }
    }
}
