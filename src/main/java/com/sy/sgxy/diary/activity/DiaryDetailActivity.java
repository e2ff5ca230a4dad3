/*
 * Shows one diary post with its header, image grid and paged reply list, and holds the network
 * calls that the listeners in this package invoke. initViewsAndEvents runs init, which reads the
 * user id and the diaryId and needScroll extras, sets up the list, adapter, refresh and load-more,
 * and then calls loadDiaryDetail. A successful detail response goes to bindDetail, which binds an
 * original or repost header and then loads page 1 of replies. replyRows is shared with
 * commentAdapter, while pageNumber, totalCount and commentCount carry paging and count state
 * between callbacks. The activity also binds GlobalSocketService to hand its socket to the
 * adapter, unbinds it in destroyViewAndThing, and routes share results to their callbacks.
 */
package com.sy.sgxy.diary.activity;

import a9.a0_2;
import a9.g0_2;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sy.sgxy.MainApplication;
import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.diary.adapter.DiaryDetailCommentListAdapter;
import com.sy.sgxy.diary.adapter.DiaryImgAdapter;
import com.sy.sgxy.diary.bean.CommentResponse;
import com.sy.sgxy.diary.bean.DeleteReplyResponse;
import com.sy.sgxy.diary.bean.DiaryBean;
import com.sy.sgxy.diary.bean.DiaryDetailHeaderResponse;
import com.sy.sgxy.diary.bean.DiaryReplyData;
import com.sy.sgxy.diary.bean.DiaryReplyReponse;
import com.sy.sgxy.diary.bean.DiaryReplyRows;
import com.sy.sgxy.diooto.Diooto;
import com.sy.sgxy.diooto.config.DiootoConfig;
import com.sy.sgxy.live.ReportActivity;
import com.sy.sgxy.live.bean.LiveResponse;
import com.sy.sgxy.live.service.GlobalSocketService;
import com.sy.sgxy.live.socket.LiveMessageSocket;
import com.sy.sgxy.live.ui.CommonPopupWindow;
import com.sy.sgxy.user.bean.PersonalInfo;
import com.sy.sgxy.user.bean.PersonalInfoResponse;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.ActionPopupWindow;
import com.sy.sgxy.widgets.CustomBaseHeader;
import com.sy.sgxy.widgets.DiaryListCommentDialog;
import com.sy.sgxy.widgets.ExpandableTextViewLayout;
import com.sy.sgxy.widgets.GridSpacingItemDecoration;
import com.sy.sgxy.widgets.SpacesItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import click.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

import common.ApiClient;
import common.DensityUtil;
import common.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

import api.CommentService;
import api.FriendApi;
import api.UserApi;

