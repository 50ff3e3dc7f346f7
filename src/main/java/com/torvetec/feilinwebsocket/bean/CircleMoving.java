/*
 * A response whose data holds a moving list. Each entry carries just an id string, read through a
 * getter.
 */
package com.torvetec.feilinwebsocket.bean;

import java.util.List;

public class CircleMoving extends CommonData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MovingBean> moving;

        public List<MovingBean> getMoving() {
            return moving;
        }

        public static class MovingBean {
            private String id;

            public String getId() {
                return id;
            }
        }
    }
}
