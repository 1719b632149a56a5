/*
 * Click handler for the favorite entry in the product page's popup menu. For a logged-in user it
 * sends a GET request that adds or removes the product from favorites, and FavoriteToggleListener
 * or FavoriteToggleErrorListener handles the reply. A user who is not logged in gets a login
 * toast, and an IndexEvent(1) is posted on the event bus.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;
import android.webkit.CookieManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.volley.Request;
import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.event.IndexEvent;
import com.qihoo360.commodity_barcode.http.MSearchStringRequest;
import com.qihoo360.commodity_barcode.manger.HttpManager;
import com.qihoo360.commodity_barcode.manger.QEventBus;
import com.qihoo360.commodity_barcode.manger.UserManager;

final class FavoriteClickListener implements View.OnClickListener {
        final ProductDetailActivity activity;
        final PopupWindow popupWindow;
        FavoriteClickListener(ProductDetailActivity activity, PopupWindow popupWindow) {
            this.activity = activity; this.popupWindow = popupWindow;
        }

        public final void onClick(View v) {
            if (UserManager.getInstance().isLoggedIn()) {
                // The current collected flag picks the action: a collected product is removed
                // ("del") and an uncollected one is added ("add"). The flag is flipped only later,
                // by the response listener.
                String action = activity.collected ? "del" : "add";
                String url = UrlHelper.getFavUrl(action, activity.productId, activity.productType);
                MSearchStringRequest request = new MSearchStringRequest(
                        Request.Method.GET,
                        url,
                        new FavoriteToggleListener(this),
                        new FavoriteToggleErrorListener(this));
                // The WebView cookie string for the app host is attached as the Cookie header of
                // the request.
                CookieManager cm = CookieManager.getInstance();
                String host = UrlHelper.getHost();
                String cookie = cm.getCookie(host);
                request.addheader("Cookie", cookie);
                HttpManager.getInstance().addToRequestQueue(request);
            } else {
                Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
                QEventBus.getEventBus().post(new IndexEvent(1));
            }
            // The popup is dismissed in both branches, before any response arrives.
            popupWindow.dismiss();
        }
    }
