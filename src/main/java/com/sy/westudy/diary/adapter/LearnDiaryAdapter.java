/*
 * Shows a list of diary posts in a RecyclerView and carries out the actions taken on them.
 * onBindViewHolder fills a row from its DiaryBean and attaches listeners. Those listener classes
 * call back into showFuncPopup, toggleZan, sendComment and openUserProfile, and delete goes
 * through showDeleteConfirm and DeleteConfirmListener. The four Retrofit calls are queued with
 * enqueue, and failures show a toast. Likes and deletions change the bean, list and views before
 * the server answers. context and diaries are never assigned here, so the owner sets them;
 * currentUserId and recyclerView are filled only once the adapter is attached.
 */
package com.sy.westudy.diary.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.diary.bean.CommentResponse;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.live.RoomJoiner;
import com.sy.westudy.live.ui.CommonPopupWindow;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommonConfirmDialog;
import com.sy.westudy.widgets.DiaryListCommentDialog;
import com.sy.westudy.widgets.ItemFuncPopupWindow;
import com.sy.westudy.widgets.ExpandableTextViewLayout;
import com.sy.westudy.widgets.GridSpacingItemDecoration;
import com.sy.westudy.widgets.LearnDiaryCommentsView;
import com.sy.westudy.widgets.SpreadWaveView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import listener.OnViewClickListener;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.remote.MomentsApi;

import app.util.ApiClient;
import app.util.DateUtils;
import app.util.DensityUtil;
import app.util.ViewAnimations;
import app.util.WsHttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import preview.ImagePreviewHelper;
import androidx.fragment.app.FragmentActivity;

