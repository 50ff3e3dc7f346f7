/*
 * A response whose data carries a single contact string.
 */
package com.torvetec.feilinwebsocket.bean;

public class PhoneInfo extends CommonData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String contact;

        public String getContact() {
            return contact;
        }
    }
}
