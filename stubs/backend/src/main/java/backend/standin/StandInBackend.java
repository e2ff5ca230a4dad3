// Part of the stand-in backend (stubs/backend): starts the REST server and the WebSocket in one process.
package backend.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in for the app's REST backend and chat/room WebSocket, with in-memory {@link State}.
 * <pre>
 *   StandInBackend b = new StandInBackend();
 *   b.start(0);                 // 0 = free ports (REST and WebSocket)
 *   b.applySystemProperties();  // app.api.url, app.backend.url, app.socket.url, app.openvidu.url, app.picture.url → this server
 *   ...  b.state().lastSmsCode("13800000000") ...
 *   b.stop();
 * </pre>
 * Routes come from one class per service prefix (UserRoutes for westudy-user, ...), each with
 * {@code public static void register(Router, State)}, registered in the constructor.
 */
public final class StandInBackend {
    private static final String HOST = "127.0.0.1";

    private final State state = new State();
    private final Router router = new Router(state);
    private HttpServer http;
    private ExecutorService pool;
    private ChatSocketServer socket;

    public StandInBackend() {
        UserRoutes.register(router, state);
        StudyroomRoutes.register(router, state);
        MomentsRoutes.register(router, state);
        FriendRoutes.register(router, state);
        GroupRoutes.register(router, state);
        UpgradeRoutes.register(router, state);
        LearnRoutes.register(router, state);
        OnboardingRoutes.register(router, state);
        PaycenterRoutes.register(router, state);
        MessageRoutes.register(router, state);
        VideoRecordRoutes.register(router, state);
        OpenviduRoutes.register(router, state);
    }

    /** Starts REST on {@code port} and the WebSocket on a free port (port 0: both free). */
    public StandInBackend start(int port) throws IOException {
        return start(port, 0);
    }

    public synchronized StandInBackend start(int port, int socketPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        http.createContext("/", router);
        http.createContext("/pictures/", StandInBackend::picture);
        http.createContext("/sounds/", StandInBackend::sound);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        state.loadCatalogue(url());
        http.start();
        socket = new ChatSocketServer(HOST, socketPort, state,
                Long.getLong("standin.socket.resendMs", 5000L));
        try {
            socket.startAndWait();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public int socketPort() {
        return socket.getPort();
    }

    /** Base URL of the REST routes, ending in "/" as Retrofit wants, e.g. http://127.0.0.1:40123/ */
    public String url() {
        return "http://" + HOST + ":" + port() + "/";
    }

    /** WebSocket URL without query, e.g. ws://127.0.0.1:40124 (the app appends "?userId=..."). */
    public String socketUrl() {
        return "ws://" + HOST + ":" + socketPort();
    }

    /** Points the app's settings at this server: app.api.url, app.backend.url, app.socket.url. */
    public StandInBackend applySystemProperties() {
        System.setProperty("app.api.url", url());
        System.setProperty("app.backend.url", url());
        System.setProperty("app.socket.url", socketUrl());
        // the media server at a room's serverIp (this host): the OpenVidu routes here
        System.setProperty("app.openvidu.url", "http://%s:" + port() + "/");
        // the share pictures' host: /pictures/ here
        System.setProperty("app.picture.url", url() + "pictures/");
        return this;
    }

    /** Any share picture the app loads (app.picture.url): the plain placeholder image. */
    private static void picture(HttpExchange ex) throws IOException {
        byte[] png;
        try (InputStream in = StandInBackend.class.getResourceAsStream("/picture.png")) {
            png = in.readAllBytes();
        }
        send(ex, "image/png", png);
    }

    /** Any sound of the catalogue (white noise): one second of silence, 8 kHz 8-bit mono WAV. */
    private static void sound(HttpExchange ex) throws IOException {
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + 8000).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + 8000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(8000);
        while (wav.hasRemaining()) {
            wav.put((byte) 128);
        }
        send(ex, "audio/wav", wav.array());
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    public State state() {
        return state;
    }

    public Router router() {
        return router;
    }

    public synchronized void stop() {
        if (socket != null) {
            try {
                socket.shutdown();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            socket = null;
        }
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    /** {@code java backend.standin.StandInBackend [port [socketPort]]} (default 8080, 8081). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int socketPort = args.length > 1 ? Integer.parseInt(args[1]) : (port == 0 ? 0 : port + 1);
        StandInBackend b = new StandInBackend().start(port, socketPort);
        System.out.println("stand-in backend: " + b.url() + "  socket: " + b.socketUrl());
        System.out.println("app settings: -Dapp.api.url=" + b.url() + " -Dapp.backend.url=" + b.url()
                + " -Dapp.socket.url=" + b.socketUrl() + " -Dapp.picture.url=" + b.url() + "pictures/");
        Thread keep = new Thread(() -> {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException ignored) {
                // stop
            }
        });
        keep.start();
    }
}
