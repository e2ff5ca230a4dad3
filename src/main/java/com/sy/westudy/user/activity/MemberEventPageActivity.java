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

import d3.f_2;

import f9.n_2;

import java.util.ArrayList;
import java.util.List;

import l3.a_2;

import l8.v_2;

import org.jetbrains.annotations.NotNull;

import app.util.WsHttpApi;

import w8.m_2;

public final class MemberEventPageActivity extends BaseActivity {

    public EventPageAdapter adapter;

    public List<EventListData> eventList;

    public RecyclerView recyclerView;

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

            public ViewHolder(@NotNull View itemView) {
                super(itemView);
                m_2.f(itemView, "itemView");
                View viewFindViewById = itemView.findViewById(R.id.icon);
                m_2.e(viewFindViewById, "itemView.findViewById(R.id.icon)");
                this.iconView = (ImageView) viewFindViewById;
                View viewFindViewById2 = itemView.findViewById(R.id.title);
                m_2.e(viewFindViewById2, "itemView.findViewById(R.id.title)");
                this.titleView = (TextView) viewFindViewById2;
                View viewFindViewById3 = itemView.findViewById(R.id.content);
                m_2.e(viewFindViewById3, "itemView.findViewById(R.id.content)");
                this.contentView = (TextView) viewFindViewById3;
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
            m_2.f(context, "context");
            m_2.f(data, "data");
            this.context = context;
            this.data = data;
        }

        public static final void onItemClick(EventPageAdapter eventPageAdapter, String str, View view) {
            m_2.f(eventPageAdapter, "this$0");
            MemberEventPageActivity memberEventPageActivity = eventPageAdapter.context;
            m_2.e(str, "url");
            memberEventPageActivity.openH5Page(str);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return this.data.size();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(@NotNull ViewHolder holder, int i10) {
            m_2.f(holder, "holder");
            EventListData eventListData = this.data.get(i10);
            Log.d("TAG", "onBindViewHolder: " + new f_2().s(eventListData));
            final String eventUrl = eventListData.getEventUrl();
            Glide.with(this.context).load(eventListData.getEventIcon()).into(holder.getIconView());
            holder.getTitleView().setText(eventListData.getEventTitle());
            holder.getContentView().setText(eventListData.getEventContent());
            holder.itemView.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    MemberEventPageActivity.EventPageAdapter.onItemClick(EventPageAdapter.this, eventUrl, view);
                }
            });
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        @NotNull
        public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int i10) {
            m_2.f(parent, "parent");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_page_item, parent, false);
            m_2.e(view, "itemView");
            return new ViewHolder(view);
        }
    }

    public static final void onBackClick(MemberEventPageActivity memberEventPageActivity, View view) {
        m_2.f(memberEventPageActivity, "this$0");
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
        handleIntent();
        ActivityScreenShotImageView.m = true;
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                MemberEventPageActivity.onBackClick(MemberEventPageActivity.this, view);
            }
        });
        View viewFindViewById = findViewById(R.id.recyclerView);
        m_2.e(viewFindViewById, "findViewById(R.id.recyclerView)");
        setRecyclerView((RecyclerView) viewFindViewById);
        setEventList(new ArrayList());
        setAdapter(new EventPageAdapter(this, getEventList()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 1, false);
        getRecyclerView().setLayoutManager(linearLayoutManager);
        getRecyclerView().setAdapter(getAdapter());
        WsHttpApi.INSTANCE.getEventList(new WsHttpApi.Callback<List<? extends EventListData>>() {
            @Override
            @SuppressLint({"NotifyDataSetChanged"})
            public void onSuccess(@NotNull List<? extends EventListData> result) {
                m_2.f(result, "result");
                MemberEventPageActivity.this.getEventList().addAll(v_2.M(result));
                MemberEventPageActivity.this.getAdapter().notifyDataSetChanged();
            }
        });
    }

    @NotNull
    public final EventPageAdapter getAdapter() {
        EventPageAdapter eventPageAdapter = this.adapter;
        if (eventPageAdapter != null) {
            return eventPageAdapter;
        }
        m_2.v("adapter");
        return null;
    }

    @NotNull
    public final List<EventListData> getEventList() {
        List<EventListData> list = this.eventList;
        if (list != null) {
            return list;
        }
        m_2.v("eventList");
        return null;
    }

    @NotNull
    public final RecyclerView getRecyclerView() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            return recyclerView;
        }
        m_2.v("recyclerView");
        return null;
    }

    public final void handleIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String string = intent.getStringExtra("url");
        Log.d("MemberEventPageActivity", "handleIntent: " + string);
        if (string != null && n_2.x(string, "http", false, 2, null)) {
            openH5Page(string);
        }
    }

    public final void openH5Page(@NotNull String str) {
        m_2.f(str, "url");
        Intent intent = new Intent(this, (Class<?>) MemberEventH5PagActivity.class);
        intent.putExtra("url", str);
        startActivity(intent);
    }

    @Override // android.app.Activity
    public void onNewIntent(@NotNull Intent intent) {
        m_2.f(intent, "intent");
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent();
    }

    public final void setAdapter(@NotNull EventPageAdapter eventPageAdapter) {
        m_2.f(eventPageAdapter, "<set-?>");
        this.adapter = eventPageAdapter;
    }

    public final void setEventList(@NotNull List<EventListData> list) {
        m_2.f(list, "<set-?>");
        this.eventList = list;
    }

    public final void setRecyclerView(@NotNull RecyclerView recyclerView) {
        m_2.f(recyclerView, "<set-?>");
        this.recyclerView = recyclerView;
    }

    @Override // com.sy.westudy.activities.BaseActivity
    public void setStatusBar() {
        a_2.g(this, getResources().getColor(R.color.white), 0);
        a_2.i(this);
    }
}
