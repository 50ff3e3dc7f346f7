/*
 * Response bean carrying only an avatar string under data, filled reflectively from JSON.
 */
package com.torvetec.feilinwebsocket.bean;

public class UpdataAvatorInfo extends CommonData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
