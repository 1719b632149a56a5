/*
 * Keeps a history of barcode records in a SQLite database named "history" through a DAO session,
 * mirrored by an in-memory list ordered newest first. The in-memory list is loaded by
 * initHistoryList, which must run before addHistory(Barcode) or deleteHistory(long) because both
 * iterate it. Single-record adds and deletes change the list under mLock, then write to the
 * database and post a HistoryChangedEvent or HistoryDeletedEvent. The list helpers and
 * deleteHistory(Barcode) write only to the database.
 */
package com.qihoo360.commodity_barcode.db;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.bean.AddHistoryJsonBean;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.event.HistoryChangedEvent;
import com.qihoo360.commodity_barcode.event.HistoryDeletedEvent;
import com.qihoo360.commodity_barcode.manger.QEventBus;

import java.util.Calendar;
import java.util.List;

public class HistroyDBHelper {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static HistroyDBHelper instance = null;
    /**
     * Guards structural changes to dataList made by addHistory, deleteAllHistory and
     * deleteHistory(long).
     */
    private final Object mLock = new Object();
    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    BarcodeDao barcodeDao;

    /**
     * Stays null until initHistoryList runs; index 0 holds the most recent record.
     */
    private List<Barcode> dataList;

    public static HistroyDBHelper getInstance() {
        if (instance == null) {
            instance = new HistroyDBHelper();
        }
        return instance;
    }

    public HistroyDBHelper() {
        // Opens the database while the object is being constructed.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(MyApplication.getInstance(), "history", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        barcodeDao = daoSession.getBarcodeDao();
    }

    public void initHistoryList() {
        dataList = loadAllHistory();
        Logger.log("dlmu size=" + dataList.size());
    }

    public List<Barcode> getDataList() {
        return dataList;
    }

    public Barcode loadHistory(long id) {
        return barcodeDao.load(id);
    }

    public List<Barcode> loadAllHistory() {
        // Descending date order puts the newest record first, matching the in-memory list.
        return barcodeDao.queryBuilder().orderDesc(BarcodeDao.Properties.Date).list();
    }

    public List<Barcode> loadAllHistory(int count) {
        return barcodeDao.queryBuilder().limit(count).orderDesc(BarcodeDao.Properties.Date).list();
    }

    public List<Barcode> queryHistory(String where, String... params) {
        return barcodeDao.queryRaw(where, params);
    }

    /**
     * Records match by non-empty query text. On insert the result is the new row id; when an
     * existing record is merged through updateData, the result is 0.
     */
    public long addHistory(Barcode gemHistory) {
        synchronized (mLock) {
            boolean found = false;
            Barcode target = null;
            for (Barcode entity : dataList) {
                if (!TextUtils.isEmpty(entity.getQuery()) && entity.getQuery().equals(gemHistory.getQuery())) {
                    found = true;
                    entity.updateData(gemHistory);
                    target = entity;
                    //move to top
                    dataList.remove(entity);
                    dataList.add(0, entity);
                    break;
                }
            }

            if (!found) {
                Logger.log("Do addHistory");
                // New records go to index 0 before the insert, so the list stays newest first.
                dataList.add(0, gemHistory);
                QEventBus.getEventBus().post(new HistoryChangedEvent());
                return barcodeDao.insertOrReplace(gemHistory);
            } else if (target != null) {
                QEventBus.getEventBus().post(new HistoryChangedEvent());
                barcodeDao.update(target);
                Logger.log("addHistory update, item already exist!");
                return 0;
            } else {
                return -1;
            }
        }
    }

    public long addHistory(String query) {
        // Parse failures and null beans end with -1; an addition returns addHistory's result.
        if (dataList == null || TextUtils.isEmpty(query)) {
            Logger.log("error!!! AddHistory");
        } else {
            AddHistoryJsonBean bean = null;
            try {
                bean = new Gson().fromJson(query, new TypeToken<AddHistoryJsonBean>() {
                }.getType());
            } catch (JsonSyntaxException ex) {
                Logger.log("error!!!! AddHistory");
                Logger.logException(ex);
                return -1;
            }

            if (bean == null) {
                Logger.log("error!!!!!! AddHistory");
            } else {
                Calendar calendar = Calendar.getInstance();
                // The record is stamped with the current time in milliseconds.
                return addHistory(new Barcode(bean, calendar.getTimeInMillis(), true));
            }
        }
        return -1;
    }

    public void addHistoryList(final List<Barcode> entityList) {
        if (entityList != null && !entityList.isEmpty()) {
            // runInTx commits every insert together. dataList is not updated and no event is
            // posted.
            barcodeDao.getSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < entityList.size(); i++) {
                        Barcode entity = entityList.get(i);
                        barcodeDao.insertOrReplace(entity);
                    }
                }
            });
        }
    }

    public void deleteAllHistory() {
        synchronized (mLock) {
            // The list is cleared under the lock before the table, so readers of dataList see the
            // deletion first.
            dataList.clear();
        }
        barcodeDao.deleteAll();
        QEventBus.getEventBus().post(new HistoryDeletedEvent());
    }

    public void deleteHistory(Barcode entity) {
        // Only the database row is removed; dataList and listeners are not notified.
        barcodeDao.delete(entity);
    }

    public void deleteHistory(long id) {
        synchronized (mLock) {
            for (Barcode entity : dataList) {
                if (entity.getId() == id) {
                    // The break is needed so the loop exits before the iterator sees the removal.
                    dataList.remove(entity);
                    break;
                }
            }
        }

        // The row is deleted by key even when no list entry had this id.
        barcodeDao.deleteByKey(id);
        QEventBus.getEventBus().post(new HistoryDeletedEvent());
    }

    public void deleteHistoryList(List<Barcode> entityList) {
        if (entityList != null) {
            for (Barcode entity : entityList) {
                // Each entity is deleted in its own statement, with no surrounding transaction.
                barcodeDao.delete(entity);
            }
        }
    }
}
