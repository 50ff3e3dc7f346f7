package com.torvetec.feilinwebsocket.utils;

import android.icu.text.Transliterator;

/**
 * Chinese characters to pinyin, for sorting and searching by letter.
 */
public class CharacterParser {

    private static CharacterParser characterParser;
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized CharacterParser getInstance() {
        if (characterParser == null) {
            characterParser = new CharacterParser();
        }
        return characterParser;
    }

    /**
     * Full pinyin in lower case without tones or spaces, e.g. "张三" gives "zhangsan"; other
     * characters are kept. Never null.
     */
    public synchronized String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        return transliterator.transliterate(chs).replaceAll("\\s+", "").toLowerCase();
    }
}
