/*
 * A response whose data holds chamberlst, a list of entries with id, name, logo_bg, a boolean
 * dy_type and sortLetters. Unlike the entries in FollowTradeInfo, every field here has a setter as
 * well as a getter.
 */
package com.torvetec.feilinwebsocket.bean;

import java.util.List;

public class ListTradeInfo extends CommonData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ChamberlstBean> chamberlst;

        public List<ChamberlstBean> getChamberlst() {
            return chamberlst;
        }

        public static class ChamberlstBean {
            private String id;
            private String name;
            private String logo_bg;
            /**
             * This is a primitive boolean, so it reads false whenever it was never set.
             */
            private boolean dy_type;
            /**
             * Settable like the other fields, so it can be assigned on the client after the list
             * is loaded, not only filled from the response.
             */
            private String sortLetters;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLogo_bg() {
                return logo_bg;
            }

            public void setLogo_bg(String logo_bg) {
                this.logo_bg = logo_bg;
            }

            public boolean isDy_type() {
                return dy_type;
            }

            public void setDy_type(boolean dy_type) {
                this.dy_type = dy_type;
            }

            public String getSortLetters() {
                return sortLetters;
            }

            public void setSortLetters(String sortLetters) {
                this.sortLetters = sortLetters;
            }
        }
    }
}
