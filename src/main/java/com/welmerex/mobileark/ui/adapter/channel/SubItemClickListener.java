/*
 * Opens one sub-item content in a detail view: a WebViewPadFragment on a pad, or WebViewActivity
 * otherwise. It logs no event, and it uses the attended flag captured at bind time instead of
 * reading the adapter's current one.
 */
package com.welmerex.mobileark.ui.adapter.channel;

import android.content.Intent;
import android.view.View;

import com.welmerex.util.DeviceUtil;
import com.welmerex.mobileark.net.obj.ContentInfo;
import com.welmerex.mobileark.pad.BundleConsumer;
import com.welmerex.mobileark.pad.fragment.message.WebViewPadFragment;
import com.welmerex.mobileark.ui.activity.im.channel.ContentListActivity;
import com.welmerex.mobileark.ui.activity.im.channel.WebViewActivity;

class SubItemClickListener implements View.OnClickListener{
	final ContentListAdapter adapter;
	final ContentInfo info;
	final boolean attended;
	SubItemClickListener(ContentListAdapter adapter,ContentInfo info,boolean isAttended){
		this.adapter=adapter;
		this.info=info;
		this.attended=isAttended;
	}
	@Override
	public void onClick(View arg0) {
		// On a pad, the adapter's padFragment must already be set and must implement
		// BundleConsumer.
		if(DeviceUtil.isPad(adapter.context)){
			WebViewPadFragment fragment=WebViewPadFragment.newInstance(adapter.channelName, info, attended);
			fragment.setCallback((BundleConsumer) adapter.padFragment);
			adapter.padFragment.showDetailFragment(fragment);
		}else{
			Intent intent = new Intent();
			intent.setClass(adapter.context, WebViewActivity.class);
			intent.putExtra("contentInfo", info);
			intent.putExtra("title", adapter.channelName);
			// The context must be a ContentListActivity for the cast on the next call to succeed.
			intent.putExtra("isAttended", attended); 
			((ContentListActivity)adapter.context).startActivity(intent);
		}
		
	}
	
}
