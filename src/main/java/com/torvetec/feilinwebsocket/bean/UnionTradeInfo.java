/*
 * Response bean nesting one gsl object under data, with address, contact, member, pic and intro as
 * plain strings. It has no setters, so only a reflective parse that matches these field names to
 * JSON keys fills it.
 */
package com.torvetec.feilinwebsocket.bean;

public class UnionTradeInfo extends CommonData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the response carries no gsl object, so getGsl().getX() chains need a check.
         */
        private GslBean gsl;

        public GslBean getGsl() {
            return gsl;
        }

        public static class GslBean {
            private String address;
            private String contact;
            private String member;
            private String pic;
            private String intro;

            public String getAddress() {
                return address;
            }

            public String getContact() {
                return contact;
            }

            public String getMember() {
                return member;
            }

            public String getPic() {
                return pic;
            }

            public String getIntro() {
                return intro;
            }
        }
    }
}
