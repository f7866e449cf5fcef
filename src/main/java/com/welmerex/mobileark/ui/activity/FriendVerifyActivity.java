/*
 * Lets the user write a verification message before a friend request. initViews fills the message
 * box with a resource prefix followed by ContactConfig.account and shows a next button in the
 * title bar. When a later screen returns a result marked addok, this screen passes addok back with
 * RESULT_OK and closes.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.gzcentaline.mcoaark.R;

public class FriendVerifyActivity extends BaseActivity {
	EnterDetailInfo personDetail;
	EditText messageInput;
	TextView clearButton;

	/**
	 * Must run after bindViews, since it uses backMenuImage, mainTitle and rightTitle.
	 */
	private void initViews() {
		backMenuImage.setVisibility(View.VISIBLE);
		mainTitle.setText(
				getResources().getString(R.string.mobark_add_friend_verify_text));
		messageInput = (EditText) findView(R.id.who_am_i);
		clearButton = (TextView) findView(R.id.msg_dele);
		Intent intent = getIntent();
		personDetail = (EnterDetailInfo) intent
				.getSerializableExtra("personDetailInfo");
		messageInput.setText(getResources().getString(
				R.string.mobark_add_friend_verify_addtionmessage_text)
				+ ContactConfig.account);
		clearButton.setVisibility(View.VISIBLE);
		rightTitle.setVisibility(View.VISIBLE);
		rightTitle.setText(
				getResources().getString(R.string.mobark_add_friend_verify_next_text));
		rightTitle.setTextColor(0xff4184fb);
	}

	@Override
	public void initPage() {

	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the addok flag is checked, whatever the request or result code; any other result
		// leaves the screen open.
		if (data != null && data.getBooleanExtra("addok", false)) {
			Intent intent = new Intent();
			intent.putExtra("addok", true);
			setResult(RESULT_OK, intent);
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mobark_friend_verify);
		bindViews();
		initViews();
		// Listeners are attached after initViews because messageInput and clearButton are assigned
		// there.
		backMenuImage.setOnClickListener(new FriendVerifyCloseListener(this));
		rightTitle.setOnClickListener(new FriendVerifyNextListener(this));
		messageInput.addTextChangedListener(new TextWatcherAdapter(this));
		clearButton.setOnClickListener(new FriendVerifyClearListener(this));
		clearButton.setFocusable(true);
	}
}
