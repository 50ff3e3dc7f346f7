/*
 * A response whose data holds the firends list, spelled as the field is. MyContactsAdapter copies
 * that list and renders one row per entry. Every field of an entry has both a getter and a setter.
 */
package com.torvetec.feilinwebsocket.bean;

import java.util.List;

public class MyContactsInfo extends CommonData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<FirendsBean> firends;

        public List<FirendsBean> getFirends() {
            return firends;
        }

        /**
         * In MyContactsAdapter, name fills the text, avatar is the image URL passed to Glide, and
         * sortLetters decides the letter headers.
         */
        public static class FirendsBean {
            private String id;
            private String name;
            private String avatar;
            /**
             * Must be non-empty for the adapter, which reads its first char both to group rows and
             * to show the header letter.
             */
            private String sortLetters;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getSortLetters() {
                return sortLetters;
            }

            public void setSortLetters(String sortLetters) {
                this.sortLetters = sortLetters;
            }
        }
    }
}
