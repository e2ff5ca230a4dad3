/*
 * Profile editing screen. On start it reads the user id from shared preferences, fills its fields
 * and views from the launching intent, and wires each row to an editor. Each editor path first
 * updates its matching field and then calls submitProfileUpdate, which sends the current fields
 * together as one JSON body: name, description and identity through sub-screens and
 * onActivityResult, gender through an options picker, and birthday through its listener. A
 * successful update shows a toast, caches the avatar URL and name, posts a MessageEvent and
 * redraws the completeness bar. An avatar change passes through a storage-permission check, image
 * picking and a multipart upload, and only then does a profile update with the returned URL
 * follow.
 */
package com.sy.sgxy.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ClipDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import api.UserApi;

import com.bumptech.glide.Glide;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.sy.sgxy.R;
import com.sy.sgxy.diary.bean.MessageEvent;
import com.sy.sgxy.user.activity.SetUserIdEntityActivity;
import com.sy.sgxy.user.bean.PersonalInfoResponse;
import com.sy.sgxy.user.bean.UploadAvatarResponse;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.CustomBaseHeader;

import common.ActionReporter;
import common.ApiClient;
import common.ImagePicker;

import eventbus.EventBus;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.MediaType;
import okhttp.MultipartBody;
import okhttp.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import pickerbuilder.OptionsPickerBuilder;

import pickerlistener.OnOptionsSelectListener;

import pickerview.OptionsPickerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import statusbar.StatusBarUtil;

import stdlib.Unit;

