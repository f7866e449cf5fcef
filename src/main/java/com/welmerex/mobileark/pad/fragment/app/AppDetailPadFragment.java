/*
 * Shows one app's details on a pad screen: a header with name, logo, star bar and a version, size
 * and install-count line; a two-page pager holding a description and screenshots page and a
 * comments page; and an action button whose label, icon, colour and click listener follow the
 * app's install or download state. The app passed to newInstance is read back in onCreate.
 * onViewCreated binds views, builds the pager, queues the detail request, registers the download
 * listener and the app-list observer, then binds the header and the button. handleMessage sends
 * the detail and comment requests and binds their replies. restoreState appends a comment built on
 * the device. onDestroy unregisters both listeners.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.welmerex.mobileark.net.obj.AppDataInfo.APP_TYPE;
import com.welmerex.mobileark.net.rsp.app.GetAppDetailsRsp;
import com.welmerex.mobileark.net.rsp.app.GetAppEvaluationRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.BundleConsumer;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 应用详情界面.
 */
public class AppDetailPadFragment extends BasePadFragment implements BundleConsumer {
    static final String TAG = AppDetailPadFragment.class.getSimpleName();

    /**
     * Set only in onViewCreated when an app argument exists, and bindHeader, its only user, runs
     * right after that assignment.
     */
    private ImageLoader imageLoader;
    /**
     * Registered with AppDownloadManager in onViewCreated. Any earlier instance is removed first
     * there and again in onDestroy, so re-creating the view never leaves two callbacks attached.
     */
    private AppDownloadCallback downloadCallback;
    /**
     * Same lifecycle as downloadCallback, but with AppListManager's observer registration.
     */
    private AppDataSetObserver appDataObserver;

    RadioButton appTab;
    RadioButton commentTab;

    private TextView appNameText;
    private RatingBar appStarBar;
    private TextView appSizeText;
    private RoundImageView btnBorder;
    private View btnLayout;
    private ImageView btnImage;
    private TextView appStateText;
    private HoloCircularProgressBar progressBar;
    private ImageView appLogo;

    private OverideLinearLayout screenshotsLayout;        // 应用截屏图片展示
    private View screenshotsArea;                         // 应用截屏图片展示区域view
    private TextView starNumText;                         // 评分
    private RatingBar starAverageBar;                     // 平均星级
    private TextView commentPeopleText;                   // 评价人数
    private TextView commentNumText;                      // 评价数

    /**
     * Starts as the "app" argument. After a successful detail reply it is replaced by the server's
     * object, so later comment requests and bindAppInfo read that object's fields.
     */
    AppDataInfo appInfo;

    private TextView v_desc;                        // 应用描述
    private TextView v_descnew;                     // 应用更新
    private TextView v_versiondesc;                 // 版本信息
    private TextView v_datedesc;                    // 更新日期

    private TextView commentBtn;                          // 评论按钮

    private XListView commentListView;              // 评论列表
    /**
     * Holds the two inflated pages in pager order: the app page at index 0 and the comment page at
     * index 1.
     */
    private List<View> pageViews;
    private AppCommentAdapter commentAdapter;
    private View v_descnewlayout;

    // 默认显示第一页评论内容
    int pageIndex = 1;
    NoTouchViewPage viewPager;

    /**
     * 参数构造函数.
     * @param selectedApp app信息
     */
    public static AppDetailPadFragment newInstance(AppDataInfo selectedApp) {
        AppDetailPadFragment f = new AppDetailPadFragment();

        // Supply input as an argument.
        Bundle args = new Bundle();
        // Stored under "app", the key onCreate reads. Fragment arguments are kept when the
        // framework re-creates the fragment, so the app survives re-creation.
        args.putSerializable("app", selectedApp);
        f.setArguments(args);

        return f;
    }

    /**
     * Appends the comment to the list, then bumps the shown total by one. For example, "7" becomes
     * "8", and the joined-people text is formatted with 8. An empty total leaves both texts
     * unchanged. A non-numeric total makes Integer.valueOf throw, and both texts are reset to 0.
     */
    private void addComment(AppCommentInfo comment) {
        commentAdapter.addComment(comment);
        commentAdapter.notifyDataSetChanged();

        String strCmtNum = commentNumText.getText().toString();
        if (StringUtils.isNotEmpty(strCmtNum)) {
            try {
                Integer iCmtNum = Integer.valueOf(strCmtNum);
                commentNumText.setText("" + (iCmtNum + 1)); // 评论总数

                commentPeopleText.setText(String.format(
                        AppUtils.getResString(R.string.app_comment_join),
                        iCmtNum + 1)); // 评论人数
            } catch (Exception e) {
                e.printStackTrace();
                commentNumText.setText("0");
                commentPeopleText.setText(String.format(AppUtils
                        .getResString(R.string.app_comment_join), 0));
            }
        }
    }

