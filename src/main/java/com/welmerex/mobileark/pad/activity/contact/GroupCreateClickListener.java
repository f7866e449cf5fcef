/*
 * Confirms a contact selection on the add-contact screen and acts according to the activity's
 * launchType. For group, personal and imgrouppersonal it rebuilds cachedList with one
 * EnterDetailInfo per selected id. For group or personal it then derives a group name and passes
 * the members' IM accounts and names to ImManager.createGroup, while imgrouppersonal hands
 * cachedList back to the caller as an activity result. For contactFre it caps the selection at
 * 150, wraps each id in a bare EnterDetailInfo and submits the list through the contact manager,
 * passing the activity's uiHandler.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.manager.ImManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.PageTitles;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.mobileark.ui.widget.LoadingDialog2;
import com.gzcentaline.mcoaark.R;

class GroupCreateClickListener implements View.OnClickListener {
    final AddContactActivityPad activity;

    GroupCreateClickListener(AddContactActivityPad activityPad) {
        activity = activityPad;
    }

    @Override
    public void onClick(View view) {
        // Proceeds when either ids are selected or selectedCount is non-zero; otherwise only the
        // toast in the final else branch is shown.
        if (activity.selectedIds.size() != 0 || activity.selectedCount != 0) {
            // The loading dialog is created on first use and reused by later clicks.
            if (this.activity.contactFilter == null) {
                this.activity.contactFilter = new LoadingDialog2(this.activity);
            }
            MobileArkUAAAgent.getInstance(this.activity).onEvent("MP_GROUP_CREATE", PageTitles.statLabel12, "AddContactActivityPad");
            int index;
            this.activity.cachedList.clear();
            if ("group".equals(this.activity.launchType) || "personal".equals(this.activity.launchType) || "imgrouppersonal".equals(this.activity.launchType)) {
                for (index = 0; index < this.activity.selectedIds.size(); ++index) {
                    // With ContactConfig.isDirty set, each detail is built from selectedImAccounts
                    // at the same index, reading id, IM account and name from positions 0, 1 and
                    // 2, so that list must be at least as long as selectedIds.
                    if (ContactConfig.isDirty) {
                        this.activity.lastDetail = new EnterDetailInfo();
                        this.activity.lastDetail.mID = this.activity.selectedImAccounts.get(index)[0];
                        this.activity.lastDetail.im_account = this.activity.selectedImAccounts.get(index)[1];
                        this.activity.lastDetail.mName = this.activity.selectedImAccounts.get(index)[2];
                    } else {
                        // selectedIds hold member ids (the tree's node ids): looked up by member id
                        this.activity.lastDetail = this.activity.contactManager.getEnterDetail((String) this.activity.selectedIds.get(index));
                    }

                    // cachedList is rebuilt from the selection on each confirm.
                    this.activity.cachedList.add(this.activity.lastDetail);
                }

                // In personal mode, selectedMember is appended after the selected contacts, so it
                // becomes the last member passed on.
                if ("personal".equals(this.activity.launchType)) {
                    this.activity.cachedList.add(this.activity.selectedMember);
                }

                if (!"imgrouppersonal".equals(this.activity.launchType)) {
                }

                // The loading message is shown for all three modes, including imgrouppersonal,
                // which then finishes instead of creating a group.
                this.activity.contactFilter.showMessage(AppUtils.getString2(R.string.contact_add_group_dialog));
                String[] imAccounts = null;
                String[] names = null;
                StringBuffer nameBuffer = new StringBuffer();
                // A typed name, trimmed, takes precedence; only when it is empty is a name
                // assembled from the members.
                String groupName = this.activity.groupNameInput.getText().toString().trim();
                if ("group".equals(this.activity.launchType) || "personal".equals(this.activity.launchType)) {
                    String name;
                    // Example: with currentDetail named A and cachedList holding B and C, the
                    // first step writes "A、", the loop appends "B、" then "C", giving "A、B、C". If
                    // currentDetail is null or has no name, the loop appends nothing and the name
                    // stays empty.
                    if (TextUtils.isEmpty(groupName) || groupName.length() == 0) {
                        if (this.activity.currentDetail != null && !TextUtils.isEmpty(this.activity.currentDetail.mName) && nameBuffer.indexOf(this.activity.currentDetail.mName) < 0) {
                            nameBuffer.append(this.activity.currentDetail.mName);
                            if (this.activity.cachedList != null && this.activity.cachedList.size() > 0) {
                                nameBuffer.append("、");
                            }
                        }

                        for (int i = 0; i < this.activity.cachedList.size(); ++i) {
                            name = ((EnterDetailInfo) this.activity.cachedList.get(i)).mName;
                            if (this.activity.currentDetail != null && !TextUtils.isEmpty(this.activity.currentDetail.mName)) {
                                if (this.activity.cachedList.size() == 0 || i == this.activity.cachedList.size() - 1) {
                                    nameBuffer.append(name);
                                } else {
                                    nameBuffer.append(name + "、");
                                }
                            }
                        }

                        if (this.activity.currentDetail != null && !TextUtils.isEmpty(this.activity.currentDetail.mName) && nameBuffer.indexOf(this.activity.currentDetail.mName) < 0) {
                            nameBuffer.append("、" + this.activity.currentDetail.mName);
                        }

                        name = nameBuffer.toString();
                    } else {
                        name = groupName;
                    }

                    // Names longer than 50 characters are cut to their first 30 plus "...", e.g.
                    // 60 characters become 33.
                    if (name.length() > 50) {
                        name = name.substring(0, 30) + "...";
                    }

                    // imAccounts and names are parallel arrays sized to cachedList, so index i in
                    // each refers to the same member.
                    imAccounts = new String[this.activity.cachedList.size()];
                    names = new String[this.activity.cachedList.size()];

                    for (int i = 0; i < this.activity.cachedList.size(); i++) {
                        if (i < imAccounts.length) {
                            imAccounts[i] = ((EnterDetailInfo) this.activity.cachedList.get(i)).im_account;
                            names[i] = ((EnterDetailInfo) this.activity.cachedList.get(i)).mName;
                        }
                    }

                    // After this call the listener neither hides the loading dialog nor finishes
                    // the activity; it only hands uiHandler along with the request.
                    ImManager.getInstance().createGroup(name, "", 1, 1, this.activity.isReady, 1, imAccounts, this.activity.uiHandler, names);
                }
            } else if ("contactFre".equals(this.activity.launchType)) {
                // frequent contacts are limited to 150 at a time
                if (this.activity.selectedIds.size() > 150) {
                    // An oversized selection returns here, before the loading dialog is shown and
                    // before anything is sent.
                    Toast.makeText(this.activity, AppUtils.getString2(R.string.contact_common_add_maxnum), Toast.LENGTH_SHORT).show();
                    return;
                }
                this.activity.contactFilter.showMessage(AppUtils.getString2(R.string.contact_add_group_dialog));
                // In this mode each entry carries only mID; no name or IM account is looked up.
                for (index = 0; index < this.activity.selectedIds.size(); ++index) {
                    EnterDetailInfo info = new EnterDetailInfo();
                    info.mID = (String) this.activity.selectedIds.get(index);
                    this.activity.cachedList.add(info);
                }
            }

            // imgrouppersonal returns the built list to the calling activity under
            // addFrenContacts, plus an imgroupnewname extra whose value equals its key, then
            // finishes.
            if ("imgrouppersonal".equals(this.activity.launchType)) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("addFrenContacts", this.activity.cachedList);
                intent.putExtras(bundle);
                intent.putExtra("imgroupnewname", "imgroupnewname");
                this.activity.setResult(Activity.RESULT_OK, intent);
                this.activity.finish();
            } else if ("contactFre".equals(this.activity.launchType)) {
                // With no ids listed but a non-zero selectedCount, selectedContacts is uploaded
                // instead of cachedList. Both calls address the user as account@ecid, e.g. account
                // alice and ecid 42 give alice@42.
                if (this.activity.selectedIds.size() == 0 && this.activity.selectedCount != 0) {
                    this.activity.contactManager.uploadListFor(this.activity.personInfo.getAccount() + "@" + this.activity.settingInfo.getEcid(), this.activity.selectedContacts, this.activity.uiHandler);
                } else {
                    this.activity.contactManager.submitList(this.activity.personInfo.getAccount() + "@" + this.activity.settingInfo.getEcid(), this.activity.cachedList, this.activity.uiHandler);
                }
            }

        } else {
            Toast.makeText(this.activity, AppUtils.getString2(R.string.contact_not_add_contact), Toast.LENGTH_SHORT).show();
        }
    }
}
