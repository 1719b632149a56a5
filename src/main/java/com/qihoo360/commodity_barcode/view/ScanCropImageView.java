/*
 * Extends the cropper library's CropImageView so that hasBitmap reports whether the most recent
 * setImageBitmap call passed a non-null bitmap.
 */
package com.qihoo360.commodity_barcode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.edmodo.cropper.CropImageView;

/**
 * Crop view of the scan screen; it also tells whether an image has been set.
 */
public class ScanCropImageView extends CropImageView {

    /**
     * Starts false, so hasBitmap() answers false until a bitmap is set, and setting null clears it
     * again.
     */
    private boolean hasBitmap = false;

    public ScanCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        hasBitmap = bitmap != null;
    }

    public final boolean hasBitmap() {
        return hasBitmap;
    }
}
