/*
 * Holds id, name and sub_name, set only through setters. No getter reads them back in this class.
 */
package com.torvetec.feilinwebsocket.bean;

public class Industry {
    private String id;
    private String name;
    private String sub_name;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }
}
