/*
 * Lets the user write a learning-diary post with text, picked photos and an optional topic, then
 * publish it. Photos come from the add tile, which checks storage permission, opens the picker and
 * appends the chosen paths to selectedImageUrls, the list shown in a 3-column grid. Publishing
 * runs in a chain: publishDiary shows a progress dialog and asks diaryPublisher to prepare files.
 * Its callback starts uploadImages, which sends a multipart body. The returned URLs go to
 * submitDiary, which posts JSON and, on success, sends a MessageEvent and closes. The topic comes
 * back from a chooser through onActivityResult with request code 18. The progress dialog is shared
 * by every step, and each ending path has to dismiss it.
 */
package com.sy.sgxy.diary.activity;

import a9.MediaType;
import a9.MultipartBody;
import a9.RequestBody;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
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
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.diary.adapter.PostDiaryPhotoAdapter;
import com.sy.sgxy.diary.bean.MessageEvent;
import com.sy.sgxy.diary.bean.PostDiaryResponse;
import com.sy.sgxy.live.bean.UploadImgResponse;
import com.sy.sgxy.user.activity.PicturePreviewActivity;
import com.sy.sgxy.widgets.CommonConfirmDialog;
import com.sy.sgxy.widgets.GridSpacingItemDecoration;

import g7.Unit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import n5.ApiClient;
import n5.DensityUtil;
import n5.ImagePicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p4.CommentService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import y2.StatusBarUtil;
import g3.AspectManager;
import q4.OpenTopicClosure;
import q9.JoinPoint;
import t9.Factory;

public class PostLearnDiaryActivity extends BaseActivity {
    public EditText contentEdit;
    public final int maxSelectCount = 1;
    public PostDiaryPhotoAdapter photoAdapter;
    public RecyclerView recyclerView;
    /**
     * Holds the strings the image picker returned. The grid adapter and the preview screen read
     * them by position.
     */
    public List<String> selectedImageUrls;
    /**
     * This list is passed to the uploader's preparation step along with the selected paths.
     * uploadImages builds its multipart body from whatever the list holds when startUpload runs.
     */
    public List<File> selectedImageFiles;
    /**
     * Created in publishDiary before any network work. submitDiary also creates it if it is still
     * null.
     */
    public ProgressDialog progressDialog;
    public TextView topicText;  //话题文本
    public String topicName; //日记话题名称
    /**
     * A topic is sent only when this is not -1 and topicName is also non-empty.
     */
    public int topicId = -1; //日记话题ID ,没有话题时 为-1;

    public ImagePicker imagePicker = new ImagePicker();
    public DiaryImageUploader diaryPublisher = new DiaryImageUploader();

    /**
     * The storage explanation that is on screen. It is kept so it can be dismissed when a new one
     * appears or when the permission result arrives.
     */
    public PopNotification permissionTip = null;

