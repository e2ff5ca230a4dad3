/*
 * Shows a group's members ranked by study days, with the requested user's day count and a
 * top-three podium in a scrolling header and the remaining members as a paged list below it.
 * setupViews builds the header and the SwipeRecyclerView, then wires its load-more listener to
 * loadSortPage. The listener passes the shared page counter, and a value of 1 marks the load as a
 * refresh. The response callback checks the payload, fills the header on a refresh or appends rows
 * otherwise, and uses page and total to tell the footer whether more pages exist. Every failed
 * request goes to showRequestError.
 */
package com.sy.westudy.group.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.fragments.BaseFragment;
import com.sy.westudy.group.adapter.DakaSortAdapter;
import com.sy.westudy.group.bean.DakaUserSortBean;
import com.sy.westudy.group.bean.DakaUserSortData;
import com.sy.westudy.group.bean.DakaUserSortResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.SpacesItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.remote.GroupApi;

import app.util.ApiClient;
import app.util.DensityUtil;
import app.util.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DakaGroupMemdakaFragment extends BaseFragment {
    /**
     * Read from shared preferences in setupViews, -1 when absent, and sent to the API as a string.
     */
    public long userId;
    public String groupId;
    public TextView lastText,studyDaysText,timeText;
    public View layoutSort1,layoutSort2,layoutSort3;

    public ImageView avatar1,avatar2,avatar3;
    public TextView name1,name2,name3;
    public TextView study1,study2,study3;

    public SwipeRecyclerView sortRecycler;
    /**
     * Backing list handed to the adapter. It is mutated in place and followed by
     * notifyDataSetChanged, so it must not be replaced after setupViews.
     */
    public List<DakaUserSortBean> sortList;
    public DakaSortAdapter adapter;
    /**
     * Next page to request. It starts at 1, and loadSortPage sets it to the loaded page and then
     * increments it after each successful response.
     */
    public int page=1;
    /**
     * Total member count reported by the server, used with the page size of 10 to decide whether
     * more pages remain.
     */
    public int total;

    /**
     * setupViews reads groupId back through getArguments(), so the fragment should be created
     * through this factory so that arguments exist.
     */
    public static DakaGroupMemdakaFragment newInstance(String groupId) {
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        DakaGroupMemdakaFragment fragment = new DakaGroupMemdakaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dada_group_daka_fragment;
    }

    @Override
    public void initView(View rootView) {
        setupViews(rootView);
    }

    public final void setupViews(View rootView) {
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid",-1);
        groupId = getArguments().getString("groupId");
        sortList = new ArrayList<>();

        sortRecycler = rootView.findViewById(R.id.sort_recycler);
        // The header is inflated without a parent, so explicit LayoutParams are set to make it
        // full width and only as tall as its content.
        View view = getLayoutInflater().inflate(R.layout.layout_daka_group_mem_header, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        lastText = view.findViewById(R.id.last_text);
        studyDaysText = view.findViewById(R.id.study_days);
        layoutSort1 = view.findViewById(R.id.layout_sort_1);
        layoutSort2 = view.findViewById(R.id.layout_sort_2);
        layoutSort3 = view.findViewById(R.id.layout_sort_3);

        avatar1 = view.findViewById(R.id.avatar1);
        name1 = view.findViewById(R.id.name1);
        study1 = view.findViewById(R.id.study1);

        avatar2 = view.findViewById(R.id.avatar2);
        name2 = view.findViewById(R.id.name2);
        study2 = view.findViewById(R.id.study2);

        avatar3 = view.findViewById(R.id.avatar3);
        name3 = view.findViewById(R.id.name3);
        study3 = view.findViewById(R.id.study3);

        timeText = view.findViewById(R.id.time);

        sortRecycler.addHeaderView(view);

        // The 20dp spacing between list items is converted to pixels for the decoration.
        int spaceHeight = DensityUtil.dp2px(getContext(), 20.0F);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(spaceHeight, 1, true);
        sortRecycler.addItemDecoration(spacesItemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        sortRecycler.setLayoutManager(layoutManager);
        adapter = new DakaSortAdapter(sortList, getContext());
        sortRecycler.setAdapter(adapter);

        sortRecycler.setAutoLoadMore(true);
        sortRecycler.useDefaultLoadMore();
        // Marks the list as not empty with more data pending, so the footer can trigger the first
        // load.
        sortRecycler.loadMoreFinish(false,true);
        sortRecycler.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // This listener is the only caller of loadSortPage. Because page stays 1 until a
                // request succeeds, the first load and its retries are treated as refreshes, and
                // every later load appends.
                loadSortPage(page, page == 1);
            }
        });
    }

    public final void loadSortPage(Integer page, boolean isRefresh) {
        // Requests pages of 10 members. The same 10 appears in the has-more checks in the
        // callback, so the numbers must change together.
        ApiClient.getInstance().create(GroupApi.class)
                .getClockGroupMemberDays(groupId, String.valueOf(userId), page, 10)
                .enqueue(new Callback<DakaUserSortResponse>() {
                    @Override
                    public void onResponse(Call<DakaUserSortResponse> call, Response<DakaUserSortResponse> response) {
                        DakaUserSortResponse data = response.body();
                        // Each invalid-response case returns before page is incremented, so the
                        // next load-more asks for the same page again.
                        if (data == null) {
                            showRequestError(isRefresh);
                            return;
                        }
                        if (data.getCode() != 0) {
                            showRequestError(isRefresh);
                            return;
                        }
                        DakaUserSortData sortData = data.getData();
                        if (sortData == null) {
                            showRequestError(isRefresh);
                            return;
                        }
                        // total is stored before rows are checked, so it is updated even when the
                        // rows turn out to be missing.
                        total = sortData.getTotal();
                        DakaGroupMemdakaFragment.this.page = page;
                        List<DakaUserSortBean> rows = sortData.getRows();
                        if (rows == null) {
                            showRequestError(isRefresh);
                            return;
                        }
                        if (isRefresh) {
                            sortList.clear();
                            // On a refresh the first row only supplies the header's study-day
                            // count and is then removed, so it reaches neither the podium nor the
                            // list. This step expects at least one row.
                            DakaUserSortBean bean = rows.get(0);
                            studyDaysText.setText(String.valueOf(bean.getStudyDays()));
                            rows.remove(0);
                            // With more than three remaining rows, the first three fill the podium
                            // and the rest go to the list. For example, 10 returned rows become 9
                            // after removal, giving 3 podium entries and 6 list entries.
                            if (rows.size() > 3) {
                                for (int i = 0; i < 3; i++) {
                                    DakaUserSortBean dakaUserSortBean = rows.get(i);
                                    // The podium slot is chosen by memberOrder, not by position. A
                                    // row among the first three with an order other than 1 to 3 is
                                    // shown nowhere.
                                    if (dakaUserSortBean.getMemberOrder() == 1) {
                                        layoutSort1.setVisibility(View.VISIBLE);
                                        // Avatars are requested only when a network is available.
                                        // Otherwise the ImageView keeps whatever it showed before.
                                        if (NetworkUtil.isNetworkAvailable(getActivity())) {
                                            Glide.with(getActivity())
                                                    .load(dakaUserSortBean.getAvatarUrl())
                                                    .into(avatar1);
                                        }
                                        name1.setText(dakaUserSortBean.getGroupNickName());
                                        study1.setText("坚持" + dakaUserSortBean.getStudyDays() + "天");
                                    } else if (dakaUserSortBean.getMemberOrder() == 2) {
                                        layoutSort2.setVisibility(View.VISIBLE);
                                        if (NetworkUtil.isNetworkAvailable(getActivity())) {
                                            Glide.with(getActivity())
                                                    .load(dakaUserSortBean.getAvatarUrl())
                                                    .into(avatar2);
                                        }
                                        name2.setText(dakaUserSortBean.getGroupNickName());
                                        study2.setText("坚持" + dakaUserSortBean.getStudyDays() + "天");
                                    } else if (dakaUserSortBean.getMemberOrder() == 3) {
                                        layoutSort3.setVisibility(View.VISIBLE);
                                        if (NetworkUtil.isNetworkAvailable(getActivity())) {
                                            Glide.with(getActivity())
                                                    .load(dakaUserSortBean.getAvatarUrl())
                                                    .into(avatar3);
                                        }
                                        name3.setText(dakaUserSortBean.getGroupNickName());
                                        study3.setText("坚持" + dakaUserSortBean.getStudyDays() + "天");
                                    }
                                }
                                // For 9 remaining rows this takes indexes 3 to 8, and addAll
                                // copies those 6 entries into sortList.
                                List<DakaUserSortBean> list = rows.subList(3, rows.size());
                                sortList.addAll(list);
                            } else {
                                // With three or fewer remaining rows, all of them go to podium
                                // slots and the list stays empty after the clear.
                                for (int i = 0; i < rows.size(); i++) {
                                    DakaUserSortBean dakaUserSortBean = rows.get(i);
                                    if (dakaUserSortBean.getMemberOrder() == 1) {
                                        layoutSort1.setVisibility(View.VISIBLE);
                                        if (NetworkUtil.isNetworkAvailable(getActivity())) {
                                            Glide.with(getActivity())
                                                    .load(dakaUserSortBean.getAvatarUrl())
                                                    .into(avatar1);
                                        }
                                        name1.setText(dakaUserSortBean.getGroupNickName());
                                        study1.setText("坚持" + dakaUserSortBean.getStudyDays() + "天");
                                    } else if (dakaUserSortBean.getMemberOrder() == 2) {
                                        layoutSort2.setVisibility(View.VISIBLE);
                                        if (NetworkUtil.isNetworkAvailable(getActivity())) {
                                            Glide.with(getActivity())
                                                    .load(dakaUserSortBean.getAvatarUrl())
                                                    .into(avatar2);
                                        }
                                        name2.setText(dakaUserSortBean.getGroupNickName());
                                        study2.setText("坚持" + dakaUserSortBean.getStudyDays() + "天");
                                    } else if (dakaUserSortBean.getMemberOrder() == 3) {
                                        layoutSort3.setVisibility(View.VISIBLE);
                                        if (NetworkUtil.isNetworkAvailable(getActivity())) {
                                            Glide.with(getActivity())
                                                    .load(dakaUserSortBean.getAvatarUrl())
                                                    .into(avatar3);
                                        }
                                        name3.setText(dakaUserSortBean.getGroupNickName());
                                        study3.setText("坚持" + dakaUserSortBean.getStudyDays() + "天");
                                    }
                                }
                            }
                            // Only the first page has been loaded here, so more exist when total
                            // exceeds 10. A total of 8 ends loading, while 25 keeps the footer
                            // active.
                            if (10>=total) {
                                sortRecycler.loadMoreFinish(false, false);
                            } else {
                                sortRecycler.loadMoreFinish(false, true);
                            }
                        } else {
                            // Later pages are appended as returned. There are more when loaded
                            // pages times 10 is below total: with a total of 25, page 2 gives 20 <
                            // 25 and continues, and page 3 gives 30 and stops.
                            sortList.addAll(rows);
                            if (rows.size() > 0) {
                                sortRecycler.loadMoreFinish(false, DakaGroupMemdakaFragment.this.page * 10 < total);
                            } else {
                                // An empty page is reported to the footer as no data.
                                sortRecycler.loadMoreFinish(true, DakaGroupMemdakaFragment.this.page * 10 < total);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Incremented only after a successful response, so the next listener call
                        // requests the following page as an append.
                        DakaGroupMemdakaFragment.this.page++;
                    }

                    @Override
                    public void onFailure(Call<DakaUserSortResponse> call, Throwable t) {
                        // Transport failures such as no connection are reported the same way as
                        // invalid responses.
                        showRequestError(isRefresh);
                    }
                });
    }

    /**
     * Shared by every failure path in loadSortPage. isRefresh does not change the outcome, and
     * page is left as it was.
     */
    public final void showRequestError(boolean isRefresh) {
        // Failures are only reported through the load-more footer. A failed refresh keeps the
        // current list.
        sortRecycler.loadMoreError(-1, "请求失败");
    }

    /**
     * Nothing is released here. A callback still in flight can update the views after the page is
     * destroyed.
     */
    @Override
    public void onDestroyPage() {

    }

    @Override
    public void loadData() {
    }
}
