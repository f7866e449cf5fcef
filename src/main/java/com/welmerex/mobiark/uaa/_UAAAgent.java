/*
 * Collects usage analytics into one JSON file per session and hands those files to an upload
 * service. A single lazily created instance holds the client info, the file helper and the visit
 * timestamps. init must run first, because onEvent, onPause and onResume do nothing while
 * mSessionTime or clientInfo is unset. Each record is written on a new thread that locks the
 * instance, reads the whole file, appends to one array (errorinfo, customlog or normallog) and
 * rewrites the file. onResume starts a new session when the gap since the last pause exceeds the
 * session time.
 */
package com.welmerex.mobiark.uaa;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.welmerex.mobiark.domain.ClientInfo;
import com.welmerex.util.NetworkUtils;
import com.welmerex.mobiark.uaacrash.CrashHandler;
import com.welmerex.mobiark.utils.UAAFileUtil;
import com.welmerex.mobiark.utils.Utils;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent.HttpType;
import com.welmerex.mobileark.uaa.UAAUploadService;

import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Android UAA SDK v1.0
 * 
 */
public class _UAAAgent {
	/** 每次启动应用发送的内容 */
	ClientInfo clientInfo;

	Context mContext;

	UAAFileUtil fileUtil;

	String mUrl;

	private static _UAAAgent mInstance;

	public static final String sdkVersion = "1.0";

	final String TAG = _UAAAgent.class.getSimpleName();

	/**
	 * Both stay -1 until the first onResume and onPause, so the first pause and the first
	 * session-gap check are skipped.
	 */
	Long startMillis = -1l;
	Long endMillis = -1l;

	/**
	 * -1 means not configured; init or setSessionTime replaces it with milliseconds.
	 */
	private int mSessionTime = -1;
	private String normalActivityId;

	private _UAAAgent(Context mContext) {
		this.mContext = mContext;
		// 开启持续上传服务
		Intent intent = new Intent();
		intent.setClass(this.mContext, UAAUploadService.class);
		this.mContext.startService(intent);
	}

	/**
	 * Only the context from the first call is kept; contexts passed on later calls are ignored.
	 */
	public static _UAAAgent getInstance(Context context) {
		if (_UAAAgent.mInstance == null) {
			_UAAAgent.mInstance = new _UAAAgent(context);
		}
		return _UAAAgent.mInstance;
	}

	public void init(HttpType http, String host, String port, String ecid,
			String appkey, String appversion, int sessionTime, String apptype) {
		//前台进行换算，内部按毫秒处理
		this.mSessionTime = sessionTime * 1000;
		// For host "h" and port "80" the result is http.getValue() followed by "h:80/uaaup".
		this.mUrl = http.getValue() + host + ":" + port + "/uaaup";

		clientInfo = new ClientInfo();
		clientInfo.ecid = ecid;
		clientInfo.appkey = appkey;
		clientInfo.appversion = appversion;
		clientInfo.apptype=apptype;

		// 获取IMEI编号
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		String imei = tm.getDeviceId();
		// With no device id, the fallback is the first 15 characters of Utils.md5 of the Wi-Fi
		// MAC, which is the length of an IMEI. An empty string is hashed when no MAC is available.
		if (imei == null || imei.length() == 0) {
			String macAddress = null;
			if (mContext != null) {
				WifiManager wifiMgr = (WifiManager) mContext
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
				macAddress = wifiInfo.getMacAddress();// 如果没有连接WIFI设备，无法获取mac地址则为空
			}
			if (macAddress == null) {
				macAddress = "";
			}
			imei = Utils.md5(macAddress).substring(0, 15);
		}
		clientInfo.deviceid = imei;
		
		// Session setup runs on a background thread, and the crash handler is initialised straight
		// after without waiting for it.
		createNewSession();
		
		// 初始化异常捕获类
		CrashHandler.getInstance().init(mContext.getApplicationContext());
	}

