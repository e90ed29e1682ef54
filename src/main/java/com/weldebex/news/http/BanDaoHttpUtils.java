/*
 * Builds the query parameters for each server call of a news client and hands them to
 * HttpGetThread, together with the caller's IResponseCallBack and an integer request code. Every
 * public method except downloadFile follows the same path. It fills a fresh RequestParams, picks a
 * UrlConfiguration endpoint, creates a new HttpGetThread bound to the stored Context, and calls
 * getData or, for uploads and news publishing, postData. Some methods take the user id and
 * password from the caller. Others read them from UsrPreference at call time, so they see whatever
 * was saved last. No method returns a result; responses arrive only through the callback passed
 * in.
 */
package com.weldebex.news.http;

import android.content.Context;

import com.weldebex.news.utils.UsrPreference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Keeps no state between calls apart from the Context, and does not parse responses or retry
 * failed calls itself.
 */
public class BanDaoHttpUtils {


    /**
     * Held for as long as this object lives and passed to every HttpGetThread and to every
     * UsrPreference lookup, so the Context the caller supplies stays referenced for that whole
     * time.
     */
    private Context mContext;

    /**
     * Only stores the Context; no request is made until a method is called, and each call builds
     * its own HttpGetThread, so separate calls share nothing but this Context.
     */
    public BanDaoHttpUtils(Context context) {
        mContext = context;
    }

    /**
     * FLOW_URL serves many different listings, so the type value alone selects which one the
     * server returns; CODE_myadv is the code handed on with the callback.
     */
    public void getMyad(IResponseCallBack callBack) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("type", "myad");

