/*
 * Holds direct references to the views of the activity_agora_kt layout, so callers avoid repeated
 * id lookups. inflate builds the view tree from that layout and hands its root to bind. bind looks
 * up each view by id under that root and passes them all to the constructor, which only stores
 * them in final fields. Views that bind checks for null are required and annotated @NonNull; the
 * others may be absent from the inflated layout and are @Nullable. When a required view is
 * missing, bind throws a NullPointerException naming its resource id instead of returning a
 * partial binding.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.sgxy.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Every field is final and assigned once in the constructor, so a binding keeps the views of the
 * tree it was bound to and must be rebuilt for a new tree.
 */
public final class ActivityAgoraKtBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the view it receives to LinearLayout,
   * so the layout's top-level element must be one.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Optional: bind looks this id up without a null check, so the field is null whenever the
   * inflated layout has no view with R.id.RoomButtonTools, and callers must test it before use.
   */
  @Nullable
  public final LinearLayout RoomButtonTools;

  /**
   * Required: bind stops with a NullPointerException if R.id.audience_num is absent, so a binding
   * built by bind always has it; only a direct constructor call could leave it null.
   */
  @NonNull
  public final TextView audienceNum;

  @NonNull
  public final Switch autoAccept;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView bcRoomAllMic;

  /**
   * Unlike bcRoomAllMic, which bind requires, this FrameLayout is optional, so the icon can be
   * present while this field is null; check this field on its own.
   */
  @Nullable
  public final FrameLayout bcRoomAllMicFl;

  @NonNull
  public final LinearLayout bcRoomBottomFunc;

  @NonNull
  public final ImageView bcRoomMic;

  @Nullable
  public final FrameLayout bcRoomMicFl;

  @NonNull
  public final ImageView bcRoomReverse;

  @Nullable
  public final FrameLayout bcRoomReverseFl;

  @Nullable
  public final TextView bcRoomSendChat;

  @NonNull
  public final ImageView bcVideoSwitch;

  @Nullable
  public final FrameLayout bcVideoSwitchFl;

  @NonNull
  public final LinearLayout bgRecordingTime;

  @Nullable
  public final FrameLayout btnCancelRecordingFl;

  @Nullable
  public final FrameLayout btnCancelRecordingFl2;

  @Nullable
  public final FrameLayout btnRoomReverseFl;

  @Nullable
  public final FrameLayout btnRoomReverseFl2;

  @NonNull
  public final TextView btnStartRecording;

  @NonNull
  public final TextView btnStartRecording2;

  /**
   * bind retrieves this required entry as plain View, not FrameLayout, so only View methods are
   * available without a cast, and a cast to a subtype needs an instanceof check first.
   */
  @NonNull
  public final View btnStartRecordingFl;

  @NonNull
  public final View btnStartRecordingFl2;

  @Nullable
  public final FrameLayout btnStopRecordingFl;

  @Nullable
  public final FrameLayout btnStopRecordingFl2;

  /**
   * Optional DrawerLayout; null when the layout holds no R.id.drawer_layout, so any drawer calls
   * must be guarded.
   */
  @Nullable
  public final DrawerLayout drawerLayout;

  @Nullable
  public final FrameLayout flLiveGift;

  @Nullable
  public final FrameLayout flLiveGoal;

  @Nullable
  public final FrameLayout flLiveInvite;

  @Nullable
  public final FrameLayout flLiveMic;

  @Nullable
  public final FrameLayout flLiveTeam;

  @Nullable
  public final ImageButton floatingEdit;

  @Nullable
  public final ImageView floatingVideoButton;

  @NonNull
  public final ImageView iconCancelRecording;

  @NonNull
  public final ImageView iconCancelRecording2;

  @NonNull
  public final ImageView iconRoomReverse;

  @NonNull
  public final ImageView iconRoomReverse2;

  @NonNull
  public final ImageView iconStartRecording;

  @NonNull
  public final ImageView iconStartRecording2;

  @NonNull
  public final ImageView iconStopRecording;

  @NonNull
  public final ImageView iconStopRecording2;

  @NonNull
  public final LinearLayout layoutAudienceTools;

  @Nullable
  public final LinearLayout layoutLiveActions;

  @NonNull
  public final LinearLayout layoutLiveTools;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final ImageView liveRoomMore;

  @NonNull
  public final LinearLayout llVideoRecord;

  @NonNull
  public final LinearLayout llVideoRecord2;

  @Nullable
  public final ImageView openChatView;

  @Nullable
  public final FrameLayout openChatViewFl;

  @NonNull
  public final LinearLayout recordingLayout;

  @NonNull
  public final LinearLayout recordingLayout2;

  /**
   * Typed as SwipeRecyclerView, not the plain RecyclerView used for the member and video lists, so
   * its extra API is reachable without a cast.
   */
  @NonNull
  public final SwipeRecyclerView recyclerViewChat;

  @NonNull
  public final RecyclerView recyclerViewMember;

  @NonNull
  public final RecyclerView recyclerViewVideo;

  @NonNull
  public final FrameLayout recyclerViewVideoFrameLayout;

  @NonNull
  public final TextView roomName;

  @Nullable
  public final LinearLayout roomSize;

  @Nullable
  public final ImageView roomStatus;

  @NonNull
  public final ImageView rotateButton;

  @Nullable
  public final EditText sendAuChat;

  @Nullable
  public final LinearLayout shangmai;

  @Nullable
  public final TextView shangmaiState;

  /**
   * Required but typed as View; bind only checks that some view carries R.id.shangmaiTools.
   */
  @NonNull
  public final View shangmaiTools;

  @NonNull
  public final TextView tvLiveTime;

  @NonNull
  public final TextView tvRecordTimer;

  @NonNull
  public final TextView tvRecordTimer2;

  @NonNull
  public final TextView tvRecordingTime;

  @NonNull
  public final LinearLayout viewAutoAccept;

  @NonNull
  public final View viewLiveNotice;

  @NonNull
  public final View viewLiveRank;

  @NonNull
  public final View viewLiveTask;

  /**
   * Optional like the other FrameLayout fields; bind performs this lookup last, right before
   * construction, and never fails on it.
   */
  @Nullable
  public final FrameLayout viewShangmaiButton;

  public ActivityAgoraKtBinding(@NonNull LinearLayout rootView,
      @Nullable LinearLayout RoomButtonTools, @NonNull TextView audienceNum,
      @NonNull Switch autoAccept, @NonNull ImageView back, @NonNull ImageView bcRoomAllMic,
      @Nullable FrameLayout bcRoomAllMicFl, @NonNull LinearLayout bcRoomBottomFunc,
      @NonNull ImageView bcRoomMic, @Nullable FrameLayout bcRoomMicFl,
      @NonNull ImageView bcRoomReverse, @Nullable FrameLayout bcRoomReverseFl,
      @Nullable TextView bcRoomSendChat, @NonNull ImageView bcVideoSwitch,
      @Nullable FrameLayout bcVideoSwitchFl, @NonNull LinearLayout bgRecordingTime,
      @Nullable FrameLayout btnCancelRecordingFl, @Nullable FrameLayout btnCancelRecordingFl2,
      @Nullable FrameLayout btnRoomReverseFl, @Nullable FrameLayout btnRoomReverseFl2,
      @NonNull TextView btnStartRecording, @NonNull TextView btnStartRecording2,
      @NonNull View btnStartRecordingFl, @NonNull View btnStartRecordingFl2,
      @Nullable FrameLayout btnStopRecordingFl, @Nullable FrameLayout btnStopRecordingFl2,
      @Nullable DrawerLayout drawerLayout, @Nullable FrameLayout flLiveGift,
      @Nullable FrameLayout flLiveGoal, @Nullable FrameLayout flLiveInvite,
      @Nullable FrameLayout flLiveMic, @Nullable FrameLayout flLiveTeam,
      @Nullable ImageButton floatingEdit,
      @Nullable ImageView floatingVideoButton, @NonNull ImageView iconCancelRecording,
      @NonNull ImageView iconCancelRecording2, @NonNull ImageView iconRoomReverse,
      @NonNull ImageView iconRoomReverse2, @NonNull ImageView iconStartRecording,
      @NonNull ImageView iconStartRecording2, @NonNull ImageView iconStopRecording,
      @NonNull ImageView iconStopRecording2, @NonNull LinearLayout layoutAudienceTools,
      @Nullable LinearLayout layoutLiveActions, @NonNull LinearLayout layoutLiveTools,
      @NonNull LinearLayout layoutTop, @NonNull ImageView liveRoomMore,
      @NonNull LinearLayout llVideoRecord, @NonNull LinearLayout llVideoRecord2,
      @Nullable ImageView openChatView, @Nullable FrameLayout openChatViewFl,
      @NonNull LinearLayout recordingLayout, @NonNull LinearLayout recordingLayout2,
      @NonNull SwipeRecyclerView recyclerViewChat, @NonNull RecyclerView recyclerViewMember,
      @NonNull RecyclerView recyclerViewVideo, @NonNull FrameLayout recyclerViewVideoFrameLayout,
      @NonNull TextView roomName, @Nullable LinearLayout roomSize,
      @Nullable ImageView roomStatus, @NonNull ImageView rotateButton,
      @Nullable EditText sendAuChat, @Nullable LinearLayout shangmai,
      @Nullable TextView shangmaiState, @NonNull View shangmaiTools,
      @NonNull TextView tvLiveTime, @NonNull TextView tvRecordTimer,
      @NonNull TextView tvRecordTimer2, @NonNull TextView tvRecordingTime,
      @NonNull LinearLayout viewAutoAccept, @NonNull View viewLiveNotice,
      @NonNull View viewLiveRank, @NonNull View viewLiveTask,
      @Nullable FrameLayout viewShangmaiButton) {
    // Plain reference assignments in declaration order; no view is copied, so the binding and the
    // view tree share the same objects.
    this.rootView = rootView;
    this.RoomButtonTools = RoomButtonTools;
    this.audienceNum = audienceNum;
    this.autoAccept = autoAccept;
    this.back = back;
    this.bcRoomAllMic = bcRoomAllMic;
    this.bcRoomAllMicFl = bcRoomAllMicFl;
    this.bcRoomBottomFunc = bcRoomBottomFunc;
    this.bcRoomMic = bcRoomMic;
    this.bcRoomMicFl = bcRoomMicFl;
    this.bcRoomReverse = bcRoomReverse;
    this.bcRoomReverseFl = bcRoomReverseFl;
    this.bcRoomSendChat = bcRoomSendChat;
    this.bcVideoSwitch = bcVideoSwitch;
    this.bcVideoSwitchFl = bcVideoSwitchFl;
    this.bgRecordingTime = bgRecordingTime;
    this.btnCancelRecordingFl = btnCancelRecordingFl;
    this.btnCancelRecordingFl2 = btnCancelRecordingFl2;
    this.btnRoomReverseFl = btnRoomReverseFl;
    this.btnRoomReverseFl2 = btnRoomReverseFl2;
    this.btnStartRecording = btnStartRecording;
    this.btnStartRecording2 = btnStartRecording2;
    this.btnStartRecordingFl = btnStartRecordingFl;
    this.btnStartRecordingFl2 = btnStartRecordingFl2;
    this.btnStopRecordingFl = btnStopRecordingFl;
    this.btnStopRecordingFl2 = btnStopRecordingFl2;
    this.drawerLayout = drawerLayout;
    this.flLiveGift = flLiveGift;
    this.flLiveGoal = flLiveGoal;
    this.flLiveInvite = flLiveInvite;
    this.flLiveMic = flLiveMic;
    this.flLiveTeam = flLiveTeam;
    this.floatingEdit = floatingEdit;
    this.floatingVideoButton = floatingVideoButton;
    this.iconCancelRecording = iconCancelRecording;
    this.iconCancelRecording2 = iconCancelRecording2;
    this.iconRoomReverse = iconRoomReverse;
    this.iconRoomReverse2 = iconRoomReverse2;
    this.iconStartRecording = iconStartRecording;
    this.iconStartRecording2 = iconStartRecording2;
    this.iconStopRecording = iconStopRecording;
    this.iconStopRecording2 = iconStopRecording2;
    this.layoutAudienceTools = layoutAudienceTools;
    this.layoutLiveActions = layoutLiveActions;
    this.layoutLiveTools = layoutLiveTools;
    this.layoutTop = layoutTop;
    this.liveRoomMore = liveRoomMore;
    this.llVideoRecord = llVideoRecord;
    this.llVideoRecord2 = llVideoRecord2;
    this.openChatView = openChatView;
    this.openChatViewFl = openChatViewFl;
    this.recordingLayout = recordingLayout;
    this.recordingLayout2 = recordingLayout2;
    this.recyclerViewChat = recyclerViewChat;
    this.recyclerViewMember = recyclerViewMember;
    this.recyclerViewVideo = recyclerViewVideo;
    this.recyclerViewVideoFrameLayout = recyclerViewVideoFrameLayout;
    this.roomName = roomName;
    this.roomSize = roomSize;
    this.roomStatus = roomStatus;
    this.rotateButton = rotateButton;
    this.sendAuChat = sendAuChat;
    this.shangmai = shangmai;
    this.shangmaiState = shangmaiState;
    this.shangmaiTools = shangmaiTools;
    this.tvLiveTime = tvLiveTime;
    this.tvRecordTimer = tvRecordTimer;
    this.tvRecordTimer2 = tvRecordTimer2;
    this.tvRecordingTime = tvRecordingTime;
    this.viewAutoAccept = viewAutoAccept;
    this.viewLiveNotice = viewLiveNotice;
    this.viewLiveRank = viewLiveRank;
    this.viewLiveTask = viewLiveTask;
    this.viewShangmaiButton = viewShangmaiButton;
  }

  /**
   * Returns the same LinearLayout that bind received; the covariant return type lets callers skip
   * a cast from View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so layout parameters on the root element are
   * not resolved against any container.
   */
  @NonNull
  public static ActivityAgoraKtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView is called on it
   * directly; with false, parent may be null and is used only during inflation.
   */
  @NonNull
  public static ActivityAgoraKtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root rather than parent, which
    // bind needs for its LinearLayout cast; parent is still given so the root gets layout
    // parameters from it.
    View root = inflater.inflate(R.layout.activity_agora_kt, parent, false);
    // Attaching here gives the same tree as inflating with attachToRoot true, but root stays the
    // value that is bound below.
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups happen in bind, so an inflated layout lacking a required id throws from here as
    // well.
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, not only one inflated by this class. Lookups
   * run one after another in field order, and each required view is null-checked right after its
   * lookup, so the first missing one in that order stops the method. Example: if both back and
   * roomName are absent, back is checked first, so the exception names back's id.
   */
  @NonNull
  public static ActivityAgoraKtBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id; optional views may stay null.
    int id;
    // The labeled block acts as a forward jump: a break skips construction and lands on the error
    // code after the block, while a full pass returns from inside it, so that code runs only on
    // failure.
    missingId: {
      // id is set before every lookup, optional ones included, so at any break it holds the id of
      // the view just found missing.
      id = R.id.RoomButtonTools;
      // No null check: RoomButtonTools is optional, and a null result is passed on unchanged.
      LinearLayout RoomButtonTools = ViewBindings.findChildViewById(rootView, id);
      // findChildViewById returns null when no view under rootView has this id; its result is cast
      // to the variable's type, so a view of another class under this id throws
      // ClassCastException.
      id = R.id.audience_num;
      TextView audienceNum = ViewBindings.findChildViewById(rootView, id);
      // First required check; a null result breaks out with id still equal to R.id.audience_num.
      if (audienceNum == null) {
        break missingId;
      }

      id = R.id.autoAccept;
      Switch autoAccept = ViewBindings.findChildViewById(rootView, id);
      if (autoAccept == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bc_room_all_mic;
      ImageView bcRoomAllMic = ViewBindings.findChildViewById(rootView, id);
      if (bcRoomAllMic == null) {
        break missingId;
      }

      // This FrameLayout is optional while the ImageView fetched just before it is required, so
      // the two can differ: a layout may have the icon without this FrameLayout.
      id = R.id.bc_room_all_mic_fl;
      FrameLayout bcRoomAllMicFl = ViewBindings.findChildViewById(rootView, id);

      id = R.id.bcRoomBottomFunc;
      LinearLayout bcRoomBottomFunc = ViewBindings.findChildViewById(rootView, id);
      if (bcRoomBottomFunc == null) {
        break missingId;
      }

      id = R.id.bc_room_mic;
      ImageView bcRoomMic = ViewBindings.findChildViewById(rootView, id);
      if (bcRoomMic == null) {
        break missingId;
      }

      id = R.id.bc_room_mic_fl;
      FrameLayout bcRoomMicFl = ViewBindings.findChildViewById(rootView, id);

      id = R.id.bc_room_reverse;
      ImageView bcRoomReverse = ViewBindings.findChildViewById(rootView, id);
      if (bcRoomReverse == null) {
        break missingId;
      }

      id = R.id.bc_room_reverse_fl;
      FrameLayout bcRoomReverseFl = ViewBindings.findChildViewById(rootView, id);

      id = R.id.bc_room_send_chat;
      TextView bcRoomSendChat = ViewBindings.findChildViewById(rootView, id);

      id = R.id.bc_video_switch;
      ImageView bcVideoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (bcVideoSwitch == null) {
        break missingId;
      }

      id = R.id.bc_video_switch_fl;
      FrameLayout bcVideoSwitchFl = ViewBindings.findChildViewById(rootView, id);

      id = R.id.bgRecordingTime;
      LinearLayout bgRecordingTime = ViewBindings.findChildViewById(rootView, id);
      if (bgRecordingTime == null) {
        break missingId;
      }

      // The cancel, reverse and stop FrameLayouts of both numbered sets are optional, while the
      // matching start entries below are required and typed as View.
      id = R.id.btnCancelRecordingFl;
      FrameLayout btnCancelRecordingFl = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnCancelRecordingFl2;
      FrameLayout btnCancelRecordingFl2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnRoomReverseFl;
      FrameLayout btnRoomReverseFl = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnRoomReverseFl2;
      FrameLayout btnRoomReverseFl2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnStartRecording;
      TextView btnStartRecording = ViewBindings.findChildViewById(rootView, id);
      if (btnStartRecording == null) {
        break missingId;
      }

      id = R.id.btnStartRecording2;
      TextView btnStartRecording2 = ViewBindings.findChildViewById(rootView, id);
      if (btnStartRecording2 == null) {
        break missingId;
      }

      // Required and fetched as View, unlike its optional FrameLayout neighbours, so bind fails if
      // the layout lacks this id.
      id = R.id.btnStartRecordingFl;
      View btnStartRecordingFl = ViewBindings.findChildViewById(rootView, id);
      if (btnStartRecordingFl == null) {
        break missingId;
      }

      id = R.id.btnStartRecordingFl2;
      View btnStartRecordingFl2 = ViewBindings.findChildViewById(rootView, id);
      if (btnStartRecordingFl2 == null) {
        break missingId;
      }

      id = R.id.btnStopRecordingFl;
      FrameLayout btnStopRecordingFl = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnStopRecordingFl2;
      FrameLayout btnStopRecordingFl2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.flLiveGift;
      FrameLayout flLiveGift = ViewBindings.findChildViewById(rootView, id);

      id = R.id.flLiveGoal;
      FrameLayout flLiveGoal = ViewBindings.findChildViewById(rootView, id);

      id = R.id.flLiveInvite;
      FrameLayout flLiveInvite = ViewBindings.findChildViewById(rootView, id);

      id = R.id.flLiveMic;
      FrameLayout flLiveMic = ViewBindings.findChildViewById(rootView, id);

      id = R.id.flLiveTeam;
      FrameLayout flLiveTeam = ViewBindings.findChildViewById(rootView, id);

      id = R.id.floatingEdit;
      ImageButton floatingEdit = ViewBindings.findChildViewById(rootView, id);

      id = R.id.floatingVideoButton;
      ImageView floatingVideoButton = ViewBindings.findChildViewById(rootView, id);

      // Every icon in both recording sets is required, even where the FrameLayout with the
      // matching name is optional.
      id = R.id.iconCancelRecording;
      ImageView iconCancelRecording = ViewBindings.findChildViewById(rootView, id);
      if (iconCancelRecording == null) {
        break missingId;
      }

      id = R.id.iconCancelRecording2;
      ImageView iconCancelRecording2 = ViewBindings.findChildViewById(rootView, id);
      if (iconCancelRecording2 == null) {
        break missingId;
      }

      id = R.id.iconRoomReverse;
      ImageView iconRoomReverse = ViewBindings.findChildViewById(rootView, id);
      if (iconRoomReverse == null) {
        break missingId;
      }

      id = R.id.iconRoomReverse2;
      ImageView iconRoomReverse2 = ViewBindings.findChildViewById(rootView, id);
      if (iconRoomReverse2 == null) {
        break missingId;
      }

      id = R.id.iconStartRecording;
      ImageView iconStartRecording = ViewBindings.findChildViewById(rootView, id);
      if (iconStartRecording == null) {
        break missingId;
      }

      id = R.id.iconStartRecording2;
      ImageView iconStartRecording2 = ViewBindings.findChildViewById(rootView, id);
      if (iconStartRecording2 == null) {
        break missingId;
      }

      id = R.id.iconStopRecording;
      ImageView iconStopRecording = ViewBindings.findChildViewById(rootView, id);
      if (iconStopRecording == null) {
        break missingId;
      }

      id = R.id.iconStopRecording2;
      ImageView iconStopRecording2 = ViewBindings.findChildViewById(rootView, id);
      if (iconStopRecording2 == null) {
        break missingId;
      }

      id = R.id.layoutAudienceTools;
      LinearLayout layoutAudienceTools = ViewBindings.findChildViewById(rootView, id);
      if (layoutAudienceTools == null) {
        break missingId;
      }

      // layoutLiveActions is optional, while the rows checked on either side, layoutAudienceTools
      // and layoutLiveTools, are required.
      id = R.id.layoutLiveActions;
      LinearLayout layoutLiveActions = ViewBindings.findChildViewById(rootView, id);

      id = R.id.layoutLiveTools;
      LinearLayout layoutLiveTools = ViewBindings.findChildViewById(rootView, id);
      if (layoutLiveTools == null) {
        break missingId;
      }

      id = R.id.layoutTop;
      LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.live_room_more;
      ImageView liveRoomMore = ViewBindings.findChildViewById(rootView, id);
      if (liveRoomMore == null) {
        break missingId;
      }

      id = R.id.llVideoRecord;
      LinearLayout llVideoRecord = ViewBindings.findChildViewById(rootView, id);
      if (llVideoRecord == null) {
        break missingId;
      }

      id = R.id.llVideoRecord2;
      LinearLayout llVideoRecord2 = ViewBindings.findChildViewById(rootView, id);
      if (llVideoRecord2 == null) {
        break missingId;
      }

      // openChatView and openChatViewFl are both optional, and each may be null on its own.
      id = R.id.open_chat_view;
      ImageView openChatView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.open_chat_view_Fl;
      FrameLayout openChatViewFl = ViewBindings.findChildViewById(rootView, id);

      id = R.id.recordingLayout;
      LinearLayout recordingLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordingLayout == null) {
        break missingId;
      }

      id = R.id.recordingLayout2;
      LinearLayout recordingLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (recordingLayout2 == null) {
        break missingId;
      }

      // Required lists: a layout missing the chat, member or video list, or the video list's
      // FrameLayout, fails at that lookup.
      id = R.id.recyclerView_chat;
      SwipeRecyclerView recyclerViewChat = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewChat == null) {
        break missingId;
      }

      id = R.id.recyclerView_member;
      RecyclerView recyclerViewMember = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMember == null) {
        break missingId;
      }

      id = R.id.recyclerView_video;
      RecyclerView recyclerViewVideo = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewVideo == null) {
        break missingId;
      }

      id = R.id.recyclerView_video_frameLayout;
      FrameLayout recyclerViewVideoFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewVideoFrameLayout == null) {
        break missingId;
      }

      id = R.id.roomName;
      TextView roomName = ViewBindings.findChildViewById(rootView, id);
      if (roomName == null) {
        break missingId;
      }

      // roomSize and roomStatus are optional, unlike roomName above.
      id = R.id.roomSize;
      LinearLayout roomSize = ViewBindings.findChildViewById(rootView, id);

      id = R.id.roomStatus;
      ImageView roomStatus = ViewBindings.findChildViewById(rootView, id);

      id = R.id.rotateButton;
      ImageView rotateButton = ViewBindings.findChildViewById(rootView, id);
      if (rotateButton == null) {
        break missingId;
      }

      // Optional EditText; code reading its text must handle null.
      id = R.id.sendAuChat;
      EditText sendAuChat = ViewBindings.findChildViewById(rootView, id);

      id = R.id.shangmai;
      LinearLayout shangmai = ViewBindings.findChildViewById(rootView, id);

      id = R.id.shangmaiState;
      TextView shangmaiState = ViewBindings.findChildViewById(rootView, id);

      // Required even though fetched as plain View; the optional shangmai and shangmaiState
      // lookups just before it do not affect this check.
      id = R.id.shangmaiTools;
      View shangmaiTools = ViewBindings.findChildViewById(rootView, id);
      if (shangmaiTools == null) {
        break missingId;
      }

      id = R.id.tvLiveTime;
      TextView tvLiveTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveTime == null) {
        break missingId;
      }

      id = R.id.tvRecordTimer;
      TextView tvRecordTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTimer == null) {
        break missingId;
      }

      id = R.id.tvRecordTimer2;
      TextView tvRecordTimer2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTimer2 == null) {
        break missingId;
      }

      id = R.id.tvRecordingTime;
      TextView tvRecordingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordingTime == null) {
        break missingId;
      }

      id = R.id.viewAutoAccept;
      LinearLayout viewAutoAccept = ViewBindings.findChildViewById(rootView, id);
      if (viewAutoAccept == null) {
        break missingId;
      }

      id = R.id.viewLiveNotice;
      View viewLiveNotice = ViewBindings.findChildViewById(rootView, id);
      if (viewLiveNotice == null) {
        break missingId;
      }

      id = R.id.viewLiveRank;
      View viewLiveRank = ViewBindings.findChildViewById(rootView, id);
      if (viewLiveRank == null) {
        break missingId;
      }

      id = R.id.viewLiveTask;
      View viewLiveTask = ViewBindings.findChildViewById(rootView, id);
      if (viewLiveTask == null) {
        break missingId;
      }

      // Final lookup, and an optional one, so reaching the return below means every required view
      // was found.
      id = R.id.view_shangmai_button;
      FrameLayout viewShangmaiButton = ViewBindings.findChildViewById(rootView, id);

      // The cast throws ClassCastException if rootView is not a LinearLayout; the arguments must
      // match the constructor parameters one for one and in order.
      return new ActivityAgoraKtBinding((LinearLayout) rootView, RoomButtonTools, audienceNum,
          autoAccept, back, bcRoomAllMic, bcRoomAllMicFl, bcRoomBottomFunc, bcRoomMic, bcRoomMicFl,
          bcRoomReverse, bcRoomReverseFl, bcRoomSendChat, bcVideoSwitch, bcVideoSwitchFl,
          bgRecordingTime, btnCancelRecordingFl, btnCancelRecordingFl2, btnRoomReverseFl,
          btnRoomReverseFl2, btnStartRecording, btnStartRecording2, btnStartRecordingFl,
          btnStartRecordingFl2, btnStopRecordingFl, btnStopRecordingFl2, drawerLayout, flLiveGift,
          flLiveGoal, flLiveInvite, flLiveMic, flLiveTeam, floatingEdit,
          floatingVideoButton, iconCancelRecording, iconCancelRecording2, iconRoomReverse,
          iconRoomReverse2, iconStartRecording, iconStartRecording2, iconStopRecording,
          iconStopRecording2, layoutAudienceTools, layoutLiveActions, layoutLiveTools, layoutTop,
          liveRoomMore, llVideoRecord, llVideoRecord2, openChatView,
          openChatViewFl, recordingLayout, recordingLayout2, recyclerViewChat, recyclerViewMember,
          recyclerViewVideo, recyclerViewVideoFrameLayout, roomName, roomSize, roomStatus,
          rotateButton, sendAuChat, shangmai, shangmaiState, shangmaiTools, tvLiveTime,
          tvRecordTimer, tvRecordTimer2, tvRecordingTime, viewAutoAccept, viewLiveNotice,
          viewLiveRank, viewLiveTask, viewShangmaiButton);
    }
    // Reached only through a break; getResourceName turns the int id into its package:type/entry
    // name and throws Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resolved name; for example, when back was absent it ends in id/back,
    // which points straight at the layout entry to restore.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
