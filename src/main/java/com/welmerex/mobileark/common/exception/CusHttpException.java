package com.welmerex.mobileark.common.exception;

/**
 * The same request error as com.welmerex.mobileark.exception.CusHttpException, under the name
 * that the SDK-side code imports.
 */
public class CusHttpException extends com.welmerex.mobileark.exception.CusHttpException {
	private static final long serialVersionUID = 1L;

	public CusHttpException(int exNo) {
		super(exNo);
	}
}
