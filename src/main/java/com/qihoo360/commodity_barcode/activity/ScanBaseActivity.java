/*
 * Base for scanning screens, which hand their camera manager and viewfinder view to shared scan
 * components.
 */
package com.qihoo360.commodity_barcode.activity;

import android.app.Activity;

import com.qihoo360.commodity_barcode.decode.CameraManager;
import com.qihoo360.commodity_barcode.view.ViewfinderView;

public abstract class ScanBaseActivity extends Activity {

    public abstract CameraManager getCameraManager();

    public abstract ViewfinderView getViewfinderView();
}
