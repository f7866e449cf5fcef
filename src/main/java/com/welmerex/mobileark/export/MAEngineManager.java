package com.welmerex.mobileark.export;

import android.content.Context;

import com.welmerex.mobiark.mdm.os.Global;
import com.welmerex.mobiark.mdm.util.Utils;
import com.welmerex.mobileark.export.util.GlobalSet;
import com.welmerex.mobileark.export.util.Globalforlogin;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;

/**
 * The app's device-management facade: the application context that the MDM code runs in, its
 * MdmAgent, the MDM file root, and the user and server that the device-management requests use
 * (the app's own signed-in account and server setting).
 */
public class MAEngineManager {

	public static Context mContext;
	private static MAEngineManager instance;
	private SettingInfo settingInfo;

	public static synchronized MAEngineManager getInstance() {
		if (instance == null) {
			instance = new MAEngineManager();
		}
		return instance;
	}

	/**
	 * Stores the folder under which the MDM code keeps its files (Global.getFileRootPath reads it).
	 */
	public static void setMdmProjectName(Context context, String rootPath) {
		Utils.savePreference(context, Global.MDMPROJECTNAME, rootPath);
	}

	public void initContext(Context context) {
		mContext = context;
	}

	/**
	 * Points the device-management requests at the server of settingInfo (ip, port,
	 * organisation), also kept in the preferences that MdmAgent.exeCommand reads.
	 */
	public void init(Context context, SettingInfo info) {
		mContext = context.getApplicationContext();
		settingInfo = info;
		Globalforlogin.mArkIp = info.getIp();
		Globalforlogin.mArkPort = info.getPort();
		Globalforlogin.mArkOrgan = info.getOrganization();
		com.welmerex.mobileark.export.util.Utils.savePreference(mContext, "settingforip", info.getIp());
		com.welmerex.mobileark.export.util.Utils.savePreference(mContext, "settingofport", info.getPort());
		com.welmerex.mobileark.export.util.Utils.savePreference(mContext, "settingoforgan", info.getOrganization());
	}

	/**
	 * Keeps the policy of the sign-in answer: where the device configuration is downloaded from
	 * (MdmAgent.updateDevicePolicy), and whether to report the location at once.
	 */
	public void setLoginResultInfo(LoginResultInfo info) {
		GlobalSet.mobileconfigurl = info.getMobileconfigurl();
		GlobalSet.loaddownConfigUrl = "https://" + Globalforlogin.mArkIp + ":" + Globalforlogin.mArkPort
				+ "/clientdownload?" + info.getMobileconfigurl();
		GlobalSet.immediatelylocation = info.getImmediatelylocation();
	}

	public Context getmContext() {
		return mContext;
	}

	public MdmAgent getMdmAgent() {
		return MdmAgent.getInstance();
	}

	public String getdmLogfilePath() {
		return Global.getMdmLogFilePath();
	}

	public UserInfo getUserInfo() {
		PersonInfo person = com.welmerex.mobileark.model.Global.getInstance().getPersonInfo();
		return new UserInfo(person.getAccount(), person.getPassword(), mContext.getPackageName());
	}

	public SettingInfo getSettingInfo() {
		if (settingInfo != null) {
			return settingInfo;
		}
		OaSetInfo setting = com.welmerex.mobileark.model.Global.getInstance().getSettinfo();
		SettingInfo info = new SettingInfo();
		info.setIp(setting.getIp());
		info.setPort(String.valueOf(setting.getPort()));
		info.setOrganization(setting.getEcid());
		return info;
	}
}
