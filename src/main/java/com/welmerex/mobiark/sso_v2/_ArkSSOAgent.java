/*
 * Acts as a singleton bridge between the host app and a separate Ark app, obtaining an SSO token
 * or one stored parameter through broadcasts, file reads and an HTTP call. initSSOAgent must run
 * first: it builds the Handler on the calling thread's Looper and broadcasts a key-and-path
 * request, with a 90-second failure message as fallback. getToken and getParam set pending flags
 * and ask SSOFileUtil to read the register or settings file, and the file results come back as
 * Messages to that one Handler. The Handler decrypts and parses the XML and checks whether the
 * stored token is still usable; if it is not, it reads settings and starts HttpMsgThread, whose
 * response returns to the same Handler, which reports the token and writes the updated register
 * data back.
 */
package com.welmerex.mobiark.sso_v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.welmerex.mobiark.sso_v2.http.SSOHttpHandler;
import com.welmerex.mobiark.sso_v2.http.event.BaseRequest;
import com.welmerex.mobiark.sso_v2.http.event.GetTokenReq;
import com.welmerex.mobiark.sso_v2.http.event.GetTokenRsp;
import com.welmerex.mobiark.sso_v2.util.DomElement;
import com.welmerex.mobiark.sso_v2.util.DomParser;
import com.welmerex.mobiark.sso_v2.util.KAesUtil;
import com.welmerex.mobiark.sso_v2.util.SSOFileUtil;
import com.welmerex.mobileark.common.exception.CusHttpException;
import com.welmerex.mobileark.common.http.BaseResponse;
import com.welmerex.mobileark.common.util.Utils;
import com.welmerex.mobileark.sso_v2.GetParamListener;
import com.welmerex.mobileark.sso_v2.GetTokenListener;
import com.welmerex.mobileark.sso_v2.SSOStatusListener;

import java.util.Date;

/**
 * Singleton whose state lives in instance fields shared by the public entry points, the Handler
 * and the background threads, so it tracks at most one pending token request and one pending
 * parameter request at a time.
 */
public class _ArkSSOAgent{
    
    final String TAG = _ArkSSOAgent.class.getSimpleName();
    
    public static final int GETKEYANDPATH = 0;
    
    /**
     * Value 1, matched as arg2 in the Handler's READFILE branch for the register file; the
     * settings file uses the literal tag 2.
     */
    public static final int SAVEFILE = 1;
    
    /**
     * what code the Handler treats as a file-read result: arg2 names the file, arg1 of -1 means
     * the file is missing, -2 means the read timed out, and otherwise obj holds the file text.
     */
    public static final int READFILE = 1001;
    
    /**
     * Error code handed to listeners on failure; success calls pass the literal 0 instead.
     */
    private final int GETTOKENFAILED = -1;
    private final int GETTOKENSUCCESS = 0;
    
    /**
     * Handler what codes: 0 means the Ark app could not be reached or a connect wait ran out, and
     * 1 tells the Handler to read the settings file so a new token can be requested.
     */
    private final int ARKCONNECTFAILED = 0;
    private final int GETNEWTOKEN = 1;
    
    /**
     * Action of the broadcast sent to the Ark app, used for both the key-and-path request and the
     * save-file request.
     */
    public static final String BROADCASE_SSOCONNECT = "com.welmerex.mobileark.sso_v2.connect";
    
    public static final String BROADCASE_SSOCONNECT_RSP = "com.welmerex.mobileark.sso_v2.connect.rsp";
    
    /**
     * Intent extra keys; the values stored under them in this class are Base64-encoded with
     * Utils.base64Encode.
     */
    public static final String BROADCASE_APPID = "appid";
    public static final String BROADCASE_APPVERSION = "appversion";
    public static final String BROADCASE_RESULTCODE = "resultcode";
    public static final String BROADCASE_RESULTMESSAGE = "resultmessage";
    public static final String BROADCASE_HEX = "HEX";
    public static final String BROADCASE_PWD = "PWD";
    public static final String BROADCASE_REGISTERPATH = "registerpath";
    public static final String BROADCASE_SETTINGPATH = "settingpath";
    public static final String BROADCASE_SAVEFILE = "savefile";
    public static final String BROADCASE_GETKEYANDPATH = "getkeyandpath";
    public static final String BROADCASE_ACTION = "action";
    
