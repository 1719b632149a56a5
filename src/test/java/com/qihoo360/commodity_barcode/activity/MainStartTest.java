/*
 * Checks that a freshly built Main shows the fragment tagged "home" once its main looper has run.
 */
package com.qihoo360.commodity_barcode.activity;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainStartTest {

    @Test
    public void appStartsOnTheHomeTab() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Fragment transactions are posted, so the looper must idle before the home fragment can
        // be visible.
        ShadowLooper.idleMainLooper();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        assertTrue(home != null && home.isVisible());
    }
}