    /**
     * 根据已安装的应用刷新按钮.
     * @param installedApp 已安装的应用
     * @param detailInfo 详情
     */
    private void refreshButtons(AppDataInfo installedApp, AppDataInfo detailInfo) {
        // An app waiting to install gets the install look and an AppOpenListener, and no download
        // progress is checked.
        if (installedApp.waitInstall) {
            appStateText.setText(R.string.app_install);
            btnImage.setImageResource(R.drawable.mobark_work_install);
            btnBorder.setOutsideColor(getResources().getColor(
                    R.color.m_app_install));
            btnLayout.setOnClickListener(new AppOpenListener(this,
                    installedApp));
        } else {
            Log.d(TAG, installedApp.version_ + ",s_version:" + detailInfo.serversion_);
            // When the installed version equals the server version, the button offers uninstall.
            // Otherwise the update flags decide between uninstall and update.
            if (installedApp.version_.equals(detailInfo.serversion_)) {
                showUninstallButton(installedApp);
            } else {
                if (detailInfo.isNotNeedUpdate()) {
                    showUninstallButton(installedApp);
                } else {
                    if (detailInfo.isForcedUpdate()) {
                        // Forced and normal updates differ only in the log line. Both get the same
                        // update button below.
                        Log.d("AppListAdapter", "\u5f3a\u5236\u66f4\u65b0:" + detailInfo.appid_);
                    } else {
                        Log.d("AppListAdapter", "\u66f4\u65b0:" + detailInfo.appid_);
                    }
                    appStateText.setText(R.string.app_update);
                    btnImage.setImageResource(R.drawable.mobark_work_update);
                    btnBorder.setOutsideColor(getResources().getColor(
                            R.color.m_app_update));
                    btnLayout.setOnClickListener(new AppUpdateClickListener(this,
                            installedApp, detailInfo));
                }
                // Runs for both the no-update and the update branch after the button is set, so a
                // matching item in the download queue can still overlay its progress, text and
                // icon.
                updateDownloadProgress(installedApp);
            }
        }
    }

    /**
     * Delegates to AppActionHelper, passing btnImage, the app, the activity and flag. The other
     * three boolean arguments are fixed to true.
     */
    void performAppAction(AppDataInfo detailInfo, boolean flag) {
        if (detailInfo.isAndroid() || detailInfo.isHtml5() || !detailInfo.isExmobi()) {
        }
        AppActionHelper.startDownloadFromView(btnImage, detailInfo, activity, true, flag, true, true);
    }

    /**
     * 初始化AppDetail页面view.
     * @param view view
     */
    private void initAppPageViews(View view) {
        // Looks up views inside the inflated app page rather than the fragment root, so it must
        // run after that page is inflated, as setupPager does.
        screenshotsArea = view.findViewById(R.id.mobark_appdetail_imgs_layout);

        screenshotsLayout = (OverideLinearLayout) view.findViewById(R.id.mobark_appdetail_imgs);

        v_desc = (TextView) view.findViewById(R.id.mobark_appdetail_desc);
        v_descnewlayout = view.findViewById(R.id.mobark_appdetail_descnew_layout);
        v_descnew = (TextView) view.findViewById(R.id.mobark_appdetail_descnew);
        v_versiondesc = (TextView) view.findViewById(R.id.mobark_appdetail_version_desc);
        v_datedesc = (TextView) view.findViewById(R.id.mobark_appdetail_date_desc);

    }

