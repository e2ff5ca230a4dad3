/*
 * Lists the user's points history one page at a time with load-more paging. The uid comes from
 * shared preferences. Each loadPage call hands the page number and this activity to a
 * ScoreRecordCallback, and the UserApi result comes back to it. The callback reaches the shared
 * records list and the binding through the static delegates, then updates the adapter. The view is
 * built from a view binding inflated in setContentView, and getBinding fails if it runs before
 * that.
 */
package com.sy.westudy.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.databinding.ActivityPointsSummaryBinding;
import com.sy.westudy.user.bean.ScoreSignInRecordList;
import com.sy.westudy.utils.SharedPreUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import com.jaeger.library.StatusBarUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import util.UserApi;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public final class PointsSummaryActivity extends BaseActivity {

    @Nullable
    public ActivityPointsSummaryBinding binding;

    @NotNull
    public final List<ScoreSignInRecordList> records = new ArrayList<>();

    /**
     * Last page requested; starts at 1 and only grows, each load-more adding one.
     */
    public int page = 1;

    /**
     * Left at -1 when the preference is missing, and sent to the API as it is.
     */
    public long uid = -1;

    public ScoreSignInAdapter adapter;

    /**
     * Static accessors that let ScoreRecordCallback reach the records list and binding.
     */
    public static final List records_delegate(PointsSummaryActivity activity) {
        return activity.records;
    }

    public static final ActivityPointsSummaryBinding binding_delegate(PointsSummaryActivity activity) {
        return activity.getBinding();
    }

    public static final void onBackClick(PointsSummaryActivity activity, View it) {
        activity.finish();
    }

    public static final void onRefresh(PointsSummaryActivity activity, RefreshLayout it) {
        // Pre-increment, so the first load-more asks for page 2; the footer is then closed after a
        // 100 ms delay without waiting for the response.
        activity.loadPage(++activity.page);
        activity.getBinding().refreshLayout.finishLoadMore(100);
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void loadPage(int page) {
        // The page is passed to the callback so it knows whether to replace the list (page 1) or
        // append to it.
        UserApi.INSTANCE.getScoreSignInRecord(uid, page, new ScoreRecordCallback(page,this));
    }

    @Override
    public void initViewsAndEvents() {

        uid = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);

        TextView emptyMessageTv = getBinding().layoutEmpty.getRoot().findViewById(R.id.text);
        emptyMessageTv.setText("暂无明细");
        PointsSummaryActivity that = this;
        getBinding().back.setOnClickListener(view -> {
            PointsSummaryActivity.onBackClick(that, view);
        });
        @NotNull LinearLayoutManager lm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Pull-to-refresh is turned off below, so load-more at the bottom is the only paging
        // gesture.
        getBinding().friendList.requestDisallowInterceptTouchEvent(false);
        getBinding().friendList.setLayoutManager(lm);
        adapter = new ScoreSignInAdapter(this, records);
        getBinding().friendList.setAdapter(adapter);
        getBinding().friendList.setVerticalScrollBarEnabled(false);
        getBinding().refreshLayout.setEnableRefresh(false);
        getBinding().refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            PointsSummaryActivity.onRefresh(that, refreshLayout);
        });
        // Initial request for page 1; its callback clears records and decides between the empty
        // view and the list.
        loadPage(page);

    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void setContentView(int layoutResId) {
        // layoutResId is ignored; the whole view comes from the binding, which is why
        // getContentViewLayoutID returns 0.
        binding = ActivityPointsSummaryBinding.inflate(getLayoutInflater());
        super.setContentView(getBinding().getRoot());
        setStatusBar();
    }

    @Override
    public int getContentViewLayoutID() {
        return 0;
    }

    @Override
    public void destroyViewAndThing() {
    }

    public final ActivityPointsSummaryBinding getBinding() {
        ActivityPointsSummaryBinding activityPointsSummaryBinding = binding;
        // Throws NullPointerException if used before setContentView has created the binding.
        Objects.requireNonNull(activityPointsSummaryBinding);
        return activityPointsSummaryBinding;
    }


    @NotNull
    public final ScoreSignInAdapter getAdapter() {
        return this.adapter;
    }

    public final void setAdapter(@NotNull ScoreSignInAdapter adapter) {
        this.adapter = adapter;
    }


    /**
     * Renders each ScoreSignInRecordList as a points delta, a title and a date, reading straight
     * from the list it was given.
     */
    public static final class ScoreSignInAdapter extends RecyclerView.Adapter<ScoreSignInAdapter.ViewHolder> {
        @NotNull
        public final Context context;
        @NotNull
        public final List<ScoreSignInRecordList> records;



        @Override
        @NotNull
        public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.points_summary_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
            Log.d("TAG", "onBindViewHolder: " + position);
            ScoreSignInRecordList scoreSignInRecord = this.records.get(position);
            int score = scoreSignInRecord.getScore();
            // A "+" is added for zero and positive scores; negatives keep their own minus: 5 shows
            // "+5", 0 shows "+0", -3 shows "-3".
            holder.getPointsView().setText((score >= 0 ? "+" : "") + score);
            holder.getTitleView().setText(scoreSignInRecord.getItem());
            holder.getContentView().setText(formatDate(scoreSignInRecord.getCreateTime()));
        }

        /**
         * Parses a "yyyy-MM-dd HH:mm:ss" string and drops the time part, turning the hyphens into
         * dots.
         */
        public final String formatDate(String dateTime) {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy.MM.dd");

            try {
                Date date = inputFormat.parse(dateTime);
                return outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
                // A string that fails to parse is shown as an empty date, not as an error.
                return "";
            }
        }

        @Override
        public int getItemCount() {
            return this.records.size();
        }

        /**
         * Stores the caller's list reference, so changes the activity makes to records show up
         * after a notify.
         */
        public ScoreSignInAdapter(@NotNull Context context, @NotNull List<ScoreSignInRecordList> records) {
            super();
            this.context = context;
            this.records = records;
        }

        public static final class ViewHolder extends RecyclerView.ViewHolder {
            @NotNull
            public final TextView pointsView;
            @NotNull
            public final TextView titleView;
            @NotNull
            public final TextView contentView;

            @NotNull
            public final TextView getContentView() {
                return this.contentView;
            }

            @NotNull
            public final TextView getPointsView() {
                return this.pointsView;
            }

            @NotNull
            public final TextView getTitleView() {
                return this.titleView;
            }

            /**
             * Looks up the three text views once per holder, so binding does not call findViewById
             * again.
             */
            public ViewHolder(@NotNull View view) {
                super(view);
                View child = this.itemView.findViewById(R.id.points);
                this.pointsView = (TextView) child;
                child = this.itemView.findViewById(R.id.title);
                this.titleView = (TextView) child;
                child = this.itemView.findViewById(R.id.content);
                this.contentView = (TextView) child;
            }
        }


    }

}
