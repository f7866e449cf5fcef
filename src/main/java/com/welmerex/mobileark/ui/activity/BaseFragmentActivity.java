/*
 * A shared base screen for the app's fragment activities. onCreate fixes the orientation by device
 * type, creates the HTTP sender, lets the subclass set its layout, then builds the handler, binds
 * the common title-bar views and pushes the screen onto the activity stack. initStartup is not
 * called from onCreate; when invoked, it turns launch extras into delayed handler messages and
 * starts the gesture-lock service and screen monitor. It then sets up device management, push,
 * location and the push broadcast receiver. logout and checkSession send the user back to the
 * login or welcome screen and finish the screens above it on the stack.
 */
package com.welmerex.mobileark.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ContentValues;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.exmobi.ExmobiUtil;
import com.welmerex.im.manager.ImManager;
import com.welmerex.im.database.LoadingImageDbHelper;
import com.welmerex.mobileark.model.ImageInfo;
import com.welmerex.loc.broadcast.LocalService;
import com.welmerex.loc.config.LocConfig;
import com.welmerex.mobiark.mdm.MDMAdminReceiver;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.export.LoginResultInfo;
import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.export.MdmAgent;
import com.welmerex.mobileark.export.SettingInfo;
import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.net.HttpSender;
import com.welmerex.mobileark.net.event.BaseRequest;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.obj.LocationPolicy;
import com.welmerex.mobileark.net.obj.Policy;
import com.welmerex.mobileark.net.rsp.ResponseMsg;
import com.welmerex.mobileark.receiver.MyBroadCastReceiver;
import com.welmerex.mobileark.ui.widget.LoadingDialog;
import com.welmerex.mobileark.watchdog.service.LockService;
import com.welmerex.mobileark.watchdog.service.PreferenceHelper;
import com.welmerex.mobileark.watchdog.service.ScreenStateMonitor;
import com.welmerex.mobileark.watchdog.service.WatchDogMySelfActivity;
import com.welmerex.mobileark.watchdog.service.WatchDogTask;
import com.welmerex.push.PushAppInstall;
import com.welmerex.pushsdk.PushManager;
import com.welmerex.util.ActivityStackManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sangfor.ssl.SangforAuth;
import com.yuntongxun.ecsdk.ECDevice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;
import net.tsz.afinal.http.HttpHandler;

import org.apache.commons.lang.StringUtils;

/**
 * Subclasses supply initContentView, whose layout should hold the mobark_* ids that bindViews
 * looks up right after it; a missing id leaves that field null.
 */
public abstract class BaseFragmentActivity extends FragmentActivity  {

    static final String TAG = BaseFragmentActivity.class.getSimpleName();

    /**
     * Created in checkFirstLogin, so it stays null until initStartup runs; onDestroy checks for
     * that before stopping it.
     */
    private ScreenStateMonitor lockTaskMonitor;

    private HttpSender netClient;
    
    /**
     * Registered by registerPushReceiver; if initStartup never ran it was never registered, and
     * the try around unregisterReceiver in onDestroy covers that case.
     */
    private MyBroadCastReceiver broadcastReceiver;
    
    PushAppInstall pushAppInstall;

    public ImageView backMenuView;
    /**
     * Created lazily by showProgressDialog and reused afterwards, so each screen has at most one
     * loading dialog.
     */
    public LoadingDialog progressDialog = null;

    public TextView titleView;

    protected ImageView firstImageView;

    protected ImageView secondImageView;

    protected ImageView thirdImageView;

    protected TextView imageNumView;
    
    protected boolean isSso;
    /* 服务器设置是否已修改 */
    boolean isServerChanged = false;
    /**
     * Assigned in initLockService and read again by initMdm2, so initLockService must run first,
     * as it does in initStartup.
     */
    PreferenceHelper watchDogPrefs  = null;

    /**
     * Built by initHandler in onCreate; handleIntentExtras, registerPushReceiver and
     * onActivityResult all post to it and rely on it already existing.
     */
    protected Handler handler = null;

    @SuppressWarnings("rawtypes")
    ArrayList<ImageInfo> firstList = new ArrayList<ImageInfo>();

