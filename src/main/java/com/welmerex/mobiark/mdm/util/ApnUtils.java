/*
 * Replaces APN rows in the system telephony carriers table with values taken from a map of
 * ApnInfo. addApninfo acts only below ICE_CREAM_SANDWICH. It takes MCC, MNC and numeric from the
 * SIM's IMSI prefix. Then, for each map value, it deletes rows with the same name through
 * delExistApnByName and inserts a new row. Exceptions are caught and printed, so a failure
 * part-way stops the loop and the caller is not told.
 */
package com.welmerex.mobiark.mdm.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.welmerex.mobiark.mdm.model.ApnInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ApnUtils {
	
	 private static final Uri APN_URI = Uri.parse("content://telephony/carriers");
	 
	 /**
	  * The map keys are ignored. Each value is cast to ApnInfo, and a value of any other type
	  * throws into the catch below.
	  */
	 public static void addApninfo(Context context, HashMap hashMap){
		 try{
			 Log.d("MobiDMAgent", "addApninfo 添加apn设置:");
			 if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				 // 根据SIM卡的IMSI获取MCC、MNC
				 String mcc = "";
				 String mnc = "";
				 // An IMSI that matches none of the four prefixes leaves mcc, mnc and numeric
				 // empty, and rows are still inserted with those empty values.
				 String numeric = "";
				 
				 TelephonyManager iPhoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
				 String imsi = iPhoneManager.getSubscriberId();
				 if (imsi != null) {
					 if (imsi.startsWith("46000")) {
						 // MCC+MNC 中国移动是46000
						 mcc = "460";
						 mnc = "00";
						 numeric = "46000";
					 } else if (imsi.startsWith("46001")) {
						 // MCC+MNC 中国联通是46001
						 mcc = "460";
						 mnc = "01";
						 numeric = "46001";
					 } else if (imsi.startsWith("46002")) {
						 // MCC+MNC 中国移动是46002
						 mcc = "460";
						 mnc = "02";
						 numeric = "46002";
					 }else if (imsi.startsWith("46003")){	
						// MCC+MNC 中国电信是46003
						mcc = "460";
						mnc = "03";	
						numeric = "46003";
					}
				 } else {
					// A null IMSI returns before any row is deleted or inserted.
					return;
				 }
				 
				 ApnInfo apnInfo = null;
				 Iterator iter = hashMap.entrySet().iterator();
				 
				 while (iter.hasNext()) {  
					Map.Entry entry = (Map.Entry) iter.next();  
					apnInfo = (ApnInfo)entry.getValue();
					
					ContentValues cvs = new ContentValues();  
					//首先将apn明删除
					delExistApnByName(context ,apnInfo.name);
					
					//然后将新的apn明插入
					cvs.put("name", apnInfo.name);  
					// Both the apn column and the name column are set from apnInfo.name.
					cvs.put("apn", apnInfo.name);  
					cvs.put("user", apnInfo.account);  
					cvs.put("password", apnInfo.pwd);  
					cvs.put("proxy", apnInfo.proxyip);  
					cvs.put("port", apnInfo.proxyport);  
					cvs.put("mcc", mcc);  
					cvs.put("mnc", mnc);
					cvs.put("numeric", numeric);
					context.getContentResolver().insert(APN_URI, cvs);  
					
				 }
			 }
		 }catch (Exception e) {	
			e.printStackTrace();
		 }
	}
	
	private static void delExistApnByName(Context context ,String name){
		// A null or empty name deletes nothing, so that entry is inserted next to any existing
		// rows.
		if((null == context) || (null == name)  || (("").equals(name))){
			return;
		}
		context.getContentResolver().delete(APN_URI, "name= ?", new String[] { name }); 
	}
}
