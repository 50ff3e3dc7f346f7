/*
 * A response whose data holds a chamber list. Each entry has id, name and logo strings, exposed
 * only through getters.
 */
package com.torvetec.feilinwebsocket.bean;

import java.util.List;

public class MyTradeInfo extends CommonData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ChamberBean> chamber;

        public List<ChamberBean> getChamber() {
            return chamber;
        }

        public static class ChamberBean {
            private String id;
            private String name;
            private String logo;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }
        }
    }
}
