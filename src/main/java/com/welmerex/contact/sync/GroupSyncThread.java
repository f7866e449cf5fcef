/*
 * Background thread that brings locally stored groups up to date with the server and reports the
 * outcome to a Handler. It first picks three version strings (new, update, delete): from the
 * group's database row when a groupId is given, otherwise from preferences shared by all groups.
 * If any version is "0" or "null", it downloads the full group list; otherwise it asks only for
 * changes and applies deletions, then new groups, then updates. Versions move forward only after a
 * successful save. Every path ends with exactly one Message whose what is the result code, arg2 is
 * 1 when shown data changed (else -1), and obj is the error text.
 */
package com.welmerex.contact.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.ApiException;
import com.welmerex.contact.connect.DefaultFhClient;
import com.welmerex.contact.connect.params.GetChangedGroupRequest;
import com.welmerex.contact.connect.params.GroupRequest;
import com.welmerex.contact.connect.response.GetChangedGroupResponse;
import com.welmerex.contact.connect.response.GetGroupResponse;
import com.welmerex.contact.connect.response.GetGroupResponse.GroupData;
import com.welmerex.contact.util.PreferenceUtil;
import com.welmerex.pushsdk.utils.Log;

import java.util.ArrayList;
import java.util.List;

/** 根据版本号获取群组数据，增量获取 */
final class GroupSyncThread extends Thread {
	/**
	 * Null or empty means every group is synced and the versions live in preferences; otherwise
	 * only this group is synced and its versions come from its database row.
	 */
	final String groupId;
	final Context context;
	final String username;
	/**
	 * Receives the single result Message sent at the end of run().
	 */
	final Handler handler;

	GroupSyncThread(String groupId, Context context, String username, Handler handler) {
		this.groupId = groupId;
		this.context = context;
		this.username = username;
		this.handler = handler;
	}

