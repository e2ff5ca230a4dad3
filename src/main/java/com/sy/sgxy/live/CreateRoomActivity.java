/*
 * Shows a front-camera preview behind a form for creating a live study room, then posts the form
 * to the server and opens the room screen on success. The surface callbacks drive the camera:
 * creation checks the CAMERA permission and opens the camera, each size change starts the preview,
 * and destruction releases the camera. A grant that arrives later, in onRequestPermissionsResult,
 * opens the camera and starts the preview in one step using the stored holder. openCamera fills
 * the shared sizes and bestSize fields that getPreviewSize and initConfig read, so it must run
 * before either of them. Clicks build a JSON body from the inputs, and sendRoomInfo turns the
 * response code into navigation or a toast.
 */
package com.sy.sgxy.live;

import a9.a0_2;
import a9.g0_2;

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
import com.sy.sgxy.live.bean.Data;
import com.sy.sgxy.live.bean.LiveResponse;
import com.sy.sgxy.widgets.ChooseMicNumDialog;
import com.sy.sgxy.widgets.WenmingRuleDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;

import n5.ApiClient;
import n5.DensityUtil;

import o1.i_2;
import o1.z_2;

import org.json.JSONException;
import org.json.JSONObject;

import p4.FriendApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import x1.h_2;

/**
 * Activity that acts as the surface callback and the click listener for its own views, so the
 * camera lifecycle and every button are handled by the methods below.
 */
