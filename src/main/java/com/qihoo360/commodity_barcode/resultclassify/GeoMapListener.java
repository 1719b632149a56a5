/*
 * Opens a decoded location in an external map app. It sends an ACTION_VIEW intent with a geo: URI
 * built from the GeoResult that ResultShowActivity passes in when it shows a geographic result.
 */
package com.qihoo360.commodity_barcode.resultclassify;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.qihoo360.commodity_barcode.decode.GeoResult;

final class GeoMapListener implements View.OnClickListener {

    private final ResultShowActivity activity;
    private final GeoResult geoInfo;
    
    GeoMapListener(ResultShowActivity activity, GeoResult geoInfo) {
        super();
        this.activity = activity;
        this.geoInfo = geoInfo;
    }

    @Override
    public final void onClick(View v) {
        // Built as "geo:" + latitude + "," + longitude. For example, latitude 39.9 and longitude
        // 116.3 give geo:39.9,116.3.
        Uri uri = Uri.parse("geo:" + geoInfo.latitude + "," + geoInfo.longitude);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // startActivity throws ActivityNotFoundException when no installed app handles geo: URIs,
        // and the toast reports that instead of letting the click crash the screen.
        try {
            activity.startActivity(it);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "亲，没有安装地图应用~",
                    Toast.LENGTH_SHORT).show();
        }
    }

}
