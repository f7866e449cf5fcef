/*
 * Base class for the app's screens. It sets up swipe-back, locks the orientation by device type,
 * binds the shared title-bar views and offers toast, dialog and title helpers. Subclasses
 * implement initPage and handleMessage. onCreate runs a fixed order: create the HttpSender, call
 * initPage, create the handler, bind the title bar and back click, then push the activity onto
 * ActivityStackManager. finish and onDestroy both remove it from that stack. Lifecycle callbacks
 * also report page resume and pause to MobileArkUAAAgent and refresh Global's context.
 */
package com.welmerex.mobileark.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.export.MdmAgent;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.HttpSender;
import com.welmerex.mobileark.net.event.BaseRequest;
import com.welmerex.mobileark.net.rsp.ResponseMsg;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.mobileark.ui.widget.DialogUtil;
import com.welmerex.mobileark.ui.widget.LoadingDialog;
import com.welmerex.mobileark.ui.widget.SwipeBackLayout;
import com.welmerex.mobileark.watchdog.service.WatchDogMySelfActivity;
import com.welmerex.rtc.service.store.StoreManager;
import com.welmerex.util.ActivityStackManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.LogUtil;
import com.welmerex.util.PageTitles;
import com.gzcentaline.mcoaark.R;

import org.apache.commons.lang.StringUtils;

abstract public class BaseActivity extends SwipeBackActivity {
	public ImageView backMenuImage;
	public TextView mainTitle;
	public TextView titleState;
	public TextView rightTitle;
	protected ImageView firstImage;
	public ImageView secondImage;
	protected ImageView thirdImage;
	public ImageView rightSecondImage;
	protected TextView imgNum;
	protected  TextView contactNum;
	protected ImageView disturbImage;
	public LoadingDialog waitDialog = null;
	public Dialog progressDialog = null;
	/**
	 * Static, so one value is shared by all subclasses.
	 */
	public static long lastExitTime = 0;
	private SwipeBackLayout swipeBackLayout;
	Handler handler;
	private long lastActionTime = 0L;

	private void initHandler() {
		handler = new BaseActivityHandler(this);
	}

	@Override
	public void setTitle(int resId) {
		setMainTitle(this.getResources().getString(resId));
	}

	private void goHome() {
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		this.startActivity(i);
	}

	private void onResumeHook() {
	}
	/**
	 * Any id missing from the current layout leaves its field null. setMainTitle and setTitleState
	 * skip a null view silently; the other setters here dereference their view directly. Calling
	 * this before setContentView finds nothing, so subclasses that set their layout later call it
	 * again.
	 */
	public void bindViews() {
		
		backMenuImage = (ImageView) findViewById(R.id.mobark_img_backmenu);
		mainTitle = (TextView) findViewById(R.id.mobark_maintitle);
		titleState = (TextView) findViewById(R.id.mobark_titlestate);
		firstImage = (ImageView) findViewById(R.id.mobark_img_first);
		secondImage = (ImageView) findViewById(R.id.mobark_img_second);
		thirdImage = (ImageView) findViewById(R.id.mobark_img_third);
		rightSecondImage = (ImageView)findView(R.id.mobark_right_second);
		imgNum = (TextView) findViewById(R.id.mobark_img_num);
		contactNum = (TextView) findViewById(R.id.contact_num);
		disturbImage = (ImageView) findViewById(R.id.mobark_disturb);
		rightTitle = (TextView) findViewById(R.id.mobark_righttitle);
	}

	abstract public void handleMessage(Message m);

