/*
 * Derives screen names from runtime class names and tells whether an activity can still be given
 * work.
 */
package app.util;

import android.app.Activity;

/**
 * Page names for analytics, and a check for finished activities.
 */
public class PageNameHelper {

    /** The page name of a screen: its class's simple name. */
    public static String getPageName(Object page) {
        // Uses the runtime class, so a subclass reports its own name. A null page throws
        // NullPointerException.
        return page.getClass().getSimpleName();
    }

    /** True when the activity is gone or finishing, so nothing should be loaded into it. */
    public static boolean isDestroyed(Activity activity) {
        // Null is checked first, so a null activity counts as destroyed.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
