/*
 * Connects the app's export layer to the MobiDMAgent device-management engine and to server HTTP
 * requests. Most methods get the MobiDMAgent for the context held by MAEngineManager and forward a
 * single call. exeCommand parses a pushed JSON command, reloads the server address globals from
 * preferences and dispatches on the command type. getDeviceInfos and unbindDevice start an
 * HttpThread, and the reply comes back to a Handler built by initHandler, which turns response
 * codes into listener callbacks. Because the listener fields and the handler are shared instance
 * state, each reply goes to the listener stored by the latest request of that kind.
 */
package com.welmerex.mobileark.export;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welmerex.mobiark.mdm.CallBackListener;
import com.welmerex.mobiark.mdm.MDMAdminReceiver;
import com.welmerex.mobiark.mdm.MobiDMAgent;
import com.welmerex.mobiark.mdm.OutCallbackListener;
import com.welmerex.mobiark.mdm.util.LogMDM;
import com.welmerex.mobileark.export.http.HttpThread;
import com.welmerex.mobileark.export.http.event.MDMEvent;
import com.welmerex.mobileark.export.http.event.ReqArkGetDeviceInfo;
import com.welmerex.mobileark.export.http.event.ReqArkUnbindingEvevt;
import com.welmerex.mobileark.export.http.event.RspArkGetDeviceInfo;
import com.welmerex.mobileark.export.http.event.RspArkUnbinding;
import com.welmerex.mobileark.export.model.DeviceInfo;
import com.welmerex.mobileark.export.model.DeviceInfos;
import com.welmerex.mobileark.export.model.NetWorkInfo;
import com.welmerex.mobileark.export.model.PolicyInfo;
import com.welmerex.mobileark.export.util.GetDeviceInfoListener;
import com.welmerex.mobileark.export.util.GlobalSet;
import com.welmerex.mobileark.export.util.Globalforlogin;
import com.welmerex.mobileark.export.util.UnBindDeviceStatusListener;
import com.welmerex.mobileark.export.util.Utils;

import java.util.List;

import org.json.JSONObject;

/**
 * The only instance comes from getInstance, because the constructor is private.
 */
public class MdmAgent {
	private static final int RESAULT_ENABLE = 1000;
	private static MdmAgent mMdmAgent;
	/**
	 * Set by getDeviceInfos and read by the handler when the device-info reply arrives.
	 */
	GetDeviceInfoListener mGetDeviceInfoListener;
	/**
	 * Set by unbindDevice(UnBindDeviceStatusListener) and read by the handler when the unbinding
	 * reply arrives.
	 */
	UnBindDeviceStatusListener mUnBindDeviceStatusListener;
	/**
	 * Rebuilt by initHandler before each HTTP request, so it is null until the first request.
	 */
	private Handler reqHandler = null;
	// 手机没有连接上服务器时返回的错误码
	int connectCode = -5;
	// 返回值修改后，进行转换的错误码
	int changeErrorCode = -4;

	private static final String str_tip = "此参数暂不使用，考虑废弃";

	private MdmAgent() {

	}

	/**
	 * 得到本类对象
	 * 
	 * @return 本类实例
	 */
	static MdmAgent getInstance()
	{
		// The instance is created on the first call, and every later call returns the same object.
		if (mMdmAgent == null) {
			mMdmAgent = new MdmAgent();
		}

		return mMdmAgent;
	}

	/**
	 * 配置上报
	 * 
	 * @param issuccess
	 */
	public void ReportmdmControl(boolean issuccess) {

		MobiDMAgent ms = MobiDMAgent.getMobiDMAgent(MAEngineManager.getInstance()
				.getmContext());
		// The configInstall result is uploaded as "0" on success and "1" on failure.
		if (issuccess) {
			ms.mobiUploadResult("configInstall", "0");
		} else {
			ms.mobiUploadResult("configInstall", "1");
		}
	}

	/**
	 * 设备已激活管理时，执行密码策略。
	 */
	public void checkAndExecutePasswordPolicy() {
		// Without an active device admin the password policy is skipped silently.
		if (isDeviceManaged())
		{
			MobiDMAgent ms = MobiDMAgent.getMobiDMAgent(MAEngineManager
					.getInstance().getmContext());
			ms.configPassword();
		}
	}

