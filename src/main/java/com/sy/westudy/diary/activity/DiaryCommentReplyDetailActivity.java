/*
 * Shows one diary comment above a paged, pull-to-refresh list of its replies. init wires the views
 * and requests page 1. loadReplies fetches pages of 10, refreshes the title and header from each
 * answer, and fills the comments list the adapter shows; pageNumber carries the next page between
 * calls. The like button and the listener classes in this package call back into the public fields
 * and into postZan, postCancelZan and postComment. A socket service is bound in initViewsAndEvents
 * and unbound in destroyViewAndThing, and its socket is passed to the adapter once connected.
 */
package com.sy.westudy.diary.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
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
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.adapter.DiaryReplyDetailAdapter;
import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.diary.bean.CommentResponse;
import com.sy.westudy.diary.bean.DiaryReplyDetailResponse;
import com.sy.westudy.diary.bean.DiaryReplyRows;
import com.sy.westudy.diary.bean.InnerDiaryReplyBean;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;
import com.sy.westudy.widgets.DiaryListCommentDialog;
import com.sy.westudy.widgets.ExpandableTextViewLayout;
import com.sy.westudy.widgets.SpacesItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import listener.OnViewClickListener;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import app.remote.MomentsApi;
import com.jaeger.library.StatusBarUtil;
import app.util.ApiClient;
import app.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 成长记录的评论的回复列表展示
 */
public class DiaryCommentReplyDetailActivity extends BaseActivity {

    /**
     * The one list instance given to the adapter in init; afterwards it is only changed in place
     * (clear, addAll, add at 0) and each change is followed by an adapter notify call.
     */
    public List<CommentBean> comments;
    /**
     * Total reply count from the last page answer; the load-more checks compare it with 10 times
     * pageNumber.
     */
    public int total;
    /**
     * Next page to request on load more. It is copied from the server's page number and then
     * incremented, so an answer for page 2 leaves it at 3.
     */
    public int pageNumber = 1;
    /**
     * Reply count from the last load. After a posted reply the title shows this plus one without
     * changing the field; the next load overwrites it.
     */
    public int commentCount;
    public DiaryReplyDetailAdapter adapter;
    /**
     * Current user id from preferences, -1 when absent; sent with the page request and as the
     * liker and replier.
     */
    public long userId;
    /**
     * Comment whose replies are shown, from the intent; -1 if the extra is missing. Every page
     * request uses it.
     */
    public int commentId;
    /**
     * Inflated once in init; renderHeader looks up its children again on every successful load.
     */
    public View headerView;
    public SwipeRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public CustomBaseHeader header;
    /**
     * Stays null until the service connects; only the adapter receives it.
     */
    public LiveMessageSocket socket;

    @Override
    public void initViewsAndEvents() {
        // init creates the adapter, and onServiceConnected only passes the socket on when the
        // adapter exists.
        init();
        initSocketService();
    }

    @Override
    public void destroyViewAndThing() {
        // Pairs with the bindService call in initSocketService.
        unbindService(serviceConnection);
    }

    public final void initSocketService() {
        // BIND_AUTO_CREATE starts the service if needed; the binder arrives in serviceConnection.
        bindService(new Intent(this, GlobalSocketService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_diary_comment_reply;
    }

    public final void init() {
        // A missing uid yields -1 rather than an exception.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);
        commentId = getIntent().getIntExtra("commentId", -1);
        header = findViewById(R.id.base_header);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        recyclerView = findViewById(R.id.reply_recycler);
        // Inflated without a parent, so the explicit layout params below give it full width and
        // content height.
        headerView = getLayoutInflater().inflate(R.layout.layout_diary_reply_header, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        headerView.setLayoutParams(params);
        recyclerView.addHeaderView(headerView);
        // A blank 30dp footer leaves space below the last reply.
        View bottomView = new View(this);
        ViewGroup.LayoutParams param_bottom = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(this, 30)
        );
        bottomView.setLayoutParams(param_bottom);
        recyclerView.addFooterView(bottomView);
        refreshLayout = findViewById(R.id.swipe_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reopens load more before reloading from page 1, so paging works again after an
                // earlier load reached the end.
                recyclerView.loadMoreFinish(false, true);
                pageNumber = 1;
                loadReplies(commentId, pageNumber, true);
            }
        });
        int avatar = DensityUtil.dp2px(this, 30);
        // The 30dp value is passed as the first SpacesItemDecoration argument.
        SpacesItemDecoration decoration = new SpacesItemDecoration(avatar, 1, false);
        recyclerView.addItemDecoration(decoration);
        comments = new ArrayList<>();
        adapter = new DiaryReplyDetailAdapter(comments, this);
        // Lets the adapter bump the title when a reply is posted from inside the list.
        adapter.setReplyCallback(new DiaryReplyDetailAdapter.ReplyCallback() {
            @Override
            public void onCommentPosted() {
                header.setHeaderTitle((commentCount + 1) + "条回复");
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();
        // Starts with load more open; loadReplies closes it once no more pages remain.
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the field, which loadReplies has already advanced past the last page
                // received.
                loadReplies(commentId, pageNumber, false);
            }
        });
        // The first load is a refresh, so it replaces whatever the list holds.
        loadReplies(commentId, 1, true);
    }