        new HttpGetThread(mContext).getData(UrlConfiguration.FLOW_URL, params, callBack, UrlConfiguration.CODE_myadv);

    }

    /**
     * Registration sends the same pwd as both pwd and pwdc, so the confirmation field always
     * matches; code is passed through exactly as given.
     */
    public void usrRegister(String acc, String pwd, String code, IResponseCallBack callBack) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "reg");
        params.addQueryStringParameter("userid", acc);
        params.addQueryStringParameter("pwd", pwd);
        params.addQueryStringParameter("pwdc", pwd);
        params.addQueryStringParameter("code", code);

        new HttpGetThread(mContext).getData(UrlConfiguration.REGISTER, params, callBack, UrlConfiguration.CODE_NEWS);
    }

    /**
     * Login goes to the same REGISTER endpoint as usrRegister, told apart only by action=login,
     * and both reuse CODE_NEWS, the same request code as the news listing.
     */
    public void usrLogin(String acc, String pwd, IResponseCallBack callBack) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "login");
        params.addQueryStringParameter("userid", acc);
        params.addQueryStringParameter("pwd", pwd);
        // Math.random()*10 gives a double in [0,10), sent as its decimal text; for example 0.42
        // becomes "4.2". This makes each request URL differ from the last one, so a cache keyed on
        // the full URL cannot answer with an earlier response.
        params.addQueryStringParameter("rd", String.valueOf(Math.random() * 10));

        new HttpGetThread(mContext).getData(UrlConfiguration.REGISTER, params, callBack, UrlConfiguration.CODE_NEWS);
    }

    public void getTabsInfo(IResponseCallBack callBack) {

        // Only method that keeps the HttpGetThread in a local before calling it; otherwise it
        // behaves like the rest. Request code 0 is shared with many unrelated calls below.
        HttpGetThread getThread = new HttpGetThread(mContext);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("ctype", "all");
        getThread.getData(UrlConfiguration.TAB_URL, params, callBack, 0);
    }

    /**
     * Tab listing page: tabId selects the channel, pageNum is sent unchanged as pageno, and the
     * page size is fixed at 20 whatever the caller wants.
     */
    public void getMainNewsData(String tabId, int pageNum, IResponseCallBack callBack) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("typeid", tabId);
        params.addQueryStringParameter("pageno", String.valueOf(pageNum));
        params.addQueryStringParameter("pagesize", "20");
        params.addQueryStringParameter("rd", String.valueOf(Math.random() * 10));

        new HttpGetThread(mContext).getData(UrlConfiguration.FLOW_URL, params, callBack, UrlConfiguration.CODE_NEWS);
    }

    /**
     * Search overload, told apart from the tab overload only by parameter order (int first, then
     * String); both report under CODE_NEWS.
     */
    public void getMainNewsData(int pageNum, String searchContent, IResponseCallBack callBack) throws UnsupportedEncodingException {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pageno", String.valueOf(pageNum));
        params.addQueryStringParameter("pagesize", "20");
        params.addQueryStringParameter("type", "search");
        // URLDecoder turns percent escapes and plus signs back into plain text before the value is
        // added; "news%20today" and "news+today" both become "news today". A stray percent sign
        // such as "100%" makes decode throw IllegalArgumentException, and a null searchContent
        // throws NullPointerException, both before any request. The checked
        // UnsupportedEncodingException is declared only because decode demands it; UTF-8 is a
        // charset every Java platform must support.
        params.addQueryStringParameter("newskeyword", URLDecoder.decode(searchContent, "UTF-8"));

        new HttpGetThread(mContext).getData(UrlConfiguration.FLOW_URL, params, callBack, UrlConfiguration.CODE_NEWS);
    }

    /**
     * type=f selects this listing; no paging parameters are sent.
     */
    public void getFlowData(IResponseCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("type", "f");
        new HttpGetThread(mContext).getData(UrlConfiguration.FLOW_URL, params, callBack, UrlConfiguration.CODE_FLOW);
    }

    /**
     * 获取新闻详情
     *
     * @param newsid
     * @param callBack
     */
    public void getNewsDetail(String newsid, IResponseCallBack callBack) {

        // Credentials come from UsrPreference with "" as the fallback, so when none are stored the
        // request still goes out with empty userid and pwd instead of failing here.
        String userid = UsrPreference.getData(mContext, UsrPreference.userid, "");
        String pwd = UsrPreference.getData(mContext, UsrPreference.pwd, "");

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("aid", newsid);
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("pwd", pwd);
        params.addQueryStringParameter("rd", String.valueOf(Math.random() * 10));

        new HttpGetThread(mContext).getData(UrlConfiguration.NEWS_DETAIL, params, callBack, UrlConfiguration.CODE_DETAILNEWS);
    }

    /**
     * 获取新闻评论数据
     *
     * @param newsId
     * @param pageno
     * @param pagesize
     * @param callBack
     */
    public void getNewsComments(String newsId, int pageno, int pagesize, IResponseCallBack callBack) {

        // Unlike the listing calls, the page size comes from the caller and is sent under the name
        // num rather than pagesize, and the random value is named rand rather than rd.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "getlist");
        params.addQueryStringParameter("aid", newsId);
        params.addQueryStringParameter("pageno", String.valueOf(pageno));
        params.addQueryStringParameter("num", String.valueOf(pagesize));
        params.addQueryStringParameter("rand", String.valueOf(Math.random() * 10));

        new HttpGetThread(mContext).getData(UrlConfiguration.FEEDBACK_URL, params, callBack, UrlConfiguration.CODE_DETAILCOMMENTS);

    }

    /**
     * Epaper listing on FLOW_URL: type picks it, pageNum goes as pageno, the size is fixed at 20,
     * and request code 0 is shared with many other calls.
     */
    public void getENewsPaperData(int pageNum, IResponseCallBack callBack) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("type", "epaper");
        params.addQueryStringParameter("pageno", String.valueOf(pageNum));
        params.addQueryStringParameter("pagesize", "20");

        new HttpGetThread(mContext).getData(UrlConfiguration.FLOW_URL, params, callBack, 0);
    }

    //添加收藏

    public void addUsrFav(String aid, String userid, String pwd, IResponseCallBack callBack) {
        // The three collection calls share the STOW endpoint and differ only by action and request
        // code; here aid and the caller's credentials name the item and the user.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "addStow");
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("aid", aid);
        params.addQueryStringParameter("pwd", pwd);

        new HttpGetThread(mContext).getData(UrlConfiguration.STOW, params, callBack, UrlConfiguration.CODE_ADDFAV);
    }

    //删除收藏

    public void delUsrFav(String aid, String userid, String pwd, IResponseCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "delStow");
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("aid", aid);
        params.addQueryStringParameter("pwd", pwd);

        new HttpGetThread(mContext).getData(UrlConfiguration.STOW, params, callBack, UrlConfiguration.CODE_DELFAV);
    }

    //删除所有收藏

    public void delAllFav(String userid, String pwd, IResponseCallBack callBack) {
        // No aid is sent, so the action together with the credentials is all that scopes this
        // request.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "delAllStow");
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("pwd", pwd);

        new HttpGetThread(mContext).getData(UrlConfiguration.STOW, params, callBack, UrlConfiguration.CODE_DELALLFAV);
    }

    /**
     * 获取图集数据
     *
     * @param aid
     * @param callBack
     */

    public void getImgNewsData(String aid, IResponseCallBack callBack) {

        // Reads the stored credentials at call time, as getNewsDetail does, so a login saved after
        // this object was created is still picked up.
        String userid = UsrPreference.getData(mContext,
                UsrPreference.userid, "");
        String pwd = UsrPreference.getData(mContext,
                UsrPreference.pwd, "");

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("aid", aid);
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("pwd", pwd);

        new HttpGetThread(mContext).getData(UrlConfiguration.ALBUM_URL, params, callBack, UrlConfiguration.CODE_IMGNEWSDETAIL);
    }

    /**
     * postZan and postCai build identical requests except for the action value and the request
     * code; the matching calls further down use delgoodfb and delbadfb on the same FEEDBACK_URL.
     */
    public void postZan(String aid, IResponseCallBack callBack) {
        String userid = UsrPreference.getData(mContext,
                UsrPreference.userid, "");
        String pwd = UsrPreference.getData(mContext,
                UsrPreference.pwd, "");

        RequestParams params = new RequestParams();

        params.addQueryStringParameter("action", "goodfb");
        params.addQueryStringParameter("aid", aid);
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("pwd", pwd);

        new HttpGetThread(mContext).getData(UrlConfiguration.FEEDBACK_URL, params, callBack, UrlConfiguration.CODE_ZAN);
    }

    public void postCai(String aid, IResponseCallBack callBack) {
        String userid = UsrPreference.getData(mContext,
                UsrPreference.userid, "");
        String pwd = UsrPreference.getData(mContext,
                UsrPreference.pwd, "");

        RequestParams params = new RequestParams();

        params.addQueryStringParameter("action", "badfb");
        params.addQueryStringParameter("aid", aid);
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("pwd", pwd);

        new HttpGetThread(mContext).getData(UrlConfiguration.FEEDBACK_URL, params, callBack, UrlConfiguration.CODE_CAI);
    }

    /**
     * The first int argument is sent as pageno, and pagesize comes from the caller; who is added
     * exactly as given.
     */
    public void getMediaNewsData(int typeId, int pagesize, String who, IResponseCallBack callBack) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("type", "media");
        params.addQueryStringParameter("pageno", String.valueOf(typeId));
        params.addQueryStringParameter("pagesize", String.valueOf(pagesize));
        params.addQueryStringParameter("who", who);

        new HttpGetThread(mContext).getData(UrlConfiguration.FLOW_URL, params, callBack, UrlConfiguration.CODE_MEDIANEWS);
    }

    /**
     * Shares CODE_MEDIANEWS with getMediaNewsData, so responses to both reach their callbacks with
     * the same request code.
     */
    public void getOneMediaNewsData(IResponseCallBack callBack) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("type", "onemedia");

        new HttpGetThread(mContext).getData(UrlConfiguration.FLOW_URL, params, callBack, UrlConfiguration.CODE_MEDIANEWS);
    }

    /**
     * 发送评论
     *
     * @param aid
     * @param callBack
     */

    public void postComment(String aid, String userid, String pwd, String msg,
                            IResponseCallBack callBack) {

        // msg is added with addQueryStringParameter like every other field, and request code 0 is
        // used.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "send");
        params.addQueryStringParameter("aid", aid);
        params.addQueryStringParameter("msg", msg);
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("pwd", pwd);

        new HttpGetThread(mContext).getData(UrlConfiguration.FEEDBACK_URL, params, callBack, 0);
    }

    /**
     * Sends only the credentials and body to REPORT_URL, with no action or type parameter.
     */
    public void postReport(String userid, String pwd, String body,
                           IResponseCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("pwd", pwd);
        params.addQueryStringParameter("body", body);
        new HttpGetThread(mContext).getData(UrlConfiguration.REPORT_URL, params, callBack, 0);
    }

    /**
     * Collection list page with a fixed page size of 20 and the same rd random value as the
     * listing calls.
     */
    public void getFavData(String userid, String pwd, int page, IResponseCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "getStowlist");
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("pwd", pwd);
        params.addQueryStringParameter("pageno", String.valueOf(page));
        params.addQueryStringParameter("pagesize", "20");
        params.addQueryStringParameter("rd", String.valueOf(Math.random() * 10));

        new HttpGetThread(mContext).getData(UrlConfiguration.STOW, params, callBack, 0);
    }


    /**
     * The vote calls share VOTE_URL and differ by action: show here, send to cast a vote, and
     * result for getVoteResultData.
     */
    public void getVoteDetail(String vid, IResponseCallBack callBack) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("vid", vid);
        params.addQueryStringParameter("action", "show");

        new HttpGetThread(mContext).getData(UrlConfiguration.VOTE_URL, params, callBack, UrlConfiguration.CODE_VOTEDETAIL);
    }

    /**
     * The chosen option is sent under the name vname, and both vid and aid go with it.
     */
    public void postVote(String vid, String aid, String userid, String pwd, String vote, IResponseCallBack callBack) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "send");
        params.addQueryStringParameter("vid", vid);
        params.addQueryStringParameter("aid", aid);
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("pwd", pwd);
        params.addQueryStringParameter("vname", vote);

        new HttpGetThread(mContext).getData(UrlConfiguration.VOTE_URL, params, callBack, UrlConfiguration.CODE_POSTVOTE);
    }

    public void getVoteResultData(String vid, IResponseCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("vid", vid);
        params.addQueryStringParameter("action", "result");
        // Math.random() is used here without the *10 factor, so the value lies in [0,1); only the
        // fact that it changes matters, not its range.
        params.addQueryStringParameter("rd", String.valueOf(Math.random()));

        new HttpGetThread(mContext).getData(UrlConfiguration.VOTE_URL, params, callBack, UrlConfiguration.code_voteres);

    }

    /**
     * 获取绑定新闻数据
     *
     * @param aid
     * @param callBack
     */

    public void getBindNews(String aid, IResponseCallBack callBack) {

        // Asks for num=3 on every call; the caller cannot change it.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("type", "about");
        params.addQueryStringParameter("aid", aid);
        params.addQueryStringParameter("num", "3");

        new HttpGetThread(mContext).getData(UrlConfiguration.FLOW_URL, params, callBack, UrlConfiguration.CODE_ABOUTNEWS);
    }

    /**
     * The score query and addUsrScore share USRINFO_URL and request code 0 and differ only by
     * action and nameid.
     */
    public void queryUsrScore(String userid, String pwd, IResponseCallBack callBack) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "scores");
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("pwd", pwd);
        params.addQueryStringParameter("rd", String.valueOf(Math.random()));

        new HttpGetThread(mContext).getData(UrlConfiguration.USRINFO_URL, params, callBack, 0);
    }

    /**
     * flag is sent as its decimal text, so 2 becomes "2".
     */
    public void addUsrScore(String userid, String pwd, int flag, IResponseCallBack callBack) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "addscores");
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("pwd", pwd);
        params.addQueryStringParameter("nameid", String.valueOf(flag));

        new HttpGetThread(mContext).getData(UrlConfiguration.USRINFO_URL, params, callBack, 0);
    }

    /**
     * The four user-message calls below share USRNEWS_URL and differ by action; the two list calls
     * page with the caller's pageno and a fixed size of 20, while the two count calls send no
     * paging at all.
     */
    public void getCommentsAboutMe(String userid, String pwd, int pageno, IResponseCallBack callBack) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "mywm");
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("pwd", pwd);
        params.addQueryStringParameter("pageno", String.valueOf(pageno));
        params.addQueryStringParameter("pagesize", "20");

        new HttpGetThread(mContext).getData(UrlConfiguration.USRNEWS_URL, params, callBack, 0);
    }

    public void getMyComments(String userid, String pwd, int pageno, IResponseCallBack callBack) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "myview");
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("pwd", pwd);
        params.addQueryStringParameter("pageno", String.valueOf(pageno));
        params.addQueryStringParameter("pagesize", "20");

        new HttpGetThread(mContext).getData(UrlConfiguration.USRNEWS_URL, params, callBack, 0);
    }

    public void getMyCommentsNum(String userid, String pwd, IResponseCallBack callBack) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "myfeedbacknum");
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("pwd", pwd);

        // This count call and getPrivateMsgNum have their own request codes, unlike the list
        // calls, which use 0.
        new HttpGetThread(mContext).getData(UrlConfiguration.USRNEWS_URL, params, callBack, UrlConfiguration.CODE_MY_COM_NUM);
    }

    public void getMyMsg(String userid, String pwd, int pageno, IResponseCallBack callBack) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "mymsg");
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("pwd", pwd);
        params.addQueryStringParameter("pageno", String.valueOf(pageno));
        params.addQueryStringParameter("pagesize", "20");

        new HttpGetThread(mContext).getData(UrlConfiguration.USRNEWS_URL, params, callBack, 0);
    }

    public void getPrivateMsgNum(String userid, String pwd, IResponseCallBack callBack) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "mynewsnum");
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("pwd", pwd);

        new HttpGetThread(mContext).getData(UrlConfiguration.USRNEWS_URL, params, callBack, UrlConfiguration.CODE_PRIV_MSG_NUM);
    }

    public void getMsgState(String userid, String pwd, IResponseCallBack callBack) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "mynews");
        // trim() drops surrounding spaces before sending; a null userid throws
        // NullPointerException here, before any request, whereas methods without trim() hand the
        // value to RequestParams unchanged.
        params.addQueryStringParameter("userid", userid.trim());
        params.addQueryStringParameter("pwd", pwd);

        new HttpGetThread(mContext).getData(UrlConfiguration.USRNEWS_URL, params, callBack, 0);
    }

    public void getUsrinfo(String userid, String pwd, IResponseCallBack callBack) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "userinfo");
        params.addQueryStringParameter("userid", userid.trim());
        params.addQueryStringParameter("pwd", pwd);
        params.addQueryStringParameter("rd", String.valueOf(Math.random()));

        new HttpGetThread(mContext).getData(UrlConfiguration.USRINFO_URL, params, callBack, 0);
    }

    /**
     * Only call to SCORE_URL, and it needs no credentials.
     */
    public void getScoreRule(IResponseCallBack callBack) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "scoresrule");

        new HttpGetThread(mContext).getData(UrlConfiguration.SCORE_URL, params, callBack, 0);
    }

    public void getMyScore(String userid, String pwd, IResponseCallBack callBack) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "scoreslist");
        params.addQueryStringParameter("userid", userid.trim());
        params.addQueryStringParameter("pwd", pwd);
        params.addQueryStringParameter("rd", String.valueOf(Math.random()));

        new HttpGetThread(mContext).getData(UrlConfiguration.USRINFO_URL, params, callBack, 0);
    }

    public void getUsrTabs(String userid, String pwd, IResponseCallBack callBack) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "getchannel");
        params.addQueryStringParameter("userid", userid.trim());
        params.addQueryStringParameter("pwd", pwd);

        new HttpGetThread(mContext).getData(UrlConfiguration.USRINFO_URL, params, callBack, 0);
    }

    /**
     * typeid is fixed at "1" here and at "4" in delUsrTab, so callers cannot pick a different one.
     */
    public void addUsrTab(String userid, String pwd, IResponseCallBack callBack) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "addchannel");
        params.addQueryStringParameter("userid", userid.trim());
        params.addQueryStringParameter("pwd", pwd);
        params.addQueryStringParameter("typeid", "1");

        new HttpGetThread(mContext).getData(UrlConfiguration.USRINFO_URL, params, callBack, 0);
    }

    public void delUsrTab(String userid, String pwd, IResponseCallBack callBack) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "delchannel");
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("pwd", pwd);
        params.addQueryStringParameter("typeid", "4");

        new HttpGetThread(mContext).getData(UrlConfiguration.USRINFO_URL, params, callBack, 0);
    }

    /**
     * postUsrOpinion and postUsrQuestion use the same guestbook action and differ only in which
     * extra fields they send.
     */
    public void postUsrOpinion(String userid, String pwd, String msg, IResponseCallBack callBack) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "guestbook");
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("pwd", pwd);
        params.addQueryStringParameter("msg", msg);

        new HttpGetThread(mContext).getData(UrlConfiguration.USRINFO_URL, params, callBack, 0);
    }

    public void postUsrQuestion(String userid, String pwd, String phone, String other, String share, IResponseCallBack callBack) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "guestbook");
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("pwd", pwd);
        params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("other", other);
        params.addQueryStringParameter("share", share);

        new HttpGetThread(mContext).getData(UrlConfiguration.USRINFO_URL, params, callBack, 0);
    }

    /**
     * id is a String sent straight as pageno, with the page size fixed at 20.
     */
    public void getZimeitiData(String id, IResponseCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("type", "zimeiti");
        params.addQueryStringParameter("pageno", id);
        params.addQueryStringParameter("pagesize", "20");

        new HttpGetThread(mContext).getData(UrlConfiguration.FLOW_URL, params, callBack, 0);
    }

    /**
     * SPECIAL_URL gets only aid, with no action or type parameter.
     */
    public void getThemeDetail(String aid, IResponseCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("aid", aid);

        new HttpGetThread(mContext).getData(UrlConfiguration.SPECIAL_URL, params, callBack, 0);
    }

    /**
     * Only call to SMS_URL; the phone number is sent under the name mobile.
     */
    public void sendSms(String phone, IResponseCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "send");
        params.addQueryStringParameter("mobile", phone);

        new HttpGetThread(mContext).getData(UrlConfiguration.SMS_URL, params, callBack, UrlConfiguration.CODE_SMS);
    }

    /**
     * Of the live calls, the two on FLOW_URL pick a listing by type and the two on FEEDBACK_URL by
     * action; liveroom uses request code 0 while livecomments has its own code.
     */
    public void getLiveFlow(int num, IResponseCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("type", "livef");
        params.addQueryStringParameter("num", String.valueOf(num));

        // num is the caller's count as text, so 5 becomes "5".
        new HttpGetThread(mContext).getData(UrlConfiguration.FLOW_URL, params, callBack, UrlConfiguration.CODE_LIVEFLOW);
    }

    public void getLiveNews(int pageno, IResponseCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("type", "livelist");
        params.addQueryStringParameter("pageno", String.valueOf(pageno));
        params.addQueryStringParameter("pagesize", "20");

        new HttpGetThread(mContext).getData(UrlConfiguration.FLOW_URL, params, callBack, UrlConfiguration.CODE_LIVENEWS);
    }

    public void getLiveMsg(String aid, int pageno, IResponseCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "liveroom");
        params.addQueryStringParameter("aid", aid);
        params.addQueryStringParameter("pageno", String.valueOf(pageno));
        params.addQueryStringParameter("pagesize", "20");

        new HttpGetThread(mContext).getData(UrlConfiguration.FEEDBACK_URL, params, callBack, 0);
    }

    public void getLiveComments(String aid, int pageno, IResponseCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "livecomments");
        params.addQueryStringParameter("aid", aid);
        params.addQueryStringParameter("pageno", String.valueOf(pageno));
        params.addQueryStringParameter("pagesize", "20");

        new HttpGetThread(mContext).getData(UrlConfiguration.FEEDBACK_URL, params, callBack, UrlConfiguration.CODE_LIVECOMMENT);
    }


    /**
     * Bypasses HttpGetThread and IResponseCallBack: a new xUtils HttpUtils downloads path to
     * savePath and reports straight to the RequestCallBack<File>, and the Context is not used.
     */
    public void downloadFile(String path, String savePath, RequestCallBack<File> callBack) {
        HttpUtils utils = new HttpUtils();
        utils.download(path, savePath, callBack);
    }

    /**
     * Uses postData because the file goes into the request body as upfile1, while dopost, userid
     * and pwd stay query parameters.
     */
    public void uploadFace(String userid, String pwd, File toUploadFile, IResponseCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("dopost", "upload");
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("pwd", pwd);
        params.addBodyParameter("upfile1", toUploadFile);

        new HttpGetThread(mContext).postData(UrlConfiguration.headupload, params, callBack, UrlConfiguration.code_uploadface);
    }

    //fot thirdplatform

    public void thirdPlatformLogin(String openid, String access_token, String username, String icon, IResponseCallBack callBack) {
        // Passes the literal 119 as the request code instead of a UrlConfiguration constant, so
        // any code matching the response must use that number.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "otherlogin");
        params.addQueryStringParameter("openid", openid);
        params.addQueryStringParameter("access_token", access_token);
        params.addQueryStringParameter("username", username);
        params.addQueryStringParameter("icon", icon);

        new HttpGetThread(mContext).getData(UrlConfiguration.OTHER_LOGIN, params, callBack, 119);

    }

    //设置部分

    public void postUsrInfo(String userid, String pwd, String uname, String sex, String safeanswer, String province, String city, String fileName, IResponseCallBack callBack) {
        // face carries only the fileName string; no file is attached here, unlike uploadFace.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "userinfoedit");
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("pwd", pwd);
        params.addQueryStringParameter("uname", uname);
        params.addQueryStringParameter("sex", sex);
        params.addQueryStringParameter("safeanswer", safeanswer);//个性签名
        params.addQueryStringParameter("province", province);
        params.addQueryStringParameter("city", city);
        params.addQueryStringParameter("face", fileName);

        new HttpGetThread(mContext).getData(UrlConfiguration.USRINFO_URL, params, callBack, UrlConfiguration.code_postusrinfo);
    }

    public void getotherFlowData(String id, IResponseCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("type", "otherf");
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("rd", String.valueOf(Math.random()));

        new HttpGetThread(mContext).getData(UrlConfiguration.FLOW_URL, params, callBack, UrlConfiguration.code_otherflow);
    }

    /**
     * Follows the usrRegister pattern: same REGISTER endpoint, pwd sent twice as pwd and pwdc, but
     * with action=resetpwd and request code 0.
     */
    public void postNewPassword(String phone, String pwd, String code, IResponseCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "resetpwd");
        params.addQueryStringParameter("userid", phone);
        params.addQueryStringParameter("pwd", pwd);
        params.addQueryStringParameter("pwdc", pwd);
        params.addQueryStringParameter("code", code);

        new HttpGetThread(mContext).getData(UrlConfiguration.REGISTER, params, callBack, 0);
    }

    /**
     * Status query for aid and the stored user, reported under CODE_ZAN_STATUS; only aid and
     * userid go into the request.
     */
    public void getState(String aid, IResponseCallBack callBack) {

        String userid = UsrPreference.getData(mContext,
                UsrPreference.userid, "");
        String pwd = UsrPreference.getData(mContext,
                UsrPreference.pwd, "");

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "status");
        params.addQueryStringParameter("aid", aid);
        params.addQueryStringParameter("userid", userid);

        new HttpGetThread(mContext).getData(UrlConfiguration.FEEDBACK_URL, params, callBack, UrlConfiguration.CODE_ZAN_STATUS);
    }

    public void delZan(String aid, IResponseCallBack callBack) {

        String userid = UsrPreference.getData(mContext,
                UsrPreference.userid, "");
        String pwd = UsrPreference.getData(mContext,
                UsrPreference.pwd, "");

        RequestParams params = new RequestParams();

        params.addQueryStringParameter("action", "delgoodfb");
        params.addQueryStringParameter("aid", aid);
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("pwd", pwd);

        new HttpGetThread(mContext).getData(UrlConfiguration.FEEDBACK_URL, params, callBack, UrlConfiguration.code_delzan);
    }

    public void delCai(String aid, IResponseCallBack callBack) {

        String userid = UsrPreference.getData(mContext,
                UsrPreference.userid, "");
        String pwd = UsrPreference.getData(mContext,
                UsrPreference.pwd, "");
        RequestParams params = new RequestParams();

        params.addQueryStringParameter("action", "delbadfb");
        params.addQueryStringParameter("aid", aid);
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("pwd", pwd);

        new HttpGetThread(mContext).getData(UrlConfiguration.FEEDBACK_URL, params, callBack, UrlConfiguration.code_delcai);
    }

    //发布新闻

    public void getChannelList(IResponseCallBack callBack) {
        // The news-publishing calls share SEND_NEWS and are selected by type; reads go through
        // getData, while sendnews, updatenews and del go through postData with the literal codes
        // 201, 202 and 203.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("type", "channel");

        new HttpGetThread(mContext).getData(UrlConfiguration.SEND_NEWS, params, callBack, UrlConfiguration.CODE_GET_CHANNEL);

    }

    public void getMyNewsList(String mid, IResponseCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("type", "mynews");
        params.addQueryStringParameter("mid", mid);
        params.addQueryStringParameter("rd", String.valueOf(Math.random() * 10));

        new HttpGetThread(mContext).getData(UrlConfiguration.SEND_NEWS, params, callBack, UrlConfiguration.CODE_GET_NEWS_LIST);

    }

    public void getMyNewsDetail(String newsid, IResponseCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("type", "newsdetail");
        params.addQueryStringParameter("newsid", newsid);
        params.addQueryStringParameter("rd", String.valueOf(Math.random() * 10));

        new HttpGetThread(mContext).getData(UrlConfiguration.SEND_NEWS, params, callBack, UrlConfiguration.CODE_GET_NEWS_DETAIL);

    }

    /**
     * The caller builds every parameter, files included; the request is posted to the same
     * headupload endpoint with the same code as uploadFace, so both report under code_uploadface.
     */
    public void uploadFiles(RequestParams params, IResponseCallBack callBack) {

        new HttpGetThread(mContext).postData(UrlConfiguration.headupload, params, callBack, UrlConfiguration.code_uploadface);

    }

    public void sendNews(String mid, String cid, String title, String tags, String body, IResponseCallBack callBack) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("type", "sendnews");
        params.addQueryStringParameter("mid", mid);
        params.addQueryStringParameter("cid", cid);
        params.addQueryStringParameter("title", title);
        params.addQueryStringParameter("tags", tags);
        params.addQueryStringParameter("body", body);

        // Sent with postData, though every field is still added with addQueryStringParameter, so
        // where they travel depends on how HttpGetThread.postData handles query parameters.
        new HttpGetThread(mContext).postData(UrlConfiguration.SEND_NEWS, params, callBack, 201);
    }

    public void updateNews(String newsid, String cid, String title, String tags, String body, IResponseCallBack callBack) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("type", "updatenews");
        params.addQueryStringParameter("newsid", newsid);
        params.addQueryStringParameter("cid", cid);
        params.addQueryStringParameter("title", title);
        params.addQueryStringParameter("tags", tags);
        params.addQueryStringParameter("body", body);
        // Prints the full body to standard output on every update.
        System.out.println("body----->" + body);

        new HttpGetThread(mContext).postData(UrlConfiguration.SEND_NEWS, params, callBack, 202);
    }

    public void deleteNews(String newsid, IResponseCallBack callBack) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("type", "del");
        params.addQueryStringParameter("newsid", newsid);

        new HttpGetThread(mContext).postData(UrlConfiguration.SEND_NEWS, params, callBack, 203);
    }

    /**
     * picAid is sent as aid along with dopost=getuserfirstimg, with request code 0.
     */
    public void getPlayerAid(String picAid, IResponseCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("dopost", "getuserfirstimg");
        params.addQueryStringParameter("aid", picAid);

        new HttpGetThread(mContext).getData(UrlConfiguration.PLAYER_AID, params, callBack, 0);
    }


}
