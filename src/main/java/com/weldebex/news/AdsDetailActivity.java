/*
 * Shows an ad's web page under a title bar: the intent's "title" extra is the title, its "adsurl"
 * extra is loaded into the X5WebView4Hibay, and the back button finishes the activity.
 */
package com.weldebex.news;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldebex.news.views.X5WebView4Hibay;
import com.daqingfabu.news.R;

/**
 * An ad's page (extras id, adsurl, title) under a title bar with back.
 */
public class AdsDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before the findViewById calls below, or they find nothing.
		setContentView(R.layout.ads_detail_activity);
		((TextView) findViewById(R.id.titlebar_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.titlebar_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		((X5WebView4Hibay) findViewById(R.id.ads_webview)).loadUrl(getIntent().getStringExtra("adsurl"));
	}
}
