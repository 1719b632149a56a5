/*
 * Feeds CropperActivity a 400x300 JPEG through the crop_image_dir_path extra, presses the
 * title-bar OK text and checks the outcome. The activity must return RESULT_OK, save a square
 * avatar at the path stored in the "avatar" preferences, and mark the avatar as not yet
 * transmitted. Native graphics mode is used so the bitmaps are really encoded and decoded, which
 * makes the width and height checks meaningful.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;

import com.qihoo360.commodity_barcode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropperActivityTest {

    @Test
    public void okSavesASquareAvatarAndReturnsOk() throws Exception {
        // Storage is reported as mounted so the activity has somewhere to save the avatar.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
        FileOutputStream out = new FileOutputStream(picked);
        // The source is deliberately non-square, 400 wide and 300 high, so a square result shows
        // that cropping took place.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Intent in = new Intent().putExtra("crop_image_dir_path", "file://" + picked.getPath());
        CropperActivity a = Robolectric.buildActivity(CropperActivity.class, in).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.activity_title_right_txt).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String path = a.getSharedPreferences("avatar", 0).getString("avatar_img_dir", "");
        Bitmap avatar = BitmapFactory.decodeFile(path);
        assertEquals(avatar.getWidth(), avatar.getHeight());
        // getBoolean defaults to true here, so the check only passes if the activity wrote false
        // explicitly.
        assertEquals(false, a.getSharedPreferences("avatar", 0).getBoolean("avatar_transmit_success", true));
    }
}
