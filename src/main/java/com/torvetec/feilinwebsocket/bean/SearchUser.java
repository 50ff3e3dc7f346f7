/*
 * A response whose data holds a user list. Each user has id, name and avatar strings, exposed only
 * through getters.
 */
package com.torvetec.feilinwebsocket.bean;

import java.util.List;

public class SearchUser extends CommonData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<UserBean> user;

        public List<UserBean> getUser() {
            return user;
        }

        /**
         * There are no setters, so an entry's values come only from however the object is filled.
         */
        public static class UserBean {
            private String id;
            private String name;
            private String avatar;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
