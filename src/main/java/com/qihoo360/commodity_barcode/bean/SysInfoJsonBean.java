/*
 * Mirrors the getinfo response in three levels, with data holding the banner list and the invite
 * block. Any level the response omits stays null, and an omitted id stays 0.
 */
package com.qihoo360.commodity_barcode.bean;

import java.util.List;

/**
 * c=sys&a=getinfo 的返回：data.adv_list（首页 banner）和 data.invite（邀请分享）。
 */
public class SysInfoJsonBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Adv> adv_list;
        private Invite invite;

        public List<Adv> getAdv_list() {
            return adv_list;
        }

        public Invite getInvite() {
            return invite;
        }
    }

    public static class Adv {
        private int id;
        /**
         * Underscored names because each field name must equal its JSON key.
         */
        private String banner_pic;
        private String banner_url;

        public int getId() {
            return id;
        }

        public String getBanner_pic() {
            return banner_pic;
        }

        public String getBanner_url() {
            return banner_url;
        }
    }

    public static class Invite {
        /**
         * Three plain strings; none of them is parsed or checked when read.
         */
        private String url;
        private String text;
        private String pic;

        public String getUrl() {
            return url;
        }

        public String getText() {
            return text;
        }

        public String getPic() {
            return pic;
        }
    }
}
