package com.weldebex.news.views;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 web view that shows news bodies and pages, with JavaScript on.
 */
public class X5WebView4Hibay extends WebView {

	public X5WebView4Hibay(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
	}
}
