/*
 * Shows study messages kept in shared preferences as a JSON list under study_message, reusing the
 * friend-invite layout. init sets up a divided list with a swipe-to-remove menu. When the user is
 * logged in, it loads the stored list and keeps only the entries of type 700. Removing an item or
 * a change in unread state writes the whole current list back as JSON. Pull-to-refresh only
 * redraws the list in memory and does not reload from storage.
 */
package com.sy.westudy.message.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.message.adapters.MessageListAdapter;
import com.sy.westudy.message.bean.MessageBean;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.ColoredSpaceItemDecoration;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util.DensityUtil;
import app.util.TokenUtil;

import com.jaeger.library.StatusBarUtil;

public class LearningDynamicsActivity extends BaseActivity {
    public SwipeRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Shared with the adapter and serialized by saveMessages; after loadLocalMessages it holds
     * only entries of type 700.
     */
    public List<MessageBean> messages;
    public MessageListAdapter adapter;

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_friend_invite;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white),0);
        StatusBarUtil.setLightMode(this);
    }

    public final void init(){
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recycler);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        messages=new ArrayList<>();
        getIntent();
        // The divider is 1 dp thick, converted to pixels.
        int size= DensityUtil.dp2px(this,1);
        ColoredSpaceItemDecoration itemDecoration = new ColoredSpaceItemDecoration(size,RecyclerView.VERTICAL,false);
        itemDecoration.setDividerColor(Color.parseColor("#EDEDED"));
        recyclerView.addItemDecoration(itemDecoration);
        LinearLayoutManager manager=new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        adapter=new MessageListAdapter(this,messages,true);
        // Marks the list as non-empty with more to load.
        recyclerView.loadMoreFinish(false,true);
        recyclerView.setSwipeMenuCreator((leftMenu, rightMenu, viewType) -> LearningDynamicsActivity.this.createSwipeMenu(leftMenu,rightMenu,viewType));
        recyclerView.setOnItemMenuClickListener((menuBridge, position) -> LearningDynamicsActivity.this.onItemMenuClick(menuBridge,position));
        adapter.setUnreadListener(new MessageListAdapter.UnreadListener() {
            @Override
            public void onUnreadChanged() {
                // Saves after the adapter changes an item's unread state, so the change survives a
                // restart.
                LearningDynamicsActivity.this.saveMessages();
            }
        });

        recyclerView.setAdapter(adapter);
        // Without a login nothing is loaded and the list stays empty.
        if (TokenUtil.isLoggedIn()) {
            loadLocalMessages();
        }
        refreshLayout.setOnRefreshListener(() -> LearningDynamicsActivity.this.refreshMessages());
    }

    /**
     * Adds one delete item to the right side of each row, 88 dp wide and as tall as the row.
     */
    private void createSwipeMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        SwipeMenuItem deleteItem=new SwipeMenuItem(this);
        deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        deleteItem.setWidth(DensityUtil.dp2px(this,88));
        deleteItem.setText("移除");
        deleteItem.setTextColor(Color.WHITE);
        deleteItem.setTextSize(14);
        deleteItem.setBackgroundColor(Color.parseColor("#FF595F"));
        rightMenu.addMenuItem(deleteItem);
    }

    private void onItemMenuClick(SwipeMenuBridge menuBridge, int position) {
        menuBridge.closeMenu();
        int direction = menuBridge.getDirection();
        menuBridge.getPosition();
        // In this library, right-side menu items report direction -1, so tapping the remove item
        // deletes the row.
        if (direction == -1) {
            removeMessage(position);
        }
    }

    private void refreshMessages() {
        recyclerView.loadMoreFinish(false, true);
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }

    /**
     * position must be a valid index. notifyItemRangeChanged rebinds the rows that follow so their
     * positions are current, and then the shortened list is saved.
     */
    public final void removeMessage(int position) {
        messages.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.getItemCount());
        saveMessages();
    }


    public final void loadLocalMessages() {
        List<MessageBean> messageBeen = readMessages();
        // Stored entries are appended to whatever messages already holds.
        if (messageBeen!=null&&messageBeen.size()>0){
            messages.addAll(messageBeen);
        }
        //删除类型为消息700以外的消息
        Iterator<MessageBean> iterator = messages.iterator();
        while (iterator.hasNext()) {
            MessageBean next = iterator.next();
            String type = next.getType();
            // The literal comes first in the comparison, so an entry with a null type is removed
            // instead of throwing.
            if (!"700".equals(type)) {
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }
    public final List<MessageBean> readMessages() {
        SharedPreferences spf= SharedPreUtil.getInstance().getPreferences();
        // An empty string is the default when nothing is saved; Gson returns null for empty input,
        // and loadLocalMessages checks for null.
        String message=spf.getString("study_message","");
        Log.e("message",message);
        Gson gson = new Gson();
        List<MessageBean> list=gson.fromJson(message, new TypeToken<List<MessageBean>>() {}.getType());
        return list;
    }
    public final void saveMessages() {
        // 保存消息列表到本地
        SharedPreferences spf= SharedPreUtil.getInstance().getPreferences();
        Gson gson = new Gson();
        // The entire list is rewritten on each save, and apply writes it in the background.
        String messageList = gson.toJson(messages);
        spf.edit().putString("study_message",messageList).apply();
    }
}
