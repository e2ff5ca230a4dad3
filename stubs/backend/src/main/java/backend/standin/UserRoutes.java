// Part of the stand-in backend (stubs/backend): the westudy-user routes (login, account, profile).
package backend.standin;

import com.google.gson.JsonObject;

/**
 * westudy-user: SMS code, code/password/WeChat login, own homepage, logout, account cancellation,
 * bind phone, set password. Error codes are the ones the app checks (11007 wrong SMS code,
 * 10402 SMS refused, 11026 phone already bound).
 */
public final class UserRoutes {
    private static final String P = "westudy-user/";
    /** Minutes of mic time the inviter and the invitee each get for an invite. */
    static final int INVITE_GIVE_MINUTES = 30;
    /** The identities the app offers (identity → identityName, as EditPersonInfoActivity labels them). */
    static final java.util.Map<String, String> IDENTITY_NAMES = java.util.Map.of("primary_and_middle_school", "中小学",
            "college_student", "大学生", "office_worker", "上班族", "liberals", "自由派");

    private UserRoutes() {
    }

    public static void register(Router r, State s) {
        // SMS code for a phone: a fresh random code, kept in State (tests read state.lastSmsCode(phone)).
        r.add("GET", P + "users/send/verify/code", false, req -> {
            String phone = req.query("phoneStr");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return Reply.error(10402, "手机号格式不正确");
            }
            s.newSmsCode(phone);
            return null;
        });

        r.add("POST", P + "users/code-login", false, req -> {
            String phone = req.str("phone");
            if (!s.useSmsCode(phone, req.str("code"))) {
                return Reply.error(11007, "验证码错误");
            }
            State.User u = s.userByPhone(phone);
            if (u == null) {
                u = s.createUser(phone, null);
            }
            return loginInfo(s, u);
        });

        r.add("POST", P + "users/pwd-login", false, req -> {
            State.User u = s.userByPhone(req.str("phone"));
            String password = req.str("password");
            if (u == null || u.passwordHash == null || password == null
                    || !u.passwordHash.equals(State.hashPassword(password))) {
                return Reply.error(11008, "账号或密码错误");
            }
            return loginInfo(s, u);
        });

        // WeChat: the auth code the SDK hands over stands for one WeChat account here.
        r.add("POST", P + "users/mp-login", false, req -> {
            String code = req.str("code");
            if (code == null || code.isEmpty()) {
                return Reply.error(11009, "微信授权失败");
            }
            // Nothing is sent to WeChat here: the account id is built straight from the code. In
            // WeChat's own login, a code works only once and is traded with WeChat's servers for
            // the account's unionid. As a result, the same code always maps to the same user here,
            // and each new code creates a new user.
            String unionId = "wx-" + code;
            State.User u = s.userByUnionId(unionId);
            if (u == null) {
                u = s.createUser(null, unionId);
                u.appOpenId = unionId;
            }
            return loginInfo(s, u);
        });

        r.get(P + "users/homepage/self", req -> FriendRoutes.withRelation(s, s.user(req.userId()), req.userId()));

        // Another user's homepage with the relation to the caller (FriendRoutes.withRelation).
        r.get(P + "users/homepage/{id}", req -> {
            State.User u = s.user(FriendRoutes.longOr(req.param("id"), -1));
            return u == null ? Reply.error(11030, "用户不存在") : FriendRoutes.withRelation(s, u, req.userId());
        });

        // Users whose name contains the keyword (not the caller, none blocked either way), a page of rows.
        r.get(P + "users/list/search", req -> {
            String name = req.query("name");
            if (name == null || name.trim().isEmpty()) {
                return Reply.error(11031, "请输入搜索内容");
            }
            java.util.List<JsonObject> rows = new java.util.ArrayList<>();
            for (State.User u : s.users()) {
                if (u.id != req.userId() && u.name != null && u.name.toLowerCase().contains(name.trim().toLowerCase())
                        && FriendRoutes.blocked(s, req.userId(), u.id) == 0) {
                    rows.add(FriendRoutes.withRelation(s, u, req.userId()));
                }
            }
            return FriendRoutes.page(rows, req.query("page"), req.query("pageSize"));
        });

