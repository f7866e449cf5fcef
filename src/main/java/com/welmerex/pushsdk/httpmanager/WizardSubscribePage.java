/*
 * Registers the device with a push notification server over HTTP, and registers or unregisters
 * single sub-apps with that server. Each call builds an XML event, fills common headers into a
 * parameter map and posts it asynchronously through Services.ajaxMng, so results arrive in
 * callbacks. Device registration reports to the caller's Handler with Message.what 0 for success
 * or 1 for failure, and records state in preferences. Sub-app calls report instead by broadcasting
 * to the sub-app's own package. The server base URL is shared static state in Services.pushPNSUrl,
 * filled lazily from preferences.
 */
package com.welmerex.pushsdk.httpmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.pushsdk.EventBroadcastReceiver;
import com.welmerex.pushsdk.event.RepRegpushServerEvt;
import com.welmerex.pushsdk.event.RepSubAppRegisterEvt;
import com.welmerex.pushsdk.event.RepSubAppUnRegisterEvt;
import com.welmerex.pushsdk.event.RspRegPushEvt;
import com.welmerex.pushsdk.utils.Common;
import com.welmerex.pushsdk.utils.Global;
import com.welmerex.pushsdk.utils.KAesUtil;
import com.welmerex.pushsdk.utils.Log;
import com.welmerex.pushsdk.utils.Services;
import com.welmerex.pushsdk.utils.Utils;

import java.util.LinkedHashMap;

public class WizardSubscribePage{

	public static final String tag = "WizardSubscribePage---";
	
	Context context;
	
	public int pushtype;
	
	/**
	 * Cleared in the registration callback as soon as any response arrives, whatever its status.
	 */
	public boolean isRegistering;
	public boolean isUnRegistereing;
	
	public WizardSubscribePage(Context context) {
		this.context = context;
	}
	

	/**
	 * Entry point for device registration: drops any stored pushBCSUrl, then starts a TCP-type
	 * registration with the given handler.
	 */
	public void isStartPush(Handler handler){
			
		//清除BCSURL
		SharedPreferences settings = context.getSharedPreferences(
    			context.getPackageName(), Context.MODE_PRIVATE);  		
		SharedPreferences.Editor editor = settings.edit();
		// commit() writes synchronously, so the key is gone before the registration request below
		// is built.
		editor.remove("pushBCSUrl");
		editor.commit();
	
		Log.debugMessagePush("xpush---TCPPUSH===toPushServerRegister==TCP==");
		toPushServerRegister("TCP",false,handler);
		
	}
	
	
		
