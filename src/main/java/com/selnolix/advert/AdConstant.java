/*
 * Collects the fixed values the ad SDK shares across its classes: SQLite names for the partner, ad
 * info and report tables and their columns; broadcast actions and extra keys; SharedPreferences
 * file names and their keys; property-file keys; and numeric codes for brands, partner types, link
 * types, show order and network state. Some groups depend on one another by value.
 * AD_PARTNER_NAMES is indexed by the AD_PARTNER_TYPE_* codes 0 to 3, so a new partner type needs a
 * name at the matching index. Columns that hold several URLs rely on the tab in AD_URLS_SEPARATOR
 * to split them apart again.
 */
package com.selnolix.advert;

/**
 * Holds only static fields, so callers read them as AdConstant.X without an instance. The static
 * final String and int fields are compile-time constants, which Java inlines into every class that
 * reads them, so changing one means rebuilding those classes too.
 */
public class AdConstant {
	/**
	 * Log tag shared by the SDK. AdReceiver passes it to Log.d with the action of each non-null
	 * intent it receives.
	 */
	public static final String TAG = "AdvertSDK";

	/**
	 * 广告SDK版本
	 */
	public static final String ADVERT_SDK_VERSION = "1.0.74003";

	// 数据库信息
	/**
	 * 数据库名字
	 */
	public static final String ADVERT_DATABASE_NAME = "AdvertContent.db";
	/**
	 * 数据库版本
	 */
	public static final int ADVERT_DATABASE_VERSION = 1;
	/**
	 * 广告合作商表的表名
	 */
	public static final String ADVERT_PARTNER_TABLE = "AdvertPartnerTable";
	/**
	 * 广告位标识
	 */
	public static final String COLUMN_ADVERT_POS_ID = "advert_pos_id";
	/**
	 * 广告合作商标识
	 */
	public static final String COLUMN_ADVERT_PARTNER_POS_ID = "advert_partner_pos_id";
	/**
	 * 广告合作商类型
	 */
	public static final String COLUMN_ADVERT_PARTNER_TYPE = "advert_partner_type";

	/**
	 * 广告信息数据表的表名
	 */
	public static final String ADVERT_INFO_TABLE = "AdvertInfoTable";
	/**
	 * 广告ID标识
	 */
	public static final String COLUMN_ADVERT_ID = "advert_id";
	/**
	 * 广告内容
	 */
	public static final String COLUMN_CONTENT = "content";
	/**
	 * 广告启动参数，用于广告跳转
	 */
	public static final String COLUMN_START_PARAMS = "start_params";
	/**
	 * 资源链接
	 */
	public static final String COLUMN_RESOURCE_URL = "resource_url";
	/**
	 * 校验码
	 */
	public static final String COLUMN_CHECK_CODE = "check_code";
	/**
	 * 保存路径
	 */
	public static final String COLUMN_SAVE_PATH = "save_path";
	/**
	 * 曝光URL
	 */
	public static final String COLUMN_EXPOSURE_URLS = "exposure_urls";
	/**
	 * 点击URL
	 */
	public static final String COLUMN_CLICK_URLS = "click_urls";
	/**
	 * 广告状态
	 */
	public static final String COLUMN_FLAG = "flag";
	/**
	 * 分隔符，将多个URL存进数据库，读出来时需要用此分隔符来识别出单独的URL
	 */
	public static final String AD_URLS_SEPARATOR = "\t";

	/**
	 * 汇报数据表的表名
	 */
	public static final String ADVERT_REPORT_DATA_TABLE = "AdvertReportDataTable";
	/**
	 * 行号
	 */
	public static final String COLUMN_ROW_ID = "row_id";
	/**
	 * 汇报数据的所属的广告ID
	 */
	public static final String COLUMN_REPORT_ID = "report_id";
	/**
	 * 汇报数据的上报时间
	 */
	public static final String COLUMN_REPORT_TIME = "report_time";
	/**
	 * 汇报链接
	 */
	public static final String COLUMN_REPORT_URL = "report_url";

	/**
	 * KONKA电视品牌英文名
	 */
	public static final String TV_BRAND_SELNOLIX = "SELNOLIX";
	/**
	 * KKTV电视品牌英文名
	 */
	public static final String TV_BRAND_KKTV = "KKTV";
	/**
	 * HY_TV电视品牌英文名
	 */
	public static final String TV_BRAND_HY_TV = "HY_TV";
	/**
	 * KONKA电视品牌ID
	 */
	public static final int TV_BRAND_ID_SELNOLIX = 1;
	/**
	 * KKTV电视品牌ID
	 */
	public static final int TV_BRAND_ID_KKTV = 2;
	/**
	 * HY_TV电视品牌ID
	 */
	public static final int TV_BRAND_ID_HY_TV = 3;
	/**
	 * 非康佳电视的平台字段常量
	 */
	public static final String PLATFORM_NOT_SELNOLIX = "not_selnolix";
	/**
	 * 设备类型，电视为1
	 */
	public static final String DEVICE_TYPE = "1";
	/**
	 * 加载广告场景，开机为2
	 */
	public static final String DEVICE_SCENE = "2";

