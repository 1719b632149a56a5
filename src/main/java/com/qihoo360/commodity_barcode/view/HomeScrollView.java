/*
 * ScrollView with the three standard constructors; its fling override passes the vertical velocity
 * to ScrollView unchanged, so flinging behaves exactly as in ScrollView.
 */
package com.qihoo360.commodity_barcode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class HomeScrollView extends ScrollView {

    public HomeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HomeScrollView(Context context) {
        super(context);
    }
    
    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
    }
    
   
}
