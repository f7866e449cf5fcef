/*
 * Redraws the search pane of MessagePadFragment once results arrive. A message may carry a new
 * contact-result list in obj. The handler then either shows a no-result notice made of three text
 * views around the keyword, or loads the keyword and the contact, group, chat and notice lists
 * into listAdapter and shows the search list. Both paths hide messageListView, searchImage and
 * contactInfoImage and show searchDeleteButton.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.text.TextUtils;

import java.util.ArrayList;

class ResultUpdateHandler extends Handler {
  final DataRefreshHandler handler;

  ResultUpdateHandler(DataRefreshHandler handler) {
    this.handler = handler;
  }

  @Override
  public void handleMessage(Message msg) {
    // Only a non-null obj replaces tempChatList, and a non-ArrayList obj fails the cast with
    // ClassCastException. DataRefreshHandler posts an empty message, so its passes keep the list
    // already on the fragment.
    if (msg.obj != null) {
      handler.fragment.tempChatList = (ArrayList) msg.obj;
    }
    // The no-result view needs a non-empty keyword with groups, imMessageMap and tempChatList all empty.
    // Contact results in tempChatList also count as results.
    if ((!TextUtils.isEmpty(handler.fragment.searchKeyword))
        && ((handler.fragment.tempChatList == null) || (handler.fragment.tempChatList
            .size() == 0))
        && ((handler.fragment.groupList == null) || (handler.fragment.groupList
            .size() == 0))
        && ((handler.fragment.imMessageMap == null) || (handler.fragment.imMessageMap
            .size() == 0))) {
      // The no-result text is split across three views: a fixed prefix, the keyword in the centre
      // view and a fixed suffix. All three are made visible here and hidden again in the other
      // branch.
      handler.fragment.searchListView.setVisibility(View.GONE);
      handler.fragment.noResultLayout.setVisibility(View.VISIBLE);
      handler.fragment.noResultText.setVisibility(View.VISIBLE);
      handler.fragment.noResultTextCenter.setVisibility(View.VISIBLE);
      handler.fragment.noResultTextRight.setVisibility(View.VISIBLE);
      handler.fragment.contactInfoImage.setVisibility(View.GONE);
      handler.fragment.noResultText
          .setText("\u6ca1\u6709\u627e\u5230\"");
      handler.fragment.searchImage.setVisibility(View.GONE);
      handler.fragment.searchDeleteButton.setVisibility(View.VISIBLE);
      // Keywords of 20 or more characters become their first 20 plus "...". A 25-character keyword
      // shows as 20 plus "...", and an exactly 20-character one also gets "...".
      // Only the shown text is cut; searchKeyword stays whole.
      String shownKeyword = handler.fragment.searchKeyword;
      if (shownKeyword.length() >= 20) {
        shownKeyword = (shownKeyword
            .substring(0, 20) + "...");
      }
      handler.fragment.noResultTextCenter
          .setText(shownKeyword);
      handler.fragment.noResultTextRight
          .setText("\"\u76f8\u5173\u7ed3\u679c");
      handler.fragment.messageListView.setVisibility(View.GONE);
    } else {
      // The adapter gets the keyword and every section before notifyDataSetChanged, with
      // tempChatList filling the contacts section. setAdapter then puts it back on searchListView,
      // which may still hold the chat-content adapter from an expanded chat.
      handler.fragment.listAdapter.setKeyword(handler.fragment.searchKeyword);
      handler.fragment.listAdapter
          .setContacts(handler.fragment.tempChatList);
      handler.fragment.listAdapter.setGroups(handler.fragment.groupList);
      handler.fragment.listAdapter
          .setChatMessages(handler.fragment.chatMoreResults);
      handler.fragment.listAdapter.setNotices(
          handler.fragment.gongGaoList, false);
      handler.fragment.listAdapter.notifyDataSetChanged();
      handler.fragment.searchListView.setVisibility(View.VISIBLE);
      handler.fragment.searchListView
          .setAdapter(handler.fragment.listAdapter);
      handler.fragment.messageListView.setVisibility(View.GONE);
      handler.fragment.searchImage.setVisibility(View.GONE);
      handler.fragment.noResultTextCenter.setVisibility(View.GONE);
      handler.fragment.noResultTextRight.setVisibility(View.GONE);
      handler.fragment.noResultText.setVisibility(View.GONE);
      handler.fragment.contactInfoImage.setVisibility(View.GONE);
      handler.fragment.searchDeleteButton.setVisibility(View.VISIBLE);
    }
  }
}
