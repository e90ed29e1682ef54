/*
 * Shows a picture album for the news id in the arguments. onCreateView puts an empty title in the
 * title bar, keeps its TextView and requests the album. onSuccess takes the first object of the
 * reply's "response" array, sets its title and appends, for each entry of "pics", an image
 * followed by its caption.
 */
package com.weldebex.news.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldebex.news.MainActivity;
import com.weldebex.news.http.BanDaoHttpUtils;
import com.weldebex.news.http.IResponseCallBack;
import com.weldebex.news.model.ResponseModel;
import com.weldebex.news.utils.BanDaoUtils;
import com.daqingfabu.news.R;
import com.lidroid.xutils.BitmapUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 图集新闻（参数 id）：标题和每张图片及其说明
 */
public class DetailImgNewsFrament extends BaseFragment implements IResponseCallBack {
	private MainActivity mainActivity;
	private BitmapUtils mBitmapUtils;
	private TextView titleTextView;
	private LinearLayout picsLayout;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainActivity) activity;
		mBitmapUtils = new BitmapUtils(mainActivity);
		// The same default image shows while a picture loads and when it fails.
		mBitmapUtils.configDefaultLoadingImage(R.drawable.default_img);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.imgnews_fragment, container, false);
		mainActivity.updateFragState(MainActivity.TBStyle.DETAIL_FRAG, this);
		// initTitleBar returns the title TextView, kept so the title can be filled once the reply
		// arrives.
		titleTextView = initTitleBar(rootView, "");
		picsLayout = (LinearLayout) rootView.findViewById(R.id.imgnews_pics);
		new BanDaoHttpUtils(mainActivity).getImgNewsData(getArguments().getString("id"), this);
		return rootView;
	}

	@Override
	public void onSuccess(ResponseModel response, int requestCode) {
		try {
			JSONObject album = new JSONObject(response.getResult()).getJSONArray("response").getJSONObject(0);
			titleTextView.setText(BanDaoUtils.formatNewsFont(album.getString("title")));
			JSONArray pics = album.getJSONArray("pics");
			for (int i = 0; i < pics.length(); i++) {
				ImageView picView = new ImageView(mainActivity);
				// Lets the image keep its aspect ratio when scaled to the layout width.
				picView.setAdjustViewBounds(true);
				mBitmapUtils.display(picView, pics.getJSONObject(i).getString("img"));
				picsLayout.addView(picView);
				TextView textView = new TextView(mainActivity);
				textView.setPadding(20, 10, 20, 30);
				textView.setTypeface(typeface);
				textView.setTextColor(mainActivity.getResources().getColor(R.color.white));
				// Captions count from 1, so with 3 pictures the second reads "2/3" followed by its
				// text.
				textView.setText(String.format("%d/%d %s", i + 1, pics.length(), pics.getJSONObject(i).getString("text")));
				picsLayout.addView(textView);
			}
		} catch (JSONException e) {
			// A malformed entry stops the loop there; pictures added before it stay.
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
