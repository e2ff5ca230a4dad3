/*
 * Screen for writing a diary post, which is either a new post with local photos or a forward of an
 * existing diary. init reads the launching Intent to pick the mode. It fills the text, topic and
 * photo list from that Intent or from a draft saved in SharedPreferences, and it wires the
 * listener classes that call back into publishDiary, forwardDiary, confirmExit and
 * openPhotoChooser. A new post compresses the chosen images, uploads them in one multipart
 * request, then sends the returned URLs with the text as JSON. A forward sends only the text and
 * forwardId. On success it posts an EventBus MessageEvent and closes; exiting may save or clear
 * the draft.
 */
package com.sy.westudy.diary.activity;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import app.remote.MomentsApi;
import app.util.ApiClient;
import app.util.DensityUtil;
import app.util.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import aspect.AspectManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Fields and several methods are public, and the listener classes in this package reach isForward
 * and the publish, exit and chooser methods through them.
 */
public class PostDiaryActivity extends BaseActivity {

    public EditText contentEdit;
    public TextView topicView;
    public String topicName;
    /**
     * -1 means no topic. postDiary and forwardDiary send topicId only when it is not -1 and
     * topicName is non-empty.
     */
    public int topicId = -1;
    public ImageView photoButton;
    public List pendingImages = new ArrayList<>();
    /**
     * The grid adapter is built on this list. init may replace it with the list restored from the
     * draft.
     */
    public List<String> imagePaths; //图片本地磁盘url
    /**
     * Passed to publisher.compressAndApply together with imagePaths. uploadPhotosThenPost later
     * sends one form part per entry.
     */
    public List<File> imageFiles; //上传的图片文件
    public RecyclerView imageRecycler;
    public PostDiaryPhotoAdapter photoAdapter;
    public boolean isForward; //是否为转发
    /**
     * Stays -1 when the Intent carries no forwardId.
     */
    public int forwardId = -1; //转发源日记id
    public View forwardLayout; //自定义转发布局
    public ProgressDialog progressDialog;
    /**
     * Compression helper. publishDiary passes it startUpload as the callback to run when it
     * completes.
     */
    public ImageCompressor publisher = new ImageCompressor();

    /**
     * Callback handed to compressAndApply; it starts the upload-then-post chain.
     */
    private void startUpload() {
        uploadPhotosThenPost();
    }

    /**
     * init runs first so that chooseLayout exists before the layout listener, which moves it, can
     * fire.
     */
    @Override
    public void initViewsAndEvents() {
        init();
        FrameLayout contentView = findViewById(android.R.id.content);
        // The first child of android.R.id.content is the root of this activity's inflated layout.
        // Its tree observer reports every relayout, including the ones the soft keyboard causes.
        View rootView = contentView.getChildAt(0);
        validateViewTreeObserver(rootView);
    }

    public ViewTreeObserver viewTreeObserver;

