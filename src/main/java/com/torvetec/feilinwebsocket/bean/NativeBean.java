/*
 * A plain item list of strings, with no code or msg.
 */
package com.torvetec.feilinwebsocket.bean;

import java.util.List;

public class NativeBean {
    private List<String> item;

    public List<String> getItem() {
        return item;
    }
}
