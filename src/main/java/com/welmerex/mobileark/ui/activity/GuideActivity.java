/*
 * Shows the guide pages and then sends start-up to the server settings page, the login page or an
 * automatic login, bringing up a Sangfor VPN first when one is configured. onCreate sets up the
 * SangforAuth SDK only when the vpn_ishidden resource is "false" and the stored setting marks the
 * VPN as added. After that, vpnCallback moves through VPN init, VPN login and resumeLogin. Login
 * runs through the handler: message 1 sends a LoginEvent, message 1001 handles the LoginRsp, and
 * on success message 6 starts DataServer authentication, whose DataAuthRsp is handled as 1034. The
 * account and password fields are shared by the routing methods and message 1, so they are set
 * before 1 is sent.
 */
package com.welmerex.mobileark.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.model.ServerSet;
import com.welmerex.mobileark.net.event.DataAuthEvent;
import com.welmerex.mobileark.net.event.LoginEvent;
import com.welmerex.mobileark.net.rsp.DataAuthRsp;
import com.welmerex.mobileark.net.rsp.LoginRsp;
import com.welmerex.mobileark.ui.activity.more.SettingActivity;
import com.welmerex.sso_v2.helper.SsoLoginBroadcaster;
import com.welmerex.util.ArkConfig;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.UpdateFlow;
import com.gzcentaline.mcoaark.R;
import com.sangfor.ssl.IVpnDelegate;
import com.sangfor.ssl.SFException;
import com.sangfor.ssl.SangforAuth;
import com.sangfor.ssl.common.VpnCommon;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 开场动画
 */
public class GuideActivity extends BaseActivity implements IVpnDelegate {

    /**
     * Same object as this; passed where an Activity or Context is needed inside helper objects and
     * intents.
     */
    private final GuideActivity activity = this;
    private ViewPager guidePager;

    /**
     * Credentials for the next login request. The routing methods and loadSavedLogin fill them,
     * message 1 sends them, and handleLoginSuccess saves password.
     */
    private String account = "";
    private String password = "";
    private TextView progressText;
    private LoginEvent loginEvent;
    private ProgressBar progressBar;
    /**
     * Built once in bindViews but never shown here. It is handed, with progressBar and
     * progressText, to UpdateFlow.handleLoginUpdate after a successful login.
     */
    private AlertDialog downloadDialog;
    // VPN服务器地址解析结果
    InetAddress hostAddress = null;
    /**
     * One inflated page per guide image, appended in order by initGuideViews.
     */
    List<View> guideViews = new ArrayList<View>();

