/*
 * Fetches TV information and partner advert data as XML from a local service over AIDL, then
 * parses it with SAX. Each public request method calls a private fetch that sends one named
 * request through LocalServer.SendNetRequest. The fetch retries up to ten times with 1.5-second
 * pauses, and the XML is parsed only when it returns 0. A failed fetch, a missing service or a
 * parse error yields null. The class is a process singleton that keeps the first context it was
 * given.
 */
package com.selnolix.advert.utils;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.selnolix.advert.data.AdPartnerInfo;
import com.selnolix.advert.data.DeviceInfo;
import com.selnolix.localserver.service.aidl.LocalServer;
import com.selnolix.localserver.service.aidl.xmlData;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * 与 Kkappserver 服务器之间的数据请求
 */
public class KKServerDataRequester {

	private static final String  TAG = "advertmanager_HttpRequester";
	
	private static KKServerDataRequester mKKServerDataRequester;
	/**
	 * With a 1.5 s pause after every failure, a request that never succeeds blocks the caller for
	 * about 15 s plus the time of the calls themselves.
	 */
	private static final int HTTP_REQUEST_MAX_COUNT = 10;	// 数据请求的最大次数
	private Context mContext;
	
	// 父节点type、公共参数id
	private static final int SYS_TYPE_ID = 3;
	private static final int SUB_TYPE_ID = -1;				// 默认填写-1
	
	private KKServerDataRequester(Context context){
		mContext = context;
	}
	/**
	 * The context passed on the first call is kept; contexts passed on later calls are ignored.
	 */
	public static KKServerDataRequester getInstance(Context context){
		if(mKKServerDataRequester == null){
			mKKServerDataRequester = new KKServerDataRequester(context);
		}
		return mKKServerDataRequester;
	}
	
	/**
	 * 请求并返回服务器数据 TV设备信息
	 */
	public DeviceInfo requestTvInfo(){
		DeviceInfo tvInfo = null;
		
		xmlData xmlInfo = new xmlData();
		
		// Fills xmlInfo in place; a result of 0 means it now holds the reply XML.
		int ret = getPlatformBySn(xmlInfo);
		if(ret == 0){
			Log.v(TAG,xmlInfo.GetXmlData());
			tvInfo =  readTvInfoXml(xmlInfo.GetXmlData());
		}
		return tvInfo;
	}
	
	/**
	 * 根据SN获取TV设备信息
	 */
	private int getPlatformBySn(xmlData xmlInfo){
		Log.i(TAG, "====getplatformbysn====");
		LocalServer localServer = LocalServerManager.getInstance(mContext).getLocalServer();
		// Stays -1 when the service is missing or every attempt throws; otherwise it holds the
		// last code the service returned, such as 231 after repeated timeouts.
		int ret = -1;

		if (localServer != null ) {
			String stParam = "getplatformbysn";
			int count = HTTP_REQUEST_MAX_COUNT;
			while (count > 0) {
				try {
					ret = localServer.SendNetRequest(stParam, SYS_TYPE_ID, SUB_TYPE_ID, xmlInfo);
					printReturn("getplatformbysn: ", ret);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				if (ret == 0) {
					Log.i(TAG, "getplatformbysn : ");
					Log.i(TAG, xmlInfo.GetXmlData());
					return ret;
				}
				count--;
				try {
					// The pause also follows the last failed attempt, so ten failures give ten
					// pauses.
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Keeps the interrupt for the caller and stops retrying.
					Thread.currentThread().interrupt();
					break;
				}
			}
		} else {
			Log.e(TAG, "In getplatformbysn passport aidl is null !");
		}

		return ret;
    }
	
	/**
	 * 解析xml数据
	 */
	private DeviceInfo readTvInfoXml(String content) {
		if (content != null) {
			try {
				// 获取实例
				SAXParserFactory spf = SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);
				// 获取SAXParser的引用
				SAXParser saxParser = spf.newSAXParser();
				// 使用回调
				XmlParseHandler handler = new XmlParseHandler(XmlParseHandler.XMLPARSE_TV_INFO);
				// 解析具体的xml数据
				StringReader read = new StringReader(content);
				InputSource source = new InputSource(read);
				saxParser.parse(source, handler);
				// 将解析结果返回
				return handler.getTvInfo();
			} catch (Exception e) {
				// A malformed reply or a parser setup failure ends up here, and the method returns
				// null.
				e.printStackTrace();
			}
		}
		return null;
	}

	
	/**
	 * 请求合作商广告数据
	 */
	public SparseArray<AdPartnerInfo> requestAllAdPartnerInfo(){
		SparseArray<AdPartnerInfo> allAdPartnerInfo = null;
		
		xmlData xmlInfo = new xmlData();
		
		int ret = getPartnerOrLocalAd(xmlInfo);	
		if(ret == 0){
			Log.v(TAG, xmlInfo.GetXmlData());
			allAdPartnerInfo = readAdPartnerInfoXml(xmlInfo.GetXmlData());
		}
		return allAdPartnerInfo;
	}

