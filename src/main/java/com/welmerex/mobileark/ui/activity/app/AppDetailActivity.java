/*
 * Shows one app's detail page: a header with icon, name, rating, size and a round action button,
 * above a two-page pager holding the description and screenshots, then the comment list. The app
 * comes either as a serialized "app" extra, drawn at once, or as bare "appid"/"apptype" extras,
 * drawn only when the details reply arrives. Network work runs through handleMessage: 1004 sends
 * the details request, 12289 consumes the GetAppDetailsRsp, 1003 asks for a comment page and 1016
 * appends it. loadAppInfo picks the button's label, icon, colour and click listener from the
 * installed copy or the download queue. Listeners registered with the download and app-list
 * managers in onCreate are removed in onDestroy.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welmerex.mobileark.biz.app.AppActionHelper;
import com.welmerex.mobileark.biz.app.AppDownloadItem;
import com.welmerex.mobileark.manager.AppDownloadManager;
import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.event.app.GetAppDetailsReq;
import com.welmerex.mobileark.net.event.app.GetAppEvaluationEvent;
import com.welmerex.mobileark.net.obj.AppCommentInfo;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.rsp.app.GetAppDetailsRsp;
import com.welmerex.mobileark.net.rsp.app.GetAppEvaluationRsp;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.adapter.AppCommentAdapter;
import com.welmerex.mobileark.ui.adapter.ViewPagerAdapter;
import com.welmerex.mobileark.ui.widget.HoloCircularProgressBar;
import com.welmerex.mobileark.ui.widget.NoTouchViewPage;
import com.welmerex.mobileark.ui.widget.OverideLinearLayout;
import com.welmerex.mobileark.ui.widget.RoundImageView;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DateUtils;
import com.welmerex.util.FileUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 应用详情页
 */
public class AppDetailActivity extends BaseActivity {

	static final String TAG = AppDetailActivity.class.getSimpleName();

	private HoloCircularProgressBar progressBar; // 进度条

	// 应用详情页-上
	private TextView descText = null;// 应用描述
	private TextView updateLogText = null;// 更新日志
	private TextView versionText = null;// 版本信息
	private TextView dateText = null;// 更新时间
	private View descNewLayout = null;// 更新日志容器
	private ImageView logoImage = null; // 应用logo
	private OverideLinearLayout screenshotsLayout = null;// 应用截屏容器
	private View screenshotsContainer = null;// 应用截屏容器

	// 应用详情页-下
	private TextView starNumText;
	private RatingBar averageStarBar;
	private TextView peopleNumText;
	private TextView commentNumText;

	/**
	 * Lives on the comment page and opens the comment form through OpenCommentListener.
	 */
	private TextView commentButton;

	private XListView commentList;
	private AppCommentAdapter commentAdapter;

	private ImageLoader imageLoader;// 图片加载工具

	/**
	 * Both listeners are kept so onDestroy can remove the same instances that onCreate registered.
	 */
	private DownloadStateListener downloadListener;
	private AppDataObserver appListener;

	// ===============================================
	// 应用数据
	// ===============================================

	NoTouchViewPage viewPager; // 滚动翻页控件
	/**
	 * Holds the two inflated page views in pager order: details first, comments second.
	 */
	private List pageViews; // 保存翻页集合

	/**
	 * Replaced by the server's detail object when case 12289 succeeds, so later comment and detail
	 * requests use the server's data.
	 */
	AppDataInfo currentApp; // 当前应用
	/**
	 * Null when opened with only "appid"/"apptype" extras. In that case showApp runs once the
	 * details response arrives.
	 */
	private AppDataInfo launchApp;// 启动当前页的应用对象

	RadioButton detailRadio; // 应用信息
	RadioButton commentRadio; // 评论列表

	// ===============================================
	// View Widget
	// ===============================================

	private TextView nameText; // 应用名称
	private RatingBar starBar; // 星级
	private TextView sizeText; // 应用大小

