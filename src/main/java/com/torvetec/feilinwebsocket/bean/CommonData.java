/*
 * Base of the response beans: an int code and a msg string. Only code can be set.
 */
package com.torvetec.feilinwebsocket.bean;

public class CommonData {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }
}
