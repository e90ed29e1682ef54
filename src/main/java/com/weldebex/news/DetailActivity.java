package com.weldebex.news;

import android.os.Bundle;

import com.weldebex.news.fragments.DetailFragment;

/**
 * A news item's detail as a screen of its own: the DetailFragment of the intent's "id" is its only
 * fragment, so the fragment's back closes it.
 */
public class DetailActivity extends MainActivity {

	@Override
	protected void showStartFragment() {
		DetailFragment fragment = new DetailFragment();
		Bundle args = new Bundle();
		args.putString("id", getIntent().getStringExtra("id"));
		fragment.setArguments(args);
		changeFragment(fragment);
	}
}
