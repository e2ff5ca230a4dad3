// Part of the stand-in backend (stubs/backend): the westudy-moments routes (diaries, comments, likes, topics).
package backend.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Predicate;

/**
 * westudy-moments: publish, the index / learning-circle / user pages (newest first, paged), detail,
 * delete (own only), comments and replies (list, add, delete), likes of diaries (type 1) and of
 * comments (type 3) with counts and like list, topics (save, history/recommend, detail, attention,
 * history delete), image upload.
 * Tables: moments, moment_comments, moment_likes, moment_topics, moment_topic_picks, moment_topic_follows.
 * Codes the app checks: 12011 diary gone, 14001 image upload refused.
 */
public final class MomentsRoutes {
    private static final String P = "westudy-moments/";
    static final int NOT_FOUND = 12011;
    static final int BAD_INPUT = 10001;
    static final int NOT_OWNER = 10403;
    static final int IMAGE_REFUSED = 14001;

    private MomentsRoutes() {
    }

    public static void register(Router r, State s) {
        r.post(P + "moments/publish", sync(s, req -> {
            String content = req.str("content");
            if (content == null || content.trim().isEmpty()) {
                return Reply.error(BAD_INPUT, "日记内容不能为空");
            }
            JsonObject d = new JsonObject();
            long id = s.nextId("moments");
            d.addProperty("id", id);
            d.addProperty("userId", req.userId());
            d.addProperty("content", content);
            JsonElement imgs = req.body().get("imgUrls");
            d.add("imgUrls", imgs != null && imgs.isJsonArray() ? imgs : new JsonArray());
            // a vlog posted as a diary (VideoPostLearnDiaryActivity): [videoUrl, coverUrl, videoId]
            JsonElement videos = req.body().get("videoUrls");
            if (videos != null && videos.isJsonArray() && videos.getAsJsonArray().size() > 0) {
                d.add("videoUrls", videos);
            }
            Long topicId = longOrNull(req.str("topicId"));
            if (topicId != null) {
                if (!s.table("moment_topics").containsKey(topicId)) {
                    return Reply.error(BAD_INPUT, "话题不存在");
                }
                d.addProperty("topicId", topicId);
            }
            d.addProperty("createType", 0);
            d.addProperty("createTime", now());
            s.table("moments").put(id, d);
            return diaryJson(s, d, req.userId(), false);
        }));

        // Multipart, one part "files" per image: kept in table moment_images {userId, fileName, size};
        // answers the stored paths in the order sent.
        r.post(P + "moments/upload/image", sync(s, req -> {
            String raw = new String(req.bytes(), java.nio.charset.StandardCharsets.ISO_8859_1);
            String[] parts = raw.split("Content-Disposition: form-data; ");
            JsonArray paths = new JsonArray();
            for (String part : parts) {
                java.util.regex.Matcher m = java.util.regex.Pattern
                        .compile("^name=\"files\"; filename=\"([^\"]+)\"").matcher(part);
                if (!m.find()) {
                    continue;
                }
                long id = s.nextId("moment_images");
                JsonObject img = new JsonObject();
                img.addProperty("userId", req.userId());
                img.addProperty("fileName", m.group(1));
                img.addProperty("size", part.length());
                s.table("moment_images").put(id, img);
                paths.add("moments/" + req.userId() + "/" + id + "-" + m.group(1));
            }
            if (paths.size() == 0) {
                return Reply.error(IMAGE_REFUSED, "请选择要上传的图片");
            }
            return paths;
        }));

        r.get(P + "moments/user/page", sync(s, req -> {
            Long userId = longOrNull(req.query("userId"));
            return page(s, req, "pageSize", d -> userId != null && userId == d.get("userId").getAsLong());
        }));
        r.get(P + "moments/index", sync(s, req -> page(s, req, "pageSize", d -> true)));
        r.get(P + "moments/learning-circle/page", sync(s, req -> {
            Long topicId = longOrNull(req.query("topicId"));
            return page(s, req, "pageSize", d -> topicId == null
                    || (d.has("topicId") && topicId == d.get("topicId").getAsLong()));
        }));

        r.get(P + "moments/{id}", sync(s, req -> {
            JsonObject d = s.table("moments").get(longOrZero(req.param("id")));
            if (d == null) {
                return Reply.error(NOT_FOUND, "学习动态不存在");
            }
            return diaryJson(s, d, req.userId(), true);
        }));

        r.delete(P + "moments/{id}", sync(s, req -> {
            long id = longOrZero(req.param("id"));
            JsonObject d = s.table("moments").get(id);
            if (d == null) {
                return Reply.error(NOT_FOUND, "学习动态不存在");
            }
            if (d.get("userId").getAsLong() != req.userId()) {
                return Reply.error(NOT_OWNER, "只能删除自己的动态");
            }
            s.table("moments").remove(id);
            s.table("moment_comments").values().removeIf(c -> c.get("diaryId").getAsLong() == id);
            s.table("moment_likes").values().removeIf(l -> l.get("type").getAsInt() == 1
                    && l.get("targetId").getAsLong() == id);
            return null;
        }));

        r.get(P + "moments/commentList", sync(s, req -> {
            long diaryId = longOrZero(req.query("diaryId"));
            if (!s.table("moments").containsKey(diaryId)) {
                return Reply.error(NOT_FOUND, "学习动态不存在");
            }
            List<JsonObject> tops = comments(s, c -> c.get("diaryId").getAsLong() == diaryId
                    && c.get("type").getAsInt() == 1);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : tops) {
                rows.add(rowJson(s, c, req.userId()));
            }
            return paged(rows, req, "size");
        }));

