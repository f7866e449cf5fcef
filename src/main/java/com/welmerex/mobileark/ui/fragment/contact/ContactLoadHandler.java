/*
 * Message handler that builds the contacts screen once the fragment has an activity, re-posting
 * itself every 100 ms until then. Each message lazily fetches the ContactSyncManager singleton. It
 * then branches on whether MainActivity reports contacts loaded, on ContactConfig.isDirty and
 * useClassicList, and on the sync manager's login status: 2 leads to loading lists, and any other
 * value to the load-failure layout. It ends by having the fragment set its header click listeners.
 * Because getActivity() is cast to MainActivity, the fragment must be hosted by that activity.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.mobileark.ui.activity.MainActivity;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;

class ContactLoadHandler extends Handler {
    final ContactsFragment fragment;

    ContactLoadHandler(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The manager is cached on the fragment, so the other listeners and handlers reading
        // fragment.syncManager share it.
        if (this.fragment.syncManager == null) {
            this.fragment.syncManager = ContactSyncManager.getInstance();
        }
        // Polls again every 100 ms while there is no activity, whether or not contacts are ready.
        // With an activity the screen loads at once.
        if (this.fragment.mActivity == null) {
            sendEmptyMessageDelayed(0, 100);
        } else {
            // When the activity's contactsLoaded flag is not set, only the contact list is
            // refreshed.
            if (((MainActivity) this.fragment.getActivity()).contactsLoaded) {
                // This branch applies only in classic list mode with isDirty off. It reads the
                // contacts stored on file with a null query argument and shows the failure layout
                // when there are none.
                if (!ContactConfig.isDirty && this.fragment.useClassicList) {
                    if (this.fragment.syncManager.queryContactsOnFile((String) null).size() == 0) {
                        // An empty store with a login status other than 2 shows the failure
                        // layout, hides the reload progress and re-enables the reload button.
                        if (this.fragment.syncManager.getLoginStatus() != 2) {
                            // useClassicList is already true inside this branch, so it is the
                            // structure list that gets hidden.
                            if (this.fragment.useClassicList) {
                                this.fragment.structureList.setVisibility(View.GONE);
                            } else {
                                this.fragment.structureTagList.setVisibility(View.GONE);
                            }
                            this.fragment.loadFailLayout.setVisibility(View.VISIBLE);
                            this.fragment.reloadDialogLayout.setVisibility(View.GONE);
                            this.fragment.reloadBtn.setClickable(true);
                        }
                        // The load text appears for any empty store, even when the login status is
                        // 2.
                        if (this.fragment.useClassicList) {
                            this.fragment.loadText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        this.fragment.refreshStructureView();
                        this.fragment.refreshContactList();
                    }
                } else {
                    // A maxRetries of "1" skips friend types and "2" skips structure items; any
                    // other value loads both.
                    if (!ContactConfig.maxRetries.equals("1")) {
                        this.fragment.loadFriendTypes();
                    }
                    if (!ContactConfig.maxRetries.equals("2")) {
                        this.fragment.loadStructureItems();
                        this.fragment.refreshStructureView();
                    }
                    // Status 2 is the only value that refreshes the contact and group lists; any
                    // other value shows the same failure layout as the empty-store case.
                    if (this.fragment.syncManager.getLoginStatus() == 2) {
                        this.fragment.refreshContactList();
                        this.fragment.refreshGroupList();
                    } else {
                        if (this.fragment.useClassicList) {
                            this.fragment.structureList.setVisibility(View.GONE);
                        } else {
                            this.fragment.structureTagList.setVisibility(View.GONE);
                        }
                        this.fragment.loadFailLayout.setVisibility(View.VISIBLE);
                        this.fragment.reloadDialogLayout.setVisibility(View.GONE);
                        this.fragment.reloadBtn.setClickable(true);
                    }
                }
            } else if (this.fragment.syncManager.queryContactsOnFile((String) null).size() == 0) {
                this.fragment.refreshContactList();
            } else {
                this.fragment.refreshContactList();
            }
            // Runs on every message that finds an activity, whichever branch was taken.
            this.fragment.setHeaderClickListeners();
        }
    }
}
