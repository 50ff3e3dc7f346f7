/*
 * An item list whose entry type declares no fields, so each item carries no values.
 */
package com.torvetec.feilinwebsocket.bean;

import java.util.List;

public class SchoolBean {
    private List<ItemBean> item;

    public List<ItemBean> getItem() {
        return item;
    }

    public static class ItemBean {
    }
}
