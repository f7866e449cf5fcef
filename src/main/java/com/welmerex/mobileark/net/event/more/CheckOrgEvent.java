package com.welmerex.mobileark.net.event.more;

import com.welmerex.mobileark.net.event.BaseRequest;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class CheckOrgEvent extends BaseRequest {
	public String ip;
	public String appid_;
	public int command_;
	public String ecId_;
	public boolean isTestNet;

	public CheckOrgEvent(String ip, String port) {
		super(12321);
		this.ip = ip;
		if (StringUtils.isNotEmpty(port))
			try {
				this.port = Integer.valueOf(port);
			} catch (Exception e) {
				e.printStackTrace();
			}
		this.appid_ = "";
		this.ecId_ = "";
		this.isTestNet = false;
	}

	public String getHttpReqBody() {
		super.getHttpReqBody();
		StringBuffer bodyContent = new StringBuffer();
		try {
			json.put("version", "3.0");

			json.put("serviceip", this.ip);

			if (StringUtils.isNotEmpty(ecId_))
				json.put("ecid", this.ecId_);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		bodyContent.append(json.toString());
		return bodyContent.toString();
	}

	public ArrayList getHttpReqHead() {
		super.getHttpReqHead();
		headList.add(new BasicHeader("Host", ip));
		headList.add(new BasicHeader("cmd", "CHECKORG"));
		return headList;
	}

	@Override
	public String getUrl() {
		return "https" + "://" + this.ip + ":" + this.port + "/client";
	}

}
