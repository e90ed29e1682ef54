/*
 * Shows today's coin earnings per task and a running total for the stored user. The constructor
 * reads the saved id and password and requests the income list. incomeCallBack appends the parsed
 * items to listData and calls showData, which matches each item's name against task keywords,
 * fills that task's label and amount, and writes today's sum to tv_renwu. Only then does it
 * request the cumulative score, and totalCallBack appends that score to tv_renwu's existing text.
 * The typeface tf comes from BaseSubView.
 */
package com.weldebex.news.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.weldebex.news.http.HttpUtilsP;
import com.weldebex.news.http.IResponseCallBack;
import com.weldebex.news.model.IncomeModel;
import com.weldebex.news.model.ResponseModel;
import com.weldebex.news.utils.UsrPreference;
import com.daqingfabu.news.R;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreView extends BaseSubView {
	private TextView tv_renwu, tv_fatie, tv_dingtie, tv_baoliao, tv_tuijian,
			tv_fenxiang, tv_yuedu, tv_fatie_name, tv_dingtie_name,
			tv_fenxiang_name, tv_yuedu_name, tv_baoliao_name, tv_tuijian_name,
			tv_load, tv_load_everyday;
	private int pageIndex = 1;
	/**
	 * Each income reply appends to this list; nothing here clears it.
	 */
	private List<IncomeModel> listData = new ArrayList<IncomeModel>();
	private Context mContext;
	private BitmapUtils mBitmapUtils;
	private HttpUtilsP mHttpUtils;
	private IResponseCallBack incomeCallBack,totalCallBack;
	String id, pwd;

	public ScoreView(Context context) {
		super(context);
		mContext = context;
		mBitmapUtils = new BitmapUtils(mContext);
		mHttpUtils = new HttpUtilsP(mContext);
		// When nothing is stored, the id and password fall back to fixed defaults.
		id = UsrPreference.getData(mContext, UsrPreference.userid, "mmmm");
		pwd = UsrPreference.getData(mContext, UsrPreference.pwd, "111111");
		// The same drawable is shown while an image loads and when it fails.
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.boyface_temp);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.boyface_temp);
		((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_score,
				this);
		// initView must run before initData, because the callbacks write into the text views it
		// looks up.
		initView();
		initData();
	}
	private void initView() {
		tv_renwu = (TextView) findViewById(R.id.tv_renwu);
		tv_fatie = (TextView) findViewById(R.id.tv_fatie);
		tv_dingtie = (TextView) findViewById(R.id.tv_dingtie);
		tv_fenxiang = (TextView) findViewById(R.id.tv_fenxiang);
		tv_yuedu = (TextView) findViewById(R.id.tv_yuedu);
		tv_baoliao = (TextView) findViewById(R.id.tv_baoliao);
		tv_tuijian = (TextView) findViewById(R.id.tv_tuijian);

		tv_fatie_name = (TextView) findViewById(R.id.tv_fatie_name);
		tv_dingtie_name = (TextView) findViewById(R.id.tv_dingtie_name);
		tv_fenxiang_name = (TextView) findViewById(R.id.tv_fenxiang_name);
		tv_yuedu_name = (TextView) findViewById(R.id.tv_yuedu_name);
		tv_baoliao_name = (TextView) findViewById(R.id.tv_baoliao_name);
		tv_tuijian_name = (TextView) findViewById(R.id.tv_tuijian_name);
		tv_load_everyday = (TextView) findViewById(R.id.tv_load_everyday);
		tv_load = (TextView) findViewById(R.id.tv_load);

		tv_renwu.setTypeface(tf);
		tv_fatie.setTypeface(tf);
		tv_dingtie.setTypeface(tf);
		tv_fenxiang.setTypeface(tf);
		tv_yuedu.setTypeface(tf);
		tv_baoliao.setTypeface(tf);
		tv_tuijian.setTypeface(tf);
		tv_load.setTypeface(tf);
		tv_fatie_name.setTypeface(tf);
		tv_dingtie_name.setTypeface(tf);
		tv_fenxiang_name.setTypeface(tf);
		tv_yuedu_name.setTypeface(tf);
		tv_baoliao_name.setTypeface(tf);
		tv_tuijian_name.setTypeface(tf);
		tv_load_everyday.setTypeface(tf);
	}
	private void initData(){
		incomeCallBack = new IResponseCallBack() {
			@Override
			public void onSuccess(ResponseModel responseModel, int requestCode) {
				try {
					JSONObject jsonObject = new JSONObject(
							responseModel.getResult());
					// If "response" is missing, optString gives "" and new JSONArray("") throws;
					// the catch swallows it and showData still runs on whatever listData already
					// holds.
					String listStr = jsonObject.optString("response");
					JSONArray jsonArray=new JSONArray(listStr);
					int count = jsonArray.length();
					for (int i = 0; i < count; i++) {
						JSONObject jo = jsonArray.getJSONObject(i);
						IncomeModel bean = new Gson().fromJson(jo.toString(),
								IncomeModel.class);
						listData.add(bean);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// listData is set once and never reassigned, so this branch runs after every
				// reply, including replies that failed to parse.
				if (listData != null) {
					showData();
					// Requested only after showData so that tv_renwu already holds the daily text
					// that totalCallBack appends to.
					mHttpUtils.getMyJF(id, pwd, totalCallBack);
				}
			}
			@Override
			public void onStartLoad() {
			}
			@Override
			public void onFailed(ResponseModel response) {
			}
		};
		totalCallBack = new IResponseCallBack() {
			@Override
			public void onSuccess(ResponseModel responseModel, int requestCode) {
				try {
					JSONObject jsonObject = new JSONObject(
							responseModel.getResult());
					String listStr = jsonObject.optString("response");
					JSONArray jsonArray=new JSONArray(listStr);
					int count = jsonArray.length();
					// Keeps the "scores" value of the last element; an empty array leaves it as
					// "", so no number appears in the text.
					String score="";
					for (int i = 0; i < count; i++) {
						JSONObject jo = jsonArray.getJSONObject(i);
						score=jo.getString("scores");
					}
					// Appends to tv_renwu's current text, which showData has already set to the
					// daily sum.
					tv_renwu.setText(tv_renwu.getText()+"\t累计："+score+"金币");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onStartLoad() {
			}
			@Override
			public void onFailed(ResponseModel response) {
			}
		};
		// Starts the chain: income first, then the total from inside incomeCallBack.
		mHttpUtils.getMyIncome(id, pwd, incomeCallBack);
	}

	/**
	 * Each item goes to the first keyword its name contains, so the order of the checks matters.
	 * Amounts are trimmed and summed: "5" and " 10" give 15. An amount that is not a number throws
	 * NumberFormatException, and showData is called outside the callback's try. Items with no
	 * matching keyword are neither shown nor counted.
	 */
	private void showData() {
		if (listData.size() > 0) {
			int todaySum = 0;
			for (int i = 0; i < listData.size(); i++) {
				IncomeModel im = listData.get(i);
				String imn = im.getName();
				String tj = im.getTj();
				String num = im.getNum();
				if (imn.contains("评论新闻")) {
					tv_fatie_name.setText(imn + tj + "次");
					tv_fatie.setText("+" + num + "金币");
					todaySum += Integer.parseInt(num.trim());
				} else if (imn.contains("点赞")) {
					tv_dingtie_name.setText(imn + tj + "次");
					tv_dingtie.setText("+" + num + "金币");
					todaySum += Integer.parseInt(num.trim());
				} else if (imn.contains("分享新闻")) {
					tv_fenxiang_name.setText(imn + tj + "次");
					tv_fenxiang.setText("+" + num + "金币");
					todaySum += Integer.parseInt(num.trim());
				} else if (imn.contains("投票")) {
					tv_yuedu_name.setText(imn + tj + "次");
					tv_yuedu.setText("+" + num + "金币");
					todaySum += Integer.parseInt(num.trim());
				} else if (imn.contains("报料")) {
					tv_baoliao_name.setText(imn + tj + "次");
					tv_baoliao.setText("+" + num + "金币");
					todaySum += Integer.parseInt(num.trim());
				} else if (imn.contains("每日登陆")) {
					tv_load_everyday.setText(imn + tj + "次");
					tv_load.setText("+" + num + "金币");
					todaySum += Integer.parseInt(num.trim());
				} else if (imn.contains("推荐APP")) {
					tv_tuijian_name.setText("" + imn + tj + "次");
					tv_tuijian.setText("+" + num + "金币");
					todaySum += Integer.parseInt(num.trim());
				}
				// Written inside the loop after each item, so the final write holds the full sum.
				// An empty list leaves tv_renwu with its layout text.
				tv_renwu.setText("当日：" + todaySum + "金币");
			}
		}
	}
}