        // The user with this invite code (the ID shown on profiles), as a list.
        r.get(P + "users/inviteCode/search", req -> {
            String code = req.query("inviteCode");
            if (code == null || code.trim().isEmpty()) {
                return Reply.error(11031, "请输入搜索内容");
            }
            com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
            for (State.User u : s.users()) {
                if (u.id != req.userId() && code.trim().equals(u.inviteCode)
                        && FriendRoutes.blocked(s, req.userId(), u.id) == 0) {
                    rows.add(FriendRoutes.withRelation(s, u, req.userId()));
                }
            }
            return rows;
        });

        // The caller's invite codes (InviteCodeData): the own code with its share link, used once an
        // invitee has bound it (table "invite_relations" of OnboardingRoutes); giveMinutes each side gets.
        r.get(P + "invite/code/list", req -> {
            State.User me = s.user(req.userId());
            boolean used = false;
            for (JsonObject rel : s.table("invite_relations").values()) {
                used |= me.inviteCode.equals(rel.get("inviteCode").getAsString());
            }
            JsonObject code = new JsonObject();
            code.addProperty("code", me.inviteCode);
            code.addProperty("link", "https://openapi.app.example/invite.html?code=" + me.inviteCode);
            code.addProperty("used", used);
            code.addProperty("userName", me.name);
            com.google.gson.JsonArray codes = new com.google.gson.JsonArray();
            codes.add(code);
            JsonObject o = new JsonObject();
            o.addProperty("giveMinutes", INVITE_GIVE_MINUTES);
            o.add("inviteCodeList", codes);
            return o;
        });

        r.get(P + "users/logout", req -> {
            s.revokeToken(req.token());
            return null;
        });

        r.get(P + "users/logoff", req -> {
            s.deleteUser(req.userId());
            return null;
        });

        r.post(P + "users/bindingPhone", req -> {
            String phone = req.str("phone");
            if (!s.useSmsCode(phone, req.str("code"))) {
                return Reply.error(11007, "验证码错误");
            }
            State.User me = s.user(req.userId());
            State.User other = s.userByPhone(phone);
            if (other == me) {
                return Reply.error(11026, "该手机号已绑定");
            }
            if (other != null) {
                return Reply.error(11027, "该手机号已被其他账号绑定");
            }
            synchronized (s) {
                me.phone = phone;
                String name = req.str("name");
                if (name != null && !name.isEmpty()) {
                    me.realName = name;
                }
            }
            return null;
        });

        r.post(P + "users/set-password", req -> {
            String password = req.str("password");
            String affirm = req.str("affirmPassword");
            if (password == null || password.length() < 6) {
                return Reply.error(11010, "密码至少6位");
            }
            if (affirm != null && !affirm.equals(password)) {
                return Reply.error(11011, "两次输入的密码不一致");
            }
            State.User me = s.user(req.userId());
            synchronized (s) {
                me.passwordHash = State.hashPassword(password);
            }
            return me.toJson();
        });

        // The groups a user is in (GroupRoutes keeps them).
        r.get(P + "users/user/groups", req -> {
            String id = req.query("userId");
            long userId = id != null && id.matches("\\d{1,18}") ? Long.parseLong(id) : req.userId();
            return GroupRoutes.userGroups(s, userId, req.userId());
        });

        // Splash ad status: ads for non-VIP users (kaipingStatus 1); registeredDay counts from day 1.
        r.get(P + "ad/isShow/{userId}", req -> {
            State.User u = s.user(req.paramLong("userId"));
            if (u == null) {
                return Reply.error(11001, "用户不存在");
            }
            long created = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(u.createTime).getTime();
            JsonObject o = new JsonObject();
            o.addProperty("kaipingStatus", u.vipStatus == 1 ? 0 : 1);
            o.addProperty("registeredDay", (System.currentTimeMillis() - created) / 86_400_000L + 1);
            return o;
        });

        // Device and push ids (table "push_ids" by user id: {deviceId, pushId}).
        r.put(P + "users/device/{deviceId}", req -> {
            State.User me = s.user(req.userId());
            synchronized (s) {
                me.deviceId = req.param("deviceId");
            }
            pushIds(s, me.id).addProperty("deviceId", me.deviceId);
            String pushId = req.query("pushId");
            if (pushId != null && !pushId.isEmpty()) {
                pushIds(s, me.id).addProperty("pushId", pushId);
            }
            return me.toJson();
        });

