// Part of the stand-in backend (stubs/backend): one incoming request as a route handler sees it.
package backend.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Method, path parameters, query, body (JSON or form fields as a JsonObject, raw bytes for
 * uploads), headers and the logged-in user (set by the router on routes that need login).
 */
public final class Req {
    public final State state;
    public final String method;
    public final String path;
    final Map<String, String> params = new HashMap<>();
    final Map<String, String> query = new HashMap<>();
    private final HttpExchange exchange;
    private final byte[] bytes;
    private JsonObject body;
    Long userId;

    Req(State state, HttpExchange exchange, String path, byte[] bytes) {
        this.state = state;
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = path;
        this.bytes = bytes;
        parseForm(exchange.getRequestURI().getRawQuery(), query);
    }

    /** Path parameter, e.g. {id}. */
    public String param(String name) {
        return params.get(name);
    }

    public long paramLong(String name) {
        return Long.parseLong(params.get(name));
    }

    public String query(String name) {
        return query.get(name);
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public byte[] bytes() {
        return bytes;
    }

    /**
     * A multipart upload's file (in the part named {@code part}, any part when null) kept in the table by id
     * {userId, url, size}, its URL being prefix + user + "/" + id + "-" + file name; null when no file was sent.
     */
    public String keepFile(String part, String table, String prefix) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile((part == null ? "" : "name=\"" + part + "\"; ") + "filename=\"([^\"]+)\"")
                .matcher(new String(bytes, StandardCharsets.ISO_8859_1));
        if (!m.find()) {
            return null;
        }
        long id = state.nextId(table);
        String url = prefix + userId() + "/" + id + "-" + m.group(1);
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId());
        o.addProperty("url", url);
        o.addProperty("size", bytes.length);
        state.table(table).put(id, o);
        return url;
    }

    /** The body as JSON (a form body gives its fields); an empty or non-JSON body gives {}. */
    public JsonObject body() {
        if (body == null) {
            body = new JsonObject();
            String ct = header("Content-Type");
            String text = new String(bytes, StandardCharsets.UTF_8).trim();
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
                Map<String, String> form = new HashMap<>();
                parseForm(text, form);
                form.forEach(body::addProperty);
            } else if (text.startsWith("{")) {
                try {
                    body = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    body = new JsonObject();
                }
            }
        }
        return body;
    }

    /** A field from the body, else from the query; null when absent. */
    public String str(String name) {
        JsonElement e = body().get(name);
        if (e != null && !e.isJsonNull()) {
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return query.get(name);
    }

    /** The logged-in user's id (routes registered with login). */
    public long userId() {
        if (userId == null) {
            throw new IllegalStateException("route has no login");
        }
        return userId;
    }

    /** The caller's id when a known token came along, else null (routes without login). */
    public Long userIdOrNull() {
        return userId;
    }

    /** The bearer token as sent, without its "bearer " prefix; null when absent. */
    public String token() {
        return State.stripBearer(header("authorization"));
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