	private RoundImageView buttonBorder;// 圆形按钮边框
	private View buttonLayout;// 圆形按钮背景
	private ImageView buttonImage; // 圆形按钮图标

	private TextView stateText; // 按钮上显示的状态描述文字

	/**
	 * Sent as the page number of each comment request in case 1003.
	 */
	int pageIndex = 1;

	// ==========================================================================
	// 组件引用PAGE
	// ==========================================================================

	private void bindDetailViews(View pageView) {

		// These widgets live in the inflated details page, not in the activity layout, so they are
		// looked up on pageView.
		screenshotsContainer = pageView.findViewById(R.id.mobark_appdetail_imgs_layout);
		screenshotsLayout = (OverideLinearLayout) pageView.findViewById(R.id.mobark_appdetail_imgs);// 应用截屏容器
		descText = (TextView) pageView.findViewById(R.id.mobark_appdetail_desc);// 应用描述
		descNewLayout = pageView.findViewById(R.id.mobark_appdetail_descnew_layout);// 更新日志容器
		updateLogText = (TextView) pageView.findViewById(R.id.mobark_appdetail_descnew);// 更新日志
		versionText = (TextView) pageView.findViewById(R.id.mobark_appdetail_version_desc);// 版本信息
		dateText = (TextView) pageView.findViewById(R.id.mobark_appdetail_date_desc);// 更新时间
	}

	/**
	 * 增加评论
	 * 
	 * @param comment
	 */
	private void addComment(AppCommentInfo comment) {
		// The new comment goes to the adapter first, and then the displayed count is raised by
		// one.
		commentAdapter.addComment(comment);
		commentAdapter.notifyDataSetChanged();

		// The count is recovered from the displayed text. "12" becomes 13 in both the count and
		// the joined-people line. Text that is not a number resets both to 0, and empty text
		// leaves both unchanged.
		String comments = commentNumText.getText().toString();
		if (StringUtils.isNotEmpty(comments)) {
			try {
				Integer num = Integer.valueOf(comments);
				commentNumText.setText((num + 1) + "");

				peopleNumText.setText(String.format(AppUtils.getString2(R.string.app_comment_join), (num + 1)));
			} catch (Exception e) {
				commentNumText.setText("0");
				peopleNumText.setText(String.format(AppUtils.getString2(R.string.app_comment_join), 0));
			}

		}
	}

	/**
	 * Shown when no update is offered; the click handler is OpenAppClickListener with the local
	 * app.
	 */
	private void showUninstallState(AppDataInfo app) {
		stateText.setText(R.string.app_uninstall);
		buttonImage.setImageResource(R.drawable.mobark_work_unload);
		buttonBorder.setOutsideColor(getResources().getColor(R.color.m_app_uninstall));
		buttonLayout.setOnClickListener(new OpenAppClickListener(this, app));
	}

	/**
	 * 更新按钮状态
	 * 
	 * @param app 本地的应用
	 * @param whichapp 当前页显示的应用
	 */
	private void updateButtonState(AppDataInfo app, AppDataInfo whichapp) {
		// A local copy waiting for install gets the install look, and no version check runs.
		if (app.waitInstall) {
			stateText.setText(R.string.app_install);
			buttonImage.setImageResource(R.drawable.mobark_work_install);
			buttonBorder.setOutsideColor(getResources().getColor(R.color.m_app_install));
			buttonLayout.setOnClickListener(new AppInfoClickListener(this, app));
		} else {

			Log.d(TAG, app.version_ + ",s_version:" + whichapp.serversion_);
			// Versions are compared as exact strings, so "1.0" and "1.0.0" count as different and
			// go on to the update checks.
			if (app.version_.equals(whichapp.serversion_)) {
				// 和服务器的版本号一致
				showUninstallState(app);
			} else {
				// Even when the versions differ, the server can say no update is needed, which
				// gives the same state as a match. In both mismatch branches, updateProgress then
				// runs and may overlay a running download's progress.
				if (whichapp.isNotNeedUpdate()) {
					showUninstallState(app);
				} else {
					// Forced and normal updates differ only in the log line; both get the update
					// look and UpdateClickListener.
					if (whichapp.isForcedUpdate()) {
						Log.d("AppListAdapter", "强制更新:" + whichapp.appid_);
					} else {
						Log.d("AppListAdapter", "更新:" + whichapp.appid_);
					}

					stateText.setText(R.string.app_update);
					buttonImage.setImageResource(R.drawable.mobark_work_update);
					buttonBorder.setOutsideColor(getResources().getColor(R.color.m_app_update));

					buttonLayout.setOnClickListener(new UpdateClickListener(this, app, whichapp));
				}

				// 查询APP是否正在下载
				updateProgress(app);
			}
		}
	}

