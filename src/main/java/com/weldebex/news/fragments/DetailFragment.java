/*
 * Shows one news article. onCreateView binds the views and calls doX5WebViewConstruction, which
 * requests the article by the "id" argument. onSuccess then branches on the request code and fills
 * in the body, header, counts, comments, vote and related news as each reply arrives. The parsed
 * article in mDetailModel triggers the comment preview and like/dislike state requests, plus the
 * vote and related-news requests when the article carries them, and onClick and the favourite
 * handler do nothing until it exists. The three list adapters read this fragment's own lists, so
 * each reply refills a list and then notifies its adapter.
 */
package com.weldebex.news.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldebex.news.DetailActivity;
import com.weldebex.news.MainActivity;
import com.weldebex.news.http.BanDaoHttpUtils;
import com.weldebex.news.http.IResponseCallBack;
import com.weldebex.news.http.UrlConfiguration;
import com.weldebex.news.model.CommentModel;
import com.weldebex.news.model.DetailNewsModel;
import com.weldebex.news.model.ResponseModel;
import com.weldebex.news.model.SmallNewsModel;
import com.weldebex.news.model.VoteModel;
import com.weldebex.news.model.VoteResModel;
import com.weldebex.news.slidingmenu.SlideScrollView;
import com.weldebex.news.utils.BanDaoSqliteUtils;
import com.weldebex.news.utils.BanDaoUtils;
import com.weldebex.news.utils.UsrPreference;
import com.weldebex.news.views.CommentSendDialog;
import com.weldebex.news.views.MyListView;
import com.weldebex.news.views.RoundImageView;
import com.weldebex.news.views.X5WebView4Hibay;
import com.daqingfabu.news.R;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, the favourite checkbox, vote-row taps, gestures, touches
 * and every HTTP reply, so onClick branches on the view id and onSuccess branches on the request
 * code.
 */
