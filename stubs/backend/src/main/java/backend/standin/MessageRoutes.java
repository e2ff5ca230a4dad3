// Part of the stand-in backend (stubs/backend): conversations, unread chat messages and the notification inbox.
package backend.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Built from what users did elsewhere: the socket's relayed frames (table "messages", filled by
 * ChatSocketServer), comments and likes (MomentsRoutes' moment_comments, moment_likes), forwards
 * (moments with a forwardId), and the stand-in's own system messages (table "system_messages"
 * {userId (0 = everyone), content, createDateTime ms}).
 * <ul>
 *   <li>westudy-websocket/chat/unread: a chat's (type 100: with destId; 200: group destId) messages
 *       after maxReadId, oldest first; the caller has then read the chat up to its newest message
 *       (table "chat_reads" {userId, kind, destId, readId}).</li>
 *   <li>westudy-websocket/chat/recentChatList: the users one chatted with, latest first.</li>
 *   <li>westudy-message/message: one entry per 1:1 chat and per group of the user (businessId = the
 *       groupId) with its last message and unread count, latest first.</li>
 *   <li>westudy-user/upload/chat-image: multipart part "file" → its URL (table "chat_images").</li>
 * </ul>
 */
public final class MessageRoutes {
    static final int BAD_INPUT = 10001;
    private static final Set<String> CHAT_TYPES = Set.of("100", "103", "104", "105", "116", "130");
    /** The group messages the group's chat shows (DiscussGroupChatFragment); 201/202 are enter/leave. */
    private static final Set<String> GROUP_CHAT_TYPES = Set.of("200", "203", "204", "205", "211", "212", "213", "214", "216");

    private MessageRoutes() {
    }

