/*
 * Runs a single request for the database location and, when the server answers with code "1" and a
 * non-blank URL, passes the full file URL, directory and handler to
 * MemberHelper.startMemberDownload. From then on the handler is left to the download step. On any
 * failure the handler gets what 1079 with obj holding the error text, which comes from the server
 * message, then msg, then the exception. A null response leaves errMsg null, so obj is null.
 */
package com.welmerex.contact.sync;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.DefaultFhClient;
import com.welmerex.contact.connect.params.ContactDbRequest;
import com.welmerex.contact.connect.response.GetDBResponse;
import com.welmerex.contact.connect.util.StringValidator;

/**
 * Asks the server for the database download URL for username and hands it to
 * MemberHelper.startMemberDownload. dbType is sent as "1" only when it equals "1" ignoring case,
 * otherwise "0".
 */
final class DbUrlThread extends Thread {
    final String username;
    final String dbType;
    final Handler handler;
    DbUrlThread(String username,String dbType, Handler handler) {
        this.username = username;
        this.dbType = dbType;
        this.handler = handler;
    }

    @Override
    public void run() {
        DefaultFhClient client = new DefaultFhClient(ApiConfig.apiUrl,
                null, null, "json", false);
        String errMsg = null;
        boolean success = false;
        try {
            ContactDbRequest req = new ContactDbRequest();
            req.addParam("username", username);
            req.addParam("dbtype", StringValidator.allNotBlank(dbType) && "1".equalsIgnoreCase(dbType) ? "1":"0");
            GetDBResponse dbInfos = (GetDBResponse) client
                    .execute(req);
            if (dbInfos != null) {
                String code = dbInfos.getCode();
                // Some responses fill only the error code, so it is used when getCode is empty.
                if (TextUtils.isEmpty(code))
                    code = dbInfos.getErrorCode();
                Log.d("dashujushijian", "下载地址获取结束" + System.currentTimeMillis());
                if ("1".equalsIgnoreCase(code)) {
                    String dbPath = MemberHelper.getDbDirectory();
                    // A trailing slash is added so file names can be appended directly to the
                    // directory.
                    if (!dbPath.endsWith("/"))
                        dbPath = dbPath + "/";
                    if (StringValidator.allNotBlank(dbInfos.getDBurl())) {
                        // The returned path is relative and is joined to ApiConfig.filesUrl to
                        // form the download URL.
                        String filePath = ApiConfig.filesUrl + dbInfos.getDBurl();
                        Log.d("dashujushijian", "下载开始" + System.currentTimeMillis());
                        MemberHelper.startMemberDownload(filePath, dbPath, handler,dbType);
                        success = true;
                    } else {
                        success = false;
                        // A success code with a blank URL still counts as a failure.
                        errMsg = "dburl is null .";
                    }

                } else {
                    // getMsg is used only when getMessage is empty; if both are empty, the error
                    // text is empty or null.
                    errMsg = dbInfos.getMessage();
                    if (TextUtils.isEmpty(errMsg)) {
                        errMsg = dbInfos.getMsg();
                        success = false;
                    }
                }
            }
        } catch (Exception ex) {
            // An exception other than ApiException reports its own description.
            if (ex instanceof com.welmerex.contact.connect.ApiException) {
                com.welmerex.contact.connect.ApiException apiEx = (com.welmerex.contact.connect.ApiException) ex;
                errMsg = apiEx.getErrMsg();
            } else {
                // Logged together with the stack trace; obj then holds the exception's toString
                // text.
                Log.e("dashujushijian", "db url request failed", ex);
                errMsg = ex.toString();
            }
        }
        if (handler != null) {
            Message msg = new Message();
            if (success) {
                // the download thread reports the result itself
                msg.what = 1078;
                msg.obj = StringValidator.allNotBlank(dbType) && "1".equalsIgnoreCase(dbType) ? "1":"0";
            } else {
                msg.what = 1079;
                msg.obj = errMsg;
                handler.sendMessage(msg);
            }
        }

    }
}