	/**
	 * 清除配置
	 * @return
	 */
	public boolean clearDevicePolicy() {
		MobiDMAgent ms = MobiDMAgent.getMobiDMAgent(MAEngineManager
				.getInstance().getmContext());
		 // Returns whatever cleanMdmConfigLimit reports, and does nothing else here.
		 boolean isSuccess  =   ms.cleanMdmConfigLimit();
		 return  isSuccess;
	}

	/**
	 * 配置updateDevicePolicy 的同步回调
	 * @param mOutCallbackListener
	 */
	public void doBombSync(OutCallbackListener mOutCallbackListener) {
		MobiDMAgent ms = MobiDMAgent.getMobiDMAgent(MAEngineManager
				.getInstance().getmContext());
		// This only registers the listener with the engine. It does not start an update.
		ms.setOnOutCallbackListener(mOutCallbackListener);
	}
	
	
	
	/**
	 * 上报数据，校验是否要下载配置。
	 * 
	 * @param changeResult
	 * @param needResult
	 * @param ct
	 */
	public void doMdmSelectAction(int changeResult, int needResult, Context ct) {
		// "0" is reported only when both codes match and the admin is active. For example, 3 and 3
		// with the admin inactive still report "1".
		if (changeResult == needResult && isDeviceManaged()) {
			Log.d("Mdm-MobileArk", "mobiUploadResult:0");
			MobiDMAgent.getMobiDMAgent(ct).mobiUploadResult("configInstall",
					"0");
		} else {
			Log.d("Mdm-MobileArk", "mobiUploadResult:1");
			MobiDMAgent.getMobiDMAgent(ct)
					.mobiUploadResult("configInstall", "1");
		}
	}

