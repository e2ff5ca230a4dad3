/*
 * Bottom-sheet dialog for inviting others to join a room. It shows two lists, recent chats and
 * friends, and both use RecentChat rows in a LoadFriendsAdapter. onCreateView wires the views and
 * starts loadRecentChats and loadFriendPage. It also attaches scroll listeners that ask for more
 * data while the shared loading flag is false and that list's end flag is unset. Friend rows are
 * converted to RecentChat with type 1, so both adapters render the same model. Share buttons route
 * clicks through separate listener classes into shareInviteAsync or shareViaPlatform, which build
 * the invite link from inviteCode, roomId and roomName.
 */
package com.sy.sgxy.widgets;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sy.sgxy.R;
import com.sy.sgxy.follow.bean.FriendBean;
import com.sy.sgxy.follow.bean.FriendData;
import com.sy.sgxy.follow.bean.FriendResponse;
import com.sy.sgxy.live.bean.RecentChat;
import com.sy.sgxy.live.bean.RecentChatResponse;
import com.sy.sgxy.live.socket.LiveMessageSocket;
import com.sy.sgxy.utils.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;

import a9.a0_2;
import a9.g0_2;
import d6.ShareListener;
import n5.ApiClient;
import n5.ShareHelper;
import p4.FriendApi;
import p4.FriendListApi;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @classname:AuInviteMicDialog
 * @description: 邀请连麦
 */
public class AuInviteMicDialog extends DialogFragment {

    //2，recyclerview滚动监听，分页加载
    public List<RecentChat> recentChats;
    /**
     * Passed to friendsAdapter in onCreateView; later pages are appended to this same list
     * instance rather than replacing it.
     */
    public List<RecentChat> friendChats;
    public RecyclerView recentRecycler;
    public RecyclerView friendsRecycler;
    public LoadFriendsAdapter recentAdapter;
    public LoadFriendsAdapter friendsAdapter;
    /**
     * Set only after a successful, non-empty recent-chat response; after that, scrolling the
     * recent list requests nothing more.
     */
    public boolean recentListEnd = false;
    public boolean friendListEnd = false;
    /**
     * One busy flag shared by both lists, so while either request is in flight, scrolling in
     * either list starts no new load.
     */
    public boolean loading = false;
    public long userId;
    /**
     * Next friend page to request. It starts at 1, is set to the page just received, then
     * incremented after each success with rows.
     */
    public int currentPage = 1;
    public int contentId;  //邀请房间Id
    public String inviteCode;  //邀请码
    public int roomId;
    public String roomName;
    public String roomAvatar;
    /**
     * Set from outside this dialog; when it is null, sendInviteMessage builds the message but
     * sends nothing.
     */
    public LiveMessageSocket liveSocket;

    //1，tab切换最近聊天与亲友
    public TextView recentTab;
    public TextView friendsTab;

    /**
     * Read by the two platform share listeners and handed through shareViaPlatform to ShareHelper.
     */
    public ShareListener shareListener;