        r.put(P + "users/pushId", req -> {
            String pushId = req.query("pushId");
            if (pushId == null || pushId.isEmpty()) {
                return Reply.error(10001, "pushId不能为空");
            }
            pushIds(s, req.userId()).addProperty("pushId", pushId);
            return s.user(req.userId()).toJson();
        });

        // Profile update (EditPersonInfoActivity.saveProfile): only the caller's own profile; the fields
        // sent are stored (age and identityName follow birthday and identity), a blank name refused (11002, the
        // code on which the app puts the old name back).
        r.put(P + "users/{id}", req -> {
            if (req.paramLong("id") != req.userId()) {
                return Reply.error(10003, "无权限");
            }
            String name = req.str("name");
            if (name != null && name.trim().isEmpty()) {
                return Reply.error(11002, "昵称不能为空");
            }
            State.User me = s.user(req.userId());
            JsonObject o;
            synchronized (s) {
                if (name != null) {
                    me.name = name;
                }
                if (req.str("avatarUrl") != null) {
                    me.avatarUrl = req.str("avatarUrl");
                }
                if (req.str("birthday") != null) {
                    me.birthday = req.str("birthday");
                    me.age = me.birthday.isEmpty() ? 0
                            : java.time.Period.between(java.time.LocalDate.parse(me.birthday), java.time.LocalDate.now()).getYears();
                }
                if (req.str("sex") != null) {
                    me.sex = Integer.parseInt(req.str("sex"));
                }
                if (req.str("identity") != null) {
                    me.identity = req.str("identity");
                    me.identityName = IDENTITY_NAMES.getOrDefault(me.identity, "");
                }
                if (req.str("quotations") != null) {
                    me.quotations = req.str("quotations");
                }
                o = me.toJson();
            }
            return o;
        });

