/*
 * ListView that asks for the full height of all its items instead of a height bounded by its
 * parent.
 */
package com.qihoo360.commodity_barcode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NotScrollListview extends ListView {
    public NotScrollListview(final Context context) {
        super(context);
    }

    public NotScrollListview(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2, the largest MeasureSpec size, lets ListView report
        // the total height of its items.
        final int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
