/*
 * Adds scroll loading on top of the pull gestures. As the list scrolls, onScroll calls
 * startLoading once the last row shows, and a footer created on demand tells whether more is
 * coming.
 */
package com.weldebex.news.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that refreshes when pulled down and, with scroll loading on, loads more when its last
 * row comes into view, as long as the last page brought data.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	private TextView mFooter;
	private boolean mHasMoreData = true;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set after super, since createRefreshableView runs inside the parent constructor.
		getRefreshableView().setOnScrollListener(this);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	public void setScrollLoadEnabled(boolean enabled) {
		super.setScrollLoadEnabled(enabled);
		if (enabled && mFooter == null) {
			mFooter = new TextView(getContext());
			mFooter.setGravity(Gravity.CENTER);
			mFooter.setPadding(0, 20, 0, 20);
			mFooter.setText("加载中…");
			// The footer is not selectable and is made only once, however often loading is
			// enabled.
			getRefreshableView().addFooterView(mFooter, null, false);
		}
	}

	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
		if (mFooter != null) {
			mFooter.setText(hasMoreData ? "加载中…" : "没有更多了");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		ListView list = getRefreshableView();
		// Example: with only the footer, totalItemCount 1 equals 0 + 1, so an empty list never
		// loads.
		boolean hasRows = totalItemCount > list.getHeaderViewsCount() + list.getFooterViewsCount();
		// Fires on every scroll at the end; startLoading's flag keeps it to one load at a time.
		if (isScrollLoadEnabled() && mHasMoreData && hasRows && firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoading();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
