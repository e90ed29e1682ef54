/*
 * Hosts the app's screens. onCreate wires the three bottom tabs. showTab clears the back stack and
 * shows a tab's fragment as the base of main_content; for the coins tab it hides that container
 * and fills the score scroll view instead. Fragments call changeFragment to push a screen,
 * popFragment to go back and updateFragState to show or hide the bottom bar. showStartFragment is
 * the hook DetailActivity overrides to start on a detail screen.
 */
package com.weldebex.news;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.weldebex.news.fragments.LiveFragment;
import com.weldebex.news.fragments.MainFragment;
import com.weldebex.news.views.ScoreView;
import com.weldebex.news.views.ScoreViewExchange;
import com.daqingfabu.news.R;

/**
 * The launcher: a fragment container over a bottom bar with the news, live and coins tabs. The
 * fragments opened from a tab stack up on the back stack.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Passed by fragments to updateFragState; only MAIN_FRAG keeps the bottom bar visible.
	 */
	public enum TBStyle {
		MAIN_FRAG, DETAIL_FRAG
	}

	private View mBottomBar;
	private View mScoreScroll;
	private LinearLayout mScoreLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mBottomBar = findViewById(R.id.main_bottombar);
		mScoreScroll = findViewById(R.id.main_score);
		mScoreLayout = (LinearLayout) findViewById(R.id.main_score_layout);
		findViewById(R.id.tab_news).setOnClickListener(this);
		findViewById(R.id.tab_live).setOnClickListener(this);
		findViewById(R.id.tab_score).setOnClickListener(this);
		// On recreation the fragment manager restores the shown fragments itself, so adding the
		// start fragment again would stack a second copy.
		if (savedInstanceState == null) {
			showStartFragment();
		}
	}

	protected void showStartFragment() {
		showTab(new MainFragment());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_news:
			showTab(new MainFragment());
			break;
		case R.id.tab_live:
			showTab(new LiveFragment());
			break;
		case R.id.tab_score:
			showTab(null);
			// Clearing first keeps repeated taps on the coins tab from piling up score views.
			mScoreLayout.removeAllViews();
			mScoreLayout.addView(new ScoreView(this));
			mScoreLayout.addView(new ScoreViewExchange(this));
			mScoreScroll.setVisibility(View.VISIBLE);
			break;
		}
	}

	/** Empties the back stack and shows fragment alone, or no fragment for null. */
	private void showTab(Fragment fragment) {
		// The tab's fragment becomes the only one: anything pushed by changeFragment is popped.
		clearStack();
		mScoreScroll.setVisibility(View.GONE);
		findViewById(R.id.main_content).setVisibility(fragment != null ? View.VISIBLE : View.GONE);
		Fragment current = getFragmentManager().findFragmentById(R.id.main_content);
		if (fragment != null) {
			getFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
		} else if (current != null) {
			getFragmentManager().beginTransaction().remove(current).commit();
		}
	}

	public void updateFragState(TBStyle style, Fragment fragment) {
		mBottomBar.setVisibility(style == TBStyle.MAIN_FRAG ? View.VISIBLE : View.GONE);
	}

	public void changeFragment(Fragment fragment) {
		// Adding to the back stack is what lets popFragment and the back key return to the
		// previous screen.
		getFragmentManager().beginTransaction().replace(R.id.main_content, fragment).addToBackStack(null)
				.commit();
	}

	public void popFragment() {
		getFragmentManager().popBackStack();
	}

	/**
	 * Zero while only a tab's fragment is shown, since showTab commits without the back stack.
	 */
	public int getFragmentNums() {
		return getFragmentManager().getBackStackEntryCount();
	}

	public void clearStack() {
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	public void showShareView(String title, String source, String link, String pic) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + source + "\n" + link + "\n" + pic);
		startActivity(Intent.createChooser(intent, "分享"));
	}
}
