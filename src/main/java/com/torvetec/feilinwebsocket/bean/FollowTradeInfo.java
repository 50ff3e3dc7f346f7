/*
 * A response whose data holds chamberlst, a list of entries with id, name, logo and back_pic
 * strings, each exposed only through a getter.
 */
package com.torvetec.feilinwebsocket.bean;

import java.util.List;

public class FollowTradeInfo extends CommonData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ChamberlstBean> chamberlst;

        public List<ChamberlstBean> getChamberlst() {
            return chamberlst;
        }

        /**
         * There are no setters, so nothing in this class changes an entry's fields once they are
         * filled.
         */
        public static class ChamberlstBean {
            private String id;
            private String name;
            private String logo;
            private String back_pic;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public String getBack_pic() {
                return back_pic;
            }
        }
    }
}
