/*
 * Handles taps on rows of the friend tree, which holds group nodes and friend leaves. A tap on a
 * non-leaf flips the node's expanded state in the adapter. A leaf tagged "myFriendMember" opens
 * PersonalInfoActivity for that friend and records the row in the fragment's endIndex. Any other
 * leaf has its friends fetched from the sync manager. They are split into online and offline using
 * the fragment's shared onlineFriends and offlineFriends lists, then inserted under the tapped
 * row.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetMyFriendResponse.FriendInfo;
import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.manager.OnTreeNodeClickListener;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.ui.activity.PersonalInfoActivity;

import java.util.ArrayList;

class ContactRowClickListener implements OnTreeNodeClickListener {
    final ContactsFragment fragment;

    ContactRowClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNodeClick(TreeNode treeNode, int nodeIndex, View sender) {
        // Nodes that already have children only toggle; the adapter's toggleNode is given the
        // row's nodeIndex.
        if (!treeNode.isLeaf()) {
            treeNode.setExpanded(!treeNode.isExpanded());
            this.fragment.friendAdapter.toggleNode(nodeIndex);
            return;
        }
        if (treeNode.getExtra().equals("myFriendMember")) {
            EnterDetailInfo detailInfo = this.fragment.syncManager.getEnterDetail(treeNode.getNodeId());
            Intent intent = new Intent(this.fragment.context, PersonalInfoActivity.class);
            intent.putExtra("isFriend", true);
            if (detailInfo != null) {
                // The frequent-contact flag is true only when the fragment's contactList contains
                // an equal detail object, and false when that list is null.
                if (this.fragment.contactList == null || !this.fragment.contactList.contains(detailInfo)) {
                    detailInfo.isFrequentcontacts = false;
                } else {
                    detailInfo.isFrequentcontacts = true;
                }
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("personDetailInfo", detailInfo);
            intent.putExtras(bundle);
            // With isDirty set, the id, photo and online state come from the tree node itself: the
            // label carries the photo URL and selectable carries the online flag.
            if (ContactConfig.isDirty) {
                intent.putExtra("memberId", treeNode.getNodeId());
                intent.putExtra("photoUrl", treeNode.getLabel());
                intent.putExtra("isOnline", treeNode.selectable);
            }
            this.fragment.endIndex = nodeIndex;
            this.fragment.startActivityForResult(intent, 4);
            return;
        }
        ArrayList<FriendInfo> frienddetail = this.fragment.syncManager.queryFriends(treeNode.getNodeId());
        ArrayList<EnterDetailInfo> finalList = new ArrayList<>();
        String[] im = new String[frienddetail.size()];
        for (int i = 0; i < frienddetail.size(); i++) {
            EnterDetailInfo detail = new EnterDetailInfo();
            // With isDirty set, each friend is built from the friend record's own fields.
            // Otherwise the full detail is looked up by login id, and friends with no match are
            // skipped.
            if (ContactConfig.isDirty) {
                detail = new EnterDetailInfo();
                detail.mName = frienddetail.get(i).reqname;
                detail.username = frienddetail.get(i).reqloginid;
                detail.mID = frienddetail.get(i).reqmemberid;
                detail.mPhoto = frienddetail.get(i).reqphoto;
                detail.mShortNamePY = frienddetail.get(i).reqjianpin;
                detail.mbigPhoto = detail.mPhoto;
                detail.im_account = frienddetail.get(i).reqimaccount;
                detail.isOnLine = frienddetail.get(i).isonline;
                im[i] = frienddetail.get(i).reqimaccount;
            } else {
                detail = this.fragment.syncManager.getEnterDetailByName(frienddetail.get(i).reqloginid);
                if (detail == null) {
                    continue;
                }
                detail.isOnLine = frienddetail.get(i).isonline;
                im[i] = detail.im_account;
            }
            finalList.add(detail);
        }
        // The fragment's shared lists are cleared first, so friends from a previously tapped group
        // do not carry over.
        this.fragment.onlineFriends.clear();
        this.fragment.offlineFriends.clear();
        for (int i = 0; i < finalList.size(); i++) {
            if (finalList.get(i).isOnLine) {
                this.fragment.onlineFriends.add(finalList.get(i));
            } else {
                this.fragment.offlineFriends.add(finalList.get(i));
            }
        }
        finalList.clear();
        finalList.addAll(this.fragment.onlineFriends);
        // Online friends come before offline ones, and each group keeps its fetched order; for
        // example, offline A and online B become B, A.
        finalList.addAll(this.fragment.offlineFriends);
        if (finalList != null) {
            // The list is walked from the last entry back and stops at the first null entry it
            // meets.
            for (int i = finalList.size() - 1; i >= 0; i--) {
                if (finalList.get(i) == null) {
                    break;
                }
                // Each friend is inserted against the group row's nodeIndex with the group's node
                // id as parent. The display name falls back to the login username when mName is
                // blank.
                this.fragment.friendAdapter.insertChildItemWithTag(nodeIndex, finalList.get(i).mID, treeNode.getNodeId(), StringValidator.allNotBlank(new String[]{finalList.get(i).mName}) ? finalList.get(i).mName : finalList.get(i).username, finalList.get(i).mShortNamePY, "myFriendMember", -1, false, finalList.get(i).mPhoto, finalList.get(i).isOnLine, finalList.get(i).im_account);
            }
        }
        // In classic list mode, a group with no friends has its expanded state toggled through the
        // structure adapter.
        if (finalList != null && finalList.size() == 0 && this.fragment.useClassicList) {
            this.fragment.structureAdapter.toggleExpanded(treeNode);
        }
        // A single notify after all inserts redraws the tree once.
        this.fragment.friendAdapter.notifyDataSetChanged();
    }
}
