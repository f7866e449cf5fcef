/*
 * Process-wide singleton holding the application context and lazily loaded copies of the signed-in
 * person and the server settings, and turning those settings into HTTPS server URLs. The loaders
 * and savers pass context_, which stays null until setContext runs. The person and settings caches
 * are static and reload from storage whenever they are missing or a key field is empty; the clear
 * methods empty them so the next getter reloads. The URL builders report failure differently: an
 * empty string, null, or a string without the server part.
 */
package com.welmerex.mobileark.model;

import android.content.Context;

import com.welmerex.mobileark.exception.CusHttpException;
import com.welmerex.mobileark.model.setting.PushSetInfo;
import com.welmerex.mobileark.ui.activity.app.WsActivity;

import org.apache.commons.lang.StringUtils;

public class Global {

	private static final String HTTP = "http://";

	private static final String HTTPS = "https://";

	private static final String TAG = Global.class.getSimpleName();

	 private static Global instance = null;

	 private static boolean isInitSuccess = false;
	
	 /**
	  * Static, so the cached person outlives any one caller; getPersonInfo reloads it when it is
	  * null or its account is empty.
	  */
	 private static PersonInfo person = null;

	 /**
	  * Cached server settings. getSettinfo reloads them when they are null or missing ip or ecid,
	  * and clearSettingInfo drops them.
	  */
	 private static OaSetInfo settingInfo = null;

	 private Context context_;

	 public int mngSslPort_;

	 public String empVersion = "1.0.0";


	 private Global() {
	    }

	    /**
	     * Created lazily on first call, with no context; setContext supplies one.
	     */
	    public static Global getInstance() {
	        if (instance == null) {
	            instance = new Global();
	        }
	        return instance;
	    }

	    public void changeGesturesPassword(String password) {
	        PersonSet.changeGesturesPassword(context_, password);
	    }

	    /**
	     * Blanks the account and password and saves them. Because the cached person now has an
	     * empty account, the next getPersonInfo reloads it from PersonSet.
	     */
	    public void clearAccountInfo() {
	        PersonInfo personInfo = getPersonInfo();
	        personInfo.setAccount("");
	        personInfo.setPassword("");
	        savePerson(personInfo);
	    }

	    public void clearSettingInfo() {
	        settingInfo = null;
	    }
	    
	    public Context getContext() {
			return context_;
		}

	    /**
	     * If building the server part fails, only "?" plus params comes back, for example "?id=7".
	     */
	    public String getEmpDownloadUrl(String params) {
	        StringBuffer urlBuff = new StringBuffer();
	        try {
	            urlBuff.append(getEmpServerUrl(36865));
	        } catch (CusHttpException e) {
	            e.printStackTrace();
	        }
	        urlBuff.append("?").append(params);
	        return urlBuff.toString();
	    }


	    public String getEmpServerUrl(int type) throws CusHttpException {
	        OaSetInfo setInfo = ServerSet.getSettingInfo(context_);
	        String ip = setInfo.getIp();
	        int port = setInfo.getPort();
	        StringBuffer buffer = new StringBuffer();
	        buffer.append(HTTPS).append(ip).append(":").append(port);
	        if (type == 12322 || type == 12310
	                || type == 36872
	                || type == 36873
	                || type == 36881)
	            buffer.append("/client");
	        else if (type == 36867)
	            buffer.append("/clientupload");
	        else if (type == 36865) {
	            buffer.append("/clientdownload");
	        } else {
	            if ((!WsActivity.isShowing) && (StringUtils.isEmpty(GlobalSet.getSESSIONID()))) {
	                throw new CusHttpException(800);
	            }
	            if (type == 36868) {
	                buffer.append("/").append("filepreview");
	            } else
	                buffer.append("/client");
	        }
	        return buffer.toString();
	    }


	    /**
	     * Returns null when the URL cannot be built.
	     */
	    public String getFileDownloadUrl(String params) {
	        String url = null;
	        try {
	            url = getEmpServerUrl(36865) + "?" + params;
	        } catch (CusHttpException e) {
	            e.printStackTrace();
	        }
	        return url;
	    }


	    public String getFilePreviewUrl(String params) {
	        String url = null;
	        try {
	            // Params are added after "/" as a path segment, not as a query.
	            url = getEmpServerUrl(36868) + "/" + params;
	        } catch (CusHttpException e) {
	            e.printStackTrace();
	        }
	        return url;
	    }


	    public String getImageUrl(String params) {
	        String url = "";
	        try {
	            url = getEmpServerUrl(36869)
	                    .replace("/client", "/clientdownload")
	                    + "?" + params;
	        } catch (CusHttpException e) {
	            e.printStackTrace();
	        }
	        return url;
	    }

	    public PersonInfo getPersonInfo() {
	        if ((null == person) || (StringUtils.isEmpty(person.getAccount()))) {
	            person = PersonSet.loadPerson(context_);
	        }
	        return person;
	    }


	    public PushSetInfo getPushSet(Context context) {
	        return PushSet.getPushSetting(context);
	    }

	    /**
	     * Reloads when nothing is cached or the cached copy has no ip or ecid.
	     */
	    public OaSetInfo getSettinfo() {
	        if ((null == settingInfo)
	                || (StringUtils.isEmpty(settingInfo.getIp()))
	                || (StringUtils.isEmpty(settingInfo.getEcid()))) {
	            settingInfo = ServerSet.getSettingInfo(context_);
	        }
	        return settingInfo;
	    }

	    public void savePerson(PersonInfo personInfo) {
	        PersonSet.savePerson(personInfo, context_);
	    }

	    /**
	     * Saving does not replace settingInfo, so getSettinfo keeps returning the cached object
	     * until it is cleared or has an empty ip or ecid.
	     */
	    public void saveSettinfo(OaSetInfo setinfo) {
	        ServerSet.saveOaSetInfo(setinfo, context_);
	    }
		    
	    public void setContext(Context context) {
			context_ = context;
		}

	    public void setPushSet(Context context, PushSetInfo pushSet) {
	        PushSet.setPushSetting(context, pushSet);
	    }


	    public void setUpUAAService(Context mContext) {
	        if (mContext != null) {
	            ServerSet.getSettingInfo(mContext).getIp();
	        }
	    }

}
