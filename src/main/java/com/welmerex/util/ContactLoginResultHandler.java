/*
 * Handler that acts on a contact login result. Status 2 starts ContactLoginOkThread and, when the
 * menu holds the "im" module, initializes IM; any other status starts ContactLoginErrorThread.
 * Both paths then sync contact online state.
 */
package com.welmerex.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;

class ContactLoginResultHandler extends Handler {
	

	private Context context;

	/**
	 * Package-visible so the two notifier threads can send their codes, 1224 and 1225, to it.
	 */
	Handler handler;
	public ContactLoginResultHandler(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void handleMessage(Message msg) {
		ContactSyncManager contactSyncManager = ContactSyncManager.getInstance();
		if (contactSyncManager.getLoginStatus() == 2) {
			// 登录成功
			LogUtil.info(UpdateFlow.logTag, "Contact login ok");
			new ContactLoginOkThread(this).start();

			// 菜单中包含IM模块时初始化IM
			if (MenuUtils.containsModule(context, "im")) {
				LogUtil.debug("initIm 在联系人位置1");
				UpdateFlow.initIm(context);
			}

		} else {
			// 登录失败
			LogUtil.info(UpdateFlow.logTag, "Contact login erro");
			new ContactLoginErrorThread(this).start();

		}
		ImUtils.syncContactOnline();
	}

}
