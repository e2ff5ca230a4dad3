/*
 * Plays one video named by the videoUrl intent extra and shows an optional coverUrl image until
 * the player is prepared. An empty URL closes the screen. A path without an http or https prefix
 * plays directly if it is an existing file. A web URL goes to VideoDownloader under the videoId
 * name, and the local file it reports is played. The binding is created in setContentView and read
 * through getBinding, and videoHelper is created in initViewsAndEvents and cancelled on destroy.
 */
package com.sy.westudy.user.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.databinding.ActivityVideoPreviewBinding;

import kotlin.text.StringsKt;

import kotlin.Unit;

import java.io.File;

import com.jaeger.library.StatusBarUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.adapter.clicks.VideoDownloader;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VideoPlayerActivity extends BaseActivity {
    @Nullable
    public ActivityVideoPreviewBinding binding;

    @Override
    public void destroyViewAndThing() {
        // The null check covers destruction before initViewsAndEvents has set videoHelper.
        if (videoHelper != null) {
            videoHelper.cancel();
        }

    }

    @Override
    public void initViewsAndEvents() {
        videoHelper = new VideoDownloader(this);
        getBinding().back.setOnClickListener((v) -> {
            VideoPlayerActivity.onBackClick(VideoPlayerActivity.this, v);
        });
        String videoUrl = this.getIntent().getStringExtra("videoUrl");
        String coverUrl = this.getIntent().getStringExtra("coverUrl");
        String videoId = this.getIntent().getStringExtra("videoId");
        Log.d("TAG", "initViewsAndEvents: videoUrl:" + videoUrl);
        if (videoUrl == null || videoUrl.length() == 0) {
            Toast.makeText(this, "视频地址无效", Toast.LENGTH_SHORT).show();
            this.finish();
        } else {
            // The thumbnail is made visible only when a cover URL exists; dontAnimate stops Glide
            // from fading it in.
            if (coverUrl != null && coverUrl.length() != 0) {
                this.getBinding().thumbnail.setVisibility(View.VISIBLE);

                Glide.with(this).load(coverUrl).dontAnimate().into(this.getBinding().thumbnail);

            }

            String vUrl = videoUrl;
            if (!StringsKt.startsWith(vUrl, "http://", false) && !StringsKt.startsWith(vUrl, "https://", false)) {
                File file = new File(videoUrl);
                if (file.exists() && file.isFile()) {
                    this.playVideo(videoUrl);
                } else {
                    Toast.makeText(this, "本地视频地址无效", Toast.LENGTH_SHORT).show();

                    // Without a valid file, the play button only repeats the error toast;
                    // playVideo is never reached, so the player stays empty.
                    this.getBinding().playButton.setOnClickListener((v) -> {
                        VideoPlayerActivity.onInvalidLocalClick(VideoPlayerActivity.this, v);
                    });
                }
            } else {
                // Until playVideo runs, the play button retries the download; playVideo then
                // replaces this listener with one that starts playback.
                this.getBinding().playButton.setOnClickListener((v) -> {
                    VideoPlayerActivity.onRetryClick(VideoPlayerActivity.this, videoUrl, videoId, v);
                });
                this.loadVideo(videoUrl,videoId);
            }
        }
    }

    public static final void onInvalidLocalClick(VideoPlayerActivity activity, View it) {
        Toast.makeText(activity, "本地视频地址无效", Toast.LENGTH_SHORT).show();
    }

    public static final void onRetryClick(VideoPlayerActivity activity, String videoUrl,String videoId, View it) {
        Toast.makeText(activity, "视频加载中", Toast.LENGTH_SHORT).show();
        activity.loadVideo(videoUrl,videoId);
    }

    public static final void onBackClick(VideoPlayerActivity activity, View it) {
        activity.finish();
    }

    public final ActivityVideoPreviewBinding getBinding() {
        ActivityVideoPreviewBinding currentBinding = this.binding;
        // Throws if called before setContentView has created the binding.
        Intrinsics.checkNotNull(currentBinding);
        return currentBinding;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NotNull KeyEvent event) {
        // Only the first press of a held back key closes with the exit animation; repeats go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.finish();
            this.overridePendingTransition(R.anim.exit_scale_in, R.anim.exit_scale_out);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public final void loadVideo(@NotNull String videoUrl, @Nullable String fileName) {
        VideoDownloader helper = this.videoHelper;
        // Requires initViewsAndEvents to have created videoHelper, otherwise this check throws.
        Intrinsics.checkNotNull(helper);

        // Plays the downloaded file once it is ready.
        final class FileReadyCallback extends Lambda implements Function1 {

            FileReadyCallback() {
                super(1);
            }

            public final void onFileReady(@NotNull File path) {
                String absolutePath = path.getAbsolutePath();
                VideoPlayerActivity.this.playVideo(absolutePath);
            }

            @Override
            public Object invoke(Object o) {
                onFileReady((File) o);
                return Unit.INSTANCE;
            }
        }
        // The file name is the videoId from the intent and may be null; the callback plays the
        // absolute path of the file the downloader reports.
        VideoDownloader.downloadFileByNameDefaults(helper, videoUrl, fileName, false, new FileReadyCallback(), 4, null);
    }

    public final void playVideo(@NotNull String videoUrl) {
        // Only sets the source and listeners; playback begins when the user taps the play button.
        this.getBinding().videoView.setVideoURI(Uri.parse(videoUrl));
        this.getBinding().videoView.setOnPreparedListener((mp) -> {
            VideoPlayerActivity.onPrepared(VideoPlayerActivity.this, mp);
        });
        this.getBinding().videoView.setOnCompletionListener((mp) -> {
            VideoPlayerActivity.onCompletion(VideoPlayerActivity.this, mp);
        });
        this.getBinding().playButton.setOnClickListener((v) -> {
            VideoPlayerActivity.onPlayClick(VideoPlayerActivity.this, v);
        });
    }

    /**
     * Hides the cover, then start, pause and seekTo(0) leave the video at its beginning with
     * playback stopped until the play button is tapped.
     */
    public static final void onPrepared(VideoPlayerActivity activity, MediaPlayer it) {
        activity.getBinding().thumbnail.setVisibility(View.GONE);
        activity.getBinding().videoView.start();
        activity.getBinding().videoView.pause();
        activity.getBinding().videoView.seekTo(0);
    }

    public static final void onCompletion(VideoPlayerActivity activity, MediaPlayer it) {
        // Brings the play button back when playback ends so it can be tapped again.
        activity.getBinding().playButton.setVisibility(View.VISIBLE);
    }

    public static final void onPlayClick(VideoPlayerActivity activity, View it) {
        activity.getBinding().videoView.start();
        activity.getBinding().playButton.setVisibility(View.GONE);
    }

    @Override
    public void setContentView(int layoutResID) {
        // layoutResID is ignored and the view comes from the inflated binding; binding is assigned
        // here, and getBinding only succeeds after this runs.
        binding = ActivityVideoPreviewBinding.inflate(getLayoutInflater());
        super.setContentView(binding.getRoot());
        setStatusBar();
    }

    @Override
    public void setStatusBar() {
        // Passing null lets the content draw under a transparent status bar; dark mode is then
        // applied to the bar.
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setDarkMode(this);
    }

    @Override
    public int getContentViewLayoutID() {
        return 0;
    }

    @Nullable
    public VideoDownloader videoHelper;
}
