package com.qihoo360.commodity_barcode.activity;

import android.content.Intent;

final class IntentDispatchRunnable implements Runnable {

    final Intent intent;

    final Main mainActivity;

    final int requestCode;

    IntentDispatchRunnable(Main main, Intent intent, int requestCode) {
        mainActivity = main;
        this.intent = intent;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {
        // A "needUpdate" extra triggers a data refresh. For request 107 and while a detail page is
        // open it waits for resume, and otherwise it runs now.
        if (intent != null) {
            boolean flag = false;
            try {
                flag = intent.getBooleanExtra("needUpdate", false);
            } catch (Throwable throwable) {
            }
            if (flag)
                if (requestCode == 107) {
                    mainActivity.needsResumeRefresh = true;
                } else if (mainActivity.detailPageOpen) {
                    mainActivity.needsResumeRefresh = true;
                } else {
                    mainActivity.updateData();
                }
        }
        // Page state is reset before routing on the request code, so every branch starts from the
        // reset state.
        Main.clearDetailPageOpen(mainActivity);
        if (requestCode == 105) {
            mainActivity.selectTab(Main.MODE_SEARCH);
        } else if (requestCode == 107) {
            mainActivity.openScanner();
        } else if (requestCode == 108) {
            mainActivity.openHistory();
            mainActivity.showBottomBar();
        } else if (requestCode == 109) {
            // Requests 109 and 114 pass the "needParam" string on to their upload pages; without
            // a data intent the page gets null.
            String path = intent != null ? intent.getStringExtra("needParam") : null;
            mainActivity.showUploadImgPage(path);
        } else if (requestCode == 114) {
            String path = intent != null ? intent.getStringExtra("needParam") : null;
            mainActivity.showUploadPostPage(path);
            // 收藏列表
        } else if (requestCode == 115) {
            mainActivity.showPersonalPage(intent != null ? intent.getStringExtra("needParam") : null);
        }
    }
}
