/*
 * ListView that asks for the full height of all its items instead of a height bounded by its
 * parent.
 */
package com.qihoo360.commodity_barcode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewNoScroll extends ListView {
    public ListViewNoScroll(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewNoScroll(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2, the largest size a MeasureSpec can carry, lets
        // ListView measure every item and report their total height.
        final int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
