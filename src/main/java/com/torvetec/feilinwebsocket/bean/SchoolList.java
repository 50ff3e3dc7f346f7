/*
 * A response whose data is a list rather than a single object. Each entry pairs an area with the
 * schools under it. The nested SchoolBean here is its own class, distinct from the top-level
 * bean.SchoolBean.
 */
package com.torvetec.feilinwebsocket.bean;

import java.util.List;

public class SchoolList extends CommonData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String area;
        private List<SchoolBean> school;

        public String getArea() {
            return area;
        }

        public List<SchoolBean> getSchool() {
            return school;
        }

        /**
         * Each school entry wraps just one school name string.
         */
        public static class SchoolBean {
            private String school;

            public String getSchool() {
                return school;
            }
        }
    }
}
