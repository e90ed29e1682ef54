/*
 * Shows the pager's page titles as a row of tabs that scrolls sideways. setViewPager makes this
 * view the pager's page listener and builds the tabs; notifyDataSetChanged rebuilds them from the
 * adapter and has to be called again when the pages change. Tapping a tab selects its page. The
 * pager then calls onPageSelected, which marks and centres that tab and passes the event on to the
 * listener from setOnPageChangeListener.
 */
package com.weldebex.news.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The pager's page titles in a row that scrolls sideways; the current one is marked and a tap
 * selects its page. Page changes are handed on to the listener set with setOnPageChangeListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	/**
	 * The scroll view's only child, holding one TextView per page.
	 */
	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// This takes the pager's single page listener slot, which is why other listeners go
		// through setOnPageChangeListener.
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			// The tag holds the page index that onClick hands to the pager.
			tab.setTag(i);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(30, 0, 30, 0);
			tab.setOnClickListener(this);
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		markTab(mViewPager.getCurrentItem());
	}

	private void markTab(int index) {
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			TextView tab = (TextView) mTabLayout.getChildAt(i);
			tab.setSelected(i == index);
			tab.setTextColor(i == index ? Color.WHITE : 0xFFFFCDD2);
			tab.setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
			if (i == index) {
				// Centres the tab: a tab at left 400 and 100 wide in a 600 wide view gives 400 -
				// 250 = 150.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only changes the page; the marking follows from the pager's onPageSelected.
		mViewPager.setCurrentItem((Integer) v.getTag());
	}

	@Override
	public void onPageSelected(int position) {
		markTab(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
