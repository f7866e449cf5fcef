/*
 * Click handler for an installed app's open button. It posts a message with code 2005, carrying
 * the row's AppDataInfo, to the adapter's handler, which does the rest.
 */
package com.welmerex.mobileark.pad.applist;

import android.os.Message;
import android.view.View;

import com.welmerex.mobileark.net.obj.AppDataInfo;

class AppOpenListener implements View.OnClickListener {
    final AppDataInfo appInfo;

    final InstalledAppAdapter adapter;

    AppOpenListener(final InstalledAppAdapter adapter,
    		final AppDataInfo appInfo) {
        this.adapter = adapter;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View v) {
    	Message msg = new Message();
    	msg.what = 2005;
    	msg.obj = this.appInfo;
    	this.adapter.handler.sendMessage(msg);
    }
}
