/*
 * Runs a private-mode live room in which the local user sees their own camera preview and every
 * other publisher appears only as an avatar image. It extends OpenViduActivity and overrides its
 * UI hooks to hide the join-mic controls, disable the mic buttons and attach private send-chat
 * listeners; joinChannel is overridden with an empty body. Camera flow:
 * createMySelfVideoWithOpenvidu builds a TextureView and picks a front camera index. When the
 * texture surface becomes available, openCurrentCamera opens that camera through Camera2 and
 * streams a repeating preview into it. The cameraConnected flag is shared by the open, close,
 * resume and permission paths, and the flip button cycles the camera index modulo cameraCount.
 */
package com.sy.westudy.live;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.live.bean.ChatMessage;
import com.sy.westudy.live.bean.Data;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.live.bean.Publishers;
import com.sy.westudy.live.ui.ChatViewAdapter;
import com.sy.westudy.live.ui.VideoViewAdapter;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.SpacesItemDecoration;

import com.bumptech.glide.request.RequestOptions;

import okhttp3.RequestBody;

import app.remote.LiveRoomApi;
import app.util.ApiClient;
import app.util.DensityUtil;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 私麦实现, 只保留开通用户自己的摄像头摄像并显示对端主播或者观众的头像
 */
@Deprecated
public class PrivateOpenViduActivity extends OpenViduActivity implements TextureView.SurfaceTextureListener {

    private String TAG = PrivateOpenViduActivity.class.getSimpleName();

    /**
     * Own user id, read from shared preferences under a stored key, or -1 when the key is absent;
     * used as the map key for the local TextureView in mUidSurface.
     */
    long userId;

    /**
     * Position in the device's camera list, turned into the id string passed to openCamera; set by
     * setCurrentCameraId and advanced by the flip button.
     */
    private int currentCameraId = 0;

    private TextureView textureView;

    private CameraDevice cameraDevice;

    private CameraCaptureSession cameraCaptureSession;

    /**
     * Three states: null means the camera was never opened, true is set only once the repeating
     * preview request has started, and false follows a close or disconnect. openCurrentCamera
     * skips when true, and onResume reopens only when false, so on first launch opening waits for
     * the surface callback.
     */
    private Boolean cameraConnected = null;
    // 摄像头数量
    private int cameraCount = 1;