public class DetailFragment extends BaseFragment implements View.OnClickListener,
		IResponseCallBack, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener,
		GestureDetector.OnGestureListener, View.OnTouchListener {

	/**
	 * Set in onAttach from the host activity and used for every dialog, toast, preference read and
	 * fragment change below.
	 */
	private MainActivity mainActivity;
	private View mView;

	private ImageView backImageView;
	private TextView titleTextView;
	private TextView rightTextView;
	private Button morecommentsbutton;
	private X5WebView4Hibay mWebview;

	private TextView newstitleTextView;
	private TextView dateTextView;
	private TextView goodTextView;
	private TextView badTextView;
	private TextView sourceTextView;

	private TextView contentEditText;
	private CheckBox favCheckBox;
	private ImageView shareImageview;

	private BitmapUtils mBitmapUtils;
	private BanDaoHttpUtils mHttpUtils;
	private BanDaoSqliteUtils mBanDaoSqliteUtils;

	private BaseAdapter mAdapter;
	private BaseAdapter voteAdapter;
	private BaseAdapter aboutAdapter;

	/**
	 * Stays empty when the fragment has no arguments; it is passed unchanged to the detail request
	 * and to CommentFragment.
	 */
	private String newsID = "";
	private MyListView mListView;

	private List<CommentModel> comments = new ArrayList<CommentModel>();
	private RelativeLayout mLayout;
	private SlideScrollView mScrollView;

	/**
	 * Null until a detail reply parses; onClick and onCheckedChanged test it before acting, and
	 * the like/dislike reply branches change its counters in place before saving it.
	 */
	private DetailNewsModel mDetailModel;

	/**
	 * Tracks whether the user currently likes (Zan) or dislikes (Cai) this article. Every reply
	 * branch that sets them leaves at most one true, and onClick reads them to choose between a
	 * post and a delete request.
	 */
	private boolean clickZan = false;
	private boolean clickCai = false;

	// vote
	private LinearLayout voteLayout;
	private TextView voteCountTextView;
	private TextView voteResTextView;
	private TextView voteNameTextView;
	private MyListView voteListView;

	/**
	 * Option texts of the current vote in server order; a row's position picks the text that
	 * onItemClick sends, and the row shows position + 1 as its number.
	 */
	private List<String> voteList = new ArrayList<String>();
	private VoteModel mVoteModel;
	/**
	 * Per-option tallies from the latest vote-result reply; VoteItemView finds an option's tally
	 * by comparing texts.
	 */
	private List<VoteResModel> resModels = new ArrayList<VoteResModel>();

	// about
	private LinearLayout aboutnewsLayout;
	private MyListView aboutListView;
	/**
	 * Related articles shown under the body; a tap on row i opens a new DetailFragment for the id
	 * at aboutLst[i].
	 */
	private List<SmallNewsModel> aboutLst = new ArrayList<SmallNewsModel>();
	private GestureDetector mGestureDetector;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is not a MainActivity, and every later
		// step depends on it.
		mainActivity = (MainActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Reads the article id; a missing key gives null here, which replaces the empty
			// default.
			newsID = getArguments().getString("id");
		}

		// These helpers are built once per fragment instance; mHttpUtils sends every request, and
		// each reply comes back to this fragment through the IResponseCallBack passed with it.
		mHttpUtils = new BanDaoHttpUtils(mainActivity);
		mBitmapUtils = new BitmapUtils(mainActivity);
		mBanDaoSqliteUtils = new BanDaoSqliteUtils(mainActivity);

		// The comment adapter is created here so it exists before onCreateView attaches it to
		// mListView.
		mAdapter = new CommentAdapter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.detail_fragment, container, false);
		mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// Registers this fragment with the host under the DETAIL_FRAG title-bar style each time
		// the view is built.
		mainActivity.updateFragState(MainActivity.TBStyle.DETAIL_FRAG, this);

		backImageView = (ImageView) mView.findViewById(R.id.titlebar_back);
		titleTextView = (TextView) mView.findViewById(R.id.titlebar_title);
		rightTextView = (TextView) mView.findViewById(R.id.titlebar_right);
		morecommentsbutton = (Button) mView.findViewById(R.id.more_comments);
		mainActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);

		contentEditText = (TextView) mView.findViewById(R.id.detail_content);
		favCheckBox = (CheckBox) mView.findViewById(R.id.detail_fav);
		shareImageview = (ImageView) mView.findViewById(R.id.detail_share);
		mListView = (MyListView) mView.findViewById(R.id.detail_listv);

		newstitleTextView = (TextView) mView
				.findViewById(R.id.detail_newstitle);
		dateTextView = (TextView) mView.findViewById(R.id.detail_shorttitle);
		goodTextView = (TextView) mView.findViewById(R.id.detail_goodpost);
		badTextView = (TextView) mView.findViewById(R.id.detail_badpost);
		sourceTextView = (TextView) mView.findViewById(R.id.detail_source);
		mLayout = (RelativeLayout) mView.findViewById(R.id.detail_layout);
		mScrollView = (SlideScrollView) mView.findViewById(R.id.detail_scrollv);
		mScrollView
				.setOnHorizontallySliding(new SlideScrollView.OnHorizontallySliding() {

					@Override
					public void onSliding(float deltaDistanceX) {
						// A slide distance above 200 counts as a back gesture. If the host is a
						// DetailActivity holding one fragment the activity finishes; in every
						// other case the top fragment is popped.
						if (deltaDistanceX > 200) {
							if (mainActivity instanceof DetailActivity
									&& mainActivity.getFragmentNums() == 1) {
								mainActivity.finish();
							} else {
								mainActivity.popFragment();
							}
						}
					}
				});

		// typeface comes from BaseFragment and is applied to each text view so the whole page uses
		// one font.
		titleTextView.setTypeface(typeface);
		rightTextView.setTypeface(typeface);
		contentEditText.setTypeface(typeface);
		newstitleTextView.setTypeface(typeface);
		dateTextView.setTypeface(typeface);
		goodTextView.setTypeface(typeface);
		badTextView.setTypeface(typeface);
		sourceTextView.setTypeface(typeface);

		// vote
		voteLayout = (LinearLayout) mView.findViewById(R.id.detail_vote);
		voteCountTextView = (TextView) mView.findViewById(R.id.vote_count);
		voteResTextView = (TextView) mView.findViewById(R.id.vote_result);
		voteNameTextView = (TextView) mView.findViewById(R.id.vote_name);
		voteListView = (MyListView) mView.findViewById(R.id.vote_listv);
		voteAdapter = new VoteAdapter();
		voteListView.setAdapter(voteAdapter);
		voteListView.setOnItemClickListener(this);

		voteCountTextView.setTypeface(typeface);
		voteResTextView.setTypeface(typeface);
		voteNameTextView.setTypeface(typeface);

		// The results label is a fixed string that goes through formatNewsFont, like every other
		// text set on this page.
		voteResTextView.setText(BanDaoUtils.formatNewsFont("查看结果"));

		// aboutnews
		aboutnewsLayout = (LinearLayout) mView
				.findViewById(R.id.detail_aboutnews);
		aboutListView = (MyListView) mView.findViewById(R.id.aboutnews_listv);
		aboutAdapter = new AboutNewsAdapter();
		aboutListView.setAdapter(aboutAdapter);
		// Opens the tapped related article in a new DetailFragment given its id as the "id"
		// argument, so the same load sequence runs again for that article.
		aboutListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DetailFragment mFrag = new DetailFragment();
				Bundle bundle = new Bundle();
				bundle.putString("id",
						String.valueOf(aboutLst.get(position).getId()));
				mFrag.setArguments(bundle);
				mainActivity.changeFragment(mFrag);
			}
		});
		mListView.setAdapter(mAdapter);

		contentEditText.setOnClickListener(this);
		shareImageview.setOnClickListener(this);
		backImageView.setOnClickListener(this);
		goodTextView.setOnClickListener(this);
		badTextView.setOnClickListener(this);
		favCheckBox.setOnCheckedChangeListener(this);
		voteResTextView.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
		morecommentsbutton.setOnClickListener(this);
		// Making the layout long-clickable lets it claim the touch stream even though onDown
		// returns false, so the move and up events still reach mGestureDetector and onFling can
		// fire.
		mLayout.setOnTouchListener(this);
		mLayout.setLongClickable(true);
		mGestureDetector = new GestureDetector(getActivity(), this);

		// Must run after the views are bound and mHttpUtils exists, because it both looks up the
		// web view and sends the detail request.
		doX5WebViewConstruction();

		return mView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pauses the web view and loads an empty URL when the view hierarchy is torn down; the web
		// view object itself is destroyed later in onDestroy.
		if (mWebview != null) {
			mWebview.onPause();
			mWebview.loadUrl("");
		}
	}

	/**
	 * 初始化X5webview
	 */
	private QbSdk.PreInitCallback myCallback = new QbSdk.PreInitCallback() {

		@Override
		public void onViewInitFinished(boolean isX5Core) {
			// Rebinds the web view and sends the detail request again, so each call produces
			// another CODE_DETAILNEWS reply that rebuilds the page.
			doX5WebViewConstruction();
		}

		@Override
		public void onCoreInitFinished() {
		}
	};

	@Override
	public void onPause() {
		mWebview.reload();
		if (mWebview != null) {
			mWebview.onPause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mWebview != null) {
			mWebview.onResume();
		}
	}

	@Override
	public void onClick(View v) {
		// Read on each click: an empty stored user id means no one is logged in, and the comment
		// and like/dislike taps then show the login prompt instead.
		String userid = UsrPreference.getData(mainActivity,
				UsrPreference.userid, "");
		// Until a detail reply has produced mDetailModel, every tap handled here is ignored,
		// including back, share and the comment list.
		if (mDetailModel != null) {
			switch (v.getId()) {

			case R.id.detail_content:
				if (!userid.equals("")) {
					// canComment is false for one minute after each successful comment, so a
					// second comment in that window only shows a toast.
					if (!canComment) {
						Toast.makeText(mainActivity, "评论间隔太短，请稍后评论", Toast.LENGTH_SHORT)
								.show();
					} else {
						new CommentSendDialog(mainActivity,
								String.valueOf(mDetailModel.getId()),
								new CommentSendDialog.CommentSendCallBack() {

									@Override
									public void onSendSuccess() {
										//更新跟帖数;
										mDetailModel
												.setComments_num(mDetailModel
														.getComments_num() + 1);
										// After a successful send, saves the article id and its
										// new comment count in preferences under newsid and
										// numComm.
										UsrPreference
												.setData(mainActivity,
														UsrPreference.newsid,
														String.valueOf(mDetailModel
																.getId()));
										UsrPreference
												.setData(
														mainActivity,
														UsrPreference.numComm,
														mDetailModel
																.getComments_num());
										// Example: a count of 4 becomes 5 above, so the header
										// reads "5跟帖".
										rightTextView
												.setText(BanDaoUtils
														.formatNewsFont(String
																.format("%d跟帖",
																		mDetailModel
																				.getComments_num())));
										// 延迟请求最近评论；
										new Handler().postDelayed(
												new Runnable() {

													@Override
													public void run() {
														// A second after a successful send, fetches page 1
														// with up to 20 comments. The CODE_DETAILCOMMENTS
														// branch then replaces the three-comment preview
														// with this longer list.
														mHttpUtils
																.getNewsComments(
																		String.valueOf(mDetailModel
																				.getId()),
																		1, 20,
																		DetailFragment.this);
													}
												}, 1000);
										// Blocks new comments for 60,000 ms. The flag lives on
										// this instance, so a new DetailFragment starts with it
										// true again.
										canComment = false;
										// 定时1分钟
										new Handler().postDelayed(
												new Runnable() {

													@Override
													public void run() {
														canComment = true;
													}
												}, 1 * 60 * 1000);
									}
								});
					}
				} else {
					// Login prompt shared by the protected actions: confirming dismisses it and
					// pushes UsrLoginFragment.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mainActivity);
					builder.setTitle(getText(R.string.title));
					builder.setMessage(getText(R.string.warning1));
					builder.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									mainActivity
											.changeFragment(new UsrLoginFragment());
								}
							});
					builder.show();
				}

				break;
			case R.id.detail_goodpost: // 点赞或取消赞
				if (!userid.equals("")) {
					// While the article is disliked, a like tap still posts a like and the
					// CODE_ZAN reply decides what happens. Otherwise the tap toggles. Example:
					// clickZan=false and clickCai=false send postZan; a reply with code 107 sets
					// clickZan, so the next tap sends delZan.
					if (clickCai) {
						mHttpUtils.postZan(String.valueOf(mDetailModel.getId()),
								this);
					} else {
						if (clickZan) {
							mHttpUtils.delZan(
									String.valueOf(mDetailModel.getId()), this);
						} else {
							mHttpUtils.postZan(
									String.valueOf(mDetailModel.getId()), this);
						}
					}
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mainActivity);
					builder.setTitle(getText(R.string.title));
					builder.setMessage(getText(R.string.warning1));
					builder.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									mainActivity
											.changeFragment(new UsrLoginFragment());
								}
							});
					builder.show();
				}

				break;
			case R.id.detail_badpost:// 踩或取消踩
				if (!userid.equals("")) {
					// Mirror of the like logic. While the article is liked, a dislike tap posts a
					// dislike; otherwise the tap toggles between delCai and postCai based on
					// clickCai.
					if (clickZan) {
						mHttpUtils.postCai(String.valueOf(mDetailModel.getId()),
								this);
					} else {
						if (clickCai) {
							mHttpUtils.delCai(
									String.valueOf(mDetailModel.getId()), this);
						} else {
							mHttpUtils.postCai(
									String.valueOf(mDetailModel.getId()), this);
						}
					}
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mainActivity);
					builder.setTitle(getText(R.string.title));
					builder.setMessage(getText(R.string.warning1));
					builder.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									mainActivity
											.changeFragment(new UsrLoginFragment());
								}
							});
					builder.show();
				}

				break;
			case R.id.detail_share: // 分享
				// Passes the article's title, source, share link and thumbnail to the host's share
				// view.
				mainActivity.showShareView(mDetailModel.getTitle(),
						mDetailModel.getSource(), mDetailModel.getSharelink(),
						mDetailModel.getLitpic());
				break;
			case R.id.titlebar_back: // 后退
				// Three cases: a DetailActivity holding one fragment finishes; any host with a
				// fragment count other than 1 pops; a non-DetailActivity host with exactly one
				// fragment pops and then clears its stack.
				if (mainActivity instanceof DetailActivity
						&& mainActivity.getFragmentNums() == 1) {
					mainActivity.finish();
				} else if (mainActivity.getFragmentNums() != 1) {
					mainActivity.popFragment();
				} else {
					mainActivity.popFragment();

					mainActivity.clearStack();
				}
				break;
			case R.id.titlebar_right: // 评论列表
			case R.id.more_comments:
				// Both the comment-count header and the more-comments button open the full comment
				// list. It is keyed by newsID from the arguments, not by the parsed model's id.
				CommentFragment cFragment = new CommentFragment();
				Bundle b = new Bundle();
				b.putString("id", newsID);
				cFragment.setArguments(b);
				mainActivity.changeFragment(cFragment);
				break;
			case R.id.vote_result: // 查看投票结果
				// Asks for vote results using the article's voteid. The vote-detail and post-vote
				// branches ask with the vote model's aid instead.
				mHttpUtils.getVoteResultData(
						String.valueOf(mDetailModel.getVoteid()), this);
				break;
			}
		}
	}

	/**
	 * Cleared for one minute after each successful comment and checked before the comment dialog
	 * opens.
	 */
	private boolean canComment = true;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 投票
		String userid = UsrPreference.getData(mainActivity,
				UsrPreference.userid, "");
		String pwd = UsrPreference.getData(mainActivity, UsrPreference.pwd, "");
		// Sends the vote aid, the article id, the stored credentials and the tapped option's text.
		// The vote list has no rows until the vote-detail reply has filled voteList and set
		// mVoteModel.
		if (!userid.equals("")) {
			mHttpUtils.postVote(String.valueOf(mVoteModel.getAid()),
					String.valueOf(mDetailModel.getId()), userid, pwd,
					voteList.get(position), this);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
			builder.setTitle(getText(R.string.title));
			builder.setMessage(getText(R.string.warning1));
			builder.setPositiveButton(R.string.confirm,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mainActivity
									.changeFragment(new UsrLoginFragment());
						}
					});
			builder.show();
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 添加收藏按钮
		if (mDetailModel != null) {
			// The stored user id and password are sent with both the add and the remove favourite
			// requests.
			String usrid = UsrPreference.getData(mainActivity,
					UsrPreference.userid, "");
			String pwd = UsrPreference.getData(mainActivity,
					UsrPreference.pwd, "");
			if (usrid.equals("")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						mainActivity);
				builder.setTitle(getText(R.string.title));
				builder.setMessage(getText(R.string.warning1));
				builder.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								mainActivity
										.changeFragment(new UsrLoginFragment());
							}
						});
				builder.show();
				// Unticks the box when no one is logged in, so it does not show a favourite that
				// was never sent.
				favCheckBox.setChecked(false);
			} else {
				// Ticked sends an add request and unticked a remove request. The replies only show
				// a toast and do not change the box.
				if (isChecked) {
					mHttpUtils.addUsrFav(String.valueOf(mDetailModel.getId()),
							usrid, pwd, this);
				} else {
					mHttpUtils.delUsrFav(String.valueOf(mDetailModel.getId()),
							usrid, pwd, this);
				}
			}
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onSuccess(ResponseModel response, int requestCode) {
		// Every reply carries its rows in a JSON array under "response"; for the article that
		// array holds one element, parsed by Gson into DetailNewsModel.
		if (requestCode == UrlConfiguration.CODE_DETAILNEWS) { // 加载新闻详细内容
			try {
				JSONObject obj = new JSONObject(response.getResult());
				JSONArray jsa = obj.getJSONArray("response");
				if (jsa.length() != 0) {
					Gson gson = new Gson();
					mDetailModel = gson.fromJson(jsa.getString(0),
							DetailNewsModel.class);
					String mimeType = "text/html";
					String encoding = "utf-8";
					// The article body is loaded as HTML text in UTF-8 rather than from a URL.
					mWebview.loadDataWithBaseURL("null",
							mDetailModel.getBody(), mimeType, encoding, "");
					newstitleTextView.setText(BanDaoUtils
							.formatNewsFont(mDetailModel.getTitle()));
					dateTextView.setText(BanDaoUtils
							.formatNewsFont(BanDaoUtils.formatDateTime(
									mDetailModel.getSenddate(), "yyyy-MM-dd")));
					goodTextView.setText(BanDaoUtils.formatNewsFont(String
							.valueOf(mDetailModel.getGoodpost())));
					badTextView.setText(BanDaoUtils.formatNewsFont(String
							.valueOf(mDetailModel.getBadpost())));
					// Once the count is known, the header label becomes "<count>跟帖" in white on
					// the red rounded background.
					rightTextView.setText(BanDaoUtils.formatNewsFont(String
							.format("%d跟帖", mDetailModel.getComments_num())));
					rightTextView.setTextColor(mainActivity.getResources()
							.getColor(R.color.white));
					rightTextView
							.setBackgroundResource(R.drawable.bigcorner_red_bg);
					rightTextView.setPadding(10, 3, 10, 3);
					sourceTextView.setText(BanDaoUtils.formatNewsFont(mDetailModel
							.getSource()));
					// A positive voteid shows the vote block and requests its details; isabout ==
					// 1 requests the related articles. Both replies return to this method under
					// their own codes.
					if (mDetailModel.getVoteid() > 0) {
						// 投票状态
						voteLayout.setVisibility(View.VISIBLE);
						mHttpUtils.getVoteDetail(
								String.valueOf(mDetailModel.getVoteid()), this);
					}
					if (mDetailModel.getIsabout() == 1) {
						// 相关新闻
						mHttpUtils.getBindNews(
								String.valueOf(mDetailModel.getId()), this);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Runs even if parsing threw, but only when a model exists. It asks for the first
			// three comments and for this user's like/dislike state.
			if (mDetailModel != null) {
				mHttpUtils.getNewsComments(String.valueOf(mDetailModel.getId()),
						1, 3, this);

				mHttpUtils.getState(String.valueOf(mDetailModel.getId()), this);
			}

		} else if (requestCode == UrlConfiguration.CODE_DETAILCOMMENTS) {// 加载评论列表
			try {
				// The list is cleared first, so each reply replaces the comments; an empty array
				// leaves the list empty.
				comments.clear();
				JSONObject obj = new JSONObject(response.getResult());
				JSONArray jsa = obj.getJSONArray("response");
				if (jsa.length() != 0) {
					for (int i = 0; i < jsa.length(); i++) {
						Gson gson = new Gson();
						CommentModel model = gson.fromJson(jsa.getString(i),
								CommentModel.class);
						comments.add(model);
					}
				}
				mAdapter.notifyDataSetChanged();
				mScrollView.scrollTo(0, -5000);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestCode == UrlConfiguration.CODE_POSTCOMMENT) { // 提交评论
			try {
				JSONObject obj = new JSONObject(response.getResult());
				JSONArray jsa = obj.getJSONArray("response");
				if (jsa.length() > 0) {
					// Only a first row whose "result" is "ok" counts as success; an empty array
					// shows no toast.
					if ((jsa.getJSONObject(0)).getString("result").equals("ok")) {
						Toast.makeText(mainActivity, "提交评论成功！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mainActivity, "提交评论失败！", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (requestCode == UrlConfiguration.CODE_ADDFAV) { // 添加收藏
			try {
				JSONObject obj = new JSONObject(response.getResult());
				JSONArray jsa = obj.getJSONArray("response");
				if (jsa.length() > 0) {
					if ((jsa.getJSONObject(0)).getString("result").equals("ok")) {
						Toast.makeText(mainActivity, "收藏成功！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mainActivity, "您已收藏！", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestCode == UrlConfiguration.CODE_DELFAV) { // 删除收藏
			try {
				JSONObject obj = new JSONObject(response.getResult());
				JSONArray jsa = obj.getJSONArray("response");
				if (jsa.length() > 0) {
					if ((jsa.getJSONObject(0)).getString("result").equals("ok")) {
						Toast.makeText(mainActivity, "取消收藏成功！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mainActivity, "取消收藏失败！", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestCode == UrlConfiguration.CODE_ZAN) { // 点赞
			try {
				JSONObject obj = new JSONObject(response.getResult());
				JSONArray jsa = obj.getJSONArray("response");
				if (jsa.length() > 0) {
					// Reply codes decide the outcome. With "ok" and code 107 the like is applied:
					// the button is highlighted, goodpost goes up by one, clickZan is set,
					// clickCai is cleared and the model is saved. Example: goodpost 10 shows 11.
					if ((jsa.getJSONObject(0)).getString("result").equals("ok")
							&& jsa.getJSONObject(0).getInt("code") == 107) {
						goodTextView.setBackgroundResource(R.drawable.bigcorner_red_bg);
						goodTextView.setTextColor(getResources().getColor(
								R.color.white));
						goodTextView.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.goodpost_white, 0, 0, 0);
						goodTextView.setText(BanDaoUtils
								.formatNewsFont(String.valueOf(mDetailModel
										.getGoodpost() + 1)));
						mDetailModel.setGoodpost(mDetailModel.getGoodpost() + 1);
						clickZan = true;
						clickCai = false;
						mDetailModel.setZan(clickZan);
						mDetailModel.setCai(clickCai);
						mBanDaoSqliteUtils.insertNewsModel(mDetailModel);
					} else if (jsa.getJSONObject(0).getString("result")
							.equals("ok")
							&& jsa.getJSONObject(0).getInt("code") == 127) {
						goodTextView.setBackgroundResource(R.drawable.bigcorner_lightgrayedge_whitebg);
						goodTextView.setTextColor(getResources().getColor(
								R.color.gray1));
						goodTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
								R.drawable.goodpost, 0, 0, 0);
						goodTextView.setText(BanDaoUtils
								.formatNewsFont(String.valueOf(mDetailModel
										.getGoodpost() - 1)));
						mDetailModel.setGoodpost(mDetailModel.getGoodpost() - 1);
						clickZan = false;
						clickCai = false;
						mDetailModel.setZan(clickZan);
						mBanDaoSqliteUtils.insertNewsModel(mDetailModel);
					} else if (jsa.getJSONObject(0).getString("result")
							.equals("ok")
							&& jsa.getJSONObject(0).getInt("code") == 2) {
						Toast.makeText(mainActivity, "您已经踩过了，请先取消踩", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mainActivity, "啊偶，赞失败了", Toast.LENGTH_SHORT).show();
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestCode == UrlConfiguration.CODE_CAI) { // 踩
			try {
				JSONObject obj = new JSONObject(response.getResult());
				JSONArray jsa = obj.getJSONArray("response");
				if (jsa.length() > 0) {
					if ((jsa.getJSONObject(0)).getString("result").equals("ok")
							&& jsa.getJSONObject(0).getInt("code") == 108) {
						badTextView.setBackgroundResource(R.drawable.bigcorner_red_bg);
						badTextView.setTextColor(getResources().getColor(
								R.color.white));
						badTextView.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.badpost_white, 0, 0, 0);
						badTextView.setText(BanDaoUtils
								.formatNewsFont(String.valueOf(mDetailModel
										.getBadpost() + 1)));
						mDetailModel.setBadpost(mDetailModel.getBadpost() + 1);
						clickZan = false;
						clickCai = true;
						mDetailModel.setCai(clickCai);
						mDetailModel.setZan(clickZan);
						mBanDaoSqliteUtils.insertNewsModel(mDetailModel);
					} else if (jsa.getJSONObject(0).getString("result")
							.equals("ok")
							&& jsa.getJSONObject(0).getInt("code") == 126) {
						badTextView.setBackgroundResource(R.drawable.bigcorner_lightgrayedge_whitebg);
						badTextView.setTextColor(getResources().getColor(
								R.color.gray1));
						badTextView.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.badpost, 0, 0, 0);
						badTextView.setText(BanDaoUtils
								.formatNewsFont(String.valueOf(mDetailModel
										.getBadpost() - 1)));
						mDetailModel.setBadpost(mDetailModel.getBadpost() - 1);
						clickZan = false;
						clickCai = false;
						mDetailModel.setCai(clickCai);
						mBanDaoSqliteUtils.insertNewsModel(mDetailModel);
					} else if (jsa.getJSONObject(0).getString("result")
							.equals("ok")
							&& jsa.getJSONObject(0).getInt("code") == 1) {
						Toast.makeText(mainActivity, "您已经赞过了，请先取消赞", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mainActivity, "啊偶，踩失败了", Toast.LENGTH_SHORT).show();
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestCode == UrlConfiguration.code_delcai) { // 取消踩
			try {
				JSONObject obj = new JSONObject(response.getResult());
				JSONArray jsa = obj.getJSONArray("response");
				if (jsa.length() > 0) {
					// On "ok" the dislike count drops by one and both flags clear. The saved row
					// is removed through deleteNewsModel rather than rewritten.
					if ((jsa.getJSONObject(0)).getString("result").equals("ok")) {
						badTextView.setBackgroundResource(R.drawable.bigcorner_lightgrayedge_whitebg);
						badTextView.setTextColor(getResources().getColor(
								R.color.gray1));
						badTextView.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.badpost, 0, 0, 0);
						badTextView.setText(BanDaoUtils
								.formatNewsFont(String.valueOf(mDetailModel
										.getBadpost() - 1)));
						mDetailModel.setBadpost(mDetailModel.getBadpost() - 1);
						clickZan = false;
						clickCai = false;
						mBanDaoSqliteUtils.deleteNewsModel(mDetailModel);
					} else {
						Toast.makeText(mainActivity, "啊偶，取消踩失败了", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (requestCode == UrlConfiguration.code_delzan) { // 取消点赞
			try {
				JSONObject obj = new JSONObject(response.getResult());
				JSONArray jsa = obj.getJSONArray("response");
				if (jsa.length() > 0) {
					// Same as the dislike removal above, applied to the like button and the
					// goodpost count.
					if ((jsa.getJSONObject(0)).getString("result").equals("ok")) {
						goodTextView.setBackgroundResource(R.drawable.bigcorner_lightgrayedge_whitebg);
						goodTextView.setTextColor(getResources().getColor(
								R.color.gray1));
						goodTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
								R.drawable.goodpost, 0, 0, 0);
						goodTextView.setText(BanDaoUtils
								.formatNewsFont(String.valueOf(mDetailModel
										.getGoodpost() - 1)));
						mDetailModel.setGoodpost(mDetailModel.getGoodpost() - 1);
						clickZan = false;
						clickCai = false;
						mBanDaoSqliteUtils.deleteNewsModel(mDetailModel);
					} else {
						Toast.makeText(mainActivity, "啊偶，取消赞失败了", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestCode == UrlConfiguration.CODE_VOTEDETAIL) {
			// 获取投票信息
			try {
				// A new list replaces voteList; the adapter reads the field on each call, so it
				// sees the new list.
				voteList = new ArrayList<String>();
				JSONObject obj = new JSONObject(response.getResult());
				JSONArray jsa = obj.getJSONArray("response");
				if (jsa.length() != 0) {
					Gson gson = new Gson();
					mVoteModel = gson.fromJson(jsa.getString(0),
							VoteModel.class);
					voteCountTextView.setText(BanDaoUtils
							.formatNewsFont(String.format("%d人参与投票",
									mVoteModel.getTotalcount())));
					voteNameTextView.setText(BanDaoUtils
							.formatNewsFont(mVoteModel.getVotename()));
					// The option texts come from the "votenote" array of the raw JSON row, not
					// from the Gson model.
					JSONArray jsArray = jsa.getJSONObject(0).getJSONArray(
							"votenote");
					for (int i = 0; i < jsArray.length(); i++) {
						voteList.add(jsArray.getString(i));
					}
					// The adapter is notified and the block shown 500 ms later, after the options
					// are already in voteList.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							voteAdapter.notifyDataSetChanged();
							voteLayout.setVisibility(View.VISIBLE);
						}
					}, 500);
					mScrollView.scrollTo(0, -5000);
					// Results are requested straight away with the vote's aid so the rows can show
					// their bars.
					mHttpUtils.getVoteResultData(
							String.valueOf(mVoteModel.getAid()), this);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestCode == UrlConfiguration.code_voteres) {
			// 获取投票结果
			try {
				JSONObject obj = new JSONObject(response.getResult());
				JSONArray jsar = obj.getJSONArray("response");
				System.out.println("jsar--------->" + jsar);
				// resModels is cleared only when the reply has rows, so an empty reply keeps the
				// previous tallies.
				if (jsar.length() != 0) {
					resModels.clear();
					for (int i = 0; i < jsar.length(); i++) {
						Gson gson = new Gson();
						VoteResModel model = gson.fromJson(jsar.getString(i),
								VoteResModel.class);
						resModels.add(model);
					}
					if (resModels.size() > 0) {
						// The participant total is taken from the first result row's allnum,
						// replacing the total from the vote details.
						voteCountTextView.setText(BanDaoUtils
								.formatNewsFont(String.format("%d人参与投票",
										resModels.get(0).getAllnum())));
					}
					voteAdapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (requestCode == UrlConfiguration.CODE_ABOUTNEWS) {
			// 相关新闻
			aboutnewsLayout.setVisibility(View.VISIBLE);
			// The related section is made visible before parsing, so it stays visible even if the
			// reply fails to parse.
			try {
				aboutLst.clear();
				JSONObject obj = new JSONObject(response.getResult());
				JSONArray jsArray = obj.getJSONArray("response");
				for (int i = 0; i < jsArray.length(); i++) {
					Gson gson = new Gson();
					SmallNewsModel model = gson.fromJson(jsArray.getString(i),
							SmallNewsModel.class);
					aboutLst.add(model);
				}
				aboutAdapter.notifyDataSetChanged();
				mScrollView.scrollTo(0, -5000);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestCode == UrlConfiguration.CODE_POSTVOTE) {
			// 投票
			try {
				JSONObject obj = new JSONObject(response.getResult());
				JSONArray jsa = obj.getJSONArray("response");
				if (jsa.length() != 0) {
					// A successful vote fetches the results again so the bars update; any other
					// result only shows a toast.
					if ((jsa.getJSONObject(0)).getString("result").equals("ok")) {
						Toast.makeText(mainActivity, "投票成功！", Toast.LENGTH_SHORT).show();
						mHttpUtils.getVoteResultData(
								String.valueOf(mVoteModel.getAid()), this);
					} else {
						Toast.makeText(mainActivity, "您已投票！", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (requestCode == UrlConfiguration.CODE_ZAN_STATUS) {
			try {
				JSONObject obj = new JSONObject(response.getResult());
				JSONArray jsa = obj.getJSONArray("response");
				// An empty reply or code 0 leaves both buttons as they are. Code 1 highlights the
				// dislike button and sets clickCai; code 2 highlights the like button and sets
				// clickZan. In both cases the model's count is shown without adding one, unlike
				// the CODE_ZAN and CODE_CAI branches.
				if (jsa.length() == 0
						|| (jsa.length() != 0 && jsa.getJSONObject(0).getInt(
								"code") == 0)) {
					// do nothing

				} else {
					if ((jsa.getJSONObject(0)).getInt("code") == 1) {
						badTextView
								.setBackgroundResource(R.drawable.bigcorner_red_bg);
						badTextView.setTextColor(getResources().getColor(
								R.color.white));
						badTextView
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.badpost_white, 0, 0, 0);
						badTextView.setText(BanDaoUtils
								.formatNewsFont(String.valueOf(mDetailModel
										.getBadpost())));
						clickZan = false;
						clickCai = true;
						mDetailModel.setCai(clickCai);

						mBanDaoSqliteUtils.insertNewsModel(mDetailModel);

					} else if ((jsa.getJSONObject(0)).getInt("code") == 2) {

						goodTextView.setBackgroundResource(R.drawable.bigcorner_red_bg);
						goodTextView.setTextColor(getResources().getColor(
								R.color.white));
						goodTextView.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.goodpost_white, 0, 0, 0);
						goodTextView.setText(BanDaoUtils
								.formatNewsFont(String.valueOf(mDetailModel
										.getGoodpost())));
						clickZan = true;
						clickCai = false;
						mDetailModel.setZan(clickZan);

						mBanDaoSqliteUtils.insertNewsModel(mDetailModel);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Request failures have no handler here; a failed detail load leaves mDetailModel null and the
	 * page's buttons inert.
	 */
	@Override
	public void onFailed(ResponseModel response) {

	}

	@Override
	public void onStartLoad() {

	}

	/**
	 * Returning false here does not stop the fling; the long-clickable layout keeps the touch
	 * stream going.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A horizontal travel above 200 pixels from the down event to the current event acts like
		// back, using the same finish-or-pop rule as the scroll view's slide callback.
		if (e2.getX() - e1.getX() > 200) {
			if (mainActivity instanceof DetailActivity
					&& mainActivity.getFragmentNums() == 1) {
				mainActivity.finish();
			} else {
				mainActivity.popFragment();
			}
		}
		// The fling is reported as consumed whatever its distance.
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Feeds every touch on the root layout to the gesture detector; its return value becomes
		// the listener's result.
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * Related-articles adapter: getItem and getItemId both return the position, and each getView
	 * builds a new padded black TextView with the article's title.
	 */
	private class AboutNewsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return aboutLst.size();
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

			TextView itemTextView = new TextView(mainActivity);
			itemTextView.setPadding(10, 10, 10, 10);
			itemTextView.setTextColor(getResources().getColor(R.color.black));
			itemTextView.setText(BanDaoUtils.formatNewsFont(aboutLst.get(
					position).getTitle()));
			itemTextView.setTypeface(typeface);
			return itemTextView;
		}

	}

	private class VoteAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return voteList.size();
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
			// Builds a fresh row on every call and never reuses convertView, so each row reads the
			// current voteList and resModels.
			return new VoteItemView(position);
		}
	}

	/**
	 * One vote option row: its number and text, plus two weighted text views that act as a bar and
	 * its percentage.
	 */
	private class VoteItemView extends LinearLayout {

		private TextView voteTextView;
		private TextView progress;
		private TextView percent;

		public VoteItemView(int posi) {
			super(mainActivity);
			LayoutInflater inflater = (LayoutInflater) mainActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.vote_itemview, this);
			voteTextView = (TextView) findViewById(R.id.voteitem_name);
			progress = (TextView) findViewById(R.id.progress);
			percent = (TextView) findViewById(R.id.percent);
			// Example: posi 0 for option "A" gives "1 A".
			voteTextView.setText(BanDaoUtils.formatNewsFont(String.format(
					"%d %s", posi + 1, voteList.get(posi))));
			// When tallies exist, looks for the tally whose value equals this option's text.
			// Without a match the bar keeps its inflated layout.
			if (resModels.size() != 0) {
				// 投票了，需要显示投票数据
				for (int i = 0; i < resModels.size(); i++) {
					if (resModels.get(i).getValue()
							.equals(voteList.get(posi))) {
						voteTextView.setText(BanDaoUtils
								.formatNewsFont(String.format("%d %s", posi + 1,
										voteList.get(posi))));
						LayoutParams params2 = new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						LayoutParams params3 = new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						// Splits the row by layout weight. Example: num 3 of allnum 12 gives p =
						// 0.25 for the bar and 0.75 for the percent view, whose text is the
						// server's percent string.
						if (resModels.get(i).getAllnum() > 0) {
							float p = (float) resModels.get(i).getNum()
									/ resModels.get(i).getAllnum();
							float p2 = 1 - p;
							params2.weight = p;
							params3.weight = p2;
							progress.setLayoutParams(params2);
							percent.setLayoutParams(params3);
							percent.setText(resModels.get(i).getPercent());
						} else {
							// A zero total would divide by zero, so the bar gets weight 0, the
							// percent view weight 1 and the text "0%".
							params2.weight = 0;
							params3.weight = 1;
							progress.setLayoutParams(params2);
							percent.setLayoutParams(params3);
							percent.setText("0%");
						}
					}

				}

			}

			voteTextView.setTypeface(typeface);
		}
	}

	/**
	 * Comment adapter over the comments list; getItem returns the position and each getView builds
	 * a new CommentItemView.
	 */
	private class CommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return comments.size();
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
			return new CommentItemView(mainActivity, position);
		}

	}

	private class CommentItemView extends LinearLayout implements
			View.OnClickListener {
		private RoundImageView faceImageView;
		private TextView nameTextView;
		private TextView datetimeTextView;
		private TextView contentTextView;
		private TextView replyTextView;

		/**
		 * Fills one comment row from comments[posi]: user name, date formatted as yyyy-MM-dd,
		 * message and avatar.
		 */
		public CommentItemView(Context context, int posi) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.comment_itemview, this);
			faceImageView = (RoundImageView) findViewById(R.id.comitem_usrface);
			nameTextView = (TextView) findViewById(R.id.comitem_usrname);
			datetimeTextView = (TextView) findViewById(R.id.comitem_datetime);
			contentTextView = (TextView) findViewById(R.id.comitem_content);
			replyTextView = (TextView) findViewById(R.id.comitem_reply);
			replyTextView.setOnClickListener(this);

			nameTextView.setTypeface(typeface);
			datetimeTextView.setTypeface(typeface);
			contentTextView.setTypeface(typeface);
			replyTextView.setTypeface(typeface);

			nameTextView.setText(BanDaoUtils.formatNewsFont(comments
					.get(posi).getUsername()));
			datetimeTextView.setText(BanDaoUtils.formatNewsFont(BanDaoUtils
					.formatDateTime(comments.get(posi).getDtime(),
							"yyyy-MM-dd")));
			contentTextView.setText(BanDaoUtils.formatNewsFont(comments
					.get(posi).getMsg()));
			// xUtils BitmapUtils loads the image at the comment's face value into the round avatar
			// view.
			mBitmapUtils.display(faceImageView, comments.get(posi).getFace());

		}

		/**
		 * The reply label is wired to this listener, but a tap does nothing.
		 */
		@Override
		public void onClick(View v) {
		}
	}

	// 创建webview;
	private void doX5WebViewConstruction() {
		mWebview = (X5WebView4Hibay) mView.findViewById(R.id.detail_webview);
		// 1. 配置js接口 供h5调用;
		mWebview.addJavascriptInterface(mWebview, "imgListener");
		mWebview.addJavascriptInterface(mWebview, "audioListener");
		mWebview.addJavascriptInterface(mWebview, "videoListener");
		// After enabling over-scroll, requests the article by newsID; the reply arrives in
		// onSuccess as CODE_DETAILNEWS.
		mWebview.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		// 2. http request.
		mHttpUtils.getNewsDetail(newsID, this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the web view after the fragment is destroyed; onDestroyView has already paused
		// it and loaded an empty URL.
		mWebview.destroy();
	}
}
