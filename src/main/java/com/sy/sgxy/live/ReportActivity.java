/*
 * Collects a report and sends it to one of three server endpoints, chosen by the intent's type
 * extra. The report targets a chat-room user, a diary or reply, or a person or group. onCreate
 * reads the target ids and wires four category labels, whose listeners set nowType to 1 through 4,
 * plus the image button and the send button. Picking an image checks storage permission, uploads
 * the file and keeps the returned URLs in imgs. The send handler then puts those URLs in a JSON
 * body next to the typed text. On success the screen closes, either at once or after a notice is
 * confirmed.
 */
package com.sy.sgxy.live;

import a9.a0_2;
import a9.b0_2;
import a9.g0_2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.sy.sgxy.diary.bean.CommentResponse;
import com.sy.sgxy.live.bean.LiveResponse;
import com.sy.sgxy.live.bean.UploadImgResponse;
import com.sy.sgxy.user.bean.LoginResponse;
import com.sy.sgxy.widgets.CommonNoticeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import util.ApiClient;
import util.PhotoPickerUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.CommentService;
import api.FriendApi;
import api.UserApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportActivity extends AppCompatActivity {

    /**
     * Read from the intent only when type is 1; it stays 0 otherwise.
     */
    private int roomId;
    /**
     * The currently and previously selected category labels. lastTv is null until the first tap,
     * which changeCheckState allows for.
     */
    TextView nowTv,lastTv;
    /**
     * Report category 1 to 4, set by the label listeners. The default 0 means none was chosen and
     * blocks sending.
     */
    int nowType;
    private TextView fandongText;
    private TextView seqingText;
    private TextView renshenText;
    private TextView guanggaoText;
    private EditText contenEdit;
    private ImageView upload;
    /**
     * The reporting user's id, read from the intent with -1 as the default. It is sent with every
     * report request.
     */
    private long userId;
    /**
     * Selects the report target: 1 is a chat room, 2 a diary or reply, 3 a person or group. Any
     * other value, the -1 default included, makes send issue no request.
     */
    private Integer type;
    /**
     * Set from the intent for type 1, and for type 3 when the target is a user. Otherwise it keeps
     * its field default of 0.
     */
    private long complainedUserId;
    /**
     * For type 2, the value 1 means a diary and anything else a reply. For type 3, 1 means a user
     * and anything else a group.
     */
    private Integer complainedObjType;
    private Integer diaryId;
    private String groupId;
    private Integer replyId;

    private PhotoPickerUtil photoPickerUtil = new PhotoPickerUtil();
    private PopNotification popNotification = null;
    /**
     * URLs from the last upload that returned code 0 with a non-empty list. It is null before
     * that, and each such upload replaces the list rather than adding to it.
     */
    private List<String> imgs;
    /**
     * Registered as a field initializer so it exists before the activity starts, which the
     * activity result API requires. On a grant the callback opens the picker; on a denial it shows
     * a toast.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if(popNotification != null){
                    popNotification.b1();
                }
                if (isGranted) {
                    showAvatarSelector();
                } else {
                    Toast.makeText(this, "您已拒绝获取存储权限。", Toast.LENGTH_SHORT).show();
                }
            });

    /**
     * Shows a notice that cannot be cancelled; its confirm button finishes the activity. After
     * show, the window width is set to 80% of the display width, so a 1080 px wide display gives
     * 864 px.
     */
    private void NoticeDialog(String str){
        CommonNoticeDialog dialog = new CommonNoticeDialog(this);
        dialog.setMessage(str);
        dialog.setConfirmText("确定");
        dialog.setCancelable(false);
        dialog.setOnConfirmListener(() -> {
            finish();
        });
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Resets the previous label to the normal background and gives the new one the active
     * background. If the same label is tapped twice it is passed as both and ends active, because
     * nowTv is styled last.
     */
    final void changeCheckState(TextView lastTv,TextView nowTv){
        if(lastTv != null){
            lastTv.setBackgroundResource(R.drawable.check_status_normal);
        }
        nowTv.setBackgroundResource(R.drawable.check_status_active);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        y2.a_2.g(this, getResources().getColor(R.color.color_183we6), 0);
        y2.a_2.i(this);
        Intent intent=getIntent();
        // Missing long and int extras fall back to -1.
        userId=intent.getLongExtra("userId",-1L);
        type=intent.getIntExtra("type",-1);
        if (type==1){//直播间聊天室
            roomId=intent.getIntExtra("roomId",-1);
            complainedUserId=intent.getLongExtra("complainedUserId",-1L);
        }else if(type==2){//日记和回复
            complainedObjType=intent.getIntExtra("complainedObjType",-1);
            // For type 2, any value other than 1, a missing -1 included, leads to reading replyId,
            // so diaryId stays null.
            if(complainedObjType==1){
                diaryId=intent.getIntExtra("diaryId",-1);
            }else{
                replyId=intent.getIntExtra("replyId",-1);
            }
        }else if(type==3){//群或者个人
            complainedObjType=intent.getIntExtra("complainedObjType",-1);
            // For type 3, any value other than 1 leads to reading the group id string, which is
            // null if the extra is absent.
            if(complainedObjType==1){
                complainedUserId=intent.getLongExtra("complainedUserId",-1L);
            }else{
                groupId=intent.getStringExtra("complainedGroupId");
            }
        }
        contenEdit=findViewById(R.id.activity_strategy_edit);
        fandongText=findViewById(R.id.diyiqi_fandong);
        // Each label gets its own listener class, so the nowType values 1, 2, 3 and 4 follow this
        // order of labels.
        fandongText.setOnClickListener(new ReportActivity$1(this));
        seqingText=findViewById(R.id.diyiqi_seqing);
        seqingText.setOnClickListener(new ReportActivity$2(this));
        renshenText=findViewById(R.id.diyiqi_rengshen);
        renshenText.setOnClickListener(new ReportActivity$3(this));
        guanggaoText=findViewById(R.id.diyiqi_guanggao);
        guanggaoText.setOnClickListener(new ReportActivity$4(this));
        upload=findViewById(R.id.activity_strategy_upload);
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkStoragePermission();
            }
        });
        findViewById(R.id.common_leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.report_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nowType stays 0 until one of the four labels has been tapped.
                if(nowType==0){
                    Toast.makeText(getApplicationContext(),"请设置举报类型",Toast.LENGTH_LONG).show();
                    return;
                }
                String content=contenEdit.getText().toString();
                if(TextUtils.isEmpty(content)){
                    Toast.makeText(getApplicationContext(),"举报内容不能为空",Toast.LENGTH_LONG).show();
                }else{
                    // The wait dialog shown here stays up until a request callback acts on
                    // WaitDialog or the activity finishes.
                    WaitDialog.J1("发布中...").C1(baseDialog -> {
                        return false;
                    });
                    JSONObject json=new JSONObject();
                    try {
                        JSONArray jsonArray=new JSONArray();
                        // With no uploaded images the body still has an empty array,
                        // {"imageUrls":[]}. With two URLs u1 and u2 it becomes
                        // {"imageUrls":["u1","u2"]}.
                        if(imgs!=null && imgs.size()>0){
                            for (String img : imgs) {
                                jsonArray.put(img);
                            }
                        }
                        json.put("imageUrls",jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String jsonStr = json.toString();
                    g0_2 jsonBody = g0_2.d(a0_2.f("application/json; charset=utf-8"), jsonStr);
                    // All three requests get the same image body and the typed text; they differ
                    // only in the target ids passed.
                    if(type==1){
                        reportRequest(roomId,userId,nowType,complainedUserId,content,jsonBody);
                    }else if (type==2){
                        reportDiaryRequest(nowType,complainedObjType,diaryId,replyId,content,jsonBody);
                    }else if (type==3){
                        reportPersonRequest(nowType,complainedObjType,complainedUserId,groupId,content,jsonBody);
                    }
                }
            }
        });
    }

    private void checkStoragePermission() {
        // If permission is already granted, the picker opens directly. Otherwise an explanation
        // notification is shown and the system permission prompt is launched.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showAvatarSelector();
        } else {
            if(popNotification != null){
                popNotification.b1();
            }
            // Kept in popNotification so the permission callback can act on it once the user
            // answers.
            popNotification = PopNotification.k1("存储权限使用说明:","当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。").g1();
            requestPermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    //社区举报（日记、回复）
    private void reportDiaryRequest(int reportType,int objType,Integer diaryId,Integer replyId,String content,g0_2 mImgBody){
        // Success needs a response body with code 0, and then the activity finishes. A null body,
        // as Retrofit gives for an HTTP error status, any other code, or a network failure shows a
        // retry toast and leaves the form open.
        ApiClient.getInstance().create(CommentService.class).reportDiary(userId,reportType,objType,diaryId,replyId,content,mImgBody).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse cRes = response.body();
                if(cRes != null && cRes.getCode() == 0){
                    Toast.makeText(getApplicationContext(),"举报成功！",Toast.LENGTH_LONG).show();
                    finish();
                }else{
                    Toast.makeText(getApplicationContext(),"举报失败，请稍后重试！",Toast.LENGTH_LONG).show();
                    WaitDialog.m1();
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(),"举报失败，请稍后重试！",Toast.LENGTH_LONG).show();
                WaitDialog.m1();
            }
        });
    }

    //个人、群举报
    private void reportPersonRequest(int reportClass,int objType,Long complainedUserId,String complainedGroupId,String reportReason,g0_2 mImgBody){
        // Unlike the other two requests, success here shows a notice, and the activity finishes
        // only when its confirm button is tapped. For a group target, complainedUserId is sent as
        // 0; for a user target, the group id is null.
        ApiClient.getInstance().create(UserApi.class).reportPerson(userId,reportClass,objType,complainedUserId,complainedGroupId,reportReason,mImgBody).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse loginResponse = response.body();
                if(loginResponse != null && loginResponse.getCode() == 0){
                    NoticeDialog("举报成功");
                    WaitDialog.m1();
                }else{
                    Toast.makeText(getApplicationContext(),"举报失败，请稍后重试！",Toast.LENGTH_LONG).show();
                    WaitDialog.m1();
                }
            }
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(),"举报失败，请稍后重试！",Toast.LENGTH_LONG).show();
                WaitDialog.m1();
            }
        });
    }

    //聊天室举报
    private void reportRequest(int roomId,long userId,int reportClass,long complainedUserId, String reportReason,g0_2 mImgBody){
        // Finishes on code 0. The room id and complained user id come from the intent and are -1
        // if missing.
        ApiClient.getInstance().create(FriendApi.class).report(roomId,userId,reportClass,complainedUserId,reportReason,mImgBody).enqueue(new Callback<LiveResponse>() {
            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                LiveResponse lr = response.body();
                if(lr != null && lr.getCode() == 0){
                    Toast.makeText(getApplicationContext(),"举报成功！",Toast.LENGTH_LONG).show();
                    finish();
                }else{
                    Toast.makeText(getApplicationContext(),"举报失败，请稍后重试！",Toast.LENGTH_LONG).show();
                    WaitDialog.m1();
                }
            }
            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(),"举报失败，请稍后重试！",Toast.LENGTH_LONG).show();
                WaitDialog.m1();
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showAvatarSelector() {
        // The callback receives the chosen file path. It previews the image in the upload view at
        // once, before the upload result is known, and then starts the upload.
        photoPickerUtil.showPicker(this, (path) -> {
            Glide.with(this).load(path).into(upload);
            WaitDialog.J1("图片上传中...").C1(baseDialog -> {
                return false;
            });
            // A one-element list, so the loop adds exactly one multipart part named files.
            List<File> list = new ArrayList<>();
            list.add(new File(path));
            b0_2.a_2 builder = new b0_2.a_2().e(b0_2.k);
            for (File file : list) {
                g0_2 requestBody = g0_2.c(a0_2.f("image/jpg"), file);
                // The part's file name is the current millisecond time plus .jpg, so a time of
                // 123456789 gives 123456789.jpg, whatever the picked file was called.
                builder.a("files", System.currentTimeMillis() + ".jpg", requestBody);
            }
            b0_2 mImgBody = builder.d();
            uploadImgRequest(mImgBody);
            return null;
        });
    }

    //图片上传
    private void uploadImgRequest(g0_2 mImgBody){
        // imgs is updated only for code 0 with a non-empty list. Code 14001 shows the server's
        // message, and any other non-zero code shows no toast.
        ApiClient.getInstance().create(FriendApi.class).uploadImg(mImgBody).enqueue(new Callback<UploadImgResponse>() {
            @Override
            public void onResponse(Call<UploadImgResponse> call, Response<UploadImgResponse> response) {
                UploadImgResponse ur = response.body();
                if(ur != null){
                    WaitDialog.m1();
                    if(ur.getCode() == 0){
                        List<String> list = ur.getData();
                        if(list != null && list.size()>0){
                            imgs = list;
                        }
                    }else if(ur.getCode() == 14001){
                        WaitDialog.m1();
                        Toast.makeText(getApplicationContext(),ur.getMessage(),Toast.LENGTH_LONG).show();
                    }
                }else{
                    WaitDialog.m1();
                    Toast.makeText(getApplicationContext(),"R图片上传失败，请稍后重试！",Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<UploadImgResponse> call, Throwable t) {
                WaitDialog.m1();
                Toast.makeText(getApplicationContext(),"F图片上传失败，请稍后重试！",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Picks the unit from the size's logarithm in base 1024, truncated. For 1536 bytes digitGroups
     * is 1, giving "1.50 KB"; for 1023 it is 0, giving "1023.00 B". Zero or negative sizes return
     * "0 B".
     */
    public String getReadableFileSize(long bytes) {
        if (bytes <= 0) return "0 B";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
        return String.format("%.2f %s", bytes / Math.pow(1024, digitGroups), units[digitGroups]);
    }
}
