// Part of the stand-in backend (stubs/backend): all in-memory state, shared by the routes and the WebSocket.
package backend.standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Users, tokens, SMS codes, group and room members, the socket's undelivered messages, and
 * free-form tables ({@link #table}) for the other routes (diaries, rooms, ..., the catalogue of
 * {@link #loadCatalogue}). Methods are synchronized on this object; tests read it through
 * {@link StandInBackend#state()}.
 */
public final class State {

    /** One account; the fields are those the app's PersonalInfo bean reads. */
    public static final class User {
        public long id;
        public String phone;
        public String name;
        public String username;
        public String avatarUrl = "";
        public String backgroundUrl = "";
        public String quotations = "";
        public String birthday = "";
        public int sex;
        public int age;
        public String identity = "";
        public String identityName = "";
        public String inviteCode;
        /** "yyyy-MM-dd HH:mm:ss", the form PersonalInfo.isFirstLogin parses. */
        public String createTime;
        public String unionId;
        public String appOpenId;
        public String passwordHash;
        public String deviceId;
        public int verified;
        public int vipStatus;
        public String vipExpireDate;
        public int currentLearnTargetId;
        public String currentLearnTargetName;
        public int status;
        public int type;
        public String realName;

        /** The PersonalInfo JSON of this user (homepage/self and the like). */
        public JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("phone", phone);
            o.addProperty("name", name);
            o.addProperty("username", username);
            o.addProperty("avatarUrl", avatarUrl);
            o.addProperty("backgroundUrl", backgroundUrl);
            o.addProperty("quotations", quotations);
            o.addProperty("birthday", birthday);
            o.addProperty("sex", sex);
            o.addProperty("age", age);
            o.addProperty("identity", identity);
            o.addProperty("identityName", identityName);
            o.addProperty("inviteCode", inviteCode);
            o.addProperty("createTime", createTime);
            o.addProperty("unionId", unionId);
            o.addProperty("appOpenId", appOpenId);
            o.addProperty("deviceId", deviceId);
            o.addProperty("verified", verified);
            o.addProperty("vipStatus", vipStatus);
            o.addProperty("vipExpireDate", vipExpireDate);
            o.addProperty("currentLearnTargetId", currentLearnTargetId);
            o.addProperty("currentLearnTargetName", currentLearnTargetName);
            o.addProperty("status", status);
            o.addProperty("type", type);
            o.addProperty("bindingPhone", phone != null && !phone.isEmpty() ? 1 : 0);
            o.addProperty("loggedIn", 1);
            int filled = 0;
            for (String f : new String[] {avatarUrl, name, birthday, identity}) {
                filled += f == null || f.isEmpty() ? 0 : 1;
            }
            o.addProperty("profileComplete", filled / 4f);
            return o;
        }
    }

    /** Where pushed socket frames go when their user is online (set by the WebSocket server). */
    interface Outbox {
        void send(long userId, String frame);
    }

    private static final class Pending {
        final String frame;
        long sentAt;

        Pending(String frame) {
            this.frame = frame;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<Long, Set<Long>> groupMembers = new HashMap<>();
    private final Map<Long, Set<Long>> roomMembers = new HashMap<>();
    private final Map<Long, LinkedHashMap<Long, Pending>> pending = new HashMap<>();
    private final Map<String, ConcurrentSkipListMap<Long, JsonObject>> tables = new ConcurrentHashMap<>();
    private final Map<String, AtomicLong> ids = new ConcurrentHashMap<>();
    private final AtomicLong ackIds = new AtomicLong(1);
    private volatile Outbox outbox;

    // ---- SMS codes ----

    /** Issues a fresh random 6-digit code for the phone (the last one counts). */
    public synchronized String newSmsCode(String phone) {
        String code = String.format("%04d", random.nextInt(10_000));
        smsCodes.put(phone, code);
        return code;
    }

    /** The code last sent to the phone and not yet used, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True when the code is the one last sent to the phone; a right code is used up. */
    public synchronized boolean useSmsCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    // ---- users and tokens ----

    public synchronized User user(long id) {
        return users.get(id);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByUnionId(String unionId) {
        for (User u : users.values()) {
            if (unionId != null && unionId.equals(u.unionId)) {
                return u;
            }
        }
        return null;
    }

    /** A new account created now (createTime = now, so the app sees a first login). */
    public synchronized User createUser(String phone, String unionId) {
        User u = new User();
        u.id = nextId("users");
        u.phone = phone;
        u.unionId = unionId;
        u.name = "user" + u.id;
        u.username = u.name;
        u.inviteCode = Long.toString(100000 + random.nextInt(900000));
        u.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        users.put(u.id, u);
        return u;
    }

    /** Removes the account and all its tokens (account cancellation). */
    public synchronized void deleteUser(long id) {
        users.remove(id);
        tokens.values().removeIf(v -> v == id);
        for (Set<Long> m : groupMembers.values()) {
            m.remove(id);
        }
        for (Set<Long> m : roomMembers.values()) {
            m.remove(id);
        }
        pending.remove(id);
    }

    /** A new random access token for the user. */
    public synchronized String issueToken(long userId) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String token = HexFormat.of().formatHex(b);
        tokens.put(token, userId);
        return token;
    }

    /** The user of a token (with or without "bearer "), or null when unknown. */
    public synchronized Long userIdForToken(String token) {
        token = stripBearer(token);
        return token == null ? null : tokens.get(token);
    }

    public synchronized void revokeToken(String token) {
        token = stripBearer(token);
        if (token != null) {
            tokens.remove(token);
        }
    }

    static String stripBearer(String token) {
        if (token == null) {
            return null;
        }
        token = token.trim();
        if (token.regionMatches(true, 0, "bearer ", 0, 7)) {
            token = token.substring(7).trim();
        }
        return token.isEmpty() ? null : token;
    }

    public static String hashPassword(String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(d);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- groups and rooms (the socket's 200- and 300-series go to these members) ----

    public synchronized void addGroupMember(long groupId, long userId) {
        groupMembers.computeIfAbsent(groupId, k -> new LinkedHashSet<>()).add(userId);
    }

    public synchronized void removeGroupMember(long groupId, long userId) {
        Set<Long> m = groupMembers.get(groupId);
        if (m != null) {
            m.remove(userId);
        }
    }

    public synchronized Set<Long> groupMembers(long groupId) {
        return new LinkedHashSet<>(groupMembers.getOrDefault(groupId, Set.of()));
    }

    public synchronized void addRoomMember(long roomId, long userId) {
        roomMembers.computeIfAbsent(roomId, k -> new LinkedHashSet<>()).add(userId);
    }

    public synchronized void removeRoomMember(long roomId, long userId) {
        Set<Long> m = roomMembers.get(roomId);
        if (m != null) {
            m.remove(userId);
        }
    }

    public synchronized Set<Long> roomMembers(long roomId) {
        return new LinkedHashSet<>(roomMembers.getOrDefault(roomId, Set.of()));
    }

    // ---- free-form tables for the other routes ----

    /** A table of JSON records by id (created on first use), e.g. table("diaries"). */
    public ConcurrentSkipListMap<Long, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ConcurrentSkipListMap<>());
    }

    /** The next id of a sequence (starts at 10001). */
    public long nextId(String sequence) {
        return ids.computeIfAbsent(sequence, k -> new AtomicLong(10000)).incrementAndGet();
    }

    /**
     * Fills the tables from the operator's catalogue (resource /catalogue.json: table → {id: row}; "{url}" in it
     * becomes the stand-in's URL, so the pictures it names are served here).
     */
    void loadCatalogue(String url) throws java.io.IOException {
        try (java.io.InputStream in = State.class.getResourceAsStream("/catalogue.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{url}", url);
            for (Map.Entry<String, com.google.gson.JsonElement> t : com.google.gson.JsonParser.parseString(text)
                    .getAsJsonObject().entrySet()) {
                if (t.getValue().isJsonObject()) {
                    for (Map.Entry<String, com.google.gson.JsonElement> row : t.getValue().getAsJsonObject().entrySet()) {
                        table(t.getKey()).put(Long.parseLong(row.getKey()), row.getValue().getAsJsonObject());
                    }
                }
            }
        }
    }

    // ---- socket delivery: every frame gets an ackId and stays until acked ----

    void setOutbox(Outbox outbox) {
        this.outbox = outbox;
    }

    /**
     * Sends a socket frame to a user: it gets its own ackId, is kept until the user acks it and is
     * sent now if the user is online, else when they connect. Routes use this for server events
     * (kicked, room closed, ...). Returns the ackId.
     */
    public long push(long userId, JsonObject frame) {
        JsonObject copy = frame.deepCopy();
        long ackId = ackIds.getAndIncrement();
        copy.addProperty("ackId", ackId);
        Pending p = new Pending(copy.toString());
        synchronized (this) {
            pending.computeIfAbsent(userId, k -> new LinkedHashMap<>()).put(ackId, p);
            p.sentAt = System.currentTimeMillis();
        }
        Outbox o = outbox;
        if (o != null) {
            o.send(userId, p.frame);
        }
        return ackId;
    }

    /** The user acked a frame: it is not sent again. */
    public synchronized void ack(long userId, long ackId) {
        LinkedHashMap<Long, Pending> m = pending.get(userId);
        if (m != null) {
            m.remove(ackId);
        }
    }

    /** Frames not yet acked by the user, oldest first. */
    public synchronized List<String> unacked(long userId) {
        List<String> out = new ArrayList<>();
        LinkedHashMap<Long, Pending> m = pending.get(userId);
        if (m != null) {
            for (Pending p : m.values()) {
                out.add(p.frame);
            }
        }
        return out;
    }

    /** Frames of the user unacked for at least olderThanMs, marked as sent now. */
    synchronized List<String> dueForResend(long userId, long olderThanMs) {
        List<String> out = new ArrayList<>();
        LinkedHashMap<Long, Pending> m = pending.get(userId);
        long now = System.currentTimeMillis();
        if (m != null) {
            for (Pending p : m.values()) {
                if (now - p.sentAt >= olderThanMs) {
                    p.sentAt = now;
                    out.add(p.frame);
                }
            }
        }
        return out;
    }
}
