/*
 * Logs each WebSocket client event to the Android log under one tag: open, each incoming message,
 * close with its code, reason and remote flag, and errors with their stack trace. The text of an
 * incoming message is neither logged nor processed. Outgoing text is logged in full before it is
 * handed to the library's send.
 */
package com.sy.westudy.live.socket;

import android.util.Log;

import org.java_websocket.client.WebSocketClient;

import java.net.URI;

import org.java_websocket.handshake.ServerHandshake;

public class LiveMessageSocket extends WebSocketClient {

    public LiveMessageSocket(URI uri) {
        super(uri);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        Log.d("LiveMessageSocket", "onOpen");
    }

    @Override
    public void onMessage(String message) {
        Log.d("LiveMessageSocket", "onMessage");
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.d("LiveMessageSocket", "onClose, code:" + code + ", reason:" + reason + ", remote:" + remote);
    }

    @Override
    public void onError(Exception e) {
        Log.d("LiveMessageSocket", "onError", e);
    }

    @Override
    public void send(String text) {
        Log.d("LiveMessageSocket", "send=>" + text);
        super.send(text);
    }
}
