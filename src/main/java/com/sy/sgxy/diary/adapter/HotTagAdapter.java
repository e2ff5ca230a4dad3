/*
 * Shows recommended topics in a RecyclerView as header rows and topic rows, picked by each item's
 * type, and allows one selected topic row. A tap on a topic row goes through TagClickListener to
 * selectItem and then to the OnTagSelectedListener. A tap on a header's icon goes through
 * DeleteClickListener to deleteTopic. deleteTopic asks the server to delete the user's history
 * topics; on success, removeHistoryTags drops the leading "历史话题" block from the shared list and
 * shifts the selection to match.
 */
package com.sy.sgxy.diary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sy.sgxy.R;
import com.sy.sgxy.diary.bean.CommentResponse;
import com.sy.sgxy.diary.bean.TopicRecommand;
import com.sy.sgxy.utils.SharedPreUtil;

import java.util.Iterator;
import java.util.List;

import common.ApiClient;

import service.CommentService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HotTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, used directly and changed in place by removeHistoryTags.
     */
    private List<TopicRecommand> tags;
    private Context context;
    /**
     * Keys are adapter positions; it holds at most one true key, because selectItem clears it
     * before each put.
     */
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();
    private OnTagSelectedListener listener;
    /**
     * Stays 0 until onAttachedToRecyclerView runs, and is -1 if the preference has no value.
     */
    private long userId;

    public HotTagAdapter(List<TopicRecommand> tags, Context context) {
        this.tags = tags;
        this.context = context;
    }

    public interface OnTagSelectedListener {
        void onTagSelected(int position);
    }

    public void setListener(OnTagSelectedListener listener) {
        this.listener = listener;
    }

    OnTagSelectedListener getListener() {
        return listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks a header row; any other value is bound as a topic row.
        return tags.get(position).getType();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Read once on attach, so deleteTopic sends whatever id was stored at that time.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        RecyclerView.ViewHolder holder;

        if (viewType == 1) {
            view = inflater.inflate(R.layout.item_diary_topic_header, parent, false);
            holder = new HeaderViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_diary_topic_item, parent, false);
            holder = new TopicViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        TopicRecommand item = tags.get(position);

        if (type == 1) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.titleView.setText(item.getHeader());

            // 只有"历史话题"显示删除图标
            if ("历史话题".equals(item.getHeader())) {
                headerHolder.arrowView.setVisibility(View.VISIBLE);
            } else {
                headerHolder.arrowView.setVisibility(View.GONE);
            }

            // 头部点击事件
            headerHolder.arrowView.setOnClickListener(new DeleteClickListener(this));

        } else {
            TopicViewHolder topicHolder = (TopicViewHolder) holder;
            topicHolder.topicView.setText(item.getTopic());

            // 历史话题不显示该图标
            if ("历史话题".equals(item.getHeader())) {
                topicHolder.checkView.setVisibility(View.GONE);
            } else {
                topicHolder.checkView.setVisibility(View.VISIBLE);
            }

            // 点击事件
            topicHolder.itemView.setOnClickListener(new TagClickListener(this,position));

            // 选中状态处理
            if (selectedPositions.get(position)) {
                topicHolder.itemView.setBackgroundResource(R.drawable.bg_tag_selected);
                topicHolder.topicView.setTextColor(Color.WHITE);

            } else {
                topicHolder.itemView.setBackgroundResource(R.drawable.bg_tag_normal);
                topicHolder.topicView.setTextColor(Color.parseColor("#666666"));
            }
        }
    }

    /** 删除点击 **/
    void deleteTopic() {
        // Sends the userId read on attach. The success toast and list rebuild happen only for a
        // non-null body with code 0; any other body, or a network failure, shows the failure
        // toast.
        ApiClient.getInstance().creat(CommentService.class).HistoryTopicDelete(userId)
                .enqueue(new Callback<CommentResponse>() {
                    @Override
                    public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                        CommentResponse result = response.body();
                        if (result != null && result.getCode() == 0) {
                            Toast.makeText(context,"删除成功", Toast.LENGTH_LONG).show();
                            removeHistoryTags();
                        }else {
                            Toast.makeText(context,"删除失败", Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<CommentResponse> call, Throwable t) {
                        Toast.makeText(context,"删除失败",Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView arrowView;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            arrowView = itemView.findViewById(R.id.iv_arrow);
        }
    }

    public static class TopicViewHolder extends RecyclerView.ViewHolder {
        TextView topicView;
        ImageView checkView;

        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            topicView = itemView.findViewById(R.id.tv_topic);
            checkView=itemView.findViewById(R.id.iv_check);
        }
    }

    /**
     * Selection is replaced, not toggled, so tapping the selected row again keeps it selected. The
     * whole list is redrawn so the old row loses its selected style.
     */
    void selectItem(int position) {
        selectedPositions.clear();
        selectedPositions.put(position, true);
        notifyDataSetChanged();
    }

    /** 清除"历史话题" **/
    private void removeHistoryTags() {
        // Removes only the leading run of history items, relying on them coming first in the list;
        // the loop stops at the first item with another header.
        Iterator<TopicRecommand> iterator = tags.iterator();
        int removed = 0;
        while (iterator.hasNext()) {
            TopicRecommand item = iterator.next();
            if ("历史话题".equals(item.getHeader())) {
                iterator.remove();
                removed++;
            } else {
                break; // 遇到非历史话题时停止删除
            }
        }
        // Moves the selection up by the number removed, e.g. removing 3 items turns selection 5
        // into 2. A selection inside the removed block, or no selection (-1), leaves nothing
        // selected.
        int selected = selectedPositions.size() > 0 ? selectedPositions.keyAt(0) : -1;
        selectedPositions.clear();
        if (selected >= removed) {
            selectedPositions.put(selected - removed, true);
        }
        notifyDataSetChanged();
    }
}
