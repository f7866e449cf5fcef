package com.welmerex.mobileark.net.event.more;

import android.content.Context;

import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.event.BaseRequest;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class GetLatestClientEvent extends BaseRequest {
	public int command_;
	public String clientid;
	public String clientversion;

	public GetLatestClientEvent() {
		super(12325);
		clientid = "";
		clientversion = "";
	}

	public String getHttpReqBody() {
		super.getHttpReqBody();

		StringBuffer bodyContent = new StringBuffer();

		try {
			json.put("version", "3.0");
			Context context = Global.getInstance().getContext();
			String clientId = AppConstant.getClientID(context);
			json.put("clientid", clientId);
			String clientVersion = AppConstant.getVersionName(context);
			json.put("clientversion", clientVersion);
			if (MAEngineManager.getInstance().getMdmAgent()
					.isSupportSamsungsafe(context)) {
				json.put("certowner", "samsung");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bodyContent.append(json.toString());
		return bodyContent.toString();
	}

	public ArrayList getHttpReqHead() {
		super.getHttpReqHead();
		headList.add(new BasicHeader("cmd", "GETLATESTCLIENT"));
		return headList;
	}
}
