/*
 * Builds the exception type for contact-server API failures, carrying a string error code and a
 * user-facing message alongside the standard cause. Constructors given a code use it directly,
 * while the message-only and cause-based ones set the code to "-1". The cause-based one also turns
 * common network exceptions into readable messages. It prefers a localized resource string and
 * keeps a built-in fallback when that lookup comes back empty.
 */
package com.welmerex.contact.connect;

import android.text.TextUtils;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * The base exception of all API errors.
 * 
 */
public class ApiException extends Exception {
    private static final long serialVersionUID = -238091758285157331L;
    private String errCode;
    private String errMsg;
    private Throwable throwable;

    /**
     * Leaves errCode and errMsg null, so getErrCode and getErrMsg return null for exceptions built
     * this way.
     */
    public ApiException() {
        super();
    }

    public ApiException(String message) {
        super(message);
        this.errCode = "-1";
        this.errMsg = message;
    }

    public ApiException(String errCode, String message) {
        // The superclass message joins code and text, e.g. code "401" with "denied" gives
        // "401:denied", while getErrMsg returns only "denied".
        super(errCode+":"+message);
        this.errCode = errCode;
        this.errMsg = message;
    }

    public ApiException(String message, Throwable cause) {
        super(message, cause);
        this.errCode = "-1";
        this.errMsg = message;
    }

    public ApiException(Throwable cause) {
        super(cause);
        this.errCode = "-1";
        // Starts from the cause's own message; the branches below replace it only for the listed
        // exception types.
        this.errMsg=cause.getMessage();
        // These subclass checks come before the IOException branch because all four types are
        // IOExceptions; placed after it, they would receive the generic IO message instead.
        if(cause instanceof SocketTimeoutException){
        	 this.errMsg="连接通讯录超时";
        	 String l_tempString= AppUtils.getString2( R.string.mobark_contact_servertimeout_text);
        	 if(!TextUtils.isEmpty(l_tempString)){
        		 this.errMsg=l_tempString;
        	 }
        }else if(cause instanceof UnknownHostException){
        	this.errMsg="未找到通讯录服务器，请检查网络及服务器设置";
        	 String l_tempString= AppUtils.getString2( R.string.mobark_contact_serverunknownhost_text);
        	 if(!TextUtils.isEmpty(l_tempString)){
        		 this.errMsg=l_tempString;
        	 }
        }else if(cause instanceof FileNotFoundException){
        	this.errMsg="链接通讯录服务器失败  "+cause.getMessage();
        	 String l_tempString= AppUtils.getString2( R.string.mobark_contact_servernotfound_text);
        	 if(!TextUtils.isEmpty(l_tempString)){
        		 this.errMsg=l_tempString+cause.getMessage();
        	 }
        } else if(cause instanceof ConnectException){
        	// Only a refused connection is rewritten; any other ConnectException keeps the cause's
        	// raw message.
        	if(cause.getMessage().contains("ECONNREFUSED (Connection refused)")){
    			this.errMsg="链接通讯录服务器失败   "+cause.getMessage();
    			 String l_tempString= AppUtils.getString2( R.string.mobark_contact_servernotfound_text);
    	        	 if(!TextUtils.isEmpty(l_tempString)){
    	        		 this.errMsg=l_tempString+cause.getMessage();
    	        	 }
    		}
        } else if (cause instanceof IOException) {
        	this.errMsg="IO异常";
        	 String l_tempString= AppUtils.getString2( R.string.mobark_contact_serverioexception_text);
        	 if(!TextUtils.isEmpty(l_tempString)){
        		 this.errMsg=l_tempString;
        	 }
        }
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

}
