package com.torvetec.feilinwebsocket.activity;

// Same response as bean.SchoolList; DataBean and SchoolBean are inherited, so both names share them.
public class SchoolList extends com.torvetec.feilinwebsocket.bean.SchoolList {
}
