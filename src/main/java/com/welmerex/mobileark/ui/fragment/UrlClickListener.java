/*
 * Acts on a clicked URL by its scheme. http and https addresses open in AppHtmlPreviewActivity,
 * and app links that match the pattern send message 2005 to the fragment's refreshHandler with
 * appid and apptype in its data. Empty URLs, other schemes and app links that fail the pattern do
 * nothing.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.mobileark.ui.activity.app.AppHtmlPreviewActivity;
import com.welmerex.util.AppUtils;
import com.welmerex.util.LogUtil;

class UrlClickListener implements View.OnClickListener{
	final WorkSpackFragment fragment;
	private Context context;
	private String url;
	
	public UrlClickListener(WorkSpackFragment activity,Context context, String url) {
		fragment = activity;
		this.context = context;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		LogUtil.log("mUrl:" + url);
		if(!TextUtils.isEmpty(url)){
			if (url.startsWith("https://") || url.startsWith("http://")) {
				AppHtmlPreviewActivity.startWithUrl(context, url);
			} else if (url.startsWith("app://")) {
				// app://<appid>:<apptype> opens an installed app
				if (AppUtils.matchesRegex("app://([^:]*):\\d{1}", url)) {
					String app = url.replace("app://", "");
					String appId = app.split(":")[0];
					String appType = app.split(":")[1];
					
					Bundle b = new Bundle();
					b.putString("appid", appId);
					b.putString("apptype", appType);
					
					Message msg = fragment.refreshHandler.obtainMessage(2005);
					msg.setData(b);
					msg.sendToTarget();
				}
			}
		}
	}

}
