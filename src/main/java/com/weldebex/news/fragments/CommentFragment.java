/*
 * Lists the comments of the news id in the arguments, twenty per page. onCreateView sets up the
 * list and asks for page 1, and the scroll listener asks for the next page once the last row is on
 * screen. load records the page in mPage and sets mLoading before the request. onSuccess clears
 * mLoading, empties the list only for page 1 and appends the rows.
 */
package com.weldebex.news.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldebex.news.MainActivity;
import com.weldebex.news.http.BanDaoHttpUtils;
import com.weldebex.news.http.IResponseCallBack;
import com.weldebex.news.model.CommentModel;
import com.weldebex.news.model.ResponseModel;
import com.weldebex.news.utils.BanDaoUtils;
import com.daqingfabu.news.R;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 一条新闻的全部跟帖（参数 id），滚动到底部时加载下一页
 */
public class CommentFragment extends BaseFragment implements IResponseCallBack {
	private MainActivity mainActivity;
	private BitmapUtils mBitmapUtils;
	private ArrayAdapter<CommentModel> mAdapter;
	/**
	 * Page of the request in flight or last made, set by load before the reply so onSuccess can
	 * tell a first page from a later one.
	 */
	private int mPage = 1;
	/**
	 * mLoading blocks further page requests while one is open; mHasMore turns false after an empty
	 * page and stops paging.
	 */
	private boolean mLoading, mHasMore = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainActivity) activity;
		mBitmapUtils = new BitmapUtils(mainActivity);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.boyface_temp);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.boyface_temp);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.comment_fragment, container, false);
		mainActivity.updateFragState(MainActivity.TBStyle.DETAIL_FRAG, this);
		initTitleBar(rootView, "跟帖");
		mAdapter = new ArrayAdapter<CommentModel>(mainActivity, 0) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each row is inflated anew; the face image shows the default set in onAttach
				// while loading or when it fails.
				View row = LayoutInflater.from(mainActivity).inflate(R.layout.comment_itemview, parent, false);
				CommentModel comment = getItem(position);
				((TextView) row.findViewById(R.id.comitem_usrname)).setText(comment.getUsername());
				((TextView) row.findViewById(R.id.comitem_datetime)).setText(BanDaoUtils.formatDateTime(
						comment.getDtime(), "yyyy-MM-dd"));
				((TextView) row.findViewById(R.id.comitem_content)).setText(BanDaoUtils.formatNewsFont(comment.getMsg()));
				mBitmapUtils.display((ImageView) row.findViewById(R.id.comitem_usrface), comment.getFace());
				return row;
			}
		};
		ListView listView = (ListView) rootView.findViewById(R.id.comment_listv);
		listView.setAdapter(mAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: with 20 rows, first visible 12 and 8 visible, 12 + 8 reaches 20 and
				// page mPage + 1 is requested; totalItemCount > 0 stops the empty list from
				// triggering before page 1 arrives.
				if (mHasMore && !mLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					load(mPage + 1);
				}
			}
		});
		load(1);
		return rootView;
	}

	private void load(int page) {
		mLoading = true;
		mPage = page;
		new BanDaoHttpUtils(mainActivity).getNewsComments(getArguments().getString("id"), page, 20, this);
	}

	@Override
	public void onSuccess(ResponseModel response, int requestCode) {
		try {
			mLoading = false;
			JSONArray jsa = new JSONObject(response.getResult()).getJSONArray("response");
			// Page 1 replaces what was listed; later pages only append.
			if (mPage == 1) {
				mAdapter.clear();
			}
			// Only an empty page ends paging; a short, non-empty page still lets one more request
			// go out.
			mHasMore = jsa.length() != 0;
			for (int i = 0; i < jsa.length(); i++) {
				mAdapter.add(new Gson().fromJson(jsa.getString(i), CommentModel.class));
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
