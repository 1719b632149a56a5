/*
 * Turns a list of Barcode database rows into GetHistoryJsonBean entries in history_list, one per
 * row and in the same order. The no-argument constructor leaves history_list null until
 * setHistory_list is called.
 */
package com.qihoo360.commodity_barcode.bean;

import com.qihoo360.commodity_barcode.db.Barcode;
import com.qihoo360.commodity_barcode.decode.ParamSplitter;

import java.util.ArrayList;
import java.util.List;

public class GetHistoryJsonList {

    private ArrayList<GetHistoryJsonBean> history_list;

    public GetHistoryJsonList() {
    }

    public GetHistoryJsonList(List<Barcode> dataList) {
        history_list = new ArrayList<GetHistoryJsonBean>();
        GetHistoryJsonBean bean;
        String keys[];
        for (Barcode barcode : dataList) {
            // The split pro code supplies the fifth and last bean arguments, so the split result
            // needs at least two elements.
            keys = ParamSplitter.splitTwoParts(barcode.getProCode());
            bean = new GetHistoryJsonBean(barcode.getId(), barcode.getTitle(), barcode.getPicture(),
                    barcode.getBarCode(), keys[0], barcode.getUgc(), keys[1]);
            history_list.add(bean);
        }
    }

    public ArrayList<GetHistoryJsonBean> getHistory_list() {
        return this.history_list;
    }

    public void setHistory_list(ArrayList<GetHistoryJsonBean> history_list) {
        this.history_list = history_list;
    }
}
