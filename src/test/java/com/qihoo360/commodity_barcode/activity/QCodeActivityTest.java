/*
 * Checks that QCodeActivity picks its layout from the int extra "type". With 1 the qcode_weixin
 * view is visible; with 2 that view is gone and the "content" extra shows in qcode_text.
 */
package com.qihoo360.commodity_barcode.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QCodeActivityTest {

    @Test
    public void showsTheWeixinOrTheTextVariantOfItsType() {
        QCodeActivity weixin = Robolectric.buildActivity(QCodeActivity.class, new Intent().putExtra("type", 1)).setup().get();
        assertEquals(View.VISIBLE, weixin.findViewById(R.id.qcode_weixin).getVisibility());
        QCodeActivity text = Robolectric.buildActivity(QCodeActivity.class,
                new Intent().putExtra("type", 2).putExtra("content", "你好")).setup().get();
        // Non-ASCII content must come through unchanged.
        assertEquals("你好", ((TextView) text.findViewById(R.id.qcode_text)).getText().toString());
        assertEquals(View.GONE, text.findViewById(R.id.qcode_weixin).getVisibility());
    }
}
