/*
 * Screen for composing and publishing a study diary entry with text, a grid of local photos and an
 * optional topic, and for saving and restoring an unsent draft in shared preferences. Publishing
 * runs as a chain: publish shows a progress dialog and compresses imageUrls into selectedImages;
 * the completion callback calls uploadImages; a successful multipart upload hands the returned
 * server paths to submitDiary; and submitDiary posts the JSON entry. On success it clears the
 * draft, posts a refresh event and closes the screen. Failures along the chain dismiss the shared
 * progressDialog and show a toast or a dialog. Leaving by the system back key goes through
 * confirmSaveDraft, which chooses between saving, discarding and simply finishing.
 */
package com.sy.westudy.diary.activity;

import org.greenrobot.eventbus.EventBus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.PopNotification;
import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.adapter.PostDiaryPhotoAdapter;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.diary.bean.PostDiaryResponse;
import com.sy.westudy.diary.bean.SaveDiaryBean;
import com.sy.westudy.live.bean.UploadImgResponse;
import com.sy.westudy.user.activity.PicturePreviewActivity;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommonConfirmDialog;
import com.sy.westudy.widgets.GridSpacingItemDecoration;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.remote.MomentsApi;
import app.util.ApiClient;
import app.util.DensityUtil;
import app.util.PhotoPickerUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostLearnDiaryActivity extends BaseActivity {
    public final int mode = 1;

    public ProgressDialog progressDialog;
    public EditText contentEdit;

    /**
     * Local paths of the chosen photos, shown by photoAdapter and saved in drafts; restoreDraft
     * may replace this reference, which is why the adapter is built after it.
     */
    public List<String> imageUrls = new ArrayList<>();
    /**
     * Filled only by the compression step during publish, which clears it and adds the compressed
     * files; uploadImages reads it afterwards.
     */
    public List<File> selectedImages;
    public RecyclerView imageRecycler;
    public TextView topicView;

    public String topicName;
    /**
     * -1 means no topic; submitDiary sends topicId only when it differs from -1 and topicName is
     * non-empty.
     */
    public int topicId = -1;
    public PostDiaryPhotoAdapter photoAdapter;

    public PhotoPickerUtil imagePicker = new PhotoPickerUtil();

    public ImageCompressor imageCompressor = new ImageCompressor();//图片压缩
    /**
     * Explanation popup shown while the storage permission request is open, kept so that a second
     * request or the result callback can dismiss it.
     */
    public PopNotification permissionNotice = null;
    /**
     * Registered as a field initializer, so it exists before the activity starts; the callback
     * closes the explanation popup, then opens the picker on grant or shows a refusal toast.
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            granted -> {
                if (permissionNotice != null) {
                    permissionNotice.dismiss();
                }
                if (granted) {
                    showAvatarSelector();
                } else {
                    Toast.makeText(this, "您已拒绝获取存储权限。", Toast.LENGTH_SHORT).show();
                }
            });

    // 供点击处理类访问的静态方法
    public static void handleBackPress(PostLearnDiaryActivity activity) {
        activity.confirmSaveDraft();
    }

    public static EditText getContentEdit(PostLearnDiaryActivity activity) {
        return activity.contentEdit;
    }

    public static String getTopicName(PostLearnDiaryActivity activity) {
        return activity.topicName;
    }

    public static List getImageUrls(PostLearnDiaryActivity activity) {
        return activity.imageUrls;
    }

    public static void triggerPublish(PostLearnDiaryActivity activity) {
        activity.publish();
    }

    public static void requestStoragePermission(PostLearnDiaryActivity activity) {
        activity.checkStoragePermission();
    }

    public static PostDiaryPhotoAdapter getPhotoAdapter(PostLearnDiaryActivity activity) {
        return activity.photoAdapter;
    }

    /**
     * The raw list is passed straight through; submitDiary treats null or an empty list as no
     * images.
     */
    public static void submitDiaryFor(PostLearnDiaryActivity activity, List list) {
        activity.submitDiary(list);
    }

    public static ProgressDialog getProgressDialog(PostLearnDiaryActivity activity) {
        return activity.progressDialog;
    }

    public static void notifyDiaryPosted(PostLearnDiaryActivity activity) {
        activity.postRefreshEvent();
    }

    public static int getTopicId(PostLearnDiaryActivity activity) {
        return activity.topicId;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_post_learn_diary;
    }

    public TextView postButton;

    @Override
    public void initViewsAndEvents() {
        imageRecycler = findViewById(R.id.img_recycler);
        topicView = findViewById(R.id.topic);

        imageUrls = new ArrayList<>();
        selectedImages = new ArrayList<>();
        imageRecycler.setVisibility(View.VISIBLE);

        findViewById(R.id.back).setOnClickListener(new PostLearnDiaryBackClickListener(this));

        postButton = findViewById(R.id.post);
        postButton.setOnClickListener(new PostLearnDiaryPublishClickListener(this));

        contentEdit = findViewById(R.id.content_edit);

        // Focus and the soft keyboard are requested 100 ms later, once the view has been attached,
        // rather than during setup.
        contentEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentEdit.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(contentEdit, 0);
                }
            }
        }, 100);

        // Must run before the adapter is created: it can reassign imageUrls to the draft's list,
        // and the adapter receives whatever list the field holds at construction.
        restoreDraft();

        photoAdapter = new PostDiaryPhotoAdapter(imageUrls, this);

        photoAdapter.setAddListener(new PostDiaryPhotoAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                checkStoragePermission();
            }
        });

        topicView.setOnClickListener(new PostLearnDiaryTopicClickListener(this));

        photoAdapter.setItemListener(new PostDiaryPhotoAdapter.OnPhotoActionListener() {
            @Override
            public void onImageClick(int position) {
                Intent intent = new Intent(PostLearnDiaryActivity.this, PicturePreviewActivity.class);
                intent.putExtra("isFromDiary", true);
                // The preview receives the local file path of the tapped photo, not a server URL.
                intent.putExtra("url", imageUrls.get(position));
                startActivity(intent);
            }

            @Override
            public void onDeleteClick(int position) {
                // Only imageUrls changes here; selectedImages is rebuilt from imageUrls at publish
                // time, so a removed photo is not uploaded.
                imageUrls.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        });

        // Three columns with 10 dp gaps; the decoration and the layout manager both use a span
        // count of 3.
        int itemSpacing = DensityUtil.dpToPx(this, 10.0F);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(3, itemSpacing, GridLayoutManager.VERTICAL, false);
        imageRecycler.addItemDecoration(itemDecoration);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        imageRecycler.setLayoutManager(layoutManager);
        imageRecycler.setAdapter(photoAdapter);
    }

    /**
     * 处理话题选择结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 18 and data sets the topic; a missing topicId extra
        // falls back to -1, the no-topic value.
        if (requestCode == 18 && resultCode == RESULT_OK && data != null) {
            topicName = data.getStringExtra("topic");
            topicId = data.getIntExtra("topicId", -1);
            topicView.setText("#" + topicName + "#");
            topicView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void showAvatarSelector() {
        // Picked paths are appended, so repeated picks add to the grid; null or empty paths are
        // skipped, and a null or empty result changes nothing.
        imagePicker.pickMultipleImages(PostLearnDiaryActivity.this, value -> {
            if (value != null && value.size() > 0) {
                for (String path : value) {
                    if (path != null && !"".equals(path)) {
                        imageUrls.add(path);
                    }
                }
                photoAdapter.notifyDataSetChanged();
            }
            return null;
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the default handling does not close the
        // activity; confirmSaveDraft finishes it itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmSaveDraft();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setStatusBar() {
        // White status bar with alpha 0, plus light mode so the status icons are drawn dark and
        // stay visible on white.
        com.jaeger.library.StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        com.jaeger.library.StatusBarUtil.setLightMode(PostLearnDiaryActivity.this);
    }

    @Override
    public void destroyViewAndThing() {

    }

    private void uploadImagesThenPost() {
        uploadImages();
    }

    public final void publish() {
        // This dialog stays up across compression and upload; the later failure branches and the
        // final post response dismiss it.
        progressDialog = ProgressDialog.show(this, "", "发布中...");

        // Compression runs on a background thread, and this callback fires on the main thread once
        // selectedImages holds the compressed copies.
        imageCompressor.compressAndApply(PostLearnDiaryActivity.this, imageUrls, selectedImages, new ImageCompressor.CompletionCallback() {
            @Override
            public void onSuccess() {
                uploadImagesThenPost();
            }
        });
    }

    public final void uploadImages() {
        // With no photos, the upload is skipped and the entry is posted with no image URLs.
        if (selectedImages.size() > 0) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

            for (File file : selectedImages) {
                // Each file becomes a form part named files, with a file name built from the
                // current time in milliseconds plus .jpg.
                RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file);
                builder.addFormDataPart("files", System.currentTimeMillis() + ".jpg", body);
            }
            MultipartBody body = builder.build();
            uploadImgRequest(body);
        } else {
            submitDiary(null);
        }
    }

    public final void uploadImgRequest(RequestBody body) {
        MomentsApi service = ApiClient.getInstance().create(MomentsApi.class);
        Call<UploadImgResponse> call = service.uploadMomentImage(body);

        call.enqueue(new Callback<UploadImgResponse>() {
            @Override
            public void onFailure(Call<UploadImgResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "图片上传失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<UploadImgResponse> call, Response<UploadImgResponse> response) {
                UploadImgResponse result = response.body();
                // Only code 0 with a non-empty list of paths continues to submitDiary; every other
                // outcome ends the publish with the dialog dismissed.
                if (result != null) {
                    if (result.getCode() == 0) {
                        List<String> paths = result.getData();
                        if (paths != null && paths.size() > 0) {
                            submitDiary(paths);
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "图片上传失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    } else if (result.getCode() == 14001) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "图片上传失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "图片上传失败，请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public final void submitDiary(List<String> imgUrls) {
        final String content = contentEdit.getText().toString();
        // An entry with no text is rejected whether or not it has photos.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getApplicationContext(), "日记内容不能为空", Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
            return;
        }
        // Recreates the dialog when submitDiary runs without publish having shown one.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", "发布中...");
        }
        JSONObject data = new JSONObject();
        try {
            data.put("content", content);
            JSONArray imgJsonArray = new JSONArray();
            // The array is always sent, and it is empty when there are no images, e.g.
            // {"content":"hi","imgUrls":[]}.
            if (imgUrls != null && imgUrls.size() > 0) {
                for (String img : imgUrls) {
                    imgJsonArray.put(img);
                }
            }
            data.put("imgUrls", imgJsonArray);
            // Both an id and a name are required before the topic is attached, so a topic id of -1
            // or an empty name leaves the field out.
            if (topicId != -1 && !TextUtils.isEmpty(topicName)) {
                data.put("topicId", topicId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = data.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        MomentsApi service = ApiClient.getInstance().create(MomentsApi.class);
        Call<PostDiaryResponse> call = service.publishMoment(body);

        call.enqueue(new Callback<PostDiaryResponse>() {
            @Override
            public void onFailure(Call<PostDiaryResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "发布失败！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<PostDiaryResponse> call, Response<PostDiaryResponse> response) {
                // The dialog is dismissed for every response, before the code is checked.
                progressDialog.dismiss();
                PostDiaryResponse result = response.body();
                if (result != null) {
                    if (result.getCode() == 0) {
                        Toast.makeText(getApplicationContext(), "发布成功！", Toast.LENGTH_LONG).show();
                        // A posted entry makes the saved draft obsolete, so its key is removed
                        // before the refresh event and finish.
                        SharedPreUtil.getInstance().getPreferences().edit().remove("post_diary66").apply();
                        postRefreshEvent();
                        finish();
                    } else if (result.getCode() == 13002) {
                        final CommonConfirmDialog dialog = new CommonConfirmDialog(PostLearnDiaryActivity.this);
                        dialog.setDialogTitle(result.getMessage());
                        dialog.setConfirmCallback(new CommonConfirmDialog.ConfirmCallback() {
                            @Override
                            public void onConfirmClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "发布失败！", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 恢复草稿
     */
    public final void restoreDraft() {
        // Gson returns null for the empty default string, so when no draft is saved nothing is
        // restored.
        String saveData = SharedPreUtil.getInstance().getPreferences().getString("post_diary66", "");
        SaveDiaryBean saveDiaryBean = new Gson().fromJson(saveData, new TypeToken<SaveDiaryBean>() {
        }.getType());
        if (saveDiaryBean != null) {
            String content = saveDiaryBean.getContent();
            contentEdit.setText(content);
            topicId = saveDiaryBean.getTopicId();
            topicName = saveDiaryBean.getTopic();
            if (!TextUtils.isEmpty(topicName)) {
                topicView.setText("#" + topicName + "#");
                topicView.setTextColor(getResources().getColor(R.color.base_blue));
                topicView.setVisibility(View.VISIBLE);
            }

            // Replaces the field with the draft's own list; paths whose files no longer exist are
            // then dropped from it.
            imageUrls = saveDiaryBean.getImgs();
            if (imageUrls != null) {
                for (int i = 0; i < imageUrls.size(); i++) {
                    if (!fileExists(imageUrls.get(i))) {
                        // Stepping i back after a removal rechecks the element that shifted into
                        // this index; e.g. with [a, b, c] and a missing, i goes 0 to -1 to 0, and
                        // b is checked next.
                        imageUrls.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    public final boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * 确认是否保存草稿
     */
    public final void confirmSaveDraft() {
        final String content = contentEdit.getText().toString();
        // A topic, any text or at least one photo counts as unsaved work; otherwise the screen
        // simply closes with no prompt, and any stored draft is kept.
        if (!TextUtils.isEmpty(topicName) || !TextUtils.isEmpty(content) || imageUrls.size() > 0) {
            final CommonConfirmDialog dialog = new CommonConfirmDialog(this);
            dialog.setDialogTitle("将此次编辑保留？");
            dialog.setConfirmCallback(new CommonConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirmClick() {
                    // Confirm stores the current state as JSON under post_diary66, overwriting any
                    // earlier draft; the content is the text read when the dialog opened.
                    SharedPreferences sharedPreferences = SharedPreUtil.getInstance().getPreferences();
                    SaveDiaryBean saveDiaryBean = new SaveDiaryBean();
                    saveDiaryBean.setTopicId(topicId);
                    saveDiaryBean.setTopic(topicName);
                    saveDiaryBean.setContent(content);
                    saveDiaryBean.setImgs(imageUrls);
                    String draftStr = new Gson().toJson(saveDiaryBean);
                    sharedPreferences.edit().putString("post_diary66", draftStr).apply();
                    finish();
                }
            });
            dialog.setCancelCallback(new CommonConfirmDialog.CancelCallback() {
                @Override
                public void onCancelClick() {
                    // Cancel discards this edit along with any previously saved draft.
                    SharedPreUtil.getInstance().getPreferences().edit().remove("post_diary66").apply();
                    finish();
                }
            });
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is set to 80% of the display width after show(); e.g. a 1080 px wide
            // display gives 864 px.
            lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
            dialog.getWindow().setAttributes(lp);
        } else
            finish();
    }

    public final void postRefreshEvent() {
        // Called after a successful publish, so subscribers on the default bus receive a
        // MessageEvent built with 0.
        EventBus.getDefault().post(new MessageEvent(0));
    }

    public final void checkStoragePermission() {
        // If read permission is already granted, the picker opens at once; otherwise the request
        // goes through permissionLauncher.
        if (ContextCompat.checkSelfPermission(PostLearnDiaryActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showAvatarSelector();
        } else {
            if (permissionNotice != null) {
                permissionNotice.dismiss();
            }
            // Any older notice is dismissed first so that at most one is showing; noAutoDismiss
            // keeps it on screen until the launcher callback closes it.
            permissionNotice = PopNotification.show("存储权限使用说明:",
                    "当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。")
                    .noAutoDismiss();
            // The result arrives in the permissionLauncher callback registered in the field
            // initializer.
            permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

}
