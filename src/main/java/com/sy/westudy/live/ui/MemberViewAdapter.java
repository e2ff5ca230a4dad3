/*
 * Shows the members of a live room in one RecyclerView: the first roomNums positions are seats,
 * filled by publishers in list order with any left over shown as empty seats, then a single
 * audience-count cell, then one avatar cell per audience member. Item count and view types come
 * from roomNums and the two lists, so setRoomNums and any list change must be followed by a notify
 * call before RecyclerView reads them again. Avatar and seat clicks go to listener objects that
 * get this adapter, and getUserInfo loads a profile over Retrofit and opens PersonInfoDialog at
 * 80% of the screen width.
 */
package com.sy.westudy.live.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.live.bean.Audiences;
import com.sy.westudy.live.bean.Publishers;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.widgets.PersonInfoDialog;

import java.util.List;

import app.remote.LiveRoomApi;

import app.util.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * For example, with roomNums 4, two publishers and three audience members, there are 8 items:
 * positions 0 and 1 are publishers, 2 and 3 are empty seats, 4 is the count and 5 to 7 are
 * audience avatars.
 */
public class MemberViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int BROADCAST_TYPE = 1;
    private static final int BROADCAST_EMPTY_TYPE = 2;
    private static final int AUDIENCE_TYPE = 3;
    private static final int AUDIENCE_NUMBER_TYPE = 4;

    private LayoutInflater mInflater;

    /**
     * The caller's list is kept by reference, so later changes to it show up here once the adapter
     * is notified.
     */
    private List<Publishers> mUidsPublishers;

    List<Audiences> mAudiences;

    Context context;

    /**
     * Number of seat positions at the head of the list; it stays 0 until setRoomNums is called,
     * and then only the count cell and audience cells exist.
     */
    private int roomNums;

    int userRole;

    public PersonInfoDialog personInfoDialog;

    public MemberViewAdapter(Context context, LayoutInflater inflater, List<Publishers> mUidsPublishers, List<Audiences> audiences) {
        this.context = context;
        this.mInflater = inflater;
        this.mUidsPublishers = mUidsPublishers;
        this.mAudiences = audiences;
    }

    public class MemberBroadcastViewHolder extends RecyclerView.ViewHolder {
        public ImageView roomOwner;
        public ImageView userAvatar;
        public ImageView micState;

        public MemberBroadcastViewHolder(View itemView) {
            super(itemView);
            roomOwner = itemView.findViewById(R.id.roomOwner);
            userAvatar = itemView.findViewById(R.id.userAvatar);
            micState = itemView.findViewById(R.id.mic_state);
        }
    }

    public class MemberBroadcastEmptyViewHolder extends RecyclerView.ViewHolder {
        public ImageView bcEmpty;
        public MemberBroadcastEmptyViewHolder(View itemView) {
            super(itemView);
            bcEmpty = itemView.findViewById(R.id.empty_seat);
        }
    }

    public class MemberAudiencesViewHolder extends RecyclerView.ViewHolder {

        public ImageView userAvatar;

        public MemberAudiencesViewHolder(View itemView) {
            super(itemView);
            userAvatar = itemView.findViewById(R.id.userAvatar);
        }
    }

    public class MemberAudiencesNumViewHolder extends RecyclerView.ViewHolder {
        public TextView audienceNum;
        public MemberAudiencesNumViewHolder(View itemView) {
            super(itemView);
            audienceNum = itemView.findViewById(R.id.audience_num_text);
        }
    }

    /**
     * Asks the personal-info API for complainedUserId on a background call and shows the dialog in
     * the callback; the remaining arguments are only handed on to the dialog.
     */
    final void getUserInfo(long complainedUserId, int ownerFlag, int viewerRole, long userId, int roomId) {
        ApiClient.getInstance().create(LiveRoomApi.class).getPersonalInfo(complainedUserId).enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                PersonalInfoResponse resp = response.body();
                // A body with code 0 counts as success; a null body or any other code shows the
                // failure toast instead.
                if (resp != null && resp.getCode() == 0) {
                    PersonalInfo info = resp.getData();
                    // Success with no data is ignored, with no dialog and no toast.
                    if (info != null) {
                        int vipStatus = info.getVipStatus();
                        // A VIP status of 1 becomes the dialog's VIP flag; any other value turns
                        // it off.
                        personInfoDialogShow(info, ownerFlag, viewerRole, roomId, userId, complainedUserId, vipStatus == 1);
                    }

                } else {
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
     * Replaces any earlier dialog in the public field, so the field always holds the most recently
     * opened one.
     */
    private void personInfoDialogShow(PersonalInfo userInfo, int ownerFlag, int viewerRole, int roomId,
                                      long userId, long complainedUserId, boolean vipStatus) {
        personInfoDialog = new PersonInfoDialog(context, R.style.NoDialogTitle);
        personInfoDialog.setPersonalInfo(userInfo);
        personInfoDialog.setOwnerFlag(ownerFlag);
        personInfoDialog.setViewerRole(viewerRole);
        personInfoDialog.setRoomId(roomId);
        personInfoDialog.setUserId(userId);
        personInfoDialog.setComplainedUserId(complainedUserId);
        personInfoDialog.setVipFlag(vipStatus);
        // The window size is set after show(); e.g. a 1080-pixel-wide display gives a dialog 864
        // pixels wide.
        personInfoDialog.show();
        Window dialogWindow = personInfoDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The context passed to the constructor must be an Activity here, or this cast throws.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽度
        lp.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕八成
        personInfoDialog.getWindow().setAttributes(lp);
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the audience-count cell, which is present even when there are no audience
        // members.
        return roomNums + mAudiences.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < roomNums) {
            // Seats are filled from the publisher list by index, so a position past the last
            // publisher but still under roomNums is an empty seat.
            if (position <= mUidsPublishers.size() - 1) {
                return BROADCAST_TYPE;
            }
            return BROADCAST_EMPTY_TYPE;
        } else if (position == roomNums) {
            return AUDIENCE_NUMBER_TYPE;
        }
        return AUDIENCE_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        String userAvatar;

        if (viewType == BROADCAST_TYPE) {

            // BROADCAST_TYPE is only returned for an index inside the publisher list, so the
            // position can be used directly as the list index.
            if (mUidsPublishers.size() > 0) {
                final Publishers publishers = mUidsPublishers.get(position);
                userAvatar = publishers.getUserAvatar();
                Glide.with(context).load(userAvatar).into(((MemberBroadcastViewHolder) holder).userAvatar);
                ((MemberBroadcastViewHolder) holder).userAvatar.setOnClickListener(new MemberPublisherAvatarClickListener(this, publishers));
                // A mic state of 0 shows the disabled icon; any other value shows the normal one.
                if (publishers.getUserMicState() == 0) {
                    ((MemberBroadcastViewHolder) holder).micState.setImageResource(R.mipmap.mic_disable);
                } else {
                    ((MemberBroadcastViewHolder) holder).micState.setImageResource(R.mipmap.mic_normal);
                }
                // A publisher role of 0 shows the room-owner badge; every other role hides it,
                // which also clears the badge from a recycled view.
                if (publishers.getUserRole() == 0) {
                    ((MemberBroadcastViewHolder) holder).roomOwner.setVisibility(View.VISIBLE);
                }else {
                    ((MemberBroadcastViewHolder) holder).roomOwner.setVisibility(View.GONE);
                }
            }
        } else if (viewType == BROADCAST_EMPTY_TYPE) {
            ((MemberBroadcastEmptyViewHolder) holder).bcEmpty.setOnClickListener(new MemberEmptySeatClickListener(this));
        } else if (viewType == AUDIENCE_NUMBER_TYPE) {
            ((MemberAudiencesNumViewHolder) holder).audienceNum.setText(String.valueOf(mAudiences.size()));
            // The count cell gets a click listener only while the audience list is non-empty.
            if (mAudiences.size() > 0) {
                ((MemberAudiencesNumViewHolder) holder).itemView.setOnClickListener(new MemberAudienceListClickListener(this));
            }
        } else {
            if (mAudiences.size() > 0) {
                // Audience cells start one past the count cell, so with roomNums 4 position 5 maps
                // to audience index 0.
                final Audiences audiences = mAudiences.get(position - roomNums - 1);
                userAvatar = audiences.getUserAvatar();
                Glide.with(context).load(userAvatar).into(((MemberAudiencesViewHolder) holder).userAvatar);
                ((MemberAudiencesViewHolder) holder).userAvatar.setOnClickListener(new MemberAudienceAvatarClickListener(this, audiences));
            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Each view type from getItemViewType inflates its own layout, and any type not listed
        // falls through to the audience avatar layout.
        if (viewType == BROADCAST_TYPE) {
            View broadcastView = mInflater.inflate(R.layout.member_recycler_broadcast_view, parent, false);
            return new MemberBroadcastViewHolder(broadcastView);
        } else if (viewType == BROADCAST_EMPTY_TYPE) {
            View broadcastEmptyView = mInflater.inflate(R.layout.member_recycler_broadcast_empty_view, parent, false);
            return new MemberBroadcastEmptyViewHolder(broadcastEmptyView);
        } else if (viewType == AUDIENCE_NUMBER_TYPE) {
            View audienceNumView = mInflater.inflate(R.layout.member_recycler_audience_num_view, parent, false);
            return new MemberAudiencesNumViewHolder(audienceNumView);
        }
        View audienceView = mInflater.inflate(R.layout.member_recycler_audience_view, parent, false);
        return new MemberAudiencesViewHolder(audienceView);
    }

    /**
     * Set by the caller with the setter below; no method in this class reads it.
     */
    BcEmptySeatListener bcEmptySeatListener;

    public void setBcEmptySeatListener(BcEmptySeatListener listener) {
        bcEmptySeatListener = listener;
    }

    public interface BcEmptySeatListener {
        void emptySeatClick();
    }

    GuestClickAvatarListener guestClickAvatarListener;

    public void setGuestClickAvatarListener(GuestClickAvatarListener listener) {
        this.guestClickAvatarListener = listener;
    }

    public interface GuestClickAvatarListener {
        void guestClick();
    }

    /**
     * Changes the split between seats and the count and audience cells, so the adapter has to be
     * notified afterwards.
     */
    public void setRoomNums(int num) {
        this.roomNums = num;
    }

    public void setUserRole(int role){
        this.userRole = role;
    }
}
