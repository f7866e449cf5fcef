package com.welmerex.mobileark.ui.activity.mcm;

import com.welmerex.mobileark.model.ShareInfo;
import com.welmerex.mobileark.ui.widget.ShareInfoProvider;

class FxShareInfoProvider implements
ShareInfoProvider{
	
	final McmFxActivity activity;
	
	FxShareInfoProvider(McmFxActivity activity) {
		this.activity = activity;
	}

	/**
	 * Ignores landingUrl, has the activity update its share link and always returns null, so callers never get a
	 * ShareInfo from here.
	 */
	@Override
	public ShareInfo getShareInfo(String landingUrl) {
				activity.updateShareLink();
		return null;
	}

}
