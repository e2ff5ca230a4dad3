/*
 * Shows a mixed list of topic section headers and selectable topics. The view type of each entry
 * comes from the entry itself, and type 1 means header. A tap on a topic row makes it the only
 * selected row, redraws all rows and reports the position to the listener set through setListener.
 * The history section's header carries a delete icon that sends a delete request for the user id
 * read from shared preferences when the adapter is attached. On a success code, the leading
 * history entries are removed and the selection is shifted to follow its row.
 */
package com.sy.westudy.diary.adapter;

import android.content.Context;
import android.content.SharedPreferences;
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

import app.remote.MomentsApi;

import com.sy.sgxy.R;
import com.sy.westudy.diary.bean.CommentResponse;
import com.sy.westudy.diary.bean.TopicRecommand;
import com.sy.westudy.utils.SharedPreUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.util.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HotTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  private List<TopicRecommand> topics;
  /**
   * Holds at most one true entry, keyed by adapter position: the selected topic row.
   */
  private SparseBooleanArray selectedPositions = new SparseBooleanArray();
  private OnTagSelectedListener listener;
  /**
   * Filled in onAttachedToRecyclerView; requestDelete sends whatever value was read there.
   */
  private long userId;

  public HotTagAdapter(List<TopicRecommand> topics, Context context) {
    this.topics = topics;
    this.context = context;
  }

  @Override
  public int getItemViewType(int position) {
    // The entry's own type field decides which holder is created: 1 gives a header, and any other
    // value gives a topic row.
    return topics.get(position).getType();
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(context);
    RecyclerView.ViewHolder holder;

    // view type 1 is a section header, everything else a topic
    if (viewType == 1) {
      View headerView = inflater.inflate(R.layout.layout_topic_item_header, parent, false);
      holder = new HeaderViewHolder(headerView);
    } else {
      View contentView = inflater.inflate(R.layout.layout_topic_item_content, parent, false);
      holder = new ContentViewHolder(contentView);
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    int viewType = getItemViewType(position);

    TopicRecommand topicRecommand = topics.get(position);

    if (viewType == 1) {
      ((HeaderViewHolder)holder).headerView.setText(topicRecommand.getHeader());

      // Only the history section's header shows the delete icon. Visibility is set in both
      // branches because a recycled holder keeps the state of the row it showed before.
      if (Objects.equals(topicRecommand.getHeader(), "历史话题")) {
        ((HeaderViewHolder)holder).deleteView.setVisibility(View.VISIBLE);
      } else
        ((HeaderViewHolder)holder).deleteView.setVisibility(View.GONE);

      ((HeaderViewHolder)holder).deleteView.setOnClickListener(new DeleteClickListener(this));

    } else {
      ((ContentViewHolder)holder).contentView.setText(topicRecommand.getTopic());

      // Each topic row checks its own header field: rows in the history section hide the hot-tag
      // icon, and the others show it.
      if (Objects.equals(topicRecommand.getHeader(), "历史话题")) {
        ((ContentViewHolder)holder).hotTagView.setVisibility(View.GONE);
      } else
        ((ContentViewHolder)holder).hotTagView.setVisibility(View.VISIBLE);

      // A new listener is made on every bind and captures the current position. Every selection
      // change and removal calls notifyDataSetChanged, so the rows are rebound and the captured
      // positions stay current.
      holder.itemView.setOnClickListener(new SelectClickListener(this, position));

      // Selected rows get the chosen background and white text, and the others get the normal
      // background and grey #666666. Both branches always run, so a recycled view never keeps a
      // stale highlight.
      if (selectedPositions.get(position)) {
        holder.itemView.setBackgroundResource(R.drawable.diary_topic_item_choose);
        ((ContentViewHolder)holder).contentView.setTextColor(Color.WHITE);
      } else {
        holder.itemView.setBackgroundResource(R.drawable.diary_topic_item_normal);
        ((ContentViewHolder)holder).contentView.setTextColor(Color.parseColor("#666666"));
      }
    }
  }

  private void selectItem(int position) {
    // Clearing first keeps the selection single: selecting 4 after 2 leaves only 4 marked.
    selectedPositions.clear();
    selectedPositions.put(position, true);
    // A full refresh is used because both the old and the new selected rows must be redrawn.
    notifyDataSetChanged();
  }

  public static class SelectClickListener implements View.OnClickListener {
    private final HotTagAdapter adapter;
    private final int position;

    public SelectClickListener(HotTagAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
    }

    @Override
    public void onClick(View v) {
      adapter.selectItem(position);
      // Selection state is updated before the listener is told, so a listener that reads the
      // adapter sees the new choice. setListener must have been called before any tap.
      adapter.listener.onTagSelected(position);
    }
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
    // The long stored under this key is used as the user id; -1 is used when nothing is stored.
    userId = preferences.getLong("pOCXx_uid", -1L);
  }

  private void requestDelete() {
    // Retrofit runs the request asynchronously and delivers the callbacks on the main thread,
    // where they show toasts using the adapter's context.
    ApiClient.getInstance().create(MomentsApi.class)
      .deleteTopic(userId)
      .enqueue(new Callback<CommentResponse>() {
        @Override
        public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
          CommentResponse body = response.body();
          // Only a non-null body with code 0 counts as success. A null body or any other code
          // shows the failure toast and leaves the list untouched.
          if (body != null && body.getCode() == 0){
            Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
            removeHistoryTopics();
          }
          else
            Toast.makeText(context, "删除失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailure(Call<CommentResponse> call, Throwable t) {
          // Network or conversion failures also leave the list as it was.
          Toast.makeText(context, "删除失败", Toast.LENGTH_LONG).show();
        }
      });
  }

  public static class DeleteClickListener implements View.OnClickListener {
    private final HotTagAdapter adapter;

    public DeleteClickListener(HotTagAdapter adapter) {
      this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
      adapter.requestDelete();
    }
  }

  /** Removes the leading run of history-topic entries. */
  private void removeHistoryTopics() {
    // Walks from the start and stops at the first entry whose header is not the history header, so
    // any history entries after that point stay. This relies on the history section, its header
    // row included, sitting at the top of the list.
    Iterator<TopicRecommand> iterator = topics.iterator();
    int removed = 0;
    while (iterator.hasNext()) {
      TopicRecommand topic = iterator.next();
      if ("历史话题".equals(topic.getHeader())) {
        iterator.remove();
        removed++;
      } else {
        break;
      }
    }
    // The selection follows its row as the rows below shift up; a removed row drops it.
    int selected = selectedPositions.size() > 0 ? selectedPositions.keyAt(0) : -1;
    selectedPositions.clear();
    // Example: removing the history header and two history topics gives removed = 3. A selection
    // at 5 moves to 2, and a selection at 1 is dropped because that row is gone. A value of -1,
    // meaning no selection, also fails this test.
    if (selected >= removed) {
      selectedPositions.put(selected - removed, true);
    }
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return topics.size();
  }

  public interface OnTagSelectedListener{
    /**
     * Receives the adapter position of the tapped topic row, counted with header rows included.
     */
    void onTagSelected(int position);
  }

  public void setListener(OnTagSelectedListener listener) {
    this.listener = listener;
  }

  private class HeaderViewHolder extends RecyclerView.ViewHolder {
    private TextView headerView;
    private ImageView deleteView;

    public HeaderViewHolder(@NonNull View itemView) {
      super(itemView);
      headerView = itemView.findViewById(R.id.topic_header);
      deleteView = itemView.findViewById(R.id.topic_delete);
    }
  }

  private class ContentViewHolder extends RecyclerView.ViewHolder {
    private TextView contentView;
    private ImageView hotTagView;
    public ContentViewHolder(@NonNull View itemView) {
      super(itemView);
      contentView = itemView.findViewById(R.id.topic_content);
      hotTagView = itemView.findViewById(R.id.topic_hot_tag);
    }
  }
}
