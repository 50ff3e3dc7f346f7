/*
 * A response whose data holds a comment list. Each comment has avatar, name, time and content as
 * strings, all with getters only.
 */
package com.torvetec.feilinwebsocket.bean;

import java.util.List;

public class DynamicReview extends CommonData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CommentBean> comment;

        public List<CommentBean> getComment() {
            return comment;
        }

        public static class CommentBean {
            private String avatar;
            private String name;
            /**
             * time stays a raw string. Nothing here parses it into a date.
             */
            private String time;
            private String content;

            public String getAvatar() {
                return avatar;
            }

            public String getName() {
                return name;
            }

            public String getTime() {
                return time;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
