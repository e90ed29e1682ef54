/*
 * Shows a topic page for the id in the arguments: a picture, a title and a list of its news.
 * onCreateView builds the list and requests the topic. onSuccess reads the first object of the
 * reply's "response" array, fills picture and title and replaces the list with its "news" entries.
 * Tapping an entry pushes a DetailFragment for that news id through changeFragment, so back
 * returns here.
 */
package com.weldebex.news.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldebex.news.MainActivity;
import com.weldebex.news.http.BanDaoHttpUtils;
import com.weldebex.news.http.IResponseCallBack;
import com.weldebex.news.model.ResponseModel;
import com.weldebex.news.model.ShortNewsModel;
import com.weldebex.news.utils.BanDaoUtils;
import com.daqingfabu.news.R;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 专题（参数 id、face）：专题图片、标题和专题新闻，点击新闻打开详情
 */
public class DetailThemeFragment extends BaseFragment implements IResponseCallBack {
	private MainActivity mainActivity;
	private BitmapUtils mBitmapUtils;
	private ImageView picImageView;
	private TextView themeTitleTextView;
	private ArrayAdapter<ShortNewsModel> mAdapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainActivity) activity;
		mBitmapUtils = new BitmapUtils(mainActivity);
		// The ad default image stands in while the topic picture loads and when it fails.
		mBitmapUtils.configDefaultLoadingImage(R.drawable.default_adsimg);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.default_adsimg);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.theme_fragment, container, false);
		mainActivity.updateFragState(MainActivity.TBStyle.DETAIL_FRAG, this);
		initTitleBar(rootView, "专题");
		picImageView = (ImageView) rootView.findViewById(R.id.theme_pic);
		themeTitleTextView = (TextView) rootView.findViewById(R.id.theme_title);
		themeTitleTextView.setTypeface(typeface);
		// The base ArrayAdapter inflates theme_news_item and casts it to TextView, so that
		// layout's root must be a TextView; the text it sets is then overwritten with the
		// formatted title.
		mAdapter = new ArrayAdapter<ShortNewsModel>(mainActivity, R.layout.theme_news_item) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setText(BanDaoUtils.formatNewsFont(getItem(position).getTitle()));
				row.setTypeface(typeface);
				return row;
			}
		};
		ListView listView = (ListView) rootView.findViewById(R.id.theme_listv);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DetailFragment detailFragment = new DetailFragment();
				Bundle bundle = new Bundle();
				// String.valueOf turns the numeric id into the string form the "id" argument
				// carries here and in DetailActivity.
				bundle.putString("id", String.valueOf(mAdapter.getItem(position).getId()));
				detailFragment.setArguments(bundle);
				mainActivity.changeFragment(detailFragment);
			}
		});
		new BanDaoHttpUtils(mainActivity).getThemeDetail(getArguments().getString("id"), this);
		return rootView;
	}

	@Override
	public void onSuccess(ResponseModel response, int requestCode) {
		try {
			JSONObject theme = new JSONObject(response.getResult()).getJSONArray("response").getJSONObject(0);
			themeTitleTextView.setText(BanDaoUtils.formatNewsFont(theme.getString("title")));
			// A "face" argument from the caller wins over the topic's own litpic; without one, the
			// reply's litpic is shown.
			String face = getArguments().getString("face");
			mBitmapUtils.display(picImageView, face != null ? face : theme.getString("litpic"));
			JSONArray news = theme.getJSONArray("news");
			// Clearing first makes a repeated reply replace the list instead of doubling it.
			mAdapter.clear();
			for (int i = 0; i < news.length(); i++) {
				mAdapter.add(new Gson().fromJson(news.getString(i), ShortNewsModel.class));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailed(ResponseModel response) {
	}

	@Override
	public void onStartLoad() {
	}
}
