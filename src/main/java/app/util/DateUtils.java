/*
 * Static helpers that turn millisecond values and "yyyy-MM-dd HH:mm:ss" strings into display text:
 * padded durations, day counts, clock times, and relative labels for lists and chats.
 * formatSmartTime hands recent times to formatRelativeTime. formatTimestamp formats millis into
 * the standard string only to pass it to formatChatTime, which builds its pieces with formatDate.
 * Every parser and formatter is built per call and uses the default time zone, so results follow
 * the device clock and settings.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * 为一位数前补0
     */
    public static String padZero(int value) {
        String valueStr = "";
        // A single digit gets a leading zero, larger values pass unchanged, and a negative value
        // gives an empty string. For example, 7 gives 07 and 123 gives 123.
        if (value == 0) {
            valueStr = "00";
        } else if (value > 0 && value <= 9) {
            valueStr = "0" + value;
        } else if (value > 9) {
            valueStr += value;
        }
        return valueStr;
    }

    /**
     * 格式化时间：00:00:00
     *
     * @param millisecond 毫秒
     */
    public static String formatDuration(long millisecond) {
        // Hours are not wrapped at 24. For example, 3725000 ms gives hour 1, then 125000 ms left
        // over gives minute 2, then 5000 ms gives second 5, so the result is 01:02:05.
        int hour = (int) millisecond / (60 * 60 * 1000);
        int minute = (int) (millisecond % (60 * 60 * 1000)) / (60 * 1000);
        int second = (int) (millisecond % (60 * 1000)) / 1000;
        String hourStr = padZero(hour);
        String minuteStr = padZero(minute);
        String secondStr = padZero(second);
        return hourStr + ":" + minuteStr + ":" + secondStr;
    }

    /**
     * 输入参数与当前时间相差的天数，当日返回0
     *
     * @param createTime 数据创建时间
     */
    public static int daysSince(String createTime) {
        if (TextUtils.isEmpty(createTime)) {
            return 0;
        }

        // createTime must follow this pattern, and it is read in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date created = formatter.parse(createTime, new ParsePosition(0));
        Date now = new Date();

        // Truncated to whole hours and then to whole days, so 47 hours gives 1.
        long delta = (now.getTime() - created.getTime()) / (1000 * 60 * 60);
        // A future time gives zero or a negative count, because integer division truncates toward
        // zero. For example, 23 hours ahead gives 0.
        return (int) (delta / 24);
    }


    /**
     * 提取时间中的小时时间截取前五个字符
     *
     * @param time 控制面板时间，创建时间等2023-06-16 06:26:11
     */
    public static String extractHourMinute(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }

        // Expects a date part, one space, then a time part, and returns the first five characters
        // of the time part, so 06:26:11 becomes 06:26. Text without a space throws
        // ArrayIndexOutOfBoundsException.
        String[] parts = time.split(" ");
        String timePart = parts[1]; // 时分秒部分
        return timePart.substring(0, 5); // 提取小时分钟部分
    }

    /**
     * xx前
     *
     * @param strTime 1970年至今的毫秒
     */
    public static String formatRelativeTime(Long strTime) {
        String convertTime;
        Date currentTime = new Date();
        // Positive for past times. strTime is unboxed here, so a null argument throws
        // NullPointerException.
        long diffTime = currentTime.getTime() - strTime;
        // Branches are tried in order: under 10 s, under 60 s, under 60 min, under 24 h, under 30
        // days, then month-day. A time under a second ahead shows 刚刚, while one a few seconds
        // ahead falls through to the hour branch as 0小时前.
        if (diffTime / 1000 < 10 && diffTime / 1000 >= 0) {
            convertTime = "刚刚";
        } else if (diffTime / 1000 < 60 && diffTime / 1000 > 0) {
            // In this branch the difference is already under 60 s, so the modulo leaves it
            // unchanged. 45000 ms gives "45秒前".
            convertTime = diffTime % 60000 / 1000 + "秒前";
        } else if (diffTime / (60 * 1000) < 60 && diffTime / (60 * 1000) > 0) {
            // For 150000 ms the quotient is 2, giving 2分钟前. Inside this branch the modulo changes
            // nothing.
            convertTime = (diffTime % (60 * 60 * 1000)) / (60 * 1000) + "分钟前";
        } else if (diffTime / (60 * 60 * 1000) < 24 && diffTime / (60 * 60 * 1000) >= 0) {
            convertTime = diffTime / (60 * 60 * 1000) + "小时前";
        } else if (diffTime / (24 * 60 * 60 * 1000) < 30 && diffTime / (24 * 60 * 60 * 1000) >= 0) {
            // Days are whole 24-hour spans, so 47 hours gives 1天前.
            convertTime = diffTime / (24 * 60 * 60 * 1000) + "天前";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            // Times 30 days or more away, in either direction, show month, day and time with no
            // year.
            convertTime = sdf.format(new Date(strTime));
        }
        return convertTime;
    }

    /**
     * 输入目标时间,如果早于今年，显示去掉秒的目标时间(如2022-07-09 06:26)，否则显示与当前时间的差
     *
     * @param time 2023-06-16 06:26:11
     */
    public static String formatSmartTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        String[] parts = time.split("-");
        // The year is the text before the first hyphen. A non-numeric prefix throws
        // NumberFormatException.
        int year = Integer.parseInt(parts[0]);

        if (year < currentYear) {
            // Dropping the last three characters removes the seconds, so 06:26:11 at the end
            // becomes 06:26.
            return time.substring(0, time.length() - 3);
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The current year, or a later one, goes through formatRelativeTime as epoch millis.
            Date date = formatter.parse(time, new ParsePosition(0));
            return formatRelativeTime(date.getTime());
        }
    }

    /**
     * 日期格式化助理
     */
    public static String formatDate(Date date, String pattern) {
        String result = "";
        // Any exception, such as from a null date or an invalid pattern, leaves the result as an
        // empty string.
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
            formatter.setTimeZone(TimeZone.getDefault());
            result = formatter.format(date);
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * 时间戳-->日期
     *
     * @param timeMillis millisecond
     * @param showTime 是否显示时分
     */
    public static String formatTimestamp(long timeMillis, boolean showTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);

        SimpleDateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Going through text drops the milliseconds, so formatChatTime works to whole seconds.
        return formatChatTime(fmtDate.format(cal.getTime()), showTime);
    }

    /**
     * 格式化聊天时间
     *
     * @param strTime  时间
     * @param showTime 是否显示时分
     */
    public static String formatChatTime(String strTime, boolean showTime) {
        String result = "";
        try {
            // Text that does not match the full pattern throws ParseException, and the catch below
            // turns that into an empty result.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .parse(strTime);

            Calendar currentCalendar = Calendar.getInstance();
            int currentYear = currentCalendar.get(Calendar.YEAR);
            int currentMonth = currentCalendar.get(Calendar.MONTH) + 1;
            int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);

            Calendar dateCalendar = Calendar.getInstance();
            dateCalendar.setTime(date);
            int year = dateCalendar.get(Calendar.YEAR);
            int month = dateCalendar.get(Calendar.MONTH) + 1;
            int day = dateCalendar.get(Calendar.DAY_OF_MONTH);

            String subTime = "";
            // subTime is appended to every label except today's, which already is a time.
            if (showTime) {
                subTime = " " + formatDate(date, "HH:mm");
            }

            //是今年
            if (currentYear == year) {
                // Positive for past moments. A later time today gives a negative interval and
                // therefore shows 刚刚.
                long interval = currentCalendar.getTimeInMillis()
                        - dateCalendar.getTimeInMillis();

                //是今天
                if (currentMonth == month && currentDay == day) {
                    // Today ignores showTime. It shows "刚刚" when under one minute, otherwise
                    // "HH:mm".
                    result = interval < 60 * 1000 ? "刚刚" : (formatDate(date, "HH:mm"));
                } else {
                    Calendar yesterdayCalendar = Calendar.getInstance();
                    // Yesterday and the day before are computed with Calendar.add, so the
                    // comparison works across month boundaries.
                    yesterdayCalendar.add(Calendar.DATE, -1);
                    Calendar beforeYesterdayCalendar = Calendar.getInstance();
                    beforeYesterdayCalendar.add(Calendar.DATE, -2);
                    int monthY = yesterdayCalendar.get(Calendar.MONTH) + 1;
                    int dayY = yesterdayCalendar.get(Calendar.DAY_OF_MONTH);


                    //是昨天
                    if (month == monthY && day == dayY) {
                        result = "昨天" + subTime;
                    } else {
                        int monthDBY = beforeYesterdayCalendar.get(Calendar.MONTH) + 1;
                        int dayDBY = beforeYesterdayCalendar.get(Calendar.DAY_OF_MONTH);
                        //是前天
                        if (month == monthDBY && day == dayDBY) {
                            result = "前天" + subTime;
                        } else if (interval / (24 * 60 * 60 * 1000) < 7) {
                            //是本周
                            String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
                            // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives a 0-based index
                            // into weeks.
                            int week = dateCalendar.get(Calendar.DAY_OF_WEEK) - 1;
                            // Reached when the date is fewer than seven whole days before now, or
                            // later than now within this year because the interval is then
                            // negative. The weekday comes from the date itself.
                            result = weeks[week] + subTime;
                        } else {
                            // Seven days or more back in the current year, the date is shown with
                            // unpadded month and day.
                            result = formatDate(date, "yyyy/M/d") + subTime;
                        }

                    }
                }
            } else {
                result = formatDate(date, "yyyy/M/d") + subTime;
            }
        } catch (Exception ex) {
            // After a failure the method returns whatever result holds, which is an empty string
            // when parsing failed.
            Log.e("chat_time", ex.getLocalizedMessage());
        }
        return result;
    }


    /**
     * 格式化日期
     *
     * @param date yyyyMMdd
     * @return yyyy-MM-dd
     * @throws ParseException
     */
    public static String formatCompactDate(String date) throws ParseException {
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // Strict parsing makes month 13 or day 32 throw ParseException instead of rolling over
        // into the next month or year.
        inputDateFormat.setLenient(false);
        // DateFormat.parse(String) needs only a leading match, so text after the eight digits is
        // ignored.
        Date parsedDate = inputDateFormat.parse(date);

        SimpleDateFormat outputDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        date = outputDateFormat.format(parsedDate);

        return date;
    }

}
