/*
 * Shows a summary card after a timed study session, with the user's profile, the session's study
 * time, a day count, and a pie chart of today's minutes per entry. It also lets the user turn the
 * card into an image for a diary post or for sharing. init binds the views and starts three
 * independent Retrofit requests, whose callbacks fill the card. Saving goes through
 * checkPermissionAndSave, which either starts a background thread at once or asks for storage
 * permission and resumes in onRequestPermissionsResult. The background save writes the bitmap to
 * the media store, records its file path, then posts message 33 (diary) or 34 (share) to
 * ShareHandler, which closes the progress dialog and carries on. The same number serves as both
 * the permission request code and the handler message code.
 */
package com.sy.westudy.learntime;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.sy.sgxy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.activity.PostDiaryActivity;
import com.sy.westudy.learntime.bean.LearnChartBean;
import com.sy.westudy.learntime.bean.LearnChartData;
import com.sy.westudy.learntime.bean.LearnChartResponse;
import com.sy.westudy.learntime.bean.LearnDoneData;
import com.sy.westudy.learntime.bean.LearnDoneResponse;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;

import app.remote.LearnTimeApi;
import app.remote.UserApi;
import app.util.ApiClient;
import app.util.NetworkUtil;
import app.util.QqShareUtil;
import app.util.ScreenUtil;

import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import com.jaeger.library.StatusBarUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 学习时间列表完成学习后的分享页面
 */
public class LearnTimeDoneShareActivity extends BaseActivity {
    public ImageView avatarView;
    public ImageView vipFlagView;
    public  TextView usernameView;
    public TextView learnContentView;
    public TextView learnTimeView;
    public TextView learnDaysView;
    public  PieChart pieChart;
    public TextView learnDateView;
    public TextView learnTotalTimeView;

    //以下是分享图部分
    public ImageView picHolderView;

    /**
     * Created in checkPermissionAndSave or onRequestPermissionsResult just before a save thread
     * starts, and dismissed by ShareHandler when that thread reports back.
     */
    public ProgressDialog progressDialog;

    //computed values
    public int studyMinutes;
    /**
     * Set from the done-info response; studyMinutes is read later by shareToDiary to build the
     * diary text.
     */
    public int studyDays;
    public int vipStatus;
    /**
     * Path of the diary image on disk, assigned by saveDiaryImageToAlbum before it posts message
     * 33, so shareToDiary sees the value when it forwards it.
     */
    public String picPath;

    //share controls
    public View shareFuncView;
    public View shareQrView;
    public View shareDialogView;
    public View savePicButton;

    /**
     * Filled by the capture methods before a save; each save method does nothing while its bitmap
     * is still null.
     */
    public Bitmap saveBitmap;
    public Bitmap diaryBitmap;
    /**
     * Path of the share image, written by saveShareImageToAlbum before message 34 and handed to
     * QqShareUtil by the handler.
     */
    public String savedPicPath;
    /**
     * Flags that ShareHandler reads and clears on message 34; only one of the two share flags is
     * acted on per message, with qqSharePending checked first.
     */
    public boolean albumSavePending;
    public boolean qqSharePending;
    public boolean qzoneSharePending;

    /**
     * Built in init and passed to both QqShareUtil calls; it only shows a toast for success, error
     * or cancel.
     */
    public IUiListener shareListener;

    /**
     * Static, and holds the activity only weakly, so a message still queued after the activity
     * closes does not keep it in memory.
     */
    public static class ShareHandler extends Handler
    {
        public WeakReference<LearnTimeDoneShareActivity> activityRef;

