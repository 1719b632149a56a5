/*
 * Mutable holder of three strings, each starting as an empty string rather than null until its
 * setter replaces it.
 */
package com.qihoo360.commodity_barcode.model;

public final class TextTriple {
    private String first = "";
    private String second = "";
    private String third = "";

    public final String getFirst() {
        return first;
    }

    public final void setFirst(String value) {
        first = value;
    }

    public final void setSecond(String value) {
        second = value;
    }

    public final void setThird(String value) {
        third = value;
    }
}
