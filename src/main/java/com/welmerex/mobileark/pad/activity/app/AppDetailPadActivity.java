/*
 * Shows a tablet detail screen for one app: a header with logo, rating, version and size, an
 * action button, and a two-page pager with details and comments. onCreate builds a stub
 * AppDataInfo from the intent and posts message 1004, which requests the full details. The 12289
 * response replaces the stub, and initAppDetail then bindAppDetail fill the screen. The button
 * state comes from loadAppInfo, which checks the local app list and then the download queue.
 * Comment paging goes through message 1003 and its 1016 response, and a comment returned for
 * request 2003 is appended locally.
 */
package com.welmerex.mobileark.pad.activity.app;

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
import com.welmerex.mobileark.pad.BasePadActivity;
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

public class AppDetailPadActivity extends BasePadActivity  {
    static final String TAG = AppDetailPadActivity.class
            .getSimpleName();
    /** APP详情信息结构体 */
    AppDataInfo appDetail;
    /** Tab1内容区域 */
    private View screenshotsContainer;
    private OverideLinearLayout screenshotsLayout;
    private TextView descText, updateLogText;
    private View updateLayout;
    private TextView versionText, dateText;
    /** Tab2内容区域 */
    private TextView starNumText;
    private RatingBar starRatingBar, averageRatingBar;
    /** 文本：评论总数 */
    private TextView commentNumText, commentPeopleNumText;
    private XListView commentsList;
    private TextView commentButton;
    private AppCommentAdapter commentAdapter;
    /** 第一个界面的内容控件 */
    private RoundImageView buttonBorder;
    private ImageView buttonIcon;
    private ImageView logoImage;
    private View buttonLayout;
    private TextView appNameText;
    private TextView stateText;
    private HoloCircularProgressBar progressBar;
    private TextView appSizeText;
    /** 图片加载工具 */
    private ImageLoader imageLoader;
    /** Tab菜单栏 */
    RadioButton detailTab;
    RadioButton commentTab;
    private TextView mainTitleText;
    /** 两个界面内容的ViewPage */
    NoTouchViewPage pager;
    /**
     * Keeps the two inflated pages in pager order, details at index 0 and comments at index 1, and
     * is handed to ViewPagerAdapter.
     */
    private List pageViews;
    /**
     * This listener and appStateListener are registered with singleton managers in onCreate and
     * must be removed in onDestroy.
     */
    private AppDetailDownloadListener downloadListener;
    private AppDetailDataObserver appStateListener;
    /**
     * Page number sent with every 1003 comment request; it starts at 1 and no code in this class
     * changes it.
     */
    int commentPageIndex = 1;

    /**
     * Looks views up in the inflated page rather than the activity, because the pages are not
     * attached to the window when initPages calls this.
     */
    private void initDetailViews(View rootView) {
        screenshotsContainer = rootView.findViewById(R.id.mobark_appdetail_imgs_layout);
        screenshotsLayout = (OverideLinearLayout) rootView.findViewById(R.id.mobark_appdetail_imgs);
        descText = (TextView) rootView.findViewById(R.id.mobark_appdetail_desc);
        updateLayout = rootView.findViewById(R.id.mobark_appdetail_descnew_layout);
        updateLogText = (TextView) rootView.findViewById(R.id.mobark_appdetail_descnew);
        versionText = (TextView) rootView.findViewById(R.id.mobark_appdetail_version_desc);
        dateText = (TextView) rootView.findViewById(R.id.mobark_appdetail_date_desc);
    }

