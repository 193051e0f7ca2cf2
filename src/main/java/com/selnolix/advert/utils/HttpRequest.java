/*
 * Blocking and asynchronous HTTP helpers. getByteData sends a GET with HttpURLConnection and
 * returns the whole body only for a 200 response; requestData and downloadFile build on it to
 * return text or to save a file. downFile hands a download to a shared FinalHttp client that the
 * static block configures once. report sends a GET and returns only the status code.
 */
package com.selnolix.advert.utils;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class HttpRequest {

	/**
	 * Shared by every downFile call.
	 */
	private static FinalHttp mHttp;
	private static final int REQUEST_RETRY_COUNT = 10;
	
	static {
		// Process-wide setting that applies to every HttpURLConnection, not only the ones made
		// here.
		HttpURLConnection.setFollowRedirects(true);
		mHttp = new FinalHttp();
		// 设置网络请求重试次数为10次
		mHttp.configRequestExecutionRetryCount(REQUEST_RETRY_COUNT);
		// 设置允许处理HTTP的环状转发
		mHttp.getHttpClient().getParams()
				.setParameter("http.protocol.allow-circular-redirects", true);
	}

	/**
	 * 根据URL请求返回字符串
	 */
	public static String requestData(String url) {
		if (url == null) {
			return null;
		}
		byte[] data = getByteData(url);
		// Decodes with the platform default charset; null covers a failed request as well as a
		// null URL.
		return data != null ? new String(data) : null;
	}

	/**
	 * 根据URL请求, 得到URL下的( JSON 、XML等)数据
	 */
	public static byte[] getByteData(String path) {
		
		byte[] data = null;
		
		URL url = null;
		try {
			url = new URL(path);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		
		HttpURLConnection httpURLconnection = null;
		try {
			httpURLconnection = (HttpURLConnection) url.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			httpURLconnection.setRequestMethod("GET");
		} catch (ProtocolException e) {
			e.printStackTrace();
		}
		// Only the read timeout is set, 30 seconds; the connect timeout keeps its default.
		httpURLconnection.setReadTimeout(30000);
		// This system property is process-wide and is not tied to this connection.
		System.setProperty("http.keepAlive", "false");

		InputStream in = null;
		try {
			if (httpURLconnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			} else {
				in = httpURLconnection.getInputStream();
				data = FileUtil.readStream(in);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Also after a non-200 status or a failed read.
			if (httpURLconnection != null) {
				httpURLconnection.disconnect();
			}
		}
		
		return data;
	}

	/*
	 * 从网络上下载文件并保存 并返回true / false
	 */
	public static boolean downloadFile(String url, String savePath) {
		if (url == null || savePath == null) {
			return false;
		}
		// The whole file is held in memory before saving; false covers a null argument, a failed
		// request or a failed save.
		byte[] data = getByteData(url);
		if(data != null){
			return FileUtil.saveFile(data, savePath);
		}
		return false;
	}

	/**
	 * callback 返回下载子线程运行结果
	 */
	public static void downFile(Context context, String url,
			String target, AjaxCallBack<File> call) {
		// When there is no network the download is not started and the callback is never invoked.
		if(isNetworkConnected(context)){
			mHttp.download(url, target, call);
		}
	}

	/**
	 * 对java.net.URL进行请求访问
	 * @param url
	 * @return 响应码, 失败时返回-1
	 */
	public static int report(String url)  {
		if(url != null && url.trim().length() > 0){
			try {
				URL target = new URL(url);
				HttpURLConnection httpURLconnection = (HttpURLConnection) target.openConnection();
				httpURLconnection.setRequestMethod("GET");
				httpURLconnection.setReadTimeout(30000);
				System.setProperty("http.keepAlive", "false");
				// getResponseCode sends the request and reads the status line; the body is not
				// read.
				int code = httpURLconnection.getResponseCode();
				httpURLconnection.disconnect();
				return code;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	
	/**
	 * 检查网络是否连接
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager man = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (man.getActiveNetworkInfo() != null) {
			if (man.getActiveNetworkInfo().isAvailable()) {
				return true;
			} 
			else {
				return false;
			}
		} else {
			return false;
		}
	}
}
