/*
 * Reacts to the add-as-contact toggle on the personal info screen. It edits the activity's shared
 * pendingList and asks contactManager to submit or upload, and the replies arrive on
 * activity.messageHandler. Checking the toggle submits the whole pending list, while unchecking it
 * sends only the current person. The toggle is disabled before each request, and
 * PersonalInfoHandler enables it again on messages 1054 and 1058.
 */
package com.welmerex.mobileark.ui.activity;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

// 是否添加为通讯录联系人
class ContactCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final PersonalInfoActivity activity;

    ContactCheckChangeListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Taking personDetail out of friendList first stops it from being added a second time when
        // friendList is merged into pendingList below.
        if (activity.friendList != null) {
            activity.friendList.remove(activity.personDetail);
        }
        if (checked) {
            // Removing before adding leaves the person in the list once, at the end, even if they
            // were already pending.
            activity.pendingList.remove(activity.personDetail);
            activity.pendingList.add(activity.personDetail);
            if (activity.friendList != null) {
                activity.pendingList.addAll(activity.friendList);
            }
            // 添加好友之前将checkbox置为不可用
            activity.commonCheckToggle.setEnabled(false);
            // More than 150 entries is refused. For example, 151 pending entries shows the limit
            // toast, and setChecked(false) then runs this listener again through the unchecked
            // branch.
            if (activity.pendingList.size() > 150) {
                Toast.makeText(activity, AppUtils.getString2(R.string.contact_common_add_maxnum), Toast.LENGTH_SHORT).show();
                activity.commonCheckToggle.setChecked(false);
            } else {
                // The account key is built as account@ecid, and the reply is posted to
                // messageHandler.
                activity.contactManager.submitList(activity.personInfo.getAccount() + "@"
                        + activity.settingInfo.getEcid(), activity.pendingList, activity.messageHandler);

            }
        } else {
            activity.commonCheckToggle.setEnabled(false);
            // A one-person list is uploaded, so only the current person is sent rather than the
            // whole pending list.
            ArrayList<EnterDetailInfo> friends = new ArrayList<EnterDetailInfo>();
            friends.add(activity.personDetail);
            activity.pendingList.remove(activity.personDetail);
            activity.contactManager.uploadListFor(activity.personInfo.getAccount() + "@"
                    + activity.settingInfo.getEcid(), friends, activity.messageHandler);
        }
    }
}
