/*
 * Shows a bottom-sheet list of share targets and, when a row's share button is tapped, sends a
 * group share or a room invite over a socket. The caller creates the fragment and calls setup with
 * a context, dialog, share data and list type before the view is initialized. initView reads the
 * user id from preferences, attaches a ListAdapter that holds the same chats list as the fragment,
 * and starts loadShareTargets. Friend, group and recent-chat results come back through UserApi
 * callbacks, are turned into RecentChat rows (type 1 for friends, type 2 for groups), and are
 * appended to or replace chats before the adapter is notified. A tap builds a JSON message, sends
 * it only if the socket is open, then closes the dialog and shows a toast.
 */
package com.sy.westudy.widgets.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.sy.westudy.databinding.DialogxDiaryShareListBinding;
import com.sy.westudy.follow.bean.FriendBean;
import com.sy.westudy.fragments.BaseFragment;
import com.sy.westudy.group.bean.GroupInfo;
import com.sy.westudy.live.bean.RecentChat;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.user.bean.UserGroupBean;
import com.sy.westudy.utils.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import util.UserApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public final class DiaryShareBottomFragment extends BaseFragment {
    public @Nullable BottomDialog dialog;
    public @Nullable Context context;
    public @Nullable DialogxDiaryShareListBinding binding;
    public @Nullable NewDiaryShareBottomFuncDialog.ShareData shareData;
    public ListAdapter adapter;
    /**
     * The adapter holds this same list instance, and callbacks change it in place and then notify
     * the adapter, so assigning a new list after initView would leave the adapter showing the old
     * one.
     */
    public @NotNull List<RecentChat> chats = new ArrayList<>();
    /**
     * Next friend page to request. It starts at 1 and is only increased by load-more in friend
     * mode, and a successful page-1 result clears the list first.
     */
    public int page = 1;
    /**
     * Stays -1 until initView reads it from preferences. It is passed to every UserApi request and
     * written as fromUserId in sent messages.
     */
    public long userId = -1L;
    /**
     * Copied from shareData in initView. Both send methods do nothing while it is null or not
     * open.
     */
    public @Nullable LiveMessageSocket socket;
    public @NotNull String shareTitle = "";

    /**
     * A value outside 1 to 3 makes loadShareTargets request nothing, so the list stays empty.
     */
    public int listType = 1; // 1好友列表 2群列表 3最近聊天

    public final @Nullable Context getHostContext() {
        return context;
    }

    public final @NotNull ListAdapter getAdapter() {
        return adapter;
    }

    @Nullable
    public final BottomDialog getDialog() {
        return dialog;
    }

    /**
     * The result is dp times density, truncated. For example, 110 dp at density 3.0 gives 330 px.
     * This needs context, which is set by setup.
     */
    public final @NotNull Function1<Float, Integer> dpToPx = new Function1<Float, Integer>() {

        @Override
        public Integer invoke(Float f) {
            float value = f.floatValue();
            Context hostContext = getHostContext();
            return Integer.valueOf((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, hostContext.getResources().getDisplayMetrics()));
        }
    };

    @Override
    public @NotNull View onCreateView(
            @NotNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The layout comes from view binding rather than getLayoutId, which returns 0, and every
        // getBinding caller depends on this assignment having run first.
        binding = DialogxDiaryShareListBinding.inflate(inflater, container, false);
        LinearLayout root = getBinding().getRoot();
        return root;
    }

    @Override
    public void onDestroyPage() {

    }

    /**
     * Load-more handler. Only friend lists are paged, so other modes close the footer and mark it
     * as having no more data. In friend mode the page is incremented first, so the first load-more
     * after the initial page 1 requests page 2. finishLoadMore(100) closes the footer after 100 ms
     * without waiting for the response.
     */
    public static final void onRefresh(DiaryShareBottomFragment fragment, @NotNull RefreshLayout it) {
        if (fragment.listType != 1) {
            fragment.getBinding().refreshLayout.finishLoadMore(100);
            fragment.getBinding().refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        fragment.loadShareTargets(++fragment.page);
        fragment.getBinding().refreshLayout.finishLoadMore(100);
    }

    @Override
    public void loadData() {

    }

    public final void setAdapter(@NotNull ListAdapter adapter) {
        this.adapter = adapter;
    }


    /**
     * Has to run before initView, which reads shareData and listType, and before dpToPx or the
     * adapter's toast use context. Returns this so the caller can add it as a fragment directly.
     */
    public final @NotNull Fragment setup(@NotNull Context act, @NotNull BottomDialog dia, @NotNull NewDiaryShareBottomFuncDialog.ShareData shareData, int listType) {
        this.context = act;
        this.dialog = dia;
        this.shareData = shareData;
        this.listType = listType;
        Fragment fragment = this;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void initView(@Nullable View view) {
        SharedPreUtil preUtil = SharedPreUtil.getInstance();
        // If the key is missing this stays -1, and that -1 is then used in requests and message
        // payloads.
        userId = preUtil.getPreferences().getLong("pOCXx_uid", -1L);
        // With no share data the method stops here, so no adapter is created and nothing is
        // loaded.
        if (shareData == null) {
            Toast.makeText(getContext(), "列表加载失败IsNull", Toast.LENGTH_SHORT).show();
            return;
        }

        // 如果是新建房间准备分享，修改refresh的大小
        if (shareData.getShareMode() == 2) {
            ViewGroup.LayoutParams layoutParams = getBinding().refreshLayout.getLayoutParams();
            // Subtracts 110 dp from the height in the layout params. For example, 1500 px at
            // density 3.0 becomes 1500 - 330 = 1170 px, which assumes the layout gives the refresh
            // layout a fixed pixel height.
            layoutParams.height = layoutParams.height - dpToPx.invoke(110.0f).intValue();
            getBinding().refreshLayout.setLayoutParams(layoutParams);
        }

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        getBinding().friendList.requestDisallowInterceptTouchEvent(false);
        getBinding().friendList.setLayoutManager(manager);
        // The adapter gets the fragment's own chats list, so rows added later by addFriends,
        // addGroups or onRecentChats appear after notifyDataSetChanged.
        setAdapter(new ListAdapter(this, chats));
        getBinding().friendList.setAdapter(getAdapter());
        getBinding().friendList.setVerticalScrollBarEnabled(false);
        // Pull-to-refresh is turned off, so only load-more at the bottom starts further requests.
        getBinding().refreshLayout.setEnableRefresh(false);
        getBinding().refreshLayout.setOnLoadMoreListener(refreshLayout -> onRefresh(DiaryShareBottomFragment.this, refreshLayout));
        loadShareTargets(page);
        // The socket and invite code are read after the first request has started. The socket is
        // only used when a share is tapped.
        this.socket = shareData.getSocket();
        this.shareTitle = shareData.getInviteCode();

    }

    @SuppressLint("NotifyDataSetChanged")
    public final void loadShareTargets(int page) {
        if (this.listType == 1) {
            UserApi.INSTANCE.getStudyFriends(this.userId, page, new FriendDataCallback(page, DiaryShareBottomFragment.this));
        } else if (listType == 2) {
            UserApi.INSTANCE.getUserJoinedGroups(this.userId, new UserApi.Callback<List<? extends UserGroupBean>>() {
                @Override
                public void onCache(@NotNull List<? extends UserGroupBean> cachedResult) {
                    if (cachedResult.size() != 0) {
                        addGroupsCallback(DiaryShareBottomFragment.this, cachedResult);
                    }

                }

                @Override
                public void onSuccess(@NotNull List<? extends UserGroupBean> result) {
                    if (result.size() != 0) {
                        getChats(DiaryShareBottomFragment.this).clear();
                        addGroupsCallback(DiaryShareBottomFragment.this, result);
                    }
                }
            });
        } else if (listType == 3) {
            Log.d("TAG", "getFriendListRequest: type==3");
            UserApi.INSTANCE.getRecentChatList(this.userId, new UserApi.Callback<List<? extends RecentChat>>() {
                @Override
                public void onCache(@NotNull List<? extends RecentChat> cachedResult) {
                    // Cached and fresh recent chats both go through onRecentChats, which replaces
                    // the rows only when something is left after filtering.
                    addRecentChatsCallback(DiaryShareBottomFragment.this, cachedResult);
                }

                @Override
                public void onSuccess(@NotNull List<? extends RecentChat> result) {
                    addRecentChatsCallback(DiaryShareBottomFragment.this, result);
                }
            });
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    public final void addFriends(List<? extends FriendBean> friendBeans) {
        List<RecentChat> recentChats = new ArrayList<>();
        for (FriendBean friendBean : friendBeans) {
            RecentChat chat = new RecentChat();
            chat.setType(1);
            chat.setDestAvatarUrl(friendBean.getFriendsUserAvatar());
            chat.setDestName(friendBean.getFriendsUserNickName());
            chat.setDestId(String.valueOf(friendBean.getFriendsUserId()));
            recentChats.add(chat);
        }
        chats.addAll(recentChats);
        getAdapter().notifyDataSetChanged();
    }


    /**
     * Returns null until onCreateView has run, so the load-more callbacks and initView rely on the
     * view existing.
     */
    public final DialogxDiaryShareListBinding getBinding() {
        DialogxDiaryShareListBinding current = this.binding;
        return current;
    }


    /**
     * Binds each RecentChat to an avatar, name, group badge and share button, and reads the
     * fragment's shareData when it binds a row.
     */
    public static final class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
        public final @NotNull List<com.sy.westudy.live.bean.RecentChat> chats;
        public final @NotNull DiaryShareBottomFragment fragment;

        @Override
        @SuppressLint("UseRequireInsteadOfGet")
        public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
            com.sy.westudy.live.bean.RecentChat chat;
            Log.d("TAG", "onBindViewHolder: " + position);
            try {
                chat = chats.get(position);
            } catch (ThreadDeath threadDeath) {
                return;
            }
            // Not null here, because initView returns before creating the adapter when shareData
            // is null.
            NewDiaryShareBottomFuncDialog.ShareData shareData = fragment.getShareData();
            Glide.with(fragment).load(chat.getDestAvatarUrl()).into(holder.getAvatar());
            // 加载名字群聊自带头像标识。
            holder.getName().setText(chat.getDestName());
            int shareMode = shareData.getShareMode();
            GroupInfo groupInfo = shareData.getGroupInfo();
            long roomId = shareData.getRoomId();
            String roomName = shareData.getRoomName();
            String roomAvatarUrl = shareData.getThumbUrl();
            // Type 2 marks a group row set by addGroups, and any other type hides the badge.
            if (chat.getType() == 2) {
                holder.getGroupFlag().setVisibility(View.VISIBLE);
            } else {
                holder.getGroupFlag().setVisibility(View.GONE);
            }

            // The message type depends on row type and share mode. A group row sends 203 as a
            // group share in mode 1 and 204 as a room invite in mode 2, and any other row sends
            // 103 or 104. In every case the dialog is then dismissed and the success toast shown,
            // whether or not a message went out.
            holder.getShare().setOnClickListener((view) -> {
                if (chat.getType() == 2) {
                    if (shareData.getShareMode() == 1) {
                        DiaryShareBottomFragment.sendShare(fragment, 203L, DiaryShareBottomFragment.getUserId(fragment), chat.getDestId(), groupInfo);
                    } else if (shareMode == 2) {
                        fragment.sendRoomInvite(204, chat.getDestId(), roomId, roomName, roomAvatarUrl);
                    }
                } else {
                    if (shareMode == 1) {
                        DiaryShareBottomFragment.sendShare(fragment, 103L, DiaryShareBottomFragment.getUserId(fragment), chat.getDestId(), groupInfo);
                    } else if (shareMode == 2) {
                        // 邀请朋友
                        fragment.sendRoomInvite(104, chat.getDestId(), roomId, roomName, roomAvatarUrl);
                    }

                }
                BottomDialog dialog = fragment.getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(fragment.getHostContext(), "分享成功", Toast.LENGTH_LONG).show();
            });
        }

        @Override
        public @NotNull ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(com.sy.sgxy.R.layout.au_invite_friend_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return chats.size();
        }

        /**
         * Keeps the list it is given by reference, so the fragment's changes to chats are what
         * getItemCount and onBindViewHolder see.
         */
        public ListAdapter(@NotNull DiaryShareBottomFragment context, @NotNull List<RecentChat> chats) {
            super();
            this.fragment = context;
            this.chats = chats;
        }

        public static final class ViewHolder extends RecyclerView.ViewHolder {
            public final @NotNull ImageView avatar;
            public final @NotNull TextView name;
            public final @NotNull TextView groupFlag;
            public final @NotNull TextView share;

            public final @NotNull TextView getGroupFlag() {
                return groupFlag;
            }

            public final @NotNull TextView getName() {
                return name;
            }

            public final @NotNull TextView getShare() {
                return share;
            }

            public final @NotNull ImageView getAvatar() {
                return avatar;
            }

            /**
             * Looks up the four child views once per holder. The casts depend on the item layout
             * using an ImageView for avatar and TextViews for the rest.
             */
            public ViewHolder(@NotNull View view) {
                super(view);
                View avatarView = view.findViewById(com.sy.sgxy.R.id.avatar);
                this.avatar = (ImageView) avatarView;
                View nameView = view.findViewById(com.sy.sgxy.R.id.name);
                this.name = (TextView) nameView;
                View groupFlagView = view.findViewById(com.sy.sgxy.R.id.group_flag);
                this.groupFlag = (TextView) groupFlagView;
                View shareView = view.findViewById(com.sy.sgxy.R.id.share);
                this.share = (TextView) shareView;
            }
        }
    }

    /**
     * Like getChats, getBinding, getUserId, sendShare, addFriendsCallback and addGroupsCallback,
     * this static method forwards to the fragment so callbacks and the adapter can reach its
     * members.
     */
    public static final void addRecentChatsCallback(DiaryShareBottomFragment fragment, List<? extends RecentChat> recentChats) {
        fragment.onRecentChats(recentChats);
    }

    /**
     * Works on a mutable copy of the incoming list. If at least one chat is left after filtering,
     * the fragment's rows are replaced with it; if none is left, the rows already shown stay.
     */
    public final void onRecentChats(List<? extends RecentChat> recentChats) {
        Log.d("TAG", "onSuccess: " + new com.google.gson.Gson().toJson(recentChats));
        List<RecentChat> mutableList = CollectionsKt.toMutableList(recentChats);

        //去除系统聊天
        int size = mutableList.size();
        // Walks from the end so that remove(i) does not shift entries still to be visited. For
        // example, with [a, x, b], removing x at i=1 still leaves a at index 0 for the next step.
        // A row is dropped when its destId equals "-1" or its name is null.
        for (int i = size - 1; i >= 0; i--) {
            try {
                RecentChat chat = CollectionsKt.getOrNull(mutableList, i);
                if (chat != null && ("-1".equals(chat.getDestId()) || chat.getDestName() == null)) {
                    mutableList.remove(i);
                }
            } catch (ThreadDeath threadDeath) {
                mutableList.remove(i);
            }
        }
        // 让适配器重新获取数据 list
        if (!mutableList.isEmpty()) {
            getChats(this).clear();
            getChats(this).addAll(mutableList);
            getAdapter().notifyDataSetChanged();
        }
        Log.d("TAG", "onSuccess: " + new com.google.gson.Gson().toJson(getChats(this)));
    }

    public static final List<RecentChat> getChats(DiaryShareBottomFragment fragment) {
        return fragment.chats;
    }

    public static final DialogxDiaryShareListBinding getBinding(DiaryShareBottomFragment fragment) {
        return fragment.getBinding();
    }

    public static final long getUserId(DiaryShareBottomFragment fragment) {
        return fragment.userId;
    }

    public final @Nullable NewDiaryShareBottomFuncDialog.ShareData getShareData() {
        return this.shareData;
    }

    /**
     * Builds a group card: routing fields at the top, and extras with the group's avatar, name,
     * description and type plus the sender's avatar and name from preferences. Null groupInfo
     * sends nothing. If a JSONException happens, the partly built object still goes through the
     * socket check and is sent.
     */
    public final void sendGroupShare(long type, long userId, String toId, GroupInfo groupInfo) {
        if (groupInfo == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("connectType", "app");
            jsonObject.put("message", "[分享群]");
            jsonObject.put("fromUserId", userId);
            jsonObject.put("toId", toId);
            jsonObject.put("contentId", groupInfo.getGroupId());

            JSONObject extras = new JSONObject();
            extras.put("avatar", groupInfo.getAvatarFile());
            extras.put("name", groupInfo.getGroupName());
            extras.put("content", groupInfo.getGroupDesc());
            extras.put("groupType", groupInfo.getType().intValue());
            SharedPreUtil preUtil = SharedPreUtil.getInstance();
            SharedPreferences sp = preUtil.getPreferences();
            extras.put("fromAvatar", sp.getString("avatarUrl", ""));
            extras.put("fromName", sp.getString("username", ""));
            jsonObject.put("extras", extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("TAG", "sendGroupSocketMessage: " + jsonObject + " " + this.socket);

        if (this.socket != null && this.socket.isOpen()) {
            this.socket.send(jsonObject.toString());
        }
    }


    public static final void sendShare(DiaryShareBottomFragment fragment,
                                       long type, long userId, String toId, GroupInfo groupInfo) {
        fragment.sendGroupShare(type, userId, toId, groupInfo);
    }

    public static final void addFriendsCallback(DiaryShareBottomFragment fragment, List<? extends FriendBean> friendBeans) {
        fragment.addFriends(friendBeans);
    }

    /**
     * 发送加入房间的邀请
     */
    public final void sendRoomInvite(int type, @NotNull String toId, long roomId, @NotNull String roomName, @NotNull String roomAvatarUrl) {
        // Uses the same envelope as sendGroupShare, but contentId is the room id. The extras
        // repeat fromUserId, toId and contentId, add roomId and room avatar, and the content text
        // includes roomName.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("connectType", "app");
            jsonObject.put("message", "[邀请你加入房间]");
            jsonObject.put("fromUserId", this.userId);
            jsonObject.put("toId", toId);
            jsonObject.put("contentId", roomId);

            JSONObject extras = new JSONObject();
            SharedPreUtil preUtil = SharedPreUtil.getInstance();
            SharedPreferences sp = preUtil.getPreferences();
            extras.put("fromAvatar", sp.getString("avatarUrl", ""));
            extras.put("title", "快来和我一起连麦学习");
            extras.put("content", "我正在" + roomName + "连麦学习，快来加入和我一起学~");
            extras.put("roomAvatar", roomAvatarUrl);
            extras.put("fromName", sp.getString("username", ""));
            extras.put("fromUserId", this.userId);
            extras.put("toId", toId);
            extras.put("contentId", roomId);
            extras.put("roomId", roomId);
            jsonObject.put("extras", extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (this.socket != null && this.socket.isOpen()) {
            this.socket.send(jsonObject.toString());
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void addGroups(List<? extends UserGroupBean> groups) {
        List<RecentChat> recentChats = new ArrayList<>();
        for (UserGroupBean userGroupBean : groups) {
            RecentChat chat = new RecentChat();
            chat.setDestAvatarUrl(userGroupBean.getAvatarFile());
            chat.setDestName(userGroupBean.getGroupName());
            chat.setDestId(userGroupBean.getGroupId());
            chat.setType(2);
            recentChats.add(chat);
        }
        chats.addAll(recentChats);
        getAdapter().notifyDataSetChanged();
    }

    public static final void addGroupsCallback(DiaryShareBottomFragment fragment, List<? extends UserGroupBean> groups) {
        fragment.addGroups(groups);
    }
}
