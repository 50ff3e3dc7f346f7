/*
 * The shape IndustryActivity parses assets/industry.json into with Gson: an item list whose
 * entries each carry a name.
 */
package com.torvetec.feilinwebsocket.bean;

import java.util.List;

public class IndustryBean {
    private List<ItemBean> item;

    public List<ItemBean> getItem() {
        return item;
    }

    public static class ItemBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