    /**
     * 绑定应用详情.
     *
     * @param detailInfo 详情
     */
    private void bindAppInfo(AppDataInfo detailInfo) {
        // The rating string is parsed with a default of 0. The cast truncates it, so "3.7" gives
        // progress 3 and "abc" gives 0.
        float star = AppUtils.parseFloatOrDefault(detailInfo.starnumber, 0f);

        appStarBar.setProgress((int) star);

        // 设置描述信息
        String descStr = detailInfo.description_;
        v_desc.setText(descStr);

        // 更新内容
        String descNewStr = detailInfo.updatelog;
        // The update-log row is hidden when the log is empty. Otherwise only its text is set, and
        // the row keeps its layout visibility.
        if (StringUtils.isEmpty(descNewStr)) {
            v_descnewlayout.setVisibility(View.GONE);
        } else{
            v_descnew.setText(descNewStr);
        }

        // Screenshot URLs are copied into a list. With zero URLs the whole screenshot area is
        // hidden, but setImages is still called with the empty list.
        String[] imgurls = detailInfo.screenshoturls;
        ArrayList<String> imgsurl4_appdetail = new ArrayList<String>();
        for (int i = 0; i < imgurls.length; i++) {
            imgsurl4_appdetail.add(imgurls[i]);
        }
        if (imgsurl4_appdetail == null || imgsurl4_appdetail.size() == 0) {
            screenshotsArea.setVisibility(View.GONE);
        }
        screenshotsLayout.setImages(imgsurl4_appdetail, activity);

        String version = AppUtils.getResString(R.string.app_version);
        v_versiondesc.setText(version + detailInfo.version_);

        // The release date is rewritten in the yyyy-MM-dd pattern before the label is prepended.
        String appDate = DateUtils.reformatDate(detailInfo.date_, "yyyy-MM-dd");
        String date = AppUtils.getResString(R.string.app_date);
        v_datedesc.setText(date + appDate);

        starNumText.setText(String.valueOf(detailInfo.starnumber)); // 评分
        try {
            starAverageBar.setProgress((int) star); // 平均星级
        } catch (Exception e) {
            e.printStackTrace();
        }
        commentNumText.setText(String.valueOf(detailInfo.comments)); // 评论总数
        commentPeopleText.setText(String.format(AppUtils.getResString(R.string.app_comment_join),
                detailInfo.comments));
        // Comments that come inside the detail reply fill the comment page's first entries.
        commentAdapter.addComments(detailInfo.commentinfos);
        commentAdapter.notifyDataSetChanged();
        String cmtNumber = detailInfo.comments;
        // Pull-to-load is turned on only when the total comment count parses to more than 10. For
        // example, "25" turns it on, while "8", an empty value or a non-numeric value leaves it
        // off.
        if (StringUtils.isNotEmpty(cmtNumber)) {
            try {
                int iCmtNumber = Integer.parseInt(cmtNumber);
                if (iCmtNumber > 10) {
                    commentListView.setPullLoadEnable(true);
                } else {
                    commentListView.setPullLoadEnable(false);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                commentListView.setPullLoadEnable(false);
            }
        } else {
            commentListView.setPullLoadEnable(false);
        }

        // Copies the download URL from the reply into appInfo.
        appInfo.downloadurl = detailInfo.downloadurl;
        // HTML5 apps drop the size segment. For example, "V1.2  |  300" plus the installed label,
        // versus "V1.2  |  5MB  |  300" plus the label for other types.
        if (appInfo.isHtml5()) {
            appSizeText.setText("V"
                    + appInfo.serversion_
                    + "  |  "
                    + detailInfo.installedCount
                    + AppUtils.getResString(R.string.app_installed_count));
        } else {
            appSizeText.setText("V"
                    + appInfo.serversion_
                    + "  |  "
                    + appInfo.appSizeDescription_
                    + "  |  "
                    + detailInfo.installedCount
                    + AppUtils.getResString(R.string.app_installed_count));
        }
    }

    /**
     * 初始化评论页面view.
     * @param view view
     */
    private void initCommentViews(View view) {
        // Binds the comment page's summary views, list and write button. Pull refresh and pull
        // load start off until bindAppInfo or showComments decides. The adapter created here is
        // the one addComment, bindAppInfo and showComments fill, so this must run before any of
        // them.
        starNumText = (TextView) view.findViewById(R.id.mobark_appcomment_starnum); // 评分
        starAverageBar = (RatingBar) view.findViewById(R.id.mobark_app_staraverage); // 平均星级
        commentNumText = (TextView) view.findViewById(R.id.mobark_appcomment_num); // 评论总数
        commentPeopleText = (TextView) view.findViewById(R.id.mobark_appcomment_peopnum); // 评论人数

        commentListView = (XListView) view.findViewById(R.id.mobark_appdetial_comments_list); // 评论列表
        commentListView.setPullRefreshEnable(false);
        commentListView.setPullLoadEnable(false);

        commentAdapter = new AppCommentAdapter(activity);
        commentListView.setAdapter(commentAdapter);

        commentBtn = (TextView) view.findViewById(R.id.mobark_comment_btn); // 写评论按钮
    }

    /**
     * 显示卸载按钮.
     * @param detailInfo 详情
     */
    private void showUninstallButton(AppDataInfo detailInfo) {
        // The listener receives the installed app passed in, not the server detail.
        appStateText.setText(R.string.app_uninstall);
        btnImage.setImageResource(R.drawable.mobark_work_unload);
        btnBorder.setOutsideColor(getResources().getColor(
                R.color.m_app_uninstall));
        btnLayout.setOnClickListener(new AppActionListener(this,
                detailInfo));
    }

    /**
     * 更新下载信息.
     * @param detailInfo 详情
     */
    private void updateDownloadProgress(AppDataInfo detailInfo) {
        // The ring starts hidden. Only the first queue item whose appid matches is shown, because
        // of the break. With no match the ring stays hidden and the button keeps whatever state
        // the caller set.
        progressBar.setVisibility(View.GONE);

        ArrayList<AppDownloadItem> downloadQueue = AppDownloadManager.getInstance()
                .getDownloadQueue();
        for (AppDownloadItem item : downloadQueue) {
            if (!item.getAppid_().equals(detailInfo.appid_)) {
                continue;
            }
            progressBar.setVisibility(View.VISIBLE);
            btnBorder.setVisibility(View.INVISIBLE);
            // The ratio is rounded through AppUtils.roundFloat with arguments 2 and 1. For
            // example, 30 of 120 bytes gives 0.25 on the ring, and the state text shows the item's
            // own percentage string.
            if (item.getProgressCount() > 0) {
                float currentProgress = AppUtils.roundFloat(item
                                .getCurrentProgress()
                                / (float) item.getProgressCount(), 2, 1);
                progressBar.setProgress(currentProgress);
                appStateText.setText(item.getPercentage());
                btnImage.setImageResource(R.drawable.mobark_work_stop);

            } else {
                progressBar.setProgress(0f);
            }
            // A finished item (current equal to a non-zero total) swaps the ring back out for the
            // bordered install look.
            if (item.getProgressCount() != 0
                    && item.getCurrentProgress() == item.getProgressCount()) {
                progressBar.setVisibility(View.GONE);
                btnBorder.setVisibility(View.VISIBLE);
                appStateText.setText(R.string.app_install);
                btnImage.setImageResource(R.drawable.mobark_work_install);
                btnBorder.setOutsideColor(getResources().getColor(
                        R.color.m_app_install));
            }
            break;

        }
    }

    /**
     * 刷新下载状态.
     * @param detailInfo 详情
     */
    void refreshDownloadState(AppDataInfo detailInfo) {
        // Used when no installed copy is found. A download record for this app and type decides
        // between continue and downloading. Without a record, the button offers a fresh download.
        AppDownloadManager downloadManager = AppDownloadManager.getInstance();
        AppDownloadItem existDownloadItem = downloadManager.findItem(activity, detailInfo.appid_,
                detailInfo.apptype);
        if (existDownloadItem != null) {
            // States 5 and 3 get the continue label and start icon, with the ring showing stored
            // progress and a click listener bound to the existing item.
            if (existDownloadItem.getDownloadState() == 5
                    || existDownloadItem.getDownloadState() == 3) {
                appStateText.setText(R.string.app_continue);
                btnImage.setImageResource(R.drawable.mobark_work_start);
                progressBar.setVisibility(View.VISIBLE);
                btnBorder.setVisibility(View.INVISIBLE);
                if (existDownloadItem.getProgressCount() > 0) {
                    float currentProgress = AppUtils.roundFloat(existDownloadItem
                            .getCurrentProgress()
                            / (float) existDownloadItem
                            .getProgressCount(), 2, 1);
                    Log.d(TAG, "" + currentProgress);
                    progressBar.setProgress(currentProgress);
                } else {
                    // When the item has no positive total, the ring is drawn at a fixed 0.2
                    // instead of a ratio.
                    progressBar.setProgress(0.2f);
                }
                btnLayout.setOnClickListener(new AppDownloadClickListener(
                        this, existDownloadItem, detailInfo));

            } else {
                appStateText.setText(R.string.app_downloading);
                btnImage.setImageResource(R.drawable.mobark_work_download);
                // Fragment.getResources() throws when the fragment is not attached, so the colour
                // is set only while it is added.
                if (isAdded()) {
                    btnBorder.setOutsideColor(getResources().getColor(
                            R.color.m_app_download));
                }
                // Any other state shows downloading, then lets the queue scan overlay live
                // progress or the finished install look.
                updateDownloadProgress(detailInfo);

                // 刷新下载执行
                btnLayout.setOnClickListener(new AppDetailDownloadClickListener(this,
                        existDownloadItem, detailInfo));

            }
        } else {
            appStateText.setText(R.string.app_download);
            btnImage.setImageResource(R.drawable.mobark_work_download);
            if (isAdded()) {
                btnBorder.setOutsideColor(getResources().getColor(
                        R.color.m_app_download));
            }
            setDownloadClick(detailInfo);
        }
    }

    private void setDownloadClick(AppDataInfo detailInfo) {
        btnLayout.setOnClickListener(new AppDetailInstallClickListener(this,
                detailInfo));
    }

    /**
     * 加载应用按钮状态.
     *
     * @param connectAppid
     *            appid
     */
    void loadAppInfo(String connectAppid) {

        // Maps appInfo's type checks to an APP_TYPE in the order exmobi, Android, HTML5. When none
        // match it keeps TYPE_EXMOBI. It then looks up the installed app with that type and
        // refreshes either the installed-app buttons or the download state.
        APP_TYPE apptype = APP_TYPE.TYPE_EXMOBI;
        if (appInfo.isExmobi()) {
            apptype = APP_TYPE.TYPE_EXMOBI;
        } else if (appInfo.isAndroid()) {
            apptype = APP_TYPE.TYPE_ANDROID;
        } else if (appInfo.isHtml5()) {
            apptype = APP_TYPE.TYPE_HTML5;
        }
        AppDataInfo installedApp = AppListManager.getInstance().findAppByType(connectAppid,
                1, apptype);
        if (installedApp != null) {
            refreshButtons(installedApp, appInfo);
        } else {
            refreshDownloadState(appInfo); // 没有安装
        }
    }

    /**
     * Must run after setupPager, because commentBtn and commentListView come from the inflated
     * pages. It also runs when no app argument was given.
     */
    private void setListeners() {
        appTab.setOnCheckedChangeListener(new AppDetailFirstTabCheckedListener(this));
        commentTab.setOnCheckedChangeListener(new AppDetailSecondTabCheckedListener(this));
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        commentBtn.setOnClickListener(new AppDetailCommentClickListener(this));
        commentListView.setXListViewListener(new AppDetailLoadMoreListener(this));
    }

    /**
     * 绑定应用列表项信息.
     */
    private void bindHeader() {
        // The logo comes from artworkurl through Global's URL builder and ImageLoader. Without
        // artworkurl it is loaded as a local drawable from icon_, falling back to the default app
        // image when that gives null.
        appNameText.setText(appInfo.name_);

        if (StringUtils.isNotEmpty(appInfo.artworkurl)) {
            String url = Global.getInstance().getImageUrl(
                    appInfo.artworkurl);
            imageLoader.displayImage(url, appLogo);
        } else {
            Drawable logoDraw = FileUtils.loadDrawable(appInfo.icon_,
                    activity);
            if (logoDraw == null) {
                logoDraw = getResources().getDrawable(
                        R.drawable.mobark_work_app_default);
            }
            appLogo.setImageDrawable(logoDraw);
        }

        // The header star bar uses an int parse of the rating with default 0. bindAppInfo later
        // overwrites it with the truncated float parse.
        if (StringUtils.isNotEmpty(appInfo.starnumber)) {
            int icurStarnum = AppUtils.parseIntOrDefault(
                    appInfo.starnumber, 0);
            appStarBar.setProgress(icurStarnum);
        }

        // Same text pattern as bindAppInfo, but it uses the list item's install count until the
        // detail reply replaces it.
        if (appInfo.isHtml5()) {
            appSizeText.setText("V"
                    + appInfo.serversion_
                    + "  |  "
                    + appInfo.installedCount
                    + AppUtils.getResString(R.string.app_installed_count));
        } else {
            appSizeText.setText("V"
                    + appInfo.serversion_
                    + "  |  "
                    + appInfo.appSizeDescription_
                    + "  |  "
                    + appInfo.installedCount
                    + AppUtils.getResString(R.string.app_installed_count));
        }
    }

    /**
     * Pages are inflated without a parent and added in tab order before their views are bound.
     * pageViews must already exist, as onViewCreated creates it just before calling this.
     */
    private void setupPager() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View appPageView = inflater.inflate(R.layout.mobark_pad_fragment_appdetail_apppage, null);
        View commentView = inflater.inflate(R.layout.mobark_pad_fragment_appdetail_commentpage, null);

        pageViews.add(appPageView);
        pageViews.add(commentView);

        initAppPageViews(appPageView);
        initCommentViews(commentView);

        ViewPagerAdapter mPagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(mPagerAdapter);
    }

