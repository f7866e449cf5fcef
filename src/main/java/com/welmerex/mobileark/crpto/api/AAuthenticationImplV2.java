/*
 * Connects the host app to a separately installed SSO package through broadcasts, then turns an
 * encrypted register file into the password used by the crypto layer. initInterface checks that a
 * configured package is installed, creates the Handler that every later step reports to, and
 * broadcasts a request with a 90-second timeout. setCryptoKey needs HEX, PWD, registerPath and
 * settingPath to be non-null and starts a read of the register file. The Handler's READFILE branch
 * then decrypts the text, parses it as XML and passes its cryptokey to the crypto interface.
 * Results reach the two listeners through their finishCallBack methods.
 */
package com.welmerex.mobileark.crpto.api;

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

import com.welmerex.mobiark.mam.util.DomElement;
import com.welmerex.mobiark.mam.util.DomParser;
import com.welmerex.mobiark.sso_v2.util.KAesUtil;
import com.welmerex.mobileark.common.util.Utils;
import com.welmerex.mobileark.crpto.util.CryptoFileUtil;

public class AAuthenticationImplV2 implements AuthenticationInterfaceV2
{

    /**
     * Message code for the connection timeout; initInterface also sends it at once when no package
     * is installed, so both cases report through the same Handler branch.
     */
    private final int ARKCONNECTFAILED = 0;
    Handler aaHandler;

    /**
     * Set before each broadcast. The ARKCONNECTFAILED branch reports failure only while this is
     * true and then clears it, so clearing it before the 90-second message arrives silences that
     * timeout.
     */
    public boolean waiting;
    InitAuthenticationListener initListener;
    SetCryptoKeyListener setKeyListener;

    Context mContext;

    /**
     * May hold several package names separated by '|'; setMobilearkPackagename replaces it and
     * isHasMobileArk splits it.
     */
    private String arkPackageName = "com.welmerex.mobileark";
    private static AAuthenticationImplV2 mInstance;
    private static final String TAG = "AAuthenticationImplV2";

    // 连接SSO的注册
    public static final String BROADCASE_SSOCONNECT = "com.welmerex.mobileark.sso_v2.connect";// 接入广播

    public static final String BROADCASE_SSOCONNECT_RSP = "com.welmerex.mobileark.sso_v2.connect.rsp";// 接入响应广播

    public static final String BROADCASE_APPID = "appid"; // 应用ID

    public static final String BROADCASE_APPVERSION = "appversion"; // 版本号

    public static final String BROADCASE_ACTION = "action"; // 动作

    public static final String BROADCASE_REGISTERPATH = "registerpath"; // 注册码文件路径

    public static final String BROADCASE_SETTINGPATH = "settingpath"; // 设置信息

    public static final String BROADCASE_RESULTCODE = "resultcode";// 结果码

    public static final String BROADCASE_RESULTMESSAGE = "resultmessage";// 错误消息

    public static final String BROADCASE_GETKEYANDPATH = "getkeyandpath"; // 获取密钥和路径

    public static final String BROADCASE_SAVEFILE = "savefile"; // 保存文件

    public static final String BROADCASE_HEX = "HEX";

    public static final String BROADCASE_PWD = "PWD";

    public static final int GETKEYANDPATH = 0;

    public static final int SAVEFILE = 1;

    public static final int READFILE = 1001;

    /**
     * HEX and PWD build the KAesUtil used in the READFILE branch. This class never assigns these
     * four public fields itself, and setCryptoKey reports an error until all are non-null.
     */
    public String HEX;

    public String PWD;

    public String registerPath;

    public String settingPath;

    private AAuthenticationImplV2(Context context)
    {
        mContext = context;
    }

