// Part of the stand-in backend (stubs/backend): the westudy-studyroom videoRecord routes (time-lapse vlogs in the cloud).
package backend.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Multipart video upload (init-multipart → upload-part … → complete-multipart, or abort-multipart),
 * the user's video records (add, update, list newest first, delete, own only) and their covers.
 * Tables: video_uploads {userId, key, uploadId, fileName, state open|done|aborted},
 * video_parts {uploadId, partNumber, tag, data (base64)}, video_files {userId, key, size, data},
 * video_records (RecentVideo fields + size), video_covers {userId, url, size}.
 * The joined file is the parts in partNumber order, as listed in complete-multipart with their tags.
 */
public final class VideoRecordRoutes {
    private static final String P = "westudy-studyroom/";
    static final int BAD_INPUT = 10001;
    static final int NOT_FOUND = 10404;
    static final int NOT_OWNER = 10403;
    static final int ALREADY_UPLOADED = 20100;
    static final int IMAGE_REFUSED = 14001;

    private VideoRecordRoutes() {
    }

    public static void register(Router r, State s) {
        r.post(P + "videoRecord/init-multipart", sync(s, req -> {
            String fileName = req.query("fileName");
            if (fileName == null || fileName.trim().isEmpty()) {
                return Reply.error(BAD_INPUT, "文件名不能为空");
            }
            long id = s.nextId("video_uploads");
            JsonObject u = new JsonObject();
            u.addProperty("userId", req.userId());
            u.addProperty("key", "video-record/" + req.userId() + "/" + id + "-" + fileName);
            u.addProperty("uploadId", UUID.randomUUID().toString().replace("-", ""));
            u.addProperty("fileName", fileName);
            u.addProperty("state", "open");
            s.table("video_uploads").put(id, u);
            return upload(u);
        }));

        r.post(P + "videoRecord/upload-part", sync(s, req -> {
            JsonObject u = openUpload(s, req, req.query("uploadId"), req.query("key"));
            if (u == null) {
                return Reply.error(NOT_FOUND, "上传任务不存在");
            }
            int number = intOr(req.query("partNumber"), 0);
            if (number < 1 || number > 10000) {
                return Reply.error(BAD_INPUT, "分片序号无效");
            }
            byte[] data = req.bytes();
            if (data.length == 0) {
                return Reply.error(BAD_INPUT, "分片不能为空");
            }
            String tag = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data));
            String uploadId = u.get("uploadId").getAsString();
            // a part sent again under the same number replaces the earlier one
            s.table("video_parts").values().removeIf(p -> p.get("uploadId").getAsString().equals(uploadId)
                    && p.get("partNumber").getAsInt() == number);
            JsonObject p = new JsonObject();
            p.addProperty("uploadId", uploadId);
            p.addProperty("partNumber", number);
            p.addProperty("tag", tag);
            p.addProperty("data", Base64.getEncoder().encodeToString(data));
            s.table("video_parts").put(s.nextId("video_parts"), p);
            JsonObject o = upload(u);
            o.addProperty("tag", tag);
            o.addProperty("partNumber", number);
            return o;
        }));

        r.post(P + "videoRecord/complete-multipart", sync(s, req -> {
            JsonObject u = openUpload(s, req, req.str("uploadId"), req.str("key"));
            if (u == null) {
                return Reply.error(NOT_FOUND, "上传任务不存在");
            }
            String uploadId = u.get("uploadId").getAsString();
            Map<Integer, JsonObject> stored = new TreeMap<>();
            for (JsonObject p : s.table("video_parts").values()) {
                if (p.get("uploadId").getAsString().equals(uploadId)) {
                    stored.put(p.get("partNumber").getAsInt(), p);
                }
            }
            JsonElement listed = req.body().get("parts");
            if (listed == null || !listed.isJsonArray() || listed.getAsJsonArray().size() == 0) {
                return Reply.error(BAD_INPUT, "分片列表不能为空");
            }
            Map<Integer, JsonObject> chosen = new TreeMap<>();
            for (JsonElement e : listed.getAsJsonArray()) {
                JsonObject l = e.getAsJsonObject();
                int number = l.has("partNumber") ? l.get("partNumber").getAsInt() : 0;
                JsonObject p = stored.get(number);
                if (p == null || !l.has("tag") || !p.get("tag").getAsString().equals(l.get("tag").getAsString())) {
                    return Reply.error(BAD_INPUT, "分片 " + number + " 不存在或校验失败");
                }
                chosen.put(number, p);
            }
            ByteArrayOutputStream joined = new ByteArrayOutputStream();
            for (JsonObject p : chosen.values()) {
                joined.write(Base64.getDecoder().decode(p.get("data").getAsString()));
            }
            removeParts(s, uploadId);
            u.addProperty("state", "done");
            JsonObject f = new JsonObject();
            f.addProperty("userId", req.userId());
            f.addProperty("key", u.get("key").getAsString());
            f.addProperty("size", joined.size());
            f.addProperty("data", Base64.getEncoder().encodeToString(joined.toByteArray()));
            s.table("video_files").put(s.nextId("video_files"), f);
            JsonObject o = upload(u);
            o.addProperty("videoUrl", u.get("key").getAsString());
            return o;
        }));

        r.post(P + "videoRecord/abort-multipart", sync(s, req -> {
            JsonObject u = openUpload(s, req, req.str("uploadId"), req.str("key"));
            if (u == null) {
                return Reply.error(NOT_FOUND, "上传任务不存在");
            }
            removeParts(s, u.get("uploadId").getAsString());
            u.addProperty("state", "aborted");
            return upload(u);
        }));

        r.post(P + "videoRecord/add", sync(s, req -> {
            String videoUrl = req.str("videoUrl");
            JsonObject file = fileOf(s, req.userId(), videoUrl);
            if (file == null) {
                return Reply.error(BAD_INPUT, "视频未上传");
            }
            String name = req.str("taskName");
            if (name == null || name.trim().isEmpty()) {
                return Reply.error(BAD_INPUT, "视频名称不能为空");
            }
            Long localId = longOrNull(req.str("startTime"));
            for (JsonObject v : s.table("video_records").values()) {
                if (v.get("userId").getAsLong() == req.userId() && localId != null && v.has("localId")
                        && v.get("localId").getAsLong() == localId) {
                    return Reply.error(ALREADY_UPLOADED, "该视频已上传");
                }
            }
            long id = s.nextId("video_records");
            long now = System.currentTimeMillis();
            JsonObject v = new JsonObject();
            v.addProperty("id", id);
            v.addProperty("userId", req.userId());
            Long roomId = longOrNull(req.str("roomId"));
            if (roomId != null) {
                v.addProperty("roomId", roomId);
            }
            if (localId != null) {
                v.addProperty("localId", localId);
            }
            v.addProperty("name", name);
            v.addProperty("studyTimes", intOr(req.str("studyTimes"), 0));
            v.addProperty("videoTimes", intOr(req.str("videoTimes"), 0));
            v.addProperty("coverUrl", req.str("coverUrl"));
            v.addProperty("videoUrl", videoUrl);
            v.addProperty("size", file.get("size").getAsLong());
            v.addProperty("status", 1);
            v.addProperty("createTime", now);
            v.addProperty("updateTime", now);
            s.table("video_records").put(id, v);
            return v;
        }));

        r.post(P + "videoRecord/update", sync(s, req -> {
            JsonObject v = s.table("video_records").get(longOrZero(req.str("id")));
            if (v == null) {
                return Reply.error(NOT_FOUND, "视频不存在");
            }
            if (v.get("userId").getAsLong() != req.userId()) {
                return Reply.error(NOT_OWNER, "只能修改自己的视频");
            }
            String name = req.str("taskName");
            if (name == null || name.trim().isEmpty()) {
                return Reply.error(BAD_INPUT, "视频名称不能为空");
            }
            v.addProperty("name", name);
            v.addProperty("updateTime", System.currentTimeMillis());
            return v;
        }));

        r.get(P + "videoRecord/list", sync(s, req -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject v : s.table("video_records").descendingMap().values()) {
                if (v.get("userId").getAsLong() == req.userId()) {
                    mine.add(v);
                }
            }
            return mine;
        }));

        r.post(P + "videoRecord/delete", sync(s, req -> {
            long id = longOrZero(req.str("id"));
            JsonObject v = s.table("video_records").get(id);
            if (v == null) {
                return Reply.error(NOT_FOUND, "视频不存在");
            }
            if (v.get("userId").getAsLong() != req.userId()) {
                return Reply.error(NOT_OWNER, "只能删除自己的视频");
            }
            s.table("video_records").remove(id);
            return v;
        }));

        // Multipart, part "files" (one JPEG): the reply is the list of its URL (UploadImgResponse).
        r.post(P + "upload/videoRecordCover", sync(s, req -> {
            String body = new String(req.bytes(), StandardCharsets.ISO_8859_1);
            Matcher m = Pattern.compile("name=\"files\"; filename=\"([^\"]+)\"").matcher(body);
            if (!m.find()) {
                return Reply.error(IMAGE_REFUSED, "请选择要上传的图片");
            }
            long id = s.nextId("video_covers");
            String url = "video-cover/" + req.userId() + "/" + id + "-" + m.group(1);
            JsonObject o = new JsonObject();
            o.addProperty("userId", req.userId());
            o.addProperty("url", url);
            o.addProperty("size", req.bytes().length);
            s.table("video_covers").put(id, o);
            JsonArray urls = new JsonArray();
            urls.add(url);
            return urls;
        }));
    }

    /** The stored video of a completed upload by this user under the URL, or null. */
    static JsonObject fileOf(State s, long userId, String url) {
        if (url == null) {
            return null;
        }
        for (JsonObject f : s.table("video_files").values()) {
            if (f.get("userId").getAsLong() == userId && f.get("key").getAsString().equals(url)) {
                return f;
            }
        }
        return null;
    }

    /** The caller's open upload with this id and key, or null. */
    private static JsonObject openUpload(State s, Req req, String uploadId, String key) {
        for (JsonObject u : s.table("video_uploads").values()) {
            if (u.get("uploadId").getAsString().equals(uploadId) && u.get("key").getAsString().equals(key)
                    && u.get("userId").getAsLong() == req.userId() && "open".equals(u.get("state").getAsString())) {
                return u;
            }
        }
        return null;
    }

    private static void removeParts(State s, String uploadId) {
        s.table("video_parts").values().removeIf(p -> p.get("uploadId").getAsString().equals(uploadId));
    }

    private static JsonObject upload(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("key", u.get("key").getAsString());
        o.addProperty("uploadId", u.get("uploadId").getAsString());
        return o;
    }

    private static Long longOrNull(String v) {
        try {
            return v == null ? null : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static long longOrZero(String v) {
        Long l = longOrNull(v);
        return l == null ? 0 : l;
    }

    private static int intOr(String v, int or) {
        Long l = longOrNull(v);
        return l == null ? or : l.intValue();
    }

    private static Router.Handler sync(State s, Router.Handler h) {
        return req -> {
            synchronized (s) {
                return h.handle(req);
            }
        };
    }
}
