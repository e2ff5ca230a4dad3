/*
 * Forwards Luban compression results to a PictureSelector key-value listener, keyed by the source
 * string. Success passes the compressed file's absolute path, an error passes null, and the start
 * event is ignored.
 */
package app.util;

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class CompressCallback implements top.zibin.luban.OnNewCompressListener {
    public final OnKeyValueResultCallbackListener listener;

    public CompressCallback(OnKeyValueResultCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(@NotNull String source, @NotNull File compressFile) {
        listener.onCallback(source, compressFile.getAbsolutePath());
    }

    @Override
    public void onError(@NotNull String source, @NotNull Throwable e) {
        // A null value tells the listener that this source has no compressed file.
        listener.onCallback(source, null);
    }
}
