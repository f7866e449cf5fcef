/*
 * An activity with no page setup and no message handling.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Message;

public class BaiduMapActivity extends BaseActivity{

	@Override
	public void handleMessage(Message msg) {
		
	}

	@Override
	public void initPage() {
		
	}

}
