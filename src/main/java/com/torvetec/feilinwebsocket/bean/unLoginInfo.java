/*
 * Adds no fields or methods, so a parse fills only what CommonData declares.
 */
package com.torvetec.feilinwebsocket.bean;

public class unLoginInfo extends CommonData {
}
