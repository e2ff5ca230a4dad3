// Part of the stand-in backend (stubs/backend): the OpenVidu media server's REST routes (sessions, connections).
package backend.standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * The study rooms' media server as the app's http.HttpClient calls it (the app's setting
 * app.openvidu.url points here). OpenVidu's own replies, without the backend's envelope, and its
 * Basic authorization (OPENVIDUAPP:secret) instead of a user token:
 * <ul>
 *   <li>POST openvidu/api/sessions {customSessionId}: 200 and the session, 409 (empty) when a session
 *   of that id exists, 400 for an id with other characters than [a-zA-Z0-9_-].</li>
 *   <li>POST openvidu/api/sessions/{id}/connection: 200 and a connection whose token joins the
 *   session, 404 for an unknown session.</li>
 * </ul>
 * Stored in {@code table("openvidu_sessions")} {id, object, createdAt, customSessionId} and
 * {@code table("openvidu_connections")} {id, object, status, sessionId, createdAt, role, token}.
 * No media and no signalling socket.
 */
public final class OpenviduRoutes {
    static final String SESSIONS = "openvidu_sessions";
    static final String CONNECTIONS = "openvidu_connections";
    /** The server's configured secret (OPENVIDU_SECRET), the one the app's builds carry. */
    static final String SECRET = "MY_SECRET";

    private OpenviduRoutes() {
    }

    public static void register(Router r, State s) {
        r.add("POST", "openvidu/api/sessions", false, req -> {
            if (!authorized(req)) {
                return Reply.plain(401, null);
            }
            String custom = req.str("customSessionId");
            // Without a customSessionId the id here comes from a counter written in base 36,
            // whereas OpenVidu itself generates a random identifier for the session.
            String id = custom == null || custom.isEmpty() ? "ses_" + Long.toString(s.nextId(SESSIONS), 36) : custom;
            if (!id.matches("[a-zA-Z0-9_-]+")) {
                return Reply.plain(400, null);
            }
            synchronized (s) {
                if (session(s, id) != null) {
                    return Reply.plain(409, null);
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("object", "session");
                o.addProperty("createdAt", System.currentTimeMillis());
                o.addProperty("customSessionId", custom == null ? "" : custom);
                // mediaMode and recordingMode are always ROUTED and MANUAL in this stub, because
                // it reads no body field but customSessionId; OpenVidu takes both, among other
                // settings, from the request body.
                o.addProperty("mediaMode", "ROUTED");
                o.addProperty("recordingMode", "MANUAL");
                s.table(SESSIONS).put(s.nextId(SESSIONS), o);
                return Reply.plain(200, o);
            }
        });
        r.add("POST", "openvidu/api/sessions/{id}/connection", false, req -> {
            if (!authorized(req)) {
                return Reply.plain(401, null);
            }
            String id = req.param("id");
            if (session(s, id) == null) {
                return Reply.plain(404, null);
            }
            long n = s.nextId(CONNECTIONS);
            // Only role is read from the body; OpenVidu's other connection fields, such as type,
            // data and record, are ignored here, and type is always WEBRTC.
            String role = req.str("role");
            JsonObject c = new JsonObject();
            c.addProperty("id", "con_" + Long.toString(n, 36));
            c.addProperty("object", "connection");
            c.addProperty("type", "WEBRTC");
            c.addProperty("status", "pending");
            c.addProperty("sessionId", id);
            c.addProperty("createdAt", System.currentTimeMillis());
            c.addProperty("role", role == null ? "PUBLISHER" : role);
            // The tok_ part is a counter plus the low bits of nanoTime, not a random token as
            // OpenVidu issues.
            c.addProperty("token", "wss://" + req.header("Host") + "?sessionId=" + id + "&token=tok_"
                    + Long.toString(n, 36) + Long.toString(System.nanoTime() & 0xffffff, 36));
            s.table(CONNECTIONS).put(n, c);
            return Reply.plain(200, c);
        });
    }

    private static JsonObject session(State s, String id) {
        for (Map.Entry<Long, JsonObject> e : s.table(SESSIONS).entrySet()) {
            if (id.equals(e.getValue().get("id").getAsString())) {
                return e.getValue();
            }
        }
        return null;
    }

    private static boolean authorized(Req req) {
        String h = req.header("Authorization");
        if (h == null || !h.startsWith("Basic ")) {
            return false;
        }
        try {
            String pair = new String(Base64.getMimeDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8);
            return pair.equals("OPENVIDUAPP:" + SECRET);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
