/*
 * RecyclerView adapter for the top-level comments under a diary entry, one DiaryReplyRows per
 * item. Each item shows the author, the text, the like state and the row's nested replies. Binding
 * attaches fresh listeners that capture the row and holder. These listeners open the profile,
 * like-list and action sheets. Replies come back through sendComment, which posts the reply and
 * puts it at the head of the row's nested list. Likes are toggled locally at once and sent with
 * sendZan or cancelZan. currentUserId is read when the adapter is attached and decides who may
 * delete. Deletions go through the hosting DiaryDetailActivity.
 */
package com.sy.westudy.diary.adapter;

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

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.diary.bean.CommentResponse;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.diary.bean.DiaryReplyRows;
import com.sy.westudy.diary.bean.InnerDiaryReplyBean;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommonConfirmDialog;
import com.sy.westudy.widgets.DiaryCommentsView;
import com.sy.westudy.widgets.DiaryListCommentDialog;
import com.sy.westudy.widgets.ExpandableTextViewLayout;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.remote.MomentsApi;

import app.util.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiaryDetailCommentListAdapter extends RecyclerView.Adapter<DiaryDetailCommentListAdapter.CommentViewHolder> {

    public DiaryBean diaryBean;
    /**
     * The casts in this package need it to be a FragmentActivity to show dialogs, and a
     * DiaryDetailActivity to delete.
     */
    public Context context;
    /**
     * Stored by reference, not copied. Whoever changes the list must also notify the adapter,
     * because getItemCount and binding read it directly.
     */
    public List<DiaryReplyRows> replyRows;

    /**
     * sendComment calls this after a reply is added, with no null check. It must therefore be set
     * before any send can succeed.
     */
    public OnCommentChangeListener commentChangeListener;
    public LiveMessageSocket liveMessageSocket;

    public DiaryDetailCommentListAdapter(Context context, List<DiaryReplyRows> replyRows) {
        this.context = context;
        this.replyRows = replyRows;
    }

    /**
     * Stays 0 until onAttachedToRecyclerView runs, and becomes -1 when no id is stored. It is
     * compared with row and reply author ids to decide whether delete is offered.
     */
    public long currentUserId;


    @Override
    public int getItemCount() {
        // Throws if replyRows is null; the constructor does not check for it.
        return replyRows.size();
    }


    /**
     * Only the confirm callback triggers the delete; dismissing the dialog does nothing.
     */
    private void confirmDelete(DiaryReplyRows row, View view) {
        CommonConfirmDialog dialog = new CommonConfirmDialog(context);
        dialog.setDialogTitle("确定要删除该条评论吗？");
        dialog.setConfirmCallback(() -> {
            deleteComment(row);
        });
        dialog.show();

    }

    /**
     * Passes only the row id to the activity. This adapter does not remove the row from replyRows
     * itself.
     */
    private void deleteComment(DiaryReplyRows row) {
        ((DiaryDetailActivity) context).deleteReply(row.getId());

    }


    public interface OnCommentChangeListener {
        void onChanged();
    }


    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_diary_detail_comment_item, parent, false);
        CommentViewHolder holder = new CommentViewHolder(view);
        return holder;
    }


    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public ExpandableTextViewLayout expandTextView;

        public TextView zanText;
        public TextView zanCountText;
        public ImageView zanImg;
        public DiaryCommentsView commentLayout;
        public ImageView avatar;
        public TextView identityName;
        public TextView userNameTarget;
        public TextView commentTime;
        public ImageView moreDelete;


        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            expandTextView = itemView.findViewById(R.id.expand_text_view);
            zanText = itemView.findViewById(R.id.zan_text);
            commentLayout = itemView.findViewById(R.id.comment_layout);
            zanImg = itemView.findViewById(R.id.zan_img);
            zanCountText = itemView.findViewById(R.id.zan_count_text);
            userNameTarget = itemView.findViewById(R.id.useNameTarget);
            commentTime = itemView.findViewById(R.id.comment_time);
            identityName = itemView.findViewById(R.id.identityName);
            moreDelete = itemView.findViewById(R.id.more_delete);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {

        DiaryReplyRows row = replyRows.get(position);

        Glide.with(context).load(row.getUserAvatarUrl()).into(holder.avatar);

        // Listeners are created again on every bind. They then capture the row now at this
        // position, not one from an earlier use of the recycled holder.
        holder.avatar.setOnClickListener(new ProfileClickListener(this, row));


        holder.identityName.setText(row.getIdentityName());
        // Joins the name and the learning target in full-width brackets: name "A" and target "B"
        // give "A（B）". A null target prints as "null".
        holder.userNameTarget.setText(row.getUserName() + "（" + row.getUserCurrentLearnTargetName() + "）");
        holder.commentTime.setText(row.getCreateTime());


        String commentContent = row.getCommentContent();
        // The delete icon shows only on the current user's own comments. Its listener is set
        // either way, but a GONE view cannot be tapped.
        if (currentUserId == row.getUserId()) {
            holder.moreDelete.setVisibility(View.VISIBLE);
        } else {
            holder.moreDelete.setVisibility(View.GONE);
        }
        holder.moreDelete.setOnClickListener(v -> {
            confirmDelete(row, v);
        });
        holder.expandTextView.setText(commentContent);
        holder.expandTextView.setOnClickListener(new CommentReplyClickListener(this, commentContent, row, holder));

        Integer zanCommentCount = row.getZanCommentCount();
        // A null or zero count hides the summary line and blanks the number. A count of 5 shows
        // "共5人觉得很赞" and "5".
        if (zanCommentCount != null && zanCommentCount > 0) {
            holder.zanText.setVisibility(View.VISIBLE);
            holder.zanText.setText("共" + zanCommentCount + "人觉得很赞");
            holder.zanCountText.setText(String.valueOf(zanCommentCount));
        } else {
            holder.zanText.setVisibility(View.GONE);
            holder.zanCountText.setText("");
        }

        holder.zanText.setOnClickListener(new ZanListClickListener(this, row));

        boolean isZan = row.isZan();
        holder.zanImg.setImageResource(isZan ? R.mipmap.diary_like_press : R.mipmap.diary_like_normal);
        holder.zanCountText.setTextColor(context.getResources().getColor(isZan ? R.color.base_red : R.color.diary_comment_num));


        // Toggles the like at once: icon, colour, the row's flag and the count all change before
        // the request returns. A failed request only shows a toast and does not undo anything.
        holder.zanImg.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {

                // A null count is treated as 0, so liking a row whose count is null stores 1.
                Integer zanCount = row.getZanCommentCount();
                if (zanCount == null) {
                    zanCount = 0;
                }
                boolean isZan = row.isZan();
                if (isZan) {

                    holder.zanImg.setImageResource(R.mipmap.diary_like_normal);
                    holder.zanCountText.setTextColor(context.getResources().getColor(R.color.diary_comment_num));

                    zanCount--;
                    // Both branches send the same body fields: targetId is this comment row's id
                    // and type is 3. Only the endpoint differs.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("targetId", row.getId());
                        jsonObject.put("zanUserId", currentUserId);
                        jsonObject.put("zanedUserId", row.getUserId());
                        jsonObject.put("type", 3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String toJson = jsonObject.toString();
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), toJson);
                    cancelZan(body);
                } else {

                    holder.zanImg.setImageResource(R.mipmap.diary_like_press);
                    holder.zanCountText.setTextColor(context.getResources().getColor(R.color.base_red));

                    zanCount++;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("targetId", row.getId());
                        jsonObject.put("zanUserId", currentUserId);
                        jsonObject.put("zanedUserId", row.getUserId());
                        jsonObject.put("type", 3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String toJson = jsonObject.toString();
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), toJson);
                    sendZan(body);
                }
                // Writing the new state back to the row lets a rebind show what was just drawn.
                isZan = !isZan;
                row.setZan(isZan);
                row.setZanCommentCount(zanCount);
                // Liking a comment with 1 like gives 2 and shows "共2人觉得很赞". Unliking the only like
                // gives 0 and hides the line.
                if (zanCount > 0) {
                    holder.zanText.setVisibility(View.VISIBLE);
                    holder.zanText.setText("共" + zanCount + "人觉得很赞");
                    holder.zanCountText.setText(String.valueOf(zanCount));

                } else {
                    holder.zanText.setVisibility(View.GONE);
                    holder.zanCountText.setText("");
                }
            }
        });

        // Nested replies come from the row's page object. A null page, null rows or an empty list
        // all count as no replies.
        InnerDiaryReplyBean listPage = row.getInnerDiaryReplyListPage();
        List<CommentBean> rows = null;
        if (listPage != null) {
            rows = listPage.getRows();
        }


        if (rows != null && rows.size() > 0) {
            holder.commentLayout.setVisibility(View.VISIBLE);
            holder.commentLayout.setCommentBeanList(rows);
            holder.commentLayout.setFromCommentDetail(true);
            // Passes the server's total, which can be larger than the number of replies held
            // locally.
            holder.commentLayout.setTotalCommentCount(row.getCommentReplyCount());
            holder.commentLayout.refreshComments();
        } else {
            holder.commentLayout.setVisibility(View.GONE);
        }
        // Set even when the nested list is hidden, so it replaces the listener from this recycled
        // holder's previous row.
        holder.commentLayout.setContentClickListener(new CommentContentListener(this, holder, row));


    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        // RecyclerView calls this from setAdapter, before any binding, so the ownership checks in
        // onBindViewHolder see this value.
        currentUserId = preferences.getLong("pOCXx_uid", -1L);
    }


    /**
     * 发送评论
     */
    public final void sendComment(RequestBody body, DiaryCommentsView layout, DiaryReplyRows currentRow, DiaryListCommentDialog dialog) {
        // Asynchronous. Retrofit on Android runs these callbacks on the main thread, which is why
        // views are updated directly in them.
        ApiClient.getInstance().create(MomentsApi.class).addComment(body).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(@NonNull Call<CommentResponse> call, @NonNull Response<CommentResponse> response) {

                // A null body shows the generic failure toast. A body with a code other than 0 or
                // 13002 does nothing, and the input dialog stays open.
                CommentResponse commentResponse = response.body();
                if (commentResponse != null) {
                    if (commentResponse.getCode() == 0) {
                        // Only on success is the input dialog closed. On any failure it stays open
                        // so the text is kept.
                        dialog.dismissAllowingStateLoss();
                        CommentBean commentBean = commentResponse.getData();
                        if (commentBean != null) {
                            InnerDiaryReplyBean innerDiaryReplyBean = currentRow.getInnerDiaryReplyListPage();
                            List<CommentBean> rows = null;
                            if (innerDiaryReplyBean != null) {
                                rows = innerDiaryReplyBean.getRows();
                            }
                            if (rows == null) {
                                // The new list is stored on currentRow too, so the reply stays on
                                // a rebind.
                                rows = new ArrayList<>();
                                if (innerDiaryReplyBean == null) {
                                    innerDiaryReplyBean = new InnerDiaryReplyBean();
                                    currentRow.setInnerDiaryReplyListPage(innerDiaryReplyBean);
                                }
                                innerDiaryReplyBean.setRows(rows);
                            }
                            // Inserting at index 0 shows the newest reply first.
                            rows.add(0, commentBean);

                            Integer commentReplyCount = currentRow.getCommentReplyCount();
                            commentReplyCount = commentReplyCount == null ? 1 : commentReplyCount;
                            // Adds one to the stored total, so a count of 3 becomes 4.
                            currentRow.setCommentReplyCount(commentReplyCount + 1);
                            layout.setFromCommentDetail(true);
                            layout.setCommentBeanList(rows);
                            layout.setTotalCommentCount(currentRow.getCommentReplyCount());
                            layout.refreshComments();
                            layout.setVisibility(View.VISIBLE);
                            // Runs after the view is refreshed, so the listener sees the updated
                            // row.
                            commentChangeListener.onChanged();
                        }
                    } else if (commentResponse.getCode() == 13002) {
                        // For 13002 the server's message is shown, and the input dialog stays
                        // open.
                        Toast.makeText(context, commentResponse.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {

                    Toast.makeText(context, "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CommentResponse> call, @NonNull Throwable t) {
                Toast.makeText(context, "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * 发送点赞数据
     */
    public final void sendZan(RequestBody requestBody) {
        // Only a body with code 0 counts as success. A null body, any other code or a transport
        // failure shows "点赞失败". The like state already drawn is kept either way.
        ApiClient.getInstance().create(MomentsApi.class).likeComment(requestBody).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(@NonNull Call<CommentResponse> call, @NonNull Response<CommentResponse> response) {
                CommentResponse exploreResponse = response.body();
                if (exploreResponse != null && exploreResponse.getCode() == 0) {

                } else {
                    Toast.makeText(context, "点赞失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CommentResponse> call, @NonNull Throwable t) {
                Toast.makeText(context, "点赞失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 取消点赞
     */
    public final void cancelZan(RequestBody requestBody) {
        // Same handling as sendZan, but for the unlike endpoint and with its own failure text.
        ApiClient.getInstance().create(MomentsApi.class).unlikeComment(requestBody).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(@NonNull Call<CommentResponse> call, @NonNull Response<CommentResponse> response) {

                CommentResponse exploreResponse = response.body();
                if (exploreResponse != null && exploreResponse.getCode() == 0) {

                } else {
                    Toast.makeText(context, "取消点赞失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CommentResponse> call, @NonNull Throwable t) {
                Toast.makeText(context, "取消点赞失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void setCommentChangeListener(OnCommentChangeListener commentChangeListener) {
        this.commentChangeListener = commentChangeListener;
    }

    public void setDiaryBean(DiaryBean diaryBean) {
        this.diaryBean = diaryBean;
    }


    public void setLiveMessageSocket(LiveMessageSocket liveMessageSocket) {
        this.liveMessageSocket = liveMessageSocket;
    }


}
