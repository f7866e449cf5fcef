/*
 * Hosts a DeviceFragment that shows the device details, under a title and a back menu. onCreate
 * adds the fragment to the center frame of the layout set in initContentView and asks it to hide
 * its status bar; no handler messages are processed.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welmerex.mobileark.ui.activity.BaseFragmentActivity;
import com.welmerex.mobileark.ui.fragment.DeviceFragment;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

/**
 * 设备信息的界面，内容由 {@link DeviceFragment} 展示
 */
public class DeviceInfoActivity extends BaseFragmentActivity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleText(AppUtils.getString2(R.string.more_about_device));

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		DeviceFragment fragment = new DeviceFragment();
		// center_frame must exist in the layout set by initContentView.
		ft.add(R.id.center_frame, fragment);
		ft.commit();

		fragment.hideStatusBar();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void handleMessage(Message msg) {

	}

	/**
	 * 绑定界面主体
	 */
	@Override
	public void bindViews() {
		super.bindViews();
		this.showBackMenu();
	}

	/**
	 * 设置界面布局
	 */
	@Override
	public void initContentView() {
		this.setContentView(R.layout.mobark_activity_deviceinfo);
	}
}
