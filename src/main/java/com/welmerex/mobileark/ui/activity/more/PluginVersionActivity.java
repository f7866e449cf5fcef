/*
 * Shows three version strings on one screen: the ExMobi SDK version, the app's own version and the
 * UAA agent version. initPage supplies the layout and bindViews looks up the three text views.
 * onCreate fills them after super.onCreate returns, so the views must already be bound by then.
 * Incoming messages are ignored.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.welmerex.exmobi.ExmobiUtil;
import com.welmerex.mobileark.AppVersion;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.gzcentaline.mcoaark.R;

public class PluginVersionActivity extends BaseActivity {

	private TextView exmobiVersionView, mobarkVersionView, uaaVersionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.more_about_plug);
		showBackMenu();
		// The SDK version is read with this activity as its context. The other two versions come
		// from static getters.
		exmobiVersionView.setText(ExmobiUtil.getSdkVersion(this));
		mobarkVersionView.setText(AppVersion.getVersion());
		uaaVersionView.setText(MobileArkUAAAgent.getVersion());
	}

	@Override
	public void bindViews() {
		super.bindViews();
		exmobiVersionView = (TextView) findViewById(R.id.mobark_exmobi_version);
		mobarkVersionView = (TextView) findViewById(R.id.mobark_version);
		uaaVersionView = (TextView) findViewById(R.id.uaa_version);
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_plugin_version);
	}

}
