// Part of the stand-in backend (stubs/backend): the westudy-friend routes (follow, friends, blacklist).
package backend.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * westudy-friend: follow / unfollow with the follows and fans lists, friend requests (apply, the
 * records of both sides, accept or refuse, ignore), friend lists (also those in a room), unbinding, and the blacklist
 * (join, list, cancel). Blocking someone ends the follows both ways and the friendship. Relations
 * live in State tables "follows" {userId, followUserId}, "friendRecords" {userId (applicant),
 * friendsUserId, status 0 open / 1 agreed / 2 refused / 3 ignored}, "blacklist" {userId, friendsUserId}.
 * The westudy-user routes that show these relations (homepage/{id}, search) call
 * {@link #withRelation}.
 */
public final class FriendRoutes {
    private static final String P = "westudy-friend/user/";

    private FriendRoutes() {
    }

    public static void register(Router r, State s) {
        r.get(P + "followUser", req -> {
            long me = req.userId();
            long other = longOf(req.query("followUserId"));
            Reply bad = checkOther(s, me, other);
            if (bad != null) {
                return bad;
            }
            synchronized (s) {
                if (blocked(s, me, other) != 0) {
                    return Reply.error(13003, "对方在黑名单中，无法关注");
                }
                if (find(s, "follows", me, "followUserId", other) == null) {
                    s.table("follows").put(s.nextId("follows"), relation(me, "followUserId", other));
                }
            }
            return null;
        });

        r.get(P + "unFollowUser", req -> {
            long other = longOf(req.query("unFollowUserId"));
            synchronized (s) {
                Long key = find(s, "follows", req.userId(), "followUserId", other);
                if (key == null) {
                    return Reply.error(13004, "尚未关注该用户");
                }
                s.table("follows").remove(key);
            }
            return null;
        });

        // {pageNumber, pageSize, userId}: whom the user follows, newest first.
        r.post(P + "follows", req -> {
            long user = longOr(req.str("userId"), req.userId());
            List<JsonObject> rows = new ArrayList<>();
            synchronized (s) {
                for (JsonObject f : newestFirst(s, "follows")) {
                    if (f.get("userId").getAsLong() == user) {
                        rows.add(listed(s, f, "follow", f.get("followUserId").getAsLong()));
                    }
                }
            }
            return page(rows, req.str("pageNumber"), req.str("pageSize"));
        });

        // {pageNumber, pageSize, userId}: who follows the user, newest first.
        r.post(P + "fans", req -> {
            long user = longOr(req.str("userId"), req.userId());
            List<JsonObject> rows = new ArrayList<>();
            synchronized (s) {
                for (JsonObject f : newestFirst(s, "follows")) {
                    if (f.get("followUserId").getAsLong() == user) {
                        rows.add(listed(s, f, "fans", f.get("userId").getAsLong()));
                    }
                }
            }
            return page(rows, req.str("pageNumber"), req.str("pageSize"));
        });

        r.get(P + "applyBindFriends", req -> {
            long me = req.userId();
            long other = longOf(req.query("friendsUserId"));
            Reply bad = checkOther(s, me, other);
            if (bad != null) {
                return bad;
            }
            synchronized (s) {
                if (blocked(s, me, other) != 0) {
                    return Reply.error(13003, "对方在黑名单中，无法添加");
                }
                if (friendStatus(s, me, other) == 1) {
                    return Reply.error(13005, "你们已是道友");
                }
                if (openRecord(s, me, other) == null) {
                    JsonObject rec = relation(me, "friendsUserId", other);
                    rec.addProperty("applyContent", req.query("applyContent") == null ? "" : req.query("applyContent"));
                    rec.addProperty("friendsType", longOr(req.query("friendsType"), 3));
                    rec.addProperty("status", 0);
                    s.table("friendRecords").put(s.nextId("friendRecords"), rec);
                    MessageRoutes.tell(s, "801", me, other, rec.get("applyContent").getAsString());
                }
            }
            return new JsonObject();
        });

        // {pageNumber, pageSize, userId}: requests sent and received, seen from the user's side.
        r.post(P + "pageFriendsRecord", req -> {
            long me = req.userId();
            List<JsonObject> rows = new ArrayList<>();
            synchronized (s) {
                for (Map.Entry<Long, JsonObject> e : s.table("friendRecords").descendingMap().entrySet()) {
                    JsonObject rec = e.getValue();
                    long from = rec.get("userId").getAsLong();
                    long to = rec.get("friendsUserId").getAsLong();
                    if (to != me && from != me || rec.get("status").getAsInt() == 3) {
                        continue;
                    }
                    long other = from == me ? to : from;
                    State.User o = s.user(other);
                    JsonObject row = new JsonObject();
                    row.addProperty("id", e.getKey());
                    row.addProperty("userId", me);
                    row.addProperty("friendsUserId", other);
                    row.addProperty("direction", from == me ? 1 : 0);
                    row.addProperty("status", rec.get("status").getAsInt());
                    row.add("applyContent", rec.get("applyContent"));
                    row.add("friendsType", rec.get("friendsType"));
                    row.add("createTime", rec.get("createTime"));
                    if (o != null) {
                        row.addProperty("friendsUserNickName", o.name);
                        row.addProperty("friendsUserAvatar", o.avatarUrl);
                        row.addProperty("friendsUserSex", o.sex);
                        row.addProperty("friendsUserAge", o.age);
                        row.addProperty("friendsUserZhuanye", o.currentLearnTargetName);
                        row.addProperty("isVip", o.vipStatus);
                    }
                    rows.add(row);
                }
            }
            return page(rows, req.str("pageNumber"), req.str("pageSize"));
        });

        // actionType 1 agrees, 2 refuses the open request friendsUserId sent to userId.
        r.get(P + "bindFriends", req -> {
            long me = req.userId();
            long other = longOf(req.query("friendsUserId"));
            long action = longOr(req.query("actionType"), -1);
            if (action != 1 && action != 2) {
                return Reply.error(13006, "操作类型错误");
            }
            synchronized (s) {
                JsonObject rec = openRecord(s, other, me);
                if (rec == null) {
                    return Reply.error(13007, "好友申请不存在");
                }
                rec.addProperty("status", action);
            }
            return null;
        });

        r.get(P + "ignore", req -> {
            long me = req.userId();
            synchronized (s) {
                JsonObject rec = openRecord(s, longOf(req.query("friendUserId")), me);
                if (rec == null) {
                    return Reply.error(13007, "好友申请不存在");
                }
                rec.addProperty("status", 3);
            }
            return null;
        });

        r.get(P + "unBindFriends", req -> {
            long me = req.userId();
            long other = longOf(req.query("relationUserId"));
            synchronized (s) {
                if (!unbind(s, me, other)) {
                    return Reply.error(13008, "你们还不是道友");
                }
            }
            return new JsonObject();
        });

        Router.Handler friends = req -> {
            long user = longOr(req.str("userId"), req.userId());
            List<JsonObject> rows = new ArrayList<>();
            synchronized (s) {
                for (Map.Entry<Long, JsonObject> e : s.table("friendRecords").descendingMap().entrySet()) {
                    JsonObject rec = e.getValue();
                    long from = rec.get("userId").getAsLong();
                    long to = rec.get("friendsUserId").getAsLong();
                    if (rec.get("status").getAsInt() != 1 || from != user && to != user) {
                        continue;
                    }
                    long other = from == user ? to : from;
                    State.User o = s.user(other);
                    if (o == null) {
                        continue;
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("id", e.getKey());
                    row.addProperty("userId", user);
                    row.addProperty("friendsUserId", other);
                    row.addProperty("friendsUserNickName", o.name);
                    row.addProperty("friendsUserAvatar", o.avatarUrl);
                    row.addProperty("friendsUserSex", o.sex);
                    row.addProperty("friendsUserAge", o.age);
                    row.addProperty("friendsUserZhuanye", o.currentLearnTargetName);
                    row.addProperty("vipStatus", o.vipStatus);
                    row.add("friendsType", rec.get("friendsType"));
                    row.add("createTime", rec.get("createTime"));
                    rows.add(row);
                }
            }
            String size = req.str("pageSize");
            return page(rows, req.str("page") != null ? req.str("page") : req.str("pageNumber"), size);
        };
        r.post(P + "friendsList", friends);
        r.post(P + "friends", friends);

        // The user's friends now in a study room (the rooms list's friends row), each with the room's roomId
        // and privateRoom; friends in private rooms only with privateRoomInclusive=true.
        r.get(P + "friends/live/list", req -> {
            long user = longOr(req.query("userId"), req.userId());
            boolean withPrivate = "true".equals(req.query("privateRoomInclusive"));
            JsonArray out = new JsonArray();
            synchronized (s) {
                for (Map.Entry<Long, JsonObject> room : s.table("rooms").entrySet()) {
                    int privateRoom = room.getValue().get("privateRoom").getAsInt();
                    for (long member : s.roomMembers(room.getKey())) {
                        if ((withPrivate || privateRoom == 0) && member != user && friendStatus(s, user, member) == 1) {
                            JsonObject o = s.user(member).toJson();
                            o.remove("phone");
                            o.addProperty("roomId", room.getKey());
                            o.addProperty("privateRoom", privateRoom);
                            out.add(o);
                        }
                    }
                }
            }
            return out;
        });

        r.get(P + "joinBlacklist", req -> {
            long me = req.userId();
            long other = longOf(req.query("friendsUserId"));
            Reply bad = checkOther(s, me, other);
            if (bad != null) {
                return bad;
            }
            synchronized (s) {
                if (find(s, "blacklist", me, "friendsUserId", other) != null) {
                    return Reply.error(13009, "已在黑名单中");
                }
                s.table("blacklist").put(s.nextId("blacklist"), relation(me, "friendsUserId", other));
                Long k = find(s, "follows", me, "followUserId", other);
                if (k != null) {
                    s.table("follows").remove(k);
                }
                k = find(s, "follows", other, "followUserId", me);
                if (k != null) {
                    s.table("follows").remove(k);
                }
                unbind(s, me, other);
                s.table("friendRecords").values().removeIf(rec -> rec.get("status").getAsInt() == 0
                        && pair(rec, me, other));
            }
            return null;
        });

        r.get(P + "page/myBlacklist", req -> {
            long me = req.userId();
            List<JsonObject> rows = new ArrayList<>();
            synchronized (s) {
                for (JsonObject b : newestFirst(s, "blacklist")) {
                    State.User o = b.get("userId").getAsLong() == me ? s.user(b.get("friendsUserId").getAsLong()) : null;
                    if (o != null) {
                        JsonObject row = o.toJson();
                        row.remove("phone");
                        row.addProperty("blackState", 0); // 0: blocked, the list offers 解除 (BlackAdapter)
                        rows.add(row);
                    }
                }
            }
            return page(rows, req.query("page"), req.query("pageSize"));
        });

        r.get(P + "cancel/myBlack", req -> {
            synchronized (s) {
                Long k = find(s, "blacklist", req.userId(), "friendsUserId", longOf(req.query("friendsUserId")));
                if (k == null) {
                    return Reply.error(13010, "该用户不在黑名单中");
                }
                s.table("blacklist").remove(k);
            }
            return null;
        });
    }

    /**
     * The user's PersonalInfo as {@code viewer} sees it: counts, isFans (viewer follows), isFriend
     * (0 no, 1 friends, 2 request sent) and blackStatus (1 viewer blocked, 2 blocked by).
     */
    static JsonObject withRelation(State s, State.User u, long viewer) {
        JsonObject o = u.toJson();
        synchronized (s) {
            int follows = 0;
            int fans = 0;
            for (JsonObject f : s.table("follows").values()) {
                follows += f.get("userId").getAsLong() == u.id ? 1 : 0;
                fans += f.get("followUserId").getAsLong() == u.id ? 1 : 0;
            }
            int friends = 0;
            for (JsonObject rec : s.table("friendRecords").values()) {
                if (rec.get("status").getAsInt() == 1 && (rec.get("userId").getAsLong() == u.id
                        || rec.get("friendsUserId").getAsLong() == u.id)) {
                    friends++;
                }
            }
            o.addProperty("followCount", follows);
            o.addProperty("fansCount", fans);
            o.addProperty("friendCount", friends);
            boolean self = viewer == u.id;
            o.addProperty("isFans", self ? -1 : find(s, "follows", viewer, "followUserId", u.id) != null ? 1 : 0);
            o.addProperty("isFriend", self ? -1 : friendStatus(s, viewer, u.id));
            o.addProperty("blackStatus", self ? 0 : blocked(s, viewer, u.id));
        }
        if (viewer != u.id) {
            o.remove("phone");
        }
        return o;
    }

    /** 1 when a blocked b, 2 when b blocked a, else 0. */
    static int blocked(State s, long a, long b) {
        if (find(s, "blacklist", a, "friendsUserId", b) != null) {
            return 1;
        }
        return find(s, "blacklist", b, "friendsUserId", a) != null ? 2 : 0;
    }

    /** {code, message, data: {rows, total}} page of rows (page from 1, size default 20). */
    static JsonObject page(List<JsonObject> rows, String page, String size) {
        int p = (int) Math.max(1, longOr(page, 1));
        int n = (int) Math.max(1, longOr(size, 20));
        JsonArray out = new JsonArray();
        for (int i = (p - 1) * n; i < Math.min(rows.size(), p * n); i++) {
            out.add(rows.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("rows", out);
        o.addProperty("total", rows.size());
        return o;
    }

    static long longOr(String v, long dflt) {
        try {
            return v == null || v.isEmpty() ? dflt : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static long longOf(String v) {
        return longOr(v, -1);
    }

    private static Reply checkOther(State s, long me, long other) {
        if (s.user(other) == null) {
            return Reply.error(13001, "用户不存在");
        }
        return other == me ? Reply.error(13002, "不能对自己操作") : null;
    }

    private static int friendStatus(State s, long viewer, long other) {
        int status = 0;
        for (JsonObject rec : s.table("friendRecords").values()) {
            if (!pair(rec, viewer, other)) {
                continue;
            }
            int st = rec.get("status").getAsInt();
            if (st == 1) {
                return 1;
            }
            if (st == 0 && rec.get("userId").getAsLong() == viewer) {
                status = 2;
            }
        }
        return status;
    }

    private static boolean pair(JsonObject rec, long a, long b) {
        long from = rec.get("userId").getAsLong();
        long to = rec.get("friendsUserId").getAsLong();
        return from == a && to == b || from == b && to == a;
    }

    private static boolean unbind(State s, long a, long b) {
        return s.table("friendRecords").values().removeIf(rec -> rec.get("status").getAsInt() == 1 && pair(rec, a, b));
    }

    private static JsonObject openRecord(State s, long from, long to) {
        for (JsonObject rec : s.table("friendRecords").values()) {
            if (rec.get("status").getAsInt() == 0 && rec.get("userId").getAsLong() == from
                    && rec.get("friendsUserId").getAsLong() == to) {
                return rec;
            }
        }
        return null;
    }

    private static Long find(State s, String table, long user, String field, long other) {
        for (Map.Entry<Long, JsonObject> e : s.table(table).entrySet()) {
            if (e.getValue().get("userId").getAsLong() == user && e.getValue().get(field).getAsLong() == other) {
                return e.getKey();
            }
        }
        return null;
    }

    private static List<JsonObject> newestFirst(State s, String table) {
        return new ArrayList<>(s.table(table).descendingMap().values());
    }

    private static JsonObject relation(long user, String field, long other) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", user);
        o.addProperty(field, other);
        o.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return o;
    }

    /** A FollowBean / FansBean row: prefix "follow" or "fans" + UserId, UserNickName, ... */
    private static JsonObject listed(State s, JsonObject rel, String prefix, long other) {
        JsonObject row = new JsonObject();
        row.add("userId", rel.get("userId"));
        row.add("createTime", rel.get("createTime"));
        row.addProperty(prefix + "UserId", other);
        State.User o = s.user(other);
        if (o != null) {
            row.addProperty(prefix + "UserNickName", o.name);
            row.addProperty(prefix + "UserAvatar", o.avatarUrl);
            row.addProperty(prefix + "UserSex", o.sex);
            row.addProperty(prefix + "UserAge", o.age);
            row.addProperty(prefix + "UserZhuanye", o.currentLearnTargetName);
        }
        return row;
    }
}