        r.get(P + "comments/detail", sync(s, req -> {
            JsonObject c = s.table("moment_comments").get(longOrZero(req.query("id")));
            if (c == null || c.get("type").getAsInt() != 1) {
                return Reply.error(NOT_FOUND, "评论不存在");
            }
            return rowJson(s, c, req.userId());
        }));

        // type 1: comment on diary replyedId; 2: reply to comment replyedId; 3: reply to reply replyedId.
        r.post(P + "comments/add", sync(s, req -> {
            String text = req.str("replyContent");
            int type = (int) longOrZero(req.str("type"));
            long replyedId = longOrZero(req.str("replyedId"));
            if (text == null || text.trim().isEmpty()) {
                return Reply.error(BAD_INPUT, "评论内容不能为空");
            }
            JsonObject c = new JsonObject();
            long diaryId;
            long parentId = 0;
            long replyedUserId;
            if (type == 1) {
                JsonObject d = s.table("moments").get(replyedId);
                if (d == null) {
                    return Reply.error(NOT_FOUND, "学习动态不存在");
                }
                diaryId = replyedId;
                replyedUserId = d.get("userId").getAsLong();
            } else if (type == 2 || type == 3) {
                JsonObject target = s.table("moment_comments").get(replyedId);
                if (target == null) {
                    return Reply.error(NOT_FOUND, "评论不存在");
                }
                diaryId = target.get("diaryId").getAsLong();
                parentId = target.get("type").getAsInt() == 1 ? replyedId : target.get("parentId").getAsLong();
                replyedUserId = target.get("userId").getAsLong();
            } else {
                return Reply.error(BAD_INPUT, "评论类型错误");
            }
            long id = s.nextId("moment_comments");
            c.addProperty("id", id);
            c.addProperty("diaryId", diaryId);
            c.addProperty("parentId", parentId);
            c.addProperty("type", type);
            c.addProperty("userId", req.userId());
            c.addProperty("replyedId", replyedId);
            c.addProperty("replyedUserId", replyedUserId);
            c.addProperty("content", text);
            c.addProperty("createTime", now());
            s.table("moment_comments").put(id, c);
            MessageRoutes.tell(s, "811", req.userId(), replyedUserId, text);
            return commentJson(s, c, req.userId());
        }));

