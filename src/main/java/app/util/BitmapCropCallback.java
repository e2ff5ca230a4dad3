/*
 * Adapts a Glide bitmap target to a uCrop callback listener. A finished load hands the bitmap to
 * the listener and a failed load hands it null, so the listener hears once either way.
 * CropImageLoader creates one of these for each bitmap request.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.yalantis.ucrop.UCropImageEngine;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BitmapCropCallback extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {
    public final UCropImageEngine.OnCallbackListener<Bitmap> callback;

    public BitmapCropCallback(UCropImageEngine.OnCallbackListener<Bitmap> callback) {
        this.callback = callback;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        callback.onCall(null);
    }

    @Override
    public void onResourceReady(@NotNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        callback.onCall(resource);
    }

    /**
     * Nothing is released here, because the bitmap was already handed to the listener.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
