package com.qihoo360.commodity_barcode.oauthlogin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.util.BitmapLoader;
import com.qihoo360.commodity_barcode.util.Size;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.decode.StorageUtils;

import java.io.File;

public class CropperActivity extends Activity {

    CropImageView cropImageView;
    private TextView titleRightText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("CropperActivity");
        setContentView(R.layout.activity_cropper);
        TextView titleText = (TextView) findViewById(R.id.activity_title_text);
        titleText.setText(getResources().getString(R.string.modify_avatar));
        cropImageView = (CropImageView) findViewById(R.id.cropimage_alumb_photo);
        cropImageView.setGuidelines(0);
        // Locks the crop frame to its aspect ratio so the user cannot stretch it freely.
        cropImageView.setFixedAspectRatio(true);
        titleRightText = (TextView) findViewById(R.id.activity_title_right_txt);
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setText(R.string.ok);
        titleRightText.setOnClickListener(new CropConfirmListener(this));
        findViewById(R.id.activity_title_back).setOnClickListener(new CropCancelListener(this));
        String path = "";
        try {
            // A missing extra yields null; the TextUtils.isEmpty check below covers both null and
            // "".
            path = getIntent().getStringExtra("crop_image_dir_path");
        } catch (Exception e) {
            Logger.info(e.toString());
        }

        // get DisplayMetrics
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(path)) {
            path = path.replaceAll("file://", "");
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            bitmap = new BitmapLoader().decodeScaled(path, new Size(screenWidth, screenHeight));
        }
        // If decoding failed or no path was given, the crop view keeps no image.
        if (bitmap != null) {
            WindowManager wm = (WindowManager) MyApplication.getInstance().getSystemService(
                    Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            float scaleWidth = 1.f;
            float scaleHeight = 1.f;
            // Only narrower bitmaps are enlarged, with the same factor on both axes to keep the
            // aspect ratio. Example: a 540-pixel-wide bitmap on a 1080-pixel-wide display gets a
            // scale of 2.0. Wider bitmaps keep a scale of 1 and are copied at their own size.
            if (bitmap.getWidth() < width) {
                scaleWidth = (float) width / bitmap.getWidth();
                scaleHeight = scaleWidth;
            }
            Matrix m = new Matrix();
            m.postScale(scaleWidth, scaleHeight);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m,
                    true);
            cropImageView.setImageBitmap(bitmap);
        }

        // This runs after the bitmap has been decoded, so a camera capture saved as
        // avatar_demo.jpg is read before it is deleted.
        if (StorageUtils.isExternalStorageAvailable()) {
            File dir = new File(Environment.getExternalStorageDirectory(), "mashangmai/user");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File tempAvatar = new File(dir, "avatar_demo.jpg");
            if (tempAvatar.exists()) {
                tempAvatar.delete();
            }
        }
    }
}
