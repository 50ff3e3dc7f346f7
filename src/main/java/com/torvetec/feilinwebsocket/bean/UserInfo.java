/*
 * Response bean for one user profile: data.userlist holds thirteen string fields, from id and tel
 * to the two school fields. No setters exist, so the fields are filled reflectively from JSON keys
 * of the same names.
 */
package com.torvetec.feilinwebsocket.bean;

public class UserInfo extends CommonData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Holds one object rather than a list; null when the key is absent.
         */
        private UserlistBean userlist;

        public UserlistBean getUserlist() {
            return userlist;
        }

        public static class UserlistBean {
            private String id;
            private String name;
            private String tel;
            private String avatar;
            /**
             * gender and birthday arrive as raw strings; any conversion is left to callers.
             */
            private String gender;
            private String birthday;
            private String place;
            private String firm;
            private String profession;
            private String position;
            private String city;
            /**
             * The underscored names stay as they are because a default Gson parse matches field
             * names to JSON keys literally; the getters keep the underscore too.
             */
            private String c_school;
            private String g_school;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getTel() {
                return tel;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getGender() {
                return gender;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getPlace() {
                return place;
            }

            public String getFirm() {
                return firm;
            }

            public String getProfession() {
                return profession;
            }

            public String getPosition() {
                return position;
            }

            public String getCity() {
                return city;
            }

            public String getC_school() {
                return c_school;
            }

            public String getG_school() {
                return g_school;
            }
        }
    }
}
