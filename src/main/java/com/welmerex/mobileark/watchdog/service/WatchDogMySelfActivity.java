/*
 * Gesture lock screen. onCreate applies the saved language, resolves the avatar URL, loads the
 * saved gesture from PreferenceHelper key "password", and picks one of five modes from launch
 * extras: change the gesture, turn the lock on, turn it off, first-login setup, or plain unlock.
 * bindViews and bindBackClick attach the views and the listeners, including the gesture-complete
 * callback. onKeyDown re-reads the same extras to decide how leaving behaves. The static flags
 * isLockEnabled and faceImageUrl are shared with other classes. WatchDogTask flags are updated on
 * back and on destroy.
 */
package com.welmerex.mobileark.watchdog.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.contact.util.PreferenceUtil;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.event.more.LogoutReqEvent;
import com.welmerex.mobileark.net.rsp.more.LogoutRsp;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13_.universalimageloader.core.display.widget.CircleDrawable;

import java.util.Locale;

public class WatchDogMySelfActivity extends BaseActivity {

	/**
	 * Matches the case 2 handled in onActivityResult.
	 */
	private final int requestCode = 2;
	/**
	 * Static so other classes can read it; it is true only in plain-unlock mode.
	 */
	public static boolean isLockEnabled = false;
	PreferenceHelper preferences = null;
	String password = null;
	int failedAttempts = 0;
	int maxAttempts = 0;
	boolean isModifyingPassword = false;
	TextView tokenTimeHint;
	TextView falseHint;
	ImageView personImage;
	private TextView resetButton;
	LocusPassWordView passwordView;
	boolean isLocked = false;
	LockIndicator lockIndicator;
	private RelativeLayout topBarLayout;
	public static String faceImageUrl = "";
	private DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader;
	Intent lockServiceIntent;

	boolean needsReload = false;
	String pendingValue = "";

	// ************************************************************activity生命周期使用start*****************************************************************************//
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When set, the saved gesture is read again on resume, so a change made by another screen
		// is picked up.
		if (this.needsReload) {
			this.password = this.preferences.getString("password", "");

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("WatchDogMySelfActivity", "restart");
		this.showBackMenu();
		setGestureEnabled(false);
		// The saved language is applied before any string resources are set below.
		initHandler();
		String photoUrl = GlobalSet.FACE_IMG_URL;
		faceImageUrl = Global.getInstance().getImageUrl(photoUrl);
		// On first use the computed URL is stored; after that the stored URL replaces the one just
		// computed.
		if (StringValidator.isBlank(DeviceUtil.getPreference(getApplicationContext(),
				"photoUrlPre", ""))) {
			DeviceUtil.setPreference(getApplicationContext(), "photoUrlPre", faceImageUrl);
		} else {
			faceImageUrl = DeviceUtil.getPreference(getApplicationContext(), "photoUrlPre", "");
		}

		lockServiceIntent = new Intent(this, LockService.class);
		lockServiceIntent.setAction("com.welmerex.mobileark.watchdog.service.FIRST_SERVICE");

		this.preferences = PreferenceHelper
				.getInstance(getApplicationContext());
		// An empty string is the default when no gesture has been saved.
		this.password = this.preferences.getString("password", "");
		// Images fall back to the default icon for an empty URI, are cached in memory and on disk,
		// and are drawn as circles.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.mobark_icon_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer()).build();
		imageLoader = ImageLoader.getInstance();
		// Kept in a field so onKeyDown can test the same extras.
		launchIntent = getIntent();

		// The branches are tested in order and the first true extra wins; for example, an intent
		// with both modifyHandPw and openHandLock is handled as a modify. The views used below are
		// assigned only in bindViews, so they must already be bound here.
		if (launchIntent.getBooleanExtra("modifyHandPw", false)) {// 修改手势密码
			tokenTimeHint.setText(R.string.more_watch_old);
			setTitle(R.string.more_watch_validate);
			this.isModifyingPassword = true;
			isLockEnabled = false;
		} else if (launchIntent.getBooleanExtra("openHandLock", false)) {// 打开手势锁
			// The stored gesture is dropped for this session, so turning the lock on starts from
			// an empty pattern.
			this.password = "";
			setTitle(R.string.more_watch_set);
			this.isModifyingPassword = false;
			isLockEnabled = false;
			personImage.setVisibility(View.GONE);
			// While a gesture is being set, the small indicator replaces the avatar.
			lockIndicator.setVisibility(View.VISIBLE);
		} else if (launchIntent.getBooleanExtra("cancelHandLock", false)) {
			setTitle(R.string.more_watch_validate);
			isLockEnabled = false;
		} else if (launchIntent.getBooleanExtra("IsFirstLogin", false)) {
			this.backMenuImage.setVisibility(View.GONE);
			setTitle(R.string.more_watch_set);
			// When the gesture is forced, no ignore button is offered.
			if (GlobalSet.ISPWDFORCED) {

			} else {
				setRightTitle(AppUtils.getString2(R.string.more_watch_ignore));
			}

			this.isModifyingPassword = false;
			isLockEnabled = false;
			personImage.setVisibility(View.GONE);
			lockIndicator.setVisibility(View.VISIBLE);
		} else {
			// Plain-unlock mode: the top bar is hidden but still takes up space, and the reset
			// entry is shown.
			tokenTimeHint.setText(R.string.more_watch);
			topBarLayout.setVisibility(View.INVISIBLE);
			resetButton.setVisibility(View.VISIBLE);
			isLockEnabled = true;
		}
		// When the face needs updating, a local bitmap is preferred; the URL is loaded only if no
		// bitmap exists. A blank URL loads nothing and leaves the layout's image.
		if (AppConstant.isNeedUpdateFace) {
			Bitmap bt = AppConstant.getLocalFace(this, true);
			if (bt == null) {
				if (!StringValidator.isBlank(faceImageUrl)) {
					imageLoader.displayImage(faceImageUrl, personImage,
							displayOptions);
				}
			} else {
				CircleDrawable drawable = new CircleDrawable(bt, 0);
				personImage.setImageDrawable(drawable);
			}
		} else {
			if (!StringValidator.isBlank(faceImageUrl)) {
				imageLoader.displayImage(faceImageUrl, personImage,
						displayOptions);
			}
		}

	}

