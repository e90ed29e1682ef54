package com.weldebex.news.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.weldebex.news.MainActivity;
import com.daqingfabu.news.R;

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

	/** Shows title in the title bar of rootView and lets its back button go back one fragment. */
	protected TextView initTitleBar(View rootView, CharSequence title) {
		TextView titleTextView = (TextView) rootView.findViewById(R.id.titlebar_title);
		titleTextView.setTypeface(typeface);
		titleTextView.setText(title);
		rootView.findViewById(R.id.titlebar_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((MainActivity) getActivity()).popFragment();
			}
		});
		return titleTextView;
	}
}