    /**
     * Picks the first front-facing camera. Below API 22 it uses the legacy Camera API; otherwise
     * it uses the Camera2 id list. It also records how many cameras exist. Example: a list of
     * [back, front] gives currentCameraId 1 and cameraCount 2, returning at the first match.
     */
    private void setCurrentCameraId() {
        CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        if (android.os.Build.VERSION.SDK_INT < 22) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            cameraCount = Camera.getNumberOfCameras();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    currentCameraId = i;
                    return;
                }
            }
        } else {
            try {
                cameraCount = cameraManager.getCameraIdList().length;
                for (int i = 0; i < cameraManager.getCameraIdList().length; i++) {
                    CameraCharacteristics cc = cameraManager.getCameraCharacteristics(cameraManager.getCameraIdList()[i]);
                    int cameraFacing = cc.get(CameraCharacteristics.LENS_FACING);
                    if (cameraFacing == CameraCharacteristics.LENS_FACING_FRONT) {
                        currentCameraId = i;
                        return;
                    }
                }
            } catch (CameraAccessException ex) {
                ex.printStackTrace();
            }
        }
        // Reached when no front camera is found, or when the Camera2 query threw, so the first
        // camera becomes the default.
        currentCameraId = 0;
    }

    /**
     * Closes the device and then its session, nulling both so a second call does nothing more than
     * reset the flag. Setting cameraConnected to false is what lets onResume and openCurrentCamera
     * reopen later.
     */
    @MainThread
    private void closeCurrentCameraDevice() {
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }

        if (cameraCaptureSession != null) {
            cameraCaptureSession.close();
            cameraCaptureSession = null;
        }
        cameraConnected = false;
    }
    /**
     * Returns at once while a preview is running. Without camera permission it requests it with
     * code 3 and returns; onRequestPermissionsResult calls back here once the permission is
     * granted. The callbacks get a null handler, so Camera2 delivers them on the calling thread's
     * looper.
     */
    private void openCurrentCamera() {
        if (cameraConnected != null && cameraConnected) { // 检测摄像头
            return;
        }
        CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 3);
            return;
        }
        try {
            // The index becomes the id string, e.g. 1 becomes "1".
            cameraManager.openCamera(currentCameraId + "", new CameraDevice.StateCallback() {
                @Override
                public void onOpened(@NonNull CameraDevice camera) {
                    try {
                        // The texture can be gone by the time the device opens; in that case it
                        // only logs and no session is built.
                        SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
                        if (surfaceTexture == null) {
                            Log.e(TAG,"摄像头访问错误");
                            return;
                        }
                        // Sets the preview buffer to 1440×1080 while the view itself is square
                        // (see createMySelfVideoWithOpenvidu), so TextureView scales the frames to
                        // fit the view's bounds.
                        surfaceTexture.setDefaultBufferSize(1440, 1080);
                        Surface surface = new Surface(surfaceTexture);
                        CaptureRequest.Builder builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                        builder.addTarget(surface);
                        // Stored only after the surface check, so that closeCurrentCameraDevice
                        // can later close this device.
                        cameraDevice = camera;
                        camera.createCaptureSession(Arrays.asList(surface), new CameraCaptureSession.StateCallback() {
                            @Override
                            public void onActive(@NonNull CameraCaptureSession session) {
                                super.onActive(session);
                                Log.i(TAG,"onActive，摄像头ID:" + session.getDevice().getId());
                            }

                            @Override
                            public void onCaptureQueueEmpty(@NonNull CameraCaptureSession session) {
                                super.onCaptureQueueEmpty(session);
                                Log.i(TAG,"onCaptureQueueEmpty，摄像头ID:" + session.getDevice().getId());
                            }

                            @Override
                            public void onClosed(@NonNull CameraCaptureSession session) {
                                super.onClosed(session);
                                Log.i(TAG,"onClosed，摄像头ID:" + session.getDevice().getId());
                            }

                            @Override
                            public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                                Log.i(TAG,"onConfigureFailed，摄像头ID:" + session.getDevice().getId());
                            }

                            @Override
                            public void onConfigured(@NonNull CameraCaptureSession session) {
                                try {
                                    // Starts streaming preview frames with an empty capture
                                    // callback. cameraConnected turns true only if this call
                                    // succeeds; a CameraAccessException leaves the flag as it was.
                                    session.setRepeatingRequest(builder.build(), new CameraCaptureSession.CaptureCallback() {
                                    }, null);
                                    cameraConnected = true;
                                } catch (CameraAccessException ex) {
                                    Log.e(TAG,"摄像头访问错误", ex);
                                }
                                Log.i(TAG,"onConfigured，摄像头ID:" + session.getDevice().getId());
                            }

                            @Override
                            public void onReady(@NonNull CameraCaptureSession session) {
                                super.onReady(session);
                                Log.i(TAG,"onReady，摄像头ID:" + session.getDevice().getId());
                            }

                            @Override
                            public void onSurfacePrepared(@NonNull CameraCaptureSession session, @NonNull Surface surface) {
                                super.onSurfacePrepared(session, surface);
                                Log.i(TAG,"onSurfacePrepared，摄像头ID:" + session.getDevice().getId());
                            }
                        }, null);
                    } catch (CameraAccessException ex) {
                        Log.e(TAG,"摄像头访问错误", ex);
                    }
                }
                @Override
                public void onDisconnected(@NonNull CameraDevice camera) {
                    // Only the flag is cleared here, so the next onResume calls openCurrentCamera
                    // again.
                    cameraConnected = false;
                    Log.i(TAG,"摄像头断开，摄像头ID:" + camera.getId());
                }

                @Override
                public void onError(@NonNull CameraDevice camera, int error) {
                    // Errors are only logged; the connection flag is left untouched.
                    Log.i(TAG,"打开摄像头:" + camera.getId() + "时，发生错误:" + error);
                }
            }, null);
        } catch (CameraAccessException ex) {
            Log.e(TAG,"摄像头访问错误", ex);
        }
    }


    /**
     * Seeds the chat with one system tip (message type 1). The tip's text depends on the C_Role
     * extra, which defaults to 2: role 2 gets the tip about the host being in private mode, and
     * any other role gets the tip about themselves.
     */
    @Override
    public void initRecyclerChat() {
        chatMessageList = new ArrayList<>();
        ChatMessage chatMessage = new ChatMessage();
        int clientRole = getIntent().getIntExtra("C_Role", 2);
        String pushMessage = "";
        if(clientRole == 2) {
            pushMessage = "温馨提示：房主正处于'私麦'模式，此时房主的画面不可见，也不能申请上麦，但可以发消息~";
        }else{
            pushMessage = "温馨提示：你正处于'私麦'模式，其他人看不到你的画面，也不能申请上麦，但可以发消息~";
        }
        chatMessage.setMessage(pushMessage);
        chatMessage.setMsgType(1);
        chatMessageList.add(chatMessage);
        recyclerViewChat = (RecyclerView) findViewById(R.id.recyclerView_chat);
        // Touching the chat list pulls focus to it. This moves focus away from the input field,
        // whose focus listener then clears unsent text. Returning false lets the list still handle
        // scrolling.
        recyclerViewChat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocus();
                return false;
            }
        });
        LayoutInflater inflater = LayoutInflater.from(this);
        chatViewAdapter = new ChatViewAdapter(inflater, this, chatMessageList);
        int space = DensityUtil.dp2px(this, 16.0F);
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(space, 1, true);
        recyclerViewChat.addItemDecoration(itemDecoration);//设置item间的间隔
        recyclerViewChat.setLayoutManager(new LinearLayoutManager(PrivateOpenViduActivity.this, LinearLayoutManager.VERTICAL, false));
        recyclerViewChat.setAdapter(chatViewAdapter);
        // Only the tip exists at this point, so this scrolls to position 0.
        recyclerViewChat.scrollToPosition(chatMessageList.size() - 1);
    }

    /**
     * Empty so the base class's auto-accept setup does not run in private mode.
     */
    @Override
    public void initViewAutoAccept() {

    }

    /**
     * Builds a two-column grid in which each cell is half the screen wide and 240dp tall. Example:
     * a 1080px-wide screen at density 3 gives 540×720 px cells. The room status view is hidden.
     */
    @Override
    public void initRecyclerVideo() {
        recyclerViewVideo = (RecyclerView) findViewById(R.id.recyclerView_video);
        mUidsPublishers = new ArrayList<>();
        mUidSurface = new HashMap<>();
        roomStatus.setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(this);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        int row_y = Math.round(240 * density);
        int row_x = displayMetrics.widthPixels;
        videoViewAdapter = new VideoViewAdapter(this, inflater, mUidsPublishers, mUidSurface, true);
        if (mUidsPublishers.size() > 2) {
            videoViewAdapter.setRootParams(new FrameLayout.LayoutParams(row_x/2, row_y));
        } else {
            videoViewAdapter.setRootParams(new FrameLayout.LayoutParams(row_x/2, row_y));
        }

        recyclerViewVideo.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        recyclerViewVideo.setAdapter(videoViewAdapter);
    }

    /**
     * After the base teardown, releases the texture's SurfaceTexture itself; this is needed
     * because onSurfaceTextureDestroyed returns false. Then it closes the camera.
     */
    @Override
    public void deInitUIandEvent() {
        super.deInitUIandEvent();
        if(textureView != null) {
            SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
            if (surfaceTexture != null) {
                surfaceTexture.release();
            }
        }
        closeCurrentCameraDevice();
    }

    /**
     * Registers the local preview view under the user's own id. Because this activity is the
     * surface listener, onSurfaceTextureAvailable opens the camera once the view is attached;
     * setCurrentCameraId must therefore run here, before that callback fires.
     */
    @Override
    public void createMySelfVideoWithOpenvidu() {
        SharedPreUtil sharedPreUtil = SharedPreUtil.getInstance();
        SharedPreferences sharedPreferences = sharedPreUtil.getPreferences();
        userId = sharedPreferences.getLong("pOCXx_uid", -1);
        textureView = new TextureView(this);
        mUidSurface.put(userId, textureView);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        // Square view sized to the screen width, e.g. 1080×1080 px.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, width);
        textureView.setLayoutParams(layoutParams);
        textureView.setSurfaceTextureListener(this);
        setCurrentCameraId();
        Log.i(TAG, "add private TextureView complete, my user id:" + userId);
    }

    /**
     * Shows a publisher's avatar instead of their video. Glide center-crops it with 10dp rounded
     * corners. HashMap.put replaces any earlier view stored for the same user id.
     */
    @Override
    public void createRemotePublisherVideoWithOpenVidu(Publishers publishers) {
        Long uid = publishers.getUserId();
        RoundedCorners roundedCorners = new RoundedCorners(DensityUtil.dp2px(this, 10.0F));
        RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop(),  roundedCorners);// 设置圆角
        ImageView remoteSurfaceView = new ImageView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        remoteSurfaceView.setLayoutParams(layoutParams);
        Glide.with(this)
                .load(publishers.getUserAvatar())
                .apply(requestOptions)
                .into(remoteSurfaceView);
        mUidSurface.put(uid, remoteSurfaceView);
        Log.i(TAG, "add other publisher image view complete, other publisher user id:" + uid);
    }

    //========================================== 点击事件 ==========================================

    @Override
    public void setTopAndBottomFunc() {
        super.setTopAndBottomFunc();

        // Because the button is hidden just below, this toast only shows if something makes the
        // button visible again.
        shangmai.setOnClickListener(v -> {
            Toast.makeText(MainApplication.getInstance(), "私麦不允许连麦", Toast.LENGTH_LONG).show();
        });

        // 禁麦连就不显示上麦按钮

        shangmai.setVisibility(View.GONE);
        shangmaiState.setVisibility(View.GONE);


        // Flip button: closes the current camera, advances the index and reopens it. Example with
        // cameraCount 2: index 1 goes to 0, then back to 1. The reopen goes ahead because closing
        // set cameraConnected to false.
        ImageView reverse = layoutBcRoomBottom.findViewById(R.id.bc_room_reverse);

       reverse.setOnClickListener(v -> {
           closeCurrentCameraDevice();
           currentCameraId = (currentCameraId + 1) % cameraCount;
           openCurrentCamera();
        });
    }

    /**
     * Empty so mic toggles have no effect in private mode.
     */
    @Override
    public void openAndCloseMic(View muteMic, int index) {
        /* do nothing at private */
    }

    /**
     * Creates the room on the server with privateRoom set to 1. A network failure, an empty body
     * or a non-zero code finishes the activity. On success it stores the room avatar, refreshes
     * the single-room UI and calls joinChannel with the server IP as its third argument; since
     * that override is empty, no media connection starts here.
     */
    @Override
    public void sendRoomCallback(){
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
        // 构建房间信息
        JSONObject jsonObj = new JSONObject();
        String studyContent = getIntent().getStringExtra("studyContent");
        try {
            // channel must be a numeric string: parseInt throws NumberFormatException otherwise,
            // and the catch below does not handle it. A JSONException is only printed, and the
            // body is still sent with the fields already added.
            jsonObj.put("id", Integer.parseInt(channel));
            jsonObj.put("studyContent", studyContent);
            jsonObj.put("ownerUserId", userId); // pass uid
            jsonObj.put("privateRoom", 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = jsonObj.toString();
        RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"),
                s);
        ApiClient.getInstance()
                .create(LiveRoomApi.class)
                .createLiveRoom(body)
                .enqueue(new Callback<LiveResponse>() {
            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                finish();
            }
            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
              LiveResponse liveResponse = response.body();
                if (liveResponse == null || liveResponse.getCode() != 0) {
                    finish();
                    return;
                }
                Data data = liveResponse.getData();
                // When the code is 0 but data is null, nothing happens and the activity stays
                // open.
                if (data != null) { // 请求成功
                    roomAvatarUrl = data.getRoomAvatar();
                    updateRoomSingleUI(data);
                    String serverIp = data.getServerIp();
                    joinChannel(channel, data.getClientRole(), serverIp);
                    }
                }
            });
    }

    /**
     * Hides the join-mic controls again after the base audience UI update.
     */
    @Override
    public void updateAuJoinRoomUI(Data data) {
        super.updateAuJoinRoomUI(data);
        shangmai.setVisibility(View.GONE);
        shangmaiState.setVisibility(View.GONE);

    }

    /**
     * Reapplies the private-mode bottom bar after the base update: the all-mic icon is disabled,
     * the join controls are hidden, and the send button is wired to
     * PrivateRoomUiSendChatClickListener. Losing focus clears unsent text.
     */
    @Override
    public void updateRoomUI(Data data) {
        super.updateRoomUI(data);
        mic_all.setImageResource(R.mipmap.all_disable_mic);
        shangmai.setVisibility(View.GONE);
        shangmaiState.setVisibility(View.GONE);
        TextView au_send_chat = layoutAuBottom.findViewById(R.id.au_send_chat);
        EditText edit = layoutAuBottom.findViewById(R.id.au_edit);
        au_send_chat.setVisibility(View.VISIBLE);
        au_send_chat.setOnClickListener(new PrivateRoomUiSendChatClickListener(this, edit));
        // A view holds only one focus listener, so onPostCreate, updateRoomUI and
        // updateRoomSingleUI each replace it on the same field; whichever runs last decides the
        // behaviour.
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    au_send_chat.setVisibility(View.VISIBLE);
                }else{
                    edit.setText("");
                }
            }
        });
    }

    /**
     * Same as updateRoomUI, except that the send button uses PrivateSingleUiSendChatClickListener.
     */
    @Override
    public void updateRoomSingleUI(Data data) {
        super.updateRoomSingleUI(data);
        mic_all.setImageResource(R.mipmap.all_disable_mic);
        shangmai.setVisibility(View.GONE);
        shangmaiState.setVisibility(View.GONE);
        TextView au_send_chat = layoutAuBottom.findViewById(R.id.au_send_chat);
        EditText edit = layoutAuBottom.findViewById(R.id.au_edit);
        au_send_chat.setVisibility(View.VISIBLE);
        au_send_chat.setOnClickListener(new PrivateSingleUiSendChatClickListener(this, edit));
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    au_send_chat.setVisibility(View.VISIBLE);
                }else{
                    edit.setText("");
                }
            }
        });
    }

    /**
     * Empty so the base class never rebuilds the video grid.
     */
    @Override
    public void refreshRecyclerVideo() {
        /**
         * do nothing
         */
    }

    /**
     * Empty body: joining a channel opens no media connection in private mode.
     */
    @Override
    public void joinChannel(String channelId, int clientRole, String token) {
    }

    /**
     * Returning false tells TextureView not to release the SurfaceTexture; deInitUIandEvent
     * releases it instead.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return false;
    }

    /**
     * First opening path: fires once the TextureView is attached and its surface exists.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        openCurrentCamera();
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * Reopens only after an explicit close or a disconnect. It skips while the flag is null,
     * because first-time opening is driven by the surface callback.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (cameraConnected != null && !cameraConnected) {
            openCurrentCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 matches the request made in openCurrentCamera. A denial or an empty result leaves
        // the camera closed until the next attempt.
        if (requestCode == 3 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCurrentCamera();
        }
    }

    // 单麦模式禁止麦
    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // INVISIBLE rather than GONE, so the hidden button still keeps its layout space.
        more.setVisibility(View.INVISIBLE);
        // The two NoOp listeners replace the base mic listeners with handlers whose bodies are empty.
        // These buttons therefore only show the closed and disabled icons set below.
        mic_open.setOnClickListener(new PrivateMicOpenNoOpClickListener(this));

        mic_all.setOnClickListener(new PrivateAllMicNoOpClickListener(this));

        mic_open.setImageResource(R.mipmap.mic_close);
        mic_all.setImageResource(R.mipmap.all_disable_mic); // 关闭其他人的麦
        shangmai.setVisibility(View.GONE); // 不允许上麦
        shangmaiState.setVisibility(View.GONE);
        TextView au_send_chat = layoutAuBottom.findViewById(R.id.au_send_chat);
        EditText edit = layoutAuBottom.findViewById(R.id.au_edit);
        au_send_chat.setVisibility(View.VISIBLE);
        // Initial send handler; updateRoomUI and updateRoomSingleUI later replace it with their
        // own listeners.
        au_send_chat.setOnClickListener(new PrivateStartSendChatClickListener(this, edit));
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    au_send_chat.setVisibility(View.VISIBLE);
                }else{
                    // Unlike the later focus listeners, this one keeps the send button visible in
                    // both branches and only clears the text on focus loss.
                    au_send_chat.setVisibility(View.VISIBLE);
                    edit.setText("");
                }
            }
        });

    }

    /**
     * Size changes do not reconfigure the camera; the preview buffer stays at the size set when
     * the session was built.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }
}