	/**
	 * 注册到pnsserver
	 */
	protected void toPushServerRegister(String pushtype,boolean changefrequency,final Handler handler){
		
		// Global is initialized lazily here because phoneModel_ and imei_ are read further down to
		// fill the request.
		if (!Global.is_ready_){
			Global.getGlobal().init(context);
		}
		// Falls back to the persisted "pushPNSUrl" preference only when the static URL is null or
		// has no characters.
		if(Services.pushPNSUrl==null||Services.pushPNSUrl.length()<=0){
			Services.pushPNSUrl = (String) Utils.getPreference(context, "pushPNSUrl", "");
		}
		
		// With no server address the handler gets a failure (what = 1) and no network request is
		// made.
		if(TextUtils.isEmpty(Services.pushPNSUrl)){
			Message msg = new Message();
			msg.what = 1;
			msg.obj ="推送注册失败！pns 地址配置不正确";
			if(null!=handler){
				handler.sendMessage(msg);
			}
			return;
		}
		
		String url = Services.pushPNSUrl+"/services/register";
		Log.debugMessagePush("xpush---toPushServerRegister Services.pushPNSUrl===="+url);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		Common.setCommonHeader(params,context);
		RepRegpushServerEvt evt = new RepRegpushServerEvt();
		evt.pushtype =pushtype;
		//get msisdn
		
		String phone ="" ;
		if(("" != null) && ("".length() > 0)){
			phone = phone;
		}else{
			//验证手机是设备信息，如果是模拟器信息则使用默认MSISDN
			String PhoneModel = Global.getGlobal().phoneModel_.toLowerCase();
			
			// The lowercased device model is checked for "sdk"; on a match the msisdn is set to a
			// fixed number, otherwise it is sent as initialized above.
			if(PhoneModel.contains("sdk")){
				phone = "13000000004";
			}
		}
		evt.msisdn = phone;
		evt.esn = Global.getGlobal().imei_;
		
		Services.ajaxMng.post(
				url,
				params,
				evt.getEventXML(),
				false,
				new Callback() {
					@Override
					public void run(int requestCode, int errorCode, Object data, Context context) {
						
						//保存通知中心服务的可用性
						Utils.savePreference(WizardSubscribePage.this.context, "pnsenable", "true");
						
						WebResponse rsp = (WebResponse) data;						
	    				isRegistering = false;
	        			        			
	        			Log.debugMessagePush("xpush---rspregevt.rsp.body="+rsp.body);
	        			        			
	    				// Only HTTP 200 bodies are treated as protocol answers; other statuses
	    				// take the failure branch that cancels the TCP alarm.
	    				if (rsp.statusCode == 200){
	    					//把通知中心是否需要重新注册状态置为false
							Utils.savePreference(WizardSubscribePage.this.context, "reregister", "");
							
	    					RspRegPushEvt rspregevt = new RspRegPushEvt();
	    					rspregevt.parserResponse(rsp.body);
	    					
        					// Result code "0" means success. Code "1" with a non-blank defaulttype
        					// means the requested push type differs from the server's, and any
        					// other code is a plain failure.
        					if ("0".equals(rspregevt.resultcode)){//0---success
        						//保存通知中心服务的可用性
        						Utils.savePreference(WizardSubscribePage.this.context, "pnsenable", "true");
        						Message successMsg = new Message();
        						successMsg.what = 0;
        						successMsg.obj = "推送注册成功！";
        						
        						Log.debugMessagePush("推送注册成功！");
        						
        						if(null!=handler){
        						 handler.sendMessage(successMsg);
        						}
        						
        						// An explicit intent to EventBroadcastReceiver, with an action
        						// prefixed by this app's package name and changefrequency "ffast",
        						// is sent after a successful registration.
        						Intent intent = new Intent(WizardSubscribePage.this.context,EventBroadcastReceiver.class);

        						String sPkgName = WizardSubscribePage.this.context.getApplicationInfo().packageName;
								intent.putExtra("changefrequency", "ffast");
        						intent.setAction(sPkgName+".net.change");
        						WizardSubscribePage.this.context.sendBroadcast(intent);
        						
        						Log.debugMessagePush("PushSDK---"+"============> 定时连接创建");
        					
        					} else if ("1".equals(rspregevt.resultcode) && null!=rspregevt.defaulttype && rspregevt.defaulttype.trim().length() >0 ){ //1---push 推送类型与服务端不一致
        						 //1---push 推送类型与服务端不一致(直接用默认推送方式再注册)

        						toPushServerRegister(rspregevt.defaulttype.trim(),false,handler);
        						
        						// The retry with the server's default type has already been
        						// posted, yet the handler is still sent a failure now. It may
        						// later receive a success message from that retry's own callback.
        						Message failureMsg = new Message();
        						failureMsg.what = 1;
        						failureMsg.obj = "推送注册失败！"+(rspregevt.msg!=null?rspregevt.msg:rsp.body);
        						
        						Log.debugMessagePush("1推送注册失败！"+(rspregevt.msg!=null?rspregevt.msg:rsp.body));
        						
        						if(null!=handler){
        						 handler.sendMessage(failureMsg);
        						}
        					
        					}else{
        						
        						Log.debugMessagePush("xpush---rspregevt.resultcode="+rspregevt.resultcode+"\n2推送注册失败！ rspregevt.msg===="+rsp.body);
        						// The failure text uses the parsed server message when there is
        						// one, else the raw response body.
        						Message failureMsg = new Message();
        						failureMsg.what = 1;
        						failureMsg.obj = "推送注册失败！"+(rspregevt.msg!=null?rspregevt.msg:rsp.body);
        						
        						if(null!=handler){
        						 handler.sendMessage(failureMsg);
        						}
        					
        					}
        					
	    				}else{
	    					
	    					Intent intent = new Intent(WizardSubscribePage.this.context, EventBroadcastReceiver.class);
	    					String sPkgName = WizardSubscribePage.this.context.getApplicationInfo().packageName;
	    					// The intent must match the one used when the TCP timer alarm was set
	    					// (same component and action) for alarm.cancel to find it. Request
	    					// code 0 and FLAG_IMMUTABLE are part of building that PendingIntent.
	    					// The context here is the callback's parameter, not the outer field.
	    					intent.setAction(sPkgName+".tcp.timer");
	    					PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
	    					AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	    					alarm.cancel(sender);

	    					Log.debugMessagePush("xpush===注册失败，关闭TCP push闹钟===="+rsp.statusCode+" "+rsp.body);
	    					
	    					Message failureMsg = new Message();
            				failureMsg.what = 1;
            				failureMsg.obj = "推送注册失败！"+rsp.body;

            				// A body holding the result XML is a server-side refusal, so its
            				// message is shown. Any other non-200 body marks "reregister" as
            				// "true" so that registration can be attempted again later.
            				if(null!=rsp.body&&rsp.body.contains("<result><resultcode>")){
            					
            					RspRegPushEvt rspregevt = new RspRegPushEvt();
            					rspregevt.parserResponse(rsp.body);
            					failureMsg.obj = "推送注册失败！"+(rspregevt.msg!=null?rspregevt.msg:rsp.body);
            				
            				}else{
            					//把通知中心是否需要重新注册状态置为true
            					Utils.savePreference(WizardSubscribePage.this.context, "reregister", "true");
            				}
            				
            				Log.debugMessagePush("3"+failureMsg.obj);
            				
            				if(null!=handler){
               				handler.sendMessage(failureMsg);
            				}
	    				}
	    			
					}
				}, 30000);
		
	}
	
