/*
 * Searches users by keyword and lists them page by page, with a button on each row to send a
 * friend request. init wires the views. The search button stores the typed text in keyword and
 * calls search for page 1. The list's load-more callback calls search with the current page.
 * search fills the shared results list, which the adapter draws and addFriend edits in place. The
 * back, search and add listeners keep their work in static onClickBody methods; their onClick
 * hands a join point and arguments to AspectManager.aroundClick instead. Two tabs swap a
 * highlighted background through short chained animations.
 */
package com.sy.westudy.follow.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.follow.bean.SearchData;
import com.sy.westudy.follow.bean.SearchResponse;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.ColoredSpaceItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.google.gson.internal.LinkedTreeMap;

import aspect.AspectManager;

import java.util.ArrayList;
import java.util.List;

import com.yanzhenjie.recyclerview.OnItemClickListener;

import com.jaeger.library.StatusBarUtil;

import app.remote.FriendApi;
import app.remote.LiveRoomApi;

import app.util.ApiClient;
import app.util.DensityUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import w5.AddFriendAroundClosure;
import w5.BackClickAroundClosure;
import w5.SearchClickAroundClosure;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * 搜索页面
 */
@Deprecated
public class SearchActivity extends BaseActivity {
    public EditText searchEdit;
    public TextView firstTab;
    public TextView secondTab;
    public SwipeRecyclerView recyclerView;
    public View emptyView;

    public SearchResultAdapter adapter;
    /**
     * Rows shown by the adapter. search replaces or extends this list, clearing the text box
     * empties it, and addFriend changes friend state in its items; item positions here are the
     * adapter positions used by the item click.
     */
    public List<PersonalInfo> results;

    /**
     * Id of the current user, read from shared preferences in init, or -1 when the key is absent;
     * addFriend sends it as the requester.
     */
    public long userId;

    /**
     * Set only by the search button from the edit text; search sends it and onBindViewHolder
     * highlights its first match in each name.
     */
    public String keyword;
    /**
     * Total match count from the last successful page, compared with page * 40 to decide whether
     * more pages remain.
     */
    public int totalCount;
    /**
     * Next page for load-more. search sets it to the page it received and then increments it, so
     * after a successful page 1 it holds 2.
     */
    public int page = 1;

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void destroyViewAndThing() {

    }

    public final void init(){
        // Falls back to -1 when no id is stored under this key.
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);

