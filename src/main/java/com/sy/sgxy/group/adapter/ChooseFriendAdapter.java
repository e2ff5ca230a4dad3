/*
 * RecyclerView adapter for a list of friends that can be selected by tapping. Each row shows an
 * optional first-letter header, an avatar, a nickname, a major and a check icon. Selection lives
 * in a SparseBooleanArray keyed by adapter position. A tap toggles that entry, redraws the row and
 * passes the whole array to the registered OnSelectionChangedListener.
 * setOnSelectionChangedListener needs to be called before the first tap, because toggleSelection
 * calls the listener without checking it.
 */
package com.sy.sgxy.group.adapter;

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
import com.sy.sgxy.follow.bean.FriendBean;

import java.util.List;

public class ChooseFriendAdapter extends RecyclerView.Adapter<ChooseFriendAdapter.ChooseFriendViewHolder> {

    public List<FriendBean> friends;
    /**
     * Positions never tapped have no entry and read as false. A position tapped twice keeps an
     * entry holding false, so the array given to the listener can contain unselected keys.
     */
    public SparseBooleanArray selectedItems = new SparseBooleanArray();
    public Context context;

    public ChooseFriendAdapter(Context context, List<FriendBean> friends) {
        this.context = context;
        this.friends = friends;
    }

    public static void onItemClick(ChooseFriendAdapter adapter, int position) {
        adapter.toggleSelection(position);
    }

    @NonNull
    @Override
    public ChooseFriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131558668, parent, false);
        ChooseFriendViewHolder viewHolder = new ChooseFriendViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseFriendViewHolder holder, int i) {
        FriendBean bean = friends.get(i);
        // TextUtils.isEmpty is true for null or an empty string, so rows without a first letter
        // hide the letter header instead of showing a blank one.
        if(TextUtils.isEmpty(bean.getFirstLetter())){
            holder.getLetterText().setVisibility(View.GONE);
        }else{
            holder.getLetterText().setVisibility(View.VISIBLE);
            holder.getLetterText().setText(bean.getFirstLetter());
        }
        Glide.with(context).load(bean.getFriendsUserAvatar()).into(holder.getAvatar());
        holder.getNicknameText().setText(bean.getFriendsUserNickName());
        holder.getMajorText().setText(bean.getFriendsUserZhuanye());
        // the check icon background shows whether this row is selected
        boolean isSelected = selectedItems.get(i);
        if (isSelected) {
            holder.getCheckIcon().setBackgroundResource(2131230866);
        } else {
            holder.getCheckIcon().setBackgroundResource(2131230919);
        }
        // A new listener is created on every bind with the position i being bound, so a tap
        // toggles the entry for that position.
        holder.itemView.setOnClickListener(new ChooseFriendAdapter$ItemClickListener(this, i));
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    public final void toggleSelection(int position) {
        // Example: the first tap on position 3 reads the missing entry as false and stores true; a
        // second tap stores false.
        selectedItems.put(position, !selectedItems.get(position));
        // notifyItemChanged rebinds only this row, and that rebind swaps the check icon background
        // to match the new state.
        notifyItemChanged(position);
        listener.onSelectionChanged(selectedItems);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    public class ChooseFriendViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public TextView nicknameText;
        public TextView majorText;
        public ImageView checkIcon;
        public TextView letterText;

        public ChooseFriendViewHolder(@NonNull View itemView) {
            super(itemView);
            letterText = (TextView)itemView.findViewById(R.id.item_select_add_friendchild_letter_tv);
            checkIcon = (ImageView)itemView.findViewById(R.id.item_select_add_friendchild_check_iv);
            avatar = (ImageView)itemView.findViewById(R.id.item_select_add_friendchild_avatar_iv);
            nicknameText = (TextView)itemView.findViewById(R.id.item_select_add_friendchild_nickname_tv);
            majorText = (TextView)itemView.findViewById(R.id.item_select_add_friendchild_zhuanye_tv);
        }

        public TextView getLetterText() {
            return letterText;
        }

        public ImageView getAvatar() {
            return avatar;
        }

        public TextView getNicknameText() {
            return nicknameText;
        }

        public TextView getMajorText() {
            return majorText;
        }

        public ImageView getCheckIcon() {
            return checkIcon;
        }
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(SparseBooleanArray selectedItems);
    }

    public OnSelectionChangedListener listener;
}
