package com.welmerex.contact.connect.parser;

import com.welmerex.contact.connect.ApiException;

import java.lang.reflect.Method;

/**
 * Turns one decoded JSON object into an instance of a response or item class. The class needs a
 * no-argument constructor and a parseReader(DataReader) method, which reads its own fields.
 */
public final class ObjectConverter {

	private ObjectConverter() {
	}

	public static Object convert(Class clazz, DataReader reader) throws ApiException {
		try {
			Object target = clazz.newInstance();
			Method parse = clazz.getMethod("parseReader", DataReader.class);
			return parse.invoke(target, reader);
		} catch (Exception e) {
			throw new ApiException(e);
		}
	}
}
