/*
 * Lets a user set up a live study room. It shows the front camera preview behind a form, collects
 * the room name, study content, mic seat count and a VIP-only apply switch, and posts them as JSON
 * through LiveRoomApi. The camera follows the preview surface's lifecycle: creating the surface
 * checks the camera permission and opens the camera, a size change starts the preview, destroying
 * the surface releases it, and a granted permission request opens the camera and starts the
 * preview directly. Clicks go from onClick through AspectManager, with a closure carrying the
 * activity, view and join point toward onClickAround. A successful create response opens the live
 * activity with the returned channel and finishes this screen.
 */
package com.sy.westudy.live;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.live.bean.Data;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.widgets.ChooseMicNumDialog;
import com.sy.westudy.widgets.WenmingRuleDialog;
import com.umeng.analytics.MobclickAgent;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.remote.LiveRoomApi;

import app.util.DensityUtil;
import app.util.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import com.bumptech.glide.request.RequestOptions;

import aspect.AspectManager;

/**
 * Acts as its own surface callback and click listener. The camera, screen size and chosen preview
 * size are shared fields that openCamera fills and that initConfig and startPreview read.
 */
@Deprecated
public class CreateRoomActivity extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private static final String TAG = "CreateRoomActivity";

    /**
     * Null until openCamera succeeds and again after releaseCamera. startPreview and releaseCamera
     * both check it, so each does nothing while no camera is open.
     */
    private Camera camera;
    private SurfaceHolder holder;       // 显示预览图画的SurfaceHolder

    private int faceFrontCameraId;      // 前置摄像头ID
    private int faceFrontCameraOrientation; // 前置摄像头旋转角度
    private int faceBackCameraId;       // 后置摄像头ID
    private int faceBackCameraOrientation;  // 后置摄像头旋转角度
    private static final int REQUEST_CAMERA = 33;   // 请求打开相机的requestCode
    /**
     * Filled in openCamera before getPreviewSize runs, since that method iterates it.
     */
    private List<Camera.Size> sizes;    // 摄像头支持的分辨率的列表

    private int screenWidth;
    private int screenHeight;
    /**
     * Chosen by getPreviewSize and applied in initConfig. Both run inside openCamera, so it is set
     * before the preview parameters are written.
     */
    private Camera.Size bestSize;       // 算法计算出来的最适合的分辨率

    /**
     * Read from the "id" extra, 0 when absent, and sent as ownerUserId.
     */
    private long id;                    // 用户id
    private String avatarUrl;           // 用户头像
    private EditText editRoomName;          // 房间名称
    private EditText editLearnContent;      // 学习内容

    private SwitchCompat switchApply;      // 申请连麦开关
    /**
     * Kept in step with switchApply by its listener and sent as onlyVipApply: 1 when checked, 0
     * otherwise.
     */
    private boolean isOnlyVipApply;     // 是否仅VIP用户，可以申请连麦
    private View mic_layout;
    /**
     * Its text starts with the seat count, such as "3人". Only its first character is read when
     * sending the request or preselecting the dialog.
     */
    TextView micNumText;    // 设置连麦用户数量

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_room);

        // 初始化CameraSurfaceView
        initSurfaceView();

        TextView wenmingRuleText = findViewById(R.id.wenming_rule);
        wenmingRuleText.setOnClickListener(this);

        View backView = findViewById(R.id.back);
        backView.setOnClickListener(this);

        micNumText = findViewById(R.id.mic_num_text);
        mic_layout = findViewById(R.id.mic_layout);
        mic_layout.setOnClickListener(this);

        editRoomName = findViewById(R.id.edit_room_name);
        editLearnContent = findViewById(R.id.learn_content);
        switchApply = findViewById(R.id.switch_apply);
        switchApply.setOnCheckedChangeListener((b, checked) -> isOnlyVipApply = checked);

        Button createRoom = findViewById(R.id.create_room);
        createRoom.setOnClickListener(this);

        ImageView avatar = findViewById(R.id.avatar);

        Intent intent = getIntent();
        id = intent.getLongExtra("id", 0);
        avatarUrl = intent.getStringExtra("avatarUrl");

        // The corner radius is 10 dp converted to pixels for this device. CenterCrop is listed
        // first, so the rounding applies to the cropped image.
        com.bumptech.glide.load.resource.bitmap.RoundedCorners roundedCorners = new com.bumptech.glide.load.resource.bitmap.RoundedCorners(DensityUtil.dp2px(this, 10.0F));
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), roundedCorners);

        Glide.with(this)
                .load(avatarUrl)
                .apply(options)
                .into(avatar);
    }

    /**
     * Call back immediately after the Surface is first created
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera is opened here rather than in onCreate, so it opens only once a surface
        // exists. Because surfaceDestroyed releases it, it is opened again each time the surface
        // is recreated.
        Log.e(TAG, "surfaceCreated");
        checkAndRequestPermission();
    }

    /**
     * Called immediately after there is a structural change in the Surface (the format or size changes)
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e(TAG, "surfaceChanged");
        // With the permission already held, this attaches the camera opened in surfaceCreated.
        // Otherwise camera is still null and startPreview returns at once, leaving
        // onRequestPermissionsResult to start the preview.
        startPreview(holder);
    }

    /**
     * Called immediately before the Surface is destroyed
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e(TAG, "surfaceDestroyed");
        releaseCamera();
    }

    // 初始化摄像头
    private void openCamera() {
        // 获取前后摄像头的ID
        getCameraNum();

        // 开启摄像头
        try {
            // faceFrontCameraId stays 0 when no front-facing camera is found, so index 0 is opened
            // then. A failed open leaves camera null, and the method stops at the check below.
            camera = Camera.open(faceFrontCameraId);
        } catch (RuntimeException runtimeException) {
            // 摄像头打开失败
        }

        if (null == camera) {
            return;
        }

        // 获取摄像头支持的PreviewSize列表
        Camera.Parameters parameters = camera.getParameters();
        sizes = parameters.getSupportedPreviewSizes();

        // 获取屏幕分辨率
        getScreenSize();
        // 筛选出与屏幕分辨率最适合的预览分辨率（同样的比例，更接近屏幕分辨率的，就是最好的）
        bestSize = getPreviewSize(screenWidth, screenHeight);

        // 设置摄像头参数（横竖屏的切换）
        initConfig();
    }

    private void initSurfaceView() {
        SurfaceView surfaceView = findViewById(R.id.camera_surface);
        holder = surfaceView.getHolder();
        // Registering the callback is what drives the camera; nothing opens it until
        // surfaceCreated fires.
        holder.addCallback(this);
    }

    // 初始化摄像头参数
    private void initConfig() {
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            // Facing and sensor angle are read for the same index that openCamera opened.
            Camera.getCameraInfo(faceFrontCameraId, cameraInfo);
            int cameraOrientation = cameraInfo.orientation;
            Camera.Parameters cameraParams = camera.getParameters();
            int viewOrientation = 0;
            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF); // 关闭闪光灯
            cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO); // 自动聚焦
            cameraParams.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);

            int currentRotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRotation();
            // Maps the display rotation constant to degrees. An unknown value leaves 0.
            switch (currentRotation) {
                case Surface.ROTATION_0:
                    viewOrientation = 0;
                    break;
                case Surface.ROTATION_90:
                    viewOrientation = 90;
                    break;
                case Surface.ROTATION_180:
                    viewOrientation = 180;
                    break;
                case Surface.ROTATION_270:
                    viewOrientation = 270;
                    break;
                default:
                    break;
            }

            // 前置摄像头
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Front camera example: a sensor angle of 270 at rotation 0 gives (270+0)%360 =
                // 270, then (360-270)%360 = 90. The second step reverses the direction to account
                // for the mirrored front preview.
                cameraOrientation = (cameraOrientation + viewOrientation) % 360;
                cameraOrientation = (360 - cameraOrientation) % 360;
            } else {
                // Back camera example: a sensor angle of 90 at rotation 90 gives (90-90+360)%360 =
                // 0. Adding 360 keeps the result non-negative.
                cameraOrientation = (cameraOrientation - viewOrientation + 360) % 360;
            }
            camera.setDisplayOrientation(cameraOrientation);
            // Any exception in this block is caught and only logged. Calls after the failing one
            // are not applied, and openCamera returns normally.
            cameraParams.setPreviewSize(bestSize.width, bestSize.height);
            camera.setParameters(cameraParams);
        } catch (Exception e) {
            Log.e(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    // 开启摄像头预览
    private void startPreview(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }

        try {
            // If attaching the surface fails, the error is logged and startPreview is still called
            // below.
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.e(TAG, "Error setting camera preview: " + e.getMessage());
        }

        camera.startPreview();
    }

    // 释放摄像头
    private void releaseCamera() {
        if (camera != null) {
            // The preview callback is cleared and the preview stopped before release. The field is
            // then nulled, so later startPreview calls return early.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    // 申请权限
    private void checkAndRequestPermission() {
        // When the permission is already held, the camera opens at once. Otherwise the answer
        // arrives in onRequestPermissionsResult under REQUEST_CAMERA.
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // The preview is started explicitly because surfaceChanged may already have run while
            // camera was null. A denied or empty result leaves the camera closed, with no message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
                startPreview(holder);
            }
        }
    }

    // 获取摄像头的个数
    private void getCameraNum() {
        int numberOfCameras = Camera.getNumberOfCameras();
        // When several cameras share a facing, the last index wins, since each match overwrites
        // the stored id.
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            switch (cameraInfo.facing) {
                case Camera.CameraInfo.CAMERA_FACING_BACK:
                    // 后置摄像头信息
                    faceBackCameraId = i;
                    faceBackCameraOrientation = cameraInfo.orientation;
                    break;

                case Camera.CameraInfo.CAMERA_FACING_FRONT:
                    // 前置摄像头信息
                    faceFrontCameraId = i;
                    faceFrontCameraOrientation = cameraInfo.orientation;
                    break;
            }
        }
    }

    /**
     * Picks, from sizes, the entry whose aspect ratio is within 0.1 of the screen's long-to-short
     * ratio and whose height is closest to the screen's short side. Example in portrait on a
     * 1080x1920 screen: the target ratio is about 1.78 and the target height is 1080. 1920x1080
     * wins with a diff of 0 over 1280x720 with 360, and 1440x1080 (ratio 1.33) is skipped. If the
     * orientation is neither portrait nor landscape, the ratio stays -1 and only the fallback can
     * match.
     */
    private Camera.Size getPreviewSize(int width, int height) {
        Camera.Size bestSize = null;
        double aspectTolerance = 0.1;
        double targetRatio = -1;
        double minDiff = Double.MAX_VALUE;

        // 获取横竖屏信息
        int surfaceRotation = getResources().getConfiguration().orientation;
        if (surfaceRotation == Configuration.ORIENTATION_PORTRAIT) {
            targetRatio = (double) height / width;
        } else if (surfaceRotation == Configuration.ORIENTATION_LANDSCAPE) {
            targetRatio = (double) width / height;
        }
        int targetHeight = Math.min(width, height);

        // Try to find an size match aspect ratio and size.
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > aspectTolerance) {
                continue;
            }
            // Strict less-than keeps the first of several equally close sizes.
            if (Math.abs(size.height - targetHeight) < minDiff) {
                bestSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // No size matched the ratio, so the closest height alone decides. This leaves the result
        // null only when sizes is empty.
        if (bestSize == null) {
            minDiff = Double.MAX_VALUE;

            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    bestSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }

        return bestSize;
    }

    private void getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        // Width and height follow the current rotation. getPreviewSize copes with this by using
        // the smaller side as the target height and choosing the ratio direction from the
        // configuration.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }

    /**
     * Built once in the static initializer and shared by the join point of every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initJoinPoints();
    }

    // 创建 onClick 执行时的连接点静态信息
    private static void initJoinPoints() {
        Factory factory = new Factory("CreateRoomActivity.java", CreateRoomActivity.class);
        // Describes onClick as the execution of a public void method taking one View parameter
        // named v.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.CreateRoomActivity", "android.view.View", "v", "", "void"),
                388);
    }

    /**
     * Handles clicks. It is reached through CreateRoomClickClosure, not called by
     * onClick directly.
     */
    public static final void onClickAround(CreateRoomActivity objectThis, View v, JoinPoint joinPoint) {
        // Dispatches on the clicked view's id; ids not listed do nothing. The method is static, so
        // it reaches the activity's fields only through objectThis.
        switch (v.getId()) {
            case R.id.back:
                objectThis.finish();
                break;
            case R.id.create_room:
                String roomName = objectThis.editRoomName.getText().toString();
                // An empty room name stops the request with a toast. An empty study content
                // instead falls back to the fixed text below.
                if (TextUtils.isEmpty(roomName)) {
                    Toast.makeText(objectThis.getApplicationContext(), "请输入房间名称！", Toast.LENGTH_LONG).show();
                    return;
                }

                String learnContent = objectThis.editLearnContent.getText().toString();
                if (TextUtils.isEmpty(learnContent)) {
                    learnContent = "连麦学习";
                }

                JSONObject creator = new JSONObject();
                try {
                    creator.put("ownerUserId", objectThis.id);
                    creator.put("roomAvatar", objectThis.avatarUrl);
                    creator.put("roomName", roomName);
                    // Only the first character of the seat label is sent, as a string; "3人" gives
                    // "3".
                    creator.put("roomPublisherMax", objectThis.micNumText.getText().toString().substring(0, 1));
                    creator.put("studyContent", learnContent);
                    creator.put("onlyVipApply", objectThis.isOnlyVipApply?1:0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String bodyString = creator.toString();
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyString);
                objectThis.sendRoomInfo(body);
                break;
            case R.id.mic_layout:
                ChooseMicNumDialog dialog = new ChooseMicNumDialog(objectThis, R.style.NoDialogTitle);
                // The dialog is widened to the full display width and pinned to the bottom. Its
                // listener writes the choice back as the number plus 人, the same format that
                // substring(0, 1) reads.
                dialog.setSelectedNum(objectThis.micNumText.getText().toString().substring(0, 1));
                dialog.show();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = objectThis.getWindowManager().getDefaultDisplay().getWidth();
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setAttributes(lp);

                dialog.setListener(new ChooseMicNumDialog.MicNumSelectListener() {
                    @Override
                    public void getSelectedItem(String num) {
                        objectThis.micNumText.setText(num+"人");
                    }
                });
                break;
            case R.id.wenming_rule:
                Dialog wenmingRuleDialog = new WenmingRuleDialog(objectThis, R.style.NoDialogTitle);
                wenmingRuleDialog.show();
                WindowManager.LayoutParams lp2 = wenmingRuleDialog.getWindow().getAttributes();
                // The rules dialog gets 77% of the display width; a 1080 px display gives (int)
                // 831.6 = 831.
                lp2.width = (int) (objectThis.getWindowManager().getDefaultDisplay().getWidth() * .77);
                wenmingRuleDialog.getWindow().setAttributes(lp2);
                break;
        }
    }

    // 点击事件先交给切面处理，再由闭包调用 onClickAround
    @Override
    public void onClick(View v) {
        try {
            // The closure state order {this, v, joinPoint} must match the casts in
            // CreateRoomClickClosure.run.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            // The join point records this activity as both this and target, with v as its only
            // argument.
            AspectManager.getInstance().execute(new CreateRoomClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything thrown along that path, checked or not, is rethrown unchanged rather than
            // wrapped.
            throw sneakyThrow(throwable);
        }
    }

    private void sendRoomInfo(RequestBody body) {
        // The request is enqueued, so the result arrives later in one of the two callbacks below.
        Call<LiveResponse> call = ApiClient.getInstance().create(LiveRoomApi.class).createLiveRoom(body);
        call.enqueue(new Callback<LiveResponse>() {
            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                // A null body, as Retrofit gives for a non-success HTTP status, is treated as a
                // failed create.
                LiveResponse liveResponse = response.body();

                if (null != liveResponse) {
                    // Code 0 opens the live activity with the channel, the study content and a
                    // C_Role of 1, then finishes this screen. Codes 19003, 19001 and 19000 each
                    // show their own toast, and any other code shows nothing.
                    if (liveResponse.getCode() == 0) {
                        Data data = liveResponse.getData();

                        // A success without data ends here silently, leaving the user on this
                        // screen.
                        if (null == data) return;

                        Intent intent = new Intent(CreateRoomActivity.this, AgoraActivity.class);
                        intent.putExtra("channel", data.getChannelId());

                        // The study content is read again from the field when the response
                        // arrives, with the same default the request used.
                        String learnContent = editLearnContent.getText().toString();
                        if (TextUtils.isEmpty(learnContent)) {
                            learnContent = "连麦学习";
                        }
                        intent.putExtra("studyContent", learnContent);
                        intent.putExtra("C_Role", 1);

                        startActivity(intent);
                        CreateRoomActivity.this.finish();
                    } else if (liveResponse.getCode() == 19003) {
                        // 本月时长已用完
                        Toast.makeText(getApplicationContext(),
                                "本月的连麦时长已经用尽，暂时无法创建房间。请合理安排学习时间。详细使用情况请在我的界面中查看。", Toast.LENGTH_LONG).show();
                    } else if (liveResponse.getCode() == 19001) {
                        // 非vip会员不能创建房间
                        Toast.makeText(getApplicationContext(),
                                "非vip会员不能创建房间", Toast.LENGTH_LONG).show();
                    } else if (liveResponse.getCode() == 19000) {
                        // 每天免费机会已用完，购买vip会员即可创建房间
                        Toast.makeText(getApplicationContext(),
                                "每天免费机会已用尽，购买VIP会员即可创建房间", Toast.LENGTH_LONG).show();
                    }

                } else {
                    // 创建房间失败
                    Toast.makeText(getApplicationContext(), "创建房间失败，请稍后重试！",
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                // Network and conversion errors land here and get the same toast as a null body.
                Toast.makeText(getApplicationContext(), "创建房间失败，请稍后重试！", Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    // 不经包装地重新抛出任意异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of type erasure, the cast to T is unchecked and does nothing at runtime, so the
        // throwable leaves unchanged. The RuntimeException return type only lets callers write
        // "throw sneakyThrow(...)"; the method never returns.
        throw (T) thrown;
    }
}
