/*
 * Feeds a RecyclerView with forward notifications: each row shows the sender's avatar, name and
 * time, a label chosen by station, the target content and a line chosen by type. Rows get up to
 * three click listeners, each built per bind from the row's bean. The avatar always opens the
 * sender's profile. For type 1, the content text opens the target diary and the whole row opens
 * the result diary. Rows of any other type have the content and row listeners removed.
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

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.message.bean.MessageForwardBean;

import java.util.List;

import app.util.DateUtils;

public class MessageForwardAdapter extends RecyclerView.Adapter<MessageForwardAdapter.ForwardViewHolder> {

    public Context context;

    public List<MessageForwardBean> forwards;

    public class ForwardViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;

        public TextView name;

        public TextView replyContent;

        public TextView content;

        public TextView time;

        public TextView forwardText;

        public ForwardViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            replyContent = itemView.findViewById(R.id.reply_content);
            content = itemView.findViewById(R.id.content);
            time = itemView.findViewById(R.id.time);
            forwardText = itemView.findViewById(R.id.forward_text);
        }
    }

    public MessageForwardAdapter(Context context, List<MessageForwardBean> forwards) {
        this.context = context;
        this.forwards = forwards;
    }

    /**
     * Lets the three forward listeners reach the context to build and start their intents.
     */
    public static Context getContext(MessageForwardAdapter adapter) {
        return adapter.context;
    }

    @NonNull
    @Override
    public ForwardViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false: RecyclerView adds the row itself, and the parent only gives
        // layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_message_forward_item, viewGroup, false);
        return new ForwardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ForwardViewHolder forwardViewHolder, int position) {
        // get(position) throws past the end, so the shared list must not shrink without notifying the
        // adapter.
        MessageForwardBean bean = forwards.get(position);
        //通知用户名称 + 转发时间
        Glide.with(context).load(bean.getFromUserAvatarUrl()).into(forwardViewHolder.avatar);
        // The listener is rebuilt on every bind, so a recycled holder's avatar opens the sender of
        // the item it now shows.
        forwardViewHolder.avatar.setOnClickListener(new ForwardUserClickListener(this, bean));
        forwardViewHolder.name.setText(bean.getFromUserName());
        forwardViewHolder.time.setText(DateUtils.formatSmartTime(bean.getCreateTime()));
        //通知内容：应用内转发/微信转发/回复
        switch (bean.getStation()) {
            // Stations 1 and 2 show fixed labels, and 3 shows the bean's forward message; other
            // values set nothing here. Station 3 is also the only case in which a row tap opens a
            // diary.
            case 1:
                forwardViewHolder.replyContent.setText("[应用内转发]");
                break;
            case 2:
                forwardViewHolder.replyContent.setText("[微信转发]");
                break;
            case 3:
                //回复
                forwardViewHolder.replyContent.setText(bean.getForwardMessage());
                break;
        }
        //通知目标内容
        forwardViewHolder.content.setText(bean.getTargetContent());

        //根据通知类型，给item设置监听
        if (bean.getType() == 1) {
            //学习动态
            forwardViewHolder.forwardText.setText("转发了你的学习动态");
            //设置监听
            forwardViewHolder.content.setOnClickListener(new ForwardTargetClickListener(this, bean));
            //转发结果点击
            forwardViewHolder.itemView.setOnClickListener(new ForwardResultClickListener(this, bean));
        } else {
            //评论
            forwardViewHolder.forwardText.setText("转发了你的评论");
            //移除监听
            forwardViewHolder.itemView.setOnClickListener(null);
            // Both listeners must be cleared because holders are reused: a holder last bound to a
            // type 1 item would otherwise keep opening that item's diaries. On type 1 rows, a tap
            // on the clickable content text is handled by the content view, so the row listener
            // only gets taps elsewhere in the row.
            forwardViewHolder.content.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the live list on each call, so it follows the caller's changes once
        // they are notified.
        return forwards.size();
    }
}
