/*
 * Lists the users the current user follows, reusing the fan-item layout, with an unfollow button
 * on each row. A tap opens a confirmation dialog. Confirming calls UserApi.followUser with the
 * current user id and the row's followed user id. On success the row's button is hidden and a
 * toast is shown, while the list itself is left unchanged.
 */
package com.sy.westudy.user.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.user.bean.FollowBean;
import com.sy.westudy.widgets.CommonConfirmDialog;

import java.util.List;

import util.UserApi;

public class MyFollowAdapter extends RecyclerView.Adapter<MyFollowAdapter.FollowViewHolder> {

    public Context context;
    public List<FollowBean> follows;
    public long currentUserId;
    public MyFollowAdapter(Context context, List<FollowBean> data, long currentUserId){
        this.context = context;
        this.follows = data;
        this.currentUserId = currentUserId;
    }

    @NonNull
    @Override
    public MyFollowAdapter.FollowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_my_fans_item, parent, false);

        return new FollowViewHolder(view);
    }

    /**
     * The dialog is built from the clicked view's context, not from the adapter's context field.
     */
    private void showUnfollowDialog(FollowBean follow, FollowViewHolder holder, View v) {
        CommonConfirmDialog dialog = new CommonConfirmDialog(v.getContext());
        dialog.setDialogTitle("确定取消关注TA？");
        dialog.setConfirmCallback(() -> onUnfollowConfirmed(follow, holder));
        dialog.show();
    }

    /**
     * The FollowBean was captured by the bind-time lambda, so the id sent belongs to the row that
     * was shown when the button was tapped.
     */
    private void onUnfollowConfirmed(FollowBean follow, FollowViewHolder holder) {
        long fansId = follow.getFollowUserId();
        cancelFollow(currentUserId, fansId, holder);
    }

    @Override
    public void onBindViewHolder(@NonNull FollowViewHolder holder, int position) {
        FollowBean follow = follows.get(position);

        // 显示头像和昵称
        Glide.with(context)
                .load(follow.getFollowUserAvatar())
                .into(holder.avatar);

        holder.userName.setText(follow.getFollowUserNickName());
        // Made visible on every bind because a successful unfollow hides it and the holder may be
        // recycled for another row.
        holder.cancelButton.setVisibility(View.VISIBLE);

        holder.cancelButton.setOnClickListener((v) -> {
            showUnfollowDialog(follow,holder,v);
        });


    }

    @Override
    public int getItemCount() {
        return follows.size();
    }

    public class FollowViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public TextView userName;
        public TextView cancelButton;
        public FollowViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            userName = itemView.findViewById(R.id.userName);
            cancelButton = itemView.findViewById(R.id.btn_cancel);
        }
    }

    /**
     * Both callbacks show a long toast through the adapter's context. Only onSuccess changes the
     * row, hiding the holder's button so it cannot be tapped again.
     */
    public final void cancelFollow(long userId, long fansUserId, FollowViewHolder holder){
        // 取消关注
        UserApi.INSTANCE.followUser(userId, fansUserId, new UserApi.Callback<LiveResponse>() {
            @Override
            public void onError(@NonNull Throwable throwable) {
                // On failure the button stays visible, leaving the row ready for another attempt.
                Toast.makeText(MyFollowAdapter.getContext(MyFollowAdapter.this),"取关失败", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onSuccess(LiveResponse liveResponse) {
                Toast.makeText(MyFollowAdapter.getContext(MyFollowAdapter.this),"取消关注成功", Toast.LENGTH_LONG).show();
                holder.cancelButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Static accessor the anonymous callback uses to reach the adapter's context.
     */
    public static Context getContext(MyFollowAdapter adapter) {
        return adapter.context;
    }
}
