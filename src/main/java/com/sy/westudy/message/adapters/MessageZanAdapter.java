/*
 * Shows like notifications in a RecyclerView, one row per MessageZanBean, with the liker's avatar,
 * name, a formatted time and the liked content. Binding attaches click listeners that carry this
 * adapter and the row's bean. Tapping the avatar opens the liker's profile. Tapping the row opens
 * the diary detail, by the target id for type 1 or otherwise by the root id with scrolling. The
 * listeners reach the context only through getContext, so every screen they start comes from the
 * context given here.
 */
package com.sy.westudy.message.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtils;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.message.bean.MessageZanBean;

import java.util.List;

public class MessageZanAdapter extends RecyclerView.Adapter<MessageZanAdapter.ViewHolder> {

    /**
     * The caller's list is stored as is, not copied, so the caller's later changes show once the
     * adapter is notified. It must not be null, because getItemCount calls size on it.
     */
    public List<MessageZanBean> beans = null;
    public Context context = null;


    public MessageZanAdapter(Context context, List<MessageZanBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    /**
     * Static so the listeners hold only an adapter reference and read the context through it.
     */
    public static Context getContext(MessageZanAdapter adapter) {
        return adapter.context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_message_zan_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MessageZanBean bean = beans.get(position);

        //设置头像
        Glide.with(context).load(bean.getImgUrls()).into(holder.avatar);
        // A fresh listener is made at every bind, so a recycled row always points at its current
        // bean and not at the one bound before it.
        holder.avatar.setOnClickListener(new UserClickListener(this,bean));
        //点赞者Name
        holder.name.setText(bean.getZanUserName());
        //点赞Time
        holder.time.setText(DateUtils.formatSmartTime(bean.getCreateTime()));
        //被赞内容
        holder.content.setText(bean.getZanedContent());

        //item 跳转
        if (bean.getType() == 1){
            holder.itemView.setOnClickListener(new DiaryClickListener(this,bean));
        }else{
            holder.itemView.setOnClickListener(new RootClickListener(this,bean));
        }
    }



    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * As a non-static inner class, each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView avatar;//头像
        public TextView name;//点赞者名字
        public TextView content;//被赞内容
        public TextView time;//时间

        /**
         * Views are looked up once per holder. An id missing from layout_message_zan_item leaves
         * its field null, and binding that field then fails.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            content = itemView.findViewById(R.id.content);
            time = itemView.findViewById(R.id.time);
        }
    }
}
