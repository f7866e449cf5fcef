/*
 * Runs the launch screen. Most launches show a splash image picked from a local image table and
 * then decide where the user goes next; launches with an SSO extra only relay it as a broadcast
 * and close. onStart either schedules the guide screen or starts an init thread. handleMessage is
 * the hub where numbered messages drive the login request, the data-auth request and VPN setup.
 * When a Sangfor VPN is enabled, a later run starts a VPN status thread instead of routing, and
 * vpnCallback then routes on or falls back to the login screen. Otherwise the saved server address
 * and credentials choose between the login screen, the settings screen, a delayed next step or an
 * automatic login, whose reply is handled as a LoginRsp in message 1001.
 */
package com.welmerex.mobileark.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.contact.util.PreferenceUtil;
import com.welmerex.im.database.LoadingImageDbHelper;
import com.welmerex.mobileark.config.MenuItemLoader;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.net.event.DataAuthEvent;
import com.welmerex.mobileark.net.event.LoginEvent;
import com.welmerex.mobileark.net.rsp.DataAuthRsp;
import com.welmerex.mobileark.net.rsp.LoginRsp;
import com.welmerex.mobileark.ui.activity.more.SettingActivity;
import com.welmerex.sso_v2.helper.SsoLoginBroadcaster;
import com.welmerex.util.ActivityStackManager;
import com.welmerex.util.ArkConfig;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.LogUtil;
import com.welmerex.util.UpdateFlow;
import com.gzcentaline.mcoaark.R;
import com.sangfor.ssl.IVpnDelegate;
import com.sangfor.ssl.SFException;
import com.sangfor.ssl.SangforAuth;
import com.sangfor.ssl.common.VpnCommon;

import java.net.InetAddress;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import net.sqlcipher.database.SQLiteDatabase;

import org.apache.commons.lang.StringUtils;

/**
 * Implements IVpnDelegate so that SangforAuth can report progress through vpnCallback;
 * initSangforVpn passes this activity as the delegate.
 */
