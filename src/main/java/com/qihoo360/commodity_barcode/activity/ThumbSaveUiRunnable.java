/*
 * Runs on the UI thread to add one picture to UploadActivity's page, pairing the original path
 * from the thread with the compressed one.
 */
package com.qihoo360.commodity_barcode.activity;

final class ThumbSaveUiRunnable implements Runnable
{
    final String path;
    final ThumbSaveThread thread;

    ThumbSaveUiRunnable(ThumbSaveThread thumbsavethread, String s)
    {
        thread = thumbsavethread;
        path = s;
    }

    @Override
    public final void run()
    {
        UploadActivity uploadactivity = thread.activity;
        String paths[] = new String[1];
        paths[0] = "file://" + thread.path;
        String thumbs[] = new String[1];
        thumbs[0] = "file://" + path;
        uploadactivity.addImagesToPage(paths, thumbs);
    }
}
