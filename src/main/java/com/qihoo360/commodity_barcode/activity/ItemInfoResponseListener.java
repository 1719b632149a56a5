/*
 * Volley success callback for the item-info request of UploadActivityTest. When the JSON status is
 * 0, it fills the item name, barcode and picture views from the data object. It then copies the
 * name and code into the activity's draft. The picture loads through the shared HttpManager image
 * loader, with a default drawable as fallback.
 */
package com.qihoo360.commodity_barcode.activity;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.manger.HttpManager;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.view.ImageViewLoadListener;

import org.json.JSONObject;

final class ItemInfoResponseListener
    implements com.android.volley.Response.Listener
{
    final UploadActivityTest activity;

    ItemInfoResponseListener(UploadActivityTest uploadactivitytest)
    {
        activity = uploadactivitytest;
    }

    @Override
    public final void onResponse(Object obj)
    {
        JSONObject response = (JSONObject)obj;
        Logger.log("init item response:" + response.toString());
        // A parse failure, such as a missing key, ends the method silently. Views set before the
        // failure keep their new text, and the draft is left unchanged because it is written last.
        try
        {
            // Any other status, for example 1, leaves the views and the draft untouched.
            if (response.getInt("status") == 0)
            {
                JSONObject jsonobject = response.getJSONObject("data");
                String name = jsonobject.getString("name");
                ((TextView)activity.findViewById(R.id.upload_item_name)).setText(name);
                String code = jsonobject.getString("code");
                ((TextView)activity.findViewById(R.id.upload_item_code)).setText("\u6761\u7801\uFF1A" + code);
                String pic = jsonobject.getString("pic");
                ImageLoader imageloader = HttpManager.getInstance().getImageLoader();
                // With an empty pic or no loader, the default drawable is shown at once and no
                // request is made.
                if (imageloader == null || TextUtils.isEmpty(pic))
                {
                    ((ImageView)activity.findViewById(R.id.upload_item_pic)).setImageResource(R.drawable.default_img_rect);
                } else
                {
                    // Maximum width and height of 0 tell Volley's ImageLoader not to downscale the
                    // decoded image.
                    imageloader.get(pic, new ImageViewLoadListener((ImageView)activity.findViewById(R.id.upload_item_pic), ImageView.ScaleType.FIT_XY, false, R.drawable.default_img_rect), 0, 0);
                }
                activity.draft.setArticle_name(name);
                activity.draft.setItem_code(code);
            }
        }
        catch (Throwable throwable) { }
    }
}
