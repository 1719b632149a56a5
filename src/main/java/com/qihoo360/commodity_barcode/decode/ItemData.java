/*
 * Holds one list row: an icon, a title and two texts that default to empty.
 */
package com.qihoo360.commodity_barcode.decode;

import android.graphics.drawable.Drawable;

public final class ItemData {
    public Drawable icon;
    public CharSequence title;
    public String subtitle = "";
    public String detail = "";
}
