/*
 * Binds LiveListBean rooms into rows inflated from item_room_v2 and otherwise fills them exactly
 * like the v1 adapter. onCreateViewHolder builds a holder that caches its child views.
 * onBindViewHolder writes avatar, room type, name, goal, occupancy and publisher avatars into it.
 * Each holder keeps one RoomListAvatorAdapter, created on its first bind and refreshed through
 * updateData after that. Row taps report their position to the listener set through
 * setOnItemClickListener.
 */
package com.sy.sgxy.live.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.live.bean.LiveListBean;

import java.util.ArrayList;
import java.util.List;

import util.DensityUtil;

import o1.i_2;
import o1.z_2;

import x1.h_2;

public class RoomListAdapter2 extends RecyclerView.Adapter<RoomListAdapter2.RoomListViewHolder> {
    private static final int MAX_AUDIENCE_COUNT = 4;
    private Context context;
    /**
     * Used by reference; row count and binds read whatever it holds at that moment.
     */
    private List<LiveListBean> data;



    private OnItemClickListener onItemClickListener;
    public RoomListAdapter2(Context context, List<LiveListBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RoomListViewHolder holder, int position) {
        LiveListBean roomList = data.get(position);
        // Current avatar size goes into the first sizing call, then an 11 dp value and a fixed 100
        // by 100 dp size, converted by DensityUtil.dp2px.
        int width = holder.roomAvatar.getWidth();
        int height = holder.roomAvatar.getHeight();
        //使用手动设置图片尺寸
        h_2 options = ((h_2) new h_2()
                .R(width,height).d())
                .k0(new i_2(), new z_2(DensityUtil.dp2px(context, 11.0F)))
                .R(DensityUtil.dp2px(context, 100.0F), DensityUtil.dp2px(context, 100.0F));
        Glide.with(context).load(R.mipmap.voice_wave).into(holder.voiceWaveView);
        Glide.with(context).load(roomList.getRoomAvatar()).apply(options).into(holder.roomAvatar);
        // A value of 1 means private, and anything else shows the public icon; an image is set
        // either way, so recycled rows are overwritten.
        if (roomList.getPrivateRoom()==1){
            holder.roomType.setImageResource(R.mipmap.private_room);
        }else {
            holder.roomType.setImageResource(R.mipmap.public_room);
        }
        // Clearing on null stops a reused row from showing another room's goal.
        if (roomList.getOwnerTargetName()!=null){
            holder.goalName.setText("目标:"+roomList.getOwnerTargetName());
        }else {
            holder.goalName.setText("");
        }
        holder.roomName.setText(roomList.getRoomName());
        // Missing counts count as 0; for example 3 audience and no publisher count gives "3/4".
        // The denominator is literal text.
        Integer audienceNumber = roomList.getAudienceNumber()!=null?roomList.getAudienceNumber():0;
        Integer publisherNumber = roomList.getPublisherNumber()!=null?roomList.getPublisherNumber():0;
        holder.audienceCount.setText(String.valueOf(audienceNumber+publisherNumber)+"/4");
        List<String>avatorList =new ArrayList<>();
        // Publisher avatar URLs are kept in list order; no publishers gives an empty nested list.
        if (roomList.getPublishers()!=null){
            for (int i = 0; i < roomList.getPublishers().size(); i++) {
                avatorList.add(roomList.getPublishers().get(i).getUserAvatar());
            }
        }

        // The nested adapter is created only when the holder has none, together with its layout
        // manager and decoration. Later binds pass the new list to updateData, so the decoration
        // is added once per holder.
        RoomListAvatorAdapter roomListAvatorAdapter = (RoomListAvatorAdapter) holder.iconLayout.getAdapter();
        if (roomListAvatorAdapter==null){
            roomListAvatorAdapter = new RoomListAvatorAdapter(context, avatorList);
            holder.iconLayout.setAdapter(roomListAvatorAdapter);
            holder.iconLayout.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
            holder.iconLayout.addItemDecoration(new OverlapDecoration(8));
        }else {
            roomListAvatorAdapter.updateData(avatorList);
        }

        // Reads the listener when tapped and passes the bound position.
        holder.itemView.setOnClickListener(v -> {
            onItemClickListener.onItemClick(position);
        });

    }


    @NonNull
    @Override
    public RoomListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached here; RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_room_v2, parent, false);
        return new RoomListViewHolder(view);
    }

    public class RoomListViewHolder extends RecyclerView.ViewHolder {
        private ImageView roomAvatar;
        private ImageView roomType;
        private TextView roomName;
        private RecyclerView iconLayout;
        private TextView audienceCount;
        private TextView goalName;
        private ImageView voiceWaveView;

        public RoomListViewHolder(@NonNull View itemView) {
            super(itemView);
            roomAvatar = itemView.findViewById(R.id.iv_room_avatar);
            roomType = itemView.findViewById(R.id.iv_room_type);
            roomName = itemView.findViewById(R.id.tv_room_name);
            iconLayout = itemView.findViewById(R.id.ll_avatar_layout);
            audienceCount = itemView.findViewById(R.id.tv_audience_count);
            goalName = itemView.findViewById(R.id.tv_goal);
            voiceWaveView = itemView.findViewById(R.id.voice_wave);
        }
    }
    public interface  OnItemClickListener{
        void onItemClick(int position);
    }
}
