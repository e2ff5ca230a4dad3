/*
 * Shows the messages held by MessageManagerService in a swipeable vertical list and keeps that
 * list on screen in step with the service. The activity builds its view binding in setContentView,
 * and initViewsAndEvents then wires the back button, the swipe menu, the adapter and
 * pull-to-refresh. Removing a row goes through the service first and then notifies the adapter.
 * The service's LiveData redraws the whole list on each change.
 */
package com.sy.westudy.message.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.databinding.ActivityStudyFlowBinding;
import com.sy.westudy.live.service.MessageManagerService;
import com.sy.westudy.message.adapters.MessageListAdapterKotlin;
import com.sy.westudy.message.bean.MessageBean;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.yanzhenjie.recyclerview.SwipeMenuBridge;

import kotlin.Unit;

import com.jaeger.library.StatusBarUtil;

import app.util.DensityUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LearningDynamicsKotlinActivity extends BaseActivity {
    /**
     * Assigned only in setContentView, so initViewsAndEvents depends on setContentView having run
     * first.
     */
    public ActivityStudyFlowBinding binding;
    public MessageListAdapterKotlin adapter;

    @Nullable
    public MessageManagerService messageService;

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void initViewsAndEvents() {
        // If the service is missing, the activity logs, finishes and returns before any listener
        // or adapter is set, so adapter stays null.
        this.messageService = MessageManagerService.Companion.getMessageManagerService();
        if (this.messageService == null) {
            Log.e("TAG", "initViewsAndEvents: messageManagerService is Null");
            finish();
            return;
        }
        binding.back.setOnClickListener(view -> onBackClicked(this, view));
        binding.recycler.setSwipeMenuCreator(
                (leftMenu, rightMenu, viewType) -> createSwipeMenu(this, leftMenu, rightMenu, viewType));
        binding.recycler.setOnItemMenuClickListener((bridge, position) -> onItemMenuClick(this, bridge, position));
        binding.recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        Object userIdProperties = MessageListAdapterKotlin.userIdProperties;

        // The adapter is built over the service's message list, and removals go through the
        // service. Positions passed to removeMessage must match the rows this adapter shows.
        adapter = new MessageListAdapterKotlin(this, this.messageService.getMessageList());
        adapter.setMessageListener(new MessageListAdapterKotlin.MessageListener() {
            @Override
            public void onClear(@NotNull MessageBean messageBean) {
                // Clearing a row's count is passed to the service, which owns the message state.
                messageService.clearCountView(messageBean);
            }
        });

        binding.recycler.setAdapter(adapter);

        binding.refreshLayout.setOnRefreshListener(() -> onRefresh(this));

        // Bound to this activity's lifecycle. Every emission redraws the whole list and ignores
        // the emitted value. The lambda returns Unit because it is a Kotlin Function1.
        messageService.getMlMessages().observe(this, new LiveDataObserver(messages -> {
            adapter.notifyDataSetChanged();
            return Unit.INSTANCE;
        }));
    }

    /**
     * Removes the row from the service, then animates its removal. Rows from position to the end
     * are rebound so their stored positions shift down, e.g. after removing position 1 the old row
     * 2 is rebound as row 1.
     */
    public final void removeMessage(int position) {
        messageService.removeAtMlMessages(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.getItemCount());
    }

    @Override
    public int getContentViewLayoutID() {
        // The layout id is unused because setContentView inflates the binding and ignores the id
        // it is given.
        return 0;
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void setContentView(int layoutResID) {
        // layoutResID is ignored. The view tree comes from the generated binding.
        binding = ActivityStudyFlowBinding.inflate(getLayoutInflater());
        super.setContentView(binding.getRoot());
        setStatusBar();
    }

    public static final void onBackClicked(LearningDynamicsKotlinActivity learningDynamicsKotlinActivity, View view) {
        learningDynamicsKotlinActivity.finish();
    }

    /**
     * Adds a single right-side item: full row height, 88dp wide, white 14-size text "移除" on a red
     * background. The left menu and viewType are not used.
     */
    public static final void createSwipeMenu(LearningDynamicsKotlinActivity learningDynamicsKotlinActivity, SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        SwipeMenuItem swipeMenuItem = new SwipeMenuItem(learningDynamicsKotlinActivity);
        swipeMenuItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        swipeMenuItem.setWidth(DensityUtil.dp2px(learningDynamicsKotlinActivity, 88.0f));
        swipeMenuItem.setText("移除");
        swipeMenuItem.setTextColor(Color.WHITE);
        swipeMenuItem.setTextSize(14);
        swipeMenuItem.setBackgroundColor(Color.parseColor("#FF595F"));
        rightMenu.addMenuItem(swipeMenuItem);
    }

    public static final void onItemMenuClick(LearningDynamicsKotlinActivity learningDynamicsKotlinActivity, SwipeMenuBridge bridge, int position) {
        bridge.closeMenu();
        // The menu closes on every click. Only a click in the right menu removes the row.
        if (bridge.getDirection() == SwipeRecyclerView.RIGHT_DIRECTION) {
            learningDynamicsKotlinActivity.removeMessage(position);
        }
    }

    /**
     * Does not fetch anything. It only redraws the current list and stops the refresh spinner.
     */
    @SuppressLint("NotifyDataSetChanged")
    public static final void onRefresh(LearningDynamicsKotlinActivity learningDynamicsKotlinActivity) {
        learningDynamicsKotlinActivity.adapter.notifyDataSetChanged();
        learningDynamicsKotlinActivity.binding.refreshLayout.setRefreshing(false);
    }

    @Override
    public void setStatusBar() {
        // Sets the status bar to white with alpha 0 and switches it to light mode.
        StatusBarUtil.setColor(this, getResources().getColor(com.sy.sgxy.R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }
}
