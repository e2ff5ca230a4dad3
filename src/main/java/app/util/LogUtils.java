/*
 * Logging hook whose log method discards its arguments, so calls produce no output.
 */
package app.util;

public class LogUtils {
    // 空实现，不输出日志
    public static void log(String tag, String text) {
    }
}