    /**
     * Builds a JSON invite with the target and room ids at the top level and again inside extras,
     * then sends its string over liveSocket. The sender avatar and name come from shared
     * preferences and default to an empty string when absent. A JSONException only prints a stack
     * trace, so a partly filled object is still sent.
     */
    public void sendInviteMessage(int inviteType, String destId) {
        JSONObject inviteMessage = new JSONObject();
        try {
            inviteMessage.put("type", inviteType);
            inviteMessage.put("connectType", "app");
            inviteMessage.put("message", "[邀请你加入房间]");
            inviteMessage.put("fromUserId", userId);
            inviteMessage.put("toId", destId);
            inviteMessage.put("contentId", contentId);
            SharedPreferences sharedPreferences = SharedPreUtil.getInstance().getPreferences();
            JSONObject extras = new JSONObject();
            extras.put("fromAvatar",sharedPreferences.getString("avatarUrl",""));
            extras.put("title", "快来和我一起连麦学习");
            extras.put("content", "我正在"+this.roomName+"连麦学习，快来加入和我一起学~");
            extras.put("roomAvatar", this.roomAvatar);
            extras.put("fromName",sharedPreferences.getString("username",""));
            extras.put("fromUserId",this.userId);
            extras.put("toId",destId);
            extras.put("contentId",this.contentId);
            extras.put("roomId",this.contentId);
            inviteMessage.put("extras",extras);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (liveSocket != null) {
            liveSocket.send(inviteMessage.toString());
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog bottomDialog = getDialog();
        Window window = bottomDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        layoutParams.height = (int) (getActivity().getWindowManager().getDefaultDisplay().getHeight() * 0.64);
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created in onCreateDialog, for the style
        // to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, 2132017491);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(2131558573, container, false);
        inflate.findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClick(v));
        //1，tab切换最近聊天与亲友
        friendsTab = inflate.findViewById(R.id.tv_friend);
        recentTab = inflate.findViewById(R.id.tv_recent);
        recentChats = new ArrayList<>();
        friendChats = new ArrayList<>();
        //2，recyclerview滚动监听，分页加载
        recentRecycler = inflate.findViewById(R.id.recent_recycler);
        friendsRecycler = inflate.findViewById(R.id.friends_recycler);
        recentAdapter = new LoadFriendsAdapter(recentChats, getActivity(),this);
        friendsAdapter = new LoadFriendsAdapter(friendChats, getActivity(),this);
        recentRecycler.setLayoutManager((new LinearLayoutManager(getActivity())));
        recentRecycler.setAdapter(recentAdapter);
        friendsRecycler.setLayoutManager((new LinearLayoutManager(getActivity())));
        friendsRecycler.setAdapter(friendsAdapter);
        loadRecentChats();
        loadFriendPage(currentPage);
        // Any scroll event, not only reaching the bottom, re-requests recent chats while nothing
        // is loading and the list has not ended.
        recentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (loading) return;

                if (!recentListEnd) {
                    loadRecentChats();
                }
            }
        });

        friendsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (loading) return;

                if (!friendListEnd) {
                    // 加载下一页
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadFriendPage(currentPage);
                        }
                    });
                }
            }
        });

        //1，tab切换最近聊天与亲友
        friendsTab.setOnClickListener(v -> onFriendsTabClick(v));
        recentTab.setOnClickListener(v -> onRecentTabClick(v));

        // The two containers pass share types 1 and 2 to shareInviteAsync; the platform buttons
        // below pass modes 1 and 2 to shareViaPlatform.
        inflate.findViewById(R.id.container_one).setOnClickListener(new ShareTypeOneClickListener(AuInviteMicDialog.this));
        inflate.findViewById(R.id.container_two).setOnClickListener(new ShareTypeTwoClickListener(AuInviteMicDialog.this));
        //3，分享到手机qq
        inflate.findViewById(R.id.phone_qq).setOnClickListener(new PlatformShareOneClickListener(AuInviteMicDialog.this));
        //3，分享到qq_zone
        inflate.findViewById(R.id.qq_zone).setOnClickListener(new PlatformShareTwoClickListener(AuInviteMicDialog.this));
        return inflate;
    }

    private void onCloseClick(View v) {
        this.dismiss();
    }

    private void onFriendsTabClick(View v) {
        showFriendsTab();
    }

    private void onRecentTabClick(View v) {
        showRecentTab();
    }

    /**
     * Fetches the whole recent-chat list for userId in one request, with no paging, so a
     * successful non-empty response marks the list ended. It sets load state 1 before the call and
     * state 3 after rows are added. On failure, a non-200 code, a null body or empty data, only
     * loading is cleared, so the next scroll requests again.
     */
    public final void loadRecentChats() {
        loading = true;
        recentAdapter.setLoadState(1);
        Call<RecentChatResponse> recentChatResponse = ApiClient.getInstance().create(FriendApi.class).getRecentChatList(userId);
        recentChatResponse.enqueue(new Callback<RecentChatResponse>() {
            @Override
            public void onFailure(Call<RecentChatResponse> call, Throwable t) {
                Log.e("getRecentChatList", t.getMessage());
                loading = false;
            }

            @Override
            public void onResponse(Call<RecentChatResponse> call, Response<RecentChatResponse> response) {
                Log.e("getRecentChatList", response.toString());
                loading = false;
                int code = response.code();
                if (code == 200) {
                    RecentChatResponse body = response.body();
                    if (body == null) return;
                    List<RecentChat> data = body.getData();
                    if (data != null && data.size() > 0) {
                        // Removes invalid entries in place, and i is decremented after each
                        // removal so the element shifted into slot i is checked too. Example: dest
                        // ids [-1, -1, 7] lose index 0, i returns to 0, the second -1 goes,
                        // leaving [7].
                        for (int i = 0; i < data.size(); i++) {
                            //移除destId为-1或没有名称的非法数据
                            RecentChat recentChat = data.get(i);
                            if ("-1".equals(recentChat.getDestId()) || recentChat.getDestName() == null) {
                                data.remove(i);
                                i--;
                            }
                        }
                        recentChats.addAll(data);
                        recentAdapter.setLoadState(3);
                        recentListEnd = true;
                        loading = false;
                    }
                }
            }
        });
    }

    /**
     * Posts pageNumber, pageSize 15 and userId to the friend list API. Success needs a non-null
     * body with code 0; any other response changes nothing, including loading. Null data, null
     * rows or a network failure end the list through showFriendsEnd, which leaves loading as it
     * was.
     */
    public final void loadFriendPage(Integer page) {
        loading = true;
        friendsAdapter.setLoadState(1);
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("pageNumber", page);
            requestParams.put("pageSize", 15);
            requestParams.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestBodyJson = requestParams.toString();
        g0_2 requestBody = g0_2.d(a0_2.f("application/json; charset=utf-8"), requestBodyJson);
        Call<FriendResponse> friendResponseCall = ApiClient.getInstance().create(FriendListApi.class).getFriendList(requestBody);

        friendResponseCall.enqueue(new Callback<FriendResponse>() {
            @Override
            public void onResponse(Call<FriendResponse> call, Response<FriendResponse> response) {
                FriendResponse body = response.body();
                if (body != null && body.getCode() == 0) {

                    FriendData data = body.getData();
                    if (data != null) {
                        int total = data.getTotal();
                        currentPage = page;
                        List<FriendBean> rows = data.getRows();
                        if (rows != null) {
                            addFriendChats(rows);
                            // Example: total 8 with 8 rows sets friendListEnd and state 3 here,
                            // then the size check below sets state 2. The adapter ends on state 2
                            // while no further page is requested.
                            if (10 >= total) {
                                friendListEnd = true;
                                friendsAdapter.setLoadState(3);
                            }
                            if (rows.size() > 0) {
                                friendsAdapter.setLoadState(2);
                            } else {
                                friendListEnd = true;
                                friendsAdapter.setLoadState(3);
                            }
                            loading = false;

                            // currentPage was set to page above, so after page 1 succeeds the next
                            // scroll asks for page 2.
                            currentPage = currentPage + 1;
                        } else {
                            showFriendsEnd();
                        }
                    }
                    else {
                        showFriendsEnd();
                    }
                }
            }

            @Override
            public void onFailure(Call<FriendResponse> call, Throwable t) {
                showFriendsEnd();
            }
        });

    }

    /**
     * Maps each friend to a RecentChat with type 1 and the friend's avatar, nickname and id as
     * destination, then appends the batch to friendChats. A null friendsUserId throws on toString.
     */
    public final void addFriendChats(List<FriendBean> rows) {
        List<RecentChat> temp = new ArrayList<>();
        for (FriendBean row : rows) {
            RecentChat recentChat = new RecentChat();
            recentChat.setType(1);
            recentChat.setDestAvatarUrl(row.getFriendsUserAvatar());
            recentChat.setDestName(row.getFriendsUserNickName());
            recentChat.setDestId(row.getFriendsUserId().toString());
            temp.add(recentChat);
        }
        friendChats.addAll(temp);
    }

    /**
     * Marks the friend list ended and sets load state 3. It is used when data or rows are missing
     * and when the request fails.
     */
    public final void showFriendsEnd() {
        friendListEnd = true;
        friendsAdapter.setLoadState(3);
    }

    /**
     * The link carries inviteCode, roomId and roomName, and the message names the room. Mode 1
     * shares the link with roomAvatar as its image, mode 2 shares the link alone, and any other
     * mode does nothing.
     */
    public final void shareViaPlatform(int platformMode, ShareListener mShareListener) {
        String inviteUrl = "https://openapi.roomshare.example/invite.html?code=" + this.inviteCode + "&roomId=" + this.roomId + "&roomName=" + this.roomName;
        String message = "邀请您进入自习室" + this.roomName;
        if (platformMode == 1) {
            ShareHelper.shareLinkWithImage(getActivity(), "寻找共同学习的伙伴", message, inviteUrl, roomAvatar, mShareListener);
        } else if (platformMode == 2) {
            ShareHelper.shareLink(getActivity(), "寻找共同学习的伙伴", message, inviteUrl, mShareListener);
        }
    }

    /**
     * Builds the same link and message as shareViaPlatform. It then runs InviteShareTask on a new
     * thread because that task loads the roomAvatar bitmap before sharing; shareType passes
     * through to ImageSaver.shareWithBitmap.
     */
    public final void shareInviteAsync(int shareType) {
        String inviteUrl = "https://openapi.roomshare.example/invite.html?code=" + this.inviteCode + "&roomId=" + this.roomId + "&roomName=" + this.roomName;
        String message = "邀请您进入自习室" + this.roomName;
        // 构建好 Bitmap
        String destUri = roomAvatar;
        InviteShareTask inviteShareTask = new InviteShareTask(this, destUri, inviteUrl, message, shareType);
        new Thread(inviteShareTask).start();

    }


    //1，tab切换最近聊天与亲友
    public final void showFriendsTab() {
        //显示friendsRecycler
        recentRecycler.setVisibility(View.GONE);
        // Switching tabs only changes visibility; neither list is reloaded.
        friendsRecycler.setVisibility(View.VISIBLE);
        //设置切换时的背景+字体颜色
        recentTab.setBackgroundResource(2131230959);
        //设置字体颜色
        recentTab.setTextColor(Color.parseColor("#9E9E9E"));
        // The two background resources are swapped back in showRecentTab, so the selected tab gets
        // this one with white text and the other gets grey.
        friendsTab.setBackgroundResource(2131230958);
        //设置字体颜色
        friendsTab.setTextColor(Color.WHITE);

    }

    //1，tab切换最近聊天与亲友
    public final void showRecentTab() {
        // Mirror of showFriendsTab: the recent list becomes visible and its tab takes the selected
        // background and white text.
        recentRecycler.setVisibility(View.VISIBLE);
        friendsRecycler.setVisibility(View.GONE);
        //设置切换时的背景+字体颜色
        recentTab.setBackgroundResource(2131230958);
        //设置字体颜色
        recentTab.setTextColor(Color.WHITE);
        friendsTab.setBackgroundResource(2131230959);
        //设置字体颜色
        friendsTab.setTextColor(Color.parseColor("#9E9E9E"));
    }
}
