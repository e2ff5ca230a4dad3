/*
 * Edits the user's profile. Initial values come from the launching intent into fields and views.
 * Each row then changes one value through a sub-activity (name, description, identity), a picker
 * (sex, birthday) or the avatar photo flow. Every change sets the field, updates its view and
 * calls saveProfile, which posts the full profile as JSON for the uid read from preferences; on
 * success it caches avatar and name, posts an event and refreshes the completion bar. The avatar
 * flow first checks storage permission, then uploads the picked image and saves the URL the server
 * returns.
 */
package com.sy.westudy.activities;

import android.Manifest;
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

import com.bumptech.glide.Glide;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.sy.sgxy.R;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.user.activity.SetUserIdEntityActivity;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.user.bean.UploadAvatarResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.bigkoo.pickerview.view.OptionsPickerView;

import kotlin.Unit;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.remote.UserApi;

import app.util.ApiClient;
import app.util.PhotoPickerUtil;
import app.util.WsHttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人信息修改
 */
public class EditPersonInfoActivity extends BaseActivity {

    /**
     * Explanation shown while the permission request is open; it is kept here so it can be
     * dismissed on the result or when a new request replaces it.
     */
    public PopNotification permissionNotice = null;
    /**
     * Created as a field initializer because androidx requires result launchers to be registered
     * before the activity is started; the answer arrives in onStoragePermissionResult.
     */
    public final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onStoragePermissionResult);

    /**
     * 性别 0:男 1:女
     */
    public int sex;
    /**
     * Label for sexView; it is derived from sex only in loadIntentData.
     */
    public String sexLabel;
    public String name;
    /**
     * Sent by saveProfile, and replaced by the server URL after a successful upload.
     */
    public String avatarUrl;
    // 身份标识
    public String identity;
    /**
     * Birthday as yyyy-MM-dd text, sent as birthday by saveProfile.
     */
    public String birth;
    /**
     * Sent under the key quotations by saveProfile.
     */
    public String description;
    /**
     * Target of every profile update and the key for the cache cleared after a description change;
     * -1 when the preference is missing.
     */
    public long uid;
    public final int permissionRequestCode = 1;
    /**
     * Opens the square image picker and passes the chosen file path to uploadAvatar.
     */
    public PhotoPickerUtil avatarSelector = new PhotoPickerUtil();

    public ProgressDialog progressDialog;
    public ImageView avatarView;
    public TextView nameView;
    public TextView sexView;
    public TextView birthView;
    public TextView descriptionView;
    public TextView identityView;
    public View progressView;
    public TextView progressText;
    /**
     * Name shown before the last nickname edit; it is put back in nameView if the server rejects
     * the update with code 11002.
     */
    public String oldName;
    /**
     * Set only by a successful nickname result; saveProfile's error path reads it.
     */
    public boolean nameChanged = false;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_edit_person_info_sgxy;
    }

    @Override
    public void initViewsAndEvents() {
        // Views must be bound first because loadIntentData writes into them; listeners come last,
        // once the fields hold values.
        bindViews();
        loadIntentData();
        bindClickListeners();
    }

    @Override
    public void setStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        com.jaeger.library.StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared on every result, so only the nickname branch below marks the name as changed.
        nameChanged = false;
        switch (requestCode) {
            case 33://修改昵称
                if (resultCode == RESULT_OK && data != null) {
                    nameChanged = true;
                    // Captured before the view is overwritten, so a rejected name can be restored.
                    oldName = nameView.getText().toString();
                    String nickname = data.getStringExtra("name");
                    nameView.setText(nickname);
                    this.name = nickname;
                    saveProfile();
                }
                break;
            case 34://修改个人介绍
                if (resultCode == RESULT_OK && data != null) {
                    String description = data.getStringExtra("description");
                    EditPersonInfoActivity.this.descriptionView.setText(description);
                    this.description = description;
                    saveProfile();
                    // Drops WsHttpApi's cached user info for this uid after the new description is
                    // sent.
                    WsHttpApi.INSTANCE.clearTaUserInfoCache(uid);
                }
                break;
            case 35://设置教育身份
                if (resultCode == RESULT_OK && data != null) {
                    String identity = data.getStringExtra("identity");
                    if (identity != null || "".equals(identity)) {
                        this.identity = identity;
                        identityView.setText(getIdentityLabel(identity));
                        saveProfile();
                    }
                }
                break;
            default:
        }
    }

    public final void bindViews() {
        SharedPreferences sp = SharedPreUtil.getInstance().getPreferences();
        uid = sp.getLong("pOCXx_uid", -1);
        avatarView = (ImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.text_name);
        sexView = (TextView) findViewById(R.id.text_sex);
        birthView = (TextView) findViewById(R.id.text_birth);
        descriptionView = (TextView) findViewById(R.id.text_description);
        progressView = findViewById(R.id.progress);
        progressText = (TextView) findViewById(R.id.text_info_progress);
        identityView = (TextView) findViewById(R.id.text_identity);
    }

    public final void bindClickListeners() {
        CustomBaseHeader header = (CustomBaseHeader) findViewById(R.id.header);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                EditPersonInfoActivity.this.finish();
            }

            @Override
            public void rightClick() {

            }
        });
        // The avatar and its edit icon both start the same permission-then-pick flow.
        findViewById(R.id.avatar).setOnClickListener(this::onAvatarClick);
        // 修改头像
        findViewById(R.id.avatar_edit).setOnClickListener(this::onAvatarEditClick);
        // 修改昵称
        findViewById(R.id.layout_name).setOnClickListener(this::onNameClick);
        // 修改性别
        findViewById(R.id.layout_sex).setOnClickListener(this::onSexClick);
        // 修改生日
        findViewById(R.id.layout_birth).setOnClickListener(new BirthClickListener(this));
        // 修改个人介绍
        findViewById(R.id.layout_description).setOnClickListener(new DescriptionClickListener(this));

        // 修改教育身份
        findViewById(R.id.layout_identity).setOnClickListener(this::onIdentityClick);
    }

    private void onAvatarClick(View v) {
        checkStoragePermission();
    }

    private void onAvatarEditClick(View v) {
        checkStoragePermission();
    }

    private void onNameClick(View v) {
        Intent intent = new Intent(EditPersonInfoActivity.this, ChangeNameActivity.class);
        intent.putExtra("name", nameView.getText().toString());
        // Request code 33 must match the nickname case in onActivityResult.
        startActivityForResult(intent, 33);
    }

    private void onSexClick(View v) {
        List<String> genderList = new ArrayList<>();
        genderList.add("男");
        genderList.add("女");
        // Preselects the entry whose label matches the shown text. SexPickListener stores the
        // chosen index as sex, so the list must stay in the order 男 then 女 to match 0 and 1.
        OptionsPickerView popupView = new OptionsPickerBuilder(EditPersonInfoActivity.this, new SexPickListener(this, genderList)).setSelectOptions(genderList.indexOf(sexView.getText().toString())).build();
        popupView.setPicker(genderList);
        popupView.show();
    }

    private void onIdentityClick(View v) {
        Intent intent = new Intent(EditPersonInfoActivity.this, SetUserIdEntityActivity.class);
        intent.putExtra("identity", identity);
        // Request code 35 must match the identity case in onActivityResult.
        startActivityForResult(intent, 35);
    }

    public final void loadIntentData() {
        Intent i = getIntent();
        avatarUrl = i.getStringExtra("avatar");
        Glide.with(this).load(avatarUrl).into(avatarView);

        name = i.getStringExtra("name");
        nameView.setText(name);

        // A missing extra gives 0, so the label becomes 男.
        sex = i.getIntExtra("sex", 0);

        identity = i.getStringExtra("identity");
        // A missing or unknown identity key shows 未设置.
        identityView.setText(getIdentityLabel(identity));

        sexLabel = sex == 0 ? "男" : "女";
        sexView.setText(sexLabel);

        birth = i.getStringExtra("birth");
        birthView.setText(birth);

        description = i.getStringExtra("description");
        descriptionView.setText(description);
        // Progress is a fraction from 0 to 1; without the extra the bar shows 0%.
        showProgress(i.getFloatExtra("profile_progress", 0));
    }

    public final void checkStoragePermission() {
        // 检查存储权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Permission already granted: the picker opens at once and no notice is shown.
            showAvatarSelector();
        } else {
            if (permissionNotice != null) {
                // Closes an earlier notice so only one stays on screen.
                permissionNotice.dismiss();
            }
            // The notice does not auto-dismiss; it stays up until onStoragePermissionResult closes
            // it.
            permissionNotice = PopNotification.show("存储权限使用说明:",
                    "当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。")
                    .noAutoDismiss();
            permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    private void onStoragePermissionResult(Boolean isGranted) {
        // The notice is closed whichever way the user answers.
        if (permissionNotice != null) {
            permissionNotice.dismiss();
        }
        if (isGranted) {
            showAvatarSelector();
        } else {
            Toast.makeText(EditPersonInfoActivity.this, "您已拒绝获取存储权限。", Toast.LENGTH_SHORT).show();
        }
    }

    public final void showAvatarSelector() {
        avatarSelector.pickSquareImage(this, this::uploadAvatar);
    }

    /**
     * Shows the local image at once, then builds a multipart form with the file under the part
     * name file. The extension is the text after the last dot: for pic.jpg the media type is
     * image/jpg and the part's file name is the current millis plus .jpg. A path without a dot
     * uses the whole path as the extension. Returns null because the picker expects a Kotlin Unit
     * result.
     */
    private Unit uploadAvatar(String picUrl) {
        Glide.with(this).load(picUrl).into(avatarView);
        File file = new File(picUrl);
        String ext = picUrl.substring(picUrl.lastIndexOf(".") + 1);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        RequestBody body = RequestBody.create(MediaType.parse("image/" + ext), file);
        builder.addFormDataPart("file", System.currentTimeMillis() + "." + ext, body);
        uploadImgRequest(builder.build());
        return null;
    }

    /**
     * 上传图片
     */
    public final void uploadImgRequest(RequestBody body) {
        // A new dialog is stored on each upload, and both callbacks dismiss it.
        progressDialog = ProgressDialog.show(EditPersonInfoActivity.this, "", "图片上传中...");
        ApiClient.getInstance().create(UserApi.class).uploadAvatarUrl(body).enqueue(
                new Callback<UploadAvatarResponse>() {
                    @Override
                    public void onResponse(Call<UploadAvatarResponse> call, Response<UploadAvatarResponse> response) {
                        progressDialog.dismiss();
                        UploadAvatarResponse result = response.body();
                        if (result != null) {
                            // Only code 0 with a non-empty URL updates avatarUrl and saves the
                            // profile. Code 14001 shows the rejected-image toast, and any other
                            // code shows nothing.
                            if (result.getCode() == 0) {
                                String url = result.getData();
                                if (!TextUtils.isEmpty(url)) {
                                    avatarUrl = url;
                                    saveProfile();
                                }
                            } else if (result.getCode() == 14001) {
                                Toast.makeText(EditPersonInfoActivity.this.getApplicationContext(), "检测到违规图片，请重新上传！", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Retrofit gives a null body for a non-2xx response, so this covers
                            // server errors as well as an empty body.
                            Toast.makeText(EditPersonInfoActivity.this.getApplicationContext(), "图片上传失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadAvatarResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(EditPersonInfoActivity.this.getApplicationContext(), "图片上传失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }
                });
    }

    public final void saveProfile() {
        // Every field is sent on each save, so a single edit also resends the other values as they
        // stand in memory. If put throws, the exception is only printed and the partly filled
        // object is still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("avatarUrl", avatarUrl);
            json.put("birthday", birth);
            json.put("quotations", description);
            json.put("name", name);
            json.put("sex", sex);
            // Identity is left out of the request when it is null or empty.
            if (identity != null && !"".equals(identity)) {
                json.put("identity", identity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String _json = json.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), _json);

        ApiClient.getInstance().create(UserApi.class).updateUser(uid, body).enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                PersonalInfoResponse result = response.body();
                // On code 0 the new avatar and name are cached, listeners are notified, and the
                // bar is refreshed from the server's completion value.
                if (result != null && result.getCode() == 0) {
                    Toast.makeText(EditPersonInfoActivity.this.getApplicationContext(), "修改成功", Toast.LENGTH_LONG).show();
                    cacheUserInfo(avatarUrl, name);
                    postProfileEvent();
                    EditPersonInfoActivity.this.runOnUiThread(() -> updateProgressFromResponse(result));
                } else {
                    // A null body or a missing message gives an empty toast.
                    String msg = result == null ? null : result.getMessage();
                    msg = msg == null ? "" : msg;
                    // Only a code 11002 failure that follows a nickname edit puts the previous
                    // name back in the view.
                    if (result != null && result.getCode() == 11002 && nameChanged) {
                        EditPersonInfoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EditPersonInfoActivity.this.nameView.setText("" + oldName);
                            }
                        });
                    }
                    Toast.makeText(EditPersonInfoActivity.this.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                Toast.makeText(EditPersonInfoActivity.this.getApplicationContext(), "修改失败", Toast.LENGTH_LONG).show();
            }

            private void updateProgressFromResponse(PersonalInfoResponse result) {
                // The returned profileComplete is treated by showProgress as a fraction from 0 to
                // 1.
                showProgress(result.getData().getProfileComplete());
            }
        });
    }

    public final void cacheUserInfo(String avatarUrl, String name) {
        SharedPreferences sp = SharedPreUtil.getInstance().getPreferences();
        // Two separate edits, each applied asynchronously under the keys avatarUrl and username.
        sp.edit().putString("avatarUrl", avatarUrl).apply();
        sp.edit().putString("username", name).apply();
    }

    public final void postProfileEvent() {
        // Notifies EventBus subscribers with MessageEvent(1) after each successful save.
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(1));
    }

    public final String getIdentityLabel(String key) {
        // Builds the key-to-label table on each call. For example, college_student gives 大学生,
        // while null or an unknown key falls through to 未设置.
        if (key != null) {
            Map<String, String> mapIdLabel = new HashMap<>();
            mapIdLabel.put("primary_and_middle_school", "中小学");
            mapIdLabel.put("college_student", "大学生");
            mapIdLabel.put("office_worker", "上班族");
            mapIdLabel.put("liberals", "自由派");
            if (mapIdLabel.containsKey(key)) return mapIdLabel.get(key);
        }
        return "未设置";
    }

    public final void showProgress(float progress) {
        ClipDrawable background = (ClipDrawable) progressView.getBackground();
        // ClipDrawable levels run from 0 to 10000, so 0.75 becomes level 7500 and reveals three
        // quarters of the bar.
        background.setLevel((int) (progress * 10000));

        NumberFormat format = NumberFormat.getPercentInstance();
        // With no fraction digits, 0.75 shows as 75% and 0.756 rounds to 76%.
        format.setMaximumFractionDigits(0);
        progressText.setText(format.format(progress));
    }
}