    @Override
    public void restoreState(Bundle state) {
        // Builds a comment from the bundle's "star" and "message" entries, stamped with the
        // current time in the yyyy-MM-dd HH:mm:ss pattern and the logged-in account. It is passed
        // to addComment, which also bumps the shown total. A null bundle is ignored.
        if (state == null) {
            return;
        } else {
            String star = state.getString("star");
            String message = state.getString("message");

            AppCommentInfo comment = new AppCommentInfo();
            comment.setCommentinfo(message);
            comment.setCommenttime(DateUtils.formatWithYesterdayLabel(new Date(), "yyyy-MM-dd HH" +
                    ":mm:ss"));
            comment.setLoginid(Global.getInstance().getPersonInfo().getAccount());
            comment.setStarnumber(star);
            addComment(comment);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 1004 sends the detail request and 12289 binds its reply. Message 1003 sends the
        // comment request for pageIndex and 1016 appends its reply.
        switch (msg.what) {
            case 1004:
                // 发送请求加载应用详情
                showProgress();

                // The request carries the app's id, type and server version, which onViewCreated
                // fills from version_ when it is empty.
                GetAppDetailsReq getAppDetailsReq = new GetAppDetailsReq();
                getAppDetailsReq.setAppid_(appInfo.appid_);
                getAppDetailsReq.setApptype(appInfo.apptype);
                getAppDetailsReq.setVersion(appInfo.serversion_);
                sendRequest(getAppDetailsReq, new GetAppDetailsRsp());
                break;
            // 显示APP详情
            case 12289:
                dismissDialogs();
                if (msg.obj instanceof GetAppDetailsRsp) {
                    GetAppDetailsRsp detailRsp = (GetAppDetailsRsp) msg.obj;
                    if (detailRsp.isOK()) {
                        // 加载结果显示
                        appInfo = detailRsp.getAppDetail();

                        if (appInfo != null) {
                            bindAppInfo(appInfo);
                        }
                    } else {
                        showToast(detailRsp.getResultmessage());
                    }
                }
                break;
            case 1003:
                GetAppEvaluationEvent evaluationReq = new GetAppEvaluationEvent();
                evaluationReq.appid = appInfo.appid_;
                evaluationReq.appType = appInfo.apptype;
                evaluationReq.appversion = appInfo.serversion_;
                // The current pageIndex value is copied into the request. onCreate resets it to 1,
                // so it must be set before this message is handled.
                evaluationReq.pageIndex = pageIndex;
                sendRequest(evaluationReq, new GetAppEvaluationRsp());
                break;
            case 1016:
                if (msg.obj instanceof GetAppEvaluationRsp) {
                    GetAppEvaluationRsp evaluationRsp = (GetAppEvaluationRsp) msg.obj;
                    if (evaluationRsp.isOK()) {
                        List<AppCommentInfo> commentinfos = evaluationRsp.getCommentinfos();
                        boolean b = evaluationRsp.isHasMore();
                        showComments(commentinfos, b);
                    } else {
                        showToast(evaluationRsp.getResultmessage());
                    }
                    // Runs after both success and error replies, so the list's loading state ends
                    // either way.
                    commentListView.stopLoadMore();
                }
            default:
                break;
        }
    }

    /**
     * 显示评论内容.
     *
     * @param commentInfos 评论内容
     * @param hasMore 是否有更多
     */
    private void showComments(List<AppCommentInfo> commentInfos,
                              boolean hasMore) {
        // A null or empty page leaves the list untouched. Load-more is still set from hasMore, so
        // an empty last page turns it off.
        if (commentInfos != null && commentInfos.size() > 0) {
            commentAdapter
                    .addComments(new ArrayList(commentInfos));
            commentAdapter.notifyDataSetChanged();
        }
        commentListView.setPullLoadEnable(hasMore);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        Bundle arguments = getArguments();
        // Reads the app stored by newInstance. pageIndex is reset so a fresh fragment asks for the
        // first comment page.
        appInfo = (AppDataInfo) arguments.getSerializable("app");

        pageIndex = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. All view binding happens in onViewCreated.
        View root = inflater.inflate(R.layout.mobark_pad_fragment_appdetail, container, false);

        return root;
    }

    @Override
    public void onDestroy() {
        // Detaches the download callback and the app-list observer registered in onViewCreated.
        super.onDestroy();
        if (downloadCallback != null) {
            AppDownloadManager.getInstance().removeListener(downloadCallback);
        }
        if (appDataObserver != null) {
            AppListManager.getInstance().unregisterObserver(
                    appDataObserver);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtil.log(TAG, "onHiddenChanged," + hidden);
        LogUtil.log(TAG, "onHiddenChanged,isVisible:" + isVisible());
        // selectRightLayout is called only when the fragment is being shown and is visible.
        if (!hidden) {
            if (isVisible()) {
                selectRightLayout();
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        LogUtil.log(TAG, "onResume");
        LogUtil.log(TAG, "visible:" + isVisible());
        LogUtil.log(TAG, "isInLayout:" + isInLayout() + ",isDetached:" + isDetached() + ",isHidden:" + isHidden());

        // isVisible already implies not hidden, so together with the else branch the call happens
        // whenever the fragment is not hidden.
        if (isVisible()) {
            selectRightLayout();
        } else {
            if (!isHidden()) {
                selectRightLayout();
            }
        }

        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        appLogo = (ImageView) view.findViewById(
                R.id.mobark_app_logo);
        appNameText = (TextView) view.findViewById(R.id.mobark_app_name);
        appStarBar = (RatingBar) view.findViewById(R.id.mobark_app_star);
        appSizeText = (TextView) view.findViewById(R.id.mobark_app_size);
        btnBorder = (RoundImageView) view
                .findViewById(R.id.mobark_app_btnborder);
        btnLayout = view.findViewById(R.id.mobark_app_btnlayout);
        btnImage = (ImageView) view
                .findViewById(R.id.mobark_app_btn);
        progressBar = (HoloCircularProgressBar) view
                .findViewById(R.id.mobark_app_progress);
        appStateText = (TextView) view.findViewById(R.id.mobark_app_state);

        // 两个tab的radiobutton
        appTab = (RadioButton) view.findViewById(R.id.menu1_appdetail);
        commentTab = (RadioButton) view.findViewById(R.id.menu2_appdetail);

        // App Viewpager
        viewPager = (NoTouchViewPage) view.findViewById(R.id.vPager);

        pageViews = new ArrayList<View>();
        setupPager();

        if (appInfo != null) {
            // An empty server version is filled from the installed version. For example, "" with
            // version_ "2.1" becomes "2.1", so the detail request and the size text carry a
            // version.
            if (StringUtils.isEmpty(appInfo.serversion_)) {
                appInfo.serversion_ = appInfo.version_;
            }
            setMainTitle(appInfo.name_);
            imageLoader = ImageLoader.getInstance();
            // 发送请求加载应用详情
            getHandler().sendEmptyMessage(1004);

            // 安装事件处理
            if (downloadCallback != null) {
                // Removes callbacks from an earlier view before registering new ones, so a
                // re-created view does not receive events twice.
                AppDownloadManager.getInstance().removeListener(downloadCallback);
            }
            if (appDataObserver != null) {
                AppListManager.getInstance().unregisterObserver(appDataObserver);
            }
            downloadCallback = new AppDownloadCallback(this);
            AppDownloadManager.getInstance().addListener(downloadCallback);
            appDataObserver = new AppDataSetObserver(this);
            AppListManager.getInstance().registerObserver(appDataObserver);

            // Binds the header from the list item, then sets the button state from the
            // installed-app and download records for this appid.
            bindHeader();
            loadAppInfo(appInfo.appid_);
        }

        // Runs even without an app argument, so the back menu and listeners are always set.
        setBackMenuType(true);

        setListeners();
    }

    /**
     * Only logs. onResume and onHiddenChanged call it when the fragment becomes shown.
     */
    public void selectRightLayout() {
        Log.d(TAG, "onLoad");
    }

}
