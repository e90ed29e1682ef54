/*
 * Draws one dot per page of the attached ViewPager, right-aligned, with the current page filled
 * and the others outlined. setViewPager makes this view the pager's page listener. onPageSelected
 * then moves the filled dot, and every page event is passed on to the listener given to
 * setOnPageChangeListener.
 */
package com.weldebex.news.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dot for each page of the pager, the current one filled. Page changes are handed on to the
 * listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 4 dp: at density 2 that is 8 px, and the outline stroke is a third of it.
		mRadius = 4 * getResources().getDisplayMetrics().density;
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(mRadius / 3);
	}

	public void setViewPager(ViewPager view) {
		mViewPager = view;
		view.setOnPageChangeListener(this);
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = mViewPager == null ? 0 : mViewPager.getAdapter().getCount();
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			// Dots sit 3 radii apart from the right padding edge: with radius 8 and 3 pages, page
			// 2 is centred 8 px inside it and page 0 56 px inside it.
			float cx = getWidth() - getPaddingRight() - mRadius - (count - 1 - i) * mRadius * 3;
			mPaint.setStyle(i == mCurrentPage ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(cx, cy, mRadius, mPaint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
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
