/*
 * Keeps the raw vCard string from a successful reply that has a vcardinfo key; getVcardInfo
 * returns null otherwise.
 */
package com.welmerex.mobileark.net.rsp.more;

import android.util.Log;

import com.welmerex.util.LogUtil;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;
import org.json.JSONException;

public class GetVcardInfoRsp extends BaseJsonResponseMsg {

	public GetVcardInfoRsp() {
		super();
		setMsgno(262161);
	}

	public boolean isOK() {
		return "0".equals(resultcode);
	}

	private String vcString;

	public String getVcardInfo() {
		return vcString;
	}

	@Override
	public void init(HttpResponse response) {
		super.init(response);
		// The reply body is logged only when LogUtil.DEBUG is set.
		if (LogUtil.DEBUG) {
			Log.d("GetVcardInfoRsp", strResult);
		}
		if (isOK() && jso.has("vcardinfo")) {
			try {
				vcString = jso.getString("vcardinfo");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
