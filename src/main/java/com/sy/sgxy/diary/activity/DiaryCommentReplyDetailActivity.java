/*
 * Shows one diary comment with a paged, pull-to-refresh list of its replies, and lets the user
 * like or unlike that comment and post a reply to it. init builds the screen, with the comment
 * itself as a list header and a spacer as a footer, and loads page 1 through fetchReplies. Each
 * successful page rebinds the header via showDetail and advances pageNumber. The like button and
 * the reply dialog send JSON bodies through likeComment, cancelLike or postComment. In parallel
 * the activity binds GlobalSocketService, hands its socket to the adapter, and unbinds when the
 * view is destroyed.
 */
package com.sy.sgxy.diary.activity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.diary.adapter.DiaryReplyDetailAdapter;
import com.sy.sgxy.diary.bean.CommentBean;
import com.sy.sgxy.diary.bean.CommentResponse;
import com.sy.sgxy.diary.bean.DiaryReplyDetailResponse;
import com.sy.sgxy.diary.bean.DiaryReplyRows;
import com.sy.sgxy.diary.bean.InnerDiaryReplyBean;
import com.sy.sgxy.live.service.GlobalSocketService;
import com.sy.sgxy.live.socket.LiveMessageSocket;
import com.sy.sgxy.user.activity.PersonalInfoActivityKotlin;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.CustomBaseHeader;
import com.sy.sgxy.widgets.DiaryListCommentDialog;
import com.sy.sgxy.widgets.ExpandableTextViewLayout;
import com.sy.sgxy.widgets.SpacesItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import common.ApiClient;
import common.DensityUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

import api.CommentService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import aop.AspectManager;
import closure.CloseClickClosure;
import closure.ProfileClickClosure;
import closure.ReplyClickClosure;
import listener.ViewClickListener;
import statusbar.StatusBarUtil;

public class DiaryCommentReplyDetailActivity extends BaseActivity
{
    private static final String TAG = "CommentReplyDetailAct";
    /**
     * Used both as the page size sent to the server and in the has-more checks in fetchReplies, so
     * the two stay consistent.
     */
    private static final int PAGE_SIZE = 10;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRecyclerView recyclerView;
    private DiaryReplyDetailAdapter adapter;
    private List<CommentBean> comments;
    private LiveMessageSocket liveMessageSocket;
    private long currentUserId;
    /**
     * Next page to request. It is overwritten by the server's page number on each successful load
     * and then incremented, and onRefresh resets it to 1.
     */
    private int pageNumber = 1;
    private int totalCount;
    /**
     * Reply count last reported by the server. The header title and the post-reply paths show it
     * plus one.
     */
    private int replyCount;
    /**
     * Comment whose replies are shown, read from the launching intent; it is -1 if the extra is
     * missing.
     */
    private int commentId;

    private CustomBaseHeader header;
    private View headerView;

    @Override
    public int getContentViewLayoutID()
    {
        return R.layout.activity_diary_list_comment_detail;
    }

    @Override
    public void initViewsAndEvents()
    {
        // init runs before the service is bound, so the adapter normally exists by the time
        // onServiceConnected hands it the socket.
        init();

        initSocketService();
    }

    private void init()
    {
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();

        // Missing preference yields -1, and that value is then sent as the user id in every
        // request.
        currentUserId = preferences.getLong("pOCXx_uid", -1);

        Intent intent = getIntent();
        commentId = intent.getIntExtra("commentId", -1);

        header = findViewById(R.id.diary_list_comment_detail);

        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener()
        {
            @Override
            public void leftClick()
            {
                // Left header button closes the screen; the right button has no action.
                DiaryCommentReplyDetailActivity.this.finish();
            }

            @Override
            public void rightClick()
            {

            }
        });

        recyclerView = findViewById(R.id.recycler_view);

        // Inflating with a null parent drops the XML root's layout params, so width and height are
        // set explicitly below to make the header span the list.
        headerView = getLayoutInflater().inflate(R.layout.diary_list_comment, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(layoutParams);

        recyclerView.d(headerView);

        // Plain 30dp spacer added after the last reply.
        View footView = new View(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 30));
        footView.setLayoutParams(lp);
        recyclerView.c(footView);

