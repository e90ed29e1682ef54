/*
 * Logs the user in with phone number and password. The submit button checks both fields are filled
 * and sends them through usrLogin with this fragment as callback. onSuccess reads "result" from
 * the first object of the reply's "response" array. On "ok" it stores both values in UsrPreference
 * and pops back to the previous screen. The forgotten-password button pushes ForgetPwdFragment on
 * the back stack.
 */
package com.weldebex.news.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.weldebex.news.MainActivity;
import com.weldebex.news.http.BanDaoHttpUtils;
import com.weldebex.news.http.IResponseCallBack;
import com.weldebex.news.model.ResponseModel;
import com.weldebex.news.utils.UsrPreference;
import com.daqingfabu.news.R;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 登录：手机号和密码，成功后保存用户并返回
 */
public class UsrLoginFragment extends BaseFragment implements View.OnClickListener, IResponseCallBack {
	private MainActivity mainActivity;
	private BanDaoHttpUtils mHttpUtils;
	private EditText phoneText;
	private EditText pwdText;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainActivity) activity;
		mHttpUtils = new BanDaoHttpUtils(mainActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.usrlogin_fragment, container, false);
		mainActivity.updateFragState(MainActivity.TBStyle.DETAIL_FRAG, this);
		phoneText = (EditText) rootView.findViewById(R.id.login_phone);
		pwdText = (EditText) rootView.findViewById(R.id.login_pwd);
		initTitleBar(rootView, "登录");
		rootView.findViewById(R.id.login_submit).setOnClickListener(this);
		rootView.findViewById(R.id.login_forgetpwd).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_submit:
			// TextUtils.isEmpty is true for null as well as empty text, so no request goes out
			// unless both fields hold something.
			if (TextUtils.isEmpty(phoneText.getText()) || TextUtils.isEmpty(pwdText.getText())) {
				Toast.makeText(mainActivity, "请填写手机号和密码", Toast.LENGTH_SHORT).show();
			} else {
				mHttpUtils.usrLogin(phoneText.getText().toString(), pwdText.getText().toString(), this);
			}
			break;
		case R.id.login_forgetpwd:
			mainActivity.changeFragment(new ForgetPwdFragment());
			break;
		}
	}

	@Override
	public void onSuccess(ResponseModel response, int requestCode) {
		try {
			JSONObject usr = new JSONObject(response.getResult()).getJSONArray("response").getJSONObject(0);
			if (usr.getString("result").equals("ok")) {
				// The values are read from the fields again at reply time, so they are whatever
				// the fields hold then.
				UsrPreference.setData(mainActivity, UsrPreference.userid, phoneText.getText().toString());
				UsrPreference.setData(mainActivity, UsrPreference.pwd, pwdText.getText().toString());
				Toast.makeText(mainActivity, "登录成功", Toast.LENGTH_SHORT).show();
				// Returning here skips the failure toast below.
				mainActivity.popFragment();
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached for any result other than "ok" and for a reply that can't be parsed.
		Toast.makeText(mainActivity, "手机号或密码错误", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailed(ResponseModel response) {
	}

	@Override
	public void onStartLoad() {
	}
}
