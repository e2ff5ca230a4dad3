/*
 * Shows a list of FriendBean records as rows with a rounded avatar, nickname and the
 * friendsUserZhuanye text. The list passed to the constructor is kept by reference, so
 * getItemCount and onBindViewHolder read whatever it holds when RecyclerView asks. The adapter
 * never copies or changes that list. onCreateViewHolder inflates each row and caches its three
 * views in FriendViewHolder, and onBindViewHolder fills them for one position.
 */
package com.sy.westudy.follow.adapter;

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
import com.sy.westudy.follow.bean.FriendBean;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import app.util.DensityUtil;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class MyFollowFriendAdapter extends RecyclerView.Adapter<MyFollowFriendAdapter.FriendViewHolder> {

    public Context context;

    /**
     * Must not be null, because getItemCount calls size() on it directly.
     */
    public List<FriendBean> friends;

    public class FriendViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView avatarView;
        public TextView targetView;

        /**
         * Looks up the three child views once per row, so binding does not search the layout
         * again.
         */
        public FriendViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            avatarView = itemView.findViewById(R.id.avatar);
            targetView = itemView.findViewById(R.id.target);
        }

    }

    public MyFollowFriendAdapter(Context context, List<FriendBean> friends) {
        this.context = context;
        this.friends = friends;
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FriendViewHolder holder, int position) {
        FriendBean friend = friends.get(position);
        // The radius is 7 dp converted to pixels for the device. CenterCrop runs first, so the
        // corners are cut from the already cropped image.
        RoundedCorners roundedCorners = new RoundedCorners(DensityUtil.dp2px(context, 7.0F));
        RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop(), roundedCorners);
        Glide.with(context).load(friend.getFriendsUserAvatar()).apply(requestOptions).into(holder.avatarView);
        holder.nameView.setText(friend.getFriendsUserNickName());
        holder.targetView.setText(friend.getFriendsUserZhuanye());
    }

    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_my_follow_friend_item,parent,false);
        return new FriendViewHolder(v);
    }
}
