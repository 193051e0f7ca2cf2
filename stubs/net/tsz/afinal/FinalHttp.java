/*
 * Stand-in for afinal's HTTP client (outside code that no registry serves), not the real one: a
 * download over HttpURLConnection on a thread of its own, retried on I/O errors up to the
 * configured count, reporting through the callback on the main thread, as afinal does.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class FinalHttp {

	/** Client settings by name; kept, as the SDK sets them, for requests that read them. */
	public static class HttpClient {
		private final Params params = new Params();

		public Params getParams() {
			return params;
		}
	}

	public static class Params {
		private final Map<String, Object> values = new HashMap<String, Object>();

		public Params setParameter(String name, Object value) {
			values.put(name, value);
			return this;
		}
	}

	private final HttpClient httpClient = new HttpClient();
	private final Handler mainThread = new Handler(Looper.getMainLooper());
	private int retryCount = 0;

	public void configRequestExecutionRetryCount(int count) {
		retryCount = count;
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				mainThread.post(() -> callBack.onStart());
				IOException error = null;
				for (int attempt = 0; attempt <= retryCount; attempt++) {
					try {
						HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
						int code = connection.getResponseCode();
						if (code != HttpURLConnection.HTTP_OK) {
							String message = connection.getResponseMessage();
							mainThread.post(() -> callBack.onFailure(new IOException("HTTP " + code), code, message));
							return;
						}
						File file = save(connection, new File(target), callBack);
						mainThread.post(() -> callBack.onSuccess(file));
						return;
					} catch (IOException e) {
						error = e;
					}
				}
				IOException failure = error;
				mainThread.post(() -> callBack.onFailure(failure, 0, String.valueOf(failure)));
			}
		}).start();
	}

	private File save(HttpURLConnection connection, File file, AjaxCallBack<File> callBack) throws IOException {
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		long count = connection.getContentLengthLong();
		long current = 0;
		InputStream in = connection.getInputStream();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				current += len;
				long loaded = current;
				mainThread.post(() -> callBack.onLoading(count, loaded));
			}
		} finally {
			out.close();
			in.close();
		}
		return file;
	}
}
