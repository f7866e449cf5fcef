/*
 * Relays QQ SDK share results to ShareAdapter's success, cancel and error reporting, tagged with
 * the ShareInfo given at construction.
 */
package com.welmerex.mobileark.ui.adapter;

import com.welmerex.mobileark.model.ShareInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QQShareListener implements IUiListener {
	final ShareAdapter adapter;
	/**
	 * Its own reference, so clearing shareLayout.shareInfo after the click leaves fromWhere and
	 * callBackId available here.
	 */
	private ShareInfo shareInfo;
	
	public QQShareListener(ShareAdapter shareAdapter,ShareInfo  info) {
		adapter = shareAdapter;
		shareInfo = info;
	}

	@Override
	public void onCancel() {
		adapter.notifyCancel(shareInfo.fromWhere, shareInfo.callBackId);

	}

	@Override
	public void onComplete(Object obj) {
		adapter.notifySuccess(shareInfo.fromWhere, shareInfo.callBackId);
		
	}

	@Override
	public void onError(UiError error) {
		
		adapter.notifyError(shareInfo.fromWhere, shareInfo.callBackId, error.errorMessage);

	}

}
