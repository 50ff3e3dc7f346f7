/*
 * A name plus a list of strings. The list starts empty, and getList returns the live list, so
 * callers add to it in place.
 */
package com.torvetec.feilinwebsocket.bean;

import java.util.ArrayList;
import java.util.List;

public class Province {
    private String name;
    private List<String> list = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getList() {
        return list;
    }
}
