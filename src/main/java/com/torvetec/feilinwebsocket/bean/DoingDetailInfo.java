/*
 * A response with only the code and msg inherited from CommonData.
 */
package com.torvetec.feilinwebsocket.bean;

public class DoingDetailInfo extends CommonData {
}