    /**
     * Default Ark package; setMobilearkPackagename can replace it with one name or several names
     * separated by '|'.
     */
    private String arkpackagename = "com.gzcentaline.mcoaark";
    SSOStatusListener ssoConnetListener;
    GetTokenListener mListener;
    GetParamListener mPListener;
    /**
     * Key material and file paths for the Ark data. While any of these four is null, getToken and
     * getParam report the uninit message instead of reading files. No code in this class assigns
     * them.
     */
    public String HEX;
    public String PWD;
    public String registerPath;
    public String settingPath;
    /**
     * Parsed register data kept between reading the register file and the HTTP response. It
     * supplies account, password and esn for the token request and receives the new token and
     * timeout.
     */
    RegisterInfo registerInfo;
    private String syncToken = "";
    private boolean syncLock = true;
    
    /**
     * True while a connect request awaits an answer. The ARKCONNECTFAILED message reports failure
     * to the status listener only while this is set, and finishCallBack with action 0 clears it.
     */
    public boolean waiting = false;
    
    /**
     * Created only in initSSOAgent, so getToken(listener), getParam and callArkSaveFile need that
     * call first. Handler() binds it to the Looper of the thread that called initSSOAgent, and the
     * listener callbacks it makes run on that thread.
     */
    Handler ssoConnetHandler;
    Context mContext;
    
    /**
     * Pending flags for the asynchronous token and parameter requests. Each is cleared just before
     * its listener is called, so a result reaches a listener once, and continueRe and continueSe
     * use them to restart whatever is still pending.
     */
    boolean getToken = false;
    boolean getParam = false;
    
    /**
     * Key of the pending parameter request; getParam(DomElement) may rewrite 'loginname' to
     * 'account'.
     */
    private String mKey = "";
    
    private static _ArkSSOAgent mInstance;
    
    private _ArkSSOAgent(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold on to an
        // Activity passed in.
        mContext = context.getApplicationContext();
    }
    
    public static _ArkSSOAgent getInstance(Context context) {
        // The first call creates the instance; later calls return it and ignore their context
        // argument.
        if (mInstance == null)
            mInstance = new _ArkSSOAgent(context);
        return mInstance;
    }
    
    public void setMobilearkPackagename(String packagename) {
        arkpackagename = packagename;
    }
    
    public void initSSOAgent(SSOStatusListener listener) {
        ssoConnetListener = listener;
        Log.i(TAG, "startConnectSSO");
        initHandler();
        // With no Ark package installed, failure goes through the same ARKCONNECTFAILED path as a
        // timeout. waiting is set first so that path really calls the status listener.
        if (!isHasMobileArk(arkpackagename, mContext)) {
            waiting = true;
            ssoConnetHandler.sendEmptyMessage(ARKCONNECTFAILED);
            return;
        }
        // The broadcast is built and sent on a worker thread. All extras are Base64-encoded, and
        // the action extra asks the Ark app for the key and paths.
        new Thread() {
            
            @Override
            public void run() {
                Intent it = new Intent(BROADCASE_SSOCONNECT);
                it.putExtra(BROADCASE_APPID,
                        Utils.base64Encode(mContext.getApplicationInfo().packageName));
                it.putExtra(BROADCASE_APPVERSION,
                        Utils.base64Encode(getSoftwareVersion(mContext)));
                it.putExtra("refresh", Utils.base64Encode("0"));
                it.putExtra("action", Utils.base64Encode("getkeyandpath"));
                // On API levels above HONEYCOMB_MR1, broadcasts skip stopped apps by default, so
                // this flag lets the Ark app receive the intent even if it has not been started.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1)
                    it.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                
                Log.i(TAG, "startConnectSSO");
                waiting = true;
                // Fallback: if nothing clears waiting within 90000 ms (90 s), the Handler reports
                // a connect failure. This message stays queued after a reply, and when it arrives
                // with waiting false it only runs the hasRegister and hasSetting checks.
                ssoConnetHandler.sendEmptyMessageDelayed(ARKCONNECTFAILED, 90000);
                mContext.sendBroadcast(it);
            }
        }.start();
        
    }
    
