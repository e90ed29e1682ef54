/*
 * Calls each request method of BanDaoHttpUtils and HttpUtilsP with call(), which hands the method
 * a callback and returns the reply text. Each test then reads the reply's response array or object
 * and checks counts, fields and result strings. Several tests run stateful sequences, so later
 * assertions depend on earlier calls on the same user or item. The last tests cover request
 * failure, file transfer and the BanDaoUtils helpers.
 */
package com.weldebex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldebex.news.http.BanDaoHttpUtils;
import com.weldebex.news.http.HttpGetThread;
import com.weldebex.news.http.IResponseCallBack;
import com.weldebex.news.http.HttpUtilsP;
import com.weldebex.news.model.ResponseModel;
import com.weldebex.news.utils.BanDaoUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;

/** The calls for a caller, each against the server replacement, and BanDaoUtils. */
public class ApiTest extends AppTest {

	private Activity activity;
	private BanDaoHttpUtils http;
	private HttpUtilsP httpP;

	@Before
	public void setUp() {
		// A bare Activity serves as the Context for both clients; no app screen is needed.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		http = new BanDaoHttpUtils(activity);
		httpP = new HttpUtilsP(activity);
	}

	/**
	 * Most replies wrap their data in a "response" array.
	 */
	private static JSONArray list(String reply) throws Exception {
		return new JSONObject(reply).getJSONArray("response");
	}

	/**
	 * Status calls answer with one element whose result field carries the outcome.
	 */
	private static String result(String reply) throws Exception {
		return list(reply).getJSONObject(0).getString("result");
	}

	@Test
	public void account() throws Exception {
		String phone = "13700000000";
		// The SMS call replies with the checkcode itself, which the register step then uses.
		String code = String.valueOf(list(call(cb -> http.sendSms(phone, cb))).getJSONObject(0).getInt("checkcode"));
		// A wrong code is refused with "wrongcode" before the right one registers the number.
		assertEquals("wrongcode", result(call(cb -> http.usrRegister(phone, "pw1", "1", cb))));
		assertEquals("ok", result(call(cb -> http.usrRegister(phone, "pw1", code, cb))));
		assertEquals("ok", result(call(cb -> http.usrLogin(phone, "pw1", cb))));
		assertEquals("fail", result(call(cb -> http.usrLogin(phone, "pw2", cb))));
		String code2 = String.valueOf(list(call(cb -> http.sendSms(phone, cb))).getJSONObject(0).getInt("checkcode"));
		// A second registration with a fresh code reports the number as existing.
		assertEquals("exists", result(call(cb -> http.usrRegister(phone, "pw1", code2, cb))));
		// postNewPassword replies with response as an object, not an array. A wrong code fails,
		// and the right one changes the password, which the next login proves.
		assertEquals("fail", new JSONObject(call(cb -> http.postNewPassword(phone, "pw2", "1", cb)))
				.getJSONObject("response").getString("result"));
		assertEquals("ok", new JSONObject(call(cb -> http.postNewPassword(phone, "pw2", code2, cb)))
				.getJSONObject("response").getString("result"));
		assertEquals("ok", result(call(cb -> http.usrLogin(phone, "pw2", cb))));
		// Logging in twice with the same third-party id gives the same userid.
		JSONObject other = list(call(cb -> http.thirdPlatformLogin("qq42", "token", "网友", "", cb))).getJSONObject(0);
		assertEquals(other.getString("userid"), list(call(cb -> http.thirdPlatformLogin("qq42", "token", "网友", "",
				cb))).getJSONObject(0).getString("userid"));
	}

	@Test
	public void lists() throws Exception {
		// The channel list has 8 entries, as getChannelList does below.
		assertEquals(8, list(call(cb -> http.getTabsInfo(cb))).length());
		// Paging through channel 1 gives 20, then 6, then an empty page: 26 items in all.
		assertEquals(20, list(call(cb -> http.getMainNewsData("1", 1, cb))).length());
		assertEquals(6, list(call(cb -> http.getMainNewsData("1", 2, cb))).length());
		assertEquals(0, list(call(cb -> http.getMainNewsData("1", 3, cb))).length());
		// The overload taking a keyword searches; the first hit's title contains it.
		assertTrue(list(call(cb -> http.getMainNewsData(1, "公交", cb))).getJSONObject(0).getString("title").contains("公交"));
		assertEquals(4, list(call(cb -> http.getFlowData(cb))).length());
		assertEquals(2, list(call(cb -> http.getotherFlowData("2", cb))).length());
		assertEquals(3, list(call(cb -> http.getENewsPaperData(1, cb))).length());
		assertEquals(2, list(call(cb -> http.getMediaNewsData(1, 20, "电视台", cb))).length());
		assertEquals(11, list(call(cb -> http.getOneMediaNewsData(cb))).getJSONObject(0).getInt("id"));
		assertEquals(2, list(call(cb -> http.getZimeitiData("1", cb))).length());
		assertEquals(3, list(call(cb -> http.getBindNews("6", cb))).length());
		// Live flow and live news both start with item 10.
		assertEquals(10, list(call(cb -> http.getLiveFlow(1, cb))).getJSONObject(0).getInt("id"));
		assertEquals(10, list(call(cb -> http.getLiveNews(1, cb))).getJSONObject(0).getInt("id"));
		assertEquals(2, list(call(cb -> http.getMyad(cb))).getJSONObject(0).getInt("id"));
	}

