/*
 * Stacks a hidden header TextView above the view the subclass builds and watches vertical drags.
 * onInterceptTouchEvent takes over a drag once it passes the touch slop at the child's top, or at
 * its bottom when pull loading is on. onTouchEvent then updates the header and, on release past
 * PULL_DISTANCE, starts a refresh or a load. Each busy flag blocks a repeat until the caller
 * reports completion.
 */
package com.weldebex.news.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a scrolling view under a header: pulling down while the view is at its top, further than
 * PULL_DISTANCE, asks the listener to refresh; pulling up at its end does the same for loading more
 * when pull loading is on.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * In raw pixels, unscaled, compared with the drag measured from the touch-down point.
	 */
	private static final int PULL_DISTANCE = 120;

	private final T mRefreshableView;
	private final TextView mHeader;
	private final int mTouchSlop;
	private OnRefreshListener<T> mListener;
	private boolean mPullLoadEnabled = true;
	private boolean mScrollLoadEnabled;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	private float mDownY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setPadding(0, 20, 0, 20);
		mHeader.setVisibility(GONE);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Called from this constructor, so an implementation runs before its own class's fields
		// are set.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
	}

	public void setPullLoadEnabled(boolean enabled) {
		mPullLoadEnabled = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		mScrollLoadEnabled = enabled;
	}

	public boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	/** Starts a refresh as if the user had pulled down, after delayMillis. */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		postDelayed(new Runnable() {
			public void run() {
				startRefreshing();
			}
		}, delayMillis);
	}

	/**
	 * Callers must call this when a refresh ends; until then startRefreshing does nothing and
	 * startLoading refuses to run.
	 */
	public void onPullDownRefreshComplete() {
		mPullRefreshing = false;
		mHeader.setVisibility(GONE);
	}

	public void onPullUpRefreshComplete() {
		mPullLoading = false;
	}

	private void startRefreshing() {
		if (!mPullRefreshing) {
			mPullRefreshing = true;
			mHeader.setText("正在刷新…");
			mHeader.setVisibility(VISIBLE);
			if (mListener != null) {
				mListener.onPullDownToRefresh(this);
			}
		}
	}

	protected void startLoading() {
		// A load never starts while a refresh is running.
		if (!mPullLoading && !mPullRefreshing) {
			mPullLoading = true;
			if (mListener != null) {
				mListener.onPullUpToRefresh(this);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float deltaY = ev.getY() - mDownY;
			// Example with a slop of 16: a 20px downward drag while the child is at its top is
			// taken over; the same drag while the child can still scroll up stays with the child.
			return (deltaY > mTouchSlop && !mRefreshableView.canScrollVertically(-1))
					|| (mPullLoadEnabled && deltaY < -mTouchSlop && !mRefreshableView.canScrollVertically(1));
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float deltaY = ev.getY() - mDownY;
		if (ev.getAction() == MotionEvent.ACTION_MOVE && deltaY > 0 && !mPullRefreshing) {
			// Below 120px the header asks the user to pull down to refresh; beyond 120px it asks
			// them to release.
			mHeader.setText(deltaY > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
			mHeader.setVisibility(VISIBLE);
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// The header stays up while a refresh runs.
			if (!mPullRefreshing) {
				mHeader.setVisibility(GONE);
			}
			if (deltaY > PULL_DISTANCE) {
				startRefreshing();
			} else if (mPullLoadEnabled && deltaY < -PULL_DISTANCE) {
				startLoading();
			}
		}
		// Returns true so the rest of the gesture keeps arriving here.
		return true;
	}
}
