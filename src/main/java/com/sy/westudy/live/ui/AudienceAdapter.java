/*
 * Shows one avatar per person in a live room as a single list built from two backing lists:
 * publishers fill the first positions and audience members follow. Binding loads each avatar with
 * Glide and attaches a click listener that holds this adapter and the bound position. That
 * listener reads this adapter's package-private lists, context and userRole, and may call
 * getUserInfo, which fetches the person's profile over the network and opens a person dialog on
 * success. Call setUserRole before any click, because the role is 0 until then.
 */
package com.sy.westudy.live.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.remote.LiveRoomApi;
import app.util.ApiClient;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.live.bean.Audiences;
import com.sy.westudy.live.bean.Publishers;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.widgets.LiveRoomPersonDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AudienceAdapter extends RecyclerView.Adapter<AudienceAdapter.AudienceViewHolder> {
    /**
     * Package-private so the click listener can read the context, both lists and the role
     * directly.
     */
    Context context;
    List<Publishers> mUidsPublishers;
    List<Audiences> mAudiences;
    /**
     * Viewer's role, 0 until setUserRole runs; the click listener compares it with 3.
     */
    int userRole;
    public class AudienceViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;

        public AudienceViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar=(ImageView)itemView.findViewById(R.id.avatar);
        }
    }

    /**
     * Stores the caller's lists themselves, so rows reflect later changes once the caller notifies
     * the adapter.
     */
    public AudienceAdapter(List<Publishers> mUidsPublishers,List<Audiences> audiences,Context context) {
        this.mUidsPublishers = mUidsPublishers;
        mAudiences = audiences;
        this.context=context;
    }

    /**
     * Requests uid's profile asynchronously. A null body or a non-zero code shows a failure toast.
     * Null data is dropped without a message. Any other result opens the dialog, and an exception
     * thrown while showing it is swallowed.
     */
    final void getUserInfo(long uid,int role,int roomId,long currentId){
        ApiClient.getInstance().create(LiveRoomApi.class).getPersonalInfo(uid).enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                PersonalInfoResponse personalInfoMessage = response.body();
                if (personalInfoMessage == null ||personalInfoMessage.getCode()!=0) {
                    Toast.makeText(context, "获取用户信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    return;
                }
                PersonalInfo userInfo = personalInfoMessage.getData();
                if (userInfo != null){
                    try{
                        personInfoDialogShow(userInfo,role,roomId,currentId);
                    }catch (Exception ignored){}
                }
            }

            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                Toast.makeText(context, "获取用户信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows nothing unless the context is a FragmentActivity, because the dialog needs its
     * fragment manager. Here userId is the viewer's own id passed from getUserInfo, and roomId
     * goes to setRoomType.
     */
    private void personInfoDialogShow(PersonalInfo personalInfo,int role,int roomId,long userId) {
        if (context instanceof FragmentActivity) {
            LiveRoomPersonDialog dialog = new LiveRoomPersonDialog();
            dialog.setLiveId(userId);
            dialog.setUserRole(role);
            dialog.setPersonalInfo(personalInfo);
            dialog.setRoomType(roomId);
            FragmentActivity activity = (FragmentActivity) context;
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            dialog.show(fragmentManager, "LiveRoomPersonDialog");
        }

    }

    @Override
    public int getItemCount() {
        // Publishers and audience share one index space, so 2 publishers and 3 audience members
        // give 5 rows.
        return mUidsPublishers.size()+mAudiences.size();
    }
    public void setUserRole(int role){
        this.userRole=role;
    }
    @Override
    public void onBindViewHolder(@NonNull AudienceViewHolder holder, final int position) {
        // With 2 publishers, position 3 falls past them and maps to audience index 1 (3 - 2).
        if (position < mUidsPublishers.size()) {
            Publishers temp = mUidsPublishers.get(position);
            final String url =temp.getUserAvatar();
            Glide.with(context).load(url).into(holder.avatar);
        } else {
            Audiences temp=mAudiences.get(position-mUidsPublishers.size());
            final String url =temp.getUserAvatar();
            Glide.with(context).load(url).into(holder.avatar);
        }

        // The listener keeps the position from bind time and looks it up in the lists again when
        // tapped.
        holder.avatar.setOnClickListener(new AudienceAdapterClickListener(this, position));
    }

    @NonNull
    @Override
    public AudienceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.layout_live_room_audience_item, parent, false);
        return new AudienceViewHolder(v);
    }
}