	/**
	 * 应用注册推送
	 */
	public void toPushServerSubAppRegister( final String subAppId,String tag){
		
		// Reads "pushPNSUrl" directly from the app's private preferences file, named after the
		// package, when the static URL is unset.
		if(Services.pushPNSUrl==null||Services.pushPNSUrl.length()<=0){
			SharedPreferences settings = context.getSharedPreferences(
	    			context.getPackageName(), Context.MODE_PRIVATE);  			
			Services.pushPNSUrl = settings.getString("pushPNSUrl", "");
		}
		
		String url = Services.pushPNSUrl+"/services/subregister";
		Log.debugMessagePush("xpush---toPushServerSubAppRegister Services.pushPNSUrl===="+url);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		Common.setCommonHeader(params,context);
		
		final String subAppPackage = KAesUtil.base64Decode(subAppId);
		RepSubAppRegisterEvt repSubAppRegisterEvt = new RepSubAppRegisterEvt();
		repSubAppRegisterEvt.subappid = subAppPackage;
		// A null tag is sent as "" and is not decoded.
		repSubAppRegisterEvt.tag = tag!=null?KAesUtil.base64Decode(tag):"";
		
		Services.ajaxMng.post(
				url,
				params,
				repSubAppRegisterEvt.getEventXML(),
				false,
				new Callback() {
					@Override
					public void run(int requestCode, int errorCode, Object data, Context context) {
						
						WebResponse rsp = (WebResponse) data;						
	    				
	        			if(rsp.statusCode == 200){
	        				RspRegPushEvt rspregevt = new RspRegPushEvt();
	        				Log.debugMessagePush("xpush---rspregevt.rsp.body="+rsp.body);
	        				
	    					rspregevt.parserResponse(rsp.body);
	    					
        					// The outcome is delivered by a broadcast limited by setPackage to the
        					// sub-app. "packagename" echoes the still-encoded subAppId, and
        					// resultcode is the Base64 of "0".
        					if ("0".equals(rspregevt.resultcode)){//0---success

        						Intent intent = new Intent();
        						intent.setAction("com.welmerex.sdk.push.register");
        						intent.setPackage(subAppPackage);
        						intent.putExtra("packagename", subAppId);
								intent.putExtra("resultcode", KAesUtil.base64Encode("0"));
								context.sendBroadcast(intent);

        					} else {
        						
        						Log.debugMessagePush("xpush---rspregevt.resultcode="+rspregevt.resultcode+"\n rspregevt.msg===="+rspregevt.msg);
        						// On a server refusal, resultcode is the Base64 of "1" and
        						// resultmessage carries the server's msg, also Base64-encoded.
        						Intent intent = new Intent();
        						intent.setAction("com.welmerex.sdk.push.register");
        						intent.setPackage(subAppPackage);
        						intent.putExtra("packagename", subAppId);
								intent.putExtra("resultcode", KAesUtil.base64Encode("1"));
								intent.putExtra("resultmessage", KAesUtil.base64Encode(rspregevt.msg));
								context.sendBroadcast(intent);
        					}
	    					
	        			}else{
                		// Non-200 statuses are reported to the sub-app as resultcode "1" with a
                		// fixed network-failure message; the body is not parsed.
                		Log.debugMessagePush("xpush======="+rsp.statusCode);
        				Intent intent = new Intent();
        				intent.setAction("com.welmerex.sdk.push.register");
        				intent.setPackage(subAppPackage);
						intent.putExtra("packagename", subAppId);
						intent.putExtra("resultcode", KAesUtil.base64Encode("1"));
						intent.putExtra("resultmessage", KAesUtil.base64Encode("网络连接失败"));
						context.sendBroadcast(intent);
        				
            		}
					}
				}, 30000);
		
	}
	
