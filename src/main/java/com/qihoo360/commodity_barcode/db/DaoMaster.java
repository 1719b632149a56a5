/*
 * Sets up the greenDAO schema, version 1, for the Barcode and Draft tables. createAllTables and
 * dropAllTables apply the two DAOs' create and drop steps in turn. The constructor registers both
 * DAO classes so their configs reach each DaoSession built over the same database. OpenHelper
 * creates the tables on a fresh database, and DevOpenHelper handles a version change by dropping
 * every table and recreating it empty, losing stored rows.
 */
package com.qihoo360.commodity_barcode.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.qihoo360.commodity_barcode.decode.Logger;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /** Calls {@link #createAllTables(SQLiteDatabase, boolean)} in onCreate. */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        /**
         * Hands SCHEMA_VERSION to SQLiteOpenHelper, which calls onUpgrade when a stored database
         * has a lower version.
         */
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Logger.logTagged("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false: onCreate runs only on a new database, so no IF NOT EXISTS guard is needed.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger.logTagged("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // true adds IF EXISTS, so a missing table does not fail the drop; onCreate then
            // rebuilds empty tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Raising this makes installed databases go through onUpgrade, which under DevOpenHelper wipes
     * their data.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        BarcodeDao.createTable(db, ifNotExists);
        DraftDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        BarcodeDao.dropTable(db, ifExists);
        DraftDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(BarcodeDao.class);
        registerDaoClass(DraftDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Defaults to a session-scoped identity cache, so loading the same key twice in a session
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
