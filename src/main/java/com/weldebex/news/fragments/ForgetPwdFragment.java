/*
 * Implements a password-reset screen where the user enters a phone number, requests an SMS code,
 * then submits a new password twice along with that code. Tapping the send-code button disables
 * it, starts a background countdown thread that posts the seconds left to mHandler, and calls
 * sendSms. The SMS reply handled in onSuccess stores the returned checkcode in valCode. Submitting
 * runs checkData, which compares the typed code with valCode, before postNewPassword; an "ok"
 * reply pops the fragment. A rightward fling also pops it, with touches passed from onTouch into
 * the GestureDetector.
 */
package com.weldebex.news.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldebex.news.MainActivity;
import com.weldebex.news.http.BanDaoHttpUtils;
import com.weldebex.news.http.IResponseCallBack;
import com.weldebex.news.http.UrlConfiguration;
import com.weldebex.news.model.ResponseModel;
import com.weldebex.news.utils.BanDaoUtils;
import com.daqingfabu.news.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdFragment extends BaseFragment implements View.OnClickListener, IResponseCallBack,
		View.OnTouchListener, GestureDetector.OnGestureListener
{
	private MainActivity mainActivity;
	private BanDaoHttpUtils mHttpUtils;

	private EditText phoneText;
	private EditText pwdText;
	private EditText codeText;
	private EditText confirmpwdText;
	private Button codeBtn;
	private Button subBtn;
	private ImageView backImageView;
	private TextView titleTextView;
	private ScrollView mScrollView;
	private LinearLayout mLayout;
	private GestureDetector mGestureDetector;

	/**
	 * Starts empty and is set only by a parsed SMS reply, so before that reply checkData rejects
	 * every code; an empty code field is already rejected by the earlier check.
	 */
	private String valCode = "";

	/**
	 * msg.what carries the seconds left; 0 re-enables the button and restores its label, any other
	 * value shows the countdown. The background thread never touches views itself, because
	 * handleMessage runs on the looper of the thread that built this fragment.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				codeBtn.setEnabled(true);
				codeBtn.setText(BanDaoUtils.formatNewsFont("获取"));
				break;

			default:
				codeBtn.setText(BanDaoUtils.formatNewsFont(String.format("%ds后重新获取", msg.what)));
				break;
			}
		}
	};

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The host must be MainActivity, or this cast throws ClassCastException.
		mainActivity = (MainActivity) activity;
		mHttpUtils = new BanDaoHttpUtils(mainActivity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.forgetpwd_fragment, null);
		rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		this.mainActivity.updateFragState(MainActivity.TBStyle.DETAIL_FRAG, this);
		this.phoneText = (EditText) rootView.findViewById(R.id.fpwd_phone);
		this.pwdText = (EditText) rootView.findViewById(R.id.fpwd_newpwd);
		this.codeText = (EditText) rootView.findViewById(R.id.fpwd_code);
		this.confirmpwdText = (EditText) rootView.findViewById(R.id.fpwd_newpwdconfirm);
		this.codeBtn = (Button) rootView.findViewById(R.id.fpwd_sendcode);
		this.subBtn = (Button) rootView.findViewById(R.id.fpwd_submit);
		this.backImageView = (ImageView) rootView.findViewById(R.id.titlebar_back);
		this.titleTextView = (TextView) rootView.findViewById(R.id.titlebar_title);
		mScrollView = (ScrollView) rootView.findViewById(R.id.forgetpwd_scoll);
		mLayout = (LinearLayout) rootView.findViewById(R.id.forgetpwd_layout);
		titleTextView.setText(getString(R.string.forgetpwd_title));
		codeBtn.setOnClickListener(this);
		subBtn.setOnClickListener(this);
		backImageView.setOnClickListener(this);
		// Both the scroll view and its inner layout feed the detector, so a fling is caught
		// wherever the touch lands. Being long-clickable lets a view consume ACTION_DOWN even
		// though onDown returns false, so later move and up events still reach onTouch.
		mScrollView.setOnTouchListener(this);
		mScrollView.setLongClickable(true);
		mLayout.setOnTouchListener(this);
		mLayout.setLongClickable(true);
		mGestureDetector = new GestureDetector(getActivity(), this);
		return rootView;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.fpwd_sendcode:
			if (!TextUtils.isEmpty(this.phoneText.getText()))
			{
				// Disabling the button first stops a second tap from starting another countdown
				// thread; it is re-enabled only when the handler receives 0, whether or not the
				// SMS request succeeded.
				this.codeBtn.setEnabled(false);
				// 开启线程修改获取验证码按钮显示
				sendCodeCount();
				mHttpUtils.sendSms(this.phoneText.getText().toString(), this);
			}
			else
			{
				Toast.makeText(this.mainActivity, "请填写手机号", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.fpwd_submit:
			if (this.checkData())
				mHttpUtils.postNewPassword(this.phoneText.getText().toString(), this.pwdText.getText().toString(),
						this.codeText.getText().toString(), this);

			break;
		case R.id.titlebar_back:
			mainActivity.popFragment();
			break;
		default:
			break;
		}
	}

	// 开启线程，修改获取验证码按钮显示
	private void sendCodeCount()
	{
		Thread thread = new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				// Sends 60, 59, down to 0, which is 61 messages one second apart, so the button
				// returns after about 60 seconds; an interrupt is only printed and the loop goes
				// on.
				int index = 60;
				while (index >= 0)
				{
					mHandler.sendEmptyMessage(index);
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					index--;
				}
			}
		});
		thread.start();
	}

	/**
	 * Checks run in a fixed order: phone, code, code equal to valCode after trimming, password,
	 * confirmation, then the two passwords equal. The first failure shows its toast and returns
	 * false, so one tap gives one message. Passwords are compared untrimmed, so "abc " does not
	 * match "abc".
	 */
	private boolean checkData()
	{
		if (TextUtils.isEmpty(this.phoneText.getText()))
		{
			Toast.makeText(this.mainActivity, "手机号不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(this.codeText.getText()))
		{
			Toast.makeText(this.mainActivity, "验证码不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!this.valCode.equals(this.codeText.getText().toString().trim()))
		{
			Toast.makeText(this.mainActivity, "验证码不正确！", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(this.pwdText.getText()))
		{
			Toast.makeText(this.mainActivity, "密码不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(this.confirmpwdText.getText()))
		{
			Toast.makeText(this.mainActivity, "确认密码不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!this.pwdText.getText().toString().equals(this.confirmpwdText.getText().toString()))
		{
			Toast.makeText(this.mainActivity, "确认密码不正确！", Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	@Override
	public void onFailed(ResponseModel response)
	{

	}

	@Override
	public void onStartLoad()
	{

	}

	@Override
	public void onSuccess(ResponseModel response, int requestCode)
	{
		if (requestCode == UrlConfiguration.CODE_SMS)
		{
			// Expects a reply shaped like {"response":[{"checkcode":4821}]}, which sets valCode to
			// "4821". getInt needs a numeric checkcode; a JSON error is only printed and leaves
			// valCode unchanged.
			JSONArray jsa = null;
			try
			{
				JSONObject jso = new JSONObject(response.getResult());
				jsa = jso.getJSONArray("response");
				JSONObject jsoll = jsa.getJSONObject(0);
				this.valCode = String.valueOf(jsoll.getInt("checkcode"));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			JSONObject jso;
			try
			{
				// Any request code other than CODE_SMS is read as the password-change reply
				// {"response":{"result":"ok"}}. Other results show a failure toast and stay on the
				// screen; malformed JSON is only printed.
				jso = new JSONObject(response.getResult());
				if (jso.getJSONObject("response").getString("result").equals("ok"))
				{
					Toast.makeText(this.mainActivity, "修改成功！", Toast.LENGTH_SHORT).show();
					this.mainActivity.popFragment();
				}
				else
				{
					Toast.makeText(this.mainActivity, "修改失败！", Toast.LENGTH_SHORT).show();
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{

		// A rightward drag of more than 100 px at more than 200 px/s pops the fragment. For
		// example, x going from 50 to 200 at 300 px/s pops it; a leftward fling never does. The
		// fling is reported as consumed either way.
		if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200)
		{
			mainActivity.popFragment();
			return true;
		}
		else
			return true;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Returns the detector's verdict; false lets the touched view handle the event itself, for
		// example scrolling.
		return this.mGestureDetector.onTouchEvent(event);
	}

}
