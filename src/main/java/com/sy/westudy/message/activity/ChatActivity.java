/*
 * Shows a one-to-one chat with the user whose id arrives in the launching intent, keeping the
 * conversation in one in-memory list that the adapter, the saved history and the broadcast
 * receiver all share. Setup reads both user ids, starts and binds the socket service, registers
 * the receiver, restores saved history, then asks the server for messages after the last one held.
 * Once the service binds, a join frame goes out over its socket, and typed text goes out the same
 * way. Incoming frames arrive as broadcasts that the receiver parses, tags with a direction and
 * appends. Every change to the list is saved under a key built from the peer's id, and teardown
 * sends a leave frame, unbinds and unregisters.
 */
package com.sy.westudy.message.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.adapter.PostDiaryPhotoAdapter;
import com.sy.westudy.live.bean.SocketMessage;
import com.sy.westudy.live.bean.SocketMessageExtras;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.message.adapters.ChatAdapter;
import com.sy.westudy.message.bean.UnReadMessageResponse;
import com.sy.westudy.user.activity.PicturePreviewActivity;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import network.NetworkType;

import org.json.JSONException;
import org.json.JSONObject;

import app.remote.MessageApi;

import app.util.ApiClient;
import app.util.DensityUtil;
import app.util.KeyboardObserver;
import app.util.PhotoPickerUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.jaeger.library.StatusBarUtil;

@Deprecated
public class ChatActivity extends BaseActivity {

