/*
 * Builds the CHECKIDENTIFYCODE request that submits a verification code with version 4.0, the ecid
 * from settings, login id, type and phone number. The four setters must run before getHttpReqBody,
 * since the body reads the fields at that moment.
 */
package com.welmerex.mobileark.net.event;

import com.welmerex.mobileark.model.Global;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class CheckIdentifyCodeEvent extends BaseRequest {

	/**
	 * These start as null, and org.json drops a key whose value is null, so any field left unset
	 * is missing from the body rather than sent empty.
	 */
	private String mLoginId;
	private String mPhoneNumber;
	private String mType;
	private String mIdentityCode;

	public CheckIdentifyCodeEvent() {
		super(36873);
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
			json.put("type", mType);
			json.put("phonenumber", mPhoneNumber);
			json.put("identifycode", mIdentityCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sb.append(json.toString());
		return sb.toString();
	}

	@Override
	public ArrayList getHttpReqHead() {
		super.getHttpReqHead();
		headList.add(new BasicHeader("cmd", "CHECKIDENTIFYCODE"));
		return headList;
	}

	/**
	 * Stored as given and sent under the key identifycode.
	 */
	public void setIdentityCode(String mIdentityCode) {
		this.mIdentityCode = mIdentityCode;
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
