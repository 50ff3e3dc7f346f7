package com.torvetec.feilinwebsocket.utils;

import java.util.regex.Pattern;

public class PatternUtil {

    /**
     * True when the text is one or more digits only.
     */
    public static boolean isNumeric(String str) {
        return str != null && Pattern.matches("[0-9]+", str);
    }

    public static boolean isContainChinese(String str) {
        return str != null && Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
    }
}
