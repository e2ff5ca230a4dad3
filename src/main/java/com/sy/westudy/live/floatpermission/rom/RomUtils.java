/*
 * Guesses the vendor ROM from Build fields and system properties. A property is read by running
 * getprop in a child process, so each such check starts a process. The checks are independent, so
 * more than one can be true, and the order in which callers ask decides which helper wins.
 */
package com.sy.westudy.live.floatpermission.rom;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Tells which vendor ROM the phone runs, for the floating-window permission screens.
 */
public class RomUtils {

    /** Reads a system property through getprop; empty when it cannot be read. */
    private static String getSystemProperty(String propName) {
        BufferedReader input = null;
        try {
            // Any IO or runtime failure, such as a refused exec, reads as an empty string.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            String line = input.readLine();
            // Only the first output line is used; an empty or missing line reads as absent to the
            // callers' isEmpty checks.
            return line == null ? "" : line;
        } catch (IOException | RuntimeException e) {
            return "";
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static boolean checkIsHuaweiRom() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toUpperCase().contains("HUAWEI");
    }

    public static boolean checkIsMiuiRom() {
        // True whenever the version property has any value at all.
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean checkIsMeizuRom() {
        String display = getSystemProperty("ro.build.display.id");
        // Falls back to Build.DISPLAY when the property is empty or getprop fails.
        if (TextUtils.isEmpty(display)) {
            display = Build.DISPLAY;
        }
        return display != null && display.toLowerCase().contains("flyme");
    }

    public static boolean checkIs360Rom() {
        // Case-sensitive, unlike the other manufacturer checks; a manufacturer name containing 360
        // anywhere matches.
        return Build.MANUFACTURER != null
                && (Build.MANUFACTURER.contains("QiKU") || Build.MANUFACTURER.contains("360"));
    }

    public static boolean checkIsOppoRom() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toUpperCase().contains("OPPO");
    }
}
