/*
 * Drives the login and password-reset screens of MainActivity through their fields and buttons.
 * The tests check toasts, the stored user and the fragment stack. Clicks are followed by idle(),
 * and replies from the server are awaited with waitFor.
 */
package com.weldebex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;

import com.daqingfabu.news.R;
import com.weldebex.news.fragments.ForgetPwdFragment;
import com.weldebex.news.fragments.UsrLoginFragment;
import com.weldebex.news.utils.UsrPreference;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Logging in, and a forgotten password. */
public class AccountTest extends AppTest {

	private MainActivity activity;

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Clicks, then calls idle() before any assertion reads the screen.
	 */
	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private void openLogin() {
		activity = startMain();
		activity.changeFragment(new UsrLoginFragment());
		idle();
	}

	@Test
	public void loginKeepsTheUserAndGoesBack() throws Exception {
		openLogin();
		type(R.id.login_phone, USER);
		type(R.id.login_pwd, "wrong");
		click(R.id.login_submit);
		// A wrong password gives an error toast and stores no user id.
		waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", UsrPreference.getData(activity, UsrPreference.userid, ""));
		type(R.id.login_pwd, PWD);
		click(R.id.login_submit);
		// Success stores the id and password and closes the login screen, leaving no fragments.
		waitFor(() -> activity.getFragmentNums() == 0);
		assertEquals(USER, UsrPreference.getData(activity, UsrPreference.userid, ""));
		assertEquals(PWD, UsrPreference.getData(activity, UsrPreference.pwd, ""));
	}

	@Test
	public void forgottenPasswordChecksItsFieldsThenResetsIt() throws Exception {
		openLogin();
		click(R.id.login_forgetpwd);
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.main_content) instanceof ForgetPwdFragment);
		// Sending a code with an empty phone field is refused by a toast.
		click(R.id.fpwd_sendcode);
		assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
		// Each row holds the phone and code to type and, in its last column, the toast expected
		// for them; the fields are checked in order, phone first.
		String[][] steps = { { "", "", "", "", "手机号不能为空！" }, { USER, "", "", "", "验证码不能为空！" },
				{ USER, "000000", "", "", "验证码不正确！" } };
		for (String[] step : steps) {
			type(R.id.fpwd_phone, step[0]);
			type(R.id.fpwd_code, step[1]);
			click(R.id.fpwd_submit);
			assertEquals(step[4], ShadowToast.getTextOfLatestToast());
		}

		type(R.id.fpwd_phone, USER);
		click(R.id.fpwd_sendcode);
		final Button codeButton = (Button) activity.findViewById(R.id.fpwd_sendcode);
		// While the code is pending, the button is disabled and counts down from 59 seconds.
		assertFalse(codeButton.isEnabled());
		waitFor(() -> codeButton.getText().toString().equals("59s后重新获取"));
		// Reads the code the server issued for USER.
		final String code = server.smsCode(USER);
		type(R.id.fpwd_code, code);
		// Then the password pair is checked: empty, missing confirmation, then mismatching.
		String[][] more = { { "", "", "密码不能为空！" }, { "abcdef", "", "确认密码不能为空！" },
				{ "abcdef", "abcdeg", "确认密码不正确！" } };
		for (String[] step : more) {
			type(R.id.fpwd_newpwd, step[0]);
			type(R.id.fpwd_newpwdconfirm, step[1]);
			click(R.id.fpwd_submit);
			assertEquals(step[2], ShadowToast.getTextOfLatestToast());
		}
		type(R.id.fpwd_newpwdconfirm, "abcdef");
		click(R.id.fpwd_submit);
		waitFor(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		// A successful reset goes back to the login screen, one fragment deep.
		assertEquals(1, activity.getFragmentNums());

		// The new password now logs in.
		type(R.id.login_pwd, "abcdef");
		type(R.id.login_phone, USER);
		click(R.id.login_submit);
		waitFor(() -> activity.getFragmentNums() == 0);
	}

	@Test
	public void forgottenPasswordGoesBackByButtonAndFling() throws Exception {
		openLogin();
		// Round 0 leaves by the back button, round 1 by a fling.
		for (int way = 0; way < 2; way++) {
			click(R.id.login_forgetpwd);
			if (way == 0) {
				click(R.id.titlebar_back);
			} else {
				long t = SystemClock.uptimeMillis();
				android.view.View layout = activity.findViewById(R.id.forgetpwd_layout);
				// A swipe from x 10 to x 250 at constant y within 60 ms.
				layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
				layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 100, 300, 0));
				layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 250, 300, 0));
				idle();
			}
			assertTrue(activity.getFragmentManager().findFragmentById(R.id.main_content) instanceof UsrLoginFragment);
		}
	}
}