        refreshLayout = findViewById(R.id.srl_diary_reply);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Resets the load-more footer to "more available" before reloading, so a list that
                // had reached its end can page again after refresh.
                recyclerView.loadMoreFinish(false, true);

                pageNumber = 1;

                // true selects refresh handling: the list is replaced rather than appended, and
                // the spinner is stopped.
                fetchReplies(commentId, pageNumber, true);
            }
        });

        int space = DensityUtil.dp2px(DiaryCommentReplyDetailActivity.this, 30);
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(space, 1, false);
        recyclerView.addItemDecoration(itemDecoration);

        comments = new ArrayList<>();
        adapter = new DiaryReplyDetailAdapter(comments, this);
        // The adapter reports a reply added from inside the list; the title then shows the last
        // server count plus one.
        adapter.setListener(new DiaryReplyDetailAdapter.OnReplyAddedListener()
        {
            @Override
            public void onReplyAdded()
            {
                header.setHeaderTitle((replyCount + 1) + "条回复");
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setAutoLoadMore(true);
        recyclerView.m();
        // Library call taking (data empty, has more): starts in the "more may follow" state until
        // the first page says otherwise.
        recyclerView.loadMoreFinish(false, true);

        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener()
        {

            @Override
            public void onLoadMore()
            {
                // Uses the already incremented pageNumber, so after a first load of page 1 this
                // requests page 2.
                fetchReplies(commentId, pageNumber, false);
            }
        });

        fetchReplies(commentId, pageNumber, true);
    }

    /**
     * Loads one page of replies and the comment's own details, and updates list, header and paging
     * state. Every failure path, whether network error, null body, non-zero code or missing data,
     * page or rows, ends in setErrorRequest with the same isRefresh flag.
     */
    private void fetchReplies(int commentId, int page, boolean isRefresh)
    {
        ApiClient.getInstance().create(CommentService.class)
                .getReplyDetail(commentId, currentUserId, page, PAGE_SIZE)
                .enqueue(new Callback<DiaryReplyDetailResponse>()
                {
                    @Override
                    public void onFailure(Call<DiaryReplyDetailResponse> call, Throwable t)
                    {
                        setErrorRequest(isRefresh);
                    }

                    @Override
                    public void onResponse(Call<DiaryReplyDetailResponse> call, Response<DiaryReplyDetailResponse> response)
                    {
                        DiaryReplyDetailResponse listResponse = response.body();

                        if (listResponse != null && listResponse.getCode() == 0)
                        {
                            DiaryReplyRows replyRows = listResponse.getData();

                            if (replyRows != null)
                            {
                                // Taken from each page's response, so the title and header details
                                // are refreshed on load-more too, not just on refresh.
                                replyCount = replyRows.getCommentReplyCount();

                                header.setHeaderTitle(replyCount + "条回复");

                                // Rebinds the whole header, including new click listeners, on
                                // every successful page.
                                showDetail(replyRows);

                                InnerDiaryReplyBean replyBean = replyRows.getInnerDiaryReplyListPage();

                                if (replyBean != null)
                                {
                                    totalCount = replyBean.getTotal();

                                    // Trusts the server's page number over the one requested; the
                                    // increment after notifyDataSetChanged then turns it into the
                                    // next page to fetch.
                                    pageNumber = replyBean.getPageNumber();

                                    List<CommentBean> rows = replyBean.getRows();

                                    if (rows != null)
                                    {
                                        if (isRefresh)
                                        {
                                            comments.clear();
                                            comments.addAll(rows);
                                            refreshLayout.setRefreshing(false);

                                            // On refresh, a total no larger than one page ends
                                            // paging, e.g. total 10 with PAGE_SIZE 10. A larger
                                            // total leaves the footer in the state set before the
                                            // request.
                                            if (PAGE_SIZE >= totalCount)
                                            {
                                                recyclerView.loadMoreFinish(false, false);
                                            }
                                        } else
                                        {
                                            comments.addAll(rows);
                                            // Has-more compares the rows covered so far with the
                                            // total. Example with total 25: page 2 gives 20 < 25,
                                            // so more is available; page 3 gives 30 < 25 false, so
                                            // paging ends. An empty page marks the data-empty flag
                                            // as true.
                                            if (rows.size() > 0)
                                            {
                                                recyclerView.loadMoreFinish(false, pageNumber * PAGE_SIZE < totalCount);
                                            } else
                                            {
                                                recyclerView.loadMoreFinish(true, pageNumber * PAGE_SIZE < totalCount);
                                            }
                                        }

                                        adapter.notifyDataSetChanged();

                                        // Runs only after rows were applied, so a failed request
                                        // leaves pageNumber unchanged and a retry asks for the
                                        // same page.
                                        pageNumber++;

                                    } else
                                    {
                                        setErrorRequest(isRefresh);
                                    }
                                } else
                                {
                                    setErrorRequest(isRefresh);
                                }
                            } else
                            {
                                setErrorRequest(isRefresh);
                            }
                        } else
                        {
                            setErrorRequest(isRefresh);
                        }
                    }
                });
    }

    /**
     * Fills the list header with the comment's text, author, identity and like state, and wires
     * avatar, like, close and reply actions to this rows object.
     */
    private void showDetail(DiaryReplyRows rows)
    {
        ExpandableTextViewLayout layout = headerView.findViewById(R.id.tv_diary_list_comment_content);
        ImageView ivAvatar = headerView.findViewById(R.id.iv_diary_list_comment_avatar);
        TextView tvLearnTarget = headerView.findViewById(R.id.tv_diary_list_comment_user_learn_target);
        TextView tvPosition = headerView.findViewById(R.id.tv_diary_list_comment_user_position);
        TextView tvZanCount = headerView.findViewById(R.id.tv_diary_list_comment_zan_value);
        ImageView ivZan = headerView.findViewById(R.id.ic_diary_list_comment_zaned);

        layout.setText(rows.getCommentContent());

        Glide.with(this).load(rows.getUserAvatarUrl()).into(ivAvatar);

        ivAvatar.setOnClickListener(new ProfileClickListener(DiaryCommentReplyDetailActivity.this, rows));
        tvLearnTarget.setText(rows.getUserName() + "（" + rows.getUserCurrentLearnTargetName() + "）");
        tvPosition.setText(rows.getIdentityName());

        // A null or zero like count shows an empty label rather than "0".
        Integer zanCount = rows.getZanCommentCount();

        if (zanCount != null && zanCount > 0)
        {
            tvZanCount.setText(String.valueOf(zanCount));
        } else
        {
            tvZanCount.setText("");
        }

        boolean isZaned = rows.isZan();

        // Icon and count colour both follow the current like state; the click handler below keeps
        // them in step.
        ivZan.setImageResource(isZaned ? R.drawable.ic_diary_list_comment_like_press : R.drawable.ic_diary_list_comment_like_default);
        tvZanCount.setTextColor(getResources().getColor(isZaned ? R.color.user_red : R.color.text_normal));

        ivZan.setOnClickListener(new ViewClickListener()
        {

            @Override
            public void onViewClick(View v)
            {

                // Reads the count from rows, not from the label, because rows is updated at the
                // end of each click and so holds the latest local value.
                Integer currentZanCount = rows.getZanCommentCount();
                if (currentZanCount == null)
                {
                    currentZanCount = 0;
                }
                Integer newZanCount = 0;

                boolean isZaned = rows.isZan();
                // Liked state decides the endpoint: liked goes to cancelLike, not liked goes to
                // likeComment. Both send the same payload of comment id, acting user, comment
                // author and type 3.
                if (isZaned)
                {
                    // Icon, colour and count change immediately, before the server answers; the
                    // request callbacks only show a toast on failure.
                    ivZan.setImageResource(R.drawable.ic_diary_list_comment_like_default);
                    tvZanCount.setTextColor(getResources().getColor(R.color.text_normal));
                    // Example: liked with count 1 becomes 0, and the label is then cleared below.
                    newZanCount = currentZanCount - 1;

                    JSONObject object = new JSONObject();
                    try
                    {
                        object.put("targetId", rows.getId());
                        object.put("zanUserId", currentUserId);
                        object.put("zanedUserId", rows.getUserId());
                        object.put("type", 3);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    String json = object.toString();

                    RequestBody jsonBody = RequestBody.create(MediaType.f("application/json; charset=utf-8"), json);

                    cancelLike(jsonBody);

                } else
                {
                    ivZan.setImageResource(R.drawable.ic_diary_list_comment_like_press);
                    tvZanCount.setTextColor(getResources().getColor(R.color.user_red));
                    // Example: count 3, not liked, becomes 4 with the pressed icon and red text.
                    newZanCount = currentZanCount + 1;

                    JSONObject object = new JSONObject();
                    try
                    {
                        object.put("targetId", rows.getId());
                        object.put("zanUserId", currentUserId);
                        object.put("zanedUserId", rows.getUserId());
                        object.put("type", 3);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    String json = object.toString();

                    RequestBody jsonBody = RequestBody.create(MediaType.f("application/json; charset=utf-8"), json);

                    likeComment(jsonBody);
                }

                // Flips the stored state so the next click takes the opposite branch.
                rows.setZan(!isZaned);

                rows.setZanCommentCount(newZanCount);

                if (newZanCount > 0)
                {
                    tvZanCount.setText(String.valueOf(newZanCount));
                } else
                {
                    tvZanCount.setText("");
                }
            }
        });

        headerView.findViewById(R.id.diary_list_comment_close).setOnClickListener(new CloseClickListener(DiaryCommentReplyDetailActivity.this));

        // Reply action sits in the activity layout, outside the header view, so it is looked up on
        // the activity.
        findViewById(R.id.tv_diary_comment_ic_reply).setOnClickListener(new ReplyClickListener(DiaryCommentReplyDetailActivity.this, rows));
    }

    // Rethrows a checked throwable from the click aspect without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
    {
        throw (T) throwable;
    }

    /**
     * Click handler for the author's avatar; openProfile does the actual work of opening the
     * author's profile.
     */
    public static class ProfileClickListener implements View.OnClickListener
    {
        /**
         * Static description of the onClick execution, filled once by the static initializer
         * before any instance exists and used to build each click's join point.
         */
        private static JoinPoint.StaticPart joinPoint = null;

        private final DiaryCommentReplyDetailActivity activity;
        private final DiaryReplyRows rows;

        public ProfileClickListener(DiaryCommentReplyDetailActivity activity, DiaryReplyRows rows)
        {
            this.activity = activity;
            this.rows = rows;
        }

        // The click is routed through the click aspect, which then runs openProfile
        @Override
        public void onClick(View v)
        {
            try
            {
                // The closure receives this listener, the clicked view and a join point for this
                // call, and is handed to the aspect's around-click advice.
                AspectManager.aspectOf().aroundClick(new ProfileClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable)
            {
                // rethrow never returns normally; the outer throw only marks the branch as ending
                // under Java's flow rules.
                throw rethrow(throwable);
            }
        }

        static {
            initJoinPoints();
        }

        private static void initJoinPoints()
        {
            Factory factory = new Factory("DiaryCommentReplyDetailActivity.java", ProfileClickListener.class);
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.diary.activity.DiaryCommentReplyDetailActivity$7", "android.view.View", "v", "", "void"), 306);
        }

        /**
         * Starts the profile screen with the comment author's user id as the "userId" extra.
         */
        public static final void openProfile(ProfileClickListener listener, View v, JoinPoint joinPoint)
        {
            Intent intent = new Intent(listener.activity, PersonalInfoActivityKotlin.class);

            intent.putExtra("userId", listener.rows.getUserId());

            listener.activity.startActivity(intent);
        }
    }

    /**
     * Click handler for the header's close control; the aspect runs closeActivity, which finishes
     * the activity.
     */
    public static class CloseClickListener implements View.OnClickListener
    {
        private static JoinPoint.StaticPart joinPoint = null;

        private final DiaryCommentReplyDetailActivity activity;

        public CloseClickListener(DiaryCommentReplyDetailActivity activity)
        {
            this.activity = activity;
        }

        // The click is routed through the click aspect, which then runs closeActivity
        @Override
        public void onClick(View v)
        {
            try
            {
                AspectManager.aspectOf().aroundClick(new CloseClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable)
            {
                throw rethrow(throwable);
            }
        }

        static {
            initJoinPoints();
        }

        private static void initJoinPoints()
        {
            Factory factory = new Factory("DiaryCommentReplyDetailActivity.java", CloseClickListener.class);
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.diary.activity.DiaryCommentReplyDetailActivity$9", "android.view.View", "v", "", "void"), 389);
        }

        public static final void closeActivity(CloseClickListener listener, View v, JoinPoint joinPoint)
        {
            listener.activity.finish();
        }
    }

    /**
     * Click handler for the reply control; showReplyDialog opens an input dialog whose submission
     * posts a reply to the shown comment.
     */
    public static class ReplyClickListener implements View.OnClickListener
    {
        private final DiaryCommentReplyDetailActivity activity;
        private final DiaryReplyRows rows;

        private static JoinPoint.StaticPart joinPoint = null;

        // The click is routed through the click aspect, which then runs showReplyDialog
        @Override
        public void onClick(View v)
        {
            try
            {
                AspectManager.aspectOf().aroundClick(new ReplyClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable)
            {
                throw rethrow(throwable);
            }
        }

        static {
            initJoinPoints();
        }

        private static void initJoinPoints()
        {
            Factory factory = new Factory("DiaryCommentReplyDetailActivity.java", ReplyClickListener.class);
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.sgxy.diary.activity.DiaryCommentReplyDetailActivity$10", "android.view.View", "v", "", "void"), 396);
        }

        public static final void showReplyDialog(ReplyClickListener listener, View v, JoinPoint joinPoint)
        {
            DiaryListCommentDialog dialog = new DiaryListCommentDialog();

            // Hint names the comment's author as the reply target.
            dialog.setHint("回复 " + listener.rows.getUserName());

            // The submit listener keeps the dialog so that postComment can dismiss it only once
            // the server accepts the reply.
            ReplyClickListener.ReplySubmitListener submitListener = new ReplySubmitListener(listener, dialog);
            dialog.setListener(submitListener);
            dialog.show(listener.activity.getSupportFragmentManager(), "DiaryListCommentDialog");
        }

        /**
         * Turns submitted dialog text into a reply request addressed to the shown comment and its
         * author.
         */
        public static class ReplySubmitListener implements DiaryListCommentDialog.SubmitListener
        {
            private final ReplyClickListener listener;
            private final DiaryListCommentDialog dialog;

            public ReplySubmitListener(ReplyClickListener listener, DiaryListCommentDialog dialog)
            {
                this.listener = listener;
                this.dialog = dialog;
            }

            @Override
            public void onSubmit(String content)
            {
                JSONObject object = new JSONObject();
                try
                {
                    object.put("replyContent", content);
                    // Nested class access lets this read the activity's private current user id
                    // directly.
                    object.put("replyUserId", listener.activity.currentUserId);
                    object.put("replyedId", listener.rows.getId());
                    object.put("replyedUserId", listener.rows.getUserId());
                    object.put("type", 3);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

                String json = object.toString();

                RequestBody jsonBody = RequestBody.create(MediaType.f("application/json; charset=utf-8"), json);

                // The dialog stays open while the request runs; postComment decides whether it
                // closes.
                listener.activity.postComment(jsonBody, dialog);
            }
        }

        public ReplyClickListener(DiaryCommentReplyDetailActivity activity, DiaryReplyRows rows)
        {
            this.activity = activity;
            this.rows = rows;
        }
    }

    /**
     * Sends a like. The UI was already updated by the click, so only failure is reported, as a
     * toast.
     */
    private void likeComment(RequestBody jsonBody)
    {
        ApiClient.getInstance().create(CommentService.class)
                .likeComment(jsonBody)
                .enqueue(new Callback<CommentResponse>()
                {
                    @Override
                    public void onFailure(Call<CommentResponse> call, Throwable t)
                    {
                        Toast.makeText(getApplicationContext(), "点赞失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response)
                    {
                        CommentResponse commentResponse = response.body();

                        // Code 0 means success and needs no further action; any other code or a
                        // missing body shows the failure toast.
                        if (commentResponse != null && commentResponse.getCode() == 0)
                        {
                        } else
                        {
                            Toast.makeText(getApplicationContext(), "点赞失败", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Sends an unlike with the same payload shape as a like; as with likeComment, only failure is
     * reported.
     */
    private void cancelLike(RequestBody jsonBody)
    {
        ApiClient.getInstance().create(CommentService.class)
                .cancelLikeComment(jsonBody)
                .enqueue(new Callback<CommentResponse>()
                {
                    @Override
                    public void onFailure(Call<CommentResponse> call, Throwable t)
                    {
                        Toast.makeText(getApplicationContext(), "取消点赞失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response)
                    {
                        CommentResponse commentResponse = response.body();

                        if (commentResponse != null && commentResponse.getCode() == 0)
                        {
                        } else
                        {
                            Toast.makeText(getApplicationContext(), "取消点赞失败", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Posts a reply. On success the dialog closes and the new reply is put at the top of the list.
     */
    private void postComment(RequestBody jsonBody, DiaryListCommentDialog dialog)
    {
        ApiClient.getInstance().create(CommentService.class)
                .postReply(jsonBody)
                .enqueue(new Callback<CommentResponse>()
                {
                    @Override
                    public void onFailure(Call<CommentResponse> call, Throwable t)
                    {
                        Toast.makeText(getApplicationContext(), "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response)
                    {
                        CommentResponse commentResponse = response.body();

                        if (commentResponse != null)
                        {
                            if (commentResponse.getCode() == 0)
                            {
                                // The state-loss variant is used because the response can arrive
                                // after the activity's state has been saved, when a plain dismiss
                                // would throw.
                                dialog.dismissAllowingStateLoss();
                                CommentBean commentBean = commentResponse.getData();

                                if (commentBean != null)
                                {
                                    // Inserts at index 0 with a single-item notify, so existing
                                    // rows keep their positions without a full rebind.
                                    comments.add(0, commentBean);
                                    adapter.notifyItemInserted(0);

                                    header.setHeaderTitle((replyCount + 1) + "条回复");
                                }
                            } else if (commentResponse.getCode() == 13002)
                            {
                                Toast.makeText(getApplicationContext(), commentResponse.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else
                        {
                            Toast.makeText(getApplicationContext(), "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void initSocketService()
    {
        Intent intent = new Intent(DiaryCommentReplyDetailActivity.this, GlobalSocketService.class);
        // BIND_AUTO_CREATE starts the service if needed; the binding is released in
        // destroyViewAndThing.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Receives the bound service asynchronously and passes its live message socket to the adapter.
     */
    private ServiceConnection serviceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            Log.e(TAG, "服务与活动成功绑定");

            GlobalSocketService.JWebSocketClientBinder binder = (GlobalSocketService.JWebSocketClientBinder) service;
            GlobalSocketService globalSocketService = binder.getService();
            // The socket is read from the service's field at connect time; a later change on the
            // service is not seen here.
            liveMessageSocket = globalSocketService.liveMessageSocket;

            // Guards against a connection arriving before init has created the adapter.
            if (adapter != null)
            {
                adapter.setLiveMessageSocket(liveMessageSocket);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            Log.e(TAG, "服务与活动绑定断开");
        }
    };

    /**
     * Ends whichever loading state the failed request started: the refresh spinner, or the
     * load-more footer with an error code of -1 and a message.
     */
    private void setErrorRequest(boolean isRefresh)
    {
        if (isRefresh)
        {
            refreshLayout.setRefreshing(false);
        } else
        {
            recyclerView.loadMoreError(-1, "请求失败");
        }
    }

    @Override
    public void setStatusBar()
    {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.UMGreen), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing()
    {
        // Pairs with bindService in initSocketService so the service connection is not leaked past
        // the activity.
        unbindService(serviceConnection);
    }
}
