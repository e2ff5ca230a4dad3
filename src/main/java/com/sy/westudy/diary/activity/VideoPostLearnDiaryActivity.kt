/*
 * Lets the user write a diary post attached to a video that was recorded earlier, then publishes
 * it. The launching intent supplies videoUrl, coverUrl and videoId, and those same fields feed
 * both the publish request and playback. The thumbnail comes from a cached local mp4 when one
 * exists and from the cover URL otherwise. Tapping the card fetches the file through the
 * downloader and opens VideoPlayerActivity. A topic picker returns its choice through
 * onActivityResult, and the downloader made in initViewsAndEvents is cancelled in
 * destroyViewAndThing.
 */
package com.sy.westudy.diary.activity

import org.greenrobot.eventbus.EventBus
import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import app.remote.MomentsApi
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.sy.sgxy.R
import com.sy.westudy.MainApplication
import com.sy.westudy.activities.BaseActivity
import com.sy.westudy.databinding.ActivityPostLearnDiaryBinding
import com.sy.westudy.diary.bean.MessageEvent
import com.sy.westudy.diary.bean.PostDiaryResponse
import com.sy.westudy.user.activity.VideoPlayerActivity
import com.sy.westudy.user.adapters.RecordedVideoAdapter
import com.sy.westudy.widgets.CommonConfirmDialog
import app.adapter.clicks.VideoDownloader
import okhttp3.RequestBody
import okhttp3.MediaType
import app.util.ApiClient
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class VideoPostLearnDiaryActivity : BaseActivity() {

    val TAG = "VideoPostLearnDiaryAct"
    /**
     * Request code sent to the topic picker and matched in onActivityResult; results with other
     * codes are ignored here.
     */
    val topicRequestCode = 18
    lateinit var binding: ActivityPostLearnDiaryBinding
    var videoUrl=""
    var coverUrl=""
    /**
     * Stays -1 when the launching intent carries no videoId extra, because -1 is the default
     * passed to getLongExtra.
     */
    var videoId=-1L
    var topic = ""
    var topicId = -1
    var progressDialog: ProgressDialog? = null

    /**
     * Assigned at the start of initViewsAndEvents, so the `!!` uses later and in PlaySelectedVideo
     * depend on that method having run first.
     */
    private var downloader: VideoDownloader ?= null
    private var videoCacheDir: File ?= null


    /**
     * Cancels any download that PlaySelectedVideo started, so its callback is stopped when the
     * screen is torn down.
     */
    override fun destroyViewAndThing() {
        downloader?.cancel()
    }

    override fun initViewsAndEvents() {
        downloader= VideoDownloader(this)
        binding.back.setOnClickListener { finish() }
        binding.post.setOnClickListener {
            // The blank check happens here, so postDiary is only reached from this button with
            // non-empty text.
            if (TextUtils.isEmpty(binding.contentEdit.text.toString())) {
                Toast.makeText(MainApplication.getInstance(), "发布内容不能为空", Toast.LENGTH_LONG).show()
            } else {
                postDiary(videoUrl,coverUrl,videoId)
            }
        }
        // Waits 100 ms so the edit field is attached to the window before focus and the soft
        // keyboard are requested.
        binding.contentEdit.postDelayed({
            binding.contentEdit.requestFocus() //获取焦点 光标出现
            val inputManager = (this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            inputManager.showSoftInput(binding.contentEdit, 0)
        }, 100)
        binding.topic.setOnClickListener {
            val intent = Intent(this, ChooseDiaryTopicActivity::class.java)
            startActivityForResult(intent, topicRequestCode)
        }
        // Default topic preselected before the user picks one; onActivityResult replaces both
        // values.
        topic="学习打卡"
        topicId=495
        refreshTopicView()
        // getExternalFilesDir returns null when external storage is unavailable, so the
        // app-private files directory is used instead.
        videoCacheDir = getExternalFilesDir("video_cloud") ?: File(filesDir, "video_cloud")
        videoUrl  = this.intent.getStringExtra("videoUrl").orEmpty()
        coverUrl  = this.intent.getStringExtra("coverUrl").orEmpty()
        videoId   = this.intent.getLongExtra("videoId",-1)
        binding.imgRecycler.visibility = View.GONE
        binding.VideoCardView.visibility= View.VISIBLE
        // The returned File is treated as a per-video directory, and the cached video is expected
        // as video.mp4 inside it.
        val file = downloader!!.resolveSaveFile(videoUrl, videoId)
        val mp4  = File(file, "video.mp4")
        val hasLocalCache = mp4.exists()
        // For example, if video.mp4 exists the thumbnail is decoded from that local path;
        // otherwise Glide loads the remote coverUrl.
        val loadTarget: String = if (hasLocalCache) {
            mp4.absolutePath          // 本地文件路径
        } else {
            coverUrl                  // 原 OSS 封面
        }
        Glide.with(this)
            .load(loadTarget)
            .transform(
                RecordedVideoAdapter.BottomCropTransformation(40),
                CenterCrop()               // 让图片本身铺满给定大小
            )
            .also {
                // 仅本地文件才 seek 500 ms
                if (hasLocalCache) {
                    // Glide's frame option takes microseconds, so 500_000 selects the frame at 0.5
                    // s; it only applies to the local video, since a cover URL is already an
                    // image.
                    it.frame(500_000L)        // 500 ms
                }
            }
            .into(binding.thumbnail)

        binding.VideoCardView.setOnClickListener(PlaySelectedVideo())
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or a missing data intent leaves the current topic unchanged.
        if (requestCode == topicRequestCode) {
            if (resultCode == RESULT_OK && data != null) {
                topic = data.getStringExtra("topic") ?: ""
                // A missing topicId extra yields -1, which postDiary treats as "no topic" and
                // leaves out of the request.
                topicId = data.getIntExtra("topicId", -1)
                refreshTopicView()
            }
        }
    }

    override fun getContentViewLayoutID(): Int {
        // setContentView below ignores its argument and inflates the view binding instead.
        return 0
    }

    override fun setContentView(layoutResId: Int) {
        binding = ActivityPostLearnDiaryBinding.inflate(layoutInflater)
        super.setContentView(binding!!.getRoot())
        setStatusBar()
    }

    override fun setStatusBar() {
        com.jaeger.library.StatusBarUtil.setTransparentForImageView(this, null)
        com.jaeger.library.StatusBarUtil.setLightMode(this)
    }

    private fun postDiary(videoUrl: String, coverUrl: String, videoId: Long) {
        val content = binding.contentEdit.getText().toString()
        if (TextUtils.isEmpty(content)) Toast.makeText(applicationContext, "日记内容不能为空", Toast.LENGTH_LONG).show()
        // A single dialog is created once and reused on later posts; both Retrofit callbacks
        // dismiss it.
        if (progressDialog == null) progressDialog = ProgressDialog.show(this, "", "发布中...") else progressDialog!!.show()
        val cleanedCoverUrl = coverUrl.substringBefore("?x-oss-process")
        val json = JSONObject()
        json.put("content", content)
        json.put("imgUrls", JSONArray())
        // imgUrls is sent empty, and videoUrls carries three strings in fixed order: video URL,
        // cleaned cover URL, then the id as text (for example "-1" when none was passed).
        json.put("videoUrls", JSONArray(listOf(videoUrl,cleanedCoverUrl,videoId.toString())))
        // topicId is only sent when both a valid id and a non-empty topic name are set.
        if (topicId != -1 && !TextUtils.isEmpty(topic)) json.put("topicId", topicId)
        val requestBody: RequestBody = json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        val momentsApi: MomentsApi = ApiClient.getInstance().create(MomentsApi::class.java)
        momentsApi.publishMoment(requestBody).enqueue(object : Callback<PostDiaryResponse> {
            override fun onFailure(call: Call<PostDiaryResponse>, t: Throwable) {
                progressDialog!!.dismiss()
                Toast.makeText(applicationContext, "发布失败！", Toast.LENGTH_LONG).show()
            }

            // response.body() is null for unsuccessful HTTP responses, so those fall into the
            // generic failure toast below.
            override fun onResponse(call: Call<PostDiaryResponse>, response: Response<PostDiaryResponse>) {
                progressDialog!!.dismiss()
                val resp = response.body()
                if (resp != null) {
                    // Only code 0 counts as success: the screen finishes after the refresh event.
                    // Code 13002 shows the server message in a confirm dialog and keeps the screen
                    // open, and any other code shows the server message as a toast.
                    if (resp.code == 0) {
                        Toast.makeText(applicationContext, "发布成功！", Toast.LENGTH_LONG).show()
                        postRefreshEvent()
                        finish()
                    } else if (resp.code == 13002) {
                        val dialog = CommonConfirmDialog(this@VideoPostLearnDiaryActivity)
                        dialog.setDialogTitle(resp.message)
                        dialog.setConfirmCallback {
                            dialog.dismiss()
                        }
                        dialog.show()
                    } else {
                        Toast.makeText(applicationContext, resp.message, Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(applicationContext, "发布失败！", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    private fun postRefreshEvent() {
        // Posted on the default EventBus so that subscribers elsewhere can react after a
        // successful publish.
        EventBus.getDefault().post(MessageEvent(0))
    }

    @SuppressLint("SetTextI18n")
    private fun refreshTopicView() {
        // The topic is shown between hash marks, e.g. "#学习打卡#".
        binding.topic.setText("#$topic#")
        binding.topic.setTextColor(resources.getColor(R.color.base_blue))
        binding.topic.setVisibility(View.VISIBLE)
    }

    /**
     * Fetches the video for the current videoUrl and videoId through the shared downloader, then
     * hands the resulting File to PlaySelectedVideoCallback.
     */
    private inner class PlaySelectedVideo : View.OnClickListener {
        override fun onClick(v: View) {
            downloader!!.downloadFile(videoUrl, videoId, true) { file ->
                PlaySelectedVideoCallback().invoke(file)
            }
        }
    }

    /**
     * Implements Function1 so an instance can be invoked directly as the download callback.
     */
    private inner class PlaySelectedVideoCallback : Function1<File, Unit> {
        override fun invoke(file: File): Unit {
            onVideoSelected(file)
        }

        fun onVideoSelected(file: File) {
            val intent = Intent(
                this@VideoPostLearnDiaryActivity, VideoPlayerActivity::class.java
            )
            // The local file path is passed under the "videoUrl" key, so the player gets the
            // downloaded copy, while the cover URL and id are forwarded unchanged.
            intent.putExtra("videoUrl", file.absolutePath)
            intent.putExtra("coverUrl", coverUrl)
            intent.putExtra("videoId", videoId)
            this@VideoPostLearnDiaryActivity.startActivity(intent)
            overridePendingTransition(R.anim.enter_scale_in, R.anim.enter_scale_out)
        }
    }
}
