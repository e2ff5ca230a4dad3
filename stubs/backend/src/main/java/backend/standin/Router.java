// Part of the stand-in backend (stubs/backend): method + path pattern routing with {params}.
package backend.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Routes are "METHOD path" with literal segments and {name} segments; the leading "/" is ignored
 * and empty segments count (the app has "comments//likeList"). When several match, the one with
 * the fewest {params} wins (users/homepage/self before users/homepage/{id}). Unknown → 404; a route
 * that needs login answers 401 to a missing or unknown "authorization" token.
 */
public final class Router implements HttpHandler {

    /** A route's work; return a {@link Reply}, or any other object as the data of an ok reply. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final boolean login;
        final Handler handler;
        final int paramCount;

        Route(String method, String pattern, boolean login, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.login = login;
            this.handler = handler;
            int n = 0;
            for (String s : segments) {
                if (s.startsWith("{")) {
                    n++;
                }
            }
            this.paramCount = n;
        }
    }

    private final State state;
    private final List<Route> routes = new ArrayList<>();

    Router(State state) {
        this.state = state;
    }

    /** Needs login. */
    public void get(String pattern, Handler h) {
        add("GET", pattern, true, h);
    }

    /** Needs login. */
    public void post(String pattern, Handler h) {
        add("POST", pattern, true, h);
    }

    /** Needs login. */
    public void put(String pattern, Handler h) {
        add("PUT", pattern, true, h);
    }

    /** Needs login. */
    public void delete(String pattern, Handler h) {
        add("DELETE", pattern, true, h);
    }

    /** Any method; {@code login} false for routes a logged-out user calls (SMS code, login). */
    public synchronized void add(String method, String pattern, boolean login, Handler h) {
        routes.add(new Route(method, pattern, login, h));
    }

    private static String[] split(String path) {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path.split("/", -1);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] bytes = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getRawPath();
            Req req = new Req(state, ex, path, bytes);
            reply = dispatch(req);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        byte[] out = reply.json().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Reply dispatch(Req req) throws Exception {
        String[] segs = split(req.path);
        Route best = null;
        synchronized (this) {
            for (Route r : routes) {
                if (r.method.equals(req.method) && r.segments.length == segs.length
                        && matches(r, segs) && (best == null || r.paramCount < best.paramCount)) {
                    best = r;
                }
            }
        }
        if (best == null) {
            return Reply.status(404, "no route " + req.method + " " + req.path);
        }
        for (int i = 0; i < segs.length; i++) {
            String s = best.segments[i];
            if (s.startsWith("{")) {
                req.params.put(s.substring(1, s.length() - 1),
                        java.net.URLDecoder.decode(segs[i], StandardCharsets.UTF_8));
            }
        }
        if (best.login) {
            req.userId = state.userIdForToken(req.token());
            if (req.userId == null) {
                return Reply.status(401, "token invalid");
            }
        } else {
            req.userId = state.userIdForToken(req.token());
        }
        Object result = best.handler.handle(req);
        return result instanceof Reply ? (Reply) result : Reply.ok(result);
    }

    private static boolean matches(Route r, String[] segs) {
        for (int i = 0; i < segs.length; i++) {
            String s = r.segments[i];
            if (!s.startsWith("{") && !s.equals(segs[i])) {
                return false;
            }
        }
        return true;
    }
}
