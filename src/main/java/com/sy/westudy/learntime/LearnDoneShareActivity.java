/*
 * Shows the screen after a study session: an avatar card with name, VIP flag, subject, session
 * length and streak days, plus buttons to close, write a diary or share. init binds the views and
 * plays a rise-and-fall animation. It then starts two independent Retrofit requests whose
 * callbacks fill the card and set studyMinutes, studyDays and todayHours. For the diary,
 * captureView fills screenshot, a worker thread stores it in the media store and sets picPath, and
 * ActivityHandler brings the result back to the main thread. There openPostDiary builds the diary
 * text from studyMinutes.
 */
package com.sy.westudy.learntime;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.activity.PostDiaryActivity;
import com.sy.westudy.learntime.bean.LearnDoneData;
import com.sy.westudy.learntime.bean.LearnDoneResponse;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;

import app.remote.LearnTimeApi;
import app.remote.UserApi;
import app.util.ApiClient;
import app.util.DensityUtil;
import app.util.NetworkUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import com.jaeger.library.StatusBarUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 学习完成分享页面
 */
public class LearnDoneShareActivity extends BaseActivity {
    public ImageView avatarView;

    public ImageView vipFlagView;

    public TextView usernameView;

    public TextView learnContentView;

    public TextView learnTimeView;

    public TextView learnDaysView;

    public TextView dayTextView;

    public ImageView picHolderView;

    public int avatarResId;

    public int vipStatus;

    /**
     * Session length in minutes from the server; openPostDiary reuses it, so it stays 0 until
     * loadLearnInfo succeeds.
     */
    public int studyMinutes;

    public float todayHours;

    public int studyDays;

    /**
     * Read from the intent in init and only forwarded to PostDiaryActivity.
     */
    public boolean isFromTime;

    /**
     * Root of the share card; captureView snapshots it for the diary image.
     */
    public View savePicView;

    /**
     * Drawing-cache bitmap of savePicView, null until the first diary tap; later taps reuse it.
     */
    public Bitmap screenshot;

    public ProgressDialog progressDialog;

    /**
     * Gallery path of the saved card, written on the worker thread in saveScreenshot and read on
     * the main thread after message 33; while it is empty, the diary button saves before opening
     * the editor.
     */
    public String picPath;

    /**
     * Built when the activity is constructed, so the handler binds to the main thread's looper and
     * handleMessage runs there.
     */
    public Handler handler = new ActivityHandler(LearnDoneShareActivity.this);

    /**
     * Candidates for the random pick in loadPersonalInfo when sex is 0.
     */
    public int[] avatarResIds = new int[]{R.mipmap.close, R.mipmap.close};

