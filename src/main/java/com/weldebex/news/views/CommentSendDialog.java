/*
 * Building the dialog lays it out and shows it. A tap on the send button posts the typed text for
 * news aid with the stored user id and password. The reply then decides between two outcomes: the
 * caller is told and the dialog closes, or a toast asks the user to retry.
 */
package com.weldebex.news.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.weldebex.news.http.BanDaoHttpUtils;
import com.weldebex.news.http.IResponseCallBack;
import com.weldebex.news.model.ResponseModel;
import com.weldebex.news.utils.UsrPreference;
import com.daqingfabu.news.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A dialog to write a comment on the news item aid; it shows at once and sends the comment as the
 * kept user.
 */
public class CommentSendDialog extends Dialog implements View.OnClickListener, IResponseCallBack {

	public interface CommentSendCallBack {
		void onSendSuccess();
	}

	private final String aid;
	private final CommentSendCallBack mCallBack;
	private final EditText mEditText;

	public CommentSendDialog(Context context, String aid, CommentSendCallBack callBack) {
		super(context);
		this.aid = aid;
		this.mCallBack = callBack;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.comment_send_dialog);
		mEditText = (EditText) findViewById(R.id.comment_edit);
		findViewById(R.id.comment_send).setOnClickListener(this);
		show();
	}

	@Override
	public void onClick(View v) {
		// Each tap sends a new request; with no stored login, the id and password go as empty
		// strings.
		new BanDaoHttpUtils(getContext()).postComment(aid,
				UsrPreference.getData(getContext(), UsrPreference.userid, ""),
				UsrPreference.getData(getContext(), UsrPreference.pwd, ""), mEditText.getText().toString(), this);
	}

	@Override
	public void onSuccess(ResponseModel response, int requestCode) {
		try {
			// Only a reply shaped like {"response":[{"result":"ok"}]} counts; any other result, or
			// text that does not parse, reaches the toast below.
			if (new JSONObject(response.getResult()).getJSONArray("response").getJSONObject(0).getString("result")
					.equals("ok")) {
				// The caller is told before the dialog closes.
				mCallBack.onSendSuccess();
				dismiss();
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Toast.makeText(getContext(), "评论失败，请稍后再试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailed(ResponseModel response) {
	}

	@Override
	public void onStartLoad() {
	}
}
