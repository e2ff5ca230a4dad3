/*
 * Shows one discussion group's chat and keeps it in sync from three sources: history saved per
 * group in SharedPreferences, an HTTP request for unread messages, and broadcasts relayed from the
 * socket service. initChat reads userId and groupId, starts and binds the socket service,
 * registers the receiver, builds the list, restores history and then asks for unread messages.
 * When the service connects, its socket is kept and a join frame is sent; onDestroyPage sends a
 * leave frame, unbinds and unregisters. Every received message is marked as the user's own
 * (direction 1) or another member's (direction 2) and appended to the shared messages list. The
 * whole list is then re-saved and the view scrolled to the end.
 */
package com.sy.westudy.group.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.fragments.BaseFragment;
import com.sy.westudy.group.adapter.GroupChatAdapter;
import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.message.bean.UnReadMessageResponse;
import com.sy.westudy.utils.SharedPreUtil;

import app.remote.MessageApi;
import app.util.ApiClient;
import app.util.KeyboardObserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiscussGroupChatFragment extends BaseFragment {


    /**
     * Read from the fragment arguments in initChat. It forms the storage key, is the toId of join
     * and leave frames, and is used to filter broadcasts.
     */
    public String groupId;

    /**
     * Stays null until the service connects; both send methods skip sending while it is null or
     * closed.
     */
    public LiveMessageSocket socket;

/**
 * Read from preferences with -1 as the default. It is compared with sender ids through
 * String.valueOf, so a value of 42 matches a fromUserId of "42".
 */
public Long userId;
/**
 * Puts groupId into the arguments Bundle, where initChat reads it back.
 */
public static DiscussGroupChatFragment newInstance(String groupId) {
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        DiscussGroupChatFragment f = new DiscussGroupChatFragment();
        f.setArguments(args);
        return f;
    }

/**
 * Created in registerChatReceiver and released by unregisterChatReceiver from onDestroyPage.
 */
public ChatReceiver receiver;

public RecyclerView recyclerView;

public GroupChatAdapter adapter;

/**
 * The same list instance is handed to the adapter and changed in place, so notifyDataSetChanged
 * sees each change; saveMessages serializes it whole.
 */
public List<SocketMessage> messages;

/**
 * userId and groupId are assigned in initChat before the service is bound, so the join frame sent
 * on connect carries both.
 */
public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
                    Log.e("DiscussChatFragment", "服务与活动成功绑定");
                    //获取服务的实例
                    GlobalSocketService socketService = ((GlobalSocketService.JWebSocketClientBinder)binder).getService();
                    socket = socketService.liveMessageSocket;
            sendEnterMessage(); //连接后首先发送加入群聊消息
                       }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e("DiscussChatFragment", "服务与活动绑定断开");
                }
            };

@Override
    public int getLayoutId()
    {
        return R.layout.layout_discuss_group_chat_fragment;
    }

/**
 * The leave frame goes out first, while the fragment still holds the socket, and only then is the
 * service unbound and the receiver released.
 */
@Override
    public void onDestroyPage()
    {
        sendLeaveMessage();
        //只是解绑服务，不停止服务
        getActivity().unbindService(serviceConnection);
        unregisterChatReceiver();

    }

@Override
    public void initView(View root)
    {
        initChat(root);
    }

/**
 * The identifiers are read before startSocketService, because the connect callback uses them at
 * once to build the join frame.
 */
public final void initChat(View root)
    {

        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);
        groupId = getArguments().getString("groupId");
        startSocketService();

        registerChatReceiver();
        messages = new ArrayList<>();
        recyclerView = (RecyclerView) root.findViewById(R.id.chat_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(
                getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GroupChatAdapter(messages, getActivity());
        adapter.setCurrentGroupId(groupId);
        recyclerView.setAdapter(adapter);
        KeyboardObserver ob = new KeyboardObserver(getActivity());
        ob.setKeyboardListener(isVisible -> scrollToBottom(isVisible));


        // History is restored before loadUnreadMessages runs, so the id of the last cached message
        // can serve as the request cursor.
        List<SocketMessage> tmpMessages = loadSavedMessages();
        if(tmpMessages != null && tmpMessages.size() > 0){
            messages.addAll(tmpMessages);

            adapter.notifyDataSetChanged();
            // This only runs when the list is non-empty, so the index it scrolls to is never -1.
            recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount()-1);
        }

        loadUnreadMessages(); // 请求未读讨论组消息
    }

/**
 * On API 26 and up the service must be started with startForegroundService. Binding with
 * BIND_AUTO_CREATE keeps it alive while bound.
 */
public final void startSocketService(){
        Intent intent = new Intent(getActivity(), GlobalSocketService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().startForegroundService(intent);
        } else {
            getActivity().startService(intent);
        }
        //绑定服务
        getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

/**
 * Used for the HTTP results. Unlike the broadcast path, it does not filter by groupId and does not
 * vibrate. For example, with userId 42, a message from "42" gets direction 1 and one from "7" gets
 * direction 2.
 */
public final void appendReceivedMessages(List<SocketMessage> mList){

        for(SocketMessage mm: mList)
        {
                    if(String.valueOf(userId).equals(mm.getFromUserId())){
                                messages.add(mm);
                                mm.setMessageDirection(1);
                            }else{
                        mm.setMessageDirection(2);
                        messages.add(mm);
                    }
                }

                adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount()-1);

        saveMessages();
    }

/**
 * The key is "chat_group_" plus groupId. The caller checks the result for null and emptiness
 * before using it.
 */
