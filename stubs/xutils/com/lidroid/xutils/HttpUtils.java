/*
 * Stand-in for xUtils 2's HttpUtils (no registry serves xUtils): the members the app calls, over
 * HttpURLConnection. The request runs on a background thread and the callback on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.util.URLEncodedUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

public class HttpUtils {

	/** This stand-in keeps no cache: every request goes to the server, as an expiry of 0 asks. */
	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		return this;
	}

	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		callBack.onStart();
		run(callBack, new Task<String>() {
			public String call() throws IOException {
				HttpURLConnection conn = open(url, params);
				if (method == HttpRequest.HttpMethod.POST) {
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					writeMultipart(conn, params == null ? null : params.getFileParams());
				}
				return new String(read(conn), "UTF-8");
			}
		});
	}

	public void download(final String url, final String target, final RequestCallBack<File> callBack) {
		callBack.onStart();
		run(callBack, new Task<File>() {
			public File call() throws IOException {
				// The whole response is read into memory before anything is written, and no
				// progress callback is made, whereas xUtils' own download streams the body into
				// the target file in chunks and reports progress through onLoading along the way.
				byte[] data = read(open(url, null));
				File file = new File(target);
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				OutputStream out = new FileOutputStream(file);
				out.write(data);
				out.close();
				return file;
			}
		});
	}

	private interface Task<T> {
		T call() throws IOException;
	}

	private static <T> void run(final RequestCallBack<T> callBack, final Task<T> task) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				try {
					final T result = task.call();
					main.post(new Runnable() {
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>(result));
						}
					});
				} catch (final IOException e) {
					main.post(new Runnable() {
						public void run() {
							callBack.onFailure(new HttpException(e), e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	private static HttpURLConnection open(String url, RequestParams params) throws IOException {
		if (params != null && params.getQueryStringParams() != null) {
			url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params.getQueryStringParams(), "UTF-8");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		return conn;
	}

	private static void writeMultipart(HttpURLConnection conn, Map<String, File> files) throws IOException {
		String boundary = "----xutils" + System.nanoTime();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		if (files != null) {
			for (Map.Entry<String, File> part : files.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
						+ "\"; filename=\"" + part.getValue().getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				out.write(Files.readAllBytes(part.getValue().toPath()));
				out.write("\r\n".getBytes("UTF-8"));
			}
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	private static byte[] read(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		if (code >= 300) {
			throw new IOException("HTTP " + code + " " + conn.getURL());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		for (int n; (n = in.read(chunk)) != -1;) {
			buf.write(chunk, 0, n);
		}
		in.close();
		return buf.toByteArray();
	}
}
