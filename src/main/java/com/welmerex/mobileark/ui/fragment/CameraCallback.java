/*
 * Keeps a camera request's callback id and params, and starts the fragment's camera with them when
 * the chosen index changes. The index value itself is not read.
 */
package com.welmerex.mobileark.ui.fragment;

import java.util.Map;

import com.welmerex.mobileark.ui.widget.OnIndexChangeListener;

class CameraCallback implements OnIndexChangeListener {
	final Html5Fragment fragment;
	final int callbackId;
	final Map params;
	CameraCallback(Html5Fragment aFragment,int aCallbackId,Map aParams){
		fragment = aFragment;
		callbackId = aCallbackId;
		params = aParams;
	}
	@Override
	public void onIndexChange(int index) {
		fragment.startCamera(callbackId, params);
	}
}