        // 返回按钮
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));

        // 搜索框
        searchEdit = findViewById(R.id.search_edit);
        searchEdit.requestFocus(); // 自动获取焦点
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box empties the list at once; keyword keeps its old value until the
                // next search tap.
                if (s.length() == 0) {
                    results.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // 第一个tab
        firstTab = findViewById(R.id.radio_left);
        firstTab.setOnClickListener(v -> {
            onFirstTabClick(v);
        });

        // 第二个tab
        secondTab = findViewById(R.id.radio_right);
        secondTab.setOnClickListener(v -> {
            onSecondTabClick(v);
        });

        // 搜索结果为空提示
        emptyView = findViewById(R.id.layout_empty);
        TextView textView = emptyView.findViewById(R.id.text);
        ImageView imageView = emptyView.findViewById(R.id.img);
        textView.setText("暂无搜索结果");

        // 搜索结果列表
        results = new ArrayList<>();
        recyclerView = findViewById(R.id.search_recycler);
        // One dp converted to pixels, used as the divider height between rows.
        int space = DensityUtil.dp2px(this, 1.0f);
        ColoredSpaceItemDecoration itemDecoration =
                new ColoredSpaceItemDecoration(space, LinearLayoutManager.VERTICAL, false);
        itemDecoration.setDividerColor(Color.parseColor("#EDEDED"));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 点击查看个人资料
                Intent profileIntent = new Intent(SearchActivity.this, PersonalInfoActivityKotlin.class);
                // The position indexes results directly, so this relies on results matching what
                // the adapter last drew.
                profileIntent.putExtra("userId", results.get(position).getId());
                startActivity(profileIntent);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter reads results, keyword and each row's friend state live from this activity
        // on every bind.
        adapter = new SearchResultAdapter();
        recyclerView.setAdapter(adapter);

        // 搜索按钮
        findViewById(R.id.search).setOnClickListener(new SearchClickListener(this));

        // 刷新和加载更多
        recyclerView.setAutoLoadMore(true); // 自动加载更多
        recyclerView.useDefaultLoadMore();
        // Starts in the more-may-come state. The search button resets to this before each new
        // search, and search turns it off once the total is reached.
        recyclerView.loadMoreFinish(false, true); // 初始时可以加载更多
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the page field, which a successful search has already advanced past the
                // last page it loaded.
                search(page, false);
            }
        });
    }

    /**
     * 第一个tab点击回调
     */
    private void onFirstTabClick(View view) {
        // 定义动画
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(firstTab, "scaleX", 1.0f, 0.8f);
        // The clicked tab shrinks to 0.8 and fades out over 50 ms while the other tab fades out in
        // parallel. Their end listeners then give this tab the highlighted background, clear the
        // other's, and bring both back to full size and opacity.
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(firstTab, "scaleY", 1.0f, 0.8f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(firstTab, "alpha", 1.0f, 0f);

        // 创建一个 AnimatorSet 来同时播放这些动画
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
        animatorSet.setDuration(50); // 设置动画持续时间
        // 恢复原始状态
        animatorSet.addListener(new FirstTabPressListener(this));
        animatorSet.start();

        // 动画：渐渐消失
        ObjectAnimator secondTabAlphaAnimator = ObjectAnimator.ofFloat(secondTab, "alpha", 1.0f, 0f);
        secondTabAlphaAnimator.setDuration(50); // 设置动画持续时间
        // 监听动画结束事件以便在动画完成后执行某些操作
        secondTabAlphaAnimator.addListener(new FirstTabFadeListener(this));
        // 开始动画
        secondTabAlphaAnimator.start();
    }

    /**
     * 第二个tab点击回调
     */
    private void onSecondTabClick(View view) {
        // 定义动画
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(secondTab, "scaleX", 1.0f, 0.8f);
        // Mirror of onFirstTabClick with the two tabs swapped, so the second tab ends up
        // highlighted and the first loses its background.
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(secondTab, "scaleY", 1.0f, 0.8f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(secondTab, "alpha", 1.0f, 0f);

        // 创建一个 AnimatorSet 来同时播放这些动画
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
        animatorSet.setDuration(50); // 设置动画持续时间
        // 恢复原始状态
        animatorSet.addListener(new SecondTabPressListener(this));
        animatorSet.start();

        // 动画：渐渐消失
        ObjectAnimator firstTabAlphaAnimator = ObjectAnimator.ofFloat(firstTab, "alpha", 1.0f, 0f);
        firstTabAlphaAnimator.setDuration(50); // 设置动画持续时间
        // 监听动画结束事件以便在动画完成后执行某些操作
        firstTabAlphaAnimator.addListener(new SecondTabFadeListener(this));
        // 开始动画
        firstTabAlphaAnimator.start();


    }

    /**
     * 返回键
     */
    public static class BackClickListener implements View.OnClickListener {
        /**
         * Join point template built once when the class loads; every onClick reuses it to make a
         * fresh JoinPoint.
         */
        public static JoinPoint.StaticPart staticPart = null;
        private final SearchActivity activity;

        static {
            createJoinPoints();
        }

        BackClickListener(SearchActivity activity) {
            this.activity = activity;
        }

        public static void createJoinPoints() {
            // Describes onClick as a method-execution join point with one View parameter and a
            // void return; the signature strings and the number are passed to Factory as they
            // stand.
            Factory factory = new Factory("SearchActivity.java", BackClickListener.class);
            staticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.sy.westudy.follow.activity.SearchActivity$1",
                            "android.view.View", "v", "", "void"), 94);
        }

        /**
         * The back button's actual work, closing the activity; onClick never calls it directly.
         */
        public static final void onClickBody(BackClickListener listener, View v, JoinPoint joinPoint) {
            listener.activity.finish();
        }

        @Override
        public void onClick(View v) {
            try {
                // Builds a JoinPoint for this click, then packs the listener, the view and that
                // join point into the argument array of the closure given to aroundClick.
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
                AspectManager aspectManager = AspectManager.getInstance();
                Object[] args = {this, v, joinPoint};
                aspectManager.aroundClick(new BackClickAroundClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                // Anything aroundClick throws, checked exceptions included, leaves here unchanged
                // rather than wrapped.
                throw rethrow(throwable);
            }
        }

        // 不声明地抛出受检异常
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is erased, so a checked exception passes the compiler here. The method
            // never returns normally, and its RuntimeException return type lets callers write
            // throw rethrow(...).
            throw (T) thrown;
        }
    }

    /**
     * 搜索按钮点击
     */
    public static class SearchClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart staticPart = null;
        private final SearchActivity activity;

        static {
            createJoinPoints();
        }

        SearchClickListener(SearchActivity activity) {
            this.activity = activity;
        }

        public static void createJoinPoints() {
            Factory factory = new Factory("SearchActivity.java", SearchClickListener.class);
            staticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.sy.westudy.follow.activity.SearchActivity$8",
                            "android.view.View", "v", "", "void"), 226);
        }

        public static final void onClickBody(SearchClickListener listener, View v, JoinPoint joinPoint) {
            // Reads the query at tap time and stores it in keyword, which both search and the row
            // highlighter use.
            listener.activity.keyword = listener.activity.searchEdit.getText().toString();
            // Empty text shows a toast and stops before the keyboard is touched or any request is
            // made.
            if (TextUtils.isEmpty(listener.activity.keyword)) {
                Toast.makeText(MainApplication.getInstance(), "请输入搜索内容", Toast.LENGTH_LONG).show();
                return;
            }
            // 自动隐藏输入法
            InputMethodManager inputMethodManager = (InputMethodManager) listener.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getSystemService may return null, in which case the keyboard is left as it is.
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(listener.activity.searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Turns loading-more back on, since an earlier search that reached its total may have
            // switched it off.
            listener.activity.recyclerView.loadMoreFinish(false, true);
            // Starts again at page 1 as a first search, so a successful result replaces the list
            // instead of adding to it.
            listener.activity.search(1, true);
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
                AspectManager aspectManager = AspectManager.getInstance();
                Object[] args = {this, v, joinPoint};
                aspectManager.aroundClick(new SearchClickAroundClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        // 不声明地抛出受检异常
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * 添加道友
     */
    public final void addFriend(long userId, long friendId, SearchResultAdapter.SearchResultViewHolder holder) {
        // Sends a friend request from userId to friendId, with the empty string and 3 passed to
        // applyBindFriends as they stand. A network failure or an empty body shows a toast.
        ApiClient.getInstance().create(LiveRoomApi.class).applyBindFriends(userId, friendId, "", 3).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "添加道友失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Gson decodes the untyped body into a LinkedTreeMap and reads its numbers as
                // Double, which is why success is compared as the string "0.0".
                LinkedTreeMap body = (LinkedTreeMap) response.body();
                if (body == null) {
                    Toast.makeText(getApplicationContext(), "添加道友失败", Toast.LENGTH_LONG).show();
                    return;
                }
                // Any other code leaves the rows unchanged, with no message.
                if (body.get("code").toString().equals("0.0")) {
                    // On success the row's isFriend is set to 2 (sent) and the list is redrawn
                    // from it, so a rebind keeps "sent" and a further tap sends nothing.
                    for (PersonalInfo info : results) {
                        if (info.getId() == friendId) {
                            info.setIsFriend(2);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Requests one page of 40 users for keyword; firstSearch decides whether rows replace results
     * or are appended. Example with total 95: page 1 returns 40 rows and 40 < 95 leaves load-more
     * on. Page 2 returns 40 and 80 < 95 keeps it on. Page 3 returns 15, and 120 < 95 is false, so
     * loading stops with page now 4.
     */
    public final void search(Integer page, boolean firstSearch) {
        ApiClient.getInstance().create(FriendApi.class).searchUsers(keyword, page, 40).enqueue(new Callback<SearchResponse>() {
            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "搜索失败", Toast.LENGTH_LONG).show();
                // Only load-more failures reach the list footer; a failed first search shows just
                // this toast.
                setErrorRequest(firstSearch);
            }

            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                SearchResponse body = response.body();
                // A missing body or a non-zero code counts as a failed request, as missing data
                // does below.
                if (body == null) {
                    setErrorRequest(firstSearch);
                    return;
                }
                if(body.getCode() == 0) {
                    SearchData searchData = body.getData();
                    if(searchData == null ){
                        setErrorRequest(firstSearch);
                        return;
                    }
                    // totalCount and page change only once the response carries data, so a failed
                    // request keeps the previous paging state.
                    totalCount = searchData.getTotal();
                    SearchActivity.this.page = page;
                    List<PersonalInfo> list = searchData.getRows();
                    if (list != null) {
                        // A first search with rows scrolls to the top and replaces results. With
                        // no rows it hides the list and shows the empty view; results is only
                        // replaced when rows arrive.
                        if (firstSearch) {
                            if (list.size() > 0) {
                                recyclerView.scrollToPosition(0);
                                results.clear();
                                results.addAll(list);
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            // A first page that already covers the total, e.g. total 30 against a
                            // page size of 40, turns load-more off; otherwise the state set by the
                            // search button stays.
                            if (40 >= totalCount) {
                                recyclerView.loadMoreFinish(false, false);
                            }
                        } else {
                            results.addAll(list);
                            // 返回数据的数量
                            int count = list.size();
                            // An empty page is reported to loadMoreFinish as a data-empty result.
                            // In both cases more pages remain only while page * 40 is below
                            // totalCount.
                            if (count > 0) {
                                recyclerView.loadMoreFinish(false, SearchActivity.this.page * 40 < totalCount);
                            } else {
                                recyclerView.loadMoreFinish(true, SearchActivity.this.page * 40 < totalCount);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Runs after the list is redrawn, so the next load-more asks for the
                        // following page.
                        SearchActivity.this.page++;
                    } else {
                        // A null row list counts as a failed request, like a missing body.
                        setErrorRequest(firstSearch);
                    }
                } else {
                    setErrorRequest(firstSearch);
                }
            }
        });
    }

    public final void setErrorRequest(boolean firstSearch) {
        // A failed first search changes nothing here; for load-more, the footer shows the error
        // with code -1.
        if (!firstSearch) {
            recyclerView.loadMoreError(-1, "请求失败");
        }
    }

    /**
     * 搜索结果列表适配器
     */
    public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder> {
        @NonNull
        @Override
        public SearchResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SearchActivity.this)
                    .inflate(R.layout.layout_search_friend_item, parent, false);
            return new SearchResultViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SearchResultViewHolder holder, int position) {
            PersonalInfo info = results.get(position);
            Glide.with(SearchActivity.this).load(info.getAvatarUrl()).into(holder.avatarView);
            String name = info.getName();
            String targetName = info.getCurrentLearnTargetName();
            // Rows without a target name show a placeholder text instead.
            if (TextUtils.isEmpty(targetName)) {
                targetName = "当前未设置目标";
            }
            SpannableString spannableString = new SpannableString(name);
            // Only the first match of keyword is colored. For name "annabel" with keyword "an",
            // startIndex is 0 and the span covers 0 to 2. No match gives -1 and leaves the name
            // plain.
            int startIndex = name.indexOf(keyword);
            if (startIndex >= 0) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.base_blue));
                spannableString.setSpan(foregroundColorSpan,
                        startIndex, startIndex + keyword.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            holder.nameView.setText(spannableString);
            holder.targetView.setText(targetName);
            // 0 shows the add button, 1 already friends, 2 request sent; any other value hides the
            // button.
            int friendState = info.getIsFriend();
            if (friendState == 0) {
                // 不是道友
                holder.friendStateView.setText("添加");
                holder.friendStateView.setTextColor(getResources().getColor(R.color.white));
                holder.friendStateView.setBackgroundResource(R.drawable.apply_mic_agree_bg_shape);
            } else if (friendState == 1) {
                // 是道友
                holder.friendStateView.setText("已是道友");
                holder.friendStateView.setTextColor(Color.parseColor("#A2A2A2"));
                holder.friendStateView.setBackgroundResource(R.drawable.unfollow_btn_bg);
            } else if (friendState == 2) {
                // 已发送
                holder.friendStateView.setText("已发送");
                holder.friendStateView.setTextColor(Color.parseColor("#A2A2A2"));
                holder.friendStateView.setBackgroundResource(R.drawable.friend_send_btn_bg);
            } else {
                holder.friendStateView.setVisibility(View.INVISIBLE);
            }
            // 设置监听器
            holder.friendStateView.setOnClickListener(new AddFriendClickListener(SearchActivity.this, friendState, info, holder));
        }

        @Override
        public int getItemCount() {
            return results.size();
        }

        /**
         * Holds the four row views, looked up once when the row is inflated.
         */
        public class SearchResultViewHolder extends RecyclerView.ViewHolder {
            public ImageView avatarView;
            public TextView nameView;
            public TextView targetView;
            public TextView friendStateView;

            public SearchResultViewHolder(@NonNull View itemView) {
                super(itemView);
                avatarView = itemView.findViewById(R.id.avatar);
                nameView = itemView.findViewById(R.id.userName);
                targetView = itemView.findViewById(R.id.targetTv);
                friendStateView = itemView.findViewById(R.id.friend_state);
            }
        }
    }

    /**
     * 添加道友按钮点击
     */
    public static class AddFriendClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart staticPart = null;
        private final SearchActivity activity;
        /**
         * Friend state captured at bind time; onClickBody uses it only for the early exit on -1.
         */
        private final int isFriend;
        private final PersonalInfo info;
        private final SearchResultAdapter.SearchResultViewHolder holder;

        static {
            createJoinPoints();
        }

        AddFriendClickListener(SearchActivity activity, int isFriend, PersonalInfo info, SearchResultAdapter.SearchResultViewHolder holder) {
            this.activity = activity;
            this.isFriend = isFriend;
            this.info = info;
            this.holder = holder;
        }

        public static void createJoinPoints() {
            Factory factory = new Factory("SearchActivity.java", AddFriendClickListener.class);
            staticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.sy.westudy.follow.activity.SearchActivity$SearchResultAdapter$1",
                            "android.view.View", "v", "", "void"), 420);
        }

        /**
         * Ignores taps for state -1 and sends a request only while the row's current isFriend is
         * 0, so rows already friends or already sent do nothing.
         */
        public static final void onClickBody(AddFriendClickListener listener, View v, JoinPoint joinPoint) {
            if (listener.isFriend == -1) {
                return;
            }
            if (listener.info.getIsFriend() == 0) {
                // 不是道友
                listener.activity.addFriend(listener.activity.userId, listener.info.getId(), listener.holder);
            }
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
                AspectManager aspectManager = AspectManager.getInstance();
                Object[] args = {this, v, joinPoint};
                aspectManager.aroundClick(new AddFriendAroundClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        // 不声明地抛出受检异常
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    @Override
    public void setStatusBar() {
        // White status bar with alpha 0, and light mode so its icons and text are dark.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0); //状态栏背景
        StatusBarUtil.setLightMode(this);    //状态栏字体/图标颜色
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_search;
    }

    /**
     * 点击第一个tab的动画监听器
     */
    private static class FirstTabPressListener extends AnimatorListenerAdapter {
        private final SearchActivity activity;

        FirstTabPressListener(SearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Runs when the press animation ends. The tab, now shrunk and transparent, gets the
            // highlighted background and then grows back to 1.0 and full opacity over 50 ms.
            activity.firstTab.setBackgroundResource(R.drawable.apply_mic_agree_bg_shape);
            // 定义动画
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(activity.firstTab, "scaleX", 0.8f, 1.0f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(activity.firstTab, "scaleY", 0.8f, 1.0f);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(activity.firstTab, "alpha", 0f, 1.0f);

            // 创建一个 AnimatorSet 来同时播放这些动画
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
            animatorSet.setDuration(50); // 设置动画持续时间
            // 启动动画
            animatorSet.start();
        }
    }

    /**
     * 第一个tab渐渐消失动画监听器
     */
    private static class FirstTabFadeListener extends AnimatorListenerAdapter {
        private final SearchActivity activity;

        FirstTabFadeListener(SearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Clears the second tab's background while it is invisible, then fades it back in over
            // 50 ms.
            activity.secondTab.setBackground(null);
            // 在动画完成后，将控件渐渐恢复为可见
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(activity.secondTab, "alpha", 0f, 1.0f);
            alphaAnimator.setDuration(50); // 设置动画持续时间
            // 启动动画
            alphaAnimator.start();
        }
    }

    /**
     * 点击第二个tab的动画监听器
     */
    private class SecondTabPressListener extends AnimatorListenerAdapter {
        private final SearchActivity activity;

        SecondTabPressListener(SearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Runs when the second tab's press animation ends: it gets the highlighted background,
            // then scales and fades back to full over 50 ms.
            activity.secondTab.setBackgroundResource(R.drawable.apply_mic_agree_bg_shape);
            // 定义动画
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(activity.secondTab, "scaleX", 0.8f, 1.0f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(activity.secondTab, "scaleY", 0.8f, 1.0f);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(activity.secondTab, "alpha", 0f, 1.0f);

            // 创建一个 AnimatorSet 来同时播放这些动画
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
            animatorSet.setDuration(50); // 设置动画持续时间
            // 启动动画
            animatorSet.start();
        }
    }

    /**
     * 第二个tab渐渐消失动画监听器
     */
    private class SecondTabFadeListener extends AnimatorListenerAdapter {
        private final SearchActivity activity;

        SecondTabFadeListener(SearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Clears the first tab's background while it is invisible, then fades it back in over
            // 50 ms.
            activity.firstTab.setBackground(null);
            // 在动画完成后，将控件渐渐恢复为可见
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(activity.firstTab, "alpha", 0f, 1.0f);
            alphaAnimator.setDuration(50); // 设置动画持续时间
            // 启动动画
            alphaAnimator.start();
        }
    }

}
