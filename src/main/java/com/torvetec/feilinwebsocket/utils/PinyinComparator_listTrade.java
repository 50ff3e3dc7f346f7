/*
 * Orders ChamberlstBean entries by sort letter by delegating to
 * PinyinComparator_MyContacts.compareLetters, so both lists share one ordering rule.
 */
package com.torvetec.feilinwebsocket.utils;

import com.torvetec.feilinwebsocket.bean.ListTradeInfo;

import java.util.Comparator;

/**
 * A to Z by sort letter, "#" last.
 */
public class PinyinComparator_listTrade implements Comparator<ListTradeInfo.DataBean.ChamberlstBean> {

    @Override
    public int compare(ListTradeInfo.DataBean.ChamberlstBean o1, ListTradeInfo.DataBean.ChamberlstBean o2) {
        return PinyinComparator_MyContacts.compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }
}
