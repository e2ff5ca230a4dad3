/*
 * Displays a user's profile and that user's diary list, and lets the viewer chat with, befriend,
 * report or blacklist that user. initViewsAndEvents reads the target id from the intent and the
 * viewer's id from shared preferences. It wires every view, hides the social actions when both ids
 * match, then starts loadPersonalInfo and the first diary page. The Retrofit callbacks fill shared
 * fields (blockStatus, vipStatus, friendStatus, studyHours, avatarUrl, pageNumber) that the click
 * handlers read later, so each handler acts on whatever the last responses stored. Four of the
 * clicks go through nested listener classes that hand an AspectJ join point to AspectManager
 * rather than acting in onClick.
 */
package com.sy.westudy.user.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.diary.adapter.LearnDiaryAdapter;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.diary.bean.DiaryListData;
import com.sy.westudy.diary.bean.DiaryListResponse;
import com.sy.westudy.live.ReportActivity;
import com.sy.westudy.message.activity.ChatActivityKt;
import com.sy.westudy.user.adapters.PersonDiaryAdapter;
import com.sy.westudy.user.bean.LoginResponse;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.ColoredSpaceItemDecoration;
import com.sy.westudy.widgets.CommonConfirmDialog;
import com.sy.westudy.widgets.MyLoadMoreView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.google.gson.internal.LinkedTreeMap;

import aspect.AspectManager;

import listener.OnViewClickListener;

import com.jaeger.library.StatusBarUtil;

import n6.AddBlackClickClosure;
import n6.AddFriendClickClosure;
import n6.AvatarClickClosure;

import app.remote.LiveRoomApi;
import app.remote.UserApi;

import app.util.ApiClient;
import app.util.DensityUtil;
import app.util.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

public class PersonActivity extends BaseActivity {
    public long targetUserId;
    public long selfUserId;
    public ImageView avatarView;
    public ImageView vipFlagView;
    public TextView nameView;
    public TextView targetView;
    public View emptyLayout;
    public TextView friendCountView;
    public TextView studyTimeView;
    public View chatLayout;
    public View addFriendLayout;
    public TextView inviteCodeView;
    /**
     * Relationship code from the homepage response. 0 means not friends, so a tap sends a request.
     * 1 means already friends, so the add button is hidden. 2 means a request is pending, so a tap
     * only shows a toast. addFriend also sets it to 2 after a successful request.
     */
    public int friendStatus;
    /**
     * The values handled are -2 (banned) and 4 (deregistered); checkBlocked and loadPersonalInfo
     * both branch on them.
     */
    public int blockStatus; // 用户封禁注销状态
    public int vipStatus; // 用户VIP状态
    /**
     * Starts at 0 and is only filled in by loadPersonalInfo, so a non-VIP viewer cannot open the
     * avatar preview until the profile response arrives.
     */
    public float studyHours; // 用户学习时长
    public String avatarUrl;

