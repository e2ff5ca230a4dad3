/*
 * Reports whether a given service class is running in this app's own process, by scanning the full
 * list of running services from ActivityManager.
 */
package app.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class ServiceUtil {

    /**
     * 检查后台服务是否存活
     */
    public static boolean isServiceRunning(Context context, Class<?> service) {
        ComponentName componentName = new ComponentName(context, service);
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices = manager != null ? manager.getRunningServices(Integer.MAX_VALUE) : null;
        boolean isRunning = false;
        if (runningServices == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo runningService : runningServices) {
            // A match needs both the same component and this process's pid, so the same service in
            // another process returns false. A null manager or a null list also returns false.
            if (runningService.service.equals(componentName) && runningService.pid == Process.myPid())
                isRunning = true;
        }
        return isRunning;
    }
}
