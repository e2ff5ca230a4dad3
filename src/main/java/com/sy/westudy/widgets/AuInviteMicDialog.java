/*
 * Bottom-anchored invite dialog for a study room. It shows two tabbed lists, recent chats and
 * friends, and both are drawn by LoadFriendsAdapter over RecentChat items. onCreateView wires the
 * views and starts both loads at once. Each loader sets the shared loading flag before its request
 * and clears it in its callbacks, and the scroll listeners start nothing while it is set. Friend
 * rows are converted from FriendBean into RecentChat, so one adapter type serves both lists. The
 * share listeners route to shareToPlatform for the QQ targets, or to shareInBackground for the
 * WeChat targets, which first loads the room cover on another thread.
 */
package com.sy.westudy.widgets;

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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sy.sgxy.R;
import com.sy.westudy.follow.bean.FriendBean;
import com.sy.westudy.follow.bean.FriendData;
import com.sy.westudy.follow.bean.FriendResponse;
import com.sy.westudy.live.bean.RecentChat;
import com.sy.westudy.live.bean.RecentChatResponse;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.utils.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.remote.FriendApi;
import app.remote.LiveRoomApi;
import com.tencent.tauth.IUiListener;
import app.util.ApiClient;
import app.util.QqShareUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 邀请上麦的弹窗
 */
public class AuInviteMicDialog extends DialogFragment {
    public TextView friendTab;
    public TextView chatTab;

    /**
     * Backing list given to friendAdapter when it is created. After onCreateView the field is
     * never reassigned, and appendFriends only adds to it.
     */
    public List<RecentChat> friendItems;
    public List<RecentChat> recentChats;
    public LoadFriendsAdapter friendAdapter;
    public LoadFriendsAdapter chatAdapter;
    public RecyclerView friendListView;
    public RecyclerView chatListView;
    /**
     * Set by loadRecentChats after a non-empty chat response, and by the friend paging paths that
     * reach an end. The chat list's scroll listener stops loading once it is true.
     */
    public boolean friendsLoaded = false;
    /**
     * The friend list's scroll listener requests further pages only while this is false.
     */
    public boolean chatsLoaded = false;
    /**
     * Shared by both loaders, so a pending request for one list also blocks scroll-triggered loads
     * of the other until a callback clears it.
     */
    public boolean loading = false;
    /**
     * Next friend page to request. It starts at 1; each successful load sets it to the page just
     * loaded and then increments it.
     */
    public int pageNumber = 1;

    //当前用户Id
    public long userId;

    //房间邀请码
    public String inviteCode;

    //房间Id
    public int roomId;

    //房间内容id
    public int contentId;

    //房间名字
    public String roomName;

    //房间头像
    public String roomAvatar;

    /**
     * When null, sendInviteMessage still builds the message but sends nothing.
     */
    public LiveMessageSocket liveSocket;

    /**
     * Listener that the QQ and Qzone share listeners pass to shareToPlatform.
     */
    public IUiListener shareTarget;