    public static void register(Router r, State s) {
        r.get("westudy-websocket/chat/unread", req -> {
            long me = req.userId();
            long dest = num(req.query("destId"));
            long after = num(req.query("maxReadId"));
            boolean group = "200".equals(req.query("type"));
            if (dest <= 0) {
                return Reply.error(BAD_INPUT, "destId 不能为空");
            }
            List<JsonObject> rows = new ArrayList<>();
            long newest = 0;
            synchronized (s) {
                for (JsonObject m : s.table("messages").values()) {
                    if (!(group ? inGroup(m, dest) : between(m, me, dest))) {
                        continue;
                    }
                    long id = num(str(m, "id"));
                    newest = Math.max(newest, id);
                    if (id > after) {
                        rows.add(m);
                    }
                }
                markRead(s, me, group ? "200" : "100", dest, newest);
            }
            return rows;
        });

        r.get("westudy-websocket/chat/recentChatList", req -> {
            long me = req.userId();
            List<JsonObject> out = new ArrayList<>();
            synchronized (s) {
                for (Map.Entry<Long, JsonObject> c : conversations(s, me).entrySet()) {
                    State.User u = s.user(c.getKey());
                    JsonObject o = new JsonObject();
                    o.addProperty("userId", String.valueOf(me));
                    o.addProperty("destId", String.valueOf(c.getKey()));
                    o.addProperty("destName", u == null ? "" : u.name);
                    o.addProperty("destAvatarUrl", u == null ? "" : u.avatarUrl);
                    o.addProperty("type", 100);
                    out.add(o);
                }
            }
            return out;
        });

        r.get("westudy-message/message", req -> {
            long me = req.userId();
            List<JsonObject> out = new ArrayList<>();
            synchronized (s) {
                for (Map.Entry<Long, JsonObject> c : conversations(s, me).entrySet()) {
                    long other = c.getKey();
                    JsonObject last = c.getValue();
                    long read = readId(s, me, "100", other);
                    int unread = 0;
                    for (JsonObject m : s.table("messages").values()) {
                        if (num(str(m, "id")) > read && CHAT_TYPES.contains(str(m, "type"))
                                && num(str(m, "fromUserId")) == other && num(str(m, "toId")) == me) {
                            unread++;
                        }
                    }
                    State.User u = s.user(other);
                    JsonObject extras = new JsonObject();
                    extras.addProperty("fromName", u == null ? "" : u.name);
                    extras.addProperty("fromAvatar", u == null ? "" : u.avatarUrl);
                    JsonObject o = new JsonObject();
                    o.addProperty("id", num(str(last, "id")));
                    o.addProperty("userId", me);
                    o.addProperty("businessId", String.valueOf(other));
                    o.addProperty("type", str(last, "type"));
                    o.addProperty("title", u == null ? "" : u.name);
                    String ct = str(last, "contentType");
                    o.addProperty("content", "3".equals(ct) || "4".equals(ct) ? "[图片]" : str(last, "message"));
                    o.addProperty("unreadCount", unread);
                    o.addProperty("updateDateTime", millis(str(last, "createTime")));
                    o.add("extras", extras);
                    out.add(o);
                }
                // the groups the user is in: one entry per group with its last group message
                Map<Long, JsonObject> byGroup = new LinkedHashMap<>();
                for (JsonObject m : s.table("messages").descendingMap().values()) {
                    long gid = num(str(m, "toId"));
                    if (GROUP_CHAT_TYPES.contains(str(m, "type")) && !byGroup.containsKey(gid)
                            && s.groupMembers(gid).contains(me)) {
                        byGroup.put(gid, m);
                    }
                }
                for (Map.Entry<Long, JsonObject> c : byGroup.entrySet()) {
                    long gid = c.getKey();
                    JsonObject last = c.getValue();
                    long read = readId(s, me, "200", gid);
                    int unread = 0;
                    for (JsonObject m : s.table("messages").values()) {
                        if (num(str(m, "id")) > read && GROUP_CHAT_TYPES.contains(str(m, "type"))
                                && num(str(m, "toId")) == gid && num(str(m, "fromUserId")) != me) {
                            unread++;
                        }
                    }
                    State.User from = s.user(num(str(last, "fromUserId")));
                    JsonObject group = s.table("groups").get(gid);
                    JsonObject extras = new JsonObject();
                    extras.addProperty("fromName", from == null ? "" : from.name);
                    extras.addProperty("fromAvatar", from == null ? "" : from.avatarUrl);
                    JsonObject o = new JsonObject();
                    o.addProperty("id", num(str(last, "id")));
                    o.addProperty("userId", me);
                    o.addProperty("businessId", String.valueOf(gid));
                    o.addProperty("type", str(last, "type"));
                    o.addProperty("title", group == null ? "" : str(group, "groupName"));
                    String ct = str(last, "contentType");
                    o.addProperty("content", "3".equals(ct) || "4".equals(ct) ? "[图片]" : str(last, "message"));
                    o.addProperty("unreadCount", unread);
                    o.addProperty("updateDateTime", millis(str(last, "createTime")));
                    o.add("extras", extras);
                    out.add(o);
                }
                out.sort((x, y) -> Long.compare(y.get("id").getAsLong(), x.get("id").getAsLong()));
            }
            return out;
        });

        r.get("westudy-message/message/_system", req -> {
            long me = req.userId();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : s.table("system_messages").descendingMap().values()) {
                long to = m.has("userId") ? m.get("userId").getAsLong() : 0;
                if (to == 0 || to == me) {
                    JsonObject o = new JsonObject();
                    o.addProperty("content", str(m, "content"));
                    o.addProperty("createDateTime", m.get("createDateTime").getAsLong());
                    rows.add(o);
                }
            }
            return MomentsRoutes.paged(rows, req, "pageSize");
        });

        r.post("westudy-user/upload/chat-image", req -> {
            String body = new String(req.bytes(), java.nio.charset.StandardCharsets.ISO_8859_1);
            Matcher m = Pattern.compile("name=\"file\"; filename=\"([^\"]+)\"[^\\n]*\\n(?:[^\\n]+\\n)*?\\r?\\n")
                    .matcher(body);
            int start = m.find() ? m.end() : -1;
            int end = start < 0 ? -1 : body.indexOf("\r\n--", start);
            if (start < 0 || end <= start) {
                return Reply.error(BAD_INPUT, "图片不能为空");
            }
            long id = s.nextId("chat_images");
            JsonObject o = new JsonObject();
            o.addProperty("userId", req.userId());
            o.addProperty("fileName", m.group(1));
            o.addProperty("size", end - start);
            s.table("chat_images").put(id, o);
            return "chat-image/" + req.userId() + "/" + id + ".jpg";
        });

