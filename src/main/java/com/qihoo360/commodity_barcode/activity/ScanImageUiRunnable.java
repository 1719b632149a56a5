package com.qihoo360.commodity_barcode.activity;

final class ScanImageUiRunnable implements Runnable
{
    final String path;
    final ScanImageThread thread;

    ScanImageUiRunnable(ScanImageThread scanimagethread, String s)
    {
        thread = scanimagethread;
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
