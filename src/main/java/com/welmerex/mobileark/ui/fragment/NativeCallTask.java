package com.welmerex.mobileark.ui.fragment;

/**
 * A page's nativeCall, handed from the JavaScript bridge thread to the UI thread, where the
 * fragment's views and its web view (the callback) may be touched.
 */
class NativeCallTask implements Runnable {
	final Html5Fragment fragment;
	final String function;
	final int callbackId;
	final String param;

	NativeCallTask(Html5Fragment fragment, String function, int callbackId, String param) {
		this.fragment = fragment;
		this.function = function;
		this.callbackId = callbackId;
		this.param = param;
	}

	@Override
	public void run() {
		fragment.nativeCall(function, callbackId, param);
	}
}