    /**
     * Appends a locally created comment and bumps the displayed total, e.g. "12" becomes "13" in
     * both count texts. Non-numeric text resets both texts to 0. Empty text leaves the counters
     * untouched, though the comment is still added.
     */
    private void addComment(AppCommentInfo info) {
        commentAdapter.addComment(info);
        commentAdapter.notifyDataSetChanged();
        String c = commentNumText.getText().toString();
        if(StringUtils.isNotEmpty(c)){
            try {
                Integer count = Integer.valueOf(c);
                commentNumText.setText(count + 1 + "");
                commentPeopleNumText.setText(String.format(
                        AppUtils.getString2(R.string.app_comment_join),
                        count + 1));
            } catch (Exception e) {
                e.printStackTrace();
                commentNumText.setText("0");
                commentPeopleNumText.setText(String.format(
                        AppUtils.getString2(R.string.app_comment_join),
                        0));
            }
        }
    }


    /**
     * Fills both pages from the server detail and is called only after initAppDetail. The star
     * value is parsed as a float with 0 as the fallback and truncated, so "3.5" gives progress 3.
     * It also decides whether the comment list may load more pages.
     */
    private void bindAppDetail(AppDataInfo appDetail) {
        // Tab1界面部分
        // 星级
        float number = AppUtils.parseFloatOrDefault(appDetail.starnumber, 0F);
        starRatingBar.setProgress((int) number);
        // 简介
        String desc = appDetail.description_;
        descText.setText(desc);
        String update = appDetail.updatelog;
        // An empty update log hides the whole update section instead of showing a blank text.
        if (StringUtils.isEmpty(update)) {
            updateLayout.setVisibility(View.GONE);
        } else {
            updateLogText.setText(update);
        }
        // 截图
        String[] temps = appDetail.screenshoturls;
        ArrayList<String> imgUrls = new ArrayList<String>();
        for (int i = 0; i < temps.length; i++) {
            imgUrls.add(temps[i]);
        }
        // An empty screenshot list hides the container, but the empty list is still passed to
        // setImages.
        if (imgUrls == null || imgUrls.size() == 0) {
            screenshotsContainer.setVisibility(View.GONE);
        }
        screenshotsLayout.setImages(imgUrls, this);
        // 版本和更新时间
        versionText.setText(AppUtils.getString2(R.string.app_version)
                + appDetail.version_);
        // Reformats the server date to year-month-day before the label is prefixed.
        String date = DateUtils.reformatDate(appDetail.date_, "yyyy-MM-dd");
        dateText.setText(AppUtils.getString2(R.string.app_date) + date);

        // Tab2界面部分
        // 星级个数
        starNumText.setText(String.valueOf(appDetail.starnumber));
        // 平均星级
        try {
            averageRatingBar.setProgress((int) number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 评论总数
        commentNumText.setText(String.valueOf(appDetail.comments));
        commentPeopleNumText.setText(String.format(
                AppUtils.getString2(R.string.app_comment_join),
                appDetail.comments));
        // 评论内容列表
        commentAdapter.addComments(appDetail.commentinfos);
        commentAdapter.notifyDataSetChanged();
        String countStr = appDetail.comments;
        // Load-more is enabled only when the total exceeds 10. For example, "25" enables it, while
        // "8", an empty string or "abc" disable it.
        if (StringUtils.isNotEmpty(countStr)) {
            try {
               int   count = Integer.parseInt(countStr);
                if (count > 10) {
                    commentsList.setPullLoadEnable(true);
                } else {
                    commentsList.setPullLoadEnable(false);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                commentsList.setPullLoadEnable(false);
            }

        } else {
            commentsList.setPullLoadEnable(false);
        }
        this.appDetail.downloadurl = appDetail.downloadurl;

        // Rebuilds the size line that bindAppHeader already wrote, now reading serversion_ after
        // initAppDetail may have filled it from version_. HTML5 apps omit the size part.
        if(this.appDetail.isHtml5()){
            appSizeText.setText("V" + this.appDetail.serversion_
                    + "  |  " + appDetail.installedCount + AppUtils.getString2(R.string.app_installed_count));
        }
        else {
            appSizeText.setText("V" + this.appDetail.serversion_ + "  |  "
                    + this.appDetail.appSizeDescription_ + "  |  " + appDetail.installedCount + AppUtils.getString2(R.string.app_installed_count));
        }
    }

    /**
     * Called from loadAppInfo with the locally found app as info and the server detail as
     * latestLocalInfo. A waiting-to-install app shows install. A version equal to the server's
     * serversion_, or one that needs no update, shows the launch button. Any other case shows
     * update, and the forced and normal cases differ only in their log line.
     */
    private void updateActionButton(AppDataInfo info,
                                    final AppDataInfo latestLocalInfo) {
        if (info.waitInstall) {
            stateText.setText(R.string.app_install);
            buttonIcon
                    .setImageResource(R.drawable.mobark_work_install);
            buttonBorder.setOutsideColor(getResources().getColor(
                    R.color.m_app_install));
            buttonLayout.setOnClickListener(new AppDetailActionClickListener(
                    this, info));
        } else {
            Log.d(TAG, info.version_ + ",s_version:"
                    + latestLocalInfo.serversion_);
            if (info.version_.equals(latestLocalInfo.serversion_)) {
                showUninstallButton(info);
            } else {
                if (latestLocalInfo.isNotNeedUpdate()) {
                    showUninstallButton(info);
                } else {
                    if (latestLocalInfo.isForcedUpdate()) {
                        // 强制更新
                        Log.d("AppListAdapter",
                                "强制更新:" + latestLocalInfo.appid_);
                    } else {
                        Log.d("AppListAdapter", "更新:" + latestLocalInfo.appid_);
                    }
                    stateText.setText(R.string.app_update);
                    buttonIcon
                            .setImageResource(R.drawable.mobark_work_update);
                    buttonBorder.setOutsideColor(getResources().getColor(
                            R.color.m_app_update));
                    buttonLayout
                            .setOnClickListener(new AppDetailUpdateClickListener(
                                    this, info, latestLocalInfo));
                }
                // Runs only when the versions differ, so an update already in the download queue
                // replaces the update look with its progress ring.
                updateProgress(info);
            }

        }
    }

    /**
     * Starts a download through AppActionHelper, anchored on the action icon, and passes isFirst
     * through unchanged.
     */
    void downloadApk(AppDataInfo info,boolean isFirst) {
        if (info.isAndroid() || info.isHtml5() || !info.isExmobi()) {
        }
        AppActionHelper.startDownloadFromView(buttonIcon, info, this, true,
                isFirst,  true,true);
    }

    /**
     * Appends a fetched page only when it has entries, but always applies hasMore, so an empty
     * last page still switches load-more off.
     */
    private void bindComments(ArrayList<AppCommentInfo> list, boolean hasMore) {
        if (list != null && list.size() > 0) {
            commentAdapter.addComments(list);
            commentAdapter.notifyDataSetChanged();
        }
        commentsList.setPullLoadEnable(hasMore);
    }

    /**
     * Pull-to-refresh is disabled for good, and load-more stays off until bindAppDetail or
     * bindComments enables it.
     */
    private void initCommentViews(View rootView) {
        starNumText = (TextView) rootView
                .findViewById(R.id.mobark_appcomment_starnum);
        averageRatingBar = (RatingBar) rootView
                .findViewById(R.id.mobark_app_staraverage);
        commentNumText = (TextView) rootView
                .findViewById(R.id.mobark_appcomment_num);
        commentPeopleNumText = (TextView) rootView
                .findViewById(R.id.mobark_appcomment_peopnum);
        commentsList = (XListView) rootView
                .findViewById(R.id.mobark_appdetial_comments_list);
        commentsList.setPullRefreshEnable(false);
        commentsList.setPullLoadEnable(false);
        commentAdapter = new AppCommentAdapter(this);
        commentsList.setAdapter(commentAdapter);
        commentButton = (TextView) rootView
                .findViewById(R.id.mobark_comment_btn);
    }

    /**
     * Shared by the "same version" and "no update needed" outcomes. It shows the uninstall label
     * and icon, while the click opens the app through AppDetailLaunchClickListener.
     */
    private void showUninstallButton(AppDataInfo info) {
        stateText.setText(R.string.app_uninstall);
        buttonIcon
                .setImageResource(R.drawable.mobark_work_unload);
        buttonBorder.setOutsideColor(getResources().getColor(
                R.color.m_app_uninstall));
        buttonLayout
                .setOnClickListener(new AppDetailLaunchClickListener(this,
                        info));
    }

    private void setMainTitle(String title){
        mainTitleText.setText(title);
    }

    /**
     * Hides the ring first, then shows it only if the download queue holds an item with this
     * appid_. The first match wins because of the break.
     */
    private void updateProgress(AppDataInfo info) {
        progressBar.setVisibility(View.GONE);
        ArrayList<AppDownloadItem> downloadingQueue = AppDownloadManager
                .getInstance().getDownloadQueue();
        for (AppDownloadItem downloadItem : downloadingQueue) {
            if (downloadItem.getAppid_().equals(info.appid_)) {
                progressBar.setVisibility(View.VISIBLE);
                buttonBorder.setVisibility(View.INVISIBLE);
                // Progress is current divided by total, rounded down to two places. For example,
                // 37 of 120 gives 0.3083, which becomes 0.30. A zero total shows an empty ring and
                // avoids the division.
                if (downloadItem.getProgressCount() > 0) {

                    float f = (float) downloadItem.getCurrentProgress()
                            / downloadItem.getProgressCount();
                    float percent = AppUtils.roundFloat(f, 2,
                            BigDecimal.ROUND_DOWN);
                    progressBar.setProgress(percent);
                    stateText.setText(downloadItem
                            .getPercentage());
                    buttonIcon
                            .setImageResource(R.drawable.mobark_work_stop);
                } else {
                    progressBar.setProgress(0.f);
                }

                // 下载完成，显示安装
                if (downloadItem.getProgressCount() != 0
                        && downloadItem.getCurrentProgress() == downloadItem
                                .getProgressCount()) {
                    progressBar.setVisibility(View.GONE);
                    buttonBorder.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.app_install);
                    buttonIcon
                            .setImageResource(R.drawable.mobark_work_install);
                    buttonBorder.setOutsideColor(getResources().getColor(
                            R.color.m_app_install));
                }
                break;
            }
        }
    }

    @Override
    public void initData() {
		 // 重新绘制页面布局
        setContentView(R.layout.mobark_pad_activity_appdetail);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Builds a comment-page request for the current app and page. Its appversion is
            // serversion_, which stays empty until the details response has arrived.
            case 1003: {
                GetAppEvaluationEvent evEvent = new GetAppEvaluationEvent();
                evEvent.appid = appDetail.appid_;
                evEvent.appType = appDetail.apptype;
                evEvent.appversion = appDetail.serversion_;
                evEvent.pageIndex = commentPageIndex;

                GetAppEvaluationRsp evRsp = new GetAppEvaluationRsp();
                sendRequest(evEvent, evRsp);
                break;
            }
            // Shows a progress dialog that only the 12289 case dismisses.
            case 1004: {
                showProgressDialog();
                GetAppDetailsReq appDetailsReq = new GetAppDetailsReq();
                appDetailsReq.setAppid_(appDetail.appid_);
                appDetailsReq.setApptype(appDetail.apptype);
                appDetailsReq.setVersion(appDetail.serversion_);

                GetAppDetailsRsp appDetailsRsp = new GetAppDetailsRsp();
                sendRequest(appDetailsReq, appDetailsRsp);
                break;
            }
            // The response is ignored unless it is an evaluation response. stopLoadMore then runs
            // after both success and failure, so the list footer always resets.
            case 1016: {
                if (msg.obj instanceof GetAppEvaluationRsp) {
                    GetAppEvaluationRsp rsp = (GetAppEvaluationRsp) msg.obj;

                    if (rsp.isOK()) {
                        bindComments(rsp.getCommentinfos(), rsp.isHasMore());
                    } else {
                        showToast(rsp.getResultmessage());
                    }
                    commentsList.stopLoadMore();
                }
                break;
            }
            case 12289: {
                dismissDialogs();

                // The server object replaces the stub built in onCreate. initAppDetail runs before
                // bindAppDetail because it fills serversion_, which bindAppDetail prints.
                if (msg.obj instanceof GetAppDetailsRsp) {
                    GetAppDetailsRsp rsp = (GetAppDetailsRsp) msg.obj;
                    if (rsp.isOK()) {
                        appDetail = rsp.getAppDetail();
                        // A successful response with no detail object keeps the stub and leaves
                        // the screen unbound, though the dialog is already dismissed.
                        if(appDetail != null) {
                            initAppDetail();
                            bindAppDetail(appDetail);
                        }
                    } else {
                        showToast(rsp.getResultmessage());
                    }
                }
                break;
            }

        }
    }

    @Override
    public void findBackMenu() {
        super.findBackMenu();
    }

    /**
     * Header controls live in the activity layout. initPages must run here because bindListeners
     * later uses commentButton and commentsList, which it creates.
     */
    private void initViews() {
        logoImage = (ImageView) findViewById(R.id.mobark_app_logo);
        appNameText = (TextView) findViewById(R.id.mobark_app_name);
        starRatingBar = (RatingBar) findViewById(R.id.mobark_app_star);
        appSizeText = (TextView) findViewById(R.id.mobark_app_size);
        buttonBorder = (RoundImageView) findViewById(R.id.mobark_app_btnborder);
        buttonLayout = findViewById(R.id.mobark_app_btnlayout);
        buttonIcon = (ImageView) findViewById(R.id.mobark_app_btn);
        progressBar = (HoloCircularProgressBar) findViewById(R.id.mobark_app_progress);
        stateText = (TextView) findViewById(R.id.mobark_app_state);

        detailTab = (RadioButton) findViewById(R.id.menu1_appdetail);
        commentTab = (RadioButton) findViewById(R.id.menu2_appdetail);
        mainTitleText = (TextView) findViewById(R.id.mobark_pad_maintitle);

        pager = (NoTouchViewPage) findViewById(R.id.vPager);
        pageViews = new ArrayList<View>();
        initPages();
    }

    /**
     * Runs from initAppDetail on every details response. Each setter replaces the previous
     * listener, so repeated calls do not stack handlers.
     */
    private void bindListeners() {
        detailTab.setOnCheckedChangeListener(new AppDetailFirstTabListener(
                this));
        commentTab.setOnCheckedChangeListener(new AppDetailSecondTabListener(
                this));
        // 事件:切页，切换对应单选按钮
        pager.setOnPageChangeListener(new AppDetailPageChangeListener(this));
        // 事件:打开发评论的界面
        commentButton.setOnClickListener(new AppDetailCommentClickListener(
                this));
        // 事件:加载更多
        commentsList.setXListViewListener(new AppDetailRefreshListener(this));
    }

    /**
     * A non-empty artworkurl is loaded remotely through the global image URL. Otherwise the local
     * icon_ drawable is used, falling back to the default app icon when it cannot be loaded. The
     * star progress set here is overwritten later by bindAppDetail's float parse.
     */
    private void bindAppHeader() {
        appNameText.setText(appDetail.name_);
        if (StringUtils.isNotEmpty(appDetail.artworkurl)) {
            imageLoader.displayImage(
                    Global.getInstance().getImageUrl(appDetail.artworkurl),
                    logoImage);
        } else {
            Drawable d = FileUtils.loadDrawable(appDetail.icon_, this);
            if (d == null) {
                d = this.getResources().getDrawable(
                        R.drawable.mobark_work_app_default);
            }
            logoImage.setImageDrawable(d);
        }
        if (StringUtils.isNotEmpty(appDetail.starnumber)) {
            int number = AppUtils.parseIntOrDefault(appDetail.starnumber, 0);
            starRatingBar.setProgress(number);
        }
        if(appDetail.isHtml5()){
            appSizeText.setText("V" + appDetail.serversion_
                    + "  |  " + appDetail.installedCount + AppUtils.getString2(R.string.app_installed_count));
        }
        else {
            appSizeText.setText("V" + appDetail.serversion_ + "  |  "
                    + appDetail.appSizeDescription_ + "  |  " + appDetail.installedCount + AppUtils.getString2(R.string.app_installed_count));
        }
    }

    /** 设置两个界面
     *
     */
    private void initPages() {

        LayoutInflater inflater = LayoutInflater.from(AppDetailPadActivity.this);

        //第一个screen_appdetail_apppage界面作为应用详情页面详情的显示
        View appPageView = inflater.inflate(R.layout.mobark_pad_fragment_appdetail_apppage, null);
        //第二个screen_appdetail_commentpage界面作为应用详情页面评论的显示
        View commentPageView = inflater.inflate(R.layout.mobark_pad_fragment_appdetail_commentpage, null);
        //两个界面都添加到pageViews中，用来构建viewpage
        pageViews.add(appPageView);
        pageViews.add(commentPageView);
        
        //初始化应用详情界面和评论界面的控件
        initDetailViews(appPageView);
        initCommentViews(commentPageView);

        // 创建ViewPager适配器
        pager.setAdapter(new ViewPagerAdapter(pageViews));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 2003 is handled. The new comment gets the returned
        // star and message, the current time and the logged-in account, and is shown without
        // refetching from the server.
        if (requestCode == 2003 && resultCode == RESULT_OK) {
            if(LogUtil.isDebug){
                Log.d(TAG, "NEWCOMMENT_RESULT.............");
            }
            String star = data.getStringExtra("star");
            String comment = data.getStringExtra("message");
            // 添加到评论列表中
            AppCommentInfo info = new AppCommentInfo();
            info.setCommentinfo(comment);
            info.setCommenttime(DateUtils.formatWithYesterdayLabel(new Date(),
                    "yyyy-MM-dd HH:mm:ss"));
            info.setLoginid(Global
                    .getInstance().getPersonInfo().getAccount());
            info.setStarnumber(star);
            addComment(info);
        }
    }

    /**
     * Defaults an empty serversion_ to version_ first, because bindAppHeader and later requests
     * read serversion_. It then sets the title and header, picks the button state and binds
     * listeners, and does nothing while appDetail is null.
     */
    public void initAppDetail() {
        if (appDetail != null) {
            if (StringUtils.isEmpty(appDetail.serversion_)) {
                appDetail.serversion_ = appDetail.version_;
            }
            setMainTitle(appDetail.name_);
            bindAppHeader();
            // 根据本地版本信息，判断显示[安装、启动、更新]
            loadAppInfo(appDetail.appid_);
            bindListeners();
        }

    }
    /**
     * Maps the detail's type to an APP_TYPE, falling back to TYPE_EXMOBI when no type check
     * matches. A local match goes to updateActionButton; a miss goes to updateDownloadButton,
     * which consults the download queue.
     */
    void loadAppInfo(String appid) {
        AppDataInfo.APP_TYPE appType = AppDataInfo.APP_TYPE.TYPE_EXMOBI;
        if (appDetail.isExmobi()) {
            appType = AppDataInfo.APP_TYPE.TYPE_EXMOBI;
        } else if (appDetail.isAndroid()) {
            appType = AppDataInfo.APP_TYPE.TYPE_ANDROID;
        } else if (appDetail.isHtml5()) {
            appType = AppDataInfo.APP_TYPE.TYPE_HTML5;
        }
        AppDataInfo latestLocalAppInfo = AppListManager
                .getInstance().findAppByType(appid, 1, appType);
        if (latestLocalAppInfo != null) {
            // 已安装的情况
            updateActionButton(latestLocalAppInfo,appDetail);
        } else {
            // 未安装的情况
            updateDownloadButton(appDetail);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already set while the base class
        // initialises.
        displayMode = 2;
        super.onCreate(savedInstanceState);

        // A serialized "app" extra takes precedence. Only its appid_ and apptype are copied into a
        // fresh stub, and the "appid" and "apptype" string extras are the fallback.
        AppDataInfo dataInfo = (AppDataInfo) getIntent().getSerializableExtra("app");
        appDetail = new AppDataInfo();
        if (dataInfo != null) {
            appDetail.appid_ = dataInfo.appid_;
            appDetail.apptype = dataInfo.apptype;
        } else {
            appDetail.appid_ = getIntent().getStringExtra(
                    "appid");
            appDetail.apptype = getIntent().getStringExtra(
                    "apptype");
        }
        initViews();
        // Posts the details request after the views exist, so the 12289 response can bind into
        // them.
        getHandler().sendEmptyMessage(1004);
        imageLoader = ImageLoader.getInstance();
        downloadListener = new AppDetailDownloadListener(this);
        AppDownloadManager.getInstance().addListener(downloadListener);

        appStateListener = new AppDetailDataObserver(this);
        AppListManager.getInstance().registerObserver(
                appStateListener);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadListener != null) {
            AppDownloadManager.getInstance().removeListener(downloadListener);
        }
        if (appStateListener != null) {
            AppListManager.getInstance().unregisterObserver(appStateListener);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Looks up an existing download for this app. Download states 5 and 3 show a continue button
     * with the saved progress, for example 50 of 200 as 0.25, or a 0.2 ring when no total is
     * known. Any other state shows downloading progress through updateProgress. No item at all
     * shows a plain download button.
     */
    final void updateDownloadButton(AppDataInfo info) {
        AppDownloadItem downloadItem = AppDownloadManager
                .getInstance().findItem(this,info.appid_, info.apptype);
        if (downloadItem != null) {
            if (downloadItem.getDownloadState() == 5
                    || downloadItem.getDownloadState() == 3) {
                stateText.setText(R.string.app_continue);
                buttonIcon
                        .setImageResource(R.drawable.mobark_work_start);
                progressBar.setVisibility(View.VISIBLE);
                buttonBorder.setVisibility(View.INVISIBLE);

                if (downloadItem.getProgressCount() > 0) {

                    float f = (float) downloadItem.getCurrentProgress()
                            / downloadItem.getProgressCount();
                    float percent = AppUtils.roundFloat(f, 2,
                            BigDecimal.ROUND_DOWN);
                    Log.d(TAG,percent + "");
                    progressBar.setProgress(percent);
                } else {
                    progressBar.setProgress(0.2f);
                }

                buttonLayout
                        .setOnClickListener(new AppDetailResumeClickListener(
                                this, downloadItem, info));
            } else {
                stateText.setText(R.string.app_downloading);
                buttonIcon.setImageResource(
                        R.drawable.mobark_work_download);
                buttonBorder.setOutsideColor(getResources()
                        .getColor(R.color.m_app_download));
                updateProgress(info);
                buttonLayout
                        .setOnClickListener(new AppDetailDownloadClickListener(
                                this, downloadItem, info));
            }
        } else {
            stateText.setText(R.string.app_download);
            buttonIcon.setImageResource(
                    R.drawable.mobark_work_download);
            buttonBorder.setOutsideColor(getResources().getColor(
                    R.color.m_app_download));
            setDownloadClickListener(info);
        }
    }

    /**
     * A not-yet-downloaded app gets AppDetailInstallClickListener on the action button.
     */
    private void setDownloadClickListener(AppDataInfo info) {
        AppDetailInstallClickListener click = new AppDetailInstallClickListener(
                this, info);
        buttonLayout.setOnClickListener(click);

    }
}
