package com.welmerex.mobileark.ui.fragment;

import com.welmerex.mobileark.model.ShareInfo;
import com.welmerex.mobileark.ui.widget.ShareInfoProvider;

class Html5ShareInfoProvider implements ShareInfoProvider{
	final Html5Fragment fragment;
	Html5ShareInfoProvider(Html5Fragment aFragment){
		fragment = aFragment;
	}
	@Override
	public ShareInfo getShareInfo(String url) {
		ShareInfo shareInfo = new ShareInfo();
		// A null url shares only the web view's current link; otherwise the fragment builds the
		// full share info.
		if(url == null){
			shareInfo.link = fragment.html5_wb.getUrl();
		}else{
			shareInfo = fragment.getH5ShareInfo(url);
		}
		return shareInfo;
	}
}
