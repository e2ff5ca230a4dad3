/*
 * Shows a picture in a full-screen dialog with close, save and share buttons, taking the picture
 * from the URL in picUrl. Saving checks storage permission, requesting it with code 33 if needed,
 * then shows a progress dialog and starts saveRunnable on a new thread. That thread downloads the
 * image, writes it as a PNG into the public Pictures folder, asks the media scanner to index it
 * and sends message 33 to the handler, which dismisses the progress dialog and shows a toast.
 * Sharing downloads the bitmap on a new thread and sends message 34, and the handler builds a
 * 100×100 thumbnail and passes both to WechatUtil. Each button's click goes through
 * AspectManager.aroundOnClick before its body runs.
 */
package com.sy.westudy.widgets;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.util.WechatUtil;

import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.UUID;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import aspect.AspectManager;

public class LearnSharePicDialog extends DialogFragment {

    public ImageView sharePicView;

    /**
     * Static, so it is shared by all instances and each save replaces it. The handler reaches it
     * through getProgressDialog rather than through a dialog instance.
     */
    public static ProgressDialog progressDialog;

    /**
     * Must be set before save or share; both background tasks do nothing when it is null or empty.
     */
    public String picUrl;

    /**
     * Downloading and writing the file happen here on a worker thread, because network and disk
     * access must stay off the main thread.
     */
    public  Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            saveImageToGallery();
        }
    };

    public  Runnable shareRunnable = new Runnable() {
        @Override
        public void run() {
            downloadForShare();
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the dialog. Worker
     * threads post their results through it, so the UI work runs on that thread.
     */
    public Handler handler = new SaveResultHandler(this);

    /**
     * These static accessors let the separate listener classes reach the dialog's save action, URL
     * and share task.
     */
    public static void requestSave(LearnSharePicDialog dialog) {
        dialog.checkPermissionAndSave();
    }

    public static String getPicUrl(LearnSharePicDialog dialog) {
        return dialog.picUrl;
    }

    public static Runnable getShareRunnable(LearnSharePicDialog dialog) {
        return dialog.shareRunnable;
    }

    /**
     * Holding the dialog only weakly means a message still queued after the dialog closes does not
     * keep it in memory. Code 33 means the save finished; code 34 carries a downloaded bitmap for
     * sharing.
     */
    public static class SaveResultHandler extends Handler {

        public WeakReference<LearnSharePicDialog> dialogRef;

        public SaveResultHandler(LearnSharePicDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            final LearnSharePicDialog dialog = dialogRef.get();
            switch (msg.what) {
                case 33:
                    getProgressDialog().dismiss();
                    Toast.makeText(MainApplication.getInstance(),"已保存到系统相册",Toast.LENGTH_SHORT).show();
                    break;
                case 34:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    // A failed decode in downloadForShare arrives here as null, and the share is
                    // dropped without any message.
                    if (bitmap == null) {
                        break;
                    }
                    // For an ARGB_8888 source the thumbnail needs 100 × 100 × 4 = 40,000 bytes,
                    // which is the buffer size that getByteCount returns.
                    bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                    ByteBuffer buf = ByteBuffer.allocate(bitmap.getByteCount());
                    bitmap.copyPixelsToBuffer(buf);
                    byte[] bytes = buf.array();
                    // The full-size downloaded bitmap (msg.obj) is passed along with the raw pixel
                    // bytes of the thumbnail.
                    WechatUtil.shareImageToWechat(MainApplication.getInstance(), (Bitmap) msg.obj, bytes, 1);
                    break;
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window exists only once the dialog has been created, so the full-screen size
        // and transparent background are set here. The transparent background lets the layout's
        // own background show.
        final Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.NoDialogTitle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_learn_share_pic,container,false);
        sharePicView = view.findViewById(R.id.share_pic);

        final View htmlClose = view.findViewById(R.id.close);
        htmlClose.setOnClickListener(new CloseClickListener(this));

        final View htmlSave = view.findViewById(R.id.save);
        htmlSave.setOnClickListener(new SaveClickListener(this));

        final View htmlShare = view.findViewById(R.id.share);
        htmlShare.setOnClickListener(new ShareClickListener(this));


        return view;
    }

    /**
     * When permission is missing, the save resumes in onRequestPermissionsResult under the same
     * request code, 33. If the user denies it, nothing happens.
     */
    public final void checkPermissionAndSave(){
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            progressDialog = ProgressDialog.show(getActivity(),"保存图片","图片正在保存中，请稍等...",true);
            new Thread(saveRunnable).start();
        }else {
            requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 33);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults can be empty when the request is interrupted, so its length is checked
        // before the first entry is read.
        if(requestCode == 33 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            progressDialog = ProgressDialog.show(getActivity(),"保存图片","图片正在保存中，请稍等...",true);
            new Thread(saveRunnable).start();
        }
    }

    /**
     * Runs on a worker thread. Message 33 goes out only when every step succeeds, and any failure
     * just dismisses the progress dialog.
     */
    public final void saveImageToGallery(){
        final String urlPath = picUrl;
        if(!TextUtils.isEmpty(urlPath)){
            try {
                InputStream inputStream = new URL(urlPath).openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                if (bitmap == null) {
                    // A stream that cannot be decoded is turned into an IOException, so it takes
                    // the same catch path and the progress dialog is still dismissed.
                    throw new IOException("Cannot decode picture");
                }

                // mkdir creates only the last folder level, so the parent of Pictures must already
                // exist.
                String toSaveString = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
                File dirfile = new File(toSaveString);
                if (!dirfile.exists()) {
                    dirfile.mkdir();
                }
                // A random UUID file name keeps each save from overwriting an earlier one.
                UUID uuid = UUID.randomUUID();
                String fileName = uuid.toString() + ".png";
                String toSaveFile = toSaveString + "/" + fileName;
                File file = new File(toSaveFile);
                BufferedOutputStream fileOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();

                // Asks the media scanner to index the new file, through the application because the
                // dialog may have been closed meanwhile.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                MainApplication.getInstance().sendBroadcast(intent);

                Message msg = handler.obtainMessage();
                msg.what = 33;
                handler.sendMessage(msg);
            } catch (IOException e) {
                e.printStackTrace();
                // The dismiss is posted to the handler so it runs on the handler's thread rather
                // than on this worker thread. No toast is shown on failure.
                handler.post(new Runnable() { @Override public void run() { getProgressDialog().dismiss(); } });
            }
        }
    }

    /**
     * A null bitmap from a failed decode is still sent, and the handler discards it. After an
     * IOException nothing is sent at all.
     */
    public final void downloadForShare(){
        final String urlPath = picUrl;
        if(!TextUtils.isEmpty(urlPath)){
            try {
                InputStream inputStream = new URL(urlPath).openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                Message msg = handler.obtainMessage();
                msg.what = 34;
                msg.obj = bitmap;
                handler.sendMessage(msg);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null until the first save has started.
     */
    public static ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    /**
     * Close button listener. The click body, dismissDialog, runs only through
     * AspectManager.aroundOnClick.
     */
    public static class CloseClickListener implements View.OnClickListener {
        public final LearnSharePicDialog dialog;

        public CloseClickListener(final LearnSharePicDialog dialog) {
            this.dialog = dialog;
        }


        /**
         * Builds the join point's static part once, from the static initializer, describing
         * onClick as a public void method that takes a View named v.
         */
        public static void initJoinPoint() {
            Factory factory = new Factory("LearnSharePicDialog.java", CloseClickListener.class);
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                    "onClick", "com.sy.westudy.widgets.LearnSharePicDialog$1",
                    "android.view.View", "v", "", "void"), 69);
        }

        /**
         * Runs only when the aspect's closure proceeds. It dismisses the dialog fragment this
         * listener was created for.
         */
        public static final void dismissDialog(CloseClickListener closeClickListener, View view, JoinPoint joinPoint) {
            closeClickListener.dialog.dismiss();
        }

        /**
         * This declaration must stay above the static block, because static initializers run in
         * source order. If it came after, its null would overwrite the value that initJoinPoint
         * sets.
         */
        public static JoinPoint.StaticPart joinPoint = null;

        static {
            initJoinPoint();
        }

        // The click body runs through the aspect's around advice.
        @Override
        public void onClick(View view) {
            try {
                // The listener is both the "this" and the target of the join point, and the
                // clicked view is its only argument.
                JoinPoint joinPoint = Factory.makeJP(CloseClickListener.joinPoint, this, this, view);
                // The array carries the listener, the view and the join point for the closure that
                // the aspect receives.
                LearnSharePicDialogCloseClickTask learnSharePicDialogAAction = new LearnSharePicDialogCloseClickTask(new Object[]{this, view, joinPoint});
                AspectManager aspectManager = AspectManager.aspectOf();
                aspectManager.aroundOnClick(learnSharePicDialogAAction.linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

    }

    /**
     * Share button listener. The click body, shareIfNotEmpty, runs only through
     * AspectManager.aroundOnClick.
     */
    public static class ShareClickListener implements View.OnClickListener {
        public final LearnSharePicDialog dialog;

        public ShareClickListener(final LearnSharePicDialog dialog) {
            this.dialog = dialog;
        }

        public static void initJoinPoint() {
            Factory factory = new Factory("LearnSharePicDialog.java", ShareClickListener.class);
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                    "onClick", "com.sy.westudy.widgets.LearnSharePicDialog$3",
                    "android.view.View", "v", "", "void"), 85);
        }

        /**
         * Starts the share thread only when a URL is set; downloadForShare checks the URL again on
         * that thread.
         */
        public static final void shareIfNotEmpty(ShareClickListener shareClickListener, View view, JoinPoint joinPoint) {
            if(!TextUtils.isEmpty(LearnSharePicDialog.getPicUrl(shareClickListener.dialog))) {
                new Thread(LearnSharePicDialog.getShareRunnable(shareClickListener.dialog)).start();
            }
        }

        /**
         * It must come before the static block for the same source-order reason as in
         * CloseClickListener.
         */
        public static JoinPoint.StaticPart joinPoint = null;

        static {
            initJoinPoint();
        }


        // The click body runs through the aspect's around advice.
        @Override
        public void onClick(View view) {
            try {
                JoinPoint joinPoint = Factory.makeJP(ShareClickListener.joinPoint, this, this, view);
                LearnSharePicDialogShareClickTask learnSharePicDialogCAction = new LearnSharePicDialogShareClickTask(new Object[]{this, view, joinPoint});
                AspectManager aspectManager = AspectManager.aspectOf();
                aspectManager.aroundOnClick(learnSharePicDialogCAction.linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
