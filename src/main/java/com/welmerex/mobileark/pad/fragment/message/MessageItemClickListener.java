/*
 * Routes a tap in the message search list. In chat-content mode (fromChat), the list holds only
 * one chat's hits, and a tap opens that conversation in a MessageChatPadFragment. Otherwise the
 * adapter lays its sections end to end as contacts, groups, chat hits and notices, and a position
 * is mapped to its section by subtracting the sizes of the sections before it. Each section then
 * opens its item. An entry whose id is "-1" instead reruns the search for that section through
 * searchType, loaded, pendingText and refreshSearchResults.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.contact.connect.response.GetIMGroupResponse.IMGroupInfo;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.pad.fragment.contact.PersonalInfoPadFragment;
import com.welmerex.mobileark.ui.activity.SearchActivity;
import com.welmerex.mobileark.ui.activity.im.MessageChatActivity;
import com.welmerex.mobileark.ui.adapter.SearchResultAdapter2;
import com.welmerex.util.KeyboardUtils;

import java.util.List;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
  final MessagePadFragment fragment;

  MessageItemClickListener(MessagePadFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
                          long id) {
    // The tapped row is marked selected before any routing.
    view.setSelected(true);
    // fromChat is set further down when a chat with several hits is expanded. While it holds, the
    // adapter shows only chatMoreResults, so position indexes chatMoreResults and selectedInfos
    // directly.
    if (fragment.fromChat) {
      EnterDetailInfo info = (EnterDetailInfo) fragment.chatMoreResults
          .get(position);
      if (info != null) {
        // One-to-one chat: false marks it as not a group and the group id is left empty. The
        // message at the same position in selectedInfos is attached.
        GoMessageChatActivityInfo msginfo = new GoMessageChatActivityInfo(
            false, "Search", info.im_account, info.mName, "");
        msginfo
            .setYuntxBaseMsg((YuntxBaseMsg) fragment.selectedInfos.get(position));
        MessageChatPadFragment chatFragment = new MessageChatPadFragment();
        chatFragment.setChatInfo(msginfo);
        fragment.navigateTo(chatFragment, false);
      }
      return;
    } else {
      // Closes the keyboard, then copies the adapter's current sections into the fragment, so the
      // index math below uses the lists the user is seeing.
      KeyboardUtils.hideKeyboard(fragment.searchListView);
      fragment.contactResults = fragment.listAdapter.getContacts();
      fragment.groupList = fragment.listAdapter.getGroups();
      fragment.chatMoreResults = fragment.listAdapter.getChatMessages();
      List<YuntxBaseMsg> msgs = fragment.listAdapter.getNotices();
      String searchData = fragment.listAdapter.getKeyword();
      // With c contacts, g groups and m chat hits, notices start at c+g+m. For c=3, g=2 and m=4,
      // positions 0-2 are contacts, 3-4 groups, 5-8 chat hits and 9 on notices, so position 10
      // reads notice index 1.
      if (position > fragment.contactResults.size()
          + fragment.groupList.size() - 1 + fragment.chatMoreResults
          .size()) {
        // Only a notice whose session id is "-1" acts here: it opens SearchActivity with the
        // keyword and type "notice". Taps on any other notice do nothing.
        if ("-1".equals(msgs
            .get(position - fragment.contactResults.size()
                - fragment.groupList.size()
                - fragment.chatMoreResults.size())
            .getSessionid())) {
          // The intent is also kept on the fragment as pendingIntent.
          fragment.pendingIntent = new Intent(
              fragment.activity, SearchActivity.class);
          fragment.pendingIntent.putExtra("searchData", searchData);
          fragment.pendingIntent.putExtra("type", "notice");
          fragment.startActivity(fragment.pendingIntent);

        }
      } else {

        // Chat hits start at c+g. With c=3 and g=2, position 6 reads chatMoreResults index 1.
        if (position > fragment.contactResults.size() + fragment.groupList
            .size() - 1) {
          EnterDetailInfo detailInfo = (EnterDetailInfo) fragment.chatMoreResults
              .get(position - fragment.contactResults.size()
                  - fragment.groupList.size());
          Intent intent = new Intent();
          intent.setClass(fragment.activity, MessageChatActivity.class);
          // A chat with more than one hit is expanded in place. A fresh SearchResultAdapter2 in
          // chat-content mode lists the hits collected for that chat. The search panes swap to
          // that list with a back button, and fromChat sends the next tap to the first branch.
          if ((detailInfo != null) && (detailInfo.chatNum > 1)) {
            fragment.searchChatMoreName.setVisibility(View.VISIBLE);
            fragment.searchChatMoreName.setText(detailInfo.mName);
            fragment.searchAdapter = new SearchResultAdapter2(
                fragment.activity);
            fragment.searchAdapter.setKeyword(searchData);
            // chatMoreResults is replaced by the expanded hits, so it no longer matches the
            // section sizes used above.
            fragment.chatMoreResults = fragment.collectChatItems(searchData,
                detailInfo, detailInfo.mName);
            // If no hits were collected, the header keeps the tapped entry's name.
            if (fragment.chatMoreResults.size() > 0) {
              fragment.searchChatMoreName.setText(((EnterDetailInfo) fragment.chatMoreResults
                  .get(0)).mName);
            }
            fragment.searchAdapter
                .setChatMessages(fragment.chatMoreResults);
            fragment.searchAdapter.setChatContentMode(true);
            fragment.searchListView.setAdapter(fragment.searchAdapter);
            fragment.searchLayoutMsg.setVisibility(View.GONE);
            fragment.searchListView.setVisibility(View.VISIBLE);
            fragment.searchBackButton.setVisibility(View.VISIBLE);
            fragment.chatMoreSearchLayout.setVisibility(View.VISIBLE);
            fragment.searchLayoutView.setVisibility(View.GONE);
            fragment.fromChat = true;
          } else if ("-1".equals(detailInfo.groupMID)) {
            fragment.searchType = "chatMore";
            fragment.loaded = true;
            fragment.searchListView.setVisibility(View.GONE);
            fragment.searchBackButton.setVisibility(View.VISIBLE);
            fragment.pendingText = searchData;
            fragment.refreshSearchResults();

          } else if ((detailInfo != null) && (detailInfo.isGroupChat)) {
            if (detailInfo != null) {
              // Group chat: true plus groupMID opens the group conversation. selectedInfos uses
              // the same offset as chatMoreResults, so the two lists must stay aligned.
              GoMessageChatActivityInfo msgInfo = new GoMessageChatActivityInfo(
                  true, "Search", detailInfo.im_account,
                  detailInfo.mName, detailInfo.groupMID);
              msgInfo.setYuntxBaseMsg((YuntxBaseMsg) fragment.selectedInfos
                  .get(position
                      - fragment.contactResults.size()
                      - fragment.groupList.size()));
              MessageChatPadFragment chatFragment = new MessageChatPadFragment();
              chatFragment.setChatInfo(msgInfo);
              fragment.navigateTo(chatFragment, false);
            }
          } else {
            if (detailInfo != null) {
              GoMessageChatActivityInfo msgInfo = new GoMessageChatActivityInfo(
                  false, "Search", detailInfo.im_account,
                  detailInfo.mName, "");
              msgInfo.setYuntxBaseMsg((YuntxBaseMsg) fragment.selectedInfos
                  .get(position
                      - fragment.contactResults.size()
                      - fragment.groupList.size()));
              MessageChatPadFragment chatFragment = new MessageChatPadFragment();
              chatFragment.setChatInfo(msgInfo);
              fragment.navigateTo(chatFragment, false);
            }
          }

        } else if (position > -1 + fragment.contactResults.size()) {
          // group list
          IMGroupInfo userInfo = (IMGroupInfo) fragment.groupList
              .get(position - fragment.contactResults.size());
          // Group section, at index position - c; with c=3, position 4 reads group 1. A group id
          // of "-1" reruns the search for groups. Any other group opens its chat by im_groupid,
          // with "ContactsFragment" as the source.
          if (userInfo != null) {
            Intent intent = new Intent();
            if ("-1".equals(userInfo.group_id)) {

              fragment.searchType = "group";
              fragment.loaded = true;
              fragment.searchListView.setVisibility(View.GONE);
              fragment.searchBackButton.setVisibility(View.VISIBLE);
              fragment.pendingText = searchData;
              fragment.refreshSearchResults();
            } else {
              intent.setClass(fragment.activity, MessageChatActivity.class);
              GoMessageChatActivityInfo chatInfo = new GoMessageChatActivityInfo(
                  true, "ContactsFragment", "", userInfo.name,
                  userInfo.im_groupid);

              MessageChatPadFragment chatFragment = new MessageChatPadFragment();
              chatFragment.setChatInfo(chatInfo);
              fragment.navigateTo(chatFragment, false);

            }
          }
        } else {
          // contact list
          EnterDetailInfo userInfo = (EnterDetailInfo) fragment.contactResults
              .get(position);
          // Contact section, where position is the contact index itself. An mID of "-1" reruns the
          // search for contacts. Any other contact opens PersonalInfoPadFragment with the detail
          // info, 1 and this fragment.
          if ("-1".equals(userInfo.mID)) {
            fragment.searchType = "contact";
            fragment.loaded = true;
            fragment.searchListView.setVisibility(View.GONE);
            fragment.searchBackButton.setVisibility(View.VISIBLE);
            fragment.pendingText = searchData;
            fragment.refreshSearchResults();

          } else {
            PersonalInfoPadFragment personFragment = new PersonalInfoPadFragment();
            personFragment.setDetailInfo(userInfo, 1, fragment);
            // Unlike the chat branches, this navigation passes true as the second argument.
            fragment.navigateTo(personFragment, true);
          }
        }
      }
    }
  }
}