        // What others wrote under the user's diaries and comments, newest first.
        r.get("westudy-moments/comments//page/message", req -> {
            long me = req.userId();
            List<JsonObject> rows = new ArrayList<>();
            synchronized (s) {
                for (JsonObject c : s.table("moment_comments").descendingMap().values()) {
                    long from = c.get("userId").getAsLong();
                    if (c.get("replyedUserId").getAsLong() != me || from == me) {
                        continue;
                    }
                    State.User u = s.user(from);
                    int type = c.get("type").getAsInt();
                    JsonObject target = type == 1 ? s.table("moments").get(c.get("replyedId").getAsLong())
                            : s.table("moment_comments").get(c.get("replyedId").getAsLong());
                    JsonObject o = new JsonObject();
                    o.addProperty("id", c.get("id").getAsLong());
                    o.addProperty("diaryId", c.get("diaryId").getAsLong());
                    o.addProperty("type", type);
                    o.addProperty("replyContent", str(c, "content"));
                    o.addProperty("replyUserId", from);
                    o.addProperty("replyUserName", u == null ? "" : u.name);
                    o.addProperty("replyUserAvatarUrl", u == null ? "" : u.avatarUrl);
                    o.addProperty("replyedUserId", me);
                    o.addProperty("replyedContent", target == null ? "" : str(target, "content"));
                    o.addProperty("author", true);
                    o.addProperty("createTime", str(c, "createTime"));
                    rows.add(o);
                }
            }
            return MomentsRoutes.paged(rows, req, "size");
        });

        // Likes others gave the user's diaries (type 1) and comments (type 3), newest first.
        r.get("westudy-moments/comments//likeList", req -> {
            long me = req.userId();
            List<JsonObject> rows = new ArrayList<>();
            synchronized (s) {
                for (JsonObject l : s.table("moment_likes").descendingMap().values()) {
                    long from = l.get("zanUserId").getAsLong();
                    if (l.get("zanedUserId").getAsLong() != me || from == me) {
                        continue;
                    }
                    State.User u = s.user(from);
                    int type = l.get("type").getAsInt();
                    long targetId = l.get("targetId").getAsLong();
                    JsonObject target = type == 1 ? s.table("moments").get(targetId) : s.table("moment_comments").get(targetId);
                    JsonObject o = new JsonObject();
                    o.addProperty("id", l.get("id").getAsLong());
                    o.addProperty("type", type);
                    o.addProperty("targetId", targetId);
                    o.addProperty("rootId", target == null ? 0 : type == 1 ? targetId : target.get("diaryId").getAsLong());
                    o.addProperty("userId", from);
                    o.addProperty("zanUserId", from);
                    o.addProperty("zanedUserId", me);
                    o.addProperty("zanUserName", u == null ? "" : u.name);
                    o.addProperty("imgUrls", u == null ? "" : u.avatarUrl);
                    o.addProperty("learnTargetName", u == null ? null : u.currentLearnTargetName);
                    o.addProperty("zanedContent", target == null ? "" : str(target, "content"));
                    o.addProperty("createTime", str(l, "createTime"));
                    rows.add(o);
                }
            }
            return MomentsRoutes.paged(rows, req, "size");
        });

        // Forwarding a diary ({content, forwardId, topicId?}) publishes a diary that points at it.
        r.post("westudy-moments/user/forward/moments/publish", req -> {
            String content = req.str("content");
            long forwardId = num(req.str("forwardId"));
            if (content == null || content.trim().isEmpty()) {
                return Reply.error(BAD_INPUT, "日记内容不能为空");
            }
            synchronized (s) {
                if (!s.table("moments").containsKey(forwardId)) {
                    return Reply.error(MomentsRoutes.NOT_FOUND, "学习动态不存在");
                }
                long id = s.nextId("moments");
                JsonObject d = new JsonObject();
                d.addProperty("id", id);
                d.addProperty("userId", req.userId());
                d.addProperty("content", content);
                d.add("imgUrls", new JsonArray());
                d.addProperty("forwardId", forwardId);
                d.addProperty("createType", 1);
                d.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                s.table("moments").put(id, d);
                tell(s, "811", req.userId(), s.table("moments").get(forwardId).get("userId").getAsLong(), "转发了你的学习动态");
                return d;
            }
        });

