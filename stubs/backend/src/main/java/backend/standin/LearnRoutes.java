// Part of the stand-in backend (stubs/backend): learn-time statistics (westudy-user prefix).
package backend.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Statistics over the focus timer's recorded sessions (table learn_timings {userId, contentId, name,
 * minutes, date yyyy-MM-dd}, filled by UserRoutes' timing routes): the overview, the per-date and
 * per-weekday charts and the month sum with the ranking among the user and friends.
 */
public final class LearnRoutes {
    private static final String P = "westudy-user/";
    private static final String[] WEEKDAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    private LearnRoutes() {
    }

    public static void register(Router r, State s) {
        // [all time, today]: number of sessions, minutes, average minutes per session
        r.get(P + "learn/time/overview", req -> {
            String today = today().toString();
            List<JsonObject> mine = timings(s, req.userId());
            JsonArray out = new JsonArray();
            out.add(overview(mine));
            List<JsonObject> todays = new ArrayList<>();
            for (JsonObject t : mine) {
                if (today.equals(t.get("date").getAsString())) {
                    todays.add(t);
                }
            }
            out.add(overview(todays));
            return out;
        });

        // minutes per day (ranges up to 31 days, x yyyy-MM-dd) or per month (x yyyy-MM), every step listed
        r.get(P + "learn/time/chart/reference/date", req -> {
            LocalDate from;
            LocalDate to;
            try {
                from = LocalDate.parse(req.query("startTime"));
                to = LocalDate.parse(req.query("endTime"));
            } catch (RuntimeException e) {
                return Reply.error(10001, "日期格式不正确");
            }
            if (to.isBefore(from)) {
                return Reply.error(10001, "结束日期不能早于开始日期");
            }
            boolean byDay = !to.isAfter(from.plusDays(30));
            Map<String, Integer> steps = new LinkedHashMap<>();
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                steps.put(byDay ? d.toString() : YearMonth.from(d).toString(), 0);
            }
            int total = 0;
            for (JsonObject t : timings(s, req.userId())) {
                LocalDate d = LocalDate.parse(t.get("date").getAsString());
                if (!d.isBefore(from) && !d.isAfter(to)) {
                    steps.merge(byDay ? d.toString() : YearMonth.from(d).toString(), t.get("minutes").getAsInt(), Integer::sum);
                    total += t.get("minutes").getAsInt();
                }
            }
            return chart(steps, total);
        });

        // minutes per content between two dates (yyyy-MM-dd, inclusive)
        r.get(P + "learn/time/chart/reference/content", req -> {
            String from = req.query("startTime");
            String to = req.query("endTime");
            Map<String, Integer> byName = new LinkedHashMap<>();
            int total = 0;
            synchronized (s) {
                for (JsonObject t : timings(s, req.userId())) {
                    String date = t.get("date").getAsString();
                    if ((from == null || date.compareTo(from) >= 0) && (to == null || date.compareTo(to) <= 0)) {
                        byName.merge(t.get("name").getAsString(), t.get("minutes").getAsInt(), Integer::sum);
                        total += t.get("minutes").getAsInt();
                    }
                }
            }
            return chart(byName, total);
        });

