/*
 * Logs a user in over HTTP and remembers whether any login has succeeded. login builds a LoginReq
 * from its arguments and points it at the URL from setServerURL when one was set. It sends the
 * request through HttpManager into a LoginRes and raises a flag when the response is OK, which
 * getAuthStatus reports as 1.
 */
package com.welmerex.mobileark.crpto.api;

import android.content.Context;

import com.welmerex.mobileark.crpto.http.HttpManager;
import com.welmerex.mobileark.crpto.http.message.LoginReq;
import com.welmerex.mobileark.crpto.http.message.LoginRes;
import com.welmerex.mobileark.crpto.util.CryptoUtil;
import com.welmerex.mobileark.crpto.util.MD5Util;
import com.welmerex.mobileark.crpto.util.Utils;

public class AAuthenticationImpl implements AuthenticationInterface {

	static final String TAG = "AAuthenticationImpl";
	HttpManager httpM;

	private static String LOCAL_ENCRYKEY_NAME = "local_encrykey";
	private static String SERVER_ENCRYKEY_NAME = "server_encrykey";
	private String url = null;
	private boolean isSuccess = false;
	private Context context;

	public AAuthenticationImpl(Context context) {
		this.context = context;
		httpM = new HttpManager(context);
	}

	private void initLocalEncryKey(Context context, String appl, String date) {
		String encrykey = context.getPackageName() + appl;
		encrykey = MD5Util.createDigestStr(encrykey.getBytes());
		Utils.savePreference(context, LOCAL_ENCRYKEY_NAME, encrykey);
	}

	@Override
	public int getAuthStatus() {
		if (isSuccess) {
			return 1;
		}
		return 0;
	}

	@Override
	public boolean login(String appl, String username, String password,
			String date, String sign) {
		boolean returnB = true;
		LoginReq req = new LoginReq(appl, username, password, date, sign);
		// Without a URL from setServerURL, the request keeps whatever address LoginReq sets up
		// itself.
		if (CryptoUtil.isNotEmpty(url)) {
			req.setUrl(url);
		}
		LoginRes res = new LoginRes();

		try {
			httpM.sendMessage(req, res);
			if (res.isOK()) {
				// The flag is only ever raised, so a later failed login still leaves getAuthStatus
				// at 1.
				isSuccess = true;
			} else {
				returnB = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			// A thrown exception and a rejected response both return false.
			returnB = false;
		}
		return returnB;
	}

	@Override
	public boolean logout(String appl, String password) {
		return false;
	}

	@Override
	public void setServerURL(String url) {
		this.url = url;
	}

}
