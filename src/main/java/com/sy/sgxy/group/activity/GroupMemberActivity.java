/*
 * Shows a group's members in a paged list loaded 10 at a time from GroupApi.getGroupMembers. init
 * wires the list, adapter and header, then requests page 1 as a refresh; later pages come from the
 * list's load-more callback, which passes the page field. requestMembers updates the shared users
 * list, the header count and the page field, and tells the list whether more pages remain. Tapping
 * a member opens PersonalInfoActivityKotlin with that member's id.
 */
package com.sy.sgxy.group.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import api.GroupApi;

import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.group.adapter.GroupMemberAdapter;
import com.sy.sgxy.group.bean.GroupMemberData;
import com.sy.sgxy.group.bean.GroupMemberResponse;
import com.sy.sgxy.group.bean.GroupUser;
import com.sy.sgxy.user.activity.PersonalInfoActivityKotlin;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.CustomBaseHeader;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import network.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import y2.a_2;

public class GroupMemberActivity extends BaseActivity {

    public SwipeRecyclerView recyclerView;
    public long userId;
    public List<GroupUser> users;
    public GroupMemberAdapter adapter;
    public String groupId;
    /**
     * page holds the next page to load: the callback stores the page it answered and then adds
     * one, so after page 1 it is 2. total is the member count from the server.
     */
    public int page = 1, total;
    public CustomBaseHeader header;

    public final void init() {
        SharedPreferences secPref = SharedPreUtil.getInstance().getPreferences();
        userId = secPref.getLong("pOCXx_uid", -1);
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent(GroupMemberActivity.this, PersonalInfoActivityKotlin.class);
                // getUserId gives a string that is parsed with Long.parseLong, so it must hold a
                // number.
                intent.putExtra("userId", Long.parseLong(users.get(position).getUserId()));
                startActivity(intent);
            }
        });
        users = new ArrayList<>();
        // The adapter shares this list instance, so the later clear/addAll calls plus
        // notifyDataSetChanged are what update the screen.
        adapter = new GroupMemberAdapter(users, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setAutoLoadMore(true);
        recyclerView.m();
        // Marks the list as not empty and having more data before the first response, so auto load
        // more is active from the start.
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the page field, which advances only after a successful response, so a
                // failed request retries the same page.
                requestMembers(page, false);
            }
        });
        header = (CustomBaseHeader) findViewById(R.id.header);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        // The first load runs after header is assigned, because the callback writes the member
        // count into the header title.
        requestMembers(1, true);
    }

    @Override
    public void setStatusBar() {
        a_2.g(this, getResources().getColor(R.color.white), 0
        );
        a_2.i(
                this
        );
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_group_members;
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    public final void requestMembers(final Integer page, final boolean isRefresh) {
        ApiClient.getInstance().create(GroupApi.class).getGroupMembers
                (groupId, String.valueOf(userId), page, 10).enqueue(new Callback<GroupMemberResponse>() {

            @Override
            public void onResponse(Call<GroupMemberResponse> call, Response<GroupMemberResponse> response) {
                GroupMemberResponse body = response.body();
                if (body != null && body.getCode() == 0) {
                    GroupMemberData data = body.getData();
                    if (data != null) {
                        total = data.getTotal();
                        String title = "群成员(" + total + ")";
                        header.setHeaderTitle(title);
                        GroupMemberActivity.this.page = page;
                        List<GroupUser> psList = data.getRows();
                        if (psList != null) {
                            if (isRefresh) {
                                users.clear();
                                users.addAll(psList);
                                // On refresh, a total of at most 10 means the first page held
                                // everyone, so load more is switched off; e.g. total 8 turns it
                                // off, total 25 leaves it on.
                                if (10 >= total) {
                                    recyclerView.loadMoreFinish(false, false);
                                }
                            } else {
                                users.addAll(psList);
                                if (psList.size() > 0) {
                                    // More remains while page*10 < total: with total 25, page 2
                                    // gives 20 < 25 and keeps loading, page 3 gives 30 < 25,
                                    // false, and stops.
                                    recyclerView.loadMoreFinish(false, GroupMemberActivity.this.page * 10 < total);
                                } else {
                                    // An empty page sets the first flag to true, marking the
                                    // returned data as empty.
                                    recyclerView.loadMoreFinish(true, GroupMemberActivity.this.page * 10 < total);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            GroupMemberActivity.this.page++;
                        } else {
                            setErrorRequest(isRefresh);
                        }
                    } else {
                        setErrorRequest(isRefresh);
                    }
                } else {
                    setErrorRequest(isRefresh);
                }
            }

            @Override
            public void onFailure(Call<GroupMemberResponse> call, Throwable t) {
                setErrorRequest(isRefresh);
            }
        });

    }

    /**
     * Only load-more failures show an error row; a failed refresh leaves the list unchanged with
     * no message.
     */
    public final void setErrorRequest(boolean isRefresh) {
        if (!isRefresh) {
            recyclerView.loadMoreError(-1, "请求失败");
        }
    }

    @Override
    public void destroyViewAndThing() {

    }
}
