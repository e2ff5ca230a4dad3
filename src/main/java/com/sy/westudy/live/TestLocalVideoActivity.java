/*
 * Shows a live Camera2 preview in a TextureView. Once the view's surface texture is available, it
 * checks the camera permission and requests it with code 3 if missing; a grant triggers the same
 * setup again. With permission, it opens camera "0", wraps the texture in a preview surface,
 * creates a capture session for that surface and starts a repeating preview request. The device
 * and surface fields are shared by the callbacks. closeCamera releases both on surface
 * destruction, disconnection or error.
 */
package com.sy.westudy.live;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Arrays;

public class TestLocalVideoActivity extends Activity implements TextureView.SurfaceTextureListener {

    private final static String TAG = TestLocalVideoActivity.class.getSimpleName();

    private TextureView textureView;
    /**
     * Created in onOpened and read later in onConfigured, so the session callback depends on it
     * being set first.
     */
    private CaptureRequest.Builder builder;
    /**
     * Set in onOpened and cleared by closeCamera; null means no device is held.
     */
    private CameraDevice cameraDevice;
    /**
     * Kept only so closeCamera can release the Surface wrapping the texture.
     */
    private Surface previewSurface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.sy.sgxy.R.layout.activity_test_local_video);
        textureView = (TextureView) findViewById(com.sy.sgxy.R.id.surfaceView);
        textureView.setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        CameraManager cameraManager = (CameraManager) this.getSystemService(CAMERA_SERVICE);
        // Without permission, setup stops here. onRequestPermissionsResult calls this method again
        // after a grant.
        if(ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,new String[]{
                Manifest.permission.CAMERA,
            },3);
            return;
        }
        // A fixed camera id is opened rather than one chosen from the camera manager's list.
        String cid = "0";
        try {
            // A null handler makes Camera2 deliver these callbacks on the current thread's looper,
            // here the main thread.
            cameraManager.openCamera(cid, new CameraDevice.StateCallback(){

                @Override
                public void onOpened(@NonNull CameraDevice camera) {
                    cameraDevice = camera;
                    try {
                        SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
                        // The buffer size is fixed at 1440 by 1080 whatever width and height the
                        // view reports, so the frames are scaled to fit the view.
                        surfaceTexture.setDefaultBufferSize(1440,1080);
                        Surface surface1 = new Surface(surfaceTexture);
                        previewSurface = surface1;
                        builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                        builder.addTarget(surface1);
                        // The session's only output is the same surface the request targets;
                        // Camera2 rejects requests that target surfaces outside the session's
                        // outputs.
                        camera.createCaptureSession(Arrays.asList(surface1), new CameraCaptureSession.StateCallback(){

                            @Override
                            public void onConfigured(@NonNull CameraCaptureSession session) {
                                try {
                                    // A repeating request keeps preview frames flowing until the
                                    // session or device closes; no capture callback or handler is
                                    // attached.
                                    session.setRepeatingRequest(builder.build(),null,null);
                                } catch (CameraAccessException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onConfigureFailed(@NonNull CameraCaptureSession session) {

                            }
                        },null);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice camera) {
                    // Closes the device passed in even if onOpened never stored it, then clears
                    // the fields and releases the surface.
                    camera.close();
                    closeCamera();
                }

                @Override
                public void onError(@NonNull CameraDevice camera, int error) {
                    camera.close();
                    closeCamera();
                }
            },null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        closeCamera();
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Retries only for request code 3, when the first result is a grant and the texture still
        // exists; otherwise the preview stays off.
        if (requestCode == 3 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && textureView.isAvailable()) {
            onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
        }
    }

    /**
     * Each field is nulled after release, so a second call, for example after both an error and
     * surface destruction, does nothing.
     */
    private void closeCamera() {
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (previewSurface != null) {
            previewSurface.release();
            previewSurface = null;
        }
    }


}
