/*
 * Shows the study-message list and three unread badges for the message tab, all backed by the
 * MessageManagerService singleton. onCreateView inflates the binding first. onViewCreated then
 * takes the service, builds the swipe-to-remove list, and subscribes to the service's LiveData
 * through FunctionObserver wrappers tied to the view lifecycle, so the list, the refresh spinner
 * and the badges follow the service's state. User actions (swipe remove, pull refresh, entry taps,
 * mark-all-read) call back into the service, and this class sends the adapter its notifications.
 * openChat routes a notification through the service to OpenChatHandler, which opens the matching
 * screen.
 */
package com.sy.sgxy.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sy.sgxy.R;
import com.sy.sgxy.databinding.LayoutMessageFragmentBinding;
import com.sy.sgxy.group.activity.UserGroupListActivity;
import com.sy.sgxy.live.bean.notificationExtrasMessage;
import com.sy.sgxy.live.service.MessageManagerService;
import com.sy.sgxy.message.activity.InteractionMessageActivity;
import com.sy.sgxy.message.activity.LearningDynamicsKotlinActivity;
import com.sy.sgxy.message.activity.StudyFriendInviteActivity;
import com.sy.sgxy.message.adapters.MessageListAdapterKotlin;
import com.sy.sgxy.message.bean.MessageBean;
import com.sy.sgxy.widgets.CommonConfirmDialog;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import listener.ScrollToTopTouchListener;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import util.DensityUtil;

public final class MessageFragmentKotlin extends BaseFragment {

    /**
     * Used as the Log tag for every log line in this class.
     */
    @NotNull
    public final String tag = "MessageFragmentKotlin";
    /**
     * Null until bindMessageService or onViewCreated assigns it. isServiceBound and every access
     * below test it, and a null value makes Intrinsics throw UninitializedPropertyAccessException
     * tagged MMS instead of continuing.
     */
    public MessageManagerService messageService;

    /**
     * Assigned in onCreateView and read through getBinding, which fails while it is still null.
     */
    @Nullable
    public LayoutMessageFragmentBinding binding;
    /**
     * Created in onViewCreated over the service's study-message list. removeStudyMessage,
     * OpenChatHandler and the LiveData callbacks notify it of changes.
     */
    public MessageListAdapterKotlin adapter;
    @Override
    public int getLayoutId() {
        return 0;
    }
    public final boolean isServiceBound() {
        return messageService != null;
    }

