/*
 * Opens PersonalInfoActivity for the contact tapped in the fragment's contact list, passing the
 * whole EnterDetailInfo as a serializable extra along with its member id. The fragment is started
 * for result with request code 4, the same code ContactRowClickListener uses for friend rows.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.ui.activity.PersonalInfoActivity;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactsFragment fragment;

    ContactItemClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EnterDetailInfo currentInfo = this.fragment.contactListAdapter.getContact(position);
        Intent intent = new Intent(this.fragment.context, PersonalInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("personDetailInfo", currentInfo);
        intent.putExtra("memberId", currentInfo.mID);
        intent.putExtras(bundle);
        // The photo URL is added only when ContactConfig.isDirty is set.
        if (ContactConfig.isDirty) {
            intent.putExtra("photoUrl", currentInfo.mPhoto);
        }
        this.fragment.startActivityForResult(intent, 4);
    }
}