public class WelcomeActivity extends BaseActivity implements
        IVpnDelegate {
    private static final String TAG = WelcomeActivity.class.getSimpleName();
    /**
     * Set true only at the end of the full onCreate path; the early-finish paths for SSO and
     * third-party launches leave it unchanged. Being static, it is shared by every instance.
     */
    public static boolean created = false;
    private TextView statusText;
    LoginEvent loginEvent;

    /**
     * Credentials copied from PersonInfo by the routing methods. Message 1 sends them in the
     * LoginEvent, and onLoginSuccess saves the password.
     */
    private String account = "";
    private String password = "";
    /**
     * Pad-only flag that makes the next onStart show the guide again. It is saved in
     * onSaveInstanceState and read back in onCreate, so it survives recreation.
     */
    private boolean reLoad = false;
    private RelativeLayout splashLayout;

    /**
     * Read by initVpnConnection after the ResolveHostRunnable thread, which receives this
     * activity, has finished; a null value aborts VPN setup.
     */
    InetAddress vpnHostAddress = null;

    /**
     * Built once in bindViews and handed, with its progress views, to UpdateFlow.handleLoginUpdate
     * after a successful login.
     */
    AlertDialog updateDialog;
    ProgressBar progressBar;
    TextView progressText;

    /**
     * Broadcast actions for the action_issso values 0 and 1 in onCreate; the whole extras bundle
     * of the launch intent is copied onto the broadcast.
     */
    private final String ssoConnectAction = "com.welmerex.mobileark.sso.connect";
    private final String ssoV2ConnectAction = "com.welmerex.mobileark.sso_v2.connect";
    /**
     * Used only inside loadSplashImage, which closes the database on each exit path once it is
     * open.
     */
    LoadingImageDbHelper imgDbHelper = null;
    SQLiteDatabase imgDb = null;
    /**
     * Kept as a field so onDestroy can recycle the decoded splash image.
     */
    private Bitmap splashBitmap = null;
    /**
     * True once a splash background has been set; goToNextDelayed uses it to choose between a
     * 3-second delay and going straight to login.
     */
    private boolean splashImageShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An action_issso extra means the activity was started only to relay an SSO connect
        // request. Value 0 goes to the first action, 1 to the v2 action, and any other value sends
        // nothing; the activity finishes either way without building the splash.
        if (getIntent() != null && getIntent().hasExtra("action_issso")) {
            if (getIntent().getIntExtra("action_issso", -1) == 0) {
                Intent intent = new Intent(ssoConnectAction);
                intent.putExtras(getIntent().getExtras());

                sendBroadcast(intent);
            } else if (getIntent().getIntExtra("action_issso", -1) == 1) {
                Intent intent = new Intent(ssoV2ConnectAction);
                intent.putExtras(getIntent().getExtras());

                sendBroadcast(intent);
            }

            finish();
        } else if (getIntent() != null && getIntent().hasExtra("thirdapp")
                && ActivityStackManager.getInstance().findMainActivity() != null) {
            // A third-party launch while a main activity is already on the stack just closes this
            // screen.
            finish();
        } else {
            // reLoad is restored here, before onStart reads it for the pad guide logic.
            if (savedInstanceState != null) {
                reLoad = savedInstanceState.getBoolean("reLoad");
            }

            // statusText and splashLayout are assigned only in bindViews, so bindViews must have
            // run before these calls use them.
            loadSplashImage();

            applyLanguageSetting();
            initHandler();

            MenuItemLoader.getInstance().getMenuItems(this);

            DeviceUtil.initDeviceMode(this, false);

            statusText
                    .setTextColor(AppConstant.getSplashLoginstateTextColor(this));

            // Registers this activity as the VPN delegate only when the VPN is visible and
            // enabled.
            initSangforVpn();

            created = true;
            Log.e("welcome", "welcome-----onCreate+++=====" + created);

        }

    }

    /**
     * Called after a VPN success in vpnCallback. With needAutoLogin it goes through autoLogin.
     * Otherwise, saved credentials that allow both auto-login and remember-password go through the
     * validity check, and every other case opens the login screen at once, with no splash delay.
     */
    private void routeToNextStep() {

        if (getIntent().getBooleanExtra("needAutoLogin", false)) {
            LogUtil.log(TAG, "doGoNextAction doAutoLogin");
            autoLogin();

        } else {
            PersonInfo personInfo = Global.getInstance().getPersonInfo();
            account = personInfo.getAccount();
            password = personInfo.getPassword();
            if (StringUtils.isNotEmpty(account) && StringUtils.isNotEmpty(password)) {
                boolean isAutoLogin = personInfo.isAutoLogin();
                boolean isAllowRemember = personInfo.isAllowRememberPasswd();
                if (isAutoLogin && isAllowRemember) {
                    checkAutoLoginValidity();
                } else {
                    toLoginActivity();
                }
            } else {
                toLoginActivity();
            }
        }

    }

    /**
     * Both checks must pass: the vpn_ishidden resource must read false and the vpnsangforis
     * setting must read true. The same pair guards startLoginFlow and onActivityResult.
     * SangforAuth is then set up with mode 2 when vpn_mode is l3vpn (case-insensitive) and mode 1
     * otherwise.
     */
    private void initSangforVpn() {
        if ("false".equalsIgnoreCase(getResources().getString(R.string.vpn_ishidden))
                && "true".equals(Global.getInstance().getSettinfo().getVpnsangforis())) {
            SangforAuth sangforAuth = SangforAuth.getInstance();

            try {
                if ("l3vpn".equalsIgnoreCase(getResources().getString(R.string.vpn_mode))) {
                    sangforAuth.init(this, this, 2);
                } else {
                    sangforAuth.init(this, this, 1);
                }

                // The connect timeout parameter takes text, so 25 is passed as a string.
                String integerTimeout = String.valueOf(25);

                sangforAuth.setLoginParam("Auth.Connect.timeout", integerTimeout);
            } catch (SFException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs VpnStatusRunnable, given this activity, on a new thread, so the caller returns at once.
     */
    private void connectServer() {
        new Thread(new VpnStatusRunnable(this)).start();
    }

    /**
     * Runs off the UI thread (see message 4). It resolves the configured VPN host on a helper
     * thread and blocks on join until that thread ends. It then passes the address, as a long from
     * VpnCommon.ipToLong, and the port to vpnInit. The port must be decimal text or
     * Integer.valueOf throws; a failed vpnInit is only logged.
     */
    private void initVpnConnection() {
        OaSetInfo oaSetInfo = Global.getInstance().getSettinfo();
        String ip = oaSetInfo.getVpnsangforIp();
        String port = oaSetInfo.getVpnsangforPort();

        SangforAuth sangforAuth = SangforAuth.getInstance();
        Thread threadResolveHost = new Thread(new ResolveHostRunnable(this, ip));
        threadResolveHost.start();
        try {
            // If the wait is interrupted, the trace is printed and the null check below decides
            // whether to go on.
            threadResolveHost.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Covers both an unresolved host and an address without a text form; no VPN init is tried
        // in either case.
        if (vpnHostAddress == null || vpnHostAddress.getHostAddress() == null) {
            Log.d(TAG, "vpn host error");
            return;
        }
        String vpnServer = vpnHostAddress.getHostAddress();
        if (!sangforAuth.vpnInit(VpnCommon.ipToLong(vpnServer),
                Integer.valueOf(port))) {
            Log.d(TAG, "vpn init fail, errno is " + sangforAuth.vpnGeterr());
        }
    }

    /**
     * Acts only when the intent carries languageSet=true. The preference value en switches
     * resources to English and cn to simplified Chinese; any other value leaves the configuration
     * as it is.
     */
    private void applyLanguageSetting() {
        Intent intent = getIntent();
        if (intent != null && intent.getBooleanExtra("languageSet", false)) {
            String languagePreference = PreferenceUtil.getString(getApplicationContext(), "language", "", false);
            Log.e("languagePreference", languagePreference + "");

            if ("en".equals(languagePreference)) {
                Resources res = getResources();
                Configuration conf = res.getConfiguration();
                DisplayMetrics dm = res.getDisplayMetrics();
                conf.locale = Locale.ENGLISH;
                res.updateConfiguration(conf, dm);
                Log.e("language", conf.locale + "");
            } else if ("cn".equals(languagePreference)) {
                Resources res = getResources();
                Configuration conf = res.getConfiguration();
                DisplayMetrics dm = res.getDisplayMetrics();
                conf.locale = Locale.SIMPLIFIED_CHINESE;
                res.updateConfiguration(conf, dm);
                Log.e("language", conf.locale + "");
            }
        }
    }

    /**
     * Picks a splash background: first an image valid for today's date,
     * otherwise a default image valid for the current time of day.
     */
    @SuppressLint("NewApi")
    private void loadSplashImage() {
        // Opens LoadingImg.db with schema version 2 through the helper. A null database is only
        // logged, and the layout keeps its own background.
        imgDbHelper = new LoadingImageDbHelper("LoadingImg.db", null, 2);

        imgDb = imgDbHelper.getReadableDatabase("");
        if (imgDb == null) {
            Log.e(this.getPackageName(), "db open fail");

        } else {
            // Both formats read the same instant: yyyyMMdd for date rows and HH:mm:ss for
            // time-of-day rows.
            Date nowdate = new Date(System.currentTimeMillis());
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            String currentTime = dateFormat.format(nowdate);
            SimpleDateFormat dateFormat1 = new SimpleDateFormat("HH:mm:ss");
            String defaultCurrentTime = dateFormat1.format(nowdate);
            Log.e("defaultCurrentTime", "**************" + defaultCurrentTime);
            Cursor cursor2 = null;
            Cursor cursor1 = null;
            try {


                String endTime1 = "";
                String startTime1 = "";
                // Date rows store their start and end as yyyyMMdd text. As integers a later day
                // always gives a larger number, so the inclusive range test below works on plain
                // ints.
                cursor2 = imgDb.query("loading_img", null,
                        " imageType = 1", null, null, null, null);
                if (cursor2.moveToFirst()) {
                    do {
                        int imageType1 = cursor2.getInt(cursor2
                                .getColumnIndex("imageType"));
                        Log.e("ImageId",
                                "==========="
                                        + cursor2.getString(cursor2
                                        .getColumnIndex("imageId")));
                        startTime1 = cursor2.getString(cursor2
                                .getColumnIndex("startTime"));
                        endTime1 = cursor2.getString(cursor2
                                .getColumnIndex("endTime"));
                        String path1 = cursor2.getString(cursor2
                                .getColumnIndex("imagePath"));
                        // parseInt throws on non-numeric text. The catch below then closes the
                        // cursors, so one bad date row also skips the default-image pass.
                        int currentTime11 = Integer.parseInt(currentTime);
                        int startTime11 = Integer.parseInt(startTime1);
                        int endTime11 = Integer.parseInt(endTime1);

                        if (imageType1 == 1) {
                            if (currentTime11 >= startTime11
                                    && currentTime11 <= endTime11) {

                                splashBitmap = BitmapFactory
                                        .decodeFile(path1);
                                Log.e("Bitmap", "===========bmpout======"
                                        + splashBitmap);
                                // A file that fails to decode is skipped and the next row is
                                // tried. The first row that decodes wins and ends the method after
                                // closing the cursor and the database.
                                if (splashBitmap != null) {
                                    BitmapDrawable mHomeImagebdd = new BitmapDrawable(
                                            getResources(), splashBitmap);
                                    splashLayout.setBackground(mHomeImagebdd);
                                    splashImageShown = true;
                                    cursor2.close();
                                    imgDb.close();
                                    return;
                                }
                            }

                        }
                    } while (cursor2.moveToNext());
                }
                // Closed before the second query runs on the same database.
                cursor2.close();

                String endTime2 = "";
                String startTime2 = "";
                cursor1 = imgDb.query("loading_img", null,
                        " imageType = 0", null, null, null, null);
                if (cursor1.moveToFirst()) {
                    do {
                        int imageType1 = cursor1.getInt(cursor1
                                .getColumnIndex("imageType"));
                        Log.e(
                                "defaultSelect",
                                "==========="
                                        + imageType1
                                        + "******"
                                        + cursor1.getString(cursor1
                                        .getColumnIndex("imageId")));
                        startTime2 = cursor1.getString(cursor1
                                .getColumnIndex("startTime"));
                        endTime2 = cursor1.getString(cursor1
                                .getColumnIndex("endTime"));

                        String path1 = cursor1.getString(cursor1
                                .getColumnIndex("imagePath"));
                        // A pattern without date fields parses every value onto the same base day,
                        // so start, end and the current time compare as times of day only. For
                        // example, a row from 08:00:00 to 18:00:00 matches at 12:30:00. Bounds are
                        // inclusive, and a range that wraps past midnight, such as 22:00:00 to
                        // 06:00:00, never matches because start exceeds end.
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                        long startTime12 = parseTimeToMillis(startTime2, format);
                        long endTime12 = parseTimeToMillis(endTime2, format);
                        long currentTimeMillis = parseTimeToMillis(defaultCurrentTime, format);

                        Log.e("currentTimeInt", "===========" + currentTimeMillis);
                        Log.e("startTimeInt", "===========" + startTime2 + "******" + startTime12 + "###########" + endTime12);

                        if (imageType1 == 0) {
                            if (currentTimeMillis >= startTime12
                                    && currentTimeMillis <= endTime12) {
                                splashBitmap = BitmapFactory
                                        .decodeFile(path1);
                                // There is no return here, so the loop goes on; when several
                                // default rows match, the last one that decodes becomes the
                                // background.
                                if (splashBitmap != null) {
                                    BitmapDrawable mHomeImagebdd = new BitmapDrawable(
                                            getResources(), splashBitmap);
                                    splashLayout.setBackground(mHomeImagebdd);
                                    splashImageShown = true;

                                }
                            }

                        }
                    } while (cursor1.moveToNext());

                }
                cursor1.close();

            } catch (Exception e) {
                e.printStackTrace();
                if (cursor2 != null) {
                    cursor2.close();
                }
                if (cursor1 != null) {
                    cursor1.close();
                }
            }
            imgDb.close();

        }
    }

    /**
     * With a splash image showing, WelcomeStartRunnable is posted to run 3000 ms later; without
     * one, the login screen opens immediately.
     */
    private void goToNextDelayed() {
        if (splashImageShown) {
            new Handler().postDelayed(new WelcomeStartRunnable(this), 3000);
        } else {
            toLoginActivity();
        }
    }

    /**
     * Returns the millisecond value of time parsed with format, or -1 after printing the trace
     * when parsing fails.
     */
    public static long parseTimeToMillis(String time, SimpleDateFormat format) {
        long millis = -1;

        try {
            millis = format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return millis;
    }


    /**
     * Handles only login type 1; any other type is logged as a warning and no login starts. With
     * sameAccountVpn set, the VPN uses the user's own account and password; otherwise it uses the
     * VPN credentials from the settings.
     */
    private void vpnLoginByType(final int loginType) {
        SangforAuth sangforAuth = SangforAuth.getInstance();
        String vpnsangforUsername = "";
        String vpnsangforKey = "";

        switch (loginType) {
            case 1:
                if (ArkConfig.getInstance().sameAccountVpn) {
                    PersonInfo personInfo = Global.getInstance().getPersonInfo();
                    vpnsangforUsername = personInfo.getAccount();
                    vpnsangforKey = personInfo.getPassword();
                } else {
                    OaSetInfo oaSetInfo = Global.getInstance().getSettinfo();
                    vpnsangforUsername = oaSetInfo.getVpnsangforUsername();
                    vpnsangforKey = oaSetInfo.getVpnsangforKey();
                }

                // Name and password parameters are both set before vpnLogin is called with the
                // same type.
                sangforAuth.setLoginParam("NamePasswordAuth.name", vpnsangforUsername);
                sangforAuth.setLoginParam("NamePasswordAuth.password", vpnsangforKey);
                sangforAuth.vpnLogin(loginType);
                break;

            default:
                Log.w(TAG, "default authType " + loginType);
                break;
        }
    }

    /**
     * overridePendingTransition, called right after startActivity and finish, sets the slide
     * animation for this transition.
     */
    private void startActivityAndFinish(Intent intent) {
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.mobark_slide_left_in, R.anim.mobark_slide_left_out);
    }

    /**
     * Shows the server's message and opens the login screen directly, without going through
     * UpdateFlow as toLoginActivity does.
     */
    private void showLoginError(LoginRsp loginRsp) {
        String message = loginRsp.getResultmessage();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        startActivityAndFinish(new Intent(this, LoginActivity.class));
    }


    /**
     * Saves the login policy and the password used for this login, then queues message 6, which
     * sends the data-auth request.
     */
    private void onLoginSuccess(LoginRsp loginRsp) {
        final String psw = password;
        AppUtils.saveLoginPolicy(loginRsp, null, this);
        AppUtils.savePassword(psw);
        getHandler().sendEmptyMessage(6);
    }

    /**
     * Only writes two debug log lines; it sets nothing up.
     */
    private void initHandler() {
        Log.d(TAG, "start img animation method");
        Log.d(TAG, "end img animation method");
    }

    /**
     * Shows the init status text, then starts WelcomeLooperThread with this activity and the name
     * doExmobiInit.
     */
    private void startInitThread() {
        setStatusText(AppUtils.getString2(R.string.login_init_exmobi));
        new WelcomeLooperThread(this, "doExmobiInit").start();
    }

    /**
     * Runs on message 3. It reads the first-run flag and clears it at once, so the clean-up
     * branches below happen on one launch only. With the VPN visible and enabled, the flow waits
     * for the VPN unless setup is incomplete or this is the first run. Without the VPN, the saved
     * server address and credentials choose between login, auto-login and the delayed next step.
     */
    private void startLoginFlow() {
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(this);
        boolean firstTime = settings.getBoolean("first_time", true);
        if (firstTime) {
            SharedPreferences.Editor editor = settings.edit();
            // commit writes synchronously, so the stored flag is already false while the branches
            // below act on the old value kept in firstTime.
            editor.putBoolean("first_time", false).commit();
        }

        // SQLCipher's native libraries are loaded here, before AppConstant.initData runs.
        SQLiteDatabase.loadLibs(getApplicationContext());
        AppConstant.initData(this);
        final OaSetInfo oaSetInfo = Global.getInstance().getSettinfo();
        if ("false".equalsIgnoreCase(getResources().getString(R.string.vpn_ishidden)) &&
                "true".equals(oaSetInfo.getVpnsangforis())) {

            // When the vpnSMSIsEnabled resource reads true, the flow skips every VPN check and
            // goes on after the splash delay.
            if ("true".equalsIgnoreCase(getResources().getString(R.string.vpnSMSIsEnabled))) {
                goToNextDelayed();
            } else if (!StringUtils.isEmpty(oaSetInfo.getVpnsangforIp())
                    && !StringUtils.isEmpty(oaSetInfo.getVpnsangforPort())
                    && !StringUtils.isEmpty(oaSetInfo.getVpnsangforUsername())
                    && !StringUtils.isEmpty(oaSetInfo.getVpnsangforKey())) {

                // VPN settings are complete, but the server address is empty or the port is not
                // positive; this branch always returns without starting the VPN.
                if (StringUtils.isEmpty(oaSetInfo.getIp())
                        || oaSetInfo.getPort() <= 0) {

                    if (DeviceUtil.isPad(this)) {
                        goToNextDelayed();
                    } else {
                        Intent intent = new Intent(this, SettingActivity.class);
                        intent.putExtra("isFromWelcomAct", true);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.mobark_slide_left_in,
                                R.anim.mobark_slide_left_out);
                    }
                    return;
                }

                // First run: the saved account is cleared, AppUtils.deleteAppsDir and
                // deleteExmobiDb run, and the user must log in by hand.
                if (firstTime) {
                    Global.getInstance().clearAccountInfo();
                    AppUtils.deleteAppsDir();
                    AppUtils.deleteExmobiDb();
                    toLoginActivity();
                } else {
                    // Later runs start the VPN instead of routing here; routing continues from
                    // vpnCallback once the VPN reports success.
                    connectServer();
                }

            } else {
                if (DeviceUtil.isPad(this)) {
                    goToNextDelayed();
                } else {
                    Intent intent = new Intent(this, SettingActivity.class);
                    intent.putExtra("isFromWelcomAct", true);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.mobark_slide_left_in,
                            R.anim.mobark_slide_left_out);
                }
            }

        } else if (!StringUtils.isEmpty(oaSetInfo.getIp())
                && oaSetInfo.getPort() > 0) {
            if (firstTime) {
                Global.getInstance().clearAccountInfo();
                AppUtils.deleteAppsDir();
                AppUtils.deleteExmobiDb();
                toLoginActivity();
            } else {
                PersonInfo personInfo = Global.getInstance().getPersonInfo();
                account = personInfo.getAccount();
                password = personInfo.getPassword();

                // needAutoLogin counts only when both the saved account and the password are
                // present; otherwise it is turned off here.
                boolean doAutoLogin = getIntent().getBooleanExtra(
                        "needAutoLogin", false);

                if (doAutoLogin && StringUtils.isNotEmpty(account)
                        && StringUtils.isNotEmpty(password)) {

                } else {
                    doAutoLogin = false;
                }

                if (doAutoLogin) {
                    LogUtil.log(TAG, "doGoNextAction doAutoLogin");
                    autoLogin();
                } else if (StringUtils.isNotEmpty(account)
                        && StringUtils.isNotEmpty(password)) {
                    boolean isAutoLogin = personInfo.isAutoLogin();
                    boolean isAllowRemember = personInfo
                            .isAllowRememberPasswd();
                    // Without both auto-login and remember-password, the user goes on after the
                    // splash delay instead of logging in automatically.
                    if (isAutoLogin && isAllowRemember) {
                        checkAutoLoginValidity();
                    } else {
                        goToNextDelayed();
                    }

                } else {
                    goToNextDelayed();
                }

            }

        } else {
            // No VPN and no usable server address: phones are sent to settings, and pads go on to
            // the next step.
            if (DeviceUtil.isPad(this)) {
                goToNextDelayed();
            } else {
                Intent intent = new Intent(this, SettingActivity.class);
                intent.putExtra("isFromWelcomAct", true);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.mobark_slide_left_in,
                        R.anim.mobark_slide_left_out);

            }
        }
    }


    /**
     * Takes the saved account and prefers the stored password, falling back to the hidden
     * password. If both are empty, the login screen opens; otherwise the validity check decides
     * whether to log in.
     */
    private void autoLogin() {
        PersonInfo personInfo = Global.getInstance().getPersonInfo();
        account = personInfo.getAccount();
        String encryPwd = personInfo.getPassword();
        String hidePassword = personInfo.getHidePassword();
        if (StringUtils.isEmpty(encryPwd)) {
            if (StringUtils.isEmpty(hidePassword)) {
                toLoginActivity();
                return;
            } else {
                password = hidePassword;
            }
        } else {
            password = encryPwd;
        }
        checkAutoLoginValidity();
    }

    /**
     * Reads the valid time as hours and the last login time as epoch milliseconds, both parsed
     * from text; a parse failure is not caught here. A valid time of -1 or a last login of 0
     * always logs in through message 1. Otherwise the elapsed hours decide. A last login 30 hours
     * ago gives 108,000,000 / 3,600,000 = 30.0, which exceeds a limit of 24, so the saved password
     * is cleared and the login screen opens. An interval exactly equal to the limit still logs in.
     */
    private void checkAutoLoginValidity() {
        PersonInfo personInfo = Global.getInstance().getPersonInfo();
        int clientAutoLoginValidTime = Integer.parseInt(personInfo
                .getClientAutologinValidtime());
        long lastLoginTime = Long.parseLong(personInfo.getLastLoginTime());
        long nowTime = System.currentTimeMillis();
        double interval = (nowTime - lastLoginTime) / (1000.0 * 60 * 60);
        if (clientAutoLoginValidTime == -1) {
            getHandler().sendEmptyMessage(1);
        } else if (lastLoginTime == 0) {
            getHandler().sendEmptyMessage(1);
        } else if (interval > clientAutoLoginValidTime) {
            AppUtils.savePassword("");
            toLoginActivity();
        } else {
            getHandler().sendEmptyMessage(1);
        }
    }

    /**
     * Package-private and final. Hands the login intent to UpdateFlow.startActivityWithPushExtras,
     * then finishes with the slide animation.
     */
    final void toLoginActivity() {
        LogUtil.log(TAG, "doGoNextAction toLoginActivity");
        Intent intent = new Intent(this, LoginActivity.class);
        UpdateFlow.startActivityWithPushExtras(intent, this);

        finish();
        overridePendingTransition(R.anim.mobark_slide_left_in, R.anim.mobark_slide_left_out);
    }

    /**
     * Builds the update dialog but does not show it, and neither the back key nor an outside touch
     * can cancel it. progressBar and progressText are its inner views and are passed on to
     * UpdateFlow with it.
     */
    private void buildUpdateDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(AppUtils.getString2(R.string.login_version_update));
        LayoutInflater factory = LayoutInflater.from(this);
        View updateView = factory.inflate(R.layout.mobark_download_diglog, null);
        progressBar = (ProgressBar) updateView
                .findViewById(R.id.mobark_progress_bar);
        progressText = (TextView) updateView
                .findViewById(R.id.mobark_progress_text);
        builder.setView(updateView);
        builder.setCancelable(false);
        updateDialog = builder.create();
        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * Opens the login screen with isFromWelcomAct set; vpnCallback uses it for every VPN error it
     * handles.
     */
    private void toLoginWithFlag() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("isFromWelcomAct", true);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.mobark_slide_left_in, R.anim.mobark_slide_left_out);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // The dialog is built before the layout views are looked up.
        buildUpdateDialog();
        statusText = (TextView) this.findViewById(R.id.init_status_txt);


        splashLayout = (RelativeLayout) findViewById(R.id.exmobi_splashlayout);
    }

    @Override
    public void initPage() {
        // Pads get their own splash layout; if inflating it throws, the same layout is tried once
        // more.
        if (DeviceUtil.isPad(this)) {
            try {
                setContentView(R.layout.mobark_pad_activity_splashlayout);
            } catch (Exception e) {
                e.printStackTrace();
                setContentView(R.layout.mobark_pad_activity_splashlayout);
            }
        } else {
            setContentView(R.layout.mobark_activity_splashlayout);
        }

    }

    public void setStatusText(String text) {
        statusText.setText(text);
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Starts the login request with the account and password fields as last set by the
            // routing code.
            case 1:
                setStatusText(AppUtils.getString2(R.string.login_init));
                loginEvent = new LoginEvent(this);
                loginEvent.setLoginName(account);
                loginEvent.setPassword(password);
                LoginRsp rsp = new LoginRsp();
                handleResponseAsync(loginEvent, rsp);
                break;

            // Dialogs are dismissed for every 1001 message, but only a LoginRsp payload is acted
            // on.
            case 1001:
                dismissDialogs();
                if (msg.obj instanceof LoginRsp) {
                    LoginRsp loginRsp = (LoginRsp) msg.obj;
                    if (loginRsp.isOK()) {
                        // An OK reply flagged as a page error still returns to the login screen,
                        // with a version error toast.
                        if (loginRsp.isPageError()) {
                            toLoginActivity();
                            showToast(R.string.login_version_error);

                        } else {
                            onLoginSuccess(loginRsp);
                            // The update check runs only when SsoLoginBroadcaster.startSsoService
                            // returns false.
                            if (!SsoLoginBroadcaster.startSsoService(this)) {
                                UpdateFlow.handleLoginUpdate(loginRsp, this, true, updateDialog, progressBar, progressText);
                            }
                        }

                    } else {
                        // Each failed login reports its message to SSO first. Bomb-sync replies
                        // clear all data and logout replies run logoutAndClear, both before the
                        // login screen; other errors show the message.
                        SsoLoginBroadcaster.notifySsoResults(this, loginRsp.getResultmessage());
                        if (loginRsp.isBombSync()) {
                            AppUtils.clearAllData(this);
                            toLoginActivity();
                        } else if (loginRsp.isLogout()) {
                            AppUtils.logoutAndClear(this);
                            toLoginActivity();
                        } else {
                            showLoginError(loginRsp);
                        }
                    }
                }
                break;

            // Queued by onLoginSuccess; sends the data-auth request.
            case 6:
                DataAuthEvent dataAuthEvent = new DataAuthEvent();
                DataAuthRsp dataAuthRsp = new DataAuthRsp();
                handleResponseAsync(dataAuthEvent, dataAuthRsp);
                break;

            // Saves person info only when the data-auth reply is OK; any other reply is dropped.
            case 1034:
                if (msg.obj instanceof DataAuthRsp) {
                    DataAuthRsp authRsp = (DataAuthRsp) msg.obj;
                    if (authRsp.isOK()) {
                        AppUtils.savePersonInfo();
                    }
                }
                break;

            case 3:
                LogUtil.log(TAG, "----------------------------------------------------------------");
                startLoginFlow();
                break;

            case 4:
                // An arg1 of 5 routes like routeToNextStep, except that a user without auto-login
                // goes on after the splash delay instead of straight to login. Any other arg1
                // starts VPN init.
                if (msg.arg1 == 5) {
                    boolean doAutoLogin = getIntent().getBooleanExtra("needAutoLogin", false);
                    if (doAutoLogin) {
                        LogUtil.log(TAG, "doGoNextAction doAutoLogin");
                        autoLogin();
                    } else {
                        PersonInfo personInfo = Global.getInstance().getPersonInfo();
                        account = personInfo.getAccount();
                        password = personInfo.getPassword();
                        if (StringUtils.isNotEmpty(account) && StringUtils.isNotEmpty(password)) {
                            boolean isAutoLogin = personInfo.isAutoLogin();
                            boolean isAllowRemember = personInfo.isAllowRememberPasswd();
                            if (isAutoLogin && isAllowRemember) {
                                checkAutoLoginValidity();
                            } else {
                                goToNextDelayed();
                            }
                        } else {
                            toLoginActivity();
                        }
                    }
                } else {
                    // The DNS lookup in initVpnConnection waits for its answer: not on the UI
                    // thread.
                    new Thread(new Runnable() {
                        public void run() {
                            initVpnConnection();
                        }
                    }).start();
                }
                break;

            case 5:
                // Reached from onStart, 2 seconds after the guide was chosen.
                GuideActivity.launch(this);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        // SangforAuth gets the activity result only in l3vpn mode with the VPN visible and
        // enabled; the super call always runs.
        if ("false".equalsIgnoreCase(getResources().getString(R.string.vpn_ishidden)) &&
                "true".equals(Global.getInstance().getSettinfo().getVpnsangforis())) {
            String vpnMode = getResources().getString(R.string.vpn_mode);
            if ("l3vpn".equalsIgnoreCase(vpnMode)) {
                SangforAuth.getInstance().onActivityResult(arg0, arg1);
            }
        }

        super.onActivityResult(arg0, arg1, arg2);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Recycles the splash bitmap only if one was decoded and has not been recycled yet.
        if (splashBitmap != null && !splashBitmap.isRecycled()) {
            splashBitmap.recycle();
            splashBitmap = null;
            System.gc();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back runs goHomeAgain and returns false without calling super, so the activity's
            // default back handling is not started from here.
            case KeyEvent.KEYCODE_BACK:
                goHomeAgain();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so that a recreated activity keeps the pad guide state; onCreate reads it back.
        outState.putBoolean("reLoad", reLoad);
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        Global.getInstance().getSettinfo();
        // Without a readable SD card, only the SD card dialog is shown and no init or guide
        // starts.
        if (AppUtils.hasReadableSdCard()) {
            if (DeviceUtil.isPad(this)) {
                // On a pad, launching the guide sets reLoad. The next start then launches the
                // guide once more and clears the flag before startInitThread can run.
                if (Global.getInstance().getSettinfo().isShowGuide()) {
                    reLoad = true;
                    getHandler().sendEmptyMessageDelayed(5, 2000);
                } else if (reLoad) {
                    reLoad = false;
                    getHandler().sendEmptyMessageDelayed(5, 2000);
                } else {

                    startInitThread();
                }
            } else if (Global.getInstance().getSettinfo().isShowGuide()) {
                // Phones show the guide whenever the setting asks for it, without using reLoad.
                getHandler().sendEmptyMessageDelayed(5, 2000);
            } else {
                startInitThread();
            }
        } else {
            AppUtils.showSdCardDialog(this);
        }

    }

    /**
     * Maps SangforAuth reports to steps. Type 1 starts the name and password login. Type 2 with
     * return code 17 routes on only when module 1, the mode initSangforVpn picks outside l3vpn, is
     * in use, and does nothing otherwise; any other code counts as a failure. Type 5 routes on
     * only with module 2, the l3vpn mode. Types -1, -2 and -3 show their error and open the login
     * screen with the flag; other types are ignored.
     */
    @Override
    public void vpnCallback(int type, int retCode) {
        switch (type) {
            case 2:
                if (retCode == 17) {
                    if (SangforAuth.getInstance().getModuleUsed() == 1) {
                        showToast(R.string.more_server_vpn_success);
                        routeToNextStep();
                    }
                } else {
                    showToast(R.string.more_server_vpn_validate_error);
                    toLoginWithFlag();
                }
                break;
            case 5:
                if (SangforAuth.getInstance().getModuleUsed() == 2) {
                    showToast(R.string.more_server_vpn_success);
                    routeToNextStep();
                }
                break;
            case -2:
                showToast(R.string.more_server_vpn_init_error);
                toLoginWithFlag();
                break;
            case 1:
                vpnLoginByType(1);
                break;
            case -1:
                showToast(R.string.more_server_vpn_validate_error);
                toLoginWithFlag();
                break;
            case -3:
                showToast(R.string.more_server_vpn_l3vpn_error);
                toLoginWithFlag();
                break;
            default:
        }
    }

    @Override
    public void vpnRndCodeCallback(byte[] imageBytes) {
    }

    @Override
    public void reloginCallback(int result, int msgId) {
    }
}