    /**
     * Loads one page of 10 replies for comment id. refresh true replaces the list and stops the
     * spinner; false appends. Answers without a body or with a code other than 0 end loading as a
     * failed request.
     */
    public final void loadReplies(int id, int page, boolean refresh) {
        MomentsApi momentsApi = ApiClient.getInstance()
                .create(MomentsApi.class);
        // Page size 10 is repeated in the more-pages checks below; change them together.
        momentsApi.getCommentDetail(id, userId, page, 10)
                .enqueue(new Callback<DiaryReplyDetailResponse>() {
                    @Override
                    public void onResponse(Call<DiaryReplyDetailResponse> call, Response<DiaryReplyDetailResponse> response) {
                        // Retrofit gives a null body for non-2xx responses, which is handled as a
                        // failed request.
                        DiaryReplyDetailResponse data = response.body();
                        if (data != null && data.getCode() == 0) {
                            DiaryReplyRows rows = data.getData();
                            if (rows != null) {
                                // Title and header are redrawn on every page, load-more pages
                                // included, so they show the latest counts and like state.
                                commentCount = rows.getCommentReplyCount();
                                header.setHeaderTitle(commentCount + "条回复");
                                renderHeader(rows);
                                InnerDiaryReplyBean replys = rows.getInnerDiaryReplyListPage();
                                if (replys != null) {
                                    total = replys.getTotal();
                                    // Taken from the answer, not from the requested page.
                                    pageNumber = replys.getPageNumber();
                                    List<CommentBean> list = replys.getRows();
                                    if (list != null) {
                                        if (refresh) {
                                            comments.clear();
                                            comments.addAll(list);
                                            refreshLayout.setRefreshing(false);
                                            // When total is at most one page, load more is closed:
                                            // total 7 closes it, total 25 leaves it open.
                                            if (10 >= total) {
                                                recyclerView.loadMoreFinish(false, false);
                                            }
                                        } else {
                                            comments.addAll(list);
                                            // More pages remain while 10 × pageNumber < total:
                                            // page 2 of total 25 gives 20 < 25, so paging
                                            // continues; page 3 gives 30 < 25 false and ends it.
                                            // An empty page passes true as the first argument.
                                            if (list.size() > 0) {
                                                recyclerView.loadMoreFinish(false, 10 * pageNumber < total);
                                            } else {
                                                recyclerView.loadMoreFinish(true, 10 * pageNumber < total);
                                            }

                                        }
                                        adapter.notifyDataSetChanged();
                                        // Advanced after the list update, so an answer for page 1
                                        // makes the next load request page 2.
                                        pageNumber++;
                                    } else {
                                        setErrorRequest(refresh);
                                    }
                                } else {
                                    setErrorRequest(refresh);
                                }

                            } else {
                                setErrorRequest(refresh);
                            }
                        } else {
                            setErrorRequest(refresh);
                        }
                    }

                    @Override
                    public void onFailure(Call<DiaryReplyDetailResponse> call, Throwable t) {
                        setErrorRequest(refresh);
                    }
                });
    }


    /**
     * A failed refresh only stops the spinner and keeps the old list; a failed load more shows
     * "请求失败" with code -1 in the footer.
     */
    public final void setErrorRequest(boolean refresh) {
        if (refresh) {
            refreshLayout.setRefreshing(false);
        } else {
            recyclerView.loadMoreError(-1, "请求失败");
        }
    }

