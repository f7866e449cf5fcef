/*
 * Handles taps on the contacts screen's add button, choosing between opening an add-contact screen
 * directly and toggling a drop-down overlay of add options. The choice rests on whether MenuUtils
 * reports an "im" module for the fragment's activity. Without that module, the tap opens
 * AddContactActivity or StartGroupChatActivity, depending on the fragment's useClassicList flag.
 * With it, the fragment's bigLayout overlay and the navbar icon are flipped together, so repeated
 * taps alternate between open and closed.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.ui.activity.AddContactActivity;
import com.welmerex.mobileark.ui.activity.StartGroupChatActivity;
import com.gzcentaline.mcoaark.R;

class AddButtonClickListener implements View.OnClickListener {
    final ContactsFragment fragment;

    AddButtonClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        // Without the "im" module there is no overlay to show, so the tap goes straight to adding
        // a frequent contact, tagged with type "contactFre" and request code 1.
        if (!MenuUtils.containsModule(this.fragment.mActivity, "im")) {
            if (this.fragment.useClassicList) {
                Intent intent = new Intent(this.fragment.mActivity, AddContactActivity.class);
                intent.putExtra("type", "contactFre");
                // This branch starts from the activity rather than the fragment, so the result
                // goes to the activity's onActivityResult, unlike the branch below.
                this.fragment.mActivity.startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(this.fragment.mActivity, StartGroupChatActivity.class);
                intent.putExtra("ORG_LIST", this.fragment.orgBeans);
                intent.putExtra("type", "contactFre");
                this.fragment.startActivityForResult(intent, 1);
            }
        } else {
            // isShown() is also false when any ancestor is hidden, so a hidden parent sends the
            // tap to the opening branch.
            if (this.fragment.bigLayout.isShown()) {
                this.fragment.setDefaultBack(true);
                this.fragment.bigLayout.setVisibility(View.INVISIBLE);
                this.fragment.mobark_img_second.setImageResource(R.drawable.mobark_navbar_add_selector);
            } else {
                this.fragment.setDefaultBack(false);
                this.fragment.bigLayout.setVisibility(View.VISIBLE);
                this.fragment.mobark_img_second.setImageResource(R.drawable.mobark_cancel_contact);
                // Opening the overlay always reveals the add-friend entry as well.
                this.fragment.addFriendLayout.setVisibility(View.VISIBLE);
            }
            // When ContactConfig.maxRetries is "1", the add-contact entry is hidden on every tap,
            // whether the overlay was just opened or closed.
            if (ContactConfig.maxRetries.equals("1")) {
                this.fragment.addContactLayout.setVisibility(View.GONE);
            }
        }
    }
}
