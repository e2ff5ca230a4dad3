// Part of the stand-in backend (stubs/backend): westudy-user routes of onboarding and real-name verification.
package backend.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Invite codes (the inviteCode of each user; 15001 unknown code, 15003 a code already bound, the codes
 * UserRegistrationInfo1Fragment tells apart), learning targets (table "target_items": rows
 * {targetName, parentId, targetType, orders}, parentId 0 for a group; the user's current target on
 * the user), and real-name verification (table "idcards" by user id {userId, name, idNo, phone,
 * shouchiUrl, status 0 none | 1 verified}; table "idcard_photos" {userId, url} of face photos).
 */
public final class OnboardingRoutes {
    private static final String P = "westudy-user/";
    static final int INVITE_UNKNOWN = 15001;
    static final int INVITE_ALREADY_SET = 15003;
    static final int TARGET_UNKNOWN = 15201;
    static final int IDCARD_BAD_NUMBER = 15301;
    static final int IDCARD_NO_FACE = 15302;

    private OnboardingRoutes() {
    }

    public static void register(Router r, State s) {
        // Binds the caller to the inviter whose invite code this is (table "invite_relations" by invitee).
        r.get(P + "invite/relation/{code}", req -> {
            State.User inviter = byInviteCode(s, req.param("code"));
            if (inviter == null || inviter.id == req.userId()) {
                return Reply.error(INVITE_UNKNOWN, "邀请码不存在");
            }
            if (s.table("invite_relations").containsKey(req.userId())) {
                return Reply.error(INVITE_ALREADY_SET, "邀请码仅可设置一次");
            }
            JsonObject o = new JsonObject();
            o.addProperty("userId", req.userId());
            o.addProperty("inviterId", inviter.id);
            o.addProperty("inviteCode", inviter.inviteCode);
            s.table("invite_relations").put(req.userId(), o);
            return null;
        });

        // 0 when some user has this invite code, else 1.
        r.get(P + "invite/check/{code}", req -> byInviteCode(s, req.param("code")) == null ? 1 : 0);

        // The target groups, each with its targets, by orders; targetType filters the groups.
        r.get(P + "target/item/list", req -> {
            String type = req.query("targetType");
            JsonArray out = new JsonArray();
            for (Map.Entry<Long, JsonObject> g : s.table("target_items").entrySet()) {
                JsonObject group = g.getValue();
                if (group.get("parentId").getAsLong() != 0
                        || type != null && !type.equals(group.get("targetType").getAsString())) {
                    continue;
                }
                JsonObject o = target(g.getKey(), group);
                JsonArray items = new JsonArray();
                for (Map.Entry<Long, JsonObject> t : s.table("target_items").entrySet()) {
                    if (t.getValue().get("parentId").getAsLong() == g.getKey()) {
                        JsonObject item = target(t.getKey(), t.getValue());
                        item.addProperty("parentName", group.get("targetName").getAsString());
                        items.add(item);
                    }
                }
                o.add("targetVOList", items);
                out.add(o);
            }
            java.util.List<com.google.gson.JsonElement> sorted = new java.util.ArrayList<>(out.asList());
            sorted.sort(java.util.Comparator.comparingInt(e -> e.getAsJsonObject().get("orders").getAsInt()));
            JsonArray result = new JsonArray();
            sorted.forEach(result::add);
            return result;
        });

        // The caller's current learning target becomes this target (a group is no target).
        r.post(P + "target/user/add/target", req -> {
            JsonObject item = targetItem(s, req.str("targetId"));
            if (item == null || item.get("parentId").getAsLong() == 0) {
                return Reply.error(TARGET_UNKNOWN, "目标不存在");
            }
            State.User me = s.user(req.userId());
            synchronized (s) {
                me.currentLearnTargetId = Integer.parseInt(req.str("targetId"));
                me.currentLearnTargetName = item.get("targetName").getAsString();
            }
            return null;
        });

        // Drops the caller's current learning target.
        r.post(P + "target/user/delete/target", req -> {
            State.User me = s.user(req.userId());
            synchronized (s) {
                me.currentLearnTargetId = 0;
                me.currentLearnTargetName = null;
            }
            return null;
        });

        // Face photo (multipart, part "file"): kept in "idcard_photos"; the reply is its URL.
        r.post(P + "upload/IdCard", req -> {
            String url = req.keepFile(null, "idcard_photos", "idcard/");
            return url == null ? Reply.error(10001, "文件不能为空") : url;
        });

        // Avatar (multipart, part "file", EditPersonInfoActivity): kept in "avatars"; the reply is its URL.
        r.post(P + "upload/avatar-url", req -> {
            String url = req.keepFile(null, "avatars", "avatar/");
            return url == null ? Reply.error(10001, "文件不能为空") : url;
        });

        // Real name + ID number + the caller's own face photo: the caller is verified.
        r.post(P + "idcard/auth", req -> {
            String name = req.str("name");
            String idNo = req.str("idNo");
            if (name == null || name.trim().isEmpty() || !validIdNumber(idNo)) {
                return Reply.error(IDCARD_BAD_NUMBER, "身份证号码不正确");
            }
            String photo = req.str("shouchiUrl");
            boolean own = false;
            for (JsonObject p : s.table("idcard_photos").values()) {
                own |= p.get("userId").getAsLong() == req.userId() && p.get("url").getAsString().equals(photo);
            }
            if (!own) {
                return Reply.error(IDCARD_NO_FACE, "请先完成人脸识别");
            }
            JsonObject card = new JsonObject();
            card.addProperty("userId", req.userId());
            card.addProperty("name", name);
            card.addProperty("idNo", idNo);
            card.addProperty("phone", req.str("phone"));
            card.addProperty("shouchiUrl", photo);
            card.addProperty("status", 1);
            s.table("idcards").put(req.userId(), card);
            State.User me = s.user(req.userId());
            synchronized (s) {
                me.verified = 1;
                me.realName = name;
            }
            return idcard(s, req.userId());
        });

        r.get(P + "idcard/status/{id}", req -> idcard(s, req.paramLong("id")));

        r.get(P + "idcard/info", req -> idcard(s, req.userId()));
    }

