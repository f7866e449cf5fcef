/*
 * Lets the user turn the gesture lock on or off and reach the modify and forget-password actions.
 * The switch starts checked and reacts to clicks when GlobalSet.ISPWDFORCED is false, or to
 * checked changes otherwise. Results from the create (5) and cancel (6) screens set the switch and
 * show or hide the two related rows. saveSettings stores the switch as "isOpenHandLock" through
 * PreferenceHelper.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ToggleButton;

import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.event.more.LogoutReqEvent;
import com.welmerex.mobileark.net.rsp.more.LogoutRsp;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.watchdog.service.PreferenceHelper;
import com.gzcentaline.mcoaark.R;

/**
 * 更多里面的密码设置
 */

public class GesturePwdSetActivity extends BaseActivity {

	/**
	 * 开启手势锁的开关
	 */
	ToggleButton gestureSwitch;

	/**
	 * 手势密码相关的偏好设置
	 */
	PreferenceHelper watchdogService = null;

	/**
	 * 修改手势密码界面属性
	 */
	private View modifyPwdLayout,forgetPwdView;

	@Override
	public void bindViews() {
		super.bindViews();
		
		this.showBackMenu();

		this.gestureSwitch = (ToggleButton) this
				.findViewById(R.id.open_hand_pw);

		modifyPwdLayout = this
				.findViewById(R.id.modify_hand_pw_setting_layout);
		
		forgetPwdView= this
				.findViewById(R.id.forget_gesture_pwd);

		// Checked is the starting state until a result comes back; the stored preference is not
		// read here.
		gestureSwitch.setChecked(true);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			// Message 2 sends a logout request; its LogoutRsp reply reaches case 1013, which takes
			// no further action.
			LogoutReqEvent event = new LogoutReqEvent();
			handleResponseAsync(event, new LogoutRsp());

			break;
		case 1013:

			if (msg.obj instanceof LogoutRsp) {
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void bindBackClick() {
		super.bindBackClick();

		modifyPwdLayout
				.setOnClickListener(new GesturePwdSetWatchDogClickListener(this));// 手势密码
		if (!GlobalSet.ISPWDFORCED)
			gestureSwitch
					.setOnClickListener(new GesturePwdSetHandLockToggleListener(
							this));
		else
			gestureSwitch
					.setOnCheckedChangeListener(new GesturePwdSetCheckedListener(
							this));
		forgetPwdView.setOnClickListener(new GesturePwdClickListener(this));
		// The back image gets SaveGestureClickListener, replacing whatever click listener it had.
		backMenuImage.setOnClickListener(new SaveGestureClickListener(
				this));
	}

	@Override
	public void initPage() {
		this.setContentView(R.layout.mobark_activity_gesture_password);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 创建手势密码界面的返回
		case 5:
			if (resultCode == RESULT_OK) {
				boolean isSuccess = data.getBooleanExtra(
						"HASPWDSET", false);
				// HASPWDSET defaults to false, so a reply without it turns the switch off. With
				// ISPWDFORCED set, this setChecked also fires the checked-change listener when the
				// state changes.
				gestureSwitch.setChecked(isSuccess);
				if (gestureSwitch.isChecked()) {			
				    modifyPwdLayout.setVisibility(View.VISIBLE);
				    forgetPwdView.setVisibility(View.VISIBLE);
				}
			}
			break;
		// 取消手势密码界面的返回
		case 6:
			if (resultCode == RESULT_OK) {
				boolean isSuccess = data.getBooleanExtra(
						"HASPWDCANCEL", false);

				// The switch takes the opposite of HASPWDCANCEL, so a cancel that succeeded turns
				// it off and hides both rows.
				gestureSwitch.setChecked(!isSuccess);
				if (!gestureSwitch.isChecked()) {
					 modifyPwdLayout.setVisibility(View.GONE);
					 forgetPwdView.setVisibility(View.GONE);
				}
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		showBackMenu();
		
		setGestureEnabled(false);

		setTitle(R.string.more_gesture);

		watchdogService = PreferenceHelper.getInstance(this);
	}

	/**
	 * 保存手势锁开关状态
	 */
	final void saveSettings() {
		// watchdogService is assigned in onCreate, so this can only run after it.
		watchdogService.putBoolean("isOpenHandLock", gestureSwitch.isChecked());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Pressing back with the switch off reports RESULT_OK to the caller before the default
		// back handling runs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (!gestureSwitch.isChecked()) {
				setResult(RESULT_OK);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
