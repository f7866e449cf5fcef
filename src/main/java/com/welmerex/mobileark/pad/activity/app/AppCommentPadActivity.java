/*
 * Screen where the user rates an app, writes an optional comment and submits both to the server.
 * onCreate reads an AppDataInfo from the launching intent, findBackMenu binds the rating bar, hint
 * text, edit box and title, and the title bar's right-hand image gets a submit listener. Message
 * 20004 sends an AppEvaluationEvent whose response is tagged 8888, so the reply comes back to
 * handleMessage. On success the activity finishes with the star count and text as its result.
 */
package com.welmerex.mobileark.pad.activity.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welmerex.util.AppUtils;
import com.welmerex.mobileark.net.event.app.AppEvaluationEvent;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;
import com.welmerex.mobileark.net.rsp.ResponseMsg;
import com.welmerex.mobileark.pad.BasePadActivity;
import com.gzcentaline.mcoaark.R;

import org.apache.commons.lang.StringUtils;

public class AppCommentPadActivity extends BasePadActivity {
	
	private RatingBar ratingBar;
	
	TextView tipText;
	
	EditText contentEdit;
	
	private TextView titleText;

	private AppDataInfo info;
	
	private void setTitleText(String text){
		this.titleText.setText(text);
	}

	private void setupRightButton() {
		ImageView imageView = (ImageView) findViewById(R.id.mobark_img_first);
		imageView.setImageResource(R.drawable.mobark_navbar_yes);
		imageView.setVisibility(View.VISIBLE);
		imageView.setOnClickListener(new AppCommentSubmitListener(this));
	}


	/**
	 * A rating that truncates to 0 is rejected with one toast, so 0.5 also fails. The text is
	 * checked only when the rating passes: up to 140 characters pass and an empty comment is
	 * accepted, while 141 characters shows the over-length toast.
	 */
	final boolean validateInput() {
		boolean valid = true;
		// 评论内容校验
		if ((int) ratingBar.getRating() == 0) {
			this.showToastRes(R.string.app_comment_0);
			valid = false;
		} else {
			String text = contentEdit.getText().toString();
			
			if (StringUtils.isNotEmpty(text) && text.length() > 140) {
				showToastRes(R.string.app_comment_over);
				valid = false;
			}
		}

		return valid;
	}
	
	@Override
	public void initData() {
		setContentView(R.layout.mobark_pad_activity_app_comment);
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		// Only a ResponseMsg reporting OK finishes the screen; any other reply just closes the
		// progress dialog. The star count goes into the extras as a string, so a 4.5 rating gives
		// "4".
		case 8888:
			dismissDialogs();
			Object obj = msg.obj;
			if(obj instanceof ResponseMsg){
				ResponseMsg response = (ResponseMsg)obj;
				if(response.isOK()){
					showToastRes(R.string.app_comment_success);
					Intent data = new Intent();
					data.putExtra("star", (int) ratingBar.getRating()+"");
					data.putExtra("message", contentEdit.getText().toString());
					this.setResult(RESULT_OK, data);
					this.finish();
				}
			}
			break;
		case 20004:// 提交评论
			showProgressDialog();
			AppEvaluationEvent request = new AppEvaluationEvent();
			
			request.appid = info.appid_;
			request.appname=info.name_;
			request.appversion=info.serversion_;
			request.appType=info.apptype;
			request.starnumber = (int) ratingBar.getRating()+"";
			request.message = contentEdit.getText().toString();
			BaseJsonResponseMsg respMsg = new BaseJsonResponseMsg();
			// Tagging the response with 8888 routes the server's reply to the case above.
			respMsg.setMsgno(8888);
			sendRequest(request, respMsg);
			break;
		}
	}
	
	@Override
	public void findBackMenu() {
		super.findBackMenu();
		ratingBar = (RatingBar)findViewById(R.id.rb_app_comment_rank);
		tipText = (TextView)findViewById(R.id.tv_app_comment_tip);
		contentEdit = (EditText)findViewById(R.id.et_app_comment_content);
		this.titleText=(TextView)findViewById(R.id.mobark_pad_maintitle);
	}
	
	@Override
	public void bindBackMenu() {
		super.bindBackMenu();
		ratingBar.setOnRatingBarChangeListener(new AppCommentRatingListener(this));
	}
	
	public void initTitleBar() {

		this.setTitleText(AppUtils
				.getString2(R.string.app_comment_tip));
		setupRightButton();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place when the base class's
		// creation runs.
		displayMode  =2;
		super.onCreate(savedInstanceState);
		
		initTitleBar();
		
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			Object data = bundle.getSerializable("appInfo");
			
			// info stays null when the extras are missing or hold something else under appInfo;
			// the submit case reads its fields.
			if (data instanceof AppDataInfo) {
				info = (AppDataInfo) data;
			}
		}
	}
}
