/*
 * Mutable holder for one advertisement banner: an int id, a picture string and a link string,
 * built empty or from a SysInfoJsonBean.Adv.
 */
package com.qihoo360.commodity_barcode.model;

import com.qihoo360.commodity_barcode.bean.SysInfoJsonBean;

public final class AdvItem {
    private int id;
    private String bannerPic;
    private String bannerUrl;

    public AdvItem() {
        this.bannerPic = "";
        this.bannerUrl = "";
    }

    /**
     * With a null Adv the item keeps id 0 and empty strings; otherwise each field takes the Adv's
     * value.
     */
    public AdvItem(SysInfoJsonBean.Adv adv) {
        this.bannerPic = "";
        this.bannerUrl = "";
        if (adv != null) {
            this.id = adv.getId();
            this.bannerPic = adv.getBanner_pic();
            this.bannerUrl = adv.getBanner_url();
        }
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getBannerPic() {
        return this.bannerPic;
    }

    public final void setBannerPic(String bannerPic) {
        this.bannerPic = bannerPic;
    }

    public final String getBannerUrl() {
        return this.bannerUrl;
    }

    public final void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }
}
