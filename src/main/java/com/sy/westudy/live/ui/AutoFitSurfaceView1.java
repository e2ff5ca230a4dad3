/*
 * Sizes a SurfaceView to the shape of the camera preview. A setAspectRatio overload reads a
 * preview size, from either the old Camera API or camera2 characteristics. applyPreviewSize stores
 * that size and turns it into a ratio, with the sides swapped unless the shared isVideoIsLandscape
 * flag is set. onMeasure then fits the largest box of that ratio into the space the parent offers.
 */
package com.sy.westudy.live.ui;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.AttributeSet;
import android.util.Size;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * SurfaceView that keeps the aspect ratio of the camera preview. The preview size is taken from
 * the camera; sensor sizes are landscape, so for a portrait video (isVideoIsLandscape false) the
 * ratio is turned upright.
 */
public class AutoFitSurfaceView1 extends SurfaceView {

    /** Whether the recorded video is landscape; shared by all preview surfaces. */
    public static boolean isVideoIsLandscape = false;

    /**
     * When both are 0 there is no ratio, and onMeasure takes the parent's size as it is.
     */
    private int ratioWidth = 0;
    private int ratioHeight = 0;
    private Size previewSize;

    public AutoFitSurfaceView1(Context context) {
        super(context);
    }

    public AutoFitSurfaceView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setVideoIsLandscape(boolean landscape) {
        isVideoIsLandscape = landscape;
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    /** Sets the width:height ratio the view keeps; 0 or less clears it. */
    public void setAspectRatio(int width, int height) {
        if (width <= 0 || height <= 0) {
            ratioWidth = 0;
            ratioHeight = 0;
        } else {
            ratioWidth = width;
            ratioHeight = height;
        }
        requestLayout();
    }

    /** Uses the camera's current preview size. */
    public void setAspectRatio(Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        applyPreviewSize(new Size(size.width, size.height));
    }

    /** Uses the largest output size the camera offers for a SurfaceHolder. */
    public void setAspectRatio(CameraCharacteristics characteristics) {
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (map == null) {
            return;
        }
        Size[] sizes = map.getOutputSizes(SurfaceHolder.class);
        if (sizes == null || sizes.length == 0) {
            return;
        }
        // Picks the output size with the largest area. Sizes are multiplied as long so that large
        // sensors cannot overflow int, and ties keep the earlier size.
        Size largest = sizes[0];
        for (Size s : sizes) {
            if ((long) s.getWidth() * s.getHeight() > (long) largest.getWidth() * largest.getHeight()) {
                largest = s;
            }
        }
        applyPreviewSize(largest);
    }

    private void applyPreviewSize(Size size) {
        previewSize = size;
        if (isVideoIsLandscape) {
            setAspectRatio(size.getWidth(), size.getHeight());
        } else {
            // Portrait swaps the sides, so 1440x1080 gives the ratio 1080:1440.
            setAspectRatio(size.getHeight(), size.getWidth());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first to satisfy the measure contract, and its result is always
        // replaced below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, height);
        } else if (width < (long) height * ratioWidth / ratioHeight) {
            // Example: offered 1080x2400 with ratio 1080:1440, the width needed at full height is
            // 2400*1080/1440 = 1800, which is more than 1080. So the view keeps width 1080 and
            // takes height 1080*1440/1080 = 1440.
            setMeasuredDimension(width, (int) ((long) width * ratioHeight / ratioWidth));
        } else {
            // Otherwise the height is kept and the width is derived from it; the long math avoids
            // overflow before the division.
            setMeasuredDimension((int) ((long) height * ratioWidth / ratioHeight), height);
        }
    }
}
