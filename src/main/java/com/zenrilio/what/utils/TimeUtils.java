/*
 * Formats millisecond timestamps and metre distances as display text. Time values go through
 * Calendar and SimpleDateFormat in the device's default time zone. Each method stands alone and
 * keeps no state.
 */
package com.zenrilio.what.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** 由生日(毫秒)算年龄 */
    public static int getAge(long birthday) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Takes one year off when this year's birthday has not yet come: born on day 15 of month 6
        // and checked on day 10 of month 6, the year difference drops by one.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }

    /** 时间(毫秒) -> "HH:mm" */
    public static String getTime(long time) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /** 距离某时间还有多久 / 已过去多久 */
    public static String overTime(long time) {
        long diff = time - System.currentTimeMillis();
        // Units are truncated from the absolute gap. For example, 90061000 ms gives 1501 minutes,
        // 25 hours and 1 day, which is shown as 1天1小时.
        long minutes = Math.abs(diff) / 60000, hours = minutes / 60, days = hours / 24;
        String span;
        if (days > 0) {
            span = days + "天" + hours % 24 + "小时";
        } else if (hours > 0) {
            span = hours + "小时" + minutes % 60 + "分钟";
        } else {
            span = minutes + "分钟";
        }
        // A gap of exactly zero counts as future and gets the 后 suffix.
        return diff >= 0 ? span + "后" : span + "前";
    }

    /** 米数 -> "…m" / "…km" */
    public static String getDistence(String distance) {
        // Text that is not a number throws NumberFormatException.
        double metres = Double.parseDouble(distance);
        if (metres < 1000) {
            // Below 1000 the metres are truncated, so 999.9 shows as 999m. From 1000 up one
            // decimal is kept, so 1234 gives 1.2km. Locale.US keeps the dot as the decimal
            // separator.
            return (int) metres + "m";
        }
        return String.format(Locale.US, "%.1fkm", metres / 1000);
    }
}
