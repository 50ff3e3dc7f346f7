package com.torvetec.feilinwebsocket.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Unix timestamps (seconds) to date text; text that is no number comes back unchanged.
 */
public class TimeUtils {

    public static String stampToStr(String stamp) {
        return format(stamp, "yyyy-MM-dd");
    }

    public static String stampToStr2(String stamp) {
        return format(stamp, "yyyy-MM-dd HH:mm");
    }

    private static String format(String stamp, String pattern) {
        try {
            return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(stamp.trim()) * 1000L));
        } catch (Exception e) {
            return stamp;
        }
    }
}
