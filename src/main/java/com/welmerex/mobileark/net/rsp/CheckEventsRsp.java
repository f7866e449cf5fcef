/*
 * Response for message number 262162 that only sets that number and leaves all parsing to the base
 * class.
 */
package com.welmerex.mobileark.net.rsp;

import org.apache.http.HttpResponse;

public class CheckEventsRsp extends BaseJsonResponseMsg {
	public CheckEventsRsp() {
		setMsgno(262162);
	}
	
	@Override
	public void init(HttpResponse r) {
		super.init(r);
	}
	
}
