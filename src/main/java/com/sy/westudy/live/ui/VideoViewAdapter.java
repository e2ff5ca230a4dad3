/*
 * Shows each publisher of a live room as a video tile in a RecyclerView, plus a trailing mic cell
 * when the tile count allows it. The caller owns both the publisher list and the map from user id
 * to render view. Binding moves each user's render view into its tile and draws the avatar, the
 * elapsed time and a video on/off switch. The switch views are cached per user id, so
 * switchOffPublisherVideo and switchOnPublisherVideo can update a tile and the publisher's pause
 * flag in place without a rebind. Pause, resume and profile requests run asynchronously through
 * Retrofit and report failures with a toast.
 */
package com.sy.westudy.live.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.haozhang.lib.SlantedTextView;
import com.sy.sgxy.R;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.live.bean.Publishers;
import com.sy.westudy.live.openvidu.RtcEngineOpenViduAdaptor;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.LiveRoomPersonDialog;
import com.sy.westudy.widgets.PersonInfoDialog;

import app.remote.LiveRoomApi;
import app.util.ApiClient;
import app.util.DateUtils;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * UI component - RecyclerView Adapter
 */
public class VideoViewAdapter extends RecyclerView.Adapter<VideoViewAdapter.VideoViewHolder> {
    private static final String TAG = VideoViewAdapter.class.getSimpleName();
    /**
     * These are the view type codes returned by getItemViewType; onCreateViewHolder inflates the
     * mic cell for any value other than VIDEO_TYPE.
     */
    private static final int VIDEO_TYPE = 1;
    private static final int INVITE_REQUEST_TYPE = 2;
    private LayoutInflater mInflater;
    /**
     * This list is held by reference, not copied, and a video cell's position indexes straight
     * into it.
     */
    List<Publishers> mUidsPublishers;
    /**
     * Maps a publisher's user id to its render view; a publisher with no entry gets a tile without
     * video.
     */
    private HashMap<Long, View> mUidSurface;

    /**
     * Applied to each item view created while it is non-null; views created before it is set keep
     * their inflated layout params.
     */
    private FrameLayout.LayoutParams rootParams;
    long currentUserId;
    RtcEngineOpenViduAdaptor rtcEngine;
    public PersonInfoDialog personInfoDialog;
    int userRole;
    Context context;
    InviteMicListener inviteMicListener;
    ApplyMicListener applyMicListener;
    private boolean isPrivateRoom = false;

    /**
     * Holds the last switch icon bound for each user id; because holders are not recycled, each
     * rebind of a user's tile replaces that entry.
     */
    private HashMap<Long, ImageView> switchImageMap = new HashMap<>();
    /**
     * Holds the last paused-video overlay bound for each user id, and is replaced on rebind in the
     * same way as the switch icons.
     */
    private HashMap<Long, ImageView> switchOffBgImageMap = new HashMap<>();

    /**
     * This constructor leaves isPrivateRoom false; the current user id falls back to -1 when no
     * value is stored.
     */
    public VideoViewAdapter(Context ctx, LayoutInflater inflater, List<Publishers> UidsPublishers, HashMap<Long, View> UidSurface) {
        context = ctx;
        this.mInflater = inflater;
        this.mUidsPublishers = UidsPublishers;
        this.mUidSurface = UidSurface;
        SharedPreferences sharedPref = SharedPreUtil.getInstance().getPreferences();
        currentUserId = sharedPref.getLong("pOCXx_uid", -1);
    }

    /**
     * Works like the four-argument constructor but also sets the private-room flag, which controls
     * the tile label and the mic cell text.
     */
    public VideoViewAdapter(Context ctx, LayoutInflater inflater, List<Publishers> UidsPublishers, HashMap<Long, View> UidSurface, boolean isPrivateRoom) {
        context = ctx;
        this.mInflater = inflater;
        this.mUidsPublishers = UidsPublishers;
        this.mUidSurface = UidSurface;
        this.isPrivateRoom = isPrivateRoom;
        SharedPreferences sharedPref = SharedPreUtil.getInstance().getPreferences();
        currentUserId = sharedPref.getLong("pOCXx_uid", -1);
    }

