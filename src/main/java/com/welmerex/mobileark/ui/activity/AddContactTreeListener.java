package com.welmerex.mobileark.ui.activity;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.FriendtypeHandleResponse;
import com.welmerex.contact.connect.response.GetGroupResponse;
import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.manager.OnTreeNodeClickListener;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.ui.widget.CircleView;
import com.welmerex.util.DeviceUtil;

import java.util.ArrayList;

/**
 * Handles taps on the contact tree in AddContactActivity. It expands groups and loads their
 * children, selects and deselects members, and fills the friend-type branch.
 */
class AddContactTreeListener
  implements OnTreeNodeClickListener
{
  final AddContactActivity activity;

  AddContactTreeListener(AddContactActivity paramAddContactActivity)
  {
    activity = paramAddContactActivity;
  }

  @Override
  public void onNodeClick(TreeNode paramTreeNode, int  paramInt, View paramView)
  {
    // Friend-type groups and a collapsed "-3" node fall through to the isLeaf branch at the end.
    // Every other node is handled here.
    if (!"myFriendGroup".equals(paramTreeNode.getExtra()) && (!paramTreeNode.getNodeId().equals("-3") || paramTreeNode.isExpanded()))
    {
         // Node "-2" is built from the comma-separated ContactConfig.token and phone lists, but
         // only the first time it opens with no children. After that it just toggles.
         if (paramTreeNode.getNodeId().equals("-2"))
             if ((!TextUtils.isEmpty(ContactConfig.token)) && ((
                     (paramTreeNode.getChildren() == null) || (paramTreeNode.getChildren().size() == 0)))){
              String[] arrayOfString1 = ContactConfig.token.split(",");
              String[] arrayOfString2 = ContactConfig.phone.split(",");
              // The count comes from token, so phone must hold at least as many comma-separated
              // entries.
              int p = arrayOfString1.length;
              for (int q = 0; q < p; q++)
              {
                String s = arrayOfString2[q];
                // An entry without a backslash keeps an empty name. For example, "A\B\C" gives
                // "C".
                String mPinYin = "";
                // 取路径的最后一段作为部门名称
                if ((!TextUtils.isEmpty(s)) && (s.contains("\\")))
                  mPinYin = s.split("\\\\")[(s.split("\\\\").length - 1)];
                // Children are typed "treetypemydepartment", so opening one later in offline mode
                // adds only members, not child groups.
                activity.treeAdapter.insertChildItemWithFlag(paramInt, arrayOfString1[q], paramTreeNode.getNodeId(), mPinYin, "treetypemydepartment", "group", -1, false, "", false);
              }
              // The node's flag is flipped before the adapter toggles the row at the same
              // position.
              paramTreeNode.setExpanded(!paramTreeNode.isExpanded());
              activity.treeAdapter.toggleNode(paramInt);
              activity.treeAdapter.notifyDataSetChanged();
               }
            else{
                  // The list's item click has toggled the node already: flipped back here, the
                  // node toggles once, by toggleNode.
                  paramTreeNode.setExpanded(!paramTreeNode.isExpanded());
                  activity.treeAdapter.toggleNode(paramInt);
            }
         else{
             // A non-leaf group already has its children and only toggles. A member leaf goes to
             // selection. Any other leaf is a group still to be filled, further below.
             if(!paramTreeNode.isLeaf()){
               paramTreeNode.setExpanded(!paramTreeNode.isExpanded());
               activity.treeAdapter.toggleNode(paramInt);
             }
             else if((paramTreeNode.getExtra().equals("member") || "myFriendMember".equals(paramTreeNode.getExtra()))){
                 // The node's visible flag doubles as the check state. Selecting sets it false,
                 // deselecting sets it true, and it is copied into checkedStates before the test
                 // below.
                 activity.checkStates.put(paramInt, paramTreeNode.isVisible());
                 CircleView mTextView = new CircleView(activity);
                 ImageView mImageBgView = new ImageView(activity);
                 // lastKeyword holds the signed-in user's own member id (set further down), so
                 // tapping oneself does nothing.
                 if(!paramTreeNode.getNodeId().equals(activity.groupName)){
                  // In these two modes, current members cannot be picked again. Their ids are
                  // added to pendingMembers on every tap.
                  if(("personal".equals(activity.type)) || ("imgrouppersonal".equals(activity.type))){
                      for (int l = 0; l < activity.groupMemberList.size(); l++){
                          activity.groupSelectedIds.add(((EnterDetailInfo)activity.groupMemberList.get(l)).mID);
                      }
                      if(activity.groupSelectedIds.contains(paramTreeNode.getNodeId())){
                          return;
                      }
                  }
                         if(!(Boolean)activity.checkStates.get(paramInt)){
                             paramTreeNode.setVisible(false);
                             activity.checkStates.put(paramInt, true);
                             Handler localHandler = new Handler();
                             // With four or more picks already made, a scroll to the end of the
                             // selection strip is posted to run after layout.
                             if(activity.selectedIds.size() >= 4){
                                 localHandler.post(new ScrollToEndTask2(this));
                                 activity.selectedLayout.invalidate();
                             }
                             mTextView.setTextColor(Color.parseColor("#ffffff"));
                             // 17 is Gravity.CENTER.
                             mTextView.setGravity(17);
                             // -2 is WRAP_CONTENT. The chip is then fixed at 40dp square with a
                             // 5px right margin.
                             LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(-2, -2, 1.0F);
                             int m = 5;
                             lLayoutParams.setMargins(0, 0, m, 0);
                             lLayoutParams.width = activity.dp2px(40);
                             lLayoutParams.height = activity.dp2px(40);
                             RelativeLayout mRelativeLayout = new RelativeLayout(activity);
                             mRelativeLayout.setLayoutParams(lLayoutParams);
                             // The chip is tagged with the node id. findViewWithTag relies on this
                             // to skip duplicates and to find the chip on deselect.
                             mRelativeLayout.setTag(paramTreeNode.getNodeId());
                             RelativeLayout.LayoutParams mRelaLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
                             mRelaLayoutParams.height = lLayoutParams.height;
                             mRelaLayoutParams.width = lLayoutParams.width;
                             mTextView.setLayoutParams(mRelaLayoutParams);
                             mImageBgView.setLayoutParams(mRelaLayoutParams);
                             // The photo view stays hidden and the text avatar shows until the
                             // image loader calls back.
                             mImageBgView.setVisibility(View.INVISIBLE);
                             // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 18sp.
                             mTextView.setTextSize(2, 18.0F);
                             DeviceUtil.setNodeAvatar("node", paramTreeNode, activity.searchResults, 0, mTextView);
                             activity.searchAdapter.notifyDataSetChanged();
                             if((!TextUtils.isEmpty(paramTreeNode.getLabel())) && (activity.imageOptions != null)){
                                 activity.imageLoader.displayImage(paramTreeNode.getLabel(), mImageBgView, activity.imageOptions, new CircleImageLoadListener(this, mTextView));
                             }
                             if (activity.selectedLayout != null)
              {
                boolean bl = false;
                // On the first pick, the chip is added only if none with this id exists yet.
                if (activity.selectedIds.size() == 0)
                {
                  if(activity.selectedLayout.findViewWithTag(paramTreeNode.getNodeId()) == null){
                      if(!activity.removedIds.contains(mTextView.getId())){
                          activity.removedIds.add(mTextView.getId());
                      }
                      if(!activity.removedIds.contains(mImageBgView.getId())){
                          activity.removedIds.add(mImageBgView.getId());
                      }
                      if(!activity.addedIds.contains(paramTreeNode.getNodeId()))
                          activity.addedIds.add(paramTreeNode.getNodeId());
                      if(!activity.selectedIds.contains(paramTreeNode.getNodeId())){
                          // In online mode, selectedAccounts also gets {id, url, name}. The
                          // deselect path matches on the first element.
                          if(ContactConfig.isDirty){
                              activity.selectedIds.add(paramTreeNode.getNodeId());
                              activity.selectedAccounts.add(new String[] { paramTreeNode.getNodeId(), paramTreeNode.url, paramTreeNode.getName() });
                          }
                          else
                              activity.selectedIds.add(paramTreeNode.getNodeId());
                      }
                      // The count label reads "(n)", for example "(3)" after three picks.
                      activity.contactNum.setText("(" + activity.selectedIds.size() + ")");
                      activity.contactNum.invalidate();
                      activity.selectedLayout.addView(mRelativeLayout);
                      if(TextUtils.isEmpty(paramTreeNode.getLabel())){
                          mRelativeLayout.addView(mTextView);
                      }
                      else {
                          mRelativeLayout.addView(mTextView);
                          mRelativeLayout.addView(mImageBgView);
                      }
                  }

                }else{
                    for(int n = 0; n < activity.selectedIds.size() ; n++){
                        if(activity.selectedIds.contains(mTextView.getTag()))
                            bl = false;
                        else
                            bl = true;
                    }

                    if(bl){
                        if(!activity.selectedIds.contains(paramTreeNode.getNodeId())){
                            activity.selectedLayout.addView(mRelativeLayout);
                            activity.removedIds.add(mTextView.getId());
                            activity.addedIds.add(paramTreeNode.getNodeId());
                            if(ContactConfig.isDirty){
                                activity.selectedIds.add(paramTreeNode.getNodeId());
                                activity.selectedAccounts.add(new String[] { paramTreeNode.getNodeId(), paramTreeNode.url, paramTreeNode.getName() });
                            }
                            else{
                                activity.selectedIds.add(paramTreeNode.getNodeId());
                            }
                            activity.contactNum.setText("(" + activity.selectedIds.size() + ")");
                            activity.contactNum.invalidate();
                        }
                        if(!TextUtils.isEmpty(paramTreeNode.getLabel())){
                            mRelativeLayout.addView(mImageBgView);
                            mRelativeLayout.addView(mTextView);
                        }
                        else{
                            mRelativeLayout.addView(mTextView);
                        }
                    }
                }
                activity.selectedLayout.invalidate();
            }
                 }
                         else{
                             // Deselect reverses selection: the chip is removed by tag, and the id
                             // is dropped from addedIds and selectedIds.
                             activity.checkStates.put(paramInt, false);
                             paramTreeNode.setVisible(true);
                             activity.selectedLayout.removeView(activity.selectedLayout.findViewWithTag(paramTreeNode.getNodeId()));
                             activity.removedIds.remove(Integer.valueOf(paramInt));
                             activity.addedIds.remove(paramTreeNode.getNodeId());
                             activity.selectedIds.remove(paramTreeNode.getNodeId());
                             if ((activity.selectedAccounts != null) && (activity.selectedAccounts.size() > 0))
                             {
                                 // The loop walks backwards so remove(n) does not shift entries
                                 // still to be checked. Every account whose id matches, ignoring
                                 // case, is removed.
                                 int n = activity.selectedAccounts.size() - 1;
                                 while (n >= 0){
                                        if ((activity.selectedAccounts.get(n) != null) && (((String[])activity.selectedAccounts.get(n)).length > 0) && (paramTreeNode.getNodeId().equalsIgnoreCase(((String[])activity.selectedAccounts.get(n))[0])))
                                     activity.selectedAccounts.remove(n);
                                        n--;
                                 }
                             }
                             activity.contactNum.setText("(" + activity.selectedIds.size() + ")");
                             activity.contactNum.invalidate();
                             activity.selectedLayout.invalidate();
                         }
                         // The adapter receives the full checked map before the redraw.
                         activity.treeAdapter.setImageMap(activity.checkStates);
                         activity.treeAdapter.notifyDataSetChanged();
                 }
             }
             else
          {
                // In online mode, children arrive asynchronously through AddContactHandler behind
                // a wait dialog. The root of a non-department tree is requested with a null group
                // id.
                if(ContactConfig.isDirty){
                    GroupMemberHandler localAddFriendHandler = new GroupMemberHandler(this, paramTreeNode, paramInt);
                    activity.showWaitDialog();
                    // The account is sent as "account@ecid".
                    String mAccount = activity.personInfo.getAccount() + "@" + activity.setInfo.getEcid();
                    if((paramTreeNode.isRoot()) && !"treetypemydepartment".equals(paramTreeNode.getType()))
                        activity.syncManager.requestPagedByKey(localAddFriendHandler, mAccount, null, 500, 0);
                    else
                        activity.syncManager.requestPagedByKey(localAddFriendHandler, mAccount, paramTreeNode.getNodeId(), 500, 0);
                }
                else{
                  // In offline mode, child groups (null parent id for the root) and members are
                  // read locally.
                  activity.contactItems = activity.syncManager.queryContactsOnFile(paramTreeNode.isRoot() ? null :paramTreeNode.getNodeId());
                  activity.dataList = activity.syncManager.queryContacts(paramTreeNode.getNodeId());
                  if(!"treetypemydepartment".equals(paramTreeNode.getType())){
                      for(int l = -1 + activity.contactItems.size(); l >= 0; l--){
                          activity.treeAdapter.insertChildItemWithFlag(paramInt, ((GetGroupResponse.GroupData)activity.contactItems.get(l)).group_id, paramTreeNode.getNodeId(), ((GetGroupResponse.GroupData)activity.contactItems.get(l)).mName.toString(), ((GetGroupResponse.GroupData)activity.contactItems.get(l)).mPinYin, "group", -1, false, "", false);
                      }
                  }
                  for(int i1 = -1 + activity.dataList.size();i1 >= 0; i1--){
                    boolean n = false;
                      // The own account is matched ignoring case. Its id becomes lastKeyword and
                      // the adapter's self id, so taps on it are ignored above.
                      if(activity.personInfo.getAccount().equalsIgnoreCase(((EnterDetailInfo)activity.dataList.get(i1)).username)){
                          activity.groupName = ((EnterDetailInfo)activity.dataList.get(i1)).mID;
                          activity.treeAdapter.setSelfId(((EnterDetailInfo)activity.dataList.get(i1)).mID);
                      }
                      // In "group" mode nothing is pre-checked. Otherwise a member already in
                      // contactList or in the search adapter starts checked.
                      if("group".equals(activity.startIntent.getStringExtra("type"))){
                          n = false;
                      }else{
                        n = (activity.contactList.contains(activity.dataList.get(i1))) || (activity.searchAdapter.getSelectedIds().contains(((EnterDetailInfo)activity.dataList.get(i1)).mID));
                      }
                      activity.treeAdapter.insertChildItemWithFlag(paramInt, ((EnterDetailInfo)activity.dataList.get(i1)).mID, ((EnterDetailInfo)activity.dataList.get(i1)).mGroupID, ((EnterDetailInfo)activity.dataList.get(i1)).mName.toString(), ((EnterDetailInfo)activity.dataList.get(i1)).mShortNamePY, "member", i1, n, ((EnterDetailInfo)activity.dataList.get(i1)).mPhoto, false);
                      View mView = activity.selectedLayout.findViewWithTag(((EnterDetailInfo)activity.dataList.get(i1)).mID);
                      String str = ((EnterDetailInfo)activity.dataList.get(i1)).mID;
                      // A member that already has a chip expands the group, and its chip is wired
                      // to remove it.
                      if(mView != null){
                          paramTreeNode.setExpanded(true);
                          mView.setOnClickListener(new RemoveTagViewClickListener(this, str, paramInt));
                      }
                  }
                          activity.treeAdapter.notifyDataSetChanged();
              }
      }
         }
    }
    else if (paramTreeNode.isLeaf()) {
      // Friends of this type become EnterDetailInfo entries. In online mode they are built from
      // the response fields; otherwise they are looked up locally by login id.
      if ("myFriendGroup".equals(paramTreeNode.getExtra())) {
        ArrayList localArrayList2 = activity.syncManager.queryFriends(paramTreeNode.getNodeId());
        ArrayList localArrayList1 = new ArrayList();
        for ( int  i = 0; i < localArrayList2.size(); i++)
        {
          EnterDetailInfo localEnterDetailInfo1 = new EnterDetailInfo();
          EnterDetailInfo localEnterDetailInfo2;
          if (ContactConfig.isDirty) {
            localEnterDetailInfo2 = new EnterDetailInfo();
            localEnterDetailInfo2.mName = ((GetMyFriendResponse.FriendInfo)localArrayList2.get(i)).reqname;
            localEnterDetailInfo2.username = ((GetMyFriendResponse.FriendInfo)localArrayList2.get(i)).reqloginid;
            localEnterDetailInfo2.mID = ((GetMyFriendResponse.FriendInfo)localArrayList2.get(i)).reqmemberid;
            localEnterDetailInfo2.mPhoto = ((GetMyFriendResponse.FriendInfo)localArrayList2.get(i)).reqphoto;
            localEnterDetailInfo2.mShortNamePY = ((GetMyFriendResponse.FriendInfo)localArrayList2.get(i)).reqjianpin;
            localEnterDetailInfo2.im_account =((GetMyFriendResponse.FriendInfo)localArrayList2.get(i)).reqimaccount;
            localEnterDetailInfo2.mbigPhoto = localEnterDetailInfo2.mPhoto;
          } else {
            localEnterDetailInfo2 = activity.syncManager.getContactDetail(((GetMyFriendResponse.FriendInfo)localArrayList2.get(i)).reqloginid);
          }
          localArrayList1.add(localEnterDetailInfo2);
        }
        // Null entries are skipped.
        if (localArrayList1 != null)
          for (int j = 0; j < localArrayList1.size(); j++)
            if ((EnterDetailInfo)localArrayList1.get(j) != null)
              activity.treeAdapter.insertChildItem(paramInt, ((EnterDetailInfo)localArrayList1.get(j)).mID, paramTreeNode.getNodeId(), ((EnterDetailInfo)localArrayList1.get(j)).mName.toString(), ((EnterDetailInfo)localArrayList1.get(j)).mShortNamePY, "myFriendMember", -1, false, ((EnterDetailInfo)localArrayList1.get(j)).mPhoto, ((EnterDetailInfo)localArrayList1.get(j)).im_account);
      } else {
        // This is the collapsed friends root: each friend type is added as a group under parent
        // "-1", along with its friend count.
        activity.selectedContacts = activity.syncManager.getOrganizations();
        if (activity.selectedContacts != null){
        	  for(int k = activity.selectedContacts.size() - 1; k  >= 0; k --)
        	  {
        	    activity.allGroupSelectedIds = activity.syncManager.queryFriends(((FriendtypeHandleResponse.TypeInfo)activity.selectedContacts.get(k)).typeid);
        	    activity.treeAdapter.insertChildItemWithFlag(paramInt, ((FriendtypeHandleResponse.TypeInfo)activity.selectedContacts.get(k)).typeid, "-1", ((FriendtypeHandleResponse.TypeInfo)activity.selectedContacts.get(k)).typename.toString(), ((FriendtypeHandleResponse.TypeInfo)activity.selectedContacts.get(k)).typeid, "myFriendGroup", activity.allGroupSelectedIds.size(), false, "", false);
        	  }
        }
      }
      activity.treeAdapter.notifyDataSetChanged();
    }
  }
}
