/*
 * A WebSocket client that joins the socket URL from the app.socket.url system property as a given
 * user and token. It answers every frame that carries an ackId and queues all frames except "pong"
 * as JSON objects, which the tests then read with next(type, ms).
 */
package com.sy.sgxy;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Another user's phone: a plain WebSocket client on the stand-in, acking each frame as the app does. */
final class Peer extends WebSocketClient {
    /**
     * onMessage fills it on the client's socket thread and next drains it on the test thread,
     * which is why it is a LinkedBlockingQueue.
     */
    final LinkedBlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();

    Peer(long userId, String token) {
        // The query string carries userId, connectType=app and token.
        super(URI.create(System.getProperty("app.socket.url") + "?userId=" + userId
                + "&connectType=app&token=" + token));
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onMessage(String s) {
        // Plain "pong" text frames are dropped; every other frame is parsed as a JSON object.
        if (!"pong".equals(s)) {
            JsonObject f = JsonParser.parseString(s).getAsJsonObject();
            if (f.has("ackId")) {
                // The ack echoes the frame's ackId back and is sent before the frame is queued.
                send("{\"ackId\":" + f.get("ackId").getAsString() + "}");
            }
            frames.add(f);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception e) {
    }

    /** The next frame of the type within the time, or null. */
    JsonObject next(String type, long ms) throws InterruptedException {
        // Works to a deadline: each poll waits only for the time left, and frames of other types
        // are taken off the queue and lost.
        long end = System.currentTimeMillis() + ms;
        for (long left = ms; left > 0; left = end - System.currentTimeMillis()) {
            JsonObject f = frames.poll(left, TimeUnit.MILLISECONDS);
            if (f != null && type.equals(f.get("type").getAsString())) {
                return f;
            }
        }
        return null;
    }
}