	/**
	 * 通过按钮启动应用的下载处理
	 */
	void loadAppIcon(AppDataInfo app, boolean force) {
		boolean nologo = false;
		if (app.isAndroid()) {
			nologo = false;
		} else if (app.isHtml5()) {
			nologo = false;
		} else if (app.isExmobi()) {
			nologo = false;
		}
		// Starts the download from buttonImage, passing force through and fixing the other flags
		// to true.
		AppActionHelper.startDownloadFromView(buttonImage, app, this, true, force, true, true);

	}

	/**
	 * 设置评论数据
	 * 
	 * @param list
	 * @param hasMore
	 */
	private void appendComments(ArrayList<AppCommentInfo> list, boolean hasMore) {
		// A null or empty page adds nothing, but it still updates whether more can be loaded.
		if (list != null && list.size() > 0) {
			commentAdapter.addComments(list);
			commentAdapter.notifyDataSetChanged();
		}

		commentList.setPullLoadEnable(hasMore);
	}

	private void bindCommentViews(View pageView) {
		starNumText = (TextView) pageView.findViewById(R.id.mobark_appcomment_starnum);
		averageStarBar = (RatingBar) pageView.findViewById(R.id.mobark_app_staraverage);
		commentNumText = (TextView) pageView.findViewById(R.id.mobark_appcomment_num);
		peopleNumText = (TextView) pageView.findViewById(R.id.mobark_appcomment_peopnum);

		commentList = (XListView) pageView.findViewById(R.id.mobark_appdetial_comments_list);

		// Pull-to-refresh stays off. Pull-to-load starts off and is enabled later by bindAppDetail
		// from the comment count, or by appendComments from hasMore.
		commentList.setPullRefreshEnable(false);
		commentList.setPullLoadEnable(false);

		commentAdapter = new AppCommentAdapter(this);
		commentList.setAdapter(commentAdapter);

		commentButton = (TextView) pageView.findViewById(R.id.mobark_comment_btn);
	}

	/**
	 * 更新进度条
	 */
	private void updateProgress(AppDataInfo app) {
		// Hidden first, so it stays hidden unless the queue holds an item for this app.
		progressBar.setVisibility(View.GONE);
		ArrayList<AppDownloadItem> list = AppDownloadManager.getInstance().getDownloadQueue();
		// Only the first queue item with a matching appid is used, and the loop breaks after it.
		for (AppDownloadItem item : list) {
			if (!item.getAppid_().equals(app.appid_)) {
				continue;
			}

			progressBar.setVisibility(View.VISIBLE);
			buttonBorder.setVisibility(View.INVISIBLE);
			if (item.getProgressCount() > 0) {
				// Progress is a ratio rounded down to two decimals. For example, 2 of 3 parts
				// gives 0.666..., drawn as 0.66. The count > 0 check avoids dividing by zero.
				float progress = (float) item.getCurrentProgress() / item.getProgressCount();
				progress = AppUtils.roundFloat(progress, 2, BigDecimal.ROUND_DOWN);
				progressBar.setProgress(progress);
				stateText.setText(item.getPercentage());
				buttonImage.setImageResource(R.drawable.mobark_work_stop);
			} else {
				progressBar.setProgress(0.0f);
			}

			// A finished item, where current equals a nonzero total, hides the ring again and
			// switches to the install look.
			if (item.getProgressCount() != 0 && item.getCurrentProgress() == item.getProgressCount()) {
				progressBar.setVisibility(View.GONE);
				buttonBorder.setVisibility(View.VISIBLE);
				stateText.setText(R.string.app_install);
				buttonImage.setImageResource(R.drawable.mobark_work_install);
				buttonBorder.setOutsideColor(getResources().getColor(R.color.m_app_install));
			}
			break;
		}
	}

