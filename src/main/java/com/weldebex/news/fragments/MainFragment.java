/*
 * Builds the home screen, a ViewPager of MainPagerItemView2 pages driven by a TabPageIndicator.
 * onCreate loads selected tabs from SQLite sorted by orderId, or, if there are none, requests tabs
 * over HTTP, and onSuccess builds pages from the first four. titles and views are parallel lists
 * indexed by page position, read directly by MainPagerAdapter, so each change is followed by
 * notifyDataSetChanged on both adapter and indicator. A page loads data when it is selected, when
 * the view is created, and when a connectivity broadcast reports a connected network; that
 * broadcast also toggles errorLayout. onActivityResult rebuilds tabs after the channel screen
 * closes.
 */
package com.weldebex.news.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weldebex.news.ChannelActivity;
import com.weldebex.news.MainActivity;
import com.weldebex.news.http.BanDaoHttpUtils;
import com.weldebex.news.http.IResponseCallBack;
import com.weldebex.news.indicator.TabPageIndicator;
import com.weldebex.news.model.ResponseModel;
import com.weldebex.news.model.TabModel;
import com.weldebex.news.utils.BanDaoSqliteUtils;
import com.weldebex.news.utils.BanDaoUtils;
import com.weldebex.news.views.BaseMainPagerItemView;
import com.weldebex.news.views.MainPagerItemView2;
import com.daqingfabu.news.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 首页的fragment
 * 由viewpager和tab
 */
public class MainFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
		IResponseCallBack

