/*
 * Lists friends for multi-selection, showing an optional letter header, an avatar, a nickname and
 * a major in each row. Selection is held in checkedItems, keyed by adapter position rather than by
 * friend, so it stays with positions if the friends list changes. Each bind attaches an
 * ItemClickListener that calls toggleSelection. toggleSelection flips the flag, redraws that row
 * and passes the whole selection map to the listener.
 */
package com.sy.westudy.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.follow.bean.FriendBean;

import java.util.List;

public class ChooseFriendAdapter extends RecyclerView.Adapter<ChooseFriendAdapter.FriendViewHolder> {

    public Context context;
    public List<FriendBean> friends;
    /**
     * Positions that are absent read as false, so every row starts unselected.
     */
    public SparseBooleanArray checkedItems = new SparseBooleanArray();
    public OnSelectionChangedListener listener;

    public interface OnSelectionChangedListener {
        void onSelectionChanged(SparseBooleanArray selectedItems);
    }

    public ChooseFriendAdapter(Context context, List<FriendBean> friends) {
        this.context = context;
        this.friends = friends;
    }

    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_choose_friend_item, parent, false);
        return new FriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FriendViewHolder holder, int position) {
        FriendBean friend = friends.get(position);

        if (TextUtils.isEmpty(friend.getFirstLetter())) {
            // Rows with an empty or null first letter hide the header, so only rows that carry a
            // letter start a visible letter group.
            holder.header.setVisibility(View.GONE);
        } else {
            holder.header.setVisibility(View.VISIBLE);
            holder.header.setText(friend.getFirstLetter());
        }

        Glide.with(context)
                .load(friend.getFriendsUserAvatar())
                .into(holder.avatar);

        // 设置名称和专业
        holder.nameText.setText(friend.getFriendsUserNickName());
        holder.targetText.setText(friend.getFriendsUserZhuanye());

        // 更新选择状态
        if (checkedItems.get(position)) {
            holder.checkBox.setBackgroundResource(R.drawable.baseline_done);
        } else {
            holder.checkBox.setBackgroundResource(R.drawable.choose_friend_check_box_bg);
        }

        // Set click listeners
        holder.itemView.setOnClickListener(new ItemClickListener(this, position));
    }

    public final void toggleSelection(int position) {
        // 切换选择并通知适配器
        checkedItems.put(position, !checkedItems.get(position));
        notifyItemChanged(position);

        // 通知外部选择变化
        listener.onSelectionChanged(checkedItems);
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    public void setListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder {

        public TextView header;
        public ImageView checkBox;
        public ImageView avatar;
        public TextView nameText, targetText;


        public FriendViewHolder(@NonNull View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.header);
            checkBox = itemView.findViewById(R.id.check_box);
            avatar = itemView.findViewById(R.id.avatar);
            nameText = itemView.findViewById(R.id.name);
            targetText = itemView.findViewById(R.id.target);
        }
    }
}
