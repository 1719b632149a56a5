/*
 * Plain entity for the DRAFT table that holds only a nullable id, which stays null until an insert
 * through DraftDao assigns the row id.
 */
package com.qihoo360.commodity_barcode.db;

/**
 * Row of table DRAFT. Drafts themselves are kept in SharedPreferences; the table holds only its
 * key.
 */
public class Draft {

    private Long id;

    public Draft() {}

    public Draft(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