    /**
     * Does nothing, silently, when no service is bound or the fragment has no activity, because
     * the handler starts activities from that activity. Otherwise it logs the extras as JSON and
     * gives the service a fresh OpenChatHandler. The service decides which MessageBean and
     * position the handler receives.
     */
    public final void openChat(@NotNull final notificationExtrasMessage extras) {
        Intrinsics.checkNotNullParameter(extras, "extras");
        if (!isServiceBound()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        Log.d(this.tag, "openChat: " + (new Gson()).toJson(extras));
        MessageManagerService mms = this.messageService;
        if (mms == null) {
            // throwUninitializedPropertyAccessException always throws, so the null assignment
            // after it is never reached; the same pattern repeats throughout.
            Intrinsics.throwUninitializedPropertyAccessException("MMS");
            mms = null;
        }
        mms.openChatName(extras, new OpenChatHandler(extras, this));
    }

    /**
     * Shows the badge for any non-null, non-zero count, negatives included, and hides it (GONE)
     * for null or 0. Counts of 100 or more read "99+". Horizontal padding is 5 dp when the full
     * number has one character and 4 dp otherwise: 7 gives "7" with 5 dp, 42 gives "42" with 4 dp,
     * 150 gives "99+" with 4 dp.
     */
    public final void setCountView(final TextView countView, final Integer num) {
        if (num != null && num != 0) {
            countView.setVisibility(View.VISIBLE);
            String countStr = String.valueOf(num);
            countView.setText(countStr);
            Log.d(this.tag, "setCountView: " + countStr);
            if ((num != null ? num : 0) < 100) {
                countView.setText(countStr);
            } else {
                countView.setText("99+");
            }
            countView.setBackgroundResource(R.drawable.tv_bg_circle);
            int count = DensityUtil.dp2px(getContext(), 5.0f);
            String str = countStr;
            if (str.length() > 1) {
                count = DensityUtil.dp2px(getContext(), 4.0f);
            }
            countView.setPadding(count, 0, count, 0);
        }else {
            countView.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the first bound service and ignores later calls, even with a different instance.
     * onViewCreated assigns the field directly and skips this check.
     */
    public final void bindMessageService(@NotNull MessageManagerService mms) {
        Intrinsics.checkNotNullParameter(mms, "mms");
        if (isServiceBound()) {
            return;
        }
        messageService = mms;
    }

    /**
     * Removes the study message at the adapter position from the service. It then notifies the
     * removal and rebinds every row from that position on, so shifted rows show their new
     * positions. Example: removing position 2 notifies removal at 2, then a range change starting
     * at 2 sized by getItemCount(). Throws if called before onViewCreated has created the adapter.
     */
    public final void removeStudyMessage(int position) {
        MessageManagerService messageService = this.messageService;
        MessageManagerService messageManagerService = null;
        if (messageService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("MMS");
            messageService = null;
        }
        messageService.removeAtStudyMessage(position);
        RecyclerView.Adapter<?> adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            adapter = null;
        }
        adapter.notifyItemRemoved(position);
        RecyclerView.Adapter<?> adapter2 = this.adapter;
        if (adapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            adapter2 = null;
        }
        MessageListAdapterKotlin adapter3 = this.adapter;
        if (adapter3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            adapter3 = null;
        }
        adapter2.notifyItemRangeChanged(position, adapter3.getItemCount());
        MessageManagerService messageService2 = this.messageService;
        if (messageService2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("MMS");
        } else {
            messageManagerService = messageService2;

        }
        // The empty view follows the size of the service's getMlMessagesList.
        updateListVisibility(messageManagerService.getMlMessagesList().size());
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    /**
     * Any positive size shows the list; 0 (or a negative) shows the empty image instead.
     */
    public final void updateListVisibility(int data) {
        if (data > 0) {
            getBinding().recyclerView.setVisibility(View.VISIBLE);
            getBinding().emptyView.getRoot().setVisibility(View.GONE);
        } else {
            getBinding().recyclerView.setVisibility(View.GONE);
            getBinding().emptyView.getRoot().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after onCreateView, because every getBinding call throws until the binding exists.
     * Replaces any service from bindMessageService with the Companion singleton, which
     * checkNotNull requires to be non-null.
     */
    @Override
    @SuppressLint({"NotifyDataSetChanged", "ClickableViewAccessibility"})
    public void onViewCreated(@Nullable View root) {

        MessageManagerService companion = MessageManagerService.Companion.getMessageManagerService();
        Intrinsics.checkNotNull(companion);
        messageService = companion;
        if (messageService == null){
            Intrinsics.throwUninitializedPropertyAccessException("MMS");
        }
        // The empty view shows the study image without its hint text.
        getBinding().emptyView.emptyImage.setImageResource(R.drawable.study_empty);
        getBinding().emptyView.emptyHint.setVisibility(View.GONE);
        // Every row, whatever its view type, gets the same single item in its right swipe menu,
        // sized from 88 dp converted to pixels.
        getBinding().recyclerView.setSwipeMenuCreator((swipeLeftMenu, swipeRightMenu, viewType) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
            deleteItem.l(-1);
            deleteItem.p(DensityUtil.dp2px(getActivity(), 88));
            deleteItem.m("移除");
            deleteItem.n(-1);
            deleteItem.o(14);
            deleteItem.k(Color.parseColor("#FF595F"));
            swipeRightMenu.a(deleteItem);
        });
        // bridge.a() runs for every menu click. The row is removed only when bridge.b() returns
        // -1, and adapterPosition serves as the index into the service's study list.
        getBinding().recyclerView.setOnItemMenuClickListener((bridge, adapterPosition) -> {
            bridge.a();
            if (bridge.b() == -1) {
                removeStudyMessage(adapterPosition);
            }
        });
        SwipeRecyclerView recyclerView = getBinding().recyclerView;
        Context context = getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        MessageManagerService messageService = this.messageService;
        MessageManagerService messageManagerService = null;
        if (messageService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("MMS");
            messageService = null;
        }
        // The adapter receives the list from getMlStudyMessagesList. Later changes reach the
        // screen only through the notify calls in this class.
        List<MessageBean> mlMessagesList = messageService.getMlStudyMessagesList();

        adapter = new MessageListAdapterKotlin(requireActivity, mlMessagesList);
        MessageListAdapterKotlin messageListAdapterKotlin = this.adapter;
        // When the adapter reports a cleared message, the bean goes to the service's
        // clearStudyCountView.
        messageListAdapterKotlin.setOnMessageClearListener(new MessageListAdapterKotlin.OnMessageClearListener() {
            @Override
            public void onMessageClear(@NotNull MessageBean messageBean) {
                Intrinsics.checkNotNullParameter(messageBean, "messageBean");
                MessageManagerService service = MessageFragmentKotlin.this.messageService;
                if (service == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("MMS");
                    service = null;
                }
                service.clearStudyCountView(messageBean);
            }
        });

        SwipeRecyclerView swipeRecyclerView = getBinding().recyclerView;
        MessageListAdapterKotlin messageListAdapterKotlin2 = this.adapter;
        if (messageListAdapterKotlin2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            messageListAdapterKotlin2 = null;
        }
        swipeRecyclerView.setAdapter(messageListAdapterKotlin2);


        // Pull-to-refresh only asks the service to request messages. The spinner stops in
        // LoadStateCallback once isLoad emits false.
        getBinding().refreshLayout.setOnRefreshListener(() -> {
            MessageManagerService messageService1 = this.messageService;
            if (messageService1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("MMS");
                messageService1 = null;
            }
            messageService1.getMessageRequest();
        });


        MessageManagerService messageService2 = this.messageService;
        if (messageService2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("MMS");
            messageService2 = null;
        }
        LiveData<Boolean> isLoad = messageService2.isLoad();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // Each local Lambda subclass declares arity 1 through super(1). Its Object invoke casts
        // the emitted value, delegates to the typed invoke and returns Unit.INSTANCE; the
        // callbacks below repeat this pattern.
        class LoadStateCallback extends Lambda implements Function1 {
            LoadStateCallback() {
                super(1);
            }
            @Override
            public Object invoke(Object obj) {
                invoke((Boolean)obj);
                return Unit.INSTANCE;
            }
            /**
             * The negation unboxes the value, so isLoad is expected to emit only true or false; a
             * null would throw here.
             */
            public final void invoke(Boolean it) {
                // stop the refresh animation once loading has finished
                if (!it) {
                    MessageFragmentKotlin access = MessageFragmentKotlin.this;
                    access.getBinding().refreshLayout.setRefreshing(false);
                }
            }
        }

        LoadStateCallback loadStateCallback = new LoadStateCallback();
        // Observing with the view's lifecycle owner stops delivery once the view is destroyed.
        // FunctionObserver lets LiveData compare these wrappers by their function.
        isLoad.observe(viewLifecycleOwner, new FunctionObserver(loadStateCallback));
        MessageManagerService messageService3 = this.messageService;
        if (messageService3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("MMS");
            messageService3 = null;
        }
        LiveData studyMessages = messageService3.getMlStudyMessages();
        LifecycleOwner viewLifecycleOwner2 = getViewLifecycleOwner();
        class StudyMessagesCallback extends Lambda implements Function1 {
            StudyMessagesCallback() {
                super(1);
            }
            @Override
            public Object invoke(Object obj) {
                invoke((List<MessageBean>)obj);
                return Unit.INSTANCE;
            }
            /**
             * Any change to the study-message list rebinds the whole adapter and updates the empty
             * view from the emitted list's size, so the list must not be null.
             */
            public final void invoke(List<MessageBean> it) {
                RecyclerView.Adapter<?> adapter = MessageFragmentKotlin.this.adapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    adapter = null;
                }
                adapter.notifyDataSetChanged();
                MessageFragmentKotlin access = MessageFragmentKotlin.this;
                access.updateListVisibility(it.size());
            }
        }

        StudyMessagesCallback studyMessagesCallback = new StudyMessagesCallback();
        studyMessages.observe(viewLifecycleOwner2, new FunctionObserver(studyMessagesCallback));
        // Touches on touchArea go to ScrollToTopTouchListener, with a callback that smooth-scrolls
        // the list back to the first row.
        getBinding().touchArea.setOnTouchListener(new ScrollToTopTouchListener(() -> getBinding().recyclerView.smoothScrollToPosition(0)));
        TextView textView = getBinding().likeCommentCountView;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.likeCommentCountView");
        MessageManagerService messageService4 = this.messageService;
        if (messageService4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("MMS");
            messageService4 = null;
        }
        // Seeds the three badges right away from the current LiveData values. A value not yet set
        // reads as null and hides its badge, and the observers below keep the badges updated
        // afterwards.
        setCountView(textView, (Integer) messageService4.getLikeCommentCount().getValue());
        TextView textView2 = getBinding().addFriendCountView;
        Intrinsics.checkNotNullExpressionValue(textView2, "binding.addFriendCountView");
        MessageManagerService messageService5 = this.messageService;
        if (messageService5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("MMS");
            messageService5 = null;
        }
        setCountView(textView2, (Integer) messageService5.getFriendReqCount().getValue());
        TextView textView3 = getBinding().learningDynamicsDynamicsView;
        Intrinsics.checkNotNullExpressionValue(textView3, "binding.learningDynamicsDynamicsView");
        MessageManagerService messageService6 = this.messageService;
        if (messageService6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("MMS");
            messageService6 = null;
        }
        setCountView(textView3, (Integer) messageService6.getChatMsgCount().getValue());
        MessageManagerService messageService7 = this.messageService;
        if (messageService7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("MMS");
            messageService7 = null;
        }
        // Each count observer feeds only its own badge through setCountView, so a later emission
        // of 0 or null hides that badge again.
        LiveData likeCommentCount = messageService7.getLikeCommentCount();
        LifecycleOwner viewLifecycleOwner3 = getViewLifecycleOwner();
        class LikeCommentCountCallback extends Lambda implements Function1 {
            LikeCommentCountCallback() {
                super(1);
            }
            @Override
            public Object invoke(Object obj) {
                invoke((Integer) obj);
                return Unit.INSTANCE;
            }
            public final void invoke(Integer num) {
                TextView textView = getBinding().likeCommentCountView;
                Intrinsics.checkNotNullExpressionValue(textView, "binding.likeCommentCountView");
                setCountView(textView, num);
            }
        }

         LikeCommentCountCallback likeCommentCountCallback = new LikeCommentCountCallback();
        likeCommentCount.observe(viewLifecycleOwner3, new FunctionObserver(likeCommentCountCallback));
        MessageManagerService messageService8 = this.messageService;
        if (messageService8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("MMS");
            messageService8 = null;
        }
        LiveData friendReqCount = messageService8.getFriendReqCount();
        LifecycleOwner viewLifecycleOwner4 = getViewLifecycleOwner();
        class FriendReqCountCallback extends Lambda implements Function1 {
            FriendReqCountCallback() {
                super(1);
            }
            @Override
            public Object invoke(Object obj) {
                invoke((Integer) obj);
                return Unit.INSTANCE;
            }
            public final void invoke(Integer num) {
                TextView textView = getBinding().addFriendCountView;
                Intrinsics.checkNotNullExpressionValue(textView, "binding.addFriendCountView");
                setCountView(textView, num);
            }
        }

         FriendReqCountCallback friendReqCountCallback = new FriendReqCountCallback();
        friendReqCount.observe(viewLifecycleOwner4, new FunctionObserver(friendReqCountCallback));
        MessageManagerService messageService9 = this.messageService;
        if (messageService9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("MMS");
        } else {
            messageManagerService = messageService9;
        }
        // chatMsgCount drives the learningDynamicsDynamicsView badge, not a chat screen badge.
        LiveData chatMsgCount = messageManagerService.getChatMsgCount();
        LifecycleOwner viewLifecycleOwner5 = getViewLifecycleOwner();
        class ChatMsgCountCallback extends Lambda implements Function1 {
            ChatMsgCountCallback() {
                super(1);
            }
            @Override
            public Object invoke(Object obj) {
                invoke((Integer) obj);
                return Unit.INSTANCE;
            }
            public final void invoke(Integer num) {
                TextView textView = getBinding().learningDynamicsDynamicsView;
                Intrinsics.checkNotNullExpressionValue(textView, "binding.learningDynamicsDynamicsView");
                setCountView(textView, num);
            }
        }

         ChatMsgCountCallback chatMsgCountCallback = new ChatMsgCountCallback();
        chatMsgCount.observe(viewLifecycleOwner5, new FunctionObserver(chatMsgCountCallback));
        // Opens interaction messages with position 0, then clears the like/comment count in the
        // service, which resets that badge through its observer.
        getBinding().likeCommentEntry.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), InteractionMessageActivity.class);
            intent.putExtra("position", 0);
            startActivity(intent);
            MessageManagerService messageService10 = this.messageService;
            if (messageService10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("MMS");
                messageService10 = null;
            }
            messageService10.clearLikeCommentCount();
        });
        // Opens the friend-invite screen and likewise clears the friend-request count.
        getBinding().addFriendEntry.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), StudyFriendInviteActivity.class);
            startActivity(intent);
            MessageManagerService messageService11 = this.messageService;
            if (messageService11 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("MMS");
                messageService11 = null;
            }
            messageService11.clearFriendReqCount();
        });

        // Opens learning dynamics without clearing chatMsgCount, so that badge stays until the
        // service changes it.
        getBinding().learningDynamicsEntry.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), LearningDynamicsKotlinActivity.class);
            startActivity(intent);
        });

        // Asks for confirmation first. Only the confirm action clears all study messages in the
        // service and rebinds the whole adapter.
        getBinding().markAllReadEntry.setOnClickListener(v -> {
            CommonConfirmDialog confirmDialog = new CommonConfirmDialog(requireActivity(), R.style.commonDialog);
            confirmDialog.setMessage("确定将所有消息都设置为已读吗？");
            confirmDialog.setOnConfirmListener(() -> {
                MessageManagerService messageService12 = this.messageService;
                if (messageService12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("MMS");
                    messageService12 = null;
                }
                messageService12.clearAllStudyMessages();
                adapter.notifyDataSetChanged();
            });
            confirmDialog.show();
            // After show(), the dialog is resized to 80% of the default display width, truncated
            // to int: a 1080 px wide display gives 864 px.
            Window window = confirmDialog.getWindow();
            Intrinsics.checkNotNull(window);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            WindowManager display = requireActivity().getWindowManager();
            layoutParams.width = (int) ((double) display.getDefaultDisplay().getWidth() * 0.8d);
            Window window2 = confirmDialog.getWindow();
            Intrinsics.checkNotNull(window2);
            window2.setAttributes(layoutParams);
        });

        getBinding().userGroupEntry.setOnClickListener(v->{
            startActivity(new Intent(getActivity(), UserGroupListActivity.class));
        });
    }
    @Override
    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // attachToParent is false because the fragment framework attaches the returned root
        // itself. The binding must be set here, before onViewCreated reads it.
        binding = LayoutMessageFragmentBinding.inflate(inflater, container, false);

        LinearLayout linearLayout = getBinding().getRoot();

        Intrinsics.checkNotNullExpressionValue(linearLayout, "binding.root");

        return linearLayout;
    }

    /**
     * Non-null accessor for binding; Intrinsics.checkNotNull throws NullPointerException when this
     * is called before onCreateView has assigned it.
     */
    public final LayoutMessageFragmentBinding getBinding(){
        LayoutMessageFragmentBinding current = binding;
        Intrinsics.checkNotNull(current);
        return current;
    }
}
