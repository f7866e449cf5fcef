/*
 * Message handler behind the IMSelectReplyFragment member list. One code reports a load failure.
 * Another builds the list once group info is present: if ContactConfig.isDirty is set, a
 * GroupMemberHandler fetches the members anew; otherwise cached members fill searchResults here.
 * One code asks the fragment to send a refresh. Message 1 filters searchResults by keyword into
 * allMembers. Every message, handled or not, ends with a debug log of msg.obj.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.model.IMGroupMemberInfo;
import com.welmerex.mobileark.ui.adapter.chat.GroupMemberAdapter;
import com.welmerex.pushsdk.utils.Log;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

class MemberListHandler extends Handler {

    final IMSelectReplyFragment outerFragment;

    MemberListHandler(final IMSelectReplyFragment fragment){
        outerFragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // The progress dialogs close before the error toast appears.
            case 10014:
                outerFragment.dismissDialogs();
                outerFragment.showToast(AppUtils
                        .getString2(R.string.get_group_list_error));
                break;
            // Without group info and a non-empty count, nothing is built and the list stays as it
            // was.
            case 10015:
                if (null != outerFragment.groupInfo
                        && !TextUtils.isEmpty(outerFragment.groupInfo.count)) {

                    // With isDirty set, the members are fetched anew and GroupMemberHandler
                    // finishes the build, so the dialogs stay open until its reply arrives.
                    if (ContactConfig.isDirty) {
                        GroupMemberHandler groupMemberHandler = new GroupMemberHandler(
                                this);

                        ImUtils.fetchGroupMembers(
                                outerFragment.getActivity(),
                                outerFragment.groupInfo.group_id,
                                groupMemberHandler);
                    } else {

                        // Cached path: the members come from getGroupMembers, and the list is
                        // built directly in this branch.
                        outerFragment.members = outerFragment
                                .getGroupMembers(outerFragment.groupInfo.group_id);

                        outerFragment.dismissDialogs();

                        String account = ImUtils.getCurrentAccount();

                        IMGroupMemberInfo info1 = new IMGroupMemberInfo();
                        EnterDetailInfo info2 = new EnterDetailInfo();
                        info2.im_account = "all";
                        info2.mName = AppUtils
                                .getString2(R.string.im_select_allmembers);
                        info1.info = info2;

                        // The layout matches the fetched path: an "all" entry first, then each
                        // member with a non-null account other than the current user's.
                        outerFragment.searchResults.add(info1);

                        for (int k = 0; k < outerFragment.members.size(); k++) {
                            if (outerFragment.members.get(k).info.im_account != null
                                    && !outerFragment.members.get(k).info.im_account
                                    .equals(account)) {
                                outerFragment.searchResults
                                        .add(outerFragment.members.get(k));
                            }
                        }

                        outerFragment.adapter = new GroupMemberAdapter(
                                outerFragment.getActivity(), outerFragment.groupInfo.group_id);
                        outerFragment.adapter
                                .setMembers(outerFragment.searchResults, false);
                        outerFragment.selectList
                                .setAdapter(outerFragment.adapter);

                        if (null != outerFragment.groupInfo
                                && !TextUtils
                                .isEmpty(outerFragment.groupInfo.count)) {
                        }
                    }
                }
                break;
            case 10018:
                outerFragment.sendRefreshMessage();
                break;
            // SearchTextWatcher removes any pending message 1 and posts a new one 50 ms later, so
            // the filter runs only for the latest keyword.
            case 1:
                // allMembers is rebuilt from scratch on each pass rather than appended to.
                outerFragment.allMembers.clear();
                for (int i = 0; i < outerFragment.searchResults.size(); i++) {
                    if (outerFragment.searchResults.get(i).info.username != null) {
                        // A member matches if the keyword occurs in mName, in mShortNamePY
                        // compared case-insensitively, or in username compared case-sensitively.
                        // For example, "zh" matches short pinyin "ZHS".
                        if (outerFragment.searchResults.get(i).info.mName
                                .contains(outerFragment.keyword) || outerFragment.searchResults
                                .get(i).info.mShortNamePY.toUpperCase().contains(
                                        outerFragment.keyword.toUpperCase()) || outerFragment.searchResults
                                .get(i).info.username
                                .contains(outerFragment.keyword)) {
                            outerFragment.allMembers
                                    .add(outerFragment.searchResults.get(i));
                        }
                    }
                }

                // Filtered results pass true here, while the full-list updates pass false.
                outerFragment.adapter.setMembers(outerFragment.allMembers, true);
                outerFragment.adapter.notifyDataSetChanged();
                break;
        }
        // This logs for every message code, including codes the switch ignores.
        Log.d("IMGroupInfoActivity sycIMGroupMemberByGroupId = " + msg.obj);
    }
}
