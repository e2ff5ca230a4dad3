/*
 * Wraps the device-identifier SDK. The constructor probes the CPU ABI and loads the native library
 * on non-x86 devices. init then loads a certificate from assets, sets a global timeout and starts
 * the SDK with this object as listener. Results arrive in onSupport, either from the SDK or called
 * directly by init with a locally built supplier when the start code reports failure. onSupport
 * records the support, limit and permission flags and hands a text report of the ids and elapsed
 * time to the Callback. Timing uses static fields, so all helpers share one start and end time.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class OaidHelper implements IIdentifierListener {

    /**
     * Nanosecond timestamps shared by all instances: init sets the start and onSupport the end,
     * and their difference is the reported time.
     */
    public static long startNanos;
    public static long endNanos;

    public final Callback callback;
    /**
     * Set once InitCert succeeds, so later init calls skip reloading the certificate; after a
     * failure it stays false and the next init retries.
     */
    public boolean certInitialized = false;
    /**
     * Decides in onSupport whether the supplier is queried at all; false leaves every id null in
     * the report.
     */
    public boolean archSupported = false;
    public boolean supported = false;
    public boolean limited = false;
    public boolean requestOaidPermission = false;

    // 作为 InitSdk 的第二个参数传入
    public boolean asyncEnabled = true;

    /**
     * 回调接口
     */
    public interface Callback {
        /**
         * Receives the multi-line text report built in onSupport, not the bare OAID.
         */
        void onResult(String result);
    }

    /**
     * 构造函数
     *
     * @param callbackListener 结果回调接口
     * @param libName          要加载的 native 库名字
     */
    public OaidHelper(Callback callbackListener, String libName) {
        // Must run before the version check, because archSupported is set only by this probe; on
        // x86 or a failed probe the warning is skipped.
        loadNativeLibrary(libName);
        // Only logs a warning; a mismatched SDK version still proceeds.
        if (archSupported && MdidSdkHelper.SDK_VERSION_CODE != 20230919) {
            Log.w("DemoHelper", "SDK version not match.");
        }
        callback = callbackListener;
    }

    /**
     * Appends a newline after every line, so "a\r\nb" becomes "a\nb\n"; on an IOException the
     * partial text is dropped and "" is returned.
     */
    public static String readAssetFile(Context context, String fileName) {
        InputStream inputStream;
        BufferedReader reader;
        StringBuilder builder = new StringBuilder();
        try {
            inputStream = context.getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            Log.e("333333333",e.toString());
            Log.e("DemoHelper", "loadPemFromAssetFile failed");
        }
        return "";
    }

    /**
     * 获取并输出各种信息，包括 OAID、VAID、AAID 等
     *
     * @param context 安卓系统需要的上下文
     */
    public void init(Context context, boolean isPrintLog, boolean isGetOaidByCert,
                            boolean isGetOaidByOthers) {

        startNanos = System.nanoTime(); // 启动计时器
        // Certificate setup is attempted on each init until it has once succeeded.
        if (!certInitialized) {
            try {
                startNanos = System.nanoTime(); // 启动计时器

                String certificateContent = readAssetFile(context, "com.sy.westudy.cert.pem");
                // Only Error is caught here, so a runtime exception from the SDK reaches the
                // caller of init.
                certInitialized = MdidSdkHelper.InitCert(context, certificateContent);
            } catch (Error e) {
                e.printStackTrace();
            }

            if (!certInitialized) {
                Log.w("DemoHelper", "getDeviceIds: cert init failed");
            }
        }

        try {
            // Set before InitSdk so the limit applies to this start.
            MdidSdkHelper.setGlobalTimeout(5000);
        } catch (Error e) {
            e.printStackTrace();
        }

        // 获取支持信息
        int errCode = 0;
        // errCode stays 0 if InitSdk throws an Error, which falls through to the unknown-code
        // branch below.
        try {
            // SDK开始获取 OAID
            // 同步结果直接返回 1008610，异步结果见 onSupport 回调
            errCode = MdidSdkHelper.InitSdk(context, asyncEnabled, isPrintLog, isGetOaidByCert,
                    isGetOaidByOthers, this);
        } catch (Error e) {
            e.printStackTrace();
        } finally {
            Log.d("DemoHelper", "Time Consume:" + (endNanos - startNanos));
        }

        // A supplier built locally rather than by the SDK; passing it to onSupport for the five
        // failure codes makes the Callback fire even when the SDK delivers no ids.
        IdSupplier idSupplier = new IdSupplierImpl();
        // errCode值表示SDK是否调用成功
        if (errCode == 1008616) {
            Log.w("DemoHelper", "cert not init or check not pass");
            onSupport(idSupplier);
        } else if (errCode == 1008612) {
            Log.w("DemoHelper", "device not supported");
            onSupport(idSupplier);
        } else if (errCode == 1008613) {
            Log.w("DemoHelper", "failed to load config file");
            onSupport(idSupplier);
        } else if (errCode == 1008611) {
            Log.w("DemoHelper", "manufacturer not supported");
            onSupport(idSupplier);
        } else if (errCode == 1008615) {
            Log.w("DemoHelper", "sdk call error");
            onSupport(idSupplier);
        } else if (errCode == 1008614) {
            // Nothing is called here; the SDK invokes onSupport itself when the result is ready.
            Log.i("DemoHelper", "result delay (async)");
        } else if (errCode == 1008610) {
            // No onSupport call here either: only the five failure codes above call it directly,
            // and unknown codes never do.
            Log.i("DemoHelper", "result ok (sync)");
        } else {
            Log.w("DemoHelper", "getDeviceIds: unknown code: " + errCode);
        }
    }

    /**
     * 检测 CPU 架构，非 x86 时加载 native 库
     * @param libName 库名字
     */
    public String loadNativeLibrary(String libName) {

        // archSupported is set true before loadLibrary, so a failed load still leaves it true,
        // while a failed reflective lookup leaves it false.
        try {
            // Use reflection to call the static method 'get' from class android.os.SystemProperties
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            // get cpu arch string
            String arch = (String) (get.invoke(systemProperties, "ro.product.cpu.abi", ""));

            // An empty ABI string does not contain "x86" and so counts as supported.
            if (arch.contains("x86")) {
                archSupported = false;
            } else {
                // !x86
                archSupported = true;
                System.loadLibrary(libName);
            }

        } catch (Throwable ignored) {
        }

        // sdk not support x86
        if (!archSupported) {
            // The two results differ in form: this one ends with a newline, the other does not.
            return "Arch: x86" + '\n';
        }
        return "Arch: Not x86";
    }

    /**
     * 这是用于存储限制OAID跟踪状态的变量
     *
     * @param limited 是否限制
     * @return 是否限制
     */
    public boolean setLimited(boolean limited) {
        // Returns the stored value, which is just the argument.
        this.limited = limited;
        return this.limited;
    }


    /**
     * 这是用于存储设备是否支持OAID的变量
     *
     * @param supported 是否支持
     * @return 是否支持
     */
    public boolean setSupported(boolean supported) {
        this.supported = supported;
        return this.supported;
    }

    /**
     * 设置是否支持请求OAID权限
     *
     * @param support 是否支持
     */
    public void setRequestOaidPermission(boolean support) {
        this.requestOaidPermission = support;
    }

    /**
     * Called by the SDK or by init; a null supplier or a missing Callback returns early without
     * setting endNanos or any flag.
     */
    @Override
    public void onSupport(IdSupplier supplier) {
        if (supplier == null) {
            Log.w("DemoHelper", "onSupport: supplier is null");
            return;
        }

        if (callback == null) {
            Log.w("DemoHelper", "onSupport: callbackListener is null");
            return;
        }

        endNanos = System.nanoTime(); // 计时结束
        boolean isSupported = false;
        boolean isLimited = false;
        String oaid = null;
        String vaid = null;
        String aaid = null;

        // 准备调用ids方法以获取设备id
        if (archSupported) {
            isSupported = supplier.isSupported();
            isLimited = supplier.isLimited();

            // You can get the following device ids
            oaid = supplier.getOAID();
            vaid = supplier.getVAID();
            aaid = supplier.getAAID();
        }


        // Nanoseconds to milliseconds as a float: a gap of 12,500,000 ns reports 12.5ms.
        float timeConsume = (endNanos - startNanos) / 1000000f;

        // Ids are concatenated as-is, so an id that was not fetched prints as "null".
        String result = ("support: " + (isSupported ? "true" : "false") + '\n' +
                "limit: " + (isLimited ? "true" : "false") + '\n' +
                "Is arch Support: " + (archSupported ? "true" : "false") + '\n' +
                "OAID: " + oaid + '\n' +
                "VAID: " + vaid + '\n' +
                "AAID: " + aaid + '\n' +
                "Time Consume: " + timeConsume + "ms" + '\n');

        Log.d("DemoHelper", "onSupport: ids: \n" + result);

        setSupported(isSupported);
        setLimited(isLimited);
        // Read even when archSupported is false, unlike the other supplier calls above.
        setRequestOaidPermission(supplier.isSupportRequestOAIDPermission());


        callback.onResult(result);
    }
}
