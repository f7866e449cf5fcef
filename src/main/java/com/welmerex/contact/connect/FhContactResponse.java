package com.welmerex.contact.connect;

import com.welmerex.contact.connect.parser.DataReader;

import java.util.Map;

/**
 * Base of every contact-server reply. The server answers one flat JSON object whose "code" is
 * "1" on success; a transport or rule failure instead fills errorCode and msg. body keeps the raw
 * reply and params the form that was sent.
 */
public abstract class FhContactResponse extends FhContactObject {

	private static final long serialVersionUID = 1L;

	protected String code;
	private String errorCode;
	private String msg;
	private String body;
	private Map params;

	/**
	 * Fills the fields from the decoded reply. ObjectConverter calls it after creating the object.
	 */
	public abstract FhContactResponse parseReader(DataReader reader);

	public String getCode() {
		return code;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public Map getParams() {
		return params;
	}

	public void setParams(Map params) {
		this.params = params;
	}

	public boolean isSuccess() {
		return errorCode == null && "1".equalsIgnoreCase(code);
	}
}
