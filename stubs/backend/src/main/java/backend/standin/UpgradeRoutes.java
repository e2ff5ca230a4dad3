// Part of the stand-in backend (stubs/backend): app releases (version check) and the maintenance notice.
package backend.standin;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Releases and maintenance notices live in State tables:
 * <ul>
 *   <li>{@code table("app_releases")}: {app, latestVersion, minSupportVersion, tip, forceTip, url}; the
 *   newest record of an app counts. GET westudy-user/system/tips?app=&version= answers a TipData:
 *   {type:"VERSION_UPDATE", ext:VersionData} when the caller's version is older than the latest
 *   (forceUpdate when it is older than minSupportVersion), else {} (nothing to do).</li>
 *   <li>{@code table("backend_notices")}: {state, title, upgradeDesc, upgradeTime}; the newest record
 *   counts. GET upgrade/info (the maintenance host, no prefix) answers it, or {state:0} when none.</li>
 * </ul>
 */
public final class UpgradeRoutes {
    static final String RELEASES = "app_releases";
    static final String NOTICES = "backend_notices";

    private UpgradeRoutes() {
    }

    public static void register(Router r, State s) {
        r.add("GET", "westudy-user/system/tips", false, req -> {
            String app = req.query("app");
            String version = req.query("version");
            if (app == null || version == null || !version.matches("\\d+(\\.\\d+)*")) {
                return Reply.error(10001, "参数错误");
            }
            JsonObject latest = null;
            for (Map.Entry<Long, JsonObject> e : s.table(RELEASES).descendingMap().entrySet()) {
                if (app.equals(str(e.getValue(), "app"))) {
                    latest = e.getValue();
                    break;
                }
            }
            JsonObject tip = new JsonObject();
            if (latest == null || compare(version, str(latest, "latestVersion")) >= 0) {
                return tip;
            }
            JsonObject ext = latest.deepCopy();
            String min = str(latest, "minSupportVersion");
            ext.addProperty("forceUpdate", min != null && compare(version, min) < 0);
            tip.addProperty("type", "VERSION_UPDATE");
            tip.add("ext", ext);
            return tip;
        });

        r.add("GET", "upgrade/info", false, req -> {
            Map.Entry<Long, JsonObject> last = s.table(NOTICES).lastEntry();
            if (last != null) {
                return last.getValue();
            }
            JsonObject none = new JsonObject();
            none.addProperty("state", 0);
            return none;
        });
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    /** Compares dotted versions by number: "1.0.10" is newer than "1.0.9"; missing parts count 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? Long.parseLong(x[i]) : 0;
            long q = i < y.length ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }
}
