package com.weldebex.news.views;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;

/**
 * A page of the home screen's ViewPager: one channel's news.
 */
public abstract class BaseMainPagerItemView extends LinearLayout {

	protected Typeface typeFace;

	public BaseMainPagerItemView(Context context) {
		super(context);
		typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/ltyh.TTF");
	}

	/** Loads the news of the channel typeid. */
	public abstract void getData(String typeid);
}
