/*
 * Takes snapshots of the local video for a BitmapProvider: the constructor registers a callback on
 * the adaptor that keeps only the most recent frame, and getBitmap turns that frame into a bitmap
 * of the target size. If the adaptor is null or no frame has arrived yet, getBitmap does nothing
 * and the callback is not called. tiltDirection and lensFacing are stored, logged and exposed
 * through getters only.
 */
package com.sy.westudy.live.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import kotlin.ranges.RangesKt;

import com.sy.westudy.live.openvidu.RtcEngineOpenViduAdaptor;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function1;

import kotlin.math.MathKt;

public final class OpenVideoBitmapProvider implements BitmapProvider {
    @NotNull
    private final String TAG;
    private final int lensFacing;
    private final int targetHeight;
    private final int targetWidth;
    private final int tiltDirection;
    @Nullable
    private Bitmap bitmap;

    public OpenVideoBitmapProvider(@Nullable RtcEngineOpenViduAdaptor adaptor, int targetWidth, int targetHeight, int tiltDirection, int lensFacing) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.tiltDirection = tiltDirection;
        this.lensFacing = lensFacing;
        this.TAG = "OpenVideoBitmapProvider";
        if (adaptor != null) {
            // Each new frame replaces the previous one, so getBitmap always works from the latest
            // frame received.
            adaptor.setLocalVideoFrameBitmapCallback(frameBitmap -> this.bitmap = frameBitmap);
        }

    }

    public final int getLensFacing() {
        return this.lensFacing;
    }

    public final int getTargetHeight() {
        return this.targetHeight;
    }

    public final int getTargetWidth() {
        return this.targetWidth;
    }

    public final int getTiltDirection() {
        return this.tiltDirection;
    }

    /**
     * A scale of -1 on x flips the image left to right at its original size, with no filtering.
     */
    @NotNull
    public final Bitmap mirrorBitmapHorizontal(@NotNull Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0F, 1.0F);
        Bitmap mirrored = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        return mirrored;
    }

    /**
     * With filtering on, the result is the rotated image's bounding box, so a 90-degree turn swaps
     * width and height.
     */
    private final Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return rotated;
    }

    // Scales the latest frame so it covers the target size, then crops the centre.
    @Override
    public void getBitmap(@NotNull Function1<? super Bitmap, Unit> callback) {
        Log.d(this.TAG, "getBitmap: start bitmap:" + this.bitmap);
        // Copying to a local keeps one frame for the whole computation even if the adaptor
        // callback replaces the field meanwhile.
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            Log.d(this.TAG, "getBitmap: callBack tiltDirection:" + this.tiltDirection + " lensFacing:" + this.lensFacing);
            float widthRatio = (float) this.targetWidth / (float) bitmap.getWidth();
            float heightRatio = (float) this.targetHeight / (float) bitmap.getHeight();
            // Taking the larger ratio makes the scaled frame cover both target sides; e.g. a
            // 640x480 frame for a 300x300 target gives ratios 0.469 and 0.625, so scale 0.625
            // gives 400x300, xOffset 50, yOffset 0 and a 300x300 crop.
            float scale = Math.max(widthRatio, heightRatio);
            int scaledWidth = MathKt.roundToInt((float) bitmap.getWidth() * scale);
            int scaledHeight = MathKt.roundToInt((float) bitmap.getHeight() * scale);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            // The clamp here and the min below keep the crop inside the scaled bitmap if rounding
            // leaves it a pixel short of the target.
            int xOffset = RangesKt.coerceAtLeast((scaledWidth - this.targetWidth) / 2, 0);
            int yOffset = RangesKt.coerceAtLeast((scaledHeight - this.targetHeight) / 2, 0);
            int cropWidth = Math.min(this.targetWidth, scaledWidth);
            int cropHeight = Math.min(this.targetHeight, scaledHeight);
            Log.d(this.TAG, "getBitmap: scaledBitmap:" + scaledBitmap + " xOffset:" + xOffset + " yOffset:" + yOffset + " targetWidth:" + this.targetWidth + " targetHeight:" + this.targetHeight + " cropWidth:" + cropWidth + " cropHeight:" + cropHeight);
            // If createBitmap rejects the crop rectangle, the error is logged and the callback is
            // not called.
            try {
                Bitmap scaledDownBitmap = Bitmap.createBitmap(scaledBitmap, xOffset, yOffset, cropWidth, cropHeight);
                callback.invoke(scaledDownBitmap);
            } catch (Exception e) {
                Log.e(this.TAG, "getBitmap: createBitmap:", e);
            }
        }

    }
}