    /**
     * Starts the guide from another activity, passing the intent through
     * UpdateFlow.startActivityWithPushExtras, as openLoginPage also does.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, GuideActivity.class);
        UpdateFlow.startActivityWithPushExtras(intent, activity);
    }

    @Override
    public void initPage() {
        // The layout must be set before findViewById can find the pager.
        setContentView(R.layout.mobark_activity_guide);
        guidePager = (ViewPager) this.findViewById(R.id.vp_guide_content);
    }

    @Override
    public void bindViews() {
        // The download dialog is created before the pages so its views exist before any login
        // reply can need them.
        super.bindViews();
        createDownloadDialog();

        // Marks the guide as shown and saves the settings straight away, so the stored OaSetInfo
        // carries showGuide false from the first display on.
        OaSetInfo oaSetInfo = Global.getInstance().getSettinfo();
        oaSetInfo.setShowGuide(false);
        ServerSet.saveOaSetInfo(oaSetInfo, Global.getInstance().getContext());

        ArrayList<View> pageList = new ArrayList<View>();
        initGuideViews();

        GuidePagerAdapter guidePagerAdapter = new GuidePagerAdapter(
                GuideActivity.this, activity, pageList);
        guidePager.setAdapter(guidePagerAdapter);

        guidePager.setCurrentItem(0);
    }

    /**
     * Builds the update-progress dialog from mobark_download_diglog and keeps its bar and text in
     * fields for later progress updates. Cancelable is turned off on both the builder and the
     * dialog, and outside touches are ignored, so neither back nor a tap can close it.
     */
    private void createDownloadDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(AppUtils.getString2(R.string.login_version_update));
        final LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.mobark_download_diglog, null);
        progressBar = (ProgressBar) v
                .findViewById(R.id.mobark_progress_bar);

        progressText = (TextView) v.findViewById(R.id.mobark_progress_text);
        builder.setView(v);
        builder.setCancelable(false);
        downloadDialog = builder.create();
        downloadDialog.setCancelable(false);
        downloadDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * VPN验证线程
     */
    private void startVpnCheck() {
        // startLoginFlow calls this only on the VPN path, when every VPN and server field is
        // present and this is not the first start.
        new Thread(new GuideVpnStatusTask(this)).start();
    }

    /**
     * VPN初始化,验证服务器IP和端口
     */
    private void initVpn() {
       
        // Runs off the UI thread, started from message 4. It reads the VPN host and port from the
        // stored settings.
        OaSetInfo oaSetInfo = Global.getInstance().getSettinfo();
        String vpnIp = oaSetInfo.getVpnsangforIp();
        String vpnPort = oaSetInfo.getVpnsangforPort();
        SangforAuth mSFAuth = SangforAuth.getInstance();

        // 域名解析
        Thread mahThread = new Thread(new GuideResolveHostTask(this,vpnIp));
        // The host lookup runs in GuideResolveHostTask, which gets this activity. join blocks
        // until that task ends, so the check below sees whatever hostAddress holds once the task
        // is done.
        mahThread.start();
        try {
            mahThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Without a resolved address the VPN cannot be set up, so the user is sent back to the
        // login page.
        if (hostAddress == null || hostAddress.getHostAddress() == null) {
            // initVpn runs on a thread of its own: the toast and the page change go to the UI
            // thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    showToast(R.string.more_server_vpn_init_error);
                    returnToLogin();
                }
            });
            return;
        }

        // The SDK takes the server as a long made by VpnCommon.ipToLong from the dotted address.
        // Integer.valueOf throws NumberFormatException on a port such as "" or "443a", and the
        // exception ends this background thread.
        long serverAddress = VpnCommon.ipToLong(hostAddress.getHostAddress());
        int port = Integer.valueOf(vpnPort);
        boolean result = mSFAuth.vpnInit(serverAddress, port);
        if (result) { 
           
        } else { 
           
           
        }
    }

    /**
     * 验证失败时返回登录界面
     */
    private void returnToLogin() {
        // Unlike openLoginPage, this passes isFromWelcomAct true and uses a plain startActivity
        // without push extras, then finishes this page with the slide animation.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("isFromWelcomAct", true);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.mobark_slide_left_in,
                R.anim.mobark_slide_left_out);
    }

    /**
     * 登录VPN成功之后继续登录
     */
    private void resumeLogin() {
        // This follows the same routing as the non-VPN path of startLoginFlow and message 4 with
        // arg1 5. With needAutoLogin set, the stored credentials are used directly. Otherwise
        // auto-login needs a non-empty account and password plus both the auto-login and
        // remember-password flags; if any is missing, the login page opens.
        boolean goLogin = getIntent().getBooleanExtra("needAutoLogin", false);
        if (goLogin) {
            loadSavedLogin();
        } else {
            PersonInfo personInfo = Global.getInstance().getPersonInfo();
            account = personInfo.getAccount();
            password = personInfo.getPassword();
            if (StringUtils.isNotEmpty(account)
                    && StringUtils.isNotEmpty(password)) {
                boolean autologin = personInfo.isAutoLogin();
                boolean isAllowRememberPwd = personInfo.isAllowRememberPasswd();

                if (autologin && isAllowRememberPwd) {
                    this.autoLogin();
                } else {
                    openLoginPage();
                }
            } else {
                openLoginPage();
            }
        }
    }

    /**
     * 登录VPN
     * 
     * @param flag
     */
    private void loginVpn(int flag) {

        // Only flag 1 has an effect. The VPN name and password are the user's own account when
        // ArkConfig.sameAccountVpn is set, otherwise the stored VPN username and key.
        // Name/password auth then starts as login type 1.
        SangforAuth mSFAuth = SangforAuth.getInstance();
        String vpnUsername = "";
        String vpnKey = "";
        switch (flag) {
        case 1: // VPN登录
            if (ArkConfig.getInstance().sameAccountVpn) {
                PersonInfo info = Global.getInstance().getPersonInfo();
                vpnUsername = info.getAccount();
                vpnKey = info.getPassword();
            } else {
                OaSetInfo oaSetInfo = Global.getInstance().getSettinfo();
                vpnUsername = oaSetInfo.getVpnsangforUsername();
                vpnKey = oaSetInfo.getVpnsangforKey();
            }
            mSFAuth.setLoginParam("NamePasswordAuth.name", vpnUsername);
            mSFAuth.setLoginParam("NamePasswordAuth.password", vpnKey);
            mSFAuth.vpnLogin(1);
            break;
        default:
            break;
        }
    }

    /**
     * Required by IVpnDelegate; relogin results trigger no action on this page.
     */
    @Override
    public void reloginCallback(int result, int errorCode) {
    }

    @Override
    public void vpnRndCodeCallback(byte[] arg0) {
    }

    /**
     * Result 1 (init done) starts the VPN login. A finished login resumes the app login only when
     * it matches the SDK module in use: result 2 with error code 17 for module 1, or result 5 for
     * module 2 (L3VPN). Init failure (-2) and parameter failure (-1) return to login, while an
     * L3VPN install failure (-3) only shows a toast and stays here.
     */
    @Override
    public void vpnCallback(int result, int errorCode) {

        switch (result) {
        case 2: // VPN登录完成
            if (errorCode == 17) {
                if (SangforAuth.getInstance().getModuleUsed() == 1) {
                    this.showToast(R.string.more_server_vpn_success);
                    resumeLogin();
                }
            }
            break;
        case 5: // L3VPN安装成功时返回
            if (SangforAuth.getInstance().getModuleUsed() == 2) {// L3VPN登录
                this.showToast(R.string.more_server_vpn_success);
                resumeLogin();
            }
            break;
        case -2: // VPN初始化失败
            this.showToast(R.string.more_server_vpn_init_error);
            returnToLogin();
            break;
        case -3: // L3VPN安装失败
            this.showToast(R.string.more_server_vpn_l3vpn_error);
            break;
        case -1: // VPN参数校验失败
            this.showToast(R.string.more_server_vpn_validate_error);
            returnToLogin();
            break;
        case 1: // VPN初始化成功
            loginVpn(1);
            break;
        default:
            break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results reach the SDK only under the same conditions that made initVpnSdk set it up in
        // L3VPN mode. The base class always gets the result afterwards.
        if ("false".equalsIgnoreCase(getResources().getString(
                R.string.vpn_ishidden))) {
            String vpnIsAdd = Global.getInstance().getSettinfo()
                    .getVpnsangforis();
            if ("true".equals(vpnIsAdd)) {
                String name = getResources().getString(R.string.vpn_mode);
                if ("l3vpn".equalsIgnoreCase(name)) {
                    SangforAuth mSFAuth = SangforAuth.getInstance();
                    mSFAuth.onActivityResult(requestCode, resultCode);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initVpnSdk runs on every create. It passes this activity to the SDK as both context and
        // IVpnDelegate.
        setGestureEnabled(false);

        initVpnSdk();
    }

    /**
     * Starts GuideInitThread with this activity and the name "doExmobiInit"; it is package-visible
     * so other classes in this package can call it.
     */
    final void startInitThread() {
        GuideInitThread guideThread=new GuideInitThread(this,"doExmobiInit");
        guideThread.start();
    }

    /**
     * Page i uses the drawable mobark_pad_guide<i> on tablets or mobark_guide<i> on phones, looked
     * up by name in the project package. With a stored count of "3" on a phone, the pages get
     * mobark_guide1, mobark_guide2 and mobark_guide3. A count of 0 gives no pages, and a
     * non-numeric count throws NumberFormatException. A missing drawable gives id 0, which leaves
     * that page with no background.
     */
    private void initGuideViews() {
      

        int guideCount;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater mInflater = (LayoutInflater) getSystemService("layout_inflater");
        guideCount = Integer.valueOf(Global.getInstance().getSettinfo()
                .getGuideCount());
        int guideResourceId = 0;
        if (DeviceUtil.isPad(activity)) {
            for (int i = 1; i <= guideCount; i++) {

                String guidePad = "mobark_pad_guide" + i;
                guideResourceId = getResources().getIdentifier(guidePad,
                        "drawable",
                        AppConstant.getProjectPackage(GuideActivity.this));
                View view = mInflater.inflate(
                        R.layout.mobark_activity_guide_page, null);
                view.setBackgroundResource(guideResourceId);
                guideViews.add(view);
            }
        } else {
            for (int i = 1; i <= guideCount; i++) {
                String guidePhone = "mobark_guide" + i;
                guideResourceId = getResources().getIdentifier(guidePhone,
                        "drawable",
                        AppConstant.getProjectPackage(GuideActivity.this));
                View view = mInflater.inflate(
                        R.layout.mobark_activity_guide_page, null);
                view.setBackgroundResource(guideResourceId);
                guideViews.add(view);
            }
        }
    }

    /**
     * 资源初始化后启动应用进行登录操作
     */
    private void startLoginFlow() {
        // 判断是否是第一次启动
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(activity);
        // first_time defaults to true and is cleared at once with commit, so only the very first
        // run takes the first-start branches below. The local firstTime keeps the old value for
        // the rest of this call.
        boolean firstTime = settings.getBoolean("first_time", true);
        if (firstTime) {
            final android.content.SharedPreferences.Editor editor = settings
                    .edit();
            editor.putBoolean("first_time", false);
            editor.commit();
        }
        AppConstant.initData(this);

        // 登录相关初始化信息，判断是否跳转到登录还是服务器地址设置页面
        OaSetInfo oaSetInfo = Global.getInstance().getSettinfo();

        // The VPN branch needs the VPN shown by resources and switched on in settings. In SMS mode
        // it goes straight to login, where the VPN check happens later. Missing VPN details or
        // server address send tablets to login and phones to SettingActivity. Otherwise a first
        // start wipes local data, and later starts run the VPN status check.
        if ("false".equalsIgnoreCase(getResources().getString(
                R.string.vpn_ishidden))
                && "true".equals(oaSetInfo.getVpnsangforis())) {// VPN配置显示
            if("true".equalsIgnoreCase(getResources().getString(
                    R.string.vpnSMSIsEnabled))){
                // vpn短信方式进行登录，跳转到IP登录，然后判断是否进行VPN验证
                openLoginPage();
            }else{
                // Any one of the four VPN fields empty counts as incomplete, for example an IP
                // with no port.
                if (StringUtils.isEmpty(oaSetInfo.getVpnsangforIp())
                || StringUtils.isEmpty(oaSetInfo.getVpnsangforPort())
                || StringUtils.isEmpty(oaSetInfo.getVpnsangforUsername())
                || StringUtils.isEmpty(oaSetInfo.getVpnsangforKey())) { // VPN服务器地址或端口为空
            if (DeviceUtil.isPad(this)) {// 判断为PAD
                // 跳转到IP登录，然后判断是否进行VPN验证
                openLoginPage();
            } else { // 手机流程
                // Phones go to the server settings page with isFromWelcomAct true, and this page
                // finishes.
                Intent intent = new Intent(this, SettingActivity.class);
                intent.putExtra("isFromWelcomAct", true);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.mobark_slide_left_in,
                        R.anim.mobark_slide_left_out);
            }
        } else if (StringUtils.isEmpty(oaSetInfo.getIp())
                || oaSetInfo.getPort() <= 0) { // 服务器地址或端口为空
            if (DeviceUtil.isPad(this)) {// 判断为PAD
                // 跳转到IP登录，然后判断是否进行VPN验证
                openLoginPage();
            } else { // 手机流程
                Intent intent = new Intent(activity, SettingActivity.class);
                intent.putExtra("isFromWelcomAct", true);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.mobark_slide_left_in,
                        R.anim.mobark_slide_left_out);
            }
        } else { // 服务器地址或端口，用户名密码，VPN地址，vpn用户密码都存在
            // 首次启动应用自动跳转的登录页面
            if (firstTime) {
                // First start clears the saved account info and deletes the apps directory and the
                // Exmobi database before the login page opens.
                Global.getInstance().clearAccountInfo();
                AppUtils.deleteAppsDir();
                AppUtils.deleteExmobiDb();
                openLoginPage();
            } else { // 判断VPN方式登录
                // Login waits for the VPN. The status task is expected to lead to message 4, whose
                // arg1 chooses direct login or VPN init.
                startVpnCheck();
                }
            }            
            }
        } else if (StringUtils.isEmpty(oaSetInfo.getIp())
                || oaSetInfo.getPort() <= 0) {
            // Without VPN, an empty server IP or a port of zero or less sends tablets to login and
            // phones to the settings page, as in the VPN branch.
            if (DeviceUtil.isPad(this)) {// 判断为PAD
                // 跳转到IP登录，然后判断是否进行VPN验证
                openLoginPage();
            } else { // 手机流程
                Intent intent = new Intent(activity, SettingActivity.class);
                intent.putExtra("isFromWelcomAct", true);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.mobark_slide_left_in,
                        R.anim.mobark_slide_left_out);
            }
        } else {
            // Same first-start wipe as in the VPN branch.
            if (firstTime) {
                Global.getInstance().clearAccountInfo();
                AppUtils.deleteAppsDir();
                AppUtils.deleteExmobiDb();
                openLoginPage();
            } else {
                // 账号自动登陆
                boolean goLogin = getIntent().getBooleanExtra("needAutoLogin",
                        false);
                // needAutoLogin on the launching intent logs in with the stored credentials.
                // Otherwise auto-login needs a non-empty account and password plus both the
                // auto-login and remember-password flags.
                if (goLogin) {
                    loadSavedLogin();
                } else {
                    PersonInfo personInfo = Global.getInstance()
                            .getPersonInfo();

                    account = personInfo.getAccount();
                    password = personInfo.getPassword();


                    if (StringUtils.isNotEmpty(account)
                            && StringUtils.isNotEmpty(password)) {
                        boolean autologin = personInfo.isAutoLogin();
                        boolean isAllowRememberPwd = personInfo
                                .isAllowRememberPasswd();

                        if (autologin && isAllowRememberPwd) {
                            this.autoLogin();
                        } else {
                            openLoginPage();
                        }
                    } else {
                        openLoginPage();
                    }
                }
            }
        }

    }
    /**
     * 打开登录界面
     */
    private void openLoginPage() {
        // Forwards push extras through UpdateFlow and sets no isFromWelcomAct flag, unlike
        // returnToLogin.
        Intent intent = new Intent(activity, LoginActivity.class);
        UpdateFlow.startActivityWithPushExtras(intent, this);
        finish();
        overridePendingTransition(R.anim.mobark_slide_left_in,
                R.anim.mobark_slide_left_out);
    }

    /**
     * 登录账号自动进行
     */
    private void loadSavedLogin() {
        // Prefers the saved password, then the hidden password. If both are empty it opens the
        // login page without sending a request. For example, saved "" with hidden "x" logs in with
        // "x".
        PersonInfo personInfo = Global.getInstance().getPersonInfo();

        account = personInfo.getAccount();
        String savedPassword = personInfo.getPassword();
        String hidePassword = personInfo.getHidePassword();
        if (StringUtils.isEmpty(savedPassword)) {
            if (StringUtils.isEmpty(hidePassword)) {
                openLoginPage();
                return;
            } else {
                password = hidePassword;
            }
        } else {
            password = savedPassword;
        }
        autoLogin();
    }

    /**
     * 自动登录
     */
    private void autoLogin() {

        // Auto-login expires clientAutologinValidtime hours after the last login. A limit of -1
        // means no limit, and a last login time of 0 means none is recorded. Both values are
        // parsed from strings, so an empty or non-numeric value throws NumberFormatException.
        PersonInfo personInfo = Global.getInstance().getPersonInfo();
        int clientAutologinValidtime = 0;
        long lastLogTime = 0;
        clientAutologinValidtime = Integer.parseInt(personInfo
                .getClientAutologinValidtime());
        lastLogTime = Long.parseLong(personInfo.getLastLoginTime());
        long currentLogTime = System.currentTimeMillis();
        // Milliseconds are turned into hours as a double, so part hours count. With a limit of 24
        // and a last login 30 hours ago, activeHour is 30.0 > 24: the saved password is cleared
        // and the login page opens. Otherwise message 1 sends the request.
        double activeHour = (currentLogTime - lastLogTime)
                / (1000.0 * 60 * 60.0);
        if (clientAutologinValidtime != -1 && lastLogTime != 0
                && activeHour > clientAutologinValidtime) {
            AppUtils.savePassword("");
            openLoginPage();
        } else {
            getHandler().sendEmptyMessage(1);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. It calls goHomeAgain and returns false instead of closing
        // this page; other keys go to the base class.
        switch (keyCode) {
        case 4:
            goHomeAgain();
            break;
        default:
            // 父类方法
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

        // Queued by handleLoginSuccess once the login reply is saved; starts DataServer
        // authentication asynchronously.
        case 6:// 登录成功后登录DataServer
            handleResponseAsync(new DataAuthEvent(), new DataAuthRsp());
            break;
        case 1034:
            // Only an OK DataAuthRsp saves the person info; other objects or failed replies are
            // ignored.
            if (msg.obj instanceof DataAuthRsp) {
                DataAuthRsp rsp = (DataAuthRsp) msg.obj;
                if (rsp.isOK()) {
                    AppUtils.savePersonInfo();
                }
            }
            break;
        case 1:// 登录指令
            // Sends account and password as they stand now; the callers of autoLogin in this class
            // set both first.
            loginEvent = new LoginEvent(GuideActivity.this);
            loginEvent.setLoginName(account);
            loginEvent.setPassword(password);
            LoginRsp rsp1 = new LoginRsp();
            handleResponseAsync(loginEvent, rsp1);
            break;
        case 3:
            // Runs the start-up routing in startLoginFlow.
            startLoginFlow();
            break;
        case 1001:// 判断登录的返回信息
            // Dialogs are dismissed before any outcome is handled.
            dismissDialogs();
            if (msg.obj instanceof LoginRsp) {
                LoginRsp rsp = (LoginRsp) msg.obj;
                if (rsp.isOK()) {
                    // An OK reply flagged as a page error is treated as an outdated client: the
                    // login page opens with a version error toast.
                    boolean isOldVersion = rsp.isPageError();
                    if (isOldVersion) {
                        openLoginPage();
                        showToast(R.string.login_version_error);
                    } else {
                        // The update check runs only when startSsoService returns false.
                        handleLoginSuccess(rsp);
                        if (!SsoLoginBroadcaster
                                .startSsoService(this.activity)) {
                            UpdateFlow.handleLoginUpdate(rsp, this.activity,
                                    true, downloadDialog, progressBar,
                                    progressText);
                        }
                    }
                } else {
                    // 通知sso登录失败
                    SsoLoginBroadcaster.notifySsoResults(this.activity,
                            rsp.getResultmessage());
                    // 判断是否销毁数据
                    boolean isBombSync = rsp.isBombSync();
                    // After the SSO failure notice: bombSync wipes all local data, logout logs out
                    // and clears, and any other failure shows the server message. All three end on
                    // the login page.
                    if (isBombSync) {
                        AppUtils.clearAllData(this);
                        openLoginPage();
                    } else {
                        boolean iskickOutApp = rsp.isLogout();
                        if (iskickOutApp) {
                            AppUtils.logoutAndClear(this);
                            openLoginPage();
                        } else {
                            showLoginFailure(rsp);
                        }
                    }
                }
            }
            break;
        case 4:
            // arg1 5 skips VPN setup and logs in directly; any other arg1 initializes the VPN on a
            // thread of its own.
            if (msg.arg1 == 5) {
                boolean goLogin = getIntent().getBooleanExtra("needAutoLogin",
                        false);
                if (goLogin) {
                    loadSavedLogin();
                } else {
                    PersonInfo personInfo = Global.getInstance()
                            .getPersonInfo();

                    account = personInfo.getAccount();
                    password = personInfo.getPassword();


                    if (StringUtils.isNotEmpty(account)
                            && StringUtils.isNotEmpty(password)) {
                        boolean autologin = personInfo.isAutoLogin();
                        boolean isAllowRememberPwd = personInfo
                                .isAllowRememberPasswd();

                        if (autologin && isAllowRememberPwd) {
                            this.autoLogin();
                        } else {
                            openLoginPage();
                        }
                    } else {
                        openLoginPage();
                    }

                }
            } else {
                    // The DNS lookup in initVpn waits for its answer: not on the UI thread.
                    new Thread(new Runnable() {
                        public void run() {
                            initVpn();  //VPN初始化
                        }
                    }).start();
            }
            break;
        default:
            break;
        }
    }

    /**
     * 登录成功处理
     * 
     * @param rsp
     *            登录返回对象
     */
    private void handleLoginSuccess(final LoginRsp rsp) {
        // Saves the login policy and the password just used, then queues message 6 for DataServer
        // authentication.
        AppUtils.saveLoginPolicy(rsp, null, this);
        AppUtils.savePassword(password);
        getHandler().sendEmptyMessage(6);
    }

    /**
     * 登录失败，通知页面显示错误
     * 
     * @param loginRsp
     *            登录返回对象
     */
    private void showLoginFailure(LoginRsp loginRsp) {
        // Shows the server's result message, then opens LoginActivity with no extras through
        // startAndFinish.
        Toast.makeText(this, loginRsp.getResultmessage(), Toast.LENGTH_SHORT)
                .show();
        startAndFinish(new Intent(activity, LoginActivity.class));
    }

    /**
     * 启动新Activity并且终止自己
     * 
     * @param intent
     *            新Activity的Intent
     */
    private void startAndFinish(Intent intent) {
        // overridePendingTransition applies the slide animation only when called right after
        // startActivity or finish.
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.mobark_slide_left_in,
                R.anim.mobark_slide_left_out);
    }

    // VPN 初始化
    private void initVpnSdk() {
        // VPN配置显示且已开启时，初始化VPN
        if ("false".equalsIgnoreCase(getResources().getString(
                R.string.vpn_ishidden))) {
            // The VPN is switched on only when the stored setting is exactly "true"
            // (case-sensitive), while the resource flags are compared ignoring case.
            String vpnIsAdd = Global.getInstance().getSettinfo()
                    .getVpnsangforis();
            if ("true".equals(vpnIsAdd)) {
                SangforAuth mSFAuth = SangforAuth.getInstance();
                try {
                    // 检查VPN方式
                    String name = getResources().getString(R.string.vpn_mode);
                    // L3VPN mode starts the SDK with module 2, and any other mode with module 1.
                    // vpnCallback checks these same numbers through getModuleUsed.
                    if ("l3vpn".equalsIgnoreCase(name)) {// 深信服l3vpn方式
                        // 初始化认证
                        mSFAuth.init(this, this, 2);
                    } else {
                        // 初始化认证
                        mSFAuth.init(this, this, 1);
                    }
                    // The connect timeout is passed to the SDK as the string "25".
                    mSFAuth.setLoginParam("Auth.Connect.timeout",
                            String.valueOf(25));// 设置参数 登录的超时时间
                } catch (SFException sa) {
                    // An SFException is only printed, and start-up carries on.
                    sa.printStackTrace();
                }
            }
        }
    }
}
