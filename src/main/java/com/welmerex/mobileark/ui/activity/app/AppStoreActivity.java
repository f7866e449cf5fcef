/*
 * Runs an app store screen with three pages in a NoTouchViewPage: all apps with paging,
 * categories, and installed apps. Tab clicks and a page-change listener switch pages, and
 * selectTab moves the selected state between the tab views. Network work follows one pattern: a
 * request code posted to the handler (2003, 2001, 2004, 2005) sends an event, and the reply
 * returns under a matching code (1002, 1012, 1003, 1010) whose branch updates AppListManager or an
 * adapter. pageIndex and hasMore track paging of the all-apps list. A broadcast receiver
 * registered in onCreate is removed in onDestroy.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.mobileark.biz.app.AppActionHelper;
import com.welmerex.mobileark.manager.AppDownloadManager;
import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.net.event.app.CheckAppInfoReqEvent;
import com.welmerex.mobileark.net.event.app.GetAppCategoryListEvent;
import com.welmerex.mobileark.net.event.app.GetAppListEvent;
import com.welmerex.mobileark.net.event.app.GetAppUpdateListEvent;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.rsp.app.CheckAppInfoRsp;
import com.welmerex.mobileark.net.rsp.app.GetAppCategoryListRsp;
import com.welmerex.mobileark.net.rsp.app.GetAppListRsp;
import com.welmerex.mobileark.net.rsp.app.GetAppUpdateListRsp;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.adapter.AppListAdapter;
import com.welmerex.mobileark.ui.adapter.AppListAdapter2;
import com.welmerex.mobileark.ui.adapter.CategoryAdapter;
import com.welmerex.mobileark.ui.adapter.ViewPagerAdapter;
import com.welmerex.mobileark.ui.widget.AnimationFactory;
import com.welmerex.mobileark.ui.widget.NoTouchViewPage;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.util.DateUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppStoreActivity extends BaseActivity {

    protected static final String TAG = AppStoreActivity.class.getSimpleName();

    /**
     * Holds the app from the last check request so the 1010 reply can pass it to AppActionHelper
     * together with the response.
     */
    private AppDataInfo selectedApp;
    private BroadcastReceiver refreshReceiver;

    private View currentTab; // 当前选择的标签
    private TextView allTab; // 所有应用
    private TextView categoryTab; // 分类
    private TextView installedTab; // 安装列表

    NoTouchViewPage pager;
    private List pages;
    /**
     * 全部
     */
    XListView allList;
    private AppListAdapter2 allAdapter;

    /**
     * 分类
     */
    XListView categoryList;
    CategoryAdapter categoryAdapter;

    /**
     * 安装
     */
    private ListView installedList;
    private AppListAdapter installedAdapter;

    /**
     * Counts pages of the all-apps list from 1; page 1 is a fresh load that replaces list 2. It is
     * stepped back when a later page fails, so the same page is requested again.
     */
    int pageIndex = 1;
    /**
     * Sent as the page size with every 2003 request.
     */
    private final int pageSize = 10;
    /**
     * Copied from each successful reply; it decides whether pull-to-load stays enabled.
     */
    boolean hasMore = true;
    boolean loadingMore = false;
    boolean loadingCategory = false;

    private void initAllPage(View page) {
        allList = (XListView) page.findViewById(R.id.app_all_list);
        allList.setPullLoadEnable(true);
        allAdapter = new AppListAdapter2(this, getHandler());
        allAdapter.setListType(2);
        allList.setAdapter(allAdapter);
        allList.setXListViewListener(new AppStorePagingListener(this));
        allList.setPullLoadEnable(false);
    }

    /**
     * Merges one page of apps into list 2 and sets up the next paging step.
     */
    private void handleAppList(GetAppListRsp response) {
        ArrayList<AppDataInfo> appList = response.getAppList();
        // When list 2 is empty, the incoming rows get a 250 layout animation; otherwise the
        // animation is cleared so appended rows appear without it.
        if (AppListManager.getInstance().getCount(2) == 0) {
            allList.setLayoutAnimation(AnimationFactory.getInstance().createLayoutAnimation(250));
        } else {
            allList.clearAnimation();
        }
        // Page 1 clears list 2 and notifies observers before adding, so a refresh replaces the
        // rows; pages 2, 3 and later append through addStoreApps.
        if (pageIndex == 1) {
            AppListManager.getInstance().clearList(2);
            AppListManager.getInstance().notifyObservers();
        }
        if (appList != null && appList.size() > 0) {
            AppListManager.getInstance().addStoreApps(appList);
        }
        hasMore = response.isHasMore();
        allList.setPullLoadEnable(hasMore);
    }

    /**
     * Each update entry marks every visible installed app with the same appid_ as updatable and
     * copies over updateflag, serversion_ and downloadurl. For example, updates for A and C
     * against installed A and B change only A. appid_ of each update entry must be non-null,
     * because equals is called on it.
     */
    private void mergeUpdateInfo(ArrayList<AppDataInfo> appList) {
        if (appList != null && appList.size() > 0) {
            for (AppDataInfo updateApp : appList) {
                String appId = updateApp.appid_;
                for (AppDataInfo installedApp : (ArrayList<AppDataInfo>) AppListManager.getInstance().getVisibleInstalledApps()) {
                    if (appId.equals(installedApp.appid_)) {
                        installedApp.hasUpdateVersion = true;
                        installedApp.updateflag = updateApp.updateflag;
                        installedApp.serversion_ = updateApp.serversion_;
                        installedApp.downloadurl = updateApp.downloadurl;
                    }
                }
            }
            // installedAdapter is null until initInstalledPage has run.
            if (installedAdapter != null) {
                installedAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initCategoryPage(View page) {
        categoryList = (XListView) page.findViewById(R.id.category_list);
        categoryAdapter = new CategoryAdapter(this);
        categoryList.setAdapter(categoryAdapter);
        categoryList.setXListViewListener(new AppStoreSecondPagingListener(this));
        categoryList.setPullLoadEnable(false);
    }

    private void initInstalledPage(View page) {
        installedList = (ListView) page.findViewById(R.id.appinstalled_listview);
        installedAdapter = new AppListAdapter(this, getHandler());
        installedList.setAdapter(installedAdapter);
    }

    /**
     * Needs currentTab to be set, which bindViews does. Passing the current tab keeps it selected,
     * because false is applied before true.
     */
    void selectTab(View newTab) {
        // 改变所有应用背景以及文字颜色
        currentTab.setSelected(false);
        newTab.setSelected(true);
        currentTab = newTab;
    }

    private void registerRefreshReceiver() {
        // 注册刷新广播
        refreshReceiver = new RefreshReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.fh.refresh.action");
        // RECEIVER_NOT_EXPORTED stops other apps from delivering "com.fh.refresh.action" to this
        // receiver.
        registerReceiver(refreshReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
    }

    /**
     * The pages are inflated without a parent, and their order in the list gives their pager
     * positions: all, category, installed.
     */
    private void initPages() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View page0 = inflater.inflate(R.layout.mobark_app_page_all, null);
        initAllPage(page0);
        View page1 = inflater.inflate(R.layout.mobark_category_page, null);
        initCategoryPage(page1);
        View page2 = inflater.inflate(R.layout.mobark_installed_page, null);
        initInstalledPage(page2);
        pages.add(page0);
        pages.add(page1);
        pages.add(page2);
        pager.setAdapter(new ViewPagerAdapter(pages));
    }

    @Override
    public void bindViews() {
        super.bindViews();
        allTab = (TextView) findViewById(R.id.mobark_app_all);
        categoryTab = (TextView) findViewById(R.id.mobark_app_category);
        installedTab = (TextView) findViewById(R.id.mobark_app_installed);
        // Starts at allTab so the first selectTab call has a previous tab to deselect.
        currentTab = allTab;

        showFirstAndSecond();
        // This navigation image shows the download count set by updateDownloadCount.
        secondImage.setImageResource(R.drawable.mobark_navbar_downloadlist_selector);
        showBackMenu();

        pager = (NoTouchViewPage) findViewById(R.id.vPager);
        pages = new ArrayList();

        initPages();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1002: // 获取所有应用返回
            if (msg.obj instanceof GetAppListRsp) {
                GetAppListRsp response = (GetAppListRsp) msg.obj;
                if (response.isOK()) {
                    handleAppList(response);
                } else {
                    // A failure clears list 2 only for page 1, so a failed load-more keeps rows
                    // already loaded.
                    if (pageIndex == 1) {
                        AppListManager.getInstance().clearList(2);
                        AppListManager.getInstance().notifyObservers();
                    }
                    showToast(response.getResultmessage());
                }
                // Whatever the outcome, the pull control matching the request is stopped. A page-1
                // refresh also stamps the refresh time. A failed load-more steps pageIndex back,
                // e.g. from 3 to 2.
                if (pageIndex == 1) {
                    allList.stopRefresh();
                    allList.setRefreshTime(DateUtils.formatWithYesterdayLabel(new Date(), "yyyy-MM-dd HH:mm:ss"));
                } else {
                    allList.stopLoadMore();
                    if (!response.isOK()) {
                        pageIndex--;
                    }
                }
            }
            // Cleared for every 1002 message, even one whose object is not a GetAppListRsp.
            loadingMore = false;
            break;

        case 1003: // 获取应用升级列表
            if (msg.obj instanceof GetAppUpdateListRsp) {
                GetAppUpdateListRsp response = (GetAppUpdateListRsp) msg.obj;
                if (response.isOK()) {
                    mergeUpdateInfo(response.getUpdateAppList());
                } else {
                    showToast(response.getResultmessage());
                }
            }
            break;
        case 2003: // 全部列表滚动加载更多
            loadingMore = true;
            GetAppListEvent event1 = new GetAppListEvent();
            // The request uses pageIndex as it stands; this branch does not change it.
            event1.pageIndex = pageIndex;
            event1.pageSize = pageSize;
            handleResponseAsync(event1, new GetAppListRsp());
            break;
        case 2001:
            loadingCategory = true;
            handleResponseAsync(new GetAppCategoryListEvent(), new GetAppCategoryListRsp());
            break;
        case 2004:
            handleResponseAsync(new GetAppUpdateListEvent(this), new GetAppUpdateListRsp());
            break;
        case 2005:// 应用升级检测
            if (msg.obj instanceof AppDataInfo) { // 安装应用项点击
                // Keeps the tapped installed app and sends its id, version and type for checking;
                // the reply returns under 1010.
                selectedApp = (AppDataInfo) msg.obj;
                showWaitDialog();
                CheckAppInfoReqEvent event = new CheckAppInfoReqEvent();
                event.appid_ = selectedApp.appid_;
                event.appVersion = selectedApp.version_;
                event.apptype = selectedApp.apptype;
                handleResponseAsync(event, new CheckAppInfoRsp());
            }
            break;
        case 1010: // 应用升级检测返回
            // Closes the wait dialog opened by the 2005 branch.
            dismissDialogs();
            if (msg.obj instanceof CheckAppInfoRsp) {
                CheckAppInfoRsp response = (CheckAppInfoRsp) msg.obj;
                if (response.isOK()) {
                    AppActionHelper.handleAppClick(this, response, selectedApp);
                } else {
                    showToast(response.getResultmessage());
                }
            }
            break;

        case 1012: // 获取分类列表
            // Cleared before the type check, so any 1012 message ends the category load.
            loadingCategory = false;
            if (msg.obj instanceof GetAppCategoryListRsp) {
                GetAppCategoryListRsp response = (GetAppCategoryListRsp) msg.obj;
                if (response.isOK()) {
                    ArrayList fCategoires = response.getfCategoryList();
                    categoryAdapter.setCategories(fCategoires);
                    categoryAdapter.notifyDataSetChanged();
                } else {
                    // On failure the category list is emptied, so rows from before are not left on
                    // screen.
                    categoryAdapter.clearCategories();
                    categoryAdapter.notifyDataSetChanged();
                    showToast(response.getResultmessage());
                }
                // Both outcomes stop the refresh and stamp the refresh time.
                categoryList.stopRefresh();
                categoryList.setRefreshTime(DateUtils.formatWithYesterdayLabel(new Date(), "yyyy-MM-dd HH:mm:ss"));
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void bindBackClick() {
        super.bindBackClick();

        firstImage.setOnClickListener(new OpenSearchClickListener(this));
        allTab.setOnClickListener(new AppStoreTab0ClickListener(this));
        categoryTab.setOnClickListener(new AppStoreTab1ClickListener(this));
        installedTab.setOnClickListener(new AppStoreTab2ClickListener(this));

        pager.setOnPageChangeListener(new AppStorePageChangeListener(this));
        categoryList.setOnItemClickListener(new AppStoreCategoryClickListener(this));
        secondImage.setOnClickListener(new AppStoreDownloadClickListener(this));
        allList.setOnItemClickListener(new AppStoreAppClickListener(this));
    }

    @Override
    public void initPage() {
        setContentView(R.layout.mobark_activity_appstore);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.app_store);
        // currentTab already equals allTab here, so this call only marks it selected.
        selectTab(allTab);
        allList.startRefresh();
        registerRefreshReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // refreshReceiver stays null when registration never ran, and that case is skipped.
        if (refreshReceiver != null) {
            this.unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the download badge on every resume, so downloads started on other screens show
        // up.
        updateDownloadCount();
    }

    /**
     * Uses the same count as AppDownloadMActivity's summary and shows it as a number through
     * setImgNum.
     */
    public void updateDownloadCount() {
        setImgNum(AppDownloadManager.getInstance().countItems(this));
    }

}
