/*
 * Shows the message list held by MessageManagerService in a swipe-menu RecyclerView. Swiping a row
 * reveals a single red remove item. The view binding is created in setContentView rather than from
 * a layout id, so initViewsAndEvents depends on it already existing. initViewsAndEvents fetches
 * the service and closes the screen if it is absent. Otherwise it wires back, swipe menu, refresh
 * and clear callbacks, then observes the service's LiveData. Every data change, refresh or removal
 * ends in an adapter notification.
 */
package com.sy.sgxy.message.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.databinding.ActivityStudyFlowBinding;
import com.sy.sgxy.live.service.MessageManagerService;
import com.sy.sgxy.message.adapters.MessageListAdapterKotlin;
import com.sy.sgxy.message.bean.MessageBean;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import g6.g_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

import util.DensityUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import y2.a_2;

public final class LearningDynamicsKotlinActivity extends BaseActivity {


    ActivityStudyFlowBinding binding;

    MessageListAdapterKotlin adapter;

    /**
     * Stays null only when the service lookup fails, and in that case the activity finishes before
     * any other handler is attached.
     */
    @Nullable
    MessageManagerService messageService;


    /**
     * The layoutResID argument is ignored; the content always comes from the inflated binding.
     */
    @Override
    public void setContentView(int layoutResID) {
        binding = ActivityStudyFlowBinding.inflate(getLayoutInflater());
        super.setContentView(binding.getRoot());
        setStatusBar();
    }

    @Override
    protected int getContentViewLayoutID() {
        // Returns 0 because the layout is supplied through the binding in setContentView.
        return 0;
    }

    @Override
    protected void destroyViewAndThing() {
    }

    void onBackClick(View view) {
        finish();
    }

    /**
     * Adds one 88dp item labelled "移除" to the right-hand menu only. The left menu and position are
     * not used.
     */
    void buildDeleteMenu(SwipeMenu left, SwipeMenu right, int position) {
        SwipeMenuItem item = new SwipeMenuItem(this);
        item.l(-1);
        item.p(DensityUtil.dp2px(this, 88.0F));
        item.m("移除");
        item.n(-1);
        item.o(14);
        item.k(Color.parseColor("#FF595F"));
        right.a(item);
    }

    /**
     * The row index i is passed on to removeMessageAt only when b() returns -1.
     */
    void onDeleteMenuClick(g_2 menuBridge, int i) {
        menuBridge.a();
        if (menuBridge.b() == -1) {
            removeMessageAt(i);
        }
    }

    /**
     * Does not reload anything: it redraws from the current list and stops the spinner.
     */
    void onRefresh() {
        adapter.notifyDataSetChanged();
        binding.refreshLayout.setRefreshing(false);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void initViewsAndEvents() {
        // Finishing and returning here means no listener below is ever registered against a null
        // service.
        messageService = MessageManagerService.Companion.getMessageManagerService();
        if (messageService == null) {
            Log.e("TAG", "initViewsAndEvents: messageManagerService is Null");
            finish();
            return;
        }
        binding.back.setOnClickListener(view -> onBackClick(view));
        binding.recyclerView.setSwipeMenuCreator((left, right, viewType) -> buildDeleteMenu(left, right, viewType));
        binding.recyclerView.setOnItemMenuClickListener((menuBridge, i) -> onDeleteMenuClick(menuBridge, i));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        assert messageService != null;
        List<MessageBean> messages = messageService.getMlMessageList();
        adapter = new MessageListAdapterKotlin(this, messages);
        adapter.setOnMessageClearListener(new MessageListAdapterKotlin.OnMessageClearListener() {
            @Override
            public void onMessageCleared(@NotNull MessageBean messageBean) {
                assert messageService != null;
                messageService.clearCountView(messageBean);
            }
        });
        binding.recyclerView.setAdapter(adapter);

        binding.refreshLayout.setOnRefreshListener(() -> onRefresh());
        assert messageService != null;
        LiveData<List<MessageBean>> messagesLiveData = messageService.getMlMessages();
        // Ignores the emitted list and redraws the whole adapter. Because this activity is passed
        // as lifecycle owner, LiveData stops delivering once it is destroyed.
        Function1<List<MessageBean>, Unit> observerFunction = list -> {
            adapter.notifyDataSetChanged();
            return Unit.INSTANCE;
        };
        messagesLiveData.observe(this, new FunctionObserver(observerFunction));
    }

    /**
     * The service removes the message first, then the adapter is told about the removal.
     */
    public void removeMessageAt(int index) {
        assert messageService != null;
        messageService.removeAtMlMessages(index);
        adapter.notifyItemRemoved(index);
        // Rebinds rows from index onward so they pick up their shifted positions. For example,
        // removing index 2 of 5 items leaves 4, and rows from 2 on are rebound.
        adapter.notifyItemRangeChanged(index, adapter.getItemCount());
    }




    @Override
    protected void setStatusBar() {
        a_2.g(this, getResources().getColor(R.color.white), 0);
        a_2.i(this);
    }
}
