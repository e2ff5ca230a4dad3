/*
 * Each call builds a separate client with its own connection pool and 60-second timeouts. The
 * private constructor keeps the class from being instantiated.
 */
package http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds the plain HTTP client of the second Retrofit (the maintenance notice host): the same
 * 60 s timeouts as {@link app.util.ApiClient}, without its login headers.
 */
public final class HttpClientFactory {

    private HttpClientFactory() {
    }

    public static OkHttpClient createClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }
}