    /**
     * Asks the Ark app to write its data files after a read found one missing, using the same
     * broadcast action with action 'savefile'. The 90 s ARKCONNECTFAILED message then fails
     * pending requests if hasRegister or hasSetting is still false. waiting is not set here, so
     * the status listener is not called again.
     */
    final void callArkSaveFile() {
        new Thread() {
            
            @Override
            public void run() {
                Intent it = new Intent(BROADCASE_SSOCONNECT);
                it.putExtra(BROADCASE_APPID,
                        Utils.base64Encode(mContext.getApplicationInfo().packageName));
                it.putExtra(BROADCASE_APPVERSION,
                        Utils.base64Encode(getSoftwareVersion(mContext)));
                it.putExtra("refresh", Utils.base64Encode("0"));
                it.putExtra("action", Utils.base64Encode("savefile"));
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1)
                    it.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                Log.i(TAG, "startConnectArkSaveFile");
                ssoConnetHandler.sendEmptyMessageDelayed(ARKCONNECTFAILED, 90000);
                mContext.sendBroadcast(it);
            }
        }.start();
        
    }
    
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        ssoConnetHandler = null;
        ssoConnetHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String result = null;
                GetTokenRsp rsp;
                switch (msg.what) {
                    // 1062 is the what code this switch treats as the token HTTP response. Both
                    // switches run for every message, and 1062 matches nothing in the second one.
                    case 1062:// 获取token的网络响应
                        rsp = (GetTokenRsp) msg.obj;
                        if (!rsp.isOK()) {
                            getToken = false;
                            mListener.finishCallBack(
                                    GETTOKENFAILED,
                                    mContext.getResources()
                                            .getString(
                                                    Utils.getResourcesIdentifier(
                                                            mContext,
                                                            "R.string.sso_agent_network_failed")),
                                    null);
                        } else {
                            getToken = false;
                            mListener.finishCallBack(0, null, rsp.getSecretToken());
                            // On success the new token and its timeout replace the register
                            // values, and the whole register is written back encrypted with HEX
                            // and PWD. A later read can then return the token without HTTP while
                            // more than 60 s of it remain.
                            registerInfo.token = rsp.getSecretToken();
                            registerInfo.tokentimeout = rsp.getTokenTimeout();
                            SSOFileUtil.write(registerPath, registerInfo, HEX, PWD);
                        }
                        break;
                    default:
                        break;
                }
                switch (msg.what) {
                    case ARKCONNECTFAILED:
                        if (waiting) {
                            ssoConnetListener
                                    .finishCallBack(
                                            GETTOKENFAILED,
                                            mContext.getResources()
                                                    .getString(
                                                            Utils.getResourcesIdentifier(mContext,
                                                                    "R.string.sso_connect_ark_failed")));
                            
                            waiting = false;
                        }
                        
                        // A false flag means a read found that file missing and nothing has set
                        // the flag back since. Pending token and parameter requests then fail with
                        // the connect message.
                        if (!SsoArkConnectReceiver.hasRegister || !SsoArkConnectReceiver.hasSetting) {
                            if (getToken) {
                                getToken = false;
                                mListener.finishCallBack(
                                        GETTOKENFAILED,
                                        mContext.getResources()
                                                .getString(
                                                        Utils.getResourcesIdentifier(mContext,
                                                                "R.string.sso_connect_ark_failed")),
                                        null);
                            }
                            if (getParam) {
                                getParam = false;
                                mPListener.finishCallBack(
                                        GETTOKENFAILED,
                                        mContext.getResources()
                                                .getString(
                                                        Utils.getResourcesIdentifier(mContext,
                                                                "R.string.sso_connect_ark_failed")),
                                        null);
                            }
                        }
                        // Both flags are reset, so the next ARKCONNECTFAILED message starts from a
                        // clean state.
                        SsoArkConnectReceiver.hasRegister = true;
                        SsoArkConnectReceiver.hasSetting = true;
                        break;
                    // Posted by getToken(DomElement) when the stored token has less than a minute
                    // left; it continues by reading the settings file.
                    case GETNEWTOKEN:
                        getSettings();
                        break;
                    case READFILE:
                        // arg2 tells which file was read: SAVEFILE (1) is the register file and 2
                        // is the settings file.
                        switch (msg.arg2) {
                            case SAVEFILE:
                                // The register file is missing, so its flag is cleared and the Ark
                                // app is asked to save its files. The pending flags stay set, so
                                // continueRe or continueSe can run the request again.
                                if (msg.arg1 == -1) {// 文件不存在
                                    SsoArkConnectReceiver.hasRegister = false;
                                    callArkSaveFile();
                                } else if (msg.arg1 == -2) {// 读文件超时
                                    if (getToken) {
                                        getToken = false;
                                        mListener.finishCallBack(
                                                GETTOKENFAILED,
                                                mContext.getResources()
                                                        .getString(
                                                                Utils.getResourcesIdentifier(
                                                                        mContext,
                                                                        "R.string.sso_agent_readfile_timeout")),
                                                null);
                                    }
                                    if (getParam) {
                                        getParam = false;
                                        mPListener.finishCallBack(
                                                GETTOKENFAILED,
                                                mContext.getResources()
                                                        .getString(
                                                                Utils.getResourcesIdentifier(
                                                                        mContext,
                                                                        "R.string.sso_agent_readfile_timeout")),
                                                null);
                                    }
                                } else {
                                    // obj is the encrypted register text and is decrypted with the
                                    // HEX and PWD pair. A decrypt exception fails both pending
                                    // requests and leaves the switch without parsing.
                                    String encryptData = (String) msg.obj;
                                    
                                    try {
                                        result = KAesUtil.getInstance(HEX, PWD).decrypt(encryptData);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (getToken) {
                                            getToken = false;
                                            mListener.finishCallBack(
                                                    GETTOKENFAILED,
                                                    mContext.getResources()
                                                            .getString(
                                                                    Utils.getResourcesIdentifier(
                                                                            mContext,
                                                                            "R.string.sso_agent_decrypt_register_failed")),
                                                    null);
                                        }
                                        if (getParam) {
                                            getParam = false;
                                            mPListener.finishCallBack(
                                                    GETTOKENFAILED,
                                                    mContext.getResources()
                                                            .getString(
                                                                    Utils.getResourcesIdentifier(
                                                                            mContext,
                                                                            "R.string.sso_agent_decrypt_register_failed")),
                                                    null);
                                        }
                                        break;
                                    }
                                    // Both getToken(DomElement) and getParam(DomElement) check for
                                    // a null parse result and report a parse failure for it.
                                    DomElement register = DomParser.parseXmlText(result);
                                    
                                    // If both requests are pending, both are answered from the
                                    // same parsed register.
                                    if (getToken) {
                                        getToken(register);
                                    }
                                    if (getParam) {
                                        getParam(register);
                                    }
                                    
                                }
                                break;
                            case 2:
                                
                                // The settings file is missing, so this is handled like a missing
                                // register file but clears hasSetting instead.
                                if (msg.arg1 == -1) {// 文件不存在
                                    SsoArkConnectReceiver.hasSetting = false;
                                    callArkSaveFile();
                                } else if (msg.arg1 == -2) {// 读文件超时
                                    if (getToken) {
                                        getToken = false;
                                        mListener.finishCallBack(
                                                GETTOKENFAILED,
                                                mContext.getResources().getString(
                                                        Utils.getResourcesIdentifier(mContext,
                                                                "R.string.sso_agent_readfile_timeout")),
                                                null);
                                    }
                                    if (getParam) {
                                        getParam = false;
                                        mPListener.finishCallBack(GETTOKENFAILED, mContext
                                                .getResources()
                                                .getString(
                                                        Utils.getResourcesIdentifier(mContext,
                                                                "R.string.sso_agent_readfile_timeout")),
                                                null);
                                    }
                                } else {
                                    // Settings text is parsed as plain XML without decrypting. A
                                    // null parse result fails both pending requests.
                                    SettingInfo setting = new SettingInfo();
                                    String settingString = (String) msg.obj;
                                    DomElement settings = DomParser.parseXmlText(settingString);
                                    if (settings == null) {
                                        if (getToken) {
                                            getToken = false;
                                            mListener.finishCallBack(GETTOKENFAILED, mContext
                                                    .getResources()
                                                    .getString(
                                                            Utils.getResourcesIdentifier(mContext,
                                                                    "R.string.sso_agent_parse_register_failed")),
                                                    null);
                                        }
                                        if (getParam) {
                                            getParam = false;
                                            mPListener.finishCallBack(GETTOKENFAILED, mContext
                                                    .getResources()
                                                    .getString(
                                                            Utils.getResourcesIdentifier(mContext,
                                                                    "R.string.sso_agent_parse_register_failed")),
                                                    null);
                                        }
                                        break;
                                    }
                                    
                                    // A missing ip, port or ec node leaves that SettingInfo field
                                    // unset.
                                    DomElement ip = settings.selectChildNode("ip");
                                    
                                    if (ip != null)
                                        setting.setIp(ip.getText());
                                    
                                    DomElement port = settings.selectChildNode("port");
                                    
                                    if (port != null)
                                        setting.setPort(port.getText());
                                    
                                    DomElement ec = settings.selectChildNode("ec");
                                    
                                    if (ec != null)
                                        setting.setEcid(ec.getText());
                                    
                                    // A pending parameter request is answered with the ecid and
                                    // handling ends here. A token request pending at the same time
                                    // gets no HTTP call from this message.
                                    if (getParam) {
                                        getParam = false;
                                        mPListener.finishCallBack(0, null, setting.getEcid());
                                        break;
                                    }
                                    
                                    // registerInfo is filled by getToken(DomElement) before it
                                    // posts GETNEWTOKEN. When the settings are read only for an
                                    // ecid request, it can still be null here.
                                    if (registerInfo == null) {
                                        Log.e(TAG, "registerInfo == null" + "getParam = " + getParam);
                                        break;
                                    }
                                    // The token request combines the server settings with the
                                    // account, password and esn from the register file. It runs on
                                    // its own thread and reports back to this Handler.
                                    GetTokenReq getTokenReq = new GetTokenReq(setting,
                                            registerInfo.account, registerInfo.password,
                                            registerInfo.esn);
                                    
                                    rsp = new GetTokenRsp();
                                    HttpMsgThread httpThread = new HttpMsgThread(mContext,
                                            getTokenReq, rsp);
                                    httpThread.start();
                                }
                                break;
                            default:
                                break;
                        }
                    default:
                        break;
                }
            }
            
        };
    }
    
    /**
     * 同步获取token，未初始化时返回null
     */
    public String getToken() {
        
        // Synchronous path: it uses neither the Handler nor the pending flags, so it needs only
        // the four values and not initSSOAgent.
        if (HEX == null || PWD == null || registerPath == null || settingPath == null) {
            Log.e(TAG, mContext.getResources().getString(
                    Utils.getResourcesIdentifier(mContext, "R.string.sso_agent_uninit")));
            return null;
        }

        return SyncGetToken.getToken(mContext, registerPath, settingPath, HEX, PWD);
    }
    
    public void getToken(GetTokenListener jsonListener) {
        // On this failure no pending flag is set and the earlier listener is kept.
        if (HEX == null || PWD == null || registerPath == null || settingPath == null) {
            jsonListener.finishCallBack(
                    GETTOKENFAILED,
                    mContext.getResources().getString(
                            Utils.getResourcesIdentifier(mContext, "R.string.sso_agent_uninit")),
                    null);
            return;
        }
        
        // Starts an asynchronous token request: it replaces any earlier listener, sets the pending
        // flag and reads the register file with tag 1, and the Handler's READFILE branch takes
        // over from there.
        getToken = true;
        mListener = null;
        mListener = jsonListener;
        SSOFileUtil.read(registerPath, ssoConnetHandler, 1);
        
    }
    
    final void getSettings() {
        // Reads the settings file with tag 2, both for the ecid parameter and, through
        // GETNEWTOKEN, before a new token is requested.
        SSOFileUtil.read(settingPath, ssoConnetHandler, 2);
    }
    
    private void getToken(DomElement register) {
        // Without a parsed register the token request fails at once with the parse message.
        if (register == null) {
            Log.e(TAG, "register is null");
            getToken = false;
            mListener.finishCallBack(
                    GETTOKENFAILED,
                    mContext.getResources()
                            .getString(
                                    Utils.getResourcesIdentifier(mContext,
                                            "R.string.sso_agent_parse_register_failed")), null);
            return;
        }
        String timeout = "";
        DomElement tokentimeout = register.selectChildNode("tokentimeout");
        
        if (tokentimeout != null)
            timeout = tokentimeout.getText();
        // tokentimeout is an absolute time in milliseconds since the epoch, and time is what
        // remains of it. Example: a tokentimeout of now + 30000 gives 30000, which is below 60000,
        // so a new token is fetched, while now + 120000 returns the stored token. A missing or
        // empty timeout counts as 0, which forces a refresh.
        Long time = TextUtils.isEmpty(timeout) ? 0L : Long.valueOf(timeout) - new Date().getTime();
        
        // An expired token gives a negative time and also takes this branch.
        if (time < 60 * 1000) {// token超时，重新获取
            registerInfo = null;
            // The register data is rebuilt from the file so the HTTP request and the later
            // write-back use current values; an absent node leaves its field unset.
            registerInfo = new RegisterInfo();
            
            DomElement account = register.selectChildNode("account");
            
            if (account != null)
                registerInfo.account = account.getText();
            
            DomElement password = register.selectChildNode("password");
            
            if (password != null)
                registerInfo.password = password.getText();
            
            DomElement esn = register.selectChildNode("esn");
            
            if (esn != null)
                registerInfo.esn = esn.getText();
            
            DomElement hidepassword = register.selectChildNode("hidepassword");
            
            if (hidepassword != null)
                registerInfo.hidepassword = hidepassword.getText();
            
            DomElement isallowrememberpasswd = register
                    .selectChildNode("isallowrememberpasswd");
            
            if (isallowrememberpasswd != null)
                registerInfo.isallowrememberpasswd = isallowrememberpasswd.getText();
            
            DomElement isallowrememberuser = register.selectChildNode("isallowrememberuser");
            
            if (isallowrememberuser != null)
                registerInfo.isallowrememberuser = isallowrememberuser.getText();
            
            DomElement isautologin = register.selectChildNode("isautologin");
            
            if (isautologin != null)
                registerInfo.isautologin = isautologin.getText();
            
            DomElement clientAutologinValidtime = register
                    .selectChildNode("clientAutologinValidtime");
            
            if (clientAutologinValidtime != null)
                registerInfo.clientAutologinValidtime = clientAutologinValidtime.getText();
            
            DomElement lastLoginTime = register.selectChildNode("lastLoginTime");
            if (lastLoginTime != null)
                registerInfo.lastLoginTime = lastLoginTime.getText();
            
            DomElement cryptokey = register.selectChildNode("cryptokey");
            
            if (cryptokey != null)
                registerInfo.encrykey = cryptokey.getText();
            
            DomElement offlinelogin = register.selectChildNode("offlinelogin");
            
            if (offlinelogin != null)
                registerInfo.offlinelogin = offlinelogin.getText();
            
            // Continues asynchronously: the Handler reads the settings file and then starts the
            // HTTP request.
            ssoConnetHandler.sendEmptyMessage(1);
        } else {
            // The token is still valid for at least a minute and is returned directly; a missing
            // token node yields an empty string.
            String gettoken = "";
            DomElement tokenNode = register.selectChildNode("token");
            
            if (tokenNode != null)
                gettoken = tokenNode.getText();
            getToken = false;
            mListener.finishCallBack(0, null, gettoken);
        }
    }
    
    final void getParam(DomElement register) {
        // Without a parsed register the parameter request fails at once with the parse message.
        if (register == null) {
            Log.e(TAG, "register is null");
            getParam = false;
            mPListener.finishCallBack(
                    GETTOKENFAILED,
                    mContext.getResources()
                            .getString(
                                    Utils.getResourcesIdentifier(mContext,
                                            "R.string.sso_agent_parse_register_failed")), null);
            return;
        }
        // 注册文件中登录名保存在account节点
        if (mKey.equals("loginname")) {
            // mKey stays 'account' afterwards, so a rerun through continueRe or continueSe looks
            // up the same node.
            mKey = "account";
        }
        // A key with no matching node is still reported as success, with an empty value.
        String value = "";
        DomElement keyNode = register.selectChildNode(mKey);
        
        if (keyNode != null)
            value = keyNode.getText();
        getParam = false;
        mPListener.finishCallBack(0, null, value);
    }
    
    public void finishCallBack(int errCode, String errString, int action) {
        // Action 0 ends a connect wait: it passes the Base64-decoded message to the status
        // listener and clears waiting, so the 90 s message no longer reports to it. Action 1 fails
        // a pending token request with -1 and passes the message unchanged.
        switch (action) {
            case 0:
                if (ssoConnetListener != null) {
                    ssoConnetListener.finishCallBack(errCode, Utils.base64Decode(errString));
                }
                waiting = false;
                break;
            case 1:
                if (mListener != null) {
                    getToken = false;
                    mListener.finishCallBack(-1, errString, null);
                }
                break;
            default:
                break;
        }
    }
    
    public void continueSe() {
        
        // Reruns each pending request from the start, reusing its current listener and reading the
        // file again.
        if (getToken)
            getToken(mListener);
        
        if (getParam) {
            getParam(mKey, mPListener);
        }
    }
    
    public void continueRe() {
        
        // Does the same as continueSe.
        if (getToken)
            getToken(mListener);
        
        if (getParam) {
            getParam(mKey, mPListener);
        }
    }
    
    public void getParam(String key, GetParamListener jsonListener) {
        // Fails at once through the given listener if initialization values are missing; a null
        // key then throws NullPointerException at key.equals.
        if (HEX == null || PWD == null || registerPath == null || settingPath == null) {
            jsonListener.finishCallBack(
                    GETTOKENFAILED,
                    mContext.getResources().getString(
                            Utils.getResourcesIdentifier(mContext, "R.string.sso_agent_uninit")),
                    null);
            return;
        }
        
        getParam = true;
        mKey = key;
        mPListener = null;
        mPListener = jsonListener;
        
        // 'ecid' is read from the settings file; any other key is looked up in the register file.
        if (key.equals("ecid")) {
            getSettings();
        } else {
            SSOFileUtil.read(registerPath, ssoConnetHandler, 1);
        }
    }
    
    private boolean isHasMobileArk(String packagename, Context context) {
        PackageInfo packageInfo = null;
        String[] ssppackages = null;
        // Returns true when at least one of the '|'-separated package names is installed; an empty
        // or null name checks only the built-in default package. Example: 'a.b|c.d' with only c.d
        // installed returns true.
        if (!TextUtils.isEmpty(packagename)) {
            ssppackages = packagename.split("\\|");
        }
        if (ssppackages == null) {
            packageInfo = getPackageInfo("com.welmerex.mobileark", context);
            Log.i(TAG, "HasMobileArk " + "com.welmerex.mobileark");
            if (null != packageInfo) {
                Log.i(TAG, "HasMobileArk " + packageInfo.packageName + "--"
                        + packageInfo.versionName);
                return true;
            }
        } else {
            Log.d(TAG, "ssppackages.size()=" + ssppackages.length);
            boolean isSuccess = false;
            for (String ssp : ssppackages) {
                if (!TextUtils.isEmpty(ssp)) {
                    packageInfo = getPackageInfo(ssp, context);
                }
                Log.i(TAG, "HasMobileArk " + ssp);
                if (null != packageInfo) {
                    Log.i(TAG, "HasMobileArk " + packageInfo.packageName + "--"
                            + packageInfo.versionName);
                    isSuccess = true;
                }
            }
            return isSuccess;
        }
        
        return false;
    }
    
    /**
     * <pre>
     * 方法描述：获取包信息
     * 使用场景：
     * 方法备注：
     * </pre>
     * 
     * @param packagename
     *            包名
     * @param cxt
     *            App上下文
     * @return PackageInfo 包信息
     */
    private PackageInfo getPackageInfo(String packagename, Context cxt) {
        PackageInfo packageInfo = null;
        try {
            // Returns null instead of throwing when the package is not installed.
            packageInfo = cxt.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }
    
    /**
     * 
     * <pre>
     * 方法描述：获取客户端实际版本
     * 使用场景：
     * 方法备注：
     * </pre>
     * 
     * @param context
     * @return String
     */
    final String getSoftwareVersion(Context context) {
        String version = "";
        try {
            // Any failure leaves the empty string, which is then Base64-encoded and sent as the
            // app version.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
        }
        return version;
    }
    
    /**
     * Runs one request and response pair off the Looper thread and hands the response back to the
     * shared Handler.
     */
    class HttpMsgThread extends Thread {
        private BaseRequest request;
        
        private BaseResponse response;
        
        private Context context;
        
        public HttpMsgThread(Context context, BaseRequest request, BaseResponse response) {
            this.request = request;
            this.response = response;
            this.context = context;
        }
        
        @Override
        public void run() {
            try {
                new SSOHttpHandler(context).sendMessage(request, response);
                Log.d(getClass().getSimpleName(), "sendhttp over...");
            } catch (Exception e) {
                e.printStackTrace();
                if (e instanceof CusHttpException) {
                    ((CusHttpException) e).getExNo();
                }
            }
            // A message is posted even when sending threw, so the Handler's token branch still
            // decides the outcome from rsp.isOK().
            Message msg = new Message();
            // what comes from the response object; the Handler's token branch matches the value
            // 1062.
            msg.what = response.getMsgno();
            msg.obj = response;
            ssoConnetHandler.sendMessage(msg);
        }
    }
}
