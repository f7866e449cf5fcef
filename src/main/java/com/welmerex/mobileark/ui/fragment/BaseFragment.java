/*
 * Base for fragments that share a top bar, a loading dialog and a message handler. onAttach keeps
 * the host activity, and onCreate builds the HttpSender and a FragmentHandler around this
 * fragment. When the arguments carry a non-empty "menuid", onViewCreated binds the top-bar views
 * and looks up that menu item to set html5Url and pick an image or text title; onResume repeats
 * the same lookup. sendHttpMsg starts one HttpRequestThread per request, and subclasses post
 * message codes to getmHandler() and handle them in initHandler(Message). onPause and onResume
 * also report the page to MobileArkUAAAgent.
 */
package com.welmerex.mobileark.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.mobileark.config.MenuItem2;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.net.HttpSender;
import com.welmerex.mobileark.net.event.BaseRequest;
import com.welmerex.mobileark.net.rsp.ResponseMsg;
import com.welmerex.mobileark.ui.widget.LoadingDialog;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.rtc.service.store.StoreManager;
import com.welmerex.util.PageTitles;
import com.gzcentaline.mcoaark.R;

import org.apache.commons.lang.StringUtils;

public abstract class BaseFragment extends Fragment {
	/**
	 * Null until onAttach runs. HttpSender, LoadingDialog, toasts and the menu lookups all use it,
	 * so onCreate depends on the attach step having come first.
	 */
	public Activity mActivity;
	HttpSender httpMsgHandler;
	Handler mHandler;
	protected ImageView backImage;
	/**文字标题*/
	protected TextView titleText;
	/**图片标题*/
	private ImageView titleImage;
	/**
	 * These stay null until initTopBar runs. The show/hide helpers below use them without null
	 * checks, so calling those helpers before onViewCreated throws a NullPointerException.
	 */
	protected ImageView mobark_img_first, mobark_img_third;
	public ImageView mobark_img_second;
	/** html5访问的地址 */
	protected String html5Url;
	/**
	 * 进度显示条
	 */
	public LoadingDialog masklayout = null;
	/** 是否默认后退 */
	private boolean isDefaultBack = true;	
	/** 该Fragment是否被隐藏:不显示 */
	protected boolean isPaused = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mActivity is already set here because the fragment lifecycle calls onAttach before
		// onCreate.
		httpMsgHandler = new HttpSender(mActivity);
		initHandler();
	}

	private void initHandler() {
		mHandler = new FragmentHandler(this);
	}

	/**
	 * findViewById returns null for ids the inflated layout lacks. setTitle and
	 * setImageOrStringTitle check for that, but the button show/hide helpers do not.
	 */
	protected void initTopBar(View view) {
		backImage = (ImageView) view.findViewById(R.id.mobark_img_backmenu);
		titleText = (TextView) view.findViewById(R.id.mobark_maintitle);
		titleImage = (ImageView) view.findViewById(R.id.mobark_img_maintitle);
		mobark_img_first = (ImageView) view.findViewById(R.id.mobark_img_first);
		mobark_img_second = (ImageView) view
				.findViewById(R.id.mobark_img_second);
		mobark_img_third = (ImageView) view.findViewById(R.id.mobark_img_third);
	}

	protected void showRightBtnLayout() {
		mobark_img_first.setVisibility(View.VISIBLE);
		mobark_img_second.setVisibility(View.VISIBLE);
	}

	protected void hideRightBtnLayout() {
		mobark_img_first.setVisibility(View.GONE);
		mobark_img_second.setVisibility(View.GONE);
	}

	protected void showThirdBtnLayout() {
		mobark_img_third.setVisibility(View.VISIBLE);
	}
	
	protected void hideThirdTtnLayout() {
		mobark_img_third.setVisibility(View.GONE);
	}

	protected void showLeftBtnLayout() {
		backImage.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置标题
	 * */
	public void setTitle(String title) {
		// A text title always hides any image title, so only one of the two is ever shown.
		if (titleText != null) {
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(title);
		}
		if (titleImage != null) {
			titleImage.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The top bar must be bound before the menu lookup, because setImageOrStringTitle writes
		// to titleText and titleImage.
		initTopBar(view);
		if (getArguments() != null) {
			String menuid = getArguments().getString("menuid");			
			if (StringUtils.isNotEmpty(menuid)) {
				Log.d(this.getClass().getSimpleName(), "menu_id:" + menuid);
				MenuItem2 item = MenuUtils.findMenuItem(mActivity, menuid);
				// html5Url is only assigned for HTML5 items. For any other item it keeps its
				// earlier value, which is null at first.
				if (item != null && item.isHtml5()) {
					this.html5Url = item.getParam();
				}
				if (item != null) {
					setImageOrStringTitle(item);
				}
			}
		}
	}

	/**
	 * 设置标题是图片还是文字
	 * */
	private void setImageOrStringTitle(MenuItem2 item) {
		int resid = 0;
		// getIdentifier returns 0 when AppConstant.packageName has no drawable named after the tab
		// title. In that case the else branch falls back to the text title from item.getTitle().
		resid = this.getResources().getIdentifier(item.getTabTitle(),
				"drawable", AppConstant.packageName);
		if (resid != 0) {
			if (titleText != null) {
				titleText.setVisibility(View.GONE);
			}
			if (titleImage != null) {
				titleImage.setVisibility(View.VISIBLE);
				titleImage.setImageResource(resid);
			}
		} else {
			this.setTitle(item.getTitle());
		}
	}
	/***
	 * 进行http请求
	 * 
	 * @param rq
	 *            请求
	 * @param rsp
	 *            响应msg
	 */
	public void sendHttpMsg(final BaseRequest rq, final ResponseMsg rsp) {
		// Passes a null failure handler.
		sendHttpMsg(rq, rsp, null);
	}

	/***
	 * 进行http请求
	 * 
	 * @param rq
	 *            请求
	 * @param rsp
	 *            响应msg
	 * @param failedHandler
	 *            handler
	 */
	public void sendHttpMsg(final BaseRequest rq, final ResponseMsg rsp,
			Handler failedHandler) {
		try {
			// Each call starts a new thread. If building or starting the thread throws, the
			// exception is logged and the caller is not told.
			HttpRequestThread httpRequestThread = new HttpRequestThread(
					BaseFragment.this, rq, rsp, failedHandler);
			httpRequestThread.start();
		} catch (Exception e) {
			Log.e(this.getClass().getName(), "", e);
		}
	}

	/**
	 * 得到hander
	 * */
	public Handler getmHandler() {
		return this.mHandler;
	}

	/**
	 * 显示进度条
	 */
	public void showProgressBar() {
		// The dialog is created lazily once and then reused for every later show and hide.
		if (masklayout == null) {
			masklayout = new LoadingDialog(mActivity);
		}
		if (!masklayout.isShowing()) {
			masklayout.show();
		}
	}

	/**
	 * 显示进度条并带文本
	 */
	public void showProgressBarWithParam(String message) {
		if (masklayout == null) {
			masklayout = new LoadingDialog(mActivity);
		}
		if (!masklayout.isShowing()) {
			// If the dialog is already showing, the new message is not applied.
			masklayout.showMessage(message);
		}
	}

	/**
	 * 隐藏进度条
	 */
	public void hideProgressBar() {
		// Any exception from dismissing is printed and swallowed, so callers can hide the dialog
		// unconditionally.
		try {
			if (masklayout != null && masklayout.isShowing()) {
				masklayout.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查看某进度加载界面是否在显示
	 */
	public boolean isProgressDialogShow() {
		if (masklayout != null && masklayout.isShowing()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The default handles nothing. Subclasses override it and return true to consume the back
	 * press.
	 */
	public boolean onCustomBackPressed() {
		return false;
	}

	/**
	 * 显示信息提示
	 * **/
	public void showToast(String msg) {
		// A null or empty message, or a fragment with no activity, produces no toast.
		if (StringUtils.isNotEmpty(msg)) {
			if (mActivity != null) {
				Toast toast = Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	/**
	 * Hook where subclasses handle the message codes they post through getmHandler().
	 */
	public abstract void initHandler(Message msg);

	@Override
	public void onPause() {
		// On pause, only pages that PageTitles maps to a non-empty title are reported. On resume,
		// every page is reported by its simple class name.
		String pageName = PageTitles.getInstance().getTitle(this.getClass().getSimpleName());
		if(pageName != null && pageName.length() > 0){
			MobileArkUAAAgent.getInstance(this.mActivity).onPause(this.getClass().getSimpleName(), pageName);
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// Repeats the onViewCreated lookup, so the title and html5Url pick up any change to the
		// menu data since the view was created.
		if (getArguments() != null) {
			String menuid = getArguments().getString("menuid");
			if (StringUtils.isNotEmpty(menuid)) {
				Log.d(this.getClass().getSimpleName(), "menu_id:" + menuid);
				MenuItem2 item = MenuUtils.findMenuItem(mActivity, menuid);
				if (item != null && item.isHtml5()) {
					this.html5Url = item.getParam();
				}
				if (item != null) {
					this.setImageOrStringTitle(item);
				}
			}
		}
		try{
			// Any exception (the store not set up yet) is dropped so the resume still completes.
			StoreManager.instance.onAppForeground();
		}catch(Exception e){
		}
		// Reported before super.onResume.
		MobileArkUAAAgent.getInstance(this.mActivity).onResume(this.getClass().getSimpleName());
		super.onResume();
	}

	public boolean isDefaultBack() {
		return isDefaultBack;
	}

	public void setDefaultBack(boolean isDefaultBack) {
		this.isDefaultBack = isDefaultBack;
	}
}
