/*
 * Parses a JSON location policy reply into a LocationPolicy. The resultmessage and resultcode keys
 * are required, while the five scheduling keys are copied only when present.
 */
package com.welmerex.loc.http.event;

import com.welmerex.loc.util.XLog;
import com.welmerex.mobileark.net.obj.LocationPolicy;

import org.json.JSONObject;

/**
 * 定位策略响应
 */
public class RspLocationPolicyEvt extends RspBaseEvt{
	private String resultMessage;
	private String resultCode;
	private LocationPolicy policy;
	public RspLocationPolicyEvt() {
		super(208);
	}
	
	public String getResultCode() {
		return resultCode;
	}
	
	@Override
	public boolean parseResponse(String response) {
		try {
			// Bad JSON, a missing required key or a non-string value caught by the casts all land
			// in the catch and mark failure.
			JSONObject jObj = new JSONObject(response);
			this.resultMessage = (String) jObj.get("resultmessage");
			this.resultCode = (String) jObj.get("resultcode");
			this.policy = new LocationPolicy();
			// Immediate location defaults to 0 for every parsed policy.
			policy.mImmediatelyLocation="0";
			if(jObj.has("locationflag")){
				this.policy.mLocationFlag =  (String) jObj.get("locationflag");
			}
			if(jObj.has("locationstart")){
				this.policy.mLocationStart = (String) jObj.get("locationstart");
			}
			if(jObj.has("locationdate")){
				this.policy.mLocationDate =  (String) jObj.get("locationdate");
			}
			if(jObj.has("frequency")){
				this.policy.mFrequency = (String) jObj.get("frequency");
			}
			if(jObj.has("locationend")){
				this.policy.mLocationEnd =(String) jObj.get("locationend");
			}
			// Unlike the XML parsers, this parser sets success back to true on every successful
			// parse.
			this.success = true;
		}catch (Exception e) {
			this.success = false;
			XLog.error("RspLocationReportEvt.parserResponse(): "	+ e.getMessage());
		}
		return this.success;
	}

	public LocationPolicy getPolicy() {
		return policy;
	}
}
