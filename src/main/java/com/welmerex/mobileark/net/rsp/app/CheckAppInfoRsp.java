/*
 * Parses the reply to message 1010 into version, module, download and scheme fields for an app
 * check. init lets the base class read the HTTP response into strResult, resultcode and jso. When
 * isOK accepts the code, init copies the fields out of jso. The update, permit and scheme
 * predicates only read the stored updateflag, resultcode and schemecode, so they give meaningful
 * answers only after init has run.
 */
package com.welmerex.mobileark.net.rsp.app;

import android.util.Log;

import com.welmerex.util.AppUtils;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;

public class CheckAppInfoRsp extends BaseJsonResponseMsg {

	private String latestversion = "";
	private String[] modules = null;
	protected String downloadurl = "";
	private String updatescription = "";
	protected String apptype = "";
	protected String appid = "";
	protected String updateflag = "";
	private String artworkurl;
	private int filesize = 0;
	
	private String scheme;
	private String schemecode;//1 重新编码scheme 其他 需不重新编码scheme(默认)
	
	public CheckAppInfoRsp(){
		this.setMsgno(1010);
	}
	
	public String getAppid() {
		return appid;
	}

	public String getApptype() {
		return apptype;
	}
	
	public String getArtworkurl() {
		return artworkurl;
	}

	public String getDownloadurl() {
		return downloadurl;
	}
	
	public int getFilesize() {
		return filesize;
	}

	public String getLatestversion() {
		return latestversion;
	}

	public String[] getModules() {
		return modules;
	}

	public String getScheme() {
		return scheme;
	}

	public String getUpdateflag() {
		return updateflag;
	}

	public String getUpdatescription() {
		return updatescription;
	}

	@Override
	public void init(HttpResponse http) {
		super.init(http);
		Log.d("CheckAppInfoRsp", strResult);
		Log.d("resultcode:", resultcode);
		if (isOK()) {
			try {
				if(!jso.isNull("modules"))
				{
					JSONArray jsoa = jso.optJSONArray("modules");
					for (int i = 0; i < jsoa.length(); i++) {
						// The array is sized on the first element, so an empty "modules" array
						// leaves modules null rather than a zero-length array.
						if (modules == null) {
							modules = new String[jsoa.length()];
						}
						modules[i] = jsoa.getString(i);
					}
				}
				
				if(!jso.isNull("latestversion"))
				{
					latestversion = jso.optString("latestversion");
				}
				
				downloadurl = jso.optString("downloadurl");
				updatescription = jso.optString("updatescription");
				apptype = jso.optString("apptype");
				// "applicationid" wins when both keys are present; if neither is present appid
				// keeps its empty default.
				if (jso.has("applicationid")) {
					appid = jso.getString("applicationid");
				} else if (jso.has("appid")) {
					appid = jso.getString("appid");
				}
				updateflag = jso.optString("updateflag");
				artworkurl = jso.optString("artworkurl");
				if(!jso.isNull("filesize")){
					// A JSONException here is caught by this inner try, so the scheme fields below
					// are still read.
					try {
						String fileSizeStr  = jso.getString("filesize");
						if (StringUtils.isNotEmpty(fileSizeStr)) {
							// Float text is truncated toward zero, e.g. "12.7" gives 12; text that
							// cannot be parsed gives 0 through the default.
							filesize = (int)AppUtils.parseFloatOrDefault(fileSizeStr, 0.0F);
						}
					} catch (JSONException e) {
					}
				}
				scheme = jso.optString("scheme");
				schemecode = jso.optString("schemecode");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean isOK() {
		// An empty or null resultcode counts as success; only "-1" fails, so any other code, e.g.
		// "3", is accepted.
		if(!StringUtils.isNotEmpty(resultcode))
			return true;
		
		return !"-1".equals(resultcode);
	}
	
	/**
	 * 是否无需更新
	 */
	public boolean isNotNeedUpdate()
	{
		// updateflag "2" means no update is needed; an empty flag returns false here.
		if(!StringUtils.isNotEmpty(updateflag))
			return false;
    	
		return "2".equals(updateflag);
	}

	/**
	 * 是否强制更新
	 */
	public boolean isForcedUpdate()
	{
		// Checking "2" first means only "1" reports a forced update; empty or other values give
		// false from both predicates.
		if(isNotNeedUpdate())
			return false;
		
		//强制更新
		return "1".equals(updateflag);
	}
	
	public void setArtworkurl(String artworkurl) {
		this.artworkurl = artworkurl;
	}
	
	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	/**
	 * Stricter than isOK: resultcode must be exactly "0", whereas isOK also accepts an empty code.
	 */
	public boolean isPermit() {
		if(!StringUtils.isNotEmpty(resultcode))
			return false;
		return "0".equals(resultcode);
	}
	
	public boolean isSchemeBase64Need(){
		// True only when schemecode is exactly "1"; an empty or missing schemecode gives false.
		if(!StringUtils.isNotEmpty(schemecode))
			return false;
		return "1".equals(schemecode);
	}
}
