/*
 * Base for landscape pad activities, built in a fixed order in onCreate: a HttpSender is made, the
 * subclass hooks initBeforeViews and initData run, the message handler is created, and the back
 * button is found and wired. The activity is then pushed on ActivityStackManager, and in display
 * mode 2 the window is restyled as a dimmed, centred panel with rounded bars. Subclasses supply
 * initData and handleMessage, and they start network work through sendRequest, which runs each
 * request on its own ActivityRequestThread. Progress and message dialogs are made lazily and
 * reused; finish dismisses them, hides the keyboard and leaves the stack, and pause and resume
 * report the page to MobileArkUAAAgent.
 */
package com.welmerex.mobileark.pad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.export.MdmAgent;
import com.welmerex.mobileark.net.HttpSender;
import com.welmerex.mobileark.net.event.BaseRequest;
import com.welmerex.mobileark.net.rsp.ResponseMsg;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.mobileark.ui.widget.DialogUtil;
import com.welmerex.mobileark.ui.widget.LoadingDialog;
import com.welmerex.rtc.service.store.StoreManager;
import com.welmerex.util.ActivityStackManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.LogUtil;
import com.welmerex.util.PageTitles;
import com.gzcentaline.mcoaark.R;

import org.apache.commons.lang.StringUtils;

public abstract class BasePadActivity extends Activity {

	/**
	 * Only the value 2 changes anything: applyRoundedBars then restyles the window, and any other
	 * value leaves it untouched.
	 */
	protected int displayMode = 1;

	View topBarBackMenu;
	/**
	 * Created on the first showProgressDialog and reused afterwards; dismissDialogs hides it but
	 * keeps the instance.
	 */
	public LoadingDialog progressDialog = null;

	/**
	 * Built once by showMessageDialog with the title of that first call, so titles passed on later
	 * calls are ignored.
	 */
	public Dialog messageDialog = null;
    AlertDialog alertDialog = null;

	 /**
     * 初始化Handler
     **/
    Handler handler;
    
    /**
     * Made in onCreate with this activity as context; getNetManager returns null before that.
     */
    private HttpSender netManager;
    
    
    /**
     * Resolves the text through AppUtils.getString2 and shows nothing when it is empty or the
     * activity is finishing.
     */
    public void showToastRes(int resId) {
		String t = AppUtils.getString2(resId);
        if(!isFinishing() && StringUtils.isNotEmpty(t)) {
            Toast.makeText(this, t, Toast.LENGTH_SHORT).show();
        }
	}
    
    private void initHandler() {
        handler = new ActivityHandler(this);
    }
    
    @SuppressLint("NewApi")
	private void applyRoundedBars() {
    	// Both bar backgrounds are cast to ColorDrawable, so in mode 2 any bar present must have a
    	// plain colour background or this throws ClassCastException.
    	if(displayMode == 2) {
    		View topBarLayout = findViewById(R.id.mobark_topbar_layout);
    		if(topBarLayout != null) {
    			int color = ((ColorDrawable)topBarLayout.getBackground()).getColor();
    			GradientDrawable gradientDrawable = new GradientDrawable();
    			
				gradientDrawable.setColor(color);
				// Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left,
				// so this rounds only the top corners by 10 pixels; the bottom bar below gets the
				// mirror image.
				gradientDrawable.setCornerRadii(new float[] { 10, 10, 10, 10,
						0, 0, 0, 0 });
				
				topBarLayout.setBackgroundDrawable(gradientDrawable);
    		}
    		View bottomBarLayout = findViewById(R.id.mobark_bottombar_layout);
    		if(bottomBarLayout != null) {
    			int color = ((ColorDrawable)bottomBarLayout.getBackground()).getColor();
				GradientDrawable gradientDrawable = new GradientDrawable();
				gradientDrawable.setColor(color);
				gradientDrawable.setCornerRadii(new float[] { 0, 0, 0, 0, 10, 10, 10, 10 });
				bottomBarLayout.setBackgroundDrawable(gradientDrawable);
    		}
    		// Dims what lies behind the window to 0.4, centres the window, and lets a tap outside
    		// finish the activity, so the screen acts as a floating panel.
    		WindowManager.LayoutParams params = getWindow().getAttributes();
    		params.dimAmount = 0.4f;
			getWindow().setAttributes(params);
			getWindow().setGravity(Gravity.CENTER);
			
			setFinishOnTouchOutside(true);
    	}
    }
    
    
    private void onResumeInit(){
    }
    
    
    /**
     * 查找左上角按钮
     */
    public void findBackMenu() {
    	topBarBackMenu = findViewById(R.id.mobark_backmenu);
    }

    /**
     * 绑定左上角按钮单击监听
     */
    public void bindBackMenu() {
        // topBarBackMenu is used without a null check, so findBackMenu must run first and the
        // layout must contain mobark_backmenu.
        topBarBackMenu.setOnClickListener(new ActivityFinishClickListener(this));
    }
    
