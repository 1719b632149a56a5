/*
 * Click handler that finishes the QCodeActivity it holds, closing that screen and returning to the
 * one below.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

final class QCodeFinishClickListener implements View.OnClickListener
{
    final QCodeActivity activity;

    QCodeFinishClickListener(QCodeActivity qcodeactivity)
    {
        activity = qcodeactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
