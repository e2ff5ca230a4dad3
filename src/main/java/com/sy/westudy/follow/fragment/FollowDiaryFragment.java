/*
 * Shows diaries from followed users ten per page, with pull-to-refresh and automatic load-more,
 * and switches to a list of recommended users when a refresh returns no diaries. initViews wires
 * both SwipeRecyclerViews and starts the first load; loadDiaries fills the shared diaries list and
 * advances pageIndex. On an empty refresh it shows emptyView and loads recommendations from a
 * random page between 1 and 10, and each page is drawn at most once until the pool is refilled.
 * Recommendation rows send taps to AvatarClickListener and FollowClickListener, which call back
 * into joinLiveRoom and followUser. Both lists post MessageEvent 15 when scrolling starts and 16
 * after 1.5 s idle, and image saving runs on a worker thread that reports back through a weakly
 * held Handler.
 */
package com.sy.westudy.follow.fragment;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.diary.adapter.DiaryListAdapter;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.diary.bean.DiaryListData;
import com.sy.westudy.diary.bean.DiaryListResponse;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.follow.bean.RecommendBean;
import com.sy.westudy.follow.bean.RecommendResponse;
import com.sy.westudy.fragments.BaseFragment;
import com.sy.westudy.live.AgoraActivity;
import com.sy.westudy.live.ReportActivity;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.live.bean.UserLiveStatusData;
import com.sy.westudy.live.bean.UserLiveStatusResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.ColoredSpaceItemDecoration;
import com.sy.westudy.widgets.SpreadWaveView;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import app.remote.FriendApi;
import app.remote.LiveRoomApi;
import app.util.ApiClient;
import app.util.DensityUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowDiaryFragment extends BaseFragment {

    /**
     * The next diary page to ask for: it is set from the server's page number and then incremented
     * after each answered page, and onRefresh resets it to 1.
     */
    private int pageIndex = 1;

    private SwipeRefreshLayout refreshLayout;

    private SwipeRecyclerView diaryRecycler;
    private List<DiaryBean> diaries;
    private DiaryListAdapter diaryAdapter;
    /**
     * Total diary count reported by the server, compared with pageIndex times ten to decide
     * whether more pages remain.
     */
    private int total;
    /**
     * Shared by the scroll listeners of both lists, so one 15/16 event pair covers scrolling in
     * either of them.
     */
    private boolean isScrolling;
    private Handler handler = new Handler();
    /**
     * Scheduled 1500 ms after a list goes idle and removed whenever scrolling resumes, so event 16
     * only follows an unbroken pause.
     */
    private Runnable idleTask = new Runnable() {
        @Override
        public void run() {
            org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(16));
            isScrolling = false;
        }
    };
    private View emptyView;
    private SwipeRecyclerView recommendRecycler;
    private List<RecommendBean> recommends;
    private EmptyRecommendAdapter recommendAdapter;
    /**
     * Package-private so the click listeners can read it.
     */
    long userId;
    /**
     * Recommendation page numbers not yet requested; initViews creates it empty and only
     * resetRandomPages fills it.
     */
    private List<Integer> randomPages;
    private ProgressDialog progressDialog;
    /**
     * SAVE_SUCCESS is a Message.what value and NEED_PERMISSIONS a permission request code, so
     * sharing 33 does not clash.
     */
    private static final int SAVE_SUCCESS = 33;
    private static final int NEED_PERMISSIONS = 33;
    private String imageUrl;
    private Runnable saveImageTask = new Runnable() {
        @Override
        public void run() {
            saveImageToGallery(imageUrl);
        }
    };
    /**
     * Handler bound to the looper of the thread that constructs the fragment, so messages sent
     * from the saving thread are handled there.
     */
    private Handler saveHandler = new SaveImageHandler(this);

    private static class SaveImageHandler extends Handler {
        /**
         * Weak, so messages still queued do not hold a strong reference to the fragment.
         */
        private WeakReference<FollowDiaryFragment> fragmentRef ;
        public SaveImageHandler(FollowDiaryFragment fragment){
            fragmentRef = new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            FollowDiaryFragment fragment = fragmentRef.get();
            if(msg.what == SAVE_SUCCESS){
                // onRequestPermissionsResult shows the dialog before it starts the saving thread,
                // so the dialog exists when this message arrives.
                fragment.progressDialog.dismiss();
                Toast.makeText(MainApplication.getInstance(),"已保存到系统相册",Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Refills the pool with pages 1 to 10 in order, so the next draws can again pick any of the
     * ten; before initViews creates the list it does nothing.
     */
    private void resetRandomPages(){
        if(randomPages != null) {
            randomPages.clear();
            for (int i=1;i<=10;i++){
                randomPages.add(i);
            }
        }
    }

    /**
     * Asks for one page of ten recommended users. A refresh replaces the list, while load-more
     * appends and reports the outcome to recommendRecycler. A failed call changes nothing.
     */
    private void loadRecommends(int page,boolean isRefresh){
        ApiClient.getInstance().create(FriendApi.class).getRecommendFriends(page,10).enqueue(new Callback<RecommendResponse>() {
            @Override
            public void onResponse(Call<RecommendResponse> call, Response<RecommendResponse> response) {
                RecommendResponse recommendResponse = response.body();
                if(recommendResponse != null){
                    List<RecommendBean> rows = recommendResponse.getData();
                    if(rows != null){
                        // On refresh the load-more state is left as onRefresh or initViews set it.
                        if(isRefresh){
                            recommends.clear();
                            recommends.addAll(rows);
                        } else {
                            recommends.addAll(rows);
                            if(rows.size() > 0) {
                                // The first argument marks an empty page and the second whether
                                // more may follow, which holds while fewer than 100 users are
                                // loaded, ten pages of ten; after the tenth full page the list
                                // holds 100 and load-more stops.
                                recommendRecycler.loadMoreFinish(false, recommends.size() < 100 ? true : false);
                            } else {
                                recommendRecycler.loadMoreFinish(true, recommends.size() < 100 ? true : false);
                            }
                        }
                        // Runs for both paths, after the list has been replaced or extended.
                        recommendAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onFailure(Call<RecommendResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Requests one page of ten followed-user diaries and applies it. A refresh replaces the list
     * and hides the spinner, load-more appends and reports whether more pages remain, and every
     * failure path goes through finishRefresh.
     */
    private void loadDiaries(Integer pageIndex, boolean isRefresh) {
        ApiClient.getInstance().create(FriendApi.class).getFollowMomentsPage(pageIndex, 10).enqueue(new Callback<DiaryListResponse>() {
            @Override
            public void onResponse(Call<DiaryListResponse> call, Response<DiaryListResponse> response) {
                DiaryListResponse diaryListResponse = response.body();
                if (diaryListResponse != null) {
                    // Only code 0 is taken as data; any other code, or a null body, data or rows,
                    // ends in finishRefresh.
                    if (diaryListResponse.getCode().intValue() == 0) {
                        DiaryListData data = diaryListResponse.getData();
                        if (data != null) {
                            total = data.getTotal();
                            // When ten or fewer diaries exist, one page holds them all, so
                            // load-more is switched off, on refresh too.
                            if (10 >= total) {
                                diaryRecycler.loadMoreFinish(false, false);
                            }
                            // The server's page number is stored first and incremented after the
                            // rows are applied, so pageIndex ends up pointing at the next page.
                            FollowDiaryFragment.this.pageIndex = data.getPageNumber();
                            List<DiaryBean> rows = data.getRows();
                            if (rows != null) {
                                if (isRefresh) {
                                    diaries.clear();
                                    diaries.addAll(rows);
                                    refreshLayout.setRefreshing(false);
                                    // An empty refresh hides the feed, shows emptyView, refills
                                    // the page pool and loads a random page of recommendations
                                    // that replaces the old ones.
                                    if(diaries.size() == 0){
                                        diaryRecycler.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                        resetRandomPages();
                                        Random random = new Random();
                                        // Removing the drawn page keeps load-more from asking for
                                        // it again; for example nextInt(10) returning 4 picks page
                                        // 5 and leaves nine pages in the pool.
                                        int index = random.nextInt(randomPages.size());
                                        int page = randomPages.get(index);
                                        randomPages.remove(index);
                                        loadRecommends(page,true);
                                    } else {
                                        diaryRecycler.setVisibility(View.VISIBLE);
                                        emptyView.setVisibility(View.GONE);

                                    }
                                } else {
                                    diaries.addAll(rows);
                                    if (rows.size() > 0) {
                                        // More pages remain while pageIndex times ten is below
                                        // total: with total 25, page 2 gives 20 (more) and page 3
                                        // gives 30 (done).
                                        diaryRecycler.loadMoreFinish(false, FollowDiaryFragment.this.pageIndex * 10 >= total ? false : true);
                                    } else {
                                        // An empty page is flagged as such, and the same
                                        // page-count test decides whether load-more stays on.
                                        diaryRecycler.loadMoreFinish(true, FollowDiaryFragment.this.pageIndex * 10 < total ? true : false);
                                    }
                                }
                                diaryAdapter.notifyDataSetChanged();
                                // A refresh answered with page 1 leaves pageIndex at 2, which the
                                // next load-more requests.
                                FollowDiaryFragment.this.pageIndex++;
                            } else {
                                finishRefresh(isRefresh);
                            }
                        } else {
                            finishRefresh(isRefresh);
                        }
                    } else {
                        finishRefresh(isRefresh);
                    }
                } else {
                    finishRefresh(isRefresh);
                }

            }

            @Override
            public void onFailure(Call<DiaryListResponse> call, Throwable t) {
                finishRefresh(isRefresh);

            }
        });

    }

    /**
     * Sends a follow request. On code 0 it shows success, switches the row's button to the
     * followed text and background and sets the bean's follow state to 1, so later binds and
     * FollowClickListener see the user as followed; any other reply or a failure only shows the
     * failure toast.
     */
    void followUser(long userId,long otherId , EmptyRecommendAdapter.RecommendViewHolder holder,RecommendBean bean){
        ApiClient.getInstance().create(LiveRoomApi.class).followUser(userId,otherId).enqueue(new Callback<LiveResponse>() {
            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                LiveResponse followResponse = response.body();
                if(followResponse != null && followResponse.getCode() == 0){
                    Toast.makeText(MainApplication.getInstance(),"关注成功",Toast.LENGTH_LONG).show();
                    holder.getFriendText().setText("已关注");
                    holder.getFriendText().setBackgroundResource(R.drawable.recommend_followed_bg);
                    bean.setFollowState(1);
                } else {
                    // The char and the string concatenate into the same message that onFailure
                    // shows.
                    Toast.makeText(MainApplication.getInstance(),'关' + "注失败",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(),"关注失败",Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Non-static inner class, so it reads the fragment's recommends list and layout inflater
     * directly.
     */
    public class EmptyRecommendAdapter extends RecyclerView.Adapter<EmptyRecommendAdapter.RecommendViewHolder> {

        // Outer fragment, reached from the click listeners
        final FollowDiaryFragment fragment = FollowDiaryFragment.this;

        @NonNull
        @Override
        public RecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = getLayoutInflater().inflate(R.layout.layout_follow_diary_recommend_item,parent,false);
            return new RecommendViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecommendViewHolder holder, int position) {
            RecommendBean recommendBean = recommends.get(position);
            Glide.with(getActivity()).load(recommendBean.getAvatarUrl()).into(holder.getAvatar());

            int liveState = recommendBean.getStatus();
            // The listener keeps the status read at this bind, not a later value of the bean.
            holder.getAvatar().setOnClickListener(new AvatarClickListener(EmptyRecommendAdapter.this,liveState,recommendBean));
            // Status 3 gives the row a wave ring, a black border and a pulsing avatar; any other
            // status hides the ring and stops a pulse stored on the row.
            if(liveState == 3){
                holder.getSpreadView().setVisibility(View.VISIBLE);
                holder.getCircle().setVisibility(View.VISIBLE);
                holder.getAvatar().setBorderWidth(1);
                holder.getAvatar().setBorderColor(Color.BLACK);
                // The wave grows from half of 60 dp to half of 70 dp in pixels, that is from a 30
                // dp to a 35 dp radius.
                float defaultRadius = DensityUtil.dp2px(getActivity(), 60) / 2.0F;
                float maxRadius = DensityUtil.dp2px(getActivity(), 70) / 2.0F ;
                holder.getSpreadView().setInitRadius(defaultRadius);
                holder.getSpreadView().setWaveRadius(maxRadius);
                holder.getSpreadView().setDuration(1000);
                holder.getSpreadView().startWave();
                ObjectAnimator scaleAnimator = animateScale(holder.getAvatar(),0.9F,1.0F,1000);
                // The animator is kept in the row view's tag so a later bind with another status,
                // or recycling, can find and stop it.
                holder.itemView.setTag(scaleAnimator);

            } else {
                holder.getSpreadView().setVisibility(View.GONE);
                holder.getCircle().setVisibility(View.GONE);
                holder.getAvatar().setBorderWidth(0);
                Object tag = holder.itemView.getTag();
                if(tag instanceof ObjectAnimator){
                    ObjectAnimator animator = (ObjectAnimator)tag;
                    // With a zero duration, end() finishes at once; cancel() then stops the
                    // repeating animator.
                    animator.setDuration(0);
                    animator.end();
                    animator.cancel();
                }
                holder.getAvatar().clearAnimation();
            }
            holder.getNameTarget().setText(recommendBean.getName() + "(" + recommendBean.getCurrentLearnTargetName() + ")");
            // Sex 0 shows the male icon and any other value the female one.
            holder.getSex().setImageResource(recommendBean.getSex() == 0 ? R.mipmap.icon_sex_male : R.mipmap.icon_sex_female);
            // The VIP icon is shown only when vipStatus is 1.
            holder.getVipIcon().setVisibility(recommendBean.getVipStatus() == 1 ? View.VISIBLE : View.GONE);
            holder.getAgeText().setText(String.valueOf(recommendBean.getAge()));
            int followState = recommendBean.getFollowState(); //关注状态（1已关注）
            if(followState == 1){
                holder.getFriendText().setText("已关注");
                holder.getFriendText().setBackgroundResource(R.drawable.recommend_followed_bg);
            } else {
                holder.getFriendText().setText("加关注");
                holder.getFriendText().setBackgroundResource(R.drawable.bg_green_20);
            }

            // A new listener is made on each bind and holds this holder and bean.
            holder.getFriendText().setOnClickListener(new FollowClickListener(EmptyRecommendAdapter.this,recommendBean,holder));

        }

        @Override
        public void onViewRecycled(@NonNull RecommendViewHolder holder) {
            // Stops the pulse when a row leaves the screen, so a recycled row does not keep
            // animating for a user it no longer shows.
            super.onViewRecycled(holder);
            Object tag = holder.itemView.getTag();
            if(tag instanceof ObjectAnimator){
                ObjectAnimator animator = (ObjectAnimator)tag;
                animator.setDuration(0);
                animator.end();
                animator.cancel();
                holder.getAvatar().clearAnimation();
            }
        }

        @Override
        public int getItemCount() {
            // Read straight from recommends, which initViews creates before the adapter is
            // attached.
            return recommends.size();
        }

        /**
         * Looks up the row's views once when the holder is created, and the adapter reads them
         * through the getters.
         */
        public class RecommendViewHolder extends RecyclerView.ViewHolder {

            private CircleImageView avatar;
            private SpreadWaveView spreadView;
            private View circle;
            private ImageView vipFlag;
            private TextView nameTarget;
            private ImageView sex;
            private TextView ageText;
            private TextView friendText;
            private ImageView isVip;

            public RecommendViewHolder(@NonNull View itemView) {
                super(itemView);
                avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
                spreadView = (SpreadWaveView) itemView.findViewById(R.id.spread_view);
                circle = itemView.findViewById(R.id.circle);
                vipFlag = (ImageView) itemView.findViewById(R.id.vip_flag);
                nameTarget = (TextView) itemView.findViewById(R.id.name_target);
                sex = (ImageView) itemView.findViewById(R.id.sex);
                ageText = (TextView) itemView.findViewById(R.id.age_text);
                friendText = (TextView) itemView.findViewById(R.id.friend_text);
                isVip = (ImageView)itemView.findViewById(R.id.isVip);
            }


            public CircleImageView getAvatar() {
                return avatar;
            }

            public SpreadWaveView getSpreadView() {
                return spreadView;
            }

            public View getCircle() {
                return circle;
            }

            public TextView getNameTarget() {
                return nameTarget;
            }

            public ImageView getSex() {
                return sex;
            }

            public ImageView getVipIcon(){
                return isVip;
            }

            public TextView getAgeText() {
                return ageText;
            }

            public TextView getFriendText() {
                return friendText;
            }
        }
    }

    /**
     * First asks for the current user's live status with no room id. If the user is in no room,
     * enterLiveRoom checks the target room; if the user is already in this same room, the room
     * opens again with state 1; if in another room, only a toast appears. A reply with null data
     * does nothing.
     */
    void joinLiveRoom(Integer roomId,Long userId) {
        ApiClient.getInstance().create(LiveRoomApi.class).getUserLiveStatus(null,userId).enqueue(new Callback<UserLiveStatusResponse>() {
            @Override
            public void onResponse(Call<UserLiveStatusResponse> call, Response<UserLiveStatusResponse> response) {
                UserLiveStatusResponse liveStatusResponse = response.body();
                // Code 0 with a body is the only answer that proceeds; anything else shows the
                // join-failed toast.
                if(liveStatusResponse != null && liveStatusResponse.getCode() == 0){
                    UserLiveStatusData data = liveStatusResponse.getData();
                    if(data != null){
                        if(data.getInRoomState() == 0){
                            enterLiveRoom(roomId,userId);
                        } else {
                            // The ids are compared with intValue, so two Integer objects of equal
                            // value count as the same room.
                            if(data.getRoomId().intValue() == roomId.intValue()){
                                // An existing stay in this room opens with room state 1, a fresh
                                // entry with 0; the role passed is 2 in both cases.
                                openAgoraRoom(roomId,userId,1,2);

                            } else {
                                Toast.makeText(MainApplication.getInstance(), "您当前正在连麦房间中！", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } else {
                    Toast.makeText(MainApplication.getInstance(), "加入房间失败！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UserLiveStatusResponse> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "加入房间失败！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Asks for the live status again with the target room id. If the user is in no room, a room
     * valid state of 0 shows the room-closed toast and any other value opens the room with state
     * 0. If the user is in a room, nothing happens.
     */
    private void enterLiveRoom(Integer roomId,Long userId){
        ApiClient.getInstance().create(LiveRoomApi.class).getUserLiveStatus(roomId,userId).enqueue(new Callback<UserLiveStatusResponse>() {
            @Override
            public void onResponse(Call<UserLiveStatusResponse> call, Response<UserLiveStatusResponse> response) {
                UserLiveStatusResponse liveStatusResponse = response.body();
                if(liveStatusResponse != null && liveStatusResponse.getCode() == 0){
                    UserLiveStatusData data = liveStatusResponse.getData();
                    if(data != null && data.getInRoomState() == 0) {
                        int roomState = data.getRoomValidState();
                        if(roomState == 0){
                            Toast.makeText(MainApplication.getInstance(), "该房间已关闭！", Toast.LENGTH_LONG).show();
                        } else {
                            openAgoraRoom(roomId,userId,0,2);
                        }
                    }
                } else {
                    Toast.makeText(MainApplication.getInstance(), "加入房间失败！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UserLiveStatusResponse> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "加入房间失败！", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Pulses the view's scale from minScale to 1 and back to minScale each cycle, repeating until
     * ended. With 0.9 and 1000 ms it reaches full size at 500 ms and is back to 0.9 at 1000 ms.
     */
    public ObjectAnimator animateScale(View view, float minScale, float peakScale, long duration) {
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, minScale),
                Keyframe.ofFloat(0.5f, 1f),
                Keyframe.ofFloat(1f, minScale));
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, minScale),
                Keyframe.ofFloat(0.5f, 1f),
                Keyframe.ofFloat(1f, minScale));
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(view,  pvhScaleX, pvhScaleY);
        scaleAnimator.setDuration(duration);
        scaleAnimator.setRepeatCount(ValueAnimator.INFINITE); // 设置重复次数为无限
        // Started here, so the caller gets an animator that is already running and can keep it to
        // stop later.
        scaleAnimator.start();
        return scaleAnimator;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_follow_diary_fragment;
    }

    /**
     * Empty, because initViews starts the first diary load itself.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void initView(View parent) {
        initViews(parent);
    }

    //初始化控件
    private void initViews(View parent) {

        // -1 is used when no user id is stored in preferences.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid",-1L);
        emptyView = parent.findViewById(R.id.layout_empty);
        recommendRecycler = (SwipeRecyclerView)emptyView.findViewById(R.id.empty_recommend);
        randomPages = new ArrayList<>();
        // Inflated with no parent, so the layout's own size attributes are dropped; explicit
        // params give the header full width.
        View header = getLayoutInflater().inflate(R.layout.layout_follow_diary_empty_header,null);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(lp);
        recommendRecycler.addHeaderView(header);
        LinearLayoutManager mManager = new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);
        recommendRecycler.setLayoutManager(mManager);
        int leftMargin = DensityUtil.dp2px(getActivity(),1);
        ColoredSpaceItemDecoration divider = new ColoredSpaceItemDecoration(leftMargin,RecyclerView.VERTICAL,false);
        divider.setDividerColor(Color.parseColor("#EDEDED"));
        recommendRecycler.addItemDecoration(divider);
        // Adapter, list and setAdapter come in this order so recommends exists before the view
        // first asks getItemCount.
        recommendAdapter = new EmptyRecommendAdapter();
        recommends = new ArrayList<>();
        recommendRecycler.setAdapter(recommendAdapter);
        recommendRecycler.setAutoLoadMore(true);
        recommendRecycler.useDefaultLoadMore();
        // Starts as a non-empty list with more to come, so scrolling to the end can trigger the
        // first load-more.
        recommendRecycler.loadMoreFinish(false, true);
        recommendRecycler.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once all ten pages have been drawn, load-more sends no request.
                if(randomPages.size() <= 0) {
                    return;
                }
                Random random = new Random();
                int index = random.nextInt(randomPages.size());
                int page = randomPages.get(index);
                randomPages.remove(index);
                loadRecommends(page,false);
            }
        });

        refreshLayout = parent.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both lists get their load-more state back before page 1 is reloaded;
                // recommendations load again only if the diaries come back empty.
                diaryRecycler.loadMoreFinish(false, true);
                recommendRecycler.loadMoreFinish(false,true);
                pageIndex = 1;
                loadDiaries(pageIndex, true);
            }
        });

        diaryRecycler = (SwipeRecyclerView) parent.findViewById(R.id.diary_recycler);
        diaries = new ArrayList<>();
        int leftPadding = DensityUtil.dp2px(getContext(),10);
        ColoredSpaceItemDecoration diaryDivider = new ColoredSpaceItemDecoration(leftPadding,RecyclerView.VERTICAL,false);
        diaryDivider.setDividerColor(Color.parseColor("#F9F9F9"));
        diaryRecycler.addItemDecoration(diaryDivider);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        diaryRecycler.setLayoutManager(manager);
        diaryRecycler.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (diaries != null && diaries.size() > 0) {
                    Intent intent = new Intent(getActivity(), DiaryDetailActivity.class);
                    intent.putExtra("diaryId", diaries.get(position).getId());
                    startActivity(intent);
                }

            }
        });
        diaryRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isScrolling) {
                        // The idle timer starts only if a scroll was in progress.
                        handler.postDelayed(idleTask, 1500);
                    }

                } else {
                    if (!isScrolling) {
                        // Event 15 is posted only on the change from not scrolling; a later change
                        // such as dragging to settling just removes a pending idle task.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(15));
                    }
                    isScrolling = true;
                    handler.removeCallbacks(idleTask);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Same logic as the diary list, using the same flag and idle task, so switching lists
        // mid-scroll posts no second 15.
        recommendRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isScrolling) {
                        handler.postDelayed(idleTask, 1500);
                    }

                } else {
                    if (!isScrolling) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(15));
                    }
                    isScrolling = true;
                    handler.removeCallbacks(idleTask);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        diaryAdapter = new DiaryListAdapter(getActivity(), diaries);
        diaryAdapter.setItemActionListener(new DiaryListAdapter.ItemActionListener() {
            @Override
            public void onAction(long userId, int type, int complainedObjType, int complainedObjId, int position) {
                Intent intent = new Intent(getContext(), ReportActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("type", type);//举报
                intent.putExtra("complainedObjType", complainedObjType);
                intent.putExtra("diaryId", complainedObjId);
                intent.putExtra("postion", position);
                // Request 1001 comes back in onActivityResult, where the result code less
                // RESULT_FIRST_USER is the row to remove, so a cancel (0) is not taken for row 0.
                FollowDiaryFragment.this.startActivityForResult(intent, 1001);
            }

        });
        diaryRecycler.setAdapter(diaryAdapter);
        diaryRecycler.setAutoLoadMore(true);
        diaryRecycler.useDefaultLoadMore();
        diaryRecycler.loadMoreFinish(false, true);
        diaryRecycler.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the pageIndex left by the last answered page.
                loadDiaries(pageIndex, false);
            }
        });
        // The first load counts as a refresh, so an empty feed goes straight to the
        // recommendations.
        loadDiaries(1, true);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code itself, not an extra, is passed to removeItem, less its offset.
        if (requestCode == 1001 && resultCode >= Activity.RESULT_FIRST_USER) {
            // RESULT_FIRST_USER is 1, so a result code of 4 removes row 3, while RESULT_OK (-1)
            // and RESULT_CANCELED (0) change nothing.
            if (diaryAdapter != null) {
                diaryAdapter.removeItem(resultCode - Activity.RESULT_FIRST_USER);
            }
        }
    }

    /**
     * A failed refresh only stops the spinner; a failed load-more shows an error with code -1 on
     * the diary list.
     */
    private void finishRefresh(boolean isRefresh) {
        if (isRefresh) {
            refreshLayout.setRefreshing(false);
        } else {
            diaryRecycler.loadMoreError(-1, "请求失败");
        }
    }

    @Override
    public void onDestroyPage() {

    }

    /**
     * Opens the live room screen with the room, the user, the room state and role passed by the
     * callers, and marks that it was opened from a list.
     */
    private void openAgoraRoom(int roomId,long userId,int roomState,int role){
        Intent intent = new Intent(getActivity(), AgoraActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("userId",userId);
        intent.putExtra("roomState", roomState);
        intent.putExtra("fromList", true);
        intent.putExtra("C_Role",role);
        startActivity(intent);
    }
    //获取实际的图片路径
    private String getRealPathFromUri(Uri uri,Context context) {
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    // Closes the progress dialog on the main thread when saving fails.
    private void postSaveFailed() {
        // Called from the saving thread, so the dismissal is posted to the handler's thread.
        saveHandler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        });
    }

    //图片保存到相册中
    private void saveImageToGallery(String imageUrl){
        // Runs on the thread started in onRequestPermissionsResult, so the network read and the
        // media insert stay off the UI thread.
        if(!TextUtils.isEmpty(imageUrl)){
            try {
                URL url = new URL(imageUrl);
                // 加载图片
                InputStream inputStream = url.openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                // 关闭输入流
                inputStream.close();
                // 生成唯一的文件名
                String fileName = UUID.randomUUID().toString() + ".jpg";
                // 保存图片到相册
                String savedImageUri = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, fileName, null);
                // insertImage gives null when the image could not be stored, and then the dialog
                // is closed without the success toast.
                if (savedImageUri == null) {
                    postSaveFailed();
                    return;
                }
                // 通知系统更新媒体库
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The content URI is turned into a file path for the scanner broadcast; if no path
                // is found the broadcast is skipped, but the image is already saved.
                String imagePath = getRealPathFromUri(Uri.parse(savedImageUri),getActivity());
                if (imagePath != null) {
                    File file = new File(imagePath);
                    Uri imageUri = Uri.fromFile(file);
                    intent.setData(imageUri);
                    getActivity().sendBroadcast(intent);
                }

                // SaveImageHandler handles this message on its own thread: it dismisses the dialog
                // and shows the saved toast.
                Message message = saveHandler.obtainMessage();
                message.what = SAVE_SUCCESS;
                saveHandler.sendMessage(message);
                // 图片保存成功
            } catch (MalformedURLException e) {
                // Failures are logged and close the dialog, and no SAVE_SUCCESS message is sent.
                e.printStackTrace();
                postSaveFailed();
                // URL 解析错误
            } catch (IOException e) {
                e.printStackTrace();
                postSaveFailed();
                // IO 错误
            }
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull  String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == NEED_PERMISSIONS) {
            // Only the first result is checked; a denial does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                //进度条
                progressDialog = ProgressDialog.show(getActivity(),"保存图片","图片正在保存中，请稍等...",true);
                // A new thread is started for each grant, and saveImageTask reads imageUrl when it
                // runs.
                new Thread(saveImageTask).start();
            }
        }
    }
}
