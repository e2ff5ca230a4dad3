package com.sy.sgxy;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import backend.standin.State;

import com.google.gson.JsonObject;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.sy.westudy.MainActivity;
import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.fragments.NewMyFragment;
import com.sy.westudy.live.model.VideoItemModel;
import com.sy.westudy.live.model.VideoItemModelType;
import com.sy.westudy.live.service.TimeLapseRecorderService;
import com.sy.westudy.live.ui.TimeLapseRecorder;
import com.sy.westudy.diary.activity.VideoPostLearnDiaryActivity;
import com.sy.westudy.user.activity.VideoPlayerActivity;
import com.sy.westudy.user.activity.VlogVideoListActivity;
import com.sy.westudy.user.adapters.RecordedVideoAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sy.sgxy.StandIn.idle;
import static com.sy.sgxy.StandIn.waitFor;

/**
 * A time-lapse recording made in a room shows in the 我的 tab's vlog list; merged (FFmpeg) and
 * uploaded in parts it is listed by the server with the size sent; an upload stopped midway is aborted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VlogTest {
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    /** The uploader's part size (5 MB). */
    private static final long PART = 5L * 1024 * 1024;

    private State state;
    private Application app;
    private ServiceController<TimeLapseRecorderService> recorderService;

    @Before
    public void setUp() {
        StandIn.newProcess();
        state = StandIn.backend().state();
        app = RuntimeEnvironment.getApplication();
        BaseDialog.cleanAll();
        DialogX.init(app);
    }

    /** The recorder service ends with the test's process (it keeps itself in a static). */
    @After
    public void tearDown() {
        if (recorderService != null) {
            recorderService.destroy();
        }
    }

    private State.User logIn() {
        State.User u = state.createUser("136" + (10_000_000 + state.nextId("j12phones")), null);
        u.age = 20;
        u.name = "录像的人";
        return StandIn.loggedIn(u);
    }

    /** A room's time-lapse: the recorder takes a camera frame at once and then every 8 s until stopped. */
    private static File record(Application app, int roomId, int ticks) {
        Random random = new Random(roomId);
        TimeLapseRecorder recorder = new TimeLapseRecorder(app);
        recorder.updateBitmapProvider(callback -> {
            // a noisy camera frame, so its JPEG stays large (the video then needs more than one part)
            int w = 1600;
            int h = 1200;
            int[] pixels = new int[w * h];
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
            }
            callback.invoke(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
        });
        assertTrue(recorder.start());
        for (int i = 0; i < ticks; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        }
        File dir = recorder.stop(roomId);
        assertNotNull(dir);
        return dir;
    }

    /** Launcher → MainActivity (which starts the recorder service) → 我的 tab → the vlog list. */
    private VlogVideoListActivity openVlogs() throws InterruptedException {
        StandIn.bindSocketService();
        LoginSelectionPage page = Robolectric.buildActivity(LoginSelectionPage.class, LAUNCHER).setup().get();
        idle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(page).getNextStartedActivity())
                .setup().get();
        idle();
        Intent service = null;
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (TimeLapseRecorderService.class.getName().equals(i.getComponent().getClassName())) {
                service = i;
            }
        }
        assertNotNull("MainActivity starts the recorder service", service);
        recorderService = Robolectric.buildService(TimeLapseRecorderService.class, service).create().startCommand(0, 1);

        ((ViewGroup) main.bottomNavigationBar.getChildAt(0)).getChildAt(3).performClick();
        idle();
        NewMyFragment my = null;
        for (Fragment f : main.fragments) {
            if (f instanceof NewMyFragment) {
                my = (NewMyFragment) f;
            }
        }
        assertNotNull(my);
        NewMyFragment tab = my;
        waitFor(() -> tab.personalInfo != null);
        my.getBinding().layoutMyVideoStudy.performClick();
        Intent vlogs = shadowOf(main).getNextStartedActivity();
        assertEquals(VlogVideoListActivity.class.getName(), vlogs.getComponent().getClassName());
        return Robolectric.buildActivity(VlogVideoListActivity.class, vlogs).setup().get();
    }

    /** The list's row at a position, bound as the list shows it. */
    private static RecordedVideoAdapter.ViewHolder row(VlogVideoListActivity list, int position) {
        RecordedVideoAdapter adapter = list.adapter;
        RecordedVideoAdapter.ViewHolder holder = adapter.createViewHolder(list.getBinding().videoRecycler, 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private static List<VideoItemModelType> kinds(VlogVideoListActivity list) {
        List<VideoItemModelType> out = new ArrayList<>();
        for (VideoItemModel m : list.videoItems) {
            out.add(m.getType());
        }
        return out;
    }

    private static MessageDialog message(String title) throws InterruptedException {
        MessageDialog[] found = new MessageDialog[1];
        // the clock moves on too: the recorder service shows the merge's end after a delay
        for (int i = 0; i < 750 && found[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            List<BaseDialog> running = BaseDialog.getRunningDialogList();
            for (BaseDialog b : running == null ? List.<BaseDialog>of() : running) {
                if (b instanceof MessageDialog && title.equals(String.valueOf(((MessageDialog) b).getTitle()))
                        && ((MessageDialog) b).getDialogImpl() != null) {
                    found[0] = (MessageDialog) b;
                }
            }
        }
        assertNotNull("dialog " + title, found[0]);
        return found[0];
    }

    private static String waitText(VlogVideoListActivity a) {
        WaitDialog d = WaitDialog.getInstance(a);
        return d == null ? null : String.valueOf(d.getMessageContent());
    }

    /** The user's rows of a backend table. */
    private List<JsonObject> mine(String table, State.User me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : state.table(table).values()) {
            if (o.get("userId").getAsLong() == me.id) {
                out.add(o);
            }
        }
        return out;
    }

    private static long framesSize(File dir) {
        long size = 0;
        for (File f : dir.listFiles((d, n) -> n.matches("photo_\\d{8}\\.jpg"))) {
            size += f.length();
        }
        return size;
    }

    /** The device's decoder gives the merged video's frame at 0.3 s as its cover. */
    private static void coverFrameOf(File video) {
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.getAbsolutePath()), 300_000L,
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
    }

    /** The upload button of the local row, then 确定 on the cloud notice: merge, then upload. */
    private static void upload(VlogVideoListActivity list) throws InterruptedException {
        RecordedVideoAdapter.ViewHolder local = row(list, 0);
        local.getUploadButton().performClick();
        message("将视频保存到云端").getDialogImpl().btnSelectPositive.performClick();
    }

    @Test
    public void aRecordingIsListedThenUploadedInPartsAndTheServerListsItWithItsSize() throws Exception {
        State.User me = logIn();
        File dir = record(app, 7, 8);
        long sent = framesSize(dir);
        assertTrue("frames " + sent, sent > PART);

        VlogVideoListActivity list = openVlogs();
        waitFor(() -> kinds(list).contains(VideoItemModelType.FVideo));
        assertEquals(List.of(VideoItemModelType.FVideo), kinds(list));
        RecordedVideoAdapter.ViewHolder local = row(list, 0);
        String taskName = local.getTitleView().getText().toString();
        assertTrue(taskName, taskName.startsWith("Vlog"));
        assertEquals("未合并", local.getStatusView().getText().toString());
        assertEquals("本地", local.getTypeView().getText().toString());
        assertEquals(View.VISIBLE, local.getUploadButton().getVisibility());

        coverFrameOf(new File(dir, "output.mp4"));
        upload(list);

        // merged from the frames, uploaded (cover, parts, complete), recorded on the server
        waitFor(() -> !mine("video_records", me).isEmpty() && kinds(list).equals(List.of(VideoItemModelType.Recent)));
        File output = new File(dir, "output.mp4");
        assertEquals(sent, output.length());
        assertTrue(new File(dir, "onSuccess").exists());
        assertEquals(0, dir.listFiles((d, n) -> n.startsWith("photo_")).length);
        assertEquals(1, mine("video_records", me).size());
        JsonObject record = mine("video_records", me).get(0);
        assertEquals(me.id, record.get("userId").getAsLong());
        assertEquals(taskName, record.get("name").getAsString());
        assertEquals(7, record.get("roomId").getAsLong());
        assertEquals(sent, record.get("size").getAsLong());
        assertTrue(record.get("coverUrl").getAsString().startsWith("video-cover/" + me.id + "/"));
        // the server list as the screen shows it: the cloud row replaces the uploaded local one
        RecordedVideoAdapter.ViewHolder cloud = row(list, 0);
        assertEquals("云端", cloud.getTypeView().getText().toString());
        assertEquals(taskName, cloud.getTitleView().getText().toString());
        assertEquals(record.get("videoUrl").getAsString(), list.recentVideos.get(0).getVideoUrl());
        assertEquals(View.GONE, cloud.getUploadButton().getVisibility());

        // play: the cloud row opens the player on the uploaded video (its copy kept on the device)
        cloud.getThumbnail().performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        File played = new File(play.getStringExtra("videoUrl"));
        assertEquals(sent, played.length());
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        assertEquals(played.getAbsolutePath(), shadowOf(player.getBinding().videoView).getVideoURIString());

        // post it as a diary (default topic 学习打卡, which the catalogue has)
        cloud.getShareButton().performClick();
        Intent share = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoPostLearnDiaryActivity.class.getName(), share.getComponent().getClassName());
        VideoPostLearnDiaryActivity post = Robolectric.buildActivity(VideoPostLearnDiaryActivity.class, share).setup().get();
        post.getBinding().contentEdit.setText("今天的学习录像");
        post.getBinding().post.performClick();
        waitFor(() -> "发布成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        List<JsonObject> diaries = mine("moments", me);
        assertEquals(1, diaries.size());
        assertEquals("今天的学习录像", diaries.get(0).get("content").getAsString());
        assertEquals(List.of(record.get("videoUrl").getAsString(), record.get("coverUrl").getAsString(),
                        record.get("id").getAsString()),
                new com.google.gson.Gson().fromJson(diaries.get(0).get("videoUrls"), List.class));

        // delete it from the cloud: the server list is empty, the recording stays on the device
        row(list, 0).getDeleteButton().performClick();
        message("删除云端视频").getDialogImpl().btnSelectPositive.performClick();
        waitFor(() -> mine("video_records", me).isEmpty() && kinds(list).equals(List.of(VideoItemModelType.FVideo)));
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        assertTrue(mine("video_records", me).isEmpty());
        assertEquals(List.of(VideoItemModelType.FVideo), kinds(list));
        assertFalse(played.exists());
    }

    /** A cloud row of an hour's study shows its clip at the length the merge kept (full speed under 3 hours). */
    @Test
    public void aCloudRowShowsItsClipLengthByTheStudyTime() throws Exception {
        State.User me = logIn();
        JsonObject v = new JsonObject();
        synchronized (state) {
            long id = state.nextId("video_records");
            v.addProperty("id", id);
            v.addProperty("userId", me.id);
            v.addProperty("localId", System.currentTimeMillis());
            v.addProperty("name", "一小时的录像");
            v.addProperty("studyTimes", 100);
            v.addProperty("videoTimes", 3600);
            v.addProperty("videoUrl", "video/" + me.id + "/" + id + ".mp4");
            v.addProperty("status", 1);
            state.table("video_records").put(id, v);
        }
        VlogVideoListActivity list = openVlogs();
        waitFor(() -> kinds(list).contains(VideoItemModelType.Recent));
        assertEquals("01:40", row(list, 0).getDurationView().getText().toString());
    }

    /** An upload stopped midway is aborted: the server keeps neither its parts nor a file. */
    @Test
    public void anUploadStoppedMidwayIsAbortedAndNothingIsStored() throws Exception {
        State.User me = logIn();
        File dir = record(app, 8, 8);
        VlogVideoListActivity list = openVlogs();
        waitFor(() -> kinds(list).contains(VideoItemModelType.FVideo));
        coverFrameOf(new File(dir, "output.mp4"));
        upload(list);

        // the upload has begun (first part on its way): back, then 停止上传. The test holds the stand-in's
        // state, and so its video routes, letting them run only while it waits, never while the app's
        // replies are handled: no part is stored before the user has stopped the upload
        synchronized (state) {
            for (int i = 0; i < 15_000 && mine("video_uploads", me).isEmpty(); i++) {
                state.wait(1);
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            waitFor(() -> String.valueOf(waitText(list)).endsWith("正在上传..."));
            assertTrue(waitText(list), String.valueOf(waitText(list)).endsWith("正在上传..."));
            assertTrue(mine("video_files", me).isEmpty());
            WaitDialog uploading = WaitDialog.getInstance(list);
            uploading.getOnBackPressedListener().onBackPressed(uploading);
            message("取消上传视频, 已上传的内容将被清除。").getDialogImpl().btnSelectPositive.performClick();
        }

        waitFor(() -> mine("video_uploads", me).stream().anyMatch(u -> "aborted".equals(u.get("state").getAsString())));
        assertEquals("上传任务已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mine("video_uploads", me).size());
        JsonObject upload = mine("video_uploads", me).get(0);
        assertEquals("aborted", upload.get("state").getAsString());
        assertTrue(state.table("video_parts").values().stream()
                .noneMatch(p -> p.get("uploadId").equals(upload.get("uploadId"))));
        assertTrue(mine("video_files", me).isEmpty());
        assertTrue(mine("video_records", me).isEmpty());
        // the recording stays a local one, to be uploaded again later
        assertFalse(new File(dir, "wsVideoUrl").exists());
        assertFalse(new File(dir, "update").exists());
        assertEquals(List.of(VideoItemModelType.FVideo), kinds(list));
    }
}
