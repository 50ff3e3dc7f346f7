/*
 * Response bean whose data is a list of members with name, position and avatar strings; lacking
 * setters, it is filled reflectively by JSON key name, and a missing key leaves null.
 */
package com.torvetec.feilinwebsocket.bean;

import java.util.List;

public class TradeMemberBean extends CommonData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String position;
        private String avatar;

        public String getName() {
            return name;
        }

        public String getPosition() {
            return position;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
