/*
 * Lists a group's members in pages of 10 with auto load-more and opens a member's profile on tap.
 * init reads the stored user id and group id, attaches the shared users list to the adapter, and
 * requests page 1 with clear set; later pages come from the load-more callback using the page
 * field. loadMembers sets the title from the total, replaces or appends rows, decides from page
 * and total whether more can load, then advances page. Failures show an error footer only on
 * load-more requests.
 */
package com.sy.westudy.group.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.remote.GroupApi;
import app.util.ApiClient;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.group.adapter.GroupMemberAdapter;
import com.sy.westudy.group.bean.GroupMemberData;
import com.sy.westudy.group.bean.GroupMemberResponse;
import com.sy.westudy.group.bean.GroupUser;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.yanzhenjie.recyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import com.jaeger.library.StatusBarUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupMemberActivity extends BaseActivity  {


    public SwipeRecyclerView recyclerView;
    public GroupMemberAdapter adapter;

    public String groupId;
    public long currentUserId;
    /**
     * The same list instance is handed to the adapter, so loadMembers mutates it in place and then
     * calls notifyDataSetChanged.
     */
    public List<GroupUser> users;

    /**
     * After each successful load this holds the next page to request, so the load-more callback
     * can pass it directly.
     */
    public int page = 1;
    public int totalCount;
    public CustomBaseHeader header;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_group_member;
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    public final void init() {
        SharedPreferences sharedPreferences = SharedPreUtil.getInstance().getPreferences();
        currentUserId = sharedPreferences.getLong("pOCXx_uid", -1);

        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");

        recyclerView = findViewById(R.id.mem_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int adapterPosition) {
                Intent intent=new Intent(GroupMemberActivity.this, PersonalInfoActivityKotlin.class);
                // The tapped position indexes users directly, and the member's string id is parsed
                // to a long for the profile screen's "userId" extra.
                intent.putExtra("userId",Long.parseLong(users.get(adapterPosition).getUserId()));
                startActivity(intent);
            }
        });

        users=new ArrayList<>();
        adapter = new GroupMemberAdapter(users,GroupMemberActivity.this);
        recyclerView.setAdapter(adapter);
        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();
        // Marks the footer as not empty with more to load before the first response arrives, so
        // scrolling can start loading further pages.
        recyclerView.loadMoreFinish(false,true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the page field, which loadMembers has already advanced past the last loaded
                // page.
                loadMembers(page, false);
            }
        });


        header = findViewById(R.id.header);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                GroupMemberActivity.this.finish();
            }

            @Override
            public void rightClick() {

            }
        });


        loadMembers(1, true);
    }



    /**
     * A failed initial load leaves the list unchanged with no message; only load-more failures put
     * an error in the footer.
     */
    public final void setErrorRequest(boolean clearData) {
        if (!clearData) {
            recyclerView.loadMoreError(-1, "请求失败");
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    public final void loadMembers(Integer nextPage, boolean clear) {
        GroupApi groupApi = ApiClient.getInstance().create(GroupApi.class);
        // The page size 10 passed here must match the 10 used in the has-more checks below.
        Call<GroupMemberResponse> call = groupApi.getGroupMembers(groupId, String.valueOf(currentUserId), nextPage, 10);
        call.enqueue(new Callback<GroupMemberResponse>() {
            @Override
            public void onResponse(Call<GroupMemberResponse> call, Response<GroupMemberResponse> response) {
                GroupMemberResponse memberResponse = response.body();
                if (memberResponse != null && memberResponse.getCode() == 0) {
                    GroupMemberData memberData = memberResponse.getData();
                    if(memberData!=null){
                        totalCount=memberData.getTotal();
                        header.setHeaderTitle("群成员(" + totalCount+")");
                        // Set to the requested page first, then incremented after the rows are
                        // applied, so page ends up naming the next page to fetch.
                        page=nextPage;
                        List<GroupUser> data=memberData.getRows();
                        if(data!=null){
                            if(clear){
                                users.clear();
                                users.addAll(data);
                                // On the initial load, a total of 10 or fewer fits on page 1, so
                                // load-more is switched off; otherwise the has-more state set in
                                // init remains.
                                if(10>=totalCount){
                                    recyclerView.loadMoreFinish(false,false);
                                }
                            }else{
                                users.addAll(data);
                                if(data.size()>0){
                                    // E.g. with 25 members: page 2 gives 20<25, so more remains;
                                    // page 3 gives 30<25 false, so load-more stops.
                                    if(page*10<totalCount){
                                        recyclerView.loadMoreFinish(false,true);
                                    }else{
                                        recyclerView.loadMoreFinish(false,false);
                                    }
                                }else{
                                    // An empty page marks the footer as empty while still applying
                                    // the same total-based has-more check.
                                    if(page*10<totalCount){
                                        recyclerView.loadMoreFinish(true,true);
                                    }else{
                                        recyclerView.loadMoreFinish(true,false);
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                            page++;
                        }else{
                            // With null rows, page has already been set to nextPage but not
                            // incremented, so the next load-more requests the same page again.
                            setErrorRequest(clear);
                        }
                    }else{
                        setErrorRequest(clear);
                    }
                } else {
                    setErrorRequest(clear);
                }
            }

            @Override
            public void onFailure(Call<GroupMemberResponse> call, Throwable t) {
                setErrorRequest(clear);
            }
        });
    }

    @Override
    public void destroyViewAndThing() {

    }
}
