package com.welmerex.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.welmerex.mobiark.mdm.MobiDMAgent;
import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.util.DeviceUtil;

import java.util.ArrayList;

public class BombMessageService extends Service {

	
	private void startWipe() {
		Log.d(BombMessageService.class.getSimpleName(), "bomb短信收到");
		//卸载
		if(DeviceUtil.getStringPreference(this.getBaseContext(), "is_safeused", "false").equals("true")){
			ArrayList<AppDataInfo> arrayList = AppListManager.getInstance().getInstalledApps();
			MobiDMAgent mdmAgent = MobiDMAgent.getMobiDMAgent(getApplicationContext());
			
			if(arrayList != null && arrayList.size()>0){
				for(int i = 0; i< arrayList.size(); i++){
					mdmAgent.mdmUnInstallApplication(arrayList.get(i).appid_, arrayList.get(i).appid_, false);
				}
			}
		}
		ExitHandler handler = new ExitHandler(this);
		DataDeleteTask r = new DataDeleteTask(this, handler);
		Thread t = new Thread(r);
		t.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startWipe();
		return super.onStartCommand(intent, flags, startId);
	}
}
