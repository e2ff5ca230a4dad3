/*
 * Drives one upload as a chain of asynchronous calls, where each success callback starts the next
 * step. At most one request is in flight at a time, and it is kept in currentCall so cancelUpload
 * can cancel it. The callbacks share state: key and uploadId come from the init reply, uploaded
 * and partNumber advance per part, and parts collects the tags the complete call needs.
 * setVideoFile and setCallback must come before initUpload, since the success paths call the
 * callback with no null check.
 */
package com.sy.westudy.user.adapters;

import com.sy.westudy.live.bean.InitMultipartUpload;
import com.sy.westudy.live.bean.InitMultipartUploadResponse;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import app.remote.LiveRoomApi;
import app.util.CompleteMultipartUploadCallback;
import app.util.InitMultipartUploadRawCallback;
import app.util.UserApi;
import app.util.WsHttpApi;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import retrofit2.Call;

/**
 * 分片上传录制的视频：init-multipart → upload-part（逐片）→ complete-multipart，取消时 abort-multipart。
 * 回调都在主线程（Retrofit 的回调线程）上运行。
 */
public final class VideoChunkUploader {

    public interface UploadListener {
        void onError(@NotNull String error);

        void onProgress(long current, long total);

        void onReady();

        void onComplete(@NotNull String videoUrl);

        void onCancelled();
    }

    // 每片 5 MB
    private static final long CHUNK_SIZE = 5L * 1024 * 1024;

    private File videoFile;
    private UploadListener callback;
    private String key;
    private String uploadId;
    /**
     * The file length is read once in initUpload; bytes appended later are not uploaded.
     */
    private long total;
    /**
     * Bytes confirmed by the server, which is also the offset of the next part.
     */
    private long uploaded;
    /**
     * The last part number requested; it starts at 0, so the first part is 1.
     */
    private int partNumber;
    /**
     * One {partNumber, tag} object per confirmed part, in upload order.
     */
    private final JSONArray parts = new JSONArray();
    private Call<InitMultipartUploadResponse> currentCall;
    private boolean cancelled;
    private boolean finished;

    public VideoChunkUploader setVideoFile(File videoFile) {
        this.videoFile = videoFile;
        return this;
    }

    public VideoChunkUploader setCallback(UploadListener callback) {
        this.callback = callback;
        return this;
    }

    public void initUpload() {
        if (videoFile == null || !videoFile.isFile()) {
            fail("视频文件不存在");
            return;
        }
        total = videoFile.length();
        WsHttpApi.Callback<InitMultipartUploadResponse> cb = new WsHttpApi.Callback<InitMultipartUploadResponse>() {
            @Override
            public void onSuccess(InitMultipartUploadResponse result) {
                // A reply that lands after cancelUpload is dropped without any callback.
                if (cancelled) {
                    return;
                }
                InitMultipartUpload data = result.getData();
                // A nonzero code or missing data fails, using the server message unless it is
                // empty.
                if (result.getCode() != 0 || data == null) {
                    fail(result.getMessage().isEmpty() ? "无法初始化上传" : result.getMessage());
                    return;
                }
                key = data.getKey();
                uploadId = data.getUploadId();
                callback.onReady();
                uploadNextPart();
            }

            @Override
            public void onError(@NotNull Throwable t) {
                if (!cancelled) {
                    fail(String.valueOf(t.getMessage()));
                }
            }
        };
        currentCall = service().initMultipartUpload(videoFile.getName());
        // The same callback object fills both the success and the error role.
        currentCall.enqueue(new InitMultipartUploadRawCallback(cb, cb));
    }

    public void cancelUpload() {
        // Also a no-op after fail, because fail sets finished.
        if (cancelled || finished) {
            return;
        }
        cancelled = true;
        if (currentCall != null) {
            currentCall.cancel();
        }
        // Abort is sent only once init has returned an uploadId; its result is ignored and
        // onCancelled fires right away.
        if (uploadId != null) {
            UserApi.Callback<InitMultipartUploadResponse> ignore = new UserApi.Callback<InitMultipartUploadResponse>() {
            };
            service().abortMultipartUpload(json(false)).enqueue(new UserApi.AbortMultipartUploadCallback(ignore, ignore));
        }
        if (callback != null) {
            callback.onCancelled();
        }
    }

