/*
 * Callback contract that receives two strings, an action and a type.
 */
package com.torvetec.feilinwebsocket.listener;

public interface BroadCastListener {
    void getBracast(String ac, String type);
}
