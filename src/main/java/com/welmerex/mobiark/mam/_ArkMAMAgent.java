/*
 * Singleton that links this app to a companion app through broadcasts, loads a settings file and
 * an encrypted register file, and checks the app version over HTTP. initMAMAgent creates the
 * handler, then broadcasts a getkeyandpath request with a 90-second timeout; if the companion app
 * is not installed, it reports failure at once. MAMArkConnectReceiver fills in the key fields and
 * paths and calls continueRe, which starts a chain: the settings read, then the register read, esn
 * extraction and a success callback. A read marked -1 makes the companion app save the file, and
 * MAMArkConnectReceiver.type picks the step that resumes afterwards. The public waiting flag is
 * shared with the receiver and with the timeout message.
 */
package com.welmerex.mobiark.mam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.welmerex.mobiark.mam.http.MAMHttpHandler;
import com.welmerex.mobiark.mam.http.event.AppVersionCheckReq;
import com.welmerex.mobiark.mam.http.event.AppVersionCheckRsp;
import com.welmerex.mobiark.mam.http.event.BaseRequest;
import com.welmerex.mobiark.mam.util.DomElement;
import com.welmerex.mobiark.mam.util.DomParser;
import com.welmerex.mobiark.mam.util.MAMFileUtil;
import com.welmerex.mobiark.sso_v2.util.KAesUtil;
import com.welmerex.mobileark.common.exception.CusHttpException;
import com.welmerex.mobileark.common.http.BaseResponse;
import com.welmerex.mobileark.common.util.Utils;
import com.welmerex.mobileark.mam.CheckAppVersionListener;
import com.welmerex.mobileark.mam.MAMStatusListener;

import java.util.Date;

public class _ArkMAMAgent {
	public static final int READFILE = 1001;
	private static _ArkMAMAgent mInstance;
	
	/**
	 * Needs initMAMAgent to have created mamHandler and the receiver to have set registerPath. A
	 * result tagged 3 reaches the gesture-password code whether it arrives as message 3 or as
	 * READFILE with arg2 3, because both paths break out of the switch into that code.
	 */
	public void onResume(){
		MAMFileUtil.read(registerPath, mamHandler, 3);
	}
	
	public void onPause(){
		// The time stored here is read back in the gesture code as the time of the last pause.
		MAMFileUtil.writeTime(mContext, registerPath);
	}

	Context mContext;
	final String TAG = _ArkMAMAgent.class.getSimpleName();
	String gPassword;
	MAMStatusListener mamConnetListener;
	int interval;
	private final int ARKCONNECTFAILED = 0;
	/**
	 * isHasMobileArk splits this on "|", so setMobilearkPackagename can supply several candidate
	 * packages.
	 */
	private String arkPackageName = "com.welmerex.mobileark";

	public static final String BROADCASE_RESULTCODE = "resultcode";
	public static final String BROADCASE_RESULTMESSAGE = "resultmessage";
	public static final String BROADCASE_ACTION = "action";
	public static final String BROADCASE_APPVERSION = "appversion";
	public static final String BROADCASE_APPID = "appid";
	public static final String BROADCASE_HEX = "HEX";
	public static final String BROADCASE_GETKEYANDPATH = "getkeyandpath";
	public static final String BROADCASE_PWD = "PWD";
	public static final String BROADCASE_REGISTERPATH = "registerpath";
	public static final String BROADCASE_SAVEFILE = "savefile";
	public static final String BROADCASE_SSOCONNECT = "com.welmerex.mobileark.sso_v2.connect";
	public static final String BROADCASE_SSOCONNECT_RSP = "com.welmerex.mobileark.sso_v2.connect.rsp";
	
	private _ArkMAMAgent(Context context) {
		this.mContext = context;
	}

