/*
 * Handles refresh messages for the contacts fragment, acting only when arg2 is 1 and what is 1 or
 * -1; both cases run the same rebuild. The rebuild clears the structure data for the current mode,
 * resets startIndex to 0 and reloads structure items. In classic list mode it also installs a
 * fresh StructureTreeAdapter. It then enables tabs, refreshes the contact list and applies the
 * page config. Every other message is ignored.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welmerex.mobileark.manager.OrgLinearBean;
import com.welmerex.mobileark.ui.adapter.StructureTreeAdapter;

class RefreshHandler extends Handler {
    final ContactsFragment fragment;

    RefreshHandler(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // When what is 1 and arg2 is anything but 1, the message does nothing; arg1 is
                // never read.
                if (msg.arg2 == 1) {
                    try {
                        Log.d(ContactsFragment.TAG, "onClikRefresh() case 1 ");
                        // Tabs stay disabled during the rebuild and are enabled again after the
                        // try block, even when an exception was caught.
                        this.fragment.disableTabs();
                        // In tree mode the whole node list is dropped. Otherwise only the children
                        // of orgList entry 1 are cleared, and only when orgList has at least two
                        // entries.
                        if (this.fragment.useClassicList) {
                            this.fragment.structureItems.clear();
                        } else if (this.fragment.orgBeans != null && this.fragment.orgBeans.size() >= 2) {
                            ((OrgLinearBean) this.fragment.orgBeans.get(1)).childList.clear();
                        }
                        // startIndex goes back to 0 together with the cleared data, before
                        // loadStructureItems fills the structure again.
                        this.fragment.startIndex = 0;
                        this.fragment.loadStructureItems();
                        if (this.fragment.useClassicList) {
                            // A new adapter replaces the old one, built over the same
                            // structureItems list that was just cleared and reloaded.
                            this.fragment.structureAdapter = new StructureTreeAdapter(this.fragment.structureList, this.fragment.context, this.fragment.structureItems, 10, 0, this.fragment.syncManager);
                            this.fragment.structureList.setAdapter(this.fragment.structureAdapter);
                            // Changed and invalidated are both signalled on the new adapter right
                            // after it is set on the list.
                            this.fragment.structureAdapter.notifyDataSetChanged();
                            this.fragment.structureAdapter.notifyDataSetInvalidated();
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e2) {
                        e2.printStackTrace();
                    }
                    this.fragment.enableTabs();
                    // These run even when the rebuild threw, so the contact list and page config
                    // refresh every time arg2 is 1.
                    this.fragment.refreshContactList();
                    this.fragment.updatePageByConfig();
                }
                if (msg.arg2 == -1) {
                    return;
                } else {
                    return;
                }
            case -1:
                // A what of -1 runs the same rebuild as a what of 1, again only when arg2 is 1.
                if (msg.arg2 == 1) {
                    try {
                        Log.d(ContactsFragment.TAG, "onClikRefresh() case -1 ");
                        this.fragment.disableTabs();
                        if (this.fragment.useClassicList) {
                            this.fragment.structureItems.clear();
                        } else if (this.fragment.orgBeans != null && this.fragment.orgBeans.size() >= 2) {
                            ((OrgLinearBean) this.fragment.orgBeans.get(1)).childList.clear();
                        }
                        this.fragment.startIndex = 0;
                        this.fragment.loadStructureItems();
                        if (this.fragment.useClassicList) {
                            this.fragment.structureAdapter = new StructureTreeAdapter(this.fragment.structureList, this.fragment.context, this.fragment.structureItems, 10, 0, this.fragment.syncManager);
                            this.fragment.structureList.setAdapter(this.fragment.structureAdapter);
                            this.fragment.structureAdapter.notifyDataSetChanged();
                            this.fragment.structureAdapter.notifyDataSetInvalidated();
                        }
                    } catch (IllegalArgumentException e3) {
                        e3.printStackTrace();
                    } catch (IllegalAccessException e4) {
                        e4.printStackTrace();
                    }
                    this.fragment.enableTabs();
                    this.fragment.refreshContactList();
                    this.fragment.updatePageByConfig();
                    return;
                }
                return;
            // Any other what value, such as 0, is ignored.
            default:
                return;
        }
    }
}
