/*
 * Handles taps on rows of the contact tree and keeps the activity's selection state in step with
 * them. The outer test splits rows in two. Friend-group rows and the collapsed "-3" row go to the
 * lower branch, which lists personal friends or friend groups. Every other row goes to the upper
 * branch, which expands groups, loads a group's children from the server or the local store, or
 * toggles a member's selection. Selecting a member updates selectedIds, checkedIds, pendingIds,
 * the avatar strip and the count label together, and deselecting undoes each of these. Server
 * loads finish in SearchResultHandler, which inserts rows into the same adapter.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.manager.OnTreeNodeClickListener;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.ui.widget.CircleView;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.KeyboardUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

class ContactTreeListener implements OnTreeNodeClickListener {
	 
	AddContactActivityPad activity;
	
	ContactTreeListener (AddContactActivityPad activity) {
		
		 this.activity = activity;
		
	}
	
	@Override
	public void onNodeClick(TreeNode node, int position, View convertView) {
		
		// Any open keyboard is closed before the tap is handled.
		KeyboardUtils.hideKeyboard(activity.structureListView);
		
		// Example: a collapsed "-3" row goes to the lower branch, and once expanded the same row
		// goes to the upper branch.
		if (!"myFriendGroup".equals(node.getExtra()) && (!node.getNodeId().equals("-3") || node.isExpanded())) {
			  
			// Node "-2" is filled from the comma-separated ContactConfig.groupIds and
			// ContactConfig.groupPaths lists, but only while it has no children.
			if (node.getNodeId().equals("-2")) {
				  
				// Children are built only once. A "-2" row that already has children, or an empty
				// groupIds, only flips its expansion.
				if (!TextUtils.isEmpty(ContactConfig.groupIds) && (node.getChildren() == null || node.getChildren().size() == 0)) {
					  
					String tokenArray[] = ContactConfig.groupIds.split(",");
					// groupPaths is read by the same index as groupIds, so it needs at least as
					// many entries.
					String deparArray[] = ContactConfig.groupPaths.split(",");
					  
					for (int i = 0; i < tokenArray.length; i++) {
						  
						String deparName = deparArray[i];
						String nameWithSubfix = "";
						   
						// Only the last backslash-separated part of a path becomes the label, so
						// "A\B\C" gives "C". A path with no backslash leaves the label empty. The
						// regex "\\\\" matches one literal backslash.
						if (!TextUtils.isEmpty(deparName) && deparName.contains("\\")) {
							  
							String sourceNames[] = deparName.split("\\\\");

							nameWithSubfix = sourceNames[sourceNames.length-1];
							  
						}
						  
						// Each id is inserted at the clicked row with the "-2" row as parent and
						// type "treetypemydepartment".
						activity.groupAdapter.insertChildItemWithFlag(position, tokenArray[i], node.getNodeId(), nameWithSubfix, "treetypemydepartment",
								"group", -1, false, "", false);
						  
					}
					  
					// Both the node's flag and the adapter's row state are flipped, and the list
					// is redrawn because rows were inserted.
					node.setExpanded(!node.isExpanded());
					activity.groupAdapter.toggleNode(position);
					activity.groupAdapter.notifyDataSetChanged();

				} else {
					  
					node.setExpanded(!node.isExpanded());
					activity.groupAdapter.toggleNode(position);
				}
			  
			} else {

				// Non-leaf rows only flip expansion. Leaf rows are either subgroups to load or
				// members to select.
				if (!node.isLeaf()) { // 点击的是父节点

					node.setExpanded(!node.isExpanded());
					activity.groupAdapter.toggleNode(position);
				} else if (!node.getExtra().equals("member") && !"myFriendMember".equals(node.getExtra())) { // 点击的是子分组
					  
					// In server mode the answer arrives as message 1105 or 1106 in
					// SearchResultHandler, which also closes the progress dialog shown here.
					if (ContactConfig.isDirty) { // 服务器
						
						SearchResultHandler resultHandler = new SearchResultHandler(this, node, position);
						
						activity.showProgressDialog();
						
						// The key is account@ecid. Root rows send null as the group id unless
						// their type is treetypemydepartment; other rows send their own id.
						activity.contactManager.requestPagedByKey(resultHandler, activity.personInfo.getAccount() + "@" + activity.settingInfo.getEcid(),
								(node.isRoot() && !"treetypemydepartment".equals(node.getType())) ? null : node.getNodeId(), 500, 0);
						
					} else { // 本地
					
						// Local path: subgroups are read by parent id (null for a root row), then
						// the members of this group.
						activity.groupList = activity.contactManager.queryContactsOnFile(node.isRoot() ? null : node.getNodeId());
						
						activity.pendingList = activity.contactManager.queryContacts(node.getNodeId());
						 
						// My-department rows show members only; other groups get their subgroups
						// inserted as well.
						if (!"treetypemydepartment".equals(node.getType())) { // 其他分组
							 
							for (int i = activity.groupList.size() - 1; i >= 0; i--) {        
								
								activity.groupAdapter.insertChildItemWithFlag(position, activity.groupList.get(i).group_id, node.getNodeId(),
										activity.groupList.get(i).mName.toString(), activity.groupList.get(i).mPinYin,
										"group", -1, false, "", false);
								
							}
						
						}
						
						for (int i = activity.pendingList.size() - 1; i >= 0; i--) {
							 
							boolean isChecked = false;
							 
							// The signed-in account, matched on username ignoring case, is
							// recorded as lastKeyword and as the adapter's self id. Later taps on
							// that row are ignored.
							if (activity.personInfo.getAccount().equalsIgnoreCase(activity.pendingList.get(i).username)) {
								
								activity.lastKeyword = activity.pendingList.get(i).mID;
								activity.groupAdapter.setSelfId(activity.pendingList.get(i).mID);
								   
							}
							 
							// When launched with type "group", no member is pre-checked. Otherwise
							// a member is checked if it is in selectedContacts or already picked
							// in the search adapter.
							if (!"group".equals(activity.launchIntent.getStringExtra("type"))) {
								
								isChecked = (activity.selectedContacts.contains(activity.pendingList
										.get(i)) || activity.searchAdapter.getSelectedIds()
										.contains(activity.pendingList.get(i).mID));
								
							}
							
							// The loop index is passed as the row flag, while subgroups get -1.
							activity.groupAdapter.insertChildItemWithFlag(position, activity.pendingList.get(i).mID,
									activity.pendingList.get(i).mGroupID,
									activity.pendingList.get(i).mName.toString(),
									activity.pendingList.get(i).mShortNamePY,
									"member", i, isChecked,
									activity.pendingList.get(i).mPhoto, false);
							 
							// A member already shown in the avatar strip keeps this group
							// expanded, and its avatar gets a remove handler bound to this row
							// position.
							View delView = activity.selectedAvatarLayout
									.findViewWithTag(activity.pendingList.get(i).mID);
							 
							final String currentId = activity.pendingList.get(i).mID;
							 
							if (delView != null) {
								
								node.setExpanded(true);
								
								delView.setOnClickListener(new RemoveViewClickListener(this, currentId, position));
							 
							}
							
						}
						 
						activity.groupAdapter.notifyDataSetChanged();
						 
					}
				  
				} else { // 点击到具体成员
	
					// The node's visible flag is stored as this row's check state and picks the
					// branch below: false adds the member and true removes it.
					activity.checkStates.put(position, node.isVisible());
	
					CircleView selectedMember = new CircleView(activity);
					ImageView selectedIcon = new ImageView(activity);
	
					// Tapping one's own row does nothing.
					if (!node.getNodeId().equals(activity.lastKeyword)) {
						   
						// For personal chat launches, the ids of preselected members are gathered
						// into memberList, and tapping any of them returns with no change.
						if ("personal".equals(activity.launchType)
								|| "imgrouppersonal".equals(activity.launchType)) {
							 
							for (int i = 0; i < activity.selectedMembers.size(); i++) {
								  
								if (activity.selectedMembers.get(i) != null) {
									
									activity.memberList.add(activity.selectedMembers.get(i).mID);
									
								}
							}
							   
							if (activity.memberList.contains(node.getNodeId())) {
								   
								return;
							}
						}
						
						if (!activity.checkStates.get(position)) {  

							node.setVisible(false);

							activity.checkStates.put(position, true);

							Handler handler = new Handler();

							// From the fourth selection on, ScrollToEndTask is posted to the main
							// thread, so the strip scrolls to its end after this handler returns.
							if (activity.selectedIds.size() >= 4) {

								handler.post(new ScrollToEndTask(this));

								activity.selectedAvatarLayout.invalidate();

							}

							// The tag is the member id, which later lookups use to find and remove
							// the avatar. The view id is the row position, which pendingIds
							// stores.
							selectedMember.setTag(node.getNodeId());

							selectedIcon.setTag(node.getNodeId());

							selectedMember.setId(position);

							selectedIcon.setId(position);

							selectedMember.setTextColor(Color.parseColor("#ffffff"));

							selectedMember.setGravity(Gravity.CENTER);

							// Both avatar views share these params: 40 dp square, weight 1, and a
							// 5 px right margin.
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

							params.setMargins(0, 0, 5, 0);

							params.width = activity.dpToPx(40);

							params.height = activity.dpToPx(40);

							selectedMember.setLayoutParams(params);

							selectedIcon.setLayoutParams(params);

							selectedMember.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

							DeviceUtil.bindAvatar("node", node, activity.searchResults, 0, selectedMember);

							activity.searchAdapter.notifyDataSetChanged();

							// The label is used as an image address, and the photo loads only when
							// display options are set.
							if (node.getLabel() != null) {

								if (activity.displayOptions != null) {

									activity.imageLoader.displayImage(node.getLabel(), selectedIcon, activity.displayOptions);

								}
							}

							if (activity.selectedAvatarLayout != null) {

								// First selection: the member is added only if the strip has no
								// view with its tag yet.
								if (activity.selectedIds.size() == 0) {

									if (activity.selectedAvatarLayout
											.findViewWithTag(node.getNodeId()) == null) {

										// A member with no label is shown as the CircleView
										// avatar; one with a label is shown as the photo
										// ImageView.
										if (TextUtils.isEmpty(node.getLabel())) {

											if (!activity.pendingIds.contains(selectedMember.getId())) {

												activity.pendingIds.add(selectedMember.getId());

											}

											if (!activity.checkedIds.contains(node.getNodeId())) {
												  
												activity.checkedIds.add(node.getNodeId());
												  
											}
											  
											if (!activity.selectedIds.contains(node.getNodeId())) {
												  
												// In server mode the id, url and name are also kept
												// in selectedImAccounts, and deselecting removes
												// that entry by id.
												if (ContactConfig.isDirty) {
													  
													activity.selectedIds.add(node.getNodeId());
													activity.selectedImAccounts.add(new String[]{node.getNodeId(), node.url, node.getName()});
													  
												} else {
													  
													activity.selectedIds.add(node.getNodeId());
													  
												}
												  
											}
											  
											activity.selectedAvatarLayout.addView(selectedMember);

											// The label shows the contact_sure string followed by
											// the count in brackets, for example "(3)" after the
											// third pick.
											activity.selectedCountView.setText(AppUtils.getString2(R.string.contact_sure) + "(" + activity.selectedIds.size() + ")");

											activity.selectedCountView.invalidate();

										} else {

											if (!activity.pendingIds.contains(selectedIcon.getId())) {

												activity.pendingIds.add(selectedIcon.getId());

											}

											if (!activity.checkedIds.contains(node.getNodeId())) {

												activity.checkedIds.add(node.getNodeId());

											}

											if (!activity.selectedIds.contains(node.getNodeId())) {

												if (ContactConfig.isDirty) {
												  
													activity.selectedIds.add(node.getNodeId());
													activity.selectedImAccounts.add(new String[]{node.getNodeId(), node.url, node.getName()});
												  
												} else {
												  
													activity.selectedIds.add(node.getNodeId());
												  
												}

											}

											activity.selectedAvatarLayout.addView(selectedIcon);

											activity.selectedCountView.setText(AppUtils.getString2(R.string.contact_sure) + "(" + activity.selectedIds.size() + ")");

											activity.selectedCountView.invalidate();

										}
										  
									}

								} else if (activity.selectedIds.size() >= 1) {

									// Later selections: a member whose id is already in
									// selectedIds is not added again.
									boolean addable = true;

									for (int i = 0; i < activity.selectedIds.size(); i++) {

										if (activity.selectedIds.contains(selectedMember.getTag())) {

											addable = false;

											break;

										}

										addable = true;
									}

									if (addable) {

										if (!TextUtils.isEmpty(node.getLabel())) {

											activity.selectedAvatarLayout.addView(selectedIcon);

											// selectedIcon and selectedMember were both given the
											// row position as id, so the check and the add refer
											// to the same value.
											if (!activity.pendingIds.contains(selectedIcon.getId())) {

												activity.pendingIds.add(selectedMember.getId());

											}

											if (!activity.checkedIds.contains(node.getNodeId())) {

												activity.checkedIds.add(node.getNodeId());

											}
											  
											if (ContactConfig.isDirty) {
												  
												activity.selectedIds.add(node.getNodeId());
												activity.selectedImAccounts.add(new String[]{node.getNodeId(), node.url, node.getName()});
												  
											} else {
												  
												activity.selectedIds.add(node.getNodeId());
												  
											}

											activity.selectedCountView.setText(AppUtils.getString2(R.string.contact_sure) + "(" + activity.selectedIds.size() + ")");

											activity.selectedCountView.invalidate();

										} else if (!activity.selectedIds.contains(node.getNodeId())) {

											activity.selectedAvatarLayout.addView(selectedMember);

											activity.pendingIds.add(selectedMember.getId());

											activity.checkedIds.add(node.getNodeId());

											if (ContactConfig.isDirty) {
												  
												activity.selectedIds.add(node.getNodeId());
												activity.selectedImAccounts.add(new String[]{node.getNodeId(), node.url, node.getName()});
											} else {
												activity.selectedIds.add(node.getNodeId());
											}

											activity.selectedCountView.setText(AppUtils.getString2(R.string.contact_sure) + "(" + activity.selectedIds.size() + ")");

											activity.selectedCountView.invalidate();

										}
									}

								}

								activity.selectedAvatarLayout.invalidate();

							}
						
						} else { // 取消勾选
						
							// Deselect: every list and view that selection touched is reverted.
							activity.checkStates.put(position, false);

							node.setVisible(true);

							activity.selectedAvatarLayout.removeView(activity.selectedAvatarLayout.findViewWithTag(node.getNodeId()));

							// The Integer cast makes remove drop the position value, not the
							// element at that index.
							activity.pendingIds.remove((Integer) (position));

							activity.checkedIds.remove(node.getNodeId());

							activity.selectedIds.remove(node.getNodeId());
							   
							if (activity.selectedImAccounts != null && activity.selectedImAccounts.size() > 0) {
								   
								// The loop walks from the end so that removals do not shift
								// entries still to be checked. Element 0 of each array holds the
								// member id.
								for (int i = activity.selectedImAccounts.size()-1; i >= 0 ; i--) {
									
									if (activity.selectedImAccounts.get(i) != null && 
											activity.selectedImAccounts.get(i).length > 0  &&
											node.getNodeId().equalsIgnoreCase(activity.selectedImAccounts.get(i)[0])) {
										
										activity.selectedImAccounts.remove(i);
										   
									}
									
								}
								   
							}

							activity.selectedCountView.setText(AppUtils.getString2(R.string.contact_sure) + "(" + activity.selectedIds.size() + ")");

							activity.selectedCountView.invalidate();

							activity.selectedAvatarLayout.invalidate();
						
						}
						
						// The adapter gets the updated check map before redrawing.
						activity.groupAdapter.setImageMap(activity.checkStates);

						activity.groupAdapter.notifyDataSetChanged();
						
					}

				}

			}
	
		} else { // 组
	
			// Only leaf rows load anything in this branch; a non-leaf row here is left unchanged.
			if (node.isLeaf()) { // 进入组
		
				// A friend group lists its friends; any other leaf lists the personal contact
				// groups.
				if ("myFriendGroup".equals(node.getExtra())) {
			
					ArrayList<GetMyFriendResponse.FriendInfo> saveFriends = activity.contactManager.queryFriends(node.getNodeId()); // 分组id（代表个人通讯录分组树）
				
					GetMyFriendResponse.FriendInfo tempFriend; // 1.本地查，2.发送接口按账号查
					EnterDetailInfo oneFriend;
					 
					ArrayList<EnterDetailInfo> onesaveFriends = new ArrayList<EnterDetailInfo>();
					 
					for (int i = 0; i < saveFriends.size(); i++) {
						  
						oneFriend = new EnterDetailInfo();
						    
						// In server mode each friend record is copied field by field, with the big
						// photo set to the small one. Otherwise the detail is looked up locally by
						// login id and may be null.
						if (ContactConfig.isDirty) { // 服务器
						    
							oneFriend = new EnterDetailInfo();
							
							oneFriend.mName = saveFriends.get(i).reqname;
							   
							oneFriend.username = saveFriends.get(i).reqloginid;
							  
							oneFriend.mID = saveFriends.get(i).reqmemberid;
							   
							oneFriend.mPhoto = saveFriends.get(i).reqphoto;
							  
							oneFriend.mShortNamePY = saveFriends.get(i).reqjianpin;
							  
							oneFriend.im_account = saveFriends.get(i).reqimaccount;
							  
							oneFriend.mbigPhoto = oneFriend.mPhoto;
							  
						} else {
							  
							tempFriend = saveFriends.get(i);
							
							oneFriend = activity.contactManager.getEnterDetailByName(tempFriend.reqloginid);
							  
						}
						  
						onesaveFriends.add(oneFriend);
						  
					}
	 
					if (onesaveFriends != null) {
					 
						// Added from the end. Null entries are skipped, so earlier entries
						// are still shown.
						for (int i = onesaveFriends.size() - 1; i >= 0; i--) {
						
							if (onesaveFriends.get(i) != null) {
							  
								activity.groupAdapter.insertChildItem(position, onesaveFriends.get(i).mID,
										node.getNodeId(), onesaveFriends.get(i).mName.toString(),
										onesaveFriends.get(i).mShortNamePY,
										"myFriendMember", -1, false,
										onesaveFriends.get(i).mPhoto,
										onesaveFriends.get(i).im_account);
										
							} else {
							   
								continue;
							}
							 
						}
					
					}
				
				} else { // 个人通讯录分组
	
					// Each organization becomes a "myFriendGroup" row under parent id "-1", with
					// its friend count as the flag and its type id passed again where other calls
					// pass pinyin.
					activity.resultBuffer = activity.contactManager.getOrganizations();
					 
					if (activity.resultBuffer != null) { 
					 
						for (int i = activity.resultBuffer.size() - 1; i >= 0; i--) {
						
							activity.tempList = activity.contactManager.queryFriends(activity.resultBuffer.get(i).typeid);
					
							activity.groupAdapter.insertChildItemWithFlag(position, activity.resultBuffer.get(i).typeid,
									"-1",
									activity.resultBuffer.get(i).typename.toString(),
									activity.resultBuffer.get(i).typeid,
									"myFriendGroup",
									activity.tempList.size(), false, "", false);
					
						}
				
					}
			
				}
	
				// One refresh covers both kinds of inserted rows.
				activity.groupAdapter.notifyDataSetChanged();
		
			}

		}
	   
	}
		
}
