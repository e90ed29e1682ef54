/*
 * Holds the server endpoint strings and the int request codes that HttpGetThread hands back to
 * onSuccess. Each string is built at class initialisation by appending a path to BASE_URL or its
 * API subfolder. Several names share one address: STOW and STOW_URL, FLOW_URL and MAIN_NEWS, and
 * FEEDBACK_URL and NEWS_COMMENT. VOTE_INFO_URL holds a %s placeholder that String.format can fill
 * with an aid.
 */
package com.weldebex.news.http;

public class UrlConfiguration {

	/**
	 * Read once from the dqcms.base system property when the class initialises, so setting the
	 * property afterwards has no effect. The value must end with a slash because every endpoint
	 * below is joined to it by plain concatenation.
	 */
	public static final String BASE_URL = System.getProperty("dqcms.base", "http://203.0.113.10/dqcms/");

	/**
	 * For a base ending in dqcms/ this gives dqcms/api_1_1_0/, and TAB_URL then ends in
	 * dqcms/api_1_1_0/channel.php?ctype=all.
	 */
	public static final String API_BASE_URL = BASE_URL + "api_1_1_0/";

	/* 首页标题获取 */
	public static final String TAB_URL = API_BASE_URL + "channel.php?ctype=all";

	/* 手机号登录/注册 */
	public static final String REGISTER = API_BASE_URL + "login.php";

	/* Logo路径 */
	public static final String LOGO_URL = BASE_URL + "images/app/logo.jpg";

	/* 新闻列表 */
	public static final String FLOW_URL = API_BASE_URL + "newslist.php";

	/* 报料 */
	public static final String REPORT_URL = API_BASE_URL + "sub_news.php";

	/* 专题 */
	public static final String SPECIAL_URL = API_BASE_URL + "special.php";

	/* 投诉，意见反馈 */
	public static final String FEEDBACK_URL = API_BASE_URL + "feedback.php";

	/* 投票详情 */
	public static final String VOTE_URL = API_BASE_URL + "vote.php";

	/* 软件积分 */
	public static final String SCORE_URL = API_BASE_URL + "scores.php";

	/* 新闻收藏 */
	public static final String STOW_URL = API_BASE_URL + "stow.php";

	/* 其他登陆接口 */
	public static final String OTHER_LOGIN = API_BASE_URL + "otherlogin.php";

	/* 个人资料接口 */
	public static final String USRINFO_URL = API_BASE_URL + "userinfo.php";

	/* 其他收藏，评论，私信的列表数 */
	public static final String USRNEWS_URL = API_BASE_URL + "usernews.php";

	/* 获取投票正确的aid */
	public static final String PLAYER_AID = API_BASE_URL + "toupiao.php";

	/* 投票详情URL */
	public static final String VOTE_INFO_URL = BASE_URL + "plus/view.php?aid=%s";

	public static final String STOW = API_BASE_URL + "stow.php";

	/* 短信接口 */
	public static final String SMS_URL = API_BASE_URL + "sms.php";
	
	public static final String headupload = API_BASE_URL + "headupload.php";
	
	/* 发表新闻接口 */
	public static final String SEND_NEWS = API_BASE_URL + "sendnews.php";
	
	/* 其他新闻流 */
	public static final String MAIN_NEWS = API_BASE_URL + "newslist.php";
	/* 新闻详情 */
	public static final String NEWS_DETAIL = API_BASE_URL + "article.php";
	
	/* 新闻评论 */
	public static final String NEWS_COMMENT = API_BASE_URL + "feedback.php";
	
	/* 相册 */
	public static final String ALBUM_URL =API_BASE_URL+"album.php";

	/**
	 * Values run from 101 to 135, no constant equals 124, and no two are equal; a new code should
	 * take an unused value so callbacks that switch on it stay unambiguous.
	 */
	public static final int CODE_NEWS = 101;
	public static final int CODE_FLOW = 102;
	public static final int CODE_DETAILNEWS = 103;
	public static final int CODE_DETAILCOMMENTS = 104;
	public static final int CODE_ADDFAV = 105;
	public static final int CODE_DELFAV = 106;
	public static final int CODE_ZAN = 107;
	public static final int CODE_CAI = 108;
	public static final int CODE_POSTCOMMENT = 109;
	public static final int CODE_VOTEDETAIL = 110;
	public static final int CODE_POSTVOTE = 111;
	public static final int CODE_VOTERES = 112;
	public static final int CODE_ABOUTNEWS = 113;
	public static final int CODE_DELALLFAV = 114;
	public static final int CODE_MEDIANEWS = 115;
	public static final int CODE_SMS = 116;
	public static final int CODE_LIVEFLOW = 117;
	public static final int CODE_LIVENEWS = 118;
	public static final int CODE_LIVECOMMENT = 119;
	public static final int CODE_IMGNEWSDETAIL = 120;
	public static final int CODE_THIRDPLAT = 121;
	public static final int code_postusrinfo = 122;
	public static final int code_uploadface = 123;
	public static final int code_otherflow = 125;
	public static final int code_delcai = 126;
	public static final int code_delzan = 127;
	/**
	 * This is distinct from CODE_VOTERES (112), even though the two names differ only in letter
	 * case.
	 */
	public static final int code_voteres = 128;
	public static final int CODE_myadv = 129;
	public static final int CODE_GET_CHANNEL = 130;//栏目
	public static final int CODE_GET_NEWS_LIST = 131;//新闻列表
	public static final int CODE_GET_NEWS_DETAIL = 132;//新闻详情
	public static final int CODE_PRIV_MSG_NUM = 133; //私信数量
	public static final int CODE_MY_COM_NUM = 134;//新段评论数量
	public static final int CODE_ZAN_STATUS= 135;//赞状态
	
}
