/*
 * Lets the user pick news channels. onCreate requests the channel list through BanDaoHttpUtils
 * with this activity as callback. onSuccess merges the reply with the ids stored as selected in
 * SQLite, builds one CheckBox per channel and keeps a TabModel for each in tabs. Checkbox changes
 * write straight into those models. onBackPressed, reached from the back key or the title bar's
 * back button, stores them and returns RESULT_OK.
 */
package com.weldebex.news;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldebex.news.http.BanDaoHttpUtils;
import com.weldebex.news.http.IResponseCallBack;
import com.weldebex.news.model.ResponseModel;
import com.weldebex.news.model.TabModel;
import com.weldebex.news.utils.BanDaoSqliteUtils;
import com.daqingfabu.news.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Choosing channels: every channel of the server, the first four always chosen, the others to
 * tick. Back keeps the choice in SQLite and returns RESULT_OK.
 */
public class ChannelActivity extends Activity implements IResponseCallBack {

	private BanDaoSqliteUtils mSqliteUtils;
	private LinearLayout mListLayout;
	/**
	 * Filled only by onSuccess, in server order; empty until the reply arrives.
	 */
	private List<TabModel> tabs = new ArrayList<TabModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_activity);
		mSqliteUtils = new BanDaoSqliteUtils(this);
		mListLayout = (LinearLayout) findViewById(R.id.channel_list);
		((TextView) findViewById(R.id.titlebar_title)).setText("频道");
		findViewById(R.id.titlebar_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		new BanDaoHttpUtils(this).getTabsInfo(this);
	}

	@Override
	public void onBackPressed() {
		// Before the reply arrives tabs is empty, so backing out early leaves the stored choice as
		// it was.
		if (!tabs.isEmpty()) {
			mSqliteUtils.saveTabs(tabs);
		}
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onSuccess(ResponseModel response, int requestCode) {
		List<String> chosen = new ArrayList<String>();
		// Ids chosen before, so earlier ticks survive for channels from index 4 on.
		for (TabModel saved : mSqliteUtils.selectTabsBySelected(1)) {
			chosen.add(saved.getId());
		}
		try {
			JSONArray jsa = new JSONObject(response.getResult()).getJSONArray("response");
			for (int i = 0; i < jsa.length(); i++) {
				final TabModel tab = new Gson().fromJson(jsa.getString(i), TabModel.class);
				tab.setOrderId(i);
				// For example, index 2 gets 1 whatever SQLite holds, while index 6 gets 1 only if
				// its id was stored as selected.
				tab.setSelected(i < 4 || chosen.contains(tab.getId()) ? 1 : 0);
				tabs.add(tab);
				CheckBox box = new CheckBox(this);
				box.setText(tab.getTypename());
				box.setChecked(tab.getSelected() == 1);
				// Disabled boxes can't be unticked, so the first four models stay at 1.
				box.setEnabled(i >= 4);
				box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						tab.setSelected(isChecked ? 1 : 0);
					}
				});
				mListLayout.addView(box);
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
