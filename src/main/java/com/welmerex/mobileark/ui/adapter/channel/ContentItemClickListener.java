/*
 * Opens the detail page of a row's first content when tapped. On a pad it logs a click event and
 * shows a WebViewPadFragment inside the adapter's pad fragment. Otherwise it logs the event and
 * starts WebViewActivity with the content, the channel name and the attended flag as extras. Both
 * paths read channelName and attended from the adapter at click time, not when the listener was
 * created.
 */
package com.welmerex.mobileark.ui.adapter.channel;

import android.content.Intent;
import android.view.View;

import com.welmerex.util.PageTitles;
import com.welmerex.util.DeviceUtil;
import com.welmerex.mobileark.net.obj.ContentInfo;
import com.welmerex.mobileark.pad.BundleConsumer;
import com.welmerex.mobileark.pad.fragment.message.WebViewPadFragment;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.mobileark.ui.activity.im.channel.ContentListActivity;
import com.welmerex.mobileark.ui.activity.im.channel.WebViewActivity;

class ContentItemClickListener implements View.OnClickListener{
	final ContentListAdapter adapter;
	final ContentInfo info;
	ContentItemClickListener(ContentListAdapter adapter,ContentInfo info){
		this.adapter=adapter;
		this.info=info;
	}
	
	@Override
	public void onClick(View v) {
		if(DeviceUtil.isPad(adapter.context)){
			MobileArkUAAAgent.getInstance(adapter.context).onEvent("MP_CMSCONTENT_CLICK", PageTitles.statLabel20,
					"ContentPadFragment");
			// If setPadFragment was never called, the click ends here, after the event has already
			// been logged.
			if(adapter.padFragment==null)return;
			WebViewPadFragment fragment=WebViewPadFragment.newInstance(adapter.channelName, info, adapter.attended);
			// The pad fragment must implement BundleConsumer, or this cast throws.
			fragment.setCallback((BundleConsumer) adapter.padFragment);
			adapter.padFragment.showDetailFragment(fragment);
		}else{
			MobileArkUAAAgent.getInstance(adapter.context).onEvent("MP_CMSCONTENT_CLICK", PageTitles.statLabel20,
					"ContentListActivity");
			Intent intent = new Intent();
			intent.setClass(adapter.context, WebViewActivity.class);
			intent.putExtra("contentInfo", info);
			intent.putExtra("title", adapter.channelName);
			// The adapter's context must be a ContentListActivity for the cast on the next call to
			// succeed.
			intent.putExtra("isAttended", adapter.attended); 

			((ContentListActivity)adapter.context).startActivity(intent);
		}
	
	}

}
