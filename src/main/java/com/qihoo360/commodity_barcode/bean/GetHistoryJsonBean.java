/*
 * Built in code and only written out. With no getters, the JSON comes from the private fields, and
 * the constructor nests the three codes into one Query.
 */
package com.qihoo360.commodity_barcode.bean;

/**
 * 一条扫描历史，给 H5 页面的 JSON，与搜索参数 q 同形：
 * {"id","title","picture","query":{"barCode","proCode","ugc"},"barcode_type"}
 */
public class GetHistoryJsonBean {

    /**
     * A Long rather than a long, so the constructor also accepts a null id.
     */
    private Long id;
    private String title;
    private String picture;
    private Query query;
    private String barcode_type;

    public GetHistoryJsonBean(Long id, String title, String picture, String barCode, String proCode,
                              String ugc, String barcodeType) {
        this.id = id;
        this.title = title;
        this.picture = picture;
        this.query = new Query(barCode, proCode, ugc);
        this.barcode_type = barcodeType;
    }

    static class Query {
        private String barCode;
        private String proCode;
        private String ugc;

        Query(String barCode, String proCode, String ugc) {
            this.barCode = barCode;
            this.proCode = proCode;
            this.ugc = ugc;
        }
    }
}
