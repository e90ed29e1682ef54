package com.weldebex.news.http;

import com.weldebex.news.model.ResponseModel;

/**
 * Receives the replies of BanDaoHttpUtils and HttpUtilsP on the main thread.
 */
public interface IResponseCallBack {

	void onSuccess(ResponseModel response, int requestCode);

	void onFailed(ResponseModel response);

	void onStartLoad();
}
