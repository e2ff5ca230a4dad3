/*
 * Screen for writing a diary post: either a new diary with photos, or a forward of an existing
 * diary. init reads the intent and any saved draft, wires the views, and fills the imagePaths list
 * that the photo adapter shares. Posting runs through startPostFlow, DiaryImageUploader,
 * uploadImagesThenSubmit, uploadImgRequest and finally submitDiary; forwards use forwardDiary
 * instead. One progressDialog spans these network steps. Leaving with input offers to store a
 * draft in shared preferences under the key that init reads back. A layout listener lifts the
 * bottom bar above the soft keyboard.
 */
package com.sy.sgxy.diary.activity;

import a9.MediaType;
import a9.MultipartBody;
import a9.RequestBody;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.diary.adapter.PostDiaryPhotoAdapter;
import com.sy.sgxy.diary.bean.MessageEvent;
import com.sy.sgxy.diary.bean.PostDiaryResponse;
import com.sy.sgxy.diary.bean.SaveDiaryBean;
import com.sy.sgxy.live.bean.UploadImgResponse;
import com.sy.sgxy.user.activity.PicturePreviewActivity;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.CommonConfirmDialog;
import com.sy.sgxy.widgets.GridSpacingItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import n5.ApiClient;
import n5.DensityUtil;
import n5.ScreenUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p4.CommentService;

import q2.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import u9.EventBus;

import v2.TypeToken;

import y2.StatusBarUtil;

public class PostDiaryActivity extends BaseActivity {

    public EditText contentEditText;
    public ImageView addPhotoButton;

    public RecyclerView photoRecyclerView;
    public PostDiaryPhotoAdapter photoAdapter;
    public List selectedPhotos = new ArrayList<>();

    public View bottomBar;
    /**
     * Bottom edges of the visible window frame with the keyboard hidden and shown. Each is
     * captured once, while still 0, and then reused by keyboardLayoutListener to offset bottomBar.
     */
    public int keyboardHiddenBottom, keyboardShownBottom;
    public ViewTreeObserver layoutObserver;

    public TextView topicLabel;

    public String topicName;
    /**
     * -1 means no topic. submitDiary and forwardDiary send topicId only when it is not -1 and
     * topicName is non-empty.
     */
    public int topicId = -1;

    public DiaryImageUploader imageUploader;

    /**
     * Shared by the posting steps. It is created in startPostFlow or forwardDiary, or lazily in
     * submitDiary, and dismissed on each path that ends a request.
     */
    public ProgressDialog progressDialog;

    /**
     * Local paths of the chosen photos; this same list object is handed to photoAdapter and saved
     * in drafts. imageFiles holds the File objects that uploadImagesThenSubmit actually sends.
     */
    public List<String> imagePaths;
    public List<File> imageFiles;

    public boolean isForward;
    /**
     * Id of the diary being forwarded. It is read only when isForward is set and is sent as
     * forwardId by forwardDiary.
     */
    public int forwardId = -1;
    public View forwardContainer;

    public boolean isFromLearn;

    public PostDiaryActivity() {
        imageUploader = new DiaryImageUploader();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_post_diary;
    }

    @Override
    public void initViewsAndEvents() {
        // init runs first so that bottomBar exists before the global layout listener below can
        // fire.
        init();

        FrameLayout frameLayout = (FrameLayout) findViewById(android.R.id.content);
        View mChildOfContent = frameLayout.getChildAt(0);
        layoutObserver = mChildOfContent.getViewTreeObserver();
        // Registration is skipped when the observer is no longer alive, because adding a listener
        // to a dead observer is not allowed.
        if (layoutObserver.isAlive()) {
            layoutObserver.addOnGlobalLayoutListener(keyboardLayoutListener);
        }
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.g(this, getResources().getColor(R.color.activity_bg), 0);
        StatusBarUtil.i(this);
    }


