/*
 * Checks the HTML pages the app ships: each named page must be unpacked under files/public/html
 * and include common.js. Every app().name( call on the pages must match a public JsCommodityResult
 * method annotated with @JavascriptInterface. The test waits for the application's unpacking
 * thread before reading any file, because the files are written on that thread.
 */
package com.qihoo360.commodity_barcode.jsInterface;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.webkit.JavascriptInterface;

import com.qihoo360.commodity_barcode.application.MyApplication;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /** The pages the app opens are unpacked into its files dir and call only bridge methods that exist. */
    @Test
    public void pagesShipAndCallOnlyTheBridge() throws Exception {
        // MyApplication's InitThread unpacks them on a first launch: it is let finish before they are read.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // The match is on the simple class name. If no such thread is running, nothing is
            // joined and the files are read as they are.
            if (thread.getClass().getSimpleName().equals("InitThread")) thread.join();
        }
        File root = new File(MyApplication.getInstance().getFilesDir(), "public/html");
        // Group 1 captures the method name in calls written as app().name(.
        Pattern call = Pattern.compile("app\\(\\)\\.(\\w+)\\(");
        for (String page : new String[] {"scan", "search-result", "details-price", "postList", "collect", "draft",
                "myInvite", "getMoney", "explain"}) {
            String html = new String(Files.readAllBytes(new File(root, page + ".html").toPath()), "UTF-8");
            assertTrue(page, html.contains("common.js"));
            Matcher m = call.matcher(html);
            while (m.find()) {
                Method found = null;
                // getMethods covers public and inherited methods. Only a method with
                // @JavascriptInterface counts, since the WebView exposes no other, and with
                // overloads any annotated one is enough.
                for (Method method : JsCommodityResult.class.getMethods()) {
                    if (method.getName().equals(m.group(1)) && method.isAnnotationPresent(JavascriptInterface.class)) {
                        found = method;
                    }
                }
                assertNotNull(page + " calls " + m.group(1), found);
            }
        }
        assertTrue(new File(root, "common.js").exists());
    }
}
