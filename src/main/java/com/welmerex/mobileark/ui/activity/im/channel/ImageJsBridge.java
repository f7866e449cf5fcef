package com.welmerex.mobileark.ui.activity.im.channel;

import android.content.Context;

/**
 * Registered with the WebView under the name "imagelistner".
 */
public class ImageJsBridge {

	final WebViewActivity activity;
	private Context context;

	public ImageJsBridge(WebViewActivity activity, Context context) {
		
		this.activity = activity;
		this.context = context;
	}

}