    @SuppressWarnings("rawtypes")
    ArrayList<ImageInfo> secondList = new ArrayList<ImageInfo>();

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    //LoadingImg.db数据库操作
    LoadingImageDbHelper imDatabaseHelper = null;
    SQLiteDatabase database = null;

    @SuppressWarnings("rawtypes")
    HashMap<String, ContentValues> paramMap = new HashMap<String, ContentValues>();
    /**
     * Built in initLockService and reused by initMdm2 and by the device-admin result in
     * onActivityResult, so all of them start or stop the same LockService action.
     */
    Intent lockServiceIntent;
    HttpHandler httpHandler;

    /**
     * 显示标题栏返回按钮
     */
    protected void showBackMenu() {
        // No null check here, unlike setTitleText, so this needs bindViews to have found the back
        // icon.
        backMenuView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置主界上标题
     */
    protected void setTitleText(String viewHeadTitle) {
        if (titleView != null) {
            titleView.setText(viewHeadTitle);
        }
    }

    /**
     * 显示标题栏上第三个图标
     */
    protected void showThirdImage(int imageId) {
        // Like showBackMenu, this needs the third icon to exist in the layout.
        thirdImageView.setImageResource(imageId);
        thirdImageView.setVisibility(View.VISIBLE);
    }

    public void showToast(final String msg) {
        // A screen that is already finishing shows no toast; null or empty messages are also
        // dropped.
        if (isFinishing())
            return;
        if (!StringUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void setBackMenuListener() {
        if (backMenuView != null) {
            backMenuView.setOnClickListener(new BaseFragmentFinishListener(
                    this));
        }
    }

    @Override
    public void finish() {
        // The keyboard is hidden while the focused view still has a window token, before the
        // screen is torn down.
        hideKeyboard();
        ActivityStackManager.getInstance().removeActivity(this);
        super.finish();
    }

    public void bindViews() {
        backMenuView = (ImageView) this
                .findViewById(R.id.mobark_img_backmenu);
        titleView = (TextView) findViewById(R.id.mobark_maintitle);
        firstImageView = (ImageView) findViewById(R.id.mobark_img_first);
        secondImageView = (ImageView) findViewById(R.id.mobark_img_second);
        thirdImageView = (ImageView) findViewById(R.id.mobark_img_third);
        imageNumView = (TextView) findViewById(R.id.mobark_img_num);
    }

    public void dismissProgressDialog() {
        // Any exception from dismiss is caught and printed, so onDestroy can call this even when
        // the dialog's window is already gone.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        // Showing only when hidden lets callers call this repeatedly without stacking dialogs.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public HttpSender getNetClient() {
        return netClient;
    }

    public abstract void handleMessage(Message msg);

    /**
     * Called in onCreate before bindViews, so it must set the content view.
     */
    public abstract void initContentView();

    public void onRequestResponse(final BaseRequest baseReq,
            final ResponseMsg responseMsg) {
        // Each response gets its own RequestThread2, started straight away; a failure to create or
        // start it is only printed.
        RequestThread2 thread = null;
        try {
            thread = new RequestThread2(this, baseReq, responseMsg);
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTitle(int titleId) {
        // The resource text goes into the custom title TextView; super.setTitle is not called.
        setTitleText(this.getResources().getString(titleId));
    }
    
    protected void hideKeyboard() {
        // Without a focused view there is no window token to pass, so nothing is done.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    /**
     * These three start empty and are read only by hasNoPushUrl.
     */
    String vpnUrl = "";
    String sslVpnUrl = "";
    String tcpVpnUrl = "";
   
    Handler messageHandler;
    {
        // The instance initializer runs when the object is constructed, so messageHandler exists
        // before onCreate.
        messageHandler = new BaseFragmentHandler(this);
    }

    /** Set by AppInitThread: the app in front, and the device policy's black and white lists. */
    String topUsagePackage = "";
    String blackAppNames;
    String whiteAppNames;

    /**
     * True when a black or white list is in force but the app in front cannot be read, which on
     * API 21 and above means the user has not granted usage access yet.
     */
    static boolean checkUsageAccess(BaseFragmentActivity activity) {
        // Example: blackAppNames "a,b", whiteAppNames empty and topUsagePackage "" gives hasList
        // true and a result of true; once topUsagePackage is filled in, the result is false.
        boolean hasList = !TextUtils.isEmpty(activity.blackAppNames)
                || !TextUtils.isEmpty(activity.whiteAppNames);
        return hasList && TextUtils.isEmpty(activity.topUsagePackage);
    }
    
    /**
     * The order matters: handleIntentExtras needs the handler from onCreate, and initLockService
     * must come before initMdm2. Exmobi, MDM and push each have their own try, so a failure in one
     * does not stop the rest; initLocation and registerPushReceiver are not guarded.
     */
    protected void initStartup() {
        handleIntentExtras();
        initLockService();
        WatchDogTask.isSsoLogin = isSso; // 从sso登录
        // Exmobi is set up only when the menu has a worktable item, and the tablet check picks its
        // layout mode.
        if (MenuUtils.containsMenuItem(this, "worktable")) {
        	try {
        		boolean isPad = DeviceUtil.isTablet(this);
        		ExmobiUtil.init(this, GlobalSet.BCS_URL, GlobalSet.BCSSSL_URL, isPad);
        	} catch (Exception e) {
        		LogUtil.info("Exmobi init", e.getMessage());
        	}
        }
        try {
        	initMdm2();
        	LogUtil.info("initMdm()", "初始化initMdm");
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        try {
			initPushServer();
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        // 定位服务
        initLocation();
        registerPushReceiver();
        postDelayedInit();
        
        // When the im module is not in the menu, the IM device layer is uninitialised; any failure
        // is printed.
        if(!MenuUtils.containsModule(Global.getInstance().getContext(), "im")){
            try {
                ECDevice.unInitial();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    private boolean hasNoPushUrl() {
        
        // True when vpnUrl is empty, at least one of the SSL or TCP URLs is set, and the TCP URL
        // is not that exact text. Example: vpnUrl "", sslVpnUrl "x", tcpVpnUrl "" gives true.
        return TextUtils.isEmpty(vpnUrl) && (!TextUtils
                .isEmpty(sslVpnUrl) || !TextUtils.isEmpty(tcpVpnUrl))
                && !"application white list is empty".equals(tcpVpnUrl);
    } 
    
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        handler = new ActivityHandler(this);

    }
    
    private void postDelayedInit() {
        
        Handler h = new Handler();
        // The Handler is bound to the calling thread's looper, so the runnable runs on that thread
        // about one second later.
        h.postDelayed(new NoticeBroadcastRunnable(this), 1000);
    }
    
    private void registerPushReceiver() {
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fh.im.notice");
        filter.addAction("com.fh.notify.new");
        // Prefixing the package name gives each installed build of the app its own install action.
        filter.addAction(this.getApplicationInfo().packageName
                + ".com.fh.mobileark.appinstall");
        broadcastReceiver = new MyBroadCastReceiver();
        // The receiver gets the activity handler, which initHandler created in onCreate.
        broadcastReceiver.setHandler(handler);
        this.registerReceiver(broadcastReceiver, filter);
    }

    private void handleIntentExtras() {
        Intent intent = this.getIntent();

        // Only the first matching flag is acted on, in this order. An intent with both
        // mobileark_pushlist and mobileark_messagechat set posts only code 131. Each code is
        // delayed by 1000 ms.
        if (intent != null
                && intent
                        .getBooleanExtra("mobileark_pushlist", false)) {
            handler.sendEmptyMessageDelayed(131, 1000);
        } else if (intent != null
                && intent.getBooleanExtra(
                        "mobileark_pusheventlist", false)) {
            handler.sendEmptyMessageDelayed(133,
                    1000);
        } else if (intent != null
                && intent.getBooleanExtra(
                        "mobileark_pushnoticelist", false)) {
            handler.sendEmptyMessageDelayed(135,
                    1000);
        } else if (intent != null
                && intent.getBooleanExtra(
                        "mobileark_channelnoticelist", false)) {
            handler.sendEmptyMessageDelayed(136,
                    1000);
        } else if (intent != null
                && intent.getBooleanExtra(
                        "mobileark_messagechat", false)) {
            handler.sendEmptyMessageDelayed(137,
                    1000);
        } else if (intent != null
                && intent.getBooleanExtra(
                        "mobileark_pushinstallapp", false)) {
            Serializable data = intent.getSerializableExtra("data");
            // The install message, code 132, is posted only when the data extra is a
            // PushAppInstall; otherwise nothing is posted.
            if (data != null && data instanceof PushAppInstall) {
                PushAppInstall push = (PushAppInstall) data;
                Message msg = new Message();
                msg.what = 132;
                msg.obj = push;
                handler.sendMessageDelayed(msg, 1000);
            }
        }
    }
    
    private void initLockService() {
        watchDogPrefs = PreferenceHelper.getInstance(getApplicationContext());
        lockServiceIntent = new Intent(this, LockService.class);
        lockServiceIntent.setAction("com.welmerex.mobileark.watchdog.service.FIRST_SERVICE");
        // 首次登陆启动手势服务
        checkFirstLogin();
        // 启动手势锁服务
        if (watchDogPrefs.getBoolean("isOpenHandLock", false)) {
            // The preference is read after checkFirstLogin, which may have just set it to false;
            // in that case the service is not started here.
            startService(lockServiceIntent);// 启动手势锁服务
            LogUtil.info(TAG,"=======================checkScreenLock 服务启动==============================");
            // This static flag is shared with WatchDogTask and marks the lock as active once its
            // service has been started.
            WatchDogTask.isLockActive = true;
            LogUtil.info("LockTask.flag", "LockTask.flag on checkScreenLock() is " + WatchDogTask.isLockActive);
        }
    }
    
    private void initLocation() {
        // With no policy, or no location policy in it, location is skipped without any message.
        Policy mPolicy = GlobalSet.policy;
        if (mPolicy == null) {
                return;
        }
        LocationPolicy mLocationPolicy = mPolicy.mLocationPolicy;
        // 定位方式不为空
        if (mLocationPolicy == null) {
                return;
        }
        if (mLocationPolicy.isLocation()) {
            // The server's IP and port are written into the location config before the service
            // starts; the port is turned into a string.
            OaSetInfo serverSetInfo = Global.getInstance().getSettinfo();
            // 写入配置信息
            LocConfig.writeDefaultConfig(mLocationPolicy,
                    serverSetInfo.getIp(), serverSetInfo.getPort() + "", this);
            // 启动定位服务
            Intent intent = new Intent(Intent.ACTION_RUN);
            intent.setClass(this, LocalService.class);
            // The immediateLoc extra is added only when the policy asks for immediate location.
            if (mLocationPolicy.isImmediatelyLocation()) {
                LogUtil.info(TAG, "启动百度地图定位");
                intent.putExtra("immediateLoc", true);
            }
            startService(intent);
            LogUtil.info(TAG,"=======================initLoc 服务启动==============================");
        }
    }
    
    private void initPushServer() {
        // Plain or SSL push URL plus a TCP URL leads straight to initPushManager. The else-if is
        // true when PNS_URL_VPN is set, or when PNSSSL_URL_VPN and PNSTCP_URL are both set, since
        // && binds tighter than ||.
        if ((StringUtils.isNotEmpty(GlobalSet.PNS_URL)
                || StringUtils.isNotEmpty(GlobalSet.PNSSSL_URL))
                && StringUtils.isNotEmpty(GlobalSet.PNSTCP_URL)) {
            // 初始化推送
            initPushManager();
        } else if (StringUtils.isNotEmpty(GlobalSet.PNS_URL_VPN)
                || StringUtils
                        .isNotEmpty(GlobalSet.PNSSSL_URL_VPN)
                && StringUtils.isNotEmpty(GlobalSet.PNSTCP_URL)) {// vpn推送
            OaSetInfo serverSetInfo = Global.getInstance().getSettinfo();
            boolean isVpnHidden = "false".equalsIgnoreCase(Global.getInstance()
                    .getContext().getResources().getString(R.string.vpn_ishidden));
            // isVpnHidden is true when the vpn_ishidden resource reads "false". Push is set up
            // over VPN only if that holds and the server setting vpnsangforis is "true".
            if (isVpnHidden && "true".equals(serverSetInfo.getVpnsangforis())) {
                // 初始化推送
                initPushManager();

            } else {
                // 已登录时提示推送服务器为空
                if (StringUtils.isNotEmpty(GlobalSet.getSESSIONID())) {
                    // The toast appears only when a session id exists, so it is not shown before
                    // login.
                    Toast.makeText(this, R.string.pns_server_is_null,
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // 已登录时提示推送服务器为空
            if (StringUtils.isNotEmpty(GlobalSet.getSESSIONID())) {
                Toast.makeText(this, R.string.pns_server_is_null,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    private void initPushManager() {
        OaSetInfo serverSetInfo = Global.getInstance().getSettinfo();
        boolean isVpnHidden = "false".equalsIgnoreCase(Global.getInstance()
                .getContext().getResources().getString(R.string.vpn_ishidden));
        // This is the same VPN test as in initPushServer. In each branch the plain URL is used if
        // set, else the SSL one, and the TCP URL is shared.
        if (isVpnHidden && "true".equals(serverSetInfo.getVpnsangforis())) {
            PushManager.getPushInstance().initPush(this,
                    StringUtils.isNotEmpty(GlobalSet.PNS_URL_VPN)?GlobalSet.PNS_URL_VPN:GlobalSet.PNSSSL_URL_VPN,
                    GlobalSet.PNSTCP_URL, false, true);
        } else {
            PushManager.getPushInstance().initPush(this,
                    StringUtils.isNotEmpty(GlobalSet.PNS_URL)?GlobalSet.PNS_URL:GlobalSet.PNSSSL_URL,
                    GlobalSet.PNSTCP_URL, false, true);
        }
        // The toast handler is tied to this screen and handed to the push service after initPush.
        PushToastHandler pushToastHandler = new PushToastHandler(this);
        PushManager.getPushInstance().startPushService(this, pushToastHandler);
    }
    
    /**
     * The engine is set up with the server IP, port and ecid before any policy is read. The bomb
     * sync runs even when there is no policy; the control checks below need one.
     */
    private void initMdm2() {
        OaSetInfo info = Global.getInstance().getSettinfo();
        SettingInfo sinfo = new SettingInfo();
        sinfo.setIp(info.getIp());
        sinfo.setPort(info.getPort() + "");
        sinfo.setOrganization(info.getEcid());
        MAEngineManager engineManager = MAEngineManager.getInstance();
        engineManager.init(this, sinfo);
        Policy mPolicy = GlobalSet.policy;
        if (mPolicy != null && mPolicy.mLocationPolicy != null) {
            engineManager.setLoginResultInfo(new LoginResultInfo(mPolicy.mobileconfigurl,
                            mPolicy.mobileconfigmd5, mPolicy.mLocationPolicy.mImmediatelyLocation));
        }
        MAEngineManager.getInstance().getMdmAgent()
                .doBombSync(new MdmCallbackListener(this));
        if (mPolicy == null) {
                return;
        }
        // When the policy needs no management, an active management is stopped and nothing else is
        // done.
        if (mPolicy.isNoNeedMdmManager()) { // 无需管控
            boolean isDeviceManager = MAEngineManager.getInstance().getMdmAgent().isDeviceManaged();
            LogUtil.info(TAG,"=============无需管控状态=============  当前Mdm状态：" + isDeviceManager);
            if (isDeviceManager) {
                // 清除Mdm管控
                MAEngineManager.getInstance().getMdmAgent().stopMDM();
            }
        } else {
            boolean isDeviceManager = MAEngineManager.getInstance().getMdmAgent().isDeviceManaged();
            LogUtil.info(TAG,"=============非 无需管控状态=============  当前Mdm状态：" + isDeviceManager);
            // On a managed device the lock service and sync start first. The status is reported
            // only if the policy asks for it. The password policy and basic app install have their
            // own try, so their failure does not undo the earlier steps.
            if (isDeviceManager) {
                startService(lockServiceIntent);
                Log.e(TAG,"=======================initMdm 服务启动==============================");
                LogUtil.debug(TAG, "\tisDeviceManaged:startService");
                startMdmSync();
                if (mPolicy.isNeedUpdateMdmStatus()) {
                    // 激活状态上报服务器
                    MAEngineManager.getInstance().getMdmAgent().ReportmdmControl(true);
                }
                try{
                    MAEngineManager.getInstance().getMdmAgent().checkAndExecutePasswordPolicy();
                    MAEngineManager.getInstance().getMdmAgent().installMdmBasicApp();
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                // If the gesture lock is on, nothing is done here. If it is off, the lock service
                // is stopped and device admin is requested, unless the screen was opened from the
                // language settings.
                boolean isOpenHandLock = watchDogPrefs.getBoolean("isOpenHandLock", false);
                if (!isOpenHandLock) {
                    // 关闭服务
                    stopService(lockServiceIntent);
                    LogUtil.info(TAG,"=======================initMdm 屏幕关闭===============================");
                    
                    // 从语言设置页面进入时不请求设备管理员权限
                    Intent intent = getIntent();
                    if ((intent != null) && (intent.getBooleanExtra("languageSet", false))) {
                        return;
                    }
                    Intent adminIntent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    adminIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(this, MDMAdminReceiver.class));
                    // Request code 4 is handled in onActivityResult, which starts the lock service
                    // and sync when the user grants admin.
                    startActivityForResult(adminIntent, 4); 
                } 
            } 
        } 
    }

    /**
     * The screen monitor starts on every call. Gesture setup opens when the password is not forced
     * and WatchDogTask.isLockOnce is set, or when it is forced and the gesture lock is off. Either
     * way the lock preferences are reset first.
     */
    private void checkFirstLogin() {
        //进入程序时，启动屏幕监听
        lockTaskMonitor = new ScreenStateMonitor(this);
        lockTaskMonitor.start(new ActivityScreenListener(this));
        
        if (!GlobalSet.ISPWDFORCED){
            if (WatchDogTask.isLockOnce) {
                // 重置手势锁设置并进入手势密码设置界面
                PreferenceHelper.getInstance(this).putBoolean("isOpenHandLock", false);
                PreferenceHelper.getInstance(this).putBoolean("isloginshow", false);
                PreferenceHelper.getInstance(this).putString("password", "");
                Intent forgetIntent = new Intent(this, WatchDogMySelfActivity.class);
                forgetIntent.putExtra("IsFirstLogin",true);
                startActivity(forgetIntent);
            }
        }else{
            if (!PreferenceHelper.getInstance(this).getBoolean("isOpenHandLock",false)) {
                // 重置手势锁设置并进入手势密码设置界面
                PreferenceHelper.getInstance(this).putBoolean("isOpenHandLock", false);
                PreferenceHelper.getInstance(this).putBoolean("isloginshow", false);
                PreferenceHelper.getInstance(this).putString("password", "");
                Intent forgetIntent = new Intent(this, WatchDogMySelfActivity.class);
                forgetIntent.putExtra("IsFirstLogin",true);
                startActivity(forgetIntent);
            }
        }
    }

    private void cancelNotifications() {
        Context ctx = getApplication();
        NotificationManager notificationManager = (NotificationManager) ctx
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears this app's shown notifications; onCreate calls it, so opening any screen removes
        // them.
        notificationManager.cancelAll();
    }

    /**
     * 读取loading_img表中的图片id
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    ArrayList queryLoadingImageIds() {
        // Reads the imageId column of every row in loading_img into a list of strings. Any
        // exception is swallowed and the ids collected so far are returned, so a failed query
        // yields an empty list.
        ArrayList list = new ArrayList();
        try {
            Cursor cursor = database.query("loading_img", null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    String imageId = cursor.getString(cursor.getColumnIndex("imageId"));
                    Log.e("ImageId", "mainActivity********===========" + imageId);
                    list.add(imageId);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
        }
        return list;
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtil.init(this);
        // Tablets are held in landscape and phones in portrait.
        if (DeviceUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // isSso is read here and used later by initStartup and checkSession.
        isSso = getIntent().getBooleanExtra("isSso",false);
        
        AppConstant.isNeedUpdateFace = false;
        netClient = new HttpSender(this);
        // initContentView must come before bindViews so the views exist, and initHandler before
        // anything posts to the handler.
        initContentView();
        initHandler();
        bindViews();
        setBackMenuListener();
        ActivityStackManager.getInstance().pushActivity(this);
        cancelNotifications();
        // Only the helper is created here; the database field is not opened in this method.
        imDatabaseHelper = new LoadingImageDbHelper("LoadingImg.db",null,2);
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        // A recreated screen (the pad turned) pushes its new instance, so the destroyed one leaves
        // the stack here as well as in finish.
        ActivityStackManager.getInstance().removeActivity(this);
        // This runs on every destroy, whether or not initStartup set up Exmobi.
        ExmobiUtil.exit(getApplicationContext());
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(lockTaskMonitor != null){
            lockTaskMonitor.stop();
        }
        // Any exception from the framework's onDestroy is caught and printed instead of being
        // thrown.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 未登录时回到欢迎页自动登录，SSO启动时退到后台
     */
    protected void checkSession() {
        // With no session, the welcome screen opens with needAutoLogin and every screen above it
        // on the stack is finished. After an SSO launch the task goes to the background once,
        // because isSso is then cleared.
        if (StringUtils.isEmpty(GlobalSet.getSESSIONID())) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.putExtra("needAutoLogin", true);
            startActivity(intent);
            ActivityStackManager.getInstance().finishUntil(WelcomeActivity.class);
        } else if (isSso) {
            moveTaskToBack(true);
            isSso = false;
            LogUtil.debug(TAG, "==========onResume is SSO  ?  ====" + isSso + "==========");
        }
    }
    
    /**
     * 同步AppResetMdmSetting数据和服务端一致
     */
    public void startMdmSync() {
    	// Below API 21 no sync thread is started.
    	if(Build.VERSION.SDK_INT>=21){
    		new AppInitThread(this).start();
    	}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	LogUtil.info(getClass().getSimpleName(), "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Code 999 is the server-settings result: on OK it marks the server as changed and posts
        // message 130. Code 4 is the device-admin request from initMdm2.
        switch (requestCode) {
	        case 999:
	        	if (resultCode == Activity.RESULT_OK) {
                    LogUtil.info(getClass().getSimpleName(),"server set changed,go to loginActivity");
	        		isServerChanged = true;
                    handler.sendEmptyMessage(130);
	        	}
		        break;
	        case 4:
	        	if (resultCode == Activity.RESULT_OK) {
	        		//开启服务
    				startService(lockServiceIntent);//启动手势锁服务
    				startMdmSync();
    				LogUtil.info(TAG,"======================resultCode 回调:startService==============================");
    				LogUtil.info(getClass().getSimpleName(),"mdm manager callback");
    			}
	        	break;
	        default:
                break;
        }
    }
    
    @Override
    protected void onStart() {
    	// The global context is refreshed with the application context each time a screen starts,
    	// before the framework's onStart.
    	Global.getInstance().setContext(this.getApplicationContext());
    	super.onStart();
    }
    

    public void logout() {
	      
        // If the management agent can be used, every app in AppListManager's installed list is
        // uninstalled by its appid_. User data is cleared after that.
        MdmAgent agent = MAEngineManager.getInstance()
                .getMdmAgent();
        if(agent.safeCanUsed(this)) {
            ArrayList<AppDataInfo> list = AppListManager.getInstance().getInstalledApps();
            if(list != null && list.size() > 0) {
                for(int i = 0; i<list.size(); i++) {
                    agent.mdmUnInstallApplication(list.get(i).appid_);
                }
            }
        }
        
        AppUtils.clearUserData(this);
	      
        boolean isVpnHidden = "false".equalsIgnoreCase(getResources().getString(R.string.vpn_ishidden));
        // VPN logout uses the same resource and setting test as push setup; errors from it and
        // from clearing the IM cache are ignored, so logout always continues.
        if (isVpnHidden && "true".equals(Global.getInstance().getSettinfo().getVpnsangforis())) {
            try{
                SangforAuth.getInstance().vpnLogout();
            }catch (Exception e){

            }
        }
        
        try {
            ImManager.getInstance().clearCache();
        }catch (Exception e){

        }

        // The login screen starts before the stack is cut back to it. The gesture lock data is
        // cleared afterwards and isloginshow is set to true.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        ActivityStackManager.getInstance().finishUntil(
                LoginActivity.class);
        // 清除手势锁数据
        AppUtils.clearHandLock(this);
        // 登出后设置isloginshow=true
        PreferenceHelper.getInstance(this).putBoolean("isloginshow", true);
      }
    /**
     * Settings are reset first, then the global setting info is cleared.
     */
    public void   clearSettings() {
    // 清理配置 恢复出厂设置
    AppUtils.resetSettingsQuick();
    Global.getInstance().clearSettingInfo();
      }
    
}
