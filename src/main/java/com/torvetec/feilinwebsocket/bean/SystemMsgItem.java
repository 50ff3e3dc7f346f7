/*
 * Message list entry holding sender and title fields, ordered by compareTo so that entries with a
 * larger numeric time sort first.
 */
package com.torvetec.feilinwebsocket.bean;

import android.support.annotation.NonNull;

public class SystemMsgItem implements Comparable<SystemMsgItem> {
    public boolean isSysMsg = true; // 是否是系统消息
    public String avatar;
    public String username;
    public String id;
    public String time;
    public String title;
    public String userid;


    @Override
    public int compareTo(@NonNull SystemMsgItem another) {
        // 按时间倒序排列; items without a time come first.
        if (another.time == null) {
            return time == null ? 0 : Integer.MAX_VALUE;
        }
        if (time == null) {
            return Integer.MIN_VALUE;
        }
        int lastMsgTime1 = Integer.parseInt(time);
        int lastMsgTime2 = Integer.parseInt(another.time);

        // Example: time "100" against "200" gives 100, so the entry with time 200 sorts before
        // this one.
        return lastMsgTime2 - lastMsgTime1;
    }
}
