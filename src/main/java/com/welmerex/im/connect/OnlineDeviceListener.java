/*
 * Handles the SDK's reply to the online-device query made on each successful connection. For each
 * PC entry in the reply, it stores under ImUtils.ecOnlineKey whether that PC is online, recomputes
 * push settings with ImUtils.updatePushEnabled and broadcasts im_ecispconlinechange. Other device
 * types are ignored.
 */
package com.welmerex.im.connect;

import android.content.Context;
import android.content.Intent;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.watchdog.service.PreferenceHelper;
import com.welmerex.util.ImUtils;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMultiDeviceState;

class OnlineDeviceListener implements ECDevice.OnGetOnlineMultiDeviceListener {
	final ImConnectManager owner;

	OnlineDeviceListener(ImConnectManager owner) {
		this.owner = owner;
	}

	/**
	 * 查询多终端在线状态回调
	 *
	 * @param arg0 云通讯状态码
	 * @param arg1 多终端状态列表[支持多个或单独]  SDK获取返回的对象数组
	 */
	@Override
	public void onGetOnlineMultiDevice(ECError arg0,ECMultiDeviceState... arg1) {
		// A null list does nothing, and the error argument is never examined.
		if(arg1!=null){
			for(int i=0;i<arg1.length;i++){
				if(arg1[i].getDeviceType()== ECDeviceType.PC){//只针对PC端登录状态进行推送设置
					Context vContext = Global.getInstance().getContext();
					// Without a Global context the whole method returns and skips any later
					// entries; with several PC entries, the online flag of the last one is the
					// value left stored.
					if (vContext ==null){
						return;
					}
					PreferenceHelper p = PreferenceHelper.getInstance(vContext);

						if(arg1[i].isOnline()){
							//ec在线
							p.putBoolean(ImUtils.ecOnlineKey,true);
						}else{
							//ec不在线
							p.putBoolean(ImUtils.ecOnlineKey,false);
						}
					ImUtils.updatePushEnabled();
					//当ec在线情况发生变化，应广播通知im页面显示/隐藏“推送到电脑端”提示标签
					Intent ints = new Intent();
					ints.setAction("im_ecispconlinechange");
					vContext.sendBroadcast(ints);
				}
			}

		}
	}
}
