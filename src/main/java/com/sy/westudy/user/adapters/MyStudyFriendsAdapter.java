/*
 * Shows the study friends list in a RecyclerView, where each row has an avatar, nickname, major or
 * a placeholder, a VIP badge, a chat button and a remove button. Chat taps go to
 * ChatClickListener, which reads this adapter's context. Remove taps open a confirm dialog and, on
 * confirm, hand the deletion to the hosting MyStudyFriendsActivity. setUserId must be called
 * before any removal, because userId is sent with the request and stays 0 until then.
 */
package com.sy.westudy.user.adapters;

import android.content.Context;
import android.text.TextUtils;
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
import com.sy.westudy.user.activity.MyStudyFriendsActivity;
import com.sy.westudy.widgets.CommonConfirmDialog;

import java.util.List;

public class MyStudyFriendsAdapter extends RecyclerView.Adapter<MyStudyFriendsAdapter.FriendViewHolder> {
    public Context context;
    public List<FriendBean> friends;
    public MyStudyFriendsActivity activity;
    public long userId;

    public MyStudyFriendsAdapter(Context context, List<FriendBean> friends) {
        this.context = context;
        this.friends = friends;
        // The context must be a MyStudyFriendsActivity, otherwise this cast throws
        // ClassCastException when the adapter is built.
        activity = (MyStudyFriendsActivity) context;
    }

    public static Context getContext(MyStudyFriendsAdapter adapter) {
        return adapter.context;
    }

    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_my_study_friend_item, parent, false);
        return new FriendViewHolder(view);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public void onBindViewHolder(@NonNull FriendViewHolder holder, int position) {
         // Views are recycled, so each branch below sets both the shown and the hidden case.
         // Otherwise a reused row would keep the previous friend's text or badge.
         FriendBean friend = friends.get(position);
         Glide.with(context).load(friend.getFriendsUserAvatar()).into(holder.avatarView);
         holder.nameView.setText(friend.getFriendsUserNickName());
         String zhuanye = friend.getFriendsUserZhuanye();
         if (TextUtils.isEmpty(zhuanye)) {
             holder.targetView.setText("目标未设置");
         } else {
             holder.targetView.setText(zhuanye);
         }

         int vipStatus = friend.getVipStatus();  // 获取 vip_status
         // Any value other than 1, including 0 or an unknown status, hides the badge and frees its
         // space, since GONE is used rather than INVISIBLE.
         if (vipStatus == 1) {
             // 如果 vip_status 是 1，显示 VIP 标识
             holder.vipFlagView.setVisibility(View.VISIBLE);
         } else {
             // 否则，隐藏 VIP 标识
             holder.vipFlagView.setVisibility(View.GONE);
         }
         // New listeners are created on each bind to capture this row's friend, replacing whatever
         // the recycled view held.
         holder.chatView.setOnClickListener(new ChatClickListener(this, friend));
         holder.deleteView.setOnClickListener(v -> showRemoveDialog(friend, v));
    }

    private void showRemoveDialog(FriendBean friend, View v) {
        CommonConfirmDialog dialog = new CommonConfirmDialog(context);
        dialog.setDialogTitle("是否要移除道友？");
        dialog.setConfirmCallback(() -> {
            removeFriend(friend);
        });
        dialog.show();
    }

    /**
     * Only delegates to the activity; the friends list and the adapter's change notifications are
     * not touched here.
     */
    private void removeFriend(FriendBean friend) {
        activity.deleteFriendById(this.userId, friend.getFriendsUserId());
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter. It looks up the
     * row's views once per inflated layout.
     */
    public class FriendViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public ImageView vipFlagView;
        public TextView nameView;
        public TextView targetView;
        public TextView chatView;
        public TextView deleteView;

        public FriendViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.userName);
            vipFlagView = itemView.findViewById(R.id.vip_flag);
            targetView = itemView.findViewById(R.id.target);
            chatView = itemView.findViewById(R.id.chat);
            deleteView = itemView.findViewById(R.id.delete_user);

        }
    }
}
