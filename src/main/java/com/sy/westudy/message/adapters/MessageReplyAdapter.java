/*
 * Binds a list of reply messages into RecyclerView rows, each showing the replier's avatar, name,
 * time, reply text and the replied-to text. Rows inflate layout_message_reply_item.
 * onBindViewHolder picks the label and click listeners from the item's type: type 1 rows open the
 * diary, and a click on the whole row asks for a scroll. Other types use ReplyItemClickListener
 * for both the content and the row. Listeners read the context back through getContext.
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
import com.sy.westudy.message.bean.MessageReplyBean;

import java.util.List;

import app.util.DateUtils;

public class MessageReplyAdapter extends RecyclerView.Adapter<MessageReplyAdapter.ReplyViewHolder> {
    
    /**
     * Held by reference and not copied; getItemCount reads its size, so an empty list shows no
     * rows.
     */
    private List<MessageReplyBean> items;
    private Context context;

    public MessageReplyAdapter(Context context, List<MessageReplyBean> items) {
        this.context = context;
        this.items = items;
    }

    public static Context getContext(MessageReplyAdapter adapter) {
        return adapter.context;
    }

    @NonNull
    @Override
    public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_message_reply_item, parent, false);
        return new ReplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReplyViewHolder holder, int position) {
        MessageReplyBean item = items.get(position);
        Glide.with(context).load(item.getReplyUserAvatarUrl()).into(holder.avatar);
        // New listeners are set on every bind, replacing those left from the item the recycled
        // holder showed before.
        holder.avatar.setOnClickListener(new AvatarClickListener(this,item));
        holder.name.setText(item.getReplyUserName());
        holder.time.setText(DateUtils.formatSmartTime(item.getCreateTime()));
        holder.replyContent.setText(item.getReplyContent());
        holder.content.setText(item.getReplyedContent());

        // Any type other than 1, including 0 or negative values, takes the reply branch.
        if (item.getType() == 1){
            holder.replyType.setText("评论了你的学习圈");
            holder.content.setOnClickListener(new DiaryContentClickListener(this,item));
            holder.itemView.setOnClickListener(new DiaryScrollClickListener(this,item));
        }else {
            holder.replyType.setText("回复了你的评论");
            holder.content.setOnClickListener(new ReplyItemClickListener(this,item));
            holder.itemView.setOnClickListener(new ReplyItemClickListener(this,item));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    
    /**
     * An inner, not static, class, so each holder keeps a reference to its adapter; the view
     * lookups happen once here and every bind reuses them.
     */
    public class ReplyViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView name;
        private TextView replyContent;
        private TextView content;
        private TextView time;

        private TextView replyType;

        public ReplyViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            replyContent = itemView.findViewById(R.id.reply_content);
            content = itemView.findViewById(R.id.content);
            time = itemView.findViewById(R.id.time);
            replyType = itemView.findViewById(R.id.reply_type);
        }
    }
}