    public RecyclerView chatRecyclerView;
    public ChatAdapter chatAdapter;
    /**
     * Backing list handed to ChatAdapter by reference in init, so every add must be followed by a
     * notify call; it is also what saveChatHistory serializes as a whole.
     */
    public List<SocketMessage> messages;
    public EditText messageEditText;
    /**
     * Both ids default to -1 in init; comparisons with message fields go through String.valueOf,
     * so a missing id compares as the string "-1".
     */
    public Long toUserId, myUserId;
    /**
     * Avatar URL of the other user taken from the intent; it fills incoming messages whose extras
     * carry an empty avatar.
     */
    public String peerAvatar;
    public PhotoPickerUtil photoPickerUtil = new PhotoPickerUtil();
    public RecyclerView photoRecyclerView;
    /**
     * The photo grid adapter receives this same list, so removing an entry here and then notifying
     * updates the grid.
     */
    public List<String> photoPaths = new ArrayList<>();
    public PostDiaryPhotoAdapter postDiaryPhotoAdapter;
    /**
     * Held so the explanation popup can be dismissed when the permission result arrives, or before
     * a new one is shown.
     */
    public PopNotification popNotification = null;
    /**
     * Registered in a field initializer, which runs during construction, because result launchers
     * must be registered before the activity starts; on grant it opens the selector, on denial it
     * shows a short toast.
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                if (popNotification != null)
                    popNotification.dismiss();
                if (isGranted) {
                    showAvatarSelector();
                } else {
                    Toast.makeText(this, "您已拒绝获取存储权限。", Toast.LENGTH_SHORT).show();
                }
            });
    /**
     * Taken from the bound service and null until onServiceConnected runs, which is why every send
     * first checks it for null and for being open.
     */
    public LiveMessageSocket liveMessageSocket;
    public GlobalSocketService mService;
    public ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("ChatActivity", "服务与活动成功绑定");
            // The cast relies on the binder coming from GlobalSocketService, the service bound in
            // initSocketService.
            GlobalSocketService.JWebSocketClientBinder binder = (GlobalSocketService.JWebSocketClientBinder) service;
            mService = binder.getService();
            liveMessageSocket = mService.liveMessageSocket;
            // The join frame is sent here rather than in init because the socket is only reachable
            // once binding completes.
            sendJoinMessage();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("ChatActivity", "服务与活动绑定断开");
        }

    };
    /**
     * Maps the active network to NetworkType: WIFI for Wi-Fi, GPRS for mobile and for any other
     * connected type, NONE when there is no connected network; sendTextMessage hands the result to
     * the service when the socket is closed.
     */
    public static NetworkType getNetworkType(Context context) {
        NetworkType netType = NetworkType.NONE;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                netType = NetworkType.GPRS;
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = NetworkType.WIFI;
            } else {
                netType = NetworkType.GPRS;
            }
        }
        return netType;
    }
    public final void loadUnreadMessages(){
        // Cursor for the request: the id of the last held message, or "0" when the list is empty
        // or its last entry is null.
        String lastId = "0";
        if (messages != null && messages.size() > 0) {
            int index = messages.size() - 1;
            SocketMessage lastMessage = messages.get(index);
            if(lastMessage != null){
                lastId = lastMessage.getId();
            }
        }
        MessageApi messageApi = ApiClient.getInstance().create(MessageApi.class);
        // The request carries the own id, the string "100", the cursor and the peer id, all as
        // strings.
        Call<UnReadMessageResponse> call = messageApi.getUnreadMessages(String.valueOf(myUserId), "100",lastId,String.valueOf(toUserId));
        call.enqueue(new Callback<UnReadMessageResponse>() {
            @Override
            public void onResponse(Call<UnReadMessageResponse> call, Response<UnReadMessageResponse> response) {
                UnReadMessageResponse unReadMessageResponse = response.body();
                // Only a non-null body with code 0 and a non-empty data list is appended; other
                // codes, empty bodies and failures change nothing.
                if (null != unReadMessageResponse && unReadMessageResponse.getCode() == 0) {
                    // This local shadows the field; appendMessages adds it into the field list.
                    List<SocketMessage> messages = unReadMessageResponse.getData();
                    if (null != messages && messages.size() > 0) {
                        appendMessages(messages);
                    }
                }
            }

            @Override
            public void onFailure(Call<UnReadMessageResponse> call, Throwable t) {

            }
        });
    }
    /**
     * Marks each message as sent (1) when its sender id equals the own id, otherwise received (2).
     * For an empty avatar in existing extras it fills the own avatar from preferences on sent
     * messages and peerAvatar on received ones. It then appends all, redraws, scrolls to the
     * newest item and persists.
     */
    public final void appendMessages(List<SocketMessage> messages){
        for (SocketMessage message : messages) {
            if (String.valueOf(myUserId).equals(message.getFromUserId())) {
                message.setMessageDirection(1);
                SocketMessageExtras extras = message.getExtras();
                if(null != extras){
                    String fromAvatar = extras.getFromAvatar();
                    if(TextUtils.isEmpty(fromAvatar)){
                        SharedPreferences sp = SharedPreUtil.getInstance().getPreferences();
                        extras.setFromAvatar(sp.getString("avatarUrl", ""));
                    }
                }else {
                    SocketMessageExtras newExtras = new SocketMessageExtras();
                    SharedPreferences sp = SharedPreUtil.getInstance().getPreferences();
                    newExtras.setFromAvatar(sp.getString("avatarUrl", ""));
                }
            } else {
                message.setMessageDirection(2);
                SocketMessageExtras extras = message.getExtras();
                if(null != extras){
                    String fromAvatar = extras.getFromAvatar();
                    if(TextUtils.isEmpty(fromAvatar)){
                        extras.setFromAvatar(peerAvatar);
                    }
                }else {
                    SocketMessageExtras newExtras = new SocketMessageExtras();
                    newExtras.setFromAvatar(peerAvatar);
                }
            }
        }
        // addAll on the field keeps the adapter's reference to the same list valid.
        this.messages.addAll(messages);
        chatAdapter.notifyDataSetChanged();
        // Scrolls to item count minus one; with 5 messages held that is position 4, the newest.
        chatRecyclerView.scrollToPosition(chatRecyclerView.getAdapter().getItemCount() - 1);
        saveChatHistory();
    }
    /**
     * 从sp中读取聊天记录
     * <p>
     */
    public final List<SocketMessage> loadChatHistory() {
        // Reads the JSON stored under "chat_" plus the peer id, e.g. "chat_42" for peer 42;
        // callers null-check the parsed result, as init does.
        SharedPreferences sp = SharedPreUtil.getInstance().getPreferences();
        String chatHistoryJson = sp.getString("chat_"+toUserId, "");
        Gson gson = new Gson();
        List<SocketMessage> history = gson.fromJson(chatHistoryJson, new TypeToken<List<SocketMessage>>() {
        }.getType());
        return history;
    }

    /**
     * 保存聊天记录到sp
     * <p>
     */
    public final void saveChatHistory() {
        SharedPreferences prefs = SharedPreUtil.getInstance().getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        // Serializes the whole current list each time under the same key loadChatHistory reads;
        // apply writes in the background without blocking.
        editor.putString("chat_"+toUserId, gson.toJson(messages)).apply();
    }
    /**
     * 发送加入消息
     * <p>
     */
    public final void sendJoinMessage() {
        // Same frame shape as the leave and text frames, with type 101 and an empty message; the
        // frame is dropped without notice when the socket is null or not open.
        JSONObject json = new JSONObject();
        try {
            json.put("connectType", "app");
            json.put("type", 101);
            json.put("message", "");
            json.put("fromUserId", myUserId);
            json.put("toId", toUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(null != liveMessageSocket && liveMessageSocket.isOpen())
            liveMessageSocket.send(json.toString());
    }
    /**
     * 发送离开消息
     * <p>
     */
    public final void sendLeaveMessage() {
        // Type 102 frame; destroyViewAndThing calls this before unbinding, so the socket from the
        // service is still referenced at that point.
        JSONObject json = new JSONObject();
        try {
            json.put("connectType", "app");
            json.put("type", 102);
            json.put("message", "");
            json.put("fromUserId", myUserId);
            json.put("toId", toUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(null != liveMessageSocket && liveMessageSocket.isOpen())
            liveMessageSocket.send(json.toString());
    }

    /**
     * 发送文本消息
     * <p>
     */
    public final Boolean sendTextMessage(String message) {
        // Returns true only when the frame was handed to an open socket; the callers clear the
        // edit box only then and otherwise show the failure tip, keeping the typed text.
        JSONObject json = new JSONObject();
        try {
            json.put("connectType", "app");
            json.put("type", 100);
            json.put("message", message);
            json.put("fromUserId", myUserId);
            json.put("toId", toUserId);
            // Own avatar and name from preferences travel in extras so the receiving side can
            // render them.
            JSONObject extras = new JSONObject();
            SharedPreferences sp = SharedPreUtil.getInstance().getPreferences();
            extras.put("fromAvatar", sp.getString("avatarUrl", ""));
            extras.put("fromName", sp.getString("username", ""));
            json.put("extras",extras);

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        // Nothing is added to the list here; only the receiver adds messages, including ones whose
        // sender is the own id.
        if(null != liveMessageSocket && liveMessageSocket.isOpen()) {
            liveMessageSocket.send(json.toString());
            return true;
        }else if (null != mService) {
            // When the socket is not open but the service is bound, the current network type is
            // reported to the service and false is still returned.
            mService.onNetWorkStateChange(getNetworkType(this));
        }
        return false;
    }
    /**
     * Parses the broadcast's "message" extra as a SocketMessage with a lenient Gson and acts on
     * its type string.
     */
    public class ChatMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getStringExtra("message");
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .serializeNulls()
                    .create();
            SocketMessage message = gson.fromJson(msg, SocketMessage.class);
            switch (message.getType()) {
                // Types 100, 103, 104, 105 and 116 are kept only if they belong to this pair: own
                // id to peer gets direction 1, peer to own id gets direction 2; messages of other
                // conversations are not added.
                case "100":
                case "103":
                case "104":
                case "105":
                case "116":
                    if(String.valueOf(toUserId).equals(message.getToId()) && String.valueOf(myUserId).equals(message.getFromUserId())){//我发送消息
                        message.setMessageDirection(1);
                        messages.add(message);
                    }
                    if (String.valueOf(toUserId).equals(message.getFromUserId()) && String.valueOf(myUserId).equals(message.getToId()) ) {//对方发送消息
                        message.setMessageDirection(2);
                        SocketMessageExtras extras = message.getExtras();
                        if(null != extras){
                            String fromAvatar = extras.getFromAvatar();
                            if(TextUtils.isEmpty(fromAvatar)){
                                // Only received messages get the peer avatar here; sent ones keep
                                // whatever extras they came with.
                                extras.setFromAvatar(peerAvatar);
                            }
                        }else {
                            SocketMessageExtras newExtras = new SocketMessageExtras();
                            newExtras.setFromAvatar(peerAvatar);

                        }
                        messages.add(message);


                    }
                    break;
                // Types 9001 and 9002 show their text as a long toast through the application
                // context when it is non-empty; nothing is added to the list.
                case "9001":
                case "9002":{
                    String tip = message.getMessage();
                    if (!TextUtils.isEmpty(tip)) {
                        Toast.makeText(MainApplication.getInstance(), tip, Toast.LENGTH_LONG).show();
                    }
                }
                    break;
                default:
                    break;
            }
            // Runs after every broadcast, including ignored types, so the list is redrawn and
            // saved even when it did not change.
            chatAdapter.notifyDataSetChanged();
            saveChatHistory();

            chatRecyclerView.scrollToPosition(chatRecyclerView.getAdapter().getItemCount() - 1);
        }
    }
    public ChatMessageReceiver chatMessageReceiver;

    /**
     * 注册聊天消息广播接收器
     */
    public final void doRegisterReceiver() {
        // A new receiver replaces the field on each call, and doUnRegisterReceiver unregisters
        // whatever the field holds, so these two run once each per activity.
        chatMessageReceiver = new ChatMessageReceiver();
        // The action string must match the one the broadcast is sent with; RECEIVER_NOT_EXPORTED
        // restricts delivery to broadcasts from this app.
        IntentFilter filter = new IntentFilter("com.sy.westudy.live.chatreceiver");
        ContextCompat.registerReceiver(this, chatMessageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public final void doUnRegisterReceiver() {
        unregisterReceiver(chatMessageReceiver);
    }
    /**
     * The ids are read before the service starts because the join frame sent on binding includes
     * them. The list and adapter are built in the same main-thread pass, before any broadcast to
     * the receiver is handled.
     */
    public final void init() {
        SharedPreferences sp = SharedPreUtil.getInstance().getPreferences();
        // Own id defaults to -1 when the preference is absent.
        myUserId = sp.getLong("pOCXx_uid",-1);
        Intent intent = getIntent();
        // Defaults to -1 when the intent lacks the extra, which would make the history key
        // "chat_-1".
        toUserId = intent.getLongExtra("toUserId", -1);
        String name = intent.getStringExtra("name");
        peerAvatar = intent.getStringExtra("avatar");
        initSocketService();
        //接收聊天消息
        doRegisterReceiver();

        findViewById(R.id.back).setOnClickListener(new BackClickListener());
        TextView titleTV = findViewById(R.id.header_title);
        titleTV.setText(name);
        messages = new ArrayList<>();
        chatRecyclerView = findViewById(R.id.chat_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        chatRecyclerView.setLayoutManager(layoutManager);
        chatAdapter = new ChatAdapter(messages, this);
        chatRecyclerView.setAdapter(chatAdapter);

        //监听键盘变化
        new KeyboardObserver(this).setKeyboardListener(new KeyboardObserver.OnKeyboardChangedListener() {
            @Override
            public void onKeyboardChanged(boolean isOpen) {
                if (!isOpen) {
                    if (chatRecyclerView != null)
                        chatRecyclerView.scrollToPosition(chatRecyclerView.getAdapter().getItemCount() - 1);
                } else {
                    if (chatRecyclerView != null)
                        chatRecyclerView.scrollToPosition(chatRecyclerView.getAdapter().getItemCount() - 1);
                }
            }
        });

        messageEditText = findViewById(R.id.chat_edit);
        // Handles only the IME send action and returns false in every case, leaving further
        // handling of the action to the framework.
        messageEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                String messageContent = messageEditText.getEditableText().toString();
                if (!TextUtils.isEmpty(messageContent)) {
                    if(sendTextMessage(messageContent)){
                        messageEditText.setText("");
                    }else {
                        TipDialog.show("消息发送失败,稍后再试", WaitDialog.TYPE.ERROR);
                    }
                }
            }
            return false;
        });

        // The send button repeats the IME path: empty text is ignored, success clears the box,
        // failure shows the tip.
        findViewById(R.id.send_msg).setOnClickListener(v -> {
            String messageContent = messageEditText.getEditableText().toString();
            if (!TextUtils.isEmpty(messageContent)) {
                if(sendTextMessage(messageContent)){
                    messageEditText.setText("");
                }else {
                    TipDialog.show("消息发送失败,稍后再试", WaitDialog.TYPE.ERROR);
                }
            }
        });
        // History is restored before loadUnreadMessages runs, so the cursor is the id of the last
        // saved message.
        List<SocketMessage> history = loadChatHistory();
        if(null != history && history.size() > 0){
            messages.addAll(history);
            chatAdapter.notifyDataSetChanged();
            chatRecyclerView.scrollToPosition(chatRecyclerView.getAdapter().getItemCount() - 1);
        }


        // The photo adapter shares photoPaths; both its add tile and the add button go through the
        // permission check.
        postDiaryPhotoAdapter = new PostDiaryPhotoAdapter(photoPaths, this);
        postDiaryPhotoAdapter.setAddListener(() -> checkStoragePermission());
        postDiaryPhotoAdapter.setItemListener(new PostDiaryPhotoAdapter.OnPhotoActionListener() {
            @Override
            public void onImageClick(int position) {
                //预览图片
                Intent previewIntent = new Intent(ChatActivity.this, PicturePreviewActivity.class);
                previewIntent.putExtra("isFromDiary", true);
                previewIntent.putExtra("url", photoPaths.get(position));
                startActivity(previewIntent);
            }

            @Override
            public void onDeleteClick(int position) {
                //删除图片
                photoPaths.remove(position);
                postDiaryPhotoAdapter.notifyDataSetChanged();
            }
        });
        photoRecyclerView = findViewById(R.id.img_recycler);
        int spanCount = 3;
        // Three columns with 10 dp spacing converted to pixels for the current screen density.
        int spacing = DensityUtil.dp2px(this, 10.0F);
        photoRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, 1, false));
        GridLayoutManager photoLayoutManager = new GridLayoutManager(this, spanCount, RecyclerView.VERTICAL, false);
        photoRecyclerView.setLayoutManager(photoLayoutManager);
        photoRecyclerView.setAdapter(postDiaryPhotoAdapter);

        findViewById(R.id.addButton).setOnClickListener(v -> {
            checkStoragePermission();
        });
        // Called last, after history is in the list.
        loadUnreadMessages();
    }
    /**
     * 初始化socket服务
     */
    public final void initSocketService() {
        // From Android 8.0 onward the service is started with startForegroundService, otherwise
        // with startService. It is then bound with BIND_AUTO_CREATE, and onServiceConnected fires
        // asynchronously after this returns.
        Intent service = new Intent(this, GlobalSocketService.class);
        //启动前台服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(service);
        } else {
            startService(service);
        }
        //绑定前台服务
        bindService(service, mServiceConnection, BIND_AUTO_CREATE);
    }
    /**
     * 检查存储权限
     */
    public final void checkStoragePermission() {
        // With read access already granted it opens the selector directly; otherwise it shows the
        // explanation popup and requests the permission, whose result arrives in
        // permissionLauncher.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showAvatarSelector();
        } else {
            if (popNotification != null)
                popNotification.dismiss();
            // noAutoDismiss keeps the popup open until the permission callback or a later call
            // dismisses it.
            popNotification = PopNotification.show("存储权限使用说明:", "当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。")
                    .noAutoDismiss();
            permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void showAvatarSelector() {
    }
    @Override
    public void setStatusBar() {
        // White status bar with alpha 0, and light mode so the status bar icons are drawn dark on
        // it.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_chat;
    }

    @Override
    public void initViewsAndEvents() {
        // The base activity's setup hook; all of this screen's setup is in init.
        init();
    }
    @Override
    public void destroyViewAndThing() {
        // The leave frame goes out first, while the socket is still referenced, then the service
        // is unbound and the receiver unregistered.
        sendLeaveMessage();
        unbindService(mServiceConnection);
        doUnRegisterReceiver();
    }
    /**
     * Closes the screen from the header back button; teardown then runs through
     * destroyViewAndThing.
     */
    public class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();

        }
    }
}
