/*
 * Handles the add-contact button. When the im module is enabled it toggles the add panel and swaps
 * the button icon between add and delete. Otherwise it launches the add-contact activity.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.pad.activity.contact.AddContactActivityPad;
import com.gzcentaline.mcoaark.R;

class AddContactClickListener implements View.OnClickListener {
    final ContactPadFragment fragment;

    AddContactClickListener(ContactPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (MenuUtils.containsModule(fragment.activity, "im")) {
            // In the im case the toggle only reacts when the login status is 2. For any other
            // status the click does nothing.
            if (fragment.dataManager.getLoginStatus() == 2) {
                // isShown also needs every ancestor to be visible, so if a parent is hidden this
                // branch opens the panel even when the panel's own visibility is VISIBLE.
                if (!fragment.bigLayout.isShown()) {
                    fragment.bigLayout.setVisibility(View.VISIBLE);
                    fragment.addContactBtn
                            .setImageResource(R.drawable.pad_mplus_navbar_del);
                } else {
                    fragment.bigLayout.setVisibility(View.GONE);
                    fragment.addContactBtn
                            .setImageResource(R.drawable.pad_mplus_navbar_add);
                }
            }
        } else {
            Intent intent = new Intent(fragment.activity
                    .getApplicationContext(), AddContactActivityPad.class);
            intent.putExtra("type", "contactFre");
            fragment.activity.startActivity(intent);
        }
    }
}
