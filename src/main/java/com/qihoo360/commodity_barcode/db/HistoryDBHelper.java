/*
 * Keeps scan history in two places: the "history" SQLite table through greenDAO, and dataList, an
 * in-memory copy loaded at construction, newest first. addHistory and the delete methods taking an
 * id, positions or nothing change both and post HistoryChangedEvent or HistoryDeletedEvent on
 * QEventBus, changing the list under mLock. deleteHistory(Barcode), deleteHistoryList and
 * addHistoryList touch only the table. Adding de-duplicates by query, and JSON input is parsed
 * with Gson into a Barcode stamped with the current time.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HistoryDBHelper {

    private DaoMaster daoMaster;

    private DaoSession daoSession;

    private SQLiteDatabase db;

    private static HistoryDBHelper instance = null;

    BarcodeDao barcodeDao;

    /**
     * Index 0 is the most recently added or refreshed entry; deleteHistory(positions) reads its
     * positions against this order.
     */
    private List<Barcode> dataList;

    private final Object mLock = new Object();

    public static HistoryDBHelper getInstance() {
        if (instance == null) {
            instance = new HistoryDBHelper();
        }
        return instance;
    }

    public HistoryDBHelper() {
        String dbName = "history";
        // With DevOpenHelper, a schema version change drops and recreates the table, so stored
        // history is lost.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(MyApplication.getInstance(), dbName, null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        barcodeDao = daoSession.getBarcodeDao();
        // 先载入列表：历史页打开之前，页面的 addHistory 和离线扫描也要记入
        initHistoryList();
    }

    /**
     * addHistory(Barcode) and the delete methods use dataList without a null check; the
     * constructor runs this first.
     */
    public void initHistoryList() {
        dataList = loadAllHistory();
        Logger.log("dlmu size=" + dataList.size());
    }

    public List<Barcode> getDataList() {
        return dataList;
    }

    public int getDataListSize() {
        return dataList == null ? 0 : dataList.size();
    }


    // 根据id查询相应历史记录item
    public Barcode loadHistory(long id) {
        return barcodeDao.load(id);
    }

    // 查询所有历史记录item
    public List<Barcode> loadAllHistory() {
        return barcodeDao.queryBuilder().orderDesc(BarcodeDao.Properties.Date).list();
    }

    public List<Barcode> loadAllHistory(int count) {
        // The limit applies after the descending sort, so count 10 gives the ten newest entries.
        return barcodeDao.queryBuilder().limit(count).orderDesc(BarcodeDao.Properties.Date).list();
    }

    public List<Barcode> queryHistory(String sql, String... factor) {
        // factor values bind in order to the ? placeholders in sql; results are not merged into
        // dataList.
        return barcodeDao.queryRaw(sql, factor);
    }

    // 增加相应历史记录item，返回ItemID；如果query已经存在，不再重复插入，更新后返回0
    public long addHistory(Barcode history) {
        Barcode toUpdate = null;
        boolean needCoverInsert = false;
        synchronized (mLock) {
            for (Barcode his : dataList) {
                // Only a non-empty query can match, so entries with an empty or null query are
                // always inserted. Example: list [A(q "x"), B(q "y")] and new C(q "y") gives B C's
                // fields with B's id, the list becomes [B, A], B's row is updated, and 0 is
                // returned. break follows the removal, so the iterator is not used again.
                if (!TextUtils.isEmpty(his.getQuery()) && his.getQuery().equals(history.getQuery())) {
                    needCoverInsert = true;
                    toUpdate = his;
                    his.updateData(history);
                    dataList.remove(his);
                    dataList.add(0, his);
                    break;
                }
            }

            if (!needCoverInsert) {
                Logger.log("Do addHistory");
                dataList.add(0, history);
                QEventBus.getEventBus().post(new HistoryChangedEvent());
                return barcodeDao.insertOrReplace(history);
            }

            if (toUpdate != null) {
                QEventBus.getEventBus().post(new HistoryChangedEvent());
                // 更新此条查找记录
                barcodeDao.update(toUpdate);
                Logger.log("addHistory update, item already exist!");
                return 0;
            }
            return -1;
        }
    }

    /**
     * Returns addHistory(Barcode)'s result for a parsed entry (the new row id, or 0 for an
     * update); -1 when the entry cannot be read.
     */
    public long addHistory(String history) {
        // A null dataList or null or empty text logs and returns -1 without parsing.
        if (dataList != null && !TextUtils.isEmpty(history)) {

            AddHistoryJsonBean bean = null;
            try {
                Type type = new TypeToken<AddHistoryJsonBean>() {
                }.getType();
                Gson gson = new Gson();
                bean = gson.fromJson(history, type);
            } catch (JsonSyntaxException e) {
                Logger.log("error!!!! AddHistory");
                Logger.logException(e);
                return -1;
            }
            if (bean == null) {
                Logger.log("error!!!!!! AddHistory");
            } else {
                Calendar calendar = Calendar.getInstance();
                // Stamped with the current time in milliseconds and marked connected; proCode gets
                // the bean's barcode type appended.
                Barcode barcode = new Barcode(bean, calendar.getTimeInMillis(), true);
                return addHistory(barcode);
            }
        } else {
            Logger.log("error!!! AddHistory");
        }
        return -1;
    }

    public void addHistoryList(final List<Barcode> historyList) {
        if (historyList != null && !historyList.isEmpty()) {
            // runInTx wraps all inserts in one transaction, so a failing insert rolls back the
            // whole batch. dataList and listeners are left unchanged.
            barcodeDao.getSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (int idx = 0; idx < historyList.size(); idx++) {
                        Barcode barcode = historyList.get(idx);
                        barcodeDao.insertOrReplace(barcode);
                    }
                }
            });
        }
    }

    // 删除所有历史记录
    public void deleteAllHistory() {
        synchronized (mLock) {
            dataList.clear();
        }
        barcodeDao.deleteAll();
        QEventBus.getEventBus().post(new HistoryDeletedEvent());
    }

    // 删除相应历史记录item
    public void deleteHistory(long id) {
        Logger.log("deleteHistory id=" + id);
        synchronized (mLock) {
            for (Barcode history : dataList) {
                // getId() unboxes, so matching is by value. With no match, the row is still
                // deleted by key.
                if (history.getId() == id) {
                    dataList.remove(history);
                    break;
                }
            }
        }

        barcodeDao.deleteByKey(id);
        QEventBus.getEventBus().post(new HistoryDeletedEvent());
    }

    public void deleteHistory(ArrayList<Integer> positions) {
        if (positions != null) {
            Logger.logDetail("deleteHistory size=" + positions.size());
            // When as many positions as entries arrive, deleteAllHistory clears everything in one
            // step instead of row by row.
            if (positions.size() == dataList.size()) {
                deleteAllHistory();
            } else {
                ArrayList<Barcode> delDataList = new ArrayList<Barcode>();
                for (Integer position : positions) {
                    try {
                        Logger.logDetail("deleteHistory position=" + position);
                        // Entries are only collected here and removed later, so each position
                        // refers to the list before any removal. An out-of-range position throws,
                        // is logged and skipped.
                        Barcode barcode = dataList.get(position);
                        Logger.logDetail("delete barcode : " + barcode.getTitle());
                        delDataList.add(barcode);
                        barcodeDao.deleteByKey(barcode.getId());
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
                // Removal by object rather than index, so earlier removals cannot shift later
                // targets.
                synchronized (mLock) {
                    Logger.logDetail("delDataList size=" + delDataList.size() + " all size=" + dataList.size());
                    for (int i = 0; i < delDataList.size(); i++) {
                        dataList.remove(delDataList.get(i));
                    }
                }
                QEventBus.getEventBus().post(new HistoryDeletedEvent());
            }
        }
    }

    public void deleteHistory(Barcode b) {
        barcodeDao.delete(b);
    }

    public void deleteHistoryList(List<Barcode> list) {
        if (list != null) {
            for (Barcode item : list) {
                barcodeDao.delete(item);
            }
        }
    }
}
