/*
 * Static helpers with no shared state. Each call reads the current clock, the default time zone
 * and the default locale. Guide times come in as Unix seconds and go out as either display strings
 * or second-based interval bounds.
 */
package com.google.android.exoplayer2.demo.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Converts the portal's EPG times, which are Unix times in seconds, for display and gives the
 * interval the channel guide is loaded for: from the start of today to the end of tomorrow.
 */
public class TimeFormatter {

    public static long getCurrentTime() {
        // Integer division truncates; e.g. 1700000000999 ms gives 1700000000 s.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Local time of day of a Unix time, in milliseconds since midnight, so a show that starts
     * earlier in the day than the one before it marks a new day in the guide.
     */
    public static long toMillis(Integer seconds) {
        Calendar calendar = Calendar.getInstance();
        // Multiplying by 1000L widens to long first, because seconds * 1000 in int would overflow
        // beyond about 24 days. A null argument throws when it is unboxed.
        calendar.setTimeInMillis(seconds * 1000L);
        // For example, 18:30:15 local time gives ((18*60+30)*60+15)*1000 = 66615000.
        return ((calendar.get(Calendar.HOUR_OF_DAY) * 60L + calendar.get(Calendar.MINUTE)) * 60
                + calendar.get(Calendar.SECOND)) * 1000;
    }

    /**
     * Date title of a day in the guide, e.g. "Monday, 14 December".
     */
    public static String getDateString(Integer seconds) {
        // A new SimpleDateFormat is made on each call because SimpleDateFormat is not thread-safe;
        // weekday and month names follow the default locale.
        return new SimpleDateFormat("EEEE, d MMMM", Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    /**
     * Start time of a show, e.g. "18:30".
     */
    public static String formatTime(int seconds) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    public static Long getIntervalStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Start of today in local time, in seconds; e.g. at 15:00 it returns the Unix time of
        // 00:00 that same day.
        return calendar.getTimeInMillis() / 1000;
    }

    public static Long getIntervalEnd() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getIntervalStart() * 1000);
        // Adding two calendar days, rather than a fixed count of seconds, keeps the end on local
        // midnight even across a daylight-saving change, so the interval covers exactly today and
        // tomorrow.
        calendar.add(Calendar.DAY_OF_MONTH, 2);
        return calendar.getTimeInMillis() / 1000;
    }
}
