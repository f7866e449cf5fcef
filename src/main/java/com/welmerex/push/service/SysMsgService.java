package com.welmerex.push.service;

import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.event.GetMessageListEvent;
import com.welmerex.mobileark.net.rsp.GetMessageListRsp;
import com.welmerex.push.Notify;
import com.welmerex.push.PushNotifier;
import com.welmerex.push.db.PushMessageDao;
import com.welmerex.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class SysMsgService extends BaseService {

	Notify pendingNotify;
	

	private void handleIntent(Intent intent) {
		Serializable o = intent.getSerializableExtra("data");
		if (o != null && o instanceof Notify) {
			pendingNotify = (Notify) o;
			if(pendingNotify!=null){
				if(StringUtils.isEmpty(GlobalSet.SESSIONID)){
					PushNotifier.postNotification(pendingNotify,this);
				}else{
					// 拉取消息列表
					getHandler().sendEmptyMessage(4098);
				}
			}
			
		}
	}

	@Override
	public void handleServiceMessage(Message msg) {
		switch (msg.what) {
		case 1031:
			
			if (msg.obj instanceof GetMessageListRsp) {
				GetMessageListRsp rsp = (GetMessageListRsp) msg.obj;
				if (rsp.isOK()) {
					ArrayList list = rsp.getList();
					
					PushMessageDao.getInstance(this).saveMessages(this,list);
					
					if(rsp.isHasmore()){
						getHandler().sendEmptyMessage(4098);
					} else {
						if(list!=null&&list.size()>0){
							PushNotifier.postNotification(pendingNotify,this);
						}
						PushMessageDao.getInstance(this).notifyNewMessage(this);
					}
					
					
					
				} else {

					LogUtil.e(getClass().getSimpleName(), "GetMessageList error:"+rsp.getResultmessage());
				}
			}
			break;
		case 4098:
			
			GetMessageListEvent req = new GetMessageListEvent();
			GetMessageListRsp rsp = new GetMessageListRsp();
			
			sendRequest(req, rsp);
			
			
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
