/*
 * Persists the ad SDK's local state in SQLite through AdDataDbHelper's singleton database: ad
 * position configs, ads per position, per-ad show counts, pending monitor-report rows and
 * per-position request failure counts. Every method locks on the AdDataProvider class, so calls
 * into this class from different threads never interleave. A save made of a delete followed by
 * inserts is not wrapped in a database transaction, though. Most save methods replace rather than
 * update: they delete the matching rows and insert fresh ones. The clear methods remove cached ad
 * data but leave position configs in place.
 */
package com.selnolix.advert.controller;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.selnolix.advert.Global;
import com.selnolix.advert.data.AdInfo;
import com.selnolix.advert.data.AdPosConfig;
import com.selnolix.advert.data.AdReportRecord;
import com.selnolix.advert.data.AdShowRecord;
import com.selnolix.advert.AdConstant;
import com.selnolix.advert.utils.FileUtil;
import com.selnolix.advert.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 广告数据访问帮助类
 */
public class AdDataProvider {

    /**
     * Upper bound on ad_report_record rows kept per ad id; saveAdReportRecord trims older rows so
     * that after its insert an ad has at most this many.
     */
    private static final int REPORT_RECORD_MAX_SIZE_PER_AD = 10;

    /**
     * Reads every ad_pos_config row into a SparseArray keyed by position id; a later row with the
     * same id overwrites an earlier one. Returns an empty array for an empty table, and null only
     * when the query yields no cursor.
     */
    public static SparseArray<AdPosConfig> getAllAdPosConfigs() {
        synchronized (AdDataProvider.class) {
            SQLiteDatabase db = AdDataDbHelper.getInstance().getReadableDatabase();
            Cursor c = db.query("ad_pos_config", null, null, null, null, null, null);
            if (c != null) {
                SparseArray<AdPosConfig> data = new SparseArray<AdPosConfig>();
                while (c.moveToNext()) {
                    AdPosConfig config = readAdPosConfigLocked(c);
                    data.put(config.getAdPosId(), config);
                }
                c.close();
                return data;
            }
        }
        return null;
    }

    /**
     * The Locked suffix marks that callers already hold the class lock, and the cursor must
     * already point at a row. system_support is stored as an integer and read back as true only
     * when it equals 1.
     */
    private static AdPosConfig readAdPosConfigLocked(Cursor c) {
        AdPosConfig config = new AdPosConfig();
        config.setAdPosId(c.getInt(c.getColumnIndex("ad_pos_id")));
        config.setStatus(c.getInt(c.getColumnIndex("status")));
        config.setRefreshInterval(c.getInt(c.getColumnIndex("refresh_interval")));
        config.setRequestFailLimit(c.getInt(c.getColumnIndex("request_fail_limit")));
        config.setAdServer(c.getInt(c.getColumnIndex("ad_server")));
        config.setAdServerPosId(c.getString(c.getColumnIndex("ad_server_pos_id")));
        config.setSystemSupport(c.getInt(c.getColumnIndex("system_support")) == 1);
        return config;
    }

    /**
     * Replaces the whole ad_pos_config table with the given array. All rows are deleted first, so
     * positions missing from data are dropped, and null entries are skipped. A null array leaves
     * the table untouched.
     */
    public static void saveAdPosConfigs(SparseArray<AdPosConfig> data) {
        if (data != null) {
            synchronized (AdDataProvider.class) {
                SQLiteDatabase db = AdDataDbHelper.getInstance().getWritableDatabase();
                db.execSQL("DELETE FROM ad_pos_config");
                int size = data.size();
                for (int i = 0; i < size; i++) {
                    AdPosConfig config = data.valueAt(i);
                    if (config != null) {
                        ContentValues values = new ContentValues();
                        values.put("ad_pos_id", config.getAdPosId());
                        values.put("status", config.getStatus());
                        values.put("refresh_interval", config.getRefreshInterval());
                        values.put("request_fail_limit", config.getRequestFailLimit());
                        values.put("ad_server", config.getAdServer());
                        values.put("ad_server_pos_id", config.getAdServerPosId());
                        // SQLite stores the boolean as 1 or 0, which matches the == 1 check in
                        // readAdPosConfigLocked.
                        values.put("system_support", config.isSystemSupport());
                        db.insert("ad_pos_config", null, values);
                    }
                }
            }
        }
    }

