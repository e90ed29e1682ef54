/*
 * Shows a vote page in an X5WebView4Hibay: the title bar shows the formatted "title" argument, and
 * the page URL is VOTE_INFO_URL with the "id" argument put in by String.format.
 */
package com.weldebex.news.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldebex.news.MainActivity;
import com.weldebex.news.http.UrlConfiguration;
import com.weldebex.news.utils.BanDaoUtils;
import com.weldebex.news.views.X5WebView4Hibay;
import com.daqingfabu.news.R;

/*
 * 投票页面（参数 id、title）
 */
public class VoteWebViewFragment extends BaseFragment {
	private MainActivity mainActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.vote_webview_fragment, container, false);
		// Hides the bottom bar while this screen is shown.
		mainActivity.updateFragState(MainActivity.TBStyle.DETAIL_FRAG, this);
		// initTitleBar's back button pops this fragment off the back stack.
		initTitleBar(rootView, BanDaoUtils.formatNewsFont(getArguments().getString("title")));
		((X5WebView4Hibay) rootView.findViewById(R.id.vote_webview)).loadUrl(String.format(
				UrlConfiguration.VOTE_INFO_URL, getArguments().getString("id")));
		return rootView;
	}
}
