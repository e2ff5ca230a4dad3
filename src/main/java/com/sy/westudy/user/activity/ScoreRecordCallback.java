/*
 * Receives one page of points records from UserApi for PointsSummaryActivity. Page 1 replaces the
 * list and chooses between the empty view and the list view. Any page that comes back with no rows
 * stops further load-more. The rows are then appended to the shared list and the adapter is told
 * to redraw.
 */
package com.sy.westudy.user.activity;

import android.util.Log;
import android.view.View;

import com.sy.westudy.user.bean.ScoreSignInRecordData;
import com.sy.westudy.user.bean.ScoreSignInRecordList;

import com.google.gson.Gson;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import util.UserApi;

public final class ScoreRecordCallback  extends UserApi.Callback<ScoreSignInRecordData> {

    /**
     * Fixed at creation, so a response is handled by the page it was requested for, even if the
     * activity's page counter has moved on.
     */
    public final int page;

    public final PointsSummaryActivity activity;

    public ScoreRecordCallback(int page, PointsSummaryActivity activity) {

        this.page = page;
        this.activity = activity;
    }


    @Override
    public void onSuccess(@NotNull ScoreSignInRecordData result) {

        Log.d("TAG", "0onSuccess: " + result.getTotal() + " " + (new Gson()).toJson(result.getRows()));
        // Clearing only on page 1 lets later pages append rather than replace.
        if (page == 1) {
            PointsSummaryActivity.records_delegate(this.activity).clear();
        }

        List<ScoreSignInRecordList> friendBeans = result.getRows();
        // The empty view shows only when the first page has no rows; any other response shows the
        // list and hides the empty view.
        if (page == 1 && friendBeans.size() < 1) {
            PointsSummaryActivity.binding_delegate(activity).layoutEmpty.getRoot().setVisibility(View.VISIBLE);
            PointsSummaryActivity.binding_delegate(activity).refreshLayout.setVisibility(View.GONE);
        } else {
            PointsSummaryActivity.binding_delegate(activity).layoutEmpty.getRoot().setVisibility(View.GONE);
            PointsSummaryActivity.binding_delegate(activity).refreshLayout.setVisibility(View.VISIBLE);
        }

        if (friendBeans.size() == 0) {
            // An empty page, first or later, marks the footer as having no more data; with page 3
            // empty, the rows from pages 1 and 2 stay visible.
            PointsSummaryActivity.binding_delegate(activity).refreshLayout.finishLoadMoreWithNoMoreData();
        }

        List records = PointsSummaryActivity.records_delegate(activity);
        records.addAll(friendBeans);
        // notifyDataSetChanged redraws every row, because the records list is the same one the
        // adapter reads.
        activity.getAdapter().notifyDataSetChanged();
    }
}
