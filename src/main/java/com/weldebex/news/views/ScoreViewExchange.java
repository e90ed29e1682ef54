/*
 * Fetches the stored user's cumulative coin score and shows it in a single text view. A
 * congratulation dialog appears when the score reaches 10000 or more. The request starts from the
 * constructor, and the only work happens in scoreCallBack.
 */
package com.weldebex.news.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.weldebex.news.http.HttpUtilsP;
import com.weldebex.news.http.IResponseCallBack;
import com.weldebex.news.model.ResponseModel;
import com.weldebex.news.utils.UsrPreference;
import com.daqingfabu.news.R;
import com.lidroid.xutils.BitmapUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreViewExchange extends BaseSubView {
	private TextView tv_score;
	private int pageIndex = 1;
	private Context mContext;
	private BitmapUtils mBitmapUtils;
	private HttpUtilsP mHttpUtils;
	String id, pwd;
	private IResponseCallBack scoreCallBack;

	public ScoreViewExchange(Context context) {
		super(context);
		mContext = context;
		mBitmapUtils = new BitmapUtils(mContext);
		mHttpUtils = new HttpUtilsP(mContext);
		// When nothing is stored, the id and password fall back to fixed defaults.
		id = UsrPreference.getData(mContext, UsrPreference.userid, "mmmm");
		pwd = UsrPreference.getData(mContext, UsrPreference.pwd, "111111");
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.boyface_temp);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.boyface_temp);
		((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fra_score_exchange,
				this);
		initView();
		initData();
 	}
	private void initView() {
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_score.setTypeface(tf);
	}
	private void initData(){
		scoreCallBack = new IResponseCallBack() {
			@Override
			public void onSuccess(ResponseModel responseModel, int requestCode) {
				try {
					JSONObject jsonObject = new JSONObject(
							responseModel.getResult());
					String listStr = jsonObject.optString("response");
					JSONArray jsonArray=new JSONArray(listStr);
					int count = jsonArray.length();
					// Holds the "scores" value of the last array element, or "" when the array is
					// empty.
					String score="";
					for (int i = 0; i < count; i++) {
						JSONObject jo = jsonArray.getJSONObject(i);
						score=jo.getString("scores");
					}
					// The threshold is inclusive: "10000" or "12000" opens the dialog before the
					// text is set. An empty score makes parseInt throw; the catch swallows it and
					// the text is left unchanged.
					if (Integer.parseInt(score)>=10000) {
						new AlertDialog.Builder(mContext)
						.setTitle("恭喜您！")
						.setMessage("您的金币已可以兑换礼品啦！快去兑换吧！")
						.setPositiveButton("确定", null).show();
					}
					tv_score.setText("您已累计拥有"+score
									+ "个大庆金币，当大庆金币个数累计到10000时，可前往示例市示例区示例路1号示例大厦5楼“大道新闻客户端”领取奖品大礼包！领奖热线：5550100");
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
		// One request; its reply is handled only by scoreCallBack.
		mHttpUtils.getMyJF(id, pwd, scoreCallBack);
	}
}
