/*
 * Checks whether the app behind a reminder event may be opened by mapping resultcode to three
 * outcomes. "0" or "1" means permitted, "2" means installation is needed, and "3" or "4" means a
 * note is needed. Any other code, or none, makes all three checks false.
 */
package com.welmerex.mobileark.net.rsp;

import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.obj.RemindEventInfo;
import com.welmerex.mobileark.net.rsp.app.CheckAppInfoRsp;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;

public class CheckEventInfoRsp extends CheckAppInfoRsp {
	public AppDataInfo appInfo;

	public CheckEventInfoRsp(RemindEventInfo event) {
		setMsgno(262163);

		// Uses the installed app when one is found. Otherwise it builds a placeholder from the
		// event's appid and appversion, so appInfo is not null after construction.
		appInfo = AppListManager.getInstance().findInstalledAppById(
				event.appid, event.apptype);
		if (appInfo == null) {
			appInfo = new AppDataInfo();
			appInfo.appid_ = event.appid;
			appInfo.version_ = event.appversion;
		}
	}

	public boolean isAppPermit() {
		return StringUtils.isNotEmpty(resultcode)
				&& ("0".equals(resultcode) || "1".equals(resultcode));
	}

	public boolean isNeedInstallation() {
		return StringUtils.isNotEmpty(resultcode) && "2".equals(resultcode);
	}

	public boolean isNeedNote() {
		return StringUtils.isNotEmpty(resultcode)
				&& ("4".equals(resultcode) || "3".equals(resultcode));
	}

	@Override
	public void init(HttpResponse r) {
		super.init(r);
		
		if (jso != null)
		{
			try {
				// Replaces the version with the one in the response. If appversion is missing,
				// getString throws and the earlier version stays.
				appInfo.version_ = jso.getString("appversion");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
