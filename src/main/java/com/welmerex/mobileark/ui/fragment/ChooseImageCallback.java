/*
 * On an index change, starts image picking in the fragment with the stored width and height. It
 * calls chooseImagePad on devices DeviceUtil reports as pads and chooseImage otherwise, and it
 * ignores the index.
 */
package com.welmerex.mobileark.ui.fragment;

import com.welmerex.mobileark.ui.widget.OnIndexChangeListener;
import com.welmerex.util.DeviceUtil;

class ChooseImageCallback implements OnIndexChangeListener {
	final Html5Fragment fragment;
	final int width;
	final int height;
	
	ChooseImageCallback(Html5Fragment aFragment,int aWidth,int aHeight){
		fragment = aFragment;
		width = aWidth;
		height = aHeight;
	}
	@Override
	public void onIndexChange(int index) {
		if (DeviceUtil.isPad(fragment.mActivity)) {
			fragment.chooseImagePad(width, height);
		} else
			fragment.chooseImage(width, height);
	}
}
