/*
 * Starts group creation from the add overlay. Classic list mode opens AddContactActivity with type
 * "group"; otherwise StartGroupChatActivity opens with the fragment's org list. A
 * GroupAddResetTask posted 400 ms later closes the overlay and restores the navbar add icon.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.welmerex.mobileark.ui.activity.AddContactActivity;
import com.welmerex.mobileark.ui.activity.StartGroupChatActivity;

class GroupButtonClickListener implements View.OnClickListener {
    final ContactsFragment fragment;

    GroupButtonClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.useClassicList) {
            Intent intent = new Intent(this.fragment.mActivity, AddContactActivity.class);
            intent.putExtra("type", "group");
            // Both branches start from the fragment with request code 0, which keeps group results
            // apart from the code 1 frequent-contact results.
            this.fragment.startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(this.fragment.mActivity, StartGroupChatActivity.class);
            intent.putExtra("ORG_LIST", this.fragment.orgBeans);
            this.fragment.startActivityForResult(intent, 0);
        }
        new Handler().postDelayed(new GroupAddResetTask(this), 400);
    }
}
