package com.torvetec.feilinwebsocket.bean;

public class ResetPwdInfo extends CommonData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String ryim_token;

        public String getToken() {
            return token;
        }

        public String getRyim_token() {
            return ryim_token;
        }
    }
}
