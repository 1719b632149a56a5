/*
 * Wraps several SharedPreferences files. The default preferences hold the channel, tip flags that
 * start true, the user-info JSON, two notification switches and a comma-separated list of disabled
 * banner ids. "sysinfo" supplies the advertising item, and a separate "userinfo" file is wiped by
 * clearUserInfo. "local_storage" maps a title hash to a JSON object of drafts keyed by id, and
 * "shop_record" holds a comma-separated list of recent shop ids kept to ten. Every write uses
 * commit, which writes synchronously before returning.
 */
package com.qihoo360.commodity_barcode.manger;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.model.AdvItem;

import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

public final class PreferenceStore {

    private static PreferenceStore instance = null;
    /**
     * The default preferences are fetched when the singleton is built, so MyApplication's instance
     * must already exist at that point.
     */
    private SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());

    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    private PreferenceStore() {
    }

    private String channel;
    public final void setChannel(String channel) {
        this.channel = channel;
        preferences.edit().putString("channel", channel).commit();
    }

    /**
     * The in-memory value is used once non-empty; while it is null or "", each call reads the
     * stored "channel" again.
     */
    public final String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            channel = preferences.getString("channel", "");
        }
        return channel;
    }
    /**
     * These flags default to true, and only their clear methods write to them, always false, so
     * each reads true until its clear method runs once.
     */
    public final void clearPartnerFirstStart() {
        preferences.edit().putBoolean("partner_first_start", false).commit();
    }

    public final boolean isPartnerFirstStart() {
        return preferences.getBoolean("partner_first_start",
                true);
    }

    public final void clearUploadTips() {
        preferences.edit().putBoolean("upload_tips", false).commit();
    }

    public final boolean isUploadTips() {
        return preferences.getBoolean("upload_tips",
                true);
    }

    public final void clearNeverLogin() {
        preferences.edit().putBoolean("never_login", false).commit();
    }

    public final boolean isNeverLogin() {
        return preferences.getBoolean("never_login",
                true);
    }

    public final void clearPersonalMoneyTip() {
        preferences.edit().putBoolean("personal_money_tip", false).commit();
    }

    public final boolean isPersonalMoneyTip() {
        return preferences.getBoolean("personal_money_tip",
                true);
    }

    public final void setUserInfo(String jsonStr) {
        preferences.edit().putString("userinfo", jsonStr).commit();
    }

    public final String getUserInfo() {
        String jsonStr = preferences.getString("userinfo", "");
        return jsonStr;
    }

    /**
     * Unlike the tip flags, both notification switches default to false until set.
     */
    public final void setPortraitNotify(boolean status) {
        preferences.edit().putBoolean("portrait_notify", status).commit();
    }

    public final boolean isPortraitNotify() {
        return preferences.getBoolean("portrait_notify", false);
    }

    public final void setPersonalDownlineNotify(boolean status) {
        preferences.edit().putBoolean("personal_downline_notify", status).commit();
    }

    public final boolean isPersonalDownlineNotify() {
        return preferences.getBoolean("personal_downline_notify", false);
    }

    /**
     * Appends without checking for duplicates. For example, "" plus 3 gives "3", adding 5 gives
     * "3,5", and adding 3 again gives "3,5,3".
     */
    public final void addDisabledBannerId(int id) {
        String bannerIds = preferences.getString("banner_ids", "");
        if (TextUtils.isEmpty(bannerIds)) {
            bannerIds = String.valueOf(id);
        } else {
            bannerIds += "," + String.valueOf(id);
        }
        preferences.edit().putString("banner_ids", bannerIds).commit();
        Logger.debug("setDisableBannerId : " + bannerIds);
    }

    /**
     * Each token is compared as a whole string, so id 3 is not matched by "13". An empty list
     * splits to a single "" token, which matches no id, so every id reads as enabled.
     */
    public final boolean isBannerIdEnable(int id) {
        String bannerIds = preferences.getString("banner_ids", "");
        Logger.debug("isBannerIdEnable :" + id + "   " + bannerIds);
        String[] ids = bannerIds.split(",");
        boolean enable = true;
        if (ids != null) {
            for (String bId : ids) {
                if (bId.equals(String.valueOf(id))) {
                    enable = false;
                    break;
                }
            }
        }
        return enable;
    }

    /**
     * This clears the "userinfo" preferences file, which is separate from the "userinfo" key that
     * setUserInfo writes into the default preferences.
     */
    public static void clearUserInfo() {
        MyApplication.getInstance().getSharedPreferences(
                "userinfo", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Missing entries give an empty picture, a fixed letter page URL and id 0.
     */
    public static AdvItem getAdvInfo() {
        Context context = MyApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences("sysinfo", Context.MODE_PRIVATE);
        AdvItem advItem = new AdvItem();
        advItem.setBannerPic(sp.getString("adv_pic", ""));
        advItem.setBannerUrl(sp.getString("adv_url", "http://barcode.example/Public/html/letter.html"));
        advItem.setId(sp.getInt("adv_id", 0));
        return advItem;
    }

    /**
     * The stored value for titleHash is a JSON object whose keys are draft ids. If id is absent,
     * json.get throws JSONException, which is caught and logged, and nothing is deleted or
     * rewritten. Every path returns "".
     */
    public static String deleteDraft(String titleHash, String id, boolean delImg) {
        Logger.info("delDraft...key=" + titleHash + " id=" + id);
        Context context = MyApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences("local_storage", Context.MODE_PRIVATE);
        String str = sp.getString(titleHash, "");
        Logger.info("delDraft...jsonString="+str);
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject json = new JSONObject(str);
                JSONObject del = (JSONObject)json.get(id);
                if (del != null && delImg) {
                    String paths = del.getString("smallPaths");
                    if (!TextUtils.isEmpty(paths)) {
                        String[] pathsArray = paths.split("[|]");
                        if (pathsArray != null) {
                            for (String s : pathsArray) {
                                if (!TextUtils.isEmpty(s)) {
                                    s = s.replace("file://", "");
                                    File file = new File(s);
                                    if (file.exists()) {
                                        if(file.delete()) {
                                            Logger.info("delete!!!" + s);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    paths = del.getString("price_ticket");
                    if (!TextUtils.isEmpty(paths)) {
                        paths = paths.replace("file://", "");
                        File file = new File(paths);
                        if (file.exists()) {
                            if(file.delete()) {
                                Logger.info("delete!!!" + paths);
                            }
                        }
                    }
                } else {
                    Logger.debug("del target not found or delImg false!: " + delImg);
                }
                // Since json.get(id) succeeded above, a single remaining name must be id itself.
                // In that case the whole entry is stored as "" rather than as an empty object.
                if (json.names() != null && json.names().length() == 1) {
                    sp.edit().putString(titleHash, "").commit();
                } else {
                    // remove returns the removed draft, so a non-null result means something was
                    // removed and the shrunken object is saved.
                    del = (JSONObject)json.remove(id);
                    if (del != null) {
                        String res = json.toString();
                        Logger.info("delDraft...done! res=" + res);
                        sp.edit().putString(titleHash, res).commit();
                    }
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }

        return "";
    }

    /**
     * The loop stops at the first key equal to id and sets that draft's "type" to 3. If no key
     * matches, updateSucc stays false and nothing is written. Every path returns "".
     */
    public static String updateDraft(String titleHash, String id) {
        Logger.info("updateDraft...key=" + titleHash);
        Context context = MyApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences("local_storage", Context.MODE_PRIVATE);
        String str = sp.getString(titleHash, "");
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject json = new JSONObject(str);
                Iterator<String> iter = json.keys();
                boolean updateSucc = false;
                while (iter != null && iter.hasNext()) {
                    String k = iter.next();
                    if (!TextUtils.isEmpty(k) && k.equals(id)) {
                        JSONObject obj = (JSONObject)json.get(k);
                        if (obj != null) {
                            Logger.debug("updateDraft done!");
                            obj.put("type", 3);
                            updateSucc = true;
                            break;
                        }
                    }
                }
                if (updateSucc) {
                    String str1 = json.toString();
                    Logger.debug("update result= " + str1);
                    sp.edit().putString(titleHash, str1).commit();
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return "";
    }

    /**
     * A missing titleHash yields "", which the JSONObject constructor rejects. That exception,
     * like a missing id, is caught and logged, and the method returns null.
     */
    public static JSONObject getDraft(String titleHash, String id) {
        JSONObject obj = null;
        Logger.info("getDraft...key=" + titleHash + " id=" + id);
        Context context = MyApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences("local_storage", Context.MODE_PRIVATE);
        String str = sp.getString(titleHash, "");
        try {
            JSONObject json = new JSONObject(str);
            obj = (JSONObject)json.get(id);
        } catch (Exception e) {
            Logger.error(e);
        }
        return obj;
    }

    /**
     * An id already in the list is moved to the end; a new id is appended and the oldest entry is
     * dropped once ten are stored. For example, "a,b,c" plus "b" becomes "a,c,b". With s1..s10
     * stored, adding n builds "s1,...,s10,n", and cutting after the first comma leaves s2..s10,n.
     * A move keeps the count the same, so it is never trimmed.
     */
    public static void addShopRecord(String sid) {
        if (!TextUtils.isEmpty(sid)) {
            String[] sids = getShopRecords();

            boolean exist = false;
            Context context = MyApplication.getInstance();
            SharedPreferences sp = context.getSharedPreferences("shop_record", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            String records = sp.getString("record_list", "");
            if (sids != null) {
                for (int i = 0; i < sids.length; i++) {
                   if (sid.equals(sids[i])) {
                       // 已存在则先移除，再追加到末尾
                       records = "";
                       for (int j = 0; j < sids.length; j++) {
                           if (j == i) {
                               continue;
                           }
                           records += sids[j];
                           if (j < sids.length - 1) {
                               records += ",";
                           }
                       }
                       // Skipping the last element leaves a trailing comma. For example, "a,b,c"
                       // minus "c" builds "a,b," and this trims it to "a,b".
                       if (records.endsWith(",")) {
                           records = records.substring(0, records.length() - 1);
                       }
                       exist = true;
                       break;
                   }
                }
            }
            // The separator is added only when the list is non-empty, so the first record has no
            // leading comma.
            if (!TextUtils.isEmpty(records)) {
                records += ",";
            }
            records += sid;
            Logger.debug("addShopRecord = " + records);
            // 超过10条时丢弃最早的一条
            if (!exist && sids != null && sids.length >= 10) {
                records = records.substring(records.indexOf(",") + 1);
                Logger.debug("addShopRecord = " + records);
            }
            editor.putString("record_list", records).commit();
        }
    }

    /**
     * Returns null, not an empty array, when nothing is stored; addShopRecord checks for that.
     */
    public static String[] getShopRecords() {
        Context context = MyApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences("shop_record", Context.MODE_PRIVATE);
        String[] sids = null;
        try {
            String records = sp.getString("record_list", "");
            if (!TextUtils.isEmpty(records)) {
                sids = records.split(",");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return sids;
    }
}
