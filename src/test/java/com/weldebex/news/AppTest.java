package com.weldebex.news;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldebex.news.http.IResponseCallBack;
import com.weldebex.news.model.ResponseModel;
import com.weldebex.news.utils.UsrPreference;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import dqcms.DqcmsServer;

/** Runs the server replacement on this machine, points the app at it, and waits on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static final String USER = "13800000000";
	protected static final String PWD = "123456";
	protected static DqcmsServer server;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = DqcmsServer.start(0);
			System.setProperty("dqcms.base", server.base());
		} else {
			server.reset();
		}
	}

	/** Runs the main looper, in step with the clock, until the condition holds (10 s at most). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void login() {
		UsrPreference.setData(RuntimeEnvironment.getApplication(), UsrPreference.userid, USER);
		UsrPreference.setData(RuntimeEnvironment.getApplication(), UsrPreference.pwd, PWD);
	}

	protected static MainActivity startMain() {
		return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
	}

	/** Keeps the body of a reply in result[0]. */
	private static class Reply implements IResponseCallBack {
		private final String[] result;

		Reply(String[] result) {
			this.result = result;
		}

		public void onSuccess(ResponseModel response, int requestCode) {
			result[0] = response.getResult();
		}

		public void onFailed(ResponseModel response) {
		}

		public void onStartLoad() {
		}
	}

	protected interface Request {
		void send(IResponseCallBack callBack) throws Exception;
	}

	/** Sends the request that request makes with a callback, and waits for the reply's body. */
	protected static String call(Request request) throws Exception {
		final String[] body = new String[1];
		request.send(new Reply(body));
		waitFor(() -> body[0] != null);
		return body[0];
	}

	/** The texts shown under view, one a line. */
	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view instanceof TextView && view.isShown()) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}
}
