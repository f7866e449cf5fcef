/*
 * Hosts an HTML5 page in a WebView and exposes this fragment to the page as the JavaScript object
 * NativeObj, so the page can ask for native features. A page comes either from a URL or from a zip
 * package that is fetched, unzipped under SAVE_PATH and versioned per app id in stored values.
 * Most page requests enter nativeCall, which moves itself onto the UI thread, picks a private
 * handler by function name, and answers through callbackSuccess, callbackFail or callbackCancel,
 * each of which runs Bridge.callJS in the page with the caller's callback id. Work that changes
 * views or finishes later goes through initHandler messages or onActivityResult, so pending
 * callback ids wait in fields until a result, listener or response uses them.
 */
package com.welmerex.mobileark.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetFieldattrsResponse;
import com.welmerex.contact.connect.response.GetGroupResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.exmobi.ExmobiUtil;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.im.manager.ImManager;
import com.welmerex.mobiark.mdm.util.Base64Util;
import com.welmerex.mobiark.mdm.util.XmlNode;
import com.welmerex.mobileark.bridge.ImBridge;
import com.welmerex.mobileark.biz.app.AppActionHelper;
import com.welmerex.mobileark.config.MenuItem2;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.ShareInfo;
import com.welmerex.mobileark.net.event.app.CheckAppInfoReqEvent;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.rsp.app.CheckAppInfoRsp;
import com.welmerex.mobileark.net.rsp.app.GetAppDownloadUrlRsp;
import com.welmerex.mobileark.pad.UserInfoPadActivity;
import com.welmerex.mobileark.pad.activity.app.AppDetailPadActivity;
import com.welmerex.mobileark.pad.activity.message.album.PhotoPadActivity;
import com.welmerex.mobileark.ui.activity.PhotoViewActivity;
import com.welmerex.mobileark.ui.activity.app.AppDetailActivity;
import com.welmerex.mobileark.ui.activity.location.DetailActivity;
import com.welmerex.mobileark.ui.activity.location.HtmlLocationActivity;
import com.welmerex.mobileark.ui.activity.more.MinePersonInfoActivity;
import com.welmerex.mobileark.ui.widget.ActionSheetDialog;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.OptionDialogBuilder;
import com.welmerex.mobileark.ui.widget.ShareDialog;
import com.welmerex.mobileark.ui.widget.ShareDialogBuilder;
import com.welmerex.mobileark.ui.widget.SharePopupBuilder;
import com.welmerex.mobileark.ui.widget.SharePopupWindow;
import com.welmerex.mobileark.ui.widget.qrcode.QRCodeScancerActivity;
import com.welmerex.util.AppUtils;
import com.welmerex.util.BitmapUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.FileUtils;
import com.gzcentaline.mcoaark.R;
import com.king.photo.activity.AlbumActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.FinalHttp;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lifecycle sets the order the code depends on: onCreate loads the bridge script and builds
 * the share UI, onCreateView inflates the layout, and onViewCreated reads the arguments, binds the
 * views, applies the header and button flags, and only then configures and loads the WebView.
 */
public class Html5Fragment extends BaseFragment {
    /**
     * Default passed to DeviceUtil.getStoredValue when no version is stored for an app id;
     * showLocalHtml5 compares the returned value with this constant by identity to decide that
     * nothing is cached yet.
     */
    private static final String DEFAULT_VALUE = "defaultvalue";

    private static final String TAG = Html5Fragment.class.getSimpleName();

    /**
     * Local type code for HTML5 apps; isInstalled and openApp map any page type other than "0" and
     * "1" to this same value, written there as a literal.
     */
    private static final String APP_TYPE_HTML5 = "4";

    // 默认地址
    public static final String DEFAULT_DOWNLOADING_HTML5_URL = "file:///android_asset/html5_downloading.html";

    /**
     * Asset page that showLoadFailed loads after its toast, for config, IO, download-URL and unzip
     * failures alike.
     */
    public static final String DEFAULT_LOADFAILED_HTML5_URL = "file:///android_asset/html5_failed.html";

    /**
     * fromWhere value for a page opened from an app entry; back, close and closeWindow then finish
     * the hosting activity.
     */
    public static final int FROM_APP = 1002;

    /**
     * fromWhere value for a page shown as a bottom tab; initData falls back to it when the
     * argument is missing, and back or close then send the user to the home screen instead of
     * finishing the activity.
     */
    public static final int FROM_TAB = 1001;

    /**
     * Handler message that starts UnzipThread; initHandler gives it no other work, so unzipping
     * always follows a reported download.
     */
    private static final int DOWNLOAD_SUCCESS = 104;
    /**
     * Asset page shown while a newer version of an already cached package is fetched, chosen by
     * showLocalHtml5 when the stored and requested versions differ.
     */
    public static final String DEFAULT_REFRESHING_HTML5_URL = "file:///android_asset/html5_refreshing.html";

    /**
     * Set only by the page's "config" call; uploadImage and downloadImage fail with "no accessId"
     * until the page has sent it.
     */
    String accessId;

    /**
     * Text of the mplus.js asset read in onCreate; stays null when the asset cannot be read,
     * because that IOException is swallowed.
     */
    String JSBridge;

    /**
     * HIDE_BACK to SHOW_MORE, SHOW_CHATVIEW and SET_DEBUG are handler message codes for
     * initHandler; TAKE_PHOTO, CHOOSE_PHOTO, CHOOSE_LOCATION and SCAN_QRCODE are request codes
     * matched in onActivityResult.
     */
    private static final int HIDE_BACK = 10000;
    private static final int SHOW_BACK = 10001;
    private static final int HIDE_CLOSE = 10002;
    private static final int SHOW_CLOSE = 10003;
    private static final int HIDE_MORE = 10004;
    private static final int SHOW_MORE = 10005;
    private static final int TAKE_PHOTO = 10006;
    private static final int CHOOSE_PHOTO = 10007;
    private static final int CHOOSE_LOCATION = 10008;
    private static final int SCAN_QRCODE = 10009;
    private static final int SHOW_CHATVIEW = 10010;
    private static final int SET_DEBUG = 10011;


    /**
     * 不带头部
     */
    private static final int HIDE_HEADER = 101;
    /**
     * 解压成功
     */
    private static final int UNZIP_FINISH = 105;
    /**
     * 解压失败（obj 为原因）
     */
    static final int UNZIP_FAILED = 106;
    /**
     * 带头部
     */
    private static final int UN_HIDE_HEADER = 102;
    /**
     * Root for unpacked packages; each app id gets its own folder holding id.zip and config.xml,
     * e.g. app id "abc" gives SAVE_PATH + "abc/abc.zip". The path is computed once when the class
     * loads.
     */
    static final String SAVE_PATH = AppUtils.getAppDataDir() + "/html5TAB/";

    /**
     * Static, so one set affects the next fragment that builds its WebView: initWebView clears the
     * cache once and resets the flag.
     */
    public static boolean needClearCashe = false;

    // 打开APP
    private static final int OPEN_APP = 103;

    /**
     * 该参数决定是否清除历史记录
     */
    boolean needClearHistory = false;

    /**
     * 通信载体
     */
    WebView html5_wb;

    /**
     * urlLoaded gates two things: when true, initWebView loads nothing and onResume fires the
     * page's onstart event.
     */
    boolean loaded = false;
    boolean urlLoaded = false;

    // 来源：底部菜单或应用
    private int fromWhere = FROM_TAB;

    // 此页面要加载的地址
    private String mH5Url = "";

    /**
     * App id parsed from the tab URL in showLocalHtml5; it names the package folder and the
     * stored-version key, and UNZIP_FINISH uses it to store the version and find config.xml.
     */
    String mLocalHtml5ID;
    private String mLocalHtml5Version;

    /**
     * Whether back walks the WebView history first; initData replaces this default only when a
     * policy with html5back is present.
     */
    private boolean h5Back = true;
    private boolean hideTitle = false;
    private boolean hideBack = true;
    private boolean hideClose = true;
    private boolean hideMore = true;
    /**
     * Switched by the page through setBackListener; while true, onCustomBackPressed hands every
     * back press to the page as a backpressed event and does nothing else.
     */
    private boolean h5BackListenerActive = false;

    /**
     * Single slot shared by camera, album and pad album requests, so a second pending image
     * request overwrites the first one's callback id.
     */
    private int mCallbackId;

    /**
     * -1 means no scan is pending; onActivityResult resets it after any scan result.
     */
    private int mQRCodeCallbackId = -1;

    /**
     * App found by openApp; read by the OPEN_APP message to build the check request and cleared
     * after the check response has been handed to AppActionHelper.
     */
    private AppDataInfo currentDataInfo;

    /**
     * App id and type from the page's openAppDetail call, read when the check response allows
     * opening the detail screen.
     */
    private AppDataInfo openAppDetailDataInfo;

    /**
     * -1 means no location request is pending; getLocation refuses a new request while it holds
     * any other value.
     */
    int mGetLocationCallBackId = -1;
    private int mChooseLocationCallBackId = -1;
    LocationClient locationClient = null;
    /**
     * Listener created with this fragment and registered on each new LocationClient that
     * getLocation builds.
     */
    private BDLocationListener locationListener = new HtmlLocationListener(this);

    private BroadcastReceiver mReceiver;

    /**
     * Inflated layout from onCreateView; showShare uses it as the anchor for the phone share
     * popup.
     */
    View mRoot;
    private RelativeLayout viewTopH5;
    private ImageView mIvBack;
    private ImageView mIvMore;
    private TextView mTvClose;
    TextView mTvTitle;
    ProgressBar progressbar;

    /**
     * The phone path uses mSharePopup and the pad path mShareDialog; both are built in onCreate
     * whatever the device.
     */
    SharePopupWindow mSharePopup;
    ShareDialog mShareDialog;
    /**
     * Share data the page sets through the onMenuShare calls; getH5ShareInfo returns the field
     * that matches a menu item.
     */
    public ShareInfo.WeChatShareInfo weChatShareInfo = new ShareInfo.WeChatShareInfo();
    public ShareInfo.TimeLineShareInfo timeLineShareInfo = new ShareInfo.TimeLineShareInfo();
    public ShareInfo.QQShareInfo qqShareInfo = new ShareInfo.QQShareInfo();
    public ShareInfo.QZoneShareInfo qZoneShareInfo = new ShareInfo.QZoneShareInfo();
    public ShareInfo.SinaWeiboShareInfo sinaWeiboShareInfo = new ShareInfo.SinaWeiboShareInfo();

    /**
     * Callback id of the page's pending openAppDetail call; -1 when none, so a check response for
     * openApp alone does not answer the page.
     */
    private int openAppDetailCallBackId = -1;

    /**
     * 从服务器获取Html5的下载路径
     *
     * @param appType    Html5应用ID
     * @param appVersion 文件版本号
     */
    private void getLocalHtml5(String appType, String appVersion) {
        // Called by showDownloading and showRefreshing after the placeholder page is loaded; the
        // GetAppDownloadUrlRsp branch of initHandler is where a download URL response is turned
        // into a zip download.
        Log.e(TAG, "getLocalHtml5");

        AppDownloadUrlThread downloadReqThread = new AppDownloadUrlThread(this,
                appType, appVersion);
        downloadReqThread.start();
    }

    /**
     * Packs every option into arguments so they survive fragment re-creation; initData reads them
     * back. No "menuid" is put here, so initSetting's menu lookup applies only when a caller adds
     * that argument itself.
     */
    public static Html5Fragment getInstance(int fromWhere, String url,
                                            boolean hideTitle, boolean h5Back, boolean hideBack,
                                            boolean hideClose, boolean hideMore) {
        Html5Fragment h5Fragment = new Html5Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fromWhere", fromWhere);
        bundle.putString("url", url);
        bundle.putBoolean("h5Back", h5Back);
        bundle.putBoolean("hideBack", hideBack);
        bundle.putBoolean("hideClose", hideClose);
        bundle.putBoolean("hideMore", hideMore);
        bundle.putBoolean("hideTitle", hideTitle);
        h5Fragment.setArguments(bundle);

        return h5Fragment;
    }

    /**
     * Runs first in onViewCreated, since initSetting and initWebView read the flags and URL set
     * here; getArguments must be non-null.
     */
    private void initData() {
        Bundle bundle = getArguments();
        fromWhere = bundle.getInt("fromWhere", FROM_TAB);
        // Null when no "url" argument was given; the non-tab path of initWebView loads this value.
        mH5Url = bundle.getString("url");
        // h5Back is read only when a policy with html5back exists: an "h5Back" argument wins if
        // present, otherwise "1" means true. Without such a policy h5Back stays true whatever the
        // arguments hold.
        if (GlobalSet.policy != null && GlobalSet.policy.html5back != null) {
            h5Back = bundle.getBoolean("h5Back", GlobalSet.policy.html5back
                    .equals("1") ? true : false);
        }
        // The defaults hide the back, close and more buttons and show the title.
        hideTitle = bundle.getBoolean("hideTitle", false);
        hideBack = bundle.getBoolean("hideBack", true);
        hideClose = bundle.getBoolean("hideClose", true);
        hideMore = bundle.getBoolean("hideMore", true);

    }