	// 广告跳转类型
	/**
	 * 广告中不包含链接
	 */
	public static final int AD_FLAG_NO_LINK = 0;
	/**
	 * 广告是应用跳转
	 */
	public static final int AD_FLAG_LINK_TO_APP = 1;
	/**
	 * 广告是链接跳转
	 */
	public static final int AD_FLAG_LINK_TO_WEB = 2;
	/**
	 * 定制类型的广告
	 */
	public static final int AD_FLAG_CUSTOMIZED = 9;

	// 广告合作商
	/**
	 * 康佳自己广告的合作商类型
	 */
	public static final int AD_PARTNER_TYPE_SELNOLIX = 0;
	/**
	 * 使用Adtime广告SDK的广告位
	 */
	public static final int AD_PARTNER_TYPE_ADTIME = 1;
	/**
	 * 使用Adkey广告SDK的广告位
	 */
	public static final int AD_PARTNER_TYPE_ADKEY = 2;
	/**
	 * 使用康佳新广告平台的广告位
	 */
	public static final int AD_PARTNER_TYPE_SELNOLIX_NEW = 3;
	/**
	 * 广告合作商名称，下标为合作商类型
	 */
	public static final String[] AD_PARTNER_NAMES = { "Selnolix", "AdTime",
			"AdKey", "SelnolixNew" };

	/**
	 * 广告信息有变时的广播消息
	 */
	public static final String ACTION_ADVERT_INFO_CHANGED = "selnolix.action.ADVERT_INFO_CHANGED";
	/**
	 * 改变了的广告ID，String类型
	 */
	public static final String ACTION_ADVERT_INFO_CHANGED_ID = "KK_ADVERT_ID";
	/**
	 * 广告变化类型（新增或删除、更新）
	 */
	public static final String ACTION_ADVERT_INFO_CHANGED_TYPE = "KK_ADVERT_CHANGED_TYPE";
	/**
	 * 变化的广告所属的合作商类型
	 */
	public static final String ACTION_ADVERT_INFO_CHANGED_PARNER_TYPE = "KK_ADVERT_CHANGED_PARNER_TYPE";

	/**
	 * 广告下载成功时发送的广播消息
	 */
	public static final String ACTION_AD_LOAD_SUCCESS = "com.selnolix.android.action.AD_LOAD_SUCCESS";
	/**
	 * 本次下载广告的广告位ID
	 */
	public static final String EXTRA_KEY_AD_LOAD_POSID = "ad_load_posid";
	/**
	 * 本次下载的广告的保存路径
	 */
	public static final String EXTRA_KEY_AD_SAVE_PATH = "ad_save_path";

	/**
	 * 请求加载广告的广播
	 */
	public static final String ACTION_LOAD_AD = "com.selnolix.android.action.LOAD_AD";

	/**
	 * 存储设备信息的本地配置文件
	 */
	public static final String SP_NAME_DEVICE_INFO = "device_info";
	/**
	 * Keys inside the preferences file named by SP_NAME_DEVICE_INFO, one per device property. The
	 * is_selnolix_tv key further down belongs to the same group.
	 */
	public static final String SP_KEY_BRAND = "brand";
	public static final String SP_KEY_MODEL = "model";
	public static final String SP_KEY_MAC = "mac";
	public static final String SP_KEY_PLATFORM = "platform";
	public static final String SP_KEY_SERIES = "series";
	public static final String SP_KEY_ANDROID_VERSION = "android_version";
	public static final String SP_KEY_TV_VERSION = "tv_version";
	public static final String SP_KEY_SOFTWARE_ID = "software_id";
	public static final String SP_KEY_SERIAL_NUMBER = "serial_number";
	public static final String SP_KEY_SCREEN_WIDTH = "screen_width";
	public static final String SP_KEY_SCREEN_HEIGHT = "screen_height";
	/**
	 * 是否康佳电视机
	 */
	public static final String SP_KEY_IS_SELNOLIX_TV = "is_selnolix_tv";

	// 广告显示方式
	/**
	 * 按顺序来显示合作商广告
	 */
	public static final int AD_SHOW_TYPE_IN_ORDER = 0;
	/**
	 * 每次随机产生顺序来显示广告
	 */
	public static final int AD_SHOW_TYPE_RANDOM = 1;

	/**
	 * 广告合作商控制配置文件名
	 */
	public static final String AD_SHOW_CONFIG_FILE_NAME = "config.json";

	/**
	 * 康佳新广告平台广告请求地址
	 */
	public static final String SELNOLIX_NEW_URL = "http://ads.example/adinterface/index";
	/**
	 * 康佳新广告平台测试版广告地址
	 */
	public static final String SELNOLIX_NEW_TEST_URL = "http://ads-test.example/adinterface/index";