    /** The BindingIdcardBean of a user: status 0 until verified; an ID number and a face are needed. */
    static JsonObject idcard(State s, long userId) {
        JsonObject card = s.table("idcards").get(userId);
        JsonObject o = card == null ? new JsonObject() : card.deepCopy();
        o.addProperty("userId", userId);
        if (card == null) {
            o.addProperty("status", 0);
        } else {
            String idNo = card.get("idNo").getAsString();
            o.addProperty("idNo", idNo.substring(0, 3) + "*".repeat(idNo.length() - 7) + idNo.substring(idNo.length() - 4));
        }
        o.addProperty("isNeedIdNo", "1");
        return o;
    }

    /** 18 characters, a date of birth that exists, and the GB 11643 check character. */
    static boolean validIdNumber(String id) {
        if (id == null || !id.matches("[1-9]\\d{16}[\\dX]")) {
            return false;
        }
        try {
            java.time.LocalDate.parse(id.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        } catch (java.time.format.DateTimeParseException e) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static State.User byInviteCode(State s, String code) {
        for (State.User u : s.users()) {
            if (code != null && code.equalsIgnoreCase(u.inviteCode)) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject targetItem(State s, String id) {
        return id == null || !id.matches("\\d{1,18}") ? null : s.table("target_items").get(Long.parseLong(id));
    }

    private static JsonObject target(long id, JsonObject row) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("targetName", row.get("targetName").getAsString());
        o.addProperty("parentId", row.get("parentId").getAsLong());
        o.addProperty("targetType", row.has("targetType") ? row.get("targetType").getAsInt() : 1);
        o.addProperty("orders", row.has("orders") ? row.get("orders").getAsInt() : 0);
        o.addProperty("status", 1);
        return o;
    }
}