{
	private TabPageIndicator mTabIndicator;
	private ViewPager mPager;
	private MainActivity mainActivity;
	private MainPagerAdapter mAdapter;
	/**
	 * Tabs currently shown, one per page in views at the same index.
	 */
	private List<TabModel> titles = new ArrayList<TabModel>();
	/**
	 * Every tab parsed from the server reply; it is only ever appended to.
	 */
	private List<TabModel> tabModels = new ArrayList<TabModel>();
	private BanDaoHttpUtils mHttpUtils;
	private BanDaoSqliteUtils mSqliteUtils;
	/**
	 * Page views kept across onDestroyView, so they can be reattached to the next ViewPager.
	 */
	private List<BaseMainPagerItemView> views = new ArrayList<BaseMainPagerItemView>();
	private ImageView leftImageView, rightImageView;
	private NetStateReciever mReciever;
	private LinearLayout errorLayout;

	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.mainActivity = (MainActivity) activity;
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The receiver is registered here and unregistered in onDestroy, so it lives for the whole
		// fragment, not only while its view exists.
		mReciever = new NetStateReciever();
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		this.mainActivity.registerReceiver(mReciever, filter);
		mHttpUtils = new BanDaoHttpUtils(mainActivity);
		mSqliteUtils = new BanDaoSqliteUtils(mainActivity);
		mAdapter = new MainPagerAdapter();

		// Loads tabs whose selected flag is 1, then sorts them ascending by orderId.
		titles = mSqliteUtils.selectTabsBySelected(1);
		if (titles != null && titles.size() > 0)
		{
			Collections.sort(titles, new ComparatorTab());
		}
		else
		{
			// The request is asynchronous; pages are built later in onSuccess, not in
			// onCreateView.
			mHttpUtils.getTabsInfo(this);
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View mView = inflater.inflate(R.layout.main_fragment, null);
		mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		this.mainActivity.updateFragState(MainActivity.TBStyle.MAIN_FRAG, this);
		mTabIndicator = (TabPageIndicator) mView.findViewById(R.id.main_indicator);
		mPager = (ViewPager) mView.findViewById(R.id.main_pager);
		leftImageView = (ImageView) mView.findViewById(R.id.main_left);
		rightImageView = (ImageView) mView.findViewById(R.id.main_right);
		errorLayout = (LinearLayout) mView.findViewById(R.id.net_state);

		mPager.setAdapter(mAdapter);
		mTabIndicator.setViewPager(this.mPager);
		mTabIndicator.setBackgroundColor(getResources().getColor(R.color.title_red_bg));
		mTabIndicator.setOnPageChangeListener(this);
		leftImageView.setVisibility(View.GONE);
		rightImageView.setOnClickListener(this);

		// The views.size() check stops pages from being added twice when the view is recreated
		// from the back stack, because views survives onDestroyView.
		if (titles != null && titles.size() != 0 && views.size() == 0)
		{
			for (int i = 0; i < titles.size(); i++)
			{
				views.add(new MainPagerItemView2(mainActivity, titles.get(i)));
			}
			mAdapter.notifyDataSetChanged();
			mTabIndicator.notifyDataSetChanged();
		}

		if (BanDaoUtils.isNetWorkOk(mainActivity))
		{
			// Reloads and resets only the current page; the cast requires every page to be a
			// MainPagerItemView2.
			if (titles != null && titles.size() != 0 && views.size() != 0)
			{
				views.get(mPager.getCurrentItem()).getData(titles.get(mPager.getCurrentItem()).getId());
				((MainPagerItemView2) views.get(mPager.getCurrentItem())).resetData();
			}
		}
		else if (errorLayout.getVisibility() == View.GONE)
		{
			// Without a network, only the error banner is shown; no page data is requested.
			errorLayout.setVisibility(View.VISIBLE);
		}
		return mView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * Page views outlive the ViewPager, so they must be detached here; a view can have only one
	 * parent, and adding it to the next ViewPager would otherwise throw IllegalStateException.
	 */
	public void onDestroyView()
	{
		if (views.size() != 0)
			((MainPagerItemView2) views.get(mPager.getCurrentItem())).onDestroy();
		// 页面视图会在返回时加入新的ViewPager，先从旧的ViewPager移除
		mPager.removeAllViews();
		super.onDestroyView();
	}

	public void onDestroy()
	{
		if (views.size() != 0)
			((MainPagerItemView2) views.get(mPager.getCurrentItem())).onDestroy();
		if (mReciever != null)
		{
			this.mainActivity.unregisterReceiver(mReciever);
		}
		// Dropping the pages means a new view built for this instance starts with no pages until
		// the guard at view creation fills them again.
		views.clear();
		super.onDestroy();
	}

	public void onPageScrollStateChanged(int state)
	{
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	public void onPageSelected(int position)
	{
		// Data is fetched each time a page becomes selected, by matching the position in views and
		// titles.
		views.get(position).getData(this.titles.get(position).getId());
	}

	@SuppressLint("NewApi")
	public void onSuccess(ResponseModel result, int requestCode)
	{
		// titles is replaced by a fresh list, while views and tabModels are appended to.
		titles = new ArrayList<TabModel>();

		JSONObject jso;
		try
		{
			jso = new JSONObject(result.getResult());
			JSONArray jsa = jso.getJSONArray("response");
			for (int i = 0; i < jsa.length(); i++)
			{
				TabModel model = new Gson().fromJson(jsa.getString(i), TabModel.class);
				// orderId records the server order, so ComparatorTab later restores it.
				model.setOrderId(i);

				// A tab whose description is "root" is marked selected.
				if (model.getDescription().equals("root"))
				{
					model.setSelected(1);
				}
				tabModels.add(model);
				// Only the first four tabs get pages. For example, a reply of 7 tabs puts 7 into
				// tabModels but shows 4 pages.
				if (i < 4)
				{
					titles.add(model);
					views.add(new MainPagerItemView2(mainActivity, model));
				}
			}
			mAdapter.notifyDataSetChanged();
			mTabIndicator.notifyDataSetChanged();
			// Loads the first page right away, because no page-selected event fires for the
			// initial page.
			if (titles.size() != 0)
				views.get(0).getData(this.titles.get(0).getId());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onFailed(ResponseModel response)
	{

	}

	@Override
	public void onStartLoad()
	{

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.main_right:
			Intent mIntent = new Intent(mainActivity, ChannelActivity.class);
			// Request code 101 is matched in onActivityResult.
			this.startActivityForResult(mIntent, 101);
			break;
		default:
			break;
		}
	}

	private class ComparatorTab implements Comparator<TabModel>
	{

		@Override
		public int compare(TabModel lhs, TabModel rhs)
		{
			// Sorts ascending by orderId.
			return lhs.getOrderId().compareTo(rhs.getOrderId());
		}
	}

	/**
	 * Each page object is the view itself, so instantiateItem adds it and returns it as the key,
	 * and isViewFromObject is a plain identity check.
	 */
	private class MainPagerAdapter extends PagerAdapter
	{
		public int getCount()
		{
			return views.size();
		}

		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		public Object instantiateItem(ViewGroup container, int position)
		{
			container.addView(views.get(position));
			return views.get(position);
		}

		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}

		public CharSequence getPageTitle(int position)
		{
			// Returns null for a position past the end of titles instead of throwing.
			return (titles != null && position < titles.size()) ? BanDaoUtils.formatNewsFont(titles.get(position).getTypename())
					: null;
		}
	}

	private class NetStateReciever extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo[] networkInfo = manager.getAllNetworkInfo();
			// Scans every network; the first one found CONNECTED hides the banner, reloads the
			// current page and returns. If no network is connected, or none is reported, the
			// banner is shown.
			if (networkInfo != null && networkInfo.length > 0)
			{
				for (int i = 0; i < networkInfo.length; i++)
				{
					System.out.println(i + "===状态===" + networkInfo[i].getState());
					System.out.println(i + "===类型===" + networkInfo[i].getTypeName());
					// 判断当前网络状态是否为连接状态
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED)
					{
						if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE)
							errorLayout.setVisibility(View.GONE);
						if (titles != null && titles.size() != 0 && views.size() != 0)
							views.get(mPager.getCurrentItem()).getData(titles.get(
									mPager.getCurrentItem()).getId());
						return;
					}
				}
			}
			if (errorLayout.getVisibility() == View.GONE)
			{
				errorLayout.setVisibility(View.VISIBLE);
			}
		}

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only the result of the channel screen started with 101 that returned RESULT_OK.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK)
		{
			titles = mSqliteUtils.selectTabsBySelected(1);
			// Nothing changes unless at least four tabs are selected.
			if (titles != null && titles.size() >= 4)
			{
				Collections.sort(titles, new ComparatorTab());
				// Keeps the first four existing pages and drops the rest. For example, with 5
				// pages and 6 selected tabs, views is cut to 4, then 2 new pages are added for
				// titles 4 and 5, giving 6.
				if (views.size() > 4)
				{
					while (views.size() > 4)
					{
						views.remove(views.size() - 1);
					}
				}

				for (int i = 4; i < titles.size(); i++)
				{
					views.add(new MainPagerItemView2(mainActivity, titles.get(i)));
				}

				mAdapter.notifyDataSetChanged();
				mTabIndicator.notifyDataSetChanged();
				// Returns to the first page after rebuilding.
				mPager.setCurrentItem(0);
			}
		}
	}
}
