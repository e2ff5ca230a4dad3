/*
 * Shows member events fetched through RequestManager as a vertical list, and opens an event's URL
 * in MemberEventH5PagActivity when a row is tapped. initViewsAndEvents first checks the launch
 * intent for a url extra. It then wires the close button, the RecyclerView and an EventPageAdapter
 * that shares the activity's eventList, and starts the request. Results are appended to that
 * shared list and the adapter is told to redraw. onNewIntent stores the new intent and reruns
 * handleIntent, so a url sent to an already open page still opens.
 */
package com.sy.sgxy.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media.R;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b8.StringsKt;

import com.bumptech.glide.Glide;
import com.kongzue.dialogx.util.views.ActivityScreenShotImageView;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.user.bean.EventListData;

import i7.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import n5.RequestManager;

import org.jetbrains.annotations.NotNull;

import q2.NotificationMessageConverter;

import t7.Intrinsics;

import y2.StatusBarUtil;

public final class MemberEventPageActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public EventPageAdapter adapter;
    public List<EventListData> eventList;

    /**
     * Close-button handler: it finishes the activity.
     */
    public static final void closeOnClick$lambda$0(MemberEventPageActivity memberEventPageActivity, View view) {
        Intrinsics.f(memberEventPageActivity, "this$0");
        memberEventPageActivity.finish();
    }


    /**
     * Valid only after initViewsAndEvents has assigned the field. Before that, the Intrinsics
     * branch with the field name runs instead of returning a view.
     */
    public final RecyclerView getRecyclerView() {
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 != null) {
            return recyclerView2;
        }
        Intrinsics.v("recyclerView");
        return null;
    }

    public final void setRecyclerView(@NotNull RecyclerView recyclerView2) {
        Intrinsics.f(recyclerView2, "<set-?>");
        this.recyclerView = recyclerView2;
    }

    public final EventPageAdapter getAdapter() {
        EventPageAdapter eventPageAdapter = this.adapter;
        if (eventPageAdapter != null) {
            return eventPageAdapter;
        }
        Intrinsics.v("adapter");
        return null;
    }

    public final void setAdapter(@NotNull EventPageAdapter eventPageAdapter) {
        Intrinsics.f(eventPageAdapter, "<set-?>");
        this.adapter = eventPageAdapter;
    }

    public final List<EventListData> getEventList() {
        List<EventListData> list = this.eventList;
        if (list != null) {
            return list;
        }
        Intrinsics.v("eventList");
        return null;
    }

    /**
     * The adapter keeps its own reference to the list it was built with. Replacing the list here
     * after initViewsAndEvents would not change what the adapter shows.
     */
    public final void setEventList(@NotNull List<EventListData> list) {
        Intrinsics.f(list, "<set-?>");
        this.eventList = list;
    }

    @Override
    public int getContentViewLayoutID() {
        return 2131558495;
    }

    @Override
    public void initViewsAndEvents() {
        // Runs before any view setup. It only reads the intent and may start another activity, so
        // it needs none of the fields assigned below.
        handleIntent();
        ActivityScreenShotImageView.m = true;
        findViewById(2131361951).setOnClickListener(view -> closeOnClick$lambda$0(this, view));
        View viewById = findViewById(2131363035);
        Intrinsics.e(viewById, "findViewById(R.id.recyclerView)");
        setRecyclerView((RecyclerView) viewById);
        // The new list is passed straight to the adapter. Because both hold the same object, the
        // addAll in onSuccess is what the adapter later draws.
        setEventList(new ArrayList<>());
        setAdapter(new EventPageAdapter(this, getEventList()));

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        getRecyclerView().setLayoutManager(layoutManager);
        getRecyclerView().setAdapter(getAdapter());

        // One request with no paging. Only a success is handled here, so a failed request leaves
        // the list empty.
        RequestManager.Companion.requestEventList(new RequestManager.ResultCallback<List<? extends EventListData>>() {
            @Override
            @SuppressLint({"NotifyDataSetChanged"})
            public void onSuccess(@NotNull List<? extends EventListData> result) {
                Intrinsics.f(result, "result");
                getEventList().addAll(CollectionsKt.I(result));
                // A full refresh is used because the appended rows can be any number, including
                // zero.
                getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.g(this, getResources().getColor(2131100623), 0);
        StatusBarUtil.i(this);
    }

    @Override
    public void destroyViewAndThing() {

    }

    /**
     * Binds EventListData rows to item views. It keeps the activity so Glide can load icons and a
     * row tap can open a URL.
     */
    public static final class EventPageAdapter extends RecyclerView.Adapter<EventPageAdapter.ViewHolder> {
        @NotNull
        public final MemberEventPageActivity activity;
        @NotNull
        public final List<EventListData> events;

        public EventPageAdapter(@NotNull MemberEventPageActivity memberEventPageActivity, @NotNull List<EventListData> list) {
            Intrinsics.f(memberEventPageActivity, "context");
            Intrinsics.f(list, "data");
            this.activity = memberEventPageActivity;
            this.events = list;
        }

        /**
         * Row tap: opens the URL captured when the row was bound.
         */
        public static final void onBindViewHolder$lambda$0(EventPageAdapter eventPageAdapter, String str, View view) {
            Intrinsics.f(eventPageAdapter, "this$0");
            eventPageAdapter.activity.openH5Page(str);
        }


        @NotNull
        @Override
        public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            Intrinsics.f(parent, "parent");
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            View inflate = LayoutInflater.from(parent.getContext()).inflate(2131558845, parent, false);
            Intrinsics.e(inflate, "itemView");
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
            Intrinsics.f(holder, "holder");
            // Each bound item is logged under the tag "TAG", after conversion by
            // NotificationMessageConverter.
            EventListData eventListData = this.events.get(position);
            Log.d("TAG", "onBindViewHolder: " + (new NotificationMessageConverter()).q(eventListData));
            // The URL is read at bind time and captured in the click lambda. A recycled holder
            // therefore gets the URL of the row it is currently showing each time it is bound
            // again.
            String eventUrl = eventListData.getEventUrl();
            Glide.with(this.activity).load(eventListData.getEventIcon()).into(holder.getIcon());
            holder.getTitle().setText(eventListData.getEventTitle());
            holder.getContent().setText(eventListData.getEventContent());
            View view = holder.itemView;
            view.getRootView().setOnClickListener(view1 -> onBindViewHolder$lambda$0(this, eventUrl, view1));
        }

        @Override
        public int getItemCount() {
            return this.events.size();
        }

        public static final class ViewHolder extends RecyclerView.ViewHolder {
            @NotNull
            public final ImageView icon;
            @NotNull
            public final TextView title;
            @NotNull
            public final TextView content;

            /**
             * The three child views are looked up once, when the holder is created. Binding then
             * only sets data.
             */
            public ViewHolder(@NotNull View view) {
                super(view);
                Intrinsics.f(view, "itemView");
                View findViewById = view.findViewById(R.id.icon);
                Intrinsics.e(findViewById, "itemView.findViewById(R.id.icon)");
                this.icon = (ImageView) findViewById;
                View findViewById2 = view.findViewById(R.id.title);
                Intrinsics.e(findViewById2, "itemView.findViewById(R.id.title)");
                this.title = (TextView) findViewById2;
                View findViewById3 = view.findViewById(com.bun.miitmdid.R.id.content);
                Intrinsics.e(findViewById3, "itemView.findViewById(R.id.content)");
                this.content = (TextView) findViewById3;
            }

            @NotNull
            public final ImageView getIcon() {
                return this.icon;
            }

            @NotNull
            public final TextView getTitle() {
                return this.title;
            }

            @NotNull
            public final TextView getContent() {
                return this.content;
            }
        }
    }

    /**
     * Opens the H5 page only when the url extra is non-null and passes the StringsKt check against
     * "http". A missing intent or extra does nothing beyond the log line.
     */
    public final void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String stringExtra = intent.getStringExtra("url");
            Log.d("MemberEventPageActivity", "handleIntent: " + stringExtra);
            if (stringExtra != null && StringsKt.t(stringExtra, "http", false, 2, null)) {
                openH5Page(stringExtra);
            }
        }
    }

    /**
     * The URL is forwarded under the same "url" key that handleIntent reads.
     */
    public final void openH5Page(@NotNull String str) {
        Intrinsics.f(str, "url");
        Intent intent = new Intent(this, MemberEventH5PagActivity.class);
        intent.putExtra("url", str);
        startActivity(intent);
    }


    @Override
    public void onNewIntent(@NotNull Intent intent) {
        Intrinsics.f(intent, "intent");
        super.onNewIntent(intent);
        // setIntent must come before handleIntent, because handleIntent reads getIntent() and
        // would otherwise see the old intent.
        setIntent(intent);
        handleIntent();
    }
}
