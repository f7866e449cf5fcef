/*
 * Downloads group privilege data starting from the privilege version stored in preferences, then
 * reports to a Handler. When the server answers with code "1", the new version is written to
 * preferences and to the member store before the privilege data is saved. A failed save therefore
 * still leaves the version advanced. The result is 1088 or 1089, with arg2 set to 1 only when the
 * save succeeded and obj holding the description.
 */
package com.welmerex.contact.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.ApiException;
import com.welmerex.contact.connect.DefaultFhClient;
import com.welmerex.contact.connect.params.PrivilegeRequest;
import com.welmerex.contact.connect.response.GetPrivilegeResponse;
import com.welmerex.contact.util.PreferenceUtil;
import com.welmerex.pushsdk.utils.Log;

/** 根据版本号获取群组权限数据 */
final class PrivilegeSyncThread extends Thread {
	final Context context;
	final String username;
	final Handler handler;

	PrivilegeSyncThread(Context context, String username, Handler handler) {
		this.context = context;
		this.username = username;
		this.handler = handler;
	}

	@Override
	public void run() {
		Log.d("GroupPrivilege start");
		DefaultFhClient client = null;
		GetPrivilegeResponse response = null;
		// Becomes arg2: 1 only after a successful save, otherwise -1.
		int dataSaved = 0;
		boolean okFlag = true;
		String desc = "";

		String priv_version = PreferenceUtil.getString(context, "newprivilegeversion", "0", false);
		// Turns a stored "null" (any case) into "0"; a stored "0" is left as it is.
		if ("0".equalsIgnoreCase(priv_version) || "null".equalsIgnoreCase(priv_version)) {
			priv_version = "0";
		}

		try {
			client = new DefaultFhClient(ApiConfig.apiUrl, null, null, "json", false);

			PrivilegeRequest request = new PrivilegeRequest();

			request.addParam("username", username);
			request.addParam("priv_version", priv_version);

			response = (GetPrivilegeResponse) client.execute(request);
			Log.d("GroupPrivilege has get data");
			// A null response leaves okFlag true and dataSaved 0, giving 1088 with arg2 -1.
			if (response != null) {
				String code = response.getCode();
				// If both the code and the error code are missing, the comparison below throws,
				// and the catch reports a failure.
				if (TextUtils.isEmpty(code))
					code = response.getErrorCode();
				if (code.equalsIgnoreCase("1")) {
					// 更新全局的“priv_version”
					PreferenceUtil.setString(context, "newprivilegeversion",
							response.priv_version, false);
					// 更新权限版本号
					MemberHelper.getInstance(context);
					// The update and delete parts of the privilege version are reset to "0" here.
					MemberHelper.updatePrivilegeVersion(response.priv_version, "0", "0");

					if (ContactsGroupHelper.saveGroupPrivilegeDatas(response
							.getAllGroupPrivilegeData())) {
						// 数据保存成功
						dataSaved = 1;
					} else {// 数据保存失败
						okFlag = false;
						desc = "保存数据失败";
					}

				} else {
					// 错误
					okFlag = false;
					desc = response.getMessage();
					if (TextUtils.isEmpty(desc)) {
						desc = response.getMsg();
					}
				}
			}
		} catch (final Exception e) {
			okFlag = false;
			// Only an ApiException sets the description; any other exception leaves it empty.
			if (e instanceof ApiException) {
				desc = ((ApiException) e).getErrMsg();// 返回APP端错误信息
			}
			Log.debugMessagePush("ContactsGroupHelper.updateGroupPrivilege(): " + e.getMessage());
		}

		int readyOk = 0;
		// 1089 means failure and 1088 means success; a null response also gives 1088.
		if (!okFlag) {
			readyOk = 1089;
		} else {
			readyOk = 1088;
		}

		Message msg = new Message();
		msg.what = readyOk;
		msg.arg2 = dataSaved == 0 ? -1 : 1;
		msg.obj = desc;
		this.handler.sendMessage(msg);
	}

}