    /**
     * Fills the header from rows and binds new avatar, like, check_diary and comment listeners on
     * each call. Each listener captures this rows, so after a reload they act on the newest data.
     * The comment button is found in the activity layout, not in headerView.
     */
    public final void renderHeader(DiaryReplyRows rows) {
        ExpandableTextViewLayout textView = (ExpandableTextViewLayout) headerView.findViewById(R.id.expand_text_view);
        ImageView avatar = headerView.findViewById(R.id.avatar);
        TextView name = headerView.findViewById(R.id.useNameTarget);
        TextView identity = headerView.findViewById(R.id.identityName);
        TextView zan_count = headerView.findViewById(R.id.zan_count_text);
        ImageView like_img = headerView.findViewById(R.id.zan_img);
        textView.setText(rows.getCommentContent());
        Glide.with(this)
                .load(rows.getUserAvatarUrl())
                .into(avatar);
        avatar.setOnClickListener(new AvatarClickListener(this, rows));
        // Author name with the learning-target name in full-width parentheses.
        name.setText(rows.getUserName() + "（" + rows.getUserCurrentLearnTargetName() + "）");
        identity.setText(rows.getIdentityName());
        Integer zanCount = rows.getZanCommentCount();
        // A null or zero like count shows empty text.
        if (zanCount != null && zanCount > 0) {
            zan_count.setText(String.valueOf(zanCount));
        } else {
            zan_count.setText("");
        }
        boolean zan = rows.isZan();
        like_img.setImageResource(zan ? R.mipmap.diary_like_press : R.mipmap.diary_like_normal);
        zan_count.setTextColor(getResources().getColor(zan ? R.color.base_red : R.color.diary_comment_num));
        // Updates the icon, colour, count and rows at once and then sends the request. The postZan
        // and postCancelZan callbacks only show a toast on failure and leave these changes in
        // place.
        like_img.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                Integer count = rows.getZanCommentCount();
                // A missing count is shown as no likes
                if (count == null) {
                    count = 0;
                }
                boolean isZan = rows.isZan();
                // Liked means this tap unlikes. Both branches send the same body: targetId is the
                // comment, zanUserId the current user, zanedUserId the comment's author, type 3.
                if (isZan) {
                    like_img.setImageResource(R.mipmap.diary_like_normal);
                    zan_count.setTextColor(getResources().getColor(R.color.diary_comment_num));
                    count -= 1;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("targetId", rows.getId());
                        jsonObject.put("zanUserId", userId);
                        jsonObject.put("zanedUserId", rows.getUserId());
                        jsonObject.put("type", 3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String json = jsonObject.toString();
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                    postCancelZan(body);
                } else {
                    like_img.setImageResource(R.mipmap.diary_like_press);
                    zan_count.setTextColor(getResources().getColor(R.color.base_red));
                    count += 1;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("targetId", rows.getId());
                        jsonObject.put("zanUserId", userId);
                        jsonObject.put("zanedUserId", rows.getUserId());
                        jsonObject.put("type", 3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String json = jsonObject.toString();
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                    postZan(body);
                }
                // Like state is read from rows on every tap, so taps alternate. A liked count of 4
                // becomes 3 and unliked, and the next tap makes it 4 again.
                rows.setZan(!isZan);
                rows.setZanCommentCount(count);
                // A count of zero or below shows empty text, matching renderHeader.
                if (count > 0) {
                    zan_count.setText(String.valueOf(count));
                } else {
                    zan_count.setText("");
                }
            }
        });
        headerView.findViewById(R.id.check_diary).setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.comment).setOnClickListener(new ReplyClickListener(this, rows));
    }

    public final void postZan(RequestBody body) {
        MomentsApi momentsApi = ApiClient
                .getInstance()
                .create(MomentsApi.class);
        momentsApi.likeComment(body).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse resp = response.body();
                // Code 0 needs no further work because the like was already shown; anything else
                // only shows a toast.
                if (resp != null && resp.getCode() == 0) {

                } else {
                    Toast.makeText(getApplicationContext(), "点赞失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "点赞失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    public final void postCancelZan(RequestBody body) {
        MomentsApi momentsApi = ApiClient
                .getInstance()
                .create(MomentsApi.class);
        momentsApi.unlikeComment(body).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse resp = response.body();
                // Same handling as postZan: the unlike already shown stays, and only a toast
                // reports failure.
                if (resp != null && resp.getCode() == 0) {

                } else {
                    Toast.makeText(getApplicationContext(), "取消点赞失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "取消点赞失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends a new reply. The dialog is dismissed only on code 0. Code 13002 shows the server
     * message, and any other non-zero code leaves the dialog open with no message. A null body or
     * network failure shows a retry toast.
     */
    public final void postComment(RequestBody body, DiaryListCommentDialog dialog) {
        MomentsApi momentsApi = ApiClient
                .getInstance()
                .create(MomentsApi.class);
        momentsApi.addComment(body).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse resp = response.body();
                if (resp != null) {
                    if (resp.getCode() == 0) {
                        dialog.dismissAllowingStateLoss();
                        CommentBean bean = resp.getData();
                        if (bean != null) {
                            // The new reply goes to the top of the list, at index 0 of comments.
                            comments.add(0, bean);
                            adapter.notifyItemInserted(0);
                            // Uses commentCount + 1 without storing it, as the adapter's reply
                            // callback does.
                            header.setHeaderTitle((commentCount + 1) + "条回复");
                        }
                    } else if (resp.getCode() == 13002) {
                        Toast.makeText(getApplicationContext(), resp.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Casts the binder to GlobalSocketService.JWebSocketClientBinder and takes the service's
     * liveMessageSocket. Disconnect only logs and keeps the socket field.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("CommentReplyDetailAct", "服务与活动成功绑定");
            GlobalSocketService.JWebSocketClientBinder binder = (GlobalSocketService.JWebSocketClientBinder) service;
            GlobalSocketService myService = binder.getService();
            socket = myService.liveMessageSocket;
            // adapter is null only if init has not run yet.
            if (adapter != null) {
                adapter.setLiveSocket(socket);
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("CommentReplyDetailAct", "服务与活动绑定断开");
        }
    };

}