        // this week (Monday to Sunday): per weekday the minutes per content, and per content the week's minutes
        r.get(P + "learn/time/chart/reference/week", req -> {
            LocalDate monday = today().with(DayOfWeek.MONDAY);
            List<Map<String, Integer>> days = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                days.add(new LinkedHashMap<>());
            }
            Map<String, Integer> subItem = new LinkedHashMap<>();
            int total = 0;
            for (JsonObject t : timings(s, req.userId())) {
                LocalDate d = LocalDate.parse(t.get("date").getAsString());
                if (!d.isBefore(monday) && d.isBefore(monday.plusDays(7))) {
                    String name = t.get("name").getAsString();
                    int minutes = t.get("minutes").getAsInt();
                    days.get(d.getDayOfWeek().getValue() - 1).merge(name, minutes, Integer::sum);
                    subItem.merge(name, minutes, Integer::sum);
                    total += minutes;
                }
            }
            JsonArray list = new JsonArray();
            for (int i = 0; i < 7; i++) {
                JsonObject day = new JsonObject();
                JsonObject items = new JsonObject();
                days.get(i).forEach(items::addProperty);
                day.add(WEEKDAYS[i], items);
                list.add(day);
            }
            JsonObject sub = new JsonObject();
            subItem.forEach(sub::addProperty);
            JsonObject o = new JsonObject();
            o.addProperty("total", total);
            o.add("subItem", sub);
            o.add("list", list);
            return o;
        });

        // one month (date=yyyy-MM): the sum, the average per day so far, the days, and the ranking of the
        // user among the friends by the month's minutes (most first)
        r.get(P + "study/user/sumnew", req -> {
            YearMonth month;
            try {
                month = YearMonth.parse(req.query("date"));
            } catch (RuntimeException e) {
                return Reply.error(10001, "日期格式不正确");
            }
            long me = req.userId();
            Map<String, Integer> byDay = new java.util.TreeMap<>();
            int sum = 0;
            for (JsonObject t : timings(s, me)) {
                String date = t.get("date").getAsString();
                if (date.startsWith(month + "-")) {
                    byDay.merge(date, t.get("minutes").getAsInt(), Integer::sum);
                    sum += t.get("minutes").getAsInt();
                }
            }
            LocalDate today = today();
            int days = month.equals(YearMonth.from(today)) ? today.getDayOfMonth()
                    : month.isAfter(YearMonth.from(today)) ? 1 : month.lengthOfMonth();
            JsonArray dayList = new JsonArray();
            byDay.forEach((date, minutes) -> {
                JsonObject d = new JsonObject();
                d.addProperty("yearMonthsDay", date);
                d.addProperty("ordernaryMinutes", minutes);
                d.addProperty("lianMaiMinutes", 0);
                dayList.add(d);
            });
            List<Long> people = new ArrayList<>();
            people.add(me);
            for (JsonObject rec : s.table("friendRecords").values()) {
                if (rec.get("status").getAsInt() == 1) {
                    long a = rec.get("userId").getAsLong();
                    long b = rec.get("friendsUserId").getAsLong();
                    long other = a == me ? b : b == me ? a : -1;
                    if (other != -1 && !people.contains(other)) {
                        people.add(other);
                    }
                }
            }
            Map<Long, Integer> minutes = new LinkedHashMap<>();
            for (long id : people) {
                int m = 0;
                for (JsonObject t : timings(s, id)) {
                    if (t.get("date").getAsString().startsWith(month + "-")) {
                        m += t.get("minutes").getAsInt();
                    }
                }
                minutes.put(id, m);
            }
            // most minutes first; ties keep the user ahead
            people.sort((a, b) -> Integer.compare(minutes.get(b), minutes.get(a)));
            JsonArray ranking = new JsonArray();
            JsonObject myself = null;
            for (int i = 0; i < people.size(); i++) {
                State.User u = s.user(people.get(i));
                JsonObject item = new JsonObject();
                item.addProperty("index", i + 1);
                item.addProperty("friendId", people.get(i));
                item.addProperty("friendName", u == null ? "" : u.name);
                item.addProperty("friendHead", u == null ? "" : u.avatarUrl);
                item.addProperty("learnMinutes", minutes.get(people.get(i)));
                ranking.add(item);
                if (people.get(i) == me) {
                    myself = item;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("userId", me);
            o.addProperty("yearMonths", month.toString());
            o.addProperty("sumMonthTime", sum);
            o.addProperty("avgMonthTime", sum / days);
            o.add("dayLearnTimeList", dayList);
            o.add("myself", myself);
            o.add("friendLearnInfoList", ranking);
            return o;
        });

        // the focus timer's white noises (table white_noises {name, icon, url}) and backgrounds (table
        // learn_backgrounds {backgroundUrl, copy, type 1 still | 2 moving}), in the order they were added
        r.get(P + "learn/whiteNoise/list", req -> rows(s, "white_noises"));
        r.get(P + "learn/content/background", req -> rows(s, "learn_backgrounds"));

        // one day's (date=yyyy-MM-dd) recorded sessions of the user, countTime the day's total minutes
        r.get(P + "study/user/studyinfo", req -> {
            LocalDate day;
            try {
                day = LocalDate.parse(req.query("date"));
            } catch (RuntimeException e) {
                return Reply.error(10001, "日期格式不正确");
            }
            JsonArray out = new JsonArray();
            int total = 0;
            for (Map.Entry<Long, JsonObject> e : s.table("learn_timings").entrySet()) {
                JsonObject t = e.getValue();
                if (t.get("userId").getAsLong() == req.userId() && day.toString().equals(t.get("date").getAsString())) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", e.getKey());
                    o.addProperty("userId", req.userId());
                    o.add("learnName", t.get("name"));
                    o.add("studyMinutes", t.get("minutes"));
                    o.addProperty("status", 1);
                    for (String k : new String[] {"startTime", "endTime"}) {
                        if (t.has(k)) {
                            o.add(k, t.get(k));
                        }
                    }
                    o.addProperty("week", WEEKDAYS[day.getDayOfWeek().getValue() - 1]);
                    out.add(o);
                    total += t.get("minutes").getAsInt();
                }
            }
            for (com.google.gson.JsonElement o : out) {
                o.getAsJsonObject().addProperty("countTime", String.valueOf(total));
            }
            return out;
        });

        // status 1: the session's minutes become studyMinutes (1 up to the recorded minutes); else deleted
        r.post(P + "study/user/studyinfo/update", req -> {
            synchronized (s) {
                String id = req.str("id");
                JsonObject t = id == null || !id.matches("\\d+") ? null : s.table("learn_timings").get(Long.parseLong(id));
                if (t == null || t.get("userId").getAsLong() != req.userId()) {
                    return Reply.error(10001, "学习记录不存在");
                }
                if (!"1".equals(req.str("status"))) {
                    s.table("learn_timings").remove(Long.parseLong(id));
                    return null;
                }
                String m = req.str("studyMinutes");
                int minutes = m == null || !m.matches("\\d{1,6}") ? 0 : Integer.parseInt(m);
                if (minutes < 1 || minutes > t.get("minutes").getAsInt()) {
                    return Reply.error(10001, "学习时长不正确");
                }
                t.addProperty("minutes", minutes);
                return null;
            }
        });
    }

    /** Today by System.currentTimeMillis, the clock the timing routes date their records by. */
    private static LocalDate today() {
        return java.time.Instant.ofEpochMilli(System.currentTimeMillis()).atZone(java.time.ZoneId.systemDefault())
                .toLocalDate();
    }

    /** A table's rows in the order added, each with its id. */
    private static JsonArray rows(State s, String table) {
        JsonArray out = new JsonArray();
        for (Map.Entry<Long, JsonObject> e : s.table(table).entrySet()) {
            JsonObject o = e.getValue().deepCopy();
            o.addProperty("id", e.getKey());
            out.add(o);
        }
        return out;
    }

    /** {total, list: [{x_coordinate, studyMinutes}]}, the chart the app draws. */
    private static JsonObject chart(Map<String, Integer> minutesByX, int total) {
        JsonArray list = new JsonArray();
        minutesByX.forEach((x, minutes) -> {
            JsonObject b = new JsonObject();
            b.addProperty("x_coordinate", x);
            b.addProperty("studyMinutes", minutes);
            list.add(b);
        });
        JsonObject o = new JsonObject();
        o.addProperty("total", total);
        o.add("list", list);
        return o;
    }

    private static List<JsonObject> timings(State s, long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : s.table("learn_timings").values()) {
            if (t.get("userId").getAsLong() == userId) {
                out.add(t);
            }
        }
        return out;
    }

    private static JsonObject overview(List<JsonObject> timings) {
        int minutes = 0;
        for (JsonObject t : timings) {
            minutes += t.get("minutes").getAsInt();
        }
        JsonObject o = new JsonObject();
        o.addProperty("times", timings.size());
        o.addProperty("duration", minutes);
        o.addProperty("avg", timings.isEmpty() ? 0f : Math.round(minutes * 10f / timings.size()) / 10f);
        return o;
    }
}