	/**
	 * 网络已连接
	 */
	public static final int NET_CONNECT_OK = 0;
	/**
	 * 未连接网络
	 */
	public static final int NET_DISCONNECT = 1;
	/**
	 * 已接收到服务器的应答
	 */
	public static final int RESPONSE_OK = 2;
	/**
	 * 与服务器通信有网络错误或应答码错误
	 */
	public static final int RESPONSE_ERROR = 3;
	/**
	 * 网络连接上时开始加载广告
	 */
	public static final int FIRST_NETWORK_CONNECTED = 0;
	/**
	 * 应用已启动
	 */
	public static final int APP_STARTED = 1;

	/**
	 * 广告SDK广告配置信息
	 */
	public static final String SP_NAME_AD_CONFIG = "ad_config";
	/**
	 * Keys within the SP_NAME_AD_CONFIG file; their names mirror the PROPERTY_KEY_* entries. The
	 * posid list is one string: it is split at AD_POSID_PAIRS_SEPARATOR into pairs, and each pair
	 * at AD_POSID_SELNOLIX_PARTNER_SEPARATOR into a position ID and its ad SDK, so "a#x,b#y" gives
	 * two mappings.
	 */
	public static final String SP_KEY_AD_POSID_LIST = "ad_posid_list";
	/**
	 * Holds the load-start trigger, which uses the codes FIRST_NETWORK_CONNECTED (0) and
	 * APP_STARTED (1). AdReceiver starts a load by itself only when
	 * AdvertSDKManager.startLoadAdWhen equals 0. Its text is the same as
	 * EXTRA_KEY_START_LOAD_AD_WHEN, but one names a preference and the other an Intent extra.
	 */
	public static final String SP_KEY_START_LOAD_AD_WHEN = "start_load_ad_when";
	/**
	 * Ad load delay key for the same ad_config file as the posid list above.
	 */
	public static final String SP_KEY_AD_LOAD_DELAY = "ad_load_delay";
	public static final String SP_KEY_NOT_USE_SELNOLIX_AD_SYSTEM_ALWAYS = "not_use_selnolix_ad_system_always";

	/**
	 * 广告位ID与广告SDK映射的分隔符
	 */
	public static final String AD_POSID_PAIRS_SEPARATOR = ",";
	/**
	 * 广告位ID与广告SDK映射对具体广告位ID与广告SDK的分隔符
	 */
	public static final String AD_POSID_SELNOLIX_PARTNER_SEPARATOR = "#";

	/**
	 * APP版本配置文件
	 */
	public static final String SP_NAME_APP_VERSION = "app_version";
	/**
	 * Keys inside the preferences file named by SP_NAME_APP_VERSION, which store a version name
	 * and a version code as a pair.
	 */
	public static final String SP_KEY_VERSION_NAME = "version_name";
	public static final String SP_KEY_VERSION_CODE = "version_code";

	/**
	 * 广告加载状态配置文件
	 */
	public static final String SP_NAME_AD_LOAD_STATE = "ad_load_state";
	/**
	 * Key in the ad_load_state file named after the per-boot load flag. AdReceiver clears that
	 * flag through AdvertSDKManager.setHasLoadAdThisBoot(false) on boot or ACTION_LOAD_AD. It sets
	 * the flag to true just before each load it starts, so a later connectivity broadcast in the
	 * same boot does not load again.
	 */
	public static final String SP_KEY_HAS_LOAD_AD_THIS_BOOT = "has_load_ad_this_boot";

	/**
	 * 配置文件路径
	 */
	public static final String PROPERTY_PATH_AD_CONFIG = "/com/selnolix/advert/adconfig.properties";
	/**
	 * 属性文件中的广告位ID列表及其对应的广告SDK
	 */
	public static final String PROPERTY_KEY_AD_POSID_LIST = "AD_POSID_LIST";
	/**
	 * 属性文件中的广告开始加载的时机
	 */
	public static final String PROPERTY_KEY_START_LOAD_AD_WHEN = "START_LOAD_AD_WHEN";
	/**
	 * 属性文件中的广告加载延时
	 */
	public static final String PROPERTY_KEY_AD_LOAD_DELAY = "AD_LOAD_DELAY";
	/**
	 * 属性文件中的是否总是不使用自己广告系统
	 */
	public static final String PROPERTY_KEY_NOT_USE_SELNOLIX_AD_SYSTEM_ALWAYS = "NOT_USE_SELNOLIX_AD_SYSTEM_ALWAYS";

	/**
	 * 本地服务器包名
	 */
	public static final String PACKAGE_NAME_LOCALSERVER = "com.selnolix.localserver";
	/**
	 * 康佳passport包名
	 */
	public static final String PACKAGE_NAME_PASSPORT = "com.selnolix.passport";

	/**
	 * 开始加载广告的时机
	 */
	public static final String EXTRA_KEY_START_LOAD_AD_WHEN = "start_load_ad_when";
	
	/**报表类型：曝光*/
	public static int REPORT_TYPE_EXPOSURE = 0;
	/**报表类型：点击*/
	public static int REPORT_TYPE_CLICK = 1;

}
