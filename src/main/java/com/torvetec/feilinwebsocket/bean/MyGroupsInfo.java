/*
 * A response whose data holds a circle list. Each entry has id, name, intro and logo strings, read
 * through getters only.
 */
package com.torvetec.feilinwebsocket.bean;

import java.util.List;

public class MyGroupsInfo extends CommonData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CircleBean> circle;

        public List<CircleBean> getCircle() {
            return circle;
        }

        /**
         * There are no setters, so these values come only from however the object is filled.
         */
        public static class CircleBean {
            private String id;
            private String name;
            private String intro;
            private String logo;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIntro() {
                return intro;
            }

            public String getLogo() {
                return logo;
            }
        }
    }
}
