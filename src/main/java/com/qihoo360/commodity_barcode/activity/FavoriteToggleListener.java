/*
 * Handles the reply to the add or remove favorite request by reading its status code and updating
 * the product screen to match.
 */
package com.qihoo360.commodity_barcode.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.qihoo360.commodity_barcode.event.EnabledEvent;
import com.qihoo360.commodity_barcode.event.IndexEvent;
import com.qihoo360.commodity_barcode.manger.QEventBus;

import org.json.JSONObject;

final class FavoriteToggleListener implements Response.Listener {
        final FavoriteClickListener owner;
        FavoriteToggleListener(FavoriteClickListener owner) { this.owner = owner; }
        public final void onResponse(Object response) {
            String jsonStr = (String) response;
            int status = -1;
            try {
                JSONObject json = new JSONObject(jsonStr);
                status = json.getInt("status");
            } catch (Throwable t) {}
            if (status == 0) {
                // The toast text is chosen before the flag flips: a collected product reports a
                // successful removal, and an uncollected one reports a successful add.
                Toast.makeText(owner.activity, owner.activity.collected ? "取消收藏成功。" : "收藏成功", Toast.LENGTH_SHORT).show();
                owner.activity.collected = !owner.activity.collected;
                owner.activity.updateData();
                QEventBus.getEventBus().post(new EnabledEvent());
            } else if (status == 401) {
                Toast.makeText(owner.activity, "请先登录", Toast.LENGTH_SHORT).show();
                QEventBus.getEventBus().post(new IndexEvent(1));
            } else {
                Toast.makeText(owner.activity, "操作失败。", Toast.LENGTH_SHORT).show();
            }
        }
    }
