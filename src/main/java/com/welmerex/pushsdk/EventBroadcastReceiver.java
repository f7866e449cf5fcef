package com.welmerex.pushsdk;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.pushsdk.httpmanager.WizardSubscribePage;
import com.welmerex.pushsdk.utils.Global;
import com.welmerex.pushsdk.utils.Log;
import com.welmerex.pushsdk.utils.Services;
import com.welmerex.pushsdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class EventBroadcastReceiver extends BroadcastReceiver {

	public static final String tag = "EventBroadcastReceiver---";

	@SuppressWarnings("deprecation")
	private boolean checkisUnbackRunning(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> list = activityManager.getRunningTasks(50);
		boolean isunback = false;
		for (RunningTaskInfo info : list) {
			if (info.baseActivity.getPackageName().equals(
					context.getApplicationInfo().packageName)
					&& info.numRunning > 0) {
				isunback = true;
				break;
			}
		}
		
		KeyguardManager keyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		if (keyguardManager.inKeyguardRestrictedInputMode()) {
			isunback = false;
		}
		return isunback;
	}

	private boolean checkservicerunning(Context context,String servicename,boolean bkill) {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningService = am.getRunningServices(100);
		boolean isrunning = false;  
		int Service_Num = runningService.size();  
        for(int i = 0;i< Service_Num;i++){  
        	ActivityManager.RunningServiceInfo service = runningService.get(i);  
        	if(service.service.toString().indexOf(servicename)>0)
            {  
                isrunning = true;  
                if(bkill){
                	android.os.Process.killProcess(service.pid);  
                	isrunning = true;
                }
                break;  
            }  
        }  
		return isrunning;
	}


	
	private List getHomes(Context mContext) {
	    List names = new ArrayList();
	    PackageManager packageManager = mContext.getPackageManager();
	    Intent intent = new Intent(Intent.ACTION_MAIN);
	    intent.addCategory(Intent.CATEGORY_HOME);
	    List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(
	            intent, PackageManager.MATCH_DEFAULT_ONLY);
	    for (ResolveInfo ri : resolveInfo) {
	        names.add(ri.activityInfo.packageName);
	    }
	    return names;
	}
	
	
	public void init(Context context) {// 支持外部直接初始化
		Services.initEventHandle();// 主要是事件处理模块

		Global.getGlobal().init(context);

	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())||(context.getApplicationInfo().packageName+".com.welmerex.xpush.startBackgroundService").endsWith(intent.getAction()) ) {
			
			String strpnsenable = context.getSharedPreferences(context.getPackageName(),
					Context.MODE_MULTI_PROCESS).getString("pnsenable", "true");
			if(TextUtils.isEmpty(strpnsenable)||"false".equals(strpnsenable)){//将此加在注册之前
				Log.debugMessagePush("TCPPush===pnsenable=" + strpnsenable);
				return;
			}
			
			Services.context = context.getApplicationContext();

			Log.isdebug = Utils.isApkDebugable(context);
			
			init(context);
			
			
			Handler mHandler = new Handler() {
				public void handleMessage(Message msg) {
					new Thread() {
						public void run() {
							
							
							WizardSubscribePage ancSubscribePage = new WizardSubscribePage(
									context);
							if(!Utils.isNetworkAvailable(context.getApplicationContext())){
								Log.debugMessagePush("============> NetworkAvailable==false");
							}
							ancSubscribePage.isStartPush(null);
							
						}
					}.start();

					Intent active_intent = new Intent(context,
							ActionService.class);
					context.startService(active_intent);
					Log.debugMessagePush("xpush---======EventBroadcastReceiver======> onReceivepushBOOT_COMPLETED");

				}

			};
			Message msg = new Message();
			// 延迟启动
			mHandler.sendMessageDelayed(msg, 50000);
			

		
		} else if ((context.getApplicationInfo().packageName+".tcp.timer").equals(intent.getAction())) {
			/*系统定时器调启动发过来的消息*/
			
			
			Intent active_intent = new Intent(context, ActionService.class);

			context.startService(active_intent);
			Intent i = new Intent(context, TCPPushServiceBG.class);
			 
			i.putExtra("com.welmerex.timer", true);
			if(intent != null &&intent.getStringExtra("changefrequency")!=null)
			{
				i.putExtra("changefrequency", intent.getStringExtra("changefrequency"));
			}
			else if(checkisUnbackRunning(context))
			{//唤醒的时候，根据当前客户端是在前台还是后台。
				i.putExtra("changefrequency", "ffast");
				Log.debugMessagePush("xpush---======EventBroadcastReceiver======>"+intent.getAction()+"\nEventBroadcastReceiver.checkisUnbackRunning2  ffast");
			}

			context.startService(i); 
			context.stopService(new Intent(context, TCPPushService.class));

		} else if ((context.getApplicationInfo().packageName+".net.change").equals(intent.getAction())) {
			
			Intent i = new Intent(context, TCPPushServiceBG.class);
			i.putExtra("com.welmerex.tcppush.net.change", true);

			if(intent != null &&intent.getStringExtra("changefrequency")!=null)
			{
				i.putExtra("changefrequency", intent.getStringExtra("changefrequency"));
			}
			
			context.startService(i);
			context.stopService(new Intent(context, TCPPushService.class));

		} else if(intent.getAction().equalsIgnoreCase(
				"com.welmerex.sdk.push.defaultnotify")){
			
		}else if(intent.getAction().equalsIgnoreCase(
				Intent.ACTION_USER_PRESENT)){
			Log.debugMessagePush("xpush---======EventBroadcastReceiver======> android.intent.action.USER_PRESENT");
			
			if(!checkservicerunning(context, "com.welmerex.pushsdk.TCPPushServiceBG", false) ){
				
				String strpnsenable = context.getSharedPreferences(context.getPackageName(),
						Context.MODE_MULTI_PROCESS).getString("pnsenable", "true");
				if(TextUtils.isEmpty(strpnsenable)||"false".equals(strpnsenable)){//将此加在注册之前
					Log.debugMessagePush("TCPPush===pnsenable=" + strpnsenable);
					return;
				}
				
				
				Services.context = context.getApplicationContext();
				Log.isdebug = Utils.isApkDebugable(context);
				init(context);//主要是为了初始化
				new Thread(){
					public void run(){
						
						WizardSubscribePage ancSubscribePage = new WizardSubscribePage(
								context);
						if(!Utils.isNetworkAvailable(context.getApplicationContext())){
							Log.debugMessagePush("============> NetworkAvailable==false");
						}
						ancSubscribePage.isStartPush(null);
					}
				}.start();
			
				}
					
		}else if (intent.getAction().equals(
				ConnectivityManager.CONNECTIVITY_ACTION)) {// 网络改变都会触发
			final  Context fcontext = context;
			Log.debugMessagePush("TCPPUSH网络状态已经改变");
			
			final String strpnsenable = fcontext.getSharedPreferences(fcontext.getPackageName(),
					Context.MODE_MULTI_PROCESS).getString("pnsenable", "true");
			String reRegist = (String) Utils.getPreference(context, "reregister", "false");
			
			if("true".equalsIgnoreCase(reRegist)){
				
				final WizardSubscribePage ancSubscribePage = new WizardSubscribePage(
						fcontext);

				if(!Utils.isNetworkAvailable(context.getApplicationContext())){
					Log.debugMessagePush("============> NetworkAvailable==false");
				}else{
					
					Log.debugMessagePush("============> reisStartPush ");
					
					if(Services.eventHandler == null){
						Services.initEventHandle();
					}
					ancSubscribePage.isStartPush(new Handler() {
						@Override
						public void handleMessage(Message msg) {
							
							super.handleMessage(msg);
						}
					});
				}
				
				Intent i = new Intent(context, ActionService.class);
				context.startService(i);
				
			}else{
				if(TextUtils.isEmpty(strpnsenable)||"false".equals(strpnsenable)){//将此加在注册之前
					
					return;
				}
				

				Intent i = new Intent(context, TCPPushServiceBG.class);
				i.putExtra("com.welmerex.tcppush.net.change", true);
				context.startService(i);
				context.stopService(new Intent(context, TCPPushService.class));
				
				
			}
			Log.debugMessagePush("start TCPPushServiceBG");

		}else if("com.welmerex.pushsdk.push.checkservice".equals(intent.getAction())){
		}

	}

}
