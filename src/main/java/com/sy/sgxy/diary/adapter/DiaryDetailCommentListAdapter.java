/*
 * Binds a diary's top-level comments into a RecyclerView and posts replies under them. Each bound
 * row wires its avatar, text, delete button and reply list to listener objects that keep this
 * adapter. Those listeners reach back through the static accessors for the context, the current
 * user id and postComment. The current user id is read from preferences when the adapter is
 * attached. Deletion is handed to the hosting DiaryDetailActivity, while a successful reply is
 * inserted into the row's in-memory reply list and shown without a reload.
 */
package com.sy.sgxy.diary.adapter;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.sgxy.diary.activity.DiaryDetailActivity;
import com.sy.sgxy.diary.bean.CommentBean;
import com.sy.sgxy.diary.bean.CommentResponse;
import com.sy.sgxy.diary.bean.DiaryBean;
import com.sy.sgxy.diary.bean.DiaryReplyRows;
import com.sy.sgxy.diary.bean.InnerDiaryReplyBean;
import com.sy.sgxy.live.socket.LiveMessageSocket;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.CommonConfirmDialog;
import com.sy.sgxy.widgets.DiaryCommentsView;
import com.sy.sgxy.widgets.DiaryListCommentDialog;
import com.sy.sgxy.widgets.ExpandableTextViewLayout;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import http.RequestBody;

import network.ApiClient;