    //对应的 ViewTreeObserver
    private void validateViewTreeObserver(View rootView) {
        viewTreeObserver = rootView.getViewTreeObserver();
        // A ViewTreeObserver that is no longer alive throws when a listener is added, hence the
        // check.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
        }
    }

    //键盘收起时可视区域的底部
    public int keyboardOffset;

    //键盘弹出时可视区域的底部
    public int layoutOffset;

    //键盘开启时重新布局，键盘关闭时恢复原样
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            //获取当前界面可视部分
            PostDiaryActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            //获取屏幕的高度
            int screenHeight = ScreenUtil.getScreenHeight(PostDiaryActivity.this);
            //判断键盘是否显示
            boolean hideKeyboard = (screenHeight - (rect.bottom - rect.top)) > screenHeight / 3;
            // This branch runs when the visible frame is more than a third shorter than the
            // screen, which is the keyboard-up case. Example: a 1920 px screen and a 1000 px frame
            // give 1920 - 1000 = 920 > 640.
            if (hideKeyboard) {
                // Only the first bottom seen in this state is kept, so later changes in keyboard
                // height do not move the bar again.
                if (layoutOffset == 0) {
                    layoutOffset = rect.bottom;
                }
                // Shifts the photo-picker bar by the gap between the two recorded bottoms, with no
                // animation time. For example, keyboardOffset 1920 and layoutOffset 1100 give
                // translationY -820, moving it up 820 px.
                chooseLayout.animate().translationY(layoutOffset - keyboardOffset).setDuration(0).start();
            }else {
                // Records the first bottom seen with the keyboard down; this is the baseline the
                // shift subtracts.
                if (keyboardOffset == 0) {
                    keyboardOffset = rect.bottom;
                }
                // Returns the bar to its laid-out position.
                chooseLayout.animate().translationY(0).start();
            }
        }
    };
    public View chooseLayout;

    /**
     * The progress dialog opens before compression starts. It is dismissed in each failing branch
     * of the upload and post callbacks and when the post response arrives.
     */
    public final void publishDiary() {
        progressDialog = ProgressDialog.show(this, "", "发布中...");
        publisher.compressAndApply(PostDiaryActivity.this, imagePaths, imageFiles, this::startUpload);
    }

    public final void uploadPhotosThenPost() {
        // With no files only the text is posted. Passing null makes postDiary send an empty
        // imgUrls array.
        if (imageFiles.size() > 0) {
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            for (File file : imageFiles) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
                // Each part is named files, and its file name comes from the current time in
                // milliseconds, not from the local file's name.
                builder.addFormDataPart("files", System.currentTimeMillis() + ".jpg", requestBody);
            }
            // All images travel in a single request.
            uploadImgRequest(builder.build());
        } else {
            postDiary(null);
        }
    }

    public final void uploadImgRequest(RequestBody requestBody) {
        Call<UploadImgResponse> call = ApiClient.getInstance().create(MomentsApi.class).uploadMomentImage(requestBody);
        call.enqueue(new Callback<UploadImgResponse>() {
            @Override
            public void onResponse(Call<UploadImgResponse> call, Response<UploadImgResponse> response) {
                UploadImgResponse uploadImgResponse = response.body();
                if (uploadImgResponse != null) {
                    // Only code 0 with a non-empty URL list continues to postDiary, and the dialog
                    // stays open for that path. Every other outcome dismisses the dialog and shows
                    // a toast.
                    if (uploadImgResponse.getCode() == 0) {
                        List<String> data = uploadImgResponse.getData();
                        if (data != null && data.size() > 0) {
                            postDiary(data);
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
     * Builds the JSON body {content, imgUrls, optional topicId} and submits it. It is called from
     * uploadPhotosThenPost with null, or from the upload callback with the server's URLs.
     */
    public final void postDiary(List<String> data) {
        String content = contentEdit.getText().toString();
        // Empty text stops here, after any image upload has already been done.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getApplicationContext(), "日记内容不能为空", Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
            return;
        }
        // Creates a dialog only if none exists yet; publishDiary normally created one already.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", "发布中...");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
            JSONArray imgArray = new JSONArray();
            // Both null and an empty list produce an empty imgUrls array, which is still sent.
            if (data != null && data.size() > 0) {
                for (String url : data) {
                    imgArray.put(url);
                }
            }
            jsonObject.put("imgUrls", imgArray);
            // A topic is attached only when both id and name are set. A restored name paired with
            // id -1 posts with no topic.
            if (topicId != -1 && !TextUtils.isEmpty(topicName)) {
                jsonObject.put("topicId", topicId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonBody = jsonObject.toString();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody);
        Call<PostDiaryResponse> call = ApiClient.getInstance().create(MomentsApi.class).publishMoment(requestBody);
        call.enqueue(new Callback<PostDiaryResponse>() {
            @Override
            public void onFailure(Call<PostDiaryResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "发布失败！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<PostDiaryResponse> call, Response<PostDiaryResponse> response) {
                // Dismissed first, so no branch below leaves a dialog up.
                progressDialog.dismiss();
                PostDiaryResponse correctResponse = response.body();
                if (correctResponse == null) {
                    Toast.makeText(getApplicationContext(), "发布失败！", Toast.LENGTH_LONG).show();
                    return;
                }
                Log.e("000000000", correctResponse.getMessage());
                // Code 0 means the post was published. notifyDiaryChanged tells subscribers to
                // refresh, and then the screen closes.
                if (correctResponse.getCode() == 0) {
                    Toast.makeText(getApplicationContext(), "发布成功！", Toast.LENGTH_LONG).show();
                    notifyDiaryChanged();
                    finish();
                } else if (correctResponse.getCode() == 13002) {
                    CommonConfirmDialog confirmDialog = new CommonConfirmDialog(PostDiaryActivity.this);
                    confirmDialog.setDialogTitle(correctResponse.getMessage());
                    confirmDialog.setConfirmCallback(() -> confirmDialog.dismiss());
                    confirmDialog.show();
                } else {
                    Toast.makeText(getApplicationContext(), correctResponse.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Must run after the content view is set, because it looks up every view; initViewsAndEvents
     * calls it. The order inside matters: imagePaths is created before the Intent or draft
     * branches fill or replace it. photoAdapter is built last, so it receives the list as it
     * stands at the end.
     */
    public final void init() {
        Intent intent = getIntent();
        isForward = intent.getBooleanExtra("isForward", false);
        chooseLayout = findViewById(R.id.choose_photo_layout);
        forwardLayout = findViewById(R.id.forward_content_layout);
        ImageView forwardImg = (ImageView) findViewById(R.id.forward_img);
        TextView forwardContent = (TextView) findViewById(R.id.forward_content);
        TextView username = (TextView) findViewById(R.id.userNameDiary);
        photoButton =  findViewById(R.id.choose_photo);
        imageRecycler =  findViewById(R.id.img_recycler);
        imagePaths = new ArrayList<>();
        imageFiles = new ArrayList<>();

        if (isForward) { // 如果是转发,去掉用于选图的布局
            forwardLayout.setVisibility(View.VISIBLE);

            photoButton.setVisibility(View.GONE);
            imageRecycler.setVisibility(View.GONE);
            // -1 when the Intent has no forwardId.
            forwardId = intent.getIntExtra("forwardId", -1);
            String content = intent.getStringExtra("forwardContent");
            forwardContent.setText(content);
            String un = intent.getStringExtra("forwardUsername");
            username.setText(String.format(getString(R.string.diary_forward_username), un));
            String img = intent.getStringExtra("forwardImg");
            Glide.with(PostDiaryActivity.this).load(img).into(forwardImg);
        } else {
            forwardLayout.setVisibility(View.GONE);

            photoButton.setVisibility(View.VISIBLE);
            imageRecycler.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        TextView publishView =  findViewById(R.id.right_text);
        // Publish starts disabled with a grey look. The text watcher and the learn or draft
        // branches below enable it.
        publishView.setClickable(false);
        publishView.setBackgroundResource(R.drawable.diary_comment_btn_disable_bg);
        publishView.setTextColor(Color.parseColor("#33000000"));
        publishView.setOnClickListener(new PublishClickListener(this));
        contentEdit =  findViewById(R.id.content_edit);
        //延迟获取焦点，保证显示键盘
        contentEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                //获取焦点 弹出键盘
                contentEdit.requestFocus();
                //显示键盘
                InputMethodManager inputManager = (InputMethodManager) PostDiaryActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService may return null, and in that case the keyboard is simply not
                // shown.
                if (inputManager != null) {
                    inputManager.showSoftInput(contentEdit, 0);
                }
            }
        }, 100);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text enables publish, and clearing the field disables it again.
                if (editable.length() > 0) {
                    publishView.setClickable(true);
                    publishView.setBackgroundResource(R.drawable.apply_mic_agree_bg_shape);
                    publishView.setTextColor(Color.BLACK);
                } else {
                    publishView.setClickable(false);
                    publishView.setBackgroundResource(R.drawable.diary_comment_btn_disable_bg);
                    publishView.setTextColor(Color.parseColor("#33000000"));
                }
            }
        });
        topicView =  findViewById(R.id.topic);
        topicView.setOnClickListener(new TopicClickListener(this));
        // A launch from the learning timer carries a picture path, text and one of two fixed
        // topics, and skips the draft entirely.
        isFromLearn = intent.getBooleanExtra("isFromLearn", false);
        boolean isFromTime = intent.getBooleanExtra("isFromTime", false);
        if (isFromLearn) {
            String picPath = intent.getStringExtra("picPath");
            // Added without the existence check that draft images get.
            imagePaths.add(picPath);
            String content = intent.getStringExtra("diaryContent");
            contentEdit.setText(content);
            // isFromTime selects topic 495 and otherwise 2074; these ids are what postDiary sends
            // as topicId.
            if (isFromTime) {
                topicName = "学习打卡";
                topicId = 495;
            } else {
                topicName = "连麦计时";
                topicId = 2074;
            }
            topicView.setText("#" + topicName + "#");
            topicView.setTextColor(getResources().getColor(R.color.base_blue));
            topicView.setVisibility(View.VISIBLE);
            publishView.setClickable(true);
            publishView.setBackgroundResource(R.drawable.apply_mic_agree_bg_shape);
            publishView.setTextColor(Color.BLACK);
        } else { //判断是否本地有草稿箱数据
            // When no draft is stored the default value is read. The null check below covers a
            // draft that parses to nothing, and then nothing is restored.
            String data = SharedPreUtil.getInstance().getPreferences().getString(KEY_DIARY_SAVE, "");
            SaveDiaryBean saveBean = new Gson().fromJson(data, new com.google.gson.reflect.TypeToken<SaveDiaryBean>() {}.getType());
            if (saveBean != null) {
                String content = saveBean.getContent();
                contentEdit.setText(content);
                if (!TextUtils.isEmpty(content)) {
                    publishView.setClickable(true);
                    publishView.setBackgroundResource(R.drawable.apply_mic_agree_bg_shape);
                    publishView.setTextColor(Color.BLACK);
                }
                // The restored id and name are used together later; the label is shown only for a
                // non-empty name.
                topicId = saveBean.getTopicId();
                topicName = saveBean.getTopic();
                if (!TextUtils.isEmpty(topicName)) {
                    topicView.setText("#" + topicName + "#");
                    topicView.setTextColor(getResources().getColor(R.color.base_blue));
                    topicView.setVisibility(View.VISIBLE);
                }
                // The draft's list replaces the empty list created above.
                imagePaths = saveBean.getImgs();
                if (imagePaths != null) {
                    //去掉已不存在的草稿图片url
                    Iterator<String> iterator = imagePaths.iterator();
                    // Iterator.remove lets entries be dropped during the loop without a
                    // ConcurrentModificationException.
                    while (iterator.hasNext()) {
                        if (!fileExists(iterator.next())) {
                            iterator.remove();
                        }
                    }
                }
            }
        }

        // Both the photo button and the adapter's add cell lead to openPhotoChooser.
        photoButton.setOnClickListener(new PhotoClickListener(this));
        findViewById(R.id.choose_topic).setOnClickListener(new TopicChooseClickListener(this));

        photoAdapter = new PostDiaryPhotoAdapter(imagePaths, this);
        photoAdapter.setAddListener(new PostDiaryPhotoAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                openPhotoChooser();
            }
        });
        photoAdapter.setItemListener(new PostDiaryPhotoAdapter.OnPhotoActionListener() {
            @Override
            public void onImageClick(int position) {
                Intent intent = new Intent(PostDiaryActivity.this, PicturePreviewActivity.class);
                intent.putExtra("isFromDiary", true);
                // position indexes imagePaths directly.
                intent.putExtra("url", imagePaths.get(position));
                startActivity(intent);
            }

            @Override
            public void onDeleteClick(int position) {
                // Removes the path from imagePaths, then redraws the whole grid.
                imagePaths.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        });
        // Three columns with 10 dp gaps, converted to pixels for this screen's density.
        int spacing = DensityUtil.dp2px(this, 10.0F);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, spacing, 1, false);
        imageRecycler.addItemDecoration(decoration);
        GridLayoutManager imageLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        imageRecycler.setLayoutManager(imageLayoutManager);
        imageRecycler.setAdapter(photoAdapter);
    }

    /**
     * Draft entries are local file paths. A path whose file no longer exists returns false and is
     * dropped from the list in init.
     */
    public final boolean fileExists(String url) {
        File file = new File(url);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * The forward path has no image step. The body is {content, forwardId, optional topicId} and
     * goes to publishForwardMoment. Empty text returns before any dialog is shown.
     */
    public final void forwardDiary() {
        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getApplicationContext(), "日记内容不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        progressDialog = ProgressDialog.show(this, "", "发布中...");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
            jsonObject.put("forwardId", forwardId);
            if (topicId != -1 && !TextUtils.isEmpty(topicName)) {
                jsonObject.put("topicId", topicId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonBody = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody);
        Call<PostDiaryResponse> call = ApiClient.getInstance().create(MomentsApi.class).publishForwardMoment(requestBody);
        call.enqueue(new Callback<PostDiaryResponse>() {
            @Override
            public void onFailure(Call<PostDiaryResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "发布失败！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<PostDiaryResponse> call, Response<PostDiaryResponse> response) {
                progressDialog.dismiss();
                PostDiaryResponse correctResponse = response.body();
                // An empty body or any non-zero code gets the generic failure text; the server
                // message is not shown for forwards.
                if (correctResponse != null && correctResponse.getCode() == 0) {
                    Toast.makeText(getApplicationContext(), "发布成功！", Toast.LENGTH_LONG).show();
                    notifyDiaryChanged();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "发布失败！", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Posts MessageEvent(0) on the default EventBus. It is called only after a successful publish
     * or forward.
     */
    public final void notifyDiaryChanged() {
        MessageEvent event = new MessageEvent(0);
        EventBus.getDefault().post(event);
    }

    public final void openPhotoChooser() {}

    public boolean isFromLearn; //是否是从学习计时跳进来的

    /**
     * Preferences key holding the draft as Gson JSON. init reads it, the confirm choice in
     * confirmExit writes it, and the cancel choice removes it.
     */
    private static final String KEY_DIARY_SAVE = "post_diary66";

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_post_diary;
    }

    @Override
    public void destroyViewAndThing() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 18 is the request code both topic listeners use when they open ChooseDiaryTopicActivity.
        if (requestCode == 18) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String topic = data.getStringExtra("topic");
                topicName = topic;
                // A result without topicId stores -1, so the name is shown but no topic is sent.
                topicId = data.getIntExtra("topicId", -1);
                topicView.setText("#" + topic + "#");
                topicView.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same save-draft prompt as the on-screen back
        // button.
        confirmExit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Puts the photo bar back to its laid-out position whenever the screen pauses.
        chooseLayout.animate().translationY(0).start();
    }

    public final void confirmExit() {
        String content = contentEdit.getText().toString();
        // When nothing has been entered, the screen closes without touching the stored draft.
        if (TextUtils.isEmpty(topicName) && TextUtils.isEmpty(content) && imagePaths.size() <= 0) { //都是空,不用保存，直接退出
            finish();
        } else {
            CommonConfirmDialog confirmDialog = new CommonConfirmDialog(PostDiaryActivity.this);
            confirmDialog.setDialogTitle("将此次编辑保留？");
            // Confirm saves the topic, text and image paths as the draft. The text saved is the
            // value captured when the prompt opened.
            confirmDialog.setConfirmCallback(new CommonConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirmClick() {
                    SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
                    SaveDiaryBean bean = new SaveDiaryBean();
                    bean.setTopicId(topicId);
                    bean.setTopic(topicName);
                    bean.setContent(content);
                    bean.setImgs(imagePaths);
                    preferences.edit().putString(KEY_DIARY_SAVE, new Gson().toJson(bean)).apply();
                    finish();
                }
            });
            // Cancel removes any stored draft, so declining also discards an earlier one.
            confirmDialog.setCancelCallback(new CommonConfirmDialog.CancelCallback() {
                @Override
                public void onCancelClick() {
                    SharedPreUtil.getInstance().getPreferences().edit().remove(KEY_DIARY_SAVE).apply();
                    finish();
                }
            });
            // The width can only be set on the shown dialog's window. It becomes 80% of the
            // display width, so 1080 px gives 864 px.
            confirmDialog.show();
            WindowManager.LayoutParams params = confirmDialog.getWindow().getAttributes();
            params.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
            confirmDialog.getWindow().setAttributes(params);
        }
    }

    @Override
    public void setStatusBar() {
        // White status bar with alpha 0, plus light mode for dark status icons.
        int color = getResources().getColor(R.color.white);
        com.jaeger.library.StatusBarUtil.setColor(this, color, 0);
        com.jaeger.library.StatusBarUtil.setLightMode(PostDiaryActivity.this);
    }

    /**
     * Back-button listener that follows the same aspect-routed click pattern as the separate
     * listener classes. Its advised action is confirmExit.
     */
    public static class BackClickListener implements View.OnClickListener{

        public static JoinPoint.StaticPart clickStaticPart = null;

        /**
         * 持有外部实例对象
         */
        public final PostDiaryActivity activity;

        static {
            // Runs once at class initialization, so the descriptor is ready before any click.
            initStaticPart();
        }

        /**
         * 构造方法初始化外部类对象
         */
        public BackClickListener(PostDiaryActivity activity) {
            this.activity = activity;
        }

        public static void initStaticPart() {
            Factory factory = new Factory("PostDiaryActivity.java", BackClickListener.class);
            clickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.activity.PostDiaryActivity$1", "android.view.View", "v", "",
                            "void"), 165);
        }

        @Override
        public void onClick(View view) {
            //点击先交给切面处理，再执行 onClickAdvice
            try {
                JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
                AspectManager aspectManager = AspectManager.aspectOf();
                Object[] args = {this, view, joinPoint};
                // The closure receives the listener, view and join point in the order
                // onClickAdvice takes them.
                aspectManager.aroundClick(new PostDiaryActivityBackClickListenerClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        public static final void onClickAdvice(BackClickListener listener, View view, JoinPoint joinPoint) {
            //调用宿主类的方法
            listener.activity.confirmExit();
        }

        //将异常原样抛出
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // Rethrows the exact Throwable without wrapping it. T is inferred as RuntimeException,
            // so onClick declares no checked exceptions.
            throw (T) thrown;
        }
    }
}
