/*
 * Holds one history entry as parsed JSON. With no setters, the parser fills the private fields
 * directly, and any key the page omits stays null.
 */
package com.qihoo360.commodity_barcode.bean;

/**
 * History item sent by the web page through JS addHistory, read with Gson.
 */
public class AddHistoryJsonBean {

    private String title;
    private String picture;
    /**
     * Named with an underscore because the field name must equal the JSON key barcode_type.
     */
    private String barcode_type;
    private Query query;
    private Recommend recommend;

    public String getTitle() {
        return title;
    }

    public String getPicture() {
        return picture;
    }

    public String getBarcode_type() {
        return barcode_type;
    }

    public Query getQuery() {
        return query;
    }

    public Recommend getRecommend() {
        return recommend;
    }

    /**
     * Read from the nested query object; its fields keep the page's camelCase keys, such as
     * barCode and proCode.
     */
    public static class Query {
        private String barCode;
        private String proCode;
        private String ugc;
        private String query;

        public String getBarCode() {
            return barCode;
        }

        public String getProCode() {
            return proCode;
        }

        public String getUgc() {
            return ugc;
        }

        public String getQuery() {
            return query;
        }
    }

    public static class Recommend {
        private String img;
        private String origin;
        /**
         * A String, so the price passes on exactly as the page wrote it, with no number parsing.
         */
        private String price;
        private String name;

        public String getImg() {
            return img;
        }

        public String getOrigin() {
            return origin;
        }

        public String getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }
    }
}
