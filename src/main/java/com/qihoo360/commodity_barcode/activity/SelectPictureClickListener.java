/*
 * Delegates a click to MainActivity.openAlbum; unlike the listeners that set 102 or 103, it leaves
 * the activity open.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

/**
 * Opens the album picker.
 */
final class SelectPictureClickListener implements View.OnClickListener {
        final MainActivity mainActivity;
        SelectPictureClickListener(MainActivity activity) { mainActivity = activity; }
        public final void onClick(View v) { mainActivity.openAlbum(); }
    }