    /**
     * Needs the views bound in onViewCreated. For a tab, header visibility comes from the menu
     * item matching the "menuid" argument, and without one the header stays as laid out; for other
     * sources hideTitle decides.
     */
    private void initSetting() {
        if (fromWhere == FROM_TAB) {
            // 取控制信息
            Bundle bundle = getArguments();
            if (bundle != null) {
                String menuid = bundle.getString("menuid");
                if (StringUtils.isNotEmpty(menuid)) {
                    MenuItem2 menuItem = MenuUtils.findMenuItem(mActivity, menuid);
                    if (menuItem != null) {
                        // hideHeader only posts a message, so the header changes after this method
                        // returns, on the handler.
                        hideHeader(menuItem.isTitleHide());
                    }
                }
            }
        } else {
            hideHeader(hideTitle);
        }
        // Button visibility mirrors the hide flags; the page can change these later through the
        // show and hide bridge calls.
        if (hideBack) {
            mIvBack.setVisibility(View.GONE);
        } else {
            mIvBack.setVisibility(View.VISIBLE);
        }
        if (hideClose) {
            mTvClose.setVisibility(View.GONE);
        } else {
            mTvClose.setVisibility(View.VISIBLE);
        }
        if (hideMore) {
            mIvMore.setVisibility(View.GONE);
        } else {
            mIvMore.setVisibility(View.VISIBLE);
        }

        // Each listener gets this fragment so the buttons act on its WebView and share UI.
        mIvBack.setOnClickListener(new BackClickListener(this));
        mTvClose.setOnClickListener(new CloseClickListener(this));
        mIvMore.setOnClickListener(new ShareClickListener(this));
    }