    /**
     * Groups all ad_info rows by ad position, and each list keeps the cursor's row order. A
     * position with no ads has no key, so get returns null for it.
     */
    public static SparseArray<List<AdInfo>> getAllAdInfos() {
        synchronized (AdDataProvider.class) {
            SQLiteDatabase db = AdDataDbHelper.getInstance().getReadableDatabase();
            Cursor c = db.query("ad_info", null, null, null, null, null, null);
            if (c != null) {
                SparseArray<List<AdInfo>> data = new SparseArray<List<AdInfo>>();
                while (c.moveToNext()) {
                    AdInfo info = readAdInfoLocked(c);
                    List<AdInfo> adInfos = data.get(info.getAdPosId());
                    if (adInfos == null) {
                        adInfos = new ArrayList<AdInfo>();
                    }
                    adInfos.add(info);
                    // The put matters only when the list was just created; repeating it for an
                    // existing list stores the same reference again.
                    data.put(info.getAdPosId(), adInfos);
                }
                c.close();
                return data;
            }
        }
        return null;
    }

    private static AdInfo readAdInfoLocked(Cursor c) {
        AdInfo info = new AdInfo();
        info.setAdId(c.getString(c.getColumnIndex("ad_id")));
        info.setAdPosId(c.getInt(c.getColumnIndex("ad_pos_id")));
        info.setDayShowLimit(c.getInt(c.getColumnIndex("day_show_limit")));
        info.setPlayType(c.getInt(c.getColumnIndex("play_type")));
        info.setMaterialUrl(c.getString(c.getColumnIndex("material_url")));
        info.setMd5(c.getString(c.getColumnIndex("md5")));
        info.setDescription(c.getString(c.getColumnIndex("description")));
        info.setContent(c.getString(c.getColumnIndex("content")));
        info.setQrCode(c.getString(c.getColumnIndex("qr_code_url")));
        // The URL lists are stored as one string and rebuilt with StringUtil.toStringList. They
        // must stay paired with StringUtil.parseList in saveAdInfos.
        info.setShowMonitorUrls(StringUtil.toStringList(c.getString(c.getColumnIndex("show_monitor_urls")), AdConstant.AD_URLS_SEPARATOR));
        info.setClickable(c.getInt(c.getColumnIndex("support_click")) == 1);
        info.setClickType(c.getInt(c.getColumnIndex("click_type")));
        info.setClickUrl(c.getString(c.getColumnIndex("click_url")));
        info.setClickPackage(c.getString(c.getColumnIndex("click_package")));
        info.setClickAppName(c.getString(c.getColumnIndex("click_app_name")));
        info.setClickExtras(c.getString(c.getColumnIndex("click_extras")));
        info.setClickMonitorUrls(StringUtil.toStringList(c.getString(c.getColumnIndex("click_monitor_urls")), AdConstant.AD_URLS_SEPARATOR));
        return info;
    }

    /**
     * Deletes every ad_info row for adPosId, then inserts each ad in data. Inserted rows take
     * ad_pos_id from each AdInfo, not from the argument, so the two must agree for a later call
     * with the same id to remove them. A null list leaves rows untouched, and an empty list just
     * clears the position.
     */
    public static void saveAdInfos(int adPosId, List<AdInfo> data) {
        if (data != null) {
            synchronized (AdDataProvider.class) {
                SQLiteDatabase db = AdDataDbHelper.getInstance().getWritableDatabase();
                db.delete("ad_info", "ad_pos_id=" + adPosId, null);
                for (AdInfo info : data) {
                    ContentValues values = new ContentValues();
                    values.put("ad_id", info.getAdId());
                    values.put("ad_pos_id", info.getAdPosId());
                    values.put("day_show_limit", info.getDayShowLimit());
                    values.put("play_type", info.getPlayType());
                    values.put("material_url", info.getMaterialUrl());
                    values.put("md5", info.getMd5());
                    values.put("description", info.getDescription());
                    values.put("content", info.getContent());
                    values.put("qr_code_url", info.getQrCode());
                    // Lists are flattened with the same separator that readAdInfoLocked splits on.
                    values.put("show_monitor_urls", StringUtil.parseList(info.getShowMonitorUrls(), AdConstant.AD_URLS_SEPARATOR));
                    values.put("support_click", info.isClickable());
                    values.put("click_type", info.getClickType());
                    values.put("click_url", info.getClickUrl());
                    values.put("click_package", info.getClickPackage());
                    values.put("click_app_name", info.getClickAppName());
                    values.put("click_extras", info.getClickExtras());
                    values.put("click_monitor_urls", StringUtil.parseList(info.getClickMonitorUrls(), AdConstant.AD_URLS_SEPARATOR));
                    db.insert("ad_info", null, values);
                }
            }
        }
    }

