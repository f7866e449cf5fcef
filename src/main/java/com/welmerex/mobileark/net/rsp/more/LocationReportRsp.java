/*
 * On success, reads the location reporting schedule into a LocationPolicy, which callers see as
 * null when parsing failed. When the result code is not "0" the field keeps its earlier value,
 * null on a fresh object.
 */
package com.welmerex.mobileark.net.rsp.more;

import com.welmerex.mobileark.net.obj.LocationPolicy;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;

public class LocationReportRsp extends BaseJsonResponseMsg {
	public LocationPolicy mLocationPolicy;

	public LocationReportRsp() {
		super();
		setMsgno(1033);
	}

	public boolean isOK() {
		return "0".equals(resultcode);
	}

	/**
	 * Returns the base class's resultmessage unchanged.
	 */
	public String getResultMessage() {
		return resultmessage;
	}

	/*
	 * "locationflag":"1","locationstart":"08:30","locationdate":"1,3,5,7",
	 * "frequency":"30","locationend":"17:30"
	 * "locationtype":"2,3","immediatelyloc":"0" imme:立即上报
	 */
	public void init(HttpResponse response) {
		super.init(response);
		if (isOK()) {
			try {
				mLocationPolicy = new LocationPolicy();
				// Fixed to "0" before parsing; the reply's immediatelyloc key is not read here.
				mLocationPolicy.mImmediatelyLocation = "0";
				// A missing or non-string field throws. The catch then sets the policy back to
				// null.
				mLocationPolicy.mLocationFlag = (String) jso.get("locationflag");
				mLocationPolicy.mLocationStart = (String) jso.get("locationstart");
				mLocationPolicy.mLocationDate = (String) jso.get("locationdate");
				mLocationPolicy.mFrequency = (String) jso.get("frequency");
				mLocationPolicy.mLocationEnd = (String) jso.get("locationend");

			} catch (Exception e) {
				e.printStackTrace();
				mLocationPolicy = null;
			}
		}

	}
}
