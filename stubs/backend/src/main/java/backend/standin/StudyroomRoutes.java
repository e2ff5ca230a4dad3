// Part of the stand-in backend (stubs/backend): the westudy-studyroom routes (study rooms, co-mic).
package backend.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * westudy-studyroom: a user's room status. Rooms are table "rooms" by room id; their members are
 * {@link State#roomMembers}.
 */
public final class StudyroomRoutes {
    private static final String P = "westudy-studyroom/";

    private StudyroomRoutes() {
    }

    public static void register(Router r, State s) {
        // inRoomState 1 when the user is a member of a room (of roomId when given), else 0.
        r.get(P + "publisher/statusInfo", req -> {
            String userId = req.query("userId");
            long user = userId != null && userId.matches("\\d+") ? Long.parseLong(userId) : req.userId();
            String roomId = req.query("roomId");
            JsonObject o = new JsonObject();
            o.addProperty("inRoomState", 0);
            for (Long room : s.table("rooms").keySet()) {
                if ((roomId == null || roomId.equals(room.toString())) && s.roomMembers(room).contains(user)) {
                    o.addProperty("inRoomState", 1);
                    o.addProperty("roomId", room);
                }
            }
            if (roomId != null && roomId.matches("\\d+")) {
                o.addProperty("roomValidState", s.table("rooms").containsKey(Long.parseLong(roomId)) ? 1 : 0);
            }
            return o;
        });
        rooms(r, s);
        publishers(r, s);
        complaints(r, s);
    }

    // ---- study rooms: table "rooms" by room id {id, channelId, roomName, roomDesc, roomAvatar,
    // ownerUserId, ownerStudyContent, privateRoom 0|1, isPwd 0|1, pwd, roomPublisherMax, createTime (ms),
    // roomState 1}; members are State#roomMembers. A non-VIP user may create FREE_ROOMS_PER_DAY rooms a
    // day (table "room_free" by user id {date, freeNum}); a password room is for VIP users only.
    static final int FREE_ROOMS_PER_DAY = 1;
    static final int FREE_USED_UP = 19000;
    static final int NOT_VIP = 19001;
    static final int NO_ROOMS = 19004;
    static final int NO_JOINABLE_ROOM = 1;
    static final int ROOM_NOT_FOUND = 19005;
    static final int NOT_OWNER = 19007;
    static final int BAD_ROOM = 10001;
    /** The media (OpenVidu) server the app connects to: this machine. */
    static final String SERVER_IP = "127.0.0.1";

    private static void rooms(Router r, State s) {
        r.get(P + "liveRoom/roomList", req -> {
            synchronized (s) {
                boolean withPrivate = "true".equals(req.query("privateRoomInclusive"));
                String before = req.query("createTime");
                List<JsonObject> all = new ArrayList<>();
                for (JsonObject room : s.table("rooms").descendingMap().values()) {
                    boolean own = room.get("ownerUserId").getAsLong() == req.userId();
                    if ((withPrivate || own || room.get("privateRoom").getAsInt() == 0)
                            && (before == null || before.isEmpty()
                            || room.get("createTime").getAsString().compareTo(before) < 0)) {
                        all.add(listed(s, room));
                    }
                }
                int page = Math.max(1, intOr(req.query("page"), 1));
                int size = Math.max(1, intOr(req.query("pageSize"), 10));
                JsonArray rows = new JsonArray();
                for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                    rows.add(all.get(i));
                }
                JsonObject o = new JsonObject();
                o.add("rows", rows);
                o.addProperty("total", all.size());
                return o;
            }
        });

        // A public room without password and with a free seat, the fullest first.
        r.get(P + "liveRoom/quickJoinRoom", req -> {
            synchronized (s) {
                if (s.table("rooms").isEmpty()) {
                    return Reply.error(NO_ROOMS, "目前没有房间");
                }
                JsonObject best = null;
                for (JsonObject room : s.table("rooms").values()) {
                    long id = room.get("id").getAsLong();
                    int members = s.roomMembers(id).size();
                    if (room.get("privateRoom").getAsInt() == 0 && room.get("isPwd").getAsInt() == 0
                            && !s.roomMembers(id).contains(req.userId())
                            && members < room.get("roomPublisherMax").getAsInt()
                            && (best == null || members > s.roomMembers(best.get("id").getAsLong()).size())) {
                        best = room;
                    }
                }
                return best == null ? Reply.error(NO_JOINABLE_ROOM, "没有可加入的房间") : best.get("id").getAsInt();
            }
        });

        // With "id": the owner opens their room (RoomJoiner as broadcaster); else a new room.
        r.post(P + "liveRoom/create", req -> {
            synchronized (s) {
                String id = req.str("id");
                if (id != null && !id.isEmpty()) {
                    JsonObject room = s.table("rooms").get(Long.parseLong(id));
                    if (room == null) {
                        return Reply.error(ROOM_NOT_FOUND, "房间不存在");
                    }
                    if (room.get("ownerUserId").getAsLong() != req.userId()) {
                        return Reply.error(NOT_OWNER, "不是房主");
                    }
                    return enter(s, room, req.userId(), 1);
                }
                String name = req.str("roomName");
                if (name == null || name.trim().isEmpty()) {
                    return Reply.error(BAD_ROOM, "请输入房间名称！");
                }
                int type = intOr(req.str("roomType"), 0);
                String pwd = req.str("password");
                State.User me = s.user(req.userId());
                boolean vip = me.vipStatus == 1;
                if (type == 2 && (pwd == null || pwd.length() < 4)) {
                    return Reply.error(BAD_ROOM, "请输入4位密码");
                }
                if (type == 2 && !vip) {
                    return Reply.error(NOT_VIP, "非vip会员不能创建房间");
                }
                if (!vip) {
                    JsonObject free = freeOf(s, req.userId());
                    if (free.get("freeNum").getAsInt() >= FREE_ROOMS_PER_DAY) {
                        return Reply.error(FREE_USED_UP, "每天免费机会已用尽");
                    }
                    free.addProperty("freeNum", free.get("freeNum").getAsInt() + 1);
                }
                long roomId = s.nextId("rooms");
                JsonObject room = new JsonObject();
                room.addProperty("id", roomId);
                room.addProperty("channelId", Long.toString(roomId));
                room.addProperty("roomName", name.trim());
                room.addProperty("roomDesc", req.str("roomDesc") == null ? "" : req.str("roomDesc"));
                room.addProperty("roomAvatar", req.str("roomCover") == null ? "" : req.str("roomCover"));
                room.addProperty("ownerUserId", req.userId());
                room.addProperty("ownerStudyContent", req.str("studyContent") == null ? "" : req.str("studyContent"));
                room.addProperty("privateRoom", type == 1 ? 1 : 0);
                room.addProperty("isPwd", type == 2 ? 1 : 0);
                room.addProperty("pwd", type == 2 ? pwd : "");
                room.addProperty("roomPublisherMax", Math.max(1, intOr(req.str("roomPublisherMax"), 4)));
                room.addProperty("createTime", Long.toString(System.currentTimeMillis()));
                room.addProperty("roomState", 1);
                s.table("rooms").put(roomId, room);
                return data(s, room, req.userId(), 1);
            }
        });

        r.post(P + "liveRoom/join", req -> {
            synchronized (s) {
                JsonObject room = s.table("rooms").get(longOr(req.str("roomId"), -1));
                if (room == null) {
                    return Reply.error(ROOM_NOT_FOUND, "该房间已关闭!");
                }
                return enter(s, room, req.userId(), room.get("ownerUserId").getAsLong() == req.userId() ? 1 : 2);
            }
        });

        r.get(P + "liveRoom/roomInfo/{roomId}", req -> {
            synchronized (s) {
                JsonObject room = s.table("rooms").get(req.paramLong("roomId"));
                return room == null ? Reply.error(ROOM_NOT_FOUND, "该房间已关闭!") : data(s, room, req.userId(),
                        room.get("ownerUserId").getAsLong() == req.userId() ? 1 : 2);
            }
        });

        // A member leaves: off the mic and out of the room; the others get 302 (a member left).
        r.post(P + "liveRoom/exitRoom", req -> {
            synchronized (s) {
                long roomId = longOr(req.str("roomId"), -1);
                boolean was = s.roomMembers(roomId).contains(req.userId());
                s.removeRoomMember(roomId, req.userId());
                if (was && s.table("rooms").containsKey(roomId)) {
                    mic(s, roomId).getAsJsonObject("onMic").remove(Long.toString(req.userId()));
                    mic(s, roomId).getAsJsonObject("applies").remove(Long.toString(req.userId()));
                    roomEvent(s, roomId, 302, req.userId(), "离开房间", userExtras(s, req.userId(), -1));
                }
                return null;
            }
        });

        r.post(P + "liveRoom/close", req -> {
            synchronized (s) {
                long roomId = longOr(req.str("roomId"), -1);
                JsonObject room = s.table("rooms").get(roomId);
                if (room == null) {
                    return Reply.error(ROOM_NOT_FOUND, "房间不存在");
                }
                if (room.get("ownerUserId").getAsLong() != req.userId()) {
                    return Reply.error(NOT_OWNER, "不是房主");
                }
                // the members get 315 (the owner closed the room) and leave
                roomEvent(s, roomId, 315, req.userId(), "房主已关闭房间", userExtras(s, req.userId(), req.userId()));
                s.table("rooms").remove(roomId);
                s.table("room_mic").remove(roomId);
                for (Long member : s.roomMembers(roomId)) {
                    s.removeRoomMember(roomId, member);
                }
                return null;
            }
        });

        r.post(P + "liveRoom/updateRoom/v3", req -> {
            synchronized (s) {
                JsonObject room = s.table("rooms").get(longOr(req.str("id") != null ? req.str("id") : req.str("roomId"), -1));
                if (room == null) {
                    return Reply.error(ROOM_NOT_FOUND, "房间不存在");
                }
                if (room.get("ownerUserId").getAsLong() != req.userId()) {
                    return Reply.error(NOT_OWNER, "不是房主");
                }
                String name = req.str("roomName");
                if (name != null && name.trim().isEmpty()) {
                    return Reply.error(BAD_ROOM, "请输入房间名称！");
                }
                for (String f : new String[] {"roomName", "roomDesc", "roomAvatar", "ownerStudyContent"}) {
                    if (req.str(f) != null) {
                        room.addProperty(f, req.str(f).trim());
                    }
                }
                if (req.str("studyContent") != null) {
                    room.addProperty("ownerStudyContent", req.str("studyContent").trim());
                }
                return data(s, room, req.userId(), 1);
            }
        });

        r.get(P + "liveRoom/free/{userId}", req -> freeInfo(s, req.paramLong("userId")));

        r.post(P + "liveRoom/reduceFreeNum/{userId}", req -> {
            synchronized (s) {
                JsonObject free = freeOf(s, req.paramLong("userId"));
                if (free.get("freeNum").getAsInt() >= FREE_ROOMS_PER_DAY) {
                    return Reply.error(FREE_USED_UP, "每天免费机会已用尽");
                }
                free.addProperty("freeNum", free.get("freeNum").getAsInt() + 1);
                return freeInfo(s, req.paramLong("userId"));
            }
        });

        // Room cover (multipart, part "files"): kept in table "room_covers" by id {userId, url, size};
        // the reply is the list of its URL (UploadImgResponse).
        r.post(P + "upload/studyRoomCover", req -> upload(req, "room_covers", "room-cover/", BAD_ROOM));
    }

    /** One picture (multipart part "files") kept in the table by id {userId, url, size}; answers [its URL]. */
    private static Object upload(Req req, String table, String prefix, int refused) {
        String url = req.keepFile("files", table, prefix);
        if (url == null) {
            return Reply.error(refused, "文件不能为空");
        }
        JsonArray urls = new JsonArray();
        urls.add(url);
        return urls;
    }

    /** Today's free-room record of a user (reset each day). */
    static JsonObject freeOf(State s, long userId) {
        synchronized (s) {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            JsonObject free = s.table("room_free").get(userId);
            if (free == null || !today.equals(free.get("date").getAsString())) {
                free = new JsonObject();
                free.addProperty("date", today);
                free.addProperty("freeNum", 0);
                s.table("room_free").put(userId, free);
            }
            return free;
        }
    }

    /** The NoVipLiveInfo / UserExperienceBean of a user. */
    static JsonObject freeInfo(State s, long userId) {
        int used = freeOf(s, userId).get("freeNum").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("id", userId);
        o.addProperty("freeNum", used);
        o.addProperty("totalFreeNum", FREE_ROOMS_PER_DAY);
        o.addProperty("createRoomFlag", used < FREE_ROOMS_PER_DAY ? 1 : 0);
        o.addProperty("freeTimes", freeTimes(s, userId));
        return o;
    }

    /** The user enters the room (leaving any other room) and gets its Data; the members get 301 (a member joined). */
    private static JsonObject enter(State s, JsonObject room, long userId, int role) {
        long id = room.get("id").getAsLong();
        for (Long other : s.table("rooms").keySet()) {
            if (other != id) {
                s.removeRoomMember(other, userId);
            }
        }
        if (!s.roomMembers(id).contains(userId)) {
            clearMic(mic(s, id), Long.toString(userId));
            roomEvent(s, id, 301, userId, "进入房间", userExtras(s, userId, room.get("ownerUserId").getAsLong()));
        }
        s.addRoomMember(id, userId);
        return data(s, room, userId, role);
    }

    /** A room as the app's Data bean reads it (join/create/roomInfo). */
    private static JsonObject data(State s, JsonObject room, long userId, int role) {
        JsonObject o = listed(s, room);
        // userRole as the app reads it: 0 the owner, 1 on the mic, 2 audience; clientRole 1 publishes
        int userRole = roleIn(s, room, userId);
        o.addProperty("clientRole", userRole < 2 ? 1 : 2);
        o.addProperty("userRole", userRole);
        o.addProperty("serverIp", SERVER_IP);
        o.addProperty("coturnIp", SERVER_IP);
        o.addProperty("roomMicState", mic(s, room.get("id").getAsLong()).get("roomMicState").getAsInt());
        JsonArray audiences = new JsonArray();
        JsonArray publishers = new JsonArray();
        JsonObject m = mic(s, room.get("id").getAsLong());
        List<Long> members = new ArrayList<>(s.roomMembers(room.get("id").getAsLong()));
        if (members.remove(room.get("ownerUserId").getAsLong())) {
            members.add(0, room.get("ownerUserId").getAsLong()); // the owner's video first
        }
        for (Long member : members) {
            State.User u = s.user(member);
            JsonObject a = new JsonObject();
            a.addProperty("userId", member);
            a.addProperty("roomId", room.get("id").getAsInt());
            a.addProperty("userRole", roleIn(s, room, member));
            a.addProperty("userName", u == null ? "" : u.name);
            a.addProperty("userAvatar", u == null ? "" : u.avatarUrl);
            a.addProperty("vipStatus", u == null ? 0 : u.vipStatus);
            a.addProperty("userMicState", m.getAsJsonObject("userMic").has(member.toString()) ? 1 : 0);
            a.addProperty("pauseVideo", m.getAsJsonObject("paused").has(member.toString()) ? 1 : 0);
            (roleIn(s, room, member) < 2 ? publishers : audiences).add(a);
        }
        o.add("audiences", audiences);
        o.add("publishers", publishers);
        o.addProperty("publisherNumber", publishers.size());
        return o;
    }

    /** A room as the app's LiveListBean reads it (counts from the members). */
    private static JsonObject listed(State s, JsonObject room) {
        JsonObject o = room.deepCopy();
        State.User owner = s.user(room.get("ownerUserId").getAsLong());
        o.addProperty("audienceNumber", s.roomMembers(room.get("id").getAsLong()).size());
        o.addProperty("publisherNumber", 0);
        o.add("publishers", new JsonArray());
        o.addProperty("isFriend", 0);
        if (owner != null && owner.currentLearnTargetName != null) {
            o.addProperty("ownerTargetName", owner.currentLearnTargetName);
        }
        return o;
    }

    // ---- co-mic: table "room_mic" by room id {roomMicState 0|1, onMic {userId: since}, applies
    // {userId: applyTime}, userMic {userId: 1} (own mic open), paused {userId: 1} (own camera off)}. The
    // owner is always on the mic; the others apply and the owner agrees while fewer than roomPublisherMax
    // are on it. Each change goes out to the room's members on the WebSocket
    // (300-series, toId = the room id). Publishing costs a non-VIP user free minutes (freeOf "liveSeconds",
    // FREE_LIVE_MINUTES a day), counted by the app's HTTP heartbeat; when they are used up the user gets 351.
    static final int MIC_FULL = 19006;
    static final int NOT_IN_ROOM = 19008;
    static final int NO_APPLY = 19009;
    static final int FREE_LIVE_MINUTES = 60;
    static final int VIP_LIVE_MINUTES = 24 * 60;
    /** Seconds between two of the app's HTTP heartbeats (GlobalSocketService). */
    static final int HEARTBEAT_SECONDS = 30;

    /** The room's co-mic record (created on first use). */
    static JsonObject mic(State s, long roomId) {
        synchronized (s) {
            JsonObject m = s.table("room_mic").get(roomId);
            if (m == null) {
                m = new JsonObject();
                m.addProperty("roomMicState", 1);
                m.add("onMic", new JsonObject());
                m.add("applies", new JsonObject());
                m.add("userMic", new JsonObject());
                m.add("paused", new JsonObject());
                s.table("room_mic").put(roomId, m);
            }
            return m;
        }
    }

    /** A user starts on the mic with the mic closed (the app mutes it) and the camera on. */
    private static void clearMic(JsonObject m, String user) {
        m.getAsJsonObject("userMic").remove(user);
        m.getAsJsonObject("paused").remove(user);
    }

    /** 0 the owner, 1 on the mic, 2 audience. */
    private static int roleIn(State s, JsonObject room, long userId) {
        if (room.get("ownerUserId").getAsLong() == userId) {
            return 0;
        }
        return mic(s, room.get("id").getAsLong()).getAsJsonObject("onMic").has(Long.toString(userId)) ? 1 : 2;
    }

    /** Whether the user is a member of the room on its mic (the owner always is). */
    static boolean onMic(State s, long roomId, long userId) {
        synchronized (s) {
            JsonObject room = s.table("rooms").get(roomId);
            return room != null && s.roomMembers(roomId).contains(userId) && roleIn(s, room, userId) < 2;
        }
    }

    /** Sends a room event to every member of the room (and to the extra users given). */
    private static void roomEvent(State s, long roomId, int type, long from, String message, JsonObject extras,
                                  long... also) {
        JsonObject f = new JsonObject();
        f.addProperty("type", Integer.toString(type));
        f.addProperty("toId", Long.toString(roomId));
        f.addProperty("fromUserId", Long.toString(from));
        f.addProperty("message", message);
        f.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        f.add("extras", extras);
        java.util.Set<Long> to = s.roomMembers(roomId);
        for (long u : also) {
            to.add(u);
        }
        for (long u : to) {
            s.push(u, f);
        }
    }

    private static JsonObject userExtras(State s, long userId, long hostUserId) {
        State.User u = s.user(userId);
        JsonObject e = new JsonObject();
        e.addProperty("userId", userId);
        e.addProperty("userName", u == null ? "" : u.name);
        e.addProperty("userAvatar", u == null ? "" : u.avatarUrl);
        e.addProperty("hostUserId", hostUserId);
        return e;
    }

    private static int onMicCount(State s, JsonObject room) {
        long id = room.get("id").getAsLong();
        int n = 0;
        for (Long member : s.roomMembers(id)) {
            if (roleIn(s, room, member) < 2) {
                n++;
            }
        }
        return n;
    }

    private static void publishers(Router r, State s) {
        r.post(P + "publisher/apply/v3", req -> {
            synchronized (s) {
                JsonObject room = s.table("rooms").get(longOr(req.str("roomId"), -1));
                if (room == null) {
                    return Reply.error(ROOM_NOT_FOUND, "该房间已关闭!");
                }
                long me = req.userId();
                if (!s.roomMembers(room.get("id").getAsLong()).contains(me)) {
                    return Reply.error(NOT_IN_ROOM, "你不在该房间");
                }
                if (roleIn(s, room, me) < 2) {
                    return Reply.error(BAD_ROOM, "你已在麦上");
                }
                if (onMicCount(s, room) >= room.get("roomPublisherMax").getAsInt()) {
                    return Reply.error(MIC_FULL, "麦位已满");
                }
                State.User u = s.user(me);
                if ((u == null || u.vipStatus != 1) && freeTimes(s, me) <= 0) {
                    return Reply.error(FREE_USED_UP, "免费机会已用尽");
                }
                long roomId = room.get("id").getAsLong();
                mic(s, roomId).getAsJsonObject("applies").addProperty(Long.toString(me),
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                roomEvent(s, roomId, 306, me, "申请上麦", userExtras(s, me, room.get("ownerUserId").getAsLong()));
                return null;
            }
        });

        r.get(P + "publisher/applyList/{hostUserId}/{roomId}", req -> {
            synchronized (s) {
                JsonObject room = s.table("rooms").get(req.paramLong("roomId"));
                if (room == null) {
                    return Reply.error(ROOM_NOT_FOUND, "该房间已关闭!");
                }
                if (room.get("ownerUserId").getAsLong() != req.userId()) {
                    return Reply.error(NOT_OWNER, "不是房主");
                }
                JsonArray rows = new JsonArray();
                JsonObject applies = mic(s, room.get("id").getAsLong()).getAsJsonObject("applies");
                for (String user : applies.keySet()) {
                    State.User u = s.user(Long.parseLong(user));
                    JsonObject a = new JsonObject();
                    a.addProperty("id", Long.parseLong(user));
                    a.addProperty("roomId", room.get("id").getAsInt());
                    a.addProperty("userId", Long.parseLong(user));
                    a.addProperty("userName", u == null ? "" : u.name);
                    a.addProperty("userAvatarUrl", u == null ? "" : u.avatarUrl);
                    a.addProperty("applyTime", applies.get(user).getAsString());
                    a.addProperty("applyTimeShort", applies.get(user).getAsString().substring(11, 16));
                    a.addProperty("publisherState", 1); // 1: waiting for the owner
                    rows.add(a);
                }
                return rows;
            }
        });

        r.put(P + "publisher/agree/{hostUserId}/{roomId}/{userId}", req -> {
            synchronized (s) {
                JsonObject room = s.table("rooms").get(req.paramLong("roomId"));
                if (room == null) {
                    return Reply.error(ROOM_NOT_FOUND, "该房间已关闭!");
                }
                if (room.get("ownerUserId").getAsLong() != req.userId()) {
                    return Reply.error(NOT_OWNER, "不是房主");
                }
                long roomId = room.get("id").getAsLong();
                String user = Long.toString(req.paramLong("userId"));
                JsonObject m = mic(s, roomId);
                if (!m.getAsJsonObject("applies").has(user) || !s.roomMembers(roomId).contains(Long.parseLong(user))) {
                    return Reply.error(NO_APPLY, "该用户已取消申请");
                }
                if (onMicCount(s, room) >= room.get("roomPublisherMax").getAsInt()) {
                    return Reply.error(MIC_FULL, "麦位已满");
                }
                m.getAsJsonObject("applies").remove(user);
                clearMic(m, user);
                m.getAsJsonObject("onMic").addProperty(user, System.currentTimeMillis());
                roomEvent(s, roomId, 308, req.userId(), "已上麦", userExtras(s, Long.parseLong(user), req.userId()));
                return null;
            }
        });

        // The owner refuses requests (body: the request ids of applyList): a still waiting applicant gets 316.
        r.post(P + "publisher/ackCancelApplyPublish/{hostUserId}/{roomId}", req -> {
            synchronized (s) {
                JsonObject room = s.table("rooms").get(req.paramLong("roomId"));
                if (room == null || room.get("ownerUserId").getAsLong() != req.userId()) {
                    return room == null ? Reply.error(ROOM_NOT_FOUND, "该房间已关闭!") : Reply.error(NOT_OWNER, "不是房主");
                }
                String ids = new String(req.bytes(), java.nio.charset.StandardCharsets.UTF_8);
                for (com.google.gson.JsonElement id : com.google.gson.JsonParser.parseString(ids).getAsJsonArray()) {
                    if (mic(s, room.get("id").getAsLong()).getAsJsonObject("applies").remove(id.getAsString()) != null) {
                        JsonObject f = new JsonObject();
                        f.addProperty("type", "316");
                        f.addProperty("toId", room.get("id").getAsString());
                        f.addProperty("fromUserId", Long.toString(req.userId()));
                        f.addProperty("message", "房主拒绝了你的上麦申请");
                        f.add("extras", userExtras(s, id.getAsLong(), req.userId()));
                        s.push(id.getAsLong(), f);
                    }
                }
                return null;
            }
        });

        // Mute all (micState 0) or lift it (1): the owner's; the members get 310 with the micState.
        r.put(P + "publisher/allMic/{hostUserId}/{roomId}", req -> {
            synchronized (s) {
                JsonObject room = s.table("rooms").get(req.paramLong("roomId"));
                if (room == null || room.get("ownerUserId").getAsLong() != req.userId()) {
                    return room == null ? Reply.error(ROOM_NOT_FOUND, "该房间已关闭!") : Reply.error(NOT_OWNER, "不是房主");
                }
                int state = intOr(req.query("micState"), 1) == 0 ? 0 : 1;
                mic(s, room.get("id").getAsLong()).addProperty("roomMicState", state);
                JsonObject e = userExtras(s, req.userId(), req.userId());
                e.addProperty("micState", state);
                roomEvent(s, room.get("id").getAsLong(), 310, req.userId(), state == 0 ? "房主开启全员禁麦" : "房主关闭全员禁麦", e);
                return null;
            }
        });

        // Own mic open (micState 1) or closed (0).
        r.put(P + "publisher/selfMic/{roomId}/{userId}", req -> {
            synchronized (s) {
                JsonObject open = mic(s, req.paramLong("roomId")).getAsJsonObject("userMic");
                if (intOr(req.query("micState"), 0) == 1) {
                    open.addProperty(Long.toString(req.userId()), 1);
                } else {
                    open.remove(Long.toString(req.userId()));
                }
                return null;
            }
        });

        // Own camera off / on: the members get 320 / 321 with the user.
        r.put(P + "publisher/pauseVideo/{roomId}/{userId}", req -> camera(s, req, true));
        r.put(P + "publisher/resumeVideo/{roomId}/{userId}", req -> camera(s, req, false));

        r.put(P + "publisher/cancel/{roomId}/{userId}", req -> {
            synchronized (s) {
                mic(s, req.paramLong("roomId")).getAsJsonObject("applies").remove(Long.toString(req.userId()));
                return null;
            }
        });

        r.put(P + "publisher/quit/{roomId}/{userId}", req -> {
            synchronized (s) {
                long roomId = req.paramLong("roomId");
                if (mic(s, roomId).getAsJsonObject("onMic").remove(Long.toString(req.userId())) != null) {
                    roomEvent(s, roomId, 309, req.userId(), "已下麦", userExtras(s, req.userId(), -1));
                }
                return null;
            }
        });

        // The owner sends a member out of the room: all members (and the member) get 313.
        r.get(P + "liveRoom/kickingUser", req -> {
            synchronized (s) {
                JsonObject room = s.table("rooms").get(longOr(req.query("roomId"), -1));
                if (room == null) {
                    return Reply.error(ROOM_NOT_FOUND, "该房间已关闭!");
                }
                if (room.get("ownerUserId").getAsLong() != req.userId()) {
                    return Reply.error(NOT_OWNER, "不是房主");
                }
                long roomId = room.get("id").getAsLong();
                long target = longOr(req.query("targetUserId"), -1);
                if (target == req.userId() || !s.roomMembers(roomId).contains(target)) {
                    return Reply.error(NOT_IN_ROOM, "该用户不在房间");
                }
                JsonObject m = mic(s, roomId);
                m.getAsJsonObject("onMic").remove(Long.toString(target));
                m.getAsJsonObject("applies").remove(Long.toString(target));
                s.removeRoomMember(roomId, target);
                roomEvent(s, roomId, 313, req.userId(), "被房主请出", userExtras(s, target, req.userId()), target);
                return null;
            }
        });

        // The app's HTTP heartbeat: inRoomState 0 once the user is no longer in the room; each beat of
        // a non-VIP publisher uses HEARTBEAT_SECONDS of the free minutes, and the last one ends with 351.
        r.post(P + "publisher/liveTask/{roomId}/{userId}", req -> {
            synchronized (s) {
                long roomId = req.paramLong("roomId");
                long me = req.userId();
                JsonObject room = s.table("rooms").get(roomId);
                JsonObject o = new JsonObject();
                boolean in = room != null && s.roomMembers(roomId).contains(me);
                o.addProperty("inRoomState", in ? 1 : 0);
                State.User u = s.user(me);
                if (in && roleIn(s, room, me) < 2 && (u == null || u.vipStatus != 1) && freeTimes(s, me) > 0) {
                    JsonObject free = freeOf(s, me);
                    free.addProperty("liveSeconds", liveSeconds(free) + HEARTBEAT_SECONDS);
                    if (freeTimes(s, me) <= 0) {
                        mic(s, roomId).getAsJsonObject("onMic").remove(Long.toString(me));
                        roomEvent(s, roomId, 351, me, "今日免费连麦时长已用完", userExtras(s, me, -1));
                    }
                }
                return o;
            }
        });
    }

    private static Object camera(State s, Req req, boolean off) {
        synchronized (s) {
            long roomId = req.paramLong("roomId");
            if (!onMic(s, roomId, req.userId())) {
                return Reply.error(NOT_IN_ROOM, "你不在麦上");
            }
            JsonObject paused = mic(s, roomId).getAsJsonObject("paused");
            if (off) {
                paused.addProperty(Long.toString(req.userId()), 1);
            } else {
                paused.remove(Long.toString(req.userId()));
            }
            JsonObject e = userExtras(s, req.userId(), -1);
            roomEvent(s, roomId, off ? 320 : 321, req.userId(),
                    e.get("userName").getAsString() + (off ? "关闭了摄像头" : "打开了摄像头"), e);
            return null;
        }
    }

    private static int liveSeconds(JsonObject free) {
        return free.has("liveSeconds") ? free.get("liveSeconds").getAsInt() : 0;
    }

    /** The minutes a user may still publish today. */
    static int freeTimes(State s, long userId) {
        State.User u = s.user(userId);
        if (u != null && u.vipStatus == 1) {
            return VIP_LIVE_MINUTES;
        }
        return Math.max(0, (FREE_LIVE_MINUTES * 60 - liveSeconds(freeOf(s, userId))) / 60);
    }

    // ---- complaints: table "complaints" by id {id, userId, path, complaintType, content, imageUrls,
    // and the reported thing: roomId/complainedUserId, complainedObjType + diaryId/replyId or
    // complainedUserId/complainedGroupId}. A report needs a type (1-4) and a text. Its screenshot is
    // uploaded first (table "complaint_images"); a room's own picture checks go to table "pic_checks".
    static final int BAD_COMPLAINT = 10001;
    static final int IMAGE_REFUSED = 14001;

    private static void complaints(Router r, State s) {
        r.post(P + "complaint/common", req -> complaint(s, req, null, "complainedObjType", "complainedUserId", "complainedGroupId"));
        r.post(P + "complaint/diary", req -> complaint(s, req, null, "complainedObjType", "diaryId", "replyId"));
        r.post(P + "complaint/submit/{roomId}/{userId}",
                req -> complaint(s, req, req.paramLong("roomId"), "complainedUserId"));
        r.post(P + "complaint/upload/image", req -> upload(req, "complaint_images", "complaint/", IMAGE_REFUSED));
        r.post(P + "complaint/picCheck/{roomId}/{userId}", req -> {
            JsonObject c = new JsonObject();
            c.addProperty("roomId", req.paramLong("roomId"));
            c.addProperty("userId", req.userId());
            c.addProperty("size", req.bytes().length);
            s.table("pic_checks").put(s.nextId("pic_checks"), c);
            return null;
        });
    }

    /** Stores the complaint; the reply carries no data (the app reads only its code). */
    private static Reply complaint(State s, Req req, Long roomId, String... target) {
        int type = intOr(req.query("complaintType"), 0);
        String content = req.query("content");
        if (type < 1 || type > 4 || content == null || content.trim().isEmpty()) {
            return Reply.error(BAD_COMPLAINT, "举报类型和内容不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", s.nextId("complaints"));
        c.addProperty("userId", req.userId());
        c.addProperty("path", req.path);
        c.addProperty("complaintType", type);
        c.addProperty("content", content);
        for (String name : target) {
            if (req.query(name) != null) {
                c.addProperty(name, req.query(name));
            }
        }
        JsonArray images = req.body().has("imageUrls") && req.body().get("imageUrls").isJsonArray()
                ? req.body().getAsJsonArray("imageUrls") : new JsonArray();
        c.add("imageUrls", images);
        if (roomId != null) {
            c.addProperty("roomId", roomId);
        }
        c.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        s.table("complaints").put(c.get("id").getAsLong(), c);
        return Reply.ok(null);
    }

    private static int intOr(String v, int or) {
        return v != null && v.matches("-?\\d+") ? Integer.parseInt(v) : or;
    }

    private static long longOr(String v, long or) {
        return v != null && v.matches("-?\\d+") ? Long.parseLong(v) : or;
    }
}
