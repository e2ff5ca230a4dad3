/*
 * Binds live-room entries to item views. Each row shows a room image center-cropped with 7 dp
 * rounded corners, the room name, the publisher count against its maximum, the elapsed room time
 * and the avatars of publishers whose role is not 0. A payload-aware bind lets the caller refresh
 * only the time text by notifying with the "change_time" payload, which avoids reloading images
 * and avatar lists.
 */
package com.sy.westudy.live.ui;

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
import com.sy.westudy.live.bean.LiveListBean;
import com.sy.westudy.live.bean.Publishers;
import com.sy.westudy.widgets.GroupUserIconLayout;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import app.util.DateUtils;
import app.util.DensityUtil;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.LiveListViewHolder> {
    private Context context;
    private List<LiveListBean> data;

    public LiveListAdapter(Context context, List<LiveListBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public LiveListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_live_list_item, parent, false);
        return new LiveListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LiveListViewHolder holder, int position) {
        LiveListBean bean = data.get(position);
        // A null room time is treated as zero, and the value is multiplied by 1000 before
        // formatting; for example, 90 becomes 90000 for DateUtils.formatDuration.
        Long roomTimes = bean.getRoomTimes();
        if (roomTimes == null) {
            roomTimes = 0L;
        }
        holder.liveTime.setText(DateUtils.formatDuration(roomTimes * 1000));
        RoundedCorners roundedCorners = new RoundedCorners(DensityUtil.dp2px(context, 7.0F));
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), roundedCorners);
        Glide.with(context)
                .load(bean.getRoomAvatar())
                .apply(options)
                .into(holder.roomAvatar);
        holder.roomName.setText(bean.getRoomName());
        // Shown as count slash maximum, such as 3/6.
        holder.liveNum.setText(bean.getPublisherNumber() + "/" + bean.getRoomPublisherMax());
        // Collects the avatar URLs of publishers whose role is not 0. A null publisher list leaves
        // this list empty, and setting it still replaces whatever a recycled holder showed before.
        List<String> list = new ArrayList<>();
        List<Publishers> publishers = bean.getPublishers();
        if (publishers != null) {
            for (Publishers publisher : publishers) {
                if (publisher.getUserRole() == 0) {
                    continue;
                }
                list.add(publisher.getUserAvatar());
            }
        }
        holder.iconLayout.setDirection(1);
        holder.iconLayout.setList(list);
    }

    @Override
    public void onBindViewHolder(@NonNull LiveListViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payloads RecyclerView needs a full bind, so this falls back to the two-argument
        // overload.
        if (payloads.size() <= 0) {
            onBindViewHolder(holder, position);
        } else {
            // Payloads may be merged into one call, so each one is checked; only "change_time" is
            // handled, and any other payload leaves the holder unchanged.
            for (Object payload : payloads) {
                String payloadText = String.valueOf(payload);
                if ("change_time".equals(payloadText)) {
                    // Reads the time again from the list at this position, using the same
                    // null-as-zero rule as the full bind so that both paths show the same text.
                    Long roomTimes = data.get(position).getRoomTimes();
                    if (roomTimes == null) {
                        roomTimes = 0L;
                    }
                    holder.liveTime.setText(DateUtils.formatDuration(roomTimes * 1000));
                }
            }
        }
    }

    public class LiveListViewHolder extends RecyclerView.ViewHolder {
        private ImageView roomAvatar;
        private TextView roomName;
        private ImageView lineVoiceWaveView;
        private TextView liveNum;
        private TextView liveTime;
        private GroupUserIconLayout iconLayout;

        public LiveListViewHolder(@NonNull View itemView) {
            super(itemView);
            roomAvatar = itemView.findViewById(R.id.room_avatar);
            roomName = itemView.findViewById(R.id.roomName);
            lineVoiceWaveView = itemView.findViewById(R.id.voice_wave);
            liveNum = itemView.findViewById(R.id.live_num);
            iconLayout = itemView.findViewById(R.id.icon_layout);
            liveTime = itemView.findViewById(R.id.live_time);
        }
    }
}
