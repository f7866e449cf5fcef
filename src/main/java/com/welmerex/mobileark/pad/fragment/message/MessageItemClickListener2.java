/*
 * Handles taps on search results in the message fragment, choosing the action from
 * fragment.searchType. In chatMore mode, a contact with several matching chats drills into a
 * second-level list inside the same pane, while a single match opens the chat at the matched
 * message. In chat mode, several matches open SearchChatMoreActivity, a groupMID of -1 opens it in
 * plain chat mode, group chats open MessageChatActivity and one-to-one chats open a chat fragment.
 * Group results open a group chat fragment, and any other type opens the contact's personal info
 * page.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.contact.connect.response.GetIMGroupResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.pad.fragment.contact.PersonalInfoPadFragment;
import com.welmerex.mobileark.ui.activity.SearchChatMoreActivity;
import com.welmerex.mobileark.ui.activity.im.MessageChatActivity;
import com.welmerex.mobileark.ui.adapter.SearchResultAdapter2;
import com.welmerex.util.KeyboardUtils;

import java.io.Serializable;

class MessageItemClickListener2 implements AdapterView.OnItemClickListener {
    final MessagePadFragment fragment;

    MessageItemClickListener2(MessagePadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KeyboardUtils.hideSoftInput(fragment.searchXListView);
        // The keyword is read from the old adapter before a drill-down replaces it, so the new
        // adapter and the requery get the same keyword.
        String searchKeyword = fragment.searchAdapter.getKeyword();
        EnterDetailInfo currentInfo;

        if ("chatMore".equals(fragment.searchType)) {
            currentInfo = (EnterDetailInfo) fragment.chatMoreResults.get(position);
            if (currentInfo != null) {
                // chatNum counts this contact's matching chats; above one, the list is replaced in
                // place by those chats instead of opening any one of them.
                if (currentInfo.chatNum > 1) {
                    fragment.searchChatMoreName.setVisibility(View.VISIBLE);
                    fragment.searchChatMoreName.setText(currentInfo.mName);
                    fragment.searchAdapter = new SearchResultAdapter2(fragment.activity);
                    fragment.searchAdapter.setKeyword(searchKeyword);
                    // The results are replaced, so positions on the next tap index the
                    // drilled-down chats; the header name is then taken from the first of them
                    // when any exist.
                    fragment.chatMoreResults = fragment.collectChatItems(searchKeyword, currentInfo, currentInfo.mName);
                    if (fragment.chatMoreResults.size() > 0) {
                        fragment.searchChatMoreName.setText(((EnterDetailInfo) fragment.chatMoreResults.get(0)).mName);
                    }
                    fragment.searchAdapter.setChatMessages(fragment.chatMoreResults);
                    fragment.searchListView.setAdapter(fragment.searchAdapter);
                    fragment.searchLayoutMsg.setVisibility(View.GONE);
                    fragment.searchListView.setVisibility(View.VISIBLE);
                    fragment.searchBackButton.setVisibility(View.VISIBLE);
                    fragment.chatMoreSearchLayout.setVisibility(View.VISIBLE);
                    fragment.searchLayoutView.setVisibility(View.GONE);
                    // fromChat tells SearchBackClickListener to rebuild the chat list rather than
                    // leave the paged search on the next back tap.
                    fragment.fromChat = true;
                } else {
                    GoMessageChatActivityInfo info = new GoMessageChatActivityInfo(
                            false, "Search", currentInfo.im_account,
                            currentInfo.mName, "");
                    // selectedInfos is indexed by the same position as chatMoreResults, so the two
                    // lists must stay aligned row for row.
                    info.setYuntxBaseMsg((YuntxBaseMsg) fragment.selectedInfos.get(position));
                    MessageChatPadFragment imTemp = new MessageChatPadFragment();
                    imTemp.setChatInfo(info);
                    fragment.navigateTo(imTemp, false);
                }
            }
        } else if ("chat".equals(fragment.searchType)) {
            currentInfo = (EnterDetailInfo) fragment.chatMoreResults.get(position);
            Intent targetMessageChatActivity = new Intent();
            targetMessageChatActivity.setClass(fragment.activity,
                    MessageChatActivity.class);
            // When chatNum is above one, the keyword, group flag, account and name are handed to
            // SearchChatMoreActivity in chatMore mode.
            if (currentInfo != null && currentInfo.chatNum > 1) {
                fragment.pendingIntent = new Intent(fragment.activity,
                        SearchChatMoreActivity.class);
                fragment.pendingIntent.putExtra("searchData", searchKeyword);
                fragment.pendingIntent.putExtra("isGroup", currentInfo.isGroupChat);
                fragment.pendingIntent.putExtra("from", currentInfo.im_account);
                fragment.pendingIntent.putExtra("type", "chatMore");
                fragment.pendingIntent.putExtra("title", currentInfo.mName);
                fragment.startActivity(fragment.pendingIntent);
            } else if ("-1".equals(currentInfo.groupMID)) {
                fragment.pendingIntent = new Intent(fragment.activity,
                        SearchChatMoreActivity.class);
                fragment.pendingIntent.putExtra("type", "chat");
                fragment.startActivity(fragment.pendingIntent);
            } else {
                // Group results go to MessageChatActivity with the chat info and the notice in a
                // bundle; one-to-one results go to an in-pane chat fragment.
                if (currentInfo != null && currentInfo.isGroupChat) {
                    if (currentInfo != null) {
                        GoMessageChatActivityInfo info = new GoMessageChatActivityInfo(
                                currentInfo.isGroupChat, "Search",
                                currentInfo.im_account, currentInfo.mName,
                                currentInfo.groupMID);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("msgChatInfo", info);
                        // The notice is read at the same position as the tapped chat row.
                        bundle.putSerializable("notice",
                                (Serializable) fragment.selectedInfos.get(position));
                        // FLAG_ACTIVITY_NEW_TASK is added only on this group path, which opens a
                        // separate activity rather than using the detail pane.
                        targetMessageChatActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        targetMessageChatActivity.putExtras(bundle);
                        fragment.startActivity(targetMessageChatActivity);
                    }
                } else {
                    if (currentInfo != null) {
                        GoMessageChatActivityInfo info = new GoMessageChatActivityInfo(
                                false, "Search", currentInfo.im_account,
                                currentInfo.mName, "");
                        MessageChatPadFragment imTemp = new MessageChatPadFragment();
                        imTemp.setChatInfo(info);
                        fragment.navigateTo(imTemp, false);
                    }
                }
            }
        } else if ("group".equals(fragment.searchType)) {
            // groupList holds IMGroupInfo rows for group searches; the chat info gets an empty
            // account and the group's im_groupid.
            GetIMGroupResponse.IMGroupInfo imGroupInfo = (GetIMGroupResponse.IMGroupInfo) fragment.groupList.get(position);
            if (imGroupInfo != null) {
                GoMessageChatActivityInfo info = new GoMessageChatActivityInfo(
                        true, "ContactsFragment", "", imGroupInfo.name,
                        imGroupInfo.im_groupid);
                MessageChatPadFragment imTemp = new MessageChatPadFragment();
                imTemp.setChatInfo(info);
                fragment.navigateTo(imTemp, false);
            }
        } else {
            // Any other search type reads contactResults and opens the personal info page with
            // navigateTo(..., true), whereas the chat paths pass false.
            currentInfo = (EnterDetailInfo) fragment.contactResults.get(
                    position);
            PersonalInfoPadFragment infoFragment = new PersonalInfoPadFragment();
            infoFragment.setDetailInfo(currentInfo, 1, fragment);
            fragment.navigateTo(infoFragment, true);
        }
    }
}
