// Part of the stand-in backend (stubs/backend): the westudy-group routes (discussion and check-in groups).
package backend.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * westudy-group: create (discussion, type 1) and createClock (check-in, type 2, with a goal), group
 * info / simple info / clock info, member lists, member counts and days, addUser (join), signOutGroup
 * (quit), dissolution (owner only), update and group nickname, page lists, pre/stay and the members'
 * diaries. Groups live in table "groups", members in table "groupMembers"; membership also goes to
 * {@link State#addGroupMember} so the socket relays 200-series group messages to the members.
 * Error codes: 100419 group full (the app's), 100400 bad input, 100403 not allowed, 100404 no group.
 */
public final class GroupRoutes {
    private static final String P = "westudy-group/";
    /** Members a group takes at most. */
    static final int MAX_MEMBERS = 50;

    private GroupRoutes() {
    }

    public static void register(Router r, State s) {
        registerSortFriends(r, s);

        r.post(P + "group/create", req -> {
            long me = req.userId();
            List<Long> invited = new ArrayList<>();
            JsonElement list = req.body().get("userIdList");
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    long id = Long.parseLong(e.getAsString());
                    if (id != me && s.user(id) != null && !invited.contains(id)) {
                        invited.add(id);
                    }
                }
            }
            if (invited.isEmpty()) {
                return Reply.error(100400, "请选择道友");
            }
            if (invited.size() + 1 > MAX_MEMBERS) {
                return Reply.error(100419, "该群已满");
            }
            StringBuilder name = new StringBuilder(s.user(me).name);
            for (int i = 0; i < invited.size() && i < 2; i++) {
                name.append('、').append(s.user(invited.get(i)).name);
            }
            JsonObject g = newGroup(s, me, 1, name.toString(), "");
            for (long id : invited) {
                addMember(s, g, id);
            }
            return groupInfo(s, g, me);
        });

        r.post(P + "group/createClock", req -> {
            long me = req.userId();
            JsonObject info = req.body().getAsJsonObject("groupInfoVO");
            JsonObject goal = req.body().getAsJsonObject("groupGoalVO");
            String name = info == null ? null : str(info, "groupName");
            if (name == null || name.trim().isEmpty()) {
                return Reply.error(100400, "群名称不能为空");
            }
            int hours = goal == null ? 0 : intOf(goal, "learningDuration", 0);
            int days = goal == null ? 0 : intOf(goal, "undoRemainDays", 0);
            if (hours < 1 || days < 1) {
                return Reply.error(100400, "请设置打卡目标");
            }
            String desc = str(info, "groupDesc");
            JsonObject g = newGroup(s, me, 2, name.trim(), desc == null ? "" : desc);
            g.addProperty("learningDuration", hours);
            g.addProperty("undoRemainDays", days);
            return clockInfo(s, g, me);
        });

        r.get(P + "group/find/groupInfo", req -> {
            JsonObject g = group(s, req.query("groupId"));
            return g == null ? noGroup() : groupInfo(s, g, viewer(req));
        });

        r.get(P + "group/find/groupSimpleInfo", req -> {
            JsonObject g = group(s, req.query("groupId"));
            return g == null ? noGroup() : groupInfo(s, g, req.userId());
        });

        r.get(P + "group/find/clockGroupInfo", req -> {
            JsonObject g = group(s, req.query("groupId"));
            return g == null ? noGroup() : clockInfo(s, g, viewer(req));
        });

        r.get(P + "group/find/clockGroupMemberCount", req -> {
            JsonObject g = group(s, req.query("groupId"));
            if (g == null) {
                return noGroup();
            }
            int out = 0;
            for (JsonObject m : members(s, g)) {
                if (intOf(m, "userState", 0) == 2) {
                    out++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("taotai", out);
            o.addProperty("total", members(s, g).size());
            return o;
        });

        r.get(P + "group/find/clockGroupMemberDays", req -> {
            JsonObject g = group(s, req.query("groupId"));
            if (g == null) {
                return noGroup();
            }
            List<JsonObject> ms = members(s, g);
            ms.sort(Comparator.comparingInt((JsonObject m) -> -checkInDays(s, m)));
            // memberOrder is the rank the app shows ("4.", medals for 1-3)
            List<JsonObject> ranked = new ArrayList<>();
            for (JsonObject m : ms) {
                JsonObject row = memberJson(s, m);
                row.addProperty("memberOrder", ranked.size() + 1);
                ranked.add(row);
            }
            return page(ranked, req.query("page"), req.query("pageSize"), m -> m);
        });

        r.get(P + "group/user/list", req -> {
            JsonObject g = group(s, req.query("groupId"));
            if (g == null) {
                return noGroup();
            }
            JsonObject o = page(members(s, g), req.query("currPage"), req.query("pageSize"), m -> memberJson(s, m));
            JsonObject card = userGroup(s, g, viewer(req));
            for (String k : card.keySet()) {
                o.add(k, card.get(k));
            }
            return o;
        });

        r.get(P + "group/dissolution", req -> {
            JsonObject g = group(s, req.query("groupId"));
            if (g == null) {
                return noGroup();
            }
            if (req.userId() != g.get("builderId").getAsLong()) {
                return Reply.error(100403, "只有群主可以解散群");
            }
            synchronized (s) {
                g.addProperty("isUsed", 0);
                for (JsonObject m : members(s, g)) {
                    s.removeGroupMember(g.get("id").getAsLong(), m.get("userId").getAsLong());
                }
            }
            return null;
        });

        r.get(P + "group/signOutGroup", req -> {
            JsonObject g = group(s, req.query("groupId"));
            if (g == null) {
                return noGroup();
            }
            long me = req.userId();
            if (me == g.get("builderId").getAsLong()) {
                return Reply.error(100403, "群主不能退群，请解散该群");
            }
            JsonObject m = member(s, g, me);
            if (m == null) {
                return Reply.error(100403, "您不是该群成员");
            }
            synchronized (s) {
                s.table("groupMembers").remove(m.get("id").getAsLong());
                s.removeGroupMember(g.get("id").getAsLong(), me);
            }
            return null;
        });

        r.post(P + "group/addUser", req -> {
            JsonObject g = group(s, req.str("groupId"));
            if (g == null) {
                return noGroup();
            }
            long me = req.userId();
            synchronized (s) {
                if (g.get("isUsed").getAsInt() == 0) {
                    return Reply.error(100403, "该群已被解散");
                }
                if (member(s, g, me) == null) {
                    if (members(s, g).size() >= MAX_MEMBERS) {
                        return Reply.error(100419, "该群已满");
                    }
                    addMember(s, g, me);
                }
            }
            return groupInfo(s, g, me);
        });

        r.post(P + "group/update", req -> {
            JsonObject g = group(s, req.str("groupId"));
            if (g == null) {
                return noGroup();
            }
            long me = req.userId();
            if (member(s, g, me) == null) {
                return Reply.error(100403, "您不是该群成员");
            }
            String name = req.str("groupName");
            if (name != null && name.trim().isEmpty()) {
                return Reply.error(100400, "群名称不能为空");
            }
            synchronized (s) {
                if (name != null) {
                    g.addProperty("groupName", name.trim());
                }
                for (String k : new String[] {"groupDesc", "groupNotice"}) {
                    if (req.str(k) != null) {
                        g.addProperty(k, req.str(k));
                    }
                }
                g.addProperty("updateTime", now());
            }
            return groupInfo(s, g, me);
        });

        r.post(P + "group/update/group-nick-name", req -> {
            JsonObject g = group(s, req.str("groupId"));
            if (g == null) {
                return noGroup();
            }
            long me = req.userId();
            JsonObject m = member(s, g, me);
            String nick = req.str("groupNickName");
            if (m == null) {
                return Reply.error(100403, "您不是该群成员");
            }
            if (nick == null || nick.trim().isEmpty()) {
                return Reply.error(100400, "群昵称不能为空");
            }
            synchronized (s) {
                m.addProperty("groupNickName", nick.trim());
            }
            return groupInfo(s, g, me);
        });

        r.get(P + "group/page/lists", req -> {
            Integer type = req.query("typeId") == null ? null : Integer.valueOf(req.query("typeId"));
            long me = req.userId();
            return page(groups(s, type), req.query("currPage"), req.query("pageSize"), g -> groupInfo(s, g, me));
        });

        r.get(P + "group/find/groupListByType", req -> {
            Integer type = req.query("type") == null ? null : Integer.valueOf(req.query("type"));
            long me = req.userId();
            String before = req.query("createTime");
            List<JsonObject> gs = groups(s, type);
            if (before != null && !before.isEmpty()) {
                gs.removeIf(g -> g.get("createTime").getAsString().compareTo(before) > 0);
            }
            return page(gs, req.query("page"), req.query("pageSize"), g -> clockListItem(s, g, me));
        });

        // hours the members have been in the group, on average
        r.get(P + "group/pre/stay", req -> {
            JsonObject g = group(s, req.query("groupId"));
            if (g == null) {
                return noGroup();
            }
            List<JsonObject> ms = members(s, g);
            long now = System.currentTimeMillis();
            double sum = 0;
            for (JsonObject m : ms) {
                sum += (now - m.get("createTime").getAsLong()) / 3_600_000.0;
            }
            return ms.isEmpty() ? 0f : (float) (Math.round(sum / ms.size() * 10) / 10.0);
        });

        // the members' diaries (table "diaries", newest first)
        r.get(P + "groupMember/group-dynamics/page", req -> {
            JsonObject g = group(s, req.query("groupId"));
            if (g == null) {
                return noGroup();
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : s.table("diaries").descendingMap().values()) {
                JsonElement uid = d.get("userId");
                if (uid != null && !uid.isJsonNull() && member(s, g, uid.getAsLong()) != null) {
                    rows.add(d);
                }
            }
            JsonObject o = page(rows, req.query("currPage"), req.query("pageSize"), d -> d);
            o.addProperty("pageNumber", intOf(o, "pageNumber", 1));
            return o;
        });
    }

    /**
     * westudy-friend user/sortFriends, for the group friend picker (FriendRoutes has no such route):
     * the user's friends (FriendRoutes' "friendRecords" with status 1) by the first letter of their
     * name, A..Z and "#"; a user without friends gets no lists, which the app reads as "no friends".
     */
    static void registerSortFriends(Router r, State s) {
        r.get("westudy-friend/user/sortFriends", req -> {
            long me = req.userId();
            JsonObject o = new JsonObject();
            List<Long> friends = new ArrayList<>();
            for (JsonObject rec : s.table("friendRecords").values()) {
                long a = rec.get("userId").getAsLong();
                long b = rec.get("friendsUserId").getAsLong();
                if (rec.get("status").getAsInt() == 1 && (a == me || b == me)) {
                    friends.add(a == me ? b : a);
                }
            }
            if (friends.isEmpty()) {
                return o;
            }
            for (char c = 'A'; c <= 'Z'; c++) {
                o.add(String.valueOf(c), new JsonArray());
            }
            o.add("#", new JsonArray());
            for (long id : friends) {
                State.User u = s.user(id);
                if (u == null) {
                    continue;
                }
                char c = u.name.isEmpty() ? '#' : Character.toUpperCase(u.name.charAt(0));
                String key = c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
                JsonObject row = new JsonObject();
                row.addProperty("userId", me);
                row.addProperty("friendsUserId", id);
                row.addProperty("friendsUserNickName", u.name);
                row.addProperty("friendsUserAvatar", u.avatarUrl);
                row.addProperty("friendsUserSex", u.sex);
                row.addProperty("friendsUserAge", u.age);
                row.addProperty("friendsUserZhuanye", u.currentLearnTargetName);
                row.addProperty("vipStatus", u.vipStatus);
                o.getAsJsonArray(key).add(row);
            }
            return o;
        });
    }

    /** The groups a user is in (westudy-user users/user/groups), as UserGroupBean rows. */
    public static JsonArray userGroups(State s, long userId, long viewer) {
        JsonArray out = new JsonArray();
        for (JsonObject g : groups(s, null)) {
            if (member(s, g, userId) != null) {
                out.add(userGroup(s, g, viewer));
            }
        }
        return out;
    }

    // ---- records ----

    private static JsonObject newGroup(State s, long builder, int type, String name, String desc) {
        long id = s.nextId("groups");
        JsonObject g = new JsonObject();
        g.addProperty("id", id);
        g.addProperty("groupId", String.valueOf(id));
        g.addProperty("groupName", name);
        g.addProperty("groupDesc", desc);
        g.addProperty("groupNotice", "");
        g.addProperty("builderId", builder);
        g.addProperty("type", type);
        g.addProperty("groupTypeName", type == 1 ? "讨论组" : "打卡群");
        g.addProperty("isUsed", 1);
        g.addProperty("avatarFile", s.user(builder).avatarUrl);
        g.addProperty("createTime", now());
        g.addProperty("updateTime", now());
        s.table("groups").put(id, g);
        addMember(s, g, builder);
        return g;
    }

    private static void addMember(State s, JsonObject g, long userId) {
        long id = s.nextId("groupMembers");
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("groupId", g.get("groupId").getAsString());
        m.addProperty("userId", userId);
        m.addProperty("isBuilder", userId == g.get("builderId").getAsLong() ? 1 : 0);
        m.addProperty("groupNickName", s.user(userId).name);
        m.addProperty("studyDays", 0);
        m.addProperty("userState", 1);
        m.addProperty("memberOrder", members(s, g).size() + 1);
        m.addProperty("createTime", System.currentTimeMillis());
        s.table("groupMembers").put(id, m);
        s.addGroupMember(g.get("id").getAsLong(), userId);
    }

    private static JsonObject group(State s, String groupId) {
        if (groupId == null || !groupId.matches("\\d{1,18}")) {
            return null;
        }
        return s.table("groups").get(Long.parseLong(groupId));
    }

    private static List<JsonObject> groups(State s, Integer type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : s.table("groups").descendingMap().values()) {
            if (g.get("isUsed").getAsInt() == 1 && (type == null || type == g.get("type").getAsInt())) {
                out.add(g);
            }
        }
        return out;
    }

    private static List<JsonObject> members(State s, JsonObject g) {
        String gid = g.get("groupId").getAsString();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : s.table("groupMembers").values()) {
            if (gid.equals(m.get("groupId").getAsString())) {
                out.add(m);
            }
        }
        return out;
    }

    private static JsonObject member(State s, JsonObject g, long userId) {
        for (JsonObject m : members(s, g)) {
            if (m.get("userId").getAsLong() == userId) {
                return m;
            }
        }
        return null;
    }

    // ---- views in the app's bean shapes ----

    /** GroupInfo (also DakaGroupDetailInfo). */
    private static JsonObject groupInfo(State s, JsonObject g, Long viewer) {
        JsonObject o = g.deepCopy();
        o.remove("learningDuration");
        o.remove("undoRemainDays");
        List<JsonObject> ms = members(s, g);
        JsonArray users = new JsonArray();
        JsonArray ids = new JsonArray();
        for (JsonObject m : ms) {
            users.add(memberJson(s, m));
            ids.add(m.get("userId").getAsString());
        }
        o.addProperty("builderId", g.get("builderId").getAsString());
        o.addProperty("groupUserCount", ms.size());
        o.addProperty("memberCount", MAX_MEMBERS);
        o.addProperty("leftMemberCount", MAX_MEMBERS - ms.size());
        o.addProperty("openVerify", 0);
        JsonObject mine = viewer == null ? null : member(s, g, viewer);
        o.addProperty("isMember", mine != null);
        o.addProperty("checkBuilder", viewer != null && viewer == g.get("builderId").getAsLong());
        if (viewer != null) {
            o.addProperty("userId", String.valueOf(viewer));
        }
        if (mine != null) {
            o.addProperty("groupNickName", mine.get("groupNickName").getAsString());
        }
        o.add("groupUserVOList", users);
        o.add("userIdList", ids);
        return o;
    }

    /** DakaGroupDetailData: {groupInfoVO, groupGoalVO}. */
    private static JsonObject clockInfo(State s, JsonObject g, Long viewer) {
        JsonObject goal = new JsonObject();
        goal.addProperty("id", g.get("id").getAsLong());
        goal.addProperty("groupId", g.get("groupId").getAsString());
        if (g.has("learningDuration")) {
            goal.addProperty("learningDuration", g.get("learningDuration").getAsInt());
            goal.addProperty("undoRemainDays", g.get("undoRemainDays").getAsInt());
        }
        goal.addProperty("createTime", g.get("createTime").getAsString());
        JsonObject o = new JsonObject();
        o.add("groupInfoVO", groupInfo(s, g, viewer));
        o.add("groupGoalVO", goal);
        return o;
    }

    /** DakaGroupInfo (lists by type). */
    private static JsonObject clockListItem(State s, JsonObject g, long viewer) {
        JsonObject o = groupInfo(s, g, viewer);
        o.addProperty("leftMemberCount", String.valueOf(MAX_MEMBERS - members(s, g).size()));
        if (g.has("learningDuration")) {
            o.addProperty("learningDuration", g.get("learningDuration").getAsInt());
            o.addProperty("undoRemainDays", g.get("undoRemainDays").getAsInt());
        }
        JsonObject owner = new JsonObject();
        long builder = g.get("builderId").getAsLong();
        owner.addProperty("userId", String.valueOf(builder));
        owner.addProperty("avatarUrl", s.user(builder) == null ? "" : s.user(builder).avatarUrl);
        JsonObject bm = member(s, g, builder);
        owner.addProperty("groupNickName", bm == null ? "" : bm.get("groupNickName").getAsString());
        o.add("ownerInfo", owner);
        return o;
    }

    /** UserGroupBean (and the group part of GroupMemberData). */
    private static JsonObject userGroup(State s, JsonObject g, Long viewer) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"groupId", "groupName", "groupDesc", "groupTypeName", "avatarFile", "type"}) {
            o.add(k, g.get(k));
        }
        o.addProperty("groupUserCount", members(s, g).size());
        o.addProperty("isGroupMember", viewer != null && member(s, g, viewer) != null);
        return o;
    }

    /** GroupUser / DakaGroupUser / DakaUserSortBean. */
    private static JsonObject memberJson(State s, JsonObject m) {
        JsonObject o = m.deepCopy();
        o.addProperty("userId", m.get("userId").getAsString());
        State.User u = s.user(m.get("userId").getAsLong());
        o.addProperty("avatarUrl", u == null ? "" : u.avatarUrl);
        o.addProperty("studyDays", checkInDays(s, m));
        return o;
    }

    /**
     * Check-in days of a member: days since joining on which the member's focus-timer minutes
     * (table learn_timings, see LearnRoutes) reached the group's daily target (learningDuration hours).
     */
    private static int checkInDays(State s, JsonObject m) {
        JsonObject g = group(s, m.get("groupId").getAsString());
        if (g == null || !g.has("learningDuration")) {
            return 0;
        }
        String joined = new SimpleDateFormat("yyyy-MM-dd").format(new Date(m.get("createTime").getAsLong()));
        java.util.Map<String, Integer> byDay = new java.util.HashMap<>();
        synchronized (s) {
            for (JsonObject t : s.table("learn_timings").values()) {
                String date = t.get("date").getAsString();
                if (t.get("userId").getAsLong() == m.get("userId").getAsLong() && date.compareTo(joined) >= 0) {
                    byDay.merge(date, t.get("minutes").getAsInt(), Integer::sum);
                }
            }
        }
        int target = g.get("learningDuration").getAsInt() * 60;
        return (int) byDay.values().stream().filter(minutes -> minutes >= target).count();
    }

    // ---- helpers ----

    private interface View {
        JsonObject of(JsonObject record);
    }

    /** {total, rows} of one page (pages count from 1; no size = all). */
    private static JsonObject page(List<JsonObject> all, String pageNo, String pageSize, View view) {
        int p = pageNo == null ? 1 : Math.max(1, Integer.parseInt(pageNo));
        int size = pageSize == null ? all.size() : Math.max(1, Integer.parseInt(pageSize));
        JsonArray rows = new JsonArray();
        for (int i = (p - 1) * size; i < all.size() && i < p * size; i++) {
            rows.add(view.of(all.get(i)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.addProperty("pageNumber", p);
        o.add("rows", rows);
        return o;
    }

    private static Long viewer(Req req) {
        String q = req.query("userId");
        return q != null && q.matches("\\d{1,18}") ? Long.valueOf(q) : req.userId();
    }

    private static Reply noGroup() {
        return Reply.error(100404, "该群不存在");
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intOf(JsonObject o, String k, int dflt) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) {
            return dflt;
        }
        try {
            return Integer.parseInt(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return dflt;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
