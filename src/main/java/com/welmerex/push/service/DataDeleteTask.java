package com.welmerex.push.service;

import android.os.Handler;
import android.util.Log;

import com.welmerex.util.AppUtils;

 class DataDeleteTask implements Runnable {
	 final BombMessageService service;
	 final Handler handler ;
	 DataDeleteTask(BombMessageService service , Handler handler){
		 this.service = service;
		 this.handler = handler;
	 }
	 
	 public void run(){
		 Log.d("BombMessageService", "开始删除数据");
		 AppUtils.clearUserData(service.getApplicationContext());//清除数据
		 Log.d("BombMessageService", "删除数据结束");
		 handler.sendEmptyMessageDelayed(0,1000);
	 }
}
