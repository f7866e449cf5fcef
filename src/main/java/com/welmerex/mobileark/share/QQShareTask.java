/*
 * A Runnable holding everything one QQ share needs; ShareHelper builds it and posts it through
 * MainHandler, so the share call happens when the handler runs it.
 */
package com.welmerex.mobileark.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.welmerex.loc.util.XLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * 分享QQ任务
 */
final class QQShareTask implements Runnable {

	final Tencent tencent;
	final Context context;
	final Bundle bundle;
	final IUiListener listener;
	
	QQShareTask(final Tencent tencent, final Context context, final Bundle bundle, final IUiListener listener) {
		super();
		this.tencent = tencent;
		this.context = context;
		this.bundle = bundle;
		this.listener = listener;
	}

	public void run() {
		if (null != tencent) {
			// The context must be an Activity, or this cast throws ClassCastException.
			tencent.shareToQQ((Activity) context, bundle, listener);
		}
		XLog.error("====内容正在被已分享到QQ========");
	}
}
