/*
 * Orders contacts by their sort letter through a static helper that the ChamberlstBean comparator
 * also uses.
 */
package com.torvetec.feilinwebsocket.utils;

import com.torvetec.feilinwebsocket.bean.MyContactsInfo;

import java.util.Comparator;

/**
 * A to Z by sort letter, "#" last.
 */
public class PinyinComparator_MyContacts implements Comparator<MyContactsInfo.DataBean.FirendsBean> {

    @Override
    public int compare(MyContactsInfo.DataBean.FirendsBean o1, MyContactsInfo.DataBean.FirendsBean o2) {
        return compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }

    static int compareLetters(String l1, String l2) {
        boolean other1 = "#".equals(l1);
        boolean other2 = "#".equals(l2);
        if (other1 || other2) {
            // When exactly one side is "#", that side sorts after; two "#" compare equal.
            // Otherwise plain String order applies, so "B" comes before "a".
            return other1 == other2 ? 0 : (other1 ? 1 : -1);
        }
        return l1.compareTo(l2);
    }
}
