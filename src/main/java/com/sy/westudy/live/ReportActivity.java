/*
 * Collects a complaint (a category, required text and an optional image) and submits it to one of
 * three backends picked by the "type" intent extra: 1 for a live room, 2 for a diary entry or
 * reply, 3 for a user or group. Tapping the image area runs a storage permission check, then the
 * picker, then a multipart upload. The returned URLs are kept in imgs and later placed in the JSON
 * body of the complaint. The report button checks the input, builds that body and sends it to the
 * request method for the type. Each request path ends its shared WaitDialog on failure, and each
 * reports success to the caller in its own way.
 */
package com.sy.westudy.live;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.sy.sgxy.R;
import com.sy.westudy.diary.bean.CommentResponse;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.live.bean.UploadImgResponse;
import com.sy.westudy.user.bean.LoginResponse;
import com.sy.westudy.widgets.CommonNoticeDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.jaeger.library.StatusBarUtil;

import app.remote.LiveRoomApi;
import app.remote.MomentsApi;
import app.remote.UserApi;

import app.util.ApiClient;
import app.util.PhotoPickerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 举报界面
 */

public class ReportActivity extends AppCompatActivity {
    private TextView fandongText,seqingText,renshenText, guanggaoText;
    private EditText contenEdit;
    private ImageView upload;
    /**
     * Target identifiers are read from extras in onCreate according to type. Fields not needed for
     * that type keep their defaults: 0, or null for the boxed and String fields.
     */
    private String groupId;
    private int roomId;
    private long complainedUserId;
    /**
     * Boxed from getIntExtra with -1 as the default, so it is never null and compares by unboxing
     * in the == checks.
     */
    private Integer type;
    private Integer complainedObjType, replyId;
    private long userId;
    private Integer diaryId;
    /**
     * Read only to build the diary result code; the other report paths ignore it.
     */
    private int postion;
    /**
     * Null until an upload returns a non-empty URL list; a later successful upload replaces the
     * earlier list rather than adding to it.
     */
    private List<String> imgs;
    TextView lastTv;
    TextView nowTv;

