/*
 * Exercises the main screen against the local server: channel tabs from the server or from a saved
 * selection, the offline banner driven by connectivity broadcasts, row layouts by type, paging and
 * pull-to-refresh, the carousel header, opening items by channel, choosing channels through
 * ChannelActivity, and keyword search. List helpers work on the inner ListView of the pull list
 * and count only data rows by leaving out headers and footers. Views not built by the launched
 * screen, such as a bare NewsHeaderView or MainPagerItemView2, are attached with shown before they
 * load.
 */
package com.weldebex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daqingfabu.news.R;
import com.weldebex.news.fragments.DetailFragment;
import com.weldebex.news.fragments.DetailImgNewsFrament;
import com.weldebex.news.fragments.DetailThemeFragment;
import com.weldebex.news.fragments.MainFragment;
import com.weldebex.news.fragments.VoteWebViewFragment;
import com.weldebex.news.model.ResponseModel;
import com.weldebex.news.model.TabModel;
import com.weldebex.news.utils.BanDaoSqliteUtils;
import com.weldebex.news.views.MainPagerItemView2;
import com.weldebex.news.views.NewsHeaderView;
import com.weldebex.news.views.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import dqcms.DqcmsServer;

/** The home screen, its lists, the carousel, opening items, channels, search. */
public class HomeTest extends AppTest {

	/**
	 * findViewById returns the first match, so with several channel pages this is the first pull
	 * list found in the layout.
	 */
	private static PullToRefreshListView pull(Activity activity) {
		return (PullToRefreshListView) activity.findViewById(R.id.mainpager2_listv);
	}

	/**
	 * Counts data rows only; e.g. 22 items with one header and one footer give 20.
	 */
	private static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * Waits until the pull list exists and has at least one data row, then returns its inner
	 * ListView.
	 */
	private static ListView loadedList(Activity activity) throws Exception {
		waitFor(() -> pull(activity) != null && rows(pull(activity).getRefreshableView()) > 0);
		return pull(activity).getRefreshableView();
	}

	/**
	 * Builds a new row view from the adapter, shifted past the headers, so index 0 is the first
	 * data row and rows off screen can be checked.
	 */
	private static View row(ListView list, int index) {
		return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
	}

	/**
	 * Selecting the next-to-last item brings the end of the list into view, which starts loading
	 * the next page; the wait ends when the data rows reach expectedRows.
	 */
	private static void scrollToEnd(final ListView list, final int expectedRows) throws Exception {
		list.setSelection(list.getCount() - 2);
		waitFor(() -> rows(list) == expectedRows);
	}

	/**
	 * Only the id is set; the other fields keep their defaults.
	 */
	private static TabModel tab(String id) {
		TabModel tab = new TabModel();
		tab.setId(id);
		return tab;
	}

	/**
	 * Adds the view at full size (-1 is MATCH_PARENT) to the activity's content, so it is attached
	 * and laid out.
	 */
	private static <T extends View> T shown(Activity activity, T view) {
		activity.addContentView(view, new LinearLayout.LayoutParams(-1, -1));
		return view;
	}

	/**
	 * Tab labels one per line, e.g. "头条\n本地\n".
	 */
	private static String tabs(Activity activity) {
		return texts(activity.findViewById(R.id.main_indicator));
	}

	@Test
	public void firstStartShowsTheServersFirstFourChannelsAsTabs() throws Exception {
		MainActivity activity = startMain();
		loadedList(activity);
		assertEquals("头条\n本地\n财经\n体育\n", tabs(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.net_state).getVisibility());
	}

	/**
	 * Five tabs with ids 1 to 5, all selected and ordered 0 to 4, are saved before start; all five
	 * show, not just the server's first four, and the list still loads.
	 */
	@Test
	public void laterStartsShowTheSavedSelection() throws Exception {
		List<TabModel> saved = new ArrayList<TabModel>();
		for (String name : new String[] { "头条", "本地", "财经", "体育", "科技" }) {
			TabModel tab = tab(String.valueOf(saved.size() + 1));
			tab.setTypename(name);
			tab.setOrderId(saved.size());
			tab.setSelected(1);
			saved.add(tab);
		}
		new BanDaoSqliteUtils(RuntimeEnvironment.getApplication()).saveTabs(saved);
		MainActivity activity = startMain();
		assertEquals("头条\n本地\n财经\n体育\n科技\n", tabs(activity));
		loadedList(activity);
	}

