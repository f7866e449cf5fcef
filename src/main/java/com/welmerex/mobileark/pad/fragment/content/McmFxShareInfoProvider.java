/*
 * Share-info provider for the share fragment. It asks the fragment to check for changes and
 * returns no ShareInfo.
 */
package com.welmerex.mobileark.pad.fragment.content;

import com.welmerex.mobileark.model.ShareInfo;
import com.welmerex.mobileark.ui.widget.ShareInfoProvider;

class McmFxShareInfoProvider implements ShareInfoProvider {
	final McmFxPadFragment fragment;

	McmFxShareInfoProvider(McmFxPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public ShareInfo getShareInfo(String shareId) {
		fragment.checkChanged();
		// Callers always get null from this method.
		return null;
	}
}
