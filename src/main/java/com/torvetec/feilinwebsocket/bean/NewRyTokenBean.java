/*
 * A response whose data carries a single ryim_token string.
 */
package com.torvetec.feilinwebsocket.bean;

public class NewRyTokenBean extends CommonData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String ryim_token;

        public String getRyim_token() {
            return ryim_token;
        }
    }
}