    /**
     * Answers the page synchronously: 0 when the app is installed, -1 otherwise. The page's type
     * "0" becomes local "2", "1" stays "1", and anything else, null included, becomes "4"; e.g.
     * ("0", "x") looks up app "x" with type "2".
     */
    @JavascriptInterface
    public int isInstalled(String appType, String appID) {
        // 将 JS 传入的应用类型转换为本地的应用类型
        if ("0".equals(appType)) {
            appType = "2";
        } else if ("1".equals(appType)) {
            appType = "1";
        } else {
            appType = "4";
        }

        // Only apps already installed are found, so an app that exists elsewhere still gives -1.
        if (AppListManager.getInstance().findInstalledAppById(appID, appType) != null) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Scheme text from the last openApp call; the OPEN_APP message reads it later, and a newer
     * openApp overwrites it.
     */
    private String params;

    /**
     * Uses the same type mapping as isInstalled. A found app is checked through the OPEN_APP
     * message rather than here, so the request starts on the handler; a missing app gets a toast
     * and the page gets no callback.
     */
    @JavascriptInterface
    public void openApp(String appType, String appID, String params) {
        // 将 JS 传入的应用类型转换为本地的应用类型
        if ("0".equals(appType)) {
            appType = "2";
        } else if ("1".equals(appType)) {
            appType = "1";
        } else {
            appType = "4";
        }

        // Stored before the message is sent because the OPEN_APP branch reads it when building the
        // request.
        this.params = params;
        currentDataInfo = AppListManager.getInstance().findInstalledAppById(appID, appType);
        if (currentDataInfo != null) {
            getmHandler().sendEmptyMessage(OPEN_APP);
        } else {
            showToast(AppUtils.getString(R.string.h5_error_app_not_exist));
        }
    }

    /**
     * 初始化WebView并加载页面
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(View rootView) {
        // Pages reach the annotated methods as window.NativeObj; on API 17 and later only methods
        // marked @JavascriptInterface are visible to them.
        html5_wb.addJavascriptInterface(this, "NativeObj");

        html5_wb.setDrawingCacheEnabled(true);
        WebSettings settings = html5_wb.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setNeedInitialFocus(false);
        settings.setSavePassword(false);
        settings.setDatabaseEnabled(true);
        settings.setLoadWithOverviewMode(true);
        // Clearing happens before any load so the first page after a set comes fresh; the flag is
        // reset so later fragments keep their cache.
        if (needClearCashe) {
            html5_wb.clearCache(true);
            needClearCashe = false;
        }

        // The clients get this fragment so page events can drive the title, progress bar and
        // loading state.
        html5_wb.setWebViewClient(new Html5WebViewClient(this));
        html5_wb.setWebChromeClient(new Html5ChromeClient(this));

        // Remote debugging starts off; the page can switch it with setDebug, which goes through
        // the SET_DEBUG message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }

        // Choice of what to load: a tab URL starting with "http" loads directly, any other tab URL
        // goes through the cached-package path, and a non-tab page loads mH5Url. Each URL passes
        // through ExmobiUtil.replaceValue first.
        if (!urlLoaded) {
            if (fromWhere == FROM_TAB) {
                if (html5Url.startsWith("http")) {
                    html5_wb.loadUrl(ExmobiUtil.replaceValue(html5Url));
                } else {
                    showLocalHtml5();
                }
            } else {
                html5_wb.loadUrl(ExmobiUtil.replaceValue(mH5Url));
            }

        }
    }

    /**
     * Toast first, then the failure page; this replaces whatever page or placeholder was showing.
     */
    final void showLoadFailed(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
        html5_wb.loadUrl(DEFAULT_LOADFAILED_HTML5_URL);
    }

    /**
     * 如果本地有缓存则检测版本，反之则展示下载页面
     */
    private void showLocalHtml5() {
        // 地址格式：xxx&应用ID&版本号
        String[] ss = html5Url.split("&");
        // The URL is split on "&": "x&abc&2" gives id "abc" and version "2". A URL with fewer than
        // two "&" throws here, so tab URLs must keep this shape.
        mLocalHtml5ID = ss[1];
        mLocalHtml5Version = ss[2];
        // Stored value keyed by app id; it is written only in UNZIP_FINISH, after a package has
        // been unpacked.
        String localVersion = DeviceUtil.getStoredValue(mActivity,
                mLocalHtml5ID, DEFAULT_VALUE);
        // No stored version leads to the download page; a different stored version leads to the
        // refreshing page. Example: stored "1" and requested "2" gives showRefreshing; stored "2"
        // and requested "2" loads the cached index page.
        if (localVersion == DEFAULT_VALUE) {
            showDownloading();
        } else {
            if (!mLocalHtml5Version.equals(localVersion)) {
                showRefreshing();
            } else {
                // isFirstLoading is false, so a missing config.xml here falls through to a fresh
                // download instead of the failure page.
                String indexHtml = getHtmlFileName(SAVE_PATH + mLocalHtml5ID
                        + "/config.xml", false);
                if (indexHtml != null) {
                    File file = new File(SAVE_PATH + mLocalHtml5ID + indexHtml);
                    // The version key alone is not trusted: if the index file named in config.xml
                    // is gone, the package is fetched again.
                    if (file.exists()) {
                        html5_wb.loadUrl("file://" + SAVE_PATH + mLocalHtml5ID
                                + indexHtml);
                    } else {
                        showDownloading();
                    }
                } else {
                    showDownloading();
                }
            }
        }
    }

    /**
     * Returns "/" plus the indexhtml text from config.xml, or null when the file is missing or
     * cannot be opened. Example: indexhtml "index.html" gives "/index.html", which callers append
     * to SAVE_PATH + id. With isFirstLoading true a missing file also shows the failure page.
     */
    private String getHtmlFileName(String filePath, boolean isFirstLoading) {
        XmlNode xmlf;
        String indexHtml = null;
        xmlf = new XmlNode();
        File file = new File(filePath);
        if (file.exists()) {
            FileInputStream inputStreamF = null;
            try {
                inputStreamF = new FileInputStream(file);
                xmlf.loadInputStream(inputStreamF);
                indexHtml = "/" + xmlf.selectSingleNodeText("indexhtml");
            } catch (FileNotFoundException e) {
                showLoadFailed(e.getMessage());
            }
        } else {
            if (isFirstLoading) {
                showLoadFailed(AppUtils
                        .getString(R.string.h5_error_config_not_exist));
            }
        }
        return indexHtml;
    }

    /**
     * The placeholder is loaded before the fetch starts so the user sees it at once; the fetch
     * result replaces it later.
     */
    private void showDownloading() {
        html5_wb.loadUrl(DEFAULT_DOWNLOADING_HTML5_URL);
        getLocalHtml5(mLocalHtml5ID, mLocalHtml5Version);
    }

    /**
     * 显示刷新页面
     */
    private void showRefreshing() {
        // Same fetch as showDownloading; only the placeholder page differs.
        html5_wb.loadUrl(DEFAULT_REFRESHING_HTML5_URL);
        getLocalHtml5(mLocalHtml5ID, mLocalHtml5Version);
    }

    /**
     * WebView 返回的时候进行处理
     *
     * @return 是否拦截返回键
     */
    @Override
    public boolean onCustomBackPressed() {
        // Returns false only when the hosting activity is finished; every other path reports the
        // back press as handled. Checks run in order: page listener, then WebView history when
        // h5Back is on, then leave the tab or finish the activity.
        boolean handled = true;
        if (h5BackListenerActive) {
            if (html5_wb != null) {
                // With the listener active the page gets the event whether or not history exists,
                // and nothing native happens; the page must navigate or close by its own calls.
                html5_wb.loadUrl("javascript:"
                        + "var e = document.createEvent('HTMLEvents');"
                        + "var evt = 'backpressed';e.initEvent(evt, false, true);"
                        + "document.dispatchEvent(e);");
            }
        } else {
            if (h5Back) {
                if (html5_wb.canGoBack()) {
                    html5_wb.goBack();
                } else {
                    // 如果是从底部菜单过来 回到桌面
                    if (fromWhere == FROM_TAB) {
                        // A tab goes to the home screen through a HOME intent instead of
                        // finishing, so the activity holding the tabs stays alive.
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addCategory(Intent.CATEGORY_HOME);
                        startActivity(i);
                    } else {
                        mActivity.finish();
                        handled = false;
                    }
                }
            } else {
                // 如果是从底部菜单过来 回到桌面
                if (fromWhere == FROM_TAB) {
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addCategory(Intent.CATEGORY_HOME);
                    startActivity(i);
                } else {
                    mActivity.finish();
                    handled = false;
                }
            }
        }
        return handled;
    }

    /**
     * Dispatches an "onstart" DOM event so the page can react to coming back into view; onResume
     * calls it only once urlLoaded is set.
     */
    public void onLoad() {
        if (html5_wb != null) {
            html5_wb.loadUrl("javascript:"
                    + "var e = document.createEvent('HTMLEvents');"
                    + "var evt = 'onstart';e.initEvent(evt, false, true);"
                    + "document.dispatchEvent(e);");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (html5_wb != null) {
            // Pairs with onLoad: the page gets "onstop" each time the fragment pauses.
            html5_wb.loadUrl("javascript:"
                    + "var e = document.createEvent('HTMLEvents');"
                    + "var evt = 'onstop';e.initEvent(evt, false, true);"
                    + "document.dispatchEvent(e);");
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before the views are bound because initSetting applies the flags to
        // those views right after.
        initData();

        // Pad and phone layouts use different view ids, so both sets must stay in step with the
        // layout inflated in onCreateView.
        if (DeviceUtil.isPad(mActivity)) {
            viewTopH5 = (RelativeLayout) view.findViewById(R.id.mobark_topbar_layout_pad);
            mIvBack = (ImageView) view.findViewById(R.id.iv_html_back_pad);
            mTvClose = (TextView) view.findViewById(R.id.tv_html_close_pad);
            mTvTitle = (TextView) view.findViewById(R.id.tv_html_title_pad);
            mIvMore = (ImageView) view.findViewById(R.id.iv_html_more_pad);
            progressbar = (ProgressBar) view
                    .findViewById(R.id.mobark_content_progress_pad);
            html5_wb = (WebView) view
                    .findViewById(R.id.html_5_webview_pad);
        } else {
            viewTopH5 = (RelativeLayout) view.findViewById(R.id.mobark_topbar_layout);
            mIvBack = (ImageView) view.findViewById(R.id.iv_html_back);
            mTvClose = (TextView) view.findViewById(R.id.tv_html_close);
            mTvTitle = (TextView) view.findViewById(R.id.tv_html_title);
            mIvMore = (ImageView) view.findViewById(R.id.iv_html_more);
            progressbar = (ProgressBar) view
                    .findViewById(R.id.mobark_content_progress);
            html5_wb = (WebView) view
                    .findViewById(R.id.html_5_webview);
        }
        // initSetting needs the buttons bound above and initWebView needs html5_wb, so both come
        // after the binding.
        initSetting();
        initWebView(view);
        setDefaultBack(false);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void initHandler(Message msg) {
        Map<String, String> map;
        switch (msg.what) {
            case HIDE_HEADER:
                // Visibility is changed only when it differs, so repeated hide or show calls from
                // the page do nothing.
                if (viewTopH5.getVisibility() == View.VISIBLE) {
                    viewTopH5.setVisibility(View.GONE);
                }
                break;
            case UN_HIDE_HEADER:
                if (viewTopH5.getVisibility() == View.GONE) {
                    viewTopH5.setVisibility(View.VISIBLE);
                }
                break;
            case UNZIP_FINISH:
                // The version is stored only after unzipping has finished, so a failed download or
                // unzip leaves the old key and the next open fetches again.
                DeviceUtil.setStoredValue(mActivity, mLocalHtml5ID,
                        mLocalHtml5Version);

                // isFirstLoading is true here: a package that was just unpacked must hold
                // config.xml, so its absence shows the failure page.
                String indexHtml = getHtmlFileName(SAVE_PATH + mLocalHtml5ID
                        + "/" + "config.xml", true);
                if (indexHtml != null) {
                    html5_wb.loadUrl("file://" + SAVE_PATH + mLocalHtml5ID
                            + indexHtml);
                    // Set once the unpacked package's page is loaded in place of the placeholder.
                    needClearHistory = true;
                }
                break;
            case DOWNLOAD_SUCCESS:
                // 解压缩
                new UnzipThread(this).start();
                break;
            case UNZIP_FAILED:
                showLoadFailed((String) msg.obj);
                break;
            case HIDE_BACK:
                mIvBack.setVisibility(View.GONE);
                break;
            case SHOW_BACK:
                mIvBack.setVisibility(View.VISIBLE);
                break;
            case HIDE_CLOSE:
                // Close button changes from the page apply only outside a tab; a tab keeps its
                // close button as initSetting left it.
                if (fromWhere != FROM_TAB) {
                    mTvClose.setVisibility(View.GONE);
                    mTvClose.postInvalidate();
                }
                break;
            case SHOW_CLOSE:
                if (fromWhere != FROM_TAB) {
                    mTvClose.setVisibility(View.VISIBLE);
                    mTvClose.postInvalidate();
                }
                break;
            case HIDE_MORE:
                mIvMore.setVisibility(View.GONE);
                break;
            case SHOW_MORE:
                mIvMore.setVisibility(View.VISIBLE);
                break;
            case SHOW_CHATVIEW:
                // msg.obj must be a GoMessageChatActivityInfo; on a pad outside a tab the hosting
                // activity finishes after the chat opens.
                GoMessageChatActivityInfo info = (GoMessageChatActivityInfo) msg.obj;
                ImBridge.openChat(info);

                if (DeviceUtil.isPad(mActivity) && (fromWhere != FROM_TAB)) {
                    mActivity.finish();
                }

                break;
            case 1028:
                // Handles a GetAppDownloadUrlRsp in msg.obj. An OK response with a URL longer than
                // one character after trimming leads to a zip download into the package folder;
                // other cases show the failure page or a toast.
                if (msg.obj instanceof GetAppDownloadUrlRsp) {
                    GetAppDownloadUrlRsp rsp = (GetAppDownloadUrlRsp) msg.obj;
                    if (rsp.isOK()) {
                        if (rsp.downloadurl != null
                                && rsp.downloadurl.trim().length() > 1) {

                            File f = new File(SAVE_PATH + mLocalHtml5ID + "/"
                                    + mLocalHtml5ID + ".zip");
                            // Makes the package folder and an empty zip file before the download;
                            // an IOException shows the failure page but the download below is
                            // still attempted.
                            if (!f.getParentFile().exists()) {
                                if (f.getParentFile().mkdirs()) {
                                    try {
                                        f.createNewFile();
                                    } catch (IOException e) {
                                        showLoadFailed(e.getMessage());
                                    }
                                }
                            } else {
                                if (!f.exists()) {
                                    try {
                                        f.createNewFile();
                                    } catch (IOException e) {
                                        showLoadFailed(e.getMessage());
                                    }
                                }
                            }
                            FinalHttp h = new FinalHttp();
                            String url;
                            if (rsp.downloadurl.startsWith("info")){
                                OaSetInfo oaSetinfo = Global.getInstance()
                                        .getSettinfo();
                                url = "https://" + oaSetinfo.getIp() + ":"
                                        + oaSetinfo.getPort()
                                        + "/clientdownload?" + rsp.downloadurl;
                            } else {
                                url = rsp.downloadurl;
                            }

                            // The zip goes to SAVE_PATH + id + "/" + id + ".zip"; DownloadCallBack
                            // gets this fragment to report the outcome.
                            h.download(url, SAVE_PATH + mLocalHtml5ID
                                    + "/" + mLocalHtml5ID + ".zip", false,
                                    new DownloadCallBack(this));
                        } else {
                            showLoadFailed(AppUtils
                                    .getString(R.string.h5_error_getdownloadurl_failed));
                        }
                    } else {
                        // A non-OK response only shows its message, and only if non-empty, so the
                        // placeholder page stays.
                        String resultMessage = rsp.getResultmessage();
                        if (StringUtils.isNotEmpty(resultMessage)) {
                            Toast.makeText(mActivity, resultMessage, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }
                break;
            case 1010:
                // Handles the CheckAppInfoRsp that follows both openApp and openAppDetail; which
                // path runs depends on whether currentDataInfo or openAppDetailCallBackId is set.
                // The progress bar started by OPEN_APP is hidden first.
                hideProgressBar();
                if (msg.obj instanceof CheckAppInfoRsp) {
                    CheckAppInfoRsp checkRsp = (CheckAppInfoRsp) msg.obj;
                    if (checkRsp.isOK()) {
                        // An openApp request is finished by AppActionHelper; clearing the field
                        // keeps a later response from launching the same app again.
                        if (currentDataInfo != null) {
                            AppActionHelper.handleAppClick(mActivity, checkRsp,
                                    currentDataInfo);
                            currentDataInfo = null;
                        }

                        // For openAppDetail, a permitted app opens the pad or phone detail screen
                        // and the page gets success; a refusal passes the server message to the
                        // page as errMsg.
                        if (checkRsp.isPermit()) {
                            if (openAppDetailCallBackId != -1) {
                                map = new HashMap<String, String>();

                                Intent intent = new Intent();
                                if (DeviceUtil.isPad(mActivity)) {
                                    intent.setClass(mActivity,
                                            AppDetailPadActivity.class);
                                } else {
                                    intent.setClass(mActivity,
                                            AppDetailActivity.class);
                                }

                                intent.putExtra("appid",
                                        openAppDetailDataInfo.appid_);
                                intent.putExtra("apptype",
                                        openAppDetailDataInfo.apptype);
                                mActivity.startActivity(intent);

                                map.put("success", "success");
                                callbackSuccess(openAppDetailCallBackId, map);
                                // Each detail path resets the callback id to -1 so a later check
                                // response cannot answer the same page call twice.
                                openAppDetailCallBackId = -1;
                            }

                        } else if (openAppDetailCallBackId != -1) {
                            map = new HashMap<String, String>();
                            map.put("errMsg", checkRsp.getResultmessage());
                            callbackFail(openAppDetailCallBackId, map);
                            openAppDetailCallBackId = -1;
                        }

                    } else {
                        // A failed check shows the server message and fails any pending detail
                        // call with an empty map.
                        showToast(checkRsp.getResultmessage());
                        if (openAppDetailCallBackId != -1) {
                            map = new HashMap<String, String>();
                            callbackFail(openAppDetailCallBackId, map);
                            openAppDetailCallBackId = -1;
                        }
                    }
                }
                break;
            case OPEN_APP:
                // currentDataInfo must have been set by openApp before this message; the scheme is
                // sent only when params is non-empty.
                showProgressBar();
                CheckAppInfoReqEvent req = new CheckAppInfoReqEvent();
                req.appid_ = currentDataInfo.appid_;
                req.appVersion = currentDataInfo.version_;
                req.apptype = currentDataInfo.apptype;
                if(params != null && params.length() > 0){
                    req.scheme = params;
                }
                sendHttpMsg(req, new CheckAppInfoRsp());
                break;
            case SET_DEBUG:

                map = new HashMap<String, String>();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    html5_wb.setWebContentsDebuggingEnabled(((String) msg.obj)
                            .equals("1"));
                }

                map.put("success", "success");
                callbackSuccess(msg.arg1, map);

                break;
            default:
                break;
        }
    }

    /**
     * Callable by the page directly. On a pad shown as a tab the header is always hidden, whatever
     * isHide says; elsewhere isHide picks the message.
     */
    @JavascriptInterface
    public void hideHeader(boolean isHide) {
        if (DeviceUtil.isPad(mActivity) && (fromWhere == FROM_TAB)) {
            getmHandler().sendEmptyMessage(HIDE_HEADER);
        } else {
            if (isHide) {
                getmHandler().sendEmptyMessage(HIDE_HEADER);
            } else {
                getmHandler().sendEmptyMessage(UN_HIDE_HEADER);
            }
        }
    }

    // 接口的实现 与JS相对应

    @JavascriptInterface
    public String getEcid() {
        // These getters answer the page synchronously from global state, unlike nativeCall
        // functions, which answer through Bridge.callJS.
        return Global.getInstance().getSettinfo().getEcid();
    }

    @JavascriptInterface
    public String getUserName() {
        return Global.getInstance().getPersonInfo().getAccount();
    }

    @JavascriptInterface
    public String getPassWord() {
        return Global.getInstance().getPersonInfo().getPassword();
    }

    @JavascriptInterface
    public String getToken() {
        return GlobalSet.secrettoken;
    }

    public String getPhoneType() {

        String uuid = "0";
        return uuid;
    }


    /**
     * Returns null for a null or empty map. Entries whose name or value is empty or blank are
     * skipped, values are URL-encoded and names are not. Example: {"a": "x y", "b": " "} gives
     * "a=x+y". Pair order follows the map's iteration.
     */
    final String buildQuery(Map<String, String> params, String charset)
            throws UnsupportedEncodingException {
        if (params == null || params.isEmpty()) {
            return null;
        }

        StringBuilder query = new StringBuilder();
        Set<Map.Entry<String, String>> entries = params.entrySet();
        boolean hasParam = false;

        for (Map.Entry<String, String> entry : entries) {
            String name = entry.getKey();
            String value = entry.getValue();
            // 忽略参数名或参数值为空的参数
            if (areNotEmpty(name, value)) {
                // The flag puts "&" only between pairs, never before the first.
                if (hasParam) {
                    query.append("&");
                } else {
                    hasParam = true;
                }

                query.append(name).append("=")
                        .append(URLEncoder.encode(value, charset));
            }
        }

        return query.toString();
    }

    /**
     * A non-null error stream means the server reported an error: the method throws with the body
     * text, or with "code:message" when the body is empty. Otherwise the body is read; with a file
     * name it is saved to a file and the path is returned.
     */
    static String getResponseAsString(HttpURLConnection conn, String fileName) throws IOException {
        String charset = getResponseCharset(conn.getContentType());
        InputStream es = conn.getErrorStream();
        int responseCode = conn.getResponseCode();
        String contentType = conn.getContentType();
        if (es == null) {
            return getStreamAsString(conn.getInputStream(), charset, responseCode, contentType, fileName);
        } else {
            String msg = getStreamAsString(es, charset, responseCode, contentType, fileName);
            if (StringUtils.isEmpty(msg)) {
                throw new IOException(conn.getResponseCode() + ":" + conn.getResponseMessage());
            } else {
                throw new IOException(msg);
            }
        }
    }

    /**
     * Takes the first "charset" parameter of the content type: "text/html; charset=GBK" gives
     * "GBK". A missing header, a missing parameter or an empty value leaves UTF-8.
     */
    private static String getResponseCharset(String ctype) {
        String charset = "UTF-8";

        if (!StringUtils.isEmpty(ctype)) {
            String[] params = ctype.split(";");
            for (String param : params) {
                param = param.trim();
                if (param.startsWith("charset")) {
                    String[] pair = param.split("=", 2);
                    if (pair.length == 2 && !StringUtils.isEmpty(pair[1])) {
                        charset = pair[1].trim();
                    }
                    // The loop stops at the first parameter starting with "charset", even if its
                    // value was empty.
                    break;
                }
            }
        }

        return charset;
    }

    /**
     * 读取响应内容；指定了文件名时保存为文件并返回文件路径，否则返回文本内容
     */
    private static String getStreamAsString(InputStream stream, String charset, int responseCode,
                                            String contentType, String fileName) throws IOException {
        String result;
        // File mode. A non-200 status returns the code as text, e.g. "404", and writes nothing.
        // Otherwise the extension is swapped by content type: "image/png" with "dir/a.dat" gives
        // "dir/a.png"; indexOf must find the type after position 0.
        if (fileName != null) {
            if (responseCode != 200) {
                result = Integer.toString(responseCode);
            } else {
                String type = contentType.toLowerCase();
                if (type.indexOf("png") > 0) {
                    result = fileName.substring(0, fileName.lastIndexOf(".")) + ".png";
                } else if (type.indexOf("jpg") > 0) {
                    result = fileName.substring(0, fileName.lastIndexOf(".")) + ".jpg";
                } else {
                    result = fileName;
                }

                try {
                    File file = FileUtils.createFile(result);
                    // The stream is opened in append mode, so bytes go after anything the created
                    // file already holds; any failure while writing returns null instead of a
                    // path.
                    FileOutputStream out = new FileOutputStream(file, true);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = stream.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    stream.close();
                    out.close();
                } catch (Exception e) {
                    result = null;
                }
            }
        } else {
            try {
                // Text mode reads in 256-character chunks with the header's charset and closes the
                // stream in the finally block even when reading fails.
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charset));
                StringWriter writer = new StringWriter();

                char[] chars = new char[256];
                int count;
                while ((count = reader.read(chars)) > 0) {
                    writer.write(chars, 0, count);
                }

                result = writer.toString();
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
        }
        return result;
    }

    /**
     * Matching ignores case: "MENUITEM:SHARE:QQ" returns qqShareInfo. An unknown item returns a
     * fresh empty ShareInfo, so callers never get null.
     */
    final ShareInfo getH5ShareInfo(String menuItem) {
        ShareInfo shareInfo = new ShareInfo();
        if ("menuItem:share:appMessage".equalsIgnoreCase(menuItem)) {
            shareInfo = weChatShareInfo;
        } else if ("menuItem:share:timeline".equalsIgnoreCase(menuItem)) {
            shareInfo = timeLineShareInfo;
        } else if ("menuItem:share:qq".equalsIgnoreCase(menuItem)) {
            shareInfo = qqShareInfo;
        } else if ("menuItem:share:sinaWeibo".equalsIgnoreCase(menuItem)) {
            shareInfo = sinaWeiboShareInfo;
        } else if ("menuItem:share:QZone".equalsIgnoreCase(menuItem)) {
            shareInfo = qZoneShareInfo;
        }
        return shareInfo;
    }

    /**
     * Html5 调用原生功能的入口
     *
     * @param function   功能名称
     * @param callbackId JS回调ID
     * @param param      JSON格式的参数
     */
    @JavascriptInterface
    public void nativeCall(String function, int callbackId, String param) {
        // The page calls in on the bridge's thread; the functions and their callbacks touch the
        // views and the web view, so the call goes on on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // NativeCallTask carries the same arguments back into nativeCall on the main looper,
            // where this check passes and dispatch goes on.
            getmHandler().post(new NativeCallTask(this, function, callbackId, param));
            return;
        }
        // Unknown function names match no branch and produce no callback, so the page's callback
        // stays unanswered.
        if ("config".equals(function)) {
            config(param);
        } else if ("chooseImage".equals(function)) {
            chooseImage(callbackId, param);
        } else if ("previewImage".equals(function)) {
            previewImage(param);
        } else if ("uploadImage".equals(function)) {
            uploadImage(callbackId, param);
        } else if ("downloadImage".equals(function)) {
            downloadImage(callbackId, param);
        } else if ("openLocation".equals(function)) {
            openLocation(param);
        } else if ("getLocation".equals(function)) {
            getLocation(callbackId);
        } else if ("chooseLocation".equals(function)) {
            chooseLocation(callbackId, param);
        } else if ("getOrgName".equals(function)) {
            getOrgName(callbackId, param);
        } else if ("getOrgGroups".equals(function)) {
            getOrgGroups(callbackId, param);
        } else if ("getOrgMembers".equals(function)) {
            getOrgMembers(callbackId, param);
        } else if ("getOrgGroupsAndMembers".equals(function)) {
            getOrgGroupsAndMembers(callbackId, param);
        } else if ("searchOrgMembers".equals(function)) {
            searchOrgMembers(callbackId, param);
        } else if ("getMemberDetails".equals(function)) {
            getMemberDetails(callbackId, param);
        } else if ("getUserGroups".equals(function)) {
            getUserGroups(callbackId);
        } else if ("getUserGroupMembers".equals(function)) {
            getUserGroupMembers(callbackId, param);
        } else if ("getUserGroupId".equals(function)) {
            getUserGroupId(callbackId);
        } else if ("goToUserInfo".equals(function)) {
            goToUserInfo();
        } else if ("sendMessage".equals(function)) {
            // The page's "sendMessage" always means a one-to-one message; group messages come
            // through sendGroupMessage.
            sendMessage(callbackId, param, false);
        } else if ("getNetworkType".equals(function)) {
            getNetworkType(callbackId);
        } else if ("getDeviceType".equals(function)) {
            getDeviceType(callbackId);
        } else if ("hideCloseButton".equals(function)) {
            hideCloseButton();
        } else if ("showCloseButton".equals(function)) {
            showCloseButton();
        } else if ("hideBackButton".equals(function)) {
            hideBackButton();
        } else if ("showBackButton".equals(function)) {
            showBackButton();
        } else if ("hideOptionButton".equals(function)) {
            hideOptionButton();
        } else if ("showOptionButton".equals(function)) {
            showOptionButton();
        } else if ("closeWindow".equals(function)) {
            closeWindow();
        } else if ("hideMenuItems".equals(function)) {
            hideMenuItems(param);
        } else if ("showMenuItems".equals(function)) {
            showMenuItems(param);
        } else if ("hideAllMenuItem".equals(function)) {
            hideAllMenuItem();
        } else if ("showAllMenuItem".equals(function)) {
            showAllMenuItem();
        } else if ("backPage".equals(function)) {
            backPage();
        } else if ("canBack".equals(function)) {
            canBack(callbackId);
        } else if ("hideHeader".equals(function)) {
            // This is the private no-argument overload, which always hides the header; the
            // page-visible hideHeader(boolean) has a pad special case.
            hideHeader();
        } else if ("showHeader".equals(function)) {
            showHeader();
        } else if ("showShare".equals(function)) {
            showShare();
        } else if ("scanQRCode".equals(function)) {
            scanQRCode(callbackId);
        } else if ("callPhone".equals(function)) {
            callPhone(callbackId, param);
        } else if ("showMessage".equals(function)) {
            showMessage(callbackId, param);
        } else if ("getUserName".equals(function)) {
            // Callback form of the user name, read from GlobalSet.USERNAME; the page-visible
            // getUserName() returns the account directly.
            getUserName(callbackId);
        } else if ("setBackListener".equals(function)) {
            setH5BackListener(param);
        } else if ("onMenuShareTimeline".equals(function)) {
            onMenuShareTimeline(callbackId, param);
        } else if ("onMenuShareAppMessage".equals(function)) {
            onMenuShareAppMessage(callbackId, param);
        } else if ("onMenuShareQQ".equals(function)) {
            onMenuShareQQ(callbackId, param);
        } else if ("onMenuShareSinaWeibo".equals(function)) {
            onMenuShareSinaWeibo(callbackId, param);
        } else if ("onMenuShareQZone".equals(function)) {
            onMenuShareQZone(callbackId, param);
        } else if ("startEmail".equals(function)) {
            startEmail(callbackId);
        } else if ("openAppDetail".equals(function)) {
            openAppDetail(callbackId, param);
        } else if ("getUserGroupFullId".equals(function)) {
            getUserGroupFullId(callbackId);
        } else if ("getBase64ImageFromId".equals(function)) {
            getBase64ImageFromId(callbackId, param);
        } else if ("getImType".equals(function)) {
            getImType(callbackId);
        } else if ("sendChatMessage".equals(function)) {
            sendChatMessage(callbackId, param);
        } else if ("sendGroupMessage".equals(function)) {
            sendGroupMessage(callbackId, param);
        } else if ("showChatMessage".equals(function)) {
            showChatMessage(callbackId, param);
        } else if ("showGroupMessage".equals(function)) {
            showGroupMessage(callbackId, param);
        } else if ("openWithBrowser".equals(function)) {
            openWithBrowser(callbackId, param);
        } else if ("setDebug".equals(function)) {
            setDebug(callbackId, param);
        }
    }

    /**
     * Needs an "isDebug" key; a missing key or bad JSON fails with the exception message. On API
     * 19 and later the change and the success callback happen in the SET_DEBUG branch of
     * initHandler.
     */
    private void setDebug(int callbackId, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String isDebug = jsonObject.getString("isDebug");
            Map<String, String> map = new HashMap<String, String>();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Message debugMessage = new Message();
                debugMessage.what = SET_DEBUG;
                debugMessage.obj = isDebug;
                debugMessage.arg1 = callbackId;
                getmHandler().sendMessage(debugMessage);

            } else {
                map.put("errMsg", "android sdk version too low");
                callbackFail(callbackId, map);
            }
        } catch (Exception e) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("errMsg", e.getMessage());
            callbackFail(callbackId, map);
        }

    }

    /**
     * Bad JSON or a missing "accessid" is ignored and accessId keeps its previous value, with no
     * callback either way.
     */
    private void config(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            accessId = jsonObject.getString("accessid");
        } catch (JSONException e) {

        }
    }

