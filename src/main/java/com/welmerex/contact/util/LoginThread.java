/*
 * Runs one login against the configured server on a background thread and reports the outcome to a
 * Handler as a Message. The server address is rebuilt from preferences and the request is sent
 * through DefaultFhClient. On a success code, system parameters and response fields are copied
 * into static ContactConfig fields, and many of them into preferences as well. Stored policy
 * values are compared with the new ones to decide whether the caller must reinitialize or resync,
 * and those decisions travel in the message's what, arg1, arg2 and obj. State is shared with the
 * rest of the app only through ApiConfig and ContactConfig statics and preferences.
 */
package com.welmerex.contact.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.contact.ContactManager;
import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.ApiException;
import com.welmerex.contact.connect.DefaultFhClient;
import com.welmerex.contact.connect.params.LoginRequest;
import com.welmerex.contact.connect.response.GetSysParamResponse.SysParam;
import com.welmerex.contact.connect.response.LoginResponse;
import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.pushsdk.utils.Log;
import com.gzcentaline.mcoaark.R;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Each instance carries the inputs of one login attempt; after start(), the only result is the
 * single Message posted to the handler.
 */
final class LoginThread extends Thread
{
    final Context context;
    final Handler handler;
    /**
     * Sent as obj of a 1001 message when no server ip or port is configured, before any request is
     * made.
     */
    final String fallbackMessage;
    final String username;
    final String password;
    final String token;

    LoginThread(
            Context context,
            String errorBeforeThread,
            Handler mHandler,
            String username,
            String password,
            String token) {
        this.context = context;
        this.fallbackMessage = errorBeforeThread;
        this.handler = mHandler;
        this.username = username;
        this.password = password;
        this.token = token;
    }

