/*
 * Supplies share details for the HTML5 page: with no url it returns a new ShareInfo holding only
 * the web view's current address, otherwise whatever getH5ShareInfo builds for that url.
 */
package com.welmerex.mobileark.ui.fragment;

import com.welmerex.mobileark.model.ShareInfo;
import com.welmerex.mobileark.ui.widget.ShareInfoProvider;

class Html5ShareInfoProvider implements ShareInfoProvider {
	final Html5Fragment fragment; 
	
	Html5ShareInfoProvider (Html5Fragment fragment) {
		this.fragment = fragment; 
	}

	@Override
	public ShareInfo getShareInfo(String url) {
		ShareInfo si = new ShareInfo();
		if (url == null) {
			si.link = fragment.html5_wb.getUrl();
		} else {
			si = fragment.getH5ShareInfo(url);
		}
		return si;
	}

}