    /**
     * "sourceType" is required; "max" is clamped so 0, negative or above 9 becomes 9, e.g. 12
     * gives 9 and 3 stays 3. One source either starts at once when "showOption" is "0" or shows a
     * one-item sheet; two sources show both options.
     */
    private void chooseImage(int callbackId, String param) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            List<String> sources = new ArrayList<String>();
            int max = 9;

            JSONObject jsonObject = new JSONObject(param);
            JSONArray jsonArray = jsonObject.getJSONArray("sourceType");
            String showSetting = jsonObject.optString("showOption");
            max = jsonObject.optInt("max");
            // optInt returns 0 for a missing "max", so an absent limit also ends up as 9.
            if (max <= 0 || max > 9) {
                max = 9;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                sources.add(jsonArray.getString(i));
            }
            ActionSheetDialog dialog = new ActionSheetDialog(mActivity);
            dialog.setCancelText(AppUtils.getString(R.string.item_cancel));

            if (sources.size() == 1) {
                // With one source, "album" picks the album and any other value picks the camera.
                if (sources.contains("album")) {
                    if ("0".equals(showSetting)) {
                        if (DeviceUtil.isPad(mActivity)) {
                            chooseImagePad(callbackId, max);
                            return;
                        }
                        chooseImage(callbackId, max);
                        return;
                    } else {
                        dialog.addOptions(new String[]{AppUtils.getString(R.string.item_album)});
                        dialog.setListener(new ChooseImageCallback(this, callbackId, max));
                    }
                } else {
                    if ("0".equals(showSetting)) {
                        startCamera(callbackId, map);
                        return;
                    } else {
                        dialog.addOptions(new String[]{AppUtils.getString(R.string.item_photo)});
                        dialog.setListener(new CameraCallback(this, callbackId, map));
                    }
                }
            } else if (sources.size() == 2) {
                dialog.addOptions(new String[]{AppUtils.getString(R.string.item_album),
                        AppUtils.getString(R.string.item_photo)});
                dialog.setListener(new ImageSourceCallback(this, callbackId, max, map));
            }

