package com.qihoo360.commodity_barcode.activity;

final class TestImageUiRunnable implements Runnable
{
    final String path;
    final TestImageThread thread;

    TestImageUiRunnable(TestImageThread testimagethread, String s)
    {
        thread = testimagethread;
        path = s;
    }

    @Override
    public final void run()
    {
        UploadActivityTest uploadactivitytest = thread.activity;
        String paths[] = new String[1];
        paths[0] = "file://" + path;
        uploadactivitytest.addPhotoPaths(paths);
    }
}
