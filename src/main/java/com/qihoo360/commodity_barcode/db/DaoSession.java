/*
 * Gives one session its own Barcode and Draft DAOs. Each DAO config is cloned from the master's
 * shared map before its identity scope is set, so sessions built with different scope types share
 * no cache. Both DAOs are registered by entity class for the base session's generic entity
 * methods.
 */
package com.qihoo360.commodity_barcode.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig barcodeDaoConfig;
    private final DaoConfig draftDaoConfig;

    private final BarcodeDao barcodeDao;
    private final DraftDao draftDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from changing the master's config that later sessions
        // clone again.
        barcodeDaoConfig = daoConfigMap.get(BarcodeDao.class).clone();
        barcodeDaoConfig.initIdentityScope(type);

        draftDaoConfig = daoConfigMap.get(DraftDao.class).clone();
        draftDaoConfig.initIdentityScope(type);

        barcodeDao = new BarcodeDao(barcodeDaoConfig, this);
        draftDao = new DraftDao(draftDaoConfig, this);

        registerDao(Barcode.class, barcodeDao);
        registerDao(Draft.class, draftDao);
    }

    /**
     * Empties both in-memory identity caches only; table rows stay, and later loads build fresh
     * objects.
     */
    public void clear() {
        barcodeDaoConfig.getIdentityScope().clear();
        draftDaoConfig.getIdentityScope().clear();
    }

    public BarcodeDao getBarcodeDao() {
        return barcodeDao;
    }

    public DraftDao getDraftDao() {
        return draftDao;
    }

}
