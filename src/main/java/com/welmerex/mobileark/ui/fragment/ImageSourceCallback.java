/*
 * Acts on the user's pick in an image-source chooser. Index 0 opens the image picker, using the
 * tablet variant when DeviceUtil reports a pad. Index 1 starts the camera with the stored params.
 * Any other index does nothing.
 */
package com.welmerex.mobileark.ui.fragment;

import com.welmerex.mobileark.ui.widget.OnIndexChangeListener;
import com.welmerex.util.DeviceUtil;

import java.util.Map;

/**
 * Listener fired when a source is selected for image selection (gallery or camera).
 *
 */
class ImageSourceCallback implements OnIndexChangeListener {

	final int requestCode;
	final int imageSize;
	final Map params;
	final Html5Fragment fragment;

	ImageSourceCallback(Html5Fragment fragment, int requestCode, int imageSize, Map params) {
		this.fragment = fragment;
		this.requestCode = requestCode;
		this.imageSize = imageSize;
		this.params = params;
	}

	@Override
	public void onIndexChange(int index) {
		if (index == 0) {
			if (DeviceUtil.isPad(fragment.mActivity))
				fragment.chooseImagePad(requestCode, imageSize);
			else 
				fragment.chooseImage(requestCode, imageSize);
		} else if (index == 1) {
			fragment.startCamera(requestCode, params);
		}
	}

}
