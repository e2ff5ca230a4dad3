/*
 * Shows a list that mixes letter headers and group members, for picking a member to mention.
 * getItemViewType maps each GroupedMemberItem to a header (0) or a member (1) row.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it in. The items
 * list is shared state that setItems replaces as a whole, redrawing every row. Tapping a member
 * row passes that member's name and id to the onClick callback given at construction.
 */
package com.sy.westudy.group.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.group.activity.GroupMemActivityKt;
import member.GroupMember;

import kotlin.Unit;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function2;

public final class AtUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns this value for header items. Any other value, in practice 1,
     * produces a member row in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    @NotNull
    public static final Companion Companion = new Companion();
    @NotNull
    public List<GroupMemActivityKt.GroupedMemberItem> items;
    @NotNull
    public final Function2<String, String, Unit> onClick;

    // region 构造方法与更新
    public AtUserAdapter(
            @NotNull List<GroupMemActivityKt.GroupedMemberItem> items,
            @NotNull Function2<? super String, ? super String, Unit> onClick
    ) {
        this.items = items;
        // The wildcard-typed callback is cast to the exact type. Because generics are erased, this
        // only changes the static type, and each call still receives two Strings.
        this.onClick = (Function2<String, String, Unit>) onClick;
    }

    public final void setItems(@NotNull List<GroupMemActivityKt.GroupedMemberItem> newItems) {
        this.items = newItems;
        // Replacing the list gives no per-row change information, so the whole adapter is
        // refreshed.
        notifyDataSetChanged();
    }

    // endregion
    // region 基础方法实现
    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A header item yields 0, matching TYPE_HEADER, and any other item yields 1, which
        // onCreateViewHolder treats as a member row.
        return !this.items.get(position).isHeader() ? 1 : 0;
    }
    // endregion

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        GroupMemActivityKt.GroupedMemberItem item = this.items.get(position);
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            Character letter = item.getLetter();
            // A header item whose letter is null is displayed as '#'.
            headerHolder.setLetter(letter != null ? letter : '#');
        } else if (holder instanceof MemberViewHolder) {
            GroupMember member = item.getMember();
            // A member row whose item has a null member is skipped and not bound.
            if (member != null) {
                MemberViewHolder memberHolder = (MemberViewHolder) holder;
                memberHolder.bind(member);
            }
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NotNull ViewGroup parent,
            int viewType
    ) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_at_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_at_member, parent, false);
            return new MemberViewHolder(view);
        }
    }

    public static final class Companion {
        public Companion() {}
    }

    public final class HeaderViewHolder extends RecyclerView.ViewHolder {

        public final TextView letterText;

        public HeaderViewHolder(@NotNull View itemView) {
            super(itemView);
            this.letterText = (TextView) itemView.findViewById(R.id.letterText);
        }

        public final void setLetter(char letter) {
            this.letterText.setText(String.valueOf(letter));
        }
    }

    public final class MemberViewHolder extends RecyclerView.ViewHolder {

        public final ImageView avatar;
        public final TextView nameText;

        public MemberViewHolder(@NotNull View itemView) {
            super(itemView);
            this.avatar = (ImageView) itemView.findViewById(R.id.avatar);
            this.nameText = (TextView) itemView.findViewById(R.id.memberName);
        }

        public final void bind(@NotNull GroupMember member) {
            // Set member data
            this.nameText.setText(member.getName());
            Glide.with(this.itemView.getContext())
                    .load(member.getAvatar())
                    .into(this.avatar);
            // Set click listener
            this.itemView.setOnClickListener(view -> onClick.invoke(member.getName(), member.getId()));
        }
    }
}
