/*
 * Shows study messages stored locally as a JSON list under the "study_message" preference, keeping
 * only entries of type "700". Each row has a right swipe menu with one remove item. Removing a row
 * or clearing unread state in the adapter writes the whole current list back to the same
 * preference. Messages load once, only for a logged-in user. Pull-to-refresh redraws the list in
 * memory and does not read storage again.
 */
package com.sy.sgxy.message.activity;

import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.message.adapters.MessageListAdapter;
import com.sy.sgxy.message.bean.MessageBean;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.ColoredSpaceItemDecoration;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import g6.g_2;
import g6.h_2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import common.DensityUtil;
import common.LoginChecker;

import q2.f_2;

import v2.a_2;

import statusbar.StatusBarUtil;

public class LearningDynamicsActivity extends BaseActivity {
    public SwipeRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public List<MessageBean> messages;
    public MessageListAdapter adapter;

    /**
     * The third argument is the view type passed by the creator, despite its name; one 88dp,
     * full-height item goes on the right menu only.
     */
    private void buildDeleteMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(this);
        deleteItem.l(ViewGroup.LayoutParams.MATCH_PARENT);
        deleteItem.p(DensityUtil.dp2px(this, 88f));
        deleteItem.m("移除");
        deleteItem.n(Color.WHITE);
        deleteItem.o(14);
        deleteItem.k(Color.parseColor("#FF595F"));

        rightMenu.a(deleteItem);
    }

    /**
     * Only a value of -1 from menuBridge.b() removes the row; any other value does nothing.
     */
    private void onMenuItemClick(g_2 menuBridge, int position) {
        menuBridge.a();
        int direction = menuBridge.b();
        menuBridge.c();
        if (direction == -1) {
            removeMessage(position);
        }
    }

    /**
     * Does not reread storage: it resets the load-more footer, redraws the existing list and stops
     * the spinner.
     */
    private void reloadList() {
        recyclerView.loadMoreFinish(false, true);
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    public final void init() {
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refresh_layout);

        messages = new ArrayList<>();
        getIntent();

        int dp1 = DensityUtil.dp2px(this, 1f);
        ColoredSpaceItemDecoration decoration = new ColoredSpaceItemDecoration(dp1, LinearLayoutManager.VERTICAL, false);
        decoration.setColor(Color.parseColor("#EDEDED"));
        recyclerView.addItemDecoration(decoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessageListAdapter(this, messages, true);
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setSwipeMenuCreator((h_2) (leftMenu, rightMenu, viewType) -> this.buildDeleteMenu(leftMenu, rightMenu, viewType));
        recyclerView.setOnItemMenuClickListener((g_2 menuBridge, int position) -> this.onMenuItemClick(menuBridge, position));
        adapter.setUnreadListener(new MessageListAdapter.UnreadListener() {
            @Override
            public void onUnreadCleared() {
                // Persists the list so the cleared unread state survives the next load.
                saveMessages();
            }
        });
        recyclerView.setAdapter(adapter);
        // When not logged in the list stays empty; refresh only redraws it.
        if (LoginChecker.isLoggedIn()) {
            loadStudyMessages();
        }
        refreshLayout.setOnRefreshListener(() -> reloadList());
    }

    public final void removeMessage(int position) {
        // position must be a valid index in messages; the range update after the removal makes
        // later rows rebind with their shifted positions.
        messages.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.getItemCount());
        saveMessages();
    }

    public final void loadStudyMessages() {
        List<MessageBean> localMessages = readSavedMessages();
        // A null or empty result adds nothing, leaving the list empty.
        if (localMessages != null && localMessages.size() > 0) {
            messages.addAll(localMessages);
        }
        Iterator<MessageBean> iterator = messages.iterator();
        while (iterator.hasNext()) {
            MessageBean msg = iterator.next();
            // Calling equals on the literal also removes entries whose type is null, without
            // throwing.
            if (!"700".equals(msg.getType())) {
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }

    public final List<MessageBean> readSavedMessages() {
        String json = SharedPreUtil.getInstance().getPreferences().getString("study_message", "");
        // Logs the raw stored JSON at error level on every load.
        Log.e("message", json);
        f_2 converter = new f_2();
        Type listType = new a_2<List<MessageBean>>() {}.getType();
        return converter.i(json, listType);
    }

    public final void saveMessages() {
        // Writes the filtered list, so entries of other types read from storage are dropped from
        // the stored value too.
        SharedPreUtil.getInstance().getPreferences().edit()
            .putString("study_message", new f_2().q(messages)).apply();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public int getContentViewLayoutID() {
        // Shares the layout with FriendInviteActivity; both rely on its recycler_view and
        // refresh_layout ids.
        return R.layout.activity_fri_mes;
    }
}