    @Override
    public void run()
    {
        boolean isSuccess = false;
        String errorStr = "";
        boolean upgrade = true, resetInit = false, resetSync = false, resetFramework = false;
        String requestflag = "000";
        String policy = null;
        ApiConfig.serverIp = PreferenceUtil.getString(context.getApplicationContext(),
                ApiConfig.ipKey, ApiConfig.defaultIp, false);
        ApiConfig.serverPort = PreferenceUtil.getString(context.getApplicationContext(),
                ApiConfig.portKey, ApiConfig.defaultPort, false);
        ApiConfig.apiUrl = "https://" + ApiConfig.serverIp + ":"
                + ApiConfig.serverPort + "/mos/api";
        ApiConfig.filesUrl = "https://" + ApiConfig.serverIp + ":"
                + ApiConfig.serverPort + "/mos/files";
        // An empty ip or port aborts with a 1001 message carrying fallbackMessage; this return
        // happens before the try, so the finally block does not run.
        if (TextUtils.isEmpty(ApiConfig.serverIp) || TextUtils.isEmpty(ApiConfig.serverPort))
        {
            Message message = Message.obtain();
            message.what = 1001;
            message.obj = fallbackMessage;
            handler.sendMessage(message);
            return;
        }
        try {
            DefaultFhClient client = new DefaultFhClient(ApiConfig.apiUrl, null, null, "json", false);
            LoginRequest req = new LoginRequest(context);
            req.addParam("username", username);
            // The password is sent encrypted through CipherUtil and only when non-empty; the token
            // is likewise added only when non-empty, so a token-only login sends just username and
            // token.
            if (!StringUtils.isEmpty(password))
                req.addParam("password", !password.isEmpty() ? CipherUtil.encrypt("YOUR_AES_KEY_16B", password) : "");
            if (!StringUtils.isEmpty(token))
                req.addParam("token", token);
            Log.d("login start");
            // If execute throws, the catch restores the policies from preferences and the finally
            // block reports a failure.
            LoginResponse rsp = (LoginResponse) client.execute(req);
            Log.d("login has get data");
            // With a null response, isSuccess stays false and errorStr stays empty, so the finally
            // block substitutes login_error_other.
            if (rsp != null) {
                String code = rsp.getCode();
                // The errorCode field is used only when code is empty.
                if (TextUtils.isEmpty(code)) {
                    code = rsp.getErrorCode();
                }
                boolean updateAccount = false;
                // Code 3 is handled as success code 1 but also requests an account switch, which
                // the contact.getdatatype parameter below can cancel or force.
                if (code.equals("3")) {
                    code = "1";
                    updateAccount = true;
                }
                // Codes 1 and 4 both succeed; code 4 clears upgrade, which makes arg2 2 unless a
                // policy change makes it 21.
                if (code.equalsIgnoreCase("1") || code.equalsIgnoreCase("4")) {
                    if (code.equalsIgnoreCase("4")) {
                        upgrade = false;
                    }
                    requestflag = rsp.getRequestflag();
                    List<SysParam> sysParams = rsp.getSysParams();
                    if ((sysParams != null) && !sysParams.isEmpty()) {
                        // Keys are matched case-insensitively. Each matching value goes into a
                        // ContactConfig static, and for the im.* keys and the organization name it
                        // is also stored in preferences under the same key.
                        for (SysParam sysParam : sysParams) {
                            android.util.Log.d("ActivityUtil", "login params " + sysParam.key);
                            if ("contact.clientsyncstrategy".equalsIgnoreCase(sysParam.key)) {
                                ContactConfig.userId = sysParam.value;//传输策略
                            }
                            if ("systemsafe.authctype".equalsIgnoreCase(sysParam.key)) {
                                ContactConfig.accessToken = sysParam.value;//认证方式
                            }
                            if ("contact.getdatatype".equalsIgnoreCase(sysParam.key)) {
                                // Worked example: the value "2" makes isDirty true; if the stored
                                // mdatatypeisonline is "1", the mode has changed, so resetInit and
                                // updateAccount are set and friendmaxtimestamp is reset to "0";
                                // then "2" is stored. A value matching the stored mode causes no
                                // reset.
                                ContactConfig.isDirty = "2".equalsIgnoreCase(sysParam.value);
                                Log.d("contact.getdatatype = " + ContactConfig.isDirty);
                                policy = PreferenceUtil.getString(context, "mdatatypeisonline", "1", false);
                                // Order matters here: isDirty first cancels a code-3 account
                                // switch, then a mode change can turn it back on.
                                if (ContactConfig.isDirty) {
                                    updateAccount = false;
                                }
                                if ((ContactConfig.isDirty && "1".equalsIgnoreCase(policy))
                                        || (!ContactConfig.isDirty && "2".equalsIgnoreCase(policy))) {
                                    resetInit = true;
                                    updateAccount = true;
                                    PreferenceUtil.putString(context, "friendmaxtimestamp", "0", false);
                                }
                                PreferenceUtil.putString(context, "mdatatypeisonline", ContactConfig.isDirty ? "2" : "1", false);
                            }
                            if ("contact.contactlevel".equalsIgnoreCase(sysParam.key)) {
                                ContactConfig.clientType = sysParam.value;//通信录级别
                            }
                            if ("im.ipaddress".equalsIgnoreCase(sysParam.key)) {
                                ContactConfig.contactName = sysParam.value;//服务器ip地址
                                PreferenceUtil.putString(context, "im.ipaddress", ContactConfig.contactName, false);
                            }
                            if ("im.port".equalsIgnoreCase(sysParam.key)) {
                                ContactConfig.contactNumber = sysParam.value;//端口号
                                PreferenceUtil.putString(context, "im.port", ContactConfig.contactNumber, false);
                            }
                            if ("im.fileport".equalsIgnoreCase(sysParam.key)) {
                                ContactConfig.contactEmail = sysParam.value;
                                PreferenceUtil.putString(context, "im.fileport", ContactConfig.contactEmail, false);
                            }
                            if ("im.dsport".equalsIgnoreCase(sysParam.key)) {
                                ContactConfig.contactCompany = sysParam.value;
                                PreferenceUtil.putString(context, "im.dsport", ContactConfig.contactCompany, false);
                            }
                            if ("im.avport".equalsIgnoreCase(sysParam.key)) {
                                ContactConfig.groupName = sysParam.value;
                                PreferenceUtil.putString(context, "im.avport", ContactConfig.groupName, false);
                            }
                            if ("im.appid".equalsIgnoreCase(sysParam.key)) {
                                ContactConfig.remark = sysParam.value;
                                PreferenceUtil.putString(context, "im.appid", ContactConfig.remark, false);
                            }
                            if ("im.apptoken".equalsIgnoreCase(sysParam.key)) {
                                ContactConfig.photoPath = sysParam.value;
                                PreferenceUtil.putString(context, "im.apptoken", ContactConfig.photoPath, false);
                            }
                            if ("im.mainaccount".equalsIgnoreCase(sysParam.key)) {
                                ContactConfig.serverHost = sysParam.value;
                                PreferenceUtil.putString(context, "im.mainaccount", ContactConfig.serverHost, false);
                            }
                            if ("im.maintoken".equalsIgnoreCase(sysParam.key)) {
                                ContactConfig.serverPort = sysParam.value;
                                PreferenceUtil.putString(context, "im.maintoken", ContactConfig.serverPort, false);
                            }
                            if ("im.aessecretkey".equalsIgnoreCase(sysParam.key)) {
                                ContactConfig.basePath = sysParam.value;
                                PreferenceUtil.putString(context, "im.aessecretkey", ContactConfig.basePath, false);
                            }
                            if ("contact.organizationname".equalsIgnoreCase(sysParam.key)) {
                                ContactConfig.currentPath = sysParam.value;
                                PreferenceUtil.putString(context, "contact.organizationname", ContactConfig.currentPath, false);
                            }

						}
					}
                    // These fields are copied whether or not sysParams was present.
                    ContactConfig.searchType = rsp.getIm_isusable(); //即时通讯是否有开通
                    PreferenceUtil.putString(context, "im.isusable", ContactConfig.searchType, false);
                    ContactConfig.serverUrl = rsp.getSessionId();
                    ContactConfig.groupIds = rsp.getGroupId();
                    ContactConfig.deviceId = rsp.getGroupfullid();
                    ContactConfig.lastModified = rsp.getImAccount();
                    ContactConfig.sortKey = rsp.getImPassword();
                    ContactConfig.lastSyncId = rsp.getImgrouptype();
                    ContactConfig.account = rsp.getUserName();
                    ContactConfig.password = rsp.getMemberId();
                    ContactConfig.email = rsp.getUserId();
                    ContactConfig.groupPaths = rsp.getGroupname();
                    // This assignment from rsp.contactlevel replaces any clientType set by the
                    // contact.contactlevel parameter in the loop.
                    ContactConfig.clientType = rsp.contactlevel;
                    ContactConfig.pendingFiles = rsp.getVicegroupids();
                    ContactConfig.cachedFiles = rsp.getVicegroupfullids();
                    ContactConfig.syncedFiles = rsp.getVicegroupnames();
                    ContactConfig.lastSyncTime = rsp.getUcpassFlag();
                    ContactConfig.userName = rsp.getUpAccountSid();
                    ContactConfig.userDir = rsp.getUpAccountToken();
                    ContactConfig.encryptDirName = rsp.getUpAppid();
                    ContactConfig.maxRetries = rsp.getContactpolicy();
                    ContactConfig.threadCount = rsp.getFriendpolicy();
                    ContactConfig.syncMode = rsp.getFrameworkpolicy();
                    Log.d("GlobalConfig.memeberId=" + ContactConfig.password);
                    // Worked example: stored "4" (the default when nothing is stored) and server
                    // "2" set resetSync. An empty or literal "null" value never triggers a reset,
                    // yet the next line still stores it.
                    policy = PreferenceUtil.getString(context, "contactpolicy", "4", false);
                    if (!TextUtils.isEmpty(ContactConfig.maxRetries)
                            && !"null".equalsIgnoreCase(ContactConfig.maxRetries)
                            && !ContactConfig.maxRetries.equalsIgnoreCase(policy)) {
                        resetSync = true;
                    }
                    PreferenceUtil.putString(context, "contactpolicy", ContactConfig.maxRetries, false);
                    PreferenceUtil.putString(context, "friendpolicy", ContactConfig.threadCount, false);
                    // Same comparison for frameworkpolicy, whose default is "1"; a difference sets
                    // resetFramework.
                    policy = PreferenceUtil.getString(context, "frameworkpolicy", "1", false);
                    if (!TextUtils.isEmpty(ContactConfig.syncMode)
                            && !"null".equalsIgnoreCase(ContactConfig.syncMode)
                            && !ContactConfig.syncMode.equalsIgnoreCase(policy)) {
                        resetFramework = true;
                    }
                    PreferenceUtil.putString(context, "frameworkpolicy", ContactConfig.syncMode, false);
                    PreferenceUtil.putString(context, "im.account", ContactConfig.lastModified, false);
                    // The organization name from this response is captured before
                    // clearAndSwitchAccount and written back afterwards, so it survives whatever
                    // that call does to ContactConfig. A switch always forces resetInit and lifts
                    // the code-4 upgrade restriction.
                    if (updateAccount) {
                        String orgname = ContactConfig.currentPath;
                        ContactSyncManager.getInstance().clearAndSwitchAccount(context, AppConstant.getCurrentContactLoginName());
                        ContactConfig.currentPath = orgname;
                        PreferenceUtil.putString(context, "contact.organizationname", ContactConfig.currentPath, false);
                        resetInit = true;
                        upgrade = true;
                    }
                    // Success is recorded before the database step, so an exception thrown by
                    // migrateDatabase still reaches the catch and turns the result into a failure.
                    isSuccess = true;
                    // Migration runs only when clientKey is non-blank and either the sync strategy
                    // is not "dbfile" or the data type is online ("2").
                    if (StringValidator.allNotBlank(new String[]{ContactConfig.clientKey})) {
                        if (!"dbfile".equals(ContactConfig.userId) || ContactConfig.isDirty) {
                            ContactManager.getInstance(context).migrateDatabase();//初始化同步
                        }
                    }
                } else {
                    // For any other code, the policies fall back to their stored values (defaults
                    // 4, 3 and 1) so ContactConfig keeps the last known settings. The error text
                    // comes from getMessage, or from getMsg when that is empty.
                    ContactConfig.maxRetries = PreferenceUtil.getString(context, "contactpolicy", "4", false);
                    ContactConfig.threadCount = PreferenceUtil.getString(context, "friendpolicy", "3", false);
                    ContactConfig.syncMode = PreferenceUtil.getString(context, "frameworkpolicy", "1", false);
                    errorStr = rsp.getMessage();
                    if (TextUtils.isEmpty(errorStr)) {
                        errorStr = rsp.getMsg();
                    }
                }
            }
        } catch (Exception e) {
            // Same policy restore as for a failure code. Flags already set before the exception,
            // such as upgrade or resetSync, are kept and still shape arg2.
            ContactConfig.maxRetries = PreferenceUtil.getString(context, "contactpolicy", "4", false);
            ContactConfig.threadCount = PreferenceUtil.getString(context, "friendpolicy", "3", false);
            ContactConfig.syncMode = PreferenceUtil.getString(context, "frameworkpolicy", "1", false);
            isSuccess = false;
            // The generic network message is used unless the exception is an ApiException, whose
            // own message replaces it.
            errorStr = this.context.getResources().getString(R.string.login_error_network);
            if (e instanceof ApiException) {
                ApiException apie = (ApiException) e;
                errorStr = apie.getErrMsg();
            }
            Log.debugMessagePush("ActivityUtil.executeLogInThread(): " + e.getMessage());
        } finally {
            // Success gives what 1000, arg1 1 when an init reset is needed (otherwise 2), arg2 1
            // and obj requestflag. Failure gives what 1001, obj the error text and arg2 0 unless
            // set below.
            if (handler != null) {
                Message message = Message.obtain();
                if (isSuccess) {
                    message.what = 1000;
                    message.arg1 = resetInit ? 1 : 2;
                    message.arg2 = 1;
                    message.obj = requestflag;
                } else {
                    message.what = 1001;
                    // A null or whitespace-only error text is replaced by login_error_other, so a
                    // failure message never carries blank text.
                    if ((errorStr == null) || (errorStr.trim().length() == 0)) {
                        errorStr = this.context.getResources().getString(R.string.login_error_other);
                    }
                    message.obj = errorStr;
                }
                // For arg2, 21 takes precedence over 2, which takes precedence over the default;
                // for example, code 4 with a changed frameworkpolicy yields 21. Because these
                // checks follow the branch, they also apply to failure messages.
                if (!upgrade) {
                    message.arg2 = 2;
                }
                // a policy differs from the stored one
                if (resetSync || resetFramework) {
                    message.arg2 = 21;
                }
                handler.sendMessage(message);
            }
        }
    }
}
