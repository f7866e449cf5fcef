/*
 * Fixes a target response class at construction and parses each raw string into it by handing off
 * to a new ResponseParserImpl per call.
 */
package com.welmerex.contact.connect.internal.json;

import com.welmerex.contact.connect.ApiException;
import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.ResponseParser;

public class ResponseHandlerImpl implements ResponseParser {

	private Class clazz;

	public ResponseHandlerImpl(Class clazz) {
		this.clazz = clazz;
	}

	@Override
	public FhContactResponse parse(String src) throws ApiException {
		return new ResponseParserImpl().parse(src, this.clazz);
	}
}
