package com.welmerex.mobileark.ui.activity.im.channel;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.welmerex.mobileark.ui.activity.PhotoViewActivity;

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

	/**
	 * Called by the script that addImageClickListeners injects when a picture of the page is
	 * tapped: every picture's address (';'-separated) and the tapped one, shown as an address list.
	 */
	@JavascriptInterface
	public void openImage(String imgStr, String src) {
		Intent intent = new Intent();
		intent.putExtra("fromWhere", 1);
		intent.putExtra("imageurl", imgStr);
		intent.putExtra("imgPosition", src);
		intent.setClass(context, PhotoViewActivity.class);
		context.startActivity(intent);
	}

}
