/*
 * A news list page for the main pager with pull-to-refresh. It requests pages of short news by
 * type id, or by keyword when one is set, and parses the "response" JSON array into ShortNewsModel
 * objects kept in newsModels. The inner adapter builds a row view for each model according to its
 * ad flag and channel. getData stores the type id and starts a refresh only while the list is
 * empty. The refresh callbacks reset or advance mPage and pass this as the response callback;
 * onSuccess replaces the list on page 1 and appends to it on later pages. Item clicks offset the
 * position by one for the header row, then open an ad activity or a detail fragment chosen by
 * channel.
 */
package com.weldebex.news.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weldebex.news.AdsDetailActivity;
import com.weldebex.news.MainActivity;
import com.weldebex.news.fragments.DetailFragment;
import com.weldebex.news.fragments.DetailImgNewsFrament;
import com.weldebex.news.fragments.DetailThemeFragment;
import com.weldebex.news.fragments.VoteWebViewFragment;
import com.weldebex.news.http.BanDaoHttpUtils;
import com.weldebex.news.http.IResponseCallBack;
import com.weldebex.news.model.ResponseModel;
import com.weldebex.news.model.ShortNewsModel;
import com.weldebex.news.model.TabModel;
import com.weldebex.news.utils.BanDaoUtils;
import com.weldebex.news.utils.LiatView_AsyncLoaderImage;
import com.weldebex.news.utils.UsrPreference;
import com.daqingfabu.news.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPagerItemView2 extends BaseMainPagerItemView implements
		IResponseCallBack,
		PullToRefreshBase.OnRefreshListener<ListView>,
		AdapterView.OnItemClickListener {

	/**
	 * xUtils bitmap loader used only for the picture-set previews in ImgNewsItemView. Both of its
	 * caches are cleared when this view is constructed.
	 */
	private BitmapUtils mBitmapUtils;
	private TextView tv_title;

	/**
	 * Backing list shared by the adapter, the click handler and every row view. Adapter index i
	 * corresponds to list position i + 1, because the header occupies position 0.
	 */
	private List<ShortNewsModel> newsModels = new ArrayList<ShortNewsModel>();
	/**
	 * 当前加载的typeid
	 */
	private String mTypeid = "";
	/**
	 * 当前加载的page 默认值为 1
	 */
	private int mPage = 1;
	private MainActivity mainActivity;
	private TabModel mTabModel;
	/**
	 * Async image loader used by the ad, plain news and theme rows. A null return means the image
	 * is not ready yet; the callback later finds the target view through its tag.
	 */
	private LiatView_AsyncLoaderImage imageAsyncLoader;

	private PullToRefreshListView mRefreshListView;
	private ListView mListView;
	private PagerNewsAdapter mAdapter;
	private BanDaoHttpUtils mHttpUtils;
	private NewsHeaderView mHeaderView;
	/**
	 * Reassigned each time an AdsItemView is built, so it always refers to the most recently
	 * created ad row's image.
	 */
	private ImageView img_ads;

	/**
	 * 添加关键词搜索
	 */
	private String keyword;

	public MainPagerItemView2(MainActivity context, TabModel tabModel) {
		super(context);

		this.mainActivity = context;
		this.mTabModel = tabModel;
		imageAsyncLoader = new LiatView_AsyncLoaderImage();
		
		((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.mainpager_itemview2, this);

		// The layout is inflated into this view first; the lookups below depend on it being
		// present.
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.mainpager2_listv);
		// Pull-up loading is turned off and scroll loading is turned on, so reaching the end of
		// the list is what requests the next page.
		mRefreshListView.setPullLoadEnabled(false);
		mRefreshListView.setScrollLoadEnabled(true);
		mListView = mRefreshListView.getRefreshableView();
		mAdapter = new PagerNewsAdapter();
		// 发起关键词搜索的时候不应该存在header
		if (keyword == null) {
			mHeaderView = new NewsHeaderView(mainActivity, mTabModel);
			// The header is added before setAdapter, which older platform versions require for
			// ListView headers.
			mListView.addHeaderView(mHeaderView);
			mHeaderView.getData();
		}
		mListView.setAdapter(mAdapter);
		mListView.setDividerHeight(1);
		mListView.setDivider(null);
		mHttpUtils = new BanDaoHttpUtils(mainActivity);

		mBitmapUtils = new BitmapUtils(mainActivity);
		mBitmapUtils.clearCache();
		mBitmapUtils.clearMemoryCache();

		// Both listeners are this object: refresh gestures go to onPullDownToRefresh and
		// onPullUpToRefresh, and row taps go to onItemClick.
		mRefreshListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * 清除数据
	 */
	public void clearModel() {
		this.newsModels.clear();
	}
	
	
	@Override
	public void getData(String typeid) {
		// The stored type id is reused by every later refresh and paging request.
		mTypeid = typeid;
		// When the list already holds data, a repeat call does not request it again. Only an empty
		// list, for example after clearModel, starts the refresh flow.
		if (newsModels.size() == 0) {
			// 请求
			mRefreshListView.doPullRefreshing(true, 500);
		}
		// With no network, both loading indicators are closed right away so they do not stay
		// visible.
		if (!BanDaoUtils.isNetWorkOk(mainActivity)) {
			mRefreshListView.onPullDownRefreshComplete();
			mRefreshListView.onPullUpRefreshComplete();
		}
	}

	public void resetData() {
		if(mHeaderView != null) {
			mHeaderView.resetData();
		}
	}
	
	public void onDestroy() {
		if (mHeaderView != null) {
			mHeaderView.onDestroy();
		}
	}
	
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Going back to page 1 makes onSuccess clear newsModels before adding the new results.
		mPage = 1;
		// A null keyword refreshes the header and loads by type id. A non-empty keyword runs a
		// search. An empty keyword requests nothing and only closes the indicator.
		if (keyword == null) {
			// 热点新闻也刷新
			mHeaderView.getData();
			mHttpUtils.getMainNewsData(mTypeid, mPage, this);
		} else if(!"".equalsIgnoreCase(keyword)){
			try {
				mHttpUtils.getMainNewsData(mPage, keyword, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mRefreshListView.onPullDownRefreshComplete();
		}
		// The header's resetData runs after every pull-down, whichever branch was taken.
		resetData();
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// The page number is advanced before the request, so onSuccess sees mPage greater than 1
		// and appends. For example, after page 1 loads, the next scroll load asks for page 2.
		mPage++;
		if (keyword == null) {
			mHttpUtils.getMainNewsData(mTypeid, mPage, this);
		} else {
			try {
				mHttpUtils.getMainNewsData(mPage, keyword, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header, and positions 1 to size map to newsModels[position - 1]. For
		// example, position 3 reads index 2. Positions outside that range, such as a footer, are
		// ignored.
		if (position < 1 || position > newsModels.size()) return;
		String isads = newsModels.get(position - 1).getIsadv();
		Log.e("TAG", "isads-->"+isads);
		// Ad rows use the same marker string as getView. They open AdsDetailActivity with the id,
		// the description sent as "adsurl", and the title.
		if("广告推广".equals(isads)){
			Bundle bundle = new Bundle();
			bundle.putString("id",
					String.valueOf(newsModels.get(position -1).getId()));
			bundle.putString("adsurl",
					String.valueOf(newsModels.get(position -1).getDescription()));
			bundle.putString("title",
					String.valueOf(newsModels.get(position -1).getTitle()));

			Intent newintent = new Intent(mainActivity, AdsDetailActivity.class);
			newintent.putExtras(bundle);
			// The new-task flag is set on the intent before it is started from mainActivity.
			newintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mainActivity.startActivity(newintent);
         //跳转到广告详情界面
		}else{
			// Channels 1, 3, 4 and 5 open DetailFragment and channel 2 opens the image-news
			// fragment. Channel -1 opens the theme fragment with litpic as "face", and channel 17
			// opens the vote page with the title. Any other channel does nothing.
			switch (newsModels.get(position - 1).getChannel()) {
			case 1: {
				DetailFragment detailFragment = new DetailFragment();
				Bundle bundle = new Bundle();
				bundle.putString("id",
						String.valueOf(newsModels.get(position -1).getId()));
				detailFragment.setArguments(bundle);
				mainActivity.changeFragment(detailFragment);
			}
			break;
			case 2: {
				DetailImgNewsFrament detailFragment = new DetailImgNewsFrament();
				Bundle bundle = new Bundle();
				bundle.putString("id",
						String.valueOf(newsModels.get(position -1).getId()));
				detailFragment.setArguments(bundle);
				mainActivity.changeFragment(detailFragment);
			}
			break;
			case 3:
			case 5:
			case 4: {
				DetailFragment detailFragment = new DetailFragment();
				Bundle bundle = new Bundle();
				bundle.putString("id",
						String.valueOf(newsModels.get(position -1).getId()));
				detailFragment.setArguments(bundle);
				mainActivity.changeFragment(detailFragment);
			}
			break;
			case -1: {
				DetailThemeFragment themeFragment = new DetailThemeFragment();
				Bundle bundle = new Bundle();
				bundle.putString("id",
						String.valueOf((newsModels.get(position -1)).getId()));
				bundle.putString("face", newsModels.get(position -1).getLitpic());
				themeFragment.setArguments(bundle);
				mainActivity.changeFragment(themeFragment);
			}
			break;
			case 17: {
				VoteWebViewFragment votefragment = new VoteWebViewFragment();
				Bundle bundle = new Bundle();
				bundle.putString("id",
						String.valueOf((newsModels.get(position -1)).getId()));
				bundle.putString("title", newsModels.get(position -1).getTitle());
				votefragment.setArguments(bundle);
				mainActivity.changeFragment(votefragment);
			}
			break;
			default:
				break;
			}
		}
	}
	

	@Override
	public void onSuccess(ResponseModel responseModel, int requestId) {
		// Both indicators are closed before parsing, so they close even when the parsing below
		// throws.
		mRefreshListView.onPullDownRefreshComplete();
		mRefreshListView.onPullUpRefreshComplete();
		try {
			// The result is expected to be a JSON object whose "response" key holds an array of
			// news objects.
			JSONArray jsar = new JSONObject(responseModel.getResult())
					.getJSONArray("response");
			if (mPage == 1) {
				// On page 1 the old rows are dropped, so a pull-down refresh replaces the list
				// instead of extending it.
				newsModels.clear();
			}
			for (int i = 0; i < jsar.length(); i++) {
				ShortNewsModel model = new Gson().fromJson(jsar.getString(i),
						ShortNewsModel.class);
				// For image news, the raw "picarray" JSON text is copied into piclist, where
				// ImgNewsItemView later parses it into preview images.
				if (model.getChannel() == 2) {
					model.setPiclist(jsar.getJSONObject(i).getString("picarray"));

				}
				newsModels.add(model);
			}
			// An empty page marks the list as having no more data; any non-empty page keeps scroll
			// loading active.
			if(jsar.length() != 0) {
				mRefreshListView.setHasMoreData(true);
			} else {
				mRefreshListView.setHasMoreData(false);
			}
			mAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonParseException e) {
		}
	}

	@Override
	public void onFailed(ResponseModel responseModel) {
		// On failure only the indicators are closed; newsModels and mPage keep their current
		// values.
		mRefreshListView.onPullDownRefreshComplete();
		mRefreshListView.onPullUpRefreshComplete();
	}

	@Override
	public void onStartLoad() {

	}

	/**
	 * Adapter over newsModels. getItem and getItemId both return the position itself, not the
	 * model.
	 */
	private class PagerNewsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return newsModels.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A new row view is built on every call and convertView is never reused. Ad rows come
			// first; after that the channel picks the layout, and channel 17 uses the theme layout
			// only when showtype is "banner".
			String isads = newsModels.get(position).getIsadv();
			if("广告推广".equals(isads)){
				//广告类型
				return new AdsItemView(position);
			}else {
				
				if (newsModels.get(position).getChannel() == 2) {
					return new ImgNewsItemView(position);
				} else if (newsModels.get(position).getChannel() == -1) {
					return new ThemeNewsItemView(position);
				} else if (newsModels.get(position).getChannel() == 17) {
					if("banner".equals(newsModels.get(position).getShowtype())) {
						return new ThemeNewsItemView(position);
					} else {
						return new NewsItemView(position);
					}
				} else {
					return new NewsItemView(position);
				}
				
			}
		}
	}

	/**
	 * 关键词搜索
	 */
	public void setKeyword(String keyword) {
		// The search starts through getData with the current type id, so it sends a request only
		// while newsModels is empty.
		this.keyword = keyword;
		getData(mTypeid);
	}
	
	
	/**
	 * 联播广告
	 */
	private class AdsItemView extends LinearLayout{
	
		@SuppressLint("NewApi")
		public AdsItemView(int posi) {
			super(mainActivity);
			((LayoutInflater) mainActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.ads_item, this);
			
			img_ads = (ImageView)findViewById(R.id.img_ads);
			tv_title = (TextView)findViewById(R.id.tv_title);
			
			// When the news id saved in preferences equals this item's id, the item's comment
			// count is replaced by the saved count. The same check appears in the image-news and
			// plain news rows.
			String aid = UsrPreference.getData(mainActivity,
					UsrPreference.newsid, "");
			if (aid.equals(String.valueOf(newsModels.get(posi).getId()))) {
				newsModels.get(posi).setComments_num(
						UsrPreference.getData(mainActivity,
								UsrPreference.numComm, 0));
			}
			String url = newsModels.get(posi).getLitpic();
			Log.e("TAG", "imgurl--->"+url);
			// The URL tag is what the load callback searches for with findViewWithTag. If no view
			// in the list carries that tag anymore, the loaded image is dropped.
			img_ads.setTag(url);
			
			img_ads.setScaleType(ImageView.ScaleType.FIT_XY);
			
			tv_title.setTypeface(typeFace);
			
			Drawable drawable = imageAsyncLoader
					.LoadDrawable(mainActivity,url,
							new LiatView_AsyncLoaderImage.ImgCallBack() {

								@Override
								public void imgLoaded(Drawable imgDrawable,
										String imageUrl) {
									ImageView imageViewByTag = (ImageView) mRefreshListView
											.findViewWithTag(imageUrl);

									if (imageViewByTag != null
											&& imgDrawable != null) {
										imageViewByTag
												.setImageDrawable(imgDrawable);
									}
								}

							});

			// A null drawable means the image is still loading, so the default ad picture is shown
			// until the callback replaces it.
			if (drawable == null) {
				img_ads.setImageResource(R.drawable.default_adsimg);
			} else {
				img_ads.setImageDrawable(drawable);
			}
			tv_title.setText(BanDaoUtils.formatNewsFont(newsModels.get(posi)
					.getTitle()));
		}
	
	
	}

	private class ImgNewsItemView extends LinearLayout {
		private TextView titleTextView;
		private TextView dateTextView;
		private TextView commentTextView;
		private TextView tagTextView;
		private ImageView preImageView1;
		private ImageView preImageView2;
		private ImageView preImageView3;

		/**
		 * Row for channel-2 image news: title, comment count, date and up to three preview images.
		 */
		public ImgNewsItemView(int posi) {
			super(mainActivity);
			((LayoutInflater) mainActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.imgnews_itemview, this);
			titleTextView = (TextView) findViewById(R.id.imgnews_title);
			dateTextView = (TextView) findViewById(R.id.imgnews_date);
			commentTextView = (TextView) findViewById(R.id.imgnews_commentnum);
			tagTextView = (TextView) findViewById(R.id.imgnews_tag1);

			preImageView1 = (ImageView) findViewById(R.id.imgnew_pre1);
			preImageView2 = (ImageView) findViewById(R.id.imgnew_pre2);
			preImageView3 = (ImageView) findViewById(R.id.imgnew_pre3);

			titleTextView.setTypeface(typeFace);
			dateTextView.setTypeface(typeFace);
			commentTextView.setTypeface(typeFace);
			tagTextView.setTypeface(typeFace);

			String aid = UsrPreference.getData(mainActivity,
					UsrPreference.newsid, "");
			if (aid.equals(String.valueOf(newsModels.get(posi).getId()))) {
				newsModels.get(posi).setComments_num(
						UsrPreference.getData(mainActivity,
								UsrPreference.numComm, 0));
			}
			// piclist holds a JSON array of objects with an "img" field. With three or more
			// entries the first three are shown; with two or one, only those slots are filled.
			// Malformed JSON is printed and leaves the previews empty.
			if (newsModels.get(posi).getPiclist()!="") {
				JSONArray jsArray = null;
				try {
					jsArray = new JSONArray(newsModels.get(posi).getPiclist());
					if (jsArray.length() >= 3) {
						mBitmapUtils.display(preImageView1, jsArray
								.getJSONObject(0).getString("img"));
						mBitmapUtils.display(preImageView2, jsArray
								.getJSONObject(1).getString("img"));
						mBitmapUtils.display(preImageView3, jsArray
								.getJSONObject(2).getString("img"));
					} else if (jsArray.length() == 2) {
						mBitmapUtils.display(preImageView1, jsArray
								.getJSONObject(0).getString("img"));
						mBitmapUtils.display(preImageView2, jsArray
								.getJSONObject(1).getString("img"));
					} else if (jsArray.length() == 1) {
						mBitmapUtils.display(preImageView1, jsArray
								.getJSONObject(0).getString("img"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			titleTextView.setText(BanDaoUtils.formatNewsFont(newsModels.get(
					posi).getTitle()));
			commentTextView.setText(BanDaoUtils.formatNewsFont(String
					.valueOf(newsModels.get(posi).getComments_num())));
			dateTextView.setText(BanDaoUtils.formatNewsFont(BanDaoUtils
					.formatDate(newsModels.get(posi).getSenddate())));
			
			// The tag label is always hidden in this row.
			tagTextView.setVisibility(View.GONE);
		}
	}

	private class NewsItemView extends LinearLayout {
		private ImageView picImageView;
		private TextView tv_title;
		private TextView tv_commentNum;
		private TextView tv_timeNum;

		/**
		 * Row for plain news: a thumbnail from litpic (default_img while it loads), the title,
		 * comment count and formatted send date.
		 */
		public NewsItemView(int posi) {
			super(mainActivity);
			((LayoutInflater) mainActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.news_itemview, this);
			picImageView = (ImageView) findViewById(R.id.newsitem_pic);
			tv_title = (TextView) findViewById(R.id.tv_title);
			tv_commentNum = (TextView) findViewById(R.id.tv_commentNum);
			tv_timeNum = (TextView) findViewById(R.id.tv_timeNum);
			
			tv_title.setTypeface(typeFace);
			tv_commentNum.setTypeface(typeFace);
			tv_timeNum.setTypeface(typeFace);

			String aid = UsrPreference.getData(mainActivity,
					UsrPreference.newsid, "");
			if (aid.equals(String.valueOf(newsModels.get(posi).getId()))) {
				newsModels.get(posi).setComments_num(
						UsrPreference.getData(mainActivity,
								UsrPreference.numComm, 0));
			}

			String url = newsModels.get(posi).getLitpic();
			picImageView.setTag(url);
			Drawable drawable = imageAsyncLoader
					.LoadDrawable(mainActivity, url,
							new LiatView_AsyncLoaderImage.ImgCallBack() {

								@Override
								public void imgLoaded(Drawable imgDrawable,
										String imageUrl) {
									ImageView imageViewByTag = (ImageView) mRefreshListView
											.findViewWithTag(imageUrl);

									if (imageViewByTag != null
											&& imgDrawable != null) {
										imageViewByTag
												.setImageDrawable(imgDrawable);
									}
								}

							});

			if (drawable == null) {
				picImageView.setImageResource(R.drawable.default_img);
			} else {
				picImageView.setImageDrawable(drawable);
			}
			tv_title.setText(BanDaoUtils.formatNewsFont(newsModels.get(posi)
					.getTitle()));
			tv_commentNum.setText(BanDaoUtils.formatNewsFont(String
					.valueOf(newsModels.get(posi).getComments_num())));

			tv_timeNum.setText(BanDaoUtils.formatNewsFont(BanDaoUtils
					.formatDate(newsModels.get(posi).getSenddate())));

		}
	}

	private class ThemeNewsItemView extends LinearLayout {
		private TextView subTitleTextView;
		private ImageView picImageView;

		/**
		 * Row for theme items, and for channel-17 vote items whose showtype is "banner".
		 */
		public ThemeNewsItemView(int posi) {
			super(mainActivity);
			((LayoutInflater) mainActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.themenews_itemview, this);

			subTitleTextView = (TextView) findViewById(R.id.themenewsitem_title);
			picImageView = (ImageView) findViewById(R.id.themenewsitem_pic);

			subTitleTextView.setText(BanDaoUtils.formatNewsFont(newsModels
					.get(posi).getTitle()));

			subTitleTextView.setTypeface(typeFace);

			String url = newsModels.get(posi).getLitpic();
			String urlb = newsModels.get(posi).getBannerpic();
			// The tag must equal the URL passed to the loader below (bannerpic for channel 17,
			// litpic otherwise), or the callback lookup would not find this image view.
			picImageView.setTag(newsModels.get(posi).getChannel() == 17 ? urlb : url);

			// 投票条目显示横幅图，其余显示缩略图
			if (newsModels.get(posi).getChannel() == 17) {
				Drawable drawable = imageAsyncLoader.LoadDrawable(mainActivity,urlb,
						new LiatView_AsyncLoaderImage.ImgCallBack() {

							@Override
							public void imgLoaded(Drawable imgDrawable, String imageUrl) {
								ImageView imageViewByTag = (ImageView) mRefreshListView.findViewWithTag(imageUrl);

								if (imageViewByTag != null && imgDrawable != null ) {
									imageViewByTag.setImageDrawable(imgDrawable);
								}
							}

						});

				// Both branches fall back to default_adsimg while the image is not yet available.
				if (drawable == null ) {
					picImageView.setImageResource(R.drawable.default_adsimg);
				} else {
					picImageView.setImageDrawable(drawable);
				}
			} else {				
				Drawable drawable =imageAsyncLoader.LoadDrawable(mainActivity,url,
						new LiatView_AsyncLoaderImage.ImgCallBack() {

							@Override
							public void imgLoaded(Drawable imgDrawable, String imageUrl) {
								ImageView imageViewByTag = (ImageView) mRefreshListView.findViewWithTag(imageUrl);

								if (imageViewByTag != null && imgDrawable != null ) {
									imageViewByTag.setImageDrawable(imgDrawable);
								}
							}

						});

				if (drawable == null ) {
					picImageView.setImageResource(R.drawable.default_adsimg);
				} else {
					picImageView.setImageDrawable(drawable);
				}			
			}

		}

	}


}