    public final void init() {
        Intent intent = getIntent();
        // isForward decides the layout below. In SubmitClickListener it also decides whether
        // submitting forwards the diary or posts a new one.
        isForward = intent.getBooleanExtra("isForward", false);

        bottomBar = findViewById(R.id.bottom_bar);

        forwardContainer = findViewById(R.id.rl_forward);
        ImageView forwardImage = findViewById(R.id.iv_forward_recommend);
        TextView forwardContent = findViewById(R.id.tv_forward_recommend);
        TextView forwardUsername = findViewById(R.id.tv_forward_username);

        addPhotoButton =(ImageView) findViewById(R.id.iv_photo);
        photoRecyclerView = (RecyclerView) findViewById(R.id.rv_photo);
        imagePaths = new ArrayList<>();
        imageFiles = new ArrayList<>();


        // 如果是转发，则布局不一样
        if (isForward) {
            // Forward mode replaces the photo button and grid with a preview of the forwarded
            // diary, so a forward carries no photos of its own.
            forwardContainer.setVisibility(View.VISIBLE);
            addPhotoButton.setVisibility(View.GONE);
            photoRecyclerView.setVisibility(View.GONE);

            // 获取转发日记的id和内容
            forwardId = intent.getIntExtra("forwardId", -1);
            forwardContent.setText(intent.getStringExtra("forwardContent"));
            String username = intent.getStringExtra("forwardUsername");
            // user_appellation is used as a format string that takes the forwarded author's name.
            forwardUsername.setText(String.format(getString(R.string.user_appellation), username));

            // 获取转发的图片
            String picUrl = intent.getStringExtra("forwardImg");
            Glide.with(this).load(picUrl).into(forwardImage);

        } else {
            forwardContainer.setVisibility(View.GONE);
            addPhotoButton.setVisibility(View.VISIBLE);
            photoRecyclerView.setVisibility(View.VISIBLE);
        }



        findViewById(R.id.iv_back).setOnClickListener(new ConfirmExitClickListener(this));


        TextView submit = (TextView) findViewById(R.id.tv_submit);

        // Submit starts disabled and greyed out. The TextWatcher below and the learn or draft
        // branches can enable it again.
        submit.setClickable(false);
        submit.setBackgroundResource(R.drawable.bg_post_diary_unable);
        submit.setTextColor(Color.parseColor("#33000000"));
        submit.setOnClickListener(new SubmitClickListener(this));

        contentEditText =  (EditText) findViewById(R.id.et_content);

        // 调起软键盘
        contentEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentEditText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(contentEditText, 0);
                }
            }
        }, 100);

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabling depends only on whether the text is non-empty, so a string of spaces
                // still enables submit.
                if (s.length() > 0) {
                    submit.setClickable(true);
                    submit.setBackgroundResource(R.drawable.bg_btn_save);
                    submit.setTextColor(Color.BLACK);
                } else {
                    submit.setClickable(false);
                    submit.setBackgroundResource(R.drawable.bg_post_diary_unable);
                    submit.setTextColor(Color.parseColor("#33000000"));

                }
            }
        });
        topicLabel = (TextView) findViewById(R.id.tv_topic);
        topicLabel.setOnClickListener(new TopicLabelClickListener(this));

        // Coming from a learning screen pre-fills one picture, the text and a fixed topic.
        // Otherwise a saved draft, if one exists, is restored.
        isFromLearn = intent.getBooleanExtra("isFromLearn", false);
        boolean isFromTime = intent.getBooleanExtra("isFromTime", false);
        if (isFromLearn) {
            String picPath = intent.getStringExtra("picPath");
            imagePaths.add(picPath);
            String diaryContent = intent.getStringExtra("diaryContent");
            contentEditText.setText(diaryContent);

            // isFromTime chooses between two fixed pairs of topic name and topic id.
            if (isFromTime) {
                topicName = "学习打卡";
                topicId = 495;
            } else {
                topicName = "连麦计时";
                topicId = 2074;
            }

            topicLabel.setText("#" + topicName + "#");
            topicLabel.setTextColor(getResources().getColor(R.color.colorTheme));
            topicLabel.setVisibility(View.VISIBLE);

            // This runs after setText, so it overrides what the watcher decided and enables submit
            // even when diaryContent is empty. submitDiary still rejects empty text.
            submit.setClickable(true);
            submit.setBackgroundResource(R.drawable.bg_btn_save);
            submit.setTextColor(Color.BLACK);

        } else {
            SharedPreferences mPrefs = SharedPreUtil.getInstance().getPreferences();
            // Reads the draft JSON that confirmExitSaveDraft stores under this same key; the empty
            // default stands for no draft.
            String response = mPrefs.getString("post_diary1", "");
            SaveDiaryBean saveDiaryBean = new Gson().fromJson(response, new TypeToken<SaveDiaryBean>(){}.getType());
            if (saveDiaryBean != null) {
                String content = saveDiaryBean.getContent();
                contentEditText.setText(content);

                if (!TextUtils.isEmpty(content)) {
                    submit.setClickable(true);
                    submit.setBackgroundResource(R.drawable.bg_btn_save);
                    submit.setTextColor(Color.BLACK);
                }

                // A draft saved without a topic restores topicId -1 and an empty name, so the
                // label stays hidden.
                topicId = saveDiaryBean.getTopicId();
                topicName = saveDiaryBean.getTopic();
                if (!TextUtils.isEmpty(topicName)) {
                    topicLabel.setText("#" + topicName + "#");
                    topicLabel.setTextColor(getResources().getColor(R.color.colorTheme));
                    topicLabel.setVisibility(View.VISIBLE);
                }

                // The draft's list replaces the empty list created above and becomes the list that
                // the adapter shares.
                imagePaths = saveDiaryBean.getImgs();
                if (imagePaths != null && !imagePaths.isEmpty()) {
                    // Drops paths whose files no longer exist since the draft was saved.
                    // Iterator.remove is used to avoid a ConcurrentModificationException during
                    // the loop.
                    Iterator<String> it = imagePaths.iterator();
                    while (it.hasNext()) {
                        String str = it.next();
                        if (!isFileExists(str)) {
                            it.remove();
                        }
                    }
                }
            }
        }

        addPhotoButton.setOnClickListener(new AddPhotoClickListener(this));
        findViewById(R.id.tv_choose_topic).setOnClickListener(new TopicChooseClickListener(this));

        // Built only after imagePaths is settled, because the adapter and the callbacks below all
        // work on that same list object.
        photoAdapter = new PostDiaryPhotoAdapter(imagePaths, this);
        photoAdapter.setAddListener(new PostDiaryPhotoAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                openImagePicker();
            }
        });
        photoAdapter.setPhotoListener(new PostDiaryPhotoAdapter.OnPhotoActionListener() {
            @Override
            public void onPhotoClick(int position) {
                Intent intent = new Intent(PostDiaryActivity.this, PicturePreviewActivity.class);
                intent.putExtra("isFromDiary", true);
                intent.putExtra("url", imagePaths.get(position));
                startActivity(intent);
            }

            @Override
            public void onPhotoRemove(int position) {
                // Removing from the shared list and then notifying the adapter keeps the grid and
                // imagePaths in step.
                imagePaths.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        });
        // Three columns with 10 dp gaps, converted to pixels for the decoration.
        int space = DensityUtil.dp2px(this, 10);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, space, 1, false);
        photoRecyclerView.addItemDecoration(decoration);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        photoRecyclerView.setLayoutManager(layoutManager);
        photoRecyclerView.setAdapter(photoAdapter);
    }



    /**
     * Detects the soft keyboard from how much of the screen height the visible frame lacks.
     * Example: a 2000 px screen with frame top 0 and bottom 1200 gives keyboardHeight 800. That is
     * above 2000/3 = 666, so the keyboard counts as visible. With keyboardHiddenBottom 2000, the
     * bar is moved by 1200 - 2000 = -800 px, up to the keyboard's top.
     */
    public ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // 这个监听键盘的弹出
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            int screenHeight = ScreenUtil.getScreenHeight(PostDiaryActivity.this);
            int keyboardHeight = screenHeight - (r.bottom - r.top);
            boolean visible = keyboardHeight > screenHeight / 3;

            if (visible) {
                // 获取键盘顶部 y轴坐标
                if (keyboardShownBottom == 0) {
                    keyboardShownBottom = r.bottom;
                }

                // 移动底部
                ViewPropertyAnimator animator = bottomBar.animate();
                // A zero duration snaps the bar into place instead of animating it.
                animator.translationY(keyboardShownBottom - keyboardHiddenBottom).setDuration(0).start();
            } else {
                if (keyboardHiddenBottom == 0) {
                    keyboardHiddenBottom = r.bottom;
                }

                // 恢复原来的位置
                ViewPropertyAnimator animator = bottomBar.animate();
                // Returning to 0 removes the offset whenever the keyboard is judged hidden.
                animator.translationY(0).start();

            }
        }
    };

    /**
     * 点击发出按钮
     */
    public final void startPostFlow() {
        // The dialog is shown before preparation starts. It stays open until submitDiary or an
        // upload failure dismisses it.
        progressDialog = ProgressDialog.show(this, "", "发布中...");
        // imagePaths and imageFiles are passed in, and startImageUpload is the completion
        // callback. uploadImagesThenSubmit then reads imageFiles, so that list must hold the files
        // to send by the time the callback runs.
        imageUploader.prepareImageFiles(this, imagePaths, imageFiles, this::startImageUpload);
    }

    /**
     * 开始上传图片
     */
    private void startImageUpload() {
        uploadImagesThenSubmit();
    }

    /**
     * 上传图片并提交日记
     */
    public final void uploadImagesThenSubmit() {
        // With no files, the upload is skipped and submitDiary receives null, which becomes an
        // empty imgUrls array.
        if (imageFiles.size() > 0) {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.k);

            for (File file : imageFiles) {
                RequestBody fileBody = RequestBody.create(MediaType.f("image/jpg"), file);
                // Every file is sent under the same form field, files. Part names come from the
                // current time in milliseconds, so files added within one millisecond share a
                // name.
                multipartBuilder.addFormDataPart("files", System.currentTimeMillis() + ".jpg", fileBody);
            }
            RequestBody body = multipartBuilder.build();
            uploadImgRequest(body);
        } else {
            submitDiary(null);
        }
    }

    /**
     * 使用图片上传接口，上传图片
     * @param body  文件
     */
    public final void uploadImgRequest(RequestBody body ) {
        ApiClient.getInstance().create(CommentService.class).uploadImages(body).enqueue(new Callback<UploadImgResponse>() {

            @Override
            public void onResponse(Call<UploadImgResponse> call, Response<UploadImgResponse> response) {
                UploadImgResponse uploadImgResponse = response.body();
                // Only code 0 with a non-empty URL list continues to submitDiary, which reuses the
                // still-open dialog. Every other outcome dismisses the dialog and ends the flow.
                if (uploadImgResponse != null) {
                    if (uploadImgResponse.getCode() == 0) {
                        List<String> imgUrl = uploadImgResponse.getData();
                        if (imgUrl != null && imgUrl.size() > 0) {
                            submitDiary(imgUrl);
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "图片上传失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    } else if (uploadImgResponse.getCode() == 14001) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), uploadImgResponse.getMessage(), Toast.LENGTH_LONG).show();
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
            public void onFailure(Call<UploadImgResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "图片上传失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * 发布日记
     * @param imgUrl 图片Url集合
     */
    public final void submitDiary(List<String> imgUrl) {

        final String content = contentEditText.getText().toString();
        // Empty text stops the flow here and dismisses the dialog that startPostFlow opened.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getApplicationContext(), "日记内容不能为空", Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
            return;
        }

        // 显示发布中的弹窗
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", "发布中...");
        }

        // 发布日记的接口请求参数的 json
        JSONObject jo = new JSONObject();
        try {
            jo.put("content", content);

            JSONArray imgArray = new JSONArray();
            // imgUrls is always put into the request, as an empty array when there are no uploaded
            // images.
            if (imgUrl != null && imgUrl.size() > 0) {
                for (String imgPath : imgUrl) {
                    imgArray.put(imgPath);
                }
            }
            jo.put("imgUrls", imgArray);

            // 没有选话题，不上传话题参数
            if (topicId != -1 && !TextUtils.isEmpty(topicName)) {
                jo.put("topicId", topicId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jo.toString();

        final RequestBody request = RequestBody.create(MediaType.f("application/json; charset=utf-8"), json);
        ApiClient.getInstance().create(CommentService.class).postDiary(request).enqueue(new Callback<PostDiaryResponse>() {


            @Override
            public void onResponse(Call<PostDiaryResponse> call, Response<PostDiaryResponse> response) {
                // Dismissed first, so every response path below ends with no progress dialog on
                // screen.
                progressDialog.dismiss();
                final PostDiaryResponse result = response.body();
                if (result == null) {
                    Toast.makeText(getApplicationContext(), "发布失败！", Toast.LENGTH_LONG).show();
                    return;
                }
                Log.e("000000000", result.getMessage());
                // Code 0 calls postRefreshEvent and closes the screen. 13002 shows the server
                // message in a confirm dialog and keeps the screen open. Other codes only dismiss
                // the progress dialog.
                if (result.getCode().intValue() == 0) {
                    Toast.makeText(getApplicationContext(), "发布成功！", Toast.LENGTH_LONG).show();
                    postRefreshEvent();
                    finish();
                } else if (result.getCode().intValue() == 13002) {
                    final CommonConfirmDialog dialog = new CommonConfirmDialog(PostDiaryActivity.this);
                    dialog.setMessage(result.getMessage());
                    dialog.setConfirmCallback(new CommonConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onConfirmClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<PostDiaryResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "发布失败！", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The system back key leads to the same save-draft prompt as the back icon.
        confirmExitSaveDraft();
    }

    public final void confirmExitSaveDraft() {

        final String content = contentEditText.getText().toString();
        // Any one of topic, text or photos counts as input worth keeping. With none of them, the
        // screen simply closes.
        if (!TextUtils.isEmpty(topicName) || !TextUtils.isEmpty(content) || imagePaths.size() > 0) {
            final CommonConfirmDialog dialog = new CommonConfirmDialog(PostDiaryActivity.this);
            dialog.setMessage("将此次编辑保留？");
            dialog.setConfirmCallback(new CommonConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirmClick() {

                    // Confirming saves the topic, the text captured when the dialog opened and the
                    // image paths as JSON under post_diary1, the key init restores from.
                    SharedPreferences mPrefs = SharedPreUtil.getInstance().getPreferences();
                    SaveDiaryBean postDiary = new SaveDiaryBean();
                    postDiary.setTopicId(topicId);
                    postDiary.setTopic(topicName);
                    postDiary.setContent(content);
                    postDiary.setImgs(imagePaths);
                    String json = new Gson().toJson(postDiary);
                    mPrefs.edit().putString("post_diary1", json).apply();

                    finish();
                }
            });
            dialog.setCancelCallback(new CommonConfirmDialog.CancelCallback() {
                @Override
                public void onCancelClick() {
                    // Declining also removes any earlier draft, so the next visit starts empty.
                    SharedPreUtil.getInstance().getPreferences().edit().remove("post_diary1").apply();
                    finish();
                }
            });
            dialog.show();

            // The width is set after show() to 80 % of the display width; for example, 1080 px
            // gives 864 px.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width =  (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
            dialog.getWindow().setAttributes(params);

        } else {
            finish();
        }

    }

    /**
     * Checks the string as a local file path. Anything that is not an existing file, such as a
     * remote URL, returns false.
     */
    public final boolean isFileExists(String url) {
        File file = new File(url);
        return file.exists();
    }

    /**
     * 转发日记
     */
    public final void forwardDiary() {
        // Forwards also need non-empty text, but no dialog is open yet at this point, so nothing
        // needs dismissing.
        final String content = contentEditText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getApplicationContext(), "日记内容不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        progressDialog = ProgressDialog.show(this, "", "发布中...");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
            // A forward sends the original diary's id and no images.
            jsonObject.put("forwardId", forwardId);
            // 没有选话题，不上传话题参数
            if (topicId != -1 && !TextUtils.isEmpty(topicName)) {
                jsonObject.put("topicId", topicId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();

        RequestBody requestBody = RequestBody.create(MediaType.f("application/json; charset=utf-8"), json);

        ApiClient.getInstance().create(CommentService.class).forwardDiary(requestBody)
                .enqueue(new Callback<PostDiaryResponse>() {
                    @Override
                    public void onResponse(Call<PostDiaryResponse> call, Response<PostDiaryResponse> response) {
                        progressDialog.dismiss();
                        PostDiaryResponse postDiaryResult = response.body();
                        // A null body and every non-zero code are both treated as failure.
                        if (postDiaryResult != null && postDiaryResult.getCode().intValue() == 0) {
                            Toast.makeText(getApplicationContext(), "发布成功！", Toast.LENGTH_LONG).show();
                            postRefreshEvent();
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "发布失败！", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<PostDiaryResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "发布失败！", Toast.LENGTH_LONG).show();
                    }
                });
    }

    public final void openImagePicker() {

    }

    /**
     * 发布成功后发送事件通知
     */
    public final void postRefreshEvent() {
        // Called only after a successful post or forward, just before finish().
        EventBus.getDefault().l(new MessageEvent(0));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 18 is the request code that both topic click listeners use when starting
        // ChooseDiaryTopicActivity.
        if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                topicName = data.getStringExtra("topic");
                // A missing topicId extra falls back to -1, which later keeps topicId out of the
                // request.
                topicId = data.getIntExtra("topicId", -1);
                topicLabel.setText("#" + topicName + "#");
                topicLabel.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the keyboard offset so the bar is not left raised when the screen comes back
        // without the keyboard.
        bottomBar.animate().translationY(0).start();
    }

}