	/**
	 *  获取合作商或本地广告信息
	 */	
	private int getPartnerOrLocalAd(xmlData xmlInfo){
		Log.i(TAG, "====getpartnerorlocalad====");
		LocalServer localServer = LocalServerManager.getInstance(mContext).getLocalServer();
		// Supplies the Android and TV versions for the query. A null version is concatenated as
		// the text "null"; getTVVersion returns null when isSelnolixTV is false and no value is
		// stored.
		DeviceInfo tvInfo = DeviceInfoManager.getInstance(mContext).getDeviceInfo();
		int ret = -1;

		if (localServer != null && tvInfo !=null) {
			// For example, versions 9 and V1.2 give
			// "getpartnerorlocalad?AndroidVersion=9&TVVersion=V1.2"; the values are not
			// URL-encoded.
			String stParam = "getpartnerorlocalad?AndroidVersion=" + tvInfo.getAndroidVersion() + "&TVVersion="+  tvInfo.getTvVersion();
			Log.e(TAG, "In getpartnerorlocalad stParam = "+stParam);
			int count = HTTP_REQUEST_MAX_COUNT;
			while (count > 0) {
				try {
					ret = localServer.SendNetRequest(stParam, SYS_TYPE_ID, SUB_TYPE_ID, xmlInfo);
					printReturn("getpartnerorlocalad: ", ret);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				if (ret == 0) {
					Log.i(TAG, "getpartnerorlocalad : ");
					Log.i(TAG, xmlInfo.GetXmlData());
					return ret;
				}
				count--;
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Keeps the interrupt for the caller and stops retrying.
					Thread.currentThread().interrupt();
					break;
				}
			}
		} else {
			Log.e(TAG, "In getpartnerorlocalad passport aidl is null !");
		}

		return ret;
	}
	
	/**
	 * 解析xml数据
	 */
	private SparseArray<AdPartnerInfo> readAdPartnerInfoXml(String content) {
		if (content != null) {
			try {
				// 获取实例
				SAXParserFactory spf = SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);
				// 获取SAXParser的引用
				SAXParser saxParser = spf.newSAXParser();
				// 使用回调
				XmlParseHandler handler = new XmlParseHandler(XmlParseHandler.XMLPARSE_AD_PARTNER);
				// 解析具体的xml数据
				StringReader read = new StringReader(content);
				InputSource source = new InputSource(read);
				saxParser.parse(source, handler);
				// 将解析结果返回
				return handler.getAllAdPartnerInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}	

	/**
	 * Only logs; codes 0 and 210 to 255 listed below get an extra message, and any other code gets
	 * only the first log line.
	 */
	private void printReturn(String funcName, int ret) {
		Log.i(TAG, "the " + funcName + " request xml return valuse: " + ret);

		switch (ret) {
		case 0:
			Log.i(TAG, "request xml ok!");
			break;
		case 210:
			Log.i(TAG, "获取串号失败");
			break;
		case 211:
			Log.i(TAG, "打开配置文件失败");
			break;
		case 231:
			Log.i(TAG, "请求XML超时");
			break;
		case 232:
			Log.i(TAG, "保存XML失败");
			break;
		case 240:
			Log.i(TAG, "请求XML失败");
			break;
		case 250:
			Log.i(TAG, "获取链接异常(服务器错误:1000)");
			break;
		case 254:
			Log.i(TAG, "缺少请求参数(服务器错误:2001)");
			break;
		case 255:
			Log.i(TAG, "参数格式错误(服务器错误:2002)");
			break;
		default:
			break;
		}
	}	
	
}
