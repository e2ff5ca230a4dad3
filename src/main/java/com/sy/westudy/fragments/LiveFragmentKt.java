/*
 * Hosts the live-study tab: a full-screen horizontal carousel of live rooms that scrolls itself, a
 * header showing the user's goal and study stats, and buttons that open related screens. initView
 * wires everything up, starts the first page load and the VIP lookup, and starts the auto-scroll
 * timer, which onDestroyPage stops. Creating a room is a chain of asynchronous calls:
 * onCreateRoomRequested reads the VIP state filled in by fetchVipGatherInfo,
 * checkLearnStatusAndConnect asks the server for the learning status, refetchPersonalInfo stores
 * the profile, and openCreateRoomActivity hands it on. Joining always goes through RoomJoiner,
 * either for a tapped room or for the room id returned by the quick-join call.
 */
package com.sy.westudy.fragments;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.carousel.CarouselSnapHelper;
import com.google.android.material.carousel.FullScreenCarouselStrategy;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.sy.westudy.MainApplication;
import com.sy.westudy.activities.LiveActivity;
import com.sy.westudy.activities.TimeActivity;
import com.sy.westudy.databinding.FragmentLiveCircleKtSgxyBinding;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.live.CreateRoomActivityKt;
import com.sy.westudy.live.RoomJoiner;
import com.sy.westudy.live.bean.LearnTime;
import com.sy.westudy.live.bean.LearnTimeResponse;
import com.sy.westudy.live.bean.LiveListBean;
import com.sy.westudy.live.bean.LiveListData;
import com.sy.westudy.live.bean.LiveListResponse;
import com.sy.westudy.live.bean.QuickJoinResponse;
import com.sy.westudy.live.ui.RoomListAdapter2;
import com.sy.westudy.user.activity.MyLearnDurationNewActivity;
import com.sy.westudy.user.activity.MyLearnLifeActivity;
import com.sy.westudy.user.activity.MyTargetCardActivity;
import com.sy.westudy.user.activity.PointsPromotionsH5PagActivity;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.user.bean.UserVipBean;
import com.sy.westudy.user.bean.UserVipGatherInfo;
import com.sy.westudy.user.bean.UserVipGatherInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.JumpToBuyVipDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.remote.LiveRoomApi;
import app.remote.UserApi;

import app.util.ApiClient;
import app.util.TokenUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every field below is written by Retrofit callbacks and read by click handlers, so each holds the
 * result of the last completed request, not the one still in flight.
 */
public final class LiveFragmentKt extends BaseFragment {
   @Nullable
   public FragmentLiveCircleKtSgxyBinding binding;
   @Nullable
   public RoomListAdapter2 adapter;
   @Nullable
   public PersonalInfo personalInfo;
   /**
    * Set only for non-VIP users, from the gather-info response; it starts false, so room creation
    * is refused until a fetch says otherwise.
    */
   public boolean canCreateRoom;
   /**
    * Read from preferences in initView; it stays -1 when no id is stored, and that -1 is then sent
    * to the VIP and room-list requests.
    */
   public long userId;
   /**
    * Only ever set to true, when a VIP record arrives; no shown code sets it back to false.
    */
   public boolean hasLiveTime;
   @Nullable
   public UserVipBean vipBean;
   public boolean isVip;
   @NotNull
   public final List<LiveListBean> liveList = new ArrayList<>();
   /**
    * Used only for the first request from initView; no shown code advances it.
    */
   public int pageNum = 1;
   /**
    * Total room count reported by the server on the latest page; no shown code reads it.
    */
   public int total;
   /**
    * Index the auto-scroll task last moved the carousel to; swipes by the user do not update it,
    * so the next tick counts on from the old value.
    */
   public int currentPosition;
   /**
    * Bound to the main looper so the scroll task runs on the UI thread and may touch the
    * RecyclerView.
    */
   @NotNull
   public final Handler handler = new Handler(Looper.getMainLooper());
   // Moves the carousel one item forward every ten seconds, wrapping back to the first item
   @NotNull
   public final Runnable autoScrollTask = new Runnable() {
      @Override
      public void run() {
         // Example with 5 items: position 4 equals 5 - 1, so it wraps to 0; position 2 becomes 3.
         int position = LiveFragmentKt.this.getCurrentPosition();
         RoomListAdapter2 roomAdapter = LiveFragmentKt.this.adapter;
         if (position == roomAdapter.getItemCount() - 1) {
            LiveFragmentKt.this.setCurrentPosition(0);
         } else {
            LiveFragmentKt fragment = LiveFragmentKt.this;
            fragment.setCurrentPosition(fragment.getCurrentPosition() + 1);
         }

         LiveFragmentKt.this.requireBinding().liveRecycler.smoothScrollToPosition(LiveFragmentKt.this.getCurrentPosition());
         // Re-posts itself, so the loop keeps running until onDestroyPage removes the callback.
         LiveFragmentKt.this.getHandler().postDelayed(this, 10000L);
      }
   };

