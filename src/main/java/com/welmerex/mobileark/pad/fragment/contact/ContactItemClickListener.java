/*
 * Handles taps on the contact tree of TransformInfoFragment, where the message in the fragment's
 * arguments is forwarded to a chosen contact or group. Branches are tested in order: friend nodes
 * and the "-3" root, the "-1" root, the "-2" root, nodes that already have children (toggled),
 * unloaded group nodes (filled online through GroupLoadHandler or MemberLoadHandler, or from
 * friendService), and finally member leaves, which open a confirmation dialog whose
 * SendConfirmListener does the sending. Most state lives in fragment fields such as
 * structureAdapter, groupList and selectedList, plus the static selfInGroup and checkSelfInGroup
 * flags of ContactsFragment.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.Gravity;
import android.view.View;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetGroupResponse;
import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.im.iminfo.MessageExtras;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.manager.OnTreeNodeClickListener;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.ui.fragment.contact.ContactsFragment;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

class ContactItemClickListener implements OnTreeNodeClickListener {
		final TransformInfoFragment fragment;

		ContactItemClickListener(TransformInfoFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onNodeClick(TreeNode item, int position, View parent) {
			// A node tagged myFriendGroup enters this branch whether expanded or not, the "-3"
			// node only while collapsed; in both cases children are loaded only while the node is
			// still a leaf.
			if ("myFriendGroup".equals(item.getExtra())
					|| (item.getNodeId().equals("-3") && !item.isExpanded())) {
				if (item.isLeaf()) {
					if ("myFriendGroup".equals(item.getExtra())) {
						// For a friend group, members come from the local friend query keyed by
						// the group's node id.
						ArrayList<GetMyFriendResponse.FriendInfo> friendInfos = fragment.friendService
								.queryFriends(item.getNodeId());
						ArrayList<EnterDetailInfo> friendMembers = new ArrayList<EnterDetailInfo>();
						for (int i = 0; i < friendInfos
								.size(); i++) {
							EnterDetailInfo memberInfo = new EnterDetailInfo();
							// With ContactConfig.isDirty set, each member is built straight from
							// the friend record, reusing the small photo as the big one; otherwise
							// the stored detail is fetched by login id.
							if (ContactConfig.isDirty) {
								memberInfo = new EnterDetailInfo();
								memberInfo.mName = friendInfos
										.get(i).reqname;
								memberInfo.username = friendInfos
										.get(i).reqloginid;
								memberInfo.mID = friendInfos
										.get(i).reqmemberid;
								memberInfo.mPhoto = friendInfos
										.get(i).reqphoto;
								memberInfo.mShortNamePY = (friendInfos
										.get(i).reqjianpin);
								memberInfo.im_account = friendInfos
										.get(i).reqimaccount;
								memberInfo.mbigPhoto = memberInfo.mPhoto;

							} else {
								memberInfo = fragment.friendService.getEnterDetailByName(friendInfos
										.get(i).reqloginid);
							}
							friendMembers.add(memberInfo);
						}

						if (friendMembers != null) {
							// skips members that could not be resolved
							for (int i = friendMembers.size() - 1; i >= 0; i--) {
								if (friendMembers.get(i) == null) {
									continue;
								}
								// Walking from the last member to the first, each is inserted at
								// the tapped position with the node id as parent, extra
								// myFriendMember and its IM account; for members A, B, C the
								// inserts run C, B, A.
								fragment.structureAdapter
										.insertChildItem(position,
												friendMembers
														.get(i).mID,
												item.getNodeId(),
												friendMembers
														.get(i).mName
														.toString(),
												friendMembers
														.get(i).mShortNamePY,
												"myFriendMember",
												-1,
												false,
												friendMembers
														.get(i).mPhoto,friendMembers
														.get(i).im_account);
							}
						}
					} else {
						// Otherwise the "-3" root is being opened: every friend group from
						// getOrganizations is inserted with extra myFriendGroup, which routes
						// later taps on it to the branch above.
						fragment.friendList = fragment.friendService
								.getOrganizations();
						if (fragment.friendList != null) {
							for (int i = fragment.friendList.size() - 1; i >= 0; i--) {

								// Each group's friends are queried only to supply the count shown
								// on its node; myFriendMemberList keeps the last list queried,
								// which after this backward loop belongs to the first group.
								fragment.myFriendMemberList = fragment.friendService
										.queryFriends(fragment.friendList
												.get(i).typeid);
								fragment.structureAdapter
										.insertChildItemWithFlag(position,
												fragment.friendList.get(i).typeid,
												"-1",
												fragment.friendList
														.get(i).typename
														.toString(),
												fragment.friendList.get(i).typeid,
												"myFriendGroup",
												fragment.myFriendMemberList.size(),
												false, "", false);
							}
						}
					}
					// The refresh runs only when the node was a leaf and something could have been
					// inserted.
					fragment.structureAdapter.notifyDataSetChanged();
				}
			} else if (item.getNodeId().equals("-1") && !item.isExpanded()) {
				if (item.isLeaf()) {
					// With ContactConfig.isDirty, top-level groups come from an online request
					// keyed by account@ecid with a null parent; GroupLoadHandler inserts the reply
					// under this row and closes the progress dialog.
					if (ContactConfig.isDirty) {
						GroupLoadHandler load = new GroupLoadHandler(this,
								position, item);
						fragment.showProgress();
						fragment.friendService.requestPagedByKey(load,
								fragment.personInfo.getAccount() + "@"
										+ fragment.oaSetInfo.getEcid(), null, 500,
								0);
					} else {
						// Otherwise the cached groupList is inserted, each group counted through
						// getCountFor; a group lacking a parent id is given "-1" in place, so the
						// cached object changes too.
						for (int i = fragment.groupList.size() - 1; i >= 0; i--) {
							if (fragment.groupList.get(i).mParentgroupId == null) {
								fragment.groupList.get(i).mParentgroupId = "-1";
							}
							int groupCount = fragment.friendService.getCountFor(fragment.groupList
									.get(i).group_id);
							fragment.structureAdapter
									.insertChildItemWithFlag(position,
											fragment.groupList.get(i).group_id,
											"-1",
											fragment.groupList.get(i).mName
													.toString(),
											fragment.groupList.get(i).mPinYin,
											"group", groupCount, false, "",
											false);
						}
					}
					fragment.structureAdapter.notifyDataSetChanged();
				}
			} else if (item.getNodeId().equals("-2")) {
				if (item.isLeaf()) {
					// Departments are inserted under "-2"; a missing group_id is replaced with
					// "-2" on the cached object, and the count string goes through
					// Integer.parseInt, which throws NumberFormatException if it is not a plain
					// integer.
					for (int i = fragment.departmentList.size() - 1; i >= 0; i--) {
						fragment.groupInfo = fragment.departmentList.get(i);
						if (fragment.groupInfo.group_id == null) {
							fragment.groupInfo.group_id = "-2";
						}
						fragment.structureAdapter
								.insertChildItemWithFlag(position, fragment.groupInfo.group_id, "-2",
										fragment.groupInfo.name, fragment.groupInfo.name,
										"GroupMember",
										Integer.parseInt(fragment.groupInfo.count),
										false, "null", false);
					}
				}
				// This refresh runs even when the node already had children and nothing was
				// inserted.
				fragment.structureAdapter.notifyDataSetChanged();
			} else if (!item.isLeaf()) {
				// The expanded flag is flipped before the check below, so !isExpanded() there
				// means this tap collapses a node that was open.
				item.setExpanded(!item.isExpanded());
				// When checkSelfInGroup is set on such a collapse, the group's contacts are
				// re-read; if the user's own account is among them, compared ignoring case, the
				// children are collapsed, the members inserted again, both static flags cleared,
				// and the flag flipped back before toggleNode runs.
				if(ContactsFragment.checkSelfInGroup && !item.isExpanded()){
					fragment.selectedList = fragment.friendService
							.queryContacts(item.getNodeId());
					boolean isContainsMine = false;
					for (int i = fragment.selectedList.size() - 1; i >= 0; i--) {
						if (fragment.personInfo.getAccount().equalsIgnoreCase(
								fragment.selectedList.get(i).username)) {
							isContainsMine = true;
						}
						if (isContainsMine) {
							fragment.structureAdapter.collapseChildren(position);
						}
					}
	
					if (isContainsMine) {
						for (int i = fragment.selectedList.size() - 1; i >= 0; i--) {
							fragment.structureAdapter
									.insertChildItemWithFlag(position,
											fragment.selectedList.get(i).mID,
											fragment.selectedList.get(i).mGroupID,
											fragment.selectedList.get(i).mName
													.toString(),
											fragment.selectedList.get(i).mShortNamePY,
											"member", -1, false,
											fragment.selectedList.get(i).mPhoto, false);
						ContactsFragment.checkSelfInGroup = false;
						ContactsFragment.selfInGroup = false;
						}
						item.setExpanded(!item.isExpanded());
					}
				}
				
				fragment.structureAdapter.toggleNode(position);

			} else if (!item.getExtra().equals("member")
					&& !item.getExtra().equals("GroupMember")
					&& !"myFriendMember".equals(item.getExtra())) {
				// A leaf of no member kind is an unloaded group; with ContactConfig.isDirty its
				// children are fetched online and MemberLoadHandler inserts them and marks the
				// node expanded.
				if (ContactConfig.isDirty) {
					MemberLoadHandler load = new MemberLoadHandler(this,
							item, position);
					fragment.showProgress();
					fragment.friendService.requestPagedByKey(load,
							fragment.personInfo.getAccount() + "@"
									+ fragment.oaSetInfo.getEcid(), item.getNodeId(), 500,
							0);
				} else {
					// Otherwise sub-groups and members come from local storage; the sub-group ids
					// are gathered so all their member counts come back from one call.
					fragment.groupList = fragment.friendService.queryContactsOnFile(item.getNodeId());
					fragment.selectedList = fragment.friendService.queryContacts(item.getNodeId());
					ArrayList<String> groupIds = new ArrayList<String>();
					for (GetGroupResponse.GroupData data : fragment.groupList) {
						groupIds.add(data.group_id);
					}
					ArrayList<String> memberCounts = fragment.friendService.queryContactsByIds(groupIds);
					// Nodes typed treetypemydepartment get no sub-groups, only members.
					if (!"treetypemydepartment".equals(item.getType())) {
						for (int i = fragment.groupList.size() - 1; i >= 0; i--) {
							// Counts match groups by index: for groups A, B, C with counts "4",
							// "7", "2", C gets 2 and A gets 4; with only two counts for three
							// groups every group gets -1, though the first two counts are still
							// parsed.
							int groupCount = i < memberCounts.size() ? Integer.parseInt(memberCounts.get(i)) : -1;
							// counts that do not line up with the groups are not shown
							if (memberCounts.size() != fragment.groupList.size()) {
								groupCount = -1;
							}
							fragment.structureAdapter
									.insertChildItemWithFlag(position,
											fragment.groupList.get(i).group_id,
											item.getNodeId(),
											fragment.groupList.get(i).mName
													.toString(),
											fragment.groupList.get(i).mPinYin,
											"group", groupCount, false, "",
											false);
						}
					}
					// Members are inserted after the groups at the same position; finding the
					// user's own account among them sets the static selfInGroup flag of
					// ContactsFragment.
					for (int i = fragment.selectedList.size() - 1; i >= 0; i--) {
						if (fragment.personInfo.getAccount().equalsIgnoreCase(
								fragment.selectedList.get(i).username)) {
							ContactsFragment.selfInGroup = true;
						}
						fragment.structureAdapter
								.insertChildItemWithFlag(position,
										fragment.selectedList.get(i).mID,
										fragment.selectedList.get(i).mGroupID,
										fragment.selectedList.get(i).mName
												.toString(),
										fragment.selectedList.get(i).mShortNamePY,
										"member", -1, false,
										fragment.selectedList.get(i).mPhoto, false);
					}
					fragment.structureAdapter.notifyDataSetChanged();
					// Once children were inserted, the next tap takes the toggle branch, whose
					// flip then turns this into a collapse.
					item.setExpanded(true);
				}
			} else {
				// Remaining case: a member, GroupMember or myFriendMember leaf; a MessageExtras is
				// filled with the destination, whose remark SendConfirmListener prefers over
				// source when non-empty.
				MessageExtras info = new MessageExtras();
				Global.getInstance()
						.getSettinfo();

				if (item.getExtra().equals("GroupMember")) {
					if (item != null) {
						GoMessageChatActivityInfo go = new GoMessageChatActivityInfo(
								true, "ContactsFragment", "",
								item.getName(),
								item.getNodeId());
						// Remark receives the group id, so for a GroupMember node the group id
						// becomes the destination.
						info.setSource(go.getImAccount());
						info.setRemark(go.getGroupID());
						info.setTitle(go.getUserOrGroupName());
					}
				} else {
					if (ContactConfig.isDirty) {
						// With ContactConfig.isDirty the node's url field serves as the
						// destination; otherwise the member detail is looked up by node id and its
						// IM account used.
						info.setSource(item.url);
						info.setRemark("");
						info.setTitle(item.getName());
					} else {
						EnterDetailInfo memberInfo = fragment.friendService
								.getEnterDetail(item
										.getNodeId());
						info.setSource(memberInfo.im_account);
						info.setRemark("");
						info.setTitle(memberInfo.mName);
					}
				}

				// The message to forward is read from the arguments under the key message at this
				// point and kept in pendingMsg for SendConfirmListener.
				fragment.pendingMsg = (YuntxBaseMsg) fragment.getArguments()
						.getSerializable("message");

				// Sending happens only from the positive button; the negative one just dismisses
				// the dialog.
				new DialogBuilder(fragment.activity)
						.setCancelable(false)
						.setMessageGravity(Gravity.CENTER)
						.setMessage(AppUtils
								.getString2(R.string.contact_transform)
								+  item.getName()
								+ AppUtils.getString2(R.string.contact_transform_sure))
						.setPositiveButtonText(AppUtils
								.getString2(R.string.contact_sure),
								new SendConfirmListener(this,
										info, item))
						.setNegativeButton(R.string.contact_cancel,
								new CancelDialogListener())
						.build2().show();
			}
		}
	}