public class EditPersonInfoActivity extends BaseActivity {
    public ImageView avatar;
    public TextView nickname;
    public TextView genderText;
    public TextView birthdayText;
    public TextView descriptionText;
    public TextView identityText;
    /**
     * These fields hold the current profile values that submitProfileUpdate serialises, so every
     * editor must assign its field before it calls that method.
     */
    public String username;
    public String avatarUrl;
    public String description;
    public String genderLabel;
    public String birthday;
    /**
     * 0 is shown as 男 and 1 as 女, which matches both the gender picker list order and
     * loadIntentExtras.
     */
    public int sex;
    public String identity;
    public View profileBar;
    public TextView percentText;
    public final int requestCode = 1;
    public ImagePicker imagePicker = new ImagePicker();
    public ProgressDialog mProgressDialog;
    /**
     * This id is the path parameter of every profile update and is also passed to action
     * reporting. bindViews sets it to -1 when no uid is stored.
     */
    public long userId;
    /**
     * Set only when a permission request has to be made; onPermissionResult and
     * checkStoragePermission act on it only when it is non-null.
     */
    public PopNotification mPopStoragePermission = null;
    /**
     * registerForActivityResult must be called before the activity is started, which is why it
     * runs in a field initializer; onPermissionResult then receives whether READ_EXTERNAL_STORAGE
     * was granted.
     */
    public final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onPermissionResult);

    /**
     * Both the avatar image and the album button lead to the same permission check, and from there
     * to the image picker.
     */
    private void onAvatarClick(View view) {
        checkStoragePermission();
    }

    private void onAlbumClick(View view) {
        checkStoragePermission();
    }

    private void onNameClick(View view) {
        Intent intent = new Intent(EditPersonInfoActivity.this, ChangeNameActivity.class);
        intent.putExtra("name", nickname.getText().toString());
        // Request code 0x21 routes the returned name to the matching case in onActivityResult.
        startActivityForResult(intent, 0x21);
    }

    private void onGenderClick(View view) {
        List<String> list = new ArrayList<>();
        list.add("男");
        list.add("女");

        OptionsPickerView builder = new OptionsPickerBuilder(EditPersonInfoActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                genderText.setText(list.get(options1));
                // The option index doubles as the sex code, so picking index 1 (女) stores sex 1.
                sex = options1;
                submitProfileUpdate();
            }
        }).b(list.indexOf(genderText.getText().toString())).a();

        builder.B(list);
        builder.u();
    }

    private void onIdentityClick(View view) {
        Intent intent = new Intent(EditPersonInfoActivity.this, SetUserIdEntityActivity.class);
        intent.putExtra("identity", identity);
        // The raw identity key is sent, not its label; code 0x23 routes the answer back through
        // onActivityResult.
        startActivityForResult(intent, 0x23);
    }

    /** 存储权限请求结果回调 */
    private void onPermissionResult(Boolean result) {
        if (mPopStoragePermission != null) {
            mPopStoragePermission.b1();
        }
        // A grant leads straight to the image picker; a denial only shows a toast and leaves the
        // avatar unchanged.
        if (result) {
            // 允许
            showAvatarSelector();
        } else {
            Toast.makeText(this, "您已拒绝获取存储权限。", Toast.LENGTH_SHORT).show();
        }
    }

    private Unit uploadPickedImage(String imgPath) {
        // The local image is displayed before the upload starts, so the view changes even if the
        // upload later fails.
        Glide.with(this)
                .load(imgPath)
                .into(avatar);

        File file = new File(imgPath);
        // The extension is the text after the last dot, for example /sdcard/a.b/pic.jpg gives jpg.
        // It builds both the image/jpg media type and a generated file name of the form <current
        // millis>.jpg.
        String extension = imgPath.substring(imgPath.lastIndexOf(".") + 1);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        RequestBody imageBody = RequestBody.create(MediaType.parse("image/" + extension), file);
        builder.addFormDataPart("file", System.currentTimeMillis() + "." + extension, imageBody);

        uploadImgRequest(builder.build());
        return null;
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_edit_person_info;
    }

    @Override
    public void initViewsAndEvents() {
        // Order matters here: loadIntentExtras writes into the views that bindViews looks up, and
        // the click handlers read those views.
        bindViews();
        loadIntentExtras();
        bindClickListeners();
    }

    /**
     * Maps a stored identity key to its display label, for example college_student becomes 大学生;
     * null or any unknown key yields 未设置.
     */
    public final String getIdentityLabel(String identity) {
        String label = "未设置";
        if (identity == null) {
            return label;
        }
        Map<String, String> map = new HashMap<>();
        map.put("primary_and_middle_school", "中小学");
        map.put("college_student", "大学生");
        map.put("office_worker", "上班族");
        map.put("liberals", "自由派");
        if (map.containsKey(identity)) {
            label = (String) map.get(identity);
        }

        return label;
    }

    public final void bindClickListeners() {
        CustomBaseHeader titleBar = this.findViewById(R.id.titleBar);
        titleBar.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                EditPersonInfoActivity.this.finish();
            }

            @Override
            public void rightClick() {

            }
        });

        // A second lookup of the same avatarView that bindViews also stores in the avatar field.
        ImageView avatar = findViewById(R.id.avatarView);
        avatar.setOnClickListener(view -> onAvatarClick(view));

        View selectFromAlbumBtn = findViewById(R.id.btn_select_from_album);
        selectFromAlbumBtn.setOnClickListener(view -> onAlbumClick(view));

        View nicknameContainer = findViewById(R.id.ll_change_name);
        nicknameContainer.setOnClickListener(view -> onNameClick(view));

        View genderContainer = findViewById(R.id.ll_gender);
        genderContainer.setOnClickListener(view -> onGenderClick(view));

        View birthdayContainer = findViewById(R.id.ll_birthday);
        // Birthday and description use named listener classes that go through an aspect join
        // point, while the other rows call private methods directly.
        birthdayContainer.setOnClickListener(new BirthdayClickListener(this));

        View descriptionContainer = findViewById(R.id.ll_description);
        descriptionContainer.setOnClickListener(new DescriptionClickListener(this));

        View identityContainer = findViewById(R.id.ll_select_identity);
        identityContainer.setOnClickListener(view -> onIdentityClick(view));
    }

    public final void bindViews() {
        userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);
        avatar = findViewById(R.id.avatarView);
        nickname = findViewById(R.id.nameView);
        genderText = findViewById(R.id.genderView);
        birthdayText = findViewById(R.id.birthdayView);
        descriptionText = findViewById(R.id.descriptionView);
        profileBar = findViewById(R.id.profile_bar);
        percentText = findViewById(R.id.percentText);
        identityText = findViewById(R.id.identityText);
    }

    public final void saveUserInfoToPrefs(String avatarPath, String nameText) {
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        // Each put uses its own editor and apply(), so the two values are written asynchronously
        // and independently of each other.
        preferences.edit().putString("avatarUrl", avatarPath).apply();
        preferences.edit().putString("username", nameText).apply();
    }

    public final void postProfileUpdatedEvent() {
        // 发送资料更新事件
        MessageEvent event = new MessageEvent(1);
        EventBus.getDefault().post(event);
    }

    public final void submitProfileUpdate() {
        // Every call sends the whole profile, not just the changed field. Null fields are left out
        // because JSONObject.put with a null value removes the key, and identity is also skipped
        // when it is empty.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("avatarUrl", avatarUrl);
            jsonObject.put("birthday", birthday);
            jsonObject.put("quotations", description);
            jsonObject.put("name", username);
            jsonObject.put("sex", sex);
            // 上传身份字段
            if (identity != null && !"".equals(identity)) {
                jsonObject.put("identity", identity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        UserApi userApi = ApiClient.getInstance().create(UserApi.class);
        // enqueue runs the request in the background and delivers the callback later; the field
        // values were already captured when the body was built above.
        Call<PersonalInfoResponse> call = userApi.updateUserInfo(userId, requestBody);
        call.enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                PersonalInfoResponse res = response.body();
                // Success needs a body with code 0. A non-2xx HTTP response has a null body in
                // Retrofit, so it falls to the else branch and shows an empty message.
                if (res != null && res.getCode() == 0) {
                    // 保存到shared preference
                    Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_LONG).show();
                    saveUserInfoToPrefs(avatarUrl, username);
                    postProfileUpdatedEvent();
                    // 更新显示
                    runOnUiThread(() -> updateProgressBar(res.getData().getProfileComplete()));
                } else {
                    String msg = res == null || res.getMessage() == null ? "" : res.getMessage();
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    public final void updateProgressBar(float progress) {
        ((ClipDrawable)profileBar.getBackground()).setLevel((int)(10000 * progress));
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMaximumFractionDigits(0);
        percentText.setText(numberFormat.format(progress));
    }

    public final void loadIntentExtras() {
        Intent intent = getIntent();
        avatarUrl = intent.getStringExtra("avatar");
        Glide.with(this)
                .load(avatarUrl)
                .into(avatar);

        username = intent.getStringExtra("name");
        nickname.setText(username);

        sex = intent.getIntExtra("sex", 0);
        identity = intent.getStringExtra("identity");
        identityText.setText(getIdentityLabel(identity));
        // Any sex value other than 0 is labelled 女.
        genderLabel = sex == 0 ? "男" : "女";
        genderText.setText(genderLabel);

        birthday = intent.getStringExtra("birth");
        birthdayText.setText(birthday);

        description = intent.getStringExtra("description");
        descriptionText.setText(description);

        // Defaults to 0 when the extra is absent, which empties the bar and shows 0%.
        Float profileProgress = intent.getFloatExtra("profile_progress", 0);
        updateProgressBar(profileProgress);
    }

    // 检查获取存储权限
    public final void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // 已经有存储权限了
            showAvatarSelector();
        } else {
            // 没有权限，开启存储授权说明
            if (mPopStoragePermission != null) {
                mPopStoragePermission.b1();
            }
            // The new popup is kept in mPopStoragePermission so that onPermissionResult can act on
            // it once the user answers the system dialog.
            mPopStoragePermission = PopNotification.k1("存储权限使用说明:"
                    ,"当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。"
            ).g1();

            // 开始请求存储权限
            requestPermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code matches one launcher: 0x21 is name, 0x22 is description (from
        // DescriptionClickListener) and 0x23 is identity. A result other than RESULT_OK, or one
        // without data, changes nothing.
        switch (requestCode) {
            case 0x21:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String name = data.getStringExtra("name");
                    nickname.setText(name);
                    username = name;
                    submitProfileUpdate();
                }
                break;
            case 0x22:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String description = data.getStringExtra("description");
                    descriptionText.setText(description);
                    // The this prefix is needed because the local variable shadows the field.
                    this.description = description;
                    submitProfileUpdate();
                    // 上报个人信息，用户标签
                    ActionReporter.instance.reportUserAction(userId);
                }
                break;
            case 0x23:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String identity = data.getStringExtra("identity");
                    if (identity != null || "".equals(identity)) {
                        this.identity = identity;
                        identityText.setText(getIdentityLabel(identity));
                        // 保存并上传给服务器
                        submitProfileUpdate();
                    }
                }
                break;
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.g(this, getResources().getColor(R.color.colorPrimary), 0);
        StatusBarUtil.i(this);
    }

    /**
     * 显示 用户头像 选择器
     */
    public final void showAvatarSelector() {
        // Passes uploadPickedImage as the picker callback, which receives the chosen file path.
        imagePicker.pickImage(EditPersonInfoActivity.this, imgPath -> uploadPickedImage(imgPath));
    }

    public final void uploadImgRequest(RequestBody requestBody) {
        // 显示转圈对话框
        mProgressDialog = ProgressDialog.show(this, "", "图片上传中...");

        UserApi userApi = ApiClient.getInstance().create(UserApi.class);
        Call<UploadAvatarResponse> call = userApi.uploadAvatar(requestBody);

        call.enqueue(new Callback<UploadAvatarResponse>() {
            @Override
            public void onResponse(Call<UploadAvatarResponse> call, Response<UploadAvatarResponse> response) {
                // 关闭对话框
                mProgressDialog.dismiss();

                UploadAvatarResponse res = response.body();
                // Only code 0 with a non-empty path changes avatarUrl and triggers a profile
                // update. Code 14001 shows the violation toast, and any other code shows nothing.
                if (res != null) {
                    if (res.getCode() == 0) {
                        String filePath = res.getData();
                        if (!TextUtils.isEmpty(filePath)) {
                            // 头像上传成功更新头像
                            avatarUrl = filePath;
                            // The server path replaces the local one, so the profile update sends
                            // and caches the uploaded URL.
                            submitProfileUpdate();
                        }
                    } else if (res.getCode() == 14001) { // 敏感图片
                        Toast.makeText(getApplicationContext(), "检测到违规图片，请重新上传！", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "图片上传失败，请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UploadAvatarResponse> call, Throwable t) {
                // 关闭对话框
                mProgressDialog.dismiss();

                Toast.makeText(getApplicationContext(), "图片上传失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