            dialog.setCancelableOutside(true);
            dialog.showSheet();
        } catch (Exception e) {
            map.put("errMsg", e.getMessage());
            callbackFail(callbackId, map);
        }
    }

    /**
     * The callback id is stored after the pad album starts; onActivityResult answers it from
     * mCallbackId like the other image requests.
     */
    final void chooseImagePad(int callbackId, int max) {
        PhotoPadActivity.start(this, mActivity, false, max);
        mCallbackId = callbackId;
    }

    /**
     * Needs mounted external storage. The photo goes to a fixed temp.jpg, so each capture replaces
     * the last, and the TAKE_PHOTO result reports that same path. The callback id is stored only
     * after the camera starts; no camera app fails with "no camera".
     */
    final void startCamera(int callbackId, Map<String, String> map) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {// 判断SD卡
            try {
                String path = AppUtils.getDirectoryPath("html") + "/image/";
                path += "temp.jpg";
                Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
                it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtils.createFile(path)));// 挂载路径
                startActivityForResult(it, TAKE_PHOTO);
                mCallbackId = callbackId;
            } catch (ActivityNotFoundException e) {
                map.put("errMsg", "no camera");
                callbackFail(callbackId, map);
            }

        } else {
            map.put("errMsg", "no extern storage");
            callbackFail(callbackId, map);
        }

    }

    /**
     * Album overload: "maxSize" limits the selection, and the chosen paths come back in the
     * "img_callback" extra of the CHOOSE_PHOTO result.
     */
    void chooseImage(int callbackId, int max) {

        Intent intent = new Intent(mActivity, AlbumActivity.class);

        intent.putExtra("maxSize", max);
        this.startActivityForResult(intent, CHOOSE_PHOTO);

        mCallbackId = callbackId;
    }

    /**
     * Joins the URLs with ";" after each one: ["a", "b"] gives "a;b;". "current" is passed as the
     * position text. An empty list opens nothing, and no callback is sent in any case.
     */
    private void previewImage(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String current = jsonObject.getString("current");
            String imageUrl = "";
            JSONArray jsonArray = jsonObject.getJSONArray("urls");

            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    imageUrl = imageUrl + jsonArray.getString(i) + ";";
                }

                Intent intent = new Intent();
                intent.putExtra("fromWhere", 1);
                intent.putExtra("imageurl", imageUrl);
                intent.putExtra("imgPosition", current);
                intent.setClass(mActivity, PhotoViewActivity.class);
                mActivity.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * "maxLength" and "pwidth" are optional numeric strings, -1 when absent; "localId" and
     * "isShowProgressTips" are required. A prior config call must have set accessId.
     */
    private void uploadImage(int callbackId, String param) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject jsonObject = new JSONObject(param);
            String localId = jsonObject.getString("localId");
            int maxLength = -1;
            if (jsonObject.optString("maxLength").length() > 0) {
                maxLength = Integer.parseInt(jsonObject.optString("maxLength"));
            }

            int pwidth = -1;
            if (jsonObject.optString("pwidth").length() > 0) {
                pwidth = Integer.parseInt(jsonObject.optString("pwidth"));
            }

            String isShowProgressTips = jsonObject
                    .getString("isShowProgressTips");

            if (StringUtils.isEmpty(accessId)) {
                map.put("errMsg", "no accessId");
                callbackFail(callbackId, map);
                return;
            }

            final OaSetInfo oaSetinfo = Global.getInstance().getSettinfo();
            // The upload name is the part after the last "/": "/sd/a/b.jpg" gives "b.jpg"; a path
            // without "/" is used whole.
            int pos = localId.lastIndexOf("/");
            String filename = localId.substring(pos + 1);
            String url = "https://" + oaSetinfo.getIp() + ":"
                    + oaSetinfo.getPort() + "/services/media";
            // The task gets the media service URL, file name and local path in that order, plus
            // the map and callback id it answers with.
            AsyncTask task = new ImageUploadTask(this, isShowProgressTips,
                    maxLength, pwidth, map, callbackId);
            task.execute(new String[]{url, filename, localId});
        } catch (JSONException e) {
            map.put("errMsg", e.getMessage());
            callbackFail(callbackId, map);
        }

    }

    /**
     * Needs "serverId" and a prior config call; the task gets the media service URL and the server
     * id and answers the callback itself.
     */
    private void downloadImage(int callbackId, String param) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject jsonObject = new JSONObject(param);
            final String serverId = jsonObject.getString("serverId");

            if (StringUtils.isEmpty(accessId)) {
                map.put("errMsg", "no accessId");
                callbackFail(callbackId, map);
                return;
            }

            final OaSetInfo oaSetinfo = Global.getInstance().getSettinfo();
            final String url = "https://" + oaSetinfo.getIp() + ":"
                    + oaSetinfo.getPort() + "/services/media";
            AsyncTask task = new DownloadUrlTask(this, map, callbackId);
            task.execute(new String[]{url, serverId});

        } catch (JSONException e) {
            map.put("errMsg", e.getMessage());
            callbackFail(callbackId, map);
        }

    }

    /**
     * Latitude, longitude and address are all required; bad input is only logged and the page gets
     * no callback.
     */
    private void openLocation(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            double latitude = jsonObject.getDouble("latitude");
            double longitude = jsonObject.getDouble("longitude");
            String address = jsonObject.getString("address");
            DetailActivity.start(mActivity, latitude, longitude, address);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One request at a time: while an id is pending, a new call fails with "previous task not
     * finished". Each call builds a new LocationClient with GPS on, coordinate type "bd09ll",
     * address and direction wanted, and the registered listener answers the stored id.
     */
    private void getLocation(int callbackId) {
        if (mGetLocationCallBackId != -1) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("errMsg", "previous task not finished");
            callbackFail(callbackId, map);
            return;
        }

        locationClient = new LocationClient(mActivity);
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(100);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        locationClient.setLocOption(option);

        locationClient.start();
        // The id is stored after the client starts, so the pending check only guards later calls.
        mGetLocationCallBackId = callbackId;
    }

    /**
     * Shares the "previous task not finished" rule with getLocation but uses its own id; "range"
     * is required and is passed to the picker with the confirm label.
     */
    private void chooseLocation(int callbackId, String param) {
        Map<String, String> map = new HashMap<String, String>();
        if (mChooseLocationCallBackId != -1) {

            map.put("errMsg", "previous task not finished");
            callbackFail(callbackId, map);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(param);
            String range = jsonObject.getString("range");
            // Stored before the picker starts so the CHOOSE_LOCATION result can find it; that
            // result always resets it to -1.
            mChooseLocationCallBackId = callbackId;
            HtmlLocationActivity.start17(mActivity, this, CHOOSE_LOCATION, mActivity.getResources().getString(R.string.h5_choose_location_ok), range);

        } catch (JSONException e) {
            map.put("errMsg", e.getMessage());
            callbackFail(callbackId, map);
        }

    }

    /**
     * True only for a non-empty argument list whose values are all non-blank: ("a", " ") gives
     * false, and no arguments give false.
     */
    private boolean areNotEmpty(String... values) {
        boolean result = false;
        if (values != null && values.length != 0) {
            result = true;
            for (String value : values) {
                result &= !isEmpty(value);
            }
        }
        return result;
    }

    /**
     * Whitespace-only text counts as empty, e.g. "  " gives true.
     */
    private boolean isEmpty(String str) {

        if (str == null || str.length() == 0) {
            return true;
        }
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;

    }

    /**
     * Answers only when the contact manager's login status is 2; any other status fails with
     * "contact login error". The param is not read.
     */
    private void getOrgName(int callbackId, String param) {
        Map<String, String> map = new HashMap<String, String>();
        ContactSyncManager contactManager = ContactSyncManager.getInstance();
        if (contactManager.getLoginStatus() == 2) {
            String name = contactManager.getOrganizationName();
            map.put("orgName", name);
            callbackSuccess(callbackId, map);
        } else {
            map.put("errMsg", "contact login error");
            callbackFail(callbackId, map);
        }
    }

    /**
     * "groupId" is lowercased and "-1" becomes "" for the top level, e.g. "ABC" gives "abc". With
     * ContactConfig.isDirty the groups are requested online and GroupMemberHandler answers;
     * otherwise the file copy is read and each group becomes {id, name}.
     */
    private void getOrgGroups(int callbackId, String param) {
        Map<String, Object> map = new HashMap<String, Object>();
        List<JSONObject> list = new ArrayList<JSONObject>();
        String groupId;

        try {
            JSONObject jsonObject = new JSONObject(param);
            groupId = jsonObject.getString("groupId");
            groupId = groupId.toLowerCase();

            if (groupId.equals("-1")) {
                groupId = "";
            }

            ContactSyncManager contactManager = ContactSyncManager.getInstance();
            if (contactManager.getLoginStatus() == 2) {
                if (ContactConfig.isDirty) {
                    // The online request key is account + "@" + ecid, the same key the other
                    // organization lookups use.
                    contactManager
                            .requestPagedByKey(new GroupMemberHandler(this, list, map, callbackId),
                                    Global.getInstance().getPersonInfo()
                                            .getAccount()
                                            + "@"
                                            + Global.getInstance()
                                            .getSettinfo().getEcid(),
                                    groupId, 0, 0);
                    return;
                } else {
                    ArrayList<GetGroupResponse.GroupData> groupList = contactManager.queryContactsOnFile(groupId);

                    for (GetGroupResponse.GroupData data : groupList) {
                        JSONObject object = new JSONObject();
                        object.put("id", data.group_id);
                        object.put("name", data.mName);
                        list.add(object);
                    }
                    map.put("orgGroups", list);
                    callbackSuccess(callbackId, map);
                }
            } else {
                map.put("errMsg", "contact login error");
                callbackFail(callbackId, map);
            }
        } catch (JSONException e) {
            map.put("errMsg", e.getMessage());
            callbackFail(callbackId, map);
        }
    }

    /**
     * Same group id rules and online or file choice as getOrgGroups; each member becomes {id,
     * loginId, name} under "orgMembers".
     */
    private void getOrgMembers(int callbackId, String param) {
        Map<String, Object> map = new HashMap<String, Object>();
        List<JSONObject> ec_contact = new ArrayList<JSONObject>();
        String departmentId;

        try {
            JSONObject jsonObject = new JSONObject(param);
            departmentId = jsonObject.getString("groupId");
            departmentId = departmentId.toLowerCase();

            if (departmentId.equals("-1")) {
                departmentId = "";
            }

            ContactSyncManager contactManager = ContactSyncManager.getInstance();
            if (contactManager.getLoginStatus() == 2) {
                if (ContactConfig.isDirty) {
                    contactManager
                            .requestPagedByKey(new OrgMemberHandler(this, ec_contact, map,
                                            callbackId), Global.getInstance()
                                            .getPersonInfo().getAccount()
                                            + "@"
                                            + Global.getInstance()
                                            .getSettinfo().getEcid(),
                                    departmentId, 0, 0);
                } else {
                    ArrayList<EnterDetailInfo> groupdetail = contactManager.queryContacts(departmentId);

                    for (EnterDetailInfo enterDetailInfo : groupdetail) {
                        JSONObject object = new JSONObject();
                        object.put("id", enterDetailInfo.mID);
                        object.put("loginId", enterDetailInfo.username);
                        object.put("name", enterDetailInfo.mName);
                        ec_contact.add(object);
                    }
                    map.put("orgMembers", ec_contact);
                    callbackSuccess(callbackId, map);
                }
            } else {
                map.put("errMsg", "contact login error");
                callbackFail(callbackId, map);
            }
        } catch (JSONException e) {
            map.put("errMsg", e.getMessage());
            callbackFail(callbackId, map);
        }
    }

    /**
     * Combines getOrgGroups and getOrgMembers for one group id: online both lists come from
     * OnlineGroupMemberHandler, offline from two file queries.
     */
    private void getOrgGroupsAndMembers(int callbackId, String param) {

        Map<String, Object> map = new HashMap<String, Object>();
        List<JSONObject> ec_group_data = new ArrayList<JSONObject>();
        List<JSONObject> ec_contact = new ArrayList<JSONObject>();
        String groupId;

        try {
            JSONObject jsonObject = new JSONObject(param);
            groupId = jsonObject.getString("groupId");
            groupId = groupId.toLowerCase();

            if (groupId.equals("-1")) {
                groupId = "";
            }

            ContactSyncManager contactManager = ContactSyncManager.getInstance();
            if (contactManager.getLoginStatus() == 2) {
                if (ContactConfig.isDirty) {
                    contactManager.requestPagedByKey(new OnlineGroupMemberHandler(this,
                                    ec_group_data, ec_contact, map, callbackId),
                            Global.getInstance().getPersonInfo().getAccount()
                                    + "@"
                                    + Global.getInstance().getSettinfo()
                                    .getEcid(), groupId, 0, 0);
                } else {
                    ArrayList<GetGroupResponse.GroupData> groupList = contactManager.queryContactsOnFile(groupId);

                    for (GetGroupResponse.GroupData data : groupList) {
                        JSONObject object = new JSONObject();
                        object.put("id", data.group_id);
                        object.put("name", data.mName);
                        ec_group_data.add(object);
                    }

                    ArrayList<EnterDetailInfo> groupdetail = contactManager.queryContacts(groupId);

                    for (EnterDetailInfo enterDetailInfo : groupdetail) {
                        JSONObject object = new JSONObject();
                        object.put("id", enterDetailInfo.mID);
                        object.put("loginId", enterDetailInfo.username);
                        object.put("name", enterDetailInfo.mName);
                        ec_contact.add(object);
                    }

                    map.put("orgGroups", ec_group_data);
                    map.put("orgMembers", ec_contact);
                    callbackSuccess(callbackId, map);
                }
            } else {
                map.put("errMsg", "contact login error");
                callbackFail(callbackId, map);
            }
        } catch (JSONException e) {
            map.put("errMsg", e.getMessage());
            callbackFail(callbackId, map);
        }
    }

    /**
     * "condition", "limit" and "from" are required, the latter two as numeric strings. Online the
     * search goes through requestPageList; offline the file copy is paged with 20 as the fourth
     * argument.
     */
    private void searchOrgMembers(int callbackId, String param) {
        Map<String, Object> map = new HashMap<String, Object>();
        List<JSONObject> ec_contact = new ArrayList<JSONObject>();
        String conditions;
        int limit;
        int from;

        try {
            JSONObject jsonObject = new JSONObject(param);
            conditions = jsonObject.getString("condition");
            limit = Integer.parseInt(jsonObject.getString("limit"));
            from = Integer.parseInt(jsonObject.getString("from"));

            ContactSyncManager contactManager = ContactSyncManager.getInstance();
            if (contactManager.getLoginStatus() == 2) {
                if (ContactConfig.isDirty) {
                    contactManager.requestPageList(new OnlineMemberDetailHandler(this,
                            ec_contact, map, callbackId), Global.getInstance()
                            .getPersonInfo().getAccount()
                            + "@"
                            + Global.getInstance().getSettinfo().getEcid(), limit, from,
                            conditions);
                } else {
                    ArrayList<EnterDetailInfo> memberdetail = contactManager.queryContactsPage(conditions, limit, from,
                            20);

                    for (EnterDetailInfo enterDetailInfo : memberdetail) {
                        JSONArray array = new JSONArray();
                        ArrayList<GetFieldattrsResponse.FieldattrsData> phoneList = ContactSyncManager
                                .getInstance().getFieldAttrs();

                        // Field attributes are walked from the end so removing an entry does not
                        // shift the ones still to visit. Only attributes "1" and "2" add values to
                        // "phone"; an empty or "null" value removes that attribute from the list.
                        for (int i = phoneList.size() - 1; phoneList != null
                                && i >= 0; i--) {
                            GetFieldattrsResponse.FieldattrsData itemdata = phoneList.get(i);
                            if ("1".equals(itemdata.fieldattr)
                                    || "2".equals(itemdata.fieldattr)) {
                                String value = getinfovalue(enterDetailInfo,
                                        itemdata.fieldcode);
                                if (TextUtils.isEmpty(value)
                                        || "null".equals(value)) {
                                    phoneList.remove(i);
                                } else {
                                    array.put(value);
                                }
                            }
                        }

                        JSONObject object = new JSONObject();
                        object.put("id", enterDetailInfo.mID);
                        object.put("loginId", enterDetailInfo.username);
                        object.put("name", enterDetailInfo.mName);
                        object.put("departmentId", enterDetailInfo.mGroupID);
                        // Backslashes in the department path become "|": "A\B" gives "A|B".
                        object.put("departmentName", enterDetailInfo.mDepartment.replaceAll("\\\\", "|"));
                        object.put("imAccount", enterDetailInfo.im_account);
                        object.put("phone", array);
                        ec_contact.add(object);
                    }

                    map.put("orgMembers", ec_contact);
                    callbackSuccess(callbackId, map);
                }
            } else {
                map.put("errMsg", "contact login error");
                callbackFail(callbackId, map);
            }

        } catch (JSONException e) {
            map.put("errMsg", e.getMessage());
            callbackFail(callbackId, map);
        }
    }

    /**
     * Returns null when the item or its value map is null or the field code has no entry.
     */
    final String getinfovalue(EnterDetailInfo item, String dataId) {
        String result = null;
        if (item != null && item.valueMap != null) {
            result = (String) item.valueMap.get(dataId);
        }
        return result;
    }

    /**
     * Needs "memberId". Offline the mobile number comes first, when non-empty, then the other
     * phones; online EnterDetailHandler fills phoneList and answers.
     */
    private void getMemberDetails(final int callbackId, String param) {
        final Map<String, Object> map = new HashMap<String, Object>();
        final List<String> phoneList = new ArrayList<String>();
        String userID;

        try {
            JSONObject jsonObject = new JSONObject(param);
            userID = jsonObject.getString("memberId");

            ContactSyncManager contactManager = ContactSyncManager.getInstance();
            if (contactManager.getLoginStatus() == 2) {
                if (ContactConfig.isDirty) {
                    contactManager.requestWithParams(
                            new EnterDetailHandler(this, map, callbackId,
                                    phoneList), Global.getInstance()
                                    .getPersonInfo().getAccount()
                                    + "@"
                                    + Global.getInstance().getSettinfo()
                                    .getEcid(), userID, null);
                } else {
                    EnterDetailInfo itemInfo = contactManager.getEnterDetail(userID);
                    String mobile = itemInfo.mMobile;

                    if (StringUtils.isNotEmpty(mobile)) {
                        phoneList.add(mobile);
                    }

                    if (itemInfo.mPhones != null) {
                        phoneList.addAll(itemInfo.mPhones);
                    }

                    map.put("phones", phoneList);
                    callbackSuccess(callbackId, map);
                }
            } else {
                map.put("errMsg", "contact login error");
                callbackFail(callbackId, map);
            }
        } catch (JSONException e) {
            map.put("errMsg", e.getMessage());
            callbackFail(callbackId, map);
        }
    }

    /**
     * Any exception while reading the contact list fails the call with its message.
     */
    private void getUserGroups(int callbackId) {

        Map<String, Object> map = new HashMap<String, Object>();
        try {
            map.put("userGroups", ImBridge.getImContacts(mActivity));
            callbackSuccess(callbackId, map);
        } catch (Exception e) {
            map.put("errMsg", e.getMessage());
            callbackFail(callbackId, map);
        }
    }

    /**
     * Needs the "im" module; "-1" becomes "" and the lowercased id is passed to loadGroupMembers
     * both as the group and as the last argument.
     */
    private void getUserGroupMembers(int callbackId, String param) {
        Map<String, Object> map = new HashMap<String, Object>();
        ArrayList<String> list = new ArrayList<String>();
        String groupId;

        try {
            JSONObject jsonObject = new JSONObject(param);
            groupId = jsonObject.getString("groupId");
            groupId = groupId.toLowerCase();

            if (groupId.equals("-1")) {
                groupId = "";
            } else {
                groupId = jsonObject.getString("groupId");
                groupId = groupId.toLowerCase();
            }

            if (MenuUtils.containsModule(mActivity, "im")) {
                ImManager.getInstance().loadGroupMembers(groupId, new UserGroupMembersHandler(this,
                        groupId, list, map, callbackId), groupId);
            } else {
                map.put("errMsg", "im login error");
                callbackFail(callbackId, map);
            }
        } catch (JSONException e) {
            map.put("errMsg", e.getMessage());
            callbackFail(callbackId, map);
        }
    }

    /**
     * ContactConfig.groupIds is used first; if empty and the contacts are not dirty, the first
     * group of the current user's record, found by ContactConfig.email, is used. Still empty fails
     * with "result is empty".
     */
    private void getUserGroupId(int callbackId) {
        Map<String, String> map = new HashMap<String, String>();
        String deviceId = ContactConfig.groupIds;

        if (StringUtils.isEmpty(deviceId)) {
            if (!ContactConfig.isDirty) {
                EnterDetailInfo info = ContactSyncManager.getInstance().getContactDetail(
                        ContactConfig.email);
                if (info != null) {
                    List groups = ContactSyncManager.getInstance().queryPersons(info.mID);
                    GetGroupResponse.GroupData firstGroup = (GetGroupResponse.GroupData) groups.get(0);
                    if (firstGroup != null) {
                        deviceId = firstGroup.group_id;
                    }
                }
            }
        }

        if (StringUtils.isNotEmpty(deviceId)) {
            map.put("groupId", deviceId);
            callbackSuccess(callbackId, map);
        } else {
            map.put("errMsg", "result is empty");
            callbackFail(callbackId, map);
        }
    }

    /**
     * A null ContactConfig.deviceId fails with "MOS UNINIT"; an empty one still succeeds.
     */
    private void getUserGroupFullId(int callbackId) {
        Map<String, String> map = new HashMap<String, String>();
        String deviceId = ContactConfig.deviceId;

        if (deviceId != null) {
            map.put("groupFullId", deviceId);
            callbackSuccess(callbackId, map);
        } else {
            map.put("errMsg", "MOS UNINIT");
            callbackFail(callbackId, map);
        }
    }

    /**
     * "maxLength" is in kilobytes; -1 or 0 decodes the file at full size, otherwise it is scaled
     * by "pwidth" and compressed by BitmapUtils before encoding.
     */
    private void getBase64ImageFromId(int callbackId, String param) {
        Map<String, String> map = new HashMap<String, String>();

        try {
            JSONObject jsonObject = new JSONObject(param);
            String localId = jsonObject.getString("localId");

            int maxLength = -1;
            if (jsonObject.optString("maxLength").length() > 0) {
                maxLength = Integer.parseInt(jsonObject.optString("maxLength"));
            }

            int pwidth = -1;
            if (jsonObject.optString("pwidth").length() > 0) {
                pwidth = Integer.parseInt(jsonObject.optString("pwidth"));
            }

            Bitmap bm;
            if (maxLength == -1 || maxLength == 0) {
                bm = BitmapFactory.decodeFile(localId,
                        new BitmapFactory.Options());

            } else {
                bm = BitmapUtils.decodeScaledFile(localId, pwidth);
                bm = BitmapUtils.compressToSize(bm, maxLength);
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // With maxLength set, keep the JPEG within it, as BitmapUtils.saveBitmap does.
            if (maxLength > 0 && baos.size() >= maxLength * 1024.0) {
                int quality = (int) Math.ceil((maxLength * 1024.0 * 100) / baos.size());
                baos.reset();
                bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }
            // Base64 of the final JPEG bytes, reported with type "jpeg" whatever the source
            // format.
            String base64img = new String(Base64Util.encode(baos.toByteArray()));

            map.put("base64Image", base64img);
            map.put("base64ImageType", "jpeg");
            callbackSuccess(callbackId, map);

        } catch (Exception e) {
            map.put("errMsg", e.getMessage());
            callbackFail(callbackId, map);
        }
    }

    private void getDeviceType(int callbackId) {
        Map<String, String> map = new HashMap<String, String>();
        String type;

        if (DeviceUtil.isPad(mActivity)) {
            type = "pad";
        } else {
            type = "phone";
        }

        map.put("deviceType", type);
        callbackSuccess(callbackId, map);

    }

    /**
     * Needs the "im" module; "0" when ImManager.useAltBackend is set, "1" otherwise.
     */
    private void getImType(int callbackId) {
        Map<String, String> map = new HashMap<String, String>();
        if (MenuUtils.containsModule(mActivity, "im")) {
            if (ImManager.useAltBackend) {
                map.put("imType", "0");
            } else {
                map.put("imType", "1");
            }
            callbackSuccess(callbackId, map);

        } else {
            map.put("errMsg", "im login error");
            callbackFail(callbackId, map);
        }
    }

    /**
     * No active network fails with "no connection"; Wi-Fi gives "wifi", and mobile subtypes map to
     * "2g", "3g" or "4g", e.g. LTE gives "4g". Any other network type or subtype fails with "net
     * unknown".
     */
    private void getNetworkType(int callbackId) {
        Map<String, String> map = new HashMap<String, String>();
        ConnectivityManager cm = (ConnectivityManager) mActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        if (info != null) {
            String networkType = null;

            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = "wifi";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        networkType = "2g";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSDPA: // 8
                    case TelephonyManager.NETWORK_TYPE_HSPA: // 10
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA: // 9
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        networkType = "3g";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        networkType = "4g";
                        break;
                    default:
                        break;
                }
            }

            if (networkType != null) {
                map.put("networkType", networkType);
                callbackSuccess(callbackId, map);
            } else {
                map.put("errMsg", "net unknown");
                callbackFail(callbackId, map);
            }
        } else {
            map.put("errMsg", "no connection");
            callbackFail(callbackId, map);
        }
    }

    /**
     * Opens the pad or phone profile screen; the page gets no callback.
     */
    private void goToUserInfo() {
        if (DeviceUtil.isPad(mActivity)) {
            UserInfoPadActivity.start4(mActivity);
        } else {
            Intent intent = new Intent(mActivity, MinePersonInfoActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Same exit as the back-press fallback: a tab goes to the home screen, any other source
     * finishes the activity.
     */
    final void close() {
        if (fromWhere == FROM_TAB) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
        } else {
            mActivity.finish();
        }
    }

    /**
     * Needs the "im" module and "imaccount" and "message". For groups a missing "g" prefix is
     * added, "123" becoming "g123"; verifyGroup checks the target and ImSendAuthCallback sends the
     * message and answers.
     */
    private void sendMessage(int callbackId, String param, boolean isgroup) {
        Map<String, String> map = new HashMap<String, String>();

        try {
            if (MenuUtils.containsModule(mActivity, "im")) {
                JSONObject jsonObject = new JSONObject(param);
                String userIds = jsonObject.getString("imaccount");

                if (isgroup && !userIds.startsWith("g")) {
                    userIds = "g" + userIds;
                }

                String message = jsonObject.getString("message");

                ImBridge.verifyGroup(isgroup, userIds, new ImSendAuthCallback(this, message, map, callbackId, userIds));

            } else {
                map.put("errMsg", "im login error");
                callbackFail(callbackId, map);
            }
        } catch (JSONException e) {
            map.put("errMsg", e.getMessage());
            callbackFail(callbackId, map);
        }
    }

    /**
     * Handler message only; the HIDE_CLOSE branch ignores it for tabs.
     */
    private void hideCloseButton() {
        getmHandler().sendEmptyMessage(HIDE_CLOSE);
    }

    private void showCloseButton() {
        getmHandler().sendEmptyMessage(SHOW_CLOSE);
    }

    /**
     * Back button changes apply to tabs and other sources alike.
     */
    private void hideBackButton() {
        getmHandler().sendEmptyMessage(HIDE_BACK);
    }

    private void showBackButton() {
        getmHandler().sendEmptyMessage(SHOW_BACK);
    }

    private void hideOptionButton() {
        getmHandler().sendEmptyMessage(HIDE_MORE);
    }

    private void showOptionButton() {
        getmHandler().sendEmptyMessage(SHOW_MORE);
    }

    /**
     * Does nothing for a tab, and no callback is sent either way.
     */
    private void closeWindow() {
        if (fromWhere != FROM_TAB) {
            mActivity.finish();
        }
    }

    /**
     * "menuList" holds menu item names; pads pass them to hideItems and phones to addShareItems.
     * Bad JSON is ignored without a callback.
     */
    private void hideMenuItems(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            JSONArray jsonArray = jsonObject.getJSONArray("menuList");
            ArrayList<String> shareItems = new ArrayList<String>();

            for (int i = 0; i < jsonArray.length(); i++) {
                shareItems.add(jsonArray.getString(i));
            }

            if (DeviceUtil.isPad(mActivity)) {
                mShareDialog.hideItems(shareItems);
            } else {
                mSharePopup.addShareItems(shareItems);
            }


        } catch (JSONException e) {

        }

    }

    /**
     * Pads pass the names to showItems and phones to setShareItems; bad JSON is ignored.
     */
    private void showMenuItems(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            JSONArray jsonArray = jsonObject.getJSONArray("menuList");
            ArrayList<String> shareItems = new ArrayList<String>();

            for (int i = 0; i < jsonArray.length(); i++) {
                shareItems.add(jsonArray.getString(i));
            }

            if (DeviceUtil.isPad(mActivity)) {
                mShareDialog.showItems(shareItems);
            } else {
                mSharePopup.setShareItems(shareItems);
            }
        } catch (JSONException e) {

        }

    }

    /**
     * Pads call hideAllItems, phones resetShareLayout.
     */
    private void hideAllMenuItem() {
        if (DeviceUtil.isPad(mActivity)) {
            mShareDialog.hideAllItems();
        } else {
            mSharePopup.resetShareLayout();
        }
    }

    /**
     * Pads call showAllItems, phones hideShareLayout.
     */
    private void showAllMenuItem() {
        if (DeviceUtil.isPad(mActivity)) {
            mShareDialog.showAllItems();
        } else {
            mSharePopup.hideShareLayout();
        }
    }

    /**
     * Walks the history only; with none it does nothing and the page gets no callback.
     */
    private void backPage() {
        if (html5_wb.canGoBack()) {
            html5_wb.goBack();
        }
    }

    /**
     * "1" only when h5Back is on and history exists, so a page shown with h5Back off always hears
     * "0".
     */
    private void canBack(int callbackId) {
        Map<String, String> map = new HashMap<String, String>();

        if (h5Back && html5_wb.canGoBack()) {
            map.put("canBack", "1");
        } else {
            map.put("canBack", "0");
        }

        callbackSuccess(callbackId, map);
    }

    private void hideHeader() {
        getmHandler().sendEmptyMessage(HIDE_HEADER);

    }

    private void showHeader() {
        getmHandler().sendEmptyMessage(UN_HIDE_HEADER);
    }

    /**
     * Phones show the popup at the bottom of mRoot, pads show the dialog.
     */
    private void showShare() {
        if (DeviceUtil.isPad(mActivity)) {
            mShareDialog.show();
        } else {
            mSharePopup.showAtBottom(mRoot);
        }

    }

    /**
     * The callback id is stored after the scanner starts; the SCAN_QRCODE result answers it and
     * resets it to -1.
     */
    private void scanQRCode(int callbackId) {

        Intent intent = new Intent();
        intent.setClass(mActivity, QRCodeScancerActivity.class);
        startActivityForResult(intent, SCAN_QRCODE);
        mQRCodeCallbackId = callbackId;
    }

    /**
     * An empty "phones" list fails with "no phone number". One number is dialled at once; several
     * open a chooser, one item per number. Success is never reported.
     */
    private void callPhone(int callbackId, String param) {
        Map<String, String> map = new HashMap<String, String>();

        try {
            JSONObject jsonObject = new JSONObject(param);
            JSONArray jsonArray = jsonObject.getJSONArray("phones");

            if (jsonArray == null || jsonArray.length() == 0) {
                map.put("errMsg", "no phone number");
                callbackFail(callbackId, map);
                return;
            }

            if (jsonArray.length() == 1) {
                String phoneNum = jsonArray.getString(0);
                AppUtils.callPhone(mActivity, phoneNum);
            } else {
                OptionDialogBuilder builder = new OptionDialogBuilder(mActivity).setTitle(R.string.call_phone);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String phoneNum = jsonArray.getString(i);
                    builder.addItem(phoneNum, new TextActionListener(this, phoneNum));
                }
                builder.create().show();
            }

        } catch (JSONException e) {
            map.put("errMsg", e.getMessage());
            callbackFail(callbackId, map);
        }
    }

    /**
     * Same as showChatMessage with the same parameters.
     */
    private void showMessage(int callbackId, String param) {
        showChatMessage(callbackId, param);
    }

    /**
     * A null GlobalSet.USERNAME fails; an empty string still succeeds.
     */
    private void getUserName(int callbackId) {
        Map<String, String> map = new HashMap<String, String>();
        String userName = GlobalSet.USERNAME;

        if (userName != null) {
            map.put("userName", userName);
            callbackSuccess(callbackId, map);
        } else {
            map.put("errMsg", "username is empty");
            callbackFail(callbackId, map);
        }
    }

    /**
     * Only "0" and "1" change the flag; other values leave it, and a missing key is only logged.
     */
    private void setH5BackListener(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String active = jsonObject.getString("active");

            if ("0".equals(active)) {
                h5BackListenerActive = false;
            } else if ("1".equals(active)) {
                h5BackListenerActive = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * optString turns missing fields into "", and the callback id is kept with the share data for
     * the later share. Bad JSON is ignored.
     */
    private void onMenuShareTimeline(int callBackId, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            timeLineShareInfo.callBackId = callBackId;
            timeLineShareInfo.title = jsonObject.optString("title");
            timeLineShareInfo.imgUrl = jsonObject.optString("imgUrl");
            timeLineShareInfo.link = jsonObject.optString("link");
        } catch (JSONException e) {

        }

    }

    private void onMenuShareAppMessage(int callBackId, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            weChatShareInfo.callBackId = callBackId;
            weChatShareInfo.title = jsonObject.optString("title");
            weChatShareInfo.desc = jsonObject.optString("desc");
            weChatShareInfo.imgUrl = jsonObject.optString("imgUrl");
            weChatShareInfo.link = jsonObject.optString("link");
            weChatShareInfo.type = jsonObject.optString("type");
            weChatShareInfo.dataUrl = jsonObject.optString("dataUrl");
        } catch (JSONException e) {

        }

    }

    private void onMenuShareQQ(int callBackId, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            qqShareInfo.callBackId = callBackId;
            qqShareInfo.title = jsonObject.optString("title");
            qqShareInfo.desc = jsonObject.optString("desc");
            qqShareInfo.imgUrl = jsonObject.optString("imgUrl");
            qqShareInfo.link = jsonObject.optString("link");
        } catch (JSONException e) {

        }

    }

    private void onMenuShareQZone(int callBackId, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            qZoneShareInfo.callBackId = callBackId;
            qZoneShareInfo.title = jsonObject.optString("title");
            qZoneShareInfo.desc = jsonObject.optString("desc");
            qZoneShareInfo.imgUrl = jsonObject.optString("imgUrl");
            qZoneShareInfo.link = jsonObject.optString("link");
        } catch (JSONException e) {

        }

    }

    private void onMenuShareSinaWeibo(int callBackId, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            sinaWeiboShareInfo.callBackId = callBackId;
            sinaWeiboShareInfo.title = jsonObject.optString("title");
            sinaWeiboShareInfo.desc = jsonObject.optString("desc");
            sinaWeiboShareInfo.imgUrl = jsonObject.optString("imgUrl");
            sinaWeiboShareInfo.link = jsonObject.optString("link");
        } catch (JSONException e) {

        }

    }

    /**
     * Collects package names that end with a mail suffix and those that contain one; a name ending
     * with a suffix also contains it, so it sits in both lists. Names are joined with ";" and
     * split again to try each one.
     */
    private void startEmail(int callbackId) {
        Map<String, String> map = new HashMap<String, String>();
        String exactPackages = "";
        String similarPackages = "";

        List<PackageInfo> pInfo = mActivity.getPackageManager().getInstalledPackages(
                PackageManager.GET_UNINSTALLED_PACKAGES);
        // 优先启动包名以邮件应用标识结尾的应用，其次是包名中包含该标识的应用

        for (PackageInfo packageInfo : pInfo) {
            if (packageInfo.packageName.endsWith(".android.email")
                    || packageInfo.packageName.endsWith(".android.mail")
                    || packageInfo.packageName.endsWith(".android.gm")) {
                exactPackages = exactPackages + packageInfo.packageName + ";";
            }

            if (packageInfo.packageName.contains(".android.email")
                    || packageInfo.packageName.contains(".android.mail")
                    || packageInfo.packageName.contains(".android.gm")) {
                similarPackages = similarPackages + packageInfo.packageName + ";";
            }
        }
        // Both lists empty fails with "EmailAPP not found".
        if (exactPackages.length() < 1 && similarPackages.length() < 1) {
            map.put("errMsg", "EmailAPP not found");
            callbackFail(callbackId, map);
            return;
        }
        if (exactPackages.length() > 1) {
            List<String> exactList = Arrays.asList(exactPackages.split(";"));
            for (String packageName : exactList) {
                // The first package that launches ends the method without a success callback. A
                // package without a launch intent throws, reports a failure and moves on to the
                // next.
                try {
                    Intent intent = mActivity.getPackageManager()
                            .getLaunchIntentForPackage(packageName);
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    map.put("errMsg", e.getMessage());
                    callbackFail(callbackId, map);
                }
            }
        }
        if (similarPackages.length() > 1) {
            List<String> similarList = Arrays.asList(similarPackages.split(";"));
            for (String packageName : similarList) {
                try {
                    Intent launchIntent = mActivity.getPackageManager()
                            .getLaunchIntentForPackage(packageName);
                    startActivity(launchIntent);
                    return;
                } catch (Exception e) {
                    map.put("errMsg", e.getMessage());
                    callbackFail(callbackId, map);
                }
            }
        }
        // Reached only when every launch attempt failed, after those failure callbacks.
        callbackSuccess(callbackId, map);
    }

    /**
     * Missing "appid" or "apptype" become ""; the check is sent with version "1.0", and the answer
     * comes through the CheckAppInfoRsp branch of initHandler. Bad JSON gives no callback.
     */
    private void openAppDetail(int callBackId, String param) {
        try {
            openAppDetailDataInfo = new AppDataInfo();
            JSONObject jsonObject = new JSONObject(param);
            openAppDetailDataInfo.appid_ = jsonObject.optString("appid");
            openAppDetailDataInfo.apptype = jsonObject.optString("apptype");
            openAppDetailCallBackId = callBackId;

            CheckAppInfoReqEvent req = new CheckAppInfoReqEvent();
            req.appid_ = openAppDetailDataInfo.appid_;
            req.appVersion = "1.0";
            req.apptype = openAppDetailDataInfo.apptype;
            sendHttpMsg(req, new CheckAppInfoRsp());
        } catch (JSONException e) {

        }

    }

    /**
     * Needs the "im" module and "imaccount" and "message"; the id gets a "g" prefix. Without the
     * alternate backend it hands the raw param to sendMessage as a group, which adds the prefix
     * itself; otherwise SendGroupMessageCallback sends after verifyGroup.
     */
    private void sendGroupMessage(int callbackId, String param) {
        Map<String, String> map = new HashMap<String, String>();

        if (MenuUtils.containsModule(mActivity, "im")) {
            try {
                JSONObject jsonObject = new JSONObject(param);
                String userid = null;
                if (jsonObject.getString("imaccount").startsWith("g")) {
                    userid = jsonObject.getString("imaccount");
                } else {
                    userid = "g" + jsonObject.getString("imaccount");
                }

                String message = jsonObject.getString("message");

                if (!ImManager.useAltBackend) {
                    sendMessage(callbackId, param, true);
                } else {
                    ImBridge.verifyGroup(true, userid, new SendGroupMessageCallback(this, message, map, callbackId, userid));
                }

            } catch (Exception e) {
                map.put("errMsg", e.getMessage());
                callbackFail(callbackId, map);
            }
        } else {
            map.put("errMsg", "im login error");
            callbackFail(callbackId, map);
        }
    }

    /**
     * One-to-one counterpart of sendGroupMessage: the id is used as given, and the backend flag
     * picks sendMessage or SendChatMessageCallback.
     */
    private void sendChatMessage(int callbackId, String param) {
        Map<String, String> map = new HashMap<String, String>();

        if (MenuUtils.containsModule(mActivity, "im")) {
            try {
                JSONObject jsonObject = new JSONObject(param);
                String userid = jsonObject.getString("imaccount");
                String message = jsonObject.getString("message");

                if (!ImManager.useAltBackend) {
                    sendMessage(callbackId, param, false);
                } else {
                    ImBridge.verifyGroup(false, userid, new SendChatMessageCallback(this, message, map, callbackId, userid));
                }
            } catch (Exception e) {
                map.put("errMsg", e.getMessage());
                callbackFail(callbackId, map);
            }
        } else {
            map.put("errMsg", "im login error");
            callbackFail(callbackId, map);
        }
    }

    /**
     * Needs "imaccount" and "name"; the id gets a "g" prefix and GroupChatAuthCallback opens the
     * chat once verifyGroup answers.
     */
    private void showGroupMessage(int callbackId, String param) {
        Map<String, String> map = new HashMap<String, String>();

        if (MenuUtils.containsModule(mActivity, "im")) {
            try {
                JSONObject jsonObject = new JSONObject(param);
                String userid = null;
                if (jsonObject.getString("imaccount").startsWith("g")) {
                    userid = jsonObject.getString("imaccount");
                } else {
                    userid = "g" + jsonObject.getString("imaccount");
                }

                String name = jsonObject.getString("name");

                ImBridge.verifyGroup(true, userid, new GroupChatAuthCallback(this, userid, name, map, callbackId));
            } catch (Exception e) {
                map.put("errMsg", e.getMessage());
                callbackFail(callbackId, map);
            }
        } else {
            map.put("errMsg", "im login error");
            callbackFail(callbackId, map);
        }
    }

    /**
     * Needs "imaccount" and "name"; SingleChatAuthCallback opens the one-to-one chat once
     * verifyGroup answers.
     */
    private void showChatMessage(int callbackId, String param) {
        Map<String, String> map = new HashMap<String, String>();

        if (MenuUtils.containsModule(mActivity, "im")) {
            try {
                JSONObject jsonObject = new JSONObject(param);
                String userid = jsonObject.getString("imaccount");
                String name = jsonObject.getString("name");

                ImBridge.verifyGroup(false, userid, new SingleChatAuthCallback(this, userid, name, map, callbackId));

            } catch (Exception e) {
                map.put("errMsg", e.getMessage());
                callbackFail(callbackId, map);
            }
        } else {
            map.put("errMsg", "im login error");
            callbackFail(callbackId, map);
        }
    }

    /**
     * Success is reported right after startActivity returns; no matching app or bad JSON fails
     * with the exception message.
     */
    private void openWithBrowser(int callbackId, String param) {
        Map<String, String> map = new HashMap<String, String>();

        try {
            JSONObject jsonObject = new JSONObject(param);
            String url = jsonObject.getString("url");

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
            map.put("success", "success");
            callbackSuccess(callbackId, map);
        } catch (Exception e) {
            map.put("errMsg", e.getMessage());
            callbackFail(callbackId, map);
        }
    }

    /**
     * Status 0 is success, 1 failure and 2 cancel; id -1 means the page asked for no answer. The
     * JSON is escaped and wrapped in single quotes: {"a":"it's"} is sent as '{"a":"it\'s"}'.
     */
    public void callbackSuccess(int callbackId, Map map) {
        if (callbackId != -1) {
            String jsonString = escapeForJs(parseToJson(map));
            html5_wb.loadUrl("javascript:" + "Bridge.callJS(" + callbackId
                    + ", 0, '" + jsonString + "');");
        }
    }

    public void callbackCancel(int callbackId, Map map) {
        if (callbackId != -1) {
            String jsonString = escapeForJs(parseToJson(map));
            html5_wb.loadUrl("javascript:" + "Bridge.callJS(" + callbackId
                    + ", 2, '" + jsonString + "');");
        }
    }

    public void callbackFail(int callbackId, Map map) {
        if (callbackId != -1) {
            String jsonString = escapeForJs(parseToJson(map));
            html5_wb.loadUrl("javascript:" + "Bridge.callJS(" + callbackId
                    + ", 1, '" + jsonString + "');");
        }
    }

    // 转义反斜杠和单引号，使内容能安全地放入 JS 单引号字符串
    private static String escapeForJs(String s) {
        // Backslashes are doubled before quotes are escaped, so the backslash added in front of
        // each quote is not doubled again.
        return s.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Strings go in as they are, a List becomes a JSONArray of its elements, and any other value
     * becomes text: a Double 22.5 is sent as "22.5". A key whose value fails is left out and the
     * rest still go.
     */
    private static String parseToJson(Map map) {
        JSONObject jsonObject = new JSONObject();
        Set keys = map.keySet();
        for (Iterator i = keys.iterator(); i.hasNext(); ) {
            String key = (String) i.next();
            Object object = map.get(key);
            try {
                if (object instanceof String) {
                    jsonObject.put(key, object);
                } else if (object instanceof List) {
                    JSONArray jsonArray = new JSONArray();

                    List list = (List) object;
                    int n = list.size();

                    for (int j = 0; j < n; j++) {
                        Object obj = list.get(j);
                        jsonArray.put(obj);
                    }

                    jsonObject.put(key, jsonArray);
                } else {
                    jsonObject.put(key, String.valueOf(object));
                }

            } catch (JSONException e) {

            } catch (Exception e) {

            }
        }
        return jsonObject.toString();
    }


    /**
     * Lines are rejoined with "\n", so the result ends with a newline even when the file does not.
     */
    private String getFromAssets(String fileName) throws IOException {
        InputStream in = getResources().getAssets().open(fileName);
        StringBuffer sb = new StringBuffer();
        BufferedReader bf = new BufferedReader(new InputStreamReader(in));
        String line = bf.readLine();
        while (line != null) {
            sb.append(line);
            sb.append("\n");
            line = bf.readLine();
        }
        bf.close();
        in.close();
        return sb.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A missing or unreadable asset leaves JSBridge null without stopping creation.
            JSBridge = getFromAssets("mplus.js");
        } catch (IOException e) {

        }
        // Both share UIs get a provider backed by this fragment, so they read the share fields the
        // page sets later.
        mShareDialog = new ShareDialogBuilder(mActivity, 1,
                this).buildDialog(new Html5ShareInfoProvider(this));
        mSharePopup = new SharePopupBuilder(mActivity, 1, this).buildPopup(new Html5ShareInfoProvider(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (DeviceUtil.isPad(mActivity)) {
            mRoot = inflater.inflate(R.layout.mobark_pad_fragment_test, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.mobark_fragment_test, container, false);
        }

        // Cleared because the new view's WebView is bound in onViewCreated; nothing may use
        // html5_wb between these two calls.
        html5_wb = null;
        return mRoot;
    }

    @Override
    public void onResume() {
        // The page is told it started before super.onResume, and only once a URL has loaded.
        if (urlLoaded) {
            onLoad();
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // The receiver comes from the share popup and is unregistered from the activity before the
        // fragment is destroyed.
        mReceiver = mSharePopup.getReceiver();
        if (mReceiver != null) {
            mActivity.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code answers the callback id saved when its request started; the three maps
        // hold the replies for paths, errors and locations.
        Map<String, List<String>> localIdsResult = new HashMap<String, List<String>>();
        Map<String, String> textResult = new HashMap<String, String>();
        Map<String, Object> locationResult = new HashMap<String, Object>();
        int callbackId;

        switch (requestCode) {
            case TAKE_PHOTO:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        callbackId = mCallbackId;
                        List<String> list = new ArrayList<String>();
                        // The camera reports the fixed temp.jpg path, the file startCamera asked
                        // the camera to write.
                        list.add(AppUtils.getDirectoryPath("html") + "/image/temp.jpg");
                        localIdsResult.put("localIds", list);
                        callbackSuccess(callbackId, localIdsResult);
                        break;
                    case Activity.RESULT_CANCELED:
                        callbackId = mCallbackId;
                        textResult.put("errMsg", "cancel");
                        callbackFail(callbackId, textResult);
                        break;
                    default:
                        break;
                }
                break;
            case CHOOSE_PHOTO:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        callbackId = mCallbackId;
                        // "img_callback" carries the chosen paths; a RESULT_OK without data would
                        // throw here.
                        List<String> list = data
                                .getStringArrayListExtra("img_callback");
                        localIdsResult.put("localIds", list);
                        callbackSuccess(callbackId, localIdsResult);
                        break;
                    case Activity.RESULT_CANCELED:
                        callbackId = mCallbackId;
                        textResult.put("errMsg", "cancel");
                        callbackFail(callbackId, textResult);
                        break;
                    default:
                        break;
                }
                break;
            // Handled exactly like CHOOSE_PHOTO and answers the shared mCallbackId.
            case 10101:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        callbackId = mCallbackId;
                        List<String> list = data
                                .getStringArrayListExtra("img_callback");
                        localIdsResult.put("localIds", list);
                        callbackSuccess(callbackId, localIdsResult);
                        break;
                    case Activity.RESULT_CANCELED:
                        callbackId = mCallbackId;
                        textResult.put("errMsg", "cancel");
                        callbackFail(callbackId, textResult);
                        break;
                    default:
                        break;
                }
                break;
            case CHOOSE_LOCATION:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        callbackId = mChooseLocationCallBackId;
                        // Missing coordinates default to 0.0; parseToJson sends them to the page
                        // as text.
                        locationResult.put("latitude", data.getDoubleExtra("lat", 0.0));
                        locationResult.put("longitude", data.getDoubleExtra("lng", 0.0));
                        locationResult.put("name", data.getStringExtra("name"));
                        locationResult.put("address", data.getStringExtra("address"));
                        callbackSuccess(callbackId, locationResult);
                        break;
                    case Activity.RESULT_CANCELED:
                        callbackId = mChooseLocationCallBackId;
                        textResult.put("errMsg", "cancel");
                        callbackFail(callbackId, textResult);
                        break;
                    default:
                        break;
                }
                // Reset after any result code so the next chooseLocation call is accepted.
                mChooseLocationCallBackId = -1;
                break;
            case SCAN_QRCODE:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        callbackId = mQRCodeCallbackId;
                        Bundle extras = data.getExtras();
                        if (extras == null) {
                            textResult.put("errMsg", "error");
                            callbackFail(callbackId, textResult);
                            break;
                        }

                        String result = extras.getString("result");
                        // The scanner's "error" text becomes a failure; any other text, null
                        // included, is passed as "resultStr".
                        if ("error".equals(result)) {
                            textResult.put("errMsg", "error");
                            callbackFail(callbackId, textResult);
                        } else {
                            textResult.put("resultStr", result);
                            callbackSuccess(callbackId, textResult);
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        callbackId = mQRCodeCallbackId;
                        textResult.put("errMsg", "cancel");
                        callbackFail(callbackId, textResult);
                        break;
                    default:
                        break;
                }
                // Reset after any scan result, so a late answer cannot reach an old callback.
                mQRCodeCallbackId = -1;
                break;
            default:
                break;
        }
    }
}
