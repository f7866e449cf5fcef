/*
 * Handles clicks on the contact tree and fills the tree lazily: the clicked node's id and extra
 * tag pick one branch, which either inserts child rows at the node's position in the fragment's
 * structureAdapter or opens a detail, chat or new-friends fragment. ContactConfig.isDirty chooses
 * between a paged remote request, answered later in OnlineMembersHandler, OnlineGroupsHandler or
 * OnlineMembersImHandler, and local data-manager queries that are applied at once. Results are
 * kept in fragment fields such as typeList, tempList and dataList. The static needRefresh flag,
 * set while a department loads, governs a later click on an expanded group.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.mobileark.manager.OnTreeNodeClickListener;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.pad.fragment.message.MessageChatPadFragment;
import com.welmerex.mobileark.pad.fragment.message.NewFriendsPadFragment;
import com.welmerex.util.KeyboardUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the fragment it edits; the online handlers reach the fragment back through this listener's
 * field.
 */
class ContactStructureClickListener implements OnTreeNodeClickListener {

	final ContactPadFragment contactFragment;

	ContactStructureClickListener(ContactPadFragment contactPadFragment) {
		this.contactFragment = contactPadFragment;
	}

	/**
	 * Branches are tried in order and the first match wins. The special root ids match only while
	 * the node is collapsed, and their children are added only while it is still a leaf, so an
	 * expanded root falls through to the later branches.
	 */
	@Override
	public void onNodeClick(TreeNode node, int position, View v) {
		// 树形列表的节点点击事件
		KeyboardUtils.hideSoftKeyboard(contactFragment.structureListView);
		// This parses as (id is -4 and collapsed) or (extra is myFriendGroup), so friend group
		// rows match whether they are expanded or not.
		if (node.getNodeId().equals("-4") &&! node.isExpanded() || "myFriendGroup".equals(node.getExtra())) {
			// 点击了好友分组
			if (node.isLeaf()) {
				// The -4 root gets one row per friend group, tagged myFriendGroup; clicking such a
				// row later takes the else path and loads its friends.
				if (!"myFriendGroup".equals(node.getExtra())) {
					// 加载好友分组
					ArrayList<EnterDetailInfo> typelist = new ArrayList<EnterDetailInfo>();
					contactFragment.typeList = contactFragment.dataManager.getOrganizations();
					String onlinerate;
					for (int i = 0; i < contactFragment.typeList.size(); i++) {
						// Each group's friends are fetched only to count them for chatNum;
						// friendList ends up holding the last group's friends.
						contactFragment.friendList = contactFragment.dataManager
								.queryFriends(contactFragment.typeList.get(i).typeid);
						// Online rate label: with ImStausGone true it is just the total, as 12;
						// otherwise it is online over total, as 3/12.
						if (GlobalSet.ImStausGone()) {
							onlinerate = "" + contactFragment.typeList.get(i).allcount;
						} else {
							onlinerate = ""+contactFragment.typeList.get(i).onlinecount + "/"
									+ contactFragment.typeList.get(i).allcount;
						}
						EnterDetailInfo info = new EnterDetailInfo();
						info.mID = contactFragment.typeList.get(i).typeid;
						info.mName = contactFragment.typeList.get(i).typename;
						info.mShortNamePY = contactFragment.typeList.get(i).typename;
						info.mPhoto = "";
						info.chatNum = contactFragment.friendList.size();
						info.onLineRate = onlinerate;
						typelist.add(info);
					}
					// Inserts from the last group to the first, each at the same position, with
					// the rate passed as the last argument.
					for (int j = typelist.size() - 1; j >= 0; j--) {
						contactFragment.structureAdapter.insertChildItemAndRefresh(
								position,
								typelist.get(j).mID,
								node.getNodeId(),
								typelist.get(j).mName.toString(),
								typelist.get(j).mShortNamePY,
								"myFriendGroup",
								typelist.get(j).chatNum,
								false,
								typelist.get(j).mPhoto,
								false,"",
								typelist.get(j).onLineRate);
					}
					// After the groups, a new-friend row with id myFreind and tag
					// new_friend_member is inserted at the same position; clicking it opens
					// NewFriendsPadFragment.
					EnterDetailInfo info = new EnterDetailInfo();
					info.mID = "myFreind";
					info.mName = contactFragment.getResources().getString(R.string.mobark_newfriend_text);
					info.mShortNamePY = info.mName;
					info.mPhoto = "";
					info.chatNum = 0;
					info.onLineRate="0";
					info.im_account=info.mName;
					
					contactFragment.structureAdapter.insertChildItemWithFlag(position,
							info.mID,
							node.getNodeId(),
							info.mName.toString(),
							info.mShortNamePY, "new_friend_member",
							info.chatNum, false, info.mPhoto,
							false);
				} else {
					// 加载好友分组下的好友
					List<GetMyFriendResponse.FriendInfo> data = contactFragment.dataManager
							.queryFriends(node.getNodeId());
					List<EnterDetailInfo> memberlist = new ArrayList<EnterDetailInfo>();
					for (int i = 0; i < data.size(); i++) {
						// With isDirty, the row is built from the request's own fields; otherwise
						// the friend is looked up locally by reqloginid and dropped when no local
						// detail exists.
						if (ContactConfig.isDirty) {
							EnterDetailInfo info = new EnterDetailInfo();
							info.mID = data.get(i).reqmemberid;
							info.mName = data.get(i).reqname;
							info.mShortNamePY = data.get(i).reqjianpin;
							info.mPhoto = data.get(i).reqphoto;
							info.im_account=data.get(i).reqimaccount;
							info.isOnLine = data.get(i).isonline;
							memberlist.add(info);
						} else {
							EnterDetailInfo info = contactFragment.dataManager
									.getEnterDetailByName(data.get(i).reqloginid);
							if (info != null) {
								info.isOnLine = data.get(i).isonline;
								memberlist.add(info);
							}
						}
					}
					if (memberlist != null) {
						for (int j = memberlist.size() - 1; j >= 0
								&& memberlist.get(j) != null; j--) {
							contactFragment.structureAdapter.insertChildItemWithFlag(
									position,
									memberlist.get(j).mID,
									node.getNodeId(),
									memberlist.get(j).mName.toString(),
									memberlist.get(j).mShortNamePY,
									"myFriendMember",
									-1,
									false,
									memberlist.get(j).mPhoto,
									memberlist.get(j).isOnLine
									);
						}
					}
					contactFragment.structureAdapter.notifyDataSetChanged();
					// The group row is marked expanded only when it gained at least one friend.
					if (memberlist.size() > 0)
						node.setExpanded(true);
				}
			}
			contactFragment.structureAdapter.notifyDataSetChanged();
		} else if (node.getNodeId().equals("-3") && !node.isExpanded()) {
			// 点击了 常用联系人
			if (node.isLeaf()) {
				// Walks the frequent list backwards, skipping null entries, and labels each row
				// with its department path.
				for (int i = contactFragment.commonFriendList.size() - 1; i >= 0; i--) {
					if (contactFragment.commonFriendList.get(i) == null)
						continue;
					StringBuffer structurebuffer = new StringBuffer();
					if (contactFragment.commonFriendList.get(i) != null) {
						// Stays empty when there is no full_name, which falls through to appending
						// the whole value, or nothing when there is none.
						String[] position_array = {};
						// With isDirty the path comes from full_name; otherwise it comes from
						// mDepartment.
						if (ContactConfig.isDirty) {
							if (!TextUtils.isEmpty(contactFragment.commonFriendList
									.get(i).full_name)) {
								String fullname = contactFragment.commonFriendList
										.get(i).full_name;
								// Example: Head\Sales\East,Other is cut at the first comma to
								// Head\Sales\East, then split on single backslashes into three
								// parts.
								fullname = fullname.split(",")[0];
								position_array = fullname.split("\\\\");
							}
						} else {
							String fullname = contactFragment.commonFriendList
									.get(i).mDepartment;
							fullname = fullname.split(",")[0];
							position_array = fullname.split("\\\\");
						}
						// With three or more parts, only the last two are kept, giving Sales\East;
						// with fewer, the raw field is used whole, including anything after a
						// comma.
						if (position_array.length > 2) {
							structurebuffer.append(position_array[position_array.length - 2]
									+ "\\"
									+ position_array[position_array.length - 1]);
						} else {
							structurebuffer.append(ContactConfig.isDirty ? (TextUtils.isEmpty(contactFragment.commonFriendList
									.get(i).full_name) ? "" : contactFragment.commonFriendList
									.get(i).full_name) : contactFragment.commonFriendList
									.get(i).mDepartment);
						}
					}
					// The row's parent id is the contact's mGroupID, and the department label is
					// passed as the last argument.
					contactFragment.structureAdapter.insertChildItemAndRefresh(
							position,
							contactFragment.commonFriendList.get(i).mID,
							contactFragment.commonFriendList.get(i).mGroupID,
							contactFragment.commonFriendList.get(i).mName.toString(),
							contactFragment.commonFriendList.get(i).mShortNamePY,
							"member", -1, false,
							contactFragment.commonFriendList.get(i).mPhoto,
							false,"",structurebuffer.toString());
				}
			}
			contactFragment.structureAdapter.notifyDataSetChanged();
		} else if (node.getNodeId().equals("-5") && !node.isExpanded()) {
			// 点击了 在线联系人
			if (node.isLeaf()) {
				// The remote key is the lower-cased account joined to the ecid with @, and only
				// the first id of the comma-separated ContactConfig.groupIds is sent;
				// OnlineMembersHandler inserts the reply and dismisses the progress shown here.
				if (ContactConfig.isDirty) {// 从接口取数据
					Handler onlineHandler = new OnlineMembersHandler(this,position, node);
					contactFragment.showProgress();
					contactFragment.dataManager.requestPagedByKey(onlineHandler, 
							contactFragment.personInfo.getAccount().toLowerCase()+"@"+contactFragment.oaSetInfo.getEcid(),
							ContactConfig.groupIds.split(",")[0],
							500, 0);
				} else {// 从本地取数据
					// Locally, all ids in groupIds are passed as one string, members are parented
					// to -1, and a null result inserts nothing.
					contactFragment.tempList = contactFragment.dataManager
							.queryContacts(ContactConfig.groupIds);
					if (contactFragment.tempList != null) {
						for (int j = contactFragment.tempList.size() - 1; j >= 0; j--) {
							contactFragment.structureAdapter.insertChildItemWithFlag(
									position,
									contactFragment.tempList.get(j).mID, "-1",
									contactFragment.tempList.get(j).mName.toString(),
									contactFragment.tempList.get(j).mShortNamePY,
									"member", -1, false,
									contactFragment.tempList.get(j).mPhoto,
									false);
						}
						// sortOrder records how many members were inserted.
						node.sortOrder = contactFragment.tempList.size();
					}
				}
				contactFragment.structureAdapter.notifyDataSetChanged();
			}
		} else if (node.getNodeId().equals("-1") && !node.isExpanded()) {
			// 点击了 在线群组
			if (node.isLeaf()) {
				if (ContactConfig.isDirty) {// 从接口取数据
					// Sends the same request with no group id; OnlineGroupsHandler inserts both
					// the groups and the members from the reply.
					Handler onlineHandler = new OnlineGroupsHandler(this,position, node);
					contactFragment.showProgress();
					contactFragment.dataManager.requestPagedByKey(onlineHandler, contactFragment.personInfo
							.getAccount().toLowerCase()+"@"+contactFragment.oaSetInfo.getEcid(),
							null, 500, 0);
				} else {// 从本地取数据
					contactFragment.dataList = contactFragment.dataManager
							.queryContactsOnFile(null);
					for (int i = contactFragment.dataList.size() - 1; i >= 0; i--) {
						// A null parent group id is written back as -1, and negative counts are
						// clamped, so -3 shows as 0.
						if (contactFragment.dataList.get(i).mParentgroupId == null) {
							contactFragment.dataList.get(i).mParentgroupId = "-1";
						}
						int count = contactFragment.dataList.get(i).mCountAll.intValue();
						count = count < 0 ? 0 : count;
						contactFragment.structureAdapter.insertChildItemWithFlag(position,
								contactFragment.dataList.get(i).group_id, "-1",
								contactFragment.dataList.get(i).mName.toString(),
								contactFragment.dataList.get(i).mPinYin, "group",
								count, false, "", false);
					}
				}
				contactFragment.structureAdapter.notifyDataSetChanged();
			}
		} else if (node.getNodeId().equals("-2") && !node.isExpanded()) {
			// 点击了群组
			if (node.isLeaf()) {
				// A null imGroupList inserts nothing. A null group_id is replaced by -2 on the
				// list entry itself, and count must parse as an integer or parseInt throws.
				if (contactFragment.imGroupList != null) {
					for (int i = contactFragment.imGroupList.size() - 1; i >= 0; i--) {
						contactFragment.imGroupInfo = contactFragment.imGroupList.get(i);
						if (contactFragment.imGroupInfo.group_id == null) {
							contactFragment.imGroupInfo.group_id = "-2";
						}
						contactFragment.structureAdapter.insertChildItemWithFlag(
								position,
								contactFragment.imGroupInfo.group_id,
								"-2",
								contactFragment.imGroupInfo.name,
								contactFragment.imGroupInfo.name,
								"GroupMember",
								Integer.parseInt(contactFragment.imGroupInfo.count),
								false, "null", false);
					}
				}
				contactFragment.structureAdapter.notifyDataSetChanged();
				// isLoaded is cleared each time this root is filled.
				ContactPadFragment.isLoaded = false;
			}
		} else if (!node.isLeaf()) {
			// 其他的GroupData
			node.setExpanded(!node.isExpanded());
			// The node was flipped first, so this test means it was expanded before the click. The
			// rebuild below runs only if needRefresh is set and the group holds the signed-in
			// account, matched ignoring case.
			if (ContactPadFragment.needRefresh && !node.isExpanded()) {
				boolean flag = false;
				contactFragment.tempList = contactFragment.dataManager
						.queryContacts(node.getNodeId());
				contactFragment.dataList = contactFragment.dataManager
						.queryContactsOnFile(node.getNodeId());
				Log.d(ContactPadFragment.logTag, "onClickStructureList()  !node.isLeaf()---="
								+ node.getNodeId());
				for (int j = contactFragment.tempList.size() - 1; j >= 0; j--) {
					if (contactFragment.personInfo.getAccount().equalsIgnoreCase(
							contactFragment.tempList.get(j).username)) {
						flag = true;
					}
					if (flag)
						contactFragment.structureAdapter.collapseChildren(position);
				}
				// Reinserts the subgroups, then the members, and clears both needReload and
				// needRefresh.
				if (flag) {
					for (int j = contactFragment.dataList.size() - 1; j >= 0; j--) {
						int count = contactFragment.dataList.get(j).mCountAll.intValue();
						count = count < 0 ? 0 : count;
						contactFragment.structureAdapter.insertChildItemWithFlag(position,
								contactFragment.dataList.get(j).group_id,
								node.getNodeId(),
								contactFragment.dataList.get(j).mName.toString(),
								contactFragment.dataList.get(j).mPinYin,
								"group", count, false, "", false);
					}
					for (int j = contactFragment.tempList.size() - 1; j >= 0; j--) {
						contactFragment.structureAdapter.insertChildItemWithFlag(
								position,
								contactFragment.tempList.get(j).mID,
								contactFragment.tempList.get(j).mGroupID,
								contactFragment.tempList.get(j).mName.toString(),
								contactFragment.tempList.get(j).mShortNamePY,
								"member", -1, false,
								contactFragment.tempList.get(j).mPhoto, false);
						node.setExpanded(!node.isExpanded());
						ContactPadFragment.needReload = ContactPadFragment.needRefresh = false;
					}
				}
			}
			// toggleNode runs for every non-leaf click, after any rebuild.
			contactFragment.structureAdapter.toggleNode(position);
		} else if (!node.getExtra().equals("member") && !"GroupMember".equals(node.getExtra()) && !"myFriendMember".equals(node.getExtra())
				&& !"new_friend_member".equals(node.getExtra())) {
			// 加载组
			if (ContactConfig.isDirty) {// 从接口取数据

				// Remaining leaves whose extra is none of member, GroupMember, myFriendMember or
				// new_friend_member are loaded as departments. Remotely, a collapsed node sends a
				// request keyed by the account as typed, not lower-cased, plus the node id, and
				// OnlineMembersImHandler fills the node.
				Handler onlineHandler = new OnlineMembersImHandler(this,position, node);
				if (!node.isExpanded()) {
					contactFragment.showProgress();
					contactFragment.dataManager.requestPagedByKey(onlineHandler,
							contactFragment.personInfo.getAccount()+"@"+contactFragment.oaSetInfo.getEcid(),
							node.getNodeId(),
							500, 0);
				} else {
					// An expanded department is collapsed without sending a new request.
					contactFragment.structureAdapter.toggleExpanded(node);
					contactFragment.structureAdapter.notifyDataSetChanged();
				}
			} else {// 从本地取数据
				// Locally, subgroups are inserted before members, each list from last to first,
				// with negative counts clamped to 0.
				contactFragment.dataList = contactFragment.dataManager
						.queryContactsOnFile(node.getNodeId());
				contactFragment.tempList = contactFragment.dataManager
						.queryContacts(node.getNodeId());
				Log.d(ContactPadFragment.logTag, "onClickStructureList()-!node.getType().equals(member)--="
								+ node.getNodeId());
				int count;
				for (int j = contactFragment.dataList.size() - 1; j >= 0; j--) {
					count = contactFragment.dataList.get(j).mCountAll.intValue();
					count = count < 0 ? 0 : count;
					contactFragment.structureAdapter.insertChildItemWithFlag(position,
							contactFragment.dataList.get(j).group_id,
							node.getNodeId(),
							contactFragment.dataList.get(j).mName.toString(),
							contactFragment.dataList.get(j).mPinYin,
							"group", count, false, "", false);
				}
				for (int j = contactFragment.tempList.size() - 1; j >= 0; j--) {
					// The member matching the signed-in account, ignoring case, becomes the
					// adapter's self id and sets needRefresh, which the non-leaf branch checks on
					// a later click.
					if (contactFragment.personInfo.getAccount().equalsIgnoreCase(
							contactFragment.tempList.get(j).username)) {
						contactFragment.structureAdapter.setSelfId(contactFragment.tempList.get(j).mID);
						ContactPadFragment.needRefresh = true;
					}
					contactFragment.structureAdapter.insertChildItemWithFlag(position,
							contactFragment.tempList.get(j).mID,
							contactFragment.tempList.get(j).mGroupID,
							contactFragment.tempList.get(j).mName.toString(),
							contactFragment.tempList.get(j).mShortNamePY, "member", -1,
							false, contactFragment.tempList.get(j).mPhoto,
							false);
				}
				contactFragment.structureAdapter.notifyDataSetChanged();
				// The node is marked expanded even when both lists are empty.
				node.setExpanded(true);
			}
		} else if ("GroupMember".equals(node.getExtra())) {
			// 点击了群组，进入群聊
			GoMessageChatActivityInfo goMessageChatActivityInfo = new GoMessageChatActivityInfo(
					true, "ContactsFragment", "", node.getName(),
					node.getNodeId());// 转到消息详情并且群聊标志
			// A GroupMember row opens a chat fragment built from the node's name and id.
			MessageChatPadFragment fragment = new MessageChatPadFragment();
			fragment.setChatInfo(goMessageChatActivityInfo);
			contactFragment.navigateTo(fragment, true);
			
		} else if ("new_friend_member".equals(node.getExtra())) {
			// 点击了好友分组中的新的朋友
			NewFriendsPadFragment fragment = new NewFriendsPadFragment();
			contactFragment.navigateTo(fragment, true);
			
		} else {
			// Any other row opens a personal info page. With isDirty, only the id and the node's
			// label, used as the photo, are filled; otherwise the full detail is read locally.
			EnterDetailInfo detailInfo = null;
			if (ContactConfig.isDirty) {
				detailInfo = new EnterDetailInfo();
				detailInfo.mID = node.getNodeId();
				detailInfo.mPhoto = node.getLabel();
			} else {
				detailInfo = contactFragment.dataManager.getEnterDetail(node.getNodeId());
			}
			// 如果是常用联系人，则标记为常用联系人
			
			if (contactFragment.commonFriendList != null&&
					contactFragment.commonFriendList.contains(detailInfo)) {
				// The frequent flag depends on commonFriendList.contains, so it follows
				// EnterDetailInfo's equals.
				detailInfo.isFrequentcontacts = true;
			} else {
				detailInfo.isFrequentcontacts = false;
			}
			contactFragment.personalInfoFragment = new PersonalInfoPadFragment();
			Bundle bundle = new Bundle();
			// isFriend is true only for rows tagged myFriendMember; memberId is the node id.
			bundle.putBoolean("isFriend", node.getExtra().equals("myFriendMember"));
			bundle.putString("memberId", node.getNodeId());
			
			contactFragment.personalInfoFragment.setDetailInfo(detailInfo,
					1, contactFragment);
			contactFragment.personalInfoFragment.setArguments(bundle);
			contactFragment.navigateTo(contactFragment.personalInfoFragment, true);
			
		}
	}
	
}