    /**
     * Fetches targetUserId's profile and opens the person dialog only for a body with code 0 and
     * non-null data. A null body or a non-zero code shows a toast, while code 0 with null data
     * shows nothing.
     */
    final  void getUserInfo(long targetUserId, int userRole, int roomId, long userId){
        ApiClient.getInstance().create(LiveRoomApi.class)
                .getPersonalInfo(targetUserId)
                .enqueue(new Callback<PersonalInfoResponse>() {
                    @Override
                    public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                        PersonalInfoResponse body = response.body();
                        if(body != null && body.getCode() == 0) {
                            PersonalInfo personalInfo = body.getData();
                            if (personalInfo != null) {
                                // Showing the dialog casts the context and commits a fragment, so
                                // any exception is logged instead of escaping the callback.
                                try {
                                    personInfoDialogShow(personalInfo, userRole, roomId, userId);
                                }
                                catch (Exception e) {
                                    Log.w(TAG, e);
                                }
                            }
                        }
                        else{
                            Toast.makeText(context, "获取用户信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                        Toast.makeText(context, "获取用户信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Asks the server to pause video for this room type and live id. Success changes nothing
     * locally, and only a null body, a non-zero code or a network failure gives feedback.
     */
    final  void pauseVideo(int roomType, long liveId){
        ApiClient.getInstance().create(LiveRoomApi.class)
                .pauseVideo(roomType, liveId)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse body = response.body();
                        if(body == null || body.getCode() != 0) {
                            Toast.makeText(context, "停止视频失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                        Toast.makeText(context, "停止视频失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Creates a new dialog on every call. The cast throws if the context is not a
     * FragmentActivity, and getUserInfo catches that.
     */
    private void personInfoDialogShow(PersonalInfo p, int userRole, int roomType, long liveId){
        LiveRoomPersonDialog personInfoDialog = new LiveRoomPersonDialog();
        personInfoDialog.setLiveId(liveId);
        personInfoDialog.setUserRole(userRole);
        personInfoDialog.setPersonalInfo(p);
        personInfoDialog.setRoomType(roomType);
        personInfoDialog.show(((FragmentActivity)context).getSupportFragmentManager(),"LiveRoomPersonDialog");
    }

    /**
     * Works like pauseVideo but resumes video; again only failures produce a toast.
     */
    final void resumeVideo(int roomType, long liveId){
        ApiClient.getInstance().create(LiveRoomApi.class)
                .resumeVideo(roomType, liveId)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse body = response.body();
                        if(body == null || body.getCode() != 0) {
                            Toast.makeText(context, "恢复视频失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                        Toast.makeText(context, "恢复视频失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * A view can have only one parent, so the render view is detached from its previous tile
     * before it is added to a new one. The cast assumes that parent is a FrameLayout.
     */
    private void stripSurfaceView(View surface) {
        FrameLayout group = (FrameLayout) surface.getParent();
        if (group != null) {
            group.removeView(surface);
        }
    }

    /**
     * Adds the mic cell when there are fewer than four publishers but not exactly two. So 0
     * publishers give 1 item, 1 gives 2, 2 gives 2, 3 gives 4, and 4 or more give the list size.
     */
    @Override
    public int getItemCount() {
        if(mUidsPublishers.size() < 4 && mUidsPublishers.size() != 2){
            return mUidsPublishers.size() + 1;
        }
        return mUidsPublishers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Applies the same rule as getItemCount, so only the last position can be the mic cell.
        // For example, with 3 publishers position 3 is the mic cell and positions 0 to 2 are
        // video.
        if(mUidsPublishers.size() < 4 && mUidsPublishers.size() != 2 && position == getItemCount() - 1){
            return INVITE_REQUEST_TYPE;
        }else if(mUidsPublishers.size() < 4 && mUidsPublishers.size() == 2){
            return VIDEO_TYPE;
        }
        else{
            return VIDEO_TYPE;
        }
    }

    public void setApplyMicListener(ApplyMicListener applyMicListener) {
        this.applyMicListener = applyMicListener;
    }

    public void setInviteMicListener(InviteMicListener inviteMicListener){
        this.inviteMicListener = inviteMicListener;
    }

    public void setRootParams(FrameLayout.LayoutParams rootParams) {
        this.rootParams = rootParams;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    /**
     * Finds the publisher by id, where the last match wins if ids repeat, and sets its pause flag
     * to 1. It then shows the off icon and the overlay; a missing publisher or view is skipped,
     * and the adapter is not notified.
     */
    public void switchOffPublisherVideo(long userId){
        Publishers publisher = null;
        for(int i = 0; i < mUidsPublishers.size(); i ++){
            if(mUidsPublishers.get(i).getUserId() == userId) {
                publisher = mUidsPublishers.get(i);
            }
        }
        if(publisher != null){
            publisher.setPauseVideo(1);
        }
        ImageView iv = switchImageMap.get(userId);
        if(iv != null){
            iv.setImageResource(R.mipmap.video_switch_off);
        }

        ImageView off = switchOffBgImageMap.get(userId);
        if(off != null){
            off.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverses switchOffPublisherVideo: it sets the pause flag to 0, shows the on icon and hides
     * the overlay.
     */
    public void switchOnPublisherVideo(long userId){
        Publishers publisher = null;
        for(int i = 0; i < mUidsPublishers.size(); i ++){
            if(mUidsPublishers.get(i).getUserId() == userId) {
                publisher = mUidsPublishers.get(i);
            }
        }
        if(publisher != null){
            publisher.setPauseVideo(0);
        }

        ImageView iv = switchImageMap.get(userId);
        if(iv != null){
            iv.setImageResource(R.mipmap.video_switch_on);
        }

        ImageView off = switchOffBgImageMap.get(userId);
        if(off != null){
            off.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIDEO_TYPE) {
            view = mInflater.inflate(R.layout.video_recycler_item_view, parent, false);
        } else {
            view = mInflater.inflate(R.layout.video_recycler_mic_view, parent, false);
        }
        if (rootParams != null) {
            view.setLayoutParams(rootParams);
        }
        VideoViewHolder holder = new VideoViewHolder(view);
        // Holders are never reused, so the views cached in the switch maps and the moved render
        // views stay with a single tile.
        holder.setIsRecyclable(false);
        return holder;
    }

    /**
     * One holder class serves both layouts. Fields whose id is absent from the inflated layout
     * stay null, and binding touches only the fields of the matching view type.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView emptySeat;
        public ImageView avatar;
        public TextView time;
        public TextView inviteRequestMic;
        public SlantedTextView privateRoomLabel;
        public ImageView videoSwitch;
        public ImageView videoSwitchOffBgView;
        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            inviteRequestMic = itemView.findViewById(R.id.invite_request_mic);
            emptySeat = itemView.findViewById(R.id.empty_seat);
            avatar = itemView.findViewById(R.id.avatar);
            time = itemView.findViewById(R.id.study_time);
            privateRoomLabel = itemView.findViewById(R.id.private_label);
            videoSwitch = itemView.findViewById(R.id.video_switch);
            videoSwitchOffBgView = itemView.findViewById(R.id.video_switch_off_bg);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        // The type check must come first, because the mic cell's position equals the list size and
        // indexing the list there would go out of range.
        if (getItemViewType(position) == VIDEO_TYPE) {
            FrameLayout parent = (FrameLayout) holder.itemView;
            View surface = mUidSurface.get(mUidsPublishers.get(position).getUserId());
            if (surface != null) {
                // Puts the SurfaceView on the media overlay layer so it draws above other surfaces
                // in the window.
                if (surface instanceof SurfaceView) {
                    ((SurfaceView) surface).setZOrderMediaOverlay(true);
                }
                if(isPrivateRoom){
                    holder.privateRoomLabel.setVisibility(View.VISIBLE);
                }else{
                    holder.privateRoomLabel.setVisibility(View.INVISIBLE);
                }
                stripSurfaceView(surface);
                // Index 0 places the video beneath the views inflated from the layout, since a
                // FrameLayout draws later children on top.
                parent.addView(surface, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // The click listener receives the adapter and the bound position.
                surface.setOnClickListener(new VideoUserInfoClickListener(this, position));
            }

            final Publishers publishers = mUidsPublishers.get(position);
            Glide.with(context).load(publishers.getUserAvatar()).into(holder.avatar);
            long ts = publishers.getLiveTimes();
            // The live time is multiplied by 1000 before formatting, so a value of 90 is passed as
            // 90000.
            holder.time.setText(DateUtils.formatDuration(ts * 1000));

            // Only a value of 1 counts as paused; any other value shows the switch as on.
            if(publishers.getPauseVideo() == 1){
                holder.videoSwitch.setImageResource(R.mipmap.video_switch_off);
                holder.videoSwitchOffBgView.setVisibility(View.VISIBLE);
            }
            else{
                holder.videoSwitch.setImageResource(R.mipmap.video_switch_on);
                holder.videoSwitchOffBgView.setVisibility(View.INVISIBLE);
            }

            final long publisherUserId = mUidsPublishers.get(position).getUserId();
            // The switch listener receives the adapter, the publisher, this holder and the user
            // id.
            holder.videoSwitch.setOnClickListener(new VideoPauseSwitchClickListener(this, publishers, holder, publisherUserId));

            // Caches this tile's switch views so that switchOffPublisherVideo and
            // switchOnPublisherVideo can reach them later.
            switchImageMap.put(mUidsPublishers.get(position).getUserId(), holder.videoSwitch);
            switchOffBgImageMap.put(mUidsPublishers.get(position).getUserId(), holder.videoSwitchOffBgView);
        } else {
            // Role 0 gets the invite listener and every other role gets the apply listener. In a
            // private room both show the same empty-seat text instead of the action text.
            if (userRole == 0) {
                holder.inviteRequestMic.setText(isPrivateRoom ? "空座" : "邀请上麦");
                holder.itemView.setOnClickListener(new VideoInviteMicClickListener(this));
            }
            else{
                holder.inviteRequestMic.setText(isPrivateRoom ? "空座" : "申请上麦");
                holder.itemView.setOnClickListener(new VideoApplyMicClickListener(this));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind.
        if(payloads.size() <= 0){
            onBindViewHolder(holder, position);
        }
        else{
            for(Object command : payloads) {
                // Only the change_time payload is handled, and it refreshes just the time text.
                // Any other payload leaves the tile unchanged.
                if ("change_time".equals(String.valueOf(command))) {
                    long ts = mUidsPublishers.get(position).getLiveTimes();
                    holder.time.setText(DateUtils.formatDuration(ts * 1000));
                }
            }
        }
    }

    /**
     * The adapter stores this after setInviteMicListener, and the adapter itself is passed to the
     * mic cell's click listener.
     */
    public interface InviteMicListener{
        void inviteMic();
    }

    /**
     * The adapter stores this after setApplyMicListener; a non-zero user role gets the apply
     * listener on the mic cell.
     */
    public interface ApplyMicListener{
        void applyMic();
    }
}