    /**
     * Both save paths run this on a new Thread, so the media-store insert in saveScreenshot stays
     * off the UI thread.
     */
    public Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            saveScreenshot();
        }
    };

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_learn_done_share;
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void destroyViewAndThing() {

    }

    public final void init() {
        // Defaults to false when the extra is absent.
        isFromTime = getIntent().getBooleanExtra("isFromTime", false);

        findViewById(R.id.close).setOnClickListener(new CloseClickListener(LearnDoneShareActivity.this));
        savePicView = findViewById(R.id.save_pic);
        avatarView = (ImageView) findViewById(R.id.avatar);
        vipFlagView = (ImageView) findViewById(R.id.vip_flag);
        usernameView = (TextView) findViewById(R.id.username);
        learnContentView = (TextView) findViewById(R.id.learn_content);
        learnTimeView = (TextView) findViewById(R.id.learn_time);
        learnDaysView = (TextView) findViewById(R.id.learn_days);
        dayTextView = (TextView) findViewById(R.id.day_text);
        picHolderView = (ImageView) findViewById(R.id.pic_holder);

        View maskView = findViewById(R.id.mask_view);
        ImageView aoligeiView = (ImageView) findViewById(R.id.aoligei);
        // Raises the image by 260 dp converted to pixels over 1000 ms; the second animator brings
        // it back from the same offset to 0.
        ObjectAnimator aoligeiUpAnim = ObjectAnimator.ofFloat(aoligeiView, View.TRANSLATION_Y, 0, -DensityUtil.dpToPx(LearnDoneShareActivity.this, 260.0F));
        aoligeiUpAnim.setDuration(1000);
        ObjectAnimator aoligeiDownAnim = ObjectAnimator.ofFloat(aoligeiView, View.TRANSLATION_Y, -DensityUtil.dpToPx(LearnDoneShareActivity.this, 260.0F), 0);
        // playSequentially starts this animator after the first one ends, and the start delay adds
        // a 1000 ms pause at the top, so the run takes 1000 + 1000 + 1000 = 3000 ms before the
        // mask is hidden.
        aoligeiDownAnim.setStartDelay(1000);
        aoligeiDownAnim.setDuration(1000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(aoligeiUpAnim, aoligeiDownAnim);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                maskView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();

        // Both requests are asynchronous and independent, so the card fills in whichever order
        // they return; the listeners below are attached before either request answers.
        loadPersonalInfo();

        loadLearnInfo();

        findViewById(R.id.learn_done_diary).setOnClickListener(new DiaryClickListener(LearnDoneShareActivity.this));
        findViewById(R.id.learn_share).setOnClickListener(new ShareClickListener(LearnDoneShareActivity.this));
    }

    /**
     * Fills the study stats from the learn-done endpoint; a failed call only shows a long toast.
     */
    public final void loadLearnInfo() {
        ApiClient.getInstance().create(LearnTimeApi.class)
                .getLearnDoneInfo()
                .enqueue(new Callback<LearnDoneResponse>() {
                    @Override
                    public void onFailure(Call<LearnDoneResponse> call, Throwable throwable) {
                        Toast.makeText(LearnDoneShareActivity.this.getApplicationContext(), "获取学习信息失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<LearnDoneResponse> call, Response<LearnDoneResponse> response) {
                        LearnDoneResponse learnDoneResponse = response.body();
                        // Only a body with code 0 and non-null data changes the views; an HTTP
                        // error gives a null body and leaves the card as laid out.
                        if (learnDoneResponse != null && learnDoneResponse.getCode() == 0) {
                            LearnDoneData learnDoneData = learnDoneResponse.getData();
                            if (learnDoneData != null) {
                                todayHours = learnDoneData.getTodayHours();
                                dayTextView.setText(String.valueOf(todayHours));
                                // The second argument true makes the size 25 dip rather than 25
                                // pixels.
                                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(25, true);
                                studyMinutes = learnDoneData.getStudyMinutes();
                                SpannableString timeStr;
                                // Example: 135 minutes gives hour 2 and minute 15, so the text is
                                // "2小时15分钟". "2小时" takes indices 0 to 2, so span 0–1 enlarges the
                                // "2" and span 3–5 enlarges the "15".
                                if (studyMinutes >= 60) {
                                    int hour = studyMinutes / 60;
                                    int minute = studyMinutes % 60;
                                    timeStr = new SpannableString(hour + "小时" + minute + "分钟");
                                    timeStr.setSpan(new AbsoluteSizeSpan(25, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    timeStr.setSpan(new AbsoluteSizeSpan(25, true), 3, String.valueOf(minute).length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                } else {
                                    // Example: 45 minutes gives "45分钟", with the span over indices
                                    // 0–2 enlarging only the number.
                                    timeStr = new SpannableString(studyMinutes + "分钟");
                                    timeStr.setSpan(sizeSpan, 0, String.valueOf(studyMinutes).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                }
                                learnTimeView.setText(timeStr);

                                learnContentView.setText(learnDoneData.getStudyInfoName());

                                studyDays = learnDoneData.getStudyDays();
                                // Example: 12 days gives "12天", and the span over indices 0–2
                                // enlarges the number.
                                SpannableString daysStr = new SpannableString(studyDays + "天");
                                daysStr.setSpan(sizeSpan, 0, String.valueOf(studyDays).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                learnDaysView.setText(daysStr);
                            }
                        }
                    }
                });
    }

    /**
     * Fills the profile part of the card; a failed call is ignored and the views keep their layout
     * defaults.
     */
    public final void loadPersonalInfo() {
        ApiClient.getInstance().create(UserApi.class)
                .getSelfHomepage()
                .enqueue(new Callback<PersonalInfoResponse>() {
                    @Override
                    public void onFailure(Call<PersonalInfoResponse> call, Throwable throwable) {
                    }

                    @Override
                    public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                        // Drops the update if the response arrives after the screen has been
                        // destroyed.
                        if (isDestroyed()) return;
                        PersonalInfoResponse personalInfoResponse = response.body();
                        if (personalInfoResponse != null && personalInfoResponse.getCode() == 0) {
                            PersonalInfo info = personalInfoResponse.getData();
                            // The avatar image loads only when a network is available; the name,
                            // VIP flag and placeholder are set either way.
                            if (NetworkUtil.isAvailable(LearnDoneShareActivity.this)) {
                                Glide.with(LearnDoneShareActivity.this).load(info.getAvatarUrl()).into(avatarView);
                            }
                            usernameView.setText(info.getName());
                            vipStatus = info.getVipStatus();
                            // Only a vipStatus of exactly 1 shows the flag.
                            vipFlagView.setVisibility(vipStatus == 1 ? View.VISIBLE : View.GONE);
                            if (info.getSex() == 0) {
                                // nextInt(length) returns 0 to length − 1, so the index stays
                                // inside avatarResIds.
                                int index = new Random().nextInt(avatarResIds.length);
                                avatarResId = avatarResIds[index];
                            } else {
                                avatarResId = R.mipmap.close;
                            }
                            picHolderView.setImageResource(avatarResId);
                        }
                    }
                });
    }

    public final void openPostDiary() {
        // The pattern gives the month and day as two digits each, and that string starts the diary
        // text.
        String curTimeStr = new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        String learnContent = learnContentView.getText().toString();
        int hour = studyMinutes / 60;
        int minute = studyMinutes % 60;
        StringBuilder textBuilder = new StringBuilder();
        textBuilder.append(curTimeStr);
        // Example: content "学习计时" with 75 minutes gives the date, then "学习：1小时15分钟". Any other
        // content X with 30 minutes gives the date, then "学习动态\nX 30分钟".
        if ("学习计时".equals(learnContent)) {
            textBuilder.append("学习：");
        } else {
            textBuilder.append("学习动态\n");
            textBuilder.append(learnContent);
            textBuilder.append(" ");
        }
        // Zero whole hours drops the hour part; 60 minutes gives "1小时0分钟", which keeps the zero
        // minute count.
        if (hour == 0) {
            textBuilder.append(minute).append("分钟");
        } else {
            textBuilder.append(hour).append("小时").append(minute).append("分钟");
        }
        Intent intent = new Intent(LearnDoneShareActivity.this, PostDiaryActivity.class);
        // PostDiaryActivity receives the stored image path and the prepared text, along with the
        // two flags.
        intent.putExtra("isFromLearn", true);
        intent.putExtra("isFromTime", isFromTime);
        intent.putExtra("picPath", picPath);
        intent.putExtra("diaryContent", textBuilder.toString());
        startActivity(intent);
    }

    public final void captureView(View view) {
        // The view is measured with UNSPECIFIED specs so that it reports its natural size before
        // the cache is built; getDrawingCache then returns the bitmap kept by the view.
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.buildDrawingCache();
        screenshot = view.getDrawingCache();
    }

    /**
     * Turns a media-store content URI into a filesystem path by reading the DATA column of the
     * first row, and closes the cursor before returning.
     */
    public final String getPathFromUri(Uri uri, Context context) {
        String[] filePathCols = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, filePathCols, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(filePathCols[0]);
        cursor.moveToFirst();
        String path = cursor.getString(columnIndex);
        cursor.close();
        return path;
    }

    public final void requestSavePermissionAndSave() {
        // If storage write permission is already granted, the save starts at once; otherwise the
        // system is asked with request code 33, and onRequestPermissionsResult repeats the same
        // steps.
        if (ContextCompat.checkSelfPermission(LearnDoneShareActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // The dialog is indeterminate (last argument true), and ActivityHandler dismisses it
            // on message 33 or 34.
            progressDialog = ProgressDialog.show(LearnDoneShareActivity.this, "保存图片", "图片正在保存中，请稍等...", true);
            new Thread(saveRunnable).start();
        } else {
            ActivityCompat.requestPermissions(LearnDoneShareActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 33);
        }
    }

    /**
     * Called on the worker thread. It posts message 33 so that the dialog is dismissed and the
     * diary is opened on the main thread, or message 34 when the picture could not be stored.
     */
    public final void saveScreenshot() {
        if (screenshot != null) {
            // A random UUID gives each saved image its own title.
            String imageName = UUID.randomUUID().toString() + ".jpg";
            String url = MediaStore.Images.Media.insertImage(getContentResolver(), screenshot, imageName, null);
            // A failed insert (storage full or not writable) posts message 34, which closes the
            // dialog and says so.
            if (url == null) {
                handler.sendEmptyMessage(34);
                return;
            }
            // The scanner broadcast asks the system to index the file at picPath so that gallery
            // apps list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // picPath must be set before message 33 is sent, because openPostDiary reads it on the
            // main thread when the handler processes that message.
            picPath = getPathFromUri(Uri.parse(url), LearnDoneShareActivity.this);
            intent.setData(Uri.fromFile(new File(picPath)));
            sendBroadcast(intent);
            Message message = handler.obtainMessage();
            message.what = 33;
            handler.sendMessage(message);
        }
    }

    /**
     * Holds the activity only through a weak reference, so queued save messages don't keep a
     * finished activity in memory; a cleared reference or a destroyed activity makes handleMessage
     * drop the message.
     */
    public static class ActivityHandler extends Handler {
        public WeakReference<LearnDoneShareActivity> activityRef;

        public ActivityHandler(LearnDoneShareActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LearnDoneShareActivity activity = activityRef.get();
            if (null == activity || activity.isDestroyed()) {
                return;
            }
            // 33 and 34 are the message codes sent only by saveScreenshot.
            if (msg.what == 33) {
                activity.progressDialog.dismiss();
                activity.openPostDiary();
            } else if (msg.what == 34) {
                activity.progressDialog.dismiss();
                Toast.makeText(activity.getApplicationContext(), "图片保存失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 33 with its first result granted starts the save; after a denial the
        // diary tap does nothing further.
        if (requestCode == 33 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            progressDialog = ProgressDialog.show(LearnDoneShareActivity.this, "保存图片", "图片正在保存中，请稍等...", true);
            new Thread(saveRunnable).start();
        }
    }

    @Override
    public void setStatusBar() {
        // Makes the status bar transparent over the layout and switches it to light mode through
        // StatusBarUtil.
        StatusBarUtil.setTransparentForImageView(LearnDoneShareActivity.this, null);
        StatusBarUtil.setLightMode(LearnDoneShareActivity.this);
    }
}
