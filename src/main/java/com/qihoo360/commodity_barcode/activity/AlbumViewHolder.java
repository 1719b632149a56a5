/*
 * Groups one album grid cell's image view and toggle button with the owning adapter.
 */
package com.qihoo360.commodity_barcode.activity;

import android.widget.ImageView;
import android.widget.ToggleButton;

final class AlbumViewHolder {
    final AlbumAdapter adapter;
    ImageView imageView;
    ToggleButton checkBox;

    AlbumViewHolder(AlbumAdapter adapter) {
        this.adapter = adapter;
    }
}
