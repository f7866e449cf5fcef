/*
 * Reacts to the contact-sync login outcome by reading syncManager.getLoginStatus(); the message's
 * own contents are never used. Status 2 shows the structure list (classic or tag) and hides the
 * reload dialog and progress bar. It then sets the organisation title and loads data, either on a
 * LoginSyncThread or directly here. Statuses 3 and 4 show different error toasts, re-enable the
 * reload button and hide the progress bar. After any status, IM online contact sync runs if the
 * activity still exists and has the "im" module.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

class LoginResultHandler extends Handler
{
    final ContactsFragment fragment;

    LoginResultHandler(ContactsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message)
    {
        Log.d(ContactsFragment.TAG, "login ok");
        // Status 2 is handled as a successful login; any other status not listed below only
        // reaches the IM sync at the end.
        if (this.fragment.syncManager.getLoginStatus() == 2)
        {
            if ((this.fragment.orgBeans.size() == 0) && (!this.fragment.useClassicList))
            {
            }
            this.fragment.reloadBtn.setClickable(true);
            if (this.fragment.useClassicList)
                this.fragment.structureList.setVisibility(View.VISIBLE);
            else
                this.fragment.structureTagList.setVisibility(View.VISIBLE);
            this.fragment.reloadDialogLayout.setVisibility(View.GONE);
            this.fragment.textProgressBar.setVisibility(View.GONE);
            String orgName = this.fragment.syncManager.getOrganizationName();
            // The title is updated only when the sync manager has an organisation name; otherwise
            // the previous text stays.
            if (orgName != null)
            {
                if (this.fragment.useClassicList)
                    this.fragment.companyNameView.setText(orgName);
                else
                    this.fragment.setOrgTitle(orgName);
            }
            // The background thread is used only for the classic list while ContactConfig.isDirty
            // is false. A dirty config, or the tag list, refreshes the structure view and contact
            // list synchronously in this handler instead.
            if ((!ContactConfig.isDirty) && (this.fragment.useClassicList))
            {
                new LoginSyncThread( this ).start();
            }
            else
            {
                this.fragment.refreshStructureView();
                this.fragment.refreshContactList();
                // The lookup key is account@ecid, and the result goes to the fragment's own
                // handler; LoginSyncThread uses the same key.
                this.fragment.syncManager.fetchByName(this.fragment.personInfo.getAccount() + "@" + this.fragment.settingInfo.getEcid(), this.fragment.handler);
            }
        }
        else if (this.fragment.syncManager.getLoginStatus() == 3)
        {
            this.fragment.showToast(AppUtils.getString(R.string.login_contact_error));
            this.fragment.reloadBtn.setClickable(true);
            this.fragment.textProgressBar.setVisibility(View.GONE);
        }
        else if (this.fragment.syncManager.getLoginStatus() == 4)
        {
            this.fragment.reloadBtn.setClickable(true);
            this.fragment.showToast(AppUtils.getString(R.string.get_contact_error));
            this.fragment.textProgressBar.setVisibility(View.GONE);
        }
        // getActivity() is checked because the fragment may be detached when the message arrives.
        if ((this.fragment.getActivity() != null) && (MenuUtils.containsModule(this.fragment.getActivity(), "im")))
            ImUtils.syncContactOnline();
    }

}
