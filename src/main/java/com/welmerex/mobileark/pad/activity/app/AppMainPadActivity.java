/*
 * Hosts AppStorePadFragment in a pad layout. onCreate sets the layout, tints the status bar, puts
 * the fragment into appstore_index_layout, wires the back image and pushes the activity onto
 * ActivityStackManager. finish hides the soft keyboard and removes the activity from the stack,
 * and onDestroy removes it again, so it leaves the stack whether it is closed by code or
 * destroyed.
 */
package com.welmerex.mobileark.pad.activity.app;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.welmerex.mobileark.pad.fragment.app.AppStorePadFragment;
import com.welmerex.util.ActivityStackManager;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 应用中心首页(pad)
 * 
 */
public class AppMainPadActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		DeviceUtil.initDevice(this);
		setContentView(R.layout.mobark_pad_activity_appmain);
		initStatusBar();

		AppStorePadFragment appStoreFragment = new AppStorePadFragment();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.appstore_index_layout, appStoreFragment);
		ft.commit();
		
		findViewById(R.id.mobark_pad_img_backmenu).setOnClickListener(new AppMainBackListener(this));

		
		ActivityStackManager.getInstance().pushActivity(this);
	}


	@TargetApi(19)
	private void setStatusBarTranslucent(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// FLAG_TRANSLUCENT_STATUS exists only from API 19. That is why the method is marked
		// @TargetApi(19) and called only behind the KitKat check.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void initStatusBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			setStatusBarTranslucent(true);
		}
		// The tint is applied on every version. Only the translucent flag is limited to KitKat and
		// later.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.m_pad_status_blue);
	}

	@Override
	public void finish() {
		// Hiding the keyboard needs the focused view's window token, so the step is skipped when
		// nothing has focus.
		View v = getCurrentFocus();
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Removed before super.finish so the stack no longer holds the closing activity.
		ActivityStackManager.getInstance().removeActivity(AppMainPadActivity.this);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// A recreated store pushes its new instance, so the destroyed one leaves the stack here.
		ActivityStackManager.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
