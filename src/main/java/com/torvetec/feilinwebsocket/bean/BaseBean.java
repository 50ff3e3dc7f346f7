/*
 * A response with only CommonData's code and msg, and no data field.
 */
package com.torvetec.feilinwebsocket.bean;

public class BaseBean extends CommonData {
}