	Intent launchIntent;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 2:
			// The gesture is read again before closing so this instance holds what the child
			// screen saved.
			if (resultCode == RESULT_OK) {
				this.password = this.preferences.getString("password", "");
				finish();
			}

			break;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onDestroy() {
		// Clears the watchdog's one-time lock flag as the lock screen goes away.
		WatchDogTask.isLockOnce = false;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The setup modes handle any key here, not only back. cancelHandLock and plain unlock fall
		// through to the else branch.
		if (launchIntent.getBooleanExtra("modifyHandPw", false)
				|| launchIntent.getBooleanExtra("openHandLock", false)
				|| launchIntent.getBooleanExtra("IsFirstLogin", false)) {
			if (launchIntent.getBooleanExtra("openHandLock", false)) {
				Intent i = new Intent();
				// Tells the caller that no gesture was set because the user left.
				i.putExtra("HASPWDSET", false);
				this.setResult(RESULT_OK, i);

			}
			// With a forced first-login setup, the user is sent to the home screen instead of
			// finishing, so this screen stays in its task.
			if (launchIntent.getBooleanExtra("IsFirstLogin", false)
					&& GlobalSet.ISPWDFORCED) {
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				home.addCategory(Intent.CATEGORY_HOME);
				startActivity(home);
			} else {
				finish();
			}

		} else {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// In unlock mode, back marks a login restart, which WatchDogTask checks to show
				// the lock again on return without the elapsed-time test. The user is sent home
				// and the screen closes.
				WatchDogTask.isLoginRestart = true;
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				home.addCategory(Intent.CATEGORY_HOME);
				startActivity(home);
				finish();
			}

		}

		// The default key handling still runs after every branch above.
		return super.onKeyDown(keyCode, event);
	}

	// ************************************************************activity生命周期使用end*****************************************************************************//

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The saved language is applied again because a configuration change can restore the
		// system locale.
		initHandler();
	}

	// 按保存的语言设置切换界面语言
	private void initHandler() {
		String language = PreferenceUtil.getString(getApplicationContext(),
				"language", "", false);
		// Only "en" and "cn" change the locale; any other value, including the empty default,
		// leaves the current one.
		if ("en".equals(language)) {
			Resources resources = getResources();
			Configuration config = resources.getConfiguration();
			DisplayMetrics dm = resources.getDisplayMetrics();
			config.locale = Locale.ENGLISH;
			resources.updateConfiguration(config, dm);
			Log.e("EN", config.locale + "");
		} else if ("cn".equals(language)) {
			Resources resources = getResources();
			Configuration config = resources.getConfiguration();
			DisplayMetrics dm = resources.getDisplayMetrics();
			config.locale = Locale.SIMPLIFIED_CHINESE;
			resources.updateConfiguration(config, dm);
			Log.e("EN", config.locale + "");
		}

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void bindViews() {

		super.bindViews();
		this.passwordView = (LocusPassWordView) findViewById(R.id.mPassWordView);

		this.lockIndicator = (LockIndicator) findViewById(R.id.mPassWordView_small);
		this.tokenTimeHint = ((TextView) findViewById(R.id.multi_tv_token_time_hint));
		this.falseHint = ((TextView) findViewById(R.id.multi_tv_false_hint));
		this.resetButton = (TextView) findViewById(R.id.reset);
		this.personImage = ((ImageView) findViewById(R.id.person_img));
		this.topBarLayout = (RelativeLayout) findViewById(R.id.mobark_topbar_layout);
	}

	@Override
	public void handleMessage(Message msg) {
		// What 2 starts the logout request; 1013 with a LogoutRsp is accepted but does nothing.
		switch (msg.what) {
		case 2:
			// 注销操作
			handleResponseAsync(new LogoutReqEvent(), new LogoutRsp());
			break;
		case 1013:
			if (msg.obj instanceof LogoutRsp) {
			}
			break;
		}

	}

	// ************************************************************activity基础设置使用start*****************************************************************************//
	@Override
	public void bindBackClick() {

		super.bindBackClick();

		// The reset entry, gesture completion, back image and right title each get their own
		// handler holding this activity.
		this.resetButton.setOnClickListener(new GestureEntryClickListener(this));
		this.passwordView.setOnCompleteListener(new GestureVerifyCallback(this));
		this.backMenuImage.setOnClickListener(new ResultOnClickListener(this));
		this.rightTitle.setOnClickListener(new SkipOrResetClickListener(this));

	}

	@Override
	public void initPage() {
		// Tablets get a separate layout; both layouts must contain every id used in bindViews.
		if (DeviceUtil.isPad(this))
			this.setContentView(R.layout.mobark_watchdog_pad_myself);
		else {
			this.setContentView(R.layout.mobark_watchdog_myself);
		}

	}

	@Override
	public View findView(int arg0) {
		return findViewById(arg0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The item id is read but not used, so every item goes to the default handling.
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}

	// ************************************************************activity基础设置使用end*****************************************************************************//
}
