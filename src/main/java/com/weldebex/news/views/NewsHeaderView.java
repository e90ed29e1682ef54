/*
 * Shows a tab's banner of news images in a ViewPager, with a title line under it; it rotates the
 * pages on a five-second timer and opens a detail screen when an image is tapped. The constructor
 * inflates the layout and binds the adapter and indicator. getData or resetData then requests the
 * banner list, and onSuccess parses the reply into two aligned lists, refreshes the adapter and
 * starts the rotation handler. The field index records the selected page; the title display and
 * click handling both read it. For the main tab, a second request follows and fills mNewsModel.
 * onDestroy clears the handler's queue, which stops the self-rescheduling rotation.
 */
package com.weldebex.news.views;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldebex.news.MainActivity;
import com.weldebex.news.fragments.DetailFragment;
import com.weldebex.news.fragments.DetailImgNewsFrament;
import com.weldebex.news.fragments.DetailThemeFragment;
import com.weldebex.news.fragments.VoteWebViewFragment;
import com.weldebex.news.http.BanDaoHttpUtils;
import com.weldebex.news.http.IResponseCallBack;
import com.weldebex.news.http.UrlConfiguration;
import com.weldebex.news.indicator.CirclePageIndicator;
import com.weldebex.news.model.FlowModel;
import com.weldebex.news.model.MusicNewsModel;
import com.weldebex.news.model.ResponseModel;
import com.weldebex.news.model.TabModel;
import com.weldebex.news.utils.BanDaoUtils;
import com.daqingfabu.news.R;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsHeaderView extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener,
		View.OnTouchListener, IResponseCallBack {
	/**
	 * Parsed banner items; position i here matches position i in flowViews, because onSuccess
	 * clears and refills both lists together.
	 */
	private List<FlowModel> flowModels = new ArrayList<FlowModel>();
	/**
	 * One ImageView per item; the adapter reuses these views instead of creating new pages.
	 */
	private List<ImageView> flowViews = new ArrayList<ImageView>();
	private ViewFlowAdapter mFlowAdapter;
	private CirclePageIndicator mCircleFlowIndicator;
	private ViewPager mFlow;
	private BanDaoHttpUtils mHttpUtils;
	private BitmapUtils mBitmapUtils;
	private MainActivity mainActivity;
	private TextView titleTextView;
	/**
	 * Last page reported to onPageSelected; onClick uses it to choose the item, and onSuccess uses
	 * it to choose the title.
	 */
	private int index = 0;
	/**
	 * X coordinate of the last ACTION_DOWN seen in onTouch.
	 */
	private int firstX=0;
	Typeface typeface;
	private TabModel mTabModel;
	private MusicNewsModel mNewsModel;
	/**
	 * Carries the auto-rotation messages; onSuccess starts the chain and the handler re-posts to
	 * itself.
	 */
	public Handler handler = new HeaderImageHandler();

	public NewsHeaderView(MainActivity context, TabModel tabModel) {
		super(context);
		mainActivity = context;
		mTabModel = tabModel;
		typeface=Typeface.createFromAsset(context.getAssets(), "fonts/ltyh.TTF");
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.newsheadview, this);
		mCircleFlowIndicator = (CirclePageIndicator) findViewById(R.id.headerview_viewflowindic);
		mFlow = (ViewPager) findViewById(R.id.headerview_viewflow);
		titleTextView = (TextView) findViewById(R.id.headerview_title);
		titleTextView.setTypeface(typeface);
		mHttpUtils = new BanDaoHttpUtils(context);
		mBitmapUtils = new BitmapUtils(mainActivity);
		mFlowAdapter = new ViewFlowAdapter();
		mFlow.setAdapter(mFlowAdapter);
		mCircleFlowIndicator.setViewPager(mFlow);
		// Page-selection callbacks reach this view through the indicator's listener, not from the
		// pager directly.
		mCircleFlowIndicator.setOnPageChangeListener(this);
		// 1073741823 is 2^30 − 1; flowModels is still empty here, so the adapter reports a count
		// of zero at this point.
		mFlow.setCurrentItem(1073741823);
	}

	/**
	 * Requests only while nothing is loaded, so later calls after a successful load do nothing;
	 * resetData requests every time.
	 */
	public void getData() {
		if (flowModels.size() == 0) {
			// A tab with sortrank 1 uses the main flow request; any other tab sends its id as a
			// string, so id 7 becomes "7".
			if (mTabModel.getSortrank() == 1) {
				mHttpUtils.getFlowData(this);
			} else {
				mHttpUtils.getotherFlowData(mTabModel.getId() + "", this);
			}
		}
	}

	public void resetData() {
		if (mTabModel.getSortrank() == 1) {
			mHttpUtils.getFlowData(this);
		} else {
			mHttpUtils.getotherFlowData(mTabModel.getId() + "", this);
		}
	}

	/**
	 * All banner images share this listener, so the item comes from index and not from the clicked
	 * view. Channel 17 opens the vote page with id and title, 1 opens the article detail, 2 the
	 * image-news detail and -1 the theme detail; any other channel does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
		// Guards against an index left over from an earlier, longer list.
		if (index < flowModels.size()) {
			FlowModel flowModel = flowModels.get(index);
			Bundle data = new Bundle();
			switch (flowModel.getChannel()) {
			case 17:
				VoteWebViewFragment voteWebViewFragment = new VoteWebViewFragment();
				data.putString("id", String.valueOf(flowModel.getId()));
				data.putString("title", flowModel.getTitle());
				voteWebViewFragment.setArguments(data);
				mainActivity.changeFragment(voteWebViewFragment);
				break;
			case 1:
				DetailFragment detailFragment = new DetailFragment();
				data.putString("id", String.valueOf(flowModel.getId()));
				detailFragment.setArguments(data);
				mainActivity.changeFragment(detailFragment);
				break;
			case 2:
				DetailImgNewsFrament detailImgNewsFrament = new DetailImgNewsFrament();
				data.putString("id", String.valueOf(flowModel.getId()));
				detailImgNewsFrament.setArguments(data);
				mainActivity.changeFragment(detailImgNewsFrament);
				break;
			case -1:
				DetailThemeFragment dfragment = new DetailThemeFragment();
				data.putString("id", String.valueOf(flowModel.getId()));
				dfragment.setArguments(data);
				mainActivity.changeFragment(dfragment);
				break;
			}
		}
	}

	@Override
	public void onStartLoad() {

	}

	/**
	 * Routes each reply by request code: the main flow, the one media-news item, or another tab's
	 * flow.
	 */
	@Override
	public void onSuccess(ResponseModel responseModel, int requestCode) {
		if (requestCode == UrlConfiguration.CODE_FLOW) {
			try {
				JSONObject jsonObject = new JSONObject(responseModel
						.getResult());
				JSONArray jsonArray = jsonObject.getJSONArray("response");
				// Both lists are cleared together so their positions stay aligned for the adapter.
				flowModels.clear();
				flowViews.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					FlowModel flowModel = new Gson().fromJson(
							jsonArray.getString(i), FlowModel.class);
					flowModels.add(flowModel);
					ImageView itemImageView = new ImageView(mainActivity);
					itemImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// Every image sends its clicks to onClick.
					itemImageView.setOnClickListener(this);
					flowViews.add(itemImageView);
				}
				mFlowAdapter.notifyDataSetChanged();
				// The index may point past a shorter new list, so the title is set only when it is
				// in range.
				if (index<flowModels.size()) {
					titleTextView.setText(BanDaoUtils.formatNewsFont(flowModels
							.get(index).getTitle()));
				}
				// If a rotation message is already queued, a second one joins it; whichever fires
				// first removes the other in handleMessage, so only one chain continues.
				handler.sendEmptyMessageDelayed(
						HeaderImageHandler.MSG_UPDATE_IMAGE,
						HeaderImageHandler.MSG_DELAY);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs after the main flow reply even when parsing failed; the answer comes back as
			// CODE_MEDIANEWS.
			mHttpUtils.getOneMediaNewsData(this);
		} else if(requestCode==UrlConfiguration.CODE_MEDIANEWS){
			try {
				JSONObject jsonObject = new JSONObject(responseModel.getResult());
				JSONArray jsonArray = jsonObject.getJSONArray("response");
				// An empty array leaves mNewsModel as it was.
				if (jsonArray==null||jsonArray.length()==0) {
					return;
				}
				// Only the first element of the array is kept.
				mNewsModel=new Gson().fromJson(jsonArray.getString(0),MusicNewsModel.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(requestCode==UrlConfiguration.code_otherflow){
			try {
				JSONObject jsonObject = new JSONObject(responseModel
						.getResult());
				JSONArray jsonArray = jsonObject.getJSONArray("response");
				flowModels.clear();
				flowViews.clear();
				// The lists are already empty here, and this return skips the rotation message.
				if (jsonArray.length()==0) {
					mFlowAdapter.notifyDataSetChanged();
					return;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					FlowModel flowModel = new Gson().fromJson(
							jsonArray.getString(i), FlowModel.class);
					flowModels.add(flowModel);
					ImageView itemImageView = new ImageView(mainActivity);
					itemImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					itemImageView.setOnClickListener(this);
					flowViews.add(itemImageView);
				}
				// In this branch the title is set before the adapter refresh; the result is the
				// same as in the main flow branch.
				if (index<flowModels.size()) {
					titleTextView.setText(BanDaoUtils.formatNewsFont(flowModels
							.get(index).getTitle()));
				}
				mFlowAdapter.notifyDataSetChanged();
				handler.sendEmptyMessageDelayed(
						HeaderImageHandler.MSG_UPDATE_IMAGE,
						HeaderImageHandler.MSG_DELAY);
			
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailed(ResponseModel responseModel) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Indexes flowModels with the raw position.
	 */
	@Override
	public void onPageSelected(int position) {
		index = position;
		titleTextView.setText(BanDaoUtils.formatNewsFont(flowModels.get(
				position).getTitle()));
	}
	/**
	 * Records the X position on touch down. On a move more than 100 px to the right while on the
	 * first page, it shows the title of the item at index 3; for example, down at 50 and a move to
	 * 180 gives −130. It returns false, so the touch still goes to the pager.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			firstX=(int) event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if(firstX-event.getX()<-100){
				if(index ==0)
					titleTextView.setText(BanDaoUtils.formatNewsFont(flowModels.get(3).getTitle()));
			}
			break;
		}
		return false;
	}	

	/**
	 * Auto-rotation driver. It keeps its own counter, currentItem, separate from index;
	 * MSG_PAGE_CHANGED sets that counter from arg1. Only MSG_UPDATE_IMAGE and MSG_PAGE_CHANGED are
	 * handled.
	 */
	private class HeaderImageHandler extends Handler {

		protected static final int MSG_UPDATE_IMAGE = 1;
		protected static final int MSG_KEEP_SILENT = 2;
		protected static final int MSG_BREAK_SILENT = 3;
		protected static final int MSG_PAGE_CHANGED = 4;
		protected static final long MSG_DELAY = 5000;

		private int currentItem = 0;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Pending updates are dropped first, so at most one rotation message is queued after
			// each handled message.
			if (handler.hasMessages(MSG_UPDATE_IMAGE)) {
				handler.removeMessages(MSG_UPDATE_IMAGE);
			}
			switch (msg.what) {
			case MSG_UPDATE_IMAGE:
				// Wraps the counter: with 4 items it selects 0, 1, 2 and 3, then 4 resets to 0.
				// With no items it keeps selecting 0.
				if (currentItem >= flowModels.size()) {
					currentItem = 0;
				}
				mFlow.setCurrentItem(currentItem);// 切换当前显示的图片
				currentItem = currentItem + 1;
				// Re-posts itself every 5000 ms until onDestroy clears the queue.
				handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
				break;
			case MSG_PAGE_CHANGED:
				currentItem = msg.arg1;
				break;
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Removes every queued message, including the rotation chain, which otherwise reschedules
	 * itself indefinitely.
	 */
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Serves the shared flowViews as pages. POSITION_NONE makes notifyDataSetChanged discard and
	 * rebuild every page, which is needed because onSuccess replaces the lists.
	 */
	private class ViewFlowAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return flowModels.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int pagerPosition) {
			// Maps a pager position onto an item index, and the next line corrects a negative
			// remainder: with 4 items, −1 % 4 is −1, which becomes 3. ViewPager calls this only
			// when getCount is positive.
			int position = pagerPosition % flowModels.size();
			if (position < 0) position = position + flowModels.size();
			ImageView view = flowViews.get(position);
			// A view can have only one parent, and addView throws if the view is still attached
			// elsewhere, so it is detached first.
			ViewParent vp = view.getParent();
			if (vp != null) {
				ViewGroup parent = (ViewGroup) vp;
				parent.removeView(view);
			}
			container.addView(view);
			// Loads the item's litpic image into its view through BitmapUtils.
			mBitmapUtils.display(flowViews.get(position), flowModels.get(position).getLitpic());
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
