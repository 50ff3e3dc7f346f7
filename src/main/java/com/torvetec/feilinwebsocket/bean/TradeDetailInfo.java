/*
 * A response whose data pairs one xq object with a member list. xq holds contact, address, intro
 * and pic strings. Each member has name, position and avatar strings. Every field has a getter
 * only.
 */
package com.torvetec.feilinwebsocket.bean;

import java.util.List;

public class TradeDetailInfo extends CommonData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private XqBean xq;
        private List<MemberBean> member;

        public XqBean getXq() {
            return xq;
        }

        public List<MemberBean> getMember() {
            return member;
        }

        /**
         * xq is a single object, not a list, so the detail has one contact, address, intro and
         * pic.
         */
        public static class XqBean {
            private String contact;
            private String address;
            private String intro;
            private String pic;

            public String getContact() {
                return contact;
            }

            public String getAddress() {
                return address;
            }

            public String getIntro() {
                return intro;
            }

            public String getPic() {
                return pic;
            }
        }

        public static class MemberBean {
            private String name;
            /**
             * position is a string here, not a list index.
             */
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
}
