/*
 * Parses the reply to a share-link request: after the base parsing, a successful reply's
 * "sharelink" string is kept for getSharelink, which otherwise returns null.
 */
package com.welmerex.mobileark.net.rsp.mcm;

import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;
import com.welmerex.util.LogUtil;

import org.apache.http.HttpResponse;
import org.json.JSONException;

public class CreateShareLinkRsp extends BaseJsonResponseMsg {
	private String sharelink;
	
    public CreateShareLinkRsp() {
        super();
        setMsgno(1065);
    }

	public String getSharelink() {
		return sharelink;
	}
	
	@Override
    public void init(HttpResponse response) {
        super.init(response);
        LogUtil.log(CreateShareLinkRsp.class.getSimpleName(),strResult);
        if (this.isOK()) {
        	try {
                // isNull covers both a missing key and a JSON null, and either one leaves
                // sharelink null.
                if (!jso.isNull("sharelink")) {
                	sharelink = jso.getString("sharelink");
                }
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
    }
}