    private PhotoPickerUtil photoPickerUtil = new PhotoPickerUtil();
    /**
     * Kept so the permission explanation can be dismissed from the launcher callback, and so a
     * repeated tap does not stack a second notification.
     */
    private PopNotification popNotification = null;

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED. A denial only shows a toast, and no image is picked.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (popNotification != null) {
                    popNotification.dismiss();
                }
                if (isGranted) {
                    showAvatarSelector();
                } else {
                    // 权限被拒绝
                    Toast.makeText(this, "您已拒绝获取存储权限。", Toast.LENGTH_SHORT).show();
                }
            });
    /**
     * The dialog cannot be cancelled, so confirming is the only way out, and confirming finishes
     * the activity; only the person-report success path shows it.
     */
    private void NoticeDialog(String tip) {
        CommonNoticeDialog dialog = new CommonNoticeDialog(this);
        dialog.setNoticeText(tip);
        dialog.setOkText("确定");
        dialog.setCancelable(false);
        dialog.setConfirmCallback(() -> {
            finish();
        });

        dialog.show();
        // The width is set after show() so the window exists and the change is not overridden. For
        // example, a 1080 px display gives 864 px.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Swaps the highlighted background from the previously chosen category tag to the new one;
     * tagLast is null on the first choice, so only the new tag changes.
     */
    final void changeCheckState(TextView tagLast, TextView tagNew){
        if (tagLast != null){
            tagLast.setBackgroundResource(R.drawable.report_bg_shape);
        }
        tagNew.setBackgroundResource(R.drawable.apply_mic_cancle_bg);

    }
    /**
     * Takes the picker path directly when READ_EXTERNAL_STORAGE is already granted; otherwise it
     * shows the usage explanation and requests the permission, and the launcher callback resumes
     * the flow.
     */
    private void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //已经有存储权限，选择图片
            showAvatarSelector();
        } else {
            if (popNotification != null) {
                popNotification.dismiss();
            }
            // noAutoDismiss keeps the explanation visible while the system prompt is up, until the
            // launcher callback dismisses it.
            popNotification = PopNotification.show("存储权限使用说明:" , "当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。")
                    .noAutoDismiss();
            requestPermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }
    /**
     * Category id passed to every request; 0 means no category was chosen and makes the report
     * button refuse to submit.
     */
    int nowType;
    /**
     * Diary report. On success the activity returns postion offset by RESULT_FIRST_USER as its
     * result code and finishes, so a cancel (0) is never taken for row 0. postion is -1 when the
     * extra was absent, which returns the cancel code.
     */
    private void reportDiaryRequest(int id, int atype, Integer diaryId, Integer replyId, String reason, RequestBody requestBody){
        ApiClient
                .getInstance()
                .create(MomentsApi.class)
                .submitDiaryComplaint(userId, id, atype, diaryId, replyId, reason, requestBody)
                .enqueue(new Callback<CommentResponse>() {
                    @Override
                    public void onFailure(Call<CommentResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "举报失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                        CommentResponse bean = response.body();
                        if (bean != null && bean.getCode() == 0) {
                            Toast.makeText(getApplicationContext(), "举报成功！", Toast.LENGTH_LONG).show();
                            Log.e("333333333333", "33333333333");
                            // 设置返回结果并结束活动
                            setResult(RESULT_FIRST_USER + postion);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "举报失败，请稍后重试！", Toast.LENGTH_LONG).show();
                            WaitDialog.dismiss();
                        }
                    }
                });
    }
    /**
     * On success it shows the notice dialog and sets RESULT_OK, but the activity stays open until
     * that dialog is confirmed. refId carries the user id for a user complaint; refId1 carries the
     * group id otherwise.
     */
    private void reportPersonRequest(int id, int aType, Long refId, String refId1, String reason, RequestBody requestBody){
        ApiClient
                .getInstance()
                .create(UserApi.class)
                .reportComplaint(userId, id, aType, refId, refId1, reason, requestBody)
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "举报失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        LoginResponse bean = response.body();
                        if (bean != null && bean.getCode() == 0) {
                            NoticeDialog("举报成功");
                            setResult(RESULT_OK);
                            WaitDialog.dismiss();
                        } else {
                            Toast.makeText(getApplicationContext(), "举报失败，请稍后重试！", Toast.LENGTH_LONG).show();
                            WaitDialog.dismiss();
                        }
                    }
                });
    }
    /**
     * Live-room complaint. On success it finishes without calling setResult, so the caller gets
     * the default cancel code. On failure the activity stays open for a retry.
     */
    private void reportRequest(int roomId, long userId, int atype, long reportedUserId, String reason, RequestBody requestBody){
        ApiClient
                .getInstance()
                .create(LiveRoomApi.class)
                .submitLiveComplaint(roomId, userId, atype, reportedUserId, reason, requestBody)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "举报失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        LiveResponse bean = response.body();
                        if (bean != null && bean.getCode() == 0) {
                            Toast.makeText(getApplicationContext(), "举报成功！", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "举报失败，请稍后重试！", Toast.LENGTH_LONG).show();
                            WaitDialog.dismiss();
                        }
                    }
                });
    }
    /**
     * Previews the picked file in the upload view at once, then uploads it as a one-file multipart
     * form while a wait dialog is shown; its back-press listener returns false.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void showAvatarSelector(){
        photoPickerUtil.pickSquareImage(this, path -> {
            Glide.with(this).load(path).into(upload);
            WaitDialog.show(this, "图片上传中...").setOnBackPressedListener(dialog -> false);

            List<File> files = new ArrayList<>();
            files.add(new File(path));

            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

            for (File file : files) {
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
                // Each part is named "files" and given a timestamp file name, so the server sees a
                // .jpg name whatever the source path was.
                builder.addFormDataPart("files", System.currentTimeMillis()+".jpg", requestFile);
            }

            MultipartBody requestBody = builder.build();
            uploadImgRequest(requestBody);
            return null;
        });
    }
    /**
     * Uploads the chosen image for later use in a complaint. Code 0 with a non-empty list stores
     * the URLs. Code 14001 shows the server message. Other codes only close the wait dialog and
     * leave imgs as it was.
     */
    private void uploadImgRequest(RequestBody requestBody){
        ApiClient
                .getInstance()
                .create(LiveRoomApi.class)
                .uploadComplaintImage(requestBody)
                .enqueue(new Callback<UploadImgResponse>() {
                    @Override
                    public void onFailure(Call<UploadImgResponse> call, Throwable t) {
                        WaitDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "F图片上传失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<UploadImgResponse> call, Response<UploadImgResponse> response) {
                        UploadImgResponse bean = response.body();
                        if (bean != null) {
                            if(bean.getCode() == 0){
                                List<String> list = bean.getData();
                                // An empty or null list keeps any URLs from an earlier upload
                                // instead of clearing them.
                                if(list != null && list.size()>0){
                                    imgs = list;
                                }
                            }else if(bean.getCode() == 14001){
                                WaitDialog.dismiss();
                                Toast.makeText(getApplicationContext(), bean.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            WaitDialog.dismiss();
                        } else {
                            WaitDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "R图片上传失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }


    /**
     * Formats a byte count with two decimals in the largest unit that keeps the value at or above
     * 1; zero and negative counts return "0 B".
     */
    public String getReadableFileSize(long bytes) {
        // 检查空文件的情况
        if (bytes <= 0) return "0 B";

        final String[] units = {"B", "KB", "MB", "GB", "TB"};
        // Takes the floor of log base 1024. For example, 1536 bytes gives about 1.058, which
        // truncates to 1, and 1536 / 1024 prints as 1.50 KB.
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));

        return String.format("%.2f %s", bytes / Math.pow(1024, digitGroups), units[digitGroups]);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        Intent intent = getIntent();
        // Each extra defaults to -1 when absent; which target extras are read depends on type and
        // on complainedObjType.
        userId = intent.getLongExtra("userId", -1);
        postion = intent.getIntExtra("postion", -1);
        type = intent.getIntExtra("type", -1);
        if(type == 1){
            roomId = intent.getIntExtra("roomId", -1);
            complainedUserId = intent.getLongExtra("complainedUserId", -1);
        }else if(type == 2){
            // For a diary complaint, complainedObjType 1 targets the diary itself and any other
            // value targets a reply; the id not read stays null and is sent as null.
            complainedObjType = intent.getIntExtra("complainedObjType", -1);
            if(complainedObjType == 1){
                diaryId = intent.getIntExtra("diaryId", -1);
            }else{
                replyId = intent.getIntExtra("replyId", -1);
            }

        }else if(type == 3){
            // For a person complaint, complainedObjType 1 targets a user id; any other value
            // targets a group whose id arrives as a String extra.
            complainedObjType = intent.getIntExtra("complainedObjType", -1);
            if(complainedObjType == 1){
                complainedUserId = intent.getLongExtra("complainedUserId", -1);
            }else{
                groupId = intent.getStringExtra("complainedGroupId");
            }

        }
        contenEdit = (EditText) findViewById(R.id.conten_edit);
        fandongText = (TextView) findViewById(R.id.fandong);
        fandongText.setOnClickListener(new ReportFandongTypeClickListener(this));
        seqingText = (TextView) findViewById(R.id.seqing);
        seqingText.setOnClickListener(new ReportSeqingTypeClickListener(this));
        renshenText = (TextView) findViewById(R.id.renshen);
        renshenText.setOnClickListener(new ReportRenshenTypeClickListener(this));
        guanggaoText = (TextView) findViewById(R.id.guanggao);
        guanggaoText.setOnClickListener(new ReportGuanggaoTypeClickListener(this));
        upload = (ImageView) findViewById(R.id.upload);
        upload.setOnClickListener(view -> checkStoragePermission());
        findViewById(R.id.back).setOnClickListener(view -> {finish();});
        findViewById(R.id.report).setOnClickListener(view -> {
            // Checks run in order: a category first, then non-empty text. The wait dialog opens
            // only after both pass, so a failed check leaves no dialog to close.
            if(nowType == 0){
                Toast.makeText(getApplicationContext(), "请设置举报类型", Toast.LENGTH_LONG).show();
                return;
            }
            String content = contenEdit.getText().toString();
            if(TextUtils.isEmpty(content)){
                Toast.makeText(getApplicationContext(), "举报内容不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            WaitDialog.show("发布中...").setOnBackPressedListener(dialog -> false);
            JSONObject param = new JSONObject();

            try {
                JSONArray dataArray = new JSONArray();

                // The body is always a JSON object with an imageUrls array; with no upload the
                // array is empty. For example, two stored URLs give {"imageUrls":["a","b"]}.
                if(imgs != null && imgs.size()>0){
                    for (String url : imgs) {
                        dataArray.put(url);
                    }
                }
                param.put("imageUrls", dataArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonString = param.toString();
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
            // Sends to the request for the type. A type outside 1 to 3 sends nothing and leaves
            // the wait dialog open.
            if(type == 1){
                reportRequest(roomId, userId, nowType, complainedUserId, content, requestBody);
            }else if(type ==2){
                reportDiaryRequest(nowType, complainedObjType, diaryId, replyId, content, requestBody);
            }else if(type ==3){
                // The ternary's type is Long, so a group complaint passes null for refId without
                // unboxing, and groupId carries the target.
                reportPersonRequest(nowType, complainedObjType, complainedObjType == 1 ? complainedUserId : null, groupId, content, requestBody);
            }


        });
    }

}
