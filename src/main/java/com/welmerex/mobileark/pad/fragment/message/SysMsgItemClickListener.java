/*
 * Opens a system message's detail page, reusing the fragment's single SysMsgDetailPadFragment and
 * creating it on first use. It gives that page a bundle with the message title and a full download
 * URL, which Global builds from the item's download path.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.obj.PushMessageInfo;

class SysMsgItemClickListener implements AdapterView.OnItemClickListener {
	SysMsgItemClickListener(SysMsgPadFragment fragment) {
		this.fragment = fragment;
	}

	final SysMsgPadFragment fragment;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		PushMessageInfo pushMessageInfo = (PushMessageInfo) parent.getItemAtPosition(position);
		// A row with no item, where getItemAtPosition returns null, is ignored.
		if (pushMessageInfo != null) {
			if (fragment.sysMsgDetailFragment == null) {
				fragment.sysMsgDetailFragment = new SysMsgDetailPadFragment();
			}
			Bundle bundle = new Bundle();
			bundle.putString("title", pushMessageInfo.getTitle());
			bundle.putString("url", Global.getInstance().getFileDownloadUrl(pushMessageInfo.getDownloadurl()));
			fragment.sysMsgDetailFragment.setArguments(bundle);
			fragment.showDetailFragment(fragment.sysMsgDetailFragment);
		}
	}
}
