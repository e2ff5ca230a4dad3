/*
 * Binds a list of friend entries to inflated item views. Each row loads its avatar with Glide,
 * shows a VIP badge only when the status is 1, and starts a spreading-wave ring plus a scale pulse
 * around the avatar. The view holder is an inner class so it can reach the adapter's context and
 * its single LayoutParams instance. That instance is created by the first holder and then reused
 * for every holder's live-state text.
 */
package com.sy.westudy.live.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.user.bean.FriendLiveBean;
import com.sy.westudy.widgets.SpreadWaveView;

import java.util.List;

import app.util.DensityUtil;
import app.util.ViewAnimations;

public class LiveFriendAdapter extends RecyclerView.Adapter<LiveFriendAdapter.LiveFriendViewHolder> {

    private Context context;
    private List<FriendLiveBean> data;
    /**
     * Shared by every holder: it is built lazily in the first holder's constructor, so changing
     * its margins later affects all rows at once.
     */
    private LinearLayout.LayoutParams params;

    public LiveFriendAdapter(Context context, List<FriendLiveBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull LiveFriendViewHolder holder, int position) {
        FriendLiveBean bean = data.get(position);
        Glide.with(context)
                .load(bean.getAvatarUrl())
                .into(holder.roomAvatar);
        holder.userName.setText(bean.getName());
        if (bean.getVipStatus() == 1) {
            holder.vipFlag.setVisibility(View.VISIBLE);
        } else {
            holder.vipFlag.setVisibility(View.GONE);
        }
        // The radii are half of 64 dp and 74 dp, so the wave spreads 5 dp beyond where it starts
        // over 1000 ms; it is restarted on every bind, including for recycled holders.
        holder.spreadWaveView.setInitRadius(DensityUtil.dp2px(context, 64.0F) / 2f);
        holder.spreadWaveView.setWaveRadius(DensityUtil.dp2px(context, 74.0F) / 2f);
        holder.spreadWaveView.setDuration(1000);
        holder.spreadWaveView.startWave();
        // Pulses the avatar between 90% and full scale over the same 1000 ms period as the wave.
        ViewAnimations.pulseScale(holder.roomAvatar,0.9f,1f,1000L);
    }

    @NonNull
    @Override
    public LiveFriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_live_friend_item, parent, false);
        return new LiveFriendViewHolder(view);
    }


    public class LiveFriendViewHolder extends RecyclerView.ViewHolder {
        private SpreadWaveView spreadWaveView;
        private ImageView roomAvatar;
        private TextView userName;
        private TextView liveText;
        private ImageView vipFlag;

        public LiveFriendViewHolder(@NonNull View itemView) {
            super(itemView);
            roomAvatar = itemView.findViewById(R.id.avatar);
            userName = itemView.findViewById(R.id.user_name);
            vipFlag = itemView.findViewById(R.id.vip_flag);
            spreadWaveView = itemView.findViewById(R.id.spread_view);
            liveText = itemView.findViewById(R.id.live_state_text);
            if (params == null) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = DensityUtil.dp2px(context, 3.0F);
                params.leftMargin = DensityUtil.dp2px(context, 3.0F);
            }
            liveText.setLayoutParams(params);
        }
    }
}