    public SwipeRefreshLayout refreshLayout;
    public SwipeRecyclerView diaryRecyclerView;
    public List<DiaryBean> diaryList;
    public PersonDiaryAdapter diaryAdapter;
    /**
     * Next diary page to request. It is taken from the server's page number and incremented only
     * after a successful page, so a failed load-more retries the same page.
     */
    public int pageNumber = 1;
    /**
     * Total diary count reported by the server; compared against pageNumber*10 to decide whether
     * more pages exist.
     */
    public int totalDiaries;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_person;
    }

    @Override
    public void initViewsAndEvents() {
        // -1 when the caller put no "userId" extra.
        targetUserId = getIntent().getLongExtra("userId", -1);
        // The viewer's own id from a stored preference, or -1 if none is stored; comparing it with
        // targetUserId decides whether this is the viewer's own profile.
        selfUserId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);

        ImageView backView = findViewById(R.id.back);
        avatarView = findViewById(R.id.avatar);
        nameView = findViewById(R.id.name);
        targetView = findViewById(R.id.target);
        vipFlagView = findViewById(R.id.vip_flag);
        friendCountView = findViewById(R.id.friend_count);
        studyTimeView = findViewById(R.id.study_time);
        emptyLayout = findViewById(R.id.layout_empty);
        ((ImageView)emptyLayout.findViewById(R.id.img)).setImageResource(R.mipmap.no_message_pic);
        ((TextView)emptyLayout.findViewById(R.id.text)).setVisibility(View.GONE);
        diaryRecyclerView = findViewById(R.id.person_diary);
        inviteCodeView = findViewById(R.id.inviteCode);

        // Divider thickness is 1.0 dp converted to pixels by DensityUtil, drawn in light grey
        // between vertical items.
        int dividerHeight = DensityUtil.dpToPx(this, 1.0f);
        ColoredSpaceItemDecoration coloredSpaceItemDecoration =
                new ColoredSpaceItemDecoration(dividerHeight, LinearLayoutManager.VERTICAL, false);
        coloredSpaceItemDecoration.setDividerColor(Color.parseColor(("#DEDEDE")));
        diaryRecyclerView.addItemDecoration(coloredSpaceItemDecoration);
        studyHours = 0.0f;

        backView.setOnClickListener(new BackClickListener(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        diaryRecyclerView.setLayoutManager(layoutManager);
        diaryList = new ArrayList<>();
        // The last argument tells the adapter whether the diaries belong to the viewer.
        diaryAdapter = new PersonDiaryAdapter(this, diaryList, targetUserId == selfUserId);

        diaryAdapter.setListener(new LearnDiaryAdapter.OnDiaryClickListener() {
            @Override
            public void onDiaryClick(int diaryId) {
                Intent intent = new Intent(PersonActivity.this, DiaryDetailActivity.class);
                intent.putExtra("diaryId", diaryId);
                startActivity(intent);
            }
        });
        diaryRecyclerView.setAdapter(diaryAdapter);

        refreshLayout = findViewById(R.id.refresh_layout);
        // Pull-to-refresh first resets the footer to "not empty, has more", then restarts from
        // page 1. It also reloads the profile, so block, VIP and friend status are refreshed
        // together with the list.
        refreshLayout.setOnRefreshListener(() -> {
            diaryRecyclerView.loadMoreFinish(false, true);
            pageNumber = 1;
            loadDiaries(pageNumber, true);
            loadPersonalInfo();
        });
        diaryRecyclerView.setAutoLoadMore(true);
        MyLoadMoreView myLoadMoreView = new MyLoadMoreView(this);
        myLoadMoreView.setLoadErrRetryListener(new MyLoadMoreView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry reuses the current pageNumber, which was not advanced by the failed call,
                // so the same page is requested again.
                loadDiaries(pageNumber, false);
            }
        });
        // The same MyLoadMoreView is both the footer and the load-more view, so its retry listener
        // receives the error state set by setErrorRequest.
        diaryRecyclerView.addFooterView(myLoadMoreView);
        diaryRecyclerView.setLoadMoreView(myLoadMoreView);
        // Initial footer state is "not empty, more available" until the first response says
        // otherwise.
        diaryRecyclerView.loadMoreFinish(false, true);
        diaryRecyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadDiaries(pageNumber, false);
            }
        });

        avatarView.setOnClickListener(new AvatarClickListener(this));

        chatLayout = findViewById(R.id.layout_chat);
        // Chat, add-friend, report and blacklist are all hidden on the viewer's own profile, but
        // their listeners are still attached.
        if (targetUserId == selfUserId) {
            chatLayout.setVisibility(View.GONE);
        }
        chatLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // checkBlocked shows a dialog and returns true for a banned or deregistered user,
                // so no chat screen opens.
                if (checkBlocked()) return;
                Intent intent = new Intent(PersonActivity.this, ChatActivityKt.class);
                intent.putExtra("toUserId", targetUserId);
                // The name is read from the label, so for a banned or deregistered user it is the
                // status text written by loadPersonalInfo.
                intent.putExtra("name", nameView.getText().toString());
                startActivity(intent);
            }
        });

        addFriendLayout = findViewById(R.id.layout_add_friend);
        if (targetUserId == selfUserId) {
            addFriendLayout.setVisibility(View.GONE);
        }
        addFriendLayout.setOnClickListener(new AddFriendClickListener(this));

        TextView reportView = findViewById(R.id.report);
        if (targetUserId == selfUserId) {
            reportView.setVisibility(View.GONE);
        }
        reportView.setOnClickListener(v -> {
            if (checkBlocked()) return;
            Intent intent = new Intent(this, ReportActivity.class);
            // The viewer is sent as the reporter and the target as complainedUserId; the two type
            // extras are fixed codes that ReportActivity reads.
            intent.putExtra("userId", selfUserId);
            intent.putExtra("type", 3);
            intent.putExtra("complainedObjType", 1);
            intent.putExtra("complainedUserId", targetUserId);
            startActivity(intent);
        });

        TextView addBlackView = findViewById(R.id.add_black);
        if (targetUserId == selfUserId) {
            addBlackView.setVisibility(View.GONE);
            // The separator line goes away together with the blacklist button.
            findViewById(R.id.middle_line).setVisibility(View.GONE);
        }
        addBlackView.setOnClickListener(new AddBlackClickListener(this));

        // Both requests run asynchronously, and their responses may arrive in either order.
        loadPersonalInfo();
        loadDiaries(1, true);
    }

    @Override
    public void destroyViewAndThing() {

    }

    // 返回键点击监听
    public static class BackClickListener implements View.OnClickListener {
        /**
         * Built once in the static initializer, so it already exists before the first click
         * creates a join point from it.
         */
        public static JoinPoint.StaticPart onClickStaticPart = null;
        public final PersonActivity activity;

        static {
            initJoinPoints();
        }

        public BackClickListener(PersonActivity activity) {
            this.activity = activity;
        }

        /**
         * Describes onClick as a method-execution join point through the AspectJ runtime Factory;
         * every click reuses this one static part.
         */
        public static void initJoinPoints() {
            Factory factory =
                    new Factory("PersonActivity.java", BackClickListener.class);
            onClickStaticPart = factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.PersonActivity$1",
                            "android.view.View", "v", "", "void"), 146);
        }

        @Override
        public void onClick(View v) {
            // onClick does no work itself. It packs the listener, the view and a fresh join point
            // into an argument array, wraps them in a closure and passes that to AspectManager's
            // dispatch. Any throwable, checked or not, is rethrown as-is through sneakyThrow.
            try {
                JoinPoint joinPoint =
                        Factory.makeJP(onClickStaticPart, this, this, v);
                Object[] args = new Object[]{this, v, joinPoint};
                PersonActivityBackClickListenerClosure backClickClosure = new PersonActivityBackClickListenerClosure(args);
                AspectManager.getInstance()
                        .dispatch(backClickClosure.linkClosureAndJoinPoint(69648));
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        /**
         * Static form of the back action; it receives the listener explicitly and closes its
         * activity.
         */
        public static final void finishActivity(BackClickListener listener, View v, JoinPoint joinPoint) {
            listener.activity.finish();
        }

        // 原样抛出异常，不做包装
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast is erased at run time, so the original throwable leaves unwrapped. The
            // RuntimeException return type only lets callers write "throw sneakyThrow(thrown)".
            throw (T) thrown;
        }
    }

    // 头像点击监听
    public static class AvatarClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart onClickStaticPart = null;
        public final PersonActivity activity;

        static {
            initJoinPoints();
        }

        public AvatarClickListener(PersonActivity activity) {
            this.activity = activity;
        }

        public static void initJoinPoints() {
            Factory factory =
                    new Factory("PersonActivity.java", AvatarClickListener.class);
            onClickStaticPart = factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.PersonActivity$6",
                            "android.view.View", "v", "", "void"), 212);
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint joinPoint =
                        Factory.makeJP(onClickStaticPart, this, this, v);
                Object[] args = new Object[]{this, v, joinPoint};
                AvatarClickClosure avatarClickClosure = new AvatarClickClosure(args);
                AspectManager.getInstance()
                        .dispatch(avatarClickClosure.linkClosureAndJoinPoint(69648));
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        public static final void openAvatarPreview(AvatarClickListener listener, View v, JoinPoint joinPoint) {
            // Logs the same scaled value that the gate below tests.
            Log.d("TAG", "onClick: " + (int)Math.floor(listener.activity.studyHours * 10));
            // VIP用户或累计学习时长达到1.6h可以查看大图
            if ((int)Math.floor(listener.activity.studyHours * 10) < 16 &&
                    listener.activity.vipStatus != 1) {
                return;
            }

            Intent intent = new Intent(listener.activity, PicturePreviewActivity.class);
            intent.putExtra("url", listener.activity.avatarUrl);
            // On API 21 and above, the avatar view is shared with the preview screen under the
            // name "preview:photo:avatar" for a scene transition; older versions get a plain
            // start.
            if(Build.VERSION.SDK_INT >= 21) {
                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        listener.activity, new Pair<View, String>(listener.activity.avatarView, "preview:photo:avatar"));
                ContextCompat.startActivity(listener.activity, intent, optionsCompat.toBundle());
            } else {
                listener.activity.startActivity(intent);
            }
        }

        // 原样抛出异常，不做包装
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // Same erased-cast rethrow as BackClickListener's sneakyThrow, so the original
            // throwable leaves unwrapped.
            throw (T) thrown;
        }
    }

    // 添加好友点击监听
    public static class AddFriendClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart onClickStaticPart = null;
        public final PersonActivity activity;

        static {
            initJoinPoints();
        }

        public AddFriendClickListener(PersonActivity activity) {
            this.activity = activity;
        }

        public static void initJoinPoints() {
            Factory factory =
                    new Factory("PersonActivity.java", AddFriendClickListener.class);
            onClickStaticPart = factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.PersonActivity$8",
                            "android.view.View", "v", "", "void"), 259);
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint joinPoint =
                        Factory.makeJP(onClickStaticPart, this, this, v);
                Object[] args = new Object[]{this, v, joinPoint};
                AddFriendClickClosure addFriendClickClosure = new AddFriendClickClosure(args);
                AspectManager.getInstance()
                        .dispatch(addFriendClickClosure.linkClosureAndJoinPoint(69648));
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        public static final void handleAddFriendClick(AddFriendClickListener listener, View v, JoinPoint joinPoint) {
            // A banned or deregistered target stops here, after checkBlocked has shown its dialog.
            if (listener.activity.checkBlocked()) return;
            // Any friendStatus other than 0, 1 or 2 makes the click do nothing.
            if(listener.activity.friendStatus == 0){
                //点击加好友
                listener.activity.addFriend(listener.activity.selfUserId,listener.activity.targetUserId);
            }else if(listener.activity.friendStatus == 1){//已为好友
                //隐藏加好友按钮
                listener.activity.addFriendLayout.setVisibility(View.GONE);
            }else if(listener.activity.friendStatus ==2){//申请加好友
                // Uses the application context, so the toast does not depend on this activity
                // still being shown.
                Toast.makeText(MainApplication.getInstance(),"您已发送好友请求", Toast.LENGTH_LONG).show();
            }
        }

        // 原样抛出异常，不做包装
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // Same unwrapped rethrow as in the other listeners.
            throw (T) thrown;
        }
    }

    // 加入黑名单点击监听
    public static class AddBlackClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart onClickStaticPart = null;
        public final PersonActivity activity;

        static {
            initJoinPoints();
        }

        public AddBlackClickListener(PersonActivity activity) {
            this.activity = activity;
        }

        public static void initJoinPoints() {
            Factory factory =
                    new Factory("PersonActivity.java", AddBlackClickListener.class);
            onClickStaticPart = factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.PersonActivity$9",
                            "android.view.View", "v", "", "void"), 301);
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint joinPoint =
                        Factory.makeJP(onClickStaticPart, this, this, v);
                Object[] args = new Object[]{this, v, joinPoint};
                AddBlackClickClosure addBlackClickClosure = new AddBlackClickClosure(args);
                AspectManager.getInstance()
                        .dispatch(addBlackClickClosure.linkClosureAndJoinPoint(69648));
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        public static final void handleBlacklistClick(AddBlackClickListener listener, View v, JoinPoint joinPoint) {
            // Checked before the confirmation dialog is built, so a banned or deregistered target
            // never gets as far as the blacklist prompt.
            if (listener.activity.checkBlocked()) return;

            CommonConfirmDialog dialog = new CommonConfirmDialog(listener.activity);
            dialog.setDialogTitle("加入黑名单");
            dialog.setMessage("拉黑后，将无法看到彼此的学习动态以及互相发私信，并解除道友关系，确认拉黑吗？");
            dialog.setGravity(Gravity.LEFT);
            // The dialog does not blacklist anyone directly; only the confirm callback calls
            // blacklistUser.
            dialog.setConfirmCallback(new BlackConfirmListener(listener));
            dialog.show();
            // The width is changed after show() and set to 80% of the display width; a 1080 px
            // wide display gives 864 px.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = (int)(listener.activity.getWindowManager()
                    .getDefaultDisplay().getWidth()*0.8);
            dialog.getWindow().setAttributes(lp);
        }

        // 原样抛出异常，不做包装
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // Same unwrapped rethrow as in the other listeners.
            throw (T) thrown;
        }

        /**
         * Confirm callback for the blacklist dialog; it reaches the activity through the outer
         * listener it holds.
         */
        public static class BlackConfirmListener implements CommonConfirmDialog.ConfirmCallback {
            public final AddBlackClickListener listener;

            public BlackConfirmListener(AddBlackClickListener listener){
                this.listener = listener;
            }

            @Override
            public void onConfirmClick() {
                listener.activity.blacklistUser();
            }
        }
    }

    /**
     * Returns true, after showing a titled dialog, when blockStatus is -2 (banned) or 4
     * (deregistered); callers must stop on true. Before loadPersonalInfo succeeds, blockStatus is
     * 0, so this returns false.
     */
    public final Boolean checkBlocked() {
        if (blockStatus == -2 || blockStatus == 4) {
            CommonConfirmDialog dialog = new CommonConfirmDialog(this, R.style.NoDialogTitle);
            dialog.setDialogTitle(blockStatus == -2 ? "用户已封禁" : "用户已注销");
            dialog.show();
            return true;
        }

        return false;
    }

    /**
     * Requests a page of 10 diaries for the target user. isRefreshed chooses between replacing the
     * list and appending to it, and it also decides which error UI setErrorRequest shows.
     */
    public final void loadDiaries(Integer page, boolean isRefreshed) {
        ApiClient.getInstance().create(UserApi.class)
                .getDiaryPage(targetUserId, page, 10).enqueue(new Callback<DiaryListResponse>() {
            @Override
            public void onResponse(Call<DiaryListResponse> call, Response<DiaryListResponse> response) {
                // The refresh spinner stops on any HTTP response, successful or not.
                refreshLayout.setRefreshing(false);
                DiaryListResponse resp = response.body();
                // A missing body or any non-zero code is treated as a failure.
                if (resp == null || resp.getCode() != 0) {
                    setErrorRequest(isRefreshed);
                    return;
                }

                DiaryListData data = resp.getData();
                if (data == null) {
                    setErrorRequest(isRefreshed);
                    return;
                }

                totalDiaries = data.getTotal();
                // With 10 or fewer diaries everything fits in one page, so the footer is switched
                // to "no more".
                if (10 >= totalDiaries) {
                    diaryRecyclerView.loadMoreFinish(false, false);
                }

                // The server's page number replaces the local one before the increment below.
                pageNumber = data.getPageNumber();
                List<DiaryBean> diaries = data.getRows();
                if (diaries != null) {
                    // A refresh replaces the whole list and switches between the list and the
                    // empty placeholder according to the new size.
                    if (isRefreshed) {
                        diaryList.clear();
                        diaryList.addAll(diaries);
                        if (diaryList.size() > 0){
                            diaryRecyclerView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            diaryRecyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Load-more appends. "Has more" is pageNumber*10 < totalDiaries: with 25
                        // in total, page 2 gives 20 < 25 (more), and page 3 gives 30 < 25 (done).
                        diaryList.addAll(diaries);
                        if (diaries.size() > 0) {
                            diaryRecyclerView.loadMoreFinish(false, pageNumber*10<totalDiaries);
                        } else {
                            // A page that comes back with no rows is reported to the footer as
                            // empty data.
                            diaryRecyclerView.loadMoreFinish(true, pageNumber*10<totalDiaries);
                        }
                    }
                    diaryAdapter.notifyDataSetChanged();
                    // Advances to the next page after every non-null page, including a refresh:
                    // page 1 leaves pageNumber at 2.
                    pageNumber++;
                } else {
                    // A response without a rows list is handled like a failed request.
                    setErrorRequest(isRefreshed);
                }
            }

            @Override
            public void onFailure(Call<DiaryListResponse> call, Throwable throwable) {
                // Network failure takes the same path as a bad response.
                setErrorRequest(isRefreshed);
            }
        });
    }

    /**
     * On a refresh failure only the spinner stops. On a load-more failure the footer shows an
     * error state with a "tap to retry" message, which triggers the retry listener.
     */
    public final void setErrorRequest(boolean isRefreshed) {
        if (isRefreshed) {
            refreshLayout.setRefreshing(false);
        } else {
            diaryRecyclerView.loadMoreError(-1, "请求失败，点击重试");
        }
    }

    public final void loadPersonalInfo() { //获取用户信息
        ApiClient.getInstance().create(UserApi.class)
                .getHomepage(targetUserId).enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                // The response may arrive after the activity is gone, so the views are not touched
                // then.
                if (isDestroyed()) return;
                PersonalInfoResponse infoResponse = response.body();
                if (infoResponse==null || infoResponse.getCode()!=0) {
                    Toast.makeText(getApplicationContext(), "获取用户信息失败", Toast.LENGTH_LONG).show();
                    return;
                }

                PersonalInfo personalInfo = infoResponse.getData();
                if (personalInfo != null) {
                    avatarUrl = personalInfo.getAvatarUrl();
                    // Stored before the name logic so that checkBlocked and the labels below
                    // agree.
                    blockStatus = personalInfo.getStatus();
                    // The avatar is only loaded while a network is connected; otherwise avatarView
                    // keeps its current image.
                    if (NetworkUtil.isNetworkConnected(PersonActivity.this)) {
                        Glide.with(PersonActivity.this).load(avatarUrl).into(avatarView);
                    }
                    String name = personalInfo.getName();
                    // A banned or deregistered user gets a status label instead of a name, and
                    // showEmptyMessage hides the diary area.
                    if (blockStatus == -2) {
                        nameView.setText("用户已封禁");
                        showEmptyMessage("用户已封禁");
                    } else if (blockStatus == 4) {
                        nameView.setText("用户已注销");
                        showEmptyMessage("用户已注销");
                    } else {
                        nameView.setText(name);
                    }

                    String targetName = personalInfo.getCurrentLearnTargetName();
                    // An empty learning-target name leaves the previous text in place.
                    if (!TextUtils.isEmpty(targetName)) {
                        targetView.setText(targetName);
                    }
                    vipStatus = personalInfo.getVipStatus();
                    vipFlagView.setVisibility(vipStatus == 1 ? View.VISIBLE : View.GONE);
                    friendStatus = personalInfo.getIsFriend();
                    // Only status 1 hides the add-friend button; statuses 0 and 2 leave it
                    // visible.
                    if(friendStatus != 0){
                        if(friendStatus == 1){
                            addFriendLayout.setVisibility(View.GONE);
                        }
                    }
                    String inviteCode = personalInfo.getInviteCode();
                    inviteCodeView.setText("ID:"+ inviteCode);
                    friendCountView.setText(personalInfo.getFriendCount() + "");
                    // Shown with one decimal and an "H" suffix, e.g. 12.34 becomes "12.3H".
                    studyTimeView.setText(String.format("%.1fH", personalInfo.getStudyHours()));
                    // This is what the avatar preview gate reads.
                    studyHours = personalInfo.getStudyHours();
                }
            }

            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable throwable) {
                Toast.makeText(getApplicationContext(), "获取用户信息失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    public final void addFriend(long toMe,long targetId){
        ApiClient.getInstance().create(LiveRoomApi.class)
                .applyBindFriends(toMe,targetId,"",3).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // With an untyped Object body, Gson returns a LinkedTreeMap, so the code is read
                // as a map entry.
                LinkedTreeMap responseMap = (LinkedTreeMap)response.body();
                if(responseMap!=null){
                    Object code = responseMap.get("code");
                    // Gson parses untyped JSON numbers as Double, so a code of 0 prints as "0.0".
                    // Any other code gives no toast and leaves friendStatus unchanged.
                    if(code.toString().equals("0.0")){
                        // Marks the request as pending, so a later tap shows the "already sent"
                        // toast instead of sending a new request.
                        friendStatus = 2;
                        Toast.makeText(getApplicationContext(),"添加道友邀请发送成功", Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(getApplicationContext(),"添加道友失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                Toast.makeText(getApplicationContext(),"添加道友失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    public final void blacklistUser() { //拉黑
        ApiClient.getInstance().create(UserApi.class)
                .joinBlacklist(selfUserId, targetUserId).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // The blacklist endpoint's reply is parsed as a LoginResponse; only its code and
                // message are used.
                LoginResponse resp = response.body();
                if (resp == null) {
                    Toast.makeText(getApplicationContext(), "拉黑失败", Toast.LENGTH_LONG).show();
                    return;
                }
                if (resp.getCode() != 0) {
                    // A non-zero code shows the server's own message.
                    Toast.makeText(getApplicationContext(), resp.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }

                // Uses the name label's current text in the success toast.
                Toast.makeText(getApplicationContext(), nameView.getText()
                        + "已被你拉入黑名单", Toast.LENGTH_LONG).show();
                // Reloads the profile so the shared status fields and labels reflect the new
                // relationship.
                loadPersonalInfo();
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable throwable) {
                Toast.makeText(getApplicationContext(), "拉黑失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Hides the whole refresh layout and switches the placeholder from picture mode to a text
     * message, reversing the setup done in initViewsAndEvents.
     */
    public final void showEmptyMessage(String message) {
        refreshLayout.setVisibility(View.GONE);
        ImageView imageView = emptyLayout.findViewById(R.id.img);
        imageView.setVisibility(View.GONE);
        TextView textView = emptyLayout.findViewById(R.id.text);
        textView.setVisibility(View.VISIBLE);
        textView.setText(message);
    }

    @Override
    public void setStatusBar() {
        // Paints the status bar opaque white with zero extra alpha, and light mode keeps its icons
        // dark so they stay visible on white.
        StatusBarUtil.setColor(this,0xFFFFFFFF, 0);
        StatusBarUtil.setLightMode(this);
    }
}
