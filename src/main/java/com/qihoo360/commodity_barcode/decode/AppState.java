/*
 * Holds process-wide scan state in static fields, with each shown accessor guarding its field with
 * its own lock object. clearResult takes urlLock and then resultLock one after the other, never
 * nested, so clearing both fields is not one atomic step.
 */
package com.qihoo360.commodity_barcode.decode;

public final class AppState {


    public static Object lockA = new Object();
    public static Object lockB = new Object();
    public static Object flagLock = new Object();
    public static Object resultLock = new Object();
    public static Object urlLock = new Object();
    public static Object lockF = new Object();
    public static Object lockG = new Object();

    /**
     * Both start as null, and clearResult sets both back to null.
     */
    public static String lastResult = null;
    public static String lastUrl = null;

    public static Long lastTime = null;
    public static Long lastId = null;

    public static boolean pending = false;

    public static void setLastUrl(String url) {
        synchronized (urlLock) {
            lastUrl = url;
        }
    }

    public static String getLastResult() {
        synchronized (resultLock) {
            return lastResult;
        }
    }

    public static void setPending(boolean status) {
        synchronized (flagLock) {
            pending = status;
        }
    }

    public static void clearResult() {
        setLastUrl(null);
        synchronized (resultLock) {
            lastResult = null;
        }
    }

}