	@Test
	public void content() throws Exception {
		assertEquals("晚报", list(call(cb -> http.getNewsDetail("6", cb))).getJSONObject(0).getString("source"));
		assertEquals(2, list(call(cb -> http.getNewsComments("6", 1, 20, cb))).length());
		// Picture news nest their pictures in pics, and themes nest their items in news.
		assertEquals(4, list(call(cb -> http.getImgNewsData("3", cb))).getJSONObject(0).getJSONArray("pics").length());
		assertEquals(3, list(call(cb -> http.getThemeDetail("4", cb))).getJSONObject(0).getJSONArray("news").length());
		assertEquals(4, list(call(cb -> http.getLiveMsg("10", 1, cb))).length());
		assertEquals(2, list(call(cb -> http.getLiveComments("10", 1, cb))).length());
		assertEquals(3, list(call(cb -> http.getVoteDetail("1", cb))).getJSONObject(0).getJSONArray("votenote").length());
		// Vote results carry percent as text, such as "60%".
		assertEquals("60%", list(call(cb -> http.getVoteResultData("1", cb))).getJSONObject(0).getString("percent"));
		assertEquals("ok", result(call(cb -> http.getPlayerAid("3", cb))));
	}

	@Test
	public void interactions() throws Exception {
		login();
		// Expected codes, in the order of the six replies below; the values come from the server
		// and are only compared.
		int[] codes = { 107, 127, 108, 2, 126, 108 };
		// Item 1 receives zan, zan, cai, zan, cai, cai in turn; the array is filled in that order
		// before any check runs.
		String[] replies = { call(cb -> http.postZan("1", cb)), call(cb -> http.postZan("1", cb)),
				call(cb -> http.postCai("1", cb)), call(cb -> http.postZan("1", cb)), call(cb -> http.postCai("1", cb)),
				call(cb -> http.postCai("1", cb)) };
		for (int i = 0; i < codes.length; i++) {
			assertEquals(codes[i], list(replies[i]).getJSONObject(0).getInt("code"));
		}
		// The state after that sequence is read as a code.
		assertEquals(1, list(call(cb -> http.getState("1", cb))).getJSONObject(0).getInt("code"));
		assertEquals("ok", result(call(cb -> http.delCai("1", cb))));
		// Deleting the same cai again returns "none" instead of "ok".
		assertEquals("none", result(call(cb -> http.delCai("1", cb))));
		call(cb -> http.postZan("1", cb));
		// After a fresh zan, a cai answers with code 1.
		assertEquals(1, list(call(cb -> http.postCai("1", cb))).getJSONObject(0).getInt("code"));
		assertEquals("ok", result(call(cb -> http.delZan("1", cb))));
		assertEquals(0, list(call(cb -> http.getState("1", cb))).getJSONObject(0).getInt("code"));
		assertEquals("ok", result(call(cb -> http.postComment("1", USER, PWD, "很好", cb))));
		// A wrong password makes the comment fail.
		assertEquals("fail", result(call(cb -> http.postComment("1", USER, "bad", "很好", cb))));
		assertEquals("ok", result(call(cb -> http.postVote("2", "5", USER, PWD, "新图书馆", cb))));
		// Voting twice on the same vote gives "voted".
		assertEquals("voted", result(call(cb -> http.postVote("2", "5", USER, PWD, "新图书馆", cb))));
		assertEquals("ok", result(call(cb -> http.postReport(USER, PWD, "路灯坏了", cb))));
	}

