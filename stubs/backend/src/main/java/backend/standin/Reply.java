// Part of the stand-in backend (stubs/backend): a reply in the envelope the app's beans read.
package backend.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * One HTTP reply: status plus the envelope {code, message, data} (code 0 = ok). A route handler
 * returns either a Reply or any other object, which becomes the data of an ok reply.
 */
public final class Reply {
    static final Gson GSON = new Gson();

    public final int status;
    public final int code;
    public final String message;
    public final Object data;
    private String body;

    private Reply(int status, int code, String message, Object data) {
        this.status = status;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /** A reply without the envelope, as a server outside the app's backend (OpenVidu) sends it. */
    public static Reply plain(int status, Object body) {
        Reply r = new Reply(status, status, null, null);
        r.body = body == null ? "" : GSON.toJson(body);
        return r;
    }

    public static Reply ok(Object data) {
        return new Reply(200, 0, "success", data);
    }

    /** A business error: HTTP 200 with the given code, the way the app's callbacks read it. */
    public static Reply error(int code, String message) {
        return new Reply(200, code, message, null);
    }

    /** Any HTTP status (401, 404, ...) with the status as the envelope's code. */
    public static Reply status(int status, String message) {
        return new Reply(status, status, message, null);
    }

    String json() {
        if (body != null) {
            return body;
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", GSON.toJsonTree(data));
        }
        return GSON.toJson(o);
    }
}
