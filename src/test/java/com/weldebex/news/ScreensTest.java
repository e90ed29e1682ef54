package com.weldebex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daqingfabu.news.R;
import com.weldebex.news.fragments.DetailFragment;
import com.weldebex.news.fragments.DetailImgNewsFrament;
import com.weldebex.news.fragments.DetailThemeFragment;
import com.weldebex.news.fragments.VoteWebViewFragment;
import com.weldebex.news.http.BanDaoHttpUtils;
import com.weldebex.news.utils.UsrPreference;
import com.weldebex.news.views.X5WebView4Hibay;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The live and coins tabs, and the picture, theme, vote and ad screens. */
public class ScreensTest extends AppTest {

	private static MainActivity show(Fragment fragment, String... args) {
		MainActivity activity = startMain();
		Bundle bundle = new Bundle();
		for (int i = 0; i < args.length; i += 2) {
			bundle.putString(args[i], args[i + 1]);
		}
		fragment.setArguments(bundle);
		activity.changeFragment(fragment);
		idle();
		return activity;
	}

	private static String loadedUrl(View web) {
		return shadowOf((android.webkit.WebView) ((X5WebView4Hibay) web).getView()).getLastLoadedUrl();
	}

	private static void backPops(MainActivity activity) {
		activity.findViewById(R.id.titlebar_back).performClick();
		idle();
		assertEquals(0, activity.getFragmentNums());
	}

	@Test
	public void liveTabShowsItsTitleAndEachButtonSaysNotOpenYet() {
		MainActivity activity = startMain();
		activity.findViewById(R.id.tab_live).performClick();
		idle();
		assertEquals("直播", ((TextView) activity.findViewById(R.id.titlebar_title)).getText().toString());
		for (int id : new int[] { R.id.btn_live1, R.id.btn_live2, R.id.btn_live3, R.id.btn_live4 }) {
			ShadowToast.reset();
			activity.findViewById(id).performClick();
			assertEquals("暂未开通，敬请期待！", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void coinsTabShowsTodaysCoinsPerTaskAndTheTotal() throws Exception {
		login();
		MainActivity activity = startMain();
		BanDaoHttpUtils http = new BanDaoHttpUtils(activity);
		call(cb -> http.addUsrScore(USER, PWD, 3, cb));
		call(cb -> http.postComment("1", USER, PWD, "好", cb));
		activity.findViewById(R.id.tab_score).performClick();
		final TextView today = (TextView) activity.findViewById(R.id.tv_renwu);
		waitFor(() -> today.getText().toString().contains("累计"));
		assertEquals("当日：15金币\t累计：135金币", today.getText().toString());
		assertEquals("评论新闻1次", ((TextView) activity.findViewById(R.id.tv_fatie_name)).getText().toString());
		assertEquals("+5金币", ((TextView) activity.findViewById(R.id.tv_fenxiang)).getText().toString());
		final TextView total = (TextView) activity.findViewById(R.id.tv_score);
		waitFor(() -> total.getText().toString().startsWith("您已累计拥有135个"));
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(View.GONE, activity.findViewById(R.id.main_content).getVisibility());
		activity.findViewById(R.id.tab_news).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_content).getVisibility());
	}

	@Test
	public void coinsFromTenThousandOnBringTheDialog() throws Exception {
		UsrPreference.setData(org.robolectric.RuntimeEnvironment.getApplication(), UsrPreference.userid, "13900000000");
		UsrPreference.setData(org.robolectric.RuntimeEnvironment.getApplication(), UsrPreference.pwd, "654321");
		MainActivity activity = startMain();
		BanDaoHttpUtils http = new BanDaoHttpUtils(activity);
		activity.findViewById(R.id.tab_score).performClick();
		final TextView total = (TextView) activity.findViewById(R.id.tv_score);
		waitFor(() -> total.getText().length() > 0);
		assertNull(ShadowDialog.getLatestDialog());
		call(cb -> http.addUsrScore("13900000000", "654321", 3, cb));
		activity.findViewById(R.id.tab_score).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("恭喜您！", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
	}

	@Test
	public void pictureNewsShowsItsPicturesWithTheirTextAndTitle() throws Exception {
		MainActivity activity = show(new DetailImgNewsFrament(), "id", "3");
		final LinearLayout pics = (LinearLayout) activity.findViewById(R.id.imgnews_pics);
		waitFor(() -> pics.getChildCount() == 8);
		assertEquals("组图：湿地迎来候鸟迁徙季", ((TextView) activity.findViewById(R.id.titlebar_title)).getText().toString());
		assertTrue(((TextView) pics.getChildAt(1)).getText().toString().startsWith("1/4 "));
		assertEquals(0xFFFFFFFF, ((TextView) pics.getChildAt(1)).getCurrentTextColor());
		backPops(activity);
	}

	@Test
	public void aThemeShowsItsNewsWhichOpen() throws Exception {
		MainActivity activity = show(new DetailThemeFragment(), "id", "4");
		final ListView news = (ListView) activity.findViewById(R.id.theme_listv);
		waitFor(() -> news.getAdapter().getCount() == 3);
		assertEquals("专题：城市马拉松开跑", ((TextView) activity.findViewById(R.id.theme_title)).getText().toString());
		news.performItemClick(news.getChildAt(0), 0, 0);
		idle();
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.main_content) instanceof DetailFragment);
		activity.popFragment();
		idle();
		backPops(activity);
	}

	@Test
	public void aVotePageShowsTheVoteOfTheItem() {
		MainActivity activity = show(new VoteWebViewFragment(), "id", "5", "title", "投票");
		assertEquals(server.base() + "plus/view.php?aid=5", loadedUrl(activity.findViewById(R.id.vote_webview)));
		assertEquals("投票", ((TextView) activity.findViewById(R.id.titlebar_title)).getText().toString());
		backPops(activity);
	}

	@Test
	public void anAdPageShowsItsLink() {
		Intent intent = new Intent().putExtra("id", "2").putExtra("adsurl", server.base() + "plus/ad.php?aid=2")
				.putExtra("title", "推广");
		AdsDetailActivity ads = Robolectric.buildActivity(AdsDetailActivity.class, intent).setup().get();
		assertEquals(server.base() + "plus/ad.php?aid=2", loadedUrl(ads.findViewById(R.id.ads_webview)));
		assertEquals("推广", ((TextView) ads.findViewById(R.id.titlebar_title)).getText().toString());
		ads.findViewById(R.id.titlebar_back).performClick();
		assertTrue(ads.isFinishing());
	}
}
