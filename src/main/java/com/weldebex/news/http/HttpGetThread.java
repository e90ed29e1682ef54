/*
 * Sends one GET or POST through an xUtils HttpUtils client and reports the result to an
 * IResponseCallBack as a ResponseModel: code 0 with the body on success, or -1 with the library's
 * message on failure. The callback and request code are kept in fields and read only when the
 * response arrives, so an instance should carry one request at a time.
 */
package com.weldebex.news.http;

import android.content.Context;
import android.util.Log;

import com.weldebex.news.model.ResponseModel;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.util.URLEncodedUtils;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * http的get/post请求封装类
 * 
 */
public class HttpGetThread {

	private HttpUtils mHttpUtils;
	private String httpUrl;
	private IResponseCallBack mCallBack;
	/**
	 * Passed back to onSuccess so one callback can tell its responses apart; onFailed receives no
	 * code.
	 */
	private int requestCode;

	public HttpGetThread(Context context) {
		mHttpUtils = new HttpUtils();
		// With an expiry of 0 ms, a cached GET response is already stale when it is looked up.
		mHttpUtils.configCurrentHttpCacheExpiry(0);
	}

	public void getData(String url, RequestParams params,
			IResponseCallBack callBack, int requestCode) {
		// Overwritten on every call; if this instance sends again before the first reply, that
		// earlier reply goes to the newer callback with the newer code.
		mCallBack = callBack;
		this.requestCode = requestCode;
		if (params != null) {
			List<NameValuePair> lparams = params.getQueryStringParams();
			if (lparams != null) {
				httpUrl = url + "?" + URLEncodedUtils.format(lparams, "UTF-8");
				// 参数中含有密码，只记录地址
				Log.d("Http Url", url);
			}
		}
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mCallBack.onFailed(new ResponseModel(-1, msg, null));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ResponseModel response = new ResponseModel(0, "",
								responseInfo.result);
						mCallBack.onSuccess(response, HttpGetThread.this.requestCode);
					}
				});
	}

	public void postData(String url, RequestParams params,
			IResponseCallBack callBack, int requestCode) {
		mCallBack = callBack;
		this.requestCode = requestCode;
		if (params != null) {
			List<NameValuePair> lparams = params.getQueryStringParams();
			if (lparams != null) {
				httpUrl = url + "?" + URLEncodedUtils.format(lparams, "UTF-8");
				// 参数中含有密码，只记录地址
				Log.d("Http Url", url);
			}
		}
		// Same flow as getData except that the method is POST.
		mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mCallBack.onFailed(new ResponseModel(-1, msg, null));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ResponseModel response = new ResponseModel(0, "",
								responseInfo.result);
						mCallBack.onSuccess(response, HttpGetThread.this.requestCode);
					}
				});
	}
}
