/*
 * Collects a star rating and an optional text comment for one app and submits them. onCreate reads
 * the app from the "appInfo" extra. bindViews finds the rating bar, text box and submit image, and
 * bindBackClick attaches their listeners. Message 20004 builds an AppEvaluationEvent from the app
 * and the inputs and sends it asynchronously with a response tagged 8888. Case 8888 then hands the
 * rating and text back to the caller as the activity result and closes the page.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welmerex.mobileark.net.event.app.AppEvaluationEvent;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;
import com.welmerex.mobileark.net.rsp.ResponseMsg;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.gzcentaline.mcoaark.R;

import org.apache.commons.lang.StringUtils;

/**
 * 应用评论窗口。
 */
public class AppCommentActivity extends BaseActivity {

	private RatingBar ratingBar;// 评分条
	private EditText commentEdit;// 评论输入框

	TextView starDescText;

	/**
	 * Set only from the extras in onCreate; it stays null when the "appInfo" extra is missing or
	 * of another type.
	 */
	private AppDataInfo appInfo; // 待评论的应用

	/**
	 * 校验评分和评论内容，合法时返回true
	 */
	final boolean isCommentValid() {
		// Starts false so each rejected case falls through to a false return; only the two
		// accepted branches set it.
		boolean flag = false;

		// The float rating is truncated, so 0.5 counts as 0 and is rejected, while 2.5 becomes 2.
		int star = (int) ratingBar.getRating();
		if (star == 0) {
			showToast(R.string.app_comment_0);
		} else {
			String content = commentEdit.getText().toString();
			// An empty comment is accepted, because a rating alone is enough.
			if (StringUtils.isNotEmpty(content)) {
				// Text longer than 140 characters is rejected with a toast; exactly 140 passes.
				if (content.length() > 140) {
					showToast(R.string.app_comment_over);
				} else {
					flag = true;
				}
			} else {
				flag = true;
			}

		}

		return flag;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void bindViews() {
		super.bindViews();

		ratingBar = (RatingBar) findViewById(R.id.mobark_appcomment_star);
		starDescText = (TextView) findViewById(R.id.mobark_appcomment_star_desc);

		commentEdit = (EditText) findViewById(R.id.mobark_appcomment_txt);

		showBackMenu();
		setThirdImage(R.drawable.mobark_commentyes_selector);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 8888: {

			// Closes the wait dialog shown in case 20004, whatever the outcome.
			dismissDialogs();

			if (msg.obj instanceof ResponseMsg) {
				ResponseMsg msgrsp = (ResponseMsg) msg.obj;
				// Only an OK ResponseMsg closes the page; a failed reply leaves the user on the
				// form with the entered text.
				if (msgrsp.isOK()) {
					showToast(R.string.app_comment_success);

					Intent intent = new Intent();
					// The star and text go back as string extras under "star" and "message".
					// AppDetailActivity.onActivityResult reads these same keys to add the comment
					// to its list.
					intent.putExtra("star", (int) ratingBar.getRating() + "");
					intent.putExtra("message", commentEdit.getText().toString());

					setResult(RESULT_OK, intent);

					AppCommentActivity.this.finish();
				}
			}

			break;
		}
		case 20004: {// 提交评论
			showWaitDialog();

			// 启动异步请求任务
			AppEvaluationEvent req = new AppEvaluationEvent();
			req.appid = appInfo.appid_;
			req.appname = appInfo.name_;
			req.appversion = appInfo.serversion_;
			req.appType = appInfo.apptype;
			req.starnumber = (int) ratingBar.getRating() + "";
			req.message = commentEdit.getText().toString();
			BaseJsonResponseMsg rsp = new BaseJsonResponseMsg();
			// Tags the response so it comes back to case 8888 of this same handler.
			rsp.setMsgno(8888);
			handleResponseAsync(req, rsp);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void bindBackClick() {
		super.bindBackClick();

		ratingBar.setOnRatingBarChangeListener(new AppCommentRatingListener(this));
		thirdImage.setOnClickListener(new CommentSubmitListener(this));

	}

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_appcomment);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.app_comment_submit);

		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			Object obj = extra.getSerializable("appInfo");
			if (obj instanceof AppDataInfo) {
				appInfo = (AppDataInfo) obj;
			}
		}
	}

}
