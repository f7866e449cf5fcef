/*
 * Runs one update check against the contact server on its own thread and reports the outcome to a
 * Handler. It reads locally stored group, member and privilege version numbers from preferences
 * and sends them along with their maximum. It then reads the response code, clears local data when
 * the server answers 3, and stores the returned policy values in ContactConfig and preferences. If
 * the handler is non-null, one message is sent from the finally block: what 1090 with change flags
 * on success, or 1091 with an error text otherwise.
 */
package com.welmerex.contact.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.ApiException;
import com.welmerex.contact.connect.DefaultFhClient;
import com.welmerex.contact.connect.params.UpdateCheckRequest;
import com.welmerex.contact.connect.response.GetCheckResponse;
import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.pushsdk.utils.Log;
import com.gzcentaline.mcoaark.R;

final class UpdateCheckThread extends Thread {
	final Handler handler;
	final Context context;
	final String username;

	UpdateCheckThread(Context context, String username, Handler handler) {
		this.context = context;
		this.username = username;
		this.handler = handler;
	}

	@Override
	public void run() {
		// These locals are read in the finally block, so every exit path, including early returns
		// and exceptions, reports through their current values.
		boolean success = false;
		String errMsg = "";
		String requestFlag = "";
		String dburl = "";
		String photourl = "";
		boolean isOrgChanged = false;
		boolean isContactDataChanged = false;
		boolean isFrameworkChanged = false;
		try {
			DefaultFhClient client = new DefaultFhClient(ApiConfig.apiUrl,
					null, null, "json", false);
			UpdateCheckRequest req = new UpdateCheckRequest(context);
			req.addParam("username", username);
			String contact_version = PreferenceUtil.getPreference(context,
					"group.newvertion", "0", false);
			// Each stored version defaults to "0", and an empty value or a literal "null" string
			// also becomes "0" because all of them are later passed to Long.parseLong. Any other
			// non-numeric value throws there and ends as a failure message.
			if ("null".equalsIgnoreCase(contact_version)
					|| TextUtils.isEmpty(contact_version)) {
				contact_version = "0";
			}
			String contact_update_version = PreferenceUtil.getPreference(
					context, "group.updatevertion", "0", false);
			if ("null".equalsIgnoreCase(contact_update_version)
					|| TextUtils.isEmpty(contact_update_version)) {
				contact_update_version = "0";
			}
			String contact_delete_version = PreferenceUtil.getPreference(
					context, "group.deletevertion", "0", false);
			if ("null".equalsIgnoreCase(contact_delete_version)
					|| TextUtils.isEmpty(contact_delete_version)) {
				contact_delete_version = "0";
			}

			String group_version = PreferenceUtil.getPreference(context,
					"newmemberversion", "0", false);
			if ("null".equalsIgnoreCase(group_version)
					|| TextUtils.isEmpty(group_version)) {
				group_version = "0";
			}
			String update_member_version = PreferenceUtil.getPreference(
					context, "updatememberversion", "0", false);
			if ("null".equalsIgnoreCase(update_member_version)
					|| TextUtils.isEmpty(update_member_version)) {
				update_member_version = "0";
			}
			String delete_member_version = PreferenceUtil.getPreference(
					context, "deletememberversion", "0", false);
			if ("null".equalsIgnoreCase(delete_member_version)
					|| TextUtils.isEmpty(delete_member_version)) {
				delete_member_version = "0";
			}

			// Each version parameter joins the new, update and delete versions with commas, for
			// example "12,0,7".
			req.addParam("group_version", contact_version + "," + contact_update_version + "," + contact_delete_version);
			req.addParam("member_version", group_version + "," + update_member_version + "," + delete_member_version);

			String priv_version = PreferenceUtil.getPreference(context,
					"newprivilegeversion", "0", false);
			if ("null".equalsIgnoreCase(priv_version)
					|| TextUtils.isEmpty(priv_version)) {
				priv_version = "0";
			}
			long maxVersion = Long.parseLong(contact_version);
			long contactUpdateVersion = Long.parseLong(contact_update_version);
			long contactDeleteVersion = Long.parseLong(contact_delete_version);
			long groupVersion = Long.parseLong(group_version);
			long updateMemberVersion = Long.parseLong(update_member_version);
			long deleteMemberVersion = Long.parseLong(delete_member_version);
			long privVersion = Long.parseLong(priv_version);
			// max_version is the largest of all seven stored versions: with group 12,0,7, member
			// 5,9,0 and privilege 3, it is 12.
			maxVersion = Math.max(maxVersion, contactUpdateVersion);
			maxVersion = Math.max(maxVersion, contactDeleteVersion);
			maxVersion = Math.max(maxVersion, groupVersion);
			maxVersion = Math.max(maxVersion, updateMemberVersion);
			maxVersion = Math.max(maxVersion, deleteMemberVersion);
			maxVersion = Math.max(maxVersion, privVersion);
			req.addParam("priv_version", priv_version);
			req.addParam("max_version", String.valueOf(maxVersion));
			Log.d("UpdataCheck start");
			GetCheckResponse resp = (GetCheckResponse) client.execute(req);
			Log.d("UpdataCheck has get data");
			// A null response returns with success still false and errMsg empty, so the finally
			// block sends 1091 with the default network error text.
			if (resp == null)
				return;
			String result = resp.getCode();
			if (TextUtils.isEmpty(result))
				result = resp.getErrorCode();
			// For code 3, the organization name is read before clearAndSwitchAccount clears local
			// data and is written back afterwards, with ContactConfig.currentPath as the fallback
			// when no name is stored. The case then continues as code 1, and dburl and photourl
			// are kept for the message.
			if (result.equals("3")) {
				isOrgChanged = true;
				// 组织名称在清除数据后恢复
				final String organizationName = PreferenceUtil
						.getPreference(
								context,
								"contact.organizationname",
								ContactConfig.currentPath,
								false);
				//清除数据
				ContactSyncManager.getInstance().clearAndSwitchAccount(context, AppConstant.getCurrentContactLoginName());

				ContactConfig.currentPath = organizationName;
				PreferenceUtil.setPreference(context,
						"contact.organizationname",
						ContactConfig.currentPath, false);
				// 成功
				result = "1";
				dburl = resp.getDburl();
				photourl = resp.getPhotourl();
			}
			// Codes 1 and 4 count as success. Any other code returns early with the server's text,
			// taken from getMessage or, if that is empty, from getMsg.
			if (result.equalsIgnoreCase("1")
					|| result.equalsIgnoreCase("4")) {
				requestFlag = resp.getRequestflag();
				success = true;
			} else {
				errMsg = resp.getMessage();
				if (TextUtils.isEmpty(errMsg))
					errMsg = resp.getMsg();
				return;
			}
			ContactConfig.maxRetries = resp.getContactpolicy();
			ContactConfig.threadCount = resp.getFriendpolicy();
			ContactConfig.syncMode = resp.getFrameworkpolicy();

			String oldContactPolicy = PreferenceUtil
					.getPreference(context, "contactpolicy", "4",false);
			// A contact change is flagged only when the new value is non-empty, is not "null" and
			// differs, ignoring case, from the stored one. The stored default is "4", so a first
			// response of "4" raises no flag.
			if (!TextUtils.isEmpty(ContactConfig.maxRetries)
					&& !"null".equalsIgnoreCase(ContactConfig.maxRetries)
					&& !ContactConfig.maxRetries.equalsIgnoreCase(oldContactPolicy)) {
				isContactDataChanged = true;
			}
			// New values are stored after the comparison, so the next check compares against this
			// response; empty or "null" values are stored too.
			PreferenceUtil.setPreference(context,
					"contactpolicy", ContactConfig.maxRetries, false);
			PreferenceUtil.setPreference(context,
					"friendpolicy", ContactConfig.threadCount, false);
			String oldFrameworkpolicy = PreferenceUtil
					.getPreference(context, "frameworkpolicy",
							"1", false);
			// Uses the same rule as the contact policy, but the default stored value here is "1".
			if (!TextUtils.isEmpty(ContactConfig.syncMode)
					&& !"null".equalsIgnoreCase(ContactConfig.syncMode)
					&& !ContactConfig.syncMode.equalsIgnoreCase(oldFrameworkpolicy)) {
				isFrameworkChanged = true;
			}
			PreferenceUtil.setPreference(context,
					"frameworkpolicy", ContactConfig.syncMode, false);
			PreferenceUtil.setPreference(context,
					"im.account", ContactConfig.lastModified, false);
		} catch (Exception e) {
			// Failures from the network, number parsing or the response all end here. The text
			// comes from the ApiException when the error is one; otherwise it is the localized
			// network error string, or the built-in text when context is null.
			success = false;
			// 请检查网络及服务器设置
			errMsg = "请检查网络及服务器设置";
			if (context != null) {
				errMsg = context.getResources().getString(
						R.string.contact_net_erro);
			}
			if (e instanceof ApiException) {
				ApiException apiException = (ApiException) e;
				errMsg = apiException.getErrMsg();
			}
			Log.debugMessagePush("ActivityUtil.executeUpdataCheckThread(): "
					+ e.getMessage());
		} finally {
			if (handler != null) {
				Message message = Message.obtain();
				if (success) {
					message.what = 1090;
					message.arg1 = isOrgChanged ? 1 : 0;
					// arg2 packs two flags as decimal digits, with tens for a framework change and
					// units for a contact change, giving 0, 1, 10 or 11. A framework change alone
					// gives 10.
					message.arg2 = isContactDataChanged ? (isFrameworkChanged ? 11
							: 1) : (isFrameworkChanged ? 10 : 0);
					message.obj = requestFlag;
					// dburl is set only in the code-3 branch, so a bundle is attached only after a
					// data reset, and only when the trimmed dburl is longer than five characters.
					if (!TextUtils.isEmpty(dburl) && dburl.trim().length() > 5) {
						Bundle bundle = new Bundle();
						bundle.putString("dburl", dburl);
						bundle.putString("photourl",
								photourl);
						message.setData(bundle);
					}
				} else {
					message.what = 1091;
					// An empty error text, such as from a null response or an ApiException without
					// a message, is replaced by the network error text.
					if (errMsg == null || errMsg.trim().length() == 0) {
						// 请检查网络及服务器设置
						errMsg = "请检查网络及服务器设置";
						if (context != null) {
							errMsg = context.getResources().getString(
									R.string.contact_net_erro);
						}
					}
					message.obj = errMsg;
				}
				handler.sendMessage(message);
			}
		}
	}
}
