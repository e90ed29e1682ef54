package com.weldebex.news.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Typeface;

/**
 * The app's fragments, with its font.
 */
public class BaseFragment extends Fragment {

	protected Typeface typeface;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/ltyh.TTF");
	}
}
