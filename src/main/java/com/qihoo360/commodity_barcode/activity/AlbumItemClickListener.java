/*
 * Handles a tap on an album grid item by returning the chosen image path to whatever started the
 * album screen, using RESULT_OK and a "path" extra.
 */
package com.qihoo360.commodity_barcode.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.File;

final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
        final AlbumActivity albumActivity;
        AlbumItemClickListener(AlbumActivity activity) { albumActivity = activity; }
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String path = albumActivity.pathAt(position);
            // Only a non-empty path is checked; a null or empty path skips the check and is still
            // returned as the result.
            if (!TextUtils.isEmpty(path)) {
                path = path.replace("file://", "");
                File file = new File(path);
                // A missing file shows a short toast and returns early, leaving the album open
                // with no result set.
                if (!file.exists()) {
                    Toast.makeText(albumActivity, "图片已经不存在。", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            Intent intent = new Intent();
            intent.putExtra("path", path);
            albumActivity.setResult(Activity.RESULT_OK, intent);
            albumActivity.finish();
        }
    }