        // Deletes one's own comment or reply (with the replies under a comment).
        r.post(P + "comments/delete/reply", sync(s, req -> {
            long id = longOrZero(req.query("id"));
            JsonObject c = s.table("moment_comments").get(id);
            if (c == null) {
                return Reply.error(NOT_FOUND, "评论不存在");
            }
            if (c.get("userId").getAsLong() != req.userId()) {
                return Reply.error(NOT_OWNER, "只能删除自己的评论");
            }
            s.table("moment_comments").remove(id);
            s.table("moment_comments").values().removeIf(x -> x.get("parentId").getAsLong() == id);
            return null;
        }));

        r.post(P + "comments/like", sync(s, req -> like(s, req, true)));
        r.post(P + "comments/notlike", sync(s, req -> like(s, req, false)));

        r.get(P + "moments/likeList", sync(s, req -> {
            long targetId = longOrZero(req.query("targetId"));
            int type = (int) longOrZero(req.query("type"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject l : s.table("moment_likes").descendingMap().values()) {
                if (l.get("type").getAsInt() != type || l.get("targetId").getAsLong() != targetId) {
                    continue;
                }
                State.User u = s.user(l.get("zanUserId").getAsLong());
                JsonObject o = new JsonObject();
                o.addProperty("id", l.get("id").getAsLong());
                o.addProperty("targetId", targetId);
                o.addProperty("type", type);
                o.addProperty("userId", l.get("zanUserId").getAsLong());
                o.addProperty("zanUserId", l.get("zanUserId").getAsLong());
                o.addProperty("zanedUserId", l.get("zanedUserId").getAsLong());
                o.addProperty("zanUserName", u == null ? "" : u.name);
                o.addProperty("imgUrls", u == null ? "" : u.avatarUrl);
                o.addProperty("learnTargetName", u == null ? null : u.currentLearnTargetName);
                o.addProperty("createTime", l.get("createTime").getAsString());
                rows.add(o);
            }
            return paged(rows, req, "size");
        }));

        r.post(P + "topic/save", sync(s, req -> {
            String name = req.str("topic");
            if (name == null || name.trim().isEmpty()) {
                return Reply.error(BAD_INPUT, "话题不能为空");
            }
            name = name.trim();
            JsonObject t = null;
            for (JsonObject x : s.table("moment_topics").values()) {
                if (name.equals(x.get("topic").getAsString())) {
                    t = x;
                }
            }
            if (t == null) {
                t = new JsonObject();
                long id = s.nextId("moment_topics");
                t.addProperty("id", id);
                t.addProperty("topic", name);
                t.addProperty("userId", req.userId());
                s.table("moment_topics").put(id, t);
            }
            JsonObject pick = new JsonObject();
            pick.addProperty("userId", req.userId());
            pick.addProperty("topicId", t.get("id").getAsLong());
            s.table("moment_topic_picks").put(s.nextId("moment_topic_picks"), pick);
            JsonObject o = t.deepCopy();
            o.addProperty("attention", false);
            return o;
        }));

        // history: the caller's picked topics, newest first; recommend: topics by number of diaries.
        r.get(P + "topic/history_recommend", sync(s, req -> {
            LinkedHashSet<String> history = new LinkedHashSet<>();
            for (JsonObject p : s.table("moment_topic_picks").descendingMap().values()) {
                JsonObject t = s.table("moment_topics").get(p.get("topicId").getAsLong());
                if (t != null && p.get("userId").getAsLong() == req.userId()) {
                    history.add(t.get("topic").getAsString());
                }
            }
            List<JsonObject> topics = new ArrayList<>(s.table("moment_topics").values());
            topics.sort((a, b) -> Integer.compare(diariesOfTopic(s, b), diariesOfTopic(s, a)));
            JsonArray recommend = new JsonArray();
            for (JsonObject t : topics.subList(0, Math.min(10, topics.size()))) {
                JsonObject o = new JsonObject();
                o.addProperty("topic", t.get("topic").getAsString());
                recommend.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("history", Reply.GSON.toJsonTree(history));
            o.add("recommend", recommend);
            return o;
        }));

        // A topic's page header: name, number of diaries, followers, whether the caller follows it.
        r.post(P + "topic/topic_detail", sync(s, req -> {
            JsonObject t = s.table("moment_topics").get(longOrZero(req.str("id")));
            if (t == null) {
                return Reply.error(BAD_INPUT, "话题不存在");
            }
            long id = t.get("id").getAsLong();
            JsonObject o = new JsonObject();
            o.addProperty("topic", t.get("topic").getAsString());
            o.addProperty("diaryCount", diariesOfTopic(s, t));
            o.addProperty("attentionCount", followsOfTopic(s, id, null).size());
            o.addProperty("attention", !followsOfTopic(s, id, req.userId()).isEmpty());
            return o;
        }));

        // Follow (attention true) or unfollow the topic; kept in moment_topic_follows {userId, topicId}.
        r.post(P + "topic/attention", sync(s, req -> {
            JsonObject t = s.table("moment_topics").get(longOrZero(req.str("id")));
            if (t == null) {
                return Reply.error(BAD_INPUT, "话题不存在");
            }
            long id = t.get("id").getAsLong();
            List<Long> mine = followsOfTopic(s, id, req.userId());
            if ("true".equals(req.str("attention"))) {
                if (mine.isEmpty()) {
                    JsonObject f = new JsonObject();
                    f.addProperty("userId", req.userId());
                    f.addProperty("topicId", id);
                    s.table("moment_topic_follows").put(s.nextId("moment_topic_follows"), f);
                }
            } else {
                mine.forEach(s.table("moment_topic_follows")::remove);
            }
            return null;
        }));

        // Clears the caller's topic history (the chooser's delete on its history header).
        r.delete(P + "topic/delete/{userId}", sync(s, req -> {
            if (longOrZero(req.param("userId")) != req.userId()) {
                return Reply.error(NOT_OWNER, "只能删除自己的历史话题");
            }
            s.table("moment_topic_picks").values().removeIf(p -> p.get("userId").getAsLong() == req.userId());
            return null;
        }));
    }

    /** Keys of the follows of topic topicId (by userId when given). */
    private static List<Long> followsOfTopic(State s, long topicId, Long userId) {
        List<Long> out = new ArrayList<>();
        s.table("moment_topic_follows").forEach((k, f) -> {
            if (f.get("topicId").getAsLong() == topicId
                    && (userId == null || f.get("userId").getAsLong() == userId)) {
                out.add(k);
            }
        });
        return out;
    }

    private static Router.Handler sync(State s, Router.Handler h) {
        return req -> {
            synchronized (s) {
                return h.handle(req);
            }
        };
    }

    private static Object like(State s, Req req, boolean on) {
        long targetId = longOrZero(req.str("targetId"));
        int type = (int) longOrZero(req.str("type"));
        long owner;
        if (type == 1) {
            JsonObject d = s.table("moments").get(targetId);
            if (d == null) {
                return Reply.error(NOT_FOUND, "学习动态不存在");
            }
            owner = d.get("userId").getAsLong();
        } else {
            JsonObject c = s.table("moment_comments").get(targetId);
            if (c == null) {
                return Reply.error(NOT_FOUND, "评论不存在");
            }
            owner = c.get("userId").getAsLong();
            type = 3;
        }
        long me = req.userId();
        int t = type;
        JsonObject mine = null;
        for (JsonObject l : s.table("moment_likes").values()) {
            if (isLike(l, t, targetId, me)) {
                mine = l;
            }
        }
        if (on && mine == null) {
            JsonObject l = new JsonObject();
            long id = s.nextId("moment_likes");
            l.addProperty("id", id);
            l.addProperty("type", type);
            l.addProperty("targetId", targetId);
            l.addProperty("zanUserId", me);
            l.addProperty("zanedUserId", owner);
            l.addProperty("createTime", now());
            s.table("moment_likes").put(id, l);
            MessageRoutes.tell(s, "811", me, owner, "赞了你");
        } else if (!on && mine != null) {
            s.table("moment_likes").remove(mine.get("id").getAsLong());
        }
        return null;
    }

    private static boolean isLike(JsonObject l, int type, long targetId, long userId) {
        return l.get("type").getAsInt() == type && l.get("targetId").getAsLong() == targetId
                && l.get("zanUserId").getAsLong() == userId;
    }

    private static int likes(State s, int type, long targetId) {
        int n = 0;
        for (JsonObject l : s.table("moment_likes").values()) {
            if (l.get("type").getAsInt() == type && l.get("targetId").getAsLong() == targetId) {
                n++;
            }
        }
        return n;
    }

    private static boolean liked(State s, int type, long targetId, long userId) {
        for (JsonObject l : s.table("moment_likes").values()) {
            if (isLike(l, type, targetId, userId)) {
                return true;
            }
        }
        return false;
    }

    private static int diariesOfTopic(State s, JsonObject t) {
        long id = t.get("id").getAsLong();
        int n = 0;
        for (JsonObject d : s.table("moments").values()) {
            if (d.has("topicId") && d.get("topicId").getAsLong() == id) {
                n++;
            }
        }
        return n;
    }

    /** Comments matching, oldest first. */
    private static List<JsonObject> comments(State s, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.table("moment_comments").values()) {
            if (p.test(c)) {
                out.add(c);
            }
        }
        return out;
    }

