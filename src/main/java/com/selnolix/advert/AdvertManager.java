/*
 * Keeps the SDK's local ad cache in an SQLite database reached through AdDatabaseOpenHelper. It
 * holds one cached AdvertInfo row per ad position, a mapping from position to partner, and a queue
 * of rotation play records that getReportData drains. Exposure, click and rotation reports go to
 * the AdPartner the factory returns for the ad's partner type, each on its own new thread.
 * getAdShowConfig combines the partner mapping with a JSON config file read from the position's
 * save directory. Every database method holds the lock of the single instance, so these reads and
 * writes never interleave with each other.
 */
package com.selnolix.advert;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.SparseArray;

import com.selnolix.advert.data.AdDatabaseOpenHelper;
import com.selnolix.advert.data.AdPartnerInfo;
import com.selnolix.advert.data.AdShowConfig;
import com.selnolix.advert.data.AdvertInfo;
import com.selnolix.advert.data.ReportRotatedData;
import com.selnolix.advert.data.RotatedInfo;
import com.selnolix.advert.partner.AdPartner;
import com.selnolix.advert.partner.AdPartnerFactory;
import com.selnolix.advert.utils.FileUtil;
import com.selnolix.advert.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertManager {
	private static final String TAG = "AdvertManager";
	/**
	 * Single shared instance, created on the first getInstance call; it is also the lock object
	 * that every database method below synchronizes on.
	 */
	private static AdvertManager mAdvertManager = null;
	/**
	 * Context from the first getInstance call; later calls keep it even if they pass another
	 * context. It is used for the database helper, partner lookup and the files directory.
	 */
	Context mContext = null;

	private AdvertManager(Context context) {
		mContext = context;
	}

	/**
	 * Returns the lazily created singleton; the context argument matters only on the first call.
	 */
	public static AdvertManager getInstance(Context context) {
		if (mAdvertManager == null) {
			mAdvertManager = new AdvertManager(context);
		}
		return mAdvertManager;
	}

	/**
	 * 功能：上报广告曝光<br>
	 * 参数：AdvertInfo:广告对象<br>
	 * 返回值：无
	 */
	public void reportExposure(final AdvertInfo info) {
		Log.d(TAG, "reportExposure");
		if (info == null) {
			Log.d(TAG, "advertInfo is null");
			return;
		}
		// The partner is resolved on the caller's thread, so an unknown partner type returns early
		// without starting a thread; only the report call itself runs in the background.
		final AdPartner adPartner = AdPartnerFactory.getAdPartner(mContext,
				info.getAdPartnerType());
		if (adPartner == null) {
			Log.d(TAG, "adPartner can not be identified");
			return;
		}
		// A fresh thread per report lets this method return at once and keeps the partner's
		// reporting work off the caller's thread; an exception thrown inside run does not reach
		// the caller.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				adPartner.report(AdConstant.REPORT_TYPE_EXPOSURE, info);
				
			}
		}).start();
	}

	/**
	 * 功能：上报广告被点击<br>
	 * 参数：AdvertInfo:广告对象<br>
	 * 返回值：无
	 */
	public void reportClick(final AdvertInfo info) {
		Log.d(TAG, "reportClick");
		if (info == null) {
			Log.d(TAG, "advertInfo is null");
			return;
		}
		// Same pattern as reportExposure; the only difference is the REPORT_TYPE_CLICK constant
		// passed to the partner.
		final AdPartner adPartner = AdPartnerFactory.getAdPartner(mContext, info.getAdPartnerType());
		if (adPartner == null) {
			Log.d(TAG, "adPartner can not be identified");
			return;
		}
		new Thread(new Runnable() {
		
		@Override
		public void run() {
			adPartner.report(AdConstant.REPORT_TYPE_CLICK, info);
			
		}
	}).start();	
	}

	/**
	 * 功能：校验广告文件的完整性<br>
	 * 参数：AdvertInfo:广告对象，filePath:文件绝对路径<br>
	 * 返回值：true:校验通过，false:校验不通过
	 */
	public boolean check(AdvertInfo info, String filePath) {
		Log.d(TAG, "check");
		if (info == null || filePath == null) {
			Log.d(TAG, "advertInfo or filePath is null");
			return false;
		}
		AdPartner adPartner = AdPartnerFactory.getAdPartner(mContext,
				info.getAdPartnerType());
		if (adPartner == null) {
			Log.d(TAG, "adPartner can not be identified");
			return false;
		}
		File file = new File(filePath);
		// The check code is computed by the partner for this file, so each partner type can use
		// its own scheme.
		String checkCode = adPartner.getFileCheckCode(file);
		// A null code from the partner fails the check, and so does a null stored code, because
		// equals with null is false.
		if (checkCode != null && checkCode.equals(info.getCheckCode())) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 功能：获取广告对象<br>
	 * 参数：广告位id<br>
	 * 返回值：AdvertInfo:广告对象，如果获取不到则返回null。
	 */
	public AdvertInfo getAdInfo(int posid) {
		Log.d(TAG, "getAdInfo posid=" + posid);
		// Locking the singleton serializes this read with the save and delete methods, which take
		// the same lock.
		synchronized (mAdvertManager) {
			AdDatabaseOpenHelper helper = AdDatabaseOpenHelper
					.getInstance(mContext);
			SQLiteDatabase db = helper.getReadableDatabase();
			// The int position id is concatenated into the where clause as a plain numeric
			// comparison; only the first matching row is used.
			Cursor cursor = db.query("AdvertInfoTable", null,
					"advert_pos_id=" + posid, null, null, null,
					null);
			// When the position has no row, the cursor is still closed and info stays null, so
			// null is returned.
			if (cursor != null) {
				AdvertInfo info = null;
				if (cursor.moveToFirst()) {
					info = new AdvertInfo();
					// Column indices are looked up by name, so the table's column order does not
					// matter.
					int id = cursor
							.getColumnIndex("advert_id");
					int content = cursor
							.getColumnIndex("content");
					int startParams = cursor
							.getColumnIndex("start_params");
					int resourceUrl = cursor
							.getColumnIndex("resource_url");
					int checkCode = cursor
							.getColumnIndex("check_code");
					int savePath = cursor
							.getColumnIndex("save_path");
					int exposureUrls = cursor
							.getColumnIndex("exposure_urls");
					int clickUrls = cursor
							.getColumnIndex("click_urls");
					int adPartnerType = cursor
							.getColumnIndex("advert_partner_type");
					int flag = cursor.getColumnIndex("flag");

					info.setAdId(cursor.getString(id));
					info.setContent(cursor.getString(content));
					info.setStartParams(cursor.getString(startParams));
					info.setResourceUrl(cursor.getString(resourceUrl));
					info.setCheckCode(cursor.getString(checkCode));
					info.setSavePath(cursor.getString(savePath));
					// URL lists are stored as one string joined with AD_URLS_SEPARATOR and split
					// back here; saveAdvertInfo does the joining.
					info.setExposureUrls(StringUtil.toStringList(cursor.getString(exposureUrls),
							AdConstant.AD_URLS_SEPARATOR));
					info.setClickUrls(StringUtil.toStringList(cursor.getString(clickUrls),
							AdConstant.AD_URLS_SEPARATOR));
					info.setAdPartnerType(cursor.getInt(adPartnerType));
					info.setFlag(cursor.getInt(flag));
				}
				cursor.close();
				return info;
			}
		}
		// Reached only when the query gives a null cursor.
		return null;
	}

	/**
	 * 功能：获取AdShowConfig配置信息<br>
	 * 参数：父容器id<br>
	 * 返回值：AdShowConfig:广告轮播配置文件信息
	 */
	public AdShowConfig getAdShowConfig(int posId) {
		Log.d(TAG, "getAdShowConfig");
		// The partner type of the parsed entries comes from the position-to-partner mapping, not
		// from the cached AdvertInfo. A position without a mapping yields null before any file is
		// read.
		AdPartnerInfo info = getAdPartnerInfo(posId);
		if (info == null) {
			Log.d(TAG, "adPartner can not be identified");
			return null;
		}
		// 找到配置文件路径
		String path = getAdSavePath(posId) + "/"
				+ AdConstant.AD_SHOW_CONFIG_FILE_NAME;
		// 读文件
		String config = FileUtil.readFille(path);
		if (config == null) {
			Log.d(TAG, "config file not exist or can not be read, path = " + path);
			return null;
		}
		// 解析配置
		return parseAdShowConfig(config, info.getAdPartnerType());

	}

	/**
	 * 功能：上报轮播广告播放记录<br>
	 * 参数：轮播广告被播放数据对象，播放时间，isFirstOne标志<br>
	 * 返回值：无
	 */
	public void reportRotated(final RotatedInfo info, final long time,
			final boolean isFirstOne) {
		Log.d(TAG, "reportRotated");
		if (info == null) {
			Log.d(TAG, "rotated info is null");
			return;
		}
		// Resolved synchronously like the other report methods; the partner's rotation overload
		// gets the play time and the isFirstOne flag unchanged.
		final AdPartner adPartner = AdPartnerFactory.getAdPartner(mContext,
				info.getAdPartnerType());
		if (adPartner == null) {
			Log.d(TAG, "adPartner can not be identified");
			return;
		}
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				adPartner.report(info, time, isFirstOne);
				
			}
		}).start();
		
	}

	/**
	 * 功能：休眠上报<br>
	 * 参数：无<br>
	 * 返回值：无
	 */
	public void reportRest() {
		Log.d(TAG, "reportRest");
		// Sends a rest report through the AdKey and SelnolixNew partners unconditionally, whatever
		// the stored position mapping says.
		AdPartner adkeyPartner = AdPartnerFactory.getAdPartner(mContext, AdConstant.AD_PARTNER_TYPE_ADKEY);
		adkeyPartner.reportRest();
		
		AdPartner selnolixNewPartner = AdPartnerFactory.getAdPartner(mContext, AdConstant.AD_PARTNER_TYPE_SELNOLIX_NEW);
		selnolixNewPartner.reportRest();
	}

	/**
	 * 功能：获取当前所有的已缓存好的AdvertInfo对象<br>
	 * 参数：无<br>
	 * 返回值：AdvertInfo集合
	 * key=广告位id，<br>
	 * value=AdvertInfo对象。
	 */
	public SparseArray<AdvertInfo> getAllAdInfo() {
		Log.d(TAG, "getAllAdInfo");
		// Same lock as getAdInfo, but here every row of the table is read, not just the first.
		synchronized (mAdvertManager) {
			AdDatabaseOpenHelper helper = AdDatabaseOpenHelper
					.getInstance(mContext);
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db.query("AdvertInfoTable", null,
					null, null, null, null, null);
			if (cursor != null) {
				SparseArray<AdvertInfo> list = new SparseArray<AdvertInfo>();
				// moveToNext from the position before the first row visits every row; an empty
				// table gives an empty, non-null array.
				while (cursor.moveToNext()) {
					AdvertInfo info = new AdvertInfo();

					int posid = cursor
							.getColumnIndex("advert_pos_id");
					int id = cursor
							.getColumnIndex("advert_id");
					int content = cursor
							.getColumnIndex("content");
					int startParams = cursor
							.getColumnIndex("start_params");
					int resourceUrl = cursor
							.getColumnIndex("resource_url");
					int checkCode = cursor
							.getColumnIndex("check_code");
					int savePath = cursor
							.getColumnIndex("save_path");
					int exposureUrls = cursor
							.getColumnIndex("exposure_urls");
					int clickUrls = cursor
							.getColumnIndex("click_urls");
					int adPartnerType = cursor
							.getColumnIndex("advert_partner_type");
					int flag = cursor.getColumnIndex("flag");

					info.setAdId(cursor.getString(id));
					info.setContent(cursor.getString(content));
					info.setStartParams(cursor.getString(startParams));
					info.setResourceUrl(cursor.getString(resourceUrl));
					info.setCheckCode(cursor.getString(checkCode));
					info.setSavePath(cursor.getString(savePath));
					info.setExposureUrls(StringUtil.toStringList(cursor.getString(exposureUrls),
							AdConstant.AD_URLS_SEPARATOR));
					info.setClickUrls(StringUtil.toStringList(cursor.getString(clickUrls),
							AdConstant.AD_URLS_SEPARATOR));
					info.setAdPartnerType(cursor.getInt(adPartnerType));
					info.setFlag(cursor.getInt(flag));
					// Keyed by the row's advert_pos_id; if two rows shared a position, the later
					// one would replace the earlier in the array.
					list.put(cursor.getInt(posid), info);
				}
				cursor.close();
				return list;
			}
		}
		return null;
	}

	/**
	 * 功能：获取指定广告位对应的代理商信息<br>
	 * 参数：广告位id<br>
	 * 返回值：AdPartnerInfo:代理商信息，获取不到则返回null
	 */
	private AdPartnerInfo getAdPartnerInfo(int posid) {
		Log.d(TAG, "getAdPartnerType posid=" + posid);
		synchronized (mAdvertManager) {
			AdDatabaseOpenHelper helper = AdDatabaseOpenHelper
					.getInstance(mContext);
			SQLiteDatabase db = helper.getReadableDatabase();
			// Only the first mapping row for the position is read. The returned info carries the
			// partner type and the partner position id, but its own position id is left unset.
			Cursor cursor = db.query("AdvertPartnerTable", null,
					"advert_pos_id=" + posid, null, null, null,
					null);
			if (cursor != null) {
				AdPartnerInfo info = null;
				if (cursor.moveToFirst()) {
					int type = cursor.getColumnIndex("advert_partner_type");
					int pos = cursor.getColumnIndex("advert_partner_pos_id");
					info = new AdPartnerInfo();
					Log.d(TAG, "getAdPartnerType partnerPosid="+cursor.getString(pos));
					Log.d(TAG, "getAdPartnerType partnertype="+cursor.getInt(type));
					info.setAdPartnerPosId(cursor.getString(pos));
					info.setAdPartnerType(cursor.getInt(type));
				}
				cursor.close();
				return info;
			}
		}
		return null;
	}

	/**
	 * 功能：获取所有广告位和代理商类型对应关系<br>
	 * 参数：无<br>
	 * 返回值：AdPartnerInfo 集合
	 */
	public SparseArray<AdPartnerInfo> getAllAdPartnerInfo() {
		Log.d(TAG, "getAllAdPartnerInfo");
		synchronized (mAdvertManager) {
			AdDatabaseOpenHelper helper = AdDatabaseOpenHelper
					.getInstance(mContext);
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db.query("AdvertPartnerTable", null,
					null, null, null, null, null);
			if (cursor != null) {
				// Keyed by advert_pos_id; unlike in getAdPartnerInfo, each entry here also has its
				// own position id set.
				SparseArray<AdPartnerInfo> infos = new SparseArray<AdPartnerInfo>();
				while (cursor.moveToNext()) {
					AdPartnerInfo info = new AdPartnerInfo();
					int posid = cursor
							.getColumnIndex("advert_pos_id");
					int adPartnerType = cursor
							.getColumnIndex("advert_partner_type");
					int adPartnerPosId = cursor
							.getColumnIndex("advert_partner_pos_id");
					info.setAdPosId(cursor.getInt(posid));
					info.setAdPartnerPosId(cursor.getString(adPartnerPosId));
					info.setAdPartnerType(cursor.getInt(adPartnerType));
					Log.d(TAG, "getAllAdPartnerInfo posid="+info.getAdPosId());
					Log.d(TAG, "getAllAdPartnerInfo partnerPosid="+info.getAdPartnerPosId());
					Log.d(TAG, "getAllAdPartnerInfo partnertype="+info.getAdPartnerType());
					infos.put(info.getAdPosId(), info);
				}
				cursor.close();
				return infos;
			}
		}
		return null;
	}

	/**
	 * 功能：获取广告存储路径<br>
	 * 参数：广告位id<br>
	 * 返回值：String：广告存储路径
	 */
	public String getAdSavePath(int posId) {
		Log.d(TAG, "getAdSavePath");
		// Falls back to the app files directory when init has not set adSaveDir, filling adTmpDir
		// the same way init does.
		if (AdvertSDKManager.adSaveDir == null) {
			AdvertSDKManager.adSaveDir = mContext.getFilesDir()
					.getAbsolutePath();
			AdvertSDKManager.adTmpDir = AdvertSDKManager.adSaveDir + "/tmp";
		}
		// One subdirectory per position: adSaveDir /x with posId 7 gives /x/7. Nothing here
		// creates the directory.
		return AdvertSDKManager.adSaveDir + "/" + posId;
	}

	/**
	 * 功能：解析配置文件<br>
	 * 参数：配置文件内容，广告代理商类型<br>
	 * 返回值：AdShowConfig，解析失败则返回null
	 */
	private AdShowConfig parseAdShowConfig(String configJson, int adPartnerType) {
		// Any missing key or wrong type throws JSONException, which discards the whole config and
		// yields null; a single bad entry in ad_list therefore loses every entry.
		try {
			AdShowConfig adShowConfig = new AdShowConfig();
			JSONObject object = new JSONObject(configJson);
			// Expected shape: an ad_list array of objects with id, file_name, show_time and
			// exposure_url, plus top-level show_type and show_sequence.
			JSONArray jsonArray = object.getJSONArray("ad_list");
			List<RotatedInfo> rotatedInfos = new ArrayList<RotatedInfo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				RotatedInfo info = new RotatedInfo();
				JSONObject adObject = jsonArray.getJSONObject(i);
				info.setId(adObject.getInt("id"));
				info.setFileName(adObject.getString("file_name"));
				info.setShowTime(adObject.getInt("show_time"));
				info.setExposureUrl(adObject.getString("exposure_url"));
				// Every entry gets the position's partner type, so reportRotated can later resolve
				// the right partner for it.
				info.setAdPartnerType(adPartnerType);
				rotatedInfos.add(info);
			}
			adShowConfig.setRotatedInfos(rotatedInfos);
			adShowConfig.setShowType(object.getInt("show_type"));
			adShowConfig.setShowSequence(object.getString("show_sequence"));
			return adShowConfig;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 功能：保存轮播广告播放数据到本地数据库<br>
	 * 参数：广告id，播放时间，播放上报URL，广告代理商类型<br>
	 * 返回值：无
	 */
	public void saveAdReportData(int id, long time, String url,
			int adPartnerType) {
		// Each call inserts one row into the queue that getReportData later drains for the
		// matching partner type.
		synchronized (mAdvertManager) {
			AdDatabaseOpenHelper helper = AdDatabaseOpenHelper
					.getInstance(mContext);
			SQLiteDatabase db = helper.getWritableDatabase();
			
			ContentValues value = new ContentValues();
			value.put("report_id", id);
			value.put("report_time", time);
			value.put("report_url", url);
			value.put("advert_partner_type", adPartnerType);
			db.insert("AdvertReportDataTable", null, value);
		}
	}

	/**
	 * 功能：保存配给广告<br>
	 * 参数：父容器ID，配给广告<br>
	 * 返回值：无
	 */
	public void saveAdvertInfo(int posId, AdvertInfo info) {
		synchronized (mAdvertManager) {
			AdDatabaseOpenHelper helper = AdDatabaseOpenHelper
					.getInstance(mContext);
			SQLiteDatabase db = helper.getWritableDatabase();
			// Deleting the position's old row first keeps at most one row per position from this
			// method, which matches getAdInfo reading only the first row.
			db.delete("AdvertInfoTable",
					"advert_pos_id=" + posId, null);
			ContentValues value = new ContentValues();
			// 广告位id
			value.put("advert_pos_id", posId);
			value.put("advert_id",
					info.getAdId());
			value.put("content",
					info.getContent());
			value.put("check_code",
					info.getCheckCode());
			// Lists are joined with AD_URLS_SEPARATOR into a single column; getAdInfo splits them
			// back.
			value.put("exposure_urls",
					StringUtil.parseList(info.getExposureUrls(), AdConstant.AD_URLS_SEPARATOR));
			value.put("click_urls",
					StringUtil.parseList(info.getClickUrls(), AdConstant.AD_URLS_SEPARATOR));
			value.put("resource_url",
					info.getResourceUrl());
			value.put("flag", info.getFlag());
			value.put("save_path",
					info.getSavePath());
			value.put("advert_partner_type",
					info.getAdPartnerType());
			value.put("start_params",
					info.getStartParams());
			db.insert("AdvertInfoTable", null, value);
		}
	}

	/**
	 * 功能：保存广告位与广告代理商对应关系<br>
	 * 参数：AdPartnerInfo集合<br>
	 * 返回值：无
	 */
	public void saveAdPartner(SparseArray<AdPartnerInfo> partners) {
		synchronized (mAdvertManager) {
			AdDatabaseOpenHelper helper = AdDatabaseOpenHelper
					.getInstance(mContext);
			SQLiteDatabase db = helper.getWritableDatabase();
			// The whole mapping is replaced. Old rows are removed before the null check, so
			// passing null clears every mapping.
			db.delete("AdvertPartnerTable", null, null);
			if (partners == null) {
				return;
			}
			int size = partners.size();
			for (int i = 0; i < size; i++) {
				// Only values are written; each entry's own getAdPosId fills the position column,
				// and the array keys are ignored.
				AdPartnerInfo info = partners.valueAt(i);
				ContentValues value = new ContentValues();
				value.put("advert_partner_type",
						info.getAdPartnerType());
				value.put("advert_pos_id",
						info.getAdPosId());
				value.put("advert_partner_pos_id",
						info.getAdPartnerPosId());
				db.insert("AdvertPartnerTable", null, value);
			}
		}
	}

	/**
	 * 功能：删除指定父窗口广告缓存<br>
	 * 参数：父容器posid：posId<br>
	 * 返回值：无
	 */
	public void deleteAdvertInfo(int posid) {
		synchronized (mAdvertManager) {
			AdDatabaseOpenHelper helper = AdDatabaseOpenHelper
					.getInstance(mContext);
			SQLiteDatabase db = helper.getWritableDatabase();
			// Removes only the cached row; the files on disk stay, and deleteAdCache clears those
			// too.
			db.delete("AdvertInfoTable",
					"advert_pos_id=" + posid, null);
		}
	}

	/**
	 * 功能：根据posId广告位，删除所有广告缓存，包含广告图片，视频、配置文件等
	 */
	public void deleteAdCache(int posId) {
		// Removes the database row first, then every file under the directory that getAdSavePath
		// gives for the position.
		deleteAdvertInfo(posId);
		FileUtil.deleteAllFileInDir(getAdSavePath(posId));
	}

	/**
	 * 获取指定代理商的轮播数据，最多取count条，获取后从数据库删除
	 * 
	 * @param type
	 *            代理商类型
	 * @param count
	 *            最多获取的条数
	 * @return 轮播数据列表，没有数据则返回null
	 */
	public List<ReportRotatedData> getReportData(int type, int count) {
		synchronized (mAdvertManager) {
			AdDatabaseOpenHelper helper = AdDatabaseOpenHelper
					.getInstance(mContext);
			SQLiteDatabase db = helper.getReadableDatabase();
			
			// The last argument is the SQL limit, count turned into text. With count 20, at most
			// 20 rows of that partner type are read, in the order the query returns them.
			Cursor cursor = db.query("AdvertReportDataTable", null,
					"advert_partner_type" +
					"=" + type, null, null, null, null, count + "");
			if (cursor != null) {
				List<ReportRotatedData> report = null;
				if (cursor.moveToFirst()) {
					report = new ArrayList<ReportRotatedData>();
					int rowId = cursor.getColumnIndex("row_id");
					int reportId = cursor.getColumnIndex("report_id");
					int reportTime = cursor.getColumnIndex("report_time");
					int reportUrl = cursor.getColumnIndex("report_url");
					int partnerType = cursor.getColumnIndex("advert_partner_type");

					do {
						ReportRotatedData data = new ReportRotatedData();
						data.setRowId(cursor.getInt(rowId));					
						data.setReportId(cursor.getInt(reportId));
						data.setReportTime(cursor.getLong(reportTime));
						data.setReportUrl(cursor.getString(reportUrl));
						data.setAdPartnerType(cursor.getInt(partnerType));
						report.add(data);
						
						// delete
						String whereClause = "row_id" + "=" + data.getRowId();
						Log.d(TAG, "delete report data: rowId=" + data.getRowId());
						int deleteCount = db.delete("AdvertReportDataTable", whereClause, null);
						Log.d(TAG, "delete row count:" + deleteCount);
					} while (cursor.moveToNext());
				}
				cursor.close();
				// Null when no row matched, never an empty list.
				return report;
			}
		}
		return null;
	}
}
