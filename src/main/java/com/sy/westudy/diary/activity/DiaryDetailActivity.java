/*
 * Shows one study post and its paged replies in a single scrolling list, with a header view for
 * the post placed above the reply rows. init reads the user and post ids, wires the list,
 * pull-to-refresh and load-more, then loadDiaryDetail fetches the post. On success, bindDiary
 * builds either the original-post header or the forwarded-post header and calls loadComments for
 * page 1. loadComments stores the reply total and the next page number in fields that later
 * load-more calls read. The activity also binds to GlobalSocketService to pass its socket to the
 * reply adapter, and its helpers for likes, follows, replies and deletes each enqueue one request
 * and report the result with toasts.
 */
package com.sy.westudy.diary.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.adapter.DiaryDetailCommentListAdapter;
import com.sy.westudy.diary.adapter.DiaryImgAdapter;
import com.sy.westudy.diary.adapter.DiaryListAdapter;
import com.sy.westudy.diary.bean.CommentResponse;
import com.sy.westudy.diary.bean.DeleteReplyResponse;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.diary.bean.DiaryDetailHeaderResponse;
import com.sy.westudy.diary.bean.DiaryReplyData;
import com.sy.westudy.diary.bean.DiaryReplyReponse;
import com.sy.westudy.diary.bean.DiaryReplyRows;
import com.sy.westudy.live.ReportActivity;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.live.ui.CommonPopupWindow;
import com.sy.westudy.user.activity.VideoPlayerActivity;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;
import com.sy.westudy.widgets.DiaryListCommentDialog;
import com.sy.westudy.widgets.ItemFuncPopupWindow;
import com.sy.westudy.widgets.ExpandableTextViewLayout;
import com.sy.westudy.widgets.GridSpacingItemDecoration;
import com.sy.westudy.widgets.SpacesItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.google.gson.internal.LinkedTreeMap;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.remote.LiveRoomApi;
import app.remote.MomentsApi;
import app.remote.UserApi;

import app.util.ApiClient;
import app.util.DensityUtil;
import app.util.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import preview.ImagePreviewHelper;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Fields are public and shared by many anonymous callbacks. Retrofit delivers enqueue callbacks on
 * the Android main thread, so these fields are read and written from the UI thread only, and no
 * locking is needed between the network results and the click handlers.
 */
public class DiaryDetailActivity extends BaseActivity {
    public SwipeRecyclerView recyclerView;
    public CustomBaseHeader header;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Reply total from the last successful loadComments response. It decides whether the first
     * page already held everything, and deleteReply derives its shown count from it.
     */
    public int total;
    /**
     * The next page to request. It starts at 1 and, after each successful load, is set to the page
     * number the server returned plus one. It stays below 2 until a first page has loaded, and the
     * load-more listener uses that to refuse early requests.
     */
    public int pageNumber = 1;

    /**
     * Backing list handed to commentAdapter at construction. It is only changed in place with
     * clear and addAll, so the adapter keeps seeing the same object; replacing the reference would
     * leave the adapter showing the old rows.
     */
    public List<DiaryReplyRows> replyRows;
    public DiaryDetailCommentListAdapter commentAdapter;
    /**
     * Logged-in user id from preferences, or -1 when no value is stored. It is sent as the liker
     * in like requests and as the reporter in report intents.
     */
    public long userId;
    /**
     * Post id from the launching intent, or -1 when the extra is absent. It is used for every
     * detail and reply request made from this screen.
     */
    public int diaryId;
    /**
     * Whether the caller asked to jump to the replies. loadComments scrolls only when both this
     * field and its own needScroll argument are true.
     */
    public boolean needScroll;

    /**
     * Socket taken from the bound service once it connects. It stays null until onServiceConnected
     * runs.
     */
    public LiveMessageSocket socket;
    /**
     * onNewIntent forwards share results only while this handler is non-null.
     */
    public WbShareHandler shareHandler;

    /**
     * Bound in initSocketService and unbound in destroyViewAndThing. initViewsAndEvents runs init
     * before binding, so commentAdapter normally exists by the time this connects; the null check
     * covers the case where it does not.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(DiaryDetailActivity.class.getSimpleName(), "服务与活动成功绑定");
            // The cast requires the service to return a JWebSocketClientBinder from onBind; any
            // other binder type throws ClassCastException here.
            GlobalSocketService.JWebSocketClientBinder binder = (GlobalSocketService.JWebSocketClientBinder) service;
            GlobalSocketService globalSocketService = binder.getService();
            // The socket is stored in the field and also pushed into the adapter, because the
            // adapter was created before the connection existed.
            socket = globalSocketService.liveMessageSocket;
            if (commentAdapter != null) {
                commentAdapter.setLiveMessageSocket(socket);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs. The socket field and the adapter keep the reference they received
            // earlier.
            Log.e(DiaryDetailActivity.class.getSimpleName(), "服务与活动绑定断开");
        }
    };

    /**
     * Comment count from the most recent header bind. It may be null when the post carries no
     * count, and the reply-change listener treats null as 0 before incrementing.
     */
    public Integer commentCount;
    /**
     * Count label in the header's bottom bar. It is looked up again on every header bind, so it
     * always points into the current header.
     */
    public TextView commentCountText;
    /**
     * "N comments" title inside the header. It is found once, when the header is first inflated.
     */
    public TextView headerCommentCountTv;

    /**
     * Inflated once, on the first bind. Later refreshes reuse it, so the layout (original or
     * forwarded) is fixed by the createType of the first response.
     */
    public View headerView;

    /**
     * Three-column image grid inside the header. imgUrls is the same list the adapter and the
     * preview helper read, so it is refilled in place rather than replaced.
     */
    public SwipeRecyclerView imgList;
    public DiaryImgAdapter imgAdapter;
    public List<String> imgUrls;

