package com.sy.westudy.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sy.sgxy.R;
import com.sy.westudy.databinding.LayoutMessageFragmentBinding;
import com.sy.westudy.group.activity.UserGroupListActivity;
import com.sy.westudy.jpush.PushManager;
import com.sy.westudy.live.bean.notificationExtrasMessage;
import com.sy.westudy.live.service.MessageManagerService;
import com.sy.westudy.message.activity.InteractionMessageActivity;
import com.sy.westudy.message.activity.LearningDynamicsKotlinActivity;
import com.sy.westudy.message.activity.StudyFriendInviteActivity;
import com.sy.westudy.message.activity.SystemMessageActivity;
import com.sy.westudy.message.adapters.MessageListAdapterKotlin;
import com.sy.westudy.message.bean.MessageBean;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommonConfirmDialog;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import touch.DoubleTapTouchListener;

import app.util.DensityUtil;

import com.google.gson.Gson;

import kotlin.Unit;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class MessageFragmentKotlin extends BaseFragment {

  @NotNull
  public final String TAG = "MessageFragmentKotlin";

  @Nullable
  public LayoutMessageFragmentBinding binding;
  public MessageManagerService MMS;

  public MessageListAdapterKotlin adapter;

  public final void removeStudyMessage(int position) {
    MMS.removeAtStudyMessage(position);
    adapter.notifyItemRemoved(position);
    adapter.notifyItemRangeChanged(position, adapter.getItemCount());
    updateEmptyState(MMS.getMlMessages_2().size());
  }

  public final LayoutMessageFragmentBinding requireBinding() {
    LayoutMessageFragmentBinding it = binding;
    Intrinsics.checkNotNull(it);
    return it;
  }

  public final boolean isServiceBound() {
    return MMS != null;
  }

  public final void openChat(@NotNull Activity mainActivity, @NotNull final notificationExtrasMessage extras) {
    Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
    Intrinsics.checkNotNullParameter(extras, "extras");
    String tag = this.TAG;
    StringBuilder message = new StringBuilder();
    message.append("openChat: ");

    Gson gson = new Gson();
    message.append(gson.toJson(extras));
    Log.d(tag, message.toString());
    if (extras.getType() == 801) {
      Intent intent = new Intent(mainActivity, StudyFriendInviteActivity.class);
      this.startActivity(intent);
      this.MMS.clearFriendReqCount();
      return;
    } else if (extras.getType() == 811) {
      Intent intent = new Intent(mainActivity, InteractionMessageActivity.class);
      intent.putExtra("position", 3);
      this.startActivity(intent);
      this.MMS.clearLikeCommentCount();
      return;
    } else if (extras.getType() == 760) {
      Intent intent = new Intent(mainActivity, SystemMessageActivity.class);
      this.startActivity(intent);
      this.MMS.clearCountTypeMessage("760");
    }

    if (extras.getType() == 802) {
      extras.setType(1);
      this.MMS.clearFriendReqCount();
    }

    if (extras.getType() == 104) {
      extras.setType(1);
    }

    this.MMS.openChatName(extras, new ChatOpenCallback(extras, mainActivity, this));
  }

  public final void openNotificationSettings(Activity activity) {
    try {
      Intent intent = new Intent();
      intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
      intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
      intent.putExtra("android.intent.extra.CHANNEL_ID", activity.getApplicationInfo().uid);
      intent.putExtra("app_package", activity.getPackageName());
      intent.putExtra("app_uid", activity.getApplicationInfo().uid);
      this.startActivity(intent);
    } catch (Exception e) {
      Log.d(this.TAG, "openNotification: error", (Throwable)e);
      Intent fallback = new Intent();
      fallback.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
      fallback.setData(Uri.fromParts("package", activity.getPackageName(), (String)null));
      this.startActivity(fallback);
    }
  }

  public final void setCountView(TextView view, Integer count) {
    if (count == null || count != 0) {
      view.setVisibility(View.VISIBLE);
      CharSequence countStr = (CharSequence)String.valueOf(count);
      view.setText(countStr);
      Log.d(this.TAG, "setCountView: " + countStr);
      if (count != null) {
        if (count < 100) {
          view.setText(countStr);
        } else {
          view.setText((CharSequence) "99+");
        }
      }


      view.setBackgroundResource(R.drawable.messge_dot_more);
      int padding = DensityUtil.dp2px(this.getContext(), 5.0F);
      if (countStr.length() > 1) {
        padding = DensityUtil.dp2px(this.getContext(), 4.0F);
      }
      view.setPadding(padding, 0, padding, 0);
    } else {
      view.setVisibility(View.GONE);
    }
  }

  public final void attachMessageService(@NotNull MessageManagerService mms) {
    Intrinsics.checkNotNullParameter(mms, "mms");
    if (!this.isServiceBound()) {
      this.MMS = mms;
    }
  }

  public final void updateEmptyState(int messageCount) {
    if (messageCount > 0) {
      requireBinding().messageRecycler.setVisibility(View.VISIBLE);
      requireBinding().layoutEmpty.getRoot().setVisibility(View.GONE);
    } else {
      requireBinding().messageRecycler.setVisibility(View.GONE);
      requireBinding().layoutEmpty.getRoot().setVisibility(View.VISIBLE);
    }

  }

  @SuppressLint({"NotifyDataSetChanged", "ClickableViewAccessibility"})
  @Override
  public void initView(@Nullable View v) {
    MessageManagerService service = MessageManagerService.Companion.getMessageManagerService();
    Intrinsics.checkNotNull(service);
    this.MMS = service;
    
    requireBinding().layoutEmpty.emptyImage.setImageResource(R.mipmap.no_message_pic);
    requireBinding().layoutEmpty.emptyAction.setVisibility(View.GONE);
    requireBinding().messageRecycler.setSwipeMenuCreator((leftMenu, rightMenu, position) -> {
      SwipeMenuItem removeItem = new SwipeMenuItem(this.getActivity());
      removeItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
      removeItem.setWidth(DensityUtil.dp2px(this.getActivity(), 88.0F));
      removeItem.setText("移除");
      removeItem.setTextColor(Color.WHITE);
      removeItem.setTextSize(14);
      removeItem.setBackgroundColor(Color.parseColor("#FF595F"));
      rightMenu.addMenuItem(removeItem);
    });
    requireBinding().messageRecycler.setOnItemMenuClickListener((menuBridge, position) -> {
      menuBridge.closeMenu();
      if (menuBridge.getDirection() == -1) {
        MessageFragmentKotlin.this.removeStudyMessage(position);
      }
    });
    SwipeRecyclerView recycler = requireBinding().messageRecycler;
    Context context = this.getContext();
    recycler.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(context, RecyclerView.VERTICAL, false)));
    FragmentActivity fragmentActivity = this.requireActivity();
    Intrinsics.checkNotNullExpressionValue(fragmentActivity, "requireActivity()");
    MessageManagerService messageService = this.MMS;
    if (messageService == null) {
      Intrinsics.throwUninitializedPropertyAccessException("MMS");
    }
    (this.adapter = new MessageListAdapterKotlin(fragmentActivity, messageService.getMlStudyMessages_2())).setMessageListener(new MessageListAdapterKotlin.MessageListener() {
      @Override
      public void onClear(@NotNull MessageBean messageBean) {
        Intrinsics.checkNotNullParameter(messageBean, "messageBean");
        MessageManagerService mms = MessageFragmentKotlin.this.MMS;
        if (mms == null) {
          Intrinsics.throwUninitializedPropertyAccessException("MMS");
        }

        mms.clearStudyCountView(messageBean);
      }
    });
    recycler.setAdapter((RecyclerView.Adapter)this.adapter);
    requireBinding().refreshLayout.setOnRefreshListener(() -> {
      MessageManagerService MMS = this.MMS;
      MMS.getMessageRequest();
    });
    messageService = this.MMS;
    if (this.MMS == null) {
      Intrinsics.throwUninitializedPropertyAccessException("MMS");
    }

    messageService.isLoad().observe(this.getViewLifecycleOwner(), new FunctionObserver(new Function1() {
      public Object invoke(Object value) {
        this.invoke((Boolean)value);
        return Unit.INSTANCE;
      }

      public final void invoke(Boolean it) {
        if (!it) {
          MessageFragmentKotlin.this.requireBinding().refreshLayout.setRefreshing(false);
        }

      }
    }));
    messageService.getMlStudyMessages().observe(this.getViewLifecycleOwner(), new FunctionObserver(new Function1() {
      public Object invoke(Object value) {
        this.onMessages((List)value);
        return Unit.INSTANCE;
      }

      public final void onMessages(List messages) {
        MessageListAdapterKotlin messageAdapter = MessageFragmentKotlin.this.adapter;
        if (messageAdapter == null) {
          Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        messageAdapter.setMessages(messages);
        MessageFragmentKotlin.this.updateEmptyState(messages.size());
      }
    }));
    requireBinding().header.setOnTouchListener(new DoubleTapTouchListener(() -> requireBinding().messageRecycler.smoothScrollToPosition(0)));
    TextView likeCommentView = requireBinding().likeCommentCountView;
    Intrinsics.checkNotNullExpressionValue(likeCommentView, "binding.likeCommentCountView");
    MessageManagerService countService = this.MMS;
    if (this.MMS == null) {
      Intrinsics.throwUninitializedPropertyAccessException("MMS");
    }

    this.setCountView(likeCommentView, countService.getLikeCommentCount().getValue());
    TextView addFriendView = requireBinding().addFriendCountView;
    Intrinsics.checkNotNullExpressionValue(addFriendView, "binding.addFriendCountView");
    this.setCountView(addFriendView, countService.getFriendReqCount().getValue());
    TextView learningDynamicsView = requireBinding().learningDynamicsDynamicsView;
    Intrinsics.checkNotNullExpressionValue(learningDynamicsView, "binding.learningDynamicsDynamicsView");
    this.setCountView(learningDynamicsView, countService.getChatMsgCount().getValue());
    countService.getLikeCommentCount().observe(this.getViewLifecycleOwner(), new FunctionObserver(new Function1() {
      public Object invoke(Object value) {
        this.onCount((Integer)value);
        return Unit.INSTANCE;
      }

      public final void onCount(Integer count) {
        TextView countView = MessageFragmentKotlin.this.requireBinding().likeCommentCountView;
        Intrinsics.checkNotNullExpressionValue(countView, "binding.likeCommentCountView");
        MessageFragmentKotlin.this.setCountView(countView, count);
      }
    }));
    countService.getFriendReqCount().observe(this.getViewLifecycleOwner(), new FunctionObserver(new Function1() {
      public Object invoke(Object value) {
        this.onCount((Integer)value);
        return Unit.INSTANCE;
      }

      public final void onCount(Integer count) {
        TextView countView = MessageFragmentKotlin.this.requireBinding().addFriendCountView;
        Intrinsics.checkNotNullExpressionValue(countView, "binding.addFriendCountView");
        MessageFragmentKotlin.this.setCountView(countView, count);
      }
    }));
    countService.getChatMsgCount().observe(this.getViewLifecycleOwner(), new FunctionObserver(new Function1() {
      public Object invoke(Object value) {
        this.onCount((Integer)value);
        return Unit.INSTANCE;
      }

      public final void onCount(Integer count) {
        TextView countView = MessageFragmentKotlin.this.requireBinding().learningDynamicsDynamicsView;
        Intrinsics.checkNotNullExpressionValue(countView, "binding.learningDynamicsDynamicsView");
        MessageFragmentKotlin.this.setCountView(countView, count);
      }
    }));
    requireBinding().likeComment.setOnClickListener(view -> {
      Intent intent = new Intent(this.getActivity(), InteractionMessageActivity.class);
      intent.putExtra("position", 0);
      this.startActivity(intent);
      this.MMS.clearLikeCommentCount();
    });
    requireBinding().addFriend.setOnClickListener(view -> {
      Intent intent = new Intent(this.getActivity(), StudyFriendInviteActivity.class);
      this.startActivity(intent);
      this.MMS.clearFriendReqCount();
    });
    requireBinding().learningDynamics.setOnClickListener(view -> {
      Intent intent = new Intent(this.getActivity(), LearningDynamicsKotlinActivity.class);
      this.startActivity(intent);
    });
    requireBinding().clearMsg.setOnClickListener(view -> {
      CommonConfirmDialog dialog = new CommonConfirmDialog(this.requireActivity(), R.style.NoDialogTitle);
      dialog.setDialogTitle("确定将所有消息都设置为已读吗？");
      dialog.setConfirmCallback(() -> {
        MessageManagerService mms = MessageFragmentKotlin.this.MMS;
        if (MessageFragmentKotlin.this.MMS == null) {
          Intrinsics.throwUninitializedPropertyAccessException("MMS");
        }

        mms.clearAllStudyMessages();
        MessageFragmentKotlin.this.adapter.notifyDataSetChanged();
      });
      dialog.show();
      Window window = dialog.getWindow();
      Intrinsics.checkNotNull(window);
      WindowManager.LayoutParams attributes = window.getAttributes();
      attributes.width = (int)(this.requireActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8);
      Intrinsics.checkNotNull(window);
      window.setAttributes(attributes);
    });
    requireBinding().groupIcon.setOnClickListener(view -> {
      Intent intent = new Intent(this.getActivity(), UserGroupListActivity.class);
      this.startActivity(intent);
    });
    PushManager pushManager = new PushManager();
    SharedPreUtil preUtil = SharedPreUtil.getInstance();
    SharedPreferences pref = preUtil.getPreferences();
    boolean closed = pref.getBoolean("OPPO_notification_Settings_closed", false);
    if (Intrinsics.areEqual(pushManager.detectBrand(), "OPPO") && !closed) {
      requireBinding().goToSettings.setVisibility(View.VISIBLE);
    }

    requireBinding().goToSettings.setOnClickListener(view -> {
      Activity activity = this.getActivity();
      if (activity != null) {
        this.openNotificationSettings(activity);
      }

      requireBinding().goToSettings.setVisibility(View.GONE);
      pref.edit().putBoolean("OPPO_notification_Settings_closed", true).apply();
    });
    requireBinding().closeGoToSettings.setOnClickListener(view -> {
      requireBinding().goToSettings.setVisibility(View.GONE);
      pref.edit().putBoolean("OPPO_notification_Settings_closed", true).apply();
    });
  }

  @Override
  public int getLayoutId() {
    return 0;
  }

  @NotNull
  @Override
  public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    this.binding = LayoutMessageFragmentBinding.inflate(inflater, container, false);
    LinearLayout root = this.requireBinding().getRoot();
    Intrinsics.checkNotNullExpressionValue(root, "binding.root");
    return (View)root;
  }

  @Override
  public void loadData() {
  }

  @Override
  public void onDestroyPage() {
  }
}
