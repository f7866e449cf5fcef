package com.welmerex.mobiark.mdm;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.app.enterprise.AppControlInfo;
import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.FirewallPolicy;
import android.app.enterprise.LocationPolicy;
import android.app.enterprise.MiscPolicy;
import android.app.enterprise.PasswordPolicy;
import android.app.enterprise.RestrictionPolicy;
import android.app.enterprise.RoamingPolicy;
import android.app.enterprise.SecurityPolicy;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.welmerex.mobiark.mdm.http.HttpThread;
import com.welmerex.mobiark.mdm.http.event.ReqDownConfigEvt;
import com.welmerex.mobiark.mdm.http.event.ReqGetMdmCommand;
import com.welmerex.mobiark.mdm.http.event.ReqSamsungKeyEvt;
import com.welmerex.mobiark.mdm.loc.BaiduLocation;
import com.welmerex.mobiark.mdm.loc.GpsLocation;
import com.welmerex.mobiark.mdm.model.AppInfo;
import com.welmerex.mobiark.mdm.model.CollectMsgInfo;
import com.welmerex.mobiark.mdm.os.Global;
import com.welmerex.mobiark.mdm.util.ApnUtils;
import com.welmerex.mobiark.mdm.util.LogMDM;
import com.welmerex.mobiark.mdm.util.Utils;
import com.welmerex.mobiark.mdm.util.VpnUtils;
import com.welmerex.mobiark.mdm.util.WifiUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class MobiDMAgent.
 */
@SuppressLint("HandlerLeak")
public class MobiDMAgent {
	// ***********************************************常量定义***********************************************************//
	private static final String TAG = MobiDMAgent.class.getSimpleName();
	/** 是否允许使用蓝牙,true 开启，false关闭 **/
	public static boolean isBlueToothAllowed = true;
	/** 配置文件是否存在*/
	public static final String IS_FIRSTLOGIN = "is_firstlogin";
	/** 是否开启KNOX 证书*/
	public static final String IS_SAFEUSED = "is_safeused";
	/** 数据保存0禁用，1激活*/
	private static final String IS_SAVEAPPDATE = "is_saveappDate";
	/** 基本APP应用*/
	public static final String CONFIG_APPBASIC = "config_appbasic";
	/** 外网地址的保存键*/
	public static final String MDMOUTNETFROMARK = "mdm_outnet_formark";
	/** 是否允许蓝牙的保存键*/
	public static final String MDM_ISBLUETOOTHALLOWED = "mdm_isbluetoothallowed";
	/**
	 * Passed to setDisableRecentAppModeWithException in the T_EVENT case, together with
	 * Global.mPackageName.
	 */
	public static final int DISABLE_APP_WITH_EXCEPTION = 2000;

	/**
	 * Message codes for location results. mImmediateHandler switches on the BAIDULOC and GPSLOC
	 * codes below, forwards successes, and turns both kinds of failure into
	 * IMMEDIATELY_LOCATION_ERROR for the caller's handler.
	 */
	public static final int STARTLOC_EVENT = 100;
	public static final int BAIDULOCSUC_EVENT = 200;
	public static final int BAIDULOCFAIL_EVENT = 201;
	public static final int GPSLOCSUC_EVENT = 300;
	public static final int GPSLOCFAIL_EVENT = 301;
	public static final int PASSWORDPAGE_EVENT = 400;
	// 设备无法获得地址位置的时候
	public static final int IMMEDIATELY_LOCATION_ERROR = 500;
	// 开启冲窗口采集信息
	public static final int STARTCOLLECT_EVENT = 1000;
	// 上报采集结果信息
	public static final int UPLOADRERESULT_EVENT = 1001;