    /** Diaries matching, newest first, one page as {pageNumber, rows, total}. */
    private static JsonObject page(State s, Req req, String sizeName, Predicate<JsonObject> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : s.table("moments").descendingMap().values()) {
            if (p.test(d)) {
                rows.add(d);
            }
        }
        JsonObject out = paged(rows, req, sizeName);
        JsonArray shown = new JsonArray();
        for (JsonElement e : out.getAsJsonArray("rows")) {
            shown.add(diaryJson(s, e.getAsJsonObject(), req.userId(), false));
        }
        out.add("rows", shown);
        return out;
    }

    /** One page of rows as {pageNumber, total, rows} (page from 1, size default 10). */
    static JsonObject paged(List<JsonObject> all, Req req, String sizeName) {
        int page = (int) Math.max(1, longOrZero(req.query("page")));
        long size = longOrZero(req.query(sizeName));
        int pageSize = (int) (size > 0 ? size : 10);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * pageSize; i < all.size() && i < page * pageSize; i++) {
            rows.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("pageNumber", page);
        o.addProperty("total", all.size());
        o.add("rows", rows);
        return o;
    }

    /** A DiaryBean as the viewer sees it; the list rows carry their last 3 comments, the detail none (it pages them). */
    private static JsonObject diaryJson(State s, JsonObject d, long viewer, boolean detail) {
        long id = d.get("id").getAsLong();
        long userId = d.get("userId").getAsLong();
        JsonObject o = d.deepCopy();
        userFields(s, o, userId, "user");
        if (d.has("topicId")) {
            JsonObject t = s.table("moment_topics").get(d.get("topicId").getAsLong());
            o.addProperty("topicName", t == null ? null : t.get("topic").getAsString());
        }
        o.add("videoUrls", new JsonArray());
        if (d.has("videoUrls")) {
            o.add("videoUrls", d.get("videoUrls"));
        }
        o.addProperty("author", userId == viewer);
        o.addProperty("zan", liked(s, 1, id, viewer));
        o.addProperty("zanCount", likes(s, 1, id));
        List<JsonObject> all = comments(s, c -> c.get("diaryId").getAsLong() == id);
        o.addProperty("commentCount", all.size());
        o.addProperty("forwardCount", 0);
        if (d.has("forwardId") && s.table("moments").containsKey(d.get("forwardId").getAsLong())) {
            o.add("rootDiary", diaryJson(s, s.table("moments").get(d.get("forwardId").getAsLong()), viewer, true));
        }
        o.addProperty("status", 0);
        o.addProperty("isTop", 0);
        if (!detail) {
            JsonArray list = new JsonArray();
            for (int i = all.size() - 1; i >= 0 && list.size() < 3; i--) {
                list.add(commentJson(s, all.get(i), viewer));
            }
            o.add("commentList", list);
        }
        return o;
    }

    /** A top-level comment as DiaryReplyRows, with its replies (oldest first). */
    private static JsonObject rowJson(State s, JsonObject c, long viewer) {
        long id = c.get("id").getAsLong();
        JsonObject o = commentJson(s, c, viewer);
        List<JsonObject> replies = comments(s, x -> x.get("parentId").getAsLong() == id);
        JsonArray rows = new JsonArray();
        for (JsonObject x : replies) {
            rows.add(commentJson(s, x, viewer));
        }
        JsonObject inner = new JsonObject();
        inner.addProperty("pageNumber", 1);
        inner.addProperty("total", replies.size());
        inner.add("rows", rows);
        o.add("innerDiaryReplyListPage", inner);
        o.addProperty("commentReplyCount", replies.size());
        o.addProperty("updateTime", c.get("createTime").getAsString());
        return o;
    }

    /** A comment or reply as CommentBean. */
    private static JsonObject commentJson(State s, JsonObject c, long viewer) {
        long id = c.get("id").getAsLong();
        long userId = c.get("userId").getAsLong();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("diaryId", c.get("diaryId").getAsLong());
        o.addProperty("type", c.get("type").getAsInt());
        o.addProperty("commentContent", c.get("content").getAsString());
        o.addProperty("replyContent", c.get("content").getAsString());
        o.addProperty("createTime", c.get("createTime").getAsString());
        o.addProperty("replyedId", c.get("replyedId").getAsLong());
        o.addProperty("userId", userId);
        userFields(s, o, userId, "user");
        o.addProperty("replyUserId", userId);
        State.User u = s.user(userId);
        o.addProperty("replyUserName", u == null ? "" : u.name);
        o.addProperty("replyUserAvatarUrl", u == null ? "" : u.avatarUrl);
        long replyed = c.get("replyedUserId").getAsLong();
        State.User r = s.user(replyed);
        o.addProperty("replyedUserId", replyed);
        o.addProperty("replyedUserName", r == null ? "" : r.name);
        JsonObject d = s.table("moments").get(c.get("diaryId").getAsLong());
        o.addProperty("author", d != null && d.get("userId").getAsLong() == userId);
        o.addProperty("zan", liked(s, 3, id, viewer));
        int zans = likes(s, 3, id);
        o.addProperty("zanCount", zans);
        o.addProperty("zanCommentCount", zans);
        return o;
    }

    private static void userFields(State s, JsonObject o, long userId, String prefix) {
        State.User u = s.user(userId);
        o.addProperty(prefix + "Name", u == null ? "" : u.name);
        o.addProperty(prefix + "AvatarUrl", u == null ? "" : u.avatarUrl);
        o.addProperty(prefix + "CurrentLearnTargetName", u == null ? null : u.currentLearnTargetName);
        o.addProperty("identityName", u == null ? "" : u.identityName);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Long longOrNull(String v) {
        try {
            return v == null || v.isEmpty() ? null : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static long longOrZero(String v) {
        Long l = longOrNull(v);
        return l == null ? 0 : l;
    }
}
