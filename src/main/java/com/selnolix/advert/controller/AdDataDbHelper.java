/*
 * Creates and versions the SQLite file ad_data.db with five tables: ad position configs, ad
 * material info, per-ad show counts, queued monitor URLs with failure counts, and per-position
 * request failure counts. Table and column names are protected constants, so other classes in the
 * package can build queries against the same schema. A single instance is handed out by
 * getInstance, which requires Global.appContext to be set first. Any version change drops every
 * table and recreates it, so stored data does not survive an upgrade.
 */
package com.selnolix.advert.controller;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selnolix.advert.Global;

public class AdDataDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "ad_data.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, which wipes all five tables.
     */
    private static final int DB_VERSION = 2;

    protected static final String TABLE_AD_POS_CONFIG = "ad_pos_config";
    protected static final String COLUMN_AD_POS_ID = "ad_pos_id";
    protected static final String COLUMN_STATUS = "status";
    protected static final String COLUMN_REFRESH_INTERVAL = "refresh_interval";
    protected static final String COLUMN_REQUEST_FAIL_LIMIT = "request_fail_limit";
    protected static final String COLUMN_AD_SERVER = "ad_server";
    protected static final String COLUMN_AD_SERVER_POS_ID = "ad_server_pos_id";
    protected static final String COLUMN_SYSTEM_SUPPORT = "system_support";

    protected static final String TABLE_AD_INFO = "ad_info";
    protected static final String COLUMN_AD_ID = "ad_id";
    protected static final String COLUMN_DAY_SHOW_LIMIT = "day_show_limit";
    protected static final String COLUMN_PLAY_TYPE = "play_type";
    protected static final String COLUMN_MATERIAL_URL = "material_url";
    protected static final String COLUMN_MD5 = "md5";
    protected static final String COLUMN_DESCRIPTION = "description";
    protected static final String COLUMN_CONTENT = "content";
    protected static final String COLUMN_SHOW_MONITOR_URLS = "show_monitor_urls";
    protected static final String COLUMN_SUPPORT_CLICK = "support_click";
    protected static final String COLUMN_CLICK_MONITOR_URLS = "click_monitor_urls";
    protected static final String COLUMN_QR_CODE_URL = "qr_code_url";
    protected static final String COLUMN_CLICK_TYPE = "click_type";
    protected static final String COLUMN_CLICK_URL = "click_url";
    protected static final String COLUMN_CLICK_PACKAGE = "click_package";
    protected static final String COLUMN_CLICK_APP_NAME = "click_app_name";
    protected static final String COLUMN_CLICK_EXTRAS = "click_extras";

    protected static final String TABLE_AD_SHOW_RECORD = "ad_show_record";
    protected static final String COLUMN_SHOW_DATE = "show_date";
    protected static final String COLUMN_SHOW_COUNT = "show_count";

    protected static final String TABLE_AD_REPORT_RECORD = "ad_report_record";
    protected static final String COLUMN_REPORT_ID = "report_id";
    protected static final String COLUMN_MONITOR_URL = "monitor_url";
    protected static final String COLUMN_REPORT_FAIL_COUNT = "report_fail_count";

    protected static final String TABLE_AD_REQUEST_RECORD = "ad_request_record";
    protected static final String COLUMN_REQUEST_FAIL_COUNT = "request_fail_count";


    /**
     * Shared instance created once by getInstance. The constructor is private, so there is no
     * other way to create one.
     */
    private static AdDataDbHelper mAdDataDbHelper;

    public static AdDataDbHelper getInstance() {
        // Fails with a RuntimeException when init has not set Global.appContext, because the
        // helper needs a context to locate the database file.
        if (Global.appContext == null) {
            throw new RuntimeException("SDK has not initialized yet!!! Please call method 'init()' first.");
        }

        // Double-checked locking. The outer check skips the lock once the helper exists. The inner
        // check stops two threads that both passed the outer check from each building a helper.
        if (mAdDataDbHelper == null) {
            synchronized (AdDataDbHelper.class) {
                if (mAdDataDbHelper == null) {
                    mAdDataDbHelper
                            = new AdDataDbHelper(Global.appContext, DB_NAME, null, DB_VERSION);
                }
            }
        }

        return mAdDataDbHelper;
    }

    private AdDataDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                           int version) {
        // SQLiteOpenHelper opens the file lazily. onCreate or onUpgrade runs on the first
        // getReadableDatabase or getWritableDatabase call, not here.
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ad_pos_id is the primary key, so there is one config row per ad position. system_support
        // is an INTEGER column because SQLite has no boolean type.
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_AD_POS_CONFIG + "("
                + COLUMN_AD_POS_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_STATUS + " INTEGER,"
                + COLUMN_REFRESH_INTERVAL + " INTEGER,"
                + COLUMN_REQUEST_FAIL_LIMIT + " INTEGER,"
                + COLUMN_AD_SERVER + " INTEGER,"
                + COLUMN_AD_SERVER_POS_ID + " TEXT,"
                + COLUMN_SYSTEM_SUPPORT + " INTEGER);";
        db.execSQL(sql);

        // Keyed by the ad_id text, so there is one row per material. The show and click monitor
        // URL columns are each a single TEXT value per ad.
        sql = "CREATE TABLE IF NOT EXISTS " + TABLE_AD_INFO + "("
                + COLUMN_AD_ID + " TEXT PRIMARY KEY,"
                + COLUMN_AD_POS_ID + " INTEGER,"
                + COLUMN_DAY_SHOW_LIMIT + " INTEGER,"
                + COLUMN_PLAY_TYPE + " INTEGER,"
                + COLUMN_MATERIAL_URL + " TEXT,"
                + COLUMN_MD5 + " TEXT,"
                + COLUMN_DESCRIPTION + " TEXT,"
                + COLUMN_CONTENT + " TEXT,"
                + COLUMN_SHOW_MONITOR_URLS + " TEXT,"
                + COLUMN_SUPPORT_CLICK + " INTEGER,"
                + COLUMN_CLICK_MONITOR_URLS + " TEXT,"
                + COLUMN_QR_CODE_URL + " TEXT,"
                + COLUMN_CLICK_TYPE + " INTEGER,"
                + COLUMN_CLICK_URL + " TEXT,"
                + COLUMN_CLICK_PACKAGE + " TEXT,"
                + COLUMN_CLICK_APP_NAME + " TEXT,"
                + COLUMN_CLICK_EXTRAS + " TEXT);";
        db.execSQL(sql);

        // One row per ad_id with a single show_date and show_count pair, so each ad holds the
        // count for only one date at a time.
        sql = "CREATE TABLE IF NOT EXISTS " + TABLE_AD_SHOW_RECORD + "("
                + COLUMN_AD_ID + " TEXT PRIMARY KEY,"
                + COLUMN_AD_POS_ID + " INTEGER,"
                + COLUMN_SHOW_DATE + " TEXT,"
                + COLUMN_SHOW_COUNT + " INTEGER);";
        db.execSQL(sql);

        // report_id autoincrements, so the same ad and monitor URL can appear in several rows.
        // AUTOINCREMENT also keeps ids from being reused after rows are deleted.
        sql = "CREATE TABLE IF NOT EXISTS " + TABLE_AD_REPORT_RECORD + "("
                + COLUMN_REPORT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_AD_ID + " TEXT,"
                + COLUMN_AD_POS_ID + " INTEGER,"
                + COLUMN_MONITOR_URL + " TEXT,"
                + COLUMN_REPORT_FAIL_COUNT + " INTEGER);";
        db.execSQL(sql);

        // Keyed by position id and holding one running failure count per position, alongside the
        // request_fail_limit stored in ad_pos_config.
        sql = "CREATE TABLE IF NOT EXISTS " + TABLE_AD_REQUEST_RECORD + "("
                + COLUMN_AD_POS_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_REQUEST_FAIL_COUNT + " INTEGER);";
        db.execSQL(sql);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the tables regardless of oldVersion or newVersion, then rebuilds them through
        // onCreate. These literal names must match the TABLE_ constants. Otherwise the old table
        // survives, and CREATE TABLE IF NOT EXISTS keeps its old schema.
        db.execSQL(" DROP TABLE IF EXISTS ad_pos_config");
        db.execSQL(" DROP TABLE IF EXISTS ad_info");
        db.execSQL(" DROP TABLE IF EXISTS ad_show_record");
        db.execSQL(" DROP TABLE IF EXISTS ad_report_record");
        db.execSQL(" DROP TABLE IF EXISTS ad_request_record");
        onCreate(db);
    }

}
