/*
 * Keeps one process-wide notifier that listens for connectivity broadcasts and turns each change
 * of network type into reflective calls on registered observers. init(Context) must run before
 * init() has any effect, while register may come before or after. The receiver compares each new
 * type with current and posts only real changes. post copies the observer list under the lock,
 * then calls every matching public method outside it.
 */
package app.event;

import android.content.Context;
import android.content.IntentFilter;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.sy.westudy.networklib.NetWorkMonitor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import network.NetworkType;

/**
 * Tells registered objects about network changes. A registered object's public methods annotated
 * with {@link NetWorkMonitor} and taking one {@link NetworkType} are called when the network type
 * changes to one listed in their filter.
 */
public class NetworkChangeNotifier {

    private static final String TAG = "EventBusHelper";
    private static volatile NetworkChangeNotifier instance;

    private Context appContext;
    private boolean listening;
    /**
     * This is the last type seen. It is set at init, so a broadcast that repeats the startup type
     * posts nothing.
     */
    private NetworkType current = NetworkType.NONE;
    private final List<Object> observers = new ArrayList<>();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkType type = networkType(context);
            // Only transitions are posted. For example, WIFI followed by WIFI posts nothing, and
            // WIFI followed by NONE posts NONE once.
            if (type != current) {
                current = type;
                post(type);
            }
        }
    };

    public static NetworkChangeNotifier getInstance() {
        // This is double-checked locking. Because instance is volatile, the check inside the lock
        // sees either null or a fully built object.
        if (instance == null) {
            synchronized (NetworkChangeNotifier.class) {
                if (instance == null) {
                    instance = new NetworkChangeNotifier();
                }
            }
        }
        return instance;
    }

    /** Keeps the application context and starts listening. */
    public void init(Context context) {
        // Keeping the application context rather than the one passed in means a registering
        // activity is not held for the life of the notifier.
        appContext = context.getApplicationContext();
        init();
    }

    /** Starts listening for network changes, once. */
    public synchronized void init() {
        // Returns quietly when no context has been given, so an early init() does nothing and a
        // later init(Context) still registers the receiver exactly once.
        if (listening || appContext == null) {
            return;
        }
        current = networkType(appContext);
        appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        listening = true;
    }

    public synchronized void register(Object observer) {
        // Null is ignored, and so is an observer equal to one already listed. Registering twice
        // therefore still gives one call per change.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void unregister(Object observer) {
        observers.remove(observer);
    }

    private void post(NetworkType type) {
        List<Object> targets;
        synchronized (this) {
            // The copy lets callbacks register or unregister without a
            // ConcurrentModificationException, and no callback runs while the lock is held.
            targets = new ArrayList<>(observers);
        }
        for (Object observer : targets) {
            for (Method method : observer.getClass().getMethods()) {
                NetWorkMonitor monitor = method.getAnnotation(NetWorkMonitor.class);
                // getMethods includes inherited public methods. The single parameter must be
                // exactly NetworkType, not a supertype.
                if (monitor == null || method.getParameterTypes().length != 1
                        || method.getParameterTypes()[0] != NetworkType.class) {
                    continue;
                }
                // A method whose filter is empty is never called.
                if (!Arrays.asList(monitor.monitorFilter()).contains(type)) {
                    continue;
                }
                try {
                    method.invoke(observer, type);
                } catch (Exception e) {
                    // A throwing callback is only logged, and the remaining methods and observers
                    // still run.
                    Log.e(TAG, "network callback failed: " + method.getName(), e);
                }
            }
        }
    }

    private static NetworkType networkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        // Any connected network that is not Wi-Fi, such as mobile or ethernet, is reported as
        // GPRS.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.GPRS;
    }
}
