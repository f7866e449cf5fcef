/*
 * Decides what a click on a node of TransformInfoActivity's structure tree does, based on the
 * node's extra, id and expanded state, and fills the tree lazily through structureAdapter. Nodes
 * with the myFriendGroup extra, and node -3, expand into friend groups and friends. Node -4 builds
 * groups from ContactConfig, node -1 lists the top organization and node -2 lists the IM groups.
 * Other inner nodes are toggled. Leaf groups are filled from a paged online request when
 * ContactConfig.isDirty is set, or from local queries otherwise. Leaf members open a confirmation
 * dialog that forwards the intent's message to them. Most fills walk their source list backwards
 * and insert each item at the clicked node's position.
 */
package com.welmerex.mobileark.ui.activity;

import android.text.TextUtils;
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

class TreeNodeClickHandler implements OnTreeNodeClickListener {
    final TransformInfoActivity activity;

    TreeNodeClickHandler(TransformInfoActivity transformInfoActivity) {
        activity = transformInfoActivity;
    }

    @Override
    public void onNodeClick(final TreeNode treeNode, final int position, View convertView) {
        // Taken for a node with the myFriendGroup extra, or for node -3 while it is collapsed.
        // Children are built only while the node is still a leaf, so a node that already has
        // children gets nothing added.
        if ("myFriendGroup".equals(treeNode.getExtra())
                || (treeNode.getNodeId().equals("-3") && !treeNode.isExpanded())) {
            // 点击好友分组或常用群组
            if (treeNode.isLeaf()) {
                if ("myFriendGroup".equals(treeNode.getExtra())) {
                    // With isDirty each friend's details are copied from the friend record itself;
                    // otherwise they are looked up by login id. Null results are skipped by the
                    // insert loop below.
                    ArrayList<GetMyFriendResponse.FriendInfo> friends = activity.contactManager
                            .queryFriends(treeNode.getNodeId());
                    ArrayList<EnterDetailInfo> friendInfos = new ArrayList<EnterDetailInfo>();
                    for (int j = 0; j < friends.size(); j++) {
                        EnterDetailInfo info = new EnterDetailInfo();
                        if (ContactConfig.isDirty) {
                            info = new EnterDetailInfo();
                            info.mName = friends.get(j).reqname;
                            info.username = friends.get(j).reqloginid;
                            info.mID = friends.get(j).reqmemberid;
                            info.mPhoto = friends.get(j).reqphoto;
                            info.mShortNamePY = friends.get(j).reqjianpin;
                            info.im_account = friends.get(j).reqimaccount;
                            info.mbigPhoto = info.mPhoto;
                        } else {
                            info = activity.contactManager.getContactDetail(friends.get(j).reqloginid);
                        }
                        friendInfos.add(info);
                    }
                    if (friendInfos != null) {
                        for (int j = friendInfos.size() - 1; j >= 0; j--) {
                            if (friendInfos.get(j) == null) {
                                continue;
                            }
                            // Friends get the extra myFriendMember, which sends a later click on
                            // them to the forwarding dialog.
                            activity.structureAdapter.insertChildItem(position,
                                    friendInfos.get(j).mID, treeNode.getNodeId(),
                                    friendInfos.get(j).mName.toString(),
                                    friendInfos.get(j).mShortNamePY,
                                    "myFriendMember", -1, false,
                                    friendInfos.get(j).mPhoto, friendInfos.get(j).im_account);
                        }
                    }
                } else {
                    // For node -3 the children are the organizations, inserted with the extra
                    // myFriendGroup so that a later click takes the friend-group path above. Each
                    // one's count is the size of its friend list, so a type with 4 friends is
                    // inserted with 4. typeid is passed both as the id and in the fourth slot.
                    activity.friendTypeList = activity.contactManager.getOrganizations();
                    if (activity.friendTypeList != null) {
                        for (int j = activity.friendTypeList.size() - 1; j >= 0; j--) {
                            activity.typeFriendList = activity.contactManager
                                    .queryFriends(activity.friendTypeList.get(j).typeid);
                            activity.structureAdapter.insertChildItemWithFlag(position,
                                    activity.friendTypeList.get(j).typeid, treeNode.getNodeId(),
                                    activity.friendTypeList.get(j).typename.toString(),
                                    activity.friendTypeList.get(j).typeid,
                                    "myFriendGroup", activity.typeFriendList.size(),
                                    false, "", false);
                        }
                    }
                }
                activity.structureAdapter.notifyDataSetChanged();
            }
        } else if (treeNode.getNodeId().equals("-4")) {
            // Node -4 builds its children once, from the comma-separated ContactConfig.groupIds and
            // ContactConfig.groupPaths, paired by index. phones needs at least as many entries as ids.
            if (!(TextUtils.isEmpty(ContactConfig.groupIds)) && (treeNode.getChildren() == null || treeNode.getChildren().size() == 0)) {
                // split drops trailing empty strings, so a trailing comma in groupIds adds no
                // child.
                String[] ids = ContactConfig.groupIds.split(",");
                String[] phones = ContactConfig.groupPaths.split(",");

                for (int i = 0; i < ids.length; i++) {
                    String tabPhone = phones[i];
                    String username = "";
                    // The display name is the text after the last backslash of the path: a\b\Sales
                    // gives Sales, and a\b\ gives b because the trailing empty piece is dropped. A
                    // path without a backslash leaves the name empty.
                    if (!(TextUtils.isEmpty(tabPhone)) && tabPhone.contains("\\")) {
                        String[] tabSpace = tabPhone.split("\\\\");
                        username = tabSpace[tabSpace.length - 1];
                    }
                    // Unlike the other fills, this loop walks forwards, inserting each id as a
                    // group child with an empty photo.
                    activity.structureAdapter.insertChildItemWithFlag(position, ids[i], treeNode.getNodeId(),
                            username, "treetypemydepartment", "group", -1, false,
                            "", false);
                }

                treeNode.setExpanded(!treeNode.isExpanded());
                activity.structureAdapter.toggleNode(position);
                activity.structureAdapter.notifyDataSetChanged();
            } else {
                // The list's item click has toggled the node already: flipped back here, the
                // node toggles once, by toggleNode.
                treeNode.setExpanded(!treeNode.isExpanded());
                activity.structureAdapter.toggleNode(position);
            }
        } else if (treeNode.getNodeId().equals("-1") && !treeNode.isExpanded()) {
            // 点击最外层组织架构
            if (treeNode.isLeaf()) {
                // With isDirty the children come from a paged online request keyed by account@ecid
                // with no group id, and OnlineGroupHandler handles the reply. The wait dialog
                // stays up until that handler dismisses it.
                if (ContactConfig.isDirty) {
                    // 脏数据
                    OnlineGroupHandler handler = new OnlineGroupHandler(
                            this, position, treeNode);
                    activity.showWaitDialog();
                    activity.contactManager.requestPagedByKey(handler, activity.personInfo.getAccount()
                            + "@" + activity.oaSetInfo.getEcid(), null, 500, 0);

                } else {
                    // Otherwise top-level groups are read from the local file store with a null
                    // parent. A missing parent id is written back as -1 on the cached entry, and a
                    // missing total counts as 0.
                    activity.structureList = activity.contactManager.queryContactsOnFile((String) null);
                    for (int j = activity.structureList.size() - 1; j >= 0; j--) {
                        int count;
                        if (activity.structureList.get(j).mParentgroupId == null) {
                            activity.structureList.get(j).mParentgroupId = "-1";
                        }

                        if (activity.structureList.get(j).mCountAll == null) {
                            count = 0;
                        } else {
                            // mCountAll is parsed from its text, so a non-numeric value throws
                            // NumberFormatException.
                            count = Integer
                                    .valueOf(activity.structureList.get(j).mCountAll
                                            .toString());
                        }

                        activity.structureAdapter.insertChildItemWithFlag(
                                position,
                                activity.structureList.get(j).group_id,
                                "-1",
                                activity.structureList.get(j).mName.toString(),
                                activity.structureList.get(j).mPinYin,
                                "group", count, false, "", false);
                    }
                }
                activity.structureAdapter.notifyDataSetChanged();
            }
        } else if (treeNode.getNodeId().equals("-2")) {
            // 点击最外层群组
            if (treeNode.isLeaf()) {
                // Each IM group becomes a GroupMember child. A null group id is replaced by -2 on
                // the stored object, and count must parse as an integer or the click throws.
                for (int j = activity.imGroupList.size() - 1; j >= 0; j--) {

                    activity.imGroupInfo = activity.imGroupList.get(j);
                    if (activity.imGroupInfo.group_id == null) {
                        activity.imGroupInfo.group_id = "-2";
                    }
                    activity.structureAdapter.insertChildItemWithFlag(position,
                            activity.imGroupInfo.group_id, "-2",
                            activity.imGroupInfo.name, activity.imGroupInfo.name,
                            "GroupMember",
                            Integer.parseInt(activity.imGroupInfo.count),
                            false, "null", false);
                }
            }
            // Unlike the other root nodes, node -2 refreshes the adapter even when it already has
            // children.
            activity.structureAdapter.notifyDataSetChanged();
        } else if (!treeNode.isLeaf()) {
            // 点击的是非叶子节点. The list's item click has toggled the node already: flipped
            // back here, it toggles once, by toggleNode below.
            treeNode.setExpanded(!treeNode.isExpanded());
            boolean flag = false;
            // Runs when the click expands the node. flag turns true once the current account is
            // met, and from then on collapseChildren runs on each remaining pass.
            if (ContactsFragment.needRefresh && !treeNode.isExpanded()) {
                // The node's members are reloaded only while ContactsFragment.needRefresh is set.
                // When the current account is among them, children are collapsed, the full list is
                // reinserted as members and both static flags are cleared.
                activity.selectedList = activity.contactManager.queryContacts(treeNode
                        .getNodeId());
                for (int j = activity.selectedList.size() - 1; j >= 0; j--) {
                    if (activity.personInfo.getAccount().equalsIgnoreCase(
                            activity.selectedList.get(j).username)) {
                        flag = true;
                    }
                    if (flag) {
                        activity.structureAdapter.collapseChildren(position);
                    }
                }
                if (flag) {
                    for (int j = activity.selectedList.size() - 1; j >= 0; j--) {
                        activity.structureAdapter.insertChildItemWithFlag(position,
                                activity.selectedList.get(j).mID, activity.selectedList
                                        .get(j).mGroupID,
                                activity.selectedList.get(j).mName.toString(),
                                activity.selectedList.get(j).mShortNamePY,
                                "member", -1, false,
                                activity.selectedList.get(j).mPhoto, false);
                        ContactsFragment.needRefresh = false;
                        ContactsFragment.containsSelf = false;
                    }
                    // When the list was rebuilt, this second flip undoes the one above before
                    // toggleNode runs.
                    treeNode.setExpanded(!treeNode.isExpanded());
                }
            }
            activity.structureAdapter.toggleNode(position);
        } else {
            // 点击的是叶子节点
            // the node's kind is its extra, as the tree adapter stores it
            if (!treeNode.getExtra().equals("member")
                    && !treeNode.getExtra().equals("GroupMember")
                    && !"myFriendMember".equals(treeNode.getExtra())) {
                // With isDirty a leaf group is filled by TransformInfoOnlineMemberHandler from a
                // paged request for this node id, keyed by account@ecid.
                if (ContactConfig.isDirty) {
                    TransformInfoOnlineMemberHandler handler = new TransformInfoOnlineMemberHandler(this, treeNode, position);
                    activity.showWaitDialog();
                    activity.contactManager.requestPagedByKey(handler, activity.personInfo
                            .getAccount()
                            + "@" + activity.oaSetInfo.getEcid(), treeNode.getNodeId(), 500, 0);

                } else {
                    // Otherwise subgroups and members are read locally for the node id, and each
                    // list is walked backwards with every item inserted at the clicked position.
                    activity.structureList = activity.contactManager.queryContactsOnFile(treeNode.getNodeId());
                    activity.selectedList = activity.contactManager.queryContacts(treeNode
                            .getNodeId());
                    ArrayList<String> groupIds = new ArrayList<String>();
                    for (GetGroupResponse.GroupData item : activity.structureList) {
                        groupIds.add(item.group_id);
                    }

                    // 部门树不显示下级部门
                    if (!"treetypemydepartment".equals(treeNode
                            .getType())) {
                        for (int j = activity.structureList.size() - 1; (j >= 0)
                                && (j < groupIds.size()); j--) {
                            int count;
                            if (activity.structureList.get(j).mCountAll == null) {
                                count = 0;
                            } else {
                                count = Integer
                                        .valueOf(activity.structureList.get(j).mCountAll
                                                .toString());
                            }

                            activity.structureAdapter.insertChildItemWithFlag(
                                    position,
                                    activity.structureList.get(j).group_id,
                                    treeNode.getNodeId(),
                                    activity.structureList.get(j).mName.toString(),
                                    activity.structureList.get(j).mPinYin,
                                    "group", count, false, "", false);
                        }
                    }
                    // Finding the current account among the members sets
                    // ContactsFragment.containsSelf; that member is still inserted like the
                    // others.
                    for (int j = activity.selectedList.size() - 1; j >= 0; j--) {
                        if (activity.personInfo.getAccount().equalsIgnoreCase(
                                activity.selectedList.get(j).username
                        )) {
                            ContactsFragment.containsSelf = true;
                        }
                        activity.structureAdapter.insertChildItemWithFlag(
                                position,
                                activity.selectedList.get(j).mID,
                                activity.selectedList.get(j).mGroupID,
                                activity.selectedList.get(j).mName
                                        .toString(),
                                activity.selectedList.get(j).mShortNamePY,
                                "member", -1, false,
                                activity.selectedList.get(j).mPhoto, false);
                    }
                    activity.structureAdapter.notifyDataSetChanged();
                    // The node is marked expanded directly, because this path never calls
                    // toggleNode.
                    treeNode.setExpanded(true);
                }
            } else {
                // 点击成员处理
                MessageExtras fromSource = new MessageExtras();
                Global.getInstance().getSettinfo();

                // A group entry takes its source, remark and title from a
                // GoMessageChatActivityInfo built with the group flag set, the node's name and the
                // node's id.
                if (treeNode.getExtra().equals("GroupMember")) {
                    if (treeNode != null) {
                        GoMessageChatActivityInfo goMessageChatActivityInfo = new GoMessageChatActivityInfo(

                                true, "ContactsFragment", "", treeNode.getName(), treeNode.getNodeId()
                        );
                        fromSource.setSource(goMessageChatActivityInfo.getImAccount());
                        fromSource.setRemark(goMessageChatActivityInfo.getGroupID());
                        fromSource.setTitle(goMessageChatActivityInfo.getUserOrGroupName());
                    }
                } else {
                    // For other members, with isDirty the node's url is the source. Otherwise the
                    // IM account and name come from getEnterDetail for the node id, and the remark
                    // stays empty in both cases.
                    if (ContactConfig.isDirty) {
                        fromSource.setSource(treeNode.url);
                        fromSource.setRemark("");
                        fromSource.setTitle(treeNode.getName());
                    } else {
                        EnterDetailInfo entInfo = activity.contactManager.getEnterDetail(treeNode
                                .getNodeId());
                        fromSource.setSource(entInfo.im_account);
                        fromSource.setRemark("");
                        fromSource.setTitle(entInfo.mName);
                    }
                }

                // The forwarded message is the Serializable extra "message" of the activity's
                // intent; getSerializableExtra returns null when the extra is absent.
                YuntxBaseMsg forwardMessage = (YuntxBaseMsg) activity.getIntent().getSerializableExtra("message");

                // The prompt reads prefix + node name + suffix. The button labelled contact_sure
                // carries ForwardMessageConfirmListener, and the one labelled contact_cancel
                // carries DismissDialogListener.
                new DialogBuilder(
                        activity).setShowIcon(false).setMessageGravity(Gravity.CENTER)
                        .setMessage(AppUtils.getString2(R.string.contact_transform)+treeNode.getName()+AppUtils.getString2(R.string.contact_transform_sure))
                        .setNegativeButtonText(AppUtils.getString2(R.string.contact_sure), new ForwardMessageConfirmListener(this, forwardMessage, fromSource, treeNode))
                        .setPositiveButtonText(AppUtils.getString2(R.string.contact_cancel), new DismissDialogListener(this)).build2()
                        .show();
            }
        }
    }
}
