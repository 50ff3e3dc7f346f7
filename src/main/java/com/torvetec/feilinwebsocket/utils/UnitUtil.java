package com.torvetec.feilinwebsocket.utils;

import java.util.Random;

public class UnitUtil {

    /**
     * A new file name: the time in milliseconds and four random digits.
     */
    public static String randName() {
        return System.currentTimeMillis() + "" + (1000 + new Random().nextInt(9000));
    }

    /**
     * The number in the text, or -1 when it is none.
     */
    public static int toInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
