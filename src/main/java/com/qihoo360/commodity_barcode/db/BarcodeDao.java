/*
 * Maps Barcode scan-history entities to the 13-column BARCODE table for greenDAO's AbstractDao.
 * Properties fixes each field's ordinal and column name, createTable lists the columns in the same
 * order, bindValues fills statement parameters 1 to 13 in that order, and readEntity reads cursor
 * columns offset+0 to offset+12 back, so all four must change together. Null fields are left
 * unbound, which after clearBindings stores SQL NULL, and NULL columns read back as null. After an
 * insert the base class passes the new rowid to updateKeyAfterInsert, which writes it into the
 * entity's id.
 */
package com.qihoo360.commodity_barcode.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table BARCODE: the scan history rows held by {@link Barcode}.
 */
public class BarcodeDao extends AbstractDao<Barcode, Long> {

    public static final String TABLENAME = "BARCODE";

    /**
     * Properties of entity Barcode, in column order.
     */
    public static class Properties {
        /**
         * Ordinal 0 with primary key true makes _id the key column; each ordinal must match the
         * column's position in createTable and its offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Picture = new Property(2, String.class, "picture", false, "PICTURE");
        public final static Property BarCode = new Property(3, String.class, "barCode", false, "BAR_CODE");
        public final static Property ProCode = new Property(4, String.class, "proCode", false, "PRO_CODE");
        public final static Property Ugc = new Property(5, String.class, "ugc", false, "UGC");
        public final static Property Query = new Property(6, String.class, "query", false, "QUERY");
        public final static Property Recmd_img = new Property(7, String.class, "recmd_img", false, "RECMD_IMG");
        public final static Property Recmd_origin = new Property(8, String.class, "recmd_origin", false, "RECMD_ORIGIN");
        public final static Property Recmd_price = new Property(9, String.class, "recmd_price", false, "RECMD_PRICE");
        public final static Property Recmd_name = new Property(10, String.class, "recmd_name", false, "RECMD_NAME");
        public final static Property Date = new Property(11, Long.class, "date", false, "DATE");
        /**
         * Stored as INTEGER 0 or 1 because SQLite has no boolean type; bindValues and readEntity
         * do the conversion.
         */
        public final static Property Is_connected = new Property(12, Boolean.class, "is_connected", false, "IS_CONNECTED");
    }

    public BarcodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'BARCODE' (...),
        // which does nothing on a database that already has the table; with false the statement
        // fails in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // '_id' INTEGER PRIMARY KEY makes the column an alias for SQLite's rowid, so a row
        // inserted with a null id gets a fresh number.
        db.execSQL("CREATE TABLE " + constraint + "'BARCODE' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TITLE' TEXT," + // 1: title
                "'PICTURE' TEXT," + // 2: picture
                "'BAR_CODE' TEXT," + // 3: barCode
                "'PRO_CODE' TEXT," + // 4: proCode
                "'UGC' TEXT," + // 5: ugc
                "'QUERY' TEXT," + // 6: query
                "'RECMD_IMG' TEXT," + // 7: recmd_img
                "'RECMD_ORIGIN' TEXT," + // 8: recmd_origin
                "'RECMD_PRICE' TEXT," + // 9: recmd_price
                "'RECMD_NAME' TEXT," + // 10: recmd_name
                "'DATE' INTEGER," + // 11: date
                "'IS_CONNECTED' INTEGER);"); // 12: is_connected
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BARCODE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Barcode entity) {
        // SQLiteStatement keeps its bindings between executions, so without this a value bound for
        // an earlier entity would stay on any parameter this entity leaves null.
        stmt.clearBindings();
        // Parameter indexes are 1-based, one more than the Property ordinal: id (ordinal 0) binds
        // at 1, date (ordinal 11) at 12.
        bindLong(stmt, 1, entity.getId());
        bindString(stmt, 2, entity.getTitle());
        bindString(stmt, 3, entity.getPicture());
        bindString(stmt, 4, entity.getBarCode());
        bindString(stmt, 5, entity.getProCode());
        bindString(stmt, 6, entity.getUgc());
        bindString(stmt, 7, entity.getQuery());
        bindString(stmt, 8, entity.getRecmd_img());
        bindString(stmt, 9, entity.getRecmd_origin());
        bindString(stmt, 10, entity.getRecmd_price());
        bindString(stmt, 11, entity.getRecmd_name());
        bindLong(stmt, 12, entity.getDate());
        Boolean is_connected = entity.getIs_connected();
        if (is_connected != null) {
            // true binds 1 and false binds 0; a null Boolean leaves parameter 13 unbound, so the
            // column stores NULL.
            stmt.bindLong(13, is_connected ? 1L : 0L);
        }
    }

    /**
     * Skipping null leaves the parameter cleared (NULL) instead of unboxing a null Long, which
     * would throw.
     */
    private static void bindLong(SQLiteStatement stmt, int index, Long value) {
        if (value != null) {
            stmt.bindLong(index, value);
        }
    }

    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Barcode readEntity(Cursor cursor, int offset) {
        Barcode entity = new Barcode();
        // Delegates to the three-argument overload so both read paths share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Barcode entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(readString(cursor, offset + 1));
        entity.setPicture(readString(cursor, offset + 2));
        entity.setBarCode(readString(cursor, offset + 3));
        entity.setProCode(readString(cursor, offset + 4));
        entity.setUgc(readString(cursor, offset + 5));
        entity.setQuery(readString(cursor, offset + 6));
        entity.setRecmd_img(readString(cursor, offset + 7));
        entity.setRecmd_origin(readString(cursor, offset + 8));
        entity.setRecmd_price(readString(cursor, offset + 9));
        entity.setRecmd_name(readString(cursor, offset + 10));
        // isNull is tested first so a NULL date gives a null Long rather than a number.
        entity.setDate(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        // Any non-zero value reads as true and 0 as false; for example a stored 1 gives true,
        // while NULL gives null.
        entity.setIs_connected(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
    }

    private static String readString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected Long updateKeyAfterInsert(Barcode entity, long rowId) {
        // rowId is the id SQLite gave the new row; storing it on the entity lets later updates and
        // deletes find that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Barcode entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true tells AbstractDao that entities of this type may be changed in place, as
        // updateKeyAfterInsert does when it sets the id.
        return true;
    }

}