import r2.h_2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiaryDetailActivity extends BaseActivity {
    // ==================== 核心数据与配置 ====================
    /** 当前登录用户ID */
    public long currentUserId;
    /** 动态ID */
    public int diaryId;
    /** 是否自动滚动到评论区 */
    public boolean needScroll;

    /** 分页页码，接口从1开始 */
    public int pageNumber = 1;

    // ==================== 界面与交互组件 ====================
    public CustomBaseHeader header;

    /**
     * Lists the replies through commentAdapter. init sets its spacing, layout manager, adapter and
     * load-more listener, and the reply callbacks pass flags to its k and j methods.
     */
    public SwipeRecyclerView recyclerView;

    /**
     * Null until the first header bind. bindDiaryHeader and bindRepostHeader inflate it only while
     * it is null, so the layout chosen on the first bind is kept for every later refresh.
     */
    public View headerView;
    public SwipeRefreshLayout refreshLayout;

    //总评论数
    public int totalCount;
    //评论数
    public Integer commentCount;
    /**
     * Title in the header that shows the comment count through
     * R.string.diary_detail_comments_tile. It is looked up only when the header is first inflated.
     */
    public TextView commentLabel;

    /**
     * Bottom-bar comment count. Each header bind looks it up again, and sendComment, deleteReply
     * and onCommentAdded write to the view found last.
     */
    public TextView commentCountView;

    // ==================== Socket与分享 ====================
    public LiveMessageSocket socket;
    public WbShareHandler shareHandler;

    // ==================== 业务数据 ====================
    public DiaryDetailCommentListAdapter commentAdapter;
    /**
     * Image addresses for the header grid. This same list instance is given to imageAdapter and
     * copied to an array when an image is tapped, so binds clear and refill it rather than replace
     * it.
     */
    public List<String> imageUrls;
    public DiaryImgAdapter imageAdapter;
    public SwipeRecyclerView imageRecycler;

    /**
     * Created in init and passed to commentAdapter. loadReplies clears or extends it in place and
     * then notifies the adapter, so it must never be reassigned.
     */
    public List<DiaryReplyRows> replyRows;


    // ==================== 方法重写区 ====================
    @Override
    public void destroyViewAndThing() {

        // Undoes the bindService in initSocketService, using the same serviceConnection object.
        unbindService(serviceConnection);
    }



    // ==================== 工具方法区 ====================
    /**
     * 发送添加学伴邀请
     * @param userId 当前用户id
     * @param partnerUserId 被邀请的用户id
     */
    public final void addStudyPartner(long userId, long partnerUserId) {
        // Sends the invitation with an empty string and 3 as the last two arguments. Every outcome
        // ends in a toast.
        ApiClient.getInstance().create(FriendApi.class).invitePartner(userId, partnerUserId, "", 3).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "添加学伴失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // The body is cast to h_2 and read by key. A null body takes the same toast as a
                // network failure.
                h_2 result = (h_2) response.body();
                if (result != null) {
                    // 返回的数字按浮点数解析，成功码为0.0
                    if (result.get("code").toString().equals("0.0")) {
                        Toast.makeText(getApplicationContext(), "添加学伴邀请发送成功", Toast.LENGTH_LONG).show();
                    } else {
                        // Any other code shows the server's message text as received.
                        Toast.makeText(getApplicationContext(), result.get("message").toString(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "添加学伴失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 发送评论
     * @param commentBody 请求体
     * @param bean 动态数据
     * @param dialog 评论弹窗
     */
    public final void sendComment(g0_2 commentBody, final DiaryBean bean, final DiaryListCommentDialog dialog) {
        // Posts the prepared body. The dialog stays open unless the server answers with code 0.
        Call<CommentResponse> call = ApiClient.getInstance().create(CommentService.class).postComment(commentBody);
        call.enqueue(new Callback<CommentResponse>() {
            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<CommentResponse> call, retrofit2.Response<CommentResponse> response) {
                CommentResponse commentResponse = response.body();
                if (commentResponse != null) {
                    // Only code 0 is success. In that case the dialog closes whether or not data
                    // came back, but the reply list and the counts change only when data is
                    // non-null.
                    if (commentResponse.getCode() == 0) {
                        // Uses dismissAllowingStateLoss because the network callback can arrive
                        // after the activity has saved its state, when a plain dismiss would
                        // throw.
                        dialog.dismissAllowingStateLoss();
                        if (commentResponse.getData() != null) {
                            // 刷新评论列表
                            loadReplies(diaryId, 1, true, false);
                            // 更新界面显示
                            int newCount = (bean.getCommentCount() != null ? bean.getCommentCount() : 0) + 1;
                            // The new count is the bean's comment count plus one, with null read
                            // as 0; for example 5 shows 6. Both the bottom count and the header
                            // title are set to it.
                            commentCountView.setText(String.valueOf(newCount));
                            commentLabel.setText(String.format(getString(R.string.diary_detail_comments_tile), newCount));
                        }
                    } else if (commentResponse.getCode() == 13002) {
                        Toast.makeText(getApplicationContext(), commentResponse.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * 删除动态
     * @param diaryId 动态id
     */
    public final void deleteDiary(int diaryId) {
        // Requests deletion of the given diary id. Only a non-null body with code 0 counts as
        // success; a null body, any other code or a network failure all show the failure toast and
        // keep the screen open.
        ApiClient.getInstance().create(CommentService.class).deleteDiary(diaryId).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "删除失败！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<CommentResponse> call, retrofit2.Response<CommentResponse> response) {
                CommentResponse b = response.body();
                if (b != null && b.getCode() == 0) {
                    Toast.makeText(getApplicationContext(), "删除成功！", Toast.LENGTH_LONG).show();
                    // Closing the detail screen is the only on-screen change after deleting;
                    // nothing in this screen is cleared first.
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "删除失败！", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * 关注
     * @param userId 关注人Id
     * @param followUserId 被关注人Id
     */
    public final void follow(long userId, long followUserId){
        // follow and cancelFollow both treat only a non-null body with code 0 as success. They
        // show a toast and change no state on this screen. The next showFollowMenu call reads the
        // relation from the server again, so the next popup reflects the change.
        ApiClient.getInstance().create(FriendApi.class).follow(userId, followUserId).enqueue(new Callback<LiveResponse>() {
            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "关注失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<LiveResponse> call, retrofit2.Response<LiveResponse> response) {
                LiveResponse liveResponse = response.body();
                if(liveResponse != null && liveResponse.getCode() == 0){
                    Toast.makeText(getApplicationContext(), "关注成功", Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(getApplicationContext(), "关注失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 取消关注
     * @param userId 用户id
     * @param followUserId 被取消关注的用户id
     */
    public final void cancelFollow(long userId, long followUserId){
        // Same pattern as follow, against the unfollow endpoint and with its own toasts.
        ApiClient.getInstance().create(FriendApi.class).unfollow(userId, followUserId).enqueue(new Callback<LiveResponse>() {
            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "取消关注失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<LiveResponse> call, retrofit2.Response<LiveResponse> response) {
                LiveResponse liveResponse = response.body();
                if(liveResponse != null && liveResponse.getCode() == 0){
                    Toast.makeText(getApplicationContext(), "取消关注成功", Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(getApplicationContext(), "取消关注失败", Toast.LENGTH_LONG).show();
                }

            }
        });
    }
    /**
     * 获取动态回复列表
     *
     * @param diaryId 动态id
     * @param pageNumber 页码
     * @param refresh 是否刷新
     * @param isScrollToComments 是否滚动到评论区
     */
    public final void loadReplies(int diaryId, int pageNumber, boolean refresh, boolean isScrollToComments) {
        // Requests one page of 10 replies. On success, pageNumber is first set from the response
        // and then incremented after the list update, so it names the next page to request. For
        // example, a response for page 1 leaves pageNumber at 2, which lets the load-more guard in
        // init start fetching.
        ApiClient.getInstance().create(CommentService.class).getReplies(diaryId,pageNumber, 10).enqueue(new Callback<DiaryReplyReponse>() {
            @Override
            public void onFailure(Call<DiaryReplyReponse> call, Throwable t) {
                // A network failure takes the same error path as a bad response: a refresh stops
                // its spinner, and a load-more passes the error to the list.
                setErrorRequest(refresh);
            }

            @Override
            public void onResponse(Call<DiaryReplyReponse> call, Response<DiaryReplyReponse> response) {
                DiaryReplyReponse data = response.body();
                // A nonzero code or a missing body ends the refresh or load-more as a network
                // failure does; null data changes nothing.
                if (data != null && data.getCode() == 0) {
                    DiaryReplyData rows = data.getData();
                    if (rows != null) {
                        // totalCount is the server's total across all pages. It is used for the
                        // end-of-list check below and by deleteReply for the count it shows.
                        totalCount = rows.getTotal();
                        DiaryDetailActivity.this.pageNumber = rows.getPageNumber();
                        List<DiaryReplyRows> replyList = rows.getRows();
                        if (replyList != null ) {
                            // A refresh replaces the whole list, so rows from earlier pages are
                            // dropped; a load-more appends the new page to what is already there.
                            if (refresh) {
                                replyRows.clear();
                                replyRows.addAll(replyList);
                                refreshLayout.setRefreshing(false);
                                // With 10 rows per page, a total of 10 or fewer fits on the first
                                // page. For example, totalCount 7 calls k(false, false) here,
                                // while 15 leaves k uncalled on refresh.
                                if (10 >= totalCount) {
                                    recyclerView.k(false, false);
                                }
                            } else {
                                replyRows.addAll(replyList);
                                // A load-more that returned rows passes (false, true) to k, and an
                                // empty page passes (true, false).
                                if (replyList.size() > 0) {
                                    recyclerView.k(false, true);
                                } else {
                                    recyclerView.k(true, false);
                                }
                            }
                            commentAdapter.notifyDataSetChanged();
                            // Scrolls only on a refresh that asked for it, and only if the
                            // needScroll extra was true. Of the calls that reach here, only the
                            // first loadDiaryDetail from init passes true, so pull-to-refresh,
                            // sending a comment and deleting a reply never scroll.
                            if (isScrollToComments && refresh && needScroll) {
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Scrolls by the header view's height after 500 ms, moving
                                        // the list past the header toward the replies.
                                        recyclerView.smoothScrollBy(0, headerView.getHeight());
                                    }
                                }, 500);
                            }
                            DiaryDetailActivity.this.pageNumber++;
                        } else {
                            // 空数据兜底
                            setErrorRequest(refresh);
                        }
                    }
                } else {
                    setErrorRequest(refresh);
                }
            }
        });
    }

    /**
     * 加载动态详情
     *
     * @param diaryId 动态id
     * @param isScrollToComments 是否需要滚动
     */
    public final void loadDiaryDetail(int diaryId, boolean isScrollToComments) {
        // Loads the post. On a successful bind the refresh spinner is left to the refresh that
        // bindDetail starts through loadReplies. Code 12011 finishes the screen instead, and the
        // remaining outcomes stop the spinner with a failure toast.
        ApiClient.getInstance().create(CommentService.class).getDiaryDetail(diaryId).enqueue(new Callback<DiaryDetailHeaderResponse>() {
            @Override
            public void onFailure(Call<DiaryDetailHeaderResponse> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                Toast.makeText(getApplicationContext(), "获取学习动态失败！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<DiaryDetailHeaderResponse> call, Response<DiaryDetailHeaderResponse> response) {
                DiaryDetailHeaderResponse data = response.body();
                if (data != null && data.getCode() == 0) {
                    DiaryBean learningDynamicBean = data.getData();
                    if (learningDynamicBean != null) {
                        // Gives the adapter the fresh bean on every detail load, including
                        // pull-to-refresh.
                        if (commentAdapter != null) {
                            commentAdapter.setDiary(learningDynamicBean);
                        }
                        bindDetail(learningDynamicBean, isScrollToComments);
                        return;
                    }
                } else if (data != null && data.getCode() == 12011) {
                    Toast.makeText(getApplicationContext(), "学习动态不存在！", Toast.LENGTH_LONG).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                    return;
                }
                // Reached for a null body, for any code other than 0 or 12011, or for code 0 with
                // null data.
                refreshLayout.setRefreshing(false);
                Toast.makeText(getApplicationContext(), "获取学习动态失败！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 点击文章头像后弹出框，可关注、添加学伴或取关
     * @param anchor 弹窗位置
     * @param userId 目标用户的id*/
    public final void showFollowMenu(View anchor, long userId) {
        // Fetches the target user's relation each time it is called, then picks what to show. If
        // not a friend, it shows the follow popup, with isFollow true when isFans is nonzero. If a
        // friend whose isFans is 1, it shows a bottom dialog instead.
        ApiClient.getInstance().create(UserApi.class).getUserInfo(userId).enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "获取用户信息失败", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onResponse(Call<PersonalInfoResponse> call, retrofit2.Response<PersonalInfoResponse> response) {
                PersonalInfoResponse personalInfoResponse = response.body();
                if (personalInfoResponse != null && personalInfoResponse.getCode() == 0) {

                    PersonalInfo userInfo = personalInfoResponse.getData();
                    // A friend whose isFans is anything other than 1 falls through both branches,
                    // and nothing opens.
                    if (userInfo.getIsFriend() == 0) {
                        //不是好友关系
                        if (userInfo.getIsFans() == 0) {
                            //不是粉丝或关注人则弹出【添加、关注】
                            showFollowPopup(anchor, false, userId);

                        } else {
                            //已经关注，则弹出取消关注 、添加
                            showFollowPopup(anchor, true, userId);

                        }
                    } else if (userInfo.getIsFans() == 1) {
                        Dialog from_bottom_dialog = new Dialog(DiaryDetailActivity.this, R.style.BottomDialog);
                        // 加载弹窗布局
                        from_bottom_dialog.setContentView(R.layout.bottom_spotlight_state);
                        // 显示弹窗
                        from_bottom_dialog.show();
                        // 获取弹窗布局属性，设置弹窗宽度为屏幕的0.7倍
                        WindowManager.LayoutParams layoutParams = from_bottom_dialog.getWindow().getAttributes();
                        // 70% of the display width, truncated: a 1080-pixel display gives 756. It
                        // is applied after show, on the dialog's window.
                        layoutParams.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7);
                        // 设置弹窗布局
                        from_bottom_dialog.getWindow().setAttributes(layoutParams);
                    }
                }else {
                    Toast.makeText(getApplicationContext(), "获取用户信息失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * 点赞动态
     *
     * @param diaryBody 回调请求参数
     */
    public final void likeDiary(g0_2 diaryBody) {
        // The like handlers change the icon, color and count before calling this. A successful
        // response therefore returns silently, and a failure only shows a toast.
        ApiClient.getInstance().create(CommentService.class).likeDiary(diaryBody).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "点赞失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<CommentResponse> call, retrofit2.Response<CommentResponse> response) {

                CommentResponse b = response.body();

                if (b != null && b.getCode() == 0) {
                    return;
                }
                Toast.makeText(getApplicationContext(), "点赞失败", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * 绑定详情数据，并显示数据
     * @param learningDynamicBean 动态数据
     * @param isScrollToComments 是否滚动到评论
     */
    public final void bindDetail(DiaryBean learningDynamicBean, boolean isScrollToComments) {
        // 绑定头部数据
        if (learningDynamicBean.getCreateType() == 0) {
            //原创
            bindDiaryHeader(learningDynamicBean);
        } else {
            //转发
            bindRepostHeader(learningDynamicBean);
        }
        // createType 0 took the original-post branch and any other value took the repost branch,
        // so headerView exists here. Focus moves to the header, and page 1 of replies then loads
        // as a refresh, passing on the caller's scroll flag. The send-message entry gets a new
        // DiaryCommentButtonListener for this bean on every bind.
        headerView.requestFocus();
        // 加载评论
        loadReplies(diaryId, 1, true, isScrollToComments);

        // 设置消息点击事件
        findViewById(R.id.send_message_tv).setOnClickListener(new DiaryCommentButtonListener(this, learningDynamicBean));
    }

    /**
     * 转发动态头部显示
     * @param learningDynamicBean 动态数据
     */
    public final void bindRepostHeader(DiaryBean learningDynamicBean) {
        // The like handler below reads and updates this same bean, so repeated taps toggle from
        // its last saved state rather than from the state at bind time.
        final DiaryBean tempLearningDynamicBean = learningDynamicBean;
        // Runs once per activity. The layout, item click, grid spacing, layout manager and adapter
        // are set up only on the first bind, and later binds only refresh the view contents. If an
        // original-post header was inflated first, that layout is reused here.
        if (headerView == null) {
            headerView = getLayoutInflater().inflate(R.layout.activity_diary_detail_repost_layout, null);
            recyclerView.d(headerView);
            commentLabel = headerView.findViewById(R.id.comment_tv);
            imageUrls = new ArrayList<>();
            imageRecycler = headerView.findViewById(R.id.all_img_list_view);
            imageRecycler.setOnItemClickListener(new g6.d_2() {
                @Override
                public void onItemClick(View itemView, int position) {
                    // The viewer gets the current imageUrls copied to an array, the tapped
                    // position and imageRecycler with R.id.view_img, so it always shows the images
                    // of the last bind.
                    Diooto dioot = new Diooto(DiaryDetailActivity.this);
                    dioot.e(0)
                            .n(imageUrls.toArray(new String[imageUrls.size()]))
                            .m(DiootoConfig.i)
                            .d(true)
                            .g(position)
                            .o(imageRecycler, R.id.view_img)
                            .l();


                }
            });

            //按行显示九张图
            int spacingInPixels = DensityUtil.dp2px(this, 3.0f);
            // Three columns with 3 dp spacing, matching the three-column GridLayoutManager below.
            // Nine images fill three rows.
            GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(3, spacingInPixels, 1, false);
            imageRecycler.addItemDecoration(gridSpacingItemDecoration);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, 1, false);
            imageRecycler.setLayoutManager(gridLayoutManager);
            imageAdapter = new DiaryImgAdapter(this);
            imageRecycler.setHasFixedSize(true);
            imageAdapter.setData(imageUrls);
            imageRecycler.setAdapter(imageAdapter);
        }
        ExpandableTextViewLayout descriptionTV = headerView.findViewById(R.id.expand_text_view);  // 动态描述
        TextView topicTV = headerView.findViewById(R.id.topic_constraint_tv);
        ImageView headView = headerView.findViewById(R.id.profile_image_view);  // 头像
        TextView nameTV = headerView.findViewById(R.id.user_name_tv);
        TextView targetTV = headerView.findViewById(R.id.learning_target_tv);
        TextView dateTV = headerView.findViewById(R.id.publish_date_tv);
        ImageView followIV = headerView.findViewById(R.id.follow_image_view);
        View bottomContainer = headerView.findViewById(R.id.bottom_layout);
        View report = bottomContainer.findViewById(R.id.report_container);
        TextView likeTV = bottomContainer.findViewById(R.id.like_count_tv);
        // Looked up again on every bind, replacing the view that earlier count updates wrote to.
        commentCountView = bottomContainer.findViewById(R.id.comment_count_tv);
        ImageView isLikeIV = bottomContainer.findViewById(R.id.is_like_image_view);
        ImageView commentIV = bottomContainer.findViewById(R.id.iv_more);
        ImageView repostIV = bottomContainer.findViewById(R.id.share_image_view);

        // 转发内容
        View repostView = headerView.findViewById(R.id.repost_content_layout);
        ExpandableTextViewLayout textOrigin = repostView.findViewById(R.id.expand_text_view);
        TextView topic2TV = repostView.findViewById(R.id.topic_constraint_tv);
        ImageView origin2IV = repostView.findViewById(R.id.profile_image_view);
        TextView name2TV = repostView.findViewById(R.id.user_name_tv);
        TextView target2TV = repostView.findViewById(R.id.learning_target_tv);
        TextView date2TV = repostView.findViewById(R.id.publish_date_tv);
        TextView counts = repostView.findViewById(R.id.counts);

        // An empty or null topic hides the label. Otherwise the label shows the topic wrapped in #
        // marks, so topic Math shows as #Math#.
        String topicName = learningDynamicBean.getTopicName();
        if (TextUtils.isEmpty(topicName)) {
            topicTV.setVisibility(View.GONE);
        } else {
            topicTV.setVisibility(View.VISIBLE);
            topicTV.setText("#" + topicName + "#");
        }
        // The repost's own topic opens through an inline listener that reads the topic id from the
        // bean at tap time.
        topicTV.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                Intent intent = new Intent(DiaryDetailActivity.this, DiaryTopicActivity.class);
                intent.putExtra("topicId", tempLearningDynamicBean.getTopicId());
                startActivity(intent);
            }
        });
        // The avatar loads only when a network is available; otherwise the image view keeps
        // whatever it showed before.
        if (NetworkUtil.isNetworkAvailable(this)) {
            Glide.with(this).load(learningDynamicBean.getUserAvatarUrl()).into(headView);
        }
        headView.setOnClickListener(new HeaderAvatarClickListener(this, learningDynamicBean));
        // Joins the name and the learning target as name（target） with full-width brackets. A null
        // target is printed as the word null by string concatenation.
        nameTV.setText(learningDynamicBean.getUserName() + "（" + learningDynamicBean.getUserCurrentLearnTargetName() + "）");
        targetTV.setText(learningDynamicBean.getIdentityName());
        dateTV.setText(learningDynamicBean.getCreateTime());
        // Unlike in bindDiaryHeader, the icon stays visible for every viewer. It shows the delete
        // image for the author and the more image for others, and DynamicDeleteListener turns a
        // tap into either a delete or the follow menu.
        followIV.setImageResource(learningDynamicBean.isAuthor() ? R.mipmap.moment_item_delete_iv : R.mipmap.moment_item_more_iv);
        followIV.setOnClickListener(new DynamicDeleteListener(this, learningDynamicBean, followIV));
        descriptionTV.setText(learningDynamicBean.getContent());
        descriptionTV.setOnExpandStateChangeListener(new ExpandableTextViewLayout.ExpandStateListener() {
            @Override
            public void onExpandStateChange(TextView textView, boolean isExpanded) {
                if (!isExpanded) {
                    recyclerView.scrollToPosition(0);
                }
            }
        });
        Integer zanCount = learningDynamicBean.getZanCount();
        commentCount = learningDynamicBean.getCommentCount();
        Integer forwardCount = learningDynamicBean.getForwardCount();
        // A null or zero like count shows blank text instead of 0.
        if (null != zanCount && zanCount > 0) {
            likeTV.setText(String.valueOf(zanCount));
        } else {
            likeTV.setText("");
        }
        // The report screen receives the viewer's id, type 2, complainedObjType 1 and the repost's
        // own id, not the root diary's id.
        report.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                Intent intent = new Intent(DiaryDetailActivity.this, ReportActivity.class);
                intent.putExtra("userId", currentUserId);
                intent.putExtra("type", 2);
                intent.putExtra("complainedObjType", 1);
                intent.putExtra("diaryId", tempLearningDynamicBean.getId());
                startActivity(intent);
            }
        });
        // commentCount is kept in the field so onCommentAdded can add to it later. A null or 0
        // count leaves the bottom label blank, while the title still shows 0.
        if (null != commentCount && commentCount > 0) {
            commentCountView.setText(String.valueOf(commentCount));
            commentLabel.setText(String.format(getString(R.string.diary_detail_comments_tile), commentCount));
        } else {
            commentCountView.setText("");
            commentLabel.setText(String.format(getString(R.string.diary_detail_comments_tile), 0));
        }
        //是否点赞
        boolean isLike = learningDynamicBean.isZan();
        isLikeIV.setImageResource(isLike ? R.mipmap.diary_liked_iv : R.mipmap.diary_like_iv);
        likeTV.setTextColor(getResources().getColor(isLike ? R.color.D1 : R.color.myLessonFontColor));
       // Like taps update the screen before the request. The icon and color change first, the
       // request is sent, and then the bean's flag and count are flipped so the next tap reads the
       // new state. For example, a liked post with 4 likes shows the unliked icon, sends
       // cancelLike and shows 3; a second tap sends likeDiary and shows 4 again.
       isLikeIV.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                //获取点赞数
                Integer zanCount = tempLearningDynamicBean.getZanCount() == null ? 0 : tempLearningDynamicBean.getZanCount();
                // 判断是否已赞
                boolean isLike = tempLearningDynamicBean.isZan();
                if (isLike) {
                    // 取消赞，更改点赞图标和点赞的字体颜色
                    isLikeIV.setImageResource(R.mipmap.diary_like_iv);
                    likeTV.setTextColor(getResources().getColor(R.color.myLessonFontColor));
                    //赞的数量减一
                    zanCount = zanCount - 1;
                    // 创建JSONObject实例
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // 按照指定键添加数据
                        jsonObject.put("targetId", tempLearningDynamicBean.getId());
                        jsonObject.put("zanUserId", currentUserId);
                        jsonObject.put("zanedUserId", tempLearningDynamicBean.getUserId());
                        jsonObject.put("type", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String jsonString = jsonObject.toString();
                    g0_2 cancelRequestBody = g0_2.d(a0_2.f("application/json; charset=utf-8"), jsonString);
                    cancelLike(cancelRequestBody);
                } else {
                    // 改变图标和字体颜色
                    isLikeIV.setImageResource(R.mipmap.diary_liked_iv);
                    likeTV.setTextColor(getResources().getColor(R.color.D1));
                    //赞的数量加一
                    zanCount = zanCount + 1;
                    // 创建JSONObject实例
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // 按照指定键添加数据
                        jsonObject.put("targetId", tempLearningDynamicBean.getId());
                        jsonObject.put("zanUserId", currentUserId);
                        jsonObject.put("zanedUserId", tempLearningDynamicBean.getUserId());
                        jsonObject.put("type", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //创建一个post请求的body
                    String jsonString = jsonObject.toString();
                    g0_2 likeRequestBody = g0_2.d(a0_2.f("application/json; charset=utf-8"), jsonString);
                    likeDiary(likeRequestBody);
                }

                // 更新赞的点赞数量
                isLike = !isLike;
                tempLearningDynamicBean.setZan(isLike);
                tempLearningDynamicBean.setZanCount(zanCount);
                // A resulting count of 0 or less shows as blank text.
                if (zanCount > 0) {
                    likeTV.setText(String.valueOf(zanCount));
                } else {
                    likeTV.setText("");
                }
            }
        });
        // The bottom comment icon replies to the repost itself, through ReplyClickListener.
        commentIV.setOnClickListener(new ReplyClickListener(this, tempLearningDynamicBean));
        // Everything from here shows the root diary that was reposted. Its topic and avatar
        // listeners are given this root bean, not the repost.
        DiaryBean tempBean = tempLearningDynamicBean.getRootDiary();
        String topic2 = tempBean.getTopicName();
        if (TextUtils.isEmpty(topic2)) {
            topic2TV.setVisibility(View.GONE);
        } else {
            topic2TV.setVisibility(View.VISIBLE);
            topic2TV.setText("#" + topic2 + "#");
        }
        topic2TV.setOnClickListener(new RepostTopicClickListener(this, tempBean));
        if (NetworkUtil.isNetworkAvailable(this)) {
            Glide.with(this).load(tempBean.getUserAvatarUrl()).into(origin2IV);
        }
        origin2IV.setOnClickListener(new RepostAvatarClickListener(this, tempBean));
        name2TV.setText(tempBean.getUserName() + "（" + tempBean.getUserCurrentLearnTargetName() + "）");
        target2TV.setText(tempBean.getIdentityName());
        date2TV.setText(tempBean.getCreateTime());
        textOrigin.setText(tempBean.getContent());
        textOrigin.setOnExpandStateChangeListener(new ExpandableTextViewLayout.ExpandStateListener() {
            @Override
            public void onExpandStateChange(TextView textView, boolean isExpanded) {
                if (!isExpanded) {
                    recyclerView.scrollToPosition(0);
                }
            }
        });
        // The grid shows only the root diary's images. An empty or null list leaves the grid's
        // earlier content in place.
        List<String> images = tempBean.getImgUrls();
        if (null != images && images.size() > 0) {
            imageUrls.clear();
            imageUrls.addAll(images);
            imageAdapter.setData(imageUrls);
            imageAdapter.notifyDataSetChanged();
        }
        Integer zanCount2 = tempBean.getZanCount();
        Integer commentCount2 = tempBean.getCommentCount();
        Integer forwardCount2 = tempBean.getForwardCount();
        // Builds a summary from the root's nonzero counts, each part ending in a full-width comma.
        // For example, 3 likes and 2 replies build 共3人觉得很赞，2条回复，, and the last character is then
        // removed.
        StringBuilder sb = new StringBuilder();
        if (null != zanCount2 && zanCount2 > 0) {
            sb.append("共" + zanCount2 + "人觉得很赞，");
        }
        if (null != commentCount2 && commentCount2 > 0) {
            sb.append(commentCount2 + "条回复，");
        }
        if (null != forwardCount2 && forwardCount2 > 0) {
            sb.append(forwardCount2 + "次转发，");
        }
        // With every count null or zero the summary is empty and the line is hidden.
        if (TextUtils.isEmpty(sb.toString())) {
            counts.setVisibility(View.GONE);
        } else {
            sb.delete(sb.length() - 1, sb.length());
            counts.setVisibility(View.VISIBLE);
            counts.setText(sb.toString());
        }
    }

    // 显示原创动态头部内容
    public final void bindDiaryHeader(final DiaryBean learningDynamicBean) {
        // Same one-time setup as bindRepostHeader, but with the original-post layout. Whichever
        // header is inflated first is reused by both methods for the rest of the activity.
        if (headerView == null) {
            headerView = getLayoutInflater().inflate(R.layout.activity_diary_detail_header_layout, null);
            recyclerView.d(headerView);
            commentLabel = headerView.findViewById(R.id.comment_tv);
            imageUrls = new ArrayList<>();
            imageRecycler = headerView.findViewById(R.id.all_img_list_view);
            imageRecycler.setOnItemClickListener(new g6.d_2() {
                @Override
                public void onItemClick(View itemView, int position) {
                    Diooto dioot = new Diooto(DiaryDetailActivity.this);
                    dioot.e(0)
                            .n(imageUrls.toArray(new String[imageUrls.size()]))
                            .m(DiootoConfig.i)
                            .d(true)
                            .g(position)
                            .o(imageRecycler, R.id.view_img)
                            .l();
                }
            });

            //按行显示九张图
            int spacingInPixels = DensityUtil.dp2px(this, 3.0f);
            GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(3, spacingInPixels, 1, false);
            imageRecycler.addItemDecoration(gridSpacingItemDecoration);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, 1, false);
            imageRecycler.setLayoutManager(gridLayoutManager);
            imageAdapter = new DiaryImgAdapter(this);
            imageRecycler.setHasFixedSize(true);
            imageAdapter.setData(imageUrls);
            imageRecycler.setAdapter(imageAdapter);
        }
        ExpandableTextViewLayout descriptionTV = headerView.findViewById(R.id.expand_text_view);  // 动态描述
        TextView topicTV = headerView.findViewById(R.id.topic_constraint_tv);
        ImageView headView = headerView.findViewById(R.id.profile_image_view);  // 头像
        TextView nameTV = headerView.findViewById(R.id.user_name_tv);
        TextView targetTV = headerView.findViewById(R.id.learning_target_tv);
        TextView dateTV = headerView.findViewById(R.id.publish_date_tv);
        ImageView followIV = headerView.findViewById(R.id.follow_image_view);
        View bottomContainer = headerView.findViewById(R.id.bottom_layout);
        View reportContainer = bottomContainer.findViewById(R.id.report_container);
        TextView likeTV = bottomContainer.findViewById(R.id.like_count_tv);
        commentCountView = bottomContainer.findViewById(R.id.comment_count_tv);
        ImageView isLikeIV = bottomContainer.findViewById(R.id.is_like_image_view);
        ImageView commentIV = bottomContainer.findViewById(R.id.iv_more);
        ImageView repostIV = bottomContainer.findViewById(R.id.share_image_view);

        String topicName = learningDynamicBean.getTopicName();
        if (TextUtils.isEmpty(topicName)) {
            topicTV.setVisibility(View.GONE);
        } else {
            topicTV.setVisibility(View.VISIBLE);
            topicTV.setText("#" + topicName + "#");
        }
        // Topic and avatar taps go through TopicClickListener and AvatarClickListener, which run
        // through AspectManager instead of extending ViewClickListener.
        topicTV.setOnClickListener(new TopicClickListener(this, learningDynamicBean));
        if (NetworkUtil.isNetworkAvailable(this)) {
            Glide.with(this).load(learningDynamicBean.getUserAvatarUrl()).into(headView);
        }
        headView.setOnClickListener(new AvatarClickListener(this, learningDynamicBean));
        nameTV.setText(learningDynamicBean.getUserName() + "（" + learningDynamicBean.getUserCurrentLearnTargetName() + "）");
        targetTV.setText(learningDynamicBean.getIdentityName());
        dateTV.setText(learningDynamicBean.getCreateTime());
        // Only the author sees this icon, as a delete button; for everyone else it is hidden, so
        // this header offers no follow menu.
        if(learningDynamicBean.isAuthor()){
            followIV.setImageResource(learningDynamicBean.isAuthor() ? R.mipmap.moment_item_delete_iv : R.mipmap.moment_item_more_iv);
            followIV.setOnClickListener(new DiaryDeleteListener(this, learningDynamicBean, followIV));
        }else{
            followIV.setVisibility(View.GONE);
        }

        descriptionTV.setText(learningDynamicBean.getContent());
        descriptionTV.setOnExpandStateChangeListener(new ExpandableTextViewLayout.ExpandStateListener() {
            @Override
            public void onExpandStateChange(TextView textView, boolean isExpanded) {
                if (!isExpanded) {
                    recyclerView.scrollToPosition(0);  // 收起状态下滚动到顶部
                }
            }
        });
        // A null or empty image list keeps the grid's earlier content.
        List<String> urls = learningDynamicBean.getImgUrls();
        if (null != urls && urls.size() > 0) {
            imageUrls.clear();
            imageUrls.addAll(urls);
            imageAdapter.setData(imageUrls);
            imageAdapter.notifyDataSetChanged();
        }
        Integer zanCount = learningDynamicBean.getZanCount();
        commentCount = learningDynamicBean.getCommentCount();
        Integer forwardCount = learningDynamicBean.getForwardCount();

        if (null != zanCount && zanCount > 0) {
            likeTV.setText(String.valueOf(zanCount));
        } else {
            likeTV.setText("");
        }
        // Sends the same report extras as the repost header, with this diary's id.
        reportContainer.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                Intent intent = new Intent(DiaryDetailActivity.this, ReportActivity.class);
                intent.putExtra("userId", currentUserId);
                intent.putExtra("type", 2);
                intent.putExtra("complainedObjType", 1);
                intent.putExtra("diaryId", learningDynamicBean.getId());
                startActivity(intent);
            }
        });
        // A null or 0 count leaves the bottom label blank, while the title shows 0.
        if (null != commentCount && commentCount > 0) {
            commentCountView.setText(String.valueOf(commentCount));
            commentLabel.setText(String.format(getString(R.string.diary_detail_comments_tile), commentCount));
        } else {
            commentCountView.setText("");
            commentLabel.setText(String.format(getString(R.string.diary_detail_comments_tile), 0));
        }
        //是否点赞
        boolean isLike = learningDynamicBean.isZan();
        isLikeIV.setImageResource(isLike ? R.mipmap.diary_liked_iv : R.mipmap.diary_like_iv);
        likeTV.setTextColor(getResources().getColor(isLike ? R.color.D1 : R.color.myLessonFontColor));
        // Same immediate toggle as in the repost header, applied to this original diary's bean.
        // The bean's flag and count are updated after the request is sent.
        isLikeIV.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                //获取点赞数
                Integer zanCount = learningDynamicBean.getZanCount() == null ? 0 : learningDynamicBean.getZanCount();
                // 判断是否已赞
                boolean isLike = learningDynamicBean.isZan();
                if (isLike) {
                    // 取消赞，更改点赞图标和点赞的字体颜色
                    isLikeIV.setImageResource(R.mipmap.diary_like_iv);
                    likeTV.setTextColor(getResources().getColor(R.color.myLessonFontColor));
                    //赞的数量减一
                    zanCount = zanCount - 1;
                    // 创建JSONObject实例
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // 按照指定键添加数据
                        jsonObject.put("targetId", learningDynamicBean.getId());
                        jsonObject.put("zanUserId", currentUserId);
                        jsonObject.put("zanedUserId", learningDynamicBean.getUserId());
                        jsonObject.put("type", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //创建一个post请求的body
                    String jsonString = jsonObject.toString();
                    g0_2 likeRequestBody = g0_2.d(a0_2.f("application/json; charset=utf-8"), jsonString);
                    cancelLike(likeRequestBody);
                } else {
                    // 改变图标和字体颜色
                    isLikeIV.setImageResource(R.mipmap.diary_liked_iv);
                    likeTV.setTextColor(getResources().getColor(R.color.D1));
                    //赞的数量加一
                    zanCount = zanCount + 1;
                    // 创建JSONObject实例
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // 按照指定键添加数据
                        jsonObject.put("targetId", learningDynamicBean.getId());
                        jsonObject.put("zanUserId", currentUserId);
                        jsonObject.put("zanedUserId", learningDynamicBean.getUserId());
                        jsonObject.put("type", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //创建一个post请求的body
                    String jsonString = jsonObject.toString();
                    g0_2 likeRequestBody = g0_2.d(a0_2.f("application/json; charset=utf-8"), jsonString);
                    likeDiary(likeRequestBody);
                }

                // 更新赞的点赞数量
                isLike = !isLike;
                learningDynamicBean.setZan(isLike);
                learningDynamicBean.setZanCount(zanCount);
                if (zanCount > 0) {
                    likeTV.setText(String.valueOf(zanCount));
                } else {
                    likeTV.setText("");
                }


            }
        });
        // The comment icon opens a dialog for this diary through CommentClickListener.
        commentIV.setOnClickListener(new CommentClickListener(this, learningDynamicBean));
    }

    /**
     * 弹出关注popup
     * @param anchor 弹窗锚点视图
     * @param isFollow 是否已关注
     * @param followUserId 目标用户id
     */
    public final void showFollowPopup(View anchor, boolean isFollow, long followUserId) {
        // 创建并初始化弹窗
        ActionPopupWindow popupWindow = new ActionPopupWindow(this, R.layout.follow_menu_popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A new popup is built on every call. Both entry listeners get this popup so they can
        // dismiss it before sending their request.
        View popupView = popupWindow.getContentView();

        // 设置添加、关注选项的点击事件
        View addFriendContainer = popupView.findViewById(R.id.add_friend_container);
        // The add-partner entry is offered whatever the follow state is.
        addFriendContainer.setOnClickListener(new AddStudyPartnerListener(this, popupWindow, followUserId));

        // 根据是否已关注，更新关注图标和文字
        ImageView followStateIV = popupView.findViewById(R.id.follow_state_iv);
        // isFollow picks both the icon and the label, and it goes to FollowToggleListener, so the
        // same entry either unfollows or follows.
        followStateIV.setImageResource(isFollow ? R.mipmap.followed_blue_iv : R.mipmap.follow_people_iv);

        TextView followStateTV = popupView.findViewById(R.id.follow_state_tv);
        followStateTV.setText(isFollow ? "取消关注" : "关注TA");

        // 设置关注/取消关注选项的点击事件
        View followContainer = popupView.findViewById(R.id.follow_container);
        followContainer.setOnClickListener(new FollowToggleListener(this, isFollow, popupWindow, followUserId));

        // 显示弹窗
        popupWindow.showBashOfAnchor(anchor, new CommonPopupWindow.LayoutGravity(4), 0, 5);
        // Applied after the popup is shown, to the window returned by getPopupWindow.
        popupWindow.changeBackground(popupWindow.getPopupWindow());
    }

    /**
     * 取消动态点赞
     *
     * @param diaryBody 回调请求参数
     */
    public final void cancelLike(g0_2 diaryBody) {
        // Counterpart of likeDiary for removing a like. A non-null code 0 response returns
        // silently; anything else shows a toast and leaves the screen's like state as the tap set
        // it.
        ApiClient.getInstance().create(CommentService.class).cancelLike(diaryBody).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "取消点赞失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<CommentResponse> call, retrofit2.Response<CommentResponse> response) {
                CommentResponse b = response.body();
                if (b != null && b.getCode() == 0) {
                    return;
                }
                Toast.makeText(getApplicationContext(), "取消点赞失败", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * 删除回复
     * @param replyId 评论Id
     **/
    public void deleteReply(int replyId) {
        // Any response, whatever its body, reloads page 1 and lowers the shown count; only a
        // network failure leaves the list alone.
        ApiClient.getInstance().create(CommentService.class).deleteReply(replyId).enqueue(new Callback<DeleteReplyResponse>() {
            @Override
            public void onFailure(Call<DeleteReplyResponse> call, Throwable t) {
                Toast.makeText(DiaryDetailActivity.this, "评论删除失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<DeleteReplyResponse> call, Response<DeleteReplyResponse> response) {
                // 重新加载最新的一页评论
                loadReplies(diaryId, 1, true, false);

                // 更新评论数量显示
                int newCount = totalCount - 1;
                // Uses totalCount from the last reply page received, because the reload just
                // started has not answered yet. For example, a totalCount of 12 shows 11.
                commentCountView.setText(String.valueOf(newCount));  // 更新底部评论数量

                commentLabel.setText(String.format(getString(R.string.diary_detail_comments_tile), newCount));

            }
        });
    }
    // ==================== 初始化与事件注册区 ====================
    /**
     * 初始化信息
     */
    public final void init() {
        //获取用户id
        SharedPreferences spUtils = SharedPreUtil.getInstance().getPreferences();
        // A missing stored id reads as -1.
        currentUserId = spUtils.getLong("pOCXx_uid", -1);
        //获取diaryId和needScroll
        Intent intent = getIntent();
        // A missing diaryId extra reads as -1, and that value is still sent with the detail
        // request.
        diaryId = intent.getIntExtra("diaryId", -1);
        needScroll = intent.getBooleanExtra("needScroll", false);
        // 初始化RecyclerView
        recyclerView = findViewById(R.id.diary_detail_list);
        // 30 dp of vertical spacing between reply rows.
        int dp = DensityUtil.dp2px(this, 30.0f);
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(dp, LinearLayout.VERTICAL, false);
        recyclerView.addItemDecoration(itemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The list must exist before the adapter, which receives this same instance, and
        // loadReplies later fills it in place.
        replyRows = new ArrayList<>();
        commentAdapter = new DiaryDetailCommentListAdapter(this, replyRows);
        commentAdapter.setCommentAddListener(new DiaryDetailCommentListAdapter.CommentAddListener() {
            @Override
            public void onCommentAdded() {
                // Increments commentCount from the last bind, so each addition raises the shown
                // value. For example, 6 shows 7, then 8.
                commentCount = (commentCount == null ? 0 : commentCount) + 1;
                commentCountView.setText(String.valueOf(commentCount));
                commentLabel.setText(String.format(getString(R.string.diary_detail_comments_tile), commentCount));
            }
        });

        recyclerView.setAdapter(commentAdapter);

        // 初始化下拉刷新
        refreshLayout = findViewById(R.id.swipe_to_refresh);
        // Pull-to-refresh passes (false, true) to k and then reloads the detail. That rebinds the
        // header and refreshes page 1 of replies without scrolling.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.k(false, true);  // 重置加载状态
                loadDiaryDetail(diaryId, false);
            }
        });

        // 设置加载更多监听器
        recyclerView.setAutoLoadMore(true);
        recyclerView.m();
        recyclerView.k(false, true);
        // pageNumber stays 1 until a reply page with rows arrives. A load-more before then only
        // passes (false, true) to k; afterwards the page in pageNumber is fetched and appended as
        // a non-refresh.
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (pageNumber < 2) {
                    // 重置加载状态
                    recyclerView.k(false, true);
                } else {
                    // 加载更多列表项
                    loadReplies(diaryId, pageNumber, false, false);
                }
            }
        });
        // The header's left action finishes the screen, and its right action does nothing. Setup
        // ends with the first detail load, the only one that asks to scroll to the comments.
        header = findViewById(R.id.layout_header);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        // 加载动态详情
        loadDiaryDetail(diaryId, true);

    }

    /**
     * 绑定Socket服务
     */
    public final void initSocketService() {
        Intent gsIntent = new Intent(this, GlobalSocketService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running, and serviceConnection
        // receives the binder.
        bindService(gsIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * 初始化数据共用
     */
    @Override
    public void initViewsAndEvents(){

        // init runs before the service is bound, so commentAdapter already exists when
        // onServiceConnected fires.
        init();
        initSocketService();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to d6.c.g with shareListener. For request code 10100 with one of the
        // three listed result codes, the data is also passed to d6.c.e.
        d6.c.g(requestCode, resultCode, data, shareListener);
        // 分享回调处理
        if (requestCode == 10100) {
            if (resultCode == 10103 ||
                    resultCode == 10104 ||
                    resultCode == 11103)
                d6.c.e(data, shareListener);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is passed to the share handler only when it is non-null. Each outcome
        // shows a toast on the application context.
        if (null != shareHandler) {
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


    /**
     * 加载请求错误时，展示错误
     * @param isRefresh 是否刷新
     * */
    public final void setErrorRequest(boolean isRefresh) {
        // A failed refresh only stops the spinner and keeps the current replies. A failed
        // load-more passes -1 and the message to recyclerView.j.
        if (isRefresh) {
            refreshLayout.setRefreshing(false);
        } else {
            recyclerView.j(-1, "请求失败");
        }
    }
    @Override
    public void setStatusBar() {
        y2.a_2.g(this, getResources().getColor(R.color.diary_detail_bg), 0);
        y2.a_2.i(this);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_diary_detail_kotlin;
    }

    /**
     * Held in a field so bindService and unbindService receive the same object.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.e("DiaryDetailActivity", "服务与活动成功绑定");
            GlobalSocketService.JWebSocketClientBinder binder = (GlobalSocketService.JWebSocketClientBinder) iBinder;
            GlobalSocketService mWebSocketClientService = binder.getService();
            // The socket is kept in the field in every case, but the adapter receives it only if
            // init has already created the adapter.
            socket = mWebSocketClientService.liveMessageSocket;

            
            // 只有adapter已经初始化时才设置
            if (commentAdapter != null) {
                commentAdapter.setSocket(socket);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e("DiaryDetailActivity", "服务与活动绑定断开");
        }
    };

    /**
     * Used by both d6.c calls in onActivityResult. Each outcome only shows a toast on the
     * application context.
     */
    public d6.b_2 shareListener = new d6.b_2() {
        @Override
        public void onComplete(Object response) {
            Toast.makeText(MainApplication.getInstance(), "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(d6.d_2 e) {
            Toast.makeText(MainApplication.getInstance(), "分享出错", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(MainApplication.getInstance(), "分享取消", Toast.LENGTH_LONG).show();
        }
    };
}
