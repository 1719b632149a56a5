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
        String as[] = new String[1];
        as[0] = (new StringBuilder("file://")).append(path).toString();
        uploadactivitytest.addPhotoPaths(as);
    }
}
