/*
 * Shows a list of BlackBean rows (avatar, name with an optional current learning target, identity)
 * and one of two toggle buttons per row, and sends block or unblock requests to the server. Each
 * button gets a listener object that calls back through the static blackFromClick or
 * unblackFromClick into requestBlack or requestUnblack. Those enqueue a Retrofit call with userId
 * and the bean's id. On a code 0 response they change the bean's blackState and flip the holder's
 * buttons in place, without notifying the adapter. userId must be set with setUserId before any
 * tap, or the default 0 is sent.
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
import com.sy.westudy.user.bean.BlackBean;
import com.sy.westudy.user.bean.LoginResponse;

import java.util.List;

import app.remote.UserApi;
import app.util.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlackAdapter extends RecyclerView.Adapter<BlackAdapter.BlackViewHolder> {

    public Context context;
    /**
     * The list is held by reference: rows read from it on bind, and its beans are changed in place
     * after a successful request.
     */
    public List<BlackBean> blackList;

    public long userId;

    public BlackAdapter(Context context,List<BlackBean> blackList){
        this.context=context;
        this.blackList=blackList;
    }

    @NonNull
    @Override
    public BlackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.layout_black_item,parent,false);
        return new BlackViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BlackViewHolder holder, int position) {
        BlackBean bean=blackList.get(position);

        Glide.with(context).load(bean.getAvatarUrl()).into(holder.avatarView);

        // A non-empty target renders as name（target） with full-width parentheses. A null or empty
        // target shows the name alone.
        String currentLearningTarget=bean.getCurrentLearnTargetName();
        if(TextUtils.isEmpty(currentLearningTarget)){
            holder.nameView.setText(bean.getName());
        }else{
            holder.nameView.setText(bean.getName()+"（"+currentLearningTarget+"）");
        }

        holder.identityView.setText(bean.getIdentityName());

        // blackState 0 shows only the unblack button, and any other value shows only the black
        // button, so exactly one is visible per row.
        if(bean.getBlackState()==0){
            holder.unblackView.setVisibility(View.VISIBLE);
            holder.blackView.setVisibility(View.GONE);
        }else{
            holder.unblackView.setVisibility(View.GONE);
            holder.blackView.setVisibility(View.VISIBLE);
        }

        // New listeners are created on every bind so they carry this position's bean and holder. A
        // recycled holder's previous listeners are replaced.
        holder.unblackView.setOnClickListener(new UnblackClickListener(this,bean,holder));
        holder.blackView.setOnClickListener(new BlackClickListener(this,bean,holder));
    }

    @Override
    public int getItemCount() {
        return blackList.size();
    }

    /**
     * These static entry points are what the click listener classes' bodies call.
     */
    public static void unblackFromClick(BlackAdapter adapter,BlackBean bean,BlackViewHolder holder){
        adapter.requestUnblack(bean,holder);
    }

    public static void blackFromClick(BlackAdapter adapter,BlackBean bean,BlackViewHolder holder){
        adapter.requestBlack(bean,holder);
    }

    /**
     * On success the holder's two buttons are swapped and the bean's blackState set to match, so
     * a later rebind of this row shows the same button.
     */
    public final void requestUnblack(BlackBean bean,BlackViewHolder holder){
        // onFailure covers transport errors. A response with no body or a non-zero code shows the
        // same failure toast and leaves the bean and buttons untouched. On Android, Retrofit
        // delivers both callbacks on the main thread, so views can be changed there.
        ApiClient.getInstance().create(UserApi.class)
                .cancelBlack(userId,bean.getId()).enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        Toast.makeText(MainApplication.getInstance(),"解除失败",Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        LoginResponse result=response.body();
                        if(result!=null&&result.getCode()==0){
                            bean.setBlackState(1);
                            holder.getUnblackView().setVisibility(View.GONE);
                            holder.getBlackView().setVisibility(View.VISIBLE);
                            Toast.makeText(MainApplication.getInstance(),"解除成功",Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(MainApplication.getInstance(),"解除失败",Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * This mirrors requestUnblack. On code 0 it sets blackState to 0, the state onBindViewHolder
     * maps to the unblack button, and shows that button.
     */
    public final void requestBlack(BlackBean bean,BlackViewHolder holder){
        ApiClient.getInstance().create(UserApi.class)
                .joinBlacklist(userId,bean.getId()).enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        Toast.makeText(MainApplication.getInstance(),"拉黑失败",Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        LoginResponse result=response.body();
                        if(result!=null&&result.getCode()==0){
                            bean.setBlackState(0);
                            holder.getUnblackView().setVisibility(View.VISIBLE);
                            holder.getBlackView().setVisibility(View.GONE);
                            Toast.makeText(MainApplication.getInstance(),"拉黑成功",Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(MainApplication.getInstance(),"拉黑失败",Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Sent as the first argument of both the block and the unblock request.
     */
    public void setUserId(long userId){
        this.userId=userId;
    }

    /**
     * Looks up the row's views once at inflation, so binding and the network callbacks update them
     * without further lookups.
     */
    public class BlackViewHolder extends RecyclerView.ViewHolder{

        public ImageView avatarView;
        public TextView nameView;
        public TextView identityView;
        public TextView blackView;
        public TextView unblackView;

        public BlackViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView=itemView.findViewById(R.id.avatar);
            nameView=itemView.findViewById(R.id.name);
            identityView=itemView.findViewById(R.id.identity);
            blackView=itemView.findViewById(R.id.black);
            unblackView=itemView.findViewById(R.id.unblack);
        }

        public ImageView getAvatarView() {
            return avatarView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getIdentityView() {
            return identityView;
        }

        public TextView getUnblackView() {
            return unblackView;
        }

        public TextView getBlackView() {
            return blackView;
        }
    }
}
