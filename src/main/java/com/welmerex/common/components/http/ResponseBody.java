/*
 * Holds the raw response bytes, which are null when the response had no entity, and decodes them
 * as UTF-8 on request.
 */
package com.welmerex.common.components.http;

import java.nio.charset.Charset;

public class ResponseBody {

	byte[] bytes;

	public ResponseBody() {
	}

	public String getString() {
		return new String(bytes, Charset.forName("UTF-8"));
	}
	
	public byte[] getBytes(){
		return bytes;
	}

}
