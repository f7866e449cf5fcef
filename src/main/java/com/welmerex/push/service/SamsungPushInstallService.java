package com.welmerex.push.service;

import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.welmerex.mobileark.biz.app.AppActionHelper;
import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.net.event.app.GetAppDownloadUrlForPushEvent;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.rsp.app.GetAppDownloadUrlForPushRsp;
import com.welmerex.push.PushAppInstall;
import com.welmerex.util.LogUtil;

import java.io.Serializable;
import java.util.IdentityHashMap;
import java.util.Map;

public class SamsungPushInstallService extends BaseService {

	private static final String TAG = SamsungPushInstallService.class.getSimpleName();
	PushAppInstall pendingInstall = null; 
	private final Map<GetAppDownloadUrlForPushRsp, PushAppInstall> pendingInstalls = new IdentityHashMap<GetAppDownloadUrlForPushRsp, PushAppInstall>();
	
	private void handleIntent(Intent intent) {
		Serializable o = intent.getSerializableExtra("data");
		if (o != null && o instanceof PushAppInstall) {
			PushAppInstall appinstall = (PushAppInstall) o;
			if(appinstall.isInstall()){
				LogUtil.d(TAG, "=============samsung install===============");
				GetAppDownloadUrlForPushEvent req = new GetAppDownloadUrlForPushEvent();
				GetAppDownloadUrlForPushRsp rsp = new GetAppDownloadUrlForPushRsp();
				pendingInstall = appinstall;
				String appid = appinstall.getAppid();
				
				if(appid == null){
					return;
				}
				req.appid_ = appid;
				req.type = appinstall.getAppType();
				req.esn = AppConstant.getImei(this);
				pendingInstalls.put(rsp, appinstall);
				sendRequest(req, rsp);
			} else if (appinstall.isUnInstall()) {
				LogUtil.d(TAG, "=============samsung uninstall===============");
				MAEngineManager.getInstance().getMdmAgent().mdmUnInstallApplication(appinstall.getAppid());
				
			}
			
			
		}
	}

	@Override
	public void handleServiceMessage(Message msg) {
		switch (msg.what) {
		case 1035:
			
			if (msg.obj instanceof GetAppDownloadUrlForPushRsp) {
				GetAppDownloadUrlForPushRsp rsp = (GetAppDownloadUrlForPushRsp) msg.obj;
				PushAppInstall install = pendingInstalls.remove(rsp);
				if (install == null) {
					install = pendingInstall;
				}
				if (rsp.isOK()) {
					if(rsp.downloadurl != null&&install!=null){
						AppDataInfo app = new AppDataInfo();
						app.appid_ = install.getAppid();
						app.serversion_ = "";
						app.filesize = rsp.filesize;
						app.artworkurl = rsp.artworkurl;
						app.downloadurl = rsp.downloadurl;
						app.apptype = rsp.apptype;
						AppActionHelper.resolveInstallState(this, app, true, false, false, false);
					} 
					
					
				} else {
					String msgtxt = rsp.getResultmessage();
					LogUtil.e(TAG, msgtxt);
				}
			}
			break;

		}
	}


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		int result = super.onStartCommand(intent, flags, startId);
		handleIntent(intent);
		stopSelf();
		return result;
	}

	
	
}