	@Override
	public void run() {
		Log.d("getGroup start");
		DefaultFhClient client = null;
		GetGroupResponse response = null;
		// These "0" defaults survive when no stored value is found, and they force the
		// full-download branch.
		String newVersion = "0";
		String updateVersion = "0";
		String deleteVersion = "0";
		boolean okFlag = true;
		int result;
		// Becomes arg2 of the result message: 1 when saved data changed, -1 otherwise.
		boolean needInvalidateAdapter = false;
		// Only the server's value "1" selects the "more pages" result codes (1050 or 1049).
		String hasMore = "0";
		String desc = "";
		// 组织版本号
		if (groupId != null && !"".equalsIgnoreCase(groupId)) {
			// 更新某一个群组 从数据库中取版本号
			ArrayList<String[]> data = ContactsGroupHelper.getGroupsByGroupId(groupId);
			// If the group has no row, all three versions stay "0", so the full download runs.
			if (data != null && data.size() > 0) {
				String dd[] = data.get(0);
				// Indexes 13, 14 and 15 of the first row are read as the new, update and delete
				// versions.
				newVersion = dd[13];
				updateVersion = dd[14];
				deleteVersion = dd[15];
			}
		} else {
			// 更新全部群组, 此时取全部群组的版本号
			newVersion = PreferenceUtil.getString(context, "group.newvertion", "0", false);
			updateVersion = PreferenceUtil.getString(context, "group.updatevertion", "0", false);
			deleteVersion = PreferenceUtil.getString(context, "group.deletevertion", "0", false);
		}
		// A single "0" or "null" (any case) forces the full download. For example, new "57",
		// update "0" and delete "60" still takes this branch.
		if ("0".equalsIgnoreCase(newVersion) || "0".equalsIgnoreCase(updateVersion)
				|| "0".equalsIgnoreCase(deleteVersion) || "null".equalsIgnoreCase(newVersion)
				|| "null".equalsIgnoreCase(updateVersion)
				|| "null".equalsIgnoreCase(deleteVersion)) {// 需要从服务器再次获取所有数据
			try {
				client = new DefaultFhClient(ApiConfig.apiUrl, null, null, "json", false);
				// 分页获取，每次最多1000条
				GroupRequest group = new GroupRequest();
				group.addParam("username", username);
				group.addParam("id", groupId);
				group.addParam("range", "2");
				// This may be a non-zero value when only the update or delete version triggered
				// the full download.
				group.addParam("new_version", newVersion);
				// At most 1000 groups per call; the server's hasMore flag decides whether the
				// result code says more remain.
				group.addParam("limit", "1000");
				response = (GetGroupResponse) client.execute(group);
				Log.d("getGroup has get data");
				// A null response leaves okFlag true and hasMore "0", which gives 1002 with arg2
				// -1.
				if (response != null) {
					String code = response.getCode();
					// If both the code and the error code are missing, the comparison below
					// throws, and the catch turns that into a failure.
					if (TextUtils.isEmpty(code)) {
						code = response.getErrorCode();
					}
					if (code.equalsIgnoreCase("1")) {
						// On a failed save no version is written, so the next run starts again
						// from the same versions.
						if (!ContactsGroupHelper.saveGroupDatas(response.getAllGroupData())) {
							// 保存数据失败
							okFlag = false;
							desc = "保存数据失败";
						} else {
							needInvalidateAdapter = true;
							hasMore = response.hasMore;
							// A whole-set sync stores its versions both in preferences and in the
							// global group store; a single-group sync updates only that group's
							// row.
							if (groupId == null || "".equalsIgnoreCase(groupId)) {
								PreferenceUtil.setString(context, "group.newvertion",
										response.new_version, false);
								PreferenceUtil.setString(context, "group.updatevertion",
										response.update_version, false);
								PreferenceUtil.setString(context, "group.deletevertion",
										response.delete_version, false);
								ContactsGroupHelper.updateGlobalGroupVersion(response.new_version,
										response.update_version, response.delete_version);
							} else {
								ContactsGroupHelper.updateGroupVersion(groupId, response.new_version,
										response.update_version, response.delete_version);
							}
						}
					} else {
						okFlag = false;
						desc = response.getMessage();
						if (TextUtils.isEmpty(desc)) {
							desc = response.getMsg();
						}
					}
				}
			} catch (final Exception e) {
				okFlag = false;
				// Only an ApiException supplies a description; any other exception leaves desc
				// empty and is just logged.
				if (e instanceof ApiException) {
					desc = ((ApiException) e).getErrMsg();// 返回APP端错误信息
				}
				Log.debugMessagePush("ContactsGroupHelper.getLatestGroupData(): " + e.getMessage());
			}

			// Full-download result codes: 1003 for failure, 1050 for success with more data, 1002
			// for success when complete.
			if (!okFlag) {
				result = 1003;
			} else {
				if ("1".equalsIgnoreCase(hasMore)) {
					result = 1050;
				} else {
					result = 1002;
				}
			}
			Message msg = new Message();
			msg.what = result;
			// This is 1 only after a successful save, so a failure always reports -1.
			msg.arg2 = needInvalidateAdapter ? 1 : -1;
			msg.obj = desc;
			this.handler.sendMessage(msg);
		} else {
			try {
				client = new DefaultFhClient(ApiConfig.apiUrl, null, null, "json", false);
				GetChangedGroupRequest changedgroup = new GetChangedGroupRequest();
				String newversion = newVersion;// 从当前版本开始更新群组，版本号为0时，从头更新群组，当更新一个群组时，从该群组的version开始更新
				if (TextUtils.isEmpty(newversion))
					newversion = "0";
				String update_version = updateVersion;
				// This branch can still receive null or empty versions, for example from a null
				// database column. Those become "0" here before being sent.
				if (TextUtils.isEmpty(update_version) || "null".equals(update_version)) {
					update_version = "0";
				}
				String delete_version = deleteVersion;
				if (TextUtils.isEmpty(delete_version) || "null".equals(delete_version)) {
					delete_version = "0";
				}

				changedgroup.addParam("username", username);
				changedgroup.addParam("id", groupId);
				changedgroup.addParam("range", "2");
				changedgroup.addParam("new_version", newversion);
				changedgroup.addParam("limit", "1000");
				// The update and delete versions are sent only when longer than two characters.
				// "57" is left out; "570" is sent.
				if (!TextUtils.isEmpty(update_version) && update_version.length() > 2) {
					changedgroup.addParam("update_version", update_version);
				}
				if (!TextUtils.isEmpty(delete_version) && delete_version.length() > 2) {
					changedgroup.addParam("delete_version", delete_version);
				}

				GetChangedGroupResponse response1 = (GetChangedGroupResponse) client.execute(changedgroup);
				Log.d("GetChangedGroup has get data");
				if (response1 != null) {
					String code = response1.getCode();
					if (TextUtils.isEmpty(code)) {
						code = response1.getErrorCode();
					}
					if (code.equalsIgnoreCase("1")) {
						// 保存群组数据
						if ((response1.delete_list != null && response1.delete_list.size() > 0)
								|| (response1.new_list != null && response1.new_list.size() > 0)
								|| (response1.update_list != null && response1.update_list.size() > 0)) {
							// Set as soon as any list is non-empty, before the saves run, so arg2
							// can be 1 even when saving fails.
							needInvalidateAdapter = true;
						}
						// 先删除
						if (response1.delete_list != null) {
							for (GroupData gd : (List<GroupData>) response1.delete_list) {
								// The second argument is true only when the group's has_privilege
								// equals 2.
								ContactsGroupHelper.deleteGroup(gd, gd.has_privilege == 2, true);
							}
						}

						// Copying into a fresh list means a missing new_list still passes an empty
						// list to saveGroupDatas.
						ArrayList<GroupData> new_list = new ArrayList<GroupData>();
						if (response1.new_list != null) {
							for (GroupData gd : (List<GroupData>) response1.new_list) {
								new_list.add(gd);
								MemberHelper.updateMemberVersion(gd.mId, "0", "0", "0");// 将群组成员增量起始量设为0
							}
						}
						// 保存新增群组列表
						boolean saved = ContactsGroupHelper.saveGroupDatas(new_list);
						// 更新
						saved = (response1.update_list == null
								|| ContactsGroupHelper.saveGroupDatas(response1.update_list)) && saved;
						// The versions advance only if both saves succeeded.
						if (!saved) {
							// 保存数据失败
							okFlag = false;
							// The versions stay unchanged, so the next run requests the same
							// changes again.
							desc = "保存数据失败";
						} else {
						// hasMore is read only after both saves succeed; on failure it stays "0".
						hasMore = response1.hasMore;
						if (groupId == null || "".equalsIgnoreCase(groupId)) {
							PreferenceUtil.setString(context, "group.newvertion",
									response1.new_version, false);
							PreferenceUtil.setString(context, "group.updatevertion",
									response1.update_version, false);
							PreferenceUtil.setString(context, "group.deletevertion",
									response1.delete_version, false);
							ContactsGroupHelper.updateGlobalGroupVersion(response1.new_version,
									response1.update_version, response1.delete_version);
						} else {
							ContactsGroupHelper.updateGroupVersion(groupId,
									response1.new_version, response1.update_version,
									response1.delete_version);
						}
						}
					} else {
						okFlag = false;
						desc = response1.getMessage();
						if (TextUtils.isEmpty(desc)) {
							desc = response1.getMsg();
						}
					}
				}
			} catch (final Exception e) {
				okFlag = false;
				if (e instanceof ApiException) {
					desc = ((ApiException) e).getErrMsg();// 返回APP端错误信息
				}
				Log.debugMessagePush("ContactsGroupHelper.getLatestGroupData(): " + e.getMessage());
			}

			// Incremental result codes: 1053 for failure, 1049 for success with more changes, 1052
			// for success when complete.
			if (!okFlag) {
				result = 1053;
				Log.d("Constants.GET_CHANGED_GROUP_ERROR  " + desc);
			} else {
				Log.d("Constants.GET_CHANGED_GROUP_OK  ");
				if ("1".equalsIgnoreCase(hasMore)) {
					result = 1049;
				} else {
					result = 1052;
				}
			}
			Message msg = new Message();
			msg.what = result;
			msg.arg2 = needInvalidateAdapter ? 1 : -1;
			msg.obj = desc;
			this.handler.sendMessage(msg);
		}
	}
}
