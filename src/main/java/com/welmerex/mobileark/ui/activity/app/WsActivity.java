/*
 * Shows a work-table screen with a grid of apps and a title bar laid out for either phone or
 * tablet, tied to the hand-lock settings in PreferenceHelper. onCreate binds the views, starts a
 * ScreenStateMonitor, and may open WatchDogMySelfActivity to set up the lock. It also starts
 * LockService when isOpenHandLock is on. onResume finishes the screen whenever isOpenHandLock is
 * off. The static isShowing flag is set in onCreate and cleared on finish or destroy. Both
 * right-hand title views close the screen, and grid taps go to WsAppClickListener.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.adapter.AppGridAdapter;
import com.welmerex.mobileark.ui.widget.FHLineGridView;
import com.welmerex.mobileark.watchdog.service.LockService;
import com.welmerex.mobileark.watchdog.service.PreferenceHelper;
import com.welmerex.mobileark.watchdog.service.ScreenStateMonitor;
import com.welmerex.mobileark.watchdog.service.WatchDogMySelfActivity;
import com.welmerex.mobileark.watchdog.service.WatchDogTask;
import com.welmerex.util.ActivityStackManager;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

public class WsActivity extends BaseActivity { 
	/**
	 * Lets the listeners reach this activity as a Context through activity.self.
	 */
	final WsActivity self = this;
	/**
	 * Static, so other code can tell whether a work-table screen is open. It is cleared in both
	 * finish and onDestroy.
	 */
	public static boolean isShowing = false;

	private RelativeLayout phoneHeadLayout;
	private TextView phoneTitleView;
	private TextView phoneRightTitle;
	private TextView padRightTitle;
	private RelativeLayout padHeadLayout;
	private TextView padTitleView;
	private FHLineGridView appGrid;
	private AppGridAdapter appAdapter;	
	
	
	/**
	 * Starts the screen with a plain intent that carries no extras.
	 */
	public static void start(Context ctxt) {
		Intent newIntent = new Intent(ctxt, WsActivity.class);
		ctxt.startActivity(newIntent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set directly here, which is why initPage is left empty.
		setContentView(R.layout.mobark_activity_ws);
		
		// Pushed onto the activity stack here and removed again in finish() or onDestroy().
		ActivityStackManager.getInstance().pushActivity(self);
		

		// 拿用于显示标题的控件
		phoneHeadLayout = (RelativeLayout) findViewById(R.id.rl_ws_phone_head);
		phoneTitleView = (TextView) findViewById(R.id.tv_ws_phone_title);
		phoneRightTitle = (TextView) findViewById(R.id.tv_ws_phone_righttitle);
		padRightTitle = (TextView) findViewById(R.id.tv_ws_pad_righttitle);

		padHeadLayout = (RelativeLayout) findViewById(R.id.rl_ws_pad_head);
		padTitleView = (TextView) findViewById(R.id.tv_ws_pad_title);
	      appGrid=(FHLineGridView)findViewById(R.id.app_module_grid);
	        appAdapter=new AppGridAdapter(self);
	        appGrid.setAdapter(appAdapter);
	        appGrid.setOnItemClickListener(new WsAppClickListener(this));
		// 根据设备选择标题控件的显示
		if (DeviceUtil.isPad(self)) {
			// Tablets are locked to landscape and use the pad header, while phones use the phone
			// header. Both show the same title and right-hand text.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			phoneHeadLayout.setVisibility(View.GONE);
			padHeadLayout.setVisibility(View.VISIBLE);
			padTitleView.setText(R.string.worktable);
			padRightTitle.setText(R.string.offline_back);
		} else {
			phoneHeadLayout.setVisibility(View.VISIBLE);
			padHeadLayout.setVisibility(View.GONE);
			phoneTitleView.setText(R.string.worktable);
			phoneRightTitle.setText(R.string.offline_back);
		}
		// checkScreenLock is the only place lockSettings is assigned, and onResume reads it, so
		// this call must stay in onCreate.
		checkScreenLock();
		// Set after the lock check, so the flag is raised even when initScreenLock has just opened
		// WatchDogMySelfActivity.
		isShowing = true;
		setListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStackManager.getInstance().removeActivity(this);
		// screenLockMonitor is created in initScreenLock during onCreate, so it is already set
		// here.
		screenLockMonitor.stop();

		isShowing = false;
	}

	@Override
	public void initPage() {

	}

	@Override
	public void handleMessage(Message msg) {

	}

	private void setListeners() {
		phoneRightTitle.setOnClickListener(new WsPhoneRightClickListener(this));
		padRightTitle.setOnClickListener(new WsPadRightClickListener(this));
	}

	private void checkScreenLock() {
		lockSettings = PreferenceHelper.getInstance(this.getApplicationContext());
		lockIntent = new Intent(self, LockService.class);
		lockIntent.setAction("com.welmerex.mobileark.watchdog.service.FIRST_SERVICE");
		// initScreenLock runs before isOpenHandLock is read below, so its writes come first.
		initScreenLock();
		if (lockSettings.getBoolean("isOpenHandLock", false)) {
			self.startService(lockIntent);
			LogUtil.log(logTag,"=======================checkScreenLock 服务启动==============================");
			// The static flag in WatchDogTask is raised only on the path that starts LockService.
			WatchDogTask.isLockActive = true;
			LogUtil.log("LockTask.flag","LockTask.flag on checkScreenLock() is "+ WatchDogTask.isLockActive);
		}
	}

	private void initScreenLock() {

		screenLockMonitor = new ScreenStateMonitor(self);
		// The monitor keeps running until onDestroy stops it.
		screenLockMonitor.start(new ScreenStateListener(this));
		// With a forced password, the setup screen opens only when no hand lock is on yet.
		// Otherwise it opens only when WatchDogTask.isLockOnce is set. Both paths first clear
		// isOpenHandLock, isloginshow and the stored password, and pass IsFirstLogin as true.
		if (GlobalSet.ISPWDFORCED) {
			if (!(PreferenceHelper.getInstance(this).getBoolean("isOpenHandLock", false))) {
				PreferenceHelper.getInstance(this).putBoolean("isOpenHandLock", false);
				PreferenceHelper.getInstance(this).putBoolean("isloginshow", false);
				PreferenceHelper.getInstance(this).putString("password", "");

				Intent intent = new Intent(self,
						WatchDogMySelfActivity.class);
				intent.putExtra("IsFirstLogin", true);
				startActivity(intent);
			}
		} else {
			if (WatchDogTask.isLockOnce) {

				PreferenceHelper.getInstance(this).putBoolean("isOpenHandLock", false);
				PreferenceHelper.getInstance(this).putBoolean("isloginshow", false);
				PreferenceHelper.getInstance(this).putString("password", "");

				Intent intent = new Intent(self,
						WatchDogMySelfActivity.class);
				intent.putExtra("IsFirstLogin", true);
				startActivity(intent);
			}
		}
	}

	/**
	 * Stopped in onDestroy; lockIntent is built once in checkScreenLock and only used to start
	 * LockService.
	 */
	private ScreenStateMonitor screenLockMonitor;
	PreferenceHelper lockSettings;
	Intent lockIntent;
	String logTag = "wsActivity";

	@Override
	public void finish() {
		// Removing the activity here as well as in onDestroy updates the stack and isShowing as
		// soon as finish is called, before destruction.
		ActivityStackManager.getInstance().removeActivity(this);
		isShowing = false;
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground closes the screen unless the hand lock is on. That
		// includes the first onResume after onCreate and the return from WatchDogMySelfActivity.
		if (!lockSettings.getBoolean("isOpenHandLock", false))
		{
			finish();
		}		
	}
	

}