        // Log upload (multipart, part "file"): kept in table "log_files" {userId, fileName, size}.
        r.post(P + "upload/log-file/{userId}", req -> {
            if (req.paramLong("userId") != req.userId()) {
                return Reply.error(10003, "无权限");
            }
            String body = new String(req.bytes(), java.nio.charset.StandardCharsets.ISO_8859_1);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]+)\"").matcher(body);
            if (!m.find()) {
                return Reply.error(10001, "文件不能为空");
            }
            long id = s.nextId("log_files");
            JsonObject o = new JsonObject();
            o.addProperty("userId", req.userId());
            o.addProperty("fileName", m.group(1));
            o.addProperty("size", req.bytes().length);
            s.table("log_files").put(id, o);
            return "log-file/" + req.userId() + "/" + m.group(1);
        });
        learnTime(r, s);
        studyroomUser(r, s);
        signIn(r, s);
        points(r, s);
        statistics(r, s);
    }

    // ---- learn time (focus timer): contents, the running session, finished timings ----
    // Tables: learn_contents {id, userId, content, imageUrl, iconId, model, minutes, status 1 idle | 2 timing, ...},
    // learn_sessions by user id {contentId, learnName, learnStatus 2 running | 12 paused, learnedMs, segmentStart},
    // learn_timings {userId, contentId, name, minutes, date}, dic_items {code, data} (e.g. LEARN_ICON_LIST, from the catalogue).
    // Minutes are whole minutes of the time between start and stop, measured here.
    static final int LEARN_CONTENT_EXISTS = 15101;
    static final int LEARN_CONTENT_LIMIT = 15102;
    static final String QUICK_CONTENT = "快速学习";

    private static void learnTime(Router r, State s) {
        r.get(P + "dic/{code}", req -> {
            String code = req.param("code");
            com.google.gson.JsonArray items = new com.google.gson.JsonArray();
            for (java.util.Map.Entry<Long, JsonObject> e : s.table("dic_items").entrySet()) {
                if (code.equals(e.getValue().get("code").getAsString())) {
                    JsonObject d = new JsonObject();
                    d.addProperty("id", e.getKey());
                    d.addProperty("data", e.getValue().get("data").getAsString());
                    items.add(d);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.add("dicDataSet", items);
            return o;
        });

        r.get(P + "learn/content/list", req -> {
            synchronized (s) {
                java.util.List<JsonObject> out = new java.util.ArrayList<>();
                for (JsonObject c : s.table("learn_contents").values()) {
                    if (c.get("userId").getAsLong() == req.userId()) {
                        // the content being timed comes first (the app reads the first one's status)
                        out.add(c.get("status").getAsInt() == 1 ? out.size() : 0, c);
                    }
                }
                return out;
            }
        });

        r.post(P + "learn/content/save", req -> {
            String content = req.str("content");
            if (content == null || content.trim().isEmpty()) {
                return Reply.error(10001, "学习内容不能为空");
            }
            synchronized (s) {
                int count = 0;
                for (JsonObject c : s.table("learn_contents").values()) {
                    if (c.get("userId").getAsLong() == req.userId()) {
                        count++;
                        if (content.equals(c.get("content").getAsString())) {
                            return Reply.error(LEARN_CONTENT_EXISTS, "当前学习内容已存在");
                        }
                    }
                }
                if (count >= 40) {
                    return Reply.error(LEARN_CONTENT_LIMIT, "当前计时任务已达到40条上限");
                }
                return newContent(s, req.userId(), content, req.str("imageUrl"), req.str("model"), req.str("minutes"));
            }
        });

        // quick start (the timer entry's 快速学习 with no contents yet): the user's QUICK_CONTENT, made when absent,
        // with the first timer icon
        r.post(P + "learn/content/fast", req -> {
            synchronized (s) {
                for (JsonObject c : s.table("learn_contents").values()) {
                    if (c.get("userId").getAsLong() == req.userId() && QUICK_CONTENT.equals(c.get("content").getAsString())) {
                        return c;
                    }
                }
                String icon = null;
                for (JsonObject d : s.table("dic_items").values()) {
                    if (icon == null && "LEARN_ICON_LIST".equals(d.get("code").getAsString())) {
                        icon = d.get("data").getAsString();
                    }
                }
                return newContent(s, req.userId(), QUICK_CONTENT, icon, null, null);
            }
        });

        r.put(P + "learn/content/update", req -> {
            synchronized (s) {
                JsonObject c = ownContent(s, req, req.str("id"));
                if (c == null) {
                    return Reply.error(10001, "学习内容不存在");
                }
                for (String k : new String[] {"backgroundUrl", "copy"}) {
                    if (req.str(k) != null) {
                        c.addProperty(k, req.str(k));
                    }
                }
                if (req.str("steep") != null) {
                    c.addProperty("steep", Boolean.parseBoolean(req.str("steep")));
                }
                return c;
            }
        });

        r.delete(P + "learn/content/delete/{id}", req -> {
            synchronized (s) {
                JsonObject c = ownContent(s, req, req.param("id"));
                if (c == null) {
                    return Reply.error(10001, "学习内容不存在");
                }
                if (c.get("status").getAsInt() != 1) {
                    return Reply.error(10001, "正在计时中，请保持专注！");
                }
                s.table("learn_contents").remove(c.get("id").getAsLong());
                return c;
            }
        });

        // type 11 starts (or 14 resumes) a segment, 13 pauses, 1 finishes and records the minutes.
        r.post(P + "study/user/add/timing", req -> {
            String type = req.str("type");
            long now = System.currentTimeMillis();
            synchronized (s) {
                JsonObject session = s.table("learn_sessions").get(req.userId());
                if ("11".equals(type) || "14".equals(type)) {
                    if (session == null) {
                        session = new JsonObject();
                        String contentId = req.str("contentId");
                        JsonObject c = ownContent(s, req, contentId);
                        session.addProperty("contentId", c == null ? -1 : c.get("id").getAsLong());
                        session.addProperty("learnName", c == null ? req.str("name") : c.get("content").getAsString());
                        session.addProperty("learnedMs", 0L);
                        s.table("learn_sessions").put(req.userId(), session);
                        if (c != null) {
                            c.addProperty("status", 2);
                        }
                    }
                    if (session.get("learnStatus") == null || session.get("learnStatus").getAsInt() != 2) {
                        session.addProperty("learnStatus", 2);
                        session.addProperty("segmentStart", now);
                    }
                    return learnAllData(s, req.userId(), session, 0, type);
                }
                if (session == null) {
                    return Reply.error(10001, "当前没有计时");
                }
                if ("13".equals(type)) {
                    closeSegment(session, now);
                    session.addProperty("learnStatus", 12);
                    return learnAllData(s, req.userId(), session, 0, type);
                }
                if ("1".equals(type)) {
                    return learnAllData(s, req.userId(), session, finishSession(s, req.userId(), session, now), type);
                }
                return Reply.error(10001, "type不正确");
            }
        });

        // the count-down's end: finish and record, like type 1
        r.get(P + "learn/confirm", req -> {
            synchronized (s) {
                JsonObject session = s.table("learn_sessions").get(req.userId());
                if (session == null) {
                    return Reply.error(10001, "当前没有计时");
                }
                int minutes = finishSession(s, req.userId(), session, System.currentTimeMillis());
                return learnAllData(s, req.userId(), session, minutes, "1");
            }
        });

        // give up: the session ends without being recorded
        r.get(P + "learn/cancel", req -> {
            synchronized (s) {
                JsonObject session = s.table("learn_sessions").remove(req.userId());
                if (session == null) {
                    return Reply.error(10001, "当前没有计时");
                }
                JsonObject c = s.table("learn_contents").get(session.get("contentId").getAsLong());
                if (c != null) {
                    c.addProperty("status", 1);
                }
                return c;
            }
        });

        r.get(P + "study/learnInfo", req -> {
            synchronized (s) {
                JsonObject session = s.table("learn_sessions").get(req.userId());
                JsonObject o = new JsonObject();
                if (session == null) {
                    o.addProperty("learnStatus", 1);
                    return o;
                }
                long ms = session.get("learnedMs").getAsLong();
                if (session.get("learnStatus").getAsInt() == 2) {
                    ms += System.currentTimeMillis() - session.get("segmentStart").getAsLong();
                }
                JsonObject c = s.table("learn_contents").get(session.get("contentId").getAsLong());
                o.addProperty("learnStatus", session.get("learnStatus").getAsInt());
                o.addProperty("learnTime", ms / 1000);
                o.addProperty("contentId", session.get("contentId").getAsLong());
                o.add("learnName", session.get("learnName"));
                o.addProperty("model", c == null ? 1 : c.get("model").getAsInt());
                o.addProperty("minutes", c == null ? 0 : c.get("minutes").getAsInt());
                return o;
            }
        });

        // the last finished session, for the done screen
        r.get(P + "study/user/learn-time/study-info", req -> {
            synchronized (s) {
                JsonObject last = s.table("learn_last").get(req.userId());
                if (last == null) {
                    return Reply.error(10001, "暂无学习记录");
                }
                JsonObject o = learnTotals(s, req.userId());
                o.add("studyMinutes", last.get("minutes"));
                o.add("studyInfoName", last.get("name"));
                return o;
            }
        });
    }

    /** A new idle content of the user (model "2" counts down its minutes, else 1). */
    private static JsonObject newContent(State s, long userId, String content, String imageUrl, String model, String minutes) {
        long id = s.nextId("learn_contents");
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("userId", userId);
        c.addProperty("content", content);
        c.addProperty("imageUrl", imageUrl);
        long iconId = 0;
        for (java.util.Map.Entry<Long, JsonObject> e : s.table("dic_items").entrySet()) {
            if (e.getValue().get("data").getAsString().equals(imageUrl)) {
                iconId = e.getKey();
            }
        }
        c.addProperty("iconId", iconId);
        c.addProperty("model", "2".equals(model) ? 2 : 1);
        c.addProperty("minutes", minutes == null ? 0 : Integer.parseInt(minutes));
        c.addProperty("status", 1);
        c.addProperty("backgroundId", 0);
        c.addProperty("backgroundUrl", "");
        c.addProperty("copy", "");
        c.addProperty("steep", false);
        c.addProperty("isDelete", 0);
        s.table("learn_contents").put(id, c);
        return c;
    }

    private static JsonObject ownContent(State s, Req req, String id) {
        if (id == null || !id.matches("\\d+")) {
            return null;
        }
        JsonObject c = s.table("learn_contents").get(Long.parseLong(id));
        return c != null && c.get("userId").getAsLong() == req.userId() ? c : null;
    }

    private static void closeSegment(JsonObject session, long now) {
        if (session.get("learnStatus").getAsInt() == 2) {
            long ms = session.get("learnedMs").getAsLong() + now - session.get("segmentStart").getAsLong();
            session.addProperty("learnedMs", ms);
        }
    }

    /** Ends the user's session: its whole minutes are recorded (a session under a minute counts nothing). */
    private static int finishSession(State s, long userId, JsonObject session, long now) {
        closeSegment(session, now);
        session.addProperty("learnStatus", 1);
        int minutes = (int) (session.get("learnedMs").getAsLong() / 60_000L);
        s.table("learn_sessions").remove(userId);
        JsonObject c = s.table("learn_contents").get(session.get("contentId").getAsLong());
        if (c != null) {
            c.addProperty("status", 1);
        }
        JsonObject t = new JsonObject();
        t.addProperty("userId", userId);
        t.add("contentId", session.get("contentId"));
        t.add("name", session.get("learnName"));
        t.addProperty("minutes", minutes);
        t.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(now)));
        if (minutes > 0) {
            s.table("learn_timings").put(s.nextId("learn_timings"), t);
        }
        s.table("learn_last").put(userId, t);
        return minutes;
    }

    /** studyDays (days with recorded minutes) and todayHours of a user. */
    private static JsonObject learnTotals(State s, long userId) {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis()));
        java.util.Set<String> days = new java.util.HashSet<>();
        int todayMinutes = 0;
        for (JsonObject t : s.table("learn_timings").values()) {
            if (t.get("userId").getAsLong() == userId) {
                days.add(t.get("date").getAsString());
                if (today.equals(t.get("date").getAsString())) {
                    todayMinutes += t.get("minutes").getAsInt();
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        o.addProperty("studyDays", days.size());
        o.addProperty("todayHours", Math.round(todayMinutes / 60f * 10) / 10f);
        return o;
    }

    /** The LearnAllData / LearnStopData the timing routes answer with. */
    private static JsonObject learnAllData(State s, long userId, JsonObject session, int minutes, String type) {
        JsonObject o = learnTotals(s, userId);
        o.add("id", session.get("contentId"));
        o.add("learnName", session.get("learnName"));
        o.addProperty("studyMinutes", minutes);
        o.addProperty("status", session.has("learnStatus") ? session.get("learnStatus").getAsInt() : 1);
        o.addProperty("type", Integer.parseInt(type));
        return o;
    }

    private static JsonObject pushIds(State s, long userId) {
        return s.table("push_ids").computeIfAbsent(userId, k -> new JsonObject());
    }

    /** The LoginInfo the app reads (access_token, stored by the app as "bearer " + token). */
    private static JsonObject loginInfo(State s, State.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", s.issueToken(u.id));
        o.addProperty("token_type", "bearer");
        o.addProperty("userId", u.id);
        return o;
    }

    // ---- VIP summary and study state for the study rooms; the free-room quota is StudyroomRoutes'.
    private static void studyroomUser(Router r, State s) {
        r.get(P + "vip/gather", req -> {
            synchronized (s) {
                State.User u = s.user(req.userId());
                JsonObject experience = StudyroomRoutes.freeInfo(s, u.id);
                boolean vip = u.vipStatus == 1;
                boolean quota = experience.get("createRoomFlag").getAsInt() == 1;
                JsonObject o = new JsonObject();
                if (vip) {
                    JsonObject v = new JsonObject();
                    v.addProperty("validDate", u.vipExpireDate);
                    o.add("vipUser", v);
                }
                o.add("liveExperience", experience);
                o.addProperty("isCreateRoom", vip || quota);
                o.addProperty("isAllow", vip || quota);
                return o;
            }
        });

        // learnStatus: 3 on a study room's mic (owner or co-mic), 2/12 while the focus timer runs/pauses, else 1 (free).
        r.get(P + "study/learnTime", req -> {
            synchronized (s) {
                JsonObject o = new JsonObject();
                JsonObject session = s.table("learn_sessions").get(req.userId());
                int status = session != null && session.has("learnStatus") ? session.get("learnStatus").getAsInt() : 1;
                for (Long room : s.table("rooms").keySet()) {
                    if (StudyroomRoutes.onMic(s, room, req.userId())) {
                        status = 3;
                    }
                }
                o.addProperty("learnStatus", status);
                return o;
            }
        });
    }

    // ---- daily sign-in (points screen): one sign-in a day earns points ----
    // Tables: sign_ins {userId, signInDate yyyy-MM-dd, score}, score_records {userId, score, type, createTime}
    // (the points total is the sum of a user's score_records). A sign-in earns SIGN_IN_SCORE, twice that for a VIP.
    static final int SIGN_IN_SCORE = 10;
    static final int SIGNED_IN_TODAY = 15201;
    static final int SIGN_IN_NOT_TODAY = 15202;

    private static void signIn(Router r, State s) {
        r.get(P + "signIn/checkIn/{userId}", req -> {
            if (req.paramLong("userId") != req.userId()) {
                return Reply.error(11030, "用户不存在");
            }
            String today = java.time.LocalDate.now().toString();
            if (!today.equals(req.query("signInDate"))) {
                return Reply.error(SIGN_IN_NOT_TODAY, "只能签到今天");
            }
            int score = signInScore(s, req.userId());
            synchronized (s) {
                if (signInOn(s, req.userId(), today) != null) {
                    return Reply.error(SIGNED_IN_TODAY, "今日已签到");
                }
                JsonObject o = new JsonObject();
                o.addProperty("userId", req.userId());
                o.addProperty("signInDate", today);
                o.addProperty("score", score);
                s.table("sign_ins").put(s.nextId("sign_ins"), o);
                JsonObject rec = new JsonObject();
                rec.addProperty("userId", req.userId());
                rec.addProperty("score", score);
                rec.addProperty("type", "签到");
                rec.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                s.table("score_records").put(s.nextId("score_records"), rec);
            }
            JsonObject data = new JsonObject();
            data.addProperty("score", score);
            return data;
        });

        // The week around today (3 days back, 3 ahead), the current streak and the points total.
        r.get(P + "signIn/signInRecord/{userId}", req -> {
            long userId = req.paramLong("userId");
            if (userId != req.userId()) {
                return Reply.error(11030, "用户不存在");
            }
            java.time.LocalDate today = java.time.LocalDate.now();
            int score = signInScore(s, userId);
            com.google.gson.JsonArray days = new com.google.gson.JsonArray();
            for (int i = -3; i <= 3; i++) {
                String date = today.plusDays(i).toString();
                JsonObject signed = signInOn(s, userId, date);
                JsonObject d = new JsonObject();
                d.addProperty("userId", userId);
                d.addProperty("signInDate", date);
                d.addProperty("status", signed == null ? 0 : 1);
                d.addProperty("score", String.valueOf(signed == null ? score : signed.get("score").getAsInt()));
                days.add(d);
            }
            // a streak still counts today before today's sign-in
            java.time.LocalDate day = signInOn(s, userId, today.toString()) != null ? today : today.minusDays(1);
            int streak = 0;
            while (signInOn(s, userId, day.toString()) != null) {
                streak++;
                day = day.minusDays(1);
            }
            int total = 0;
            for (JsonObject rec : s.table("score_records").values()) {
                if (rec.get("userId").getAsLong() == userId) {
                    total += rec.get("score").getAsInt();
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("userId", userId);
            data.addProperty("continuousDays", streak);
            data.addProperty("scoreTotal", total);
            data.add("signInRecordList", days);
            return data;
        });
    }

    private static int signInScore(State s, long userId) {
        State.User u = s.user(userId);
        return u != null && u.vipStatus == 1 ? 2 * SIGN_IN_SCORE : SIGN_IN_SCORE;
    }

    private static JsonObject signInOn(State s, long userId, String date) {
        for (JsonObject o : s.table("sign_ins").values()) {
            if (o.get("userId").getAsLong() == userId && date.equals(o.get("signInDate").getAsString())) {
                return o;
            }
        }
        return null;
    }

    // ---- points: tasks, redeeming VIP days, the points record ----
    // Tables: daily_tasks {taskId, content, score, type 1 daily | 2 newcomer, seq, icon} (the task catalogue),
    // task_done {userId, taskId, finishDate yyyy-MM-dd}; spending is a negative score_records row.
    static final int NOT_ENOUGH_POINTS = 15203;
    static final int NO_SUCH_EXCHANGE = 15204;
    /** exchange4Vip types: {points, VIP days}. */
    private static final int[][] EXCHANGES = {{500, 1}, {3500, 7}};

    private static void points(Router r, State s) {
        // A daily task counts as done when finished today, a newcomer task when ever finished.
        r.get(P + "dailyTask/list/{userId}", req -> {
            long userId = req.paramLong("userId");
            if (userId != req.userId()) {
                return Reply.error(11030, "用户不存在");
            }
            String type = req.query("type");
            String today = java.time.LocalDate.now().toString();
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            for (JsonObject task : s.table("daily_tasks").values()) {
                if (type != null && !type.equals(task.get("type").getAsString())) {
                    continue;
                }
                JsonObject t = task.deepCopy();
                t.addProperty("userId", userId);
                t.addProperty("status", 0);
                for (JsonObject done : s.table("task_done").values()) {
                    if (done.get("userId").getAsLong() == userId
                            && done.get("taskId").getAsInt() == task.get("taskId").getAsInt()
                            && (task.get("type").getAsInt() == 2 || today.equals(done.get("finishDate").getAsString()))) {
                        t.addProperty("status", 1);
                        t.addProperty("finishDate", done.get("finishDate").getAsString());
                    }
                }
                list.add(t);
            }
            JsonObject data = new JsonObject();
            data.addProperty("userId", userId);
            data.add("dailyTaskVOList", list);
            return data;
        });

        r.get(P + "score/exchange4Vip/{userId}", req -> {
            long userId = req.paramLong("userId");
            if (userId != req.userId()) {
                return Reply.error(11030, "用户不存在");
            }
            String type = req.query("type");
            if (type == null || !type.matches("[12]")) {
                return Reply.error(NO_SUCH_EXCHANGE, "兑换项目不存在");
            }
            int[] ex = EXCHANGES[Integer.parseInt(type) - 1];
            synchronized (s) {
                if (scoreTotal(s, userId) < ex[0]) {
                    return Reply.error(NOT_ENOUGH_POINTS, "积分不足");
                }
                JsonObject rec = new JsonObject();
                rec.addProperty("userId", userId);
                rec.addProperty("score", -ex[0]);
                rec.addProperty("type", "兑换" + ex[1] + "天会员");
                rec.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                s.table("score_records").put(s.nextId("score_records"), rec);
                PaycenterRoutes.grantVip(s, userId, java.time.Period.ofDays(ex[1]));
            }
            JsonObject data = new JsonObject();
            data.addProperty("score", -ex[0]);
            return data;
        });

        // Newest first, paged (page from 1).
        r.get(P + "score/list/{userId}", req -> {
            long userId = req.paramLong("userId");
            if (userId != req.userId()) {
                return Reply.error(11030, "用户不存在");
            }
            int page = req.query("page") == null ? 1 : Math.max(1, Integer.parseInt(req.query("page")));
            int size = req.query("pageSize") == null ? 20 : Math.max(1, Integer.parseInt(req.query("pageSize")));
            java.util.List<JsonObject> mine = new java.util.ArrayList<>();
            for (JsonObject rec : s.table("score_records").descendingMap().values()) {
                if (rec.get("userId").getAsLong() == userId) {
                    mine.add(rec);
                }
            }
            com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                JsonObject row = new JsonObject();
                row.addProperty("item", mine.get(i).get("type").getAsString());
                row.addProperty("score", mine.get(i).get("score").getAsInt());
                row.addProperty("createTime", mine.get(i).get("createTime").getAsString());
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("rows", rows);
            data.addProperty("total", mine.size());
            return data;
        });
    }

    // ---- statistics: burying points the app posts, kept in table burying_points ----
    static final int BAD_POINT = 15301;

    private static void statistics(Router r, State s) {
        r.post(P + "burying-point/add", req -> {
            String modular = req.str("modular");
            String operation = req.str("operationType");
            if (modular == null || modular.isEmpty() || operation == null || operation.isEmpty()) {
                return Reply.error(BAD_POINT, "埋点参数错误");
            }
            JsonObject o = new JsonObject();
            o.addProperty("userId", req.userId());
            o.addProperty("modular", modular);
            o.addProperty("pointSite", req.str("pointSite"));
            o.addProperty("function", req.str("function"));
            o.addProperty("operationType", operation);
            o.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            s.table("burying_points").put(s.nextId("burying_points"), o);
            return null;
        });
    }

    private static int scoreTotal(State s, long userId) {
        int total = 0;
        for (JsonObject rec : s.table("score_records").values()) {
            if (rec.get("userId").getAsLong() == userId) {
                total += rec.get("score").getAsInt();
            }
        }
        return total;
    }
}
