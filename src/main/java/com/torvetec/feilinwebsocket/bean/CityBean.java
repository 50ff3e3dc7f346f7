/*
 * Provinces, each with a name and an item list of plain strings. Unlike the response beans, it has
 * no code or msg.
 */
package com.torvetec.feilinwebsocket.bean;

import java.util.List;

public class CityBean {
    private List<ProvinceBean> province;

    public List<ProvinceBean> getProvince() {
        return province;
    }

    public static class ProvinceBean {
        private String name;
        private List<String> item;

        public String getName() {
            return name;
        }

        public List<String> getItem() {
            return item;
        }
    }
}