    /**
     * Video card and thumbnail exist only in the original-post header layout and are set up only
     * when that header is first inflated.
     */
    public CardView videoCardView;
    public ImageView thumbnail;


    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_diary_detail;
    }

    @Override
    public void setStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        com.jaeger.library.StatusBarUtil.setLightMode(this);
    }

    /**
     * init must run first: it creates commentAdapter, which the service connection then receives
     * the socket into.
     */
    @Override
    public void initViewsAndEvents() {
        init();
        initSocketService();

    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not already running. The connection stays
     * alive until the matching unbind.
     */
    public final void initSocketService() {
        //绑定服务
        Intent bindIntent = new Intent(this, GlobalSocketService.class);
        bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    @Override
    public void destroyViewAndThing() {
        unbindService(serviceConnection);
    }

    public final void init() {
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
        Intent mIntent = getIntent();
        // A missing extra gives -1, and that value is then sent unchanged to the detail request.
        diaryId = mIntent.getIntExtra("diaryId", -1);
        needScroll = mIntent.getBooleanExtra("needScroll", false);

        recyclerView = findViewById(R.id.diary_detail_recycler);
        // Converts 30 dp to pixels for the vertical gap between reply rows, so spacing stays the
        // same across screen densities.
        int itemMargin = DensityUtil.dp2px(this, 30);
        SpacesItemDecoration decoration = new SpacesItemDecoration(itemMargin, DividerItemDecoration.VERTICAL, false);
        recyclerView.addItemDecoration(decoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        replyRows = new ArrayList<>();
        commentAdapter = new DiaryDetailCommentListAdapter(this, replyRows);
        // The adapter calls this after a reply is added through it, so the two count labels
        // advance without reloading the post.
        commentAdapter.setCommentChangeListener(new DiaryDetailCommentListAdapter.OnCommentChangeListener() {
            @Override
            public void onChanged() {
                // Raises commentCount from the last header bind by one, so each added reply raises
                // the shown count. With 7 bound comments the counters read 8, then 9.
                commentCount = (commentCount != null ? commentCount : 0) + 1;
                // A local total is shadowing the field of the same name; the field that holds the
                // reply total from the server is not touched here.
                int total = commentCount;
                commentCountText.setText(String.valueOf(total));
                headerCommentCountTv.setText(String.format(getString(R.string.diary_detail_commit_num), total));
            }
        });
        recyclerView.setAdapter(commentAdapter);


        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        // A pull reloads the whole post rather than just the replies. Passing false means the
        // reload's reply fetch never triggers the jump-to-replies scroll.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Puts the footer back into its "more data available" state before reloading, so a
                // footer previously marked as finished or failed is cleared.
                recyclerView.loadMoreFinish(false, true);
                loadDiaryDetail(diaryId, false);
            }
        });
        // Load-more fires by itself when the list reaches its end, uses the library's default
        // footer, and starts in the "not empty, has more" state.
        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // While no page has loaded yet, pageNumber is still 1, so the footer is reset and
                // no request is made. This keeps load-more from running before the refresh that
                // fetches page 1.
                if (pageNumber < 2) {
                    recyclerView.loadMoreFinish(false, true);
                    return;
                }
                // Requests the page stored in the field as an append (isRefresh false), without
                // scrolling.
                loadComments(diaryId, pageNumber, false, false);
            }
        });

        header = (CustomBaseHeader) findViewById(R.id.diary_detail_header);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        // The first load passes true, which reaches loadComments as needScroll, so only this
        // initial load can jump to the replies when the intent asked for it.
        loadDiaryDetail(diaryId, true);
    }

    /**
     * 加载学习动态
     *
     * @param diaryId
     */
    public final void loadDiaryDetail(int diaryId, final boolean isRefresh) {
        ApiClient.getInstance().create(MomentsApi.class).getMomentDetail(diaryId).enqueue(new Callback<DiaryDetailHeaderResponse>() {
            @Override
            public void onFailure(Call<DiaryDetailHeaderResponse> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                Toast.makeText(getApplicationContext(), "获取学习动态失败！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<DiaryDetailHeaderResponse> call, Response<DiaryDetailHeaderResponse> response) {
                DiaryDetailHeaderResponse diaryDetail = response.body();
                // Retrofit returns a null body for non-2xx responses or an empty payload. That
                // case, a null data object, and any unlisted code all stop the refresh spinner and
                // show the same failure toast.
                if (diaryDetail != null) {
                    if (diaryDetail.getCode() == 0) {
                        DiaryBean diaryBean = diaryDetail.getData();
                        if (diaryBean != null) {
                            if (commentAdapter != null) {
                                // The adapter gets the post before the header is bound and the
                                // replies are requested, so the reply rows it builds can refer to
                                // the post.
                                commentAdapter.setDiaryBean(diaryBean);
                            }
                            bindDiary(diaryBean, isRefresh);
                        } else {
                            refreshLayout.setRefreshing(false);
                            Toast.makeText(getApplicationContext(), "获取学习动态失败！", Toast.LENGTH_LONG).show();
                        }
                    } else if (diaryDetail.getCode() == 12011) {// 12011//学习动态不存在
                        Toast.makeText(getApplicationContext(), "学习动态不存在！", Toast.LENGTH_LONG).show();
                        // The Handler is created on the main thread inside this callback, so
                        // finish runs on the UI thread one second after the toast is shown.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                finish();
                            }
                        }, 1000);
                    } else {
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(getApplicationContext(), "获取学习动态失败！", Toast.LENGTH_LONG).show();
                    }
                } else {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(getApplicationContext(), "获取学习动态失败！", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * createType 0 chooses the original-post header; every other value chooses the forwarded-post
     * header. The replies are then reloaded from page 1 as a refresh, and needScroll only controls
     * the optional scroll after they arrive.
     */
    public final void bindDiary(final DiaryBean diaryBean, boolean needScroll) {
        if (diaryBean.getCreateType() == 0) {

            bindOriginalHeader(diaryBean);
        } else {
            bindForwardHeader(diaryBean);
        }
        headerView.requestFocus();
        loadComments(diaryId, 1, true, needScroll);

        // The comment button lives in the activity layout, not in the header, so it is found from
        // the activity. A new listener holding the latest post replaces the previous one on each
        // bind.
        findViewById(R.id.comment).setOnClickListener(new CommentDialogClickListener(this, diaryBean));
    }

    /**
     * Fetches ten replies per page. When isRefresh is true the rows are replaced and the spinner
     * stops. When it is false the rows are appended and the footer state is updated. Failures go
     * to setErrorRequest, which handles the two modes differently.
     */
    public final void loadComments(int diaryId, int pageNumber, final boolean isRefresh, final boolean needScroll) {
        ApiClient.getInstance().create(MomentsApi.class).getCommentList(diaryId, pageNumber, 10)
                .enqueue(new Callback<DiaryReplyReponse>() {
                    @Override
                    public void onFailure(Call<DiaryReplyReponse> call, Throwable t) {
                        setErrorRequest(isRefresh);
                    }

                    @Override
                    public void onResponse(Call<DiaryReplyReponse> call, Response<DiaryReplyReponse> response) {
                        DiaryReplyReponse reponse = response.body();

                        // A null body or a non-zero code ends the refresh or load-more as a
                        // network failure does.
                        if (reponse != null && reponse.getCode() == 0) {
                            DiaryReplyData diaryReplyData = reponse.getData();
                            if (diaryReplyData != null) {
                                // Both the total and the page number are taken from the server,
                                // not from the argument, so the next page follows whatever page
                                // the server reports it returned.
                                total = diaryReplyData.getTotal();
                                DiaryDetailActivity.this.pageNumber = diaryReplyData.getPageNumber();
                                List<DiaryReplyRows> itemList = diaryReplyData.getRows();
                                if (itemList != null) {
                                    // Refresh replaces the list contents in place; load-more
                                    // appends to them.
                                    if (isRefresh) {
                                        //如果是刷新的话
                                        replyRows.clear();
                                        replyRows.addAll(itemList);
                                        refreshLayout.setRefreshing(false);
                                        // When the total fits in one page of ten, the footer is
                                        // marked as having no more data. For example, a total of 7
                                        // marks it finished, while a total of 25 leaves load-more
                                        // enabled for pages 2 and 3.
                                        if (10 >= total) {
                                            recyclerView.loadMoreFinish(false, false);
                                        }
                                    } else {
                                        replyRows.addAll(itemList);
                                        // A non-empty page keeps load-more going. An empty page
                                        // marks the list as both empty and finished, which stops
                                        // further requests.
                                        if (itemList.size() > 0) {
                                            recyclerView.loadMoreFinish(false, true);
                                        } else {
                                            recyclerView.loadMoreFinish(true, false);
                                        }
                                    }
                                    commentAdapter.notifyDataSetChanged();
                                    // Scrolls only on the refresh started by the initial detail
                                    // load, and only when the launching intent set needScroll.
                                    if (needScroll && isRefresh) {
                                        if (DiaryDetailActivity.this.needScroll) {
                                            // Runs after a 500 ms delay and scrolls by the
                                            // header's measured height, moving the first reply row
                                            // to the top of the screen.
                                            recyclerView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    recyclerView.smoothScrollBy(0, headerView.getHeight());
                                                }
                                            }, 500);
                                        }
                                    }
                                    // Advances past the page just received. For example, a page 1
                                    // response leaves the field at 2, which is the page the next
                                    // load-more requests.
                                    DiaryDetailActivity.this.pageNumber++;
                                } else {
                                    // A successful code with a null rows list is treated as a
                                    // failed request.
                                    setErrorRequest(isRefresh);
                                }
                            }
                        } else {
                            setErrorRequest(isRefresh);
                        }
                    }
                });

    }

    /**
     * 绑定原创动态
     *
     * @param diaryBean
     */
    public final void bindOriginalHeader(final DiaryBean diaryBean) {
        if (headerView == null) {
            // Inflated without a parent because the list library attaches it as a header view.
            headerView = getLayoutInflater().inflate(R.layout.layout_diary_detail_header, null);
            recyclerView.addHeaderView(headerView);

            headerCommentCountTv = (TextView) headerView.findViewById(R.id.comment_count_tv);

            imgUrls = new ArrayList<>();
            imgList = (SwipeRecyclerView) headerView.findViewById(R.id.img_list);
            // Tapping an image opens the preview for the shared imgUrls list at the tapped
            // position.
            imgList.setOnItemClickListener(new com.yanzhenjie.recyclerview.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ImagePreviewHelper.instance.previewImages(DiaryDetailActivity.this, imgList, imgUrls, position);
                }
            });
            int spacingInPx = DensityUtil.dp2px(this, 3);
            // Three columns with a 3 dp gap between cells, matching the three-column
            // GridLayoutManager below.
            GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, spacingInPx, 1, false);
            imgList.addItemDecoration(decoration);

            GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
            imgList.setLayoutManager(layoutManager);
            imgAdapter = new DiaryImgAdapter(this);
            imgList.setHasFixedSize(true);
            imgAdapter.setData(imgUrls);
            imgList.setAdapter(imgAdapter);

            videoCardView = headerView.findViewById(R.id.VideoCardView);
            thumbnail = headerView.findViewById(R.id.thumbnail);

            // The video card is configured only when the header is first created. On later
            // refreshes the card keeps whatever video was shown first.
            List<String> videoUrls = diaryBean.getVideoUrls();
            if (videoUrls != null && !videoUrls.isEmpty()) {
                int size = videoUrls.size();
                videoCardView.setVisibility(View.VISIBLE);
                // Entries are read by position: index 0 is passed as the video URL, index 1 as the
                // cover and index 2 as the video id. A missing entry becomes null; for example, a
                // two-entry list plays with a null id.
                String videoUrl = videoUrls.get(0);
                String coverUrl = videoUrls.size() > 1 ? videoUrls.get(1) : null;
                String videoId = videoUrls.size() > 2 ? videoUrls.get(2) : null;
                // The two transforms run in order, applying BottomCropTransformation(40) first and
                // CenterCrop on top of it, for the cover image.
                Glide.with(getApplicationContext())
                        .load(coverUrl)
                        .transform(
                                new DiaryListAdapter.BottomCropTransformation(40),
                                new CenterCrop()
                        ).into(thumbnail);
                thumbnail.setOnClickListener((v) -> {
                    playVideo(videoUrl, coverUrl, videoId, v);
                });
            } else {
                videoCardView.setVisibility(View.GONE);
                // Clearing the listener makes a tap on the hidden thumbnail do nothing.
                thumbnail.setOnClickListener(null);
            }
        }

        ExpandableTextViewLayout mRlFullText = (ExpandableTextViewLayout) headerView.findViewById(R.id.expand_text_view);
        TextView mTvFullTopic = (TextView) headerView.findViewById(R.id.topic_text);
        ImageView mAvatar = (ImageView) headerView.findViewById(R.id.avatar);
        TextView mNickName = (TextView) headerView.findViewById(R.id.useNameTarget);
        TextView mFrom = (TextView) headerView.findViewById(R.id.identityName);
        TextView mTime = (TextView) headerView.findViewById(R.id.comment_time);
        ImageView mDel = (ImageView) headerView.findViewById(R.id.more_delete);
        View mFunLayout = headerView.findViewById(R.id.bottom_func);
        View reportLayout = mFunLayout.findViewById(R.id.layout_report);
        TextView mNumLike = (TextView) mFunLayout.findViewById(R.id.zan_count_text);
        // Refetched on every bind so the field always points at this header's label.
        commentCountText = (TextView) mFunLayout.findViewById(R.id.comment_count_text);
        ImageView forwardCountImg = (ImageView) mFunLayout.findViewById(R.id.zan_img);
        ImageView commentImg = (ImageView) mFunLayout.findViewById(R.id.comment_img);
        ImageView forwardImg = (ImageView) mFunLayout.findViewById(R.id.forward_img);


        // TextUtils.isEmpty is true for both null and "", so the topic line is hidden in both
        // cases; otherwise the name is shown between # marks.
        String topicName = diaryBean.getTopicName();
        if (TextUtils.isEmpty(topicName)) {
            mTvFullTopic.setVisibility(View.GONE);
        } else {
            mTvFullTopic.setVisibility(View.VISIBLE);
            mTvFullTopic.setText("#" + topicName + "#");
        }


        mTvFullTopic.setOnClickListener(new TopicOpenClickListener(this, diaryBean));

        // The avatar is loaded only while a network is connected. Offline, the view keeps whatever
        // image it already had.
        if (NetworkUtil.isConnected(this)) {
            Glide.with(this).load(diaryBean.getUserAvatarUrl()).into(mAvatar);
        }
        mAvatar.setOnClickListener(new AuthorProfileClickListener(this, diaryBean));
        // Shows the name followed by the learning target in full-width parentheses. A null target
        // appears as the text null.
        mNickName.setText(diaryBean.getUserName() + "（" + diaryBean.getUserCurrentLearnTargetName() + "）");
        mFrom.setText(diaryBean.getIdentityName());
        mTime.setText(diaryBean.getCreateTime());

        // Only the author gets the delete button and its listener. For other users the button is
        // hidden.
        if (diaryBean.isAuthor()) {
            int del_res = diaryBean.isAuthor() ? R.mipmap.diary_delete : R.mipmap.diary_more;
            mDel.setImageResource(del_res);
            mDel.setOnClickListener(new DeletePostClickListener(this, diaryBean, mDel));
        } else {
            mDel.setVisibility(View.GONE);
        }

        mRlFullText.setText(diaryBean.getContent());
        // Collapsing the long text scrolls back to position 0, the header, so the shortened text
        // stays in view.
        mRlFullText.setOnExpandStateChangeListener(new ExpandableTextViewLayout.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (!isExpanded)
                    recyclerView.scrollToPosition(0);
            }
        });

        // Images are replaced only when the post has at least one. A null or empty list leaves the
        // grid showing the previous images.
        List<String> imgs = diaryBean.getImgUrls();
        if (imgs != null && imgs.size() > 0) {
            imgUrls.clear();
            imgUrls.addAll(imgs);
            imgAdapter.setData(imgUrls);
            imgAdapter.notifyDataSetChanged();
        }

        // Stored in the field so the reply-change listener counts up from this value.
        Integer zanCount = diaryBean.getZanCount();
        commentCount = diaryBean.getCommentCount();
        Integer forwardCount = diaryBean.getForwardCount();

        // A null or zero like count shows an empty label instead of 0.
        if (zanCount != null && zanCount > 0) {
            mNumLike.setText(String.valueOf(zanCount));
        } else {
            mNumLike.setText("");
        }


        // Opens ReportActivity for this post, passing the current user id, fixed type values and
        // the post id.
        reportLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                Intent reportIntent = new Intent(DiaryDetailActivity.this, ReportActivity.class);
                reportIntent.putExtra("userId", userId);
                reportIntent.putExtra("type", 2);
                reportIntent.putExtra("complainedObjType", 1);
                reportIntent.putExtra("diaryId", diaryBean.getId());
                startActivity(reportIntent);
            }
        });

        // The bar label is blank for zero or null comments, while the header title still reads 0
        // through the same format string.
        if (commentCount != null && commentCount > 0) {
            commentCountText.setText(String.valueOf(commentCount));
            headerCommentCountTv.setText(String.format(getString(R.string.diary_detail_commit_num), commentCount));
        } else {
            commentCountText.setText("");
            headerCommentCountTv.setText(String.format(getString(R.string.diary_detail_commit_num), 0));
        }

        // The icon and the count color both follow the post's current like state.
        boolean isZan = diaryBean.isZan();
        forwardCountImg.setImageResource(isZan ? R.mipmap.diary_like_press : R.mipmap.diary_like_normal);
        mNumLike.setTextColor(getResources().getColor(isZan ? R.color.base_red : R.color.diary_comment_num));


        // Likes update the screen right away: the icon, color, count and post object change before
        // the server answers. A failed request only shows a toast and does not undo the change.
        // For example, a liked post with 3 likes shows 2 and sends the unlike request.
        forwardCountImg.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {

                // A null count counts as 0, so liking a post with no count shows 1.
                Integer zanCount = diaryBean.getZanCount() != null ? diaryBean.getZanCount() : 0;
                boolean isZan = diaryBean.isZan();
                if (isZan) {
                    forwardCountImg.setImageResource(R.mipmap.diary_like_normal);
                    mNumLike.setTextColor(getResources().getColor(R.color.diary_comment_num));
                    zanCount--;
                    // Liking and unliking send the same JSON body; only the endpoint differs.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("targetId", diaryBean.getId());
                        jsonObject.put("zanUserId", userId);
                        jsonObject.put("zanedUserId", diaryBean.getUserId());
                        jsonObject.put("type", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String json = jsonObject.toString();
                    // The charset in the media type makes OkHttp encode the JSON string as UTF-8.
                    RequestBody body =
                            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

                    cancelLike(body);

                } else {
                    forwardCountImg.setImageResource(R.mipmap.diary_like_press);
                    mNumLike.setTextColor(getResources().getColor(R.color.base_red));
                    zanCount++;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("targetId", diaryBean.getId());
                        jsonObject.put("zanUserId", userId);
                        jsonObject.put("zanedUserId", diaryBean.getUserId());
                        jsonObject.put("type", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String json = jsonObject.toString();
                    RequestBody body =
                            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                    likeDiary(body);
                }
                // The post object is updated here, so the next tap reads the new state and count
                // rather than the values from the last bind.
                diaryBean.setZan(!isZan);
                diaryBean.setZanCount(zanCount);

                // A count that drops to 0 shows an empty label. For example, unliking a post with
                // 1 like clears the number.
                if (zanCount > 0) {
                    mNumLike.setText(String.valueOf(zanCount));
                } else {
                    mNumLike.setText("");
                }
            }
        });

        // The comment icon gets a listener built from this activity and the post.
        commentImg.setOnClickListener(new CommentDialogOpenListener(this, diaryBean));
    }

    /**
     * Binds a forwarded post. The outer section shows the forwarder's text and counts, and the
     * quoted section shows the root post. The shared image grid is filled from the root post's
     * images. This layout has no video card.
     */
    public final void bindForwardHeader(final DiaryBean diaryBean) {
        if (headerView == null) {
            headerView = getLayoutInflater().inflate(R.layout.layout_diary_detail_forward_header, null);
            recyclerView.addHeaderView(headerView);

            headerCommentCountTv = (TextView) headerView.findViewById(R.id.comment_count_tv);

            imgUrls = new ArrayList<>();
            imgList = (SwipeRecyclerView) headerView.findViewById(R.id.img_list);
            imgList.setOnItemClickListener(new com.yanzhenjie.recyclerview.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ImagePreviewHelper.instance.previewImages(DiaryDetailActivity.this, imgList, imgUrls, position);
                }
            });
            int spacingInPx = DensityUtil.dp2px(this, 3);
            GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, spacingInPx, 1, false);
            imgList.addItemDecoration(decoration);

            GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
            imgList.setLayoutManager(layoutManager);
            imgAdapter = new DiaryImgAdapter(this);
            imgList.setHasFixedSize(true);
            imgAdapter.setData(imgUrls);
            imgList.setAdapter(imgAdapter);
        }

        ExpandableTextViewLayout mRlFullText = (ExpandableTextViewLayout) headerView.findViewById(R.id.expand_text_view);
        TextView mTvFullTopic = (TextView) headerView.findViewById(R.id.topic_text);
        ImageView mAvatar = (ImageView) headerView.findViewById(R.id.avatar);
        TextView mNickName = (TextView) headerView.findViewById(R.id.useNameTarget);
        TextView mFrom = (TextView) headerView.findViewById(R.id.identityName);
        TextView mTime = (TextView) headerView.findViewById(R.id.comment_time);
        ImageView mDel = (ImageView) headerView.findViewById(R.id.more_delete);
        View mFunLayout = headerView.findViewById(R.id.bottom_func);
        View reportLayout = mFunLayout.findViewById(R.id.layout_report);
        TextView mNumLike = (TextView) mFunLayout.findViewById(R.id.zan_count_text);
        commentCountText = (TextView) mFunLayout.findViewById(R.id.comment_count_text);
        ImageView forwardCountImg = (ImageView) mFunLayout.findViewById(R.id.zan_img);
        ImageView commentImg = (ImageView) mFunLayout.findViewById(R.id.comment_img);
        ImageView forwardImg = (ImageView) mFunLayout.findViewById(R.id.forward_img);


        // The quoted section reuses the same view ids as the outer post. Scoping each lookup to
        // rootView picks the quoted copies.
        View rootView = headerView.findViewById(R.id.layout_diary_root);
        ExpandableTextViewLayout mForwardRootExpandText = (ExpandableTextViewLayout) rootView.findViewById(R.id.expand_text_view);
        TextView mForwardRootTopic = (TextView) rootView.findViewById(R.id.topic_text);
        ImageView mForwardRootAvatar = (ImageView) rootView.findViewById(R.id.avatar);
        TextView mForwardRootName = (TextView) rootView.findViewById(R.id.useNameTarget);
        TextView mForwardRootIdentity = (TextView) rootView.findViewById(R.id.identityName);
        TextView mForwardRootCreateTime = (TextView) rootView.findViewById(R.id.comment_time);
        TextView mForwardRootZanText = (TextView) rootView.findViewById(R.id.root_zan_text);

        String topicName = diaryBean.getTopicName();
        if (TextUtils.isEmpty(topicName)) {
            mTvFullTopic.setVisibility(View.GONE);
        } else {
            mTvFullTopic.setVisibility(View.VISIBLE);
            mTvFullTopic.setText("#" + topicName + "#");
        }

        // Opens DiaryTopicActivity with the outer post's topic id.
        mTvFullTopic.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // to open topic page
                Intent intent = new Intent(DiaryDetailActivity.this, DiaryTopicActivity.class);
                intent.putExtra("topicId", diaryBean.getTopicId());
                startActivity(intent);
            }
        });


        if (NetworkUtil.isConnected(this)) {
            Glide.with(this).load(diaryBean.getUserAvatarUrl()).into(mAvatar);
        }
        mAvatar.setOnClickListener(new UserProfileClickListener(this,diaryBean));
        mNickName.setText(diaryBean.getUserName() + "（" + diaryBean.getUserCurrentLearnTargetName() + "）");
        mFrom.setText(diaryBean.getIdentityName());
        mTime.setText(diaryBean.getCreateTime());

        // Unlike the original header, this button is visible for every user. The icon depends on
        // whether the user is the author, and the same listener class is attached either way.
        int del_res = diaryBean.isAuthor() ? R.mipmap.diary_delete : R.mipmap.diary_more;
        mDel.setImageResource(del_res);
        mDel.setOnClickListener(new DeletePostClickListener(this, diaryBean, mDel));

        mRlFullText.setText(diaryBean.getContent());
        mRlFullText.setOnExpandStateChangeListener(new ExpandableTextViewLayout.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (!isExpanded)
                    recyclerView.scrollToPosition(0);
            }
        });

        // The outer post's counts drive the bottom bar, exactly as in the original header.
        Integer zanCount = diaryBean.getZanCount();
        commentCount = diaryBean.getCommentCount();
        Integer forwardCount = diaryBean.getForwardCount();

        if (zanCount != null && zanCount > 0) {
            mNumLike.setText(String.valueOf(zanCount));
        } else {
            mNumLike.setText("");
        }


        reportLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                Intent reportIntent = new Intent(DiaryDetailActivity.this, ReportActivity.class);
                reportIntent.putExtra("userId", userId);
                reportIntent.putExtra("type", 2);
                reportIntent.putExtra("complainedObjType", 1);
                reportIntent.putExtra("diaryId", diaryBean.getId());
                startActivity(reportIntent);
            }
        });

        if (commentCount != null && commentCount > 0) {
            commentCountText.setText(String.valueOf(commentCount));
            headerCommentCountTv.setText(String.format(getString(R.string.diary_detail_commit_num), commentCount));
        } else {
            commentCountText.setText("");
            headerCommentCountTv.setText(String.format(getString(R.string.diary_detail_commit_num), 0));
        }

        boolean isZan = diaryBean.isZan();
        forwardCountImg.setImageResource(isZan ? R.mipmap.diary_like_press : R.mipmap.diary_like_normal);
        mNumLike.setTextColor(getResources().getColor(isZan ? R.color.base_red : R.color.diary_comment_num));


        // Same optimistic like toggle as the original header, applied to the outer post.
        forwardCountImg.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                Integer zanCount = diaryBean.getZanCount() != null ? diaryBean.getZanCount() : 0;
                boolean isZan = diaryBean.isZan();
                if (isZan) {
                    forwardCountImg.setImageResource(R.mipmap.diary_like_normal);
                    mNumLike.setTextColor(getResources().getColor(R.color.diary_comment_num));
                    zanCount--;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("targetId", diaryBean.getId());
                        jsonObject.put("zanUserId", userId);
                        jsonObject.put("zanedUserId", diaryBean.getUserId());
                        jsonObject.put("type", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String json = jsonObject.toString();
                    RequestBody body =
                            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

                    cancelLike(body);

                } else {
                    forwardCountImg.setImageResource(R.mipmap.diary_like_press);
                    mNumLike.setTextColor(getResources().getColor(R.color.base_red));
                    zanCount++;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("targetId", diaryBean.getId());
                        jsonObject.put("zanUserId", userId);
                        jsonObject.put("zanedUserId", diaryBean.getUserId());
                        jsonObject.put("type", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String json = jsonObject.toString();
                    RequestBody body =
                            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                    likeDiary(body);
                }
                diaryBean.setZan(!isZan);
                diaryBean.setZanCount(zanCount);

                if (zanCount > 0) {
                    mNumLike.setText(String.valueOf(zanCount));
                } else {
                    mNumLike.setText("");
                }
            }
        });

        commentImg.setOnClickListener(new CommentButtonClickListener(this, diaryBean));


        //forward logic
        DiaryBean rootDiary = diaryBean.getRootDiary();
        String rootTopicName = rootDiary.getTopicName();
        if (TextUtils.isEmpty(rootTopicName)) {
            mForwardRootTopic.setVisibility(View.GONE);
        } else {
            mForwardRootTopic.setVisibility(View.VISIBLE);
            mForwardRootTopic.setText("#" + rootTopicName + "#");
        }

        // The root topic gets its own click listener, built from the root post.
        mForwardRootTopic.setOnClickListener(new TopicOpenButtonListener(this, rootDiary));

        // As with the outer avatar, the root avatar loads only while a network is connected.
        if (NetworkUtil.isConnected(this)) {
            Glide.with(this).load(rootDiary.getUserAvatarUrl()).into(mForwardRootAvatar);
        }
        mForwardRootAvatar.setOnClickListener(new UserClickListener(this, diaryBean));
        mForwardRootName.setText(rootDiary.getUserName() + "（" + rootDiary.getUserCurrentLearnTargetName() + "）");
        mForwardRootIdentity.setText(rootDiary.getIdentityName());
        mForwardRootCreateTime.setText(rootDiary.getCreateTime());

        mForwardRootExpandText.setText(rootDiary.getContent());
        mForwardRootExpandText.setOnExpandStateChangeListener(new ExpandableTextViewLayout.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (!isExpanded)
                    recyclerView.scrollToPosition(0);
            }
        });

        // As in the original header, the grid is refilled only when the root post has images;
        // otherwise the earlier images remain.
        List<String> rootImg = rootDiary.getImgUrls();
        if (rootImg != null && rootImg.size() > 0) {
            imgUrls.clear();
            imgUrls.addAll(rootImg);
            imgAdapter.setData(imgUrls);
            imgAdapter.notifyDataSetChanged();
        }
        Integer rootZanCount = rootDiary.getZanCount();
        Integer rootCommentCount = rootDiary.getCommentCount();
        Integer rootForwardCount = rootDiary.getForwardCount();
        // Builds the quoted post's summary from the non-zero counts, each fragment ending in a
        // full-width comma. For example, 5 likes, 0 replies and 2 forwards produce the like and
        // forward fragments, and the final comma is then removed.
        StringBuilder zanStatus = new StringBuilder();
        if (rootZanCount != null && rootZanCount > 0) {
            zanStatus.append("共" + rootZanCount + "人觉得很赞，");
        }
        if (rootCommentCount != null && rootCommentCount > 0) {
            zanStatus.append(rootCommentCount + "条回复，");
        }
        if (rootForwardCount != null && rootForwardCount > 0) {
            zanStatus.append(rootForwardCount + "次转发，");
        }

        String result = zanStatus.toString();
        // When all three counts are null or zero, the builder stays empty and the summary line is
        // hidden.
        if (TextUtils.isEmpty(result)) {
            mForwardRootZanText.setVisibility(View.GONE);
        } else {
            int length = zanStatus.length();
            // Removes the single trailing comma left by the last appended fragment.
            zanStatus.delete(length - 1, length);
            mForwardRootZanText.setVisibility(View.VISIBLE);
            mForwardRootZanText.setText(zanStatus.toString());
        }

    }

    /**
     * A failed refresh just stops the spinner and keeps the current rows. A failed load-more puts
     * the footer into its error state with code -1 and a fixed message.
     */
    public final void setErrorRequest(boolean isRefresh) {
        if (isRefresh) {
            refreshLayout.setRefreshing(false);
        } else {
            recyclerView.loadMoreError(-1, "请求失败");
        }
    }


    /**
     * 点赞
     */
    public final void likeDiary(RequestBody jsonBody) {
        ApiClient.getInstance().create(MomentsApi.class).likeComment(jsonBody)
                .enqueue(new Callback<CommentResponse>() {
                    @Override
                    public void onFailure(Call<CommentResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "点赞失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                        CommentResponse body = response.body();
                        if (body != null && body.getCode() == 0) {
                        } else {
                            Toast.makeText(getApplicationContext(), "点赞失败", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * 取消点赞
     */
    public final void cancelLike(final RequestBody jsonBody) {
        ApiClient.getInstance().create(MomentsApi.class).unlikeComment(jsonBody)
                .enqueue(new Callback<CommentResponse>() {
                    @Override
                    public void onFailure(Call<CommentResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "取消点赞失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                        CommentResponse body = response.body();
                        if (body != null && body.getCode() == 0) {
                        } else {
                            Toast.makeText(getApplicationContext(), "取消点赞失败", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Chooses a UI from the profile's isFriend and isFans values. A non-friend gets the follow
     * popup, marked as followed when isFans is non-zero. A friend with isFans 1 gets a small info
     * dialog. A friend with any other isFans value gets nothing.
     */
    public final void loadUserInfo(View anchorView, final long followedId) {
        ApiClient.getInstance().create(UserApi.class).getHomepage(followedId).enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "获取用户信息失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                PersonalInfoResponse body = response.body();
                if (body != null && body.getCode() == 0) {
                    PersonalInfo data = body.getData();
                    int isFriend = data.getIsFriend();
                    if (isFriend == 0) {
                        int isFollow = data.getIsFans();
                        if (isFollow == 0) {
                            showFollowPopup(anchorView, false, followedId);
                        } else {
                            showFollowPopup(anchorView, true, followedId);
                        }
                    } else {
                        int isFollow = data.getIsFans();
                        if (isFollow == 1) {
                            // The dialog width is set after show, to 70% of the display width. For
                            // example, a 1080 px wide screen gives 756 px.
                            Dialog dialog = new Dialog(DiaryDetailActivity.this, R.style.NoDialogTitle);
                            dialog.setContentView(R.layout.dialog_diary_user_info);
                            dialog.show();
                            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                            layoutParams.width = (int) ((getWindowManager().getDefaultDisplay().getWidth())*0.7); // 然后设置dialog的宽度
                            dialog.getWindow().setAttributes(layoutParams);
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "获取用户信息失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 直接去播放视频
     */
    private void playVideo(String videoUrl, String coverUrl, String videoId, View view) {
        Intent intent = new Intent(DiaryDetailActivity.this, VideoPlayerActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("coverUrl", coverUrl);
        intent.putExtra("videoId", videoId);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_scale_in, R.anim.enter_scale_out);
    }

    /**
     * The -2 sizes equal ViewGroup.LayoutParams.WRAP_CONTENT, so the popup sizes itself to its
     * content.
     */
    public final void showFollowPopup(View anchor, boolean isFollow, final long followedId) {
        ItemFuncPopupWindow window = new ItemFuncPopupWindow(this, R.layout.pop_diary_item_fun, -2, -2);
        View contentView = window.getContentView();
        View applyFriendView = contentView.findViewById(R.id.layout_apply_friend);
        applyFriendView.setOnClickListener(new PopupDismissClickListener(this, window, followedId));
        ImageView followImg = contentView.findViewById(R.id.diary_pop_img);
        // The icon and the label switch together: a followed user gets the unfollow pair, and
        // anyone else gets the follow pair.
        followImg.setImageResource(isFollow ? R.mipmap.diary_pop_unfollow : R.mipmap.diary_pop_follow);
        TextView followText = contentView.findViewById(R.id.follow_text);
        followText.setText(isFollow ? "取消关注" : "关注TA");
        View followLayout = contentView.findViewById(R.id.layout_follow);
        // Each popup row gets a listener that holds the window, so it can act on the choice
        // together with the followed id.
        followLayout.setOnClickListener(new PopupChoiceClickListener(this, isFollow, window, followedId));
        window.showBashOfAnchor(anchor, new CommonPopupWindow.LayoutGravity(4),
                0, 5);
        window.changeBackground(window.getPopupWindow());
    }

    /**
     * Sends the follow request and only reports the outcome with a toast; no view state changes
     * here.
     */
    public final void follow(long followId, long followedId) {
        ApiClient.getInstance().create(LiveRoomApi.class).followUser(followId, followedId).enqueue(new Callback<LiveResponse>() {
            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "关注失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                LiveResponse body = response.body();
                if (body != null && body.getCode() == 0) {
                    Toast.makeText(getApplicationContext(), "关注成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "关注失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Counterpart of follow for the unfollow endpoint, with the same toast-only feedback.
     */
    public final void cancelFollow(long followId, long followedId) {
        ApiClient.getInstance().create(LiveRoomApi.class).unFollowUser(followId, followedId).enqueue(new Callback<LiveResponse>() {
            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "取消关注失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                LiveResponse body = response.body();
                if (body != null && body.getCode() == 0) {
                    Toast.makeText(getApplicationContext(), "取消关注成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "取消关注失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * On code 0 the dialog closes. If data is present, replies reload from page 1 and both labels
     * show the post's count plus one. Code 13002 shows the server's message and leaves the dialog
     * open. Any other non-zero code leaves the dialog open with no message.
     */
    public final void sendComment(RequestBody jsonBody, final DiaryBean item, final DiaryListCommentDialog dialog) {
        ApiClient.getInstance().create(MomentsApi.class).addComment(jsonBody).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse body = response.body();
                if (body != null) {
                    if (body.getCode() == 0) {
                        // dismissAllowingStateLoss lets the dialog close even if the activity has
                        // already saved its state, which the async callback can run after.
                        dialog.dismissAllowingStateLoss();
                        if (body.getData() != null) {
                            loadComments(diaryId, 1, true, false);
                            // Counts up from the post's stored count, not from the commentCount
                            // field. For example, a post loaded with 4 comments shows 5.
                            int commentCount = (item.getCommentCount() != null ? item.getCommentCount() : 0) + 1;
                            // 暂时增量
                            commentCountText.setText(String.valueOf(commentCount));
                            headerCommentCountTv.setText(String.format(getString(R.string.diary_detail_commit_num), commentCount));
                        }
                    } else if (body.getCode() == 13002) {
                        Toast.makeText(getApplicationContext(), body.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Any response, whatever its body, reloads page 1 and shows one less than the current total.
     */
    public void deleteReply(int delId) {
        ApiClient.getInstance().create(MomentsApi.class).deleteReply(delId).enqueue(new Callback<DeleteReplyResponse>() {
            @Override
            public void onFailure(Call<DeleteReplyResponse> call, Throwable t) {
                Toast.makeText(DiaryDetailActivity.this, "评论删除失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<DeleteReplyResponse> call, Response<DeleteReplyResponse> response) {
                loadComments(diaryId, 1, true, false);
                // 暂时增量
                int temp = total - 1;
                commentCountText.setText(String.valueOf(temp));
                headerCommentCountTv.setText(String.format(getString(R.string.diary_detail_commit_num), temp));
            }
        });
    }

    /**
     * Deletes the whole post through deleteMoment. On success it closes the screen, because there
     * is nothing left to show.
     */
    public final void deleteComment(int id) {
        ApiClient.getInstance().create(MomentsApi.class).deleteMoment(id).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "删除失败！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse body = response.body();
                if (body != null && body.getCode() == 0) {
                    Toast.makeText(getApplicationContext(), "删除成功！", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "删除失败！", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The response is read untyped. Gson maps JSON numbers to Double in that case, so a code of 0
     * arrives as 0.0 and its string form is compared with "0.0".
     */
    public final void sendFriendRequest(long userId, long friendId) {
        ApiClient.getInstance().create(LiveRoomApi.class).
                applyBindFriends(userId, friendId, "", 3)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "添加道友失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        LinkedTreeMap responseMap = (LinkedTreeMap) response.body();
                        if (responseMap != null) {
                            Object code = responseMap.get("code");
                            // Reads the code as an object before converting it, so the map must
                            // contain a code entry.
                            String codeStr = code.toString();
                            if (codeStr.equals("0.0")) {
                                Toast.makeText(getApplicationContext(), "添加道友邀请发送成功", Toast.LENGTH_LONG).show();
                            } else {
                                // Any other code shows the server's message text.
                                Toast.makeText(getApplicationContext(), responseMap.get("message").toString(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "添加道友失败", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }


    /**
     * 分享回调接口
     */
    public IUiListener shareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Toast.makeText(MainApplication.getInstance(), "分享取消", Toast.LENGTH_LONG).show();

        }

        @Override
        public void onComplete(Object object) {
            Toast.makeText(MainApplication.getInstance(), "分享成功", Toast.LENGTH_LONG).show();

        }

        @Override
        public void onError(UiError shareError) {
            Toast.makeText(MainApplication.getInstance(), "分享出错", Toast.LENGTH_LONG).show();

        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to onActivityResultData with the share listener. Only request code 10100
        // with one of the three listed result codes also goes to handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        if (requestCode == 10100 && (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)) {
            Tencent.handleResultData(data, shareListener);
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shareHandler != null) {
            shareHandler.doResultIntent(intent, new WbShareCallback() {
                @Override
                public void onWbShareSuccess() {
                    Toast.makeText(MainApplication.getInstance(), "分享成功", Toast.LENGTH_LONG).show();

                }

                @Override
                public void onWbShareCancel() {
                    Toast.makeText(MainApplication.getInstance(), "分享取消", Toast.LENGTH_LONG).show();

                }

                @Override
                public void onWbShareFail() {
                    Toast.makeText(MainApplication.getInstance(), "分享失败", Toast.LENGTH_LONG).show();

                }
            });
        }
    }

}
