/*
 * Records where each gesture touches down. When the finger lifts, it hands the horizontal distance
 * to the listener if the move was wider than it was tall; scrolling itself is untouched.
 */
package com.weldebex.news.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports the distance of a sideways drag when the finger is lifted; positive to
 * the right.
 */
public class SlideScrollView extends ScrollView {

	public interface OnHorizontallySliding {
		void onSliding(float deltaDistanceX);
	}

	private OnHorizontallySliding mSliding;
	private float mDownX;
	private float mDownY;

	public SlideScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHorizontallySliding(OnHorizontallySliding sliding) {
		mSliding = sliding;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && mSliding != null) {
			float deltaX = ev.getX() - mDownX;
			// Example: down at (10,300), up at (250,320): 240 across beats 20 down, so
			// onSliding(240).
			if (Math.abs(deltaX) > Math.abs(ev.getY() - mDownY)) {
				mSliding.onSliding(deltaX);
			}
		}
		// The event is always passed on, so vertical scrolling keeps working.
		return super.dispatchTouchEvent(ev);
	}
}
