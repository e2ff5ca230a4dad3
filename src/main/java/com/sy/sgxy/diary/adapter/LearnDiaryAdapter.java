/*
 * Binds a list of learning-diary posts into a RecyclerView and handles their interactions: avatar,
 * top badge, expandable text, a three-column image grid with a full-screen viewer, like count,
 * comments, and a timing or live status ring. Taps go through small listener classes in this
 * package, which call back into the adapter's static accessors. Those accessors lead to the
 * Retrofit requests for comments, likes and deletion. Likes and new comments change the DiaryBean
 * and the bound holder directly instead of rebinding the row, while deletion removes the row
 * before its request is sent. onAttachedToRecyclerView must run before any interaction, because it
 * loads the current user id and stores the RecyclerView that later callbacks use.
 */
package com.sy.sgxy.diary.adapter;

import a9.a0_2;
import a9.g0_2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.sgxy.diary.bean.CommentBean;
import com.sy.sgxy.diary.bean.CommentResponse;
import com.sy.sgxy.diary.bean.DiaryBean;
import com.sy.sgxy.diooto.Diooto;
import com.sy.sgxy.diooto.config.DiootoConfig;
import com.sy.sgxy.live.RoomJoiner;
import com.sy.sgxy.live.ui.CommonPopupWindow;
import com.sy.sgxy.user.activity.PersonalInfoActivityKotlin;
import com.sy.sgxy.user.bean.PersonalInfo;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.ActionPopupWindow;
import com.sy.sgxy.widgets.CommonConfirmDialog;
import com.sy.sgxy.widgets.DiaryListCommentDialog;
import com.sy.sgxy.widgets.ExpandableTextViewLayout;
import com.sy.sgxy.widgets.GridSpacingItemDecoration;
import com.sy.sgxy.widgets.LearnDiaryCommentsView;
import com.sy.sgxy.widgets.SpreadWaveView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import g5.ViewClickListener;
import g7.t_2;

import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

import n5.AnimationUtil;
import n5.ApiClient;
import n5.DateFormatUtil;
import n5.DensityUtil;
import n5.UserInfoApi;

import org.json.JSONException;
import org.json.JSONObject;

