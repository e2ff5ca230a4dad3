/*
 * Binds a list of LiveListBean rooms to item rows. onBindViewHolder loads the room avatar and a
 * wave image with Glide, fills the type icon, goal, name and a publisher count against the room's
 * publisher limit, feeds the publishers' avatars into a nested vertical RecyclerView, and picks a
 * status badge. The list is kept by reference and getItemCount reads its current size. Row taps go
 * to the listener set with setOnItemClickListener.
 */
package com.sy.westudy.live.ui;

import android.annotation.SuppressLint;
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

public class RoomListAdapter extends RecyclerView.Adapter<RoomListAdapter.RoomListViewHolder> {

    private List<LiveListBean> data;
    private Context context;
    private static final int MAX_AUDIENCE_COUNT = 4;
    /**
     * Publisher count at or above which a room is marked full.
     */
    private static final int MAX_TOTAL_AUDIENCE_COUNT = 5;

    public RoomListAdapter(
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

    /**
     * Shows the text badge in place of the room type icon; each call overwrites the previous text.
     */
    public void setRoomStatusText(RoomListViewHolder holder,String statusText){
        holder.roomStatusText.setText(statusText);
        holder.roomStatusText.setVisibility(View.VISIBLE);
        holder.roomType.setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RoomListViewHolder holder, int position) {
        LiveListBean liveBean = data.get(position);

        //头像图片的宽高
        int targetWidth = holder.roomAvatar.getWidth();
        int targetHeight = holder.roomAvatar.getHeight();
        // The last override call replaces the size read from the avatar view, which can be 0
        // before layout, with a 100dp square; the transform center-crops and rounds corners with
        // an 11dp radius.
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


        // Null counts from the bean leave these at 0.
        int auCnt = 0;
        Integer puCnt = 0;
        if(liveBean.getAudienceNumber()!=null) {
            auCnt = liveBean.getAudienceNumber();
        }
        if(liveBean.getPublisherNumber()!=null){
            puCnt = liveBean.getPublisherNumber();
        }
        // Example: 3 publishers and a limit of 6 show "3/6"; a missing limit shows "3/0".
        int rmPublishersMax = 0;
        if(liveBean.getRoomPublisherMax()!=null){
            rmPublishersMax = liveBean.getRoomPublisherMax();
        }
        //展示主播数和主播上限
        holder.audienceCount.setText(puCnt +"/"+ rmPublishersMax);
        List<String> avatars = new ArrayList<>();

        //展示所有人，不仅仅是4个人最多
        if(liveBean.getPublishers()!=null) {
            for(Publishers pbs : liveBean.getPublishers()){
                avatars.add(pbs.getUserAvatar());
            }

        }
        // The nested list is set up once per holder: adapter, layout manager and 8px overlap
        // decoration are created on first bind, and a recycled holder only gets new data, which
        // also keeps decorations from piling up.
        RoomListAvatorAdapter iconAdapter = (RoomListAvatorAdapter) holder.iconLayout.getAdapter();

        if(iconAdapter  == null) {
            iconAdapter = new RoomListAvatorAdapter(context, avatars); // 传入数据
            holder.iconLayout.setAdapter(iconAdapter);
            holder.iconLayout.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
            holder.iconLayout.addItemDecoration(new OverlapDecoration(8));
        }else{
            iconAdapter.updateData(avatars);
        }


        // Reset first because holders are recycled and may still show a badge from an earlier
        // room.
        holder.roomStatusText.setVisibility(View.GONE);
        holder.roomType.setVisibility(View.VISIBLE);
        if(puCnt >= MAX_TOTAL_AUDIENCE_COUNT)//最大主持人数已经满员
        {
            setRoomStatusText(holder,"满员");
        }

        // Later checks overwrite earlier ones, so badge priority is password, friend, private,
        // then full. Example: a full private room with a password shows "密码".
        if(liveBean.getPrivateRoom() ==1){
            setRoomStatusText(holder,"私麦");
        }
        if(liveBean.getIsFriend() ==1){
            setRoomStatusText(holder,"道友");
        }
        if(liveBean.getIsPwd() ==1){
            setRoomStatusText(holder,"密码");
        }

        // The listener gets the position captured when the row was bound.
        holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(position));
    }

    @NonNull
    @Override
    public RoomListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View  view = LayoutInflater.from(context).inflate(R.layout.layout_room_list_item2, parent, false);
        return new RoomListViewHolder(view);
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    public class RoomListViewHolder extends RecyclerView.ViewHolder {
        private ImageView roomAvatar;
        private ImageView roomType;
        private TextView roomName;
        private RecyclerView iconLayout;
        private TextView audienceCount;
        private TextView goalName;
        private ImageView voiceWaveView;
        private TextView roomStatusText;

        public RoomListViewHolder(@NonNull View itemView) {
            super(itemView);
            roomAvatar = itemView.findViewById(R.id.room_avatar);
            roomType = itemView.findViewById(R.id.room_type);
            roomName = itemView.findViewById(R.id.room_name);
            iconLayout = itemView.findViewById(R.id.icon_layout);
            audienceCount = itemView.findViewById(R.id.audience_num);
            goalName = itemView.findViewById(R.id.goal_name);
            voiceWaveView = itemView.findViewById(R.id.voice_wave);
            roomStatusText = itemView.findViewById(R.id.roomStatusText);
        }
    }
}