@Deprecated
public class CreateRoomActivity extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private static final String TAG = "CreateRoomActivity";

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only opens the camera
     * when the result carries this same code.
     */
    private static final int REQUEST_CAMERA = 0x21;

    /**
     * Kept from initSurfaceView so a permission grant, which arrives outside the surface
     * callbacks, can still attach the preview to this surface.
     */
    private SurfaceHolder holder;
    private Camera camera;
    //所有的分辨率
    private List<Camera.Size> sizes;
    //最适分辨率
    private Camera.Size bestSize;
    /**
     * Filled by getScreenSize from the default display and passed to getPreviewSize as the target
     * for choosing a preview size.
     */
    private int screenWidth;
    private int screenHeight;

    //前置摄像头ID
    private int faceFrontCameraId;
    //前置摄像头方向0/90/270
    private int faceFrontCameraOrientation;
    //后置摄像头ID
    private int faceBackCameraId;
    //后置摄像头方向0/90/270
    private int faceBackCameraOrientation;

    /**
     * Owner user id from the launching intent, defaulting to 0 when absent; it is sent as
     * ownerUserId in the create request.
     */
    private long id;
    private String avatarUrl;

    private EditText editRoomName;
    private EditText editLearnContent;
    TextView micNumText;
    private View micLayout;
    private SwitchCompat switchApply;
    /**
     * Mirrors the VIP-only switch through its listener and is sent as 1 or 0 in the onlyVipApply
     * field.
     */
    private boolean isOnlyVipApply;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_room);
        //SurfaceView
        initSurfaceView();
        findViewById(R.id.tv_wenming_rule).setOnClickListener(this);
        findViewById(R.id.ib_back).setOnClickListener(this);

        micNumText = findViewById(R.id.tv_mic_num);
        micLayout = findViewById(R.id.ll_mic);
        micLayout.setOnClickListener(this);
        editRoomName = findViewById(R.id.room_name);
        editLearnContent = findViewById(R.id.learn_content);
        switchApply = findViewById(R.id.switch_apply);
        // Only the boolean field is updated here; the value is read later, when the create button
        // builds the request.
        switchApply.setOnCheckedChangeListener((b, checked) -> isOnlyVipApply = checked);
        findViewById(R.id.btn_create_room).setOnClickListener(this);

        ImageView ibAvatar = findViewById(R.id.room_header);

        Intent intent = getIntent();
        id = intent.getLongExtra("id", 0);
        avatarUrl = intent.getStringExtra("avatarUrl");

        // Corner radius of 10 dp, converted to pixels for the current screen density.
        z_2 roundedCorners = new z_2(DensityUtil.dp2px(this, 10));

        //居中裁剪并加圆角
        h_2 options =
                new h_2()
                        .k0(new i_2(),roundedCorners);

        // Loads the avatar URL from the intent into the header view with the options built above;
        // the same URL is also sent as roomAvatar.
        Glide.with(this).load(avatarUrl)
                .apply(options)
                .into(ibAvatar);



    }

    private void initSurfaceView() {
        SurfaceView surfaceView = findViewById(R.id.surface_view);
        holder = surfaceView.getHolder();
        // Registers this activity so that the camera is opened and released only in step with the
        // surface's own lifecycle.
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e(TAG,"surfaceCreated");
        // The camera is opened only once the surface exists; if permission is missing, opening is
        // deferred to onRequestPermissionsResult.
        checkAndRequestPermission();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e(TAG,"surfaceChanged");
        // Runs after surfaceCreated, so the camera is normally open by now; when permission is
        // still pending, camera is null and startPreview does nothing.
        startPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e(TAG,"surfaceDestroyed");
        // Releasing here frees the camera device whenever the surface goes away, for example when
        // the screen is left.
        releaseCamera();
    }

    private void checkAndRequestPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    private void openCamera() {
        getCameraNum();
        // The id is whatever getCameraNum last recorded as front-facing; if the device reports no
        // front camera, the field keeps its default of 0.
        try {
            camera = Camera.open(faceFrontCameraId);
        } catch (RuntimeException e) {

        }
        // A failed open is swallowed by the empty catch, leaving camera null, so the rest of the
        // setup and any later preview are skipped.
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        //获到所有支持的预览尺寸(分辨率)
        sizes = parameters.getSupportedPreviewSizes();
        getScreenSize();
        // getPreviewSize reads the sizes list just stored above, so the order of these three steps
        // matters.
        bestSize = getPreviewSize(screenWidth, screenHeight);
        initConfig();

    }

    private void initConfig() {
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(faceFrontCameraId, cameraInfo);
            //获取前置摄像头默认方向
            int cameraOrientation = cameraInfo.orientation;

            Camera.Parameters params = camera.getParameters();

            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);// 无闪光灯
            // 设置对焦模式
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            params.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);// 设置场景模式

            //获得activity的orientation方向
            int rotation = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
            int resultDegree;
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                //前置
                resultDegree = (cameraOrientation + degrees) % 360;
                resultDegree = (360 - resultDegree ) % 360;
            } else {
                //后置
                resultDegree = (cameraOrientation - degrees + 360) % 360;
            }
            //根据当前界面方向调整预览方向
            camera.setDisplayOrientation(resultDegree);
            // bestSize comes from openCamera; any exception from these parameter calls is logged
            // and the camera keeps its previous settings.
            params.setPreviewSize(bestSize.width, bestSize.height);
            camera.setParameters(params);
        } catch (Exception e) {
            Log.e(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    private void startPreview(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                Log.e(TAG, "Error setting camera preview: " + e.getMessage());
            }
            // Started even if setPreviewDisplay threw, since that IOException is only logged.
            camera.startPreview();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // Clears any preview callback before stopping, then releases the device and nulls the
            // field so later calls to startPreview or releaseCamera are no-ops.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Requires a non-empty result whose first entry is granted; a denial leaves camera null,
        // so no preview is shown.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
            startPreview(holder);
        }
    }

    /**
     * Picks the supported size whose height is closest to the screen's shorter side, first among
     * sizes whose aspect ratio is within 0.1 of the screen's, and otherwise among all sizes.
     */
    private Camera.Size getPreviewSize(int width, int height) {
        int orientation = getResources().getConfiguration().orientation;
        double expectRatio;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            expectRatio = height / (double) width;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            expectRatio = width / (double) height;
        } else {
            // With an undefined orientation the ratio is -1, which no positive size ratio can come
            // within 0.1 of, so only the fallback loop can choose a size.
            expectRatio = -1;
        }
        Camera.Size bestSize = null;
        int bestLength = Math.min(width, height);
        double diff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = size.width / (double) size.height;
            // Continuing the 1080x2160 example: 1920x1080 (ratio about 1.78, off by 0.22) is
            // skipped, while 2160x1080 (ratio 2.0) passes with a height difference of 0 against
            // the target of 1080.
            if (Math.abs(ratio - expectRatio) > 0.1) {
                continue;
            }
            // A strict comparison keeps the first of several sizes with equal distance.
            if (Math.abs(size.height - bestLength) < diff) {
                diff = Math.abs(size.height - bestLength);
                bestSize = size;
            }
        }
        //没有找到合适的尺寸，则只寻找长度最匹配的尺寸
        if (bestSize == null) {
            diff = Double.MAX_VALUE;
            // Fallback ignoring aspect ratio; it returns null only when sizes is empty.
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - bestLength) < diff) {
                    diff = Math.abs(size.height - bestLength);
                    bestSize = size;
                }
            }
        }

        return bestSize;
    }

    private void getCameraNum() {
        int numCameras = Camera.getNumberOfCameras();
        // When several cameras share a facing, each later index overwrites the earlier one, so the
        // highest index of each facing is kept.
        for (int idx = 0; idx < numCameras; idx++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(idx, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                faceBackCameraId = idx;
                faceBackCameraOrientation = info.orientation;
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                faceFrontCameraId = idx;
                faceFrontCameraOrientation = info.orientation;
            }
        }
    }

    private void getScreenSize() {
        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        this.screenWidth = display.getWidth();
        this.screenHeight = display.getHeight();
    }

    private void sendRoomInfo(g0_2 requestBody) {

        Call<LiveResponse> call = ApiClient.getInstance().create(FriendApi.class).createRoom(requestBody);
        call.enqueue(new Callback<LiveResponse>() {
            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                // A non-null body is checked for known codes: 0 with data opens the room, and
                // 19003, 19001 and 19000 each show their own toast; any other code, or 0 without
                // data, leaves the screen unchanged.
                LiveResponse body = response.body();
                if (body != null) {
                    if (body.getCode() == 0) {
                        Data data = body.getData();
                        if (data != null) {

                            Intent intent = new Intent(CreateRoomActivity.this, AgoraActivity.class);
                            intent.putExtra("channel", data.getChannelId());
                            String learnContent = editLearnContent.getText().toString();
                            // Repeats the empty-input default used when the request was built, so
                            // the room screen shows the same study text that was sent.
                            intent.putExtra("studyContent", TextUtils.isEmpty(learnContent) ? "连麦学习" : learnContent);
                            // Together with the channel id returned by the server, this role value
                            // is handed to AgoraActivity for the creator's room.
                            intent.putExtra("C_Role", 1);
                            startActivity(intent);
                            // Finishing removes this form from the back stack once the room screen
                            // starts.
                            finish();

                        }

                    }  else if (body.getCode() == 19003) {
                        Toast.makeText(getApplicationContext(),"本月的连麦时长已经用尽，暂时无法创建房间。请合理安排学习时间。详细使用情况请在我的界面中查看。",Toast.LENGTH_LONG).show();
                    } else if (body.getCode() == 19001) {
                        Toast.makeText(getApplicationContext(),"非vip会员不能创建房间",Toast.LENGTH_LONG).show();
                    } else if (body.getCode() == 19000) {
                        Toast.makeText(getApplicationContext(),"每天免费机会已用尽，购买VIP会员即可创建房间",Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A missing body, for example from a non-2xx HTTP response, gets the same
                    // generic failure toast as a network error.
                    Toast.makeText(getApplicationContext(),"创建房间失败，请稍后重试！",Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(),"创建房间失败，请稍后重试！",Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back: {
                finish();
                break;
            }
            case R.id.btn_create_room: {
                String roomName = editRoomName.getText().toString();
                // An empty room name stops the request before any JSON is built; empty study
                // content is not an error and falls back to a default below.
                if (TextUtils.isEmpty(roomName)) {
                    Toast.makeText(getApplicationContext(),"请输入房间名称！",Toast.LENGTH_LONG).show();
                    return;
                }
                String learnContent = editLearnContent.getText().toString();
                if (TextUtils.isEmpty(learnContent)) {
                    learnContent = "连麦学习";
                }

                JSONObject object = new JSONObject();
                try {
                    object.put("ownerUserId",id );
                    object.put("roomAvatar",avatarUrl);
                    object.put("roomName",roomName);
                    // Sends only the first character of the mic label, such as "4" from "4人", as a
                    // string; the label's form comes from the chooser callback below.
                    object.put("roomPublisherMax",micNumText.getText().toString().substring(0,1));
                    object.put("studyContent",learnContent);

                    object.put("onlyVipApply",isOnlyVipApply ? 1 : 0);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String content = object.toString();

                // The JSON text is sent as the request body with the JSON media type and UTF-8
                // charset.
                sendRoomInfo(g0_2.d(a0_2.f("application/json; charset=utf-8"), content));
                break;
            }
            case R.id.tv_wenming_rule: {
                Dialog dialog = new WenmingRuleDialog(CreateRoomActivity.this, R.style.BottomDialog);
                dialog.show();

                // The width is changed after show(); it uses 77 percent of the display width, for
                // example 1080 px gives 831.
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.77);

                dialog.getWindow().setAttributes(params);
                break;
            }
            case R.id.ll_mic: {
                Dialog dialog = new ChooseMicNumDialog(CreateRoomActivity.this, R.style.BottomDialog);
                ChooseMicNumDialog numDialog = ((ChooseMicNumDialog) dialog);
                // The dialog is preselected with the same leading digit that the request sends, so
                // reopening it shows the current choice.
                numDialog.setSelectedValue(micNumText.getText().toString().substring(0,1));
                dialog.show();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = getWindowManager().getDefaultDisplay().getWidth();
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setAttributes(params);
                numDialog.setCallback(new ChooseMicNumDialog.SelectionCallback() {
                    @Override
                    public void getSelectedItem(String s) {
                        // Appends the "人" suffix, keeping the label in the digit-first form that
                        // substring(0,1) relies on.
                        micNumText.setText(s + "人");
                    }
                });
                break;
            }
            default:break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the analytics library can track the time this
        // screen is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
