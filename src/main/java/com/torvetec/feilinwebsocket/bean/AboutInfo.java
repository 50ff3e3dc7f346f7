/*
 * A response with code and msg from CommonData, plus a data object holding one content string.
 */
package com.torvetec.feilinwebsocket.bean;

public class AboutInfo extends CommonData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