public final List<SocketMessage> loadSavedMessages()
    {
        String key = "chat_group_" + groupId;
        String json = SharedPreUtil.getInstance().getPreferences().getString(key, "");
        return (List<SocketMessage>) new Gson().fromJson(json, new TypeToken<List<SocketMessage>>() {}.getType());
    }

/**
 * Rewrites the full history under the group's key on every call; apply() commits it
 * asynchronously.
 */
public final void saveMessages()
    {
        String key = "chat_group_" + groupId;

        SharedPreUtil.getInstance().getPreferences().edit()
                .putString(key, new Gson().toJson(messages)).apply();
    }

/**
 * Builds a type 201 frame with connectType "app", an empty message, fromUserId and toId set to
 * groupId. It is dropped without a retry if the socket is not open.
 */
public final void sendEnterMessage()
    {
        JSONObject map = new JSONObject();

        try {
                    map.put("connectType", "app");
                    map.put("type", 201);
                    map.put("message", "");
                    map.put("fromUserId", userId);
                    map.put("toId", groupId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        if(socket != null && socket.isOpen()){
                    socket.send(map.toString());
                }
    }

/**
 * Same frame shape as the join frame, but with type 202.
 */
public final void sendLeaveMessage()
    {
        JSONObject map = new JSONObject();
        try {
                    map.put("connectType", "app");
                    map.put("type", 202);
                    map.put("message", "");
                    map.put("fromUserId", userId);
                    map.put("toId", groupId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        if(socket != null && socket.isOpen()){
                    socket.send(map.toString());
                }
    }

/**
 * The pattern waits 0 ms, vibrates 250 ms, pauses 500 ms and vibrates 250 ms; a repeat index of -1
 * plays it once. API 26+ wraps it in a VibrationEffect.
 */
public final void vibrate()
    {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // 判断手机是否有振动功能
        if (vibrator != null && vibrator.hasVibrator()) {
                    long[] pattern = {0, 250, 500, 250}; // 振动时间和停顿时间
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1)); // 使用VibrationEffect类进行振动
                            } else {
                        vibrator.vibrate(pattern, -1); // 适配老版本
                    }
                }
    }

/**
 * The keyboard flag is ignored, so the list scrolls to its last item both when the keyboard opens
 * and when it closes.
 */
private void scrollToBottom(boolean bottom)
    {
        if(recyclerView != null){
                    recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                }
    }

/**
 * The cursor is the id of the last stored message, or "0" when there is none. Only a body with
 * code 0 and non-empty data is appended; failures are ignored.
 */
public final void loadUnreadMessages()
    {
        String toId = "0";
        if (messages != null && messages.size() > 0) {
            SocketMessage lastMessage = messages.get(messages.size() - 1);
            if (lastMessage != null) {
                toId = lastMessage.getId();
            }
        }

        ApiClient.getInstance().create(MessageApi.class)
                .getUnreadMessages(String.valueOf(userId), "200", toId, groupId).enqueue(new Callback<UnReadMessageResponse>() {
            @Override
            public void onResponse(Call<UnReadMessageResponse> call, Response<UnReadMessageResponse> response) {
                UnReadMessageResponse body = response.body();
                if (body != null && body.getCode() == 0) {
                    List<SocketMessage> data = body.getData();
                    if (data != null && data.size() > 0) {
                        appendReceivedMessages(data);
                    }
                }
            }

            @Override
            public void onFailure(Call<UnReadMessageResponse> call, Throwable t) {

            }
        });
    }

/**
 * RECEIVER_NOT_EXPORTED limits delivery on this action to broadcasts from within the app.
 */
public final void registerChatReceiver() {
        receiver = new ChatReceiver();
        IntentFilter filter = new IntentFilter("com.sy.westudy.live.chatreceiver");
        ContextCompat.registerReceiver(getActivity(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

public final void unregisterChatReceiver() {
        getActivity().unregisterReceiver(receiver);
    }

@Override
    public void loadData() {
        
    }

// 消息接收
    public class ChatReceiver extends BroadcastReceiver
    {
        /**
         * The "message" extra holds one JSON frame, which is parsed leniently with nulls kept.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            String message = intent.getStringExtra("message");

            Log.e("00000000000", message);

            SocketMessage msg = new GsonBuilder().setLenient().serializeNulls().create().fromJson(message, SocketMessage.class);
            // The types listed in the first group are chat content; 9001 and 9003 only carry a
            // notice text, which is shown as a toast. Other types add nothing.
            switch (msg.getType()) {
                case "200":
                case "203":
                case "204":
                case "205":
                case "211":
                case "212":
                case "213":
                case "214":
                case "216":
                    // Frames from this user are kept only when addressed to this group. Another
                    // member's frame to this group is added and also vibrates; frames for other
                    // groups are dropped.
                    if (groupId.equals(msg.getToId()) && String.valueOf(userId).equals(msg.getFromUserId())) {
                        msg.setMessageDirection(1);
                        messages.add(msg);
                    }
                    if (!String.valueOf(userId).equals(msg.getFromUserId()) && groupId.equals(msg.getToId())) {
                        msg.setMessageDirection(2);
                        messages.add(msg);
                        vibrate(); // 震动一下
                    }
                    break;
                case "9001":
                case "9003":
                    String info = msg.getMessage();
                    if (!TextUtils.isEmpty(info)) {
                        Toast.makeText(MainApplication.getInstance(), info, Toast.LENGTH_LONG).show();
                    }
                    break;
            }
            // This runs after every broadcast, including notices and dropped frames, so the list
            // is redrawn, re-saved and scrolled even when nothing was added.
            adapter.notifyDataSetChanged();
            saveMessages();
            recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount()-1);

        }
    }
}
