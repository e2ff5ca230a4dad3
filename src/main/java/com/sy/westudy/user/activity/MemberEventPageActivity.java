/*
 * Lists events fetched from the server in a vertical RecyclerView and opens any of them in
 * MemberEventH5PagActivity. The launching intent may carry a "url" extra. handleIntent checks it
 * on creation and again in onNewIntent, and an http(s) address opens the web screen straight away.
 * initViewsAndEvents builds an empty list, shares that same list object with EventPageAdapter, and
 * lets the WsHttpApi callback append the downloaded events and refresh the adapter. Tapping a row
 * passes the event's URL through openH5Page, so every path into the web screen uses the same extra
 * name.
 */
package com.sy.westudy.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.kongzue.dialogx.util.views.ActivityScreenShotImageView;
import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.bean.EventListData;

import com.google.gson.Gson;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

import com.jaeger.library.StatusBarUtil;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import app.util.WsHttpApi;

import kotlin.jvm.internal.Intrinsics;

public final class MemberEventPageActivity extends BaseActivity {

    /**
     * Set once in initViewsAndEvents through setAdapter; getAdapter throws if it is read before
     * that.
     */
    public EventPageAdapter adapter;

    /**
     * The same list instance the adapter reads. The network callback adds to it in place, so
     * replacing it through setEventList after the adapter is built would leave the adapter showing
     * the old list.
     */
    public List<EventListData> eventList;

    public RecyclerView recyclerView;

    /**
     * Binds each EventListData to a member_page_item row: an icon loaded with Glide, the title and
     * content text, and a click that opens the event URL.
     */
    public static final class EventPageAdapter extends RecyclerView.Adapter<EventPageAdapter.ViewHolder> {

        @NotNull
        public final MemberEventPageActivity context;

        @NotNull
        public final List<EventListData> data;

        public static final class ViewHolder extends RecyclerView.ViewHolder {

            @NotNull
            public final TextView contentView;

            @NotNull
            public final ImageView iconView;

            @NotNull
            public final TextView titleView;

            /**
             * Looks up the three child views once per holder so that binding can reuse them. The
             * row layout must contain the icon, title and content ids, or the not-null check
             * throws.
             */
            public ViewHolder(@NotNull View itemView) {
                super(itemView);
                Intrinsics.checkNotNullParameter(itemView, "itemView");
                View icon = itemView.findViewById(R.id.icon);
                Intrinsics.checkNotNullExpressionValue(icon, "itemView.findViewById(R.id.icon)");
                this.iconView = (ImageView) icon;
                View title = itemView.findViewById(R.id.title);
                Intrinsics.checkNotNullExpressionValue(title, "itemView.findViewById(R.id.title)");
                this.titleView = (TextView) title;
                View content = itemView.findViewById(R.id.content);
                Intrinsics.checkNotNullExpressionValue(content, "itemView.findViewById(R.id.content)");
                this.contentView = (TextView) content;
            }

            @NotNull
            public final TextView getContentView() {
                return this.contentView;
            }

            @NotNull
            public final ImageView getIconView() {
                return this.iconView;
            }

            @NotNull
            public final TextView getTitleView() {
                return this.titleView;
            }
        }

        public EventPageAdapter(@NotNull MemberEventPageActivity context, @NotNull List<EventListData> data) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(data, "data");
            this.context = context;
            this.data = data;
        }

