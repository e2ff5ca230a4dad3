/*
 * Shrinks a set of picture files in two passes: Luban compresses them on an RxJava IO thread, then
 * each output is rewritten in place as JPEG at quality 90. Back on the main thread, the caller's
 * file list is refilled with the results before its completion callback runs.
 */
package com.sy.westudy.diary.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

public class ImageCompressor {
    public static List compressImages(Context context, List<String> imagePaths) throws Exception {
        // get() blocks until every file is processed, so callers must stay off the main thread.
        List<File> listFiles = Luban.with(context).ignoreBy(100).setFocusAlpha(false).load(imagePaths).get();
        if (listFiles == null) {
            return new ArrayList();
        }
        return listFiles;
    }
    public interface CompletionCallback {
        void onSuccess();
    }
    /**
     * The list is cleared and refilled in place so the caller's own reference sees the compressed
     * files; the callback runs only after every file has been rewritten.
     */
    private void applyCompressedFiles(List<File> selectedImages, CompletionCallback callback, List<File> compressedFiles) throws Exception {
        for (File file : compressedFiles) {
            compressToFile(file.getAbsolutePath(), file);
        }
        selectedImages.clear();
        selectedImages.addAll(compressedFiles);
        callback.onSuccess();
    }

    @SuppressLint("CheckResult")
    public void compressAndApply(Context context, List<String> imageUrls, List<File> selectedImages, CompletionCallback callback) {
        // The first observeOn moves map onto the IO scheduler and the second brings its result
        // back to the main thread; an error is only logged, and the completion callback is then
        // not called.
        io.reactivex.rxjava3.core.Flowable.just(imageUrls)
                .observeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .map(path -> compressImages(context, path))
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(compressedFiles -> applyCompressedFiles(selectedImages, callback, compressedFiles),
                        throwable -> Log.e("ImageCompressor", "image compression failed", throwable));
    }

    public final void compressToFile(String filePath, File outputFile) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Log.e("sssssssss", filePath + "...");
        // A file that cannot be decoded makes this return early, and the output file is left as it
        // was.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            return;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        try {
            FileOutputStream outputStream = new FileOutputStream(outputFile);
            outputStream.write(baos.toByteArray());
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
