/*
 * Creates and versions the SQLite database that stores partner mappings, advert content and report
 * records. getInstance hands out one shared helper built with the database name and version from
 * AdConstant. The framework calls onCreate the first time the database is opened and onUpgrade
 * when the stored version is older. onUpgrade drops all three tables and rebuilds them, so every
 * stored row is lost on a version bump.
 */
package com.selnolix.advert.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selnolix.advert.AdConstant;

/**
 *
 *         AdSdk的数据库操作帮助类
 */
public class AdDatabaseOpenHelper extends SQLiteOpenHelper {
	// 日志TAG
	private static final String TAG = "AdvertSDK";
	// 创建AdvertInfoTable表的SQL语句（表结构参照AdvertInfo）后面
	private String createAdvertInfoTableSql = "(advert_pos_id INTEGER PRIMARY KEY, advert_id VARCHAR(128), content TEXT, "
			+ "start_params TEXT, resource_url TEXT, check_code TEXT, save_path TEXT, "
			+ "exposure_urls TEXT, click_urls TEXT, advert_partner_type INTEGER, flag INTEGER);";
	// 创建AdvertPartnerTable表的SQL语句（表结构参照AdPartnerInfo）后面
	private String createAdvertPartnerTableSql = "(advert_pos_id INTEGER PRIMARY KEY, advert_partner_pos_id VARCHAR(128), advert_partner_type INTEGER);";
	// 创建AdvertReportDataTable表的SQL语句（表结构参照ReportRotatedData）后面
	private String createReportRotatedTableSql = "(row_id INTEGER PRIMARY KEY AUTOINCREMENT, report_id INTEGER, report_time INTEGER, report_url TEXT, advert_partner_type INTEGER);";
	// 封装SQLiteOpenHelper的单实例
	public static AdDatabaseOpenHelper helper = null;
	
	/**
	 * AdDatabaseOpenHelper构造方法
	 * @param context，context 
	 * @param name，数据库名称
	 * @param factory，CursorFactory
	 * @param version， 数据库版本号
	 */
	public AdDatabaseOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * 单例方法，用于初始化AdDatabaseOpenHelper的单一实例
	 * @param context，上下文环境
	 * @return 单例AdDatabaseOpenHelper；
	 *  数据库名称“AdvertContent.db”，版本号1（将来如果数据库有变化，需要对该版本号加1以驱动onUpgrade()）
	 */
	public static AdDatabaseOpenHelper getInstance(Context context) {
		// Only the first caller's context is used to build the helper. Later calls return that
		// same instance and do not use their context argument.
		if (helper == null) {
			helper = new AdDatabaseOpenHelper(context, AdConstant.ADVERT_DATABASE_NAME, null,
					AdConstant.ADVERT_DATABASE_VERSION);
		}
		return helper;
	}

	/**
	 * 新建广告信息表，包括3个：AdvertPartnerTable，具体操作参照AdPartnerInfo
	 * AdvertInfoTable，具体操作见AdvertInfo AdvertReportDataTable，具体操作见
	 * ReportRotatedData
	 * @param db，SqliteDatabase
	 * @return 无
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d(TAG, "create tables");
		// Each schema fragment starts with its own opening parenthesis, so it is appended directly
		// after the table name. IF NOT EXISTS lets onCreate run again from onUpgrade without
		// failing.
		String sql1 = "CREATE TABLE IF NOT EXISTS AdvertPartnerTable"
				+ createAdvertPartnerTableSql;
		db.execSQL(sql1);

		String sql2 = "CREATE TABLE IF NOT EXISTS AdvertInfoTable"
				+ createAdvertInfoTableSql;
		db.execSQL(sql2);

		String sql3 = "CREATE TABLE IF NOT EXISTS AdvertReportDataTable"
				+ createReportRotatedTableSql;
		db.execSQL(sql3);

	}

	/**
	 * 删除广告信息相关的表，重新建表
	 * @param db，SqliteDatabase
	 * @param oldVersion, 旧的版本，未被使用
	 * @param newVersion，新的版本，未被使用
	 * @return 无
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e(TAG, "drop table");
		// The tables must be dropped before onCreate runs, because CREATE TABLE IF NOT EXISTS
		// would otherwise leave the old schema in place.
		db.execSQL("DROP TABLE IF EXISTS AdvertPartnerTable");
		db.execSQL("DROP TABLE IF EXISTS AdvertInfoTable");
		db.execSQL("DROP TABLE IF EXISTS AdvertReportDataTable");
		onCreate(db);
	}

}
