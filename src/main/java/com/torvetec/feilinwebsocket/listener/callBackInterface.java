/*
 * Callback contract that reports a click identified by an integer button tag.
 */
package com.torvetec.feilinwebsocket.listener;

public interface callBackInterface {
    void clickEvent(int btnTag);
}
