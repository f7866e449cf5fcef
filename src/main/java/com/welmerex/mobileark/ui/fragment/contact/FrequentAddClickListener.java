/*
 * Opens the add-frequent-contact flow from the overlay entry, with type "contactFre" and request
 * code 1. Classic list mode starts AddContactActivity from the activity; otherwise
 * StartGroupChatActivity is started from the fragment with the org list. A FrequentAddResetTask
 * posted 400 ms later then closes the overlay and restores the navbar icon.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.welmerex.mobileark.ui.activity.AddContactActivity;
import com.welmerex.mobileark.ui.activity.StartGroupChatActivity;

class FrequentAddClickListener implements View.OnClickListener {
    final ContactsFragment fragment;

    FrequentAddClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.useClassicList) {
            Intent intent = new Intent(this.fragment.mActivity, AddContactActivity.class);
            intent.putExtra("type", "contactFre");
            this.fragment.mActivity.startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(this.fragment.mActivity, StartGroupChatActivity.class);
            intent.putExtra("ORG_LIST", this.fragment.orgBeans);
            intent.putExtra("type", "contactFre");
            this.fragment.startActivityForResult(intent, 1);
        }
        // new Handler() binds to the looper of the thread running onClick, here the UI thread, so
        // the reset task touches views on that thread.
        new Handler().postDelayed(new FrequentAddResetTask(this), 400);
    }
}
