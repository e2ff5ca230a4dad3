/*
 * Shows the current month's learning-time ranking: the user's own row and a list of friends.
 * loadData formats today's month as yyyy-MM and passes it to loadMonthStats, which calls
 * UserApi.getLearnDurationSum. On a reply with code 0, the callback fills the personal row (rank,
 * a medal for the top three, avatar, name, hours) and replaces the shared friend list behind
 * LearnSortAdapter. Failures and other codes only show a toast. The callback uses the view fields
 * and adapter, so initViews must have run before any reply arrives.
 */
package com.sy.westudy.user.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.fragments.BaseFragment;
import com.sy.westudy.user.adapters.LearnSortAdapter;
import com.sy.westudy.user.bean.DayLearnSortItem;
import com.sy.westudy.user.bean.UserLearnDuraSumData;
import com.sy.westudy.user.bean.UserLearnDuraSumResponse;

import app.remote.UserApi;
import app.util.ApiClient;
import app.util.NetworkUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearnDurationRankListFragment extends BaseFragment {

    /**
     * These public view fields are assigned only in initViews and are later read by the network
     * callback.
     */
    public View myselfLayout;
    public TextView sortText;
    public ImageView avatar;
    public TextView nameText;
    public ImageView sortFlag;
    public TextView studyText;
    public RecyclerView sortRecycler;
    /**
     * friendList is the same list instance given to LearnSortAdapter, so updates clear and refill
     * it in place and then notify the adapter.
     */
    public List<DayLearnSortItem> friendList;
    public LearnSortAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.layout_learn_duration_rank_list;
    }

    @Override
    public void loadData() {
        // Uses the same yyyy-MM pattern as MyLearnDurationFragment and MonthChooseListener, so all
        // three send months in one format.
        String month = new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date());
        loadMonthStats(month);
    }

    @Override
    public void onDestroyPage() {

    }

    /**
     * Retrofit on Android delivers these callbacks on the main thread, so they update views
     * directly. The application context is taken now, while the fragment is attached, so the
     * error toasts do not depend on it still being attached when the callback runs.
     */
    public final void loadMonthStats(String month) {
        Context appContext = requireContext().getApplicationContext();
        // A UserApi proxy is created for each request from the shared ApiClient instance.
        UserApi userApi = ApiClient.getInstance().create(UserApi.class);
        Call<UserLearnDuraSumResponse> call = userApi.getLearnDurationSum(month);
        call.enqueue(new Callback<UserLearnDuraSumResponse>() {
            @Override
            public void onFailure(Call<UserLearnDuraSumResponse> call, Throwable t) {
                Toast.makeText(appContext, "获取学习计时统计失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<UserLearnDuraSumResponse> call,
                                   Response<UserLearnDuraSumResponse> response) {
                UserLearnDuraSumResponse learnDuraSumResponse = response.body();
                // A missing body, which Retrofit returns for a non-2xx status, or any code other
                // than 0 goes to the toast. A code-0 reply with null data changes nothing.
                if (learnDuraSumResponse != null && learnDuraSumResponse.getCode() == 0) {
                    UserLearnDuraSumData sumData = learnDuraSumResponse.getData();
                    if (sumData != null) {
                        DayLearnSortItem myself = sumData.getMyself();
                        if (myself != null) {
                            myselfLayout.setVisibility(View.VISIBLE);
                            int sortIndex = myself.getIndex();
                            sortText.setText(sortIndex + ".");
                            // Ranks 1 to 3 get the matching medal image and make the flag visible;
                            // for example, index 2 uses daka_sort_2. Rank 4 and above hides the
                            // flag.
                            if (sortIndex <= 3) {
                                if (sortIndex == 1) {
                                    sortFlag.setImageResource(R.mipmap.daka_sort_1);
                                } else if (sortIndex == 2) {
                                    sortFlag.setImageResource(R.mipmap.daka_sort_2);
                                } else if (sortIndex == 3){
                                    sortFlag.setImageResource(R.mipmap.daka_sort_3);
                                }
                                sortFlag.setVisibility(View.VISIBLE);
                            } else {
                                sortFlag.setVisibility(View.GONE);
                            }
                            // When NetworkUtil.isAvailable reports false, the avatar load is
                            // skipped and the view keeps its previous image.
                            if (NetworkUtil.isAvailable(getActivity())) {
                                Glide.with(getActivity()).load(myself.getFriendHead()).into(avatar);
                            }
                            nameText.setText(myself.getFriendName());
                            // Minutes become hours with one decimal: 95 minutes gives 95 / 60f =
                            // 1.583…, shown as "1.6h".
                            String hour = new DecimalFormat("0.0").format(myself.getLearnMinutes() / 60f);
                            studyText.setText(hour + "h");
                        } else {
                            // With no personal entry in the reply, the whole personal row is
                            // hidden.
                            myselfLayout.setVisibility(View.GONE);
                        }
                        List<DayLearnSortItem> dataList = sumData.getFriendLearnInfoList();
                        // The list is replaced only when the reply has at least one item; a null
                        // or empty list leaves the previous ranking on screen.
                        if (dataList != null && dataList.size() > 0) {
                            friendList.clear();
                            friendList.addAll(dataList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    Toast.makeText(appContext, "获取学习计时统计失败", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public void initView(View inflate) {
        initViews(inflate);
    }

    public final void initViews(View inflate) {
        myselfLayout = inflate.findViewById(R.id.myself_layout);
        sortText = inflate.findViewById(R.id.sort_text);
        avatar = inflate.findViewById(R.id.avatar);
        nameText = inflate.findViewById(R.id.name);
        sortFlag = inflate.findViewById(R.id.sort_flag);
        studyText = inflate.findViewById(R.id.study_text);

        sortRecycler = inflate.findViewById(R.id.sort_recycler);
        // A vertical, non-reversed list, so item order follows the order returned by the server.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        sortRecycler.setLayoutManager(layoutManager);
        friendList = new ArrayList<>();
        adapter = new LearnSortAdapter(friendList, getContext());
        sortRecycler.setAdapter(adapter);

    }
}
