/*
 * Keeps one upload form as seventeen string fields plus an int type, and converts it to and from
 * the stored JSON. fromJsonObject reads a single draft object, while toJsonObject returns that
 * object wrapped under its createTime key. A toJsonObject result must therefore be unwrapped by
 * createTime before fromJsonObject can read it. Every setter turns null into an empty string,
 * which, together with the field initialisers, keeps all string fields non-null, so the getters
 * never return null.
 */
package com.qihoo360.commodity_barcode.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A draft of the upload form. It is stored in SharedPreferences "local_storage" under "drafts" + qid,
 * as a JSON object of drafts keyed by createTime. Null values are kept as "" so that the draft
 * always builds a complete submit URL.
 */
public class UploadDraftBean {

    /**
     * Each string field starts as "" so toJsonObject always writes every key, since putting a null
     * value into a JSONObject would drop the key instead.
     */
    private String shop = "";
    private String price = "";
    private String old_price = "";
    private String comments = "";
    private String article_name = "";
    private String item_code = "";
    /**
     * The poi pair and the shop pair of coordinates are kept as text, so whatever format was set
     * is stored and returned unchanged.
     */
    private String poi_x = "";
    private String poi_y = "";
    private String shop_x = "";
    private String shop_y = "";
    private String shop_address = "";
    private String address = "";
    /**
     * Each is stored as one string, not as a list, so the JSON holds exactly the text given to the
     * setter.
     */
    private String imagePaths = "";
    private String smallPaths = "";
    private String price_ticket = "";
    /**
     * Also serves as the key in toJsonObject, so two drafts sharing a createTime collide under one
     * key when merged into the stored drafts object.
     */
    private String createTime = "";
    private String barcode_type = "";
    /** 1 draft, 2 being uploaded, 3 upload failed */
    private int type;

    public String getShop() {
        return shop;
    }

    public void setShop(String shop) {
        // Every setter follows this rule: null becomes "", and any other value, blanks included,
        // is stored as given with no trimming or checking.
        this.shop = shop == null ? "" : shop;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price == null ? "" : price;
    }

    public String getOld_price() {
        return old_price;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price == null ? "" : old_price;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments == null ? "" : comments;
    }

    public String getArticle_name() {
        return article_name;
    }

    public void setArticle_name(String article_name) {
        this.article_name = article_name == null ? "" : article_name;
    }

    public String getItem_code() {
        return item_code;
    }

    public void setItem_code(String item_code) {
        this.item_code = item_code == null ? "" : item_code;
    }

    public String getPoi_x() {
        return poi_x;
    }

    public void setPoi_x(String poi_x) {
        this.poi_x = poi_x == null ? "" : poi_x;
    }

    public String getPoi_y() {
        return poi_y;
    }

    public void setPoi_y(String poi_y) {
        this.poi_y = poi_y == null ? "" : poi_y;
    }

    public String getShop_x() {
        return shop_x;
    }

    public void setShop_x(String shop_x) {
        this.shop_x = shop_x == null ? "" : shop_x;
    }

    public String getShop_y() {
        return shop_y;
    }

    public void setShop_y(String shop_y) {
        this.shop_y = shop_y == null ? "" : shop_y;
    }

    public String getShop_address() {
        return shop_address;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address == null ? "" : shop_address;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address == null ? "" : address;
    }

    public String getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(String imagePaths) {
        this.imagePaths = imagePaths == null ? "" : imagePaths;
    }

    public String getSmallPaths() {
        return smallPaths;
    }

    public void setSmallPaths(String smallPaths) {
        this.smallPaths = smallPaths == null ? "" : smallPaths;
    }

    public void setPrice_ticket(String price_ticket) {
        this.price_ticket = price_ticket == null ? "" : price_ticket;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime == null ? "" : createTime;
    }

    public String getBarcode_type() {
        return barcode_type;
    }

    public void setBarcode_type(String barcode_type) {
        this.barcode_type = barcode_type == null ? "" : barcode_type;
    }

    /**
     * There is no range check, so a value outside the three listed above is stored and written
     * back as is.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reads one stored draft (the object under its createTime key).
     */
    public void fromJsonObject(JSONObject object) {
        // optString gives "" for an absent key and gives text for a number, so a stored price of
        // 12.5 reads back as "12.5"; the setter then guards against null.
        setShop(object.optString("shop"));
        setPrice(object.optString("price"));
        setOld_price(object.optString("old_price"));
        setComments(object.optString("comments"));
        setArticle_name(object.optString("article_name"));
        setItem_code(object.optString("item_code"));
        setPoi_x(object.optString("poi_x"));
        setPoi_y(object.optString("poi_y"));
        setShop_x(object.optString("shop_x"));
        setShop_y(object.optString("shop_y"));
        setShop_address(object.optString("shop_address"));
        setAddress(object.optString("address"));
        setImagePaths(object.optString("imagePaths"));
        setSmallPaths(object.optString("smallPaths"));
        setPrice_ticket(object.optString("price_ticket"));
        setCreateTime(object.optString("createTime"));
        setBarcode_type(object.optString("barcode_type"));
        // optInt yields 0 when type is absent or not numeric, a value outside the three listed.
        type = object.optInt("type");
    }

    /**
     * Returns {createTime: {fields}}, ready to merge into the stored drafts; null on failure.
     */
    public JSONObject toJsonObject() {
        // With only string and int values, put fails only on a null name, and createTime is never
        // null because both its initialiser and its setter rule that out.
        try {
            JSONObject object = new JSONObject();
            object.put("shop", shop);
            object.put("price", price);
            object.put("old_price", old_price);
            object.put("comments", comments);
            object.put("article_name", article_name);
            object.put("item_code", item_code);
            object.put("poi_x", poi_x);
            object.put("poi_y", poi_y);
            object.put("shop_x", shop_x);
            object.put("shop_y", shop_y);
            object.put("shop_address", shop_address);
            object.put("address", address);
            object.put("imagePaths", imagePaths);
            object.put("smallPaths", smallPaths);
            object.put("price_ticket", price_ticket);
            object.put("createTime", createTime);
            object.put("barcode_type", barcode_type);
            object.put("type", type);
            // Wrapping lets the caller merge drafts key by key. For example, createTime "42" gives
            // {"42":{...,"createTime":"42"}}, so the time appears both as the key and inside the
            // object.
            JSONObject drafts = new JSONObject();
            drafts.put(createTime, object);
            return drafts;
        } catch (JSONException e) {
            return null;
        }
    }
}
