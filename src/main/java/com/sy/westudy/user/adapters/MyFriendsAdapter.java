/*
 * Shows the user's study partners in a RecyclerView and handles ending a partnership. Each row
 * displays the avatar, the nickname with the major in full-width brackets when one is present, and
 * the occupation. Each row's state button gets a FriendClickListener, and confirming its dialog
 * reaches removeFriend through callRemoveFriend. removeFriend sends the unbind request through
 * Retrofit. When the response code is 0, it swaps the row's button for a text label, posts a
 * MessageEvent on EventBus and shows a toast.
 */
package com.sy.westudy.user.adapters;

import android.content.Context;
import android.text.TextUtils;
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
import com.sy.westudy.MainApplication;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.follow.bean.FriendBean;

import org.greenrobot.eventbus.EventBus;

import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

import app.remote.LiveRoomApi;

import app.util.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFriendsAdapter extends RecyclerView.Adapter<MyFriendsAdapter.FriendViewHolder> {

    public Context context;
    public List<FriendBean> friends;
    /**
     * Stays 0 until setUserId is called; the confirm path reads it through getCurrentUserId at the
     * moment of confirmation, not at bind time.
     */
    public long currentUserId;

    public MyFriendsAdapter(Context context, List<FriendBean> data){
        this.context = context;
        this.friends = data;
    }

    @NonNull
    @Override
    public MyFriendsAdapter.FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_my_friend_item, parent, false);
        return new FriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyFriendsAdapter.FriendViewHolder holder, int position) {
        FriendBean friend = friends.get(position);

        // 显示头像和昵称
        Glide.with(context)
                .load(friend.getFriendsUserAvatar())
                .into(holder.avatar);
        String friendsUserZhuanye = friend.getFriendsUserZhuanye();
        // Example: nickname "A" with major "B" shows A（B）. An empty or null major shows the
        // nickname alone.
        if(TextUtils.isEmpty(friendsUserZhuanye)){
            holder.userName.setText(friend.getFriendsUserNickName());
        }else {
            holder.userName.setText(friend.getFriendsUserNickName()+"（"+friendsUserZhuanye+"）");
        }
        holder.identityName.setText(friend.getFriendsUserZhiye());

        // Reset on every bind because a successful removal swaps these two views and holders are
        // recycled.
        holder.friendState.setVisibility(View.VISIBLE);
        holder.friendText.setVisibility(View.GONE);

        //解除结伴
        holder.friendState.setOnClickListener(new FriendClickListener(this, friend, holder));

    }

    @Override
    public int getItemCount() {
        return friends.size();
    }


    public void setUserId(long currentUserId){
        this.currentUserId = currentUserId;
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public TextView userName;
        public TextView identityName;
        public TextView friendState;
        public TextView friendText;

        public FriendViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            userName = itemView.findViewById(R.id.userName);
            identityName = itemView.findViewById(R.id.identityName);
            friendState = itemView.findViewById(R.id.friend_state);
            friendText = itemView.findViewById(R.id.friend_text);
        }
    }

    public static Context getContext(MyFriendsAdapter adapter) {
        return adapter.context;
    }

    public static long getCurrentUserId(MyFriendsAdapter adapter) {
        return adapter.currentUserId;
    }

    /**
     * Static bridge that lets UnfriendConfirmListener start the removal with the ids it gathers
     * itself.
     */
    public static void callRemoveFriend(MyFriendsAdapter adapter, long currentUserId, long friendUserId, FriendViewHolder holder) {
        adapter.removeFriend(currentUserId, friendUserId, holder);
    }

    /**
     * The call is enqueued, so the result arrives later through Retrofit's callback. The holder
     * updated there is the one captured when the row was bound.
     */
    public final void removeFriend(long currentUserId, long friendUserId, FriendViewHolder holder) {
        ApiClient.getInstance().create(LiveRoomApi.class)
                .unbindFriends(currentUserId, friendUserId)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        // The body is declared as Object, so Gson parses the JSON into a
                        // LinkedTreeMap and turns numbers into Double. That is why a code of 0 is
                        // compared as the string "0.0".
                        LinkedTreeMap responseMap = (LinkedTreeMap) response.body();
                        // A null body or any code other than 0 takes the else branch, which asks
                        // the user to refresh.
                        if(responseMap != null && responseMap.get("code").toString().equals("0.0")){
                            //解除结伴关系成功
                            holder.friendState.setVisibility(View.GONE);
                            holder.friendText.setVisibility(View.VISIBLE);

                            // Subscribers on the default bus receive a MessageEvent constructed
                            // with 1.
                            MessageEvent me = new MessageEvent(1);
                            EventBus.getDefault().post(me);

                            // Toasts here use the application instance rather than the adapter's
                            // context.
                            Toast.makeText(MainApplication.getInstance(),"解除成功", Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(MainApplication.getInstance(),"请刷新重试", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        Toast.makeText(MainApplication.getInstance(),"解除失败", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
