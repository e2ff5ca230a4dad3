/*
 * Binds the current user's fans to a RecyclerView, showing each fan's avatar and nickname next to
 * a button labelled for removal. The button gets a FanClickListener. The current user id is loaded
 * from shared preferences when the adapter attaches, with -1 when the key is absent.
 */
package com.sy.westudy.user.adapters;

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
import com.sy.westudy.user.bean.FansBean;
import com.sy.westudy.utils.SharedPreUtil;

import java.util.List;

public class MyFansAdapter extends RecyclerView.Adapter<MyFansAdapter.FansViewHolder> {

    /**
     * No constructor assigns context or fans, so callers must set both before the RecyclerView
     * creates or binds rows; otherwise inflation or getItemCount dereferences null.
     */
    public Context context;
    public List<FansBean> fans;
    public long currentUserId;

    @NonNull
    @Override
    public MyFansAdapter.FansViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_my_fans_item, parent, false);
        return new FansViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyFansAdapter.FansViewHolder holder, int position) {
        FansBean fan = fans.get(position);

        // 显示头像和昵称
        Glide.with(context)
                .load(fan.getFansUserAvatar())
                .into(holder.avatar);
        holder.userName.setText(fan.getFansUserNickName());

        // A new listener is created on every bind, replacing whatever a recycled holder carried
        // before.
        holder.cancelButton.setOnClickListener(new FanClickListener(this));
    }

    @Override
    public int getItemCount() {
        return fans.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        currentUserId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid",-1);
    }

    public class FansViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public TextView userName;
        public TextView cancelButton;

        public FansViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            userName = itemView.findViewById(R.id.userName);
            cancelButton = itemView.findViewById(R.id.btn_cancel);
            // The button label is set once when the holder is created rather than on every bind,
            // since it is the same for every row.
            cancelButton.setText("移除");
        }
    }
}