    /**
     * Loads show records keyed by ad id. saveAdShowRecord keeps one row per ad id, so each key
     * maps to that ad's single record.
     */
    public static HashMap<String, AdShowRecord> getAllAdShowRecords() {
        synchronized (AdDataProvider.class) {
            SQLiteDatabase db = AdDataDbHelper.getInstance().getReadableDatabase();
            Cursor c = db.query("ad_show_record", null, null, null, null, null, null);
            if (c != null) {
                HashMap<String, AdShowRecord> data = new HashMap<String, AdShowRecord>();
                while (c.moveToNext()) {
                    AdShowRecord record = readAdShowRecordLocked(c);
                    data.put(record.getAdId(), record);
                }
                c.close();
                return data;
            }
        }
        return null;
    }

    private static AdShowRecord readAdShowRecordLocked(Cursor c) {
        AdShowRecord record = new AdShowRecord();
        record.setAdId(c.getString(c.getColumnIndex("ad_id")));
        record.setAdPosId(c.getInt(c.getColumnIndex("ad_pos_id")));
        record.setShowDate(c.getString(c.getColumnIndex("show_date")));
        record.setShowCount(c.getInt(c.getColumnIndex("show_count")));
        return record;
    }

    /**
     * Delete-then-insert acts as an upsert keyed by ad id. The stored date and count are replaced
     * wholesale, not incremented, so the caller must pass the accumulated count.
     */
    public static void saveAdShowRecord(AdShowRecord record) {
        if (record != null) {
            synchronized (AdDataProvider.class) {
                SQLiteDatabase db = AdDataDbHelper.getInstance().getWritableDatabase();
                db.delete("ad_show_record", "ad_id=?", new String[]{String.valueOf(record.getAdId())});
                ContentValues values = new ContentValues();
                values.put("ad_id", record.getAdId());
                values.put("ad_pos_id", record.getAdPosId());
                values.put("show_date", record.getShowDate());
                values.put("show_count", record.getShowCount());
                db.insert("ad_show_record", null, values);
            }
        }
    }

    /**
     * A null id is ignored, and an id with no row deletes nothing.
     */
    public static void deleteAdShowRecord(String adId) {
        if (adId != null) {
            synchronized (AdDataProvider.class) {
                SQLiteDatabase db = AdDataDbHelper.getInstance().getWritableDatabase();
                db.delete("ad_show_record", "ad_id=?", new String[]{adId});
            }
        }
    }

    /**
     * Lists each ad id that has report rows for the position, once per id. The distinct flag and
     * the ad_id grouping collapse an ad with, say, three rows into one entry.
     */
    public static List<String> getAdReportRecordAdIds(int adPosId) {
        synchronized (AdDataProvider.class) {
            SQLiteDatabase db = AdDataDbHelper.getInstance().getReadableDatabase();
            Cursor c = db.query(true, "ad_report_record", new String[]{"ad_id"},
                    "ad_pos_id=" + adPosId, null, "ad_id",
                    null, null, null);
            if (c != null) {
                List<String> data = new ArrayList<String>();
                while (c.moveToNext()) {
                    data.add(c.getString(c.getColumnIndex("ad_id")));
                }
                c.close();
                return data;
            }
        }
        return null;
    }

    /**
     * Returns all report rows for the position in the cursor's order; no sorting is applied.
     */
    public static List<AdReportRecord> getAdReportRecords(int adPosId) {
        synchronized (AdDataProvider.class) {
            SQLiteDatabase db = AdDataDbHelper.getInstance().getReadableDatabase();
            Cursor c = db.query("ad_report_record",
                    null, "ad_pos_id=" + adPosId, null, null, null, null);
            if (c != null) {
                List<AdReportRecord> data = new ArrayList<AdReportRecord>();
                while (c.moveToNext()) {
                    AdReportRecord record = readAdReportRecordLocked(c);
                    data.add(record);
                }
                c.close();
                return data;
            }
        }
        return null;
    }

    private static AdReportRecord readAdReportRecordLocked(Cursor c) {
        AdReportRecord record = new AdReportRecord();
        record.setReportId(c.getInt(c.getColumnIndex("report_id")));
        record.setAdId(c.getString(c.getColumnIndex("ad_id")));
        record.setAdPosId(c.getInt(c.getColumnIndex("ad_pos_id")));
        record.setMonitorUrl(c.getString(c.getColumnIndex("monitor_url")));
        record.setFailCount(c.getInt(c.getColumnIndex("report_fail_count")));
        return record;
    }

    /**
     * Removes every report row of one ad, across all positions.
     */
    public static void deleteAdReportRecords(String adId) {
        if (adId != null) {
            synchronized (AdDataProvider.class) {
                SQLiteDatabase db = AdDataDbHelper.getInstance().getWritableDatabase();
                db.delete("ad_report_record", "ad_id=?", new String[]{adId});
            }
        }
    }

    /**
     * Removes one report row by its id; an unknown id deletes nothing.
     */
    public static void deleteAdReportRecord(int reportId) {
        synchronized (AdDataProvider.class) {
            SQLiteDatabase db = AdDataDbHelper.getInstance().getWritableDatabase();
            db.delete("ad_report_record", "report_id=" + reportId, null);
        }
    }

