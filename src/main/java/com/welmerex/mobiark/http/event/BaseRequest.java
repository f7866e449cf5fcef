package com.welmerex.mobiark.http.event;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * A request of the usage-analytics SDK: where it goes, its JSON body and its headers.
 */
public abstract class BaseRequest {

	public abstract String getUrl();

	public abstract String getHttpReqBody();

	public List<Header> getHttpReqHead() {
		List<Header> heads = new ArrayList<Header>();
		heads.add(new BasicHeader("Content-Type", "application/json; charset=UTF-8"));
		heads.add(new BasicHeader("Connection", "keep-alive"));
		return heads;
	}
}