        // Others' forwards of the user's diaries, newest first.
        r.get("westudy-moments/user/forward/page", req -> {
            long me = req.userId();
            List<JsonObject> rows = new ArrayList<>();
            synchronized (s) {
                for (JsonObject d : s.table("moments").descendingMap().values()) {
                    JsonObject target = d.has("forwardId") ? s.table("moments").get(d.get("forwardId").getAsLong()) : null;
                    long from = d.get("userId").getAsLong();
                    if (target == null || target.get("userId").getAsLong() != me || from == me) {
                        continue;
                    }
                    State.User u = s.user(from);
                    JsonObject o = new JsonObject();
                    o.addProperty("type", 1);
                    o.addProperty("station", 1);
                    o.addProperty("resultId", d.get("id").getAsLong());
                    o.addProperty("targetId", target.get("id").getAsLong());
                    o.addProperty("targetUserId", me);
                    o.addProperty("targetContent", str(target, "content"));
                    o.addProperty("forwardMessage", str(d, "content"));
                    o.addProperty("fromUserId", from);
                    o.addProperty("fromUserName", u == null ? "" : u.name);
                    o.addProperty("fromUserAvatarUrl", u == null ? "" : u.avatarUrl);
                    o.addProperty("createTime", str(d, "createTime"));
                    rows.add(o);
                }
            }
            return MomentsRoutes.paged(rows, req, "size");
        });
    }

    /**
     * Tells a user on the socket what another did (811 a comment, reply, like or forward of theirs, 801 a
     * friend request), which counts on the 消息 tab's badges; nothing when one acts on one's own.
     */
    static void tell(State s, String type, long from, long to, String message) {
        if (from == to) {
            return;
        }
        JsonObject f = new JsonObject();
        f.addProperty("type", type);
        f.addProperty("fromUserId", String.valueOf(from));
        f.addProperty("toId", String.valueOf(to));
        f.addProperty("message", message);
        f.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        s.push(to, f);
    }

    /** The user's 1:1 chats: partner → last chat message, latest first. */
    private static Map<Long, JsonObject> conversations(State s, long me) {
        Map<Long, JsonObject> byPartner = new LinkedHashMap<>();
        for (JsonObject m : s.table("messages").descendingMap().values()) {
            if (!CHAT_TYPES.contains(str(m, "type"))) {
                continue;
            }
            long from = num(str(m, "fromUserId"));
            long to = num(str(m, "toId"));
            long other = from == me ? to : to == me ? from : 0;
            if (other > 0 && other != me && !byPartner.containsKey(other)) {
                byPartner.put(other, m);
            }
        }
        return byPartner;
    }

    private static boolean between(JsonObject m, long a, long b) {
        if (!CHAT_TYPES.contains(str(m, "type"))) {
            return false;
        }
        long from = num(str(m, "fromUserId"));
        long to = num(str(m, "toId"));
        return (from == a && to == b) || (from == b && to == a);
    }

    private static boolean inGroup(JsonObject m, long groupId) {
        String type = str(m, "type");
        return type != null && type.length() == 3 && type.startsWith("2") && num(str(m, "toId")) == groupId;
    }

    private static JsonObject readRecord(State s, long me, String kind, long dest) {
        for (JsonObject r : s.table("chat_reads").values()) {
            if (r.get("userId").getAsLong() == me && kind.equals(str(r, "kind")) && r.get("destId").getAsLong() == dest) {
                return r;
            }
        }
        return null;
    }

    private static long readId(State s, long me, String kind, long dest) {
        JsonObject r = readRecord(s, me, kind, dest);
        return r == null ? 0 : r.get("readId").getAsLong();
    }

    private static void markRead(State s, long me, String kind, long dest, long upTo) {
        JsonObject r = readRecord(s, me, kind, dest);
        if (r == null) {
            r = new JsonObject();
            r.addProperty("userId", me);
            r.addProperty("kind", kind);
            r.addProperty("destId", dest);
            r.addProperty("readId", 0L);
            s.table("chat_reads").put(s.nextId("chat_reads"), r);
        }
        r.addProperty("readId", Math.max(upTo, r.get("readId").getAsLong()));
    }

    private static long millis(String time) {
        try {
            return time == null ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long num(String v) {
        try {
            return v == null ? 0 : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