	/**
	 * 应用注销推送
	 */
	public void toPushServerSubAppUnRegister(final String subAppId,String tag){
		
		if(Services.pushPNSUrl==null||Services.pushPNSUrl.length()<=0){
			SharedPreferences settings = context.getSharedPreferences(
	    			context.getPackageName(), Context.MODE_PRIVATE);  			
			Services.pushPNSUrl = settings.getString("pushPNSUrl", "");
		}
		
		String url = Services.pushPNSUrl+"/services/subunregister";
		Log.debugMessagePush("xpush---toPushServerSubAppRegister Services.pushPNSUrl===="+url);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		Common.setCommonHeader(params,context);
		
		// The decoded package both fills the request's subappid and restricts the result
		// broadcasts below to that package.
		final String subAppPackage = KAesUtil.base64Decode(subAppId);
		RepSubAppUnRegisterEvt repSubAppUnRegisterEvt = new RepSubAppUnRegisterEvt();
		repSubAppUnRegisterEvt.subappid = subAppPackage;
		repSubAppUnRegisterEvt.tag = tag!=null?KAesUtil.base64Decode(tag):"";
		
		Services.ajaxMng.post(
				url,
				params,
				repSubAppUnRegisterEvt.getEventXML(),
				false,
				new Callback() {
					@Override
					public void run(int requestCode, int errorCode, Object data, Context context) {
						
						WebResponse rsp = (WebResponse) data;						
	    				
	        			if(rsp.statusCode == 200){
	        				RspRegPushEvt rspregevt = new RspRegPushEvt();
	        				Log.debugMessagePush("xpush---rspregevt.rsp.body="+rsp.body);
	        				
	    					rspregevt.parserResponse(rsp.body);
	    					
        					// Same result-code contract as registration: only "0" counts as
        					// success, and everything else is reported as Base64 "1" with a
        					// message.
        					if ("0".equals(rspregevt.resultcode)){//0---success

        						Intent intent = new Intent();
        						intent.setAction("com.welmerex.sdk.push.unregister");
        						intent.setPackage(subAppPackage);
        						intent.putExtra("packagename", subAppId);
								intent.putExtra("resultcode", KAesUtil.base64Encode("0"));
								context.sendBroadcast(intent);

        					} else {
        						
        						Log.debugMessagePush("xpush---rspregevt.resultcode="+rspregevt.resultcode+"\n rspregevt.msg===="+rspregevt.msg);
        						Intent intent = new Intent();
        						intent.setAction("com.welmerex.sdk.push.unregister");
        						intent.setPackage(subAppPackage);
        						intent.putExtra("packagename", subAppId);
								intent.putExtra("resultcode", KAesUtil.base64Encode("1"));
								intent.putExtra("resultmessage", KAesUtil.base64Encode(rspregevt.msg));
								context.sendBroadcast(intent);
        					}
	    					
	        			}else{
                		// Transport or HTTP failures are reported to the sub-app as "1" with a
                		// fixed network-failure message instead of the response body.
                		Log.debugMessagePush("xpush======="+rsp.statusCode);
        				Intent intent = new Intent();
        				intent.setAction("com.welmerex.sdk.push.unregister");
        				intent.setPackage(subAppPackage);
						intent.putExtra("packagename", subAppId);
						intent.putExtra("resultcode", KAesUtil.base64Encode("1"));
						intent.putExtra("resultmessage", KAesUtil.base64Encode("网络连接失败"));
						context.sendBroadcast(intent);
        				
            		}
					}
				}, 30000);
		
	}

	
	
}
