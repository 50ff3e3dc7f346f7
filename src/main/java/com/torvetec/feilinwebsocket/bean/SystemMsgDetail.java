/*
 * A response whose data wraps one nr object holding a title string and a content string.
 */
package com.torvetec.feilinwebsocket.bean;

public class SystemMsgDetail extends CommonData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private NrBean nr;

        public NrBean getNr() {
            return nr;
        }

        /**
         * nr is a single nested object, not a list, so the detail has exactly one title and one
         * content.
         */
        public static class NrBean {
            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