	/**
	 * 执行策略处理命令。
	 * 
	 * @param broadcasejson
	 * @param ct
	 */
	public void exeCommand(String broadcasejson, Context ct) {
		Log.d("mdmAgent", "exeCommand1");
		String commandId;
		String commandType;
		// The server IP, port and organization are reloaded before parsing, so the mdm_reloadconf
		// URL uses the stored settings. Missing preferences become empty strings.
		Globalforlogin.mArkIp = Utils.getPreference(ct, "settingforip", "");
		Globalforlogin.mArkPort = Utils.getPreference(ct, "settingofport", "");
		Globalforlogin.mArkOrgan = Utils.getPreference(ct, "settingoforgan",
				"");
		try {
			JSONObject jsobject = new JSONObject(broadcasejson);
			Log.d("mdmAgent", "exeCommand2");
			// Defaulting to empty strings means a JSON object without these keys matches no branch
			// and does nothing.
			commandId = "";
			commandType = "";
			if (jsobject.has("commandid")) {
				commandId = jsobject.getString("commandid");
			}
			if (jsobject.has("commandtype")) {
				commandType = jsobject.getString("commandtype");
			}
			if (jsobject.has("commandtime")) {
				// commandtime is read, but its value is not used.
				jsobject.getString("commandtime");
			}
			MobiDMAgent ms = MobiDMAgent.getMobiDMAgent(ct);
			// mdm_trigger is checked on its own, before the else-if chain. No type can match both,
			// so at most one action runs.
			if (commandType.equals("mdm_trigger")) {
				Log.d("mdmAgent", "exeCommand3");
				getMdmCommand();
			}

			// 收到mdm_reloadconf消息，下载
			if (commandType.equals("mdm_reloadconf")) {
				GlobalSet.mobileconfigurl = jsobject.getString("confurl");
				ms.mobiReloadconf(
						commandId,
						"https://" + Globalforlogin.mArkIp + ":"
								+ Globalforlogin.mArkPort + "/clientdownload?"
								+ GlobalSet.mobileconfigurl);
			} else if (commandType.equals("mdm_lock")) {
				ms.mobiLock(commandId);
			} else if (commandType.equals("mdm_clean")) {
				ms.mobiClean(commandId);
			} else if (commandType.equals("mdm_location")) {
				ms.mobiLocation(commandId, ct);
			} else if (commandType.equals("mdm_report")) {

				ms.mobiReport(commandId);
			} else if (commandType.equals("mdm_removeconf")) {

				ms.mobiRemoveconf(commandId);
			} else if (commandType.equals("mdm_cleanpwd")) {

				ms.cleanPassWord(commandId);

			} else if (commandType.equals("mdm_modifypassword")) {

				// optString gives "" when newpassword is missing, so the call still runs.
				ms.lockScreenWithpswd(commandId, jsobject.optString("newpassword"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	/**
	 * Forwards to the engine's getBackApp.
	 */
	public String getBlackAppName() {
		return MobiDMAgent.getMobiDMAgent(
				MAEngineManager.getInstance().getmContext()).getBackApp();
	};

	/**
	 * 请求获取设备信息
	 */
	public void getDeviceInfos(
			final GetDeviceInfoListener iGetDeviceInfoListener) {
		// The Handler is created on the calling thread, so that thread needs a Looper. Otherwise
		// the Handler constructor throws.
		initHandler();
		mGetDeviceInfoListener = iGetDeviceInfoListener;
		ReqArkGetDeviceInfo mreqAGDI = new ReqArkGetDeviceInfo();
		// HttpThread performs the request off the calling thread and posts the result as a Message
		// to reqHandler.
		HttpThread hThread = new HttpThread(reqHandler, mreqAGDI,
				MAEngineManager.getInstance().getmContext());
		hThread.start();
	}

	private void initHandler() {

		reqHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// msg.what tells which request replied, and arg1 tells whether the HTTP exchange
				// succeeded.
				switch (msg.what) {
				case MDMEvent.GETDEVICE_MOBILEARK: {
					if (msg.arg1 == HttpThread.SUCC_OPERATE) {
						RspArkGetDeviceInfo mrspAGDI = (RspArkGetDeviceInfo) msg.obj;
						// 返回码
						String resultCode = mrspAGDI.getResultCode();
						// 返回的信息
						String remsg = mrspAGDI.getResultMessage();
						// Only the server code "0" builds a DeviceInfos. Any other code passes
						// null with the server message.
						if ("0".equals(resultCode)) {
							DeviceInfos mDeviceInfos = new DeviceInfos();
							// 设备信息
							DeviceInfo mDeviceInfo = new DeviceInfo();
							// 网络信息
							NetWorkInfo mNetWorkInfo = new NetWorkInfo();
							// 安全信息
							PolicyInfo mPolicyInfo = new PolicyInfo();
							mDeviceInfo = mrspAGDI.getDeviceInfo();
							mNetWorkInfo = mrspAGDI.getNetworkInfo();
							mPolicyInfo = mrspAGDI.getSecurityInfo();
							// The device, network and security parts of the response are bundled
							// into one object for the listener.
							mDeviceInfos.setDeviceInfo(mDeviceInfo);
							mDeviceInfos.setNetWorkInfo(mNetWorkInfo);
							mDeviceInfos.setPolicyInfo(mPolicyInfo);
							// The int passed on is Utils.parseToInt applied to the server code,
							// with changeErrorCode (-4) as its second argument.
							mGetDeviceInfoListener.finishCallBack(Utils
									.parseToInt(resultCode, changeErrorCode),
									remsg, mDeviceInfos);

						} else {
							mGetDeviceInfoListener.finishCallBack(Utils
									.parseToInt(resultCode, changeErrorCode),
									remsg, null);
						}
					} else {
						// A transport failure reports connectCode (-5) and no data.
						mGetDeviceInfoListener.finishCallBack(connectCode,
								"通信失败", null);
					}
				}
					break;
				// For unbinding, the code and message are passed on without checking for "0".
				case MDMEvent.HANDSETUNBINDING_MOBILEARK: {
					if (msg.arg1 == HttpThread.SUCC_OPERATE) {
						RspArkUnbinding mRspArkUnbinding = (RspArkUnbinding) msg.obj;
						String resultCode = mRspArkUnbinding.getResultCode();
						String remsg = mRspArkUnbinding.getResultMessage();
						mUnBindDeviceStatusListener.finishCallBack(
								Utils.parseToInt(resultCode, changeErrorCode),
								remsg);
					} else {
						mUnBindDeviceStatusListener.finishCallBack(
								connectCode, "通信失败");
					}

				}
				}

			}
		};
	}

	/**
	 * 获取策略命令
	 */
	public void getMdmCommand() {
		LogMDM.debugMessage("mdmsdk 收到 mdm_trigger指令");
		MobiDMAgent ms = MobiDMAgent.getMobiDMAgent(MAEngineManager
				.getInstance().getmContext());
		// The stored command id marks a command whose result still needs uploading.
		String lastDecode = Utils.getPreference(MAEngineManager.getInstance()
				.getmContext(), "what_excutingcommand", "");
		// 上次是否有本地信息
		if (lastDecode.equals("")) {
			// With no stored id, an empty id and an empty status are uploaded.
			ms.mobiUploadResult("", "");
			Log.d("mobiUploadResult()", "");
		} else {
			String lastCommandStatus = "";
			String lastCommandId = "";
			// This reads the same key as lastDecode, so it holds the same value.
			lastCommandId = Utils.getPreference(MAEngineManager.getInstance()
					.getmContext(), "what_excutingcommand", "");

			lastCommandStatus = Utils.getPreference(MAEngineManager
					.getInstance().getmContext(), "command_result", "");
			// The key is cleared before the upload, so the next mdm_trigger uploads empty values
			// unless the key is written again.
			Utils
					.savePreference(MAEngineManager.getInstance().getmContext(),
							"what_excutingcommand", "");

			ms.mobiUploadResult(lastCommandId, lastCommandStatus);
			LogMDM.debugMessage("mdmsdk 存有上报失败的信息 重新上报 上次的commandid:"
					+ lastCommandId + "上次的操作结果：" + lastCommandStatus);
			Log.d("mobiUploadResult()", lastCommandId + "_"
					+ lastCommandStatus);
		}
	}

	public boolean getMobiDMAgent() {
		// Reports whether the engine instance already exists, using getMobiDMAgentfortest.
		return MobiDMAgent.getMobiDMAgentfortest() != null;
	}

	public String getWhiteAppName() {
		return MobiDMAgent.getMobiDMAgent(
				MAEngineManager.getInstance().getmContext()).getWhiteApp();
	}

	/**
	 * 如果手机设备支持三星安全包，安装三星安全组件
	 */
	public void installMdmBasicApp() {
		// toMdmappbasic runs only when isSafeAvailable returns true, and otherwise nothing
		// happens.
		if (com.welmerex.mobiark.mdm.util.Utils.isSafeAvailable(MAEngineManager.getInstance().getmContext())) {
			MobiDMAgent.getMobiDMAgent(
					MAEngineManager.getInstance().getmContext())
					.toMdmappbasic();
		}
	}

	public boolean isDeviceManaged() {
		// The check is on the same MDMAdminReceiver component that startMDM asks the user to
		// enable.
		DevicePolicyManager mDPM = (DevicePolicyManager) MAEngineManager
				.getInstance().getmContext().getSystemService(
						Context.DEVICE_POLICY_SERVICE);
		ComponentName mDeviceAdminSample = new ComponentName(MAEngineManager
				.getInstance().getmContext(), MDMAdminReceiver.class);
		return mDPM.isAdminActive(mDeviceAdminSample);
	}

	public boolean isSamsungMdm() {
		// This method treats vendor code 0 as Samsung.
		return com.welmerex.mobiark.mdm.util.Utils.getDeviceVender(MAEngineManager.getInstance()
				.getmContext()) == 0;
	}

	/**
	 * 检测是否为支持三星安全包的设备
	 * @param mContext
	 * @return
	 */
	public boolean isSamsungSafePhone(Context mContext) {
		// Gives the same result as isSupportSamsungsafe, because both call isSafeAvailable.
		return com.welmerex.mobiark.mdm.util.Utils.isSafeAvailable(mContext);
	}

	/**
	 * 检测手机设备是否支持三星安全包
	 * 
	 * @param ct
	 * @return
	 */
	public boolean isSupportSamsungsafe(Context ct) {
		return com.welmerex.mobiark.mdm.util.Utils.isSafeAvailable(ct);
	}


	/**
	 * 安装应用
	 * 
	 * @param str_pkgname
	 *            this is package name
	 * @param pushfile
	 */
	public boolean mdmInstallApplication(String str_pkgname, String pushfile) {
		// Forwards with the third argument fixed to false.
		return MobiDMAgent.getMobiDMAgent(
				MAEngineManager.getInstance().getmContext())
				.mdmInstallApplication(str_pkgname, pushfile, false);
	}

	/**
	 * mdmUnInstallApplication 卸载
	 * 
	 * @param str_pkgname
	 *            this is package name
	 */
	public void mdmUnInstallApplication(String str_pkgname) {

		// The package name fills both of the first two arguments, and the third is fixed to false.
		MobiDMAgent.getMobiDMAgent(
				MAEngineManager.getInstance().getmContext())
				.mdmUnInstallApplication(str_pkgname, str_pkgname, false);

	}

	/**
	 * 安全包是否有效
	 * 
	 * @param ct
	 * @return
	 */
	public boolean safeCanUsed(Context ct) {
		// Returns true only for a stored value equal to "true", ignoring case. A missing value
		// defaults to "false".
		if (Utils.getPreference(ct, "is_safeused", "false").equalsIgnoreCase(
				"true")) {
			return true;
		} else {
			return false;
		}
	}

	public Boolean setAPPUninstallationDisabled(Boolean flag, List applist) {
		// Passes the flag and the raw list through unchanged.
		return MobiDMAgent.getMobiDMAgent(
				MAEngineManager.getInstance().getmContext())
				.setAPPUninstallationDisabled(flag, applist);
	}

	/**
	 * 开启MDM服务
	 * 
	 * @param mActivity
	 * @param resultCode
	 */
	public void startMDM(Activity mActivity, int resultCode) {
		// If the admin is already active, no activity starts and the caller gets no result for
		// resultCode.
		if (!isDeviceManaged()) {
			Intent intent = new Intent(
					DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(
					DevicePolicyManager.EXTRA_DEVICE_ADMIN,
					new ComponentName(MAEngineManager.getInstance()
							.getmContext(), MDMAdminReceiver.class));
			// resultCode becomes the request code that the activity's onActivityResult receives.
			mActivity.startActivityForResult(intent, resultCode);
		}
	};

	/**
	 * 停止MDM
	 * 
	 * @return true:成功 false:失败
	 */
	public boolean stopMDM() {
		// Returns the result of reLoadHandWareByConfig(true).
		return MobiDMAgent.getMobiDMAgent(
				MAEngineManager.getInstance().getmContext())
				.reLoadHandWareByConfig(true);
	};

	/**
	 * 解绑无痕
	 */
	public void unbindDevice(Context ctx) {
		// Runs the engine's remove-configuration step with an empty command id.
		MobiDMAgent.getMobiDMAgent(ctx).mobiRemoveconf("");
	}

	/**
	 * 解绑手机
	 */
	public void unbindDevice(UnBindDeviceStatusListener iunBindDeviceStatusListener) {
		// Uses the same handler pattern as getDeviceInfos, so it also needs a thread with a
		// Looper.
		initHandler();
		mUnBindDeviceStatusListener = iunBindDeviceStatusListener;
		ReqArkUnbindingEvevt mreqAGDI = new ReqArkUnbindingEvevt();
		HttpThread hThread = new HttpThread(reqHandler, mreqAGDI,
				MAEngineManager.getInstance().getmContext());
		hThread.start();
	}

	/**
	 * 主动刷新设备策略。
	 * 
	 * @param cListener
	 */
	public void updateDevicePolicy(final CallBackListener cListener) {
		MobiDMAgent agent = MobiDMAgent
				.getMobiDMAgent(MAEngineManager.getInstance().getmContext());
		// The command id is fixed to "configInstall", and the URL is read from
		// GlobalSet.loaddownConfigUrl at call time.
		agent.mobiReloadconf("configInstall",
				GlobalSet.loaddownConfigUrl, cListener);
	}

}