	@Test
	public void favourites() throws Exception {
		assertEquals("ok", result(call(cb -> http.addUsrFav("1", USER, PWD, cb))));
		// Adding the same favourite twice answers "already".
		assertEquals("already", result(call(cb -> http.addUsrFav("1", USER, PWD, cb))));
		assertEquals("ok", result(call(cb -> http.addUsrFav("6", USER, PWD, cb))));
		// Item 6, added after item 1, comes first in the list.
		assertEquals(6, list(call(cb -> http.getFavData(USER, PWD, 1, cb))).getJSONObject(0).getInt("id"));
		assertEquals("ok", result(call(cb -> http.delUsrFav("6", USER, PWD, cb))));
		// After 6 is deleted, HttpUtilsP's list shows the one left.
		assertEquals(1, list(call(cb -> httpP.getFavList(USER, PWD, 1, cb))).length());
		assertEquals("ok", result(call(cb -> httpP.setDeleteFav(USER, PWD, "1", cb))));
		call(cb -> http.addUsrFav("3", USER, PWD, cb));
		// delAllFav empties the list, and a wrong password fails.
		assertEquals("ok", result(call(cb -> http.delAllFav(USER, PWD, cb))));
		assertEquals(0, list(call(cb -> http.getFavData(USER, PWD, 1, cb))).length());
		assertEquals("fail", result(call(cb -> http.getFavData(USER, "bad", 1, cb))));
	}

	@Test
	public void theUsersOwn() throws Exception {
		assertEquals(7, list(call(cb -> http.getScoreRule(cb))).length());
		assertEquals(7, list(call(cb -> httpP.getMyIncomeGZ(cb))).length());
		// After adding 7 points, both score calls should show 170.
		assertEquals("ok", result(call(cb -> http.addUsrScore(USER, PWD, 7, cb))));
		assertEquals(170, list(call(cb -> http.queryUsrScore(USER, PWD, cb))).getJSONObject(0).getInt("scores"));
		assertEquals(170, list(call(cb -> httpP.getMyJF(USER, PWD, cb))).getJSONObject(0).getInt("scores"));
		// Matched in the raw reply text, so field order and spacing must be exactly as written.
		assertTrue(call(cb -> http.getMyScore(USER, PWD, cb)).contains("\"推荐APP\",\"tj\":1,\"num\":50"));
		// Both clients must return identical text for the same user.
		assertEquals(call(cb -> http.getMyScore(USER, PWD, cb)), call(cb -> httpP.getMyIncome(USER, PWD, cb)));
		assertEquals("ok", result(call(cb -> http.postUsrInfo(USER, PWD, "新名", "女", "", "", "", "", cb))));
		assertEquals("新名", list(call(cb -> http.getUsrinfo(USER, PWD, cb))).getJSONObject(0).getString("uname"));
		assertEquals(3, list(call(cb -> http.getUsrTabs(USER, PWD, cb))).length());
		assertEquals("ok", result(call(cb -> http.addUsrTab(USER, PWD, cb))));
		assertEquals("ok", result(call(cb -> http.delUsrTab(USER, PWD, cb))));
		// Adding then deleting a tab leaves the count at 3.
		assertEquals(3, list(call(cb -> http.getUsrTabs(USER, PWD, cb))).length());
		assertEquals("ok", result(call(cb -> http.postUsrOpinion(USER, PWD, "建议", cb))));
		assertEquals("ok", result(call(cb -> http.postUsrQuestion(USER, PWD, "1", "2", "3", cb))));
		// Each pair checks the same data through BanDaoHttpUtils and through HttpUtilsP.
		assertEquals(2, list(call(cb -> http.getCommentsAboutMe(USER, PWD, 1, cb))).length());
		assertEquals(2, list(call(cb -> httpP.getMessageList(USER, PWD, "1", cb))).length());
		assertEquals(2, list(call(cb -> http.getMyComments(USER, PWD, 1, cb))).length());
		assertEquals(2, list(call(cb -> httpP.getCommentList(USER, PWD, "1", cb))).length());
		assertEquals(2, list(call(cb -> http.getMyCommentsNum(USER, PWD, cb))).getJSONObject(0).getInt("num"));
		assertEquals(3, list(call(cb -> http.getMyMsg(USER, PWD, 1, cb))).length());
		assertEquals(3, list(call(cb -> httpP.getPrivateMessageList(USER, PWD, "1", cb))).length());
		assertEquals(3, list(call(cb -> http.getPrivateMsgNum(USER, PWD, cb))).getJSONObject(0).getInt("num"));
		assertEquals(3, list(call(cb -> http.getMsgState(USER, PWD, cb))).getJSONObject(0).getInt("msgs"));
	}

