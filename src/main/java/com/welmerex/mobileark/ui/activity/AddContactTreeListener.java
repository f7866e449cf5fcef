/*
 * Handles taps on the add-contact tree, where one callback expands nodes, fills in their children
 * the first time and selects members. Special ids pick the work: "-2" gets department children
 * from ContactConfig's id and path lists. A collapsed "-3" and each "myFriendGroup" node are
 * filled from the friend-type and friend tables. Other leaf groups load subgroups and members,
 * online through syncManager paging or offline from local queries. Tapping a member leaf toggles
 * its selection, which is kept in step across checkStates, selectedIds, addedIds,
 * selectedAccounts, the count label and a row of avatar chips tagged with the member id. All of
 * this state lives in fields of the owning AddContactActivity, which the listener reads and writes
 * directly.
 */
package com.welmerex.mobileark.ui.activity;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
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

class AddContactTreeListener
  implements OnTreeNodeClickListener
{
  /**
   * Owning activity; the listener keeps no state of its own and works through this activity's
   * package-visible fields.
   */
  final AddContactActivity activity;

  AddContactTreeListener(AddContactActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onNodeClick(TreeNode node, int  position, View view)
  {
    // A friend group, or "-3" while collapsed, skips this branch and is only filled at the end of
    // the method, when it is a leaf; every other node is handled here.
    if (!"myFriendGroup".equals(node.getExtra()) && (!node.getNodeId().equals("-3") || node.isExpanded()))
    {
         // Node "-2" is built from the comma-separated ContactConfig.groupIds and groupPaths lists, but
         // only the first time it opens with no children. After that it just toggles.
         if (node.getNodeId().equals("-2"))
             if ((!TextUtils.isEmpty(ContactConfig.groupIds)) && ((
                     (node.getChildren() == null) || (node.getChildren().size() == 0)))){
              // groupPaths is read with each groupIds index, so it needs at least as many
              // comma-separated entries as groupIds or the loop throws
              // ArrayIndexOutOfBoundsException.
              String[] groupIds = ContactConfig.groupIds.split(",");
              String[] groupPaths = ContactConfig.groupPaths.split(",");
              int groupCount = groupIds.length;
              for (int i = 0; i < groupCount; i++)
              {
                // For a path such as "Head\Sales\East" the name is "East"; an empty path, or one
                // with no backslash, gives an empty name.
                String path = groupPaths[i];
                String deptName = "";
                // 取路径的最后一段作为部门名称
                if ((!TextUtils.isEmpty(path)) && (path.contains("\\")))
                  deptName = path.split("\\\\")[(path.split("\\\\").length - 1)];
                // Each department child gets "treetypemydepartment" in the slot where the offline
                // load below passes a group's pinyin; that string is what the loading code
                // compares with getType().
                activity.treeAdapter.insertChildItemWithFlag(position, groupIds[i], node.getNodeId(), deptName, "treetypemydepartment", "group", -1, false, "", false);
              }
              node.setExpanded(!node.isExpanded());
              activity.treeAdapter.toggleNode(position);
              activity.treeAdapter.notifyDataSetChanged();
               }
            else{
                  // The list's item click has toggled the node already: flipped back here, the
                  // node toggles once, by toggleNode.
                  node.setExpanded(!node.isExpanded());
                  activity.treeAdapter.toggleNode(position);
            }
         else{
             // A node that has children only opens or closes here, so children loaded earlier are
             // kept and not loaded again while present; a leaf either selects a member or loads
             // its children.
             if(!node.isLeaf()){
               node.setExpanded(!node.isExpanded());
               activity.treeAdapter.toggleNode(position);
             }
             else if((node.getExtra().equals("member") || "myFriendMember".equals(node.getExtra()))){
                 // The node's visible flag doubles as the check state. Selecting sets it false,
                 // deselecting sets it true, and it is copied into checkStates before the test
                 // below.
                 activity.checkStates.put(position, node.isVisible());
                 // Both avatar views are built on every member tap, but only the selection branch
                 // puts them into a chip.
                 CircleView avatarText = new CircleView(activity);
                 ImageView avatarImage = new ImageView(activity);
                 // selfMemberId holds the signed-in user's own member id (set further down), so
                 // tapping oneself does nothing.
                 if(!node.getNodeId().equals(activity.selfMemberId)){
                  // In these two modes, current members cannot be picked again. Their ids are
                  // added to groupSelectedIds on every tap.
                  if(("personal".equals(activity.type)) || ("imgrouppersonal".equals(activity.type))){
                      // The current member ids are copied in before the lookup on every tap, so
                      // the test sees the member list as it stands now.
                      for (int l = 0; l < activity.groupMemberList.size(); l++){
                          activity.groupSelectedIds.add(activity.groupMemberList.get(l).mID);
                      }
                      if(activity.groupSelectedIds.contains(node.getNodeId())){
                          return;
                      }
                  }
                         // A false entry, as stored just above, takes the selection path; a true
                         // entry takes the removal path after the else.
                         if(!activity.checkStates.get(position)){
                             node.setVisible(false);
                             activity.checkStates.put(position, true);
                             Handler handler = new Handler();
                             // With four or more members already selected, a scroll to the end of
                             // the chip row is posted through a Handler on the current thread's
                             // looper, so it runs only after this click, including the chip added
                             // below, has finished.
                             if(activity.selectedIds.size() >= 4){
                                 handler.post(new AddContactTreeScrollToEndTask(this));
                                 activity.selectedLayout.invalidate();
                             }
                             avatarText.setTextColor(Color.parseColor("#ffffff"));
                             avatarText.setGravity(Gravity.CENTER);
                             // The chip is then fixed at 40dp square with a 5px right margin.
                             LinearLayout.LayoutParams chipParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
                             chipParams.setMargins(0, 0, 5, 0);
                             chipParams.width = activity.dp2px(40);
                             chipParams.height = activity.dp2px(40);
                             RelativeLayout chip = new RelativeLayout(activity);
                             chip.setLayoutParams(chipParams);
                             // The node id as tag is how findViewWithTag finds this chip later,
                             // both for the duplicate check and when the member is deselected.
                             chip.setTag(node.getNodeId());
                             RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                             avatarParams.height = chipParams.height;
                             avatarParams.width = chipParams.width;
                             avatarText.setLayoutParams(avatarParams);
                             avatarImage.setLayoutParams(avatarParams);
                             avatarImage.setVisibility(View.INVISIBLE);
                             avatarText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
                             DeviceUtil.setNodeAvatar("node", node, activity.searchResults, 0, avatarText);
                             activity.searchAdapter.notifyDataSetChanged();
                             // The label is used as the photo URI; without a label or image
                             // options no load starts and the image view stays INVISIBLE.
                             if((!TextUtils.isEmpty(node.getLabel())) && (activity.imageOptions != null)){
                                 activity.imageLoader.displayImage(node.getLabel(), avatarImage, activity.imageOptions, new CircleImageLoadListener(this, avatarText));
                             }
                             if (activity.selectedLayout != null)
              {
                boolean notSelected = false;
                // With nothing selected yet, the chip is added only if no view with this id as tag
                // is already in the row; otherwise the else path decides by notSelected.
                if (activity.selectedIds.size() == 0)
                {
                  if(activity.selectedLayout.findViewWithTag(node.getNodeId()) == null){
                      if(!activity.removedIds.contains(avatarText.getId())){
                          activity.removedIds.add(avatarText.getId());
                      }
                      if(!activity.removedIds.contains(avatarImage.getId())){
                          activity.removedIds.add(avatarImage.getId());
                      }
                      if(!activity.addedIds.contains(node.getNodeId()))
                          activity.addedIds.add(node.getNodeId());
                      if(!activity.selectedIds.contains(node.getNodeId())){
                          // In online mode the id, url and name are also kept in selectedAccounts;
                          // offline only the id is recorded.
                          if(ContactConfig.isDirty){
                              activity.selectedIds.add(node.getNodeId());
                              activity.selectedAccounts.add(new String[] { node.getNodeId(), node.url, node.getName() });
                          }
                          else
                              activity.selectedIds.add(node.getNodeId());
                      }
                      // The count label shows the selection size in brackets, e.g. "(1)" after the
                      // first pick on this path, since selectedIds was empty before it.
                      activity.contactNum.setText("(" + activity.selectedIds.size() + ")");
                      activity.contactNum.invalidate();
                      activity.selectedLayout.addView(chip);
                      // RelativeLayout draws later children over earlier ones, so here the photo
                      // view lies above the text avatar and covers it once visible.
                      if(TextUtils.isEmpty(node.getLabel())){
                          chip.addView(avatarText);
                      }
                      else {
                          chip.addView(avatarText);
                          chip.addView(avatarImage);
                      }
                  }

                }else{
                    for(int n = 0; n < activity.selectedIds.size() ; n++){
                        if(activity.selectedIds.contains(avatarText.getTag()))
                            notSelected = false;
                        else
                            notSelected = true;
                    }

                    if(notSelected){
                        if(!activity.selectedIds.contains(node.getNodeId())){
                            activity.selectedLayout.addView(chip);
                            activity.removedIds.add(avatarText.getId());
                            activity.addedIds.add(node.getNodeId());
                            if(ContactConfig.isDirty){
                                activity.selectedIds.add(node.getNodeId());
                                activity.selectedAccounts.add(new String[] { node.getNodeId(), node.url, node.getName() });
                            }
                            else{
                                activity.selectedIds.add(node.getNodeId());
                            }
                            activity.contactNum.setText("(" + activity.selectedIds.size() + ")");
                            activity.contactNum.invalidate();
                        }
                        // Here the order is reversed: the text avatar is added last and draws
                        // above the photo.
                        if(!TextUtils.isEmpty(node.getLabel())){
                            chip.addView(avatarImage);
                            chip.addView(avatarText);
                        }
                        else{
                            chip.addView(avatarText);
                        }
                    }
                }
                activity.selectedLayout.invalidate();
            }
                 }
                         else{
                             // Deselecting undoes the selection: the state flips back, the chip
                             // found by its id tag is removed, and the id leaves addedIds and
                             // selectedIds.
                             activity.checkStates.put(position, false);
                             node.setVisible(true);
                             activity.selectedLayout.removeView(activity.selectedLayout.findViewWithTag(node.getNodeId()));
                             activity.removedIds.remove(Integer.valueOf(position));
                             activity.addedIds.remove(node.getNodeId());
                             activity.selectedIds.remove(node.getNodeId());
                             if ((activity.selectedAccounts != null) && (activity.selectedAccounts.size() > 0))
                             {
                                 // The list is walked from the end so that removing an entry does
                                 // not shift the ones still to visit; every entry whose first
                                 // element matches the id, ignoring case, is dropped.
                                 int n = activity.selectedAccounts.size() - 1;
                                 while (n >= 0){
                                        if ((activity.selectedAccounts.get(n) != null) && (activity.selectedAccounts.get(n).length > 0) && (node.getNodeId().equalsIgnoreCase(activity.selectedAccounts.get(n)[0])))
                                     activity.selectedAccounts.remove(n);
                                        n--;
                                 }
                             }
                             activity.contactNum.setText("(" + activity.selectedIds.size() + ")");
                             activity.contactNum.invalidate();
                             activity.selectedLayout.invalidate();
                         }
                         // The adapter gets the updated check map before the redraw so the rows
                         // show the new states.
                         activity.treeAdapter.setImageMap(activity.checkStates);
                         activity.treeAdapter.notifyDataSetChanged();
                 }
             }
             else
          {
                // In online mode, children arrive asynchronously through GroupMemberHandler behind
                // a wait dialog. The root of a non-department tree is requested with a null group
                // id.
                if(ContactConfig.isDirty){
                    // The handler is given this listener, the node and its position, which it
                    // needs to insert the children when the reply comes.
                    GroupMemberHandler memberHandler = new GroupMemberHandler(this, node, position);
                    activity.showWaitDialog();
                    // The request key joins the account and the ecid with "@", e.g. "user01" and
                    // "1001" give "user01@1001".
                    String account = activity.personInfo.getAccount() + "@" + activity.setInfo.getEcid();
                    if((node.isRoot()) && !"treetypemydepartment".equals(node.getType()))
                        activity.syncManager.requestPagedByKey(memberHandler, account, null, 500, 0);
                    else
                        activity.syncManager.requestPagedByKey(memberHandler, account, node.getNodeId(), 500, 0);
                }
                else{
                  // Offline, a root node asks for top-level groups with a null id, while members
                  // are always queried by the node's own id.
                  activity.contactItems = activity.syncManager.queryContactsOnFile(node.isRoot() ? null :node.getNodeId());
                  activity.dataList = activity.syncManager.queryContacts(node.getNodeId());
                  // Department-type nodes get members only; other nodes first get their subgroups
                  // as "group" children.
                  if(!"treetypemydepartment".equals(node.getType())){
                      for(int l = -1 + activity.contactItems.size(); l >= 0; l--){
                          activity.treeAdapter.insertChildItemWithFlag(position, ((GetGroupResponse.GroupData)activity.contactItems.get(l)).group_id, node.getNodeId(), ((GetGroupResponse.GroupData)activity.contactItems.get(l)).mName.toString(), ((GetGroupResponse.GroupData)activity.contactItems.get(l)).mPinYin, "group", -1, false, "", false);
                      }
                  }
                  for(int i = -1 + activity.dataList.size();i >= 0; i--){
                    boolean checked = false;
                      // The own account is matched ignoring case. Its id becomes selfMemberId and
                      // the adapter's self id, so taps on it are ignored above.
                      if(activity.personInfo.getAccount().equalsIgnoreCase(((EnterDetailInfo)activity.dataList.get(i)).username)){
                          activity.selfMemberId = ((EnterDetailInfo)activity.dataList.get(i)).mID;
                          activity.treeAdapter.setSelfId(((EnterDetailInfo)activity.dataList.get(i)).mID);
                      }
                      // When the screen was started with type "group", no member starts checked;
                      // otherwise a member is pre-checked if it is in contactList or already
                      // selected in the search adapter.
                      if("group".equals(activity.startIntent.getStringExtra("type"))){
                          checked = false;
                      }else{
                        checked = (activity.contactList.contains(activity.dataList.get(i))) || (activity.searchAdapter.getSelectedIds().contains(((EnterDetailInfo)activity.dataList.get(i)).mID));
                      }
                      activity.treeAdapter.insertChildItemWithFlag(position, ((EnterDetailInfo)activity.dataList.get(i)).mID, ((EnterDetailInfo)activity.dataList.get(i)).mGroupID, ((EnterDetailInfo)activity.dataList.get(i)).mName.toString(), ((EnterDetailInfo)activity.dataList.get(i)).mShortNamePY, "member", i, checked, ((EnterDetailInfo)activity.dataList.get(i)).mPhoto, false);
                      // For a member that already has a chip, the node is marked expanded and the
                      // chip's click is rebound to a RemoveTagViewClickListener holding that
                      // member id and this position.
                      View chipView = activity.selectedLayout.findViewWithTag(((EnterDetailInfo)activity.dataList.get(i)).mID);
                      String memberId = ((EnterDetailInfo)activity.dataList.get(i)).mID;
                      if(chipView != null){
                          node.setExpanded(true);
                          chipView.setOnClickListener(new RemoveTagViewClickListener(this, memberId, position));
                      }
                  }
                          activity.treeAdapter.notifyDataSetChanged();
              }
      }
         }
    }
    else if (node.isLeaf()) {
      // Friend groups are filled from the friends table: online, each friend record is mapped
      // field by field into an EnterDetailInfo, with the large photo set to the small one;
      // offline, the full detail is looked up by login id.
      if ("myFriendGroup".equals(node.getExtra())) {
        ArrayList friends = activity.syncManager.queryFriends(node.getNodeId());
        ArrayList members = new ArrayList();
        for ( int  i = 0; i < friends.size(); i++)
        {
          EnterDetailInfo member;
          if (ContactConfig.isDirty) {
            member = new EnterDetailInfo();
            member.mName = ((GetMyFriendResponse.FriendInfo)friends.get(i)).reqname;
            member.username = ((GetMyFriendResponse.FriendInfo)friends.get(i)).reqloginid;
            member.mID = ((GetMyFriendResponse.FriendInfo)friends.get(i)).reqmemberid;
            member.mPhoto = ((GetMyFriendResponse.FriendInfo)friends.get(i)).reqphoto;
            member.mShortNamePY = ((GetMyFriendResponse.FriendInfo)friends.get(i)).reqjianpin;
            member.im_account =((GetMyFriendResponse.FriendInfo)friends.get(i)).reqimaccount;
            member.mbigPhoto = member.mPhoto;
          } else {
            member = activity.syncManager.getContactDetail(((GetMyFriendResponse.FriendInfo)friends.get(i)).reqloginid);
          }
          members.add(member);
        }
        // Offline lookups can return null, and such entries are skipped rather than inserted.
        if (members != null)
          for (int j = 0; j < members.size(); j++)
            if ((EnterDetailInfo)members.get(j) != null)
              activity.treeAdapter.insertChildItem(position, ((EnterDetailInfo)members.get(j)).mID, node.getNodeId(), ((EnterDetailInfo)members.get(j)).mName.toString(), ((EnterDetailInfo)members.get(j)).mShortNamePY, "myFriendMember", -1, false, ((EnterDetailInfo)members.get(j)).mPhoto, ((EnterDetailInfo)members.get(j)).im_account);
      } else {
        // Otherwise this is the collapsed "-3" leaf: each friend type becomes a "myFriendGroup"
        // child with parent "-1", and its friend count is queried first and passed along with it.
        activity.selectedContacts = activity.syncManager.getOrganizations();
        if (activity.selectedContacts != null){
        	  for(int k = activity.selectedContacts.size() - 1; k  >= 0; k --)
        	  {
        	    activity.typeFriends = activity.syncManager.queryFriends(((FriendtypeHandleResponse.TypeInfo)activity.selectedContacts.get(k)).typeid);
        	    activity.treeAdapter.insertChildItemWithFlag(position, ((FriendtypeHandleResponse.TypeInfo)activity.selectedContacts.get(k)).typeid, "-1", ((FriendtypeHandleResponse.TypeInfo)activity.selectedContacts.get(k)).typename.toString(), ((FriendtypeHandleResponse.TypeInfo)activity.selectedContacts.get(k)).typeid, "myFriendGroup", activity.typeFriends.size(), false, "", false);
        	  }
        }
      }
      // One refresh covers both kinds of insert.
      activity.treeAdapter.notifyDataSetChanged();
    }
  }
}