	/**
	 * Lazily creates the single instance with no locking, so only the context from the first call
	 * is kept and later contexts are ignored.
	 */
	public static _ArkMAMAgent getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new _ArkMAMAgent(context);
			
		}
		return mInstance;
	}
	
	/**
	 * Read and cleared by MAMArkConnectReceiver, the timeout handler, continueRe and continueGe;
	 * the receiver ignores replies while it is false.
	 */
	public boolean waiting = false;
	public void initMAMAgent(MAMStatusListener mamConnetListener){
		this.mamConnetListener = mamConnetListener;
		Log.i(TAG, "startConnectSSO");
		initHandler();
		if(!isHasMobileArk(arkPackageName, mContext)){
			// Set to true so that the ARKCONNECTFAILED message passes the handler's waiting check
			// and the failure callback fires right away.
			waiting = true;
			mamHandler.sendEmptyMessage(ARKCONNECTFAILED);
		}else{
			// 发协议获取 密钥 文件路径
			new Thread() {
				@Override
				public void run() {
					Intent intent = new Intent(_ArkMAMAgent.BROADCASE_SSOCONNECT);
					intent.putExtra(_ArkMAMAgent.BROADCASE_APPID, Utils.base64Encode(mContext
							.getApplicationInfo().packageName));
					intent.putExtra(_ArkMAMAgent.BROADCASE_APPVERSION,
							Utils.base64Encode(getSoftwareVersion(mContext)));
					intent.putExtra("refresh", Utils.base64Encode("0"));
					intent.putExtra(_ArkMAMAgent.BROADCASE_ACTION,
							Utils.base64Encode(_ArkMAMAgent.BROADCASE_GETKEYANDPATH));
					// FLAG_INCLUDE_STOPPED_PACKAGES lets a stopped companion app still receive the
					// broadcast. It is set only on API 13 and above.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
						intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
					}
					Log.i(TAG, "startConnectSSO");
					// waiting is set before sending so that the receiver accepts the reply. The
					// delayed failure message is never removed, and it does nothing if a reply has
					// cleared waiting within 90 seconds.
					waiting = true;
					mamHandler.sendEmptyMessageDelayed(ARKCONNECTFAILED, 90 * 1000);
					mContext.sendBroadcast(intent);
				}
			}.start();
		}
	}
	
	/**
	 * Builds the same broadcast as the connect request, but with the savefile action.
	 * MAMArkConnectReceiver then resumes the step chosen by its type field.
	 */
	final void callArkSaveFile() {
		Log.e("arksave", "not exits");
		new Thread() {
			@Override
			public void run() {
				Intent intent = new Intent(BROADCASE_SSOCONNECT);
				intent.putExtra(BROADCASE_APPID, Utils.base64Encode(mContext
						.getApplicationInfo().packageName));
				intent.putExtra(BROADCASE_APPVERSION,
						Utils.base64Encode(getSoftwareVersion(mContext)));
				intent.putExtra("refresh", Utils.base64Encode("0"));
				intent.putExtra(BROADCASE_ACTION,
						Utils.base64Encode(BROADCASE_SAVEFILE));
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
					intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				}
				Log.i(TAG, "startConnectArkSaveFile");
				waiting = true;
				mamHandler.sendEmptyMessageDelayed(ARKCONNECTFAILED, 90 * 1000);
				mContext.sendBroadcast(intent);
			}
		}.start();
	}

	/**
	 * Returns null when the package is not installed, and isHasMobileArk treats that as absent.
	 */
	private PackageInfo getPackageInfo(String packageName, Context mContext) {
		PackageInfo info = null;
		try {
			info = mContext.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info;
	}
	/**
	 * Returns the empty string if the lookup throws, so the broadcast still carries an encoded
	 * version field.
	 */
	final String getSoftwareVersion(Context context) {
		String ver = "";

		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pk = pm.getPackageInfo(context.getPackageName(), 0);
			ver = pk.versionName;
		} catch (Exception e) {
			ver = "";
		}

		return ver;
	}
	
	public static final String BROADCASE_SETTINGPATH = "settingpath";
	public String PWD;
	public String HEX;
	public String settingPath;
	public String registerPath;
	/**
	 * Starts the chain by reading the settings file tagged 2. Clearing waiting turns the pending
	 * timeout message into a no-op.
	 */
	public void continueRe() {
		MAMFileUtil.read(settingPath, mamHandler, 2);
		waiting = false;
	}
	
	public void continueGe() {
		MAMFileUtil.read(registerPath, mamHandler, 3);
		waiting = false;
	}
	
	SettingInfo mSettingInfo;
	
	String esn;
	
	CheckAppVersionListener mCheckAppVersionListener;
	/**
	 * Needs the connect flow to have set mSettingInfo and esn first; otherwise it reports -1 at
	 * once. The HTTP result returns to mamHandler as message 1061.
	 */
	public void checkAppVersion(String appName, String appVersion,String userAccount,CheckAppVersionListener mCheckAppVersionListener) {
		this.mCheckAppVersionListener = mCheckAppVersionListener;
		if (mSettingInfo == null || esn == null) {
			mCheckAppVersionListener
					.finishCallBack(
							-1,
							mContext.getResources()
							.getString(Utils.getResourcesIdentifier(mContext, "R.string.sso_agent_uninit")),
							null, null, null, null);
			return;
		}

		AppVersionCheckReq req = new AppVersionCheckReq(mSettingInfo,
				appName, mSettingInfo.getEcid(), appVersion, userAccount, esn);
		AppVersionCheckRsp rsp = new AppVersionCheckRsp();
		try {
			new HttpMsgThread(mContext, req, rsp).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	Handler mamHandler;
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		if (null != mamHandler) {
			mamHandler = null;
		}
		// A Handler built with no arguments binds to the Looper of the calling thread, so
		// initMAMAgent must run on a thread that has one, normally the main thread.
		mamHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case ARKCONNECTFAILED:
						// The timeout message is always delivered, even after a success, and this
						// check turns it into a no-op once waiting is false.
						if(waiting){
							mamConnetListener.finishCallBack(
							
									-1,
									mContext.getResources()
									.getString(Utils.getResourcesIdentifier(mContext, "R.string.sso_connect_ark_failed")));
							waiting = false;
						}
						return;
					case 3:
						break;
					case READFILE:
						// arg2 selects which file result this is: 1 for the register file and 2
						// for the settings file. arg1 -1 makes the companion app save the file
						// before a retry, and -2 reports a read timeout.
						switch (msg.arg2) {
							case 1: {
								if (msg.arg1 == -1) {
									
									// type 1 makes the receiver call continueRe after the save,
									// which restarts from the settings read.
									MAMArkConnectReceiver.type = 1;
									callArkSaveFile();
									return;
								} else if (msg.arg1 == -2) {
									mamConnetListener.finishCallBack(
									
											-1,
											mContext.getResources()
											.getString(Utils.getResourcesIdentifier(mContext, "R.string.sso_agent_readfile_timeout")));
									return;
								}
								String text = (String) msg.obj;
								// 解密注册信息 得到 esn
								String registerContent;
								try {
									registerContent = KAesUtil.getInstance(HEX, PWD)
											.decrypt(text);
								} catch (Exception e) {
									e.printStackTrace();
									// 解密失败
									mamConnetListener.finishCallBack(
									
											-1,
											mContext.getResources()
											.getString(Utils.getResourcesIdentifier(mContext, "R.string.sso_agent_decrypt_register_failed")));
									return;
								}
								// set esn
								DomElement register = DomParser
										.parseXmlText(registerContent);
								if (register == null) {
									mamConnetListener.finishCallBack(-1, mContext.getResources()
											.getString(Utils.getResourcesIdentifier(mContext, "R.string.sso_agent_parse_register_failed")));
									return;
								}
								DomElement esndom = register.selectChildNode("esn");
								if (null != esndom) {
									// If the element is missing, esn stays null and
									// checkAppVersion will report that the agent is not
									// initialised.
									esn = esndom.getText();
								}
								mamConnetListener.finishCallBack(0, null);
								// break instead of return lets the same register text fall into
								// the gesture-password code below, where it is decrypted again.
								break;
							}
							case 2: {
								if (msg.arg1 == -1) {
									
									MAMArkConnectReceiver.type = 1;
									callArkSaveFile();
									return;
								} else if (msg.arg1 == -2) {
									mamConnetListener.finishCallBack(
									
											-1,
											mContext.getResources()
											.getString(Utils.getResourcesIdentifier(mContext, "R.string.sso_agent_readfile_timeout")));
									return;
								}
								// 设置信息 包括 ip、port、EC
								mSettingInfo = new SettingInfo();
								DomElement document = DomParser
										.parseXmlText((String) msg.obj);
								if (document == null) {
									mamConnetListener.finishCallBack(-1, mContext.getResources()
											.getString(Utils.getResourcesIdentifier(mContext, "R.string.sso_agent_parse_register_failed")));
									return;
								}
								DomElement ipdom = document.selectChildNode("ip");
								if (null != ipdom) {
									mSettingInfo.setIp(ipdom.getText());
								}
								DomElement portdom = document
										.selectChildNode("port");
								if (null != portdom) {
									mSettingInfo.setPort(portdom.getText());
								}
								DomElement ecdom = document.selectChildNode("ec");
								if (null != ecdom) {
									mSettingInfo.setEcid(ecdom.getText());
								}
								// Chains the register read tagged 1, which the case 1 branch
								// handles to obtain esn.
								MAMFileUtil.read(registerPath, mamHandler, 1);
								return;
							}
						}
						break;
					case 1061:
						// The message number comes from response.getMsgno() in HttpMsgThread, and
						// this case assumes the response is an AppVersionCheckRsp.
						AppVersionCheckRsp appVersionCheckRsp = (AppVersionCheckRsp) msg.obj;
						mCheckAppVersionListener.finishCallBack(
								appVersionCheckRsp.isOK() ? 0 : -1,
										appVersionCheckRsp.getResultmessage(),
										appVersionCheckRsp.getUpdateFlag(),
										appVersionCheckRsp.getDownloadUrl(),
										appVersionCheckRsp.getFileSize(),
										appVersionCheckRsp
												.getUpdateScription());
						return;
					default:
						return;
				}
				// 读取注册信息中的手势密码设置
				if (msg.arg1 == -1) {
					// type 2 makes the receiver call continueGe after the save, which re-reads the
					// register file tagged 3.
					MAMArkConnectReceiver.type = 2;
					callArkSaveFile();
				} else if (msg.arg1 == -2) {
					Log.e(TAG,
							mContext.getResources()
							.getString(Utils.getResourcesIdentifier(mContext, "R.string.sso_agent_readfile_timeout")));
				} else {
					String text = (String) msg.obj;
					String content;
					try {
						content = KAesUtil.getInstance(HEX, PWD)
								.decrypt(text);
					} catch (Exception e) {
						// 解密失败
						Log.e(TAG,
								mContext.getResources()
								.getString(Utils.getResourcesIdentifier(mContext, "R.string.sso_agent_decrypt_register_failed")));
						return;
					}

					DomElement document = DomParser
							.parseXmlText(content);
					if (document == null) {
						return;
					}
					String timecontent = "";
					DomElement timedom = document
							.selectChildNode("gesturesintervaltime");
					if (null != timedom) {
						timecontent = timedom.getText();
					}
					DomElement pwddom = document
							.selectChildNode("gesturespassword");
					if (null != pwddom) {
						gPassword = pwddom.getText();
					}
					// With no gesture password set, nothing further is done.
					if (gPassword == null || gPassword.length() < 1) {
						return;
					}
					// With no interval given, the default is 3 * 60 * 1000 = 180000 ms; otherwise
					// the text is taken as milliseconds. Integer.valueOf throws
					// NumberFormatException on non-numeric text.
					if (timecontent == null
							|| timecontent.length() < 1)
						interval = 3 * 60 * 1000;
					else
						interval = Integer.valueOf(timecontent);
					// -----------手势密码︿-------------------
					Date currentTime = new Date();
					// No time is kept until the SDK has paused once: the last pause then counts as long ago.
					Long lastTime = MAMFileUtil.readTime(mContext, registerPath);
					// Elapsed milliseconds since the last pause. For example, a lastTime of 1000
					// and a current time of 200000 give 199000, which is more than the default
					// 180000.
					Long time = currentTime.getTime()
							- (lastTime != null ? lastTime : 0);
					if (time > interval) {
					}
				}
			}
		};
	}
	public void setMobilearkPackagename(String arkPackageName) {
		this.arkPackageName = arkPackageName;
	}
	
	/**
	 * Only type 1 is handled: the Base64 message from the reply is decoded before it reaches the
	 * connect listener, and a null message stays null.
	 */
	public void finishCallBack(int result,int type, String dataJson) {
		switch (type) {
			case 1:
				mamConnetListener
						.finishCallBack(result,
								(dataJson != null ? Utils.base64Decode(dataJson) : null));
				break;
		}
	}
	
	/**
	 * Returns true if any package in the "|"-separated list is installed. For example, "a|b" looks
	 * up a and then b. An empty or null list checks only the default package.
	 */
	private boolean isHasMobileArk(String packagenames,
			Context appCtx) {
		boolean hasNative = false;
		String[] ssppackages = null;
		if (TextUtils.isEmpty(packagenames)) {
			ssppackages = null;
		} else {
			ssppackages = packagenames.split("\\|");
		}
		if (ssppackages == null) {
			PackageInfo info = getPackageInfo("com.welmerex.mobileark",
					appCtx);
			Log.i(TAG, "HasMobileArk " + "com.welmerex.mobileark");
			if (info != null) {
				hasNative = true;
				Log.i(TAG, "HasMobileArk " + info.packageName + "--"
						+ info.versionName);
			}
		} else {
			Log.d(TAG, "ssppackages.size()=" + ssppackages.length);
			PackageInfo info = null;
			for (String packageName : ssppackages) {
				if (!TextUtils.isEmpty(packageName)) {
					info = getPackageInfo(packageName, appCtx);
				}
				Log.i(TAG, "HasMobileArk " + packageName);
				if (info != null) {
					hasNative = true;
					Log.i(TAG, "HasMobileArk " + info.packageName + "--"
							+ info.versionName);
				}
			}
		}
		return hasNative;
	}
	
	/**
	 * Sends the request on its own thread, then always posts the response to mamHandler, even
	 * after an exception. The message number is taken from the response.
	 */
	class HttpMsgThread extends Thread {
		private Context context;
		private BaseRequest request;
		private BaseResponse response;

		public HttpMsgThread(Context context, BaseRequest request,
				BaseResponse response) {
			super();
			this.request = request;
			this.response = response;
			this.context = context;
		}

		@Override
		public void run() {
			try {
				new MAMHttpHandler(context).sendMessage(request, response);
				Log.d(getClass().getSimpleName(), "sendhttp over...");
			} catch (Exception e) {
				e.printStackTrace();
				if (e instanceof CusHttpException) {
					((CusHttpException) e).getExNo();
				}
			}
			Message message = new Message();
			message.what = response.getMsgno();
			message.obj = response;
			mamHandler.sendMessage(message);
		}
	}
}
