/*
 * Holds one scan-history entry as a mutable record: a row id, title and picture, four lookup
 * fields (barCode, proCode, ugc, query), four recommendation fields, a timestamp and a connection
 * flag. An entry can be built empty, from an id, field by field, or from a parsed
 * AddHistoryJsonBean, which also tags proCode with the bean's barcode type. updateData copies
 * another entry's content into this one while keeping this one's id. setBarcodeType appends a type
 * suffix to proCode.
 */
package com.qihoo360.commodity_barcode.db;

import android.text.TextUtils;

import com.qihoo360.commodity_barcode.bean.AddHistoryJsonBean;

public class Barcode {

    /**
     * Row key. The bean constructor leaves it null, and updateData never overwrites it.
     */
    private Long id;

    private String title;

    private String picture;
    private String barCode;
    private String proCode;
    private String ugc;
    /**
     * Match key for HistoryDBHelper.addHistory: a new entry with the same non-empty query
     * refreshes the older entry instead of adding a row.
     */
    private String query;

    private String recmd_img;
    private String recmd_origin;
    private String recmd_price;
    private String recmd_name;

    /**
     * The bean constructor stores the time passed in, which HistoryDBHelper supplies in
     * milliseconds and sorts on, newest first.
     */
    private Long date;
    /**
     * Boxed, so it can be null, though the bean constructor always sets it from a primitive.
     */
    private Boolean is_connected;

    public Barcode() {}

    public Barcode(Long id) {
        this.id = id;
    }

    /**
     * Stores every value as given with no checks, so any field may be null.
     */
    public Barcode(Long id, String title, String picture, String barCode,
                   String proCode, String ugc, String query, String recmd_img,
                   String recmd_origin, String recmd_price, String recmd_name,
                   Long date, Boolean is_connected) {
        this.id = id;
        this.title = title;
        this.picture = picture;
        this.barCode = barCode;
        this.proCode = proCode;
        this.ugc = ugc;
        this.query = query;
        this.recmd_img = recmd_img;
        this.recmd_origin = recmd_origin;
        this.recmd_price = recmd_price;
        this.recmd_name = recmd_name;
        this.date = date;
        this.is_connected = is_connected;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public String getUgc() {
        return ugc;
    }

    public void setUgc(String ugc) {
        this.ugc = ugc;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getRecmd_img() {
        return recmd_img;
    }

    public void setRecmd_img(String recmd_img) {
        this.recmd_img = recmd_img;
    }

    public String getRecmd_origin() {
        return recmd_origin;
    }

    public void setRecmd_origin(String recmd_origin) {
        this.recmd_origin = recmd_origin;
    }

    public String getRecmd_price() {
        return recmd_price;
    }

    public void setRecmd_price(String recmd_price) {
        this.recmd_price = recmd_price;
    }

    public String getRecmd_name() {
        return recmd_name;
    }

    public void setRecmd_name(String recmd_name) {
        this.recmd_name = recmd_name;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public Boolean getIs_connected() {
        return is_connected;
    }

    public void setIs_connected(Boolean is_connected) {
        this.is_connected = is_connected;
    }

    /**
     * The bean's getQuery() and getRecommend() must return non-null objects, since their getters
     * are called directly. The id stays null.
     */
    public Barcode(AddHistoryJsonBean bean, Long time, boolean is_connected) {
        this.title = bean.getTitle();
        this.picture = bean.getPicture();

        AddHistoryJsonBean.Query query = bean.getQuery();
        this.barCode = query.getBarCode();
        this.proCode = query.getProCode();
        this.ugc = query.getUgc();
        this.query = query.getQuery();

        AddHistoryJsonBean.Recommend recommend = bean.getRecommend();
        this.recmd_img = recommend.getImg();
        this.recmd_origin = recommend.getOrigin();
        this.recmd_price = recommend.getPrice();
        this.recmd_name = recommend.getName();

        this.date = time;
        this.is_connected = is_connected;
        // Appends the barcode type after five commas, e.g. proCode "P1" and type "X" give
        // "P1,,,,,X". This is also done when the type is empty or absent, giving "P1,,,,,".
        proCode += ",,,,," + (bean.getBarcode_type() == null ? "" : bean.getBarcode_type());
    }

    @Override
    public String toString() {
        // Diagnostic text giving each field except date as name=value.
        return "Barcode id=" + id +
                " title=" + title +
                " picture=" + picture +
                " barcode=" + barCode +
                " procode=" + proCode +
                " ugc=" + ugc +
                " query=" + getQuery() +
                " recmd_img=" + recmd_img +
                " recmd_name=" + recmd_name +
                " recmd_origin=" + recmd_origin +
                " recmd_price=" + recmd_price +
                "is_connected=" + is_connected;
    }

    /**
     * Copies every field except id from newBarcode, so a list entry keeps its key and the same
     * table row can then be updated.
     */
    public void updateData(Barcode newBarcode) {
        title = newBarcode.title;
        picture = newBarcode.picture;
        barCode = newBarcode.barCode;
        proCode = newBarcode.proCode;
        ugc = newBarcode.ugc;
        query = newBarcode.query;
        recmd_img = newBarcode.recmd_img;
        recmd_origin = newBarcode.recmd_origin;
        recmd_price = newBarcode.recmd_price;
        recmd_name = newBarcode.recmd_name;
        date = newBarcode.date;
        is_connected = newBarcode.is_connected;
    }

    /**
     * Appends only for a non-null, non-empty type. For example, "P1" with "X" becomes "P1,,,,,X",
     * and a second call with "Y" gives "P1,,,,,X,,,,,Y". A null proCode becomes "null,,,,,X" by
     * string concatenation.
     */
    public void setBarcodeType(String type) {
        if (!TextUtils.isEmpty(type)) {
            proCode += ",,,,," + type;
        }
    }

}
