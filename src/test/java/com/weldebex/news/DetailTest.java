/*
 * Drives the news detail screen against the local server from the base class. Each test opens an
 * item, either as DetailActivity or by pushing DetailFragment into the main activity, waits on the
 * main looper until replies fill the views, then clicks, drags or types and checks the views,
 * toasts, dialogs and the local bandao.db record. Comments and favourites are also posted or read
 * straight through the app's HTTP classes with call, so server state can be set up or checked
 * without the UI. Tests that act as a user call login first so the stored credentials match the
 * seeded account.
 */
package com.weldebex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daqingfabu.news.R;
import com.weldebex.news.fragments.CommentFragment;
import com.weldebex.news.fragments.DetailFragment;
import com.weldebex.news.fragments.UsrLoginFragment;
import com.weldebex.news.http.BanDaoHttpUtils;
import com.weldebex.news.views.X5WebView4Hibay;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A news item's detail and what can be done in it. */
public class DetailTest extends AppTest {

	/**
	 * The built DetailActivity is held as a MainActivity, so it must be a subtype of it for this
	 * to compile. The screen counts as loaded only when both the title and the like count have
	 * text. The 300 ms real sleep gives background work time to post its replies, and idle then
	 * runs them before the caller reads the lists.
	 */
	private static MainActivity open(String id) throws Exception {
		final MainActivity activity = Robolectric.buildActivity(DetailActivity.class,
				new Intent().putExtra("id", id)).setup().visible().get();
		waitFor(() -> text(activity, R.id.detail_newstitle).length() > 0 && text(activity, R.id.detail_goodpost)
				.length() > 0);
		Thread.sleep(300);
		idle();
		return activity;
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Counts the adapter's items, not the laid-out children, so rows that are off screen still
	 * count.
	 */
	private static int count(MainActivity activity, int listId) {
		return ((ListView) activity.findViewById(listId)).getAdapter().getCount();
	}

	/**
	 * Idling after the click runs whatever the click handler posted, so the caller sees its effect
	 * at once.
	 */
	private static void click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/**
	 * Matches only the newest toast, so waiting twice in a row for the same text would pass at
	 * once; the favourite test alternates texts, so each wait needs a fresh toast.
	 */
	private static void waitForToast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * The fragment now shown in main_content, which is the top of the screen stack.
	 */
	private static Fragment current(MainActivity activity) {
		return activity.getFragmentManager().findFragmentById(R.id.main_content);
	}

	/**
	 * Opens the app's database file read-only and returns "zan,cai" for the item, e.g. "1,0" after
	 * a like, or "none" when it has no row. Cursor and database are closed on each call, so
	 * repeated reads don't hold the file open.
	 */
	private static String record(int id) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("bandao.db")
				.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("SELECT zan, cai FROM news WHERE id = ?", new String[] { String.valueOf(id) });
		String row = c.moveToNext() ? c.getInt(0) + "," + c.getInt(1) : "none";
		c.close();
		db.close();
		return row;
	}

	/** Posts n comments on item aid as the seeded user. */
	private static void comment(String aid, int n) throws Exception {
		// Each post waits in call for its reply body before the next is sent, so the comments
		// arrive in order 跟帖0, 跟帖1 and so on.
		BanDaoHttpUtils http = new BanDaoHttpUtils(RuntimeEnvironment.getApplication());
		for (int i = 0; i < n; i++) {
			String msg = "跟帖" + i;
			call(cb -> http.postComment(aid, USER, PWD, msg, cb));
		}
	}