    /**
     * Overwrites only report_fail_count for one row. Other columns and rows are unchanged, and an
     * unknown id updates nothing.
     */
    public static void updateReportFailCount(int reportId, int failCount) {
        synchronized (AdDataProvider.class) {
            SQLiteDatabase db = AdDataDbHelper.getInstance().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("report_fail_count", failCount);
            db.update("ad_report_record", values, "report_id=" + reportId, null);
        }
    }

    /**
     * Appends a report row for one ad after trimming that ad's older rows. report_id is not set
     * here, so its value comes from the table definition. The trim below treats the highest
     * report_id values as the newest rows.
     */
    public static void saveAdReportRecord(AdReportRecord record) {
        if (record != null) {
            synchronized (AdDataProvider.class) {
                SQLiteDatabase db = AdDataDbHelper.getInstance().getWritableDatabase();
                Cursor c = db.query("ad_report_record",
                        new String[]{"report_id", "ad_id"},
                        "ad_id=?", new String[]{String.valueOf(record.getAdId())}, null, null, "report_id DESC");
                if (c != null) {
                    // keep only the newest records so the new one stays within the per-ad limit
                    if (c.moveToPosition(REPORT_RECORD_MAX_SIZE_PER_AD - 1)) {
                        do {
                            int reportId = c.getInt(c.getColumnIndex("report_id"));
                            db.delete("ad_report_record", "report_id=" + reportId, null);
                        } while (c.moveToNext());
                    }
                    c.close();
                }
                // The insert runs even when the query gave no cursor.
                ContentValues values = new ContentValues();
                values.put("ad_id", record.getAdId());
                values.put("ad_pos_id", record.getAdPosId());
                values.put("monitor_url", record.getMonitorUrl());
                values.put("report_fail_count", record.getFailCount());
                db.insert("ad_report_record", null, values);
            }
        }
    }

    /**
     * Maps each ad position id to its stored request failure count. Positions without a row are
     * absent, and SparseIntArray.get returns 0 for them.
     */
    public static SparseIntArray getAllRequestRecords() {
        synchronized (AdDataProvider.class) {
            SQLiteDatabase db = AdDataDbHelper.getInstance().getReadableDatabase();
            Cursor c = db.query("ad_request_record", null, null, null, null, null, null);
            if (c != null) {
                SparseIntArray data = new SparseIntArray();
                while (c.moveToNext()) {
                    int adPosId = c.getInt(c.getColumnIndex("ad_pos_id"));
                    int count = c.getInt(c.getColumnIndex("request_fail_count"));
                    data.put(adPosId, count);
                }
                c.close();
                return data;
            }
        }
        return null;
    }

    /**
     * Stores the failure count as the position's only row, replacing any earlier value.
     */
    public static void saveRequestRecord(int adPosId, int failCount) {
        synchronized (AdDataProvider.class) {
            SQLiteDatabase db = AdDataDbHelper.getInstance().getWritableDatabase();
            db.delete("ad_request_record", "ad_pos_id=" + adPosId, null);
            ContentValues values = new ContentValues();
            values.put("ad_pos_id", adPosId);
            values.put("request_fail_count", failCount);
            db.insert("ad_request_record", null, values);
        }
    }

    /**
     * Wipes cached ads, show and report records, request counts and every file under the ad cache
     * root. ad_pos_config is kept, so positions stay configured.
     */
    public static void clearAllAdCache() {
        synchronized (AdDataProvider.class) {
            SQLiteDatabase db = AdDataDbHelper.getInstance().getWritableDatabase();
            db.delete("ad_info", null, null);
            db.delete("ad_show_record", null, null);
            db.delete("ad_report_record", null, null);
            db.delete("ad_request_record", null, null);
            FileUtil.deleteAllFileInDir(Global.adCacheRootDir);
        }
    }

    /**
     * Same as clearAllAdCache but limited to one position, including the cache subdirectory named
     * after its id under the cache root. Other positions' rows and files are untouched.
     */
    public static void clearAdCache(int adPosId) {
        synchronized (AdDataProvider.class) {
            SQLiteDatabase db = AdDataDbHelper.getInstance().getWritableDatabase();
            db.delete("ad_info", "ad_pos_id=" + adPosId, null);
            db.delete("ad_show_record", "ad_pos_id=" + adPosId, null);
            db.delete("ad_report_record", "ad_pos_id=" + adPosId, null);
            db.delete("ad_request_record", "ad_pos_id=" + adPosId, null);
            FileUtil.deleteAllFileInDir(Global.adCacheRootDir + "/" + adPosId);
        }
    }

}