        /**
         * The URL captured at bind time is checked for null here, so a click on an event without a
         * URL throws instead of opening the web screen.
         */
        public static final void onItemClick(EventPageAdapter eventPageAdapter, String url, View view) {
            Intrinsics.checkNotNullParameter(eventPageAdapter, "this$0");
            MemberEventPageActivity memberEventPageActivity = eventPageAdapter.context;
            Intrinsics.checkNotNullExpressionValue(url, "url");
            memberEventPageActivity.openH5Page(url);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return this.data.size();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            EventListData eventListData = this.data.get(position);
            // Serializes the whole item to JSON for the debug log on every bind, including when
            // recycled rows are rebound during scrolling.
            Log.d("TAG", "onBindViewHolder: " + new Gson().toJson(eventListData));
            // Captured in a final local for the anonymous listener. Each bind replaces the
            // listener, so a recycled holder never keeps the URL of its earlier row.
            final String eventUrl = eventListData.getEventUrl();
            Glide.with(this.context).load(eventListData.getEventIcon()).into(holder.getIconView());
            holder.getTitleView().setText(eventListData.getEventTitle());
            holder.getContentView().setText(eventListData.getEventContent());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    MemberEventPageActivity.EventPageAdapter.onItemClick(EventPageAdapter.this, eventUrl, view);
                }
            });
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        @NotNull
        public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            // Inflated with attachToRoot set to false, so the RecyclerView adds the row itself
            // while the row still gets the parent's layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_page_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            return new ViewHolder(view);
        }
    }

    public static final void onBackClick(MemberEventPageActivity memberEventPageActivity, View view) {
        Intrinsics.checkNotNullParameter(memberEventPageActivity, "this$0");
        memberEventPageActivity.finish();
    }

    @Override // com.sy.westudy.activities.BaseActivity
    public void destroyViewAndThing() {
    }

    @Override // com.sy.westudy.activities.BaseActivity
    public int getContentViewLayoutID() {
        return R.layout.activity_member_event_page;
    }

    @Override // com.sy.westudy.activities.BaseActivity
    public void initViewsAndEvents() {
        // Runs before any view is looked up. A url extra therefore starts the web screen right
        // away, while this list goes on setting up and loading underneath it.
        handleIntent();
        // A static flag on a DialogX class, so it applies to the whole process and not only to
        // this screen.
        ActivityScreenShotImageView.hideContentView = true;
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                MemberEventPageActivity.onBackClick(MemberEventPageActivity.this, view);
            }
        });
        View viewFindViewById = findViewById(R.id.recyclerView);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(R.id.recyclerView)");
        setRecyclerView((RecyclerView) viewFindViewById);
        // Order matters: the list must exist before the adapter is built on it, and the adapter
        // must exist before the request whose callback calls getAdapter.
        setEventList(new ArrayList());
        setAdapter(new EventPageAdapter(this, getEventList()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        getRecyclerView().setLayoutManager(linearLayoutManager);
        getRecyclerView().setAdapter(getAdapter());
        // The result is copied into a mutable list and appended to the shared list.
        // notifyDataSetChanged then redraws every row, because the inserted range is not tracked.
        WsHttpApi.INSTANCE.getEventList(new WsHttpApi.Callback<List<EventListData>>() {
            @Override
            @SuppressLint({"NotifyDataSetChanged"})
            public void onSuccess(@NotNull List<EventListData> result) {
                Intrinsics.checkNotNullParameter(result, "result");
                MemberEventPageActivity.this.getEventList().addAll(CollectionsKt.toMutableList(result));
                MemberEventPageActivity.this.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * Throws an uninitialized-property exception instead of returning null when called before
     * setAdapter. The two getters below follow the same rule for their fields.
     */
    @NotNull
    public final EventPageAdapter getAdapter() {
        EventPageAdapter eventPageAdapter = this.adapter;
        if (eventPageAdapter != null) {
            return eventPageAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        return null;
    }

    @NotNull
    public final List<EventListData> getEventList() {
        List<EventListData> list = this.eventList;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("eventList");
        return null;
    }

    @NotNull
    public final RecyclerView getRecyclerView() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            return recyclerView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        return null;
    }

    /**
     * Reads the current intent's url extra. Only values that start with lowercase "http" (which
     * also covers https) open the web screen; anything else, including null, is ignored.
     */
    public final void handleIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra("url");
        Log.d("MemberEventPageActivity", "handleIntent: " + url);
        if (url != null && StringsKt.startsWith(url, "http", false)) {
            openH5Page(url);
        }
    }

    /**
     * The only way into MemberEventH5PagActivity from this screen. That screen closes itself when
     * the "url" extra is missing, so the key must match on both sides.
     */
    public final void openH5Page(@NotNull String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intent intent = new Intent(this, MemberEventH5PagActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override // android.app.Activity
    public void onNewIntent(@NotNull Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // setIntent must come before handleIntent, which reads getIntent(). Without it, the url
        // from the old intent would be opened again.
        setIntent(intent);
        handleIntent();
    }

    /**
     * The setters reject null through the not-null check. initViewsAndEvents uses them to fill the
     * fields that the matching getters guard.
     */
    public final void setAdapter(@NotNull EventPageAdapter eventPageAdapter) {
        Intrinsics.checkNotNullParameter(eventPageAdapter, "<set-?>");
        this.adapter = eventPageAdapter;
    }

    public final void setEventList(@NotNull List<EventListData> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.eventList = list;
    }

    public final void setRecyclerView(@NotNull RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "<set-?>");
        this.recyclerView = recyclerView;
    }

    @Override // com.sy.westudy.activities.BaseActivity
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }
}
