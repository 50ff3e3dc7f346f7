/*
 * A response whose data holds ts_type and gz_type. Both are kept as strings, not flags, and read
 * through getters.
 */
package com.torvetec.feilinwebsocket.bean;

public class PrivacyInfo extends CommonData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String ts_type;
        private String gz_type;

        public String getTs_type() {
            return ts_type;
        }

        public String getGz_type() {
            return gz_type;
        }
    }
}
