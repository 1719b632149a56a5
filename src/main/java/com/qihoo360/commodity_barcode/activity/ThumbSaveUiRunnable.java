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
        String as[] = new String[1];
        as[0] = (new StringBuilder("file://")).append(thread.path).toString();
        String as1[] = new String[1];
        as1[0] = (new StringBuilder("file://")).append(path).toString();
        uploadactivity.addImagesToPage(as, as1);
    }
}