	/**
	 * 更新下载进度
	 */
	void updateDownloadState(AppDataInfo app) {

		// Looks up this app's download by id and type; with no item, the button offers a fresh
		// download.
		AppDownloadItem item = AppDownloadManager.getInstance().findItem(this, app.appid_, app.apptype);

		if (item != null) {
			// States 5 and 3 both get the continue label and a DownloadClickListener. Every other
			// state gets the downloading label, queue progress and CancelDownloadClickListener.
			if (item.getDownloadState() == 5 || item.getDownloadState() == 3) {
				stateText.setText(R.string.app_continue);
				buttonImage.setImageResource(R.drawable.mobark_work_start);
				progressBar.setVisibility(View.VISIBLE);
				buttonBorder.setVisibility(View.INVISIBLE);
				if (item.getProgressCount() > 0) {
					float progress = (float) item.getCurrentProgress() / item.getProgressCount();
					progress = AppUtils.roundFloat(progress, 2, BigDecimal.ROUND_DOWN);
					Log.d(TAG, progress + "");
					progressBar.setProgress(progress);
				} else {
					// With no known total, the ring is drawn at a fixed 0.2 instead of a ratio.
					progressBar.setProgress(0.2f);
				}

				buttonLayout.setOnClickListener(new DownloadClickListener(this, item, app));
			} else {
				stateText.setText(R.string.app_downloading);
				buttonImage.setImageResource(R.drawable.mobark_work_download);
				buttonBorder.setOutsideColor(getResources().getColor(R.color.m_app_download));
				updateProgress(app);
				buttonLayout.setOnClickListener(new CancelDownloadClickListener(this, item, app));
			}
		} else {
			// 更新按钮
			stateText.setText(R.string.app_download);
			buttonImage.setImageResource(R.drawable.mobark_work_download);
			buttonBorder.setOutsideColor(getResources().getColor(R.color.m_app_download));
			showDownloadButton(app);
		}
	}

	/**
	 * 显示下载按钮状态
	 */
	private void showDownloadButton(AppDataInfo app) {

		buttonLayout.setOnClickListener(new InstallClickListener(this, app));
	}

