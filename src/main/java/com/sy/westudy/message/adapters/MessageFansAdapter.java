/*
 * Feeds a RecyclerView with one row per FansBean, showing the follower's avatar, nickname and
 * formatted create time. Each bind attaches a fresh FansItemClickListener to the avatar, and that
 * listener later calls getContext to launch the profile screen.
 */
package com.sy.westudy.message.adapters;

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
import com.sy.westudy.user.bean.FansBean;

import java.util.List;

import app.util.DateUtils;

public class MessageFansAdapter extends RecyclerView.Adapter<MessageFansAdapter.FansViewHolder> {

    public Context context;

    /**
     * Stored as passed, so the caller's later edits show up here once the adapter is notified;
     * getItemCount reads its size on each call.
     */
    public List<FansBean> fans;

    public class FansViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;

        public TextView name;

        public TextView time;

        public FansViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
        }
    }

    public MessageFansAdapter(Context context, List<FansBean> users) {
        this.context = context;
        this.fans = users;
    }

    /**
     * A static accessor the click listeners use to reach the context for building and starting
     * intents.
     */
    public static Context getContext(MessageFansAdapter adapter) {
        return adapter.context;
    }

    @NonNull
    @Override
    public FansViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_message_fans_item, viewGroup, false);
        return new FansViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FansViewHolder fansViewHolder, int position) {
        FansBean bean = fans.get(position);
        Glide.with(context).load(bean.getFansUserAvatar()).into(fansViewHolder.avatar);
        // A new listener on each bind replaces the one a recycled holder carried, so a tap opens
        // the follower the row now shows.
        fansViewHolder.avatar.setOnClickListener(new FansItemClickListener(this, bean));
        fansViewHolder.name.setText(bean.getFansUserNickName());
        fansViewHolder.time.setText(DateUtils.formatSmartTime(bean.getCreateTime()));
    }

    @Override
    public int getItemCount() {
        return fans.size();
    }

}
