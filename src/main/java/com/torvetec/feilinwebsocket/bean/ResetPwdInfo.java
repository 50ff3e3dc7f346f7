package com.torvetec.feilinwebsocket.bean;

/** Same answer as registering: the new tokens. */
public class ResetPwdInfo extends RegisterBean {
}
