/*
 * Read-only response bean: data holds a doinglst list whose entries carry id, title, pic, time and
 * comment strings. With no setters, it can only be filled reflectively, as the default Gson parse
 * in JavaBeanRequest does, matching JSON keys to these field names.
 */
package com.torvetec.feilinwebsocket.bean;

import java.util.List;

public class TradeDoingInfo extends CommonData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Stays null when the JSON has no doinglst key, so callers check before iterating.
         */
        private List<DoinglstBean> doinglst;

        public List<DoinglstBean> getDoinglst() {
            return doinglst;
        }

        public static class DoinglstBean {
            private String id;
            private String title;
            private String pic;
            private String time;
            private String comment;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPic() {
                return pic;
            }

            public String getTime() {
                return time;
            }

            public String getComment() {
                return comment;
            }
        }
    }
}
