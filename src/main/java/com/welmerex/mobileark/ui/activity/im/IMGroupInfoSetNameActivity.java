/*
 * Lets the user edit a group chat's name, prefilled from the "imgroupname" extra with the cursor
 * after the last character. It shows a confirm button in the third image slot that hands the
 * result to SetGroupNameDoneListener. showOriginalName needs the text field that initPage finds,
 * and onCreate calls it after super.onCreate.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

/**
 * 设置群聊名称页面
 * 
 * 
 */
public class IMGroupInfoSetNameActivity extends BaseActivity {
	EditText nameInput;
	String originalName = "";
	
	private void initConfirmButton() {
		thirdImage.setVisibility(View.VISIBLE);
		thirdImage.setOnClickListener(new SetGroupNameDoneListener(this));
	}

	private void showOriginalName() {
		// A missing extra gives null, and length() then throws.
		originalName = getIntent().getStringExtra("imgroupname");
		nameInput.setText(originalName);
		nameInput.setSelection(originalName.length());

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showBackMenu();
		showOriginalName();

		initConfirmButton();
		setMainTitle(AppUtils.getString2(R.string.im_groupinfo_groupname));
	}

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void bindBackClick() {
		super.bindBackClick();

	}

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_imgroupinfo_setname);
		nameInput = (EditText) findViewById(R.id.mobileark_imgroupnameset);
	}

}
