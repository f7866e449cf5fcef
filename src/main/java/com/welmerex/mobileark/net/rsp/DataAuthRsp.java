/*
 * Handles the reply to message 1034: on success it stores the server's encrykey string in
 * GlobalSet and passes the same value to the crypto interface.
 */
package com.welmerex.mobileark.net.rsp;

import com.welmerex.mobileark.crpto.api.CryptoSDKManager;
import com.welmerex.mobileark.model.GlobalSet;

import org.apache.http.HttpResponse;
import org.json.JSONException;

public class DataAuthRsp extends BaseJsonResponseMsg {

	public DataAuthRsp() {
		super();
		setMsgno(1034);
	}

	@Override
	public void init(HttpResponse httpResponse) {
		super.init(httpResponse);
		if (isOK()) {
			try {
				// A missing encrykey throws JSONException before either assignment, so GlobalSet
				// and the crypto interface keep their earlier key.
				GlobalSet.encrykey = (String) jso.get("encrykey");
				CryptoSDKManager.getInstance().getCryptoInterface()
						.setPws(GlobalSet.encrykey);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
