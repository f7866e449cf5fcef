/*
 * Callback for the SDK's set-person-info request: any result code other than 200 is only logged,
 * and the second argument is ignored.
 */
package com.welmerex.im.connect;

import com.welmerex.util.LogUtil;
import com.yuntongxun.ecsdk.ECChatManager.OnSetPersonInfoListener;
import com.yuntongxun.ecsdk.ECError;

class PersonInfoSetListener implements OnSetPersonInfoListener{
	
	final PersonInfoUpdater owner;

	PersonInfoSetListener(PersonInfoUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void onSetPersonInfoComplete(ECError arg0, int arg1) {
		//修改个人信息的回调
		if (200 != arg0.errorCode) {
			LogUtil.log("yuntxpersionSetting:imsdk设置个人信息失败");
		}
	}
	
}
