/*
 * Interface with no methods; EditViewWithPasteAction holds one.
 */
package com.qihoo360.commodity_barcode.view;

public interface PasteAction {
}
