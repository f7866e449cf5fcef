/*
 * Builds the GETIDENTIFYCODE request that asks for a verification code, sending version 4.0, the
 * ecid from settings, login id, phone number, type and a check code. Callers use the setters
 * first; the body reads the fields when built.
 */
package com.welmerex.mobileark.net.event;

import com.welmerex.mobileark.model.Global;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class GetIdentifyCodeEvent extends BaseRequest {

	/**
	 * Defaults are "", so any value never set is still sent as an empty string; passing null to a
	 * setter instead removes that key, since org.json drops null values.
	 */
	private String mLoginId = "";
	private String mPhoneNumber = "";
	private String mType = "";
	private String mCheckCode = "";

	public GetIdentifyCodeEvent() {
		super(36872);
	}

	@Override
	public String getHttpReqBody() {
		super.getHttpReqBody();
		StringBuffer sb = new StringBuffer();
		try {
			json.put("version", "4.0");
			json
					.put("ecid", Global.getInstance().getSettinfo()
							.getEcid());
			json.put("loginid", mLoginId);
			json.put("phonenumber", mPhoneNumber);
			json.put("type", mType);
			json.put("checkcode", mCheckCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sb.append(json.toString());
		return sb.toString();
	}

	@Override
	public ArrayList getHttpReqHead() {
		super.getHttpReqHead();
		headList.add(new BasicHeader("cmd", "GETIDENTIFYCODE"));
		return headList;
	}

	/**
	 * Sent under the key checkcode.
	 */
	public void setCheckCode(String mCheckCode) {
		this.mCheckCode = mCheckCode;
	}

	public void setLoginId(String mLoginId) {
		this.mLoginId = mLoginId;
	}

	public void setPhoneNumber(String mPhoneNumber) {
		this.mPhoneNumber = mPhoneNumber;
	}

	public void setType(String mType) {
		this.mType = mType;
	}
}
