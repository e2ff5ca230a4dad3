/*
 * Binds LiveListBean rooms to rows of layout_room_list_item2_sgxy, filling the avatar, type icon,
 * goal, name and nested publisher-avatar list the same way as RoomListAdapter. It differs in the
 * count it shows, audience plus publishers against a fixed limit of 4, and has no status badge.
 * Row taps go to the listener set with setOnItemClickListener.
 */
package com.sy.westudy.live.ui;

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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sy.sgxy.R;
import com.sy.westudy.live.bean.LiveListBean;
import com.sy.westudy.live.bean.Publishers;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtil;

public class RoomListAdapter2 extends RecyclerView.Adapter<RoomListAdapter2.RoomListViewHolder> {

    private List<LiveListBean> data;
    private Context context;

    /**
     * Denominator shown in the count text for every room.
     */
    private static final int MAX_AUDIENCE_COUNT = 4;

    public RoomListAdapter2(
            Context context, List<LiveListBean> data
    ) {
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

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public void onBindViewHolder(@NonNull RoomListViewHolder holder, int position) {
        LiveListBean liveBean = data.get(position);

        //头像图片的宽高
        int targetWidth = holder.roomAvatar.getWidth();
        int targetHeight = holder.roomAvatar.getHeight();
        // The final 100dp override replaces the size read from the avatar view, which can be 0
        // before layout; the transform center-crops and rounds corners with an 11dp radius.
        RequestOptions requestOptions = new RequestOptions()
                .override(targetWidth, targetHeight)
                .centerCrop()
                .transform(
                        new CenterCrop(),
                        new RoundedCorners(DensityUtil.dp(context,11))
                )
                .override(DensityUtil.dp(context,100), DensityUtil.dp(context,100)); // 最终尺寸控制
        Glide.with(context).load(R.mipmap.play_wave_live).into(holder.voiceWaveView);
        Glide.with(context)
                .load(liveBean.getRoomAvatar())
                .apply(requestOptions)
                .into(holder.roomAvatar);
        // privateRoom equal to 1 picks the private icon; any other value picks the default icon.
        if(liveBean.getPrivateRoom() ==1){
            holder.roomType.setImageResource(R.mipmap.icon_room_private);
        }
        else{
            holder.roomType.setImageResource(R.mipmap.icon_home_green);
        }
        // A null goal clears the text so a recycled row does not keep the previous room's goal.
        if(liveBean.getOwnerTargetName()!=null){
            holder.goalName.setText("目标:"+liveBean.getOwnerTargetName());
        }
        else{
            holder.goalName.setText("");
        }
        holder.roomName.setText(liveBean.getRoomName());


        //展示观察者和主播总数
        Integer auCnt = 0;
        Integer puCnt = 0;
        if(liveBean.getAudienceNumber()!=null) {
            auCnt = liveBean.getAudienceNumber();
        }
        if(liveBean.getPublisherNumber()!=null){
            puCnt = liveBean.getPublisherNumber();
        }

        // Null counts stay 0, so 1 viewer and 2 publishers show "3/4", and a room with neither
        // field shows "0/4".
        holder.audienceCount.setText((auCnt+puCnt) + "/" + MAX_AUDIENCE_COUNT);
        List<String> avatars = new ArrayList<>();

        //展示所有人，不仅仅是4个人最多
        if(liveBean.getPublishers()!=null) {
            // Avatars are collected in publisher order with no cap; a null list gives an empty
            // nested list.
            for(Publishers pbs : liveBean.getPublishers()){
                avatars.add(pbs.getUserAvatar());
            }

        }
        // Adapter, layout manager and overlap decoration are created only on a holder's first
        // bind; recycled holders just get new data, so decorations are not added twice.
        RoomListAvatorAdapter iconAdapter = (RoomListAvatorAdapter) holder.iconLayout.getAdapter();

        if(iconAdapter  == null) {
            iconAdapter = new RoomListAvatorAdapter(context, avatars); // 传入数据
            holder.iconLayout.setAdapter(iconAdapter);
            holder.iconLayout.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
            holder.iconLayout.addItemDecoration(new OverlapDecoration(8));
        }else{
            iconAdapter.updateData(avatars);
        }



        // Clicks report the position captured when the row was bound.
        holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(position));
    }

    @NonNull
    @Override
    public RoomListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View  view = LayoutInflater.from(context).inflate(R.layout.layout_room_list_item2_sgxy, parent, false);
        return new RoomListViewHolder(view);
    }

    /**
     * Caches the row's views; unlike RoomListAdapter's holder it has no status text view.
     */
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
            roomAvatar = itemView.findViewById(R.id.room_avatar);
            roomType = itemView.findViewById(R.id.room_type);
            roomName = itemView.findViewById(R.id.room_name);
            iconLayout = itemView.findViewById(R.id.icon_layout);
            audienceCount = itemView.findViewById(R.id.audience_num);
            goalName = itemView.findViewById(R.id.goal_name);
            voiceWaveView = itemView.findViewById(R.id.voice_wave);

        }
    }
}
