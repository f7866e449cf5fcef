/*
 * Routes every message delivered to this handler into the owning fragment's initHandler method.
 */
package com.welmerex.mobileark.ui.fragment;

import android.os.Handler;
import android.os.Message;

class FragmentHandler extends Handler {
	final BaseFragment fragment;
	
	FragmentHandler(BaseFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		fragment.initHandler(msg);
	}

}
