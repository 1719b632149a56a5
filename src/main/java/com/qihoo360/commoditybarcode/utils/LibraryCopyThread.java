/*
 * Copies the named native library out of the assets on a separate thread, which startCopyLibrary
 * starts.
 */
package com.qihoo360.commoditybarcode.utils;

final class LibraryCopyThread extends Thread {
    
    final String libName;
    
    LibraryCopyThread(String libName) {
        this.libName = libName;
    }
    
    @Override
    public final void run() {
        JniInterface.copyLibraryFromAssets(libName);
    }
}
