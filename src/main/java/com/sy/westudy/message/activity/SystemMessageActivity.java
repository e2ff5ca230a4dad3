/*
 * Shows a user's system notifications as a chat-style list that pages older entries in from the
 * top. init reads the stored user id, flips the refresh layout vertically so its load-more footer
 * sits at the visual top, and requests page 1. Each later load-more requests the page held in the
 * shared page field, which onResponse advances only after a successful load. Page 1 fills the list
 * and scrolls to its end, later pages are inserted at index 0, and the nested adapter binds each
 * entry with an optional time header and clickable, colored web links.
 */
package com.sy.westudy.message.activity;

import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.message.bean.SystemMessageBean;
import com.sy.westudy.message.bean.SystemMessageData;
import com.sy.westudy.message.bean.SystemMessageResponse;
import com.sy.westudy.utils.SharedPreUtil;

import app.remote.MessageApi;
import app.util.ApiClient;
import app.util.DateUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.simple.SimpleBoundaryDecider;

import com.jaeger.library.StatusBarUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SystemMessageActivity extends BaseActivity {
    public List<SystemMessageBean> messages;
    public SystemMessageAdapter adapter;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public long userId;
    /**
     * page is the next page to request: 0 before any successful load, then requested page + 1
     * after each one. total is the record count from the latest response and decides whether more
     * pages remain.
     */
    public int page, total;

    private void goBack(View view) {
        finish();
    }

    public final void init() {
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        // A missing value yields -1, which is still sent as the user parameter of every request.
        userId = preferences.getLong("pOCXx_uid", -1);

        findViewById(R.id.back).setOnClickListener(this::goBack); // 点击返回

        // 初始化SmartRefreshLayout
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off, so only load-more fetches data; with the flip below it appears
        // at the top of the screen.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableNestedScroll(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);

        // 垂直翻转，使加载更多位于顶部
        refreshLayout.getLayout().setScaleY(-1);
        // Load-more is gated by the base class's refresh boundary test (content at its start edge)
        // instead of its end-edge test, to match the flipped layout.
        refreshLayout.setScrollBoundaryDecider(new SimpleBoundaryDecider() {
            @Override
            public boolean canLoadMore(View content) {
                return super.canRefresh(content);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Passes the field, e.g. 2 after page 1 loaded; a failed request leaves it
                // unchanged, so the next load-more retries the same page.
                loadMessages(page);
            }
        });
        ClassicsFooter footer = (ClassicsFooter) findViewById(R.id.footer);
        View foot = footer.findViewById(ClassicsAbstract.ID_TEXT_TITLE);
        // The footer title gets its own -1 scale so its text reads upright inside the flipped
        // layout.
        foot.setScaleY(-1);

        // 初始化消息列表
        messages = new ArrayList<SystemMessageBean>();
        // 初始化RecyclerView
        recyclerView = findViewById(R.id.chat_recycler);
        recyclerView.setScaleY(-1);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SystemMessageAdapter();
        recyclerView.setAdapter(adapter);

        // The first request runs while the field is still 0, so the callbacks' page > 1 checks
        // skip finishLoadMore for it.
        loadMessages(1);
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_system_message;
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Fetches one page of 10 notifications for userId asynchronously. Inside the callback the
     * unqualified page is this Integer parameter, while SystemMessageActivity.this.page is the
     * shared field; the two must be kept apart when editing.
     */
    public final void loadMessages(Integer page) {
        // 加载系统通知
        ApiClient.getInstance()
                .create(MessageApi.class)
                .getSystemMessages(page, 10, userId)
                .enqueue(new Callback<SystemMessageResponse>() {

                    @Override
                    public void onFailure(Call<SystemMessageResponse> call, Throwable t) {
                        // Only ends a pending load-more; during the initial request the field is
                        // still 0.
                        if (SystemMessageActivity.this.page > 1) {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onResponse(Call<SystemMessageResponse> call, Response<SystemMessageResponse> response) {
                        SystemMessageResponse messageResponse = response.body();
                        // A null body, a nonzero code, null data or null rows all fall through to
                        // the ending below without touching the list or the page field.
                        if (messageResponse != null && messageResponse.getCode() == 0) {
                            SystemMessageData data = messageResponse.getData();

                            if (data != null) {
                                total = data.getTotal();
                                List<SystemMessageBean> records = data.getRows();
                                if (records != null) {
                                    // Page 1 appends and rebuilds the whole list; later pages go
                                    // in front of the entries already loaded.
                                    if (page == 1) {
                                        messages.addAll(records);
                                        adapter.notifyDataSetChanged();
                                        // 滚动到最后一条消息
                                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                                        // With 10 per page, a total of 10 or less fits on page 1,
                                        // e.g. total 7 disables load-more entirely.
                                        if (10 >= total) {
                                            refreshLayout.setEnableLoadMore(false);
                                        }
                                    } else {
                                        // 插入新消息到顶层
                                        messages.addAll(0, records);
                                        // The field still equals the requested page here. With
                                        // total 25, page 2 gives 20 < 25, so more remain and
                                        // finishLoadMore is called. Page 3 gives 30, so
                                        // finishLoadMoreWithNoMoreData is called.
                                        if (SystemMessageActivity.this.page * 10 < total) {
                                            refreshLayout.finishLoadMore();
                                        } else {
                                            refreshLayout.finishLoadMoreWithNoMoreData();
                                        }
                                        // Notifying only the inserted range 0..size-1 shifts
                                        // existing rows down without rebinding all of them.
                                        adapter.notifyItemRangeInserted(0, records.size());
                                    }
                                    // Advances the field only on success, e.g. requested page 2
                                    // gives 3, and returns so the ending below is skipped.
                                    SystemMessageActivity.this.page = page + 1;
                                    return;
                                }
                            }
                        }
                        if (SystemMessageActivity.this.page > 1) {
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.MessageViewHolder> {

        @NonNull
        @Override
        public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SystemMessageActivity.this)
                    .inflate(R.layout.layout_system_message_item, parent, false);
            return new MessageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
            SystemMessageBean message = messages.get(position);
            // 判断是否与上一条消息时间间隔大于5分钟
            showTimeHeader(holder, message, position);

            linkifyContent(holder.contentView, message.getContent());
        }

        /**
         * Shows the header for the first item, or when this item's createDateTime is at least
         * 300000 ms (5 minutes) after the previous entry's; e.g. a 299000 ms gap hides it. A null
         * previous entry falls back to the one two places back.
         */
        public final void showTimeHeader(MessageViewHolder holder, SystemMessageBean message, int position) {
            // 判断是否与上一条消息时间间隔大于5分钟
            SystemMessageBean preMessage = null;
            if (position > 0) {
                preMessage = messages.get(position - 1);
                if (preMessage == null) {
                    if (position > 1) {
                        preMessage = messages.get(position - 2);
                    }
                }
            }
            if (preMessage == null || message.getCreateDateTime() - preMessage.getCreateDateTime() >= 5 * 60 * 1000L) {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(DateUtils.formatTimestamp(message.getCreateDateTime(), true));
            } else {
                holder.timeView.setVisibility(View.GONE);
            }
        }

        /**
         * 正则表达式的判断并替换链接
         */
        public final void linkifyContent(TextView contentText, @Nullable CharSequence message) {
            // Null or empty content returns before setText, so the TextView keeps whatever text it
            // had.
            if (TextUtils.isEmpty(message)) {
                return;
            }

            // 使用SpannableString来自定义链接文字颜色
            SpannableString spannableString = new SpannableString(message);
            // 自动匹配网页链接
            Linkify.addLinks(spannableString, Linkify.WEB_URLS);
            // 遍历所有链接并设置颜色
            URLSpan[] urlSpans = spannableString.getSpans(0, message.length(), URLSpan.class);
            for (URLSpan urlSpan : urlSpans) {
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_blue)),
                        spannableString.getSpanStart(urlSpan),
                        spannableString.getSpanEnd(urlSpan),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // 设置处理后的文本
            contentText.setText(spannableString);
            // 设置点击可跳转
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
            // Rereads the same stored user id into the activity's userId field when the adapter is
            // attached.
            userId = preferences.getLong("pOCXx_uid", -1);
        }

        public class MessageViewHolder extends RecyclerView.ViewHolder {

            public TextView contentView;
            public TextView timeView;

            public MessageViewHolder(@NonNull View itemView) {
                super(itemView);
                contentView = itemView.findViewById(R.id.content);
                timeView = itemView.findViewById(R.id.time);
            }
        }
    }
}