	/**
	 * The body is checked through the last loadDataWithBaseURL seen by the shadow of the inner
	 * WebView. The three lists fill apart from the header fields, so they are awaited instead of
	 * asserted at once.
	 */
	@Test
	public void detailShowsBodyTitleCountsCommentsRelatedNewsAndVote() throws Exception {
		final MainActivity activity = open("6");
		X5WebView4Hibay web = (X5WebView4Hibay) activity.findViewById(R.id.detail_webview);
		assertTrue(shadowOf((android.webkit.WebView) web.getView()).getLastLoadDataWithBaseURL().data
				.contains("公交线路优化方案公开征求意见。"));
		assertEquals("公交线路优化方案公开征求意见", text(activity, R.id.detail_newstitle));
		assertTrue(text(activity, R.id.detail_shorttitle).matches("\\d{4}-\\d\\d-\\d\\d"));
		assertEquals("8", text(activity, R.id.detail_goodpost));
		assertEquals("2", text(activity, R.id.detail_badpost));
		assertEquals("晚报", text(activity, R.id.detail_source));
		assertEquals("2跟帖", text(activity, R.id.titlebar_right));
		waitFor(() -> count(activity, R.id.detail_listv) == 2 && count(activity, R.id.aboutnews_listv) == 3
				&& count(activity, R.id.vote_listv) == 3);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_vote).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_aboutnews).getVisibility());
	}

	/**
	 * After one more comment item 1 still shows exactly three, and the new one is among them, so
	 * the list is capped at three and includes the newest.
	 */
	@Test
	public void onlyThreeNewestCommentsShow() throws Exception {
		comment("1", 1);
		final MainActivity activity = open("1");
		waitFor(() -> count(activity, R.id.detail_listv) == 3);
		assertTrue(texts(activity.findViewById(R.id.detail_listv)).contains("跟帖0"));
	}

	/**
	 * Round 0 uses the back button, round 1 a rightward drag on the scroll view at y 200, round 2
	 * the same drag on the detail layout at y 5, each from x 60 to 300 over 60 ms. Each round
	 * pushes details for items 1 and then 6, and the title starting with 公交 confirms item 6 is on
	 * top before going back. clearStack empties the stack so every round starts alike.
	 */
	@Test
	public void backSwipeAndFlingGoBack() throws Exception {
		final MainActivity activity = startMain();
		for (int way = 0; way < 3; way++) {
			for (String id : new String[] { "1", "6" }) {
				DetailFragment detail = new DetailFragment();
				android.os.Bundle args = new android.os.Bundle();
				args.putString("id", id);
				detail.setArguments(args);
				activity.changeFragment(detail);
				idle();
			}
			waitFor(() -> text(activity, R.id.detail_newstitle).startsWith("公交"));
			long t = SystemClock.uptimeMillis();
			if (way == 0) {
				click(activity, R.id.titlebar_back);
			} else {
				View target = activity.findViewById(way == 1 ? R.id.detail_scrollv : R.id.detail_layout);
				float y = way == 1 ? 200 : 5;
				target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, y, 0));
				target.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 150, y, 0));
				target.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 300, y, 0));
				idle();
			}
			assertEquals("way " + way, 1, activity.getFragmentNums());
			activity.clearStack();
			idle();
		}
	}

	/**
	 * With the detail alone in its own activity, back finishes the activity instead of popping a
	 * fragment.
	 */
	@Test
	public void backInADetailScreenOfItsOwnClosesIt() throws Exception {
		MainActivity activity = open("1");
		assertEquals(1, activity.getFragmentNums());
		click(activity, R.id.titlebar_back);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Without a login, like, dislike, comment, favourite and a vote row each show the warning1
	 * alert, and the favourite box stays unticked. Confirming the alert from the comment button
	 * then opens the login screen.
	 */
	@Test
	public void actionsNeedALogin() throws Exception {
		MainActivity activity = open("6");
		waitFor(() -> count(activity, R.id.vote_listv) == 3);
		ListView votes = (ListView) activity.findViewById(R.id.vote_listv);
		for (int id : new int[] { R.id.detail_goodpost, R.id.detail_badpost, R.id.detail_content, R.id.detail_fav,
				R.id.vote_listv }) {
			if (id == R.id.vote_listv) {
				votes.performItemClick(votes.getChildAt(0), 0, 0);
			} else {
				click(activity, id);
			}
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals(activity.getString(R.string.warning1), shadowOf(dialog).getMessage().toString());
			dialog.dismiss();
		}
		assertFalse(((CheckBox) activity.findViewById(R.id.detail_fav)).isChecked());
		click(activity, R.id.detail_content);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(current(activity) instanceof UsrLoginFragment);
	}

	/**
	 * The counts trace item 1 from 12 likes and 1 dislike: like gives 13 and stores "1,0", liking
	 * again gives 12 and deletes the row, dislike gives 2 and stores "0,1". A like while disliked
	 * is refused with a toast and leaves 12, and undoing the dislike returns to 1 and "none".
	 */
	@Test
	public void likeDislikeAndTakingThemBackMoveTheCountsAndTheRecord() throws Exception {
		login();
		MainActivity activity = open("1");
		click(activity, R.id.detail_goodpost);
		waitFor(() -> text(activity, R.id.detail_goodpost).equals("13"));
		assertEquals("1,0", record(1));
		click(activity, R.id.detail_goodpost);
		waitFor(() -> text(activity, R.id.detail_goodpost).equals("12"));
		assertEquals("none", record(1));
		click(activity, R.id.detail_badpost);
		waitFor(() -> text(activity, R.id.detail_badpost).equals("2"));
		assertEquals("0,1", record(1));
		click(activity, R.id.detail_goodpost);
		waitForToast("您已经踩过了，请先取消踩");
		assertEquals("12", text(activity, R.id.detail_goodpost));
		click(activity, R.id.detail_badpost);
		waitFor(() -> text(activity, R.id.detail_badpost).equals("1"));
		assertEquals("none", record(1));
	}

	/**
	 * A second screen for the same item must show 13 with a background and white text, the liked
	 * look, so the earlier like is read at load; a click then undoes it to 12.
	 */
	@Test
	public void theStateAtLoadShowsAnEarlierLike() throws Exception {
		login();
		MainActivity activity = open("1");
		click(activity, R.id.detail_goodpost);
		waitFor(() -> text(activity, R.id.detail_goodpost).equals("13"));
		final MainActivity again = open("1");
		waitFor(() -> again.findViewById(R.id.detail_goodpost).getBackground() != null && "13".equals(text(again,
				R.id.detail_goodpost)) && ((TextView) again.findViewById(R.id.detail_goodpost)).getCurrentTextColor() == 0xFFFFFFFF);
		click(again, R.id.detail_goodpost);
		waitFor(() -> text(again, R.id.detail_goodpost).equals("12"));
	}

	/**
	 * setChecked fires the box's listener directly, so each toggle sends a request and waits for
	 * its toast. The final getFavList page 1 must include item 1's title.
	 */
	@Test
	public void favouriteOnAndOff() throws Exception {
		login();
		MainActivity activity = open("1");
		CheckBox fav = (CheckBox) activity.findViewById(R.id.detail_fav);
		fav.setChecked(true);
		waitForToast("收藏成功！");
		fav.setChecked(false);
		waitForToast("取消收藏成功！");
		fav.setChecked(true);
		waitForToast("收藏成功！");
		assertTrue(call(cb -> new com.weldebex.news.http.HttpUtilsP(activity).getFavList(USER, PWD, 1, cb)).contains(
				"城区新建三座口袋公园本周末开放"));
	}

	/**
	 * Sending from the comment dialog closes it and moves the count from 2 to 3. A second try at
	 * once shows the interval toast and no dialog; after the main looper's clock is moved on a
	 * minute, a new dialog opens.
	 */
	@Test
	public void commentingOncePerMinuteUpdatesCountAndLatestComments() throws Exception {
		login();
		final MainActivity activity = open("6");
		click(activity, R.id.detail_content);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.comment_edit)).setText("支持优化");
		dialog.findViewById(R.id.comment_send).performClick();
		waitFor(() -> !dialog.isShowing());
		assertEquals("3跟帖", text(activity, R.id.titlebar_right));
		waitFor(() -> texts(activity.findViewById(R.id.detail_listv)).contains("支持优化"));
		click(activity, R.id.detail_content);
		assertEquals("评论间隔太短，请稍后评论", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		click(activity, R.id.detail_content);
		assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Both the count in the title bar and the more-comments link open CommentFragment with a first
	 * page of 20. Selecting row 19 reaches the end, and the count of 25 shows that the next page
	 * added the remaining 5.
	 */
	@Test
	public void allCommentsOpenFromTheCountAndFromMoreCommentsAndTheEndLoadsTheNextPage() throws Exception {
		comment("1", 22);
		final MainActivity activity = open("1");
		for (int id : new int[] { R.id.titlebar_right, R.id.more_comments }) {
			click(activity, id);
			assertTrue(current(activity) instanceof CommentFragment);
			waitFor(() -> count(activity, R.id.comment_listv) == 20);
			((ListView) activity.findViewById(R.id.comment_listv)).setSelection(19);
			waitFor(() -> count(activity, R.id.comment_listv) == 25);
			activity.popFragment();
			idle();
		}
	}

	/**
	 * Before voting 10 people took part and one option shows 60%, i.e. 6 of 10. Voting for row 2
	 * makes 11, and 18% matches 2 of 11 (18.18 rounded down). A second vote is refused with a
	 * toast.
	 */
	@Test
	public void votingOnceShowsTheResultsWithTheirShare() throws Exception {
		login();
		final MainActivity activity = open("6");
		waitFor(() -> count(activity, R.id.vote_listv) == 3);
		final ListView votes = (ListView) activity.findViewById(R.id.vote_listv);
		waitFor(() -> texts(votes).contains("60%"));
		assertEquals("10人参与投票", text(activity, R.id.vote_count));
		votes.performItemClick(votes.getChildAt(2), 2, 2);
		waitForToast("投票成功！");
		waitFor(() -> text(activity, R.id.vote_count).equals("11人参与投票") && texts(votes).contains("18%"));
		votes.performItemClick(votes.getChildAt(2), 2, 2);
		waitForToast("您已投票！");
	}

	/**
	 * The chooser wraps a send intent whose text holds the item's server link for aid 1.
	 */
	@Test
	public void shareOpensTheChooser() throws Exception {
		MainActivity activity = open("1");
		click(activity, R.id.detail_share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(server.base() + "plus/view.php?aid=1"));
	}
}
