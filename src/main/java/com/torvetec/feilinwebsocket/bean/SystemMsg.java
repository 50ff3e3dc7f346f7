/*
 * A response whose data carries two lists side by side: firends entries and msg entries. Each has
 * its own nested type, and every field is a string with a getter only.
 */
package com.torvetec.feilinwebsocket.bean;

import java.util.List;

public class SystemMsg extends CommonData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<FirendsBean> firends;
        private List<MsgBean> msg;

        public List<FirendsBean> getFirends() {
            return firends;
        }

        public List<MsgBean> getMsg() {
            return msg;
        }

        /**
         * Firends entries carry both an id and a userid, kept as separate strings, plus username,
         * time and avatar.
         */
        public static class FirendsBean {
            private String id;
            private String username;
            private String time;
            /**
             * Distinct from id. Callers must pick the one they need, as neither is derived from
             * the other here.
             */
            private String userid;
            private String avatar;

            public String getId() {
                return id;
            }

            public String getUsername() {
                return username;
            }

            public String getTime() {
                return time;
            }

            public String getUserid() {
                return userid;
            }

            public String getAvatar() {
                return avatar;
            }
        }

        /**
         * Msg entries hold only id, title and time. SystemMsgDetail carries a title and content.
         */
        public static class MsgBean {
            private String id;
            private String title;
            private String time;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
