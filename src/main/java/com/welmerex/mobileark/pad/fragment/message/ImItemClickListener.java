/*
 * Opens the conversation behind a tapped row of the message session list. The tapped row maps to
 * an entry of fragment.imList, whose group flag, session id and name build a
 * GoMessageChatActivityInfo. Body type 11 opens the new-friends page, 12 the notice page, and any
 * other type a chat fragment. Afterwards, except for the woshigonggao session, messages are synced
 * through imCallbackHandler and the row's unread count and badge are cleared.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.database.ImMessageHelper;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.im.iminfo.SessionInfo;
import com.welmerex.mobileark.ui.adapter.chat.MessageListAdapter;
import com.welmerex.util.ImMessageUtils;
import com.gzcentaline.mcoaark.R;

class ImItemClickListener implements AdapterView.OnItemClickListener {
    final MessagePadFragment fragment;

    ImItemClickListener(MessagePadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // List positions run one ahead of imList indices, so position 1 reads imList.get(0); the
        // same offset is added back in getItemAtPosition(index + 1).
        int index = position - 1;
        boolean isGroup = false;
        String isGroupId = "";
        String mName = "";
        String groupId;
        if ((fragment.imList.get(index).getIsGroup() == 1 )) {
            isGroup = true;
        }

        // An empty session id leaves isGroupId as the empty string, which then keys the cache
        // lookups below.
        if (fragment.imList.get(index).getSessionId().length() > 0) {
            isGroupId = fragment.imList.get(index).getSessionId();
        }
        if (isGroup) {
            mName = fragment.imList.get(index).getSessionName();
            groupId = fragment.imList.get(index).getSessionId();
        } else {
            // For one-to-one chats the display name comes from the adapter's contact cache,
            // falling back to the raw session id when that contact is not cached.
            EnterDetailInfo detail = (EnterDetailInfo) MessageListAdapter.contactInfoCache
                    .get(isGroupId);
            mName = detail != null ? detail.mName : isGroupId;
            groupId = "";
        }

        boolean isSessionVisible = ImMessageUtils
                .isSessionVisible(fragment.imList.get(index).getSessionId());
        GoMessageChatActivityInfo chatInfo = new GoMessageChatActivityInfo(
                isGroup, "imfragment", isGroupId, mName, groupId);
        chatInfo.setDisturb(isSessionVisible);
        //imfragment 标识
        if (MessageListAdapter.imStatusCache.containsKey(isGroupId)) {
            chatInfo
                    .setIsImState(MessageListAdapter.imStatusCache.get(isGroupId).enabled
                            ? GoMessageChatActivityInfo.ImState_online
                            : GoMessageChatActivityInfo.ImState_offline);
        }
        if (fragment.imList.get(index).getMessageBodyType() == 11) {
            NewFriendsPadFragment newFriendFragment = new NewFriendsPadFragment();
            fragment.navigateTo(newFriendFragment, true);
        } else if (fragment.imList.get(index).getMessageBodyType() == 12) {
            fragment.addFragment(NoticeFragment.newInstance(null));
        } else {
            MessageChatPadFragment imTemp = new MessageChatPadFragment();
            imTemp.setChatInfo(chatInfo);
            fragment.navigateTo(imTemp, true);
        }
        fragment.selectItemView(view);
        if (!"woshigonggao".equals(fragment.imList.get(index).getSessionId())) {
            ImMessageHelper.syncMessages(fragment.activity, isGroupId, 1, fragment.imCallbackHandler);

            SessionInfo tmpInfo = (SessionInfo) parent.getItemAtPosition(index + 1);
            if (tmpInfo != null) {
                tmpInfo.setUnreadCount(0);
            }
            ((TextView) view.findViewById(R.id.tv_session_unread)).setVisibility(View.INVISIBLE);
        }
    }
}