	@Test
	public void files() throws Exception {
		File face = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
		// A four-byte file is enough for both uploads and for checking the download's size.
		Files.write(face.toPath(), new byte[] { 1, 2, 3, 4 });
		// The face upload returns the url that the download below fetches.
		String url = list(call(cb -> http.uploadFace(USER, PWD, face, cb))).getJSONObject(0).getString("url");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userid", USER);
		params.addQueryStringParameter("pwd", PWD);
		// A File body parameter makes the request multipart; the login goes in the query string.
		params.addBodyParameter("upfile2", face);
		assertEquals("ok", result(call(cb -> http.uploadFiles(params, cb))));
		// A one-element array lets the anonymous callback hand back the file.
		final File[] saved = new File[1];
		final String target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "down/face.png").getPath();
		http.downloadFile(url, target, new RequestCallBack<File>() {
			public void onSuccess(ResponseInfo<File> responseInfo) {
				saved[0] = responseInfo.result;
			}

			public void onFailure(HttpException error, String msg) {
			}
		});
		waitFor(() -> saved[0] != null);
		// The downloaded file has the uploaded four bytes.
		assertEquals(4, Files.readAllBytes(saved[0].toPath()).length);
	}

	@Test
	public void publishing() throws Exception {
		assertEquals(8, list(call(cb -> http.getChannelList(cb))).length());
		JSONObject sent = list(call(cb -> http.sendNews(USER, "1", "我的新闻", "社区", "<p>正文</p>", cb))).getJSONObject(0);
		// The new item's id drives the update, detail and delete calls.
		String id = sent.getString("newsid");
		assertEquals("ok", result(call(cb -> http.updateNews(id, "1", "我的新闻二", "社区", "<p>正文</p>", cb))));
		assertEquals("我的新闻二", list(call(cb -> http.getMyNewsDetail(id, cb))).getJSONObject(0).getString("title"));
		assertEquals(2, list(call(cb -> http.getMyNewsList(USER, cb))).length());
		assertEquals("ok", result(call(cb -> http.deleteNews(id, cb))));
		// The user's list goes from 2 to 1 after the delete.
		assertEquals(1, list(call(cb -> http.getMyNewsList(USER, cb))).length());
	}

	@Test
	public void aRequestThatFailsReachesItsCaller() throws Exception {
		final int[] failed = new int[1];
		IResponseCallBack callBack = new IResponseCallBack() {
			public void onSuccess(ResponseModel response, int requestCode) {
			}

			public void onFailed(ResponseModel response) {
				failed[0]++;
			}

			public void onStartLoad() {
			}
		};
		// A path the server does not serve must reach onFailed.
		new HttpGetThread(activity).postData(server.base() + "api_1_1_0/none.php", new RequestParams(), callBack, 0);
		waitFor(() -> failed[0] == 1);
	}

	@Test
	public void banDaoUtils() throws Exception {
		// formatDate takes seconds, hence the division.
		long now = System.currentTimeMillis() / 1000;
		assertEquals("5分钟前", BanDaoUtils.formatDate(now - 5 * 60));
		assertEquals("3小时前", BanDaoUtils.formatDate(now - 3 * 3600));
		// Picks a time both over 12 hours ago and before today's midnight: at 03:00 that is
		// 14:59:59 yesterday, and at 20:00 it is 23:59:59 yesterday.
		assertEquals("昨天", BanDaoUtils.formatDate(Math.min(now - 12 * 3600 - 1,
				LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond() - 1)));
		// Three days back falls out of the relative wording into the MM-dd form.
		assertEquals(BanDaoUtils.formatDateTime(now - 3 * 86400, "MM-dd"), BanDaoUtils.formatDate(now - 3 * 86400));
		assertEquals(BanDaoUtils.formatDateTime(1700000000L, "yyyy-MM-dd"), BanDaoUtils.TimeStampDate("1700000000",
				"yyyy-MM-dd"));
		// Ten-digit and thirteen-digit stamps give the same time, so TimeStampDate accepts either
		// seconds or milliseconds.
		assertEquals(BanDaoUtils.TimeStampDate("1700000000", "HH:mm"), BanDaoUtils.TimeStampDate("1700000000000",
				"HH:mm"));
		// A zero stamp yields empty text.
		assertEquals("", BanDaoUtils.TimeStampDate("0", "yyyy"));
		assertEquals("标题", BanDaoUtils.formatNewsFont("标题").toString());
		// Relies on Robolectric reporting a connected network by default.
		assertTrue(BanDaoUtils.isNetWorkOk(activity));
		// The storage state is switched both ways to check checkSDCard against each.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(BanDaoUtils.checkSDCard());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(BanDaoUtils.checkSDCard());
		EditText field = new EditText(activity);
		activity.setContentView(field);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is shown first so that hiding it has something to change.
		imm.showSoftInput(field, 0);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		BanDaoUtils.hideInputMethod(activity, field);
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}
}
