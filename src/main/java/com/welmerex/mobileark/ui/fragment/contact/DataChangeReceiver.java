/*
 * Broadcast receiver that rebuilds the organisation structure when "contact.datachange.notify"
 * arrives carrying a true "syncdatechange" extra. It clears the structure data for the current
 * mode, resets startIndex to 0 and reloads structure items. It then sets up the adapter for that
 * mode, re-enables tabs, and refreshes the contact list and page config. After any broadcast with
 * that action, it unregisters the receiver held in the fragment's datachangeReceiver field and
 * clears that field.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.mobileark.manager.OrgLinearBean;
import com.welmerex.mobileark.ui.adapter.OrgExpandableListAdapter;
import com.welmerex.mobileark.ui.adapter.StructureTreeAdapter;

class DataChangeReceiver extends BroadcastReceiver {
    final ContactsFragment fragment;

    DataChangeReceiver(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with other actions are ignored entirely, including the unregister step below.
        if (intent.getAction().equals("contact.datachange.notify")) {
            if (intent.getBooleanExtra("syncdatechange", false)) {
                try {
                    // Tabs are disabled during the rebuild and enabled again after the try block,
                    // even when it catches an exception.
                    this.fragment.disableTabs();
                    Log.d(ContactsFragment.TAG, "onClikRefresh() onReceive syncdatechange false");
                    if (this.fragment.useClassicList) {
                        // Outside classic mode, only the children of orgBeans entry 1 are cleared,
                        // and only when that list has more than two entries.
                        this.fragment.structureItems.clear();
                    } else if (this.fragment.orgBeans != null && this.fragment.orgBeans.size() > 2) {
                        ((OrgLinearBean) this.fragment.orgBeans.get(1)).childList.clear();
                    }
                    this.fragment.startIndex = 0;
                    this.fragment.loadStructureItems();
                    if (this.fragment.useClassicList) {
                        // In classic mode, a new StructureTreeAdapter built over the reloaded
                        // structureItems replaces the one on the list.
                        this.fragment.structureAdapter = new StructureTreeAdapter(this.fragment.structureList, this.fragment.context, this.fragment.structureItems, 10, 0, this.fragment.syncManager);
                        this.fragment.structureList.setAdapter(this.fragment.structureAdapter);
                        this.fragment.structureAdapter.notifyDataSetChanged();
                        this.fragment.structureAdapter.notifyDataSetInvalidated();
                    } else if (this.fragment.orgAdapter == null) {
                        this.fragment.orgAdapter = new OrgExpandableListAdapter(this.fragment.mActivity);
                        if (ContactConfig.isDirty) {
                            this.fragment.orgAdapter.setShowCount(false);
                        } else {
                            this.fragment.orgAdapter.setShowCount(true);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e2) {
                    e2.printStackTrace();
                }
                this.fragment.enableTabs();
                this.fragment.refreshContactList();
                this.fragment.updatePageByConfig();
            }
            // The receiver is unregistered whether or not the extra was true, and the null check
            // stops a second unregister of the same field.
            if (this.fragment.datachangeReceiver != null) {
                this.fragment.mActivity.unregisterReceiver(this.fragment.datachangeReceiver);
                this.fragment.datachangeReceiver = null;
            }
        }
    }
}
