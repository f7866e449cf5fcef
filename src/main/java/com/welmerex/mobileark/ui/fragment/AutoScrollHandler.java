/*
 * Each message 1 advances the banner pager by one animated page. Other what values are ignored,
 * and nothing happens while broadcastPager is null.
 */
package com.welmerex.mobileark.ui.fragment;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler  extends Handler{
	final WorkSpackFragment fragment;
	AutoScrollHandler(WorkSpackFragment aFragment){
		fragment = aFragment;
	}
	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
			case 1:
				if(fragment.broadcastPager != null){
					fragment.currentPage++;
					fragment.broadcastPager.setCurrentItem(fragment.currentPage, true);
				}
				break;
		}
	}
}
