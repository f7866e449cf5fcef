/*
 * Feedback form that sends the comment and contact fields to the server as an
 * EmpProposalReportEvent. Work goes through handleMessage: what 1 shows a wait dialog and starts
 * the asynchronous request. What 1019 closes the dialog and reports the ProposalReportRsp. When
 * the screen is opened from a feedback detail, the extras supply the proposal id and the first
 * title image is hidden.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welmerex.mobileark.net.event.EmpProposalReportEvent;
import com.welmerex.mobileark.net.rsp.ProposalReportRsp;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

public class ProposaReportActivity extends BaseActivity {
	/* 提交按钮 */
	private Button submitButton;
	/* 联系方式输入框 */
	private EditText addressInput;
	/**
	 * Read once in onCreate from the "isFromFeedbackDetail" extra.
	 */
	private boolean fromFeedbackDetail = false;
	/**
	 * Stays empty unless the screen was opened from a feedback detail, so new feedback is sent
	 * with an empty id.
	 */
	private String proposalId = "";
	EditText commentInput;
	String reportText;

	/**
	 * 加载控件
	 */
	private void initViews() {
		submitButton = (Button) findViewById(R.id.report_ok);
		commentInput = (EditText) findViewById(R.id.emp_proposa_comment_input);
		addressInput = (EditText) findViewById(R.id.emp_proposa_address_input);
	}

	/**
	 * 消息回调
	 * 
	 * @param msg
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1019:
			dismissDialogs();
			if (msg.obj instanceof ProposalReportRsp) {
				ProposalReportRsp rsp = (ProposalReportRsp) msg.obj;
				// On success the toast shows the server message and both inputs are cleared. Their
				// hints are then put back so the form is ready for another entry. On failure the
				// inputs keep their text.
				if (rsp.isOK()) {
					Toast.makeText(this, rsp.getResultmessage(), Toast.LENGTH_SHORT)
							.show();
					commentInput.setText("");
					commentInput.setHint(AppUtils
							.getString2(R.string.more_feedback_content));
					addressInput.setText("");
					addressInput.setHint(AppUtils
							.getString2(R.string.more_feedback_contact));
				} else {
					Toast.makeText(this, rsp.getResultmessage(), Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;

		/* 提交反馈 */
		case 1:
			showWaitDialog();
			EmpProposalReportEvent event = new EmpProposalReportEvent();
			String message = commentInput.getText().toString();
			// The event field is spelled porposalid, matching the intent extra key read in
			// onCreate.
			event.porposalid = proposalId;
			event.contactinfo = addressInput.getText().toString();
			event.message = message;
			handleResponseAsync(event, new ProposalReportRsp());
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化页面
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindViews();
		showBackMenu();
		showFirst();
		// initViews must run before the listeners are attached below, because it assigns
		// submitButton.
		initViews();
		firstImage.setImageResource(R.drawable.mobark__proposa_selector);
		mainTitle.setText(AppUtils.getString2(R.string.more_about_feedback));
		fromFeedbackDetail = getIntent().getBooleanExtra("isFromFeedbackDetail", false);
		if (fromFeedbackDetail) {
			firstImage.setVisibility(View.GONE);
			// Only read on this path. Otherwise proposalId keeps its empty default.
			proposalId = getIntent().getStringExtra("porposalid");
		}
		submitButton.setOnClickListener(new FeedbackSubmitListener(this));
		firstImage.setOnClickListener(new FeedbackOpenListener(this));
	}

	@Override
	public void initPage() {
		setContentView(R.layout.emp_proposareport);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without calling super; other keys reach default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