    /**
     * Asks the SSO package to save the register file again, using the same extras as initInterface
     * but the savefile action. It queues the same 90-second timeout through aaHandler, so
     * initInterface must already have run. A timeout here is reported to initListener, not
     * setKeyListener.
     */
    final void callArkSaveFile()
    {
        new Thread()
        {
            public void run()
            {
                Intent intent = new Intent(BROADCASE_SSOCONNECT);
                intent.putExtra(BROADCASE_APPID,
                        Utils.base64Encode(mContext.getApplicationInfo().packageName));
                intent.putExtra(BROADCASE_APPVERSION,
                        Utils.base64Encode(getSoftwareVersion(mContext)));
                intent.putExtra("refresh", Utils.base64Encode("0"));
                intent.putExtra(BROADCASE_ACTION, Utils.base64Encode(BROADCASE_SAVEFILE));
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1)
                {
                    intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                }
                Log.i(TAG, "startConnectArkSaveFile");
                waiting = true;
                aaHandler.sendEmptyMessageDelayed(ARKCONNECTFAILED, 90000);
                mContext.sendBroadcast(intent);
            }

        }.start();
    }

    /**
     * 获取实例
     */
    public static AAuthenticationImplV2 getInstance(Context mContext)
    {
        // Lazily creates one shared instance; later calls return it and ignore their context, so
        // the first caller's context is used for every broadcast and resource lookup.
        if (mInstance == null)
        {
            mInstance = new AAuthenticationImplV2(mContext);
        }
        return mInstance;
    }

    /**
     * 根据包名获取相应的包信息
     *
     * @param packageName
     */
    private PackageInfo getPackageInfo(String packageName, Context ctx)
    {

        PackageInfo info = null;
        try
        {
            // A missing package yields null, which isHasMobileArk treats as not installed.
            info = ctx.getPackageManager().getPackageInfo(packageName, 0);

        }
        catch (PackageManager.NameNotFoundException e)
        {

            e.printStackTrace();
        }
        return info;
    }

    // 获取当前应用版本号

    final String getSoftwareVersion(Context context)
    {
        // Any failure is swallowed and leaves the empty string as the result.
        String version = "";
        try
        {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;

        }
        catch (Exception e)
        {

        }

        return version;
    }

    /**
     *  处理从sso发过来的注册码
     */
    @SuppressLint("HandlerLeak")
    private void initHandler()
    {
        aaHandler = null;
        // Created without a Looper argument, so it binds to the Looper of the thread calling
        // initInterface, which must have one. Messages posted from the broadcast threads are
        // handled there too.
        aaHandler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what)
                {
                case ARKCONNECTFAILED:
                    if (waiting)
                    {
                        initListener.finishCallBack(
                                -1,
                                mContext.getResources().getString(
                                        Utils.getResourcesIdentifier(mContext,
                                                "R.string.sso_connect_ark_failed")));
                        waiting = false;
                    }
                    break;
                case READFILE:
                    // arg1 of -1 means the read failed: the receiver's registration flag is reset
                    // and the SSO package is asked to save the file again. -2 is reported with the
                    // read-timeout text, and any other value means msg.obj holds the encrypted
                    // register text.
                    if (msg.arg1 == -1)
                    {
                        // 读取失败，需要重新保存一次
                        AuthenticationArkConnectReceiver.hasRegister = false;
                        callArkSaveFile();
                    }
                    else
                    {
                        if (msg.arg1 == -2)
                        {
                            setKeyListener
                                    .finishCallBack(
                                            -1,
                                            mContext.getResources().getString(
                                                    Utils.getResourcesIdentifier(mContext,
                                                            "R.string.sso_agent_readfile_timeout")));
                        }
                        else
                        {
                            String encodestr = (String) msg.obj;
                            DomElement element;
                            try
                            {
                                // A decryption failure is reported to setKeyListener, and the
                                // break skips parsing.
                                encodestr = KAesUtil.getInstance(HEX, PWD).decrypt(encodestr);
                            }
                            catch (Exception e1)
                            {
                                e1.printStackTrace();
                                setKeyListener
                                        .finishCallBack(
                                                -1,
                                                mContext.getResources().getString(
                                                        Utils.getResourcesIdentifier(mContext,
                                                                "R.string.sso_agent_decrypt_register_failed")));
                                break;
                            }
                            // If parsing yields null, setCryptoKey(DomElement) reports it as a
                            // register parse failure.
                            element = DomParser.parseXmlText(encodestr);
                            setCryptoKey(element);

                        }
                    }

                    break;
                default:
                    break;
                }

            }
        };
    }

    /**
     * 判断是否安装有ark
     *
     * @param ctx
     */
    private boolean isHasMobileArk(String ark, Context ctx)
    {

        String packageName = ark;
        PackageInfo packageInfo = null;
        String[] ssppackages = null;
        boolean intFlag = false;
        // split never returns null, so ssppackages stays null only for a null or empty name, and
        // then only the default package is checked. For "a|b" each name is looked up, and the
        // result is true when at least one is installed.
        if (!TextUtils.isEmpty(packageName))
            ssppackages = packageName.split("\\|");
        if (ssppackages == null)
        {
            packageName = "com.welmerex.mobileark";
            packageInfo = getPackageInfo(packageName, ctx);
            Log.i(TAG, "HasMobileArk " + packageName);
            if (packageInfo != null)
            {
                Log.i(TAG, "HasMobileArk " + packageInfo.packageName + "--"
                        + packageInfo.versionName);
                return true;
            }
        }
        else
        {
            Log.d(TAG, "ssppackages.size()=" + ssppackages.length);

            for (String spp : ssppackages)
            {
                packageName = spp;
                if (!TextUtils.isEmpty(packageName))
                    packageInfo = getPackageInfo(packageName, ctx);
                Log.i(TAG, "HasMobileArk " + packageName);
                if (packageInfo != null)
                {
                    Log.i(TAG,
                            "HasMobileArk " + packageInfo.packageName + "--"
                                    + packageInfo.versionName);
                    intFlag = true;
                }
            }
        }

        return intFlag;

    }

    /**
     *  只获取注册码，未打开文件，
     * 
     *  @param element 解析后的注册信息
     */
    
    private void setCryptoKey(DomElement element)
    {
        String cryptoKey = "";
        if (element == null)
        {
            Log.e(TAG, "register is null");
            setKeyListener.finishCallBack(
                    -1,
                    mContext.getResources().getString(
                            Utils.getResourcesIdentifier(mContext,
                                    "R.string.sso_agent_parse_register_failed")));
        }
        else
        {
            // Only the cryptokey child's text is used. It becomes the password of
            // CryptoSDKManager's crypto interface, and success is signalled with code 0 and a null
            // message.
            DomElement securityElement = element.selectChildNode("cryptokey");
            if (securityElement != null)
            {
                cryptoKey = securityElement.getText();
                CryptoSDKManager.getInstance().getCryptoInterface().setPws(cryptoKey);
                setKeyListener.finishCallBack(0, null);
            }
            else
            {
                Log.e(TAG, "key is null");
                setKeyListener.finishCallBack(
                        -1,
                        mContext.getResources().getString(
                                Utils.getResourcesIdentifier(mContext,
                                        "R.string.sso_agent_decrypt_key_null")));
            }
        }
    }
    
    
    /**
     * Re-runs setCryptoKey with the listener kept from the last call that passed the field check.
     */
    public void continueRe(){ 
        setCryptoKey(setKeyListener);
    }

    /**
     *   获取initAuthentication和setCryptokey的初始化的结果事件，
     *   
     *    type=0，initAuthentication的事件。
     *    type=1，setCryptokey的事件。
     *    
     *  @param code 返回结果
     *  @param message 错误信息
     *  @param type 事件类型
     */
    
    public void finishCallBack(int code, String message, int type)
    {
        // Type 0 goes to initListener and type 1 to setKeyListener; other types and null listeners
        // are ignored.
        if (type == 0)
        {
            if (initListener != null)
            {
                initListener.finishCallBack(code, message);
            }
        }
        if (type == 1)
        {
            if (setKeyListener != null)
            {
                setKeyListener.finishCallBack(code, message);
            }
        }

    }


    @Override
    public void initInterface(final InitAuthenticationListener initListener)
    {
        this.initListener = initListener;
        Log.i(TAG, "startConnect");
        initHandler();
        boolean hasMobileArk = isHasMobileArk(arkPackageName, mContext);

        // Failure is posted through the Handler rather than called directly, so the listener hears
        // of it only after initInterface returns.
        if (!hasMobileArk)
        {
            waiting = true;
            aaHandler.sendEmptyMessage(ARKCONNECTFAILED);
        }
        else
        {
            // 启动mobileark
            new Thread()
            {
                public void run()
                {
                    Intent intent = new Intent(BROADCASE_SSOCONNECT);
                    // Every extra is a base64-encoded string: the app's package name, its version
                    // name, a refresh value of "0" and the getkeyandpath action.
                    intent.putExtra(BROADCASE_APPID,
                            Utils.base64Encode(mContext.getApplicationInfo().packageName));
                    intent.putExtra(BROADCASE_APPVERSION,
                            Utils.base64Encode(getSoftwareVersion(mContext)));
                    intent.putExtra("refresh", Utils.base64Encode("0"));
                    intent.putExtra(BROADCASE_ACTION, Utils.base64Encode(BROADCASE_GETKEYANDPATH));
                    // FLAG_INCLUDE_STOPPED_PACKAGES, used above API 11, lets the broadcast reach
                    // the SSO package even if it has never run or was force-stopped.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1)
                    {
                        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    }
                    Log.i(TAG, "startConnectSSO");
                    // waiting is set and the timeout queued before sending, so even a quick reply
                    // finds waiting true and can clear it.
                    waiting = true;
                    aaHandler.sendEmptyMessageDelayed(ARKCONNECTFAILED, 90000);
                    mContext.sendBroadcast(intent);
                }
            }.start();
        }

    }

    @Override
    public void setCryptoKey(SetCryptoKeyListener setKeyListener)
    {
        // If any value is missing, the listener gets -1 with the uninit message and is not stored.
        if (HEX != null && PWD != null && registerPath != null && settingPath != null)
        {
            this.setKeyListener = setKeyListener;
            // aaHandler is passed along for the result; setKeyListener is finally called from the
            // Handler's READFILE branch, after this method has returned.
            CryptoFileUtil.read(registerPath, aaHandler);
        }
        else
        {
            setKeyListener.finishCallBack(-1,
                    mContext.getResources().getString(Utils.getResourcesIdentifier(mContext,
                            "R.string.sso_agent_uninit")));
        }
    }

    @Override
    public void setMobilearkPackagename(String packagename)
    {
        arkPackageName = packagename;

    }

}
