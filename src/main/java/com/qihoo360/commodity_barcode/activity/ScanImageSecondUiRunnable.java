package com.qihoo360.commodity_barcode.activity;

final class ScanImageSecondUiRunnable implements Runnable
{
    final String path;
    final ScanImageSecondThread thread;

    ScanImageSecondUiRunnable(ScanImageSecondThread scanimagesecondthread, String s)
    {
        thread = scanimagesecondthread;
        path = s;
    }

    @Override
    public final void run()
    {
        UploadActivity uploadactivity = thread.activity;
        String as[] = new String[1];
        as[0] = (new StringBuilder("file://")).append(thread.path).toString();
        String as1[] = new String[1];
        as1[0] = (new StringBuilder("file://")).append(path).toString();
        uploadactivity.addImagesToPage(as, as1);
    }
}
