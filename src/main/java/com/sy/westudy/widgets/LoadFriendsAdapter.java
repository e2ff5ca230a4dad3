/*
 * Lists recent chats for sharing a mic invite, with one footer row after them that shows the
 * loading state. Tapping a row's share view sends an invite through the owning dialog, closes that
 * dialog and shows a toast. The adapter uses the caller's chat list directly, and setLoadState
 * redraws every row.
 */
package com.sy.westudy.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.live.bean.RecentChat;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LoadFriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are view type ids. Only these two ids ever come from getItemViewType.
     */
    private final int itemType = 1;
    private final int footerType = 2;
    /**
     * Footer state: 1 is loading, 2 is hidden (the start value) and 3 is end of list. Any other
     * value leaves the footer views as they were.
     */
    private int loadState = 2;
    private final int stateLoading = 1;
    private final int stateHidden = 2;
    private final int stateEnd = 3;

    private List<RecentChat> chats;
    private Context context;
    private AuInviteMicDialog shareDialog;

    public LoadFriendsAdapter(List<RecentChat> chats, Context context, AuInviteMicDialog dialog) {
        this.chats = chats;
        this.context = context;
        this.shareDialog = dialog;
    }

    private void shareToChat(RecentChat chat, View v) {
        // A chat of type 2 is also the one marked with the group flag in the row. It gets message
        // code 204, and every other type gets 104.
        if(2 == chat.getType()) {
            shareDialog.sendInviteMessage(204, chat.getDestId());
        } else {
            shareDialog.sendInviteMessage(104, chat.getDestId());
        }
        shareDialog.dismiss();
        Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // A full data-set change rebinds every row, not just the footer.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // There is always one extra row for the footer, so an empty list still has a count of 1.
        return chats.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer. With 3 chats the count is 4, so position 3 gets
        // footerType.
        if (position + 1 == getItemCount()) {
            return footerType;
        } else {
            return itemType;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            RecentChat recentChat = chats.get(position);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            Glide.with(context)
                    .load(recentChat.getDestAvatarUrl())
                    .into(itemViewHolder.avatarView);
            itemViewHolder.nameView.setText(recentChat.getDestName());
            if(recentChat.getType() == 2) {
                itemViewHolder.groupFlagView.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.groupFlagView.setVisibility(View.GONE);
            }
            // A new listener is set on each bind, so a recycled row always shares the chat it
            // currently shows.
            itemViewHolder.shareView.setOnClickListener(view -> {
                shareToChat(recentChat, view);
            });
        }

        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder= (FooterViewHolder)holder;
            switch (loadState) {
                case stateLoading:
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.loadingText.setVisibility(View.VISIBLE);
                    footerViewHolder.endView.setVisibility(View.GONE);
                    break;
                case stateHidden:
                    // INVISIBLE keeps the footer's space in the layout, while the end state uses
                    // GONE to remove the loading views entirely.
                    footerViewHolder.progressBar.setVisibility(View.INVISIBLE);
                    footerViewHolder.loadingText.setVisibility(View.INVISIBLE);
                    footerViewHolder.endView.setVisibility(View.GONE);
                    break;
                case stateEnd:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.loadingText.setVisibility(View.GONE);
                    footerViewHolder.endView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;

            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == itemType){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.au_invite_friend_item, parent, false);
            return new ItemViewHolder(itemView);
        } else if (viewType == footerType){
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer,parent,false);
            return new FooterViewHolder(footerView);
        }
        // This is reached only for a view type this adapter never reports.
        return null;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;
        TextView nameView, groupFlagView;
        TextView shareView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.avatar);
            nameView = (TextView) itemView.findViewById(R.id.name);
            groupFlagView = (TextView) itemView.findViewById(R.id.group_flag);
            shareView = (TextView) itemView.findViewById(R.id.share);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        TextView loadingText;
        LinearLayout endView;

        public FooterViewHolder(View footerView) {
            super(footerView);
            progressBar = footerView.findViewById(R.id.pb_loading);
            loadingText = footerView.findViewById(R.id.tv_loading);
            endView = footerView.findViewById(R.id.ll_end);
        }
    }
}