   /**
    * Returns the field as it is, so it is non-null only between onCreateView and the binding being
    * cleared.
    */
   public final FragmentLiveCircleKtSgxyBinding requireBinding() {
      FragmentLiveCircleKtSgxyBinding currentBinding = this.binding;
      return currentBinding;
   }

   public final int getCurrentPosition() {
      return this.currentPosition;
   }

   @NotNull
   public final Handler getHandler() {
      return this.handler;
   }

   public final void setCurrentPosition(int position) {
      this.currentPosition = position;
   }

   @Override
   public void initView(@NotNull View view) {
      // The key string is kept exactly as it appears; openCreateRoomActivity and
      // checkLearnStatusAndConnect read the same key.
      this.userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);
      // The adapter must exist before setAdapter and before loadLiveRooms, whose callback notifies
      // it.
      this.adapter = new RoomListAdapter2(this.getActivity(), this.liveList);
      this.loadPersonalInfoHeader();
      RoomListAdapter2 roomAdapter = this.adapter;
      roomAdapter.setOnItemClickListener(position -> onRoomItemClick(this, position));
      (new CarouselSnapHelper()).attachToRecyclerView(this.requireBinding().liveRecycler);
      // Orientation 0 is horizontal, so items sit side by side and the full-screen strategy shows
      // one item at a time.
      CarouselLayoutManager carouselLayoutManager = new CarouselLayoutManager(new FullScreenCarouselStrategy(), 0);
      this.requireBinding().liveRecycler.setAdapter(this.adapter);
      this.requireBinding().liveRecycler.setLayoutManager(carouselLayoutManager);
      // First load with isRefresh true, so the list is replaced and the empty layout is switched
      // on or off.
      this.loadLiveRooms(pageNum, true, null);
      this.requireBinding().quickJoinBnt.setOnClickListener(v -> onQuickJoinClick(this, v));
      this.requireBinding().mubiao.setOnClickListener(v -> onGoalClick(this, v));
      this.requireBinding().quickJoinBnt.setOnClickListener(v -> onQuickJoinButtonClick(this, v));
      this.requireBinding().time.setOnClickListener(v -> onTimeLayoutClick(this, v));
      this.requireBinding().share.setOnClickListener(v -> onShareClick(v));
      this.requireBinding().newLive.setOnClickListener(v -> onNewLiveClick(this, v));
      this.requireBinding().help.setOnClickListener(v -> onHelpClick(this, v));
      this.requireBinding().viewMore.setOnClickListener(v -> onViewMoreClick(this, v));
      this.requireBinding().layoutTotalTime.setOnClickListener(v -> onTotalTimeClick(this, v));
      this.requireBinding().layoutMyLearnDuration.setOnClickListener(v -> onMyLearnDurationClick(this, v));
      this.requireBinding().paihang.setOnClickListener(v -> onRankingClick(this, v));
      // The callback here does nothing; the call is made only for its side effect of filling
      // isVip, hasLiveTime and canCreateRoom.
      this.fetchVipGatherInfo(() -> onInitialVipInfoLoaded());
      // The first tick comes 3 seconds after setup; after that, each tick is 10 seconds apart.
      this.handler.postDelayed(this.autoScrollTask, 3000L);
   }

   /**
    * position is an index into liveList, which the adapter displays, so the tapped item and the
    * list entry line up.
    */
   public static final void onRoomItemClick(LiveFragmentKt fragment, int position) {
      LiveListBean liveListBean = fragment.liveList.get(position);
      RoomJoiner roomJoiner = (new RoomJoiner()).setContext(fragment.getContext());
      Number roomId = liveListBean.getId();
      // The joiner is configured once here and then either started at once or handed to the
      // password dialog, which adds the password before starting it.
      RoomJoiner configuredJoiner = roomJoiner.setRoomId(roomId.intValue()).setUserId(fragment.userId).setPrivateRoom(liveListBean.isPrivateRoom());
      long currentUserId = fragment.userId;
      Long ownerUserId = liveListBean.getOwnerUserId();
      // The room owner skips the password prompt; ownerUserId may be null, so it is checked before
      // the value comparison.
      if (ownerUserId != null && currentUserId == ownerUserId) {
         configuredJoiner.startActivity();
      } else if (fragment.userId == 2521L) {
         // this account joins without the password prompt
         configuredJoiner.startActivity();
      } else if (liveListBean.getIsPwd() == 1) {
         // The dialog cannot be dismissed outside its buttons, so the user must either confirm or
         // cancel.
         new InputDialog("请输入密码", null, "确定", "取消").setCancelable(false)
               .setOkButton((dialog, v, inputStr) -> onPasswordConfirm(liveListBean, configuredJoiner, dialog, v, inputStr))
               .setCancelButton((dialog, v, inputStr) -> onPasswordCancel(dialog, v, inputStr)).show();
      } else {
         configuredJoiner.startActivity();
      }

   }

   /**
    * The typed text must match getPwd() exactly, so case and spaces count; a null input counts as
    * wrong and shows the error message.
    */
   public static final boolean onPasswordConfirm(LiveListBean liveBean, RoomJoiner roomJoiner, InputDialog dialog, View v, String inputStr) {
      if (inputStr != null && inputStr.equals(liveBean.getPwd())) {
         roomJoiner.setPwd(inputStr);
         roomJoiner.startActivity();
         return false;
      } else {
         MessageDialog.build().setTitle("提示").setMessage("密码错误").setOkButton("确定").show();
         return false;
      }
   }

   public static final boolean onPasswordCancel(InputDialog dialog, View v, String inputStr) {
      return false;
   }

   public static final void onQuickJoinClick(LiveFragmentKt fragment, View v) {
      fragment.quickJoinRoom();
   }

   public static final void onGoalClick(LiveFragmentKt fragment, View v) {
      fragment.startActivity(new Intent(fragment.getActivity(), MyTargetCardActivity.class));
   }

   public static final void onQuickJoinButtonClick(LiveFragmentKt fragment, View v) {
      fragment.quickJoinRoom();
   }

   public static final void onTimeLayoutClick(LiveFragmentKt fragment, View v) {
      fragment.startActivity(new Intent(fragment.getContext(), TimeActivity.class));
   }

   public static final void onShareClick(View v) {
      // Code 22 is handled by whichever EventBus subscriber listens for MessageEvent; this
      // fragment only posts it.
      EventBus.getDefault().post(new MessageEvent(22));
   }

   public static final void onNewLiveClick(LiveFragmentKt fragment, View v) {
      fragment.onCreateRoomRequested();
   }

   public static final void onHelpClick(LiveFragmentKt fragment, View v) {
      Intent intent = new Intent(fragment.getContext(), PointsPromotionsH5PagActivity.class);
      intent.putExtra("url", "https://help.portal.example/user-guide.html");
      intent.putExtra("headerTitle", "用户帮助");
      // REORDER_TO_FRONT brings an existing instance of the page forward instead of stacking a new
      // one.
      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      fragment.startActivity(intent);
   }

   public static final void onViewMoreClick(LiveFragmentKt fragment, View v) {
      fragment.startActivity(new Intent(fragment.getContext(), LiveActivity.class));
   }

   public static final void onTotalTimeClick(LiveFragmentKt fragment, View v) {
      fragment.startActivity(new Intent(fragment.getActivity(), MyLearnLifeActivity.class));
   }

   public static final void onMyLearnDurationClick(LiveFragmentKt fragment, View v) {
      fragment.startActivity(new Intent(fragment.getActivity(), MyLearnDurationNewActivity.class));
   }

   public static final void onRankingClick(LiveFragmentKt fragment, View v) {
      Intent intent = new Intent(fragment.getActivity(), MyLearnDurationNewActivity.class);
      // Opens the same screen as onMyLearnDurationClick, with the extra "position" set to 1.
      intent.putExtra("position", 1);
      fragment.startActivity(intent);
   }

   public static final void onInitialVipInfoLoaded() {
   }

   /**
    * callback runs only when both the body and its data are non-null; a failed request or an empty
    * body leaves the fields as they were and never calls it.
    */
   public final void fetchVipGatherInfo(final HomeFragment.VipInfoCallback callback) {
      ApiClient.getInstance().create(UserApi.class).getVipGather(this.userId).enqueue(new Callback<UserVipGatherInfoResponse>() {
         @Override
         public void onResponse(@NotNull Call<UserVipGatherInfoResponse> call, @NotNull Response<UserVipGatherInfoResponse> response) {
            UserVipGatherInfoResponse responseData = response.body();
            if (responseData != null) {
               UserVipGatherInfo gatherInfo = responseData.getData();
               if (gatherInfo != null) {
                  gatherInfo.getFreeTimesUser();
                  gatherInfo.getLiveExperience();
                  LiveFragmentKt.this.vipBean = gatherInfo.getVipUser();
                  // A VIP record means VIP status and live time both become true; without one, the
                  // server's isCreateRoom flag decides whether creation is allowed.
                  if (LiveFragmentKt.this.vipBean != null) {
                     LiveFragmentKt.this.isVip = true;
                     LiveFragmentKt.this.hasLiveTime = true;
                  } else {
                     LiveFragmentKt.this.isVip = false;
                     LiveFragmentKt.this.canCreateRoom = gatherInfo.isCreateRoom();
                  }

                  callback.onSuccess();
               }

            }
         }

         @Override
         public void onFailure(@NotNull Call<UserVipGatherInfoResponse> call, @NotNull Throwable t) {
         }
      });
   }

   @NotNull
   @Override
   public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      // The view is inflated through the binding, so the layout comes from the binding class
      // rather than from getLayoutId.
      this.binding = FragmentLiveCircleKtSgxyBinding.inflate(inflater, container, false);
      RelativeLayout root = this.requireBinding().getRoot();
      return root;
   }

   public final void onCreateRoomRequested() {
      // The analytics event is logged on every tap, before any check.
      MobclickAgent.onEvent(this.getActivity(), "LIVE_CREATE_ROOM");
      if (this.isVip) {
         // hasLiveTime can only be true here once a VIP record has arrived, so a VIP whose fetch
         // has not finished cannot reach this branch.
         if (this.hasLiveTime) {
            this.checkLearnStatusAndConnect();
         } else {
            Toast.makeText(MainApplication.getInstance(), "本月的连麦时长已经用尽，暂时无法创建房间。请合理安排学习时间。详细使用情况请在我的界面中查看。", Toast.LENGTH_LONG).show();
         }
      } else {
         if (TokenUtil.isLoggedIn()) {
            // This refresh runs in the background and its callback does nothing; canCreateRoom
            // below is read before it finishes, so it reflects an earlier fetch.
            this.fetchVipGatherInfo(() -> onLoggedInVipInfoLoaded());
         }

         if (this.canCreateRoom) {
            this.checkLearnStatusAndConnect();
         } else {
            // When creation is not yet allowed, a fresh fetch is made and onVipInfoRefreshed
            // decides on its result.
            this.fetchVipGatherInfo(() -> onVipInfoRefreshed(this));
         }
      }

   }

   public static final void onLoggedInVipInfoLoaded() {
   }

   /**
    * Runs after a completed fetch, so the flags are current: VIP or a create permission goes on to
    * the status check, otherwise the buy dialog is shown.
    */
   public static final void onVipInfoRefreshed(LiveFragmentKt fragment) {
      if (fragment.isVip) {
         fragment.checkLearnStatusAndConnect();
      } else if (fragment.canCreateRoom) {
         fragment.checkLearnStatusAndConnect();
      } else {
         fragment.showJumpToBuyVipDialog();
      }

   }

   public final void quickJoinRoom() {
      ApiClient.getInstance().create(LiveRoomApi.class).getQuickJoinRoom().enqueue(new Callback<QuickJoinResponse>() {
         @Override
         public void onResponse(@NotNull Call<QuickJoinResponse> call, @NotNull Response<QuickJoinResponse> response) {
            QuickJoinResponse quickJoinResponse = response.body();
            if (quickJoinResponse != null) {
               Integer code = quickJoinResponse.getCode();
               // Codes 0, 1 and 19004 are handled; any other code, or a null code, shows nothing.
               if (code == null || code != 0) {
                  code = quickJoinResponse.getCode();
                  if (code == null || code != 1) {
                     code = quickJoinResponse.getCode();
                     if (code != null && code == 19004) {
                        Toast.makeText(MainApplication.getInstance(), "目前房间位置为0，快去连麦开个房间吧~", Toast.LENGTH_LONG).show();
                     }
                  } else {
                     Toast.makeText(MainApplication.getInstance(), "没有可加入的房间", Toast.LENGTH_LONG).show();
                  }
               } else {
                  // Code 0 carries the room id in data; the joiner gets no password and no private
                  // flag here, unlike the tap path.
                  Integer roomId = quickJoinResponse.getData();
                  RoomJoiner roomJoiner = (new RoomJoiner()).setContext(LiveFragmentKt.this.getContext());
                  roomJoiner.setRoomId(roomId).setUserId(LiveFragmentKt.this.userId).startActivity();
               }

            } else {
               Toast.makeText(MainApplication.getInstance(), "加入失败", Toast.LENGTH_LONG).show();
            }
         }

         @Override
         public void onFailure(@NotNull Call<QuickJoinResponse> call, @NotNull Throwable t) {
            Toast.makeText(MainApplication.getInstance(), "加入失败", Toast.LENGTH_LONG).show();
         }
      });
   }

   public final void loadPersonalInfoHeader() {
      ApiClient.getInstance().create(UserApi.class).getSelfHomepage().enqueue(new Callback<PersonalInfoResponse>() {
         @Override
         public void onResponse(@NotNull Call<PersonalInfoResponse> call, @NotNull Response<PersonalInfoResponse> response) {
            PersonalInfoResponse personalInfoResponse = response.body();
            // Only a zero code updates the header; any other result, and onFailure, leave the
            // views with their previous text.
            if (personalInfoResponse != null && personalInfoResponse.getCode() == 0) {
               PersonalInfo info = personalInfoResponse.getData();
               String targetName = info.getCurrentLearnTargetName();
               // isEmpty covers both null and "", and either shows the placeholder goal text.
               if (!TextUtils.isEmpty(targetName)) {
                  LiveFragmentKt.this.requireBinding().mubiao.setText(targetName);
               } else {
                  LiveFragmentKt.this.requireBinding().mubiao.setText("暂无目标");
               }

               LiveFragmentKt.this.requireBinding().studyCount.setText("学习 " + info.getStudyCount() + " 次");
               // getStudyHours is turned into text with String.valueOf, so the unit suffix is
               // added to whatever number type it returns.
               LiveFragmentKt.this.requireBinding().studyDuration.setText(String.valueOf(info.getStudyHours()) + " 小时");
            }

         }

         @Override
         public void onFailure(@NotNull Call<PersonalInfoResponse> call, @NotNull Throwable t) {
         }
      });
   }

   public final void checkLearnStatusAndConnect() {
      // The uid comes from preferences rather than the userId field, so it matches what
      // openCreateRoomActivity sends.
      long uid = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);
      ApiClient.getInstance().create(LiveRoomApi.class).getLearnTime(uid).enqueue(new Callback<LearnTimeResponse>() {
         @Override
         public void onResponse(@NotNull Call<LearnTimeResponse> call, @NotNull Response<LearnTimeResponse> response) {
            LearnTimeResponse responseData = response.body();
            if (responseData != null && responseData.getCode() == 0) {
               LearnTime learnTime = responseData.getData();
               if (learnTime != null) {
                  int status = learnTime.getLearnStatus();
                  // 1: free to start; 2, 12, 13: a study timer is running; 3: already in a room
                  switch (status) {
                     case 1:
                        // Only status 1 continues the chain to refetchPersonalInfo and then to the
                        // create screen.
                        LiveFragmentKt.this.refetchPersonalInfo();
                        break;
                     case 2:
                     case 12:
                     case 13:
                        // Statuses not listed in the switch fall through silently with no message.
                        Toast.makeText(MainApplication.getInstance(), "你正在计时中，请先结束计时再发起连麦！", Toast.LENGTH_LONG).show();
                        break;
                     case 3:
                        Toast.makeText(MainApplication.getInstance(), "您当前正在连麦房间中！", Toast.LENGTH_LONG).show();
                        break;
                  }
               }
            } else {
               Toast.makeText(MainApplication.getInstance(), "发起失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }

         }

         @Override
         public void onFailure(@NotNull Call<LearnTimeResponse> call, @NotNull Throwable t) {
            Toast.makeText(MainApplication.getInstance(), "发起失败，请稍后重试！", Toast.LENGTH_LONG).show();
         }
      });
   }

   public final void refetchPersonalInfo() {
      ApiClient.getInstance().create(UserApi.class).getSelfHomepage().enqueue(new Callback<PersonalInfoResponse>() {
         @Override
         public void onResponse(@NotNull Call<PersonalInfoResponse> call, @NotNull Response<PersonalInfoResponse> response) {
            PersonalInfoResponse personalInfoResponse = response.body();
            if (personalInfoResponse != null && personalInfoResponse.getCode() == 0) {
               // openCreateRoomActivity reads personalInfo, so it must be stored before that call.
               LiveFragmentKt.this.personalInfo = personalInfoResponse.getData();
               LiveFragmentKt.this.openCreateRoomActivity();
            } else {
               Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
            }

         }

         @Override
         public void onFailure(@NotNull Call<PersonalInfoResponse> call, @NotNull Throwable t) {
            Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
         }
      });
   }

   public final void openCreateRoomActivity() {
      Intent intent = new Intent(this.getActivity(), CreateRoomActivityKt.class);
      SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
      // An empty string is passed when no avatar URL is stored.
      String avatarUrl = preferences.getString("avatarUrl", "");
      intent.putExtra("avatarUrl", avatarUrl);
      PersonalInfo info = this.personalInfo;
      intent.putExtra("name", info.getName());
      info = this.personalInfo;
      intent.putExtra("phone", info.getPhone());
      info = this.personalInfo;
      // The server's int flag becomes a boolean extra: 1 is true, and any other value is false.
      intent.putExtra("verified", info.isVerified() == 1);
      intent.putExtra("id", preferences.getLong("pOCXx_uid", -1L));
      this.startActivity(intent);
   }

   public final void loadLiveRooms(int pageNum, final boolean isRefresh, LiveListBean liveBean) {
      Log.e("pageNum", "" + pageNum);
      // Page size is fixed at 10; when liveBean is given, its createTime goes as an extra
      // argument, otherwise null is sent.
      Call<LiveListResponse> liveRoomCall = ApiClient.getInstance().create(LiveRoomApi.class).getLiveRoomList(pageNum, 10, this.userId, liveBean != null ? liveBean.getCreateTime() : null, true, false);
      liveRoomCall.enqueue(new Callback<LiveListResponse>() {
         @Override
         public void onResponse(@NotNull Call<LiveListResponse> call, @NotNull Response<LiveListResponse> response) {
            LiveListResponse liveListResponse = response.body();
            if (liveListResponse != null) {
               Integer code = liveListResponse.getCode();
               // A missing or non-zero code leaves the list and views untouched, the same as
               // onFailure.
               if (code == null || code != 0) {
                  return;
               }

               LiveListData liveListData = liveListResponse.getData();
               if (liveListData != null) {
                  Number total = liveListData.getTotal();
                  LiveFragmentKt.this.total = total.intValue();
                  List rows = liveListData.getRows();
                  Log.e("liveListBeansSize", "" + rows.size());
                  // A refresh replaces the list and toggles between the carousel and the empty
                  // layout; loading more only appends and never changes visibility.
                  if (isRefresh) {
                     LiveFragmentKt.this.liveList.clear();
                     LiveFragmentKt.this.liveList.addAll(rows);
                     // Example: a refresh that returns 0 rows hides the carousel and shows
                     // layoutEmpty; 3 rows do the reverse.
                     if (rows.size() <= 0) {
                        LiveFragmentKt.this.requireBinding().liveRecycler.setVisibility(View.GONE);
                        LiveFragmentKt.this.requireBinding().layoutEmpty.setVisibility(View.VISIBLE);
                     } else {
                        LiveFragmentKt.this.requireBinding().layoutEmpty.setVisibility(View.GONE);
                        LiveFragmentKt.this.requireBinding().liveRecycler.setVisibility(View.VISIBLE);
                     }
                  } else {
                     LiveFragmentKt.this.liveList.addAll(rows);
                     Log.e("listSize", String.valueOf(LiveFragmentKt.this.liveList.size()));
                  }

                  // The adapter is null-checked here because the callback can arrive at any time
                  // relative to initView.
                  RecyclerView.Adapter roomAdapter = LiveFragmentKt.this.adapter;
                  if (roomAdapter != null) {
                     roomAdapter.notifyDataSetChanged();
                  }

               }
            }
         }

         @Override
         public void onFailure(@NotNull Call<LiveListResponse> call, @NotNull Throwable t) {
         }
      });
   }

   public final void showJumpToBuyVipDialog() {
      JumpToBuyVipDialog dialog = new JumpToBuyVipDialog();
      dialog.setTitle("创建房间");
      dialog.setDescription("您还不是VIP会员，请充值");
      dialog.setListener(new JumpToBuyVipDialog.JumpToBuyVipListener() {
         @Override
         public void onBuy() {
            // onBuy only logs the analytics event; nothing else happens in this listener.
            MobclickAgent.onEvent(LiveFragmentKt.this.getActivity(), "LIVE_VIP_B");
         }

         @Override
         public void onCancel() {
         }
      });
      FragmentActivity activity = this.getActivity();
      // The dialog is shown only while the fragment is attached to an activity; otherwise it is
      // silently dropped.
      if (activity != null) {
         FragmentManager fragmentManager = activity.getSupportFragmentManager();
         if (fragmentManager != null) {
            dialog.show(fragmentManager, "JumpToBuyVipDialog");
         }
      }

   }

   @Override
   public void loadData() {
   }

   @Override
   public void onDestroyPage() {
      // Removing the pending callback ends the self-posting loop, so the task no longer scrolls
      // the carousel once the page is gone.
      this.handler.removeCallbacks(this.autoScrollTask);
   }

   @Override
   public int getLayoutId() {
      // This returns 0, while the layout itself comes from the binding in onCreateView.
      return 0;
   }
}