    /**
     * Builds the invite as a JSON object. Sender, target user and room content id go at the top
     * level, and display data (sender avatar and name, title, text, room cover) goes under extras;
     * the string form is then sent over liveSocket. Sender avatar and name are read from
     * SharedPreferences and default to empty strings. A JSONException is only printed, and
     * whatever was already put is still sent.
     */
    public void sendInviteMessage(int chatType,String inviteUser) {
        JSONObject message = new JSONObject();
        try {

            message.put("type", chatType);
            message.put("connectType", "app");
            message.put("message", "[邀请你加入房间]");
            message.put("fromUserId", userId);
            //目标用户ID
            message.put("toId", inviteUser);
            message.put("contentId", contentId);

            JSONObject extras = new JSONObject();

            SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
            String fromAvatar =  preferences.getString("avatarUrl","");
            extras.put("fromAvatar", fromAvatar);
            extras.put("title", "快来和我一起连麦学习");
            extras.put("content", "我正在" + this.roomName + "连麦学习，快来加入和我一起学~");
            //房间封面
            extras.put("roomAvatar", this.roomAvatar);

            String fromName = preferences.getString("username","");
            extras.put("fromName", fromName);
            extras.put("fromUserId", userId);
            extras.put("toId", inviteUser);
            extras.put("contentId", contentId);
            // extras.roomId is filled from contentId, not from the roomId field.
            extras.put("roomId", contentId);

            message.put("extras", extras);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (this.liveSocket != null) {
            this.liveSocket.send(message.toString());
        }
    }

    /**
     * 好友加载结束。
     */
    public final void markFriendsEnd(){
        // loadFriendsPage calls this when the response has no data or no rows, and when the
        // request fails. It leaves loading as it is.
        this.friendsLoaded = true;
        friendAdapter.setLoadState(3);
    }

    /**
     * Builds the invite page URL by concatenating inviteCode, roomId and roomName. Target 1 shares
     * with the room cover as the image, target 2 uses the default image, and any other value does
     * nothing.
     */
    public final void shareToPlatform(int target, IUiListener shareListener) {
        String url = "https://openapi.invite-host.example/invite.html?code=" + this.inviteCode + "&roomId=" + this.roomId + "&roomName=" + this.roomName;
        String title = "邀请您进入自习室" + this.roomName;
        if(target == 1){

            QqShareUtil.shareWebpageToQq(getActivity(),"寻找共同学习的伙伴",  title, url,
                    this.roomAvatar, shareListener);
        }else if(target == 2){
            QqShareUtil.shareWebpageWithDefaultImage(getActivity(),"寻找共同学习的伙伴",  title, url,  shareListener);

        }

    }

    /**
     * Uses the same URL and title as shareToPlatform, but the cover has to be loaded as a bitmap
     * first. So BitmapShareTask runs on a new thread, and shareTo is passed through unchanged as
     * the share scene.
     */
    public final void shareInBackground(int shareTo) {
        String url = "https://openapi.invite-host.example/invite.html?code=" + this.inviteCode + "&roomId=" + this.roomId + "&roomName=" + this.roomName;
        String title = "邀请您进入自习室" + this.roomName;
        String avatar = this.roomAvatar;
        BitmapShareTask shareTask = new BitmapShareTask(    this,avatar,url,title,shareTo);
        new Thread(shareTask).start();
    }

    /**
     * 展示好友选项卡
     */
    public final void showFriendsTab(){
        // Swaps visibility and moves the selected drawable and white text onto the friend tab;
        // showChatTab mirrors it, so the two must change together.
        this.chatListView.setVisibility(View.GONE);
        this.friendListView.setVisibility(View.VISIBLE);
        this.chatTab.setBackgroundResource(R.drawable.diary_topic_item_normal);
        this.chatTab.setTextColor(Color.parseColor("#9E9E9E"));
        this.friendTab.setBackgroundResource(R.drawable.diary_topic_item_choose_greener);
        this.friendTab.setTextColor(0XFFFFFFFF);
    }

    /**
     * 展示会话选项卡
     */
    public final void showChatTab(){
        this.chatListView.setVisibility(View.VISIBLE);
        this.friendListView.setVisibility(View.GONE);
        this.chatTab.setBackgroundResource(R.drawable.diary_topic_item_choose_greener);
        this.chatTab.setTextColor(0XFFFFFFFF);
        this.friendTab.setBackgroundResource(R.drawable.diary_topic_item_normal);
        this.friendTab.setTextColor(Color.parseColor("#9E9E9E"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        FragmentActivity context =  getActivity();
        // Full display width and 64% of display height, anchored to the bottom. For a display 2000
        // px tall the height is (int)(2000 * 0.64) = 1280.
        params.width = context.getWindowManager().getDefaultDisplay().getWidth();
        params.height = (int) (context.getWindowManager().getDefaultDisplay().getHeight() * 0.64);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before onCreateDialog builds the dialog, or the no-title
        // theme is not applied.
        this.setStyle(STYLE_NO_TITLE, R.style.NoDialogTitle);
    }


    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.dialog_au_invite_mic, container, false);
        mRootView.findViewById(R.id.close_dialog).setOnClickListener((view) -> {
            this.onCloseClick(view);
        });

        this.friendTab =  mRootView.findViewById(R.id.buttonFrind);
        this.chatTab  = mRootView.findViewById(R.id.buttonChat);

        // The lists are created before their adapters and before the first loads, because both
        // loaders add into them.
        this.recentChats = new ArrayList<>();
        this.friendItems =new  ArrayList<>();
        this.chatListView =  mRootView.findViewById(R.id.ChatList);
        this.friendListView = mRootView.findViewById(R.id.friendList);
        this.chatAdapter = new LoadFriendsAdapter(this.recentChats,getActivity(),this);
        this.friendAdapter = new LoadFriendsAdapter(this.friendItems,getActivity(),this);
        this.chatListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.chatListView.setAdapter(chatAdapter);
        this.friendListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.friendListView.setAdapter(friendAdapter);
        // Both loads start together, so loading is set twice and the first callback to clear it
        // reopens scroll loading while the other request may still be pending.
        this.loadRecentChats();
        this.loadFriendsPage(pageNumber);
        //滚动会话列表时，未加载完则继续加载
        chatListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled fires for every scroll step and after layout changes, so these checks
                // keep it from starting a request on each event.
                if(loading){
                    return;
                }

                // Reloads the chat list only until friendsLoaded is set, which happens after any
                // non-empty chat response.
                if(!friendsLoaded){
                    AuInviteMicDialog.this.loadRecentChats();
                }
            }
        });

        friendListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(loading){
                    return;
                }


                if(!chatsLoaded){
                    // Posting runs the request after the current scroll callback returns.
                    // pageNumber is read when the runnable runs, so it uses the value the last
                    // success left.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            //加载数据
                            AuInviteMicDialog.this.loadFriendsPage(pageNumber);
                        }
                    });

                }

            }
        });

        this.friendTab.setOnClickListener((view) -> {
            this.onFriendsTabClick(view);
        });

        this.chatTab.setOnClickListener((view) -> {
            this.onChatTabClick(view);
        });

        mRootView.findViewById(R.id.wechat).setOnClickListener(new WechatShareListener(this));
        mRootView.findViewById(R.id.wx_circle).setOnClickListener(new WxCircleShareListener(this));
        mRootView.findViewById(R.id.qq).setOnClickListener(new QqShareListener(this));
        mRootView.findViewById(R.id.qzone).setOnClickListener(new QzoneShareListener(this));
        return mRootView;
    }

    /**
     * Turns each FriendBean into a type-1 RecentChat with avatar, nickname and the id as a string,
     * then appends them in order. The adapter is not notified here; loadFriendsPage calls
     * setLoadState right after.
     */
    public final void appendFriends(List<FriendBean> friends){
        List<RecentChat>  items = new  ArrayList<>();
        for (FriendBean friend : friends) {
            RecentChat chatItem = new RecentChat();
            chatItem.setType(1);
            chatItem.setDestAvatarUrl(friend.getFriendsUserAvatar());
            chatItem.setDestName(friend.getFriendsUserNickName());
            chatItem.setDestId(friend.getFriendsUserId().toString());
            items.add(chatItem);
        }

        friendItems.addAll( items);
    }

    /**
     * 加载最近的聊天
     */
    public final void loadRecentChats(){
        // Set before the request so scroll callbacks don't start a second one. Any response or
        // failure clears it.
        this.loading = true;
        this.chatAdapter.setLoadState(1);
        // Requests the recent chat list for userId. A null body or a non-200 code returns with
        // only loading cleared, and an empty list changes nothing else.
        ApiClient.getInstance().create(LiveRoomApi.class).getRecentChatList(this.userId).enqueue(new Callback<RecentChatResponse>() {
            @Override
            public void onResponse(Call<RecentChatResponse> call, Response<RecentChatResponse> response) {

                Log.e("getRecentChatList",response.toString());
                AuInviteMicDialog.this.loading = false;
                if(response.code() == 200){
                    RecentChatResponse responseBody = response.body();
                    if(responseBody == null){
                        return;
                    }

                    //没有更多了
                    List<RecentChat> items = responseBody.getData();
                    if(items == null || items.size() <=0){
                    }else {
                        //剔除Id为-1或没有名字的会话
                        for(int i=0;i< items.size();i++){
                            RecentChat chat = items.get(i);
                            if("-1".equals(chat.getDestId()) || chat.getDestName()==null){
                                // Removing shifts later items down, so i steps back to recheck the
                                // same index. With [A(-1), B], A is removed at i=0, i goes to -1
                                // then to 0, and B is checked next.
                                items.remove(i);
                                i--;
                            }

                        }


                        //加入已有数据
                        List<RecentChat> innerChatList = AuInviteMicDialog.this.recentChats;
                        innerChatList.addAll(items);
                        //刷新适配器
                        chatAdapter.setLoadState(3);

                        AuInviteMicDialog.this.friendsLoaded = true;
                        AuInviteMicDialog.this.loading = false;

                    }
                }
            }

            @Override
            public void onFailure(Call<RecentChatResponse> call, Throwable t) {
                Log.e("getRecentChatList",String.valueOf(t.getMessage()));
                AuInviteMicDialog.this.loading = false;
            }
        });
    }

    /**
     * Posts a JSON body of pageNumber, pageSize 15 and userId to the friend list endpoint.
     */
    public final void loadFriendsPage(Integer pageNumber){
        this.loading = true;
        this.friendAdapter.setLoadState(1);
        JSONObject  jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNumber", pageNumber) ;
            jsonObject.put("pageSize", 15) ;
            jsonObject.put("userId", this.userId) ;
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String json = jsonObject.toString();
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient.getInstance().create(FriendApi.class).getFriendsList(body).enqueue(new Callback<FriendResponse>() {
            @Override
            public void onResponse(Call<FriendResponse> call, Response<FriendResponse> response) {
                FriendResponse responseBody = response.body();
                if(responseBody == null){
                    return;
                }

                // Only code 0 is handled. For any other code, as for a null body, nothing changes
                // and loading stays true.
                if(responseBody.getCode() == 0){
                    FriendData friendsList = responseBody.getData();
                    if(friendsList == null){
                       markFriendsEnd();
                        return;
                    }
                    int total = friendsList.getTotal();
                    //记录加载的页码
                    AuInviteMicDialog.this.pageNumber = pageNumber;
                    List<FriendBean> items = friendsList.getRows();
                    if(items == null){
                        markFriendsEnd();
                        return;
                    }

                    //加入已有数据
                    appendFriends(items);

                    // With total 8 and 8 rows, friendsLoaded becomes true and the state goes to 3,
                    // then to 2 below because rows is non-empty. Only an empty rows list leaves
                    // the state at 3.
                    if(10 >= total){
                        //加载结束
                        AuInviteMicDialog.this.friendsLoaded = true;
                        AuInviteMicDialog.this.friendAdapter.setLoadState(3);
                    }

                    if(items.size() > 0){
                        AuInviteMicDialog.this.friendAdapter.setLoadState(2);
                    }else {
                        AuInviteMicDialog.this.friendsLoaded = true;
                        AuInviteMicDialog.this.friendAdapter.setLoadState(3);
                    }
                    AuInviteMicDialog.this.loading = false;
                    //页码递增
                    AuInviteMicDialog.this.pageNumber ++;
                }
            }

            @Override
            public void onFailure(Call<FriendResponse> call, Throwable t) {
                // markFriendsEnd leaves loading true after a failure, so neither scroll listener
                // starts another load.
                markFriendsEnd();
            }
        });
    }


    /**
     * 关闭对话框
     * @param v
     */
    private void onCloseClick(View v) {
        this.dismiss();
    }

    private void onFriendsTabClick(View v) {
        this.showFriendsTab();


    }

    private void onChatTabClick(View v) {
        this.showChatTab();

    }




}