    private void uploadNextPart() {
        if (cancelled) {
            return;
        }
        // For a 12582912-byte file: part 1 starts at 0 with length 5242880, part 2 at 5242880 with
        // length 5242880, and part 3 at 10485760 with length 2097152. Then uploaded equals total
        // and complete follows. The partNumber check makes an empty file still send one
        // zero-length part.
        if (uploaded >= total && partNumber > 0) {
            completeUpload();
            return;
        }
        // Captured as finals so the callback records this part even after the fields move on.
        final long offset = uploaded;
        final long length = Math.min(CHUNK_SIZE, total - offset);
        final int number = ++partNumber;
        WsHttpApi.Callback<Object> cb = new WsHttpApi.Callback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (cancelled) {
                    return;
                }
                InitMultipartUpload data = (InitMultipartUpload) result;
                try {
                    parts.put(new JSONObject().put("partNumber", number).put("tag", data.getTag()));
                } catch (JSONException e) {
                    fail(String.valueOf(e.getMessage()));
                    return;
                }
                // Set from the captured offset and length rather than added to, so the next part
                // starts right after this one.
                uploaded = offset + length;
                callback.onProgress(uploaded, total);
                uploadNextPart();
            }

            @Override
            public void onError(@NotNull Throwable t) {
                if (!cancelled) {
                    fail(String.valueOf(t.getMessage()));
                }
            }
        };
        currentCall = service().uploadVideoPart(new FilePartBody(videoFile, offset, length), uploadId, key, (long) number);
        currentCall.enqueue(new WsHttpApi.UploadPartCallback(cb, cb));
    }

    private void completeUpload() {
        WsHttpApi.Callback<Object> cb = new WsHttpApi.Callback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (cancelled) {
                    return;
                }
                String videoUrl = ((InitMultipartUpload) result).getVideoUrl();
                if (videoUrl == null || videoUrl.isEmpty()) {
                    fail("无法获取视频链接");
                    return;
                }
                // Set before onComplete so a cancel from inside that callback does nothing.
                finished = true;
                callback.onComplete(videoUrl);
            }

            @Override
            public void onError(@NotNull Throwable t) {
                if (!cancelled) {
                    fail(String.valueOf(t.getMessage()));
                }
            }
        };
        currentCall = service().completeMultipartUpload(json(true));
        currentCall.enqueue(new CompleteMultipartUploadCallback(cb, cb));
    }

    private void fail(String message) {
        // Marks the upload as over, so a later cancelUpload returns at once.
        finished = true;
        if (callback != null) {
            callback.onError(message);
        }
    }

    /**
     * withParts false gives only key and uploadId, for abort; true adds the parts array, for
     * complete.
     */
    private RequestBody json(boolean withParts) {
        JSONObject json = new JSONObject();
        try {
            json.put("key", key).put("uploadId", uploadId);
            if (withParts) {
                json.put("parts", parts);
            }
        } catch (JSONException ignored) {
        }
        return RequestBody.create(json.toString(), MediaType.get("application/json; charset=utf-8"));
    }

    private static LiveRoomApi service() {
        return WsHttpApi.INSTANCE.createReq(LiveRoomApi.class);
    }

    /** 文件中 [offset, offset+length) 这一段，写出时才读取（在 OkHttp 的线程上）。 */
    private static final class FilePartBody extends RequestBody {
        private final File file;
        private final long offset;
        private final long length;

        FilePartBody(File file, long offset, long length) {
            this.file = file;
            this.offset = offset;
            this.length = length;
        }

        @Override
        public MediaType contentType() {
            return MediaType.get("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return length;
        }

        @Override
        public void writeTo(@NotNull BufferedSink sink) throws IOException {
            // The file is opened anew each time writeTo runs, so a repeated write reads the same
            // slice again from offset.
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                in.seek(offset);
                byte[] buffer = new byte[8192];
                long left = length;
                while (left > 0) {
                    // Reads at most one buffer or what is left, so the int cast never overflows.
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                    // Reaching end of file before length bytes, for example when the file was
                    // truncated after total was read, fails this part's request.
                    if (n < 0) {
                        throw new IOException("视频文件读取失败");
                    }
                    sink.write(buffer, 0, n);
                    left -= n;
                }
            }
        }
    }
}
