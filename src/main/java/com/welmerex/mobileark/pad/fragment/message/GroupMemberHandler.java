/*
 * Builds the member list of an IMSelectReplyFragment from a fetched member list that arrives as
 * message 1. It stores the list as members and puts a synthetic "all" entry first in
 * searchResults. It then appends each member whose account is set and differs from the current
 * user's. Finally it binds a new GroupMemberAdapter to selectList and shows the index bar for 20
 * or more entries.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.model.IMGroupMemberInfo;
import com.welmerex.mobileark.ui.adapter.chat.GroupMemberAdapter;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

class GroupMemberHandler extends Handler {

    /**
     * The fragment is reached through the MemberListHandler that creates this handler and passes
     * itself in.
     */
    final MemberListHandler outerHandler;

    GroupMemberHandler(final MemberListHandler handler){
        outerHandler = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:

                outerHandler.outerFragment.dismissDialogs();

                // msg.obj is expected to be an ArrayList of IMGroupMemberInfo. The cast checks
                // only the ArrayList type, not the element type.
                outerHandler.outerFragment.members = (ArrayList<IMGroupMemberInfo>) msg.obj;

                String account = ImUtils.getCurrentAccount();

                // The synthetic entry uses im_account "all" and the im_select_allmembers label,
                // and it comes before the real members.
                IMGroupMemberInfo info1 = new IMGroupMemberInfo();
                EnterDetailInfo info2 = new EnterDetailInfo();
                info2.im_account = "all";
                info2.mName = AppUtils.getString2(R.string.im_select_allmembers);
                info1.info = info2;

                // searchResults is not cleared first, so entries are appended to whatever it
                // already holds.
                outerHandler.outerFragment.searchResults.add(info1);

                // Members with a null account are skipped, and so is the current user. For
                // example, members A, self and B give the entries all, A, B.
                for (int k = 0; k < outerHandler.outerFragment.members.size(); k++) {
                    if (outerHandler.outerFragment.members.get(k).info.im_account != null
                            && !outerHandler.outerFragment.members.get(k).info.im_account
                            .equals(account)) {
                        outerHandler.outerFragment.searchResults
                                .add(outerHandler.outerFragment.members.get(k));
                    }
                }

                outerHandler.outerFragment.adapter = new GroupMemberAdapter(
                        outerHandler.outerFragment.getActivity(), outerHandler.outerFragment.groupInfo.group_id);
                outerHandler.outerFragment.adapter.setMembers(outerHandler.outerFragment.searchResults, false);
                outerHandler.outerFragment.selectList.setAdapter(outerHandler.outerFragment.adapter);
                // The count includes the "all" entry, so 19 members plus that entry make 20 and
                // show the bar.
                if (outerHandler.outerFragment.searchResults.size() < 20) {
                    // 配置indexList
                    outerHandler.outerFragment.rightIndexList.setVisibility(View.GONE);
                } else {
                    outerHandler.outerFragment.rightIndexList.setVisibility(View.VISIBLE);
                }
                if (null != outerHandler.outerFragment.groupInfo
                        && !TextUtils.isEmpty(outerHandler.outerFragment.groupInfo.count)) {
                }

                break;
        }
    }


}