    /**
     * 客户端与服务端数据交换
     * 
     * @param requestEvent
     */
    public void sendRequest(BaseRequest requestEvent,ResponseMsg responseMsg) {
        // Each call starts a new thread; a failure to create or start it is only printed, so the
        // caller gets no error signal.
        try {
            ActivityRequestThread mThread = new ActivityRequestThread(
                    this, requestEvent,responseMsg);
            mThread.start();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    
	public void showToast(String message) {
        // Uses the same guard as showToastRes: empty text or a finishing activity shows nothing.
        if(!isFinishing() && StringUtils.isNotEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
	}
    
    public void showMessageDialog(String title, String msg) {
        // With msg empty the previous message stays; for example, showMessageDialog("A","x")
        // followed by ("B","") shows title A with text x again.
        if(messageDialog == null) {
            messageDialog = DialogUtil.createMessageDialog(this, title);
            messageDialog.setCanceledOnTouchOutside(false);
        }
        if(StringUtils.isNotEmpty(msg)) {
            DialogUtil.setMessage(messageDialog, msg);
        }
        // The isFinishing check keeps a dialog from being shown on a window that is going away.
        if(!messageDialog.isShowing() && !isFinishing()) {
            messageDialog.show();
        }
    }

	public void initBeforeViews() {
		
	}

	/**
     * 初始化显示数据
     */
	public abstract void initData();

	public abstract void handleMessage(Message msg);

	/**
     * 获取Handler
     * 
     * @return
     */
    public Handler getHandler(){
        // The handler is set in onCreate only after initData, so initBeforeViews and initData see
        // null here.
        return handler;
    }
    
    public HttpSender getNetManager() {
    	return netManager;
    }
	@Override
	public void setTitle(int titleId) {

		// Resolves the resource id and hands the text to the CharSequence overload of setTitle.
		setTitle(getResources().getString(titleId));
	}

	@Override
	public void finish() {
        // Dialogs are dismissed first so none outlives the window. The keyboard is hidden with the
        // focused view's window token, and only when some view has focus.
        dismissDialogs();
        if(getCurrentFocus() != null) {
                InputMethodManager inputManager =
                (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        ActivityStackManager.getInstance().removeActivity(this);
        super.finish();
	}

	
	 public void showProgressDialog(){
	    if(progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        if(!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
	 
	/**
     * 判断是否正在显示progressdialog
     */
	public boolean isProgressShowing() {
		return this.progressDialog != null && this.progressDialog.isShowing();
	}

	/**
     * 关闭progressdialog
     */
    public void dismissDialogs() {
        // Each dialog sits in its own try, so an exception from the first still lets the second be
        // dismissed.
        try {
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if(messageDialog != null && messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
		LogUtil.d(this.getClass().getSimpleName(), "onActivityResult");
		// Request code 4 with RESULT_OK reports the device's managed state through the MdmAgent;
		// any other result is only logged.
		if(4 == requestCode){
			if(resultCode == Activity.RESULT_OK){
				LogUtil.d(this.getClass().getSimpleName(), "mdm manager callback");
				MdmAgent mdmAgent = MAEngineManager.getInstance().getMdmAgent();
				mdmAgent.ReportmdmControl(mdmAgent.isDeviceManaged());
			}
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		DeviceUtil.init(this);
		// Fixes the orientation before any views are built.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Created before the subclass hooks, so initBeforeViews and initData can already use
		// getNetManager.
		this.netManager = new HttpSender(this);
		// This class never sets a content view, so the subclass must do it in initBeforeViews or
		// initData for findBackMenu and applyRoundedBars to find their views.
		initBeforeViews();
		initData();
		initHandler();
		findBackMenu();
        bindBackMenu();
        ActivityStackManager.getInstance().pushActivity(this);
        // Runs last, after the subclass has set its layout, because it reads the bars' current
        // backgrounds.
        applyRoundedBars();
	}

	@Override
	protected void onDestroy() {
		// A recreated page (the pad turned) pushes its new instance, so the destroyed one leaves
		// the stack here as well as in finish.
		ActivityStackManager.getInstance().removeActivity(this);
		super.onDestroy();

	}

	// 监听按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	 @Override
	protected void onPause() {
	    String pageTitle= PageTitles.getInstance().getTitle(getClass().getSimpleName());
	    // Pages without a non-empty title in PageTitles are not reported on pause, while onResume
	    // reports every page.
	    if(pageTitle != null && pageTitle.length() > 0 ){
	        MobileArkUAAAgent.getInstance(getApplicationContext()).onPause(getClass().getSimpleName(), pageTitle);
	    }
	    
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		onResumeInit();
		try {
			// A failure here is swallowed so it cannot stop the resume report below.
			StoreManager.instance.onAppForeground();
        } catch (Exception e) {
           
        }
        
        MobileArkUAAAgent.getInstance(this).onResume(getClass().getSimpleName());
	}
}