    /**
     * It is registered as a field initializer because the Activity Result API requires
     * registration before the activity reaches STARTED.
     */
    public final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
                onPermissionResult(granted);
            });

    @Override
    public void initViewsAndEvents() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_photo);
        selectedImageUrls = new ArrayList<>();
        selectedImageFiles = new ArrayList<>();
        recyclerView.setVisibility(View.VISIBLE);

        // Both listeners keep this activity and route their clicks through the aspect manager, not
        // by calling the actions directly.
        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this));
        ((TextView) findViewById(R.id.btn_add)).setOnClickListener(new PublishClickListener(this));

        contentEdit = findViewById(R.id.et_content);

        // --- 使用 postDelayed 弹出键盘 ---
        contentEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(contentEdit, 0);
                }
            }
        }, 100); // 延迟100ms

        // 初始化适配器
        photoAdapter = new PostDiaryPhotoAdapter(selectedImageUrls, this);
        // The add tile goes through the permission check, which opens the picker only once access
        // is granted.
        photoAdapter.setAddListener(new PostDiaryPhotoAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                checkStoragePermission();
            }
        });

        topicText = findViewById(R.id.tv_topic);
        topicText.setOnClickListener(new TopicClickListener(this));

        photoAdapter.setPhotoListener(new PostDiaryPhotoAdapter.OnPhotoActionListener() {
            @Override
            public void onPhotoRemove(int position) {
                // The position indexes selectedImageUrls directly, so the adapter's positions must
                // match this list's order.
                selectedImageUrls.remove(position);
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPhotoClick(int position) {
                Intent picIntent = new Intent(PostLearnDiaryActivity.this, PicturePreviewActivity.class);
                picIntent.putExtra("isFromDiary", true);
                picIntent.putExtra("url", selectedImageUrls.get(position));
                startActivity(picIntent);
            }
        });

        // Sets the spacing between grid cells to 10 dp, converted to pixels, for the 3-column grid
        // set below.
        int space = DensityUtil.dp2px(this, 10);
        GridSpacingItemDecoration spaceItemDecoration = new GridSpacingItemDecoration(3, space, 1, false);
        recyclerView.addItemDecoration(spaceItemDecoration);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(photoAdapter);

    }

    /**
     * Runs only as the callback given to prepareImageFiles in publishDiary.
     */
    private void startUpload() {
        uploadImages();
    }

    private void onPermissionResult(Boolean granted) {
        // 当权限选择结果回来后，取消显示
        PopNotification tip = this.permissionTip;
        // The tip is dismissed whether permission was granted or refused.
        if (tip != null) {
            tip.b1();
        }

        if (granted) {
            showAvatarSelector();
        } else {
            Toast.makeText(this, "您已拒绝获取存储权限。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null where the picker's callback type asks for a Unit. Null and empty paths are
     * skipped: for ["a.jpg", "", null], only "a.jpg" is added. Null or empty input changes nothing
     * and refreshes nothing.
     */
    private Unit onImagesSelected(ArrayList<String> files) {
        if (files != null && files.size() > 0) {
            for (String path : files) {
                if (path != null && !"".equals(path)) {
                    selectedImageUrls.add(path);
                }
            }

            photoAdapter.notifyDataSetChanged();
        }

        return null;
    }

    /**
     * 检查存储权限并弹出选择图片的弹窗
     */
    public final void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // 权限已授予，直接弹出选择器
            showAvatarSelector();
        } else {
            // 权限未授予，请求权限
            PopNotification tip = this.permissionTip;
            // Any tip already shown is dismissed first, so repeated taps do not stack
            // notifications.
            if (tip != null) {
                tip.b1();
            }

            this.permissionTip = PopNotification.k1("存储权限使用说明:", "当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。")
                    .g1();

            // The answer comes back asynchronously through permissionLauncher into
            // onPermissionResult.
            permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * 显示选择图片的弹窗
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void showAvatarSelector() {
        imagePicker.pickImages(this, (images) -> onImagesSelected(images));
    }

    /**
     * 发布日志信息
     */
    public final void publishDiary() {
        // The dialog is shown before file preparation begins, so every later branch that stops the
        // chain must dismiss it.
        progressDialog = ProgressDialog.show(this, "", "发布中...");
        diaryPublisher.prepareImageFiles(this, selectedImageUrls, selectedImageFiles, () -> startUpload());
    }

    /**
     * The upload result decides what happens next. Code 0 with a non-empty URL list calls
     * submitDiary and leaves the dialog open. Code 14001 shows the server's message. An empty
     * list, any other code, a missing body or a failure shows a generic error. Every branch that
     * does not submit dismisses the dialog.
     */
    public final void uploadImgRequest(RequestBody body) {
        CommentService service = ApiClient.getInstance().create(CommentService.class);
        Call<UploadImgResponse> call = service.uploadImages(body);
        call.b(new Callback<UploadImgResponse>() {
            @Override
            public void onResponse(Call<UploadImgResponse> call, Response<UploadImgResponse> response) {
                UploadImgResponse res = response.a();
                if (res != null) {
                    if (res.getCode() == 0) {
                        List<String> data = res.getData();
                        if (data != null && data.size() > 0) {
                            submitDiary(data);
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "图片上传失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    } else if (res.getCode() == 14001) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), res.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "图片上传失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "图片上传失败，请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UploadImgResponse> call, Throwable throwable) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "图片上传失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    public final void uploadImages() {
        // With no prepared files, the upload is skipped and the post is sent as text only, with
        // submitDiary(null).
        if (selectedImageFiles.size() > 0) {
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .e(MultipartBody.k);
            RequestBody fileBody;
            for (File file : selectedImageFiles) {
                fileBody = RequestBody.c(MediaType.f("image/jpg"), file);
                // Every part uses the field name "files" and a file name taken from the current
                // milliseconds, so files added within the same millisecond share a name.
                builder.a("files", System.currentTimeMillis() + ".jpg", fileBody);
            }

            RequestBody requestBody = builder.d();
            uploadImgRequest(requestBody);
        } else {
            submitDiary(null);
        }

    }

    /**
     * The text is checked again here, so a post with images but no text gets past the publish
     * click check and is stopped at this point, after the images were uploaded.
     */
    public final void submitDiary(List<String> imgUrls) {

        String contentStr = contentEdit.getText().toString();
        if (TextUtils.isEmpty(contentStr)) {
            Toast.makeText(getApplicationContext(), "日记内容不能为空", Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
            return;
        }

        // Covers entry into this method without publishDiary having shown the dialog first.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", "发布中...");
        }

        JSONObject jsonPayload = new JSONObject();
        try {
            jsonPayload.put("content", contentStr);

            JSONArray arr = new JSONArray();
            // With no URLs the array stays empty, so "imgUrls" is always present in the payload.
            if (imgUrls != null && imgUrls.size() > 0) {
                for (String str : imgUrls) {
                    arr.put(str);
                }
            }

            jsonPayload.put("imgUrls", arr);
            if (topicId != -1 && !TextUtils.isEmpty(topicName)) {
                jsonPayload.put("topicId", topicId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.f("application/json; charset=utf-8");
        String jsonString = jsonPayload.toString();
        RequestBody body = RequestBody.d(JSON, jsonString);
        CommentService service = ApiClient.getInstance().create(CommentService.class);
        Call<PostDiaryResponse> call = service.postDiary(body);
        call.b(new Callback<PostDiaryResponse>() {
            @Override
            public void onResponse(Call<PostDiaryResponse> call, Response<PostDiaryResponse> response) {
                // The dialog is dismissed first, for every response, whatever its content.
                progressDialog.dismiss();
                PostDiaryResponse res = response.a();
                if (res != null) {
                    // Code 0 confirms, broadcasts and closes the screen. Code 13002 shows the
                    // server's message in a confirm dialog and keeps the screen open. Any other
                    // code also keeps the screen open, with no message.
                    if (res.getCode() == 0) {
                        Toast.makeText(getApplicationContext(), "发布成功！", Toast.LENGTH_LONG).show();
                        notifyDiaryPublished();
                        finish();
                    } else if (res.getCode() == 13002) {
                        CommonConfirmDialog dialog = new CommonConfirmDialog(PostLearnDiaryActivity.this);
                        dialog.setContent(res.getMessage());
                        dialog.setConfirmCallback(new CommonConfirmDialog.ConfirmCallback() {
                            @Override
                            public void onConfirmClick() {
                                dialog.dismiss();
                            }
                        });

                        dialog.show();

                    }

                } else {
                    // A missing body is reported as a failed post.
                    Toast.makeText(getApplicationContext(), "发布失败！", Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onFailure(Call<PostDiaryResponse> call, Throwable throwable) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "发布失败！", Toast.LENGTH_LONG).show();
            }
        });
    }

    public final void notifyDiaryPublished() {
        // Called only after a successful post, just before the activity finishes.
        u9.c.c().l(new MessageEvent(0));
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.g(this, getResources().getColor(R.color.app_page_bg), 0);
        StatusBarUtil.i(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 18 matches the request started by TopicClickListener. If "topicId" is missing it
        // falls back to -1, which keeps the topic out of the payload even though the label is
        // shown.
        if (requestCode == 18 && resultCode == RESULT_OK && data != null) {
            topicName = data.getStringExtra("topic");
            topicId = data.getIntExtra("topicId", -1);
            topicText.setText("#" + topicName + "#");
            topicText.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_post_learn_diary;
    }

    /**
     * Opens the topic chooser through the same aspect-routed click pattern as the back listener.
     * openTopicChooser holds the action, and the result returns to onActivityResult.
     */
    public static class TopicClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart joinPoint = null;
        public final PostLearnDiaryActivity activity;
        static {
            initJoinPoint();
        }

        public TopicClickListener(PostLearnDiaryActivity op) {
            activity = op;
        }


        public static void initJoinPoint() {
            final Factory factory = new Factory("PostLearnDiaryActivity.java", TopicClickListener.class);
            joinPoint = factory.e("method-execution", factory.d("1", "onClick", "com.sy.sgxy.diary.activity.PostLearnDiaryActivity$5", "android.view.View", "v", "", "void"), 186);
        }

        public static final void openTopicChooser(TopicClickListener outerThis, View op, JoinPoint joinPoint) {
            Intent topicIntent = new Intent(outerThis.activity, ChooseDiaryTopicActivity.class);
            // The request code 18 is what onActivityResult checks to recognize the chosen topic.
            outerThis.activity.startActivityForResult(topicIntent, 18);
        }

        @Override
        public void onClick(View op) {
            // 点击逻辑经由切面执行
            try {
                JoinPoint joinPoint = Factory.b(TopicClickListener.joinPoint, this, this, op);
                AspectManager aspectManager = AspectManager.aspectOf();
                Object[] objArgs = {this, op, joinPoint};
                aspectManager.aroundClick(new OpenTopicClosure(objArgs).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw throwUnchecked(throwable);
            }
        }

        /**
         * Rethrows any Throwable, checked ones included, without wrapping, because the cast to T
         * is erased.
         */
        private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
