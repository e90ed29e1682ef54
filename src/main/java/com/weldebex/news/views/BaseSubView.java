package com.weldebex.news.views;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;

/**
 * A view that MainActivity shows in place of a fragment, in the app's font.
 */
public class BaseSubView extends LinearLayout {

	protected Typeface tf;

	public BaseSubView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		tf = Typeface.createFromAsset(context.getAssets(), "fonts/ltyh.TTF");
	}
}
