/*
 * Supplies uCrop with Glide-based image loading. The view overload loads a URL into an ImageView
 * at a fixed 180 by 180 size. The callback overload decodes a Uri as a bitmap capped at the
 * requested bounds and reports it, or null on failure, through BitmapCropCallback.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yalantis.ucrop.UCropImageEngine;

import org.jetbrains.annotations.NotNull;

public final class CropImageLoader implements UCropImageEngine {
    @Override
    public void loadImage(@NotNull Context context, @NotNull String url, @NotNull ImageView imageView) {
        Glide.with(context).load(url).override(180, 180).into(imageView);
    }

    @Override
    public void loadImage(@NotNull Context context, @NotNull Uri url, int maxWidth, int maxHeight, @NotNull UCropImageEngine.OnCallbackListener<Bitmap> callback) {
        Glide.with(context)
            .asBitmap()
            .load(url)
            .override(maxWidth, maxHeight).into(new BitmapCropCallback(callback));
    }
}