        public ShareHandler(LearnTimeDoneShareActivity activity)
        {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            LearnTimeDoneShareActivity activity = activityRef.get();
            // A save thread can finish after the screen has closed, so a missing or destroyed
            // activity drops the message instead of touching dead views.
            if (null == activity || activity.isDestroyed())
            {
                return;
            }
            switch (msg.what)
            {
                // Sent by saveDiaryImageToAlbum once picPath is set, so the diary screen can be
                // opened with the stored image.
                case 33:
                    activity.progressDialog.dismiss();
                    activity.shareToDiary();

                    break;
                // Sent by saveShareImageToAlbum; the toast and the share calls then run on the
                // main thread.
                case 34:
                    activity.progressDialog.dismiss();
                    if( activity.albumSavePending)
                    {
                        Toast.makeText(MainApplication.getInstance(),"已保存到系统相册",Toast.LENGTH_SHORT).show();
                        activity.albumSavePending = false;
                    }
                    if( activity.qqSharePending)
                    {
                        activity.qqSharePending = false;
                        QqShareUtil.shareLocalImageToQq(activity,activity.savedPicPath,activity.shareListener);
                    }else if(activity.qzoneSharePending)
                    {
                        activity.qzoneSharePending = false;
                        QqShareUtil.shareImageToQq(activity,activity.savedPicPath,activity.shareListener);
                    }
                    break;

            }
        }
    }
    /**
     * Run on a plain background thread, because writing to the media store and querying it is slow
     * work for the UI thread.
     */
    public Runnable diaryImageSaver = new Runnable() {
        @Override
        public void run() {
            saveDiaryImageToAlbum();
        }
    };
    public Runnable shareImageSaver = new Runnable() {
        @Override
        public void run() {
            saveShareImageToAlbum(); ;
        }
    };
    /**
     * Built as a field initialiser, so the handler binds to the looper of the thread that
     * constructs the activity, the main thread, and background saves can post results back to it.
     */
    public Handler messageHandler = new ShareHandler(this);

    @Override
    public void setStatusBar() {
        // Makes the status bar transparent so the background image can show behind it.
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setTransparent(this);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_learn_statistics_share;
    }

    @Override
    public void initViewsAndEvents() {
        // Everything happens in init, called by the base class once the content view is set.
        init();
    }

    @Override
    public void destroyViewAndThing() {

    }

