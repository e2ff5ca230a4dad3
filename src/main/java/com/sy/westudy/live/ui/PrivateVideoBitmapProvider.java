/*
 * Supplies a camera snapshot fitted to a target size. getBitmap asks the CreateRoomSurfaceCameraX
 * to take a photo and hands it a PhotoCallback. That callback rotates the photo by tilt direction
 * and lens, mirrors it unless it came from the back camera, scales it to cover targetWidth x
 * targetHeight, crops the center, and passes the result to the caller's callback. Nothing is
 * delivered when no camera view was given or cropping throws.
 */
package com.sy.westudy.live.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PrivateVideoBitmapProvider implements BitmapProvider{
    @Nullable
    private final CreateRoomSurfaceCameraX crsv;
    private final int targetWidth;
    private final int targetHeight;
    private final int tiltDirection;
    private final int lensFacing;
    @NotNull
    private final String TAG = "PrivateVideoProvider";
    /**
     * Lens value treated as the back camera; any other lensFacing is handled as front, so it is
     * rotated the other way and mirrored.
     */
    private final int LENS_FACING_BACK = 1;
    private int LENS_FACING_FRONT;

    @Nullable
    public final CreateRoomSurfaceCameraX getCrsv() {
        return this.crsv;
    }

    public final int getTargetWidth() {
        return this.targetWidth;
    }

    public final int getTargetHeight() {
        return this.targetHeight;
    }

    public final int getTiltDirection() {
        return this.tiltDirection;
    }

    public final int getLensFacing() {
        return this.lensFacing;
    }

    public final int getLENS_FACING_BACK() {
        return this.LENS_FACING_BACK;
    }

    public final int getLENS_FACING_FRONT() {
        return this.LENS_FACING_FRONT;
    }

    public PrivateVideoBitmapProvider(@Nullable CreateRoomSurfaceCameraX crsv, int targetWidth, int targetHeight, int tiltDirection, int lensFacing) {
        this.crsv = crsv;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.tiltDirection = tiltDirection;
        this.lensFacing = lensFacing;
    }

    @NotNull
    public final Bitmap mirrorBitmapHorizontal(@NotNull Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Matrix matrix = new Matrix();
        // A pre-scale of -1 on x flips left and right; createBitmap moves the result back to
        // positive coordinates, so the size is unchanged.
        matrix.preScale(-1.0F, 1.0F);
        Bitmap mirrored = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        Intrinsics.checkNotNullExpressionValue(mirrored, "createBitmap(bitmap, 0, …ap.height, matrix, false)");
        return mirrored;
    }

    private final Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
         // createBitmap sizes the output to the rotated bounds, so a 90 degree turn swaps width
         // and height (1080x1920 becomes 1920x1080); filtering is on for smoother edges.
         matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        Intrinsics.checkNotNullExpressionValue(rotated, "createBitmap(bitmap, 0, …map.height, matrix, true)");
        return rotated;
    }

    @Override
    public void getBitmap(@NotNull final Function1<? super Bitmap, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        Log.d(this.TAG, "getBitmap: start CreateRoomSurfaceCameraX:" + this.crsv);
        CreateRoomSurfaceCameraX crsv = this.crsv;
        // With no camera view the request is dropped and the callback passed to getBitmap is never
        // called.
        if (crsv != null) {
            crsv.takePhoto(new PrivateVideoBitmapProvider.PhotoCallback(callback));
        }

    }

    /**
     * Extends Kotlin's Lambda with arity 1 so takePhoto can take it as a Function1; as an inner
     * class it reads the outer provider's settings and uses its rotate and mirror helpers.
     */
    public final class PhotoCallback extends Lambda implements Function1 {
        final Function1<? super Bitmap, Unit> callback;

        /**
         * Generic Function1 entry point: casts the argument to Bitmap, runs the typed invoke and
         * returns Unit as Kotlin callers expect.
         */
        public Object invoke(Object bitmap) {
            this.invoke((Bitmap)bitmap);
            return Unit.INSTANCE;
        }

        public final void invoke(@NotNull Bitmap bitmap) {
            Intrinsics.checkNotNullParameter(bitmap, "bitmap");
            Log.d(TAG, "getBitmap: callBack tiltDirection:" + getTiltDirection() + " lensFacing:" + getLensFacing());
            boolean isBackCamera = getLensFacing() == getLENS_FACING_BACK();
            // Tilt 1 turns a back-camera photo -90 degrees and a front one +90; tilt -1 does the
            // reverse; any other value leaves the photo unrotated.
            switch (getTiltDirection()) {
                case 1:
                    bitmap = rotateBitmap(bitmap, isBackCamera ? -90f : 90f);  // 由mTiltDirection与相机位置叠加驱动
                    break;
                case -1:
                    bitmap = rotateBitmap(bitmap, isBackCamera ? 90f : -90f);  // 由mTiltDirection与相机位置叠加驱动
                    break;
                default:
                    break;
            }

            if (!isBackCamera) {  // Front camera
                bitmap = mirrorBitmapHorizontal(bitmap);  // 前摄才镜像
            }

            //Calculate binmap scaling scale
            float scaleFactor = Math.max(
                ((float)getTargetWidth() / bitmap.getWidth()),
                ((float)getTargetHeight() / bitmap.getHeight())
            );

            // Taking the larger ratio makes the scaled image cover the target in both directions.
            // Example: a 1080x1920 photo and a 720x720 target give ratios 0.667 and 0.375, so the
            // scale is 0.667 and the result is 720x1280.
            int scaledWidth = MathKt.roundToInt(bitmap.getWidth() * scaleFactor);
            int scaledHeight = MathKt.roundToInt(bitmap.getHeight() * scaleFactor);

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            //Calculates the coordinates of the center after the bitmap is scaled
            int xOffset = RangesKt.coerceAtLeast((scaledWidth - getTargetWidth()) / 2, 0);
            // Offsets center the crop window; in the example x is 0 and y is (1280-720)/2 = 280.
            // coerceAtLeast and the min calls below keep the window inside the scaled bitmap if
            // rounding leaves a side a pixel short of the target.
            int yOffset = RangesKt.coerceAtLeast((scaledHeight - getTargetHeight()) / 2, 0);

            int cropWidth = Math.min(getTargetWidth(), scaledWidth);
            int cropHeight = Math.min(getTargetHeight(), scaledHeight);
            Log.d(TAG, "getBitmap: scaledBitmap:" + scaledBitmap  +
                " xOffset:" + xOffset + " yOffset:" + yOffset + " targetWidth:" + getTargetWidth() +
                    " targetHeight:" + getTargetHeight() + " cropWidth:" + cropWidth + " cropHeight:" + cropHeight);
            // If createBitmap throws, the error is only logged and the caller's callback is not
            // invoked.
            try {
                Bitmap clippedBitmap = Bitmap.createBitmap(
                        scaledBitmap,
                        xOffset,
                        yOffset,
                        cropWidth,
                        cropHeight
                );
                this.callback.invoke(clippedBitmap);
            } catch (Exception e) {
                Log.e(TAG, "getBitmap: createBitmap:", e);
            }
        }

        public PhotoCallback(final Function1<? super Bitmap, Unit> callback) {
            super(1);
            this.callback = callback;
        }


    }
}