	/**
	 * Messages carried by the Throwables that the firewall, roaming and uninstall methods raise
	 * through rethrow. One is used when the device is unmanaged or has no license, the other when
	 * an argument is missing.
	 */
	public static final String ERROR_DEVICE_NOT_SUPPORT = "mobilearksdk : ERROR_DEVICE_NOT_SUPPORT";
	public static final String ERROR_EMPTY_PARAM = "mobilearksdk : ERROR_EMPTY_PARAM";
	/**
	 * Static so that the static getSangforVpnIpandPort can read preferences. The first constructor
	 * call that receives a non-null context sets it.
	 */
	static Context mContext;
	/**
	 * Created in initHandler on the main looper. Every HttpThread started in this class is given
	 * this handler, so request results come back here as Global event messages on the main thread.
	 */
	Handler reqhandler = null;
	/**更新界面操作*/
	Handler mImmHandler;
	/**
	 * Guards registration of SamSungActive, so repeated license requests do not register the same
	 * receiver a second time.
	 */
	boolean isSamsungRegister = false;
	/**
	 * Set from Utils.getDeviceVender in the constructor. The value 0 selects the
	 * EnterpriseDeviceManager branches throughout the class. It stays -1 when the constructor
	 * returned early.
	 */
	private int mDeviceVendor = -1;
	/**
	 * -1 is the sentinel for "no BATTERY_CHANGED value received since collectMsg reset it".
	 * collectMsg waits on it, and the T_EVENT case sends the password page message only while it
	 * is still -1.
	 */
	public int mBatteryLevel = -1;
	/**
	 * mActiveStatus == 0 成功 == 1 失败 = 2 已激活 = -1 证书文件不存在 = 101 设备未提供证书或者授权过期
	 * */
	int mActiveStatus = 102;
	private boolean isBlueToothRegited = false;
	/**
	 * Set by mobileReloadConfig. It receives "0" or "1" when the config download succeeds or
	 * fails, and a later reload replaces it.
	 */
	CallBackListener configLoadCallbackListener;
	// ************************************************************************************************************//
	private DevicePolicyManager mDPM;
	/**
	 * Identifies MDMAdminReceiver as the device admin component. Almost every policy call first
	 * checks mDPM.isAdminActive for it.
	 */
	private ComponentName mComponentName;
	/**
	 * Singleton slot, filled lazily by getMobiDMAgent and read directly by getMobiDMAgentfortest.
	 */
	private static MobiDMAgent dmInstance;
	/**
	 * Receives doBombSync and doBombSyncIncludeSetting requests. Both calls do nothing while this
	 * is null.
	 */
	private OutCallbackListener outCallbackListener;
	/** 通过初始化SDK 调用 返回17时 进入配置文件下载 的阻塞流程，利用此变量做开关*/
	boolean isdownloadconfig = false;
	/** mdm静默安装的app列表**/
	private List appBasicList = null;
	/**
	 * Created by initSamSungEDM only after the IS_SAFEUSED preference reads "true". Policy getters
	 * on it are reached only after initSamSungEDM returns true or after a null check.
	 */
	EnterpriseDeviceManager mSamsungEDM;
	/**
	 * Kept so that alarmiabolo can release the previous pool before replacing it.
	 */
	private SoundPool mAlarmSoundPool;
	public String appnameFilter(String name) {
		name = name.trim().replace('\u00A0', ' ').trim();
		return name;
	}
	/*
	 * 监听三星 KNOX 证书激活结果
	 */
	BroadcastReceiver SamSungActive = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the license status action is handled. A missing error-code extra defaults to 0,
			// which the branch below treats as success.
			if (intent.getAction()
					.equals("edm.intent.action.license.status")) {
				int errorCode = intent.getIntExtra("android.app.enterprise.license.extra.LICENSE_ERROR_CODE", 0);
				Log.e(TAG+"-knox error", errorCode+"");
				// Code 0 records success, applies the config at once, and stores IS_SAFEUSED.
				// After that, later initSamSungEDM calls create the enterprise manager instead of
				// requesting a license again.
				if (errorCode == 0) {
					mActiveStatus = 0;
					setHardWareByConfig();
					Utils.savePreference(mContext, IS_SAFEUSED, "true");
				} else if (errorCode == 101) {
					/**
					 * 101: 错误码 description: 设备没有配置License或license已经过期 注册失败后若想再次注册需删除
					 * mobiark目录下的Mobiark.Setup文件
					 */
					Utils.delete(new File(
							Global.getFileRootPath()
									+ "Mobiark.Setup"));
					// The setup file is deleted before the retry. The new request goes through
					// activeSamSungLicenseFirst, which skips registering this receiver again. Any
					// other non-zero code is stored in mActiveStatus as received.
					activeSamSungLicenseFirst();
					mActiveStatus = 101;
				} else 					
					mActiveStatus = errorCode;
				// The code is also published on Global, so the CONFIG_FILE_WRITE_SUCC_EVENT case
				// can hold back config application on vendor 0 devices until a successful license.
				// After success, the config is applied a second time through
				// reLoadHandWareByConfig, which also checks the admin state.
				Global.knoxLicenseErrorCode = errorCode;
				if (0 == Global.knoxLicenseErrorCode) {
					reLoadHandWareByConfig(false);
				}

			}
		}
	};
	/**
	 * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
	 * constructs this agent. That thread must have a looper, or the field initializer throws.
	 */
	private Handler mImmediateHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle b;
			switch (msg.what) {
			case BAIDULOCSUC_EVENT:
				// The event key is written into the original bundle before Message.obtain(msg)
				// copies it, so the forwarded copy carries the event. A copy is needed because msg
				// is still being dispatched and cannot be queued again.
				b = msg.getData();
				b.putInt(Utils.EVENTKEY, MobiDMAgent.BAIDULOCSUC_EVENT);
				mImmHandler.sendMessage(android.os.Message.obtain(msg));
				break;
			case GPSLOCSUC_EVENT:
				b = msg.getData();
				b.putInt(Utils.EVENTKEY, MobiDMAgent.GPSLOCSUC_EVENT);
				mImmHandler.sendMessage(android.os.Message.obtain(msg));
				break;
			// Both location failures, and a relayed error, reach the caller as a single
			// IMMEDIATELY_LOCATION_ERROR with no payload.
			case BAIDULOCFAIL_EVENT:
				mImmHandler.sendEmptyMessage(IMMEDIATELY_LOCATION_ERROR);
				break;
			case GPSLOCFAIL_EVENT:
				mImmHandler.sendEmptyMessage(IMMEDIATELY_LOCATION_ERROR);
				break;
			case IMMEDIATELY_LOCATION_ERROR:
				mImmHandler.sendEmptyMessage(IMMEDIATELY_LOCATION_ERROR);
			}
		}
	};

	/**
	 * 初始化类
	 * 
	 * @param context
	 */
	private MobiDMAgent(Context context) {
		if (context != null) {
			mContext = context;
		} else {
			return;
		}
		// Set-up order is vendor detection, Global.init, the handlers, and then the
		// DevicePolicyManager and MDMAdminReceiver component that all policy calls share.
		mDeviceVendor = Utils.getDeviceVender(mContext);
		Global.init(context);
		initHandler();
		mDPM = ((DevicePolicyManager) mContext
				.getSystemService(Context.DEVICE_POLICY_SERVICE));
		mComponentName = new ComponentName(mContext, MDMAdminReceiver.class);
		LogMDM.e("MobiDMAgent: MobiDMAgent is inited!!!!");
	}

	/**
	 * 获取单例
	 * 
	 * @param context
	 * @return
	 */
	public static MobiDMAgent getMobiDMAgent(Context context) {
		// Only the first call's context is used. Later calls return the existing instance and
		// ignore their argument.
		if (dmInstance == null)
			dmInstance = new MobiDMAgent(context);
		return dmInstance;
	}


	/**
	 * 一键清除管理员时使用
	 * 
	 * @return
	 */
	public static MobiDMAgent getMobiDMAgentfortest() {
		// Returns the existing instance without creating one, so it yields null until
		// getMobiDMAgent has run.
		return dmInstance;
	}

	/**
	 * 必须在mobisetup 调用之前调用
	 * 
	 * @param ipandport
	 */
	public void SetSangforVpnIpandPort(String ipandport) {
		if (ipandport != null) {
			Global.outnetIPandPort = "https://" + ipandport;
			Utils.savePreference(mContext, MDMOUTNETFROMARK,
					Global.outnetIPandPort);
		}
	}

	/**
	 * 获得VPN的IP地址和端口号
	 * 
	 * @return
	 */
	public static String getSangforVpnIpandPort() {
		String sourceString = null;
		// Reads the value saved by SetSangforVpnIpandPort through the static mContext, so an
		// instance must exist first. Returns "" when nothing was saved.
		sourceString = Utils.getPreference(mContext, MDMOUTNETFROMARK,
				"");
		return sourceString;
	}

	public void setSangforVpnstopMdmNet(boolean isNeedOutNet) {
		// Only sets Global.isNeedOutNet and does not persist it, so the flag resets with the
		// process.
		Global.isNeedOutNet = isNeedOutNet;
	}

	/**
	 * 实例过handler
	 */
	private void initHandler() {
		// Uses the main looper explicitly, so HttpThread and location results are handled on the
		// main thread whichever thread built the agent.
		reqhandler = new Handler(mContext.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case Global.CONFIG_FILE_WRITE_SUCC_EVENT:
					// 下载配置文件成功
					Log.e("Global.CONFIG_FILE_WRITE_SUCC_EVENT",
							"下载配置文件成功");
					// During the blocking first download (isdownloadconfig), a vendor 0 device
					// applies the new config only if the license already succeeded. Otherwise the
					// license receiver applies it once code 0 arrives. Other vendors, and ordinary
					// downloads, apply it at once.
					if (isdownloadconfig == true) {
						isdownloadconfig = false;
						if (mDeviceVendor == 0) {
							if (0 == Global.knoxLicenseErrorCode) {
								reLoadHandWareByConfig(false);
							}
						} else {
							reLoadHandWareByConfig(false);
						}
					} else {
						reLoadHandWareByConfig(false);
					}
					// The callback stored by mobileReloadConfig gets "0" only after the config has
					// been applied.
					if (configLoadCallbackListener != null) {
						configLoadCallbackListener.resultCode("0");
					}
					break;
				case Global.CONFIG_FILE_WRITE_FAIL_EVENT:
					// 下载配置文件失败
					Log.i("Global.CONFIG_FILE_WRITE_FAIL_EVENT",
							"下载配置文件失败,不需要重试");
					// A failed first download removes device admin through
					// reLoadHandWareByConfig(true) and leaves isdownloadconfig set. An ordinary
					// failure only notifies the callback with "1".
					if (isdownloadconfig == true) {
						MobiDMAgent.this.reLoadHandWareByConfig(true);
						MobiDMAgent.this.isdownloadconfig = true;
					}
					if (configLoadCallbackListener != null) {
						configLoadCallbackListener.resultCode("1");
					}
					break;
				case Global.CONFIG_FILE_WRITE_AGAIN_EVENT:
					// 下载配置文件失败
					Log.i("Global.CONFIG_FILE_WRITE_FAIL_EVENT",
							"下载配置文件失败需要重试");
					break;
				// Sent by mobiRemoveconf after the config file is deleted, so admin removal
				// happens here on the main thread.
				case Global.MOBIFILE_DELETE_SUCC_EVENT:
					Log.i("Global.CONFIG_FILE_DELETE_EVENT", "配置文件移除");
					if (mComponentName != null)
						mDPM.removeActiveAdmin(mComponentName);
					break;
				case Global.MOBILEARK_EXIT_EVENT:
					Log.i("Global.MOBILEARK_EXIT_EVENT", "sdk初始化后台的路径");
					if (Global.config_ != null) {
						reLoadHandWareByConfig(false);
					}
					break;

				// Prompts the user to activate device admin only when admin is inactive, the
				// loaded config's forbidmdm flag is 1, and the API level is above 10.
				case Global.DEVICE_MANAGERED_EVENT:
					if (!mDPM.isAdminActive(mComponentName)) {
						if (Global.config_ != null
								&& 1 == Global.config_
										.getForbidmdm()) {
							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
								Intent intent = new Intent(
										DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra(
										DevicePolicyManager.EXTRA_DEVICE_ADMIN,
										mComponentName);
								intent.putExtra(
										DevicePolicyManager.EXTRA_ADD_EXPLANATION,
										"MDM:正在开启管理权限, 需要您激活该设备管理权限");
								mContext.getApplicationContext()
										.startActivity(intent);
							}
						}
					}
					break;
				/**
				 * 让用户强制输入密码，然后关闭界面
				 */
				case Global.T_EVENT:
					Log.i("Global.T_EVENT", "Whitch mean is to waken up the windows of setting password ");
					// The recent-app exception call is wrapped because the enterprise policy may
					// throw. Any error is only logged and the event goes on.
					if (mSamsungEDM != null) {
						ApplicationPolicy applicatinPolicy = mSamsungEDM
								.getApplicationPolicy();
						if (applicatinPolicy != null) {
							try {
								applicatinPolicy
										.setDisableRecentAppModeWithException(
												DISABLE_APP_WITH_EXCEPTION, Global.mPackageName);
							} catch (Exception e) {
								LogMDM.e(e.getMessage());
							}
						}
					}
					//首次下载配置文件，配置文件发来之后，让其强制输入密码，尝试1秒后关闭密码界面
					if (mBatteryLevel ==-1 && mImmHandler != null){
						mImmHandler.removeMessages(123);
						mImmHandler.sendEmptyMessage(123);
						Global.isReturnKey = false;
					}
					break;
				case Global.APK_FILE_WRITE_SUCC_EVENT:
					LogMDM.debugMessage("APK_FILE_WRITE_SUCC_EVENT");
					// Relays the HttpThread result to mImmHandler. The message's what is the event
					// code and its object is a JSON holding Global.commandID and the event as a
					// string. A pending location error message is removed first.
					int event_result = msg.getData().getInt(
							Global.REQ_EVENT_EVT);
					// 状态回执
					if (mImmHandler == null)
						break;
					try {
						mImmHandler.removeMessages(IMMEDIATELY_LOCATION_ERROR);
						JSONObject object = new JSONObject();
						object.put(Global.REQ_EVENT_COMMANDID, Global.commandID);
						LogMDM.i("抹掉保存的commanded" + Global.commandID);
						object.put(Global.REQ_EVENT_EVT, event_result + "");
						mImmHandler.obtainMessage(event_result, object)
								.sendToTarget();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case Global.APK_FILE_WRITE_FAIL_EVENT:
					LogMDM.debugMessage("APK_FILE_WRITE_FAIL_EVENT");
					// Failures relay the same event code to mImmHandler, but with a null object
					// instead of the JSON payload.
					int reqEvent = msg.getData().getInt(Global.REQ_EVENT_EVT);
					// 状态回执
					Object object = null;
					Log.e("回调情况", Global.REQ_EVENT_CODE);
					if (mImmHandler != null)
						mImmHandler.obtainMessage(reqEvent, object).sendToTarget();
				}
			}

		};
	}

	/**
	 * Returns the main-looper handler that every request started by this agent reports to.
	 */
	public Handler getHandler() {
		return reqhandler;
	}

	/**
	 * 三星手机的初始化
	 */
	private boolean initSamSungEDM() {
		// Returns true only once a license success has been stored. Otherwise, when
		// Utils.isSafeAvailable is true, it starts a license request and returns false. The caller
		// then takes its fallback for this call, and the license result arrives later through
		// SamSungActive.
		if (Utils.getPreference(mContext, IS_SAFEUSED, "false")
				.equalsIgnoreCase("true")) {
			if (mSamsungEDM == null)
				mSamsungEDM = new EnterpriseDeviceManager(mContext);
			return true;
		}
		if (Utils.isSafeAvailable(mContext)) {
			activeSamSungLicenseFirst();
		}
		return false;
	}

	private boolean activeSamSungLicense(Context context) {
		boolean result = true;
		try {
			// Only starting the request can fail here. The license outcome itself comes back
			// through the SamSungActive broadcast, not through this return value.
			ReqSamsungKeyEvt evt = new ReqSamsungKeyEvt();
			new HttpThread(reqhandler, evt, mContext).start();
		} catch (Exception e) {
			result =false;
			LogMDM.debugMessage("MobiDMAgent.activeSamSungLicense(): "
					+ e.getMessage());
		}
		return result;

	}

	public void activeSamSungLicenseFirst() {
		if (!isSamsungRegister) {
			try {
				// Registered as exported so the license status broadcast can reach it. A failed
				// registration is only printed, and the request is still sent below.
				mContext.registerReceiver(SamSungActive, new IntentFilter(
						"edm.intent.action.license.status"), Context.RECEIVER_EXPORTED);
				isSamsungRegister = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		activeSamSungLicense(mContext);
	}


	final CollectMsgInfo collectMsg(Context context) {
		try {
			// The level is reset before registering because BATTERY_CHANGED is sticky: registering
			// delivers the current value to mBatteryInfoReceiver, and -1 marks that it has not
			// arrived yet.
			mBatteryLevel = -1;
			context.registerReceiver(mBatteryInfoReceiver, new IntentFilter(
					"android.intent.action.BATTERY_CHANGED"));
		} catch (Exception e) {
			LogMDM.debugMessage("MobiDMAgent.collectMsg(): " + e.getMessage());
		}
		CollectMsgInfo info = new CollectMsgInfo();

		// Each status flag is stored as 1 or 0 from the matching Utils check.
		if (Utils.isGpsOpen(mContext)) {
			info.gpsstatus = 1;
		} else {
			info.gpsstatus = 0;
		}

		if (Utils.isNetworkConnect(mContext)) {
			info.networkstatus = 1;
		} else {
			info.networkstatus = 0;
		}

		if (Utils.isWifiConnect(mContext)) {
			info.wifistatus = 1;
		} else {
			info.wifistatus = 0;
		}

		if (Utils.isBluetoothOpen(mContext)) {
			info.bluetoothstatus = 1;
		} else {
			info.bluetoothstatus = 0;
		}

		info.availablememory = Utils.getRamMemory(context);

		info.availablecapacity = Utils.getRomMemroy();

		info.availablesd = Utils.getSDCardMemory();

		info.camerastatus = getCameraDisabled();

		// isScreenPasswordSetted also runs configPassword, so building this report can apply or
		// clear password policy from the current config.
		info.screenpasswd = isScreenPasswordSetted(context) ? 1 : 0;

		info.dataencrypt = getDataEncryption();

		info.sdencrypt = getStorageEncryption();

		info.isroot = Utils.isRoot(context) ? 1 : 0;

		info.cellinfo = Utils.getCellid(context);

		info.imsi = Utils.getImsi1(context);

		info.imsi2 = Utils.getImsi2(context);

		info.apninfo = Utils.getAPN(context);

		info.wifiinfo = Utils.getBSSID(context);

		info.dataroaming = Utils.dataroaming(context);

		// The phone MAC is always reported as an empty string.
		info.phonemac = "";

		info.wifimac = Utils.getWifiMac(context);

		info.bluetoothmac = Utils.getBluetoothMac(context);

		info.UDID = Utils.getUDID(context);

		info.serialnumber = Utils.getSerialnumber(context);

		info.cellulartechnology = Utils.getCellulartechnology(context);

		info.phonenumber = Utils.getPhonenumber(context);

		info.mobileoperator = Utils.getMobileoperator(context);

		info.osversioninfo = Utils.getOSversion();

		info.appinfo = new ArrayList<AppInfo>();

		// Config list and config time come from the current Global.config_. They stay at the
		// CollectMsgInfo defaults when no config is loaded.
		if (Global.config_ != null
				&& Global.config_.configlist != null) {
			info.configlist = Global.config_.configlist;
		}

		if (Global.config_ != null
				&& Global.config_.configtime != null) {
			info.configtime = Global.config_.configtime;
		}

		PackageManager pm = context.getPackageManager();

		List<PackageInfo> infos = pm.getInstalledPackages(0);

		for (int i = 0; i < infos.size(); i++) {

			PackageInfo packinfo = infos.get(i);

			// Only packages without FLAG_SYSTEM are reported. Their labels pass through
			// appnameFilter to drop non-breaking spaces.
			if ((packinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {

				AppInfo appinfo = new AppInfo();

				appinfo.appid = packinfo.packageName;

				appinfo.appname = packinfo.applicationInfo.loadLabel(pm)
						.toString();

				appinfo.appname = appnameFilter(appinfo.appname);

				appinfo.appversion = packinfo.versionName;

				info.appinfo.add(appinfo);
			}
		}

		// collecttime uses the device's default locale and time zone, in yyyy-MM-dd HH:mm:ss form.
		info.collecttime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault()).format(Calendar.getInstance().getTime());

		// If the battery broadcast has not arrived yet, the thread sleeps 5 seconds once and then
		// takes whatever value is present, which may still be -1. This blocking is why mobiReport
		// calls collectMsg on its own thread.
		if (-1 == mBatteryLevel) {
			try {
				Thread.sleep(5000);
			} catch (Exception e) {
				LogMDM.debugMessage("MobiDMAgent.collectMsg(): "
						+ e.getMessage());
			}
		}
		info.batterylevel = mBatteryLevel;
		LogMDM.d("MobiDMAgent.collectMsg() 最终获取的电量 mBatteryLevel == "
				+ info.batterylevel);
		// The receiver is unregistered after the value is read. An unregister failure is only
		// logged.
		try {
			context.unregisterReceiver(mBatteryInfoReceiver);
		} catch (Exception e) {
			LogMDM.debugMessage("MobiDMAgent.collectMsg(): " + e.getMessage());
		}
		return info;
	}

	private BroadcastReceiver mBatteryInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				// The level is scaled to a percentage with the multiplication done first, so
				// integer division does not truncate. Level 3 of scale 5 gives 100*3/5 = 60,
				// whereas 3/5*100 would be 0. A missing scale defaults to 1 to avoid dividing by
				// zero.
				mBatteryLevel = 100
						* intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
						/ intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
			}
		}
	};


	/**
	 * 是否被用户清除
	 * 
	 * @param context
	 * @return
	 */
	public boolean isDeviceManaged(Context context) {
		// Builds its own manager and component from the given context instead of using the fields.
		// The admin state is queried twice, once for the log and once for the result.
		DevicePolicyManager mDPM = ((DevicePolicyManager) context
				.getSystemService(Context.DEVICE_POLICY_SERVICE));
		ComponentName mComponentName = new ComponentName(context,
				MDMAdminReceiver.class);
		Log.i("mDPM.isAdminActive(mComponentName)",
				mDPM.isAdminActive(mComponentName) + "");
		return mDPM.isAdminActive(mComponentName);
	}

	/**
	 * 密码是否已经设置
	 * 
	 * @param context
	 * @return
	 */
	@SuppressLint("NewApi")
	public boolean isScreenPasswordSetted(Context context) {
		boolean result = false;
		boolean passwordenable = false;
		// Three sources are ORed: the lock_pattern_autolock system setting equal to 1, the hidden
		// LockPatternUtils.isSecure read by reflection, and KeyguardManager.isKeyguardSecure on
		// API 23 and later. A missing setting only prints a stack trace and counts as false.
		try {
			passwordenable = (Settings.System.getInt(
					context.getContentResolver(), "lock_pattern_autolock") == 1);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		// Any reflection failure is ignored, leaving the result from the settings check unchanged.
		try {
			Class<?> lockPatternUtilsClass = Class
					.forName("com.android.internal.widget.LockPatternUtils");
			Object lockPatternUtils = lockPatternUtilsClass.getConstructor(
					Context.class).newInstance(context.getApplicationContext());
			Method method = lockPatternUtilsClass.getMethod("isSecure");
			passwordenable = (((Boolean) method.invoke(lockPatternUtils))
					.booleanValue() || passwordenable);
		} catch (Exception e) {

		}
		
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						KeyguardManager mKeyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
				passwordenable = mKeyguardManager.isKeyguardSecure()||passwordenable;
				result = passwordenable;
			} else {
				result = passwordenable;
			}
		} catch (NumberFormatException e) {
			result = passwordenable;
		}
		// configPassword runs after the check on every call, so this query also applies or clears
		// password policy.
		configPassword();
		return result;

	}

	public void configPassword() {
		// No config means no change. When passwords are required, a changed length or complexity
		// is applied and the user is prompted. Otherwise, changed attempts, history, validity or
		// lock time are applied. Because the checks are else-if, after a length change the other
		// settings are applied on a later call, when isNewPassWord reports no change.
		if (Global.config_ == null)
			return;
		if (Global.config_.pwdStatus.equals("passwordneed")) {
			if (isNewPassWord()) {
				setPassWordLength(Global.config_.length);
				setPassWordComplexity(Global.config_.complexity);
				openEnterPassWordPage(mContext);
			} else if (isNewPassWordAnnex()) {
				setPassWordAttempts(Global.config_.attempts);
				setPassWordHistory(Global.config_.history);
				setPassWordValidity(Global.config_.validity);
				setScreenLockTime(Global.config_.locktime);
			}
		} else {
			// Password policy is loosened only when passwordstate is 1, which setScreenPasswd
			// writes after it sets a password.
			if (getScreenPasswdState() == 1) {
				mDPM.setPasswordQuality(mComponentName,
						DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
				mDPM.setPasswordMinimumLength(mComponentName, 0);
				setScreenLockTime("0");
				cleanPassWordConfig();
			}
		}
	}

	/**
	 * Compares the config's length and complexity with the values stored from the last apply
	 * (default "0"). When either differs, it stores the new values and drops passwordstate. For
	 * example, a config length of "6" against a stored "0" returns true, and the next call with
	 * the same config returns false.
	 */
	private boolean isNewPassWord() {
		boolean result = true;
		String preLength = Utils.getPreference(mContext,
				"isNewPassWord_length", "0");
		String preComplexity = Utils.getPreference(mContext,
				"isNewPassWord_complexity", "0");
		if (preLength.equals(Global.config_.length)
				&& preComplexity.equals(Global.config_.complexity)) {
			result = false;
		} else {
			Utils.savePreference(mContext, "isNewPassWord_length", Global.config_.length);
			Utils.savePreference(mContext, "isNewPassWord_complexity", Global.config_.complexity);
			Utils.removePreference(mContext.getApplicationContext(), "passwordstate");
		}
		return result;
	}

	/**
	 * Same comparison for attempts, history, validity and lock time. On a change it stores all six
	 * values, including length and complexity.
	 */
	private boolean isNewPassWordAnnex() {
		boolean result = true;
		String preAttempts = Utils.getPreference(mContext,
				"isNewPassWord_attempts", "0");
		String preHistory = Utils.getPreference(mContext,
				"isNewPassWord_history", "0");
		String preValidity = Utils.getPreference(mContext,
				"isNewPassWord_validity", "0");
		String preLocktime = Utils.getPreference(mContext,
				"isNewPassWord_locktime", "0");
		if (preAttempts.equals(Global.config_.attempts)
				&& preHistory.equals(Global.config_.history)
				&& preValidity.equals(Global.config_.validity)
				&& preLocktime.equals(Global.config_.locktime)) {
			result = false;
		} else {
			Utils.savePreference(mContext, "isNewPassWord_length", Global.config_.length);
			Utils.savePreference(mContext, "isNewPassWord_attempts", Global.config_.attempts);
			Utils.savePreference(mContext, "isNewPassWord_complexity", Global.config_.complexity);
			Utils.savePreference(mContext, "isNewPassWord_history", Global.config_.history);
			Utils.savePreference(mContext, "isNewPassWord_validity", Global.config_.validity);
			Utils.savePreference(mContext, "isNewPassWord_locktime", Global.config_.locktime);
			Utils.removePreference(mContext.getApplicationContext(), "passwordstate");
		}
		return result;
	}

	/**
	 * Resets every stored value to "0", so the next password-required config is seen as new by
	 * both comparisons.
	 */
	private void cleanPassWordConfig() {
		Utils.savePreference(mContext, "isNewPassWord_length", "0");
		Utils.savePreference(mContext, "isNewPassWord_attempts", "0");
		Utils.savePreference(mContext, "isNewPassWord_complexity", "0");
		Utils.savePreference(mContext, "isNewPassWord_history", "0");
		Utils.savePreference(mContext, "isNewPassWord_validity", "0");
		Utils.savePreference(mContext, "isNewPassWord_locktime", "0");
	}

	/**
	 * 设置密码复杂度
	 * 
	 * @param index
	 * @return
	 */
	public boolean setPassWordComplexity(String index) {
		boolean result = false;
		if (mDPM.isAdminActive(mComponentName)) {
			// Unparseable input becomes -1 and, like 0, changes nothing and returns false. The
			// value 1 sets numeric quality, 2 alphanumeric and 3 complex.
			int indexN = Utils.parseToInt(index, -1);
			switch (indexN) {
				case 0 :
					break;
				case 1 :
					mDPM.setPasswordQuality(mComponentName,
							DevicePolicyManager.PASSWORD_QUALITY_NUMERIC);
					result = true;
					break;
				case 2 :
					mDPM.setPasswordQuality(mComponentName,
							DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC);
					result = true;
					break;
				case 3 :
					// Complex quality is set only above API 10, but case 3 returns true on every
					// API level.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
						mDPM.setPasswordQuality(
								mComponentName,
								DevicePolicyManager.PASSWORD_QUALITY_COMPLEX);
					}
					result = true;
					break;
			}
		}
		return result;
	}

	/**
	 * 设置密码长度
	 * 
	 * @param length
	 * @return
	 */
	public boolean setPassWordLength(String length) {

		if (!mDPM.isAdminActive(mComponentName))
			return false;
		// An unparseable length falls back to 4 before it is set as the minimum.
		int lengthN = Utils.parseToInt(length, 4);
		mDPM.setPasswordMinimumLength(mComponentName, lengthN);
		return true;

	}

	/**
	 * 设置密码错误次数 ,区间 [4,16]
	 * 
	 * @return
	 */
	public boolean setPassWordAttempts(String attempts) {
		boolean result = false;
		if (mDPM.isAdminActive(mComponentName)) {
			int time = Utils.parseToInt(attempts, 0);
			// Only counts from 4 to 16 are applied. For example, "3" or "20" returns false without
			// touching the wipe threshold.
			if (time < 4 || time > 16) {
			} else {
				try {
					mDPM.setMaximumFailedPasswordsForWipe(mComponentName, time);
					result = true;
				} catch (SecurityException e) {
					LogMDM.e("setMaximumFailedPasswordsForWipe error because of "
							+ e.getMessage());
				} catch (Exception e) {
					LogMDM.e("setMaximumFailedPasswordsForWipe error because of "
							+ e.getMessage());
				}
			}
		}
		return result;
	}

	/**
	 * 设置密码历史记录长度
	 * 
	 * @param history
	 * @return
	 */
	public boolean setPassWordHistory(String history) {
		boolean result = false;
		if (!mDPM.isAdminActive(mComponentName))
			return result;
		// Password history needs API 11 or later. An unparseable value becomes 0.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			return result;
		int num = Utils.parseToInt(history, 0);
		try {
			mDPM.setPasswordHistoryLength(mComponentName, num);
			result = true;
		} catch (Exception e) {
			LogMDM.e("Use the method with the quality must be either PASSWORD_QUALITY_NUMERIC, PASSWORD_QUALITY_ALPHABETIC, or PASSWORD_QUALITY_ALPHANUMERIC");
		}
		return result;

	}

	/**
	 * 0：永不过期 1：一周; 2：两周; 3：一个月; 4：两个月; 5：三个月
	 * 
	 * @param validity
	 * @return
	 */
	public boolean setPassWordValidity(String validity) {
		boolean result = false;
		if (!mDPM.isAdminActive(mComponentName))
			return result;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			return result;
		int vlty = Utils.parseToInt(validity, 0);
		int timeMultiple = 0;
		// The index maps to days: 0 never expires, 1 is 7, 2 is 14, 3 is 30, 4 is 60 and 5 is 90.
		// Any other index returns false with no change.
		switch (vlty) {
			case 0 :
				timeMultiple = 0;
				break;
			case 1 :
				timeMultiple = 7;

				break;
			case 2 :
				timeMultiple = 14;
				break;
			case 3 :
				timeMultiple = 30;
				break;
			case 4 :
				timeMultiple = 60;
				break;
			case 5 :
				timeMultiple = 90;
				break;
			default :
				return result;
		}
		// Days become milliseconds with long arithmetic. Index 2 gives 24*60*60*1000*14 =
		// 1,209,600,000 ms. Index 0 gives 0, which DevicePolicyManager treats as no expiration.
		long time = 24L * 60L * 60L * 1000L * timeMultiple;
		try {
			mDPM.setPasswordExpirationTimeout(mComponentName, time);
			result = true;
		} catch (SecurityException e) {
			LogMDM.e("SetPasswordExpirationTimeout error because of "
					+ e.getMessage());
		} catch (Exception e) {
			LogMDM.e("SetPasswordExpirationTimeout error because of "
					+ e.getMessage());
		}
		return result;
	}

	/**
	 * 设置锁屏时间（秒）
	 * 
	 * @param lockTime
	 * @return
	 */
	public boolean setScreenLockTime(String lockTime) {
		if (!mDPM.isAdminActive(mComponentName)) {
			return false;
		}
		// Seconds become milliseconds: "30" gives 30,000 ms, and an unparseable value gives 0.
		// Once admin is active, the method returns true even if the call throws.
		long time = Utils.parseToLong(lockTime, 0L);
		try {
			mDPM.setMaximumTimeToLock(mComponentName, Math.min(time, time)
					* 1000);
		} catch (Exception e) {
			LogMDM.e("MobiDMAgent.setScreenLockTime(): ERROR ==  "
					+ e.getMessage());
		}
		return true;
	}

	/**
	 * 获取最长锁屏时间
	 * 
	 * @param name
	 * @return
	 */
	public long getMaximumTimeToLock(ComponentName name) {
		// Returns -1 when the agent is not an active admin or the call fails. The admin check uses
		// the agent's own component, while the query uses the given name.
		long time = -1L;
		if (mDPM.isAdminActive(mComponentName)) {
			try {
				time = mDPM.getMaximumTimeToLock(name);
			} catch (Exception e) {
				LogMDM.e("MobiDMAgent.getMaximumTimeToLock(): ERROR ==  "
						+ e.getMessage());
			}
		}
		return time;
	}

	/**
	 * 打开输入密码页面
	 */
	public void openEnterPassWordPage(Context context) {
		// Does nothing without a config or admin rights. The password reset runs on a new thread,
		// any failure is swallowed, and Global.isReturnKey is cleared after the attempt.
		if (Global.config_ == null || !mDPM.isAdminActive(mComponentName))
			return;
		Thread newThread = new Thread(new Runnable() {

			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				try {
					mDPM.resetPassword("", 0);
				} catch (Exception e) {
				}
				Global.isReturnKey = false;
				LogMDM.e("openEnterPassWordPage：恢复出厂设置密码");
			}
		});
		newThread.start();
	}

	public int getScreenPasswdState() {
		return Utils.parseToInt(Utils.getPreference(mContext.getApplicationContext(),
				"passwordstate", "0"), 0);
	}

	/**
	 * 设置密码
	 * 
	 * @param passwrod
	 * @return
	 */
	public boolean setScreenPasswd(String passwrod) {
		// On success, passwordstate becomes "1", which configPassword later reads to decide
		// whether policy must be loosened. A password the current policy rejects throws, and the
		// method returns false.
		boolean result = true;
		if (mDPM.isAdminActive(mComponentName)) {
			try {
				mDPM.resetPassword(passwrod, 1);
				Utils.savePreference(mContext.getApplicationContext(), "passwordstate", "1");
			} catch (Exception e) {
				LogMDM.e("The password does not accord with the rule, whose reason is "
						+ e.getMessage());
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

	public int getCameraDisabled() {
		boolean result = false;

		// Returns 1 for disabled and 0 for enabled. On vendor 0 the enterprise restriction policy
		// is read when licensed, otherwise DevicePolicyManager. Without admin rights, or on older
		// API levels, it reports 0.
		if (mDPM.isAdminActive(mComponentName)
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			if (mDeviceVendor == 0) {
				if (initSamSungEDM()) {
					try {
						RestrictionPolicy policy = mSamsungEDM
								.getRestrictionPolicy();
						result = !policy.isCameraEnabled(false);
					} catch (Exception e) {
						LogMDM.debugMessage("MobiDMAgent.getCameraDisabled(): Samsung getCameraDisabled failed! "
								+ e.getMessage());
					}
				} else {
					result = mDPM.getCameraDisabled(mComponentName);
				}

			} else {
				result = mDPM.getCameraDisabled(mComponentName);
			}
		}
		return result ? 1 : 0;
	}

	/**
	 * 设置摄像头权限
	 * 
	 * @param value 0禁用和1激活
	 * @return
	 */
	public boolean setCameraDisabled(String value) {
		boolean local = true;
		Log.d(TAG, "setCameraDisabled 开启/禁用相机" + value);
		// The variable enabled actually holds whether the camera should be disabled: "0" disables
		// it, and any other value, including "1", enables it. The enterprise branch passes the
		// inverse as the camera state.
		boolean enabled = "0".equalsIgnoreCase(value);
		if (mDPM.isAdminActive(mComponentName)
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			if (mDeviceVendor == 0) {
				if (initSamSungEDM()) {
					try {
						RestrictionPolicy policy = mSamsungEDM
								.getRestrictionPolicy();
						// Returns the enterprise call's own result. A SecurityException falls
						// through to the final false without trying DevicePolicyManager.
						return policy.setCameraState(!enabled);
					} catch (SecurityException e) {
						LogMDM.e("MobiDMAgent.getCameraDisabled(): Samsung "
								+ e.getMessage());
					}
				} else {
					try {

						mDPM.setCameraDisabled(mComponentName, enabled);
						return local;
					} catch (Exception e) {
					}
				}


			} else {
				try {

					mDPM.setCameraDisabled(mComponentName, enabled);
					return local;
				} catch (Exception e) {
				}
			}
		}
		return false;
	}

	/**
	 * 设置USB端口访问权限
	 * 
	 * @param value
	 *            允许传入0和1，因为面上通过命令请求过来的值是以0和1为准的
	 * @return
	 */
	public boolean setUsbMediaPlayerEnabled(String value) {
		boolean result =true;
		// Any value other than "0" allows the USB media player. Non-zero vendors return true
		// directly, and an unlicensed vendor 0 device returns false.
		boolean enabled = !value.equals("0") ? true : false;
		if (mDPM.isAdminActive(mComponentName)
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (mDeviceVendor == 0) {
				if (initSamSungEDM()) {
					RestrictionPolicy restrictionPolicy = mSamsungEDM
							.getRestrictionPolicy();
					try {
						return restrictionPolicy
								.setUsbMediaPlayerAvailability(enabled);
					} catch (SecurityException e) {
						LogMDM.e("setUsbMediaPlayerEnabled: Samsung "
								+ e.getMessage());
					}
				}
			} else {
				return result;
			}
		}
		return false;
	}

	/**
	 * 设置开/关机自动更新日期时间
	 * 
	 * @param value
	 *            "1" 开启
	 * @return
	 */
	public boolean setAutomaticTimeEnabled(String value) {
		Log.d(TAG, "setAutomaticTimeEnabled 同步网络时间:" + value);
		boolean isSettingSucc = false;
		int samsungApplied = 0;
		// Only "1" enables automatic time. The enterprise result is used when that call does not
		// throw. Otherwise both the AUTO_TIME and AUTO_TIME_ZONE system settings are written, and
		// the return value reflects only the AUTO_TIME write.
		boolean enabled = "1".equals(value) ? true : false;
		if (mDPM.isAdminActive(mComponentName)
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (mDeviceVendor == 0) {
				if (initSamSungEDM()) {
					try {
						isSettingSucc = mSamsungEDM
								.getDateTimePolicy().setAutomaticTime(enabled);
						samsungApplied = 1;
					} catch (SecurityException e) {
						samsungApplied = 0;
						LogMDM.e("setAutomaticTimeEnabled: Samsung "
								+ e.getMessage());
					}
				} else {
					samsungApplied = 0;
				}
			}
			if (samsungApplied == 0) {
				try {
					isSettingSucc = Settings.System.putInt(
							mContext.getContentResolver(),
							Settings.System.AUTO_TIME, enabled ? 1 : 0);
					Settings.System.putInt(mContext.getContentResolver(),
							Settings.System.AUTO_TIME_ZONE, enabled ? 1 : 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return isSettingSucc;
	}

	/**
	 * 设置麦克风访问权限
	 * 
	 * @param value
	 * @return
	 */
	public boolean setMicrophoneStateEnabled(String value) {
		boolean result = true;
		// Any value except "0" allows the microphone. This follows the same vendor split as the
		// USB setter: non-zero vendors return true, and an unlicensed vendor 0 device returns
		// false.
		boolean enabled = !value.equals("0");
		if (mDPM.isAdminActive(mComponentName)
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (mDeviceVendor == 0) {
				if (initSamSungEDM()) {
					RestrictionPolicy restrictionPolicy = mSamsungEDM
							.getRestrictionPolicy();
					try {
						return restrictionPolicy
								.setMicrophoneState(enabled);
					} catch (SecurityException e) {
						LogMDM.e("setLocationProviderStateEnabled: Samsung "
								+ e.getMessage());
					}
				}
			} else {
				return result;
			}
		}
		return false;
	}

	/**
	 * 设置NFC访问权限
	 * 
	 * @param value
	 * @return
	 */
	public boolean setNFCEnabled(String value) {
		boolean result = true;
		// Same vendor split as the microphone setter, using the enterprise setEnableNFC call.
		boolean enabled = !value.equals("0") ? true : false;
		if (mDPM.isAdminActive(mComponentName)
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (mDeviceVendor == 0) {
				if (initSamSungEDM()) {
					RestrictionPolicy restrictionPolicy = mSamsungEDM
							.getRestrictionPolicy();
					try {
						return restrictionPolicy.setEnableNFC(enabled);
					} catch (SecurityException e) {
						LogMDM.e("MobiDMAgent.setNFCEnabled: Samsung "
								+ e.getMessage());
					}
				}
			} else {
				return result;
			}
		}
		return false;
	}

	/**
	 * 获得NFC权限
	 * 
	 * @return
	 */
	public int getNFCEnabled() {
		// Uses an inverted encoding: it returns 0 when the enterprise policy reports NFC enabled
		// and 1 in every other case, including other vendors, missing admin rights and older API
		// levels.
		boolean result = false;
		if (mDPM.isAdminActive(mComponentName)
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (mDeviceVendor == 0) {
				if (initSamSungEDM()) {
					try {
						RestrictionPolicy restrictionPolicy = mSamsungEDM
								.getRestrictionPolicy();
						result = restrictionPolicy.isNFCEnabled();
					} catch (Exception e) {
						LogMDM.debugMessage("MobiDMAgent.getCameraDisabled(): Samsung getNFCDisabled failed! "
								+ e.getMessage());
					}
				}
			}
		}
		return result ? 0 : 1;
	}

	/**
	 * 设置VOLUME
	 * 
	 * @param context
	 */
	private void setMaxVolumn(Context context) {
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Sets a fixed volume of 15 on the system and music streams and forces the ringer to
		// normal before the alarm plays.
		final int max = 15;
		audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, max, 0);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
		audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		Log.d("MUSIC", "max : " + max + " current : " + max);
	}

	/**
	 * 播放声音audio
	 */
	public void alarmiabolo(String commandId) {
		try {
			// Allows up to 4 streams on the music stream. Any earlier pool is released before the
			// new one takes its place.
			SoundPool sp = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
			if (mAlarmSoundPool != null) {
				mAlarmSoundPool.release();
			}
			mAlarmSoundPool = sp;
			// The raw resource is looked up by name through Utils. Playback starts in the
			// load-complete callback, because a sample cannot play before loading finishes.
			int id = sp.load(mContext, Utils.getResourcesIdentifier(mContext,
					"R.raw.xiangling"), 0);
			setMaxVolumn(mContext);
			sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId,
						int status) {
					soundPool.play(sampleId, 1.0F, 1.0F, 0, 0, 1.0F);
				}
			});
			// Success ("0") is reported as soon as the sound is queued for loading. Only an
			// exception during set-up reports "1".
			ReqGetMdmCommand cmd = new ReqGetMdmCommand(commandId, "0", null,
					null);
			new HttpThread(reqhandler, cmd, mContext).start();
		} catch (Exception e) {
			e.printStackTrace();
			ReqGetMdmCommand cmd = new ReqGetMdmCommand(commandId, "1", null,
					null);
			new HttpThread(reqhandler, cmd, mContext).start();
		}

	}

	/**
	 * 锁屏
	 */
	public void mobiLock(String commandId) {
		// Without admin rights, it asks the user to enable admin and reports "1". Otherwise it
		// locks the screen and reports "0". Every admin branch ends in lockNow, though on vendor 0
		// initSamSungEDM still runs first.
		if (!mDPM.isAdminActive(mComponentName)) {
			LogMDM.debugMessage("锁屏未激活");
			mobiEnableAdmin();
			ReqGetMdmCommand cmd = new ReqGetMdmCommand(commandId, "1", null,
					null);
			new HttpThread(reqhandler, cmd, mContext).start();
		} else {
			LogMDM.debugMessage("锁屏");
			if (mDeviceVendor == 0) {
				if (initSamSungEDM()) {
					mDPM.lockNow();
				} else {
					mDPM.lockNow();
				}
			} else {
				mDPM.lockNow();
			}
			ReqGetMdmCommand cmd = new ReqGetMdmCommand(commandId, "0", null,
					null);
			new HttpThread(reqhandler, cmd, mContext).start();
		}
	}

	/**
	 * 请求激活设备管理权限
	 */
	public void mobiEnableAdmin() {
		// Opens the system add-admin screen for MDMAdminReceiver from the application context.
		// That context needs FLAG_ACTIVITY_NEW_TASK because it is not an activity.
		Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mComponentName);
		mContext.getApplicationContext().startActivity(intent);
	}

	/**
	 * 配置文件是否存在
	 * 
	 * @return
	 */
	public boolean mobiFileExist() {
		// Checks for the config file under Global.getFileRootPath and Global.configname.
		String path = Global.getFileRootPath() + Global.configname;
		return new File(path).exists();
	}

	/**
	 * 清理：设备将进行恢复出厂操作，清理后无法恢复数据。
	 */
	public void mobiClean(String commandId) {
		if (!mDPM.isAdminActive(mComponentName)) {
			LogMDM.debugMessage("清除数据未激活");
			mobiEnableAdmin();
			ReqGetMdmCommand cmd = new ReqGetMdmCommand(commandId, "1", null,
					null);
			new HttpThread(reqhandler, cmd, mContext).start();
		} else {
			LogMDM.debugMessage("清除数据");
			// On licensed vendor 0 devices, storage 1 is wiped first and storage 2 only when that
			// call returns true; exceptions are only logged. Other devices use
			// DevicePolicyManager.wipeData(0). The "0" report is started after the wipe call
			// returns.
			if (mDeviceVendor == 0) {
				if (initSamSungEDM()) {
					try {
						SecurityPolicy securityPolicy = mSamsungEDM
								.getSecurityPolicy();
						// 1: 内部存储, 2: 外部存储
						boolean wipeDevice = securityPolicy
								.wipeDevice(1);
						if (wipeDevice)
							securityPolicy
									.wipeDevice(2);
					} catch (Exception e) {
						LogMDM.debugMessage("MobiDMAgent.mobiClean(): Samsung "
								+ e.getMessage());
					}
				} else {
					mDPM.wipeData(0);
				}
			} else {
				mDPM.wipeData(0);
			}
			ReqGetMdmCommand cmd = new ReqGetMdmCommand(commandId, "0", null,
					null);
			new HttpThread(reqhandler, cmd, mContext).start();
		}
	}

	/**
	 * 设备定位：有网络时使用百度定位，否则使用GPS定位
	 */
	public void mobiLocation(String commandId, Context context) {
		// A null id or context reports "1". With a network, BaiduLocation starts. Without one, GPS
		// is used if its provider is on; otherwise "1" is reported. Location results come back on
		// reqhandler.
		if (commandId != null && context != null) {
			if (Utils.isNetworkAvailable(context)) {
				Log.d("MobiDMAgent.mobiLocation(): ", "启动百度定位获取位置信息");
				BaiduLocation baiduLocation = new BaiduLocation(commandId,
						context, reqhandler);
				baiduLocation.StartPosition();
			} else {
				LocationManager locationManager = (LocationManager) mContext
						.getSystemService(Context.LOCATION_SERVICE);
				boolean enabled = locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER);
				if (enabled) {
					Log.d("MobiDMAgent.mobiLocation(): ", "启动GPS定位获取位置信息");
					GpsLocation gpsLocation = new GpsLocation(commandId,
							context, reqhandler);
					gpsLocation.startPosition();
				} else {
					Log.e("MobiDMAgent.mobiLocation(): ", "无法获得位置信息");
					ReqGetMdmCommand cmd = new ReqGetMdmCommand(commandId, "1",
							null, null);
					new HttpThread(reqhandler, cmd, mContext).start();
				}
			}
		} else {
			ReqGetMdmCommand cmd = new ReqGetMdmCommand(commandId, "1", null,
					null);
			new HttpThread(reqhandler, cmd, mContext).start();
		}
	}

	/**
	 * 配置文件获取
	 */
	public void mobiReloadconf(String configName,String configfile) {
		mobileReloadConfig(configName, configfile, null);
	}

	public void mobiReloadconf(String configName,String configfile, CallBackListener callBackListener) {
		mobileReloadConfig(configName, configfile, callBackListener);
	}

	private void mobileReloadConfig(String configName,String configfile, CallBackListener callBackListener) {
		LogMDM.debugMessage("配置文件获取,带回调");
		// Any loaded config is applied before the new download starts.
		if ("configInstall".equals(configName) && Global.config_ != null) {
			reLoadHandWareByConfig(false);
		}
		if (Global.config_ != null) {
			reLoadHandWareByConfig(false);
		}
		ReqDownConfigEvt dCfEvt = new ReqDownConfigEvt(configName, configfile);
		// The callback is stored before the HttpThread starts, so the CONFIG_FILE_WRITE result
		// cases in reqhandler can find it.
		configLoadCallbackListener = callBackListener;
		new HttpThread(reqhandler, dCfEvt, mContext).start();
	}

	/**
	 * 移除配置文件
	 */
	public void mobiRemoveconf(String configName) {
		LogMDM.debugMessage("配置文件移除");
		// File deletion runs off the main thread. The delete event then brings admin removal back
		// to reqhandler.
		new Thread() {
			public void run() {
				Utils.delete(new File(Global.getFileRootPath()
						+ Global.configname));
				reqhandler.sendEmptyMessage(Global.MOBIFILE_DELETE_SUCC_EVENT);
			}
		}
		.start();
	}
	/**
	 * 采集上报信息
	 */
	public void mobiReport(final String commandId) {
		LogMDM.debugMessage("采集信息获取");
		// mContext is static and is null if no instance was built with a context. In that case
		// nothing is collected or reported.
		if (mContext == null) {
			LogMDM.debugMessage("采集信息获取时 传入mdm中的context为空 ,无法采集设备信息。");
			return;
		}
		// collectMsg can sleep 5 seconds and walks every installed package, so it runs on a worker
		// thread. The collected JSON is attached to a "0" report, and any exception sends "1" with
		// no data instead.
		new Thread() {
			@Override
			public void run() {
				try {
					LogMDM.e("MobiDMAgent.mobiReport(): MobiDMAgent Collect Info started...");
					CollectMsgInfo cmInfo = MobiDMAgent.this
							.collectMsg(mContext);
					JSONObject object = cmInfo.toJSONObject();
					ReqGetMdmCommand cmd = new ReqGetMdmCommand(commandId,
							"0", null, object);
					new HttpThread(reqhandler, cmd, mContext).start();
					LogMDM.e("MobiDMAgent.mobiReport(): mobiReported! ");
				} catch (Exception e) {
					LogMDM.e("MobiDMAgent.mobiReport(): " + e.getMessage());
					ReqGetMdmCommand cmd = new ReqGetMdmCommand(commandId,
							"1", null, null);
					new HttpThread(reqhandler, cmd, mContext).start();
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 客户端主动执行相关操作后通过调用本接口将执行结果通知给企业服务器
	 * 0成功 1失败
	 */
	public void mobiUploadResult(String commandId, String result) {
		LogMDM.debugMessage("主动上报结果或获取mdm命令");
		ReqGetMdmCommand cmd = new ReqGetMdmCommand(commandId, result, null,
				null);
		new HttpThread(reqhandler, cmd, mContext).start();
	}

	/**
	 * 为 true 时移除设备管理权限
	 */
	public boolean reLoadHandWareByConfig(boolean isMobileArkThread) {
		// With true, it removes device admin and returns true without touching the config. With
		// false, it applies the config only when one is loaded, mDPM exists and admin is active,
		// returning setHardWareByConfig's result.
		if (mDPM != null && mComponentName != null && isMobileArkThread) {
			mDPM.removeActiveAdmin(mComponentName);
			return true;
		}
		return Global.config_ != null && mDPM != null && mDPM.isAdminActive(mComponentName)
				&& setHardWareByConfig();
	}

	/**
	 * 根据配置文件更新硬件设置
	 * 
	 * @return
	 */
	public boolean setHardWareByConfig() {
		/** 删除保存过的证书文件 */
		Utils.delete(new File(Global.getFilecertificationPath()));
		LogMDM.e("删除证书文件完成");
		/** 开始设置屏幕密码 */
		configPassword();
		// 硬件限制
		if (Global.config_.astrictStatus.equals("1")) {
			setCameraDisabled(Global.config_.camera);
			setUsbMediaPlayerEnabled(Global.config_.usbplayer);
			setAutomaticTimeEnabled(Global.config_.networktime);
			setMicrophoneStateEnabled(Global.config_.microphone);
			setNFCEnabled(Global.config_.nfc);
			setLocationProviderStateEnabled(Global.config_.gpslocation);
			setMockLocationEnabled(Global.config_.mocklocation);
			setWifiStateEnabled(Global.config_.wifiastrict);
			setBluetoothEnabled(Global.config_.bluetooth);
			// The firewall and roaming setters throw through rethrow when the device is unmanaged
			// or unlicensed. They share one try block, so a failure in the first skips the roaming
			// call.
			try {
				setMobileDataUseableWithFirewall(Global.config_.mobiledata);
				setRoamingDataUseable(Global.config_.roaming);
			} catch (Throwable e) {
				LogMDM.e(e.getCause()+e.getMessage());
			}
		} else {
			setCameraDisabled("1");
			setUsbMediaPlayerEnabled("1");
			setAutomaticTimeEnabled("1");
			setMicrophoneStateEnabled("1");
			setNFCEnabled("1");
			setLocationProviderStateEnabled("1");
			setMockLocationEnabled("1");
			setWifiStateEnabled("1");
			setBluetoothEnabled("1");
			try {
				setMobileDataUseableWithFirewall("1");
				setRoamingDataUseable("1");
			} catch (Throwable e) {
				LogMDM.e(e.getCause()+e.getMessage());
			}
		}
		// When securityStatus is "1", factory reset, OTA, clipboard, USB debugging, screen
		// capture, password visibility, SD card and data-keeping settings come from the config.
		// Otherwise all of them are reset to "1".
		if (Global.config_.securityStatus.equals("1")) {
			setFactoryResetEnabled(Global.config_.factoryreset);
			setOTAUpgradeEnabled(Global.config_.otareport);
			setClipboardEnabled(Global.config_.clipboard);
			setDebuggingEnabled(Global.config_.usbdebug);
			setScreenCaptureEnabled(Global.config_.screencapture);
			setPasswordVisibilityEnabled(Global.config_.visiblepassword);
			setSdCardStateEnabled(Global.config_.usesd);
			setSDCardWriteEnabled(Global.config_.sdwrite);
			setSaveAppDate(Global.config_.automaticrestore);
			Thread newThread = new Thread(new Runnable() {
				@Override
				public void run() {
					if (Global.config_ == null)
						return;
				}
			});
			newThread.start();
		} else {
			setFactoryResetEnabled("1");
			setOTAUpgradeEnabled("1");
			setClipboardEnabled("1");
			setDebuggingEnabled("1");
			setScreenCaptureEnabled("1");
			setPasswordVisibilityEnabled("1");
			setSdCardStateEnabled("1");
			setSDCardWriteEnabled("1");
			setSaveAppDate("1");
			Thread newThread = new Thread(new Runnable() {
				@Override
				public void run() {
					if (Global.config_ == null)
						return;
				}
			});
			newThread.start();
		}
		// 管理黑白名单,管理app
		if (Global.config_.appStatus.equals("1")) {
			cleanAppWhiteAndAppBlack();
			try {
				cleanAppUninstallationLimit();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// A white list sets install mode "0" and a black list sets mode "1". When both exist,
			// the black list's call runs last and its mode stays.
			if (Global.config_.appwhite != null
					&& Global.config_.appwhite.length() > 0) {
				List appWhiteList = Arrays
						.asList(Global.config_.appwhite.split(","));
				setAppPackageNameToWhiteList(appWhiteList);
				allAppDisableInstall("0");
			}
			if (Global.config_.appblack != null
					&& Global.config_.appblack.length() > 0) {
				List appBlackList = Arrays
						.asList(Global.config_.appblack.split(","));
				setAppPackageNameToBlackList(appBlackList);
				allAppDisableInstall("1");
			}
			// 基本应用配置
			if (Global.config_.appbasic != null
					&& Global.config_.appbasic.length() > 0) {
				// The basic app list is persisted so toMdmappbasic can continue with the next
				// missing app after each install. An empty list clears the preference.
				appBasicList = Arrays.asList(Global.config_.appbasic
						.split(","));
				Utils.savePreference(mContext, CONFIG_APPBASIC,
						Global.config_.appbasic);
				mdmMustAppInstall(appBasicList);
			} else {
				Utils.savePreference(mContext, CONFIG_APPBASIC,
						"");
			}
			// 管理不可卸载应用列表
			if (Global.config_.appstable != null
					&& Global.config_.appstable.length() > 0) {
				List appStableList = Arrays
						.asList(Global.config_.appstable.split(","));
				for (Object object : appStableList) {
					Log.e("appstableList", (String) object);
				}
				// Locks the listed packages against uninstall. Failures, including the
				// precondition Throwables, are only logged.
				try {
					setAPPUninstallationDisabled(true, appStableList);
				} catch (Throwable e) {
					Log.i("ERROR", "setAPPUninstallationDisabled");
				}
			}
		} else {
			// With app management off, both lists are cleared, install mode is set to "1", the
			// basic list is forgotten and uninstall locks are removed.
			cleanAppWhiteAndAppBlack();
			allAppDisableInstall("1");
			Utils.savePreference(mContext, CONFIG_APPBASIC,
					"");
			try {
				cleanAppUninstallationLimit();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		// Credentials are added before Wi-Fi profiles, followed by VPN and then APN entries. Each
		// step is skipped when its map is null, and credentials and APNs are also skipped when
		// their map is empty.
		HashMap credentialMap = Global.config_.credentialMap;
		if (credentialMap != null && !credentialMap.isEmpty()) {
			WifiUtils.addCredential(mContext, credentialMap);
		}
		if (Global.config_.wifiMap != null) {
			WifiUtils.addWifiinfo(mContext, Global.config_.wifiMap);
		}
		if (Global.config_.vpnMap != null) {
			VpnUtils.addVpninfo(mContext, Global.config_.vpnMap);
		}
		if (Global.config_.apnMap != null && !Global.config_.apnMap.isEmpty()) {
			ApnUtils.addApninfo(mContext, Global.config_.apnMap);
		}
		// Returns true once every step has run, whatever the individual setters returned.
		return true;
	}

	/**
	 * 设置蓝牙权限
	 * 
	 * @param value
	 * @return
	 */
	public boolean setBluetoothEnabled(String value) {
		boolean bfalg = false;
		if (mDPM.isAdminActive(mComponentName)
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			boolean isSettingSucc = false;
			// Only "1" allows Bluetooth. The decision is also kept in the static
			// isBlueToothAllowed and in the MDM_ISBLUETOOTHALLOWED preference.
			boolean enable = "1".equalsIgnoreCase(value);
			isBlueToothAllowed = enable;
			if (mDeviceVendor == 0) {
				if (initSamSungEDM()) {
					try {
						RestrictionPolicy restrictionPolicy = mSamsungEDM
								.getRestrictionPolicy();
						isSettingSucc = restrictionPolicy
								.allowBluetooth(isBlueToothAllowed);
						bfalg = true;
					} catch (SecurityException e) {
						bfalg = false;
						LogMDM.e("setBluetoothEnabled: Samsung "
								+ e.getMessage());
					}
				}
			}
			// The fallback can only turn Bluetooth off: when it is not allowed, the default
			// adapter is disabled, and allowing it leaves the adapter as it is.
			if (!bfalg) {
				BluetoothAdapter mBluetoothAdapter = getBluetoothAdapter(mContext);
				try {
					if (!isBlueToothRegited) {
						isBlueToothRegited = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mBluetoothAdapter != null && !isBlueToothAllowed) {
					isSettingSucc = mBluetoothAdapter.disable();
				}
			}
			if (isBlueToothAllowed) {
				Utils.savePreference(mContext, MDM_ISBLUETOOTHALLOWED,
						"true");
			} else {
				Utils.savePreference(mContext, MDM_ISBLUETOOTHALLOWED,
						"false");
			}
			// Returns the policy or disable result. On the fallback path with Bluetooth allowed,
			// this stays false.
			return isSettingSucc;
		}
		return bfalg;
	}

	/**
	 * 获得默认蓝牙适配器
	 * 
	 * @param context
	 * @return
	 */
	public static final BluetoothAdapter getBluetoothAdapter(Context context) {
		// Returns null on hardware without Bluetooth, which setBluetoothEnabled checks before
		// disabling.
		BluetoothAdapter Adapter = BluetoothAdapter.getDefaultAdapter();
		return Adapter;
	}

	/**
	 * 设置是否允许调试
	 * 
	 * @param value
	 * @return
	 */
	public boolean setDebuggingEnabled(String value) {
		boolean result = true;
		// Licensed vendor 0 devices use setUsbDebuggingEnabled. Other vendors return true, and an
		// unlicensed vendor 0 device returns false.
		boolean enabled = !value.equals("0") ? true : false;
		if (mDPM.isAdminActive(mComponentName)
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (mDeviceVendor == 0) {
				if (initSamSungEDM()) {
					RestrictionPolicy restrictionPolicy = mSamsungEDM
							.getRestrictionPolicy();
					try {
						return restrictionPolicy
								.setUsbDebuggingEnabled(enabled);
					} catch (SecurityException e) {
						LogMDM.e("setDebuggingDisabled: Samsung "
								+ e.getMessage());
					}
				}
			} else {
				return result;
			}
		}
		return false;
	}

	/**
	 * 设置是否允许截屏
	 * 
	 * @param value 1/0
	 * @return
	 */
	public boolean setScreenCaptureEnabled(String value) {
		boolean result = true;
		// Any value except "0" allows screen capture. It follows the same vendor split as the
		// debugging setter.
		boolean enabled = !value.equals("0") ? true : false;
		if (mDPM.isAdminActive(mComponentName)
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (mDeviceVendor == 0) {
				if (initSamSungEDM()) {
					RestrictionPolicy restrictionPolicy = mSamsungEDM
							.getRestrictionPolicy();
					try {
						return restrictionPolicy.setScreenCapture(enabled);
					} catch (SecurityException e) {
						LogMDM.e("setScreenCaptureEnabled: Samsung "
								+ e.getMessage());
					}
				}
			} else {
				return result;
			}
		}
		return false;
	}

	/**
	 * 设置可见密码
	 *
	 * @param visiblepassword
	 *            "1" 可见
	 * @return
	 */
	public boolean setPasswordVisibilityEnabled(String visiblepassword) {
		boolean result = false;
		int samsungApplied = 0;
		// Only "1" makes passwords visible. The enterprise result is used when its call does not
		// throw; otherwise the TEXT_SHOW_PASSWORD system setting is written.
		boolean enabled = "1".equalsIgnoreCase(visiblepassword);
		if (mDPM.isAdminActive(mComponentName)
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (mDeviceVendor == 0) {
				if (initSamSungEDM()) {
					try {
						PasswordPolicy passwordPolicy = mSamsungEDM
								.getPasswordPolicy();
						result = passwordPolicy
								.setPasswordVisibilityEnabled(enabled);
						samsungApplied = 1;
					} catch (SecurityException e) {
						samsungApplied = 0;
						LogMDM.e("setPasswordVisibilityEnabled: Samsung "
								+ e.getMessage());
					}
				}
			}
			if (samsungApplied == 0) {
				try {
					result = Settings.System
							.putInt(mContext.getContentResolver(),
									Settings.System.TEXT_SHOW_PASSWORD,
									enabled ? 1 : 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 管理sd卡读写权限
	 * 
	 * @param value
	 * @return
	 */
	public boolean setSdCardStateEnabled(String value) {
		boolean result = true;
		String num ="0";
		// Any value except "0" allows the SD card. On licensed vendor 0 devices, the enterprise
		// result is returned.
		boolean enabled = !value.equals(num) ? true : false;
		if (mDPM.isAdminActive(mComponentName)
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (mDeviceVendor == 0) {
				if (initSamSungEDM()) {
					RestrictionPolicy restrictionPolicy = mSamsungEDM
							.getRestrictionPolicy();
					try {
						return restrictionPolicy.setSdCardState(enabled);
					} catch (SecurityException e) {
						LogMDM.e("setLocationProviderStateEnabled: Samsung "
								+ e.getMessage());
					}
				}
			} else {
				return result;
			}
		}
		return false;
	}

	/**
	 * 管理sd卡写入权限
	 * 
	 * @param value
	 * @return
	 */
	public boolean setSDCardWriteEnabled(String value) {
		boolean result = true;
		// Any value except "0" allows SD card writes. It follows the same vendor split as the SD
		// card state setter.
		boolean enabled = !value.equals("0") ? true : false;
		if (mDPM.isAdminActive(mComponentName)
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (mDeviceVendor == 0) {
				if (initSamSungEDM()) {
					RestrictionPolicy restrictionPolicy = mSamsungEDM
							.getRestrictionPolicy();
					try {
						return restrictionPolicy.allowSDCardWrite(enabled);
					} catch (SecurityException e) {
						LogMDM.e("setSDCardWriteEnabled: Samsung "
								+ e.getMessage());
					}
				}
			} else {
				return result;
			}
		}
		return false;
	}

	/**
	 * 保存卸载应用时是否保留数据的设置
	 * 
	 * @param value 0数据不保存 1数据保存
	 */
	public void setSaveAppDate(String value) {
		// Only records the choice in IS_SAVEAPPDATE, and only on licensed vendor 0 devices.
		// mdmUnInstallApplication reads it to decide whether app data is kept.
		boolean enabled = !value.equals("0") ? true : false;
		if (mDPM.isAdminActive(mComponentName)
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (mDeviceVendor == 0) {
				if (initSamSungEDM()) {
					if (enabled) {
						Utils.savePreference(mContext, IS_SAVEAPPDATE,
								"true");
					} else {
						Utils.savePreference(mContext, IS_SAVEAPPDATE,
								"false");
					}
				}
			}
		}
	}

	/**
	 * 设置开启/禁用剪贴板数据传输
	 * 
	 * @param value
	 * @return
	 */
	public boolean setClipboardEnabled(String value) {
		boolean result = true;
		// Any value except "0" allows the clipboard. On licensed vendor 0 devices, the enterprise
		// result is returned.
		boolean enabled = !value.equals("0") ? true : false;
		if (mDPM.isAdminActive(mComponentName)
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (mDeviceVendor == 0) {
				if (initSamSungEDM()) {
					RestrictionPolicy restrictionPolicy = mSamsungEDM
							.getRestrictionPolicy();
					try {
						return restrictionPolicy.setClipboardEnabled(enabled);
					} catch (SecurityException e) {
						LogMDM.e("setClipboardEnabled: Samsung "
								+ e.getMessage());
					}
				}
			} else {
				return result;
			}
		}
		return false;
	}

	/**
	 * 禁用系统浏览器
	 * 
	 * @param value
	 * @return
	 */
	public boolean setAndroidBrowserEnabled(String value) {
		boolean result = true;
		if (value.equals("0")) {
		}
		if (mDPM.isAdminActive(mComponentName)
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (mDeviceVendor == 0) {
				if (initSamSungEDM()) {
					ApplicationPolicy applicationPolicy = mSamsungEDM
							.getApplicationPolicy();
					try {
						// On licensed vendor 0 devices this disables the browser and returns true.
						applicationPolicy.disableAndroidBrowser();
						return result;
					} catch (SecurityException e) {
						LogMDM.e("setAndroidBrowserEnabled: Samsung "
								+ e.getMessage());
					}
				}
			} else {
				return result;
			}
		}
		return false;
	}

	/**
	 * 设置是否允许恢复出厂设置
	 * 
	 * @param value
	 * @return
	 */
	public boolean setFactoryResetEnabled(String value) {
		boolean result = true;
		// Any value except "0" allows factory reset. It follows the same vendor split as the other
		// restriction setters.
		boolean enabled = !value.equals("0") ? true : false;
		if (mDPM.isAdminActive(mComponentName)
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (mDeviceVendor == 0) {
				if (initSamSungEDM()) {
					RestrictionPolicy restrictionPolicy = mSamsungEDM
							.getRestrictionPolicy();
					try {
						return restrictionPolicy.allowFactoryReset(enabled);
					} catch (SecurityException e) {
						LogMDM.e("setFactoryResetEnabled: Samsung "
								+ e.getMessage());
					}
				}
			} else {
				return result;
			}
		}
		return false;
	}

	/**
	 * 设置是否允许使用WIFI
	 * 
	 * @param value
	 * @return
	 */
	public boolean setWifiStateEnabled(String value) {
		boolean result = true;
		boolean enabled = !value.equals("0") ? true : false;
		if (mDPM.isAdminActive(mComponentName) && Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			// initSamSungEDM runs only for vendor 0. For other vendors, or an unlicensed vendor 0
			// device, the else branch can only switch Wi-Fi off, and it returns true.
			if (mDeviceVendor == 0 && initSamSungEDM()) {
				MiscPolicy restrictionPolicy = mSamsungEDM
						.getMiscPolicy();
				try {
					return restrictionPolicy.setWiFiState(enabled);
				} catch (SecurityException e) {
					LogMDM.e("setWifiStateEnabled: Samsung "
							+ e.getMessage());
				}
			} else {
				if (!enabled) {
					WifiManager wifiManager = (WifiManager) mContext
							.getSystemService(Context.WIFI_SERVICE);
					wifiManager.setWifiEnabled(enabled);
				}
				return result;
			}
		}
		return false;
	}

	/**
	 * 设置是否允许修改系统设置
	 * 
	 * @param value
	 * @return
	 */
	public boolean setallowSettingsChangesEnabled(String value) {
		boolean result = true;
		boolean enabled = !value.equals("0") ? true : false;
		// Any value except "0" allows settings changes. On licensed vendor 0 devices, the
		// enterprise result is returned.
		if (mDPM.isAdminActive(mComponentName)
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (mDeviceVendor == 0) {
				if (initSamSungEDM()) {
					RestrictionPolicy restrictionPolicy = mSamsungEDM
							.getRestrictionPolicy();
					try {
						result = restrictionPolicy.allowSettingsChanges(enabled);
						LogMDM.e("setallowSettingsChangesEnabled: SamsungMDMaaaa ");
						return result;
					} catch (SecurityException e) {
						LogMDM.e("setallowSettingsChangesEnabled: Samsung "
								+ e.getMessage());
					}
				}
			} else {
				return result;
			}
		}
		return false;
		
	}
	/**
	 * 开启/关闭 数据使用权限 配置防火墙指令
	 *
	 * @param value "1" 打开数据使用权限, 其他 禁用数据使用权限
	 * @return true 执行成功,false 执行失败
	 */
	public boolean setMobileDataUseableWithFirewall(String value) {
		try {
			// Requires an active admin and a license; otherwise a Throwable carrying
			// ERROR_DEVICE_NOT_SUPPORT escapes unchecked through rethrow. A null value raises
			// ERROR_EMPTY_PARAM the same way.
			if (!isDeviceManaged(mContext) || !initSamSungEDM()) { 
				throw new Throwable("mobilearksdk : ERROR_DEVICE_NOT_SUPPORT");
			}
			if (null == value) {
				throw new Throwable("mobilearksdk : ERROR_EMPTY_PARAM");
			}
			boolean result = Boolean.parseBoolean("true");
			FirewallPolicy mFirewallPolicy = mSamsungEDM.getFirewallPolicy();
			boolean setIptablesOption;
			// "1" switches the iptables option off. Any other value adds one deny rule for data
			// and then switches the option on. The && chain stops at the first false, so a
			// rejected rule leaves the option as it was.
			if (value.equals("1")) {
				setIptablesOption = mFirewallPolicy.setIptablesOption(Boolean.parseBoolean("false"));

			} else {
				List<String> blockedRules = new ArrayList<String>();
				String  java = "*:*;*;*;data";
				blockedRules.add(java);
				 setIptablesOption = result && mFirewallPolicy.addIptablesDenyRules(blockedRules)
								&& mFirewallPolicy.setIptablesOption(Boolean.parseBoolean("true"));
			}
			return setIptablesOption;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	/**
	 * 启用或禁用漫游数据使用权限
	 *
	 * @param value "1" 打开漫游使用权限, 其他 禁用漫游使用权限
	 * @return true 执行成功
	 */
	public boolean setRoamingDataUseable(String value) {
		try {
			if (!isDeviceManaged(mContext) || !initSamSungEDM()) { 
				throw new Throwable("mobilearksdk : ERROR_DEVICE_NOT_SUPPORT");
			}
			if (null == value) {
				throw new Throwable("mobilearksdk : ERROR_EMPTY_PARAM");
			}
			// Only "1" enables. Roaming data, push, sync and voice calls all get the same flag,
			// and the method returns true unless a call throws.
			boolean enable = "1".equals(value);
			RoamingPolicy rpm = mSamsungEDM.getRoamingPolicy();
			rpm.setRoamingData(enable);
			rpm.setRoamingPush(enable);
			rpm.setRoamingSync(enable);
			rpm.setRoamingVoiceCalls(enable);
			return true;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	/**
	 * 设置是否开启/禁用GPS
	 * 
	 * @param value
	 * @return
	 */
	public boolean setLocationProviderStateEnabled(String value) {
		boolean result = false;
		boolean samsungApplied = false;
		// Only "1" enables GPS. Without the enterprise policy, disabling sends a
		// GPS_ENABLED_CHANGE broadcast and enabling does nothing; in that fallback, the return
		// value stays false.
		boolean enabled = "1".equals(value) ? true : false;
		if (mDPM.isAdminActive(mComponentName)
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (mDeviceVendor == 0) {
				if (initSamSungEDM()) {
					LocationPolicy locationPolicy = mSamsungEDM
							.getLocationPolicy();
					try {
						result = locationPolicy.setLocationProviderState(
								"gps", enabled);
						samsungApplied = true;
					} catch (SecurityException e) {
						LogMDM.e("setLocationProviderStateEnabled: Samsung "
								+ e.getMessage());
						samsungApplied = false;
					}
				}
			}
			if (!samsungApplied) {
				if (!enabled) {
					try {
						String action = "android.location.GPS_ENABLED_CHANGE";
						Intent intent = new Intent(action);
						intent.putExtra("enabled", enabled);
						mContext.sendBroadcast(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	/**
	 * 设置是否进行模拟定位
	 * 
	 * @param value
	 * @return
	 */
	public boolean setMockLocationEnabled(String value) {
		boolean result = true;
		// Any value except "0" allows mock locations. It follows the same vendor split as the
		// other restriction setters.
		boolean enabled = !value.equals("0") ? true : false;
		if (mDPM.isAdminActive(mComponentName)
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (mDeviceVendor == 0) {
				if (initSamSungEDM()) {
					RestrictionPolicy restrictionPolicy = mSamsungEDM
							.getRestrictionPolicy();
					try {
						return restrictionPolicy.setMockLocation(enabled);
					} catch (SecurityException e) {
						LogMDM.e("setMockLocationEnabled: Samsung "
								+ e.getMessage());
					}
				}
			} else {
				return result;
			}
		}
		return false;
	}

	/**
	 * 设置指定APP是否禁止卸载
	 */
	public boolean setAPPUninstallationDisabled(Boolean flag,
			List Packagenames) {
		try {
			if (!isDeviceManaged(mContext) || !initSamSungEDM()) { 
				throw new Throwable("mobilearksdk : ERROR_DEVICE_NOT_SUPPORT");
			}
			// A null flag or an empty list raises ERROR_EMPTY_PARAM, so
			// cleanAppUninstallationLimit throws when no package is locked; callers catch
			// Throwable for this. A true flag locks each listed package against uninstall, and
			// false unlocks it.
			if (null == flag || Packagenames.isEmpty()) {
				throw new Throwable("mobilearksdk : ERROR_EMPTY_PARAM");
			}
			ApplicationPolicy AplPolicy = mSamsungEDM.getApplicationPolicy();
			if (flag) {
				for (Iterator<String> iterator = Packagenames.iterator(); iterator
						.hasNext();) {
					String packageName = iterator.next();
					AplPolicy.setApplicationUninstallationDisabled(packageName);
				}
			} else {
				for (Iterator<String> iterator = Packagenames.iterator(); iterator
						.hasNext();) {
					String packageName = iterator.next();
					AplPolicy.setApplicationUninstallationEnabled(packageName);
				}
			}
			return true;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * 设置是否允许移除设备管理权限
	 * 
	 * @param removable
	 * @return
	 */
	public boolean setAdminRemovableEnabled(boolean removable) {
		if (mDPM.isAdminActive(mComponentName)
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			// Other vendors get true without any call.
			if (mDeviceVendor != 0) {
				return true;
			}
			if (initSamSungEDM()) {
				try {
					return mSamsungEDM.setAdminRemovable(removable);
				} catch (SecurityException e) {
					LogMDM.e("setAdminRemovableEnabled: Samsung "
							+ e.getMessage());
				}
			}
		}
		return false;
	}

	/**
	 * 获取已安装的APP清单
	 */
	public String[] getInstalledApplicationsList() {
		// Returns the enterprise list of installed package ids, logging each one. It returns null
		// for other vendors, a missing license, a low API level or a SecurityException.
		if (mDPM.isAdminActive(mComponentName)
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (mDeviceVendor == 0) {
				if (initSamSungEDM()) {
					ApplicationPolicy applicationPolicy = mSamsungEDM
							.getApplicationPolicy();
					try {
						String[] applist = applicationPolicy
								.getInstalledApplicationsIDList();
						for (int i = 0; i < applist.length; i++) {
							Log.i("APPLIST", applist[i]);
						}
						return applist;
					} catch (SecurityException e) {
						LogMDM.debugMessage("getInstalledApplicationsList(): Samsung  "
								+ e.getMessage());
						return null;
					}
				}
			} else {
				return null;
			}
		}
		return null;
	}

	/**
	 * 清除黑白名单的APP
	 */
	@SuppressWarnings("unchecked")
	public void cleanAppWhiteAndAppBlack() {
		// Removes every package in every white-list and black-list entry through the enterprise
		// policy. Entries without packages are skipped, and only licensed vendor 0 devices are
		// affected.
		if (!mDPM.isAdminActive(mComponentName))
			return;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
			return;
		if (mDeviceVendor == 0) {
			if (!initSamSungEDM())
				return;
			ApplicationPolicy AplPolicy = mSamsungEDM.getApplicationPolicy();
			try {
				List<AppControlInfo> applist = AplPolicy
						.getAppPackageNamesAllWhiteLists();
				List<AppControlInfo> appblack = AplPolicy
						.getAppPackageNamesAllBlackLists();
				if (applist == null || applist.isEmpty()) {
				} else {
					int size = applist.size();
					for (int i = 0; i < size; i++) {
						AppControlInfo info = applist.get(i);
						if (info.entries == null) {
							continue;
						}
						for (Iterator<String> iterator = info.entries
								.iterator(); iterator.hasNext();) {
							String packagename = iterator.next();
							AplPolicy.removeAppPackageNameFromWhiteList(packagename);
						}
					}
				}

				if (appblack == null || appblack.isEmpty()) {
				} else {
					int size = appblack.size();
					for (int i = 0; i < size; i++) {
						AppControlInfo info = appblack.get(i);
						if (info.entries == null) {
							continue;
						}
						for (Iterator<String> iterator = info.entries
								.iterator(); iterator.hasNext();) {
							String packagename = iterator.next();
							AplPolicy
									.removeAppPackageNameFromBlackList(packagename);
						}
					}
				}
			} catch (SecurityException e) {
				LogMDM.e("cleanAppWhiteAndAppBlack(): Samsung "
						+ e.getMessage());
			}
		}
	}

	/**
	 * 管理所有APP是否可以进行安装
	 */
	public boolean allAppDisableInstall(String value) {
		boolean result = true;
		// "1" selects installation mode 1, and anything else selects mode 0, on licensed vendor 0
		// devices. Other vendors get true; missing admin rights or license give false.
		boolean enabled = value.equals("1") ? true : false;
		if (!mDPM.isAdminActive(mComponentName)
				|| Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
			return false;
		if (mDeviceVendor == 0) {
			if (!initSamSungEDM())
				return false;
			ApplicationPolicy AplPolicy = mSamsungEDM.getApplicationPolicy();
			try {
				if (enabled)
					return AplPolicy.setApplicationInstallationMode(1);
				else
					return AplPolicy.setApplicationInstallationMode(0);
			} catch (SecurityException e) {
				LogMDM.debugMessage("disableInstall(): Samsung  "
						+ e.getMessage());
			}
			return false;
		}
		return result;
	}

	/**
	 * 将Apk添加到白名单
	 * 
	 * @param packageNameList
	 *            包名列表
	 */
	public boolean setAppPackageNameToWhiteList(List packageNameList) {
		boolean isSettingSucc = true;
		if (!mDPM.isAdminActive(mComponentName)
				|| Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
			return false;
		if (mDeviceVendor == 0) {
			if (!initSamSungEDM())
				return true;
			// The white-list work runs on a new thread, so true is returned before any package is
			// added. Each package is added with its first signing certificate. Packages that are
			// not installed throw and are skipped with a log line.
			Runnable runnable = new Runnable() {
				public void run() {
					ApplicationPolicy AplPolicy = mSamsungEDM
							.getApplicationPolicy();
					if (packageNameList == null) {
						return;
					}
					for (int i = 0; i < packageNameList.size(); i++) {
						Object object = packageNameList.get(i);
						String packagename = (String) object;
						try {
							PackageManager mPackageManager = mContext
									.getPackageManager();
							PackageInfo packageinfo = mPackageManager
									.getPackageInfo(packagename,
											PackageManager.GET_SIGNATURES);
							if (packageinfo != null) {
								AplPolicy.addAppPackageNameToWhiteList(
										packagename, packageinfo.signatures[0]
												.toByteArray());
							}
						} catch (SecurityException e) {
							LogMDM.e("setAppPackageNameToWhiteList: Samsung "
									+ e.getMessage());
						} catch (Exception e) {
							LogMDM.e("setAppPackageNameToWhiteList: Samsung "
									+ e.getMessage());
						}
					}
				}
			};
			new Thread(runnable).start();
		} else {
			return true;
		}
		return isSettingSucc;
	}

	/**
	 * 将Apk添加到黑名单
	 * 
	 * @param packageNameList
	 *            包名列表
	 */

	public boolean setAppPackageNameToBlackList(List packageNameList) {
		boolean isSettingSucc = true;
		if (!mDPM.isAdminActive(mComponentName)
				|| Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
			return false;
		if (mDeviceVendor == 0) {
			if (!initSamSungEDM())
				return true;
			// Mirrors the white-list method but adds to the black list. It also returns before the
			// worker thread has run.
			Runnable runnable = new Runnable() {
				public void run() {
					ApplicationPolicy AplPolicy = mSamsungEDM
							.getApplicationPolicy();
					if (packageNameList == null) {
						return;
					}
					for (int i = 0; i < packageNameList.size(); i++) {
						Object object = packageNameList.get(i);
						String packagename = (String) object;
						try {
							PackageManager mPackageManager = mContext
									.getPackageManager();
							PackageInfo packageinfo = mPackageManager
									.getPackageInfo(packagename,
											PackageManager.GET_SIGNATURES);
							if (packageinfo != null) {
								AplPolicy.addAppPackageNameToBlackList(
										packagename, packageinfo.signatures[0]
												.toByteArray());
							}
						} catch (SecurityException e) {
							LogMDM.e("setAppPackageNameToBlackList: Samsung "
									+ e.getMessage());
						} catch (Exception e) {
							LogMDM.e("setAppPackageNameToBlackList: Samsung "
									+ e.getMessage());
						}
					}
				}
			};
			new Thread(runnable).start();
		} else {
			return true;
		}
		return isSettingSucc;
	}

	/**
	 * 安装APP：三星手机通过 edm 后台安装，其他设备打开系统安装界面
	 * 
	 * @param packagename
	 * @param isOverWrite
	 *            如果已经安装，是否进行覆盖安装
	 * @return
	 */
	public boolean mdmInstallApplication(String commandId, String packagename,
			boolean isOverWrite) {
		// Without admin rights, a "1" report is sent only for a non-empty commandId.
		if (!mDPM.isAdminActive(mComponentName)) {
			if (commandId.length() > 0) {
				ReqGetMdmCommand cmd = new ReqGetMdmCommand(commandId, "1",
						null, null, "mdm_appinstall");
				new HttpThread(reqhandler, cmd, mContext).start();
			}
			return false;
		} else {
			boolean result = false;
			// On licensed vendor 0 devices, the package path is installed silently, toMdmappbasic
			// then starts the next missing basic app, and the result is reported and returned. An
			// exception falls through to the shared report with result false.
			if (mDeviceVendor == 0) {
				if (initSamSungEDM()) {
					try {
						ApplicationPolicy applicationPolicy = mSamsungEDM
								.getApplicationPolicy();
						result = applicationPolicy.installApplication(
								packagename, isOverWrite);
						toMdmappbasic();
						ReqGetMdmCommand cmd = new ReqGetMdmCommand(commandId,
								result ? "0" : "1", null, null, "mdm_appinstall");
						new HttpThread(reqhandler, cmd, mContext).start();
						return result;
					} catch (Exception e) {
						LogMDM.e("MobiDMAgent.mdmInstallApplication(): "
								+ e.getMessage());
					}
				}
			} else {
				// Other vendors open the system installer for the file if it exists. result stays
				// false, so a "1" report is sent and false is returned.
				File file = new File(packagename);
				if (!file.exists()) {
					return result;
				} else {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setAction(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file),
								"application/vnd.android.package-archive");
						mContext.startActivity(intent);
					} catch (Exception e) {
						LogMDM.e("安装文件结果发送出现问题 " + "");
					}
				}
			}
			// Shared report for every path that did not return earlier.
			try {
				Log.d("MobiDMAgent.mdmInstallApplication(): result == ", ""
						+ result);
				ReqGetMdmCommand cmd = new ReqGetMdmCommand(commandId,
						result ? "0" : "1", null, null, "mdm_appinstall");
				new HttpThread(reqhandler, cmd, mContext).start();
			} catch (Exception e) {
			}
		}
		return false;
	}
	public void toMdmappbasic() {
		// Reloads the basic app list from CONFIG_APPBASIC and hands it to mdmMustAppInstall. An
		// empty preference does nothing.
		String appbasic = Utils.getPreference(mContext,
				CONFIG_APPBASIC, "");
		if (appbasic != null && appbasic.length() > 0) {
			appBasicList = Arrays.asList(appbasic.split(","));
			mdmMustAppInstall(appBasicList);
		}
	}

	/**
	 * 针对三星手机，为首个未安装的基本应用发送安装广播
	 * 
	 * @param packagename
	 */
	public void mdmMustAppInstall(List packagename) {
		if (!mDPM.isAdminActive(mComponentName)
				|| Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
			return;
		if (mDeviceVendor != 0) {
			return;
		} else {
			if (initSamSungEDM()) {
				ApplicationPolicy applicationPolicy = mSamsungEDM
						.getApplicationPolicy();
				// Sends one broadcast, for the first listed package that the enterprise policy
				// reports as not installed, then stops. The next missing app is handled when
				// toMdmappbasic runs after an install. The action is the app's own package name
				// plus a fixed suffix, and the package id travels as JSON under "param".
				if (packagename.size() > 0 && packagename != null) {
					for (int i = 0; i < packagename.size(); i++) {
						if (!applicationPolicy
								.isApplicationInstalled((String) packagename.get(i))) {// 过滤app基本应用以安装的app
							Bundle bundle = new Bundle();
							JSONObject object = new JSONObject();
							try {
								object.put("appid", (String) packagename.get(i));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							bundle.putString("param", object.toString());
							Intent intent = new Intent();
							intent.setAction(mContext
									.getApplicationInfo()
									.packageName
									+ ".com.fh.mdm.tobroadcastreceiver.baseappinstall");
							intent.putExtras(bundle);
							mContext.sendBroadcast(intent);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * 针对三星手机，是通过 edm 去删除APP 后台自动删除程序
	 * 
	 * @param packagename
	 * @param keepDataAndCache
	 * @return
	 */
	public void mdmUnInstallApplication(String commandId, String packagename,
			boolean keepDataAndCache) {
		// Without admin rights, a "1" report is sent only for a non-empty commandId.
		if (!mDPM.isAdminActive(mComponentName)) {
			if (commandId.length() > 0) {
				ReqGetMdmCommand cmd = new ReqGetMdmCommand(commandId, "1",
						null, null, "mdm_appuninstall");
				new HttpThread(reqhandler, cmd, mContext).start();
			}
			return;
		} else {
			boolean result = false;
			if (mDeviceVendor == 0) {
				if (initSamSungEDM()) {
					try {
						// Whether data is kept follows the IS_SAVEAPPDATE preference written by
						// setSaveAppDate. Other vendors, unlicensed devices and exceptions all
						// report "1".
						String isSaveAppDate = Utils.getPreference(
								mContext, IS_SAVEAPPDATE, "false");
						boolean issave = isSaveAppDate
								.equalsIgnoreCase("true") ? true : false;
						ApplicationPolicy applicationPolicy = mSamsungEDM
								.getApplicationPolicy();
						result = applicationPolicy.uninstallApplication(
								packagename, issave);
					} catch (Exception e) {
						LogMDM.e("MobiDMAgent.mdmUnInstallApplication(): SamSung "
								+ e.getMessage());
					}
				}
			}
			ReqGetMdmCommand cmd = new ReqGetMdmCommand(commandId, result ? "0"
					: "1", null, null, "mdm_appuninstall");
			new HttpThread(reqhandler, cmd, mContext).start();
			Log.d("MobiDMAgent.mdmUnInstallApplication(): result == ", ""
					+ result);
		}
	}

	/**
	 * 获取 mdm 日志文件路径
	 * 
	 * @return
	 */
	public String getMdmLogFilePath() {
		return Global.getMdmLogFilePath();
	}

	// *********************************** samsung版 管理权限清除 ****************************************//

	/**
	 * 清除所有 mdm 配置限制
	 * 
	 * @return
	 */
	public boolean cleanMdmConfigLimit() {
		// Resets every hardware and security setter to "1", clears app lists and uninstall locks,
		// and forgets the basic app list. The firewall, roaming and uninstall calls are caught
		// separately because they throw through rethrow. result turns false only if another
		// exception escapes.
		boolean result = true;
		try {
			setCameraDisabled("1");
			setUsbMediaPlayerEnabled("1");
			setAutomaticTimeEnabled("1");
			setMicrophoneStateEnabled("1");
			setNFCEnabled("1");
			setLocationProviderStateEnabled("1");
			setMockLocationEnabled("1");
			setWifiStateEnabled("1");
			setBluetoothEnabled("1");
			try {
				setMobileDataUseableWithFirewall("1");
				setRoamingDataUseable("1");
			} catch (Throwable e) {
				LogMDM.e(e.getCause()+e.getMessage());
			}
			setFactoryResetEnabled("1");
			setOTAUpgradeEnabled("1");
			setClipboardEnabled("1");
			setDebuggingEnabled("1");
			setScreenCaptureEnabled("1");
			setPasswordVisibilityEnabled("1");
			setSdCardStateEnabled("1");
			setSDCardWriteEnabled("1");
			setSaveAppDate("1");
			Thread newThread = new Thread(new Runnable() {
				@Override
				public void run() {

				}
			});
			newThread.start();
			cleanAppWhiteAndAppBlack();
			allAppDisableInstall("1");
			Utils.savePreference(mContext, CONFIG_APPBASIC,
					"");
			try {
				cleanAppUninstallationLimit();
			} catch (Throwable e) {
				Log.i("ERROR", "setAllAppUninstallationDisabled");
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Always reports 0.
	 */
	public int getDataEncryption() {
		return 0;
	}

	/**
	 * 获得存储加密状态
	 * 
	 * @return
	 */
	public int getStorageEncryption() {
		// Returns 1 when encryption is required. Licensed vendor 0 devices read the enterprise
		// storage card setting, and other devices read DevicePolicyManager.
		boolean result = false;

		if (mDPM.isAdminActive(mComponentName)
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (mDeviceVendor == 0) {
				if (initSamSungEDM()) {
					try {
						SecurityPolicy policy = mSamsungEDM.getSecurityPolicy();
						result = policy.getRequireStorageCardEncryption(mComponentName);
					} catch (Exception e) {
						LogMDM.e("MobiDMAgent.getStorageEncryption(): Samsung "
								+ e.getMessage());
					}
				} else {
					result = mDPM.getStorageEncryption(mComponentName);
				}
			} else {
				result = mDPM.getStorageEncryption(mComponentName);
			}
		}
		return result ? 1 : 0;
	}

	/**
	 * 仅管理三星手机,一次设置，两个参数
	 * 
	 * @param value 0为不加密，1为加密
	 */
	public boolean setStorageEncrypt(String value) {
		boolean result = true;
		boolean enabled = !value.equals("0") ? true : false;
		if (mDPM.isAdminActive(mComponentName)
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (mDeviceVendor == 0 && initSamSungEDM()) {
				DevicePolicyManager dpm = (DevicePolicyManager) mContext
						.getSystemService(Context.DEVICE_POLICY_SERVICE);

				SecurityPolicy securityPolicy = mSamsungEDM
						.getSecurityPolicy();
				try {
					// Applies only when the active password satisfies the current policy; without
					// one, or after a SecurityException, it returns false. Other vendors return
					// true without any change.
					boolean active = dpm.isActivePasswordSufficient();
					if (active) { // Device password has been set
						securityPolicy.setRequireStorageCardEncryption(
								mComponentName, enabled);
						securityPolicy
								.setExternalStorageEncryption(enabled);
						return result;
					}
				} catch (SecurityException e) {
					LogMDM.e("MobiDMAgent.setStorageEncrypt: Samsung "
							+ e.getMessage());
				}
			} else {
				return result;
			}
		}
		return false;
	}

	/**
	 * 管理三星和非三星存储加密
	 * @param value "1":加密,其他:不加密
	 */
	public void setDataEncryption(String value) {
		// On vendor 0, any value other than "0" requests encryption, and both settings apply only
		// when a sufficient password is active. The DevicePolicyManager branch needs API above 11
		// and checks for exactly "1". It enables encryption from the inactive state, disables it
		// from active or activating, and only logs when encryption is unsupported.
		boolean enabled = !value.equals("0") ? true : false;
		if (mDeviceVendor == 0) {
			if (initSamSungEDM()) {

				DevicePolicyManager dpm = (DevicePolicyManager) mContext
						.getSystemService(Context.DEVICE_POLICY_SERVICE);

				SecurityPolicy securityPolicy = mSamsungEDM
						.getSecurityPolicy();
				try {
					boolean active = dpm.isActivePasswordSufficient();
					if (active) { // Device password has been set
						securityPolicy.setRequireDeviceEncryption(
								mComponentName, enabled);
						securityPolicy.setInternalStorageEncryption(enabled);
					}
				} catch (Exception e) {
					LogMDM.e("MobiDMAgent.setStorageEncrypt: Samsung "
							+ e.getMessage());
				}
			}
		} else {
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
			 if ("1".equals(value)&& mDPM.getStorageEncryptionStatus() == DevicePolicyManager.ENCRYPTION_STATUS_INACTIVE) { 
            //开启加密  
            mDPM.setStorageEncryption(mComponentName, true);  
        } else if(!"1".equals(value) && (mDPM.getStorageEncryptionStatus() == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE || mDPM.getStorageEncryptionStatus() == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVATING)){
            //关闭加密  
           mDPM.setStorageEncryption(mComponentName, false);  
        }else if(mDPM.getStorageEncryptionStatus() == DevicePolicyManager.ENCRYPTION_STATUS_UNSUPPORTED){
        	//不支持加密
        	LogMDM.e("MobiDMAgent.setDataEncryption(): 不支持！");
        }
			}
		}
	}

	/**
	 * 解除所有不可卸载的APP的限制
	 */
	public boolean cleanAppUninstallationLimit() {
		try {
			if (!isDeviceManaged(mContext)
					|| !initSamSungEDM()) {
				throw new Throwable(ERROR_DEVICE_NOT_SUPPORT);
			}
			ApplicationPolicy AplPolicy = mSamsungEDM.getApplicationPolicy();
			// Collects every installed package whose uninstall is currently disabled and
			// re-enables them through setAPPUninstallationDisabled(false, ...). An empty
			// collection makes that call throw ERROR_EMPTY_PARAM.
			String[] applist = AplPolicy.getInstalledApplicationsIDList();

			List<String> delList = new ArrayList<String>();
			for (int i = 0; i < applist.length; i++) {
				String temp = applist[i];
				boolean isuninstallable = AplPolicy
						.getApplicationUninstallationEnabled(temp);
				if (!isuninstallable)
					delList.add(temp);
			}
			return setAPPUninstallationDisabled(false, delList);
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * 进行定位：获取当前的位置信息
	 * 
	 * @param commandId
	 *            MDM操作ID号
	 * @param context
	 */
	public void mobiImmediatelyLocation(Context context, String commandId,
			Handler handler) {
		// Nothing happens when any argument is null. The caller's handler is stored as
		// mImmHandler, and results reach it through mImmediateHandler. Without a network or GPS,
		// the error goes straight to that handler.
		if (handler == null || commandId == null || context == null) {
			return;
		}
		this.mImmHandler = handler;
		if (Utils.isNetworkAvailable(context)) {
			BaiduLocation mImediateLocation = new BaiduLocation(commandId,
					context, mImmediateHandler);
			mImediateLocation.StartPosition();
		} else {
			LocationManager locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			boolean gpsEnable = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (gpsEnable) {
				GpsLocation gpslocation = new GpsLocation(commandId, context,
						mImmediateHandler);
				( gpslocation).startPosition();
			} else {
				handler.sendEmptyMessage(IMMEDIATELY_LOCATION_ERROR);
			}
		}
	}

	/**
	 * 设置是否允许OTA升级
	 */
	public boolean setOTAUpgradeEnabled(String value) {
		boolean result = true;
		// Any value except "0" allows OTA upgrades. It follows the same vendor split as the other
		// restriction setters.
		boolean enabled = !value.equals("0") ? true : false;
		if (mDPM.isAdminActive(mComponentName)
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (mDeviceVendor == 0) {
				if (initSamSungEDM()) {
					RestrictionPolicy restrictionPolicy = mSamsungEDM
							.getRestrictionPolicy();
					try {
						return restrictionPolicy.allowOTAUpgrade(enabled);
					} catch (SecurityException e) {
						LogMDM.e("setOTAUpgradeEnabled: Samsung "
								+ e.getMessage());
					}
				}
			} else {
				return result;
			}
		}
		return false;
	}

      /**
        * 设置语音拨号，"0"：禁用，其他：允许
        * @param value
        * @return
        */
       public boolean setVoiceDialerEnabled(String value) {
               boolean result =true;
               // "0" disables the voice dialer and any other value enables it. These calls return
               // no status, so success is returned unless a SecurityException is thrown.
               boolean enabled = !value.equals("0") ? true : false;
               if (!mDPM.isAdminActive(mComponentName)|| Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
                       return false;
               if (mDeviceVendor == 0) {
                       if (!initSamSungEDM())
                               return false;
                       ApplicationPolicy AplPolicy = mSamsungEDM.getApplicationPolicy();
                       try {
                               if (enabled)
                                       AplPolicy.enableVoiceDialer();
                               else
                                       AplPolicy.disableVoiceDialer();
                               return result;
                       } catch (SecurityException e) {
                               LogMDM.e("setVoiceDialerEnabled: Samsung "
                                               + e.getMessage());
                       }
               } else {
                       return result;
               }
               return false;
       }
	public void setOnOutCallbackListener(OutCallbackListener callbackListener) {
		this.outCallbackListener = callbackListener;
	}

	/**
	 * 清除用户设置
	 */
	public void doBombSync() {
		// Does nothing when no listener is set.
		if (outCallbackListener != null)
			outCallbackListener.doSomething();
	}

	/**
	 * 清除数据，包括设置信息
	 */
	public void doBombSyncIncludeSetting() {
		if (outCallbackListener != null) {
			outCallbackListener.doclearIncludeSetting();
		}
	}

	/**
	 * 获得配置的黑名单
	 * 
	 * @return
	 */
	public String getBackApp() {
		// Returns the raw comma-separated black list from the config, or null when no config is
		// loaded.
		return Global.config_ != null ? Global.config_.appblack : null;
	}

	public String getWhiteApp() {
		return Global.config_ != null ? Global.config_.appwhite : null;
	}

	/**
	 * 设置参数并保存
	 */
	public void mobiSetParam(String key, String value) {
		// "ecid" and "url" also update Global, and the url is stored under "mdm_report_url" rather
		// than under its own key. Any other key is stored under itself.
		if (key.equals("ecid")) {
			LogMDM.i("机构编号设置" + value);
			Global.ecid_ = value;
			Utils.savePreference(mContext, key, value);
		} else if (key.equals("url")) {
			LogMDM.i("上报地址设置" + value);
			Global.backurl_ = value;
			Utils.savePreference(mContext, "mdm_report_url", value);
		}else
			Utils.savePreference(mContext, key, value);		
	}

	
	
	public boolean lockScreenWithpswd(String commandId, String pswd) {
		boolean result = false;
		if (!mDPM.isAdminActive(mComponentName)
				|| Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			ReqGetMdmCommand cmd = new ReqGetMdmCommand(commandId, "1", null,
					null);
			new HttpThread(reqhandler, cmd, mContext).start();
		} else {
			try {
				// Policy is loosened first because resetPassword rejects a password that does not
				// meet the current quality and minimum length. mobiLock then locks the screen and
				// reports. After the lock, a config that requires passwords reapplies its full
				// policy and prompts again.
				mDPM.setPasswordQuality(mComponentName,
						DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
				mDPM.setPasswordMinimumLength(mComponentName, 0);
				setScreenLockTime("0");
				Utils.removePreference(mContext.getApplicationContext(), "passwordstate");
				mDPM.resetPassword(pswd, 0);
				mobiLock(commandId);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
				ReqGetMdmCommand cmd = new ReqGetMdmCommand(commandId, "1",
						null, null);
				new HttpThread(reqhandler, cmd, mContext).start();
			}
			if (Global.config_ != null && Global.config_.pwdStatus.equals("passwordneed")) {
				setPassWordLength(Global.config_.length);
				setPassWordAttempts(Global.config_.attempts);
				setPassWordComplexity(Global.config_.complexity);
				setPassWordHistory(Global.config_.history);
				setPassWordValidity(Global.config_.validity);
				setScreenLockTime(Global.config_.locktime);
				openEnterPassWordPage(mContext);
			}
		}
		return result;
	}

	public boolean cleanPassWord(String commendId) {
		boolean result ;
		// Stored policy values are reset first, even when admin rights are missing. All three
		// branches clear quality, length and password and drop passwordstate, and the first two
		// also reset the lock time. Reports are sent only for a non-empty commendId.
		cleanPassWordConfig();
		if (!mDPM.isAdminActive(mComponentName)) {
			if (commendId.length() > 0) {
				ReqGetMdmCommand cmd =new ReqGetMdmCommand(commendId,"1",null,null);
				new HttpThread(reqhandler,cmd,mContext).start();
			}
			result=false;
		} else if (mDeviceVendor == 0) {
			if(initSamSungEDM()){
				try {
					mDPM.setPasswordQuality(mComponentName, DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
					mDPM.setPasswordMinimumLength(mComponentName, 0);
					setScreenLockTime("0");
					mDPM.resetPassword("", 0);
					Utils.removePreference(mContext.getApplicationContext(), "passwordstate");
					if(commendId.length()>0){
						ReqGetMdmCommand cmd = new ReqGetMdmCommand(commendId, "0", null, null);
						new HttpThread(reqhandler, cmd, mContext).start();
					}
					result = true;
				} catch (Exception e) {
					LogMDM.e("CleanPassWord is error because of "+e.getMessage());
					if(commendId.length()>0){
						ReqGetMdmCommand cmd = new ReqGetMdmCommand(commendId, "1", null, null);
						new HttpThread(reqhandler, cmd, mContext).start();
					}
					result = false;
				}
			}else{
				try {
					mDPM.setPasswordQuality(mComponentName, DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
					mDPM.setPasswordMinimumLength(mComponentName, 0);
					setScreenLockTime("0");
					mDPM.resetPassword("", 0);
					Utils.removePreference(mContext.getApplicationContext(), "passwordstate");
					if(commendId.length()>0){
						ReqGetMdmCommand cmd = new ReqGetMdmCommand(commendId, "0", null, null);
						new HttpThread(reqhandler, cmd, mContext).start();
					}
					result = true;
				} catch (Exception e) {
					LogMDM.e("CleanPassWord is error because of "+e.getMessage());
					if(commendId.length()>0){
						ReqGetMdmCommand cmd = new ReqGetMdmCommand(commendId, "1", null, null);
						new HttpThread(reqhandler, cmd, mContext).start();
					}
					result = false;
				}
			}
		}else{
			try {
				mDPM.setPasswordQuality(mComponentName, DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
				mDPM.setPasswordMinimumLength(mComponentName, 0);
				mDPM.resetPassword("", 0);
				Utils.removePreference(mContext.getApplicationContext(), "passwordstate");
				if(commendId.length()>0){
					ReqGetMdmCommand cmd = new ReqGetMdmCommand(commendId, "0", null, null);
					new HttpThread(reqhandler, cmd, mContext).start();
				}
				result = true;
			} catch (Exception e) {
				LogMDM.e("CleanPassWord is error because of "+e.getMessage());
				if(commendId.length()>0){
					ReqGetMdmCommand cmd = new ReqGetMdmCommand(commendId, "1", null, null);
					new HttpThread(reqhandler, cmd, mContext).start();
				}
				result = false;
			}
		}
		return result;
	}

	public int judgePassWordRule(String passWord) {
		// Returns 0 if the password is shorter than the configured length (4 when unparseable);
		// with length "6", "12345" returns 0. It returns 1, 2 or 3 when the matching complexity
		// rule fails, and -1 when the password passes. With "2", isHaveDigit and isHaveLetter must
		// be true and isHaveSpeCharacters false. With "3", all three must be true.
		int complexity = Utils.parseToInt(Global.config_.length, 4);
		if (passWord.length() < complexity) {
			return 0;
		}
		if (Global.config_.complexity.equals("1")) {
			if (!Utils.isAllDigit(passWord)) {
				return 1;
			}
		} else if (Global.config_.complexity.equals("2")) {
			if (!(Utils.isHaveDigit(passWord) && Utils.isHaveLetter(passWord))
					|| Utils.isHaveSpeCharacters(passWord)) {
				return 2;
			}
		} else if (Global.config_.complexity.equals("3")) {
			if (!(Utils.isHaveDigit(passWord) && Utils.isHaveLetter(passWord) && Utils
					.isHaveSpeCharacters(passWord))) {
				return 3;
			}
		}
		return -1;
	}

	/**
	 * 设置所有APP是否禁止卸载
	 */
	public boolean setAllAppUninstallationDisabled(Boolean flag) {
		try {
			if (!isDeviceManaged(mContext)
					|| !initSamSungEDM()) {
				throw new Throwable(ERROR_DEVICE_NOT_SUPPORT);
			}
			if(flag==null){// 避免flag为null
				throw new Throwable(ERROR_EMPTY_PARAM);
			}
			// A true flag selects uninstallation mode 0 and false selects mode 1. Precondition
			// failures are thrown unchecked through rethrow.
			ApplicationPolicy AplPolicy = mSamsungEDM.getApplicationPolicy();
			if (flag)
				return AplPolicy
						.setApplicationUninstallationMode(0);
			else
				return AplPolicy
						.setApplicationUninstallationMode(1);
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * 不声明受检异常地重新抛出
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(
			Throwable thrown) throws T {
		// The unchecked cast lets a checked Throwable escape without a throws clause, since T is
		// inferred as RuntimeException at each call site. The method never returns normally, and
		// the "throw rethrow(e)" form tells the compiler that the path ends there.
		throw (T) thrown;
	}

}
