/*
 * Creates a group chat when the group-name popup is confirmed. It builds member id and name arrays
 * from activity.selectedPersons and calls ImManager.createGroup, which reports back to
 * activity.clickHandler. In "personal" mode the activity's existing members are appended to
 * selectedPersons for the call and removed again afterwards. When the typed name is blank, a
 * default name is built from the user's own name and the selected members' names joined by "、".
 * Names longer than 50 characters are shortened.
 */
package com.welmerex.mobileark.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.mobileark.ui.widget.GroupNameDialog;
import com.welmerex.util.AppUtils;
import com.welmerex.util.PageTitles;
import com.gzcentaline.mcoaark.R;

class CreateGroupClickListener implements View.OnClickListener {
    final GroupChatConfirmListener owner;
    final GroupNameDialog popup;
    final EditText input;
    final GroupNameDialog dialog;
    
    CreateGroupClickListener(GroupChatConfirmListener owner, GroupNameDialog popup,
            EditText input, GroupNameDialog dialog) {
        this.owner = owner;
        this.popup = popup;
        this.input = input;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        // Copies the popup's isDiscussion flag onto the activity, which then passes it as the
        // fifth argument to createGroup.
        owner.activity.isInitialized = popup.isDiscussion;
        
        if ("personal".equals(owner.activity.pageType)) {
            for (EnterDetailInfo member : owner.activity.existingMembers) {
                owner.activity.selectedPersons.add(member);
            }
        }
        owner.activity.pickerDialog
                .setMessage(AppUtils.getString(R.string.contact_add_group_dialog));
        StringBuffer groupName = new StringBuffer();
        
        String name = input.getText().toString().trim();
        MobileArkUAAAgent.getInstance(owner.activity)
                .onEvent("MP_GROUP_CREATE", PageTitles.statLabel,
                        "GroupChatFriendActivity");
        // A worked example of the default name: with own name "Li" and selected "A" and "B", the
        // buffer becomes "Li、", then "Li、A、", then "Li、A、B". The check at the next block then
        // finds "Li", so nothing more is added.
        if (TextUtils.isEmpty(name)) {
            if (owner.activity.selfInfo != null && !TextUtils.isEmpty(
                owner.activity.selfInfo.mName) && groupName.indexOf(owner.activity.selfInfo.mName) < 0) {
                groupName.append(owner.activity.selfInfo.mName);
                if(owner.activity.selectedPersons != null 
                    && owner.activity.selectedPersons.size() > 0) {
                    groupName.append("、");
                }
            }
            for (int i = 0; i < owner.activity.selectedPersons.size(); i++) {
                String n = owner.activity.selectedPersons.get(i).mName;
                // Member names are appended only when selfInfo has a non-empty name. Without one,
                // the default name stays empty.
                if (owner.activity.selfInfo != null && !TextUtils.isEmpty(
                    owner.activity.selfInfo.mName)) {
                    if (owner.activity.selectedPersons.size() == 0
                            || i == owner.activity.selectedPersons.size() - 1) {
                        groupName.append(n);
                    } else {
                        groupName.append(n + "、");
                    }
                }
            }
            if (owner.activity.selfInfo != null && !TextUtils.isEmpty(
                owner.activity.selfInfo.mName) && groupName.indexOf(owner.activity.selfInfo.mName) < 0) {
                groupName.append("、" + owner.activity.selfInfo.mName);
            }
            name = groupName.toString();
        } 
        String newName = name;
        // Only names longer than 50 characters are cut, and they are cut to 30 characters plus
        // "...". A 60-character name therefore becomes 33 characters.
        if (name.length() > 50) {
            newName = name.substring(0, 30) + "...";
        }

        // Both arrays follow the order of selectedPersons: index i holds that person's im_account
        // and mName.
        String[] arrUserID = new String[owner.activity.selectedPersons.size()];
        String[] arrUserName = new String[owner.activity.selectedPersons.size()];
        for (int i = 0; i < owner.activity.selectedPersons.size(); i++) {
            if (i < arrUserID.length) {
                arrUserID[i] = owner.activity.selectedPersons.get(i).im_account;
                arrUserName[i] = owner.activity.selectedPersons.get(i).mName;
            }
        }

        ImManager.getInstance().createGroup(newName, "",
                1, 1,
                owner.activity.isInitialized, 1, arrUserID,
                owner.activity.clickHandler, arrUserName);
        // Removes the members that were added temporarily at the start. Afterwards selectedPersons
        // again holds only the people the user picked.
        if("personal".equals(owner.activity.pageType)){
            for (EnterDetailInfo member : owner.activity.existingMembers) {
                owner.activity.selectedPersons.remove(member);
            }
        }
        dialog.dismiss();
    }
}