import api.CommentService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiaryDetailCommentListAdapter extends RecyclerView.Adapter<DiaryDetailCommentListAdapter.CommentViewHolder> {

    /**
     * The caller owns this list. The adapter reads rows by position and changes the nested reply
     * lists inside them, but never adds or removes rows itself.
     */
    public List<DiaryReplyRows> commentRows;
    public Context context;
    public DiaryBean diary;
    public LiveMessageSocket socket;
    /**
     * postComment calls this on every successful reply that returns data, so it has to be set
     * before a reply can succeed.
     */
    public CommentAddListener commentAddListener;
    /**
     * Zero until onAttachedToRecyclerView stores the preference value, which is -1 when nothing is
     * stored.
     */
    public long currentUserId;

    public interface CommentAddListener {
        void onCommentAdded();
    }

    public void setCommentAddListener(CommentAddListener listener) {
        this.commentAddListener = listener;
    }

    public DiaryDetailCommentListAdapter(Context context, List<DiaryReplyRows> commentRows) {
        this.context = context;
        this.commentRows = commentRows;
    }

    /**
     * Callers cast the result to FragmentActivity to show dialogs and to DiaryDetailActivity to
     * delete comments.
     */
    public static Context getContext(DiaryDetailCommentListAdapter adapter) {
        return adapter.context;
    }

    public static CommentAddListener getCommentAddListener(DiaryDetailCommentListAdapter adapter) {
        return adapter.commentAddListener;
    }

    public static long getCurrentUserId(DiaryDetailCommentListAdapter adapter) {
        return adapter.currentUserId;
    }

    /**
     * Passes straight through to postComment, along with the reply list view and the row whose
     * in-memory replies receive the new reply.
     */
    public static void invokePostComment(DiaryDetailCommentListAdapter adapter, RequestBody body,
            DiaryCommentsView repliesView, DiaryReplyRows item, DiaryListCommentDialog dialog) {
        adapter.postComment(body, repliesView, item, dialog);
    }

    public void setDiary(DiaryBean diary) {
        this.diary = diary;
    }

    public void setSocket(LiveMessageSocket socket) {
        this.socket = socket;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_diary_detail_comment_item, parent, false);
        return new CommentViewHolder(view);
    }

    /**
     * Only asks the hosting activity to delete by id, and the row is not removed from commentRows
     * here.
     */
    private void deleteComment(DiaryReplyRows item) {
        ((DiaryDetailActivity)context).deleteComment(item.getId());
    }

    /**
     * Shows a confirmation and calls deleteComment only from its confirm action.
     */
    private void confirmDeleteComment(DiaryReplyRows item, View view) {
        CommonConfirmDialog dialog = new CommonConfirmDialog(context);
        dialog.setMessage("确定要删除该条评论吗？");
        dialog.setOnConfirmListener(() -> {
            deleteComment(item);
        });
        dialog.show();
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        // Listeners built below keep this item and holder, so they act on the row as it was when
        // it was bound.
        DiaryReplyRows item = commentRows.get(position);

        Glide.with(context).load(item.getUserAvatarUrl()).into(holder.avatarView);
        // 设置用户头像点击事件
        holder.avatarView.setOnClickListener(new UserProfileClickListener(this, item));
        // Shows the user name followed by the learn-target name in full-width parentheses, as in
        // name（target）.
        holder.identityView.setText(item.getIdentityName());
        holder.nameView.setText(item.getUserName() + "（" + item.getUserCurrentLearnTargetName() + "）");
        holder.timeView.setText(item.getCreateTime());

        //content
        String content = item.getCommentContent();
        // Only the row's author sees the delete button. The click listener is attached either way,
        // but a hidden button gets no taps.
        if (currentUserId == item.getUserId()) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }
        holder.deleteButton.setOnClickListener(view -> confirmDeleteComment(item, view));

        //content
        holder.contentView.setText(content);
        // A new listener is set on each bind and replaces the one left by the row this recycled
        // holder showed before.
        holder.contentView.setOnClickListener(new CommentTextClickListener(this, content, item, holder));

        item.getZanCommentCount();

        // 获取二级评论数据，注意区分null和空
        InnerDiaryReplyBean innerBean = item.getInnerDiaryReplyListPage();
        // A missing page and an empty rows list both hide the reply view. Each case must hide it,
        // because a recycled holder may still be showing another row's replies.
        if (innerBean != null) {
            List<CommentBean> children = innerBean.getRows();
            if (children != null && children.size() > 0) {
                // 显示评论
                holder.repliesView.setVisibility(View.VISIBLE);
                // 设置评论数据
                holder.repliesView.setCommentBeanList(children);
                holder.repliesView.setFromCommentDetail(true);
                // The total comes from the row's reply count, which can differ from
                // children.size() when only part of the replies has been loaded.
                holder.repliesView.setTotalCommentCount(item.getCommentReplyCount());
                // 刷新评论显示
                holder.repliesView.refresh();
            } else {
                holder.repliesView.setVisibility(View.GONE);
            }
        } else {
            holder.repliesView.setVisibility(View.GONE);
        }

        // Set even when the reply view is hidden, so taps on replies that postComment adds later
        // are still handled.
        holder.repliesView.setContentClickListener(new CommentContentListener(this, holder, item));

    }

    /**
     * Sends the reply asynchronously with Retrofit, which by default delivers callbacks on
     * Android's main thread, and the view and toast updates here rely on that.
     */
    public final void postComment(RequestBody body, DiaryCommentsView repliesView, DiaryReplyRows item, DiaryListCommentDialog dialog) {
        ApiClient.getInstance().create(CommentService.class)
                .postComment(body).enqueue(new Callback<CommentResponse>() {
                    @Override
                    public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                        CommentResponse responseBody = response.body();
                        if (null != responseBody) {
                            // Code 0 means the post was accepted. The dialog closes even when data
                            // is null, but the reply lists change only when data is present.
                            if (responseBody.getCode() == 0) {
                                // Allows the dismissal to happen after state has been saved,
                                // because the response can arrive after the activity has paused.
                                dialog.dismissAllowingStateLoss();
                                CommentBean data = responseBody.getData();
                                // 发布成功
                                if (data != null) {
                                    InnerDiaryReplyBean innerListPage = item.getInnerDiaryReplyListPage();
                                    List<CommentBean> rows = null;
                                    // An existing rows list is changed in place, so item keeps the
                                    // new reply. A freshly created list is stored on item too.
                                    if (innerListPage != null) {
                                        rows = innerListPage.getRows();
                                    }
                                    if (rows == null) {
                                        rows = new ArrayList<>();
                                        if (innerListPage == null) {
                                            innerListPage = new InnerDiaryReplyBean();
                                            item.setInnerDiaryReplyListPage(innerListPage);
                                        }
                                        innerListPage.setRows(rows);
                                    }
                                    // Inserted at index 0 so the newest reply shows first.
                                    rows.add(0, data);
                                    // For example, a stored count of 3 becomes 4.
                                    Integer commentReplyCount = item.getCommentReplyCount();
                                    if (commentReplyCount == null) {
                                        commentReplyCount = 1;
                                    }
                                    item.setCommentReplyCount(commentReplyCount + 1);
                                    // 刷新评论数据，显示新的回复
                                    repliesView.setFromCommentDetail(true);
                                    repliesView.setCommentBeanList(rows);
                                    repliesView.setTotalCommentCount(item.getCommentReplyCount());
                                    repliesView.refresh();
                                    // 显示评论数据
                                    repliesView.setVisibility(View.VISIBLE);
                                    commentAddListener.onCommentAdded();
                                }
                            } else if (responseBody.getCode() == 13002) {
                                // For code 13002 the server's own message is shown, and any other
                                // non-zero code gives no feedback.
                                Toast.makeText(context, responseBody.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // The body is null for non-2xx responses in Retrofit, as well as for
                            // empty bodies.
                            Toast.makeText(context, "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommentResponse> call, Throwable t) {
                        // Network failures and errors in building the request or reading the
                        // response both arrive here.
                        Toast.makeText(context, "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public int getItemCount() {
        return commentRows.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        SharedPreferences pref = SharedPreUtil.getInstance().getPreferences();
        // Read once on each attach, so ownership checks keep this id until the adapter is attached
        // again.
        currentUserId = pref.getLong("pOCXx_uid", -1);
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public ExpandableTextViewLayout contentView;
        public TextView identityView;
        public ImageView avatarView;
        public TextView nameView;
        public TextView timeView;
        public ImageView deleteButton;
        public DiaryCommentsView repliesView;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            identityView = itemView.findViewById(R.id.tv_identity);
            timeView = itemView.findViewById(R.id.tv_time);
            repliesView = itemView.findViewById(R.id.reply_view);
            deleteButton = itemView.findViewById(R.id.iv_delete);
        }

        /**
         * These static getters give the listener classes access to the holder's views, and the
         * reply callbacks use getRepliesView to show a new reply in the row.
         */
        public static ImageView getAvatarView(CommentViewHolder holder) {
            return holder.avatarView;
        }

        public static TextView getIdentityView(CommentViewHolder holder) {
            return holder.identityView;
        }

        public static TextView getNameView(CommentViewHolder holder) {
            return holder.nameView;
        }

        public static TextView getTimeView(CommentViewHolder holder) {
            return holder.timeView;
        }

        public static ImageView getDeleteButton(CommentViewHolder holder) {
            return holder.deleteButton;
        }

        public static ExpandableTextViewLayout getContentView(CommentViewHolder holder) {
            return holder.contentView;
        }

        public static DiaryCommentsView getRepliesView(CommentViewHolder holder) {
            return holder.repliesView;
        }
    }
}
