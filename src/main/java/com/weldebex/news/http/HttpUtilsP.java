/*
 * Builds query parameters for a set of per-user server endpoints and sends each one as a GET
 * through a fresh HttpGetThread. Every method passes UrlConfiguration.CODE_NEWS as the request
 * code, so a callback shared by several of these calls cannot tell their responses apart by code.
 * Most methods send the user id and password as query parameters, next to an action name that
 * picks the server operation.
 */
package com.weldebex.news.http;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;

public class HttpUtilsP {
	/**
	 * Only handed on to each HttpGetThread constructor.
	 */
	private Context mContext;

	public HttpUtilsP(Context context) {
		mContext = context;
	}

	/**
	 * 获取收藏列表
	 * 
	 * @param userid
	 * @param pwd
	 * @param pageno
	 */
	public void getFavList(String userid, String pwd, int pageno,
			IResponseCallBack mCallBack) {
		RequestParams mParams = new RequestParams();
		mParams.addQueryStringParameter("action", "getStowlist");

		mParams.addQueryStringParameter("userid", userid);
		mParams.addQueryStringParameter("pwd", pwd);
		// The int page number becomes a string by concatenation, e.g. 3 becomes "3"; the other
		// list methods take it as a string already.
		mParams.addQueryStringParameter("pageno", pageno+"");
		// The page size is fixed at 20 in every paged request here.
		mParams.addQueryStringParameter("pagesize", "20");
		// Math.random()*10 gives a double in [0, 10), e.g. 0.42 becomes 4.2, so the query string
		// differs on each call.
		mParams.addQueryStringParameter("rd", String.valueOf(Math.random() * 10));
		// A new HttpGetThread is made per request because that class keeps its callback and
		// request code in fields that a second request would overwrite.
		HttpGetThread http = new HttpGetThread(mContext);
		http.getData(UrlConfiguration.STOW, mParams, mCallBack,
				UrlConfiguration.CODE_NEWS);
	}
	
	/**
	 * 删除收藏
	 * @param userid
	 * @param pwd
	 * @param id
	 * @param mCallBack
	 */
	public void setDeleteFav(String userid,String pwd,String id,IResponseCallBack mCallBack){
		RequestParams mParams = new RequestParams();
		mParams.addQueryStringParameter("action", "delStow");
		mParams.addQueryStringParameter("userid", userid);
		mParams.addQueryStringParameter("pwd", pwd);
		// The id to delete is sent under the name aid, to the same STOW endpoint as the list
		// request; only the action differs.
		mParams.addQueryStringParameter("aid", id);
		HttpGetThread http = new HttpGetThread(mContext);
		http.getData(UrlConfiguration.STOW, mParams, mCallBack,
				UrlConfiguration.CODE_NEWS);
	}
	
	/**
	 * 获取我的消息
	 * @param userid
	 * @param pwd
	 * @param pageno
	 * @param mCallBack
	 */
	public void getMessageList(String userid,String pwd,String pageno,IResponseCallBack mCallBack){
		RequestParams mParams = new RequestParams();
		mParams.addQueryStringParameter("action", "mywm");
		// trim() strips spaces around the id and throws a NullPointerException if userid is null;
		// getFavList, setDeleteFav and getMyJF send the id untrimmed.
		mParams.addQueryStringParameter("userid", userid.trim());
		mParams.addQueryStringParameter("pwd", pwd);
		mParams.addQueryStringParameter("pageno", pageno);
		mParams.addQueryStringParameter("pagesize", "20");
		HttpGetThread http = new HttpGetThread(mContext);
		http.getData(UrlConfiguration.USRNEWS_URL, mParams, mCallBack,
				UrlConfiguration.CODE_NEWS);
	}
	
	
	/**
	 * 获取评论列表
	 * @param userid
	 * @param pwd
	 * @param pageno
	 * @param mCallBack
	 */
	public void getCommentList(String userid,String pwd,String pageno,IResponseCallBack mCallBack){
		RequestParams mParams = new RequestParams();
		mParams.addQueryStringParameter("action", "myview");
		mParams.addQueryStringParameter("userid", userid.trim());
		mParams.addQueryStringParameter("pwd", pwd);
		mParams.addQueryStringParameter("pageno", pageno);
		mParams.addQueryStringParameter("pagesize", "20");
		HttpGetThread http = new HttpGetThread(mContext);
		http.getData(UrlConfiguration.USRNEWS_URL, mParams, mCallBack,
				UrlConfiguration.CODE_NEWS);
	}
	
	/**
	 * 获取私信消息
	 * @param userid
	 * @param pwd
	 * @param pageIndex
	 * @param mCallBack
	 */
	public void getPrivateMessageList(String userid,String pwd,String pageIndex,IResponseCallBack mCallBack){
		// Same shape as getCommentList but with action mymsg; pageIndex is sent as pageno.
		RequestParams mParams = new RequestParams();
		mParams.addQueryStringParameter("action", "mymsg");
		mParams.addQueryStringParameter("userid", userid.trim());
		mParams.addQueryStringParameter("pwd", pwd);
		mParams.addQueryStringParameter("pageno", pageIndex);
		mParams.addQueryStringParameter("pagesize", "20");
		HttpGetThread http = new HttpGetThread(mContext);
		http.getData(UrlConfiguration.USRNEWS_URL, mParams, mCallBack,
				UrlConfiguration.CODE_NEWS);
	}
	
	
	/**
	 * 获取我的收益
	 * @param userid
	 * @param pwd
	 * @param mCallBack
	 */
	public void getMyIncome(String userid,String pwd,IResponseCallBack mCallBack){
		RequestParams mParams = new RequestParams();
		mParams.addQueryStringParameter("action", "scoreslist");
		mParams.addQueryStringParameter("userid", userid.trim());
		mParams.addQueryStringParameter("pwd", pwd);
		// getMyJF uses the same userinfo endpoint with action scores, but only this request also
		// carries the random rd value.
		mParams.addQueryStringParameter("rd", String.valueOf(Math.random() * 10));
		HttpGetThread http = new HttpGetThread(mContext);
		http.getData(UrlConfiguration.USRINFO_URL, mParams, mCallBack,
				UrlConfiguration.CODE_NEWS);
	}
	
	/**
	 * 获取积分规则
	 * @param mCallBack
	 */
	public void getMyIncomeGZ(IResponseCallBack mCallBack){
		RequestParams mParams = new RequestParams();
		// No credentials are sent, only the action, and the request goes to the scores endpoint
		// rather than userinfo.
		mParams.addQueryStringParameter("action", "scoresrule");
		HttpGetThread http = new HttpGetThread(mContext);
		http.getData(UrlConfiguration.SCORE_URL, mParams, mCallBack,
				UrlConfiguration.CODE_NEWS);
	}
	
	/**
	 * 获取我的积分
	 * @param userid
	 * @param pwd
	 * @param mCallBack
	 */
	public void getMyJF(String userid,String pwd,IResponseCallBack mCallBack){
		RequestParams mParams = new RequestParams();
		mParams.addQueryStringParameter("action", "scores");
		mParams.addQueryStringParameter("userid", userid);
		mParams.addQueryStringParameter("pwd", pwd);
		HttpGetThread http = new HttpGetThread(mContext);
		http.getData(UrlConfiguration.USRINFO_URL, mParams, mCallBack,
				UrlConfiguration.CODE_NEWS);
	}
}
