package com.welmerex.mobileark.ui.fragment.contact;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.mobileark.ui.activity.MainActivity;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;

/**
 * Decides what the contact screen shows once contacts can be loaded, then calls onDataReady.
 */
class ContactLoadHandler extends Handler {
    final ContactsFragment fragment;

    ContactLoadHandler(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.fragment.contactManager == null) {
            this.fragment.contactManager = ContactSyncManager.getInstance();
        }
        // Polls again every 100 ms only while contacts are not ready and there is no activity.
        // Either one becoming available ends the polling.
        if (!this.fragment.contactManager.isContactReady() && this.fragment.mActivity == null) {
            sendEmptyMessageDelayed(0, 100);
        } else {
            // getActivity() is cast to MainActivity, so the fragment must be hosted there.
            if (((MainActivity) this.fragment.getActivity()).contactsLoaded) {
                if (!ContactConfig.isDirty && this.fragment.isTreeMode) {
                    // When there are no contacts on file, the fail layout shows unless login
                    // status is 2. The empty tip shows in tree mode either way.
                    if (this.fragment.contactManager.queryContactsOnFile((String) null).size() == 0) {
                        if (this.fragment.contactManager.getLoginStatus() != 2) {
                            if (this.fragment.isTreeMode) {
                                this.fragment.contactListView.setVisibility(View.GONE);
                            } else {
                                this.fragment.groupListView.setVisibility(View.GONE);
                            }
                            this.fragment.failLayout.setVisibility(View.VISIBLE);
                            this.fragment.loadingLayout.setVisibility(View.GONE);
                            this.fragment.retryButton.setClickable(true);
                        }
                        if (this.fragment.isTreeMode) {
                            this.fragment.emptyTipView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        this.fragment.showOrgTree();
                        this.fragment.showPersonTree();
                    }
                } else {
                    // maxRetries "1" skips the department tree and "2" skips the group tree. Any
                    // other value loads both.
                    if (!ContactConfig.maxRetries.equals("1")) {
                        this.fragment.loadDepartmentTree();
                    }
                    if (!ContactConfig.maxRetries.equals("2")) {
                        this.fragment.loadGroupTree();
                    }
                    // With login status 2, people and friend groups load. Any other status shows
                    // the fail layout with retry enabled.
                    if (this.fragment.contactManager.getLoginStatus() == 2) {
                        this.fragment.loadPersonList();
                        this.fragment.loadFriendGroups();
                    } else {
                        if (this.fragment.isTreeMode) {
                            this.fragment.contactListView.setVisibility(View.GONE);
                        } else {
                            this.fragment.groupListView.setVisibility(View.GONE);
                        }
                        this.fragment.failLayout.setVisibility(View.VISIBLE);
                        this.fragment.loadingLayout.setVisibility(View.GONE);
                        this.fragment.retryButton.setClickable(true);
                    }
                }
            } else if (this.fragment.contactManager.queryContactsOnFile((String) null).size() == 0) {
                this.fragment.loadPersonList();
            } else {
                this.fragment.showPersonTree();
            }
            // This is reached on every path except the delayed re-poll.
            this.fragment.onDataReady();
        }
    }
}
