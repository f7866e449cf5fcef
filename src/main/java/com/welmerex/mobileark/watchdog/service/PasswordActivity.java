/*
 * Full-screen lock screen that asks for a password and hands the check to PasswordOkListener. It
 * shows a shaking watchdog image and a tip that quotes this app's name. On create it starts
 * LockService. Back opens the home screen, and the screen finishes whenever it is paused unless
 * keepOnPause is set.
 */
package com.welmerex.mobileark.watchdog.service;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.gzcentaline.mcoaark.R;

public class PasswordActivity extends BaseActivity {
	EditText passwordInput;
	private Button submitButton;
	private TextView watchDogText;
	private ImageView watchDogImage;
	/**
	 * Package-visible, so other classes in this package can set it. It is read only in onPause.
	 */
	boolean keepOnPause = false;

	@Override
	public void initPage() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(this, LockService.class));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.password);
		
		// Landscape is forced only when DeviceUtil.clearHandLock returns true.
		if (DeviceUtil.clearHandLock(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

        setGestureEnabled(false);
		passwordInput = (EditText) findViewById(R.id.edit_text);
		submitButton = (Button) findViewById(R.id.button);
		submitButton.setOnClickListener(new PasswordOkListener(this));
		watchDogText = (TextView) findViewById(R.id.watch_dog_text_mplus);
		// Returns the label of this app's own package, not of any other app.
		String appName = initHandler();
		String tipStr = AppUtils.getString2(R.string.contact_contact) + "\""
				+ appName + "\""
				+AppUtils.getString2(R.string.contact_contact_admin);
		SpannableStringBuilder ssb = new SpannableStringBuilder(tipStr);
		// The colored span runs from index 3 to 5 + name length. With a 3-character prefix and a
		// 4-character name, indexes 3 to 8 hold the quote, the name and the closing quote, so the
		// span covers exactly those; another prefix length shifts it.
		ssb.setSpan(
				new ForegroundColorSpan(Color.parseColor("#3188ff")),
				3,
				5 + appName.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		watchDogText.setText(ssb);

		watchDogImage = (ImageView) findViewById(R.id.watch_dog_img);
		Animation shakeAnimation = AnimationUtils.loadAnimation(this,
				R.anim.mobark_watchdog_shake);
		watchDogImage.startAnimation(shakeAnimation);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back launches the home screen in a new task and finishes this screen, and the key is
			// still passed to super.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void handleMessage(Message msg) {

	}

	// the screen closes when paused unless keepOnPause is set
	@Override
	public void onPause() {
		super.onPause();
		if (!keepOnPause) {
			finish();
		}
	}

	public String initHandler() {
		PackageManager pm = null;
		ApplicationInfo ai = null;
		try {
			pm = this.getApplicationContext().getPackageManager();
			ai = pm.getApplicationInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		String applicationName = (String) pm.getApplicationLabel(ai);
		return applicationName;
	}
}
