/*
 * Shows a live screen with four image buttons, a title set from the enewspaper_title string, and a
 * hidden back arrow; every tap on any button only shows the same "not yet available" toast.
 */
package com.weldebex.news.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldebex.news.MainActivity;
import com.weldebex.news.http.BanDaoHttpUtils;
import com.weldebex.news.model.ENewsPaperModel;
import com.weldebex.news.utils.BanDaoUtils;
import com.daqingfabu.news.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * 直播
 */
public class LiveFragment extends BaseFragment implements View.OnClickListener
{
	private MainActivity mainActivity;

	private BaseAdapter mAdapter;
	private BitmapUtils mBitmapUtils;
	private BanDaoHttpUtils mHttpUtils;
	private ImageView backImageView;
	private TextView titleTextView;
	private List<ENewsPaperModel> lst = new ArrayList<ENewsPaperModel>();

	private ImageButton btn_live1;
	private ImageButton btn_live2;
	private ImageButton btn_live3;
	private ImageButton btn_live4;

	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The host must be MainActivity; the cast throws otherwise.
		this.mainActivity = (MainActivity) activity;
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mBitmapUtils = new BitmapUtils(mainActivity);
		mHttpUtils = new BanDaoHttpUtils(mainActivity);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.live_fragment, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		this.mainActivity.updateFragState(MainActivity.TBStyle.MAIN_FRAG, this);
		backImageView = (ImageView) view.findViewById(R.id.titlebar_back);
		titleTextView = (TextView) view.findViewById(R.id.titlebar_title);
		btn_live1 = (ImageButton) view.findViewById(R.id.btn_live1);
		btn_live2 = (ImageButton) view.findViewById(R.id.btn_live2);
		btn_live3 = (ImageButton) view.findViewById(R.id.btn_live3);
		btn_live4 = (ImageButton) view.findViewById(R.id.btn_live4);

		btn_live1.setOnClickListener(this);
		btn_live2.setOnClickListener(this);
		btn_live3.setOnClickListener(this);
		btn_live4.setOnClickListener(this);

		// typeface is not declared here and comes from BaseFragment.
		titleTextView.setTypeface(typeface);
		titleTextView.setText(BanDaoUtils.formatNewsFont(getString(R.string.enewspaper_title)));
		// INVISIBLE rather than GONE keeps the arrow's space, so the title stays where it would be
		// with the arrow shown.
		backImageView.setVisibility(View.INVISIBLE);
		return view;
	}

	public void onClick(View v)
	{
		// The toast is shown before the switch, so every click gets it, including views whose id
		// is not listed; the per-button cases do nothing.
		Toast.makeText(mainActivity, "暂未开通，敬请期待！", Toast.LENGTH_LONG).show();
		switch (v.getId())
		{
		case R.id.btn_live1:
			break;
		case R.id.btn_live2:

			break;
		case R.id.btn_live3:

			break;
		case R.id.btn_live4:

			break;
		}
	}
}