import p4.CommentService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearnDiaryAdapter extends RecyclerView.Adapter<LearnDiaryAdapter.DiaryViewHolder> {

    /**
     * Used for inflation, toasts, intents and dialogs; several paths cast it to Activity or
     * FragmentActivity, so it must be one.
     */
    public Context context;
    /**
     * The constructor keeps this list itself, so deleting a row also removes the entry from the
     * caller's list.
     */
    public List<DiaryBean> diaries;
    /**
     * Stays 0 until onAttachedToRecyclerView loads it from preferences, where a missing key yields
     * -1; it is sent as the acting user in likes, comments and reports.
     */
    public long currentUserId;

    /**
     * Receives the diary id when a whole item row is tapped.
     */
    public interface DiaryClickListener {
        void onDiaryClick(int diaryId);
    }
    /**
     * Receives the url of a long-pressed image in the full-screen viewer, together with the
     * viewer's activity.
     */
    public interface ImageLongClickListener {
        void onImageLongClick(String imageUrl, FragmentActivity activity);
    }

    /**
     * Caches every view of one item row. It is an inner class because the constructor reads the
     * adapter's context to size the grid spacing.
     */
    public class DiaryViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;


        public SwipeRecyclerView imageGrid;
        public TextView timeText;
        public TextView reportButton;
        public View moreButton;
        public TextView zanCountText;
        public View zanIcon;
        public LearnDiaryCommentsView commentsView;
        public View commentDivider;

        public View timerView;
        public LinearLayout timerLayout;
        public TextView timerText;
        public SpreadWaveView waveView;

        public TextView userName;
        public ImageView deleteButton;

        public View topBadge;

        public ExpandableTextViewLayout contentLayout;

        public DiaryViewHolder(@NonNull View itemView) {
            super(itemView);
            topBadge = itemView.findViewById(R.id.tv_topBadge);
            contentLayout = itemView.findViewById(R.id.tv_contentExpandLayout);
            imageGrid = itemView.findViewById(R.id.rv_img);
            // Add grid spacing to preserve the 3-column layout with gaps.
            int spacing = DensityUtil.dpToPx(LearnDiaryAdapter.this.context, 3.0F);
            // The decoration is added once per holder here rather than in onBindViewHolder, so
            // rebinding a recycled holder does not stack another spacing decoration.
            GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(3, spacing, 1, false);
            imageGrid.addItemDecoration(gridSpacingItemDecoration);

            timeText = itemView.findViewById(R.id.tv_time);
            reportButton = itemView.findViewById(R.id.tv_reportBtn);
            avatar = itemView.findViewById(R.id.civ_avatar);
            userName = itemView.findViewById(R.id.tv_userName);
            deleteButton = itemView.findViewById(R.id.img_delete);
            moreButton = itemView.findViewById(R.id.btn_more);

            zanCountText = itemView.findViewById(R.id.tv_zan_count);
            commentsView = itemView.findViewById(R.id.cv_comments_view);
            zanIcon  = itemView.findViewById(R.id.img_zanIcon);
            commentDivider = itemView.findViewById(R.id.view_interactive);

            timerView = itemView.findViewById(R.id.start_and_end_timer);
            timerLayout = itemView.findViewById(R.id.layout_num_timer_container);
            timerText = itemView.findViewById(R.id.tv_num_timer_text);
            waveView = itemView.findViewById(R.id.sw_wave_view);

        }

    }

    // 点击监听器
    public DiaryClickListener diaryClickListener;
    public ImageLongClickListener imageLongClickListener;

    public void setDiaryClickListener(DiaryClickListener listener) {
        this.diaryClickListener = listener;
    }
    public void setImageLongClickListener(ImageLongClickListener listener) {
        this.imageLongClickListener = listener;
    }
    // 展开/收起状态记录
    public SparseBooleanArray expandStates = new SparseBooleanArray();
    /**
     * Set in onAttachedToRecyclerView. It is used to scroll back after text collapses and as the
     * context for joining a live room.
     */
    public RecyclerView recyclerView;

    // 构造函数
    public LearnDiaryAdapter(Context context, List<DiaryBean> diaries) {
        this.context = context;
        this.diaries = diaries;
    }

    /**
     * These static accessors and forwarders let the top-level listener classes in this package
     * reach adapter state and actions. Each one only reads a field or calls the matching instance
     * method.
     */
    public static DiaryClickListener getDiaryClickListener(LearnDiaryAdapter adapter) {
        return adapter.diaryClickListener;
    }

    public static RecyclerView getRecyclerView(LearnDiaryAdapter adapter) {
        return adapter.recyclerView;
    }

    public static ImageLongClickListener getImageLongClickListener(LearnDiaryAdapter adapter) {
        return adapter.imageLongClickListener;
    }

    public static void runActionPopup(LearnDiaryAdapter adapter, View btnMore, DiaryBean diaryItem,
            DiaryViewHolder holder) {
        adapter.showActionPopup(btnMore, diaryItem, holder);
    }

    public static void openAuthor(LearnDiaryAdapter adapter, DiaryBean diaryItem) {
        adapter.openAuthorPage(diaryItem);
    }

    public static void submitComment(LearnDiaryAdapter adapter, g0_2 requestBody, LearnDiaryCommentsView commentsView,
            DiaryBean diaryItem, DiaryListCommentDialog dialog) {
        adapter.postComment(requestBody, commentsView, diaryItem, dialog);
    }

    public static void toggleZan(LearnDiaryAdapter adapter, DiaryBean diaryItem, DiaryViewHolder holder) {
        adapter.updateZan(diaryItem, holder);
    }

    public static List<DiaryBean> getDiaries(LearnDiaryAdapter adapter) {
        return adapter.diaries;
    }

    public static void deleteDiary(LearnDiaryAdapter adapter, int diaryId) {
        adapter.deleteDiaryRequest(diaryId);
    }

    public static Context getContext(LearnDiaryAdapter adapter) {
        return adapter.context;
    }

    public static long getCurrentUserId(LearnDiaryAdapter adapter) {
        return adapter.currentUserId;
    }

    @NonNull
    @Override
    public LearnDiaryAdapter.DiaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 加载item布局
        View view = LayoutInflater.from(context).inflate(R.layout.item_learn_diary, parent, false);
        return new DiaryViewHolder(view);
    }

    /**
     * Builds a confirm dialog whose callback removes the row at position and then requests
     * deletion. After show(), the window width is set to 80% of the display width; for example, a
     * 1080 px display gives (int)(1080 * 0.8) = 864 px.
     */
    private void showDeleteConfirm(int position, DiaryBean diaryItem, View view) {
        CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(context);
        commonConfirmDialog.setMessage("确定要删除该条学习圈吗？");
        commonConfirmDialog.setConfirmCallback(new DeleteConfirmListener(this, position, diaryItem));
        commonConfirmDialog.show();
        WindowManager.LayoutParams layoutParams = commonConfirmDialog.getWindow().getAttributes();
        // Casting context to Activity means this dialog needs an Activity context.
        layoutParams.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        commonConfirmDialog.getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onBindViewHolder(@NonNull LearnDiaryAdapter.DiaryViewHolder holder, @SuppressLint("RecyclerView") int position) {
        DiaryBean diaryBean = diaries.get(position);
        // Top badge
        Integer top = diaryBean.getIsTop();
        // A null isTop counts as not on top, so only the value 1 shows the badge.
        if (top != null && top == 1) {
            holder.topBadge.setVisibility(View.VISIBLE);
        } else {
            holder.topBadge.setVisibility(View.GONE);
        }

        // 加载头像
        Glide.with(context).load(diaryBean.getUserAvatarUrl())
                .into(holder.avatar);

        // Tapping the avatar either joins the author's live room or opens their profile, as
        // decided in openAuthorPage.
        holder.avatar.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                openAuthorPage(diaryBean);
            }
        });

        holder.userName.setText(diaryBean.getUserName());

        // The delete button is shown only when the bean reports isAuthor(). Its visibility is
        // reset in both branches because the holder may be recycled from another row.
        if(diaryBean.isAuthor()) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        // The holder's current adapter position at click time is passed to the confirm listener
        // as the index to remove.
        holder.deleteButton.setOnClickListener(v -> showDeleteConfirm(holder.getAdapterPosition(), diaryBean, v));

        // 设置发表时间
        String time = DateFormatUtil.format(diaryBean.getCreateTime());
        holder.timeText.setText(time);

        // 举报按钮点击事件
        holder.reportButton.setOnClickListener(new ReportClickListener(this, diaryBean));

        // 设置文本内容
        String rawContent = diaryBean.getContent();
        // Expand states live in the shared expandStates array keyed by adapter position, so a
        // recycled holder shows the expanded or collapsed state recorded for the row it now
        // displays.
        holder.contentLayout.bindContent(rawContent, expandStates, position);
        holder.itemView.setOnClickListener(new ItemClickListener(this, diaryBean));

        holder.contentLayout.setOnExpandStateChangeListener(new ExpandableTextViewLayout.ExpandStateListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (!isExpanded) {
                    // On collapse, the list is scrolled to the position captured when this row was
                    // bound, bringing the row back into view.
                    recyclerView.scrollToPosition(position);
                }
            }
        });


        // 设置图片
        List<String> imgUrls = diaryBean.getImgUrls();
        if (imgUrls != null && imgUrls.size() > 0) {
            holder.imageGrid.setVisibility(View.VISIBLE);
            // The adapter is cleared before setOnItemClickListener, because SwipeRecyclerView
            // accepts an item click listener only while no adapter is set. A recycled holder still
            // carries the previous row's image adapter.
            holder.imageGrid.setAdapter(null);
            holder.imageGrid.setOnItemClickListener(new g6.d_2() {
                @Override
                public void onItemClick(View currentView, int adapterPosition) {
                    // Opens the full-screen viewer on every url of this diary, starting at the
                    // tapped cell. The views with id R.id.img inside the grid are passed to the
                    // viewer as its views.
                    new Diooto(context)
                            .type(0)
                            .urls(imgUrls
                                    .toArray(new String[imgUrls.size()]))
                            .resourceType(DiootoConfig.PHOTO)
                            .transparentBackground(true)
                            .position(adapterPosition)
                            .views(holder.imageGrid, R.id.img)
                            .loadPhoto((view, position, fragmentActivity) -> {
                                // 加载图片
                                bindImage(imgUrls, view, position, fragmentActivity);
                            })
                            .start();
                }

                // The viewer calls this once per page. Besides loading the url for that page, it
                // attaches a long-press handler that reports the same url; returning false leaves
                // the long press unconsumed.
                private void bindImage(List<String> imgUrls, SketchImageView view, int position, FragmentActivity fragmentActivity) {
                    view.l(imgUrls.get(position));
                    view.setOnLongClickListener(v -> {
                        // The listener is read when the long press happens, so one set after
                        // binding still applies; when it is null, long presses do nothing.
                        if(imageLongClickListener != null) {
                            imageLongClickListener.onImageLongClick(imgUrls.get(position), fragmentActivity);
                        }
                        return false;
                    });
                }
            });
            // Three columns, matching the three columns given to the spacing decoration in the
            // holder.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);

            // 创建适配器并传入图片URL列表
            DiaryImgAdapter diaryImgAdapter = new DiaryImgAdapter(context);
            holder.imageGrid.setHasFixedSize(true);
            holder.imageGrid.setAdapter(diaryImgAdapter);
            holder.imageGrid.setLayoutManager(gridLayoutManager);
            diaryImgAdapter.setData(imgUrls);
            diaryImgAdapter.notifyDataSetChanged();
        } else {
            // Rows without images hide the grid and drop both the click listener and the adapter,
            // so a recycled holder shows no stale images.
            holder.imageGrid.setVisibility(View.GONE);
            holder.imageGrid.setOnItemClickListener(null);
            holder.imageGrid.setAdapter(null);
        }

        // The popup listener captures this bean and holder, so popup actions update this row's
        // views directly.
        holder.moreButton.setOnClickListener(new MoreClickListener(this, diaryBean, holder));

        // 喜欢数
        Integer zanCount = diaryBean.getZanCount();
        // A null, zero or negative count shows blank text and hides the icon; the else branch also
        // resets a recycled holder.
        if (zanCount != null && zanCount > 0) {
            holder.zanCountText.setText(String.valueOf(zanCount));
            holder.zanIcon.setVisibility(View.VISIBLE);
        } else {
            holder.zanCountText.setText("");
            holder.zanIcon.setVisibility(View.GONE);
        }
        // 设置评论列表
        List<CommentBean> commentList = diaryBean.getCommentList();
        if (commentList != null && commentList.size() > 0) {
            holder.commentsView.setVisibility(View.VISIBLE);
            holder.commentsView.setCommentBeanList(commentList);
            // On bind, the total count passed is 0, whereas postComment passes the diary's comment
            // count after adding a comment.
            holder.commentsView.setTotalCommentCount(0);
            holder.commentsView.refresh();
        } else {
            holder.commentsView.setVisibility(View.GONE);
        }

        // The divider appears only when both the like count and the comment list are shown. For
        // example, 3 likes with 2 comments shows it, and 0 likes with 2 comments hides it.
        if ((zanCount != null && zanCount > 0) && (commentList != null && commentList.size() > 0)) {
            holder.commentDivider.setVisibility(View.VISIBLE);
        } else {
            holder.commentDivider.setVisibility(View.GONE);
        }

        // The comment click listener is installed even when the comments view is hidden, so it is
        // ready once postComment makes the view visible.
        holder.commentsView.setContentClickListener(new CommentContentClickListener(this, holder, diaryBean));
        // 计时状态
        int status = diaryBean.getStatus();

        // Statuses 2 and 3 show the timer, the wave ring and a black avatar border. timerText is
        // written for both, 计时中 or 连麦中.
        if(status == 2 || status == 3) {
            holder.timerView.setVisibility(View.VISIBLE);
            holder.timerLayout.setVisibility(View.VISIBLE);
            holder.waveView.setVisibility(View.VISIBLE);
            holder.avatar.setBorderColor(Color.BLACK);
            if(status == 2) {
                holder.timerText.setText("计时中");
            } else {
                holder.timerText.setText("连麦中");
            }
            // The ring starts at half of 49dp and grows to half of 58dp. For example, on a
            // density-3 screen it goes from 147 / 2 = 73.5 px to 174 / 2 = 87 px, once per 1000
            // ms.
            holder.waveView.setInitRadius(DensityUtil.dpToPx(context, 49.0F) / 2.0F);
            holder.waveView.setWaveRadius(DensityUtil.dpToPx(context, 58.0F) / 2.0F);
            holder.waveView.setDuration(1000);
            holder.waveView.start();

            // The else branch calls the same helper with 1f to 1f, which replaces this 0.9 to 1
            // scaling when the holder is rebound to a row with another status.
            AnimationUtil.startAnimation(holder.avatar, 0.9f, 1f, 1000L);
        }else{
            AnimationUtil.startAnimation(holder.avatar, 1f, 1f, 1000L);
            // 0 is the transparent color int, which removes the black border set for statuses 2
            // and 3.
            holder.avatar.setBorderColor(0);
            holder.waveView.setVisibility(View.GONE);
            holder.timerView.setVisibility(View.GONE);
            holder.timerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return diaries.size();
    }

    public final void openAuthorPage(DiaryBean diaryItem) {
        // For status 3, fresh info is fetched, and the room is joined only if that info still
        // reports status 3 with a non-zero room id; otherwise the tap does nothing. Other statuses
        // open the profile screen with the author's user id.
        if(diaryItem.getStatus() == 3) {
            // 作者在直播间
            UserInfoApi.INSTANCE.fetchPersonalInfo(diaryItem.getUserId(), new UserInfoApi.InfoCallback<PersonalInfo>() {
                // Shows the message as a long toast; it is passed to RoomJoiner as the error
                // handler.
                private t_2 showError(String message) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    return null;
                }

                @Override
                public void onSuccess(PersonalInfo fetchedInfo) {
                    if (fetchedInfo.getStatus() == 3) {
                        if (fetchedInfo.getRoomId() != 0) {
                            // This uses recyclerView's context, so onAttachedToRecyclerView must
                            // have run; the long room id is narrowed to int.
                            new RoomJoiner().setContext(recyclerView.getContext())
                                    .setRoomId((int) fetchedInfo.getRoomId())
                                    .setUserId(currentUserId)
                                    .setPrivateRoom(false)
                                    .setOnError(this::showError)
                                    .startActivity();
                        }
                    }


                }
            });
        } else {
            Intent intent = new Intent(context, PersonalInfoActivityKotlin.class);
            intent.putExtra("userId", diaryItem.getUserId());
            context.startActivity(intent);
        }

    }

    /**
     * Sends a prepared comment or reply body. The dialog is dismissed only when the response code
     * is 0, so on any failure it stays open with the user's text. A successful result is merged
     * into diaryItem and shown in the given commentsView without rebinding the row.
     */
    public final void postComment(g0_2 requestBody, LearnDiaryCommentsView commentsView, DiaryBean diaryItem
    , DiaryListCommentDialog dialog) {
        ApiClient.getRetrofit().create(CommentService.class)
                .addComment(requestBody)
                .enqueue(new Callback<CommentResponse>() {
                    @Override
                    public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                        CommentResponse body = response.body();
                        if (body != null) {
                            if (body.getCode() == 0) {
                                // dismissAllowingStateLoss avoids the IllegalStateException a
                                // plain dismiss can throw when the response arrives after the
                                // activity has saved its state.
                                dialog.dismissAllowingStateLoss();  // 关闭对话框
                                // 提交成功，刷新列表
                                CommentBean comment = body.getData();
                                if (comment != null) {
                                    // 确保原始对象中的list不为null
                                    List<CommentBean> targetList = diaryItem.getCommentList();
                                    if (targetList == null) {
                                        targetList = new ArrayList<>();
                                        diaryItem.setCommentList(targetList);
                                    }

                                    // 将新评论添加到列表头部
                                    targetList.add(0, comment);
                                    // 更新评论总数
                                    Integer oldCommentCount = diaryItem.getCommentCount();
                                    // A null count is treated as 0, so null becomes 1 and 4
                                    // becomes 5.
                                    diaryItem.setCommentCount((oldCommentCount == null ? 0 : oldCommentCount) + 1);

                                    // 只更新评论视图的数据
                                    commentsView.setCommentBeanList(targetList);
                                    commentsView.setTotalCommentCount(diaryItem.getCommentCount());
                                    commentsView.refresh();
                                    commentsView.setVisibility(View.VISIBLE);
                                }
                            } else if (body.getCode() == 13002) {
                                Toast.makeText(context, body.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(context, "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommentResponse> call, Throwable t) {
                        Toast.makeText(context, "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                    }
                });
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        SharedPreferences sharedPreferences = SharedPreUtil.getInstance().getPreferences();
        // The key holds the logged-in user id; -1 means none is stored.
        this.currentUserId = sharedPreferences.getLong("pOCXx_uid", -1);
        this.recyclerView = recyclerView;
    }

    /**
     * Only reports the outcome as a toast. DeleteConfirmListener has already removed the row from
     * the list before this request is sent.
     */
    public final void deleteDiaryRequest(int diaryId) {
        ApiClient.getRetrofit().create(CommentService.class)
                .deleteDiary(diaryId)
                .enqueue(new Callback<CommentResponse>() {
                    @Override
                    public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                        CommentResponse commentResponse = response.body();
                        if (commentResponse != null && commentResponse.getCode() == 0) {
                            Toast.makeText(context, "删除成功！", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "删除失败！", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommentResponse> call, Throwable t) {
                        Toast.makeText(context, "删除失败！", Toast.LENGTH_LONG).show();
                    }

                });
    }

    /**
     * Called from updateZan after the bean and views have already been toggled. A failure only
     * shows a toast, and the local like state stays as toggled.
     */
    public final void likeDiary(g0_2 requestBody) {
        ApiClient.getRetrofit().create(CommentService.class)
                .likeDiary(requestBody)
                .enqueue(new Callback<CommentResponse>() {
                    @Override
                    public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                        CommentResponse body = response.body();
                        if (body == null) {
                            Toast.makeText(context, "点赞失败", Toast.LENGTH_LONG).show();

                        } else if (body.getCode() == 0) {
                            // 点赞成功
                        } else {
                            Toast.makeText(context, "点赞失败", Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onFailure(Call<CommentResponse> call,  Throwable t) {
                        Toast.makeText(context, "点赞失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Mirrors likeDiary for removing a like. The local state was already flipped by updateZan, and
     * a failure only shows a toast.
     */
    public final void cancelLike(g0_2 body) {
        ApiClient.getRetrofit().create(CommentService.class)
                .cancelLike(body)
                .enqueue(new Callback<CommentResponse>() {
                    @Override
                    public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                        CommentResponse commentResponse = response.body();
                        if (commentResponse == null) {
                            Toast.makeText(context, "取消点赞失败", Toast.LENGTH_LONG).show();
                        } else if (commentResponse.getCode() == 0) {
                            // 取消成功
                        } else {
                            Toast.makeText(context, "取消点赞失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommentResponse> call,  Throwable t) {
                        Toast.makeText(context, "取消点赞失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * The popup's like label and icon reflect diaryItem.isZan() when the popup opens. Each popup
     * gets new like and comment listeners bound to this diary and holder.
     */
    public final void showActionPopup(View btnMore, DiaryBean diaryItem, DiaryViewHolder holder) {
        ActionPopupWindow actionPopupWindow = new ActionPopupWindow(context, R.layout.action_popup_layout,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = actionPopupWindow.getContentView();

        View zaneItem = contentView.findViewById(R.id.zan_item);
        TextView zanText = contentView.findViewById(R.id.tv_zanBtn);
        ImageView imgZan = contentView.findViewById(R.id.img_zanBtn);
        boolean isZaned = diaryItem.isZan();
        imgZan.setImageResource(isZaned ? R.drawable.zan_icon_active : R.drawable.icon_zan);
        zanText.setText(isZaned ? "取消" : "点赞");
        zaneItem.setOnClickListener(new ZanClickListener(this, actionPopupWindow, diaryItem, holder));
        contentView.findViewById(R.id.comment_item)
                .setOnClickListener(new CommentClickListener(this, actionPopupWindow, diaryItem, holder));

        actionPopupWindow.showBashOfAnchor(btnMore, new CommonPopupWindow.LayoutGravity(528),
                -6, 0);
        actionPopupWindow.changeBackground(actionPopupWindow.getPopupWindow());
    }

    /**
     * Toggles the like state optimistically. The request is sent, and the bean and views are
     * updated at once without waiting for the response. For example, 2 likes and not liked calls
     * likeDiary and shows 3; 2 likes and liked calls cancelLike and shows 1. A null count counts
     * as 0, and a result of 0 or below hides the count.
     */
    public final void updateZan(DiaryBean diaryItem, DiaryViewHolder holder) {
        Integer zanCount = diaryItem.getZanCount();
        if (zanCount == null) {
            zanCount = 0;
        }
        Integer newZanCount;
        boolean isZan = diaryItem.isZan();
        if(isZan){
            newZanCount = zanCount - 1;
            JSONObject cancelLikeJson = new JSONObject();
            // The like and cancel payloads carry the same fields; only the endpoint they are sent
            // to differs.
            try {
                cancelLikeJson.put("targetId", diaryItem.getId());
                cancelLikeJson.put("zanUserId", currentUserId);
                cancelLikeJson.put("zanedUserId", diaryItem.getUserId());
                cancelLikeJson.put("type", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String content = cancelLikeJson.toString();
            g0_2 cancelLikeRequestBody = g0_2.d(
                    a0_2.f("application/json; charset=utf-8"),content);
            cancelLike(cancelLikeRequestBody);
        }else{
            newZanCount = zanCount + 1;
            JSONObject requestJson = new JSONObject();
            try {
                requestJson.put("targetId", diaryItem.getId());
                requestJson.put("zanUserId", currentUserId);
                requestJson.put("zanedUserId", diaryItem.getUserId());
                requestJson.put("type", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String content = requestJson.toString();
            g0_2 likeRequestBody = g0_2.d(
                    a0_2.f("application/json; charset=utf-8"),content);
            likeDiary(likeRequestBody);
        }
        // The bean is flipped before any response arrives, so a quick second tap sends the
        // opposite request.
        diaryItem.setZan(!isZan);
        diaryItem.setZanCount(newZanCount);

        // 局部刷新：点赞区域
        if (newZanCount > 0) {
            holder.zanCountText.setText(String.valueOf(newZanCount));
            holder.zanIcon.setVisibility(View.VISIBLE);
        } else {
            holder.zanCountText.setText("");
            holder.zanIcon.setVisibility(View.GONE);
        }

        Integer commentCount = diaryItem.getCommentCount();

        // This check uses the bean's comment count, while onBindViewHolder checks the size of the
        // comment list.
        if (newZanCount > 0 && commentCount != null && commentCount > 0) {
            holder.commentDivider.setVisibility(View.VISIBLE);
        } else {
            holder.commentDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the comment entry of the action popup. It closes the popup and opens a comment
     * dialog without a hint, whose CommentReplyListener reads this listener's adapter, diaryItem
     * and holder to post a top-level comment.
     */
    public static class CommentClickListener implements View.OnClickListener {
        public final LearnDiaryAdapter adapter;
        public final ActionPopupWindow actionPopupWindow;
        public final DiaryBean diaryItem;
        public final LearnDiaryAdapter.DiaryViewHolder holder;

        public CommentClickListener(LearnDiaryAdapter adapter, ActionPopupWindow actionPopupWindow, DiaryBean diaryItem, LearnDiaryAdapter.DiaryViewHolder holder) {
            this.adapter = adapter;
            this.actionPopupWindow = actionPopupWindow;
            this.diaryItem = diaryItem;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            actionPopupWindow.getPopupWindow().dismiss();
            DiaryListCommentDialog dialog = new DiaryListCommentDialog();
            dialog.setListener(new CommentReplyListener(this, dialog));
            dialog.show(((FragmentActivity) LearnDiaryAdapter.getContext(adapter)).getSupportFragmentManager(), "DiaryListCommentDialog");
        }
    }

    /**
     * Confirms deleting a diary. position is the holder's adapter position taken when the delete
     * button was tapped, and it must still be a valid index into the list at confirm time.
     */
    public static class DeleteConfirmListener implements CommonConfirmDialog.ConfirmCallback {
        public final LearnDiaryAdapter adapter;
        public final int position;
        public final DiaryBean diary;

        public DeleteConfirmListener(LearnDiaryAdapter adapter, int position, DiaryBean diaryItem) {
            this.adapter = adapter;
            this.position = position;
            this.diary = diaryItem;
        }

        @Override
        public void onConfirmClick() {
            // The list entry is removed before notifyItemRemoved so that getItemCount already
            // matches what RecyclerView is told.
            LearnDiaryAdapter.getDiaries(adapter).remove(position);
            adapter.notifyItemRemoved(position);
            // 获得id,请求后台删除
            LearnDiaryAdapter.deleteDiary(adapter, diary.getId());
        }
    }
}
