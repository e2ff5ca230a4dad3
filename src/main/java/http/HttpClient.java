/*
 * Wraps one OkHttpClient with 20-second connect, read and write timeouts. request builds an
 * authorized call from a path, method, content type and body, then enqueues it. The result
 * therefore arrives through the callback on OkHttp's dispatcher thread rather than the calling
 * thread.
 */
package http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * HTTP client of the OpenVidu server's REST routes: every request goes to the base URL with the
 * server's Basic authorization.
 */
public class HttpClient {

    private final OkHttpClient client;
    private final String baseUrl;
    private final String authorization;

    public HttpClient(String baseUrl, String authorization) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        this.authorization = authorization;
        this.client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Sends the request asynchronously; the callback gets the answer or the failure.
     */
    public void request(String path, String method, String contentType, RequestBody body, Callback callback) throws IOException {
        Request request;
        try {
            request = new Request.Builder()
                    .url(baseUrl + (path.startsWith("/") ? path : "/" + path))
                    .header("Authorization", authorization)
                    .header("Content-Type", contentType)
                    .method(method, body)
                    .build();
        } catch (IllegalArgumentException e) {
            // Request.Builder reports an invalid URL or a method and body that don't match as
            // IllegalArgumentException; the caller gets it as an IOException instead.
            throw new IOException("Bad request " + method + " " + path, e);
        }
        client.newCall(request).enqueue(callback);
    }
}