	/**
	 * 显示应用详情
	 */
	private void bindAppDetail(AppDataInfo app) {
		// The star text is parsed as a float and truncated: "3.5" gives progress 3 on both rating
		// bars, and unparsable text falls back to 0.
		float star = AppUtils.parseFloatOrDefault(app.starnumber, 0);
		starBar.setProgress((int) star);

		// 应用描述
		String desc = app.description_;
		descText.setText(desc);

		// 更新日志
		String updatelog = app.updatelog;
		// An empty update log hides its container; a non-empty one only sets the text.
		if (StringUtils.isEmpty(updatelog)) {
			descNewLayout.setVisibility(View.GONE);
		} else {
			updateLogText.setText(updatelog);
		}

		// 应用截图
		String[] urls = app.screenshoturls;
		// The URL array is copied into a list. With no screenshots the container is hidden, but
		// setImages still runs with the empty list.
		ArrayList<String> images = new ArrayList<String>();
		for (int i = 0; i < urls.length; i++) {
			images.add(urls[i]);
		}
		if (images == null || images.size() == 0) {
			screenshotsContainer.setVisibility(View.GONE);
		}
		screenshotsLayout.setImages(images, this);

		// 版本信息
		versionText.setText(AppUtils.getString2(R.string.app_version) + app.version_);

		String date = DateUtils.reformatDate(app.date_, "yyyy-MM-dd");
		dateText.setText(AppUtils.getString2(R.string.app_date) + date);

		// 评论页的信息
		starNumText.setText(app.starnumber + "");
		try {
			averageStarBar.setProgress((int) star);
		} catch (Exception e) {
			e.printStackTrace();
		}
		commentNumText.setText(app.comments + "");
		peopleNumText.setText(String.format(AppUtils.getString2(R.string.app_comment_join), app.comments));

		commentAdapter.addComments(app.commentinfos);
		commentAdapter.notifyDataSetChanged();

		// More comments can be pulled only when the total exceeds 10. "25" enables loading, while
		// "8", an empty value or a non-number disables it.
		if (StringUtils.isNotEmpty(app.comments)) {
			try {
				int count = Integer.parseInt(app.comments);
				if (count > 10) {
					commentList.setPullLoadEnable(true);
				} else {
					commentList.setPullLoadEnable(false);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();

				commentList.setPullLoadEnable(false);
			}
		} else {
			commentList.setPullLoadEnable(false);
		}

		// 保存下载地址
		if (launchApp != null) {
			launchApp.downloadurl = app.downloadurl;
		}

		// HTML5 apps show version and install count only; other types also show the size
		// description.
		if (currentApp.isHtml5()) {
			sizeText.setText("V" + currentApp.serversion_ + "  |  " + app.installedCount + AppUtils.getString2(R.string.app_installed_count));
		} else {
			sizeText.setText("V" + currentApp.serversion_ + "  |  " + currentApp.appSizeDescription_ + "  |  " + app.installedCount + AppUtils.getString2(R.string.app_installed_count));
		}

	}

	final void loadAppInfo(String appid) {
		// Starts at the EXMOBI type, so an app matching none of the three checks is looked up as
		// EXMOBI.
		AppDataInfo.APP_TYPE type = AppDataInfo.APP_TYPE.TYPE_EXMOBI;
		if (currentApp.isExmobi()) {
			type = AppDataInfo.APP_TYPE.TYPE_EXMOBI;
		} else if (currentApp.isAndroid()) {
			type = AppDataInfo.APP_TYPE.TYPE_ANDROID;
		} else if (currentApp.isHtml5()) {
			type = AppDataInfo.APP_TYPE.TYPE_HTML5;
		}

		// 先从本地应用列表中读取该应用
		AppDataInfo newApp = AppListManager.getInstance().findAppByType(appid, 1, type);
		if (newApp != null) {
			// 本地已有该应用，更新按钮状态
			updateButtonState(newApp, currentApp);
		} else {
			// 本地没有该应用，显示下载状态
			updateDownloadState(currentApp);
		}
	}

	private void showAppInfo() {

		// Fills the header from currentApp and needs the widgets from bindViews to be bound
		// already.
		nameText.setText(currentApp.name_);

		// Remote artwork comes first. Otherwise the local icon file is used, and the default
		// drawable if that file gives nothing.
		if (StringUtils.isNotEmpty(currentApp.artworkurl)) {
			imageLoader.displayImage(Global.getInstance().getImageUrl(currentApp.artworkurl), logoImage);
		} else {
			Drawable drawable = FileUtils.loadDrawable(currentApp.icon_, this);
			if (drawable == null) {
				drawable = getResources().getDrawable(R.drawable.mobark_work_app_default);
			}

			logoImage.setImageDrawable(drawable);
		}

		// An empty star value leaves the bar as it is.
		if (StringUtils.isNotEmpty(currentApp.starnumber)) {
			int levelInt = AppUtils.parseIntOrDefault(currentApp.starnumber, 0);
			starBar.setProgress(levelInt);
		}

		// 应用详情
		if (currentApp.isHtml5()) {
			sizeText.setText("V" + currentApp.serversion_ + "  |  " + currentApp.installedCount + AppUtils.getString2(R.string.app_installed_count));
		} else {
			sizeText.setText("V" + currentApp.serversion_ + "  |  " + currentApp.appSizeDescription_ + "  |  " + currentApp.installedCount + AppUtils.getString2(R.string.app_installed_count));
		}

	}

	private void initPages() {
		// Both pages must be bound here, because bindBackClick and bindAppDetail use widgets from
		// them.
		LayoutInflater mLi = LayoutInflater.from(this);

		View appPage = mLi.inflate(R.layout.mobark_activity_appdetail_apppage, null);
		View commentPage = mLi.inflate(R.layout.mobark_activity_appdetail_commentpage, null);

		pageViews.add(appPage);
		pageViews.add(commentPage);

		bindDetailViews(appPage);
		bindCommentViews(commentPage);

		viewPager.setAdapter(new ViewPagerAdapter(pageViews));
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void bindViews() {
		super.bindViews();

		logoImage = (ImageView) findViewById(R.id.mobark_app_logo);// 应用图标

		nameText = (TextView) findViewById(R.id.mobark_app_name);// 应用名字
		starBar = (RatingBar) findViewById(R.id.mobark_app_star);// 星级
		sizeText = (TextView) findViewById(R.id.mobark_app_size);// 应用大小
		buttonBorder = (RoundImageView) findViewById(R.id.mobark_app_btnborder);// 圆形按钮边框
		buttonLayout = (View) findViewById(R.id.mobark_app_btnlayout);// 圆形按钮背景
		buttonImage = (ImageView) findViewById(R.id.mobark_app_btn);// 圆形按钮图标
		progressBar = (HoloCircularProgressBar) findViewById(R.id.mobark_app_progress);// 进度条
		stateText = (TextView) findViewById(R.id.mobark_app_state);// 按钮上显示的状态描述文字

		detailRadio = (RadioButton) findViewById(R.id.menu1_appdetail);
		commentRadio = (RadioButton) findViewById(R.id.menu2_appdetail);
		viewPager = (NoTouchViewPage) findViewById(R.id.vPager);

		// Must exist before initPages adds the two pages to it.
		pageViews = new ArrayList<View>();
		// 初始化viewpagers
		initPages();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 12289: {
			dismissDialogs();
			if (msg.obj instanceof GetAppDetailsRsp) {
				GetAppDetailsRsp rsp = (GetAppDetailsRsp) msg.obj;
				if (rsp.isOK()) {
					currentApp = rsp.getAppDetail();
					if (currentApp != null) {
						// With only id/type extras the header was never filled, so showApp runs
						// before bindAppDetail. With a launch app the header was drawn in
						// onCreate, so only the detail parts are bound.
						if (launchApp == null) {
							// 初始化界面
							showApp();
						}

						bindAppDetail(currentApp);
					}

				} else {
					// 失败了
					showToast(rsp.getResultmessage());
				}

			}
			break;
		}
		case 1016: {

			// stopLoadMore runs after both OK and failed replies, so the list leaves its load-more
			// state either way.
			if (msg.obj instanceof GetAppEvaluationRsp) {
				GetAppEvaluationRsp rsp = (GetAppEvaluationRsp) msg.obj;
				if (rsp.isOK()) {
					appendComments(rsp.getCommentinfos(), rsp.isHasMore());
				} else {
					showToast(rsp.getResultmessage());
				}

				// 停止加载更多
				commentList.stopLoadMore();
			}

			break;
		}

		case 1003: {

			// Builds the comment page request from currentApp and the current pageIndex.
			GetAppEvaluationEvent evt = new GetAppEvaluationEvent();
			evt.appid = currentApp.appid_;
			evt.appType = currentApp.apptype;
			evt.appversion = currentApp.serversion_;
			evt.pageIndex = pageIndex;

			handleResponseAsync(evt, new GetAppEvaluationRsp());
			break;
		}
		case 1004: {
			// This wait dialog is closed in case 12289.
			showWaitDialog();

			GetAppDetailsReq evt = new GetAppDetailsReq();
			evt.setAppid_(currentApp.appid_);
			evt.setApptype(currentApp.apptype);
			evt.setVersion(currentApp.serversion_);

			handleResponseAsync(evt, new GetAppDetailsRsp());
			break;
		}
		default:
			break;
		}

	}

	/**
	 * Uses widgets from both pager pages, so initPages in bindViews must have run first.
	 */
	@Override
	public void bindBackClick() {
		super.bindBackClick();
		// 应用详情 appdetial_app_page
		detailRadio.setOnCheckedChangeListener(new FirstTabCheckedListener(this));
		commentRadio.setOnCheckedChangeListener(new SecondTabCheckedListener(this));
		viewPager.setOnPageChangeListener(new PageChangeListener(this));

		commentButton.setOnClickListener(new OpenCommentListener(this));

		commentList.setXListViewListener(new PageReloadListener(this));
	}

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_appdetail);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 2003 with RESULT_OK is handled. The extras are the "star" and
		// "message" strings that AppCommentActivity puts in its result.
		if (requestCode == 2003 && resultCode == RESULT_OK) {
			if (LogUtil.isDebug) {
				Log.d(TAG, "NEWCOMMENT_RESULT.............");
			}

			String star = data.getStringExtra("star");
			String content = data.getStringExtra("message");
			// The comment is built locally with the current time and the signed-in account, so it
			// appears at once without a reload.
			AppCommentInfo info = new AppCommentInfo();
			info.setCommentinfo(content);
			info.setCommenttime(DateUtils.formatWithYesterdayLabel(new Date(), "yyyy-MM-dd HH:mm:ss"));
			info.setLoginid(Global.getInstance().getPersonInfo().getAccount());
			info.setStarnumber(star);
			// 新增用户的评论
			addComment(info);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A null here selects the extras-only path below.
		launchApp = (AppDataInfo) getIntent().getSerializableExtra("app");// 当前被打开的应用

		if (launchApp != null) {
			currentApp = launchApp;
			// An empty server version is filled from the local version, so the details request and
			// header have one to use.
			if (StringUtils.isEmpty(currentApp.serversion_)) {
				currentApp.serversion_ = currentApp.version_;
			}

			setMainTitle(currentApp.name_);
			showBackMenu();

			imageLoader = ImageLoader.getInstance();

			// Queues the details request. The header and button are drawn now from the launch
			// object, and case 12289 fills in the details later.
			getHandler().sendEmptyMessage(1004);

			// 注册应用状态改变监听器
			downloadListener = new DownloadStateListener(this);
			AppDownloadManager.getInstance().addListener(downloadListener);

			appListener = new AppDataObserver(this);
			AppListManager.getInstance().registerObserver(appListener);

			// 处理最开始的应用数据
			showAppInfo();
			// 获取应用状态
			loadAppInfo(currentApp.appid_);
		} else {
			// 创建一个虚拟现对象
			currentApp = new AppDataInfo();
			// Only id and type are known here; the title, header and button wait for showApp in
			// case 12289.
			currentApp.appid_ = getIntent().getStringExtra("appid");
			currentApp.apptype = getIntent().getStringExtra("apptype");

			getHandler().sendEmptyMessage(1004);
			showBackMenu();

			imageLoader = ImageLoader.getInstance();
			// 注册应用状态改变监听器
			downloadListener = new DownloadStateListener(this);
			AppDownloadManager.getInstance().addListener(downloadListener);
			appListener = new AppDataObserver(this);
			AppListManager.getInstance().registerObserver(appListener);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registrations of onCreate, so the managers stop calling into a closed page.
		AppDownloadManager.getInstance().removeListener(downloadListener);
		AppListManager.getInstance().unregisterObserver(appListener);
	}

	/**
	 * Repeats the header work of onCreate's launch-app path, without the request and listener
	 * registration. Case 12289 calls it after the details object has replaced currentApp.
	 */
	public void showApp() {
		if (currentApp != null) {
			if (StringUtils.isEmpty(currentApp.serversion_)) {
				currentApp.serversion_ = currentApp.version_;
			}

			setMainTitle(currentApp.name_);

			// 处理最开始的应用数据
			showAppInfo();
			// 获取应用状态
			loadAppInfo(currentApp.appid_);
		}

	}
}
