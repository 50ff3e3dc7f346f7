package com.torvetec.feilinwebsocket.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * Unix seconds to "yyyy-MM-dd HH:mm"; text that is no number comes back unchanged.
     */
    public static String timet(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time.trim()) * 1000L));
        } catch (Exception e) {
            return time;
        }
    }
}