	/**
	 * Each call starts a new RequestThread. An exception raised while starting it is printed and
	 * swallowed, so the caller gets no signal.
	 */
	public void handleResponseAsync(final BaseRequest request,
			final ResponseMsg response) {
		try {
			new RequestThread(this, request, response).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setMainTitle(String mianTitleString) {
		if (mainTitle != null) {
			mainTitle.setText(mianTitleString);
		}
	}
 
	public void bindBackClick(){
		if (this.backMenuImage != null) {
            backMenuImage.setOnClickListener(new BaseActivityFinishListener(this));
        }
	}
	
	public void setTitleState(String state){
		if(titleState != null){
			titleState.setVisibility(View.VISIBLE);
			titleState.setText(state);
		}
	}

	/**
	 * Shows the third title-bar icon with the given drawable.
	 */
	protected void setThirdImage(final int resid) {

		thirdImage.setImageResource(resid);
		thirdImage.setVisibility(View.VISIBLE);
	}

	abstract public void initPage();
	
	public void showToast(final int id) {
		// A resource that resolves to an empty string shows no toast, and neither does a call
		// while the activity is finishing.
		String msg = AppUtils.getString2(id);
		if (!this.isFinishing() && StringUtils.isNotEmpty(msg)) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	public void setRightTitle(String istoastforsave) {
		rightTitle.setVisibility(View.VISIBLE);
		rightTitle.setText(istoastforsave);
	}


	
	
	protected void showFirstAndSecond() {
		firstImage.setVisibility(View.VISIBLE);
		secondImage.setVisibility(View.VISIBLE);
	}
	/**
	 * A positive count shows the badge, e.g. 3 shows "3"; zero or a negative value hides it.
	 */
	protected void setImgNum(int size) {
		if (size > 0) {
			imgNum.setText(size + "");
			imgNum.setVisibility(View.VISIBLE);
		} else {
			imgNum.setVisibility(View.GONE);
		}
	}
	/**
	 * The dialog is created once and reused, with a default message. A non-empty argument replaces
	 * that message, and the replacement persists into later calls that pass an empty one. It is
	 * shown only if not already visible and the activity is not finishing.
	 */
	public void showLoading(String waiting) {
		if (this.progressDialog == null) {
			this.progressDialog = DialogUtil.createLoadingDialog(this, "\u6b63\u5728\u52a0\u8f7d");
			this.progressDialog.setCanceledOnTouchOutside(false);
		}
		if (StringUtils.isNotEmpty(waiting)) {
			DialogUtil.updateDialogMessage(this.progressDialog, waiting);
		}
		if (!this.progressDialog.isShowing() && !this.isFinishing())
			this.progressDialog.show();
	}
	public View findView(int id) {
		return this.findViewById(id);
	}
	public void showBackMenu() {
		backMenuImage.setVisibility(View.VISIBLE);
	}
	public void showToast(String msg) {
		if (!this.isFinishing() && StringUtils.isNotEmpty(msg)) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	protected void hideFirstAndSecond() {
		firstImage.setVisibility(View.GONE);
		secondImage.setVisibility(View.GONE);
	}

	/**
	 * Hides the soft keyboard from the focused view before the window goes away, then drops this
	 * activity from the stack.
	 */
	@Override
	public void finish() {
		if (this.getCurrentFocus() != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		ActivityStackManager.getInstance().removeActivity(this);
		super.finish();
	}

	protected void showFirst() {
		firstImage.setVisibility(View.VISIBLE);
	}

	protected void showThird() {
		thirdImage.setVisibility(View.VISIBLE);
	}

	public void showDisturb() {
		disturbImage.setVisibility(View.VISIBLE);
	}
	public void hideDisturb(){
		disturbImage.setVisibility(View.GONE);
	}
	protected void hideRightTitle() {
		rightTitle.setVisibility(View.GONE);
	}

	public Handler getHandler() {
		return handler;
	}

	public boolean isWaitDialogShowing() {
		if ((waitDialog != null) && waitDialog.isShowing()) {
			return true;
		} 
		return false;
	}

	/**
	 * Each dialog is dismissed in its own try block, so a failure on the first still lets the
	 * second close.
	 */
	public void dismissDialogs() {
		try {
			if (waitDialog != null && waitDialog.isShowing()) {
				waitDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lazily creates a single LoadingDialog and never shows a second copy.
	 */
	public void showWaitDialog() {
		if (waitDialog == null) {
			waitDialog = new LoadingDialog(this);
		}

		if (!waitDialog.isShowing()) {
			waitDialog.show();
		}
	}

	/**
	 * Only requestCode 4 with RESULT_OK triggers the MDM report, which sends whether the device is
	 * currently managed. Other results are only logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.log(this.getClass().getSimpleName(), "onActivityResult");
		if (4 == requestCode&&resultCode==RESULT_OK) {
			LogUtil.log(this.getClass().getSimpleName(), "mdm manager callback");
			MdmAgent mdmAgent=MAEngineManager.getInstance().getMdmAgent();
			 mdmAgent.ReportmdmControl(mdmAgent.isDeviceManaged());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		swipeBackLayout = getSwipeBackLayout();
		// A fully transparent scrim, so nothing darkens behind the page while swiping back.
		swipeBackLayout.setScrimColor(0x00000000);
		swipeBackLayout.setEdgeTrackingEnabled(1);
		
		// Tablets are locked to landscape and all other devices to portrait.
		if(DeviceUtil.isTablet(this)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Created before initPage so subclasses can already use getRequestManager there.
		requestManager = new HttpSender(this);
        // initPage runs before bindViews, so a subclass that sets its content view in initPage
        // gets its title-bar views bound here.
        this.initPage();
        this.initHandler();
        this.bindViews();
        this.bindBackClick();
        // If the top activity is a WatchDogMySelfActivity and this screen is not one, that
        // instance is finished and a new one is started in a new task. The check runs before this
        // activity is pushed, so it looks at the previous top.
        if(ActivityStackManager.getInstance().getTopActivity()!=null&&ActivityStackManager.getInstance().getTopActivity() instanceof WatchDogMySelfActivity&&!(this instanceof WatchDogMySelfActivity)){
        	LogUtil.log("Base", "restart gesture activity");
        	ActivityStackManager.getInstance().getTopActivity().finish();
        	Intent intent=new Intent(this,WatchDogMySelfActivity.class); 
        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	startActivity(intent);
        }
        ActivityStackManager.getInstance().pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Dialogs are closed before destruction so none outlive the window.
		this.dismissDialogs();
		ActivityStackManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode,event);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause is reported only for classes that have a non-empty entry in PageTitles, while
		// onResume reports every class.
		String pageTitle = PageTitles.getInstance().getTitle(this.getClass().getSimpleName());
		if (pageTitle != null && pageTitle.length() > 0) {

			MobileArkUAAAgent.getInstance(this.getApplicationContext())
			.onPause(this.getClass().getSimpleName(), pageTitle);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.onResumeHook();
		try {
			// Failures from the foreground notification are ignored so onResume always continues
			// to the analytics report.
			StoreManager.instance.onAppForeground();
		}catch (Exception e) {
		}


		MobileArkUAAAgent.getInstance(this.getApplicationContext())
		.onResume(this.getClass().getSimpleName());

	 
	}
	@Override
	protected void onStart() {
		// Set before super.onStart, so Global holds the application context whenever any screen
		// starts.
		Global.getInstance().setContext(this.getApplicationContext());
		super.onStart();
	}
	public void goHomeAgain() {
		goHome();
	}
	private HttpSender requestManager;
	public HttpSender getRequestManager() {
		return requestManager;
	}

}
