/*
 * Shows one image full screen and lets the user save it to the system gallery. The image URL and
 * an isFromDiary flag come from the launching intent. A long press, unless isFromDiary is set,
 * opens SavePicDialog, then checks the storage permission and starts saveRunnable on a worker
 * thread. The worker downloads the bitmap, inserts it into MediaStore and broadcasts a media scan,
 * then posts message 33 for success or 34 for failure to PreviewHandler. The handler dismisses the
 * progress dialog on the main thread and shows a toast. A single tap runs BackClickListener, which
 * passes through AspectManager before going back.
 */
package com.sy.westudy.user.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.widgets.SavePicDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import com.jaeger.library.StatusBarUtil;

import app.util.NetworkUtil;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import aspect.AspectManager;

public class PicturePreviewActivity extends BaseActivity {
    /**
     * Created on the main thread just before the worker starts; PreviewHandler dismisses it later,
     * so it must be set before the thread runs.
     */
    public ProgressDialog progressDialog;
    /**
     * Written once in initViewsAndEvents from the "url" extra and read later by the worker thread
     * through saveRunnable.
     */
    public String imageUrl;
    /**
     * Runs off the main thread because the network download and the MediaStore write would block
     * the UI; both permission paths start it.
     */
    public Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            downloadAndSave(imageUrl);
        }
    };

    /**
     * Made during field initialization with the no-argument Handler constructor, so it posts to
     * the looper of the thread building the activity; the worker's messages therefore arrive
     * there.
     */
    public Handler handler = new PreviewHandler(this);


    @Override
    public void initViewsAndEvents() {
        final Intent intent = getIntent();
        final boolean isFromDiary = intent.getBooleanExtra("isFromDiary", false);
        imageUrl = intent.getStringExtra("url");
        PhotoView photoView = findViewById(R.id.photo_view);
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so diary previews neither show the save
                // dialog nor pass the event on.
                if (isFromDiary) return true;
                SavePicDialog savePicDialog = new SavePicDialog();
                savePicDialog.setSaveListener(new SavePicDialog.SaveListener() {
                    @Override
                    public void onSave() {
                        checkPermissionAndSave();
                    }
                });
                savePicDialog.show(getSupportFragmentManager(), "SavePicDialog");
                return true;
            }
        });
        // 显示共享元素
        ViewCompat.setTransitionName(photoView, "preview:photo:avatar");
        // With an empty URL or no network the PhotoView stays blank; saving does not check the
        // network and tries the download anyway.
        if (!TextUtils.isEmpty(imageUrl) && NetworkUtil.isNetworkAvailable(this)) {
            Glide.with(this)
                    .load(imageUrl).into(photoView);
        }
        // 点击退出
        photoView.setOnClickListener(new BackClickListener(this));
    }

    // 直接执行父类的返回逻辑
    public void superOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads the DATA column of the first row for a content Uri; downloadAndSave uses it to turn
     * the MediaStore Uri into a file path for the scanner broadcast.
     */
    public final String getImagePath(Uri uri, Context context) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }


    /**
     * Request code 33 must match the one checked in onRequestPermissionsResult, or a grant made in
     * the system dialog would never start the save.
     */
    public final void checkPermissionAndSave() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            progressDialog = ProgressDialog.show(this, "保存图片", "图片正在保存中，请稍等...", true);
            new Thread(saveRunnable).start();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 33);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because just one permission is requested; a denial does
        // nothing, and no dialog or toast appears.
        if (requestCode == 33 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            progressDialog = ProgressDialog.show(this, "保存图片", "图片正在保存中，请稍等...", true);
            new Thread(saveRunnable).start();
        }
    }

    /**
     * With an empty URL the method returns without posting any message; otherwise every outcome
     * posts 33 or 34.
     */
    public final void downloadAndSave(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                URL imageUrl = new URL(url);
                // 得到输入的流
                InputStream inputStream = imageUrl.openStream();
                // 获取到bitmap
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();

                // 保存到相册
                String fileName = UUID.randomUUID().toString() + ".jpg";
                String savedImageUri = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, fileName, null);
                // insertImage returns null when the insert fails, and that is reported as failure,
                // 34.
                if (savedImageUri == null) {
                    handler.sendEmptyMessage(34);
                    return;
                }
                // The scan broadcast needs a file Uri, hence the lookup through getImagePath
                // first.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                String path = getImagePath(Uri.parse(savedImageUri), this);
                Uri uri = Uri.fromFile(new File(path));
                intent.setData(uri);
                sendBroadcast(intent);
                Message msg = handler.obtainMessage();
                msg.what = 33;
                handler.sendMessage(msg);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(34);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(34);
            }
        }
    }

    /**
     * Holds the activity only weakly, so a download still running does not keep a closed activity
     * in memory.
     */
    public static class PreviewHandler extends Handler {

        public WeakReference<PicturePreviewActivity> activityRef;

        public PreviewHandler(PicturePreviewActivity activity) {
             activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            PicturePreviewActivity activity = activityRef.get();
            // 33 means saved and 34 means failed; any other message is ignored.
            if (msg.what == 33 || msg.what == 34) {
                // The dialog is dismissed only while the activity is still alive, since dismissing
                // it on a finishing activity's window is skipped.
                if (activity != null && !activity.isFinishing() && activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                // Uses the application context so the toast still shows after the activity has
                // been collected or finished.
                Toast.makeText(MainApplication.getInstance(), msg.what == 33 ? "已保存到系统相册" : "图片保存失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black), 0);
        StatusBarUtil.setDarkMode(this);
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_picture_preview;
    }

    /**
     * Static so it holds the activity only through its final field; its click path goes through
     * the aspect instead of calling back directly.
     */
    public static class BackClickListener implements View.OnClickListener {


        public static JoinPoint.StaticPart onClickStaticPart = null;


        public final PicturePreviewActivity activity;

        public BackClickListener(PicturePreviewActivity activity) {
            this.activity = activity;
        }

        static  {
            initJoinPoints();
        }
        /**
         * Builds the static join-point description once, when the class loads; every click reuses
         * onClickStaticPart.
         */
        public static void initJoinPoints() {
            Factory factory = new Factory("PicturePreviewActivity.java", BackClickListener.class) ;
            onClickStaticPart = factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.PicturePreviewActivity$2", "android.view.View", "v", "", "void"),
                    92
            );
        }


        @Override
        public void onClick(View v) {
            try {
                // Wraps the click in a join point and passes the arguments to AspectManager's
                // around advice; the closure calls onClickBody only if the advice lets the call
                // proceed.
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                AspectManager aspectManager = AspectManager.aspectOf();
                Object[] args = { this, v, joinPoint };
                aspectManager.aroundOnClick(new PicturePreviewActivityBackClickListenerClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        // onClick 的实际逻辑，由织入的闭包调用
        public static final void onClickBody(BackClickListener listener, View v, JoinPoint joinPoint) {
            // A static method cannot call super on the activity, so it goes through the public
            // superOnBackPressed.
            listener.activity.superOnBackPressed();
        }

        // 原样抛出异常，不做包装
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The unchecked cast is erased, so the original Throwable, checked or not, propagates
            // from onClick unchanged.
            throw (T) thrown;
        }
    }
}
