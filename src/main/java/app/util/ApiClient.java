/*
 * Builds one shared OkHttp client and Retrofit instance, reached through getInstance, and turns
 * service interfaces into callable APIs via create. Every request passes through a network
 * interceptor that reads the login token and device identifiers from shared preferences at call
 * time. It always adds fixed client headers, and adds the token and identifiers only when a token
 * is stored. A 401 reply clears the stored login and posts an event so the rest of the app can
 * react. Base URLs come from System properties with built-in defaults, and the Retrofit base URL
 * is fixed when the client is first built.
 */
package app.util;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.http.GsonCodeHandleConverterFactory;
import com.sy.westudy.utils.SharedPreUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

public class ApiClient {

    /**
     * Lazily created by getInstance; the constructor is public, so other instances can still be
     * made directly, each with its own client.
     */
    public static ApiClient instance;
    public Retrofit retrofit;
    public OkHttpClient httpClient;

    public ApiClient() {
        initClient();
    }

    /**
     * Double-checked creation: the outer null check skips the lock once the instance exists, and
     * the inner check under the class lock keeps two racing threads from both constructing one.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * The backend's base URLs are read from the System properties "app.api.url" and
     * "app.backend.url" (the tests and the README's start point them at the stand-in backend);
     * unset, they are the code's own URLs. Read when the client is first built.
     */
    public static String baseUrl() {
        return System.getProperty("app.api.url", "https://api.app.example/");
    }

    /**
     * Read again on every call, unlike baseUrl's value, which Retrofit keeps once the client is
     * built.
     */
    public static String backendUrl() {
        return System.getProperty("app.backend.url", "https://backend.example/");
    }

    /** A share picture's URL: {@code path} on the host set by "app.picture.url", unset the caller's {@code host}. */
    public static String pictureUrl(String host, String path) {
        return System.getProperty("app.picture.url", host) + path;
    }

    /**
     * Relies on initClient having run, which the constructor does; the returned proxy sends its
     * calls through httpClient.
     */
    public <T> T create(final Class<T> clazz) {
        return retrofit.create(clazz);
    }


    /**
     * Each part is built only while its field is still null, so calling this again keeps the
     * existing client and Retrofit rather than replacing them.
     */
    public final void initClient() {
        if (httpClient == null) {
            okhttp3.logging.HttpLoggingInterceptor interceptor = new okhttp3.logging.HttpLoggingInterceptor();
            // BASIC logs only request and response lines, not headers or bodies.
            interceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BASIC);
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(interceptor)
                    .addNetworkInterceptor(new okhttp3.Interceptor() {
                        // As a network interceptor this runs for each request actually sent over
                        // the network, after the application-level logging interceptor.
                        @Override
                        public Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
                            // Preferences are read on every request, so logging in or out takes
                            // effect without rebuilding the client; missing keys fall back to
                            // empty strings.
                            SharedPreferences sp = SharedPreUtil.getInstance().getPreferences();
                            String token = sp.getString("token", "");
                            String oaid = sp.getString("oaid", "");
                            String imei = sp.getString("imei", "");
                            String androidId = sp.getString("androidId", "");


                            Request request = chain.request();
                            Response response;
                            // An empty or missing token selects the anonymous branch, which sends
                            // only the fixed client headers and no device identifiers.
                            if (!TextUtils.isEmpty(token)) {
                                // header replaces any value already on the request, while
                                // addHeader appends, so an identifier header set by the caller
                                // would be sent alongside these.
                                request = request.newBuilder()
                                        // 已登录时带上 token
                                        .header("authorization", token)
                                        .header("version", "1.0.2")
                                        .header("platform", "android")
                                        .header("phone-model", Build.MANUFACTURER + " " + Build.MODEL)
                                        .header("app", "sgxy")
                                        .addHeader("oaid", oaid)
                                        .addHeader("imei", imei)
                                        .addHeader("androidId", androidId)
                                        .build();

                                response = chain.proceed(request);
                            } else {
                                // Same fixed headers as the logged-in branch, minus authorization
                                // and the device identifiers.
                                request = request.newBuilder()
                                        .header("version", "1.0.2")
                                        .header("platform", "android")
                                        .header("phone-model", Build.MANUFACTURER + " " + Build.MODEL)
                                        .header("app", "sgxy")
                                        .build();

                                response = chain.proceed(request);
                            }


                            // 401 时清除登录信息并发送事件
                            if (response.code() == 401) {
                                // Two separate edits, each applied asynchronously; the response
                                // itself is still returned to the caller unchanged.
                                sp.edit().remove("token").apply();
                                sp.edit().remove("pOCXx_uid").apply();
                                // Posted after the removals are queued, so subscribers that read
                                // the preferences find the token gone.
                                org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(8));
                            }
                            return response;
                        }
                    })
                    .build();
        }
        // The base URL is read only here, so changing app.api.url after the first build has no
        // effect on this instance.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl()) //域名
                    .client(httpClient)
                    .addConverterFactory(GsonCodeHandleConverterFactory.createDefault())
                    .build();
        }
    }

}
