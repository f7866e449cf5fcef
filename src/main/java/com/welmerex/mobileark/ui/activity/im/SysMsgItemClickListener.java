/*
 * Opens the detail screen for a tapped system message, passing its title and the full download URL
 * built from its stored path.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.obj.PushMessageInfo;

class SysMsgItemClickListener implements AdapterView.OnItemClickListener {
	
	final SysMsgActivity activity;
	
	SysMsgItemClickListener(SysMsgActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object item = parent.getItemAtPosition(position);
		// Null items are skipped; any other item must be a PushMessageInfo.
		if (item != null) {
			PushMessageInfo pm = (PushMessageInfo) item;
			Intent intent = new Intent(activity, SysMsgedetailActivity.class);
			intent.putExtra("title", pm.getTitle());
			// Global builds the full URL from the stored download path.
			String url = Global.getInstance().getFileDownloadUrl(pm.getDownloadurl());
			intent.putExtra("url", url);
			activity.startActivity(intent);
		}

	}

}