	/**
	 * 根据规定时间来生成新的session
	 */
	private void createNewSession() {
		Log.d("UAA", "New Session");
		// The thread assigns a fresh UUID session id and the current network type, creates a file
		// for the session, and sends the file path and upload URL to the service with the
		// "newtask" extra.
		new Thread() {
			public void run() {
				super.run();
				// sessionid
				clientInfo.sessionid = String.valueOf(UUID.randomUUID());
				// 网络状况
				clientInfo.network = NetworkUtils.getNetworkType(mContext);

				fileUtil = UAAFileUtil.getInstance(mContext);
				// 为新session 创建新的文件
				String currentFilePath = fileUtil
						.createNewFile(clientInfo);
				
				// File creation is retried once; a second null path is still sent to the service.
				if (currentFilePath == null) {
					currentFilePath = fileUtil.createNewFile(clientInfo);
				}
				
				Intent intent = new Intent();
				intent.setClass(mContext, UAAUploadService.class);
				intent.putExtra("newtask", "newtask");
				intent.putExtra("url", mUrl);
				intent.putExtra("currentFilePath", currentFilePath);
				mContext.startService(intent);
			};
		}.start();
	}

	public void onError(final String errorMsg) {
		new Thread() {
			public void run() {
				super.run();
				// Locking the instance serialises the read-modify-write of the shared file, so
				// concurrent appends do not overwrite each other.
				synchronized (_UAAAgent.this) {
				try {
					// The file must hold a JSON object with an errorinfo array; any failure is
					// only logged and the record is dropped.
					JSONObject info = new JSONObject(fileUtil.readFile());
					JSONArray array = info.getJSONArray("errorinfo");
					JSONObject obj = new JSONObject();
					obj.put("stacktrace", errorMsg);
					obj.put("time", new Date().getTime());
					obj.put("activity", "");
					obj.put("os_version", android.os.Build.VERSION.SDK_INT);
					array.put(obj);
					fileUtil.writeFile(info.toString());

				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
				}
			};
		}.start();

	}

	public void onEvent(final String eventId, final String eventLabel,
			final String activityId) {
		// Events sent before init are dropped silently.
		if (mSessionTime != -1 && clientInfo != null) {
			new Thread() {
				public void run() {
					super.run();
					synchronized (_UAAAgent.this) {
					try {
						JSONObject info = new JSONObject(fileUtil.readFile());
						JSONArray array = info.getJSONArray("customlog");
						JSONObject obj = new JSONObject();
						obj.put("eventtime", new Date().getTime());
						obj.put("eventid", eventId);
						obj.put("eventlabel", eventLabel);
						obj.put("activity", activityId);
						array.put(obj);
						fileUtil.writeFile(info.toString());
					} catch (Exception e) {
						Log.e(TAG, e.getMessage());
					}
					}
				};
			}.start();
		}
	}

	/**
	 * A visit is recorded only if this pause matches the activity last passed to onResume. For
	 * example, resuming A and then pausing B writes nothing.
	 */
	public void onPause(final String activityId, final String activityName) {
		//会话时长已设置，客户端信息不为空，开始时间不为-1，且与最近恢复的页面一致
		if (mSessionTime != -1 && clientInfo != null && startMillis != -1
				&& normalActivityId != null && normalActivityId.equals(activityId)) {
			endMillis = new Date().getTime();
			// Copying the start time to a final local keeps this visit's start even if a later
			// onResume changes startMillis before the thread runs.
			final Long start = startMillis;
			new Thread() {
				public void run() {
					super.run();
					synchronized (_UAAAgent.this) {
					try {
						JSONObject info = new JSONObject(fileUtil.readFile());
						JSONArray array = info.getJSONArray("normallog");
						JSONObject obj = new JSONObject();
						obj.put("startmillis", start);
						obj.put("endmillis", endMillis);
						obj.put("activity", activityId);
						obj.put("activitylabel", activityName == null ? "" : activityName);
						array.put(obj);
						fileUtil.writeFile(info.toString());
					} catch (Exception e) {
						Log.e(TAG, e.getMessage());
					}
					}
				};
			}.start();
		}
	}

	public void onResume(String normalActivityId) {
		if (mSessionTime != -1 && clientInfo != null) {
			// startMillis is updated before the gap check, so the gap runs from the last pause to
			// now. With a 30 s session (30000 ms), a pause at 1000 and a resume at 32000 give a
			// gap of 31000, which starts a new session.
			this.startMillis = new Date().getTime();
			this.normalActivityId = normalActivityId;
			
			//结束时间不为-1，且距上次暂停超过会话时长，创建新session
			if (endMillis != -1 && startMillis - endMillis > mSessionTime) {
				createNewSession();
			}
		}
	}

	/**
	 * A value of 0 gives 0 ms, so any resume after a pause with a positive gap starts a new
	 * session.
	 */
	public void setSessionTime(int sessionTime) {
		//前端设置，内部毫秒
		mSessionTime = sessionTime * 1000;
	}
}
