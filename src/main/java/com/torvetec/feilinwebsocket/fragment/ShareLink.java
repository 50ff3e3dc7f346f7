/*
 * Share payload under data with title, content, pic and url strings. Unlike the read-only beans it
 * has setters, so a DataBean can be built or edited in code as well as parsed.
 */
package com.torvetec.feilinwebsocket.fragment;

import com.torvetec.feilinwebsocket.bean.CommonData;

public class ShareLink extends CommonData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        private String pic;
        /**
         * ShareUtil sends url as the QQ target and WeChat page, pic as the image or thumbnail
         * source, and content as the summary or description.
         */
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
