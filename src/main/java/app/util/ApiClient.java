package app.util;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.http.GsonCodeHandleConverterFactory;
import com.sy.westudy.utils.SharedPreUtil;

import ea.b0_2;
import ea.e0_2;
import ea.g0_2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

/**
 * A single shared instance. Every service from create uses the same client and base URL.
 */
public class ApiClient {

    public static ApiClient instance;
    public Retrofit retrofit;
    public b0_2 httpClient;

    public ApiClient() {
        initClient();
    }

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

    public <T> T create(final Class<T> clazz) {
        return retrofit.create(clazz);
    }


    /**
     * Each part is built only while it is null, so a repeat call keeps the existing client and
     * retrofit.
     */
    public final void initClient() {
        if (httpClient == null) {
            pa.a_2 interceptor = new pa.a_2();
            interceptor.e(pa.a_2.a_3.BASIC);
            httpClient = new b0_2.a_2()
                    .d(60, TimeUnit.SECONDS)
                    .O(60, TimeUnit.SECONDS)
                    .L(60, TimeUnit.SECONDS)
                    .a(interceptor)
                    .b(new ea.y_2() {
                        @Override
                        public g0_2 a(ea.y_2.a_2 chain) throws IOException {
                            // Preferences are read on every request, so a new or cleared token
                            // takes effect on the next call without rebuilding the client.
                            SharedPreferences sp = SharedPreUtil.getInstance().getPreferences();
                            String token = sp.getString("token", "");
                            String oaid = sp.getString("oaid", "");
                            String imei = sp.getString("imei", "");
                            String androidId = sp.getString("androidId", "");


                            e0_2 request = chain.T();
                            g0_2 response;
                            // With a token, the authorization value and the stored device ids are
                            // added. Without one, only version, platform, phone model and app name
                            // are sent.
                            if (!TextUtils.isEmpty(token)) {
                                request = request.h()
                                        // 已登录时带上 token
                                        .d("authorization", token)
                                        .d("version", "1.0.2")
                                        .d("platform", "android")
                                        .d("phone-model", Build.MANUFACTURER + " " + Build.MODEL)
                                        .d("app", "sgxy")
                                        .a("oaid", oaid)
                                        .a("imei", imei)
                                        .a("androidId", androidId)
                                        .b();

                                response = chain.e(request);
                            } else {
                                request = request.h()
                                        .d("version", "1.0.2")
                                        .d("platform", "android")
                                        .d("phone-model", Build.MANUFACTURER + " " + Build.MODEL)
                                        .d("app", "sgxy")
                                        .b();

                                response = chain.e(request);
                            }


                            // 401 时清除登录信息并发送事件
                            if (response.t() == 401) {
                                sp.edit().remove("token").apply();
                                sp.edit().remove("pOCXx_uid").apply();
                                ab.c.c().l(new MessageEvent(8));
                            }
                            return response;
                        }
                    })
                    .c();
        }
        if (retrofit == null) {
            // The base URL must end in "/", which Retrofit requires for relative endpoint paths.
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.app.example/") //域名
                    .client(httpClient)
                    .addConverterFactory(GsonCodeHandleConverterFactory.create())
                    .build();
        }
    }

}