	/**
	 * The default network is marked inactive before the activity starts, so the banner shows from
	 * the first layout.
	 */
	@Test
	public void withoutNetworkTheBannerShows() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setDefaultNetworkActive(false);
		MainActivity activity = startMain();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.net_state).getVisibility());
	}

	/**
	 * Installs mobile network info in the given state, with the detailed state of the same name,
	 * then broadcasts CONNECTIVITY_ACTION; idle runs the receiver so the banner is updated on
	 * return.
	 */
	private static void network(MainActivity activity, NetworkInfo.State state) {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_MOBILE, 0, true, state));
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
	}

	@Test
	public void theBannerShowsWhenTheNetworkGoesAndHidesWhenItComesBack() throws Exception {
		MainActivity activity = startMain();
		loadedList(activity);
		network(activity, NetworkInfo.State.DISCONNECTED);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.net_state).getVisibility());
		network(activity, NetworkInfo.State.CONNECTED);
		assertEquals(View.GONE, activity.findViewById(R.id.net_state).getVisibility());
	}

	/**
	 * An empty channel array goes straight to the fragment's onSuccess; the test passes when no
	 * exception is thrown.
	 */
	@Test
	public void anEmptyChannelReplyOpensNoList() {
		MainActivity activity = startMain();
		((MainFragment) current(activity)).onSuccess(new ResponseModel(0, "", "{\"response\":[]}"), 0);
	}

	/**
	 * Page one has 20 rows. Row 0 is plain news with title, comment count and relative time, row 1
	 * an ad, row 2 an image set, rows 3 and 4 theme items, where row 4's picture tag holds its
	 * image address, and row 5 plain again.
	 */
	@Test
	public void listRowsFollowTheirType() throws Exception {
		ListView list = loadedList(startMain());
		assertEquals(20, rows(list));
		View plain = row(list, 0);
		assertEquals("城区新建三座口袋公园本周末开放", ((TextView) plain.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("3", ((TextView) plain.findViewById(R.id.tv_commentNum)).getText().toString());
		assertEquals("20分钟前", ((TextView) plain.findViewById(R.id.tv_timeNum)).getText().toString());
		assertNotNull(row(list, 1).findViewById(R.id.img_ads));
		assertNotNull(row(list, 2).findViewById(R.id.imgnew_pre3));
		assertNotNull(row(list, 3).findViewById(R.id.themenewsitem_pic));
		assertEquals(server.base() + "images/green.png", row(list, 4).findViewById(R.id.themenewsitem_pic).getTag());
		assertNotNull(row(list, 5).findViewById(R.id.tv_commentNum));
	}

	/**
	 * The first scroll to the end brings the rows from 20 to 26; the second finds no more rows,
	 * stays at 26 and the footer shows 没有更多了. The pull gesture plus a direct getData("1") on the
	 * page must show the refreshing label until page one alone, 20 rows, is back.
	 */
	@Test
	public void theEndLoadsTheNextPageUntilOneIsEmptyAndPullingDownReloadsPageOne() throws Exception {
		MainActivity activity = startMain();
		ListView list = loadedList(activity);
		scrollToEnd(list, 26);
		scrollToEnd(list, 26);
		waitFor(() -> texts(list).contains("没有更多了"));

		PullToRefreshListView pull = pull(activity);
		pullDown(pull);
		((MainPagerItemView2) pull.getParent()).getData("1");
		assertTrue(texts(pull).contains("正在刷新…"));
		waitFor(() -> rows(list) == 20);
		assertFalse(texts(pull).contains("正在刷新…"));
	}

	/**
	 * Selecting row 0 puts the list at its top so the drag can start a pull; all events share time
	 * t and move at x 100 from y 10 down to 300.
	 */
	private static void pullDown(PullToRefreshListView pull) {
		long t = SystemClock.uptimeMillis();
		pull.getRefreshableView().setSelection(0);
		idle();
		for (float[] e : new float[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 60 },
				{ MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_UP, 300 } }) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
		}
	}

	/**
	 * The port is kept so the restarted server answers at the same base, which dqcms.base was set
	 * to only once; while the server is down the pull shows the refreshing label and clears it
	 * when the request fails.
	 */
	@Test
	public void aPullDownThatFailsStopsRefreshing() throws Exception {
		MainActivity activity = startMain();
		loadedList(activity);
		PullToRefreshListView pull = pull(activity);
		int port = Uri.parse(server.base()).getPort();
		server.stop();
		try {
			pullDown(pull);
			assertTrue(texts(pull).contains("正在刷新…"));
			waitFor(() -> !texts(pull).contains("正在刷新…"));
		} finally {
			server = DqcmsServer.start(port);
		}
	}

	/**
	 * Once the title matches the first item, 10 s of looper time brings page 1. While the opened
	 * image detail is shown, another 10 s leaves the page at 1, so turning stops; after popping it
	 * resumes, with 1 s advanced per check until page 2.
	 */
	@Test
	public void theCarouselShowsItsTitleTurnsEveryFiveSecondsAndOpensTheItem() throws Exception {
		MainActivity activity = startMain();
		loadedList(activity);
		final TextView title = (TextView) activity.findViewById(R.id.headerview_title);
		waitFor(() -> title.getText().toString().equals("城区新建三座口袋公园本周末开放"));
		ViewPager flow = (ViewPager) activity.findViewById(R.id.headerview_viewflow);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(1, flow.getCurrentItem());
		assertEquals("组图：湿地迎来候鸟迁徙季", title.getText().toString());
		flow.getChildAt(1).performClick();
		idle();
		assertTrue(current(activity) instanceof DetailImgNewsFrament);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(1, flow.getCurrentItem());
		activity.popFragment();
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return flow.getCurrentItem() == 2;
		});
	}

	/**
	 * The header for tab 2 first fills two pages; after the id changes to 99, resetData leaves an
	 * adapter count of 0 and no child pages.
	 */
	@Test
	public void aCarouselThatEmptiesShowsNoPages() throws Exception {
		MainActivity activity = startMain();
		TabModel tab = tab("2");
		NewsHeaderView header = shown(activity, new NewsHeaderView(activity, tab));
		final ViewPager flow = (ViewPager) header.findViewById(R.id.headerview_viewflow);
		header.getData();
		waitFor(() -> flow.getChildCount() == 2);
		tab.setId("99");
		header.resetData();
		waitFor(() -> flow.getAdapter().getCount() == 0);
		assertEquals(0, flow.getChildCount());
	}

	private static Fragment current(Activity activity) {
		return activity.getFragmentManager().findFragmentById(R.id.main_content);
	}

	/**
	 * expected[i] is the screen row i opens; null marks the ad row, which starts AdsDetailActivity
	 * with its ad link instead of a fragment. Each fragment hides the bottom bar while shown and
	 * popping brings it back. Clicks at the header position 0 and the last position, with no view,
	 * must leave MainFragment in place.
	 */
	@Test
	public void anItemOpensByItsChannel() throws Exception {
		MainActivity activity = startMain();
		Class<?>[] expected = { DetailFragment.class, null, DetailImgNewsFrament.class, DetailThemeFragment.class,
				VoteWebViewFragment.class, DetailFragment.class, DetailFragment.class };
		for (int i = 0; i < expected.length; i++) {
			ListView list = loadedList(activity);
			list.performItemClick(row(list, i), i + list.getHeaderViewsCount(), i);
			idle();
			if (expected[i] == null) {
				Intent ad = shadowOf(activity).getNextStartedActivity();
				assertEquals(AdsDetailActivity.class.getName(), ad.getComponent().getClassName());
				assertEquals(server.base() + "plus/ad.php?aid=2", ad.getStringExtra("adsurl"));
			} else {
				assertEquals(expected[i], current(activity).getClass());
				assertEquals(View.GONE, activity.findViewById(R.id.main_bottombar).getVisibility());
				activity.popFragment();
				idle();
				assertEquals(View.VISIBLE, activity.findViewById(R.id.main_bottombar).getVisibility());
			}
		}
		ListView list = loadedList(activity);
		for (int position : new int[] { 0, list.getCount() - 1 }) {
			list.performItemClick(null, position, position);
		}
		assertTrue(current(activity) instanceof MainFragment);
	}

	/** Opens the channel screen, sets the boxes at the given places, and goes back to the home screen. */
	private static void chooseChannels(MainActivity activity, boolean checked, int... places) throws Exception {
		// The click asks for ChannelActivity for a result; the test builds that activity from the
		// captured intent, since Robolectric does not start it.
		activity.findViewById(R.id.main_right).performClick();
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(ChannelActivity.class.getName(), request.getComponent().getClassName());
		ChannelActivity channels = Robolectric.buildActivity(ChannelActivity.class, request).setup().get();
		final LinearLayout boxes = (LinearLayout) channels.findViewById(R.id.channel_list);
		// Eight boxes are expected, and the first one cannot be changed.
		waitFor(() -> boxes.getChildCount() == 8);
		assertFalse(boxes.getChildAt(0).isEnabled());
		for (int place : places) {
			((CheckBox) boxes.getChildAt(place)).setChecked(checked);
		}
		// Back must set RESULT_OK and finish; the result is then handed to the main activity by
		// hand, and idle lets it rebuild its tabs.
		channels.findViewById(R.id.titlebar_back).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(channels).getResultCode());
		assertTrue(channels.isFinishing());
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
		idle();
	}

	/**
	 * Ticking places 5 and 6 appends 科技 and 汽车 after the first four. The pager is then moved to
	 * page 5, the last tab, so unticking both is checked while one of them is the current page.
	 */
	@Test
	public void chosenChannelsAfterTheFirstFourBecomeTabsAndUntickedOnesGo() throws Exception {
		MainActivity activity = startMain();
		loadedList(activity);
		chooseChannels(activity, true, 5, 6);
		assertEquals("头条\n本地\n财经\n体育\n科技\n汽车\n", tabs(activity));

		((ViewPager) activity.findViewById(R.id.main_pager)).setCurrentItem(5);
		idle();
		chooseChannels(activity, false, 5, 6);
		assertEquals("头条\n本地\n财经\n体育\n", tabs(activity));
	}

	/**
	 * A page for tab 1 is given the keyword; every returned row's title must contain it.
	 */
	@Test
	public void aKeywordSearchesTheNews() throws Exception {
		MainActivity activity = startMain();
		MainPagerItemView2 view = shown(activity, new MainPagerItemView2(activity, tab("1")));
		view.setKeyword("公园");
		final ListView list = ((PullToRefreshListView) view.findViewById(R.id.mainpager2_listv)).getRefreshableView();
		waitFor(() -> rows(list) > 0);
		for (int i = 0; i < rows(list); i++) {
			assertTrue(((TextView) row(list, i).findViewById(R.id.tv_title)).getText().toString().contains("公园"));
		}
	}
}
