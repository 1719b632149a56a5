/*
 * Handles the two choices of the avatar dialog, and each first dismisses the dialog. The album
 * choice calls PersonInfoActivity.openAlbum. The camera choice prepares
 * mashangmai/user/avatar_demo.jpg on external storage, records its absolute path in
 * activity.avatarPath, passes its file URI as EXTRA_OUTPUT and starts the camera with request code
 * 274.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.qihoo360.commodity_barcode.decode.StorageUtils;
import com.qihoo360.commodity_barcode.view.PhotoAddingListener;

import java.io.File;

final class PersonInfoCallback
        implements PhotoAddingListener {

    final PersonInfoActivity activity;

    PersonInfoCallback(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCapture() {
        activity.avatarDialog.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = null;
        // Without external storage, uri stays null and avatarPath is not updated, but the camera
        // is still launched.
        if (StorageUtils.isExternalStorageAvailable()) {
            File file = new File(Environment.getExternalStorageDirectory(), "mashangmai/user");
            file.mkdirs();
            File file1 = new File(file, "avatar_demo.jpg");
            // An older capture is deleted so that the file found after 274 comes from this
            // capture.
            if (file1.exists()) {
                file1.delete();
            }
            activity.avatarPath = file1.getAbsolutePath();
            uri = Uri.fromFile(file1);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, 274);
    }

    @Override
    public final void onOpenAlbum() {
        activity.avatarDialog.dismiss();
        activity.openAlbum();
    }

}