    /**
     * Builds the diary text from today's date, the study item and the duration, then opens
     * PostDiaryActivity with the saved image path. For example, with 135 minutes and the content
     * 学习计时, hours is 2 and mins 15, so the text is the date followed by 学习：2小时15分钟. With 45
     * minutes the hours part is left out, giving 45分钟.
     */
    public final void shareToDiary()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日", Locale.getDefault());
        String date = sdf.format(new Date(System.currentTimeMillis()));
        String content = learnContentView.getText().toString();
        int hours = studyMinutes/60;
        int mins = studyMinutes%60;
        StringBuilder result = new StringBuilder();
        result.append(date);
        // The default label 学习计时 gets a short prefix; any other item name is written after a 学习动态
        // line and followed by a space before the duration.
        if("学习计时".equals(content))
        {
            result.append("学习：");
        }else{
            result.append("学习动态\n");
            result.append(content);
            result.append(" ");
        }
        if(hours == 0)
        {
            result.append(mins);
            result.append("分钟");
        }else{
            result.append(hours);
            result.append("小时");
            result.append(mins);
            result.append("分钟");
        }
        Intent intent = new Intent(this, PostDiaryActivity.class);
        intent.putExtra("isFromLearn",true);
        intent.putExtra("isFromTime",true);
        intent.putExtra("picPath",picPath);
        intent.putExtra("diaryContent",result.toString());
        startActivity(intent);
    }

    /**
     * Draws the given view into a new bitmap of the same size for sharing. The view must already
     * be laid out, because a zero width or height makes Bitmap.createBitmap throw.
     */
    public final void captureSaveBitmap(View view)
    {
        saveBitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(saveBitmap);
        //need to set the background color here,otherwise it's transparent
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
    }

    /**
     * Same capture as captureSaveBitmap, but into diaryBitmap, with a white fill so transparent
     * areas do not come out black in the JPEG.
     */
    public final void captureDiaryBitmap(View view){
        diaryBitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(diaryBitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
    }

    /**
     * Asks for chart data between two yyyy-MM-dd dates; init passes today for both. A failed call
     * or a non-zero code leaves the total text and chart untouched.
     */
    public final void loadLearnChart(String startDate,String endDate)
    {
        LearnTimeApi api = ApiClient.getInstance().create(LearnTimeApi.class);
        Call<LearnChartResponse> call = api.getLearnChartByContent(startDate,endDate);
        call.enqueue(new Callback<LearnChartResponse>() {
            @Override
            public void onResponse(Call<LearnChartResponse> call, Response<LearnChartResponse> response) {
                LearnChartResponse chartRsp = response.body();
                if(chartRsp != null && chartRsp.getCode() == 0)
                {
                    LearnChartData data = chartRsp.getData();
                    if(data != null)
                    {
                        int minutes= data.getTotal();
                        String totalText = "";
                        // Formats the total, e.g. 135 becomes 2h15min and 45 stays 45min.
                        if(minutes>=60)
                        {
                            totalText = minutes/60+"h"+minutes%60+"min";
                        }else{
                            totalText = minutes+"min";
                        }
                        learnTotalTimeView.setText("累计专注时长："+totalText);
                        List<LearnChartBean> chartList = data.getList();
                        // The pie is drawn only for a non-empty list, so renderPie never divides
                        // by an empty total. Otherwise the chart shows its no-data text.
                        if(chartList != null && chartList.size()>0)
                        {
                            renderPie(chartList,minutes);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<LearnChartResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Fills the time, item name and day count from the last session's info. A response that is
     * missing, carries a non-zero code or has no data falls through to a toast with the server
     * message, or an empty one.
     */
    public final void loadLearnDone()
    {
        LearnTimeApi api = ApiClient.getInstance().create(LearnTimeApi.class);
        Call<LearnDoneResponse> call = api.getLearnDoneInfo();
        call.enqueue(new Callback<LearnDoneResponse>() {
            @Override
            public void onResponse(Call<LearnDoneResponse> call, Response<LearnDoneResponse> response) {
                LearnDoneResponse doneRsp = response.body();
                if(doneRsp != null && doneRsp.getCode() == 0)
                {
                    LearnDoneData data = doneRsp.getData();
                    if(data != null)
                    {
                        SpannableString ss ;
                        AbsoluteSizeSpan assp;
                        // Enlarges only the digits, at 25 dp, and leaves the unit letters at the
                        // layout size; this span object is reused for the days text below.
                        assp = new AbsoluteSizeSpan(25, true);
                        studyMinutes  = data.getStudyMinutes();
                        // For 135 minutes the text is 2h15min: hoursLength is 1, so the first span
                        // covers [0,1) and the second covers [2,4), the 15 after the h. For 125
                        // minutes the text is 2h5min and the second span covers [2,3).
                        if(studyMinutes >= 60)
                        {//时间转化，小时，分钟
                            int hours = studyMinutes /60;
                            int mins = studyMinutes %60;
                            int hoursLength = (hours + "").length();
                            ss = new SpannableString(hours+"h"+mins+"min");
                            ss.setSpan(new AbsoluteSizeSpan(25, true), 0, hoursLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new AbsoluteSizeSpan(25, true), hoursLength + 1, ((mins + "").length() + hoursLength + 1), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }else{
                            ss = new SpannableString(studyMinutes +"min");
                            ss.setSpan(assp, 0, ((studyMinutes + "").length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        learnTimeView.setText(ss);
                        learnContentView.setText(data.getStudyInfoName());

                        studyDays = data.getStudyDays();
                        ss = new SpannableString((studyDays+"天"));
                        ss.setSpan(assp, 0, ((studyDays+ "").length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        learnDaysView.setText(ss);
                        // Returning here keeps the error toast below for the failure paths only.
                        return;
                    }
                }
                String msg = doneRsp != null ? doneRsp.getMessage() : null;
                if(msg == null) msg = "";
                Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();

            }

            @Override
            public void onFailure(Call<LearnDoneResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(),"获取学习信息失败",Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Turns a media-store content Uri into a file path by reading the DATA column of the first
     * row. The Uri must point at an existing media row, as the one returned by insertImage does.
     */
    public final String getImagePathFromUri(Uri contentUri,Context context)
    {
        String[] api = {  MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(contentUri, api, null, null, null);
        int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String imgPath = cursor.getString(index);
        cursor.close();
        return imgPath;
    }

    /**
     * Loads the user's own profile for the avatar, name and VIP badge; failures are ignored and
     * the views keep their layout defaults.
     */
    public final void loadPersonalInfo()
    {
        UserApi api = ApiClient.getInstance().create(UserApi.class);
        Call<PersonalInfoResponse> call = api.getSelfHomepage();
        call.enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                // Glide.with on a destroyed activity throws, so a late reply is dropped.
                if(isDestroyed()) return;
                PersonalInfoResponse doneRsp = response.body();
                if(doneRsp != null && doneRsp.getCode() == 0)
                {
                    PersonalInfo data = doneRsp.getData();
                    //头像
                    if(NetworkUtil.isAvailable(LearnTimeDoneShareActivity.this)) {
                        Glide.with(LearnTimeDoneShareActivity.this)
                                .load(data.getAvatarUrl())
                                .into(avatarView);
                    }
                    //用户名
                    usernameView.setText(data.getName());
                    //vip标志
                    vipStatus = data.getVipStatus();
                    // Only status 1 shows the badge; any other value hides it.
                    vipFlagView.setVisibility(vipStatus==1?View.VISIBLE:View.GONE);
                }
            }

            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Sets up a donut chart: slices are shown as percentages, and the 61% transparent circle has
     * alpha 0, so only the white 47% hole is visible.
     */
    public final void initPieChart()
    {
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(0);
        pieChart.setHoleRadius(47f);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setDrawCenterText(false);
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.setEntryLabelColor(Color.parseColor("#666666"));
        pieChart.setEntryLabelTextSize(9f);
        pieChart.setNoDataText("没有学习数据！");
    }

    /**
     * Saves either the share image (forShare true, request code 34) or the diary image (false,
     * code 33). Without permission it asks first, and onRequestPermissionsResult starts the same
     * saver once the permission is granted.
     */
    public final void checkPermissionAndSave(boolean forShare){
        //check external storage permission first
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            //save picture
            progressDialog = ProgressDialog.show(LearnTimeDoneShareActivity.this, "保存图片", "图片正在保存中，请稍等...", true);
            new Thread(forShare?shareImageSaver:diaryImageSaver).start();
        } else {
            ActivityCompat.requestPermissions(LearnTimeDoneShareActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, (forShare?34:33));
        }
    }

    /**
     * Runs on the save thread. It inserts the bitmap under a random UUID name, resolves the new
     * row to a file path, and broadcasts a media scan of that file. It then posts message 33 to
     * continue on the main thread.
     */
    public final void saveDiaryImageToAlbum()
    {
        if (diaryBitmap != null)
        {
            String fileName = UUID.randomUUID().toString()+".jpg";
            // insertImage returns the new row's content Uri as a string, which getImagePathFromUri
            // turns into a path.
            String imgUrl = MediaStore.Images.Media.insertImage(getContentResolver(),diaryBitmap,fileName,null);
            Intent mediaScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            picPath = getImagePathFromUri(Uri.parse(imgUrl),LearnTimeDoneShareActivity.this);
            mediaScan.setData(Uri.fromFile(new File(picPath)));
            sendBroadcast(mediaScan);
            Message msg = messageHandler.obtainMessage();
            msg.what = 33;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Same steps as saveDiaryImageToAlbum, but writes savedPicPath and posts message 34 for the
     * album toast and the pending share.
     */
    public final void saveShareImageToAlbum()
    {
        if (saveBitmap != null)
        {
            String fileName = UUID.randomUUID().toString()+".jpg";
            String imgUrl = MediaStore.Images.Media.insertImage(getContentResolver(),saveBitmap,fileName,null);
            Intent mediaScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            savedPicPath = getImagePathFromUri(Uri.parse(imgUrl),LearnTimeDoneShareActivity.this);
            mediaScan.setData(Uri.fromFile(new File(savedPicPath)));
            sendBroadcast(mediaScan);
            Message msg = messageHandler.obtainMessage();
            msg.what = 34;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Turns each entry into a slice with value minutes/totalTime, labelled with its x coordinate
     * and minutes. For example, 30 of 120 minutes gives 0.25 and a label like "x:30min". The chart
     * is set to percent values, so the slice sizes come out as shares of the sum.
     */
    public final void renderPie(List<LearnChartBean>chartList,int totalTime)
    {
        ArrayList<PieEntry> entries = new ArrayList<>();

        for(LearnChartBean bean : chartList) {
            entries.add(new PieEntry((float) bean.getStudyMinutes()/totalTime,bean.getX_coordinate()+":"+bean.getStudyMinutes()+"min"));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        ArrayList<Integer> colors = new ArrayList<>();

        // 控制颜色
        colors.add(Color.parseColor("#5387F7"));//淡蓝色
        // The three fixed colours go to the first slices; the template palettes follow, so later
        // entries still get a colour.
        colors.add(Color.parseColor("#44C0A8"));//绿色
        colors.add(Color.parseColor("#F99F67"));//橘色
        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);
        colors.add(ColorTemplate.getHoloBlue());
        Log.e("ssssssssss",colors.size()+"");
        dataSet.setColors(colors);
        //汇总折线布局
        dataSet.setValueLinePart1OffsetPercentage(50f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.2f);
        dataSet.setValueLineColor(Color.parseColor("#CCCCCC"));
        dataSet.setValueLineWidth(1f);
        // Labels sit outside the slices on the guide lines set above, while the numeric values are
        // hidden.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setDrawValues(false);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        pieChart.setData(data);
        // Clears any highlight left from earlier data before the redraw.
        pieChart.highlightValues(null);
        pieChart.invalidate();
        pieChart.getLegend().setEnabled(false);
    }

    /**
     * Binds the views, shows today's date, sets the background from the bgUrl extra, then starts
     * the profile, done-info and chart requests and wires the click listeners. The chart must be
     * bound and set up before loadLearnChart, whose callback draws into it.
     */
    public final void init(){
        findViewById(R.id.close).setOnClickListener(new LearnTimeDoneCloseClickListener(this));
        learnDateView = findViewById(R.id.learn_date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        String date = sdf.format(new Date());
        learnDateView.setText(date);
        learnTotalTimeView = findViewById(R.id.learn_total_time);

        pieChart = findViewById(R.id.chart_pie);
        initPieChart();

        shareFuncView = findViewById(R.id.share_func);
        shareQrView = findViewById(R.id.share_qr);
        shareDialogView = findViewById(R.id.share_dialog);
        savePicButton = findViewById(R.id.save_pic);
        avatarView = findViewById(R.id.avatar);
        vipFlagView = findViewById(R.id.vip_flag);
        usernameView = findViewById(R.id.username);
        learnContentView = findViewById(R.id.learn_content);
        learnTimeView = findViewById(R.id.learn_time);
        learnDaysView = findViewById(R.id.learn_days);
        picHolderView = findViewById(R.id.pic_holder);
        ImageView bgView = findViewById(R.id.pic_bg);

        String url = getIntent().getStringExtra("bgUrl");
        // Without a bgUrl extra, both the on-screen background and the picture holder become plain
        // grey, so the saved image matches the screen.
        if(TextUtils.isEmpty(url))
        {
            bgView.setBackgroundColor(Color.parseColor("#666666"));
            picHolderView.setBackgroundColor(Color.parseColor("#666666"));
        }
        else{
            int width = ScreenUtil.getScreenWidth(this);
            int height = ScreenUtil.getScreenHeight(this);
            // Both images load the same URL at screen size, so the card on screen and the captured
            // picture holder show the same background.
            Glide.with(this).load(url).override(width,height).into(bgView);
            Glide.with(this).load(url).override(width,height).into(picHolderView);
        }

        shareListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                Toast.makeText(MainApplication.getInstance(),"分享成功",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(UiError shareError) {
                Toast.makeText(MainApplication.getInstance(),"您未安装QQ应用，无法进行分享！",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(MainApplication.getInstance(),"分享取消",Toast.LENGTH_LONG).show();
            }
        };

        //请求个人信息
        loadPersonalInfo();

        //请求学习信息
        loadLearnDone();

        //load pie chart data
        String todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // Uses today as both start and end, so the chart and total cover only the current day.
        loadLearnChart(todayDate,todayDate);

        findViewById(R.id.learn_done_diary).setOnClickListener(new LearnTimeDoneDiaryClickListener(this));
        findViewById(R.id.learn_share).setOnClickListener(new LearnTimeDoneShareClickListener(this));
        ((LinearLayout)findViewById(R.id.save)).setOnClickListener(new LearnTimeDoneSaveClickListener(this));

        ((LinearLayout)findViewById(R.id.wechat)).setOnClickListener(new LearnTimeDoneWechatClickListener(this));
        ((LinearLayout)findViewById(R.id.wx_circle)).setOnClickListener(new LearnTimeDoneWxCircleClickListener(this));
        ((LinearLayout)findViewById(R.id.qq)).setOnClickListener(new LearnTimeDoneQqClickListener(this));
        ((LinearLayout)findViewById(R.id.qzone)).setOnClickListener(new LearnTimeDoneQzoneClickListener(this));
        ((LinearLayout)findViewById(R.id.weibo)).setOnClickListener(new LearnTimeDoneWeiboClickListener(this));


        findViewById(R.id.cancel).setOnClickListener(new LearnTimeDoneCancelShareClickListener(this));
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes the save that checkPermissionAndSave deferred: code 33 for the diary image, 34
        // for the share image. A denied or cancelled request saves nothing.
        if (requestCode==33) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                progressDialog = ProgressDialog.show(LearnTimeDoneShareActivity.this, "保存图片", "图片正在保存中，请稍等...", true);
                new Thread(diaryImageSaver).start();
            }
        }else if(requestCode ==34)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                progressDialog = ProgressDialog.show(LearnTimeDoneShareActivity.this, "保存图片", "图片正在保存中，请稍等...", true);
                new Thread(shareImageSaver).start();
            }
        }
    }
}