public class LearnDiaryAdapter extends RecyclerView.Adapter<LearnDiaryAdapter.DiaryViewHolder> {
    /**
     * Used for inflation, Glide, dialogs and toasts. showDeleteConfirm casts it to Activity and
     * the comment dialogs cast it to FragmentActivity, so it must be an activity.
     */
    public Context context;
    /**
     * The backing list. getItemCount reads it directly, so it must be non-null before the first
     * layout, and DeleteConfirmListener removes from it in place.
     */
    public List<DiaryBean> diaries;
    public OnDiaryClickListener diaryClickListener;
    public OnCommentActionListener commentActionListener;
    /**
     * Keyed by adapter position and handed to ExpandableTextViewLayout.bindWithState on every
     * bind.
     */
    public SparseBooleanArray expandStates; // 记录每个条目是否展开
    /**
     * -1 when no uid is stored in preferences. It is sent as the liker or replier id in request
     * bodies and passed to commentActionListener.
     */
    public long currentUserId;
    /**
     * Set on attach. It is used to scroll back to a collapsed row and as the context for joining a
     * live room.
     */
    public RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Read on each attach rather than once, so it holds whatever uid is stored at that moment.
        currentUserId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);
        this.recyclerView = recyclerView;
    }

    public interface OnCommentActionListener {
        /**
         * action and type are plain ints. ReportClickListener sends action 2 with type 1, the
         * diary id as targetId and the bound position.
         */
        void onCommentAction(long currentUserId, int action, int type, int targetId,int position);
    }

    /** 列表项点击监听接口，用于传递被点击条目的 id */
    public interface OnDiaryClickListener {
        void onDiaryClick(int diaryId);
    }

    @Override
    public int getItemCount() {
        return diaries.size();
    }

    @NonNull
    @Override
    public DiaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_learn_diary_item, parent, false);
        DiaryViewHolder viewHolder = new DiaryViewHolder(view);
        return viewHolder;
    }

    /**
     * Not static, because the constructor reads the adapter's context to convert the 3dp spacing.
     */
    public class DiaryViewHolder extends RecyclerView.ViewHolder {
        public View topLayout; // "置顶"
        public ExpandableTextViewLayout expandTextView;
        public TextView postTime, report; //postTime:发表时间
        public CircleImageView avatar; //头像
        public TextView userName; //用户昵称
        public ImageView deleteButton; //删除按钮
        public SwipeRecyclerView imgList;
        public View moreButton; // 更多功能按钮
        public TextView zanCountText; // 点赞数
        public View zanLayout;
        public View divider; // 分割线
        public LearnDiaryCommentsView comments; // 评论列表

        public View avatarView;
        public LinearLayout liveStateLayout; // 直播状态布局
        public TextView liveStateText; // 直播或计时状态
        public SpreadWaveView spreadWave; // 直播波纹效果

        public DiaryViewHolder(@NonNull View itemView) {
            super(itemView);
            topLayout = itemView.findViewById(R.id.top_layout);
            expandTextView = itemView.findViewById(R.id.expand_text_view);
            imgList = itemView.findViewById(R.id.img_list);
            // The decoration is added once per holder, here, because onBindViewHolder runs again
            // on every reuse and each call to addItemDecoration adds another decoration.
            GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(3, DensityUtil.dpToPx(context,3), 1,false);
            imgList.addItemDecoration(itemDecoration);
            postTime = itemView.findViewById(R.id.post_time);
            report = itemView.findViewById(R.id.report);
            avatar = itemView.findViewById(R.id.avatar);
            userName = itemView.findViewById(R.id.useName);
            deleteButton = itemView.findViewById(R.id.delete);
            moreButton = itemView.findViewById(R.id.func_more);
            zanCountText = itemView.findViewById(R.id.zan_count_text);
            zanLayout = itemView.findViewById(R.id.zan_layout);
            divider = itemView.findViewById(R.id.divider);
            comments = itemView.findViewById(R.id.comment_layout);

            avatarView = itemView.findViewById(R.id.avatar_view);
            liveStateLayout = itemView.findViewById(R.id.live_state_text_layout);
            liveStateText = itemView.findViewById(R.id.live_state_text);
            spreadWave = itemView.findViewById(R.id.spread_view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DiaryViewHolder holder, @SuppressLint("RecyclerView") int position) {
        DiaryBean bean = diaries.get(position);
        Integer isTop = bean.getIsTop();
        // isTop is an Integer. null is handled like any value other than 1, which hides the top
        // label.
        if (isTop != null && isTop == 1) {
            holder.topLayout.setVisibility(View.VISIBLE);
        } else {
            holder.topLayout.setVisibility(View.GONE);
        }
        Glide.with(context).load(bean.getUserAvatarUrl()).into(holder.avatar);
        holder.avatar.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                openUserProfile(bean);
            }
        });
        holder.userName.setText(bean.getUserName());
        // The delete button shows only when bean.isAuthor() is true, but its listener is attached
        // either way.
        if(bean.isAuthor()) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }
        // The lambda captures the position of this bind, while DeleteConfirmListener looks the
        // bean up in the list again when it runs.
        holder.deleteButton.setOnClickListener(view -> {
            showDeleteConfirm(position, bean, view);
        });
        holder.postTime.setText(DateUtils.formatSmartTime(bean.getCreateTime()));
        // Report taps go through ReportClickListener, carrying this bind's position.
        holder.report.setOnClickListener(new ReportClickListener(this, bean, position));
        String content = bean.getContent();
        // 传递 position 以便管理展开/收起状态
        holder.expandTextView.bindWithState(content, expandStates, position);
        // Row taps go through ItemClickListener, which reports only the bean id.
        holder.itemView.setOnClickListener(new ItemClickListener(this, bean));
        holder.expandTextView.setOnExpandStateChangeListener(new ExpandableTextViewLayout.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                // 如果处于收起状态，滚动到该item
                if (!isExpanded) {
                    // When long text collapses, this scrolls so the row's start is back in view.
                    recyclerView.scrollToPosition(position);
                }
            }
        });

        // 判断是否有图片，如果有，则绑定数据到适配器
        List<String> imgUrls = bean.getImgUrls();
        // Both null and empty lists take the hidden branch. That branch also drops the old
        // listener and adapter, so a recycled holder keeps no stale images.
        if (imgUrls != null && imgUrls.size() > 0) {
            holder.imgList.setVisibility(View.VISIBLE);
            // 在绑定新的item之前，先清除旧的适配器
            holder.imgList.setAdapter(null);
            holder.imgList.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Here position is the tapped image's index within imgUrls; it shadows the
                    // bind position.
                    ImagePreviewHelper.INSTANCE.showPreview(context, holder.imgList, imgUrls, position);
                }
            });
            int spanCount = 3;// 默认列数
            // 1 is RecyclerView.VERTICAL: three columns, with rows growing downward. For example,
            // 5 images fill two rows.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount, 1, false);
            // A new DiaryImgAdapter is made on every bind, so rows never share an image adapter.
            DiaryImgAdapter imgAdapter = new DiaryImgAdapter(context);// 创建适配器实例
            holder.imgList.setHasFixedSize(true);
            holder.imgList.setAdapter(imgAdapter); // 设置适配器
            holder.imgList.setLayoutManager(gridLayoutManager); // 设置布局管理器
            imgAdapter.setData(imgUrls); // 将图片数据绑定到适配器
            imgAdapter.notifyDataSetChanged(); // 通知适配器数据已更新
        } else {
            holder.imgList.setVisibility(View.GONE);
            holder.imgList.setOnItemClickListener(null);
            holder.imgList.setAdapter(null);
        }

        // 绑定更多功能按钮点击监听
        holder.moreButton.setOnClickListener(new MoreClickListener(this, bean, holder));
        Integer zanCount = bean.getZanCount();
        // zanCount is an Integer, and null or 0 hides the like row. For example, 3 shows "3".
        if (zanCount != null && zanCount > 0) {
            holder.zanCountText.setText(String.valueOf(zanCount));
            holder.zanLayout.setVisibility(View.VISIBLE);
        } else {
            holder.zanCountText.setText("");
            holder.zanLayout.setVisibility(View.GONE);
        }
        // 绑定评论列表
        List<CommentBean> commentList = bean.getCommentList();
        // setTotalCommentCount gets 0 here, whereas sendComment passes the diary's comment count.
        if (commentList != null && commentList.size() > 0) {
            holder.comments.setVisibility(View.VISIBLE);
            holder.comments.setCommentBeanList(commentList);
            holder.comments.setTotalCommentCount(0);
            holder.comments.showComments();
        } else {
            holder.comments.setVisibility(View.GONE);
        }
        // 绑定分割线
        if ((zanCount != null && zanCount > 0) && (commentList != null && commentList.size() > 0)) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        // 评论点击监听
        holder.comments.setContentClickListener(new CommentReplyListener(this, holder, bean));
        // 绑定直播状态
        int liveState = bean.getStatus();
        // Statuses 2 and 3 show the avatar ring, the state label and the wave. The label is set for
        // both, so a recycled holder keeps no other status's text. For status 3, an avatar tap
        // tries to join the live room.
        if (liveState == 2 || liveState == 3) {
            // 初始化头像
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.liveStateLayout.setVisibility(View.VISIBLE);
            holder.spreadWave.setVisibility(View.VISIBLE);
            holder.avatar.setBorderColor(Color.BLACK);
            if (liveState == 2) { // 计时中
                holder.liveStateText.setText("计时中");
            } else { // 连麦中
                holder.liveStateText.setText("连麦中");
            }
            // The radii are half of the 49dp and 58dp diameters, each converted to pixels before
            // halving.
            float firstCircleRadius = DensityUtil.dpToPx(context, 49) / 2f;
            float secondCircleRadius = DensityUtil.dpToPx(context, 58) / 2f;
            holder.spreadWave.setInitRadius(firstCircleRadius);
            holder.spreadWave.setWaveRadius(secondCircleRadius);
            holder.spreadWave.setDuration(1000); // 设置时间
            holder.spreadWave.startWave(); // 开始波动
            ViewAnimations.pulseScale(holder.avatar, 0.9f, 1f, 1000); // 头像放大缩小动画
        } else {
            // 初始化头像
            ViewAnimations.pulseScale(holder.avatar, 1f, 1f, 1000); // 头像放大缩小动画
            // 0 is Color.TRANSPARENT, so the border is cleared.
            holder.avatar.setBorderColor(0);
            holder.spreadWave.setVisibility(View.GONE);
            holder.liveStateLayout.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog title is in Chinese and asks the user to confirm deleting the post. Confirming
     * goes to DeleteConfirmListener.
     */
    private void showDeleteConfirm(int position, DiaryBean bean, View view) {
        CommonConfirmDialog confirmDialog = new CommonConfirmDialog(context);
        confirmDialog.setDialogTitle("确定要删除该条学习圈吗？");
        confirmDialog.setConfirmCallback(new DeleteConfirmListener(this, position, bean));
        confirmDialog.show();
        // The width is written after show(), taken from the shown dialog's window.
        WindowManager.LayoutParams lp = confirmDialog.getWindow().getAttributes();
        // 80% of the display width, with the int cast truncating. For example, 1080px gives 864
        // and 1081px gives 864 (from 864.8).
        lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        confirmDialog.getWindow().setAttributes(lp);
    }

    /**
     * Builds a new popup on every call. The like icon and label follow the bean's current isZan,
     * so a liked post shows "取消". Both entries get this popup and holder, so each can close the
     * popup and update this row.
     */
    public final void showFuncPopup(View anchorView, DiaryBean bean, DiaryViewHolder holder) {
        ItemFuncPopupWindow funcPopup = new ItemFuncPopupWindow(context, R.layout.diary_func_pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = funcPopup.getContentView();
        View zanLayout = view.findViewById(R.id.layout_zan);
        TextView zanText = view.findViewById(R.id.zan_text);
        ImageView zanImg = view.findViewById(R.id.zan_img);
        boolean isZan = bean.isZan();
        zanImg.setImageResource(isZan ? R.mipmap.diary_like_press : R.mipmap.diary_like_normal);
        zanText.setText(isZan ? "取消" : "点赞");
        zanLayout.setOnClickListener(new ZanClickListener(this, funcPopup, bean, holder));
        View commentLayout = view.findViewById(R.id.layout_comment);
        commentLayout.setOnClickListener(new CommentClickListener(this, funcPopup, bean, holder));
        funcPopup.showBashOfAnchor(anchorView, new CommonPopupWindow.LayoutGravity(528), -6, 0);
        funcPopup.changeBackground(funcPopup.getPopupWindow());
    }

    /**
     * Optimistic toggle: the bean and the views change before the request returns. A failed
     * request only shows a toast and leaves the local state flipped. A null zanCount counts as 0.
     * Example: liked with 5 gives 4, not liked with 0 gives 1.
     */
    public final void toggleZan(DiaryBean bean, DiaryViewHolder holder) {
        Integer zanCount = bean.getZanCount() != null ? bean.getZanCount() : 0;
        Integer newZanCount;
        boolean isZan = bean.isZan();
        if (isZan) {
            newZanCount = zanCount.intValue() - 1;
            // Both branches build the same body (targetId, zanUserId, zanedUserId and type 1).
            // Only the endpoint differs: cancelLike or likeDiary.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("targetId", bean.getId());
                jsonObject.put("zanUserId", currentUserId);
                jsonObject.put("zanedUserId", bean.getUserId());
                jsonObject.put("type", 1);
            } catch (JSONException e) {
                // If put throws, the stack trace is printed and the partly filled object is still
                // sent.
                e.printStackTrace();
            }
            String json = jsonObject.toString();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, json);
            // The request is only queued, so the bean and views below change at once.
            cancelLike(body);
        } else {
            newZanCount = zanCount.intValue() + 1;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("targetId", bean.getId());
                jsonObject.put("zanUserId", currentUserId);
                jsonObject.put("zanedUserId", bean.getUserId());
                jsonObject.put("type", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = jsonObject.toString();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, json);
            likeDiary(body);
        }
        bean.setZan(!isZan);
        bean.setZanCount(newZanCount);
        // The like row is hidden at 0. For example, unliking at 1 gives 0, which clears the text
        // and hides the row.
        if (newZanCount > 0) {
            holder.zanCountText.setText(String.valueOf(newZanCount));
            holder.zanLayout.setVisibility(View.VISIBLE);
        } else {
            holder.zanCountText.setText("");
            holder.zanLayout.setVisibility(View.GONE);
        }
        Integer commentCount = bean.getCommentCount();
        // Unlike onBindViewHolder, this divider test uses getCommentCount rather than the size of
        // the comment list. A null count hides the divider.
        if ((newZanCount > 0) && (commentCount != null && commentCount > 0)) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
    }

    public final void openUserProfile(DiaryBean bean) {
        // For status 3, the user's info is fetched first, and the room is joined only if that
        // reply still has status 3 and a non-zero room id; otherwise nothing happens. Any other
        // status opens the profile screen.
        if (bean.getStatus() == 3) {
            WsHttpApi.INSTANCE.getTaUserInfo(bean.getUserId(),new WsHttpApi.Callback<PersonalInfo>() {
                @Override
                public void onSuccess(PersonalInfo ta) {
                    if (ta.getStatus() == 3 && ta.getRoomId() != 0) {
                        long roomId = ta.getRoomId();
                        // The RecyclerView's context is used to start the room.
                        Context ctx = recyclerView.getContext();
                        new RoomJoiner()
                                .setContext(ctx)
                                .setRoomId((int) roomId)
                                .setUserId(currentUserId)
                                .setPrivateRoom(false)
                                .setOnError(this::showError)
                                .startActivity();
                    }
                }

                // setOnError takes a Kotlin function that returns Unit. Returning null from Java
                // fits that type when this is used as a method reference.
                private Unit showError(String msg) {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    return null;
                }
            });
        } else {
            Intent intent = new Intent(context, PersonalInfoActivityKotlin.class);
            intent.putExtra("userId", bean.getUserId());
            context.startActivity(intent);
        }
    }

    /**
     * Queues the unlike request. Success does nothing because toggleZan has already updated the
     * bean and views. A null body, a non-zero code or a network failure only shows a toast, so the
     * local state stays flipped.
     */
    public final void cancelLike(RequestBody body) {
        Call<CommentResponse> call = ApiClient.getInstance().create(MomentsApi.class).unlikeComment(body);
        call.enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(@NonNull Call<CommentResponse> call, @NonNull Response<CommentResponse> response) {
                CommentResponse body = response.body();
                if (body != null && body.getCode() == 0) {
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

    /**
     * Shared by top-level comments and replies. Code 0 closes the dialog, and when data is
     * returned the new comment is inserted into the diary's list and the view is refreshed. Code
     * 13002 shows the server's message and leaves the dialog open. Any other code does nothing. A
     * null body or network failure shows a retry toast.
     */
    public final void sendComment(RequestBody body, LearnDiaryCommentsView comments, DiaryBean diary, DiaryListCommentDialog dialog) {
        Call<CommentResponse> call = ApiClient.getInstance().create(MomentsApi.class).addComment(body);
        call.enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(@NonNull Call<CommentResponse> call, @NonNull Response<CommentResponse> response) {
                CommentResponse body = response.body();
                if (body != null) {
                    // 添加成功
                    if (body.getCode() == 0) {
                        dialog.dismissAllowingStateLoss();
                        CommentBean data = body.getData();
                        if (data != null) {
                            List<CommentBean> commentList = diary.getCommentList();
                            // A diary with no comments yet gets a new list, stored on the bean so
                            // later binds see it.
                            if (commentList == null) {
                                commentList = new ArrayList<>();
                                diary.setCommentList(commentList);
                            }
                            // Index 0 puts the newest comment first.
                            commentList.add(0, data);
                            // A null count is treated as 0. For example, null becomes 1 and 4
                            // becomes 5.
                            diary.setCommentCount((diary.getCommentCount() != null ? diary.getCommentCount() : 0) + 1);
                            comments.setCommentBeanList(commentList);
                            comments.setTotalCommentCount(diary.getCommentCount());
                            comments.showComments();
                            // Made visible because the row may have had no comments and been
                            // hidden at bind time.
                            comments.setVisibility(View.VISIBLE);
                        }
                    } else if (body.getCode() == 13002) {
                        Toast.makeText(context, body.getMessage(), Toast.LENGTH_LONG).show();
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
     * Queues the like request. As in cancelLike, only failure is visible, as a toast, and the
     * optimistic state is kept.
     */
    public final void likeDiary(RequestBody body) {
        Call<CommentResponse> call = ApiClient.getInstance().create(MomentsApi.class).likeComment(body);
        call.enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(@NonNull Call<CommentResponse> call, @NonNull Response<CommentResponse> response) {
                CommentResponse body = response.body();
                if (body != null && body.getCode() == 0) {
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
     * Runs after DeleteConfirmListener has already removed the row. The response only picks which
     * toast to show, and the list is not restored when deletion fails.
     */
    public final void deleteDiary(int momentId) {
        Call<CommentResponse> call = ApiClient.getInstance().create(MomentsApi.class).deleteMoment(momentId);
        call.enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(@NonNull Call<CommentResponse> call, @NonNull Response<CommentResponse> response) {
                CommentResponse body = response.body();
                if (body != null && body.getCode() == 0) {
                    Toast.makeText(context, "删除成功！", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "删除失败！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CommentResponse> call, @NonNull Throwable t) {
                Toast.makeText(context, "删除失败！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Handles taps on a single comment inside a row. Each tap opens a dialog with the hint "回复 "
     * plus the replied user's name, and ReplySubmitListener posts the reply against that comment.
     */
    public static class CommentReplyListener implements LearnDiaryCommentsView.ContentClickListener {

    	public final LearnDiaryAdapter adapter;
    	public final LearnDiaryAdapter.DiaryViewHolder holder;
    	public final DiaryBean bean;

    	public CommentReplyListener(LearnDiaryAdapter adapter, LearnDiaryAdapter.DiaryViewHolder holder, DiaryBean bean) {
    		this.adapter = adapter;
    		this.holder = holder;
    		this.bean = bean;
    	}

    	@Override
    	public void onContentClick(CommentBean comment) {
    		DiaryListCommentDialog commentDialog = new DiaryListCommentDialog();
    		commentDialog.setHint("回复 "+comment.getReplyUserName());
    		commentDialog.setCallback(new ReplySubmitListener(this, comment, commentDialog));
    		// The same FragmentActivity cast and dialog tag as the top-level comment dialog.
    		commentDialog.show(((FragmentActivity) adapter.context).getSupportFragmentManager(), "DiaryListCommentDialog");
    	}

    	/**
    	 * Turns reply text into a request body aimed at the tapped comment. The result is added to
    	 * the diary's comment list through sendComment.
    	 */
    	public static class ReplySubmitListener implements DiaryListCommentDialog.CommentCallback {

    		public final CommentReplyListener outer;
    		public final CommentBean bean;
    		public final DiaryListCommentDialog dialog;

    		public ReplySubmitListener(CommentReplyListener outer, CommentBean comment, DiaryListCommentDialog dialog) {
    			this.outer = outer;
    			this.bean = comment;
    			this.dialog = dialog;
    		}

    		@Override
    		public void onCommentSent(String reply) {
    			JSONObject jsonObject = new JSONObject();
    			try {
    				jsonObject.put("replyContent", reply);
    				jsonObject.put("replyUserId", outer.adapter.currentUserId);
    				// replyedId is the tapped comment's id and replyedUserId its replier, not the
    				// diary's author.
    				jsonObject.put("replyedId", bean.getId());
    				jsonObject.put("replyedUserId", bean.getReplyUserId());
    				// Replying to a type-1 comment sends type 2, and any other type sends 3. For
    				// example, replying to a type-2 reply sends 3.
    				if(bean.getType() == 1) {
    					jsonObject.put("type", 2);
    				} else {
    					jsonObject.put("type", 3);
    				}
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    			String json = jsonObject.toString();
    			MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    			RequestBody body = RequestBody.create(JSON, json);
    			// outer.bean is the diary, not the comment, so the reply is stored in the diary's
    			// list and its count goes up.
    			outer.adapter.sendComment(body,
    					outer.holder.comments,
    					outer.bean, dialog);
    		}
    	}
    }

    /**
     * Runs when the delete dialog is confirmed. It removes the bean from the list and notifies the
     * RecyclerView, then queues the server delete.
     */
    public static class DeleteConfirmListener implements CommonConfirmDialog.ConfirmCallback {

    	public final LearnDiaryAdapter adapter;
    	/**
    	 * Stored, but onConfirmClick locates the bean again with indexOf, which compares using
    	 * DiaryBean.equals.
    	 */
    	public final int position;
    	public final DiaryBean bean;

    	public DeleteConfirmListener(LearnDiaryAdapter adapter, int position, DiaryBean bean) {
    		this.adapter = adapter;
    		this.position = position;
    		this.bean = bean;
    	}

    	@Override
    	public void onConfirmClick() {
    		// Removal and notify happen before the server call, using the bean's current index in
    		// the list.
    		int index = adapter.diaries.indexOf(bean);
    		// If the bean is no longer in the list (index -1), only the server call is made.
    		if (index >= 0) {
    			adapter.diaries.remove(index);
    			adapter.notifyItemRemoved(index);
    		}
    		adapter.deleteDiary(bean.getId());
    	}
    }
}
