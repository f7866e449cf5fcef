package com.welmerex.mobileark.ui.fragment.contact;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

/**
 * Reads the contact manager's state rather than the message contents.
 */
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
        // State 2 shows the contact views; states 3 and 4 only show a toast, re-enable refresh and
        // stop the progress bar.
        if (this.fragment.contactManager.getState() == 2)
        {
            if ((this.fragment.orgList.size() == 0) && (!this.fragment.simpleMode))
            {
            }
            this.fragment.refreshButton.setClickable(true);
            if (this.fragment.simpleMode)
                this.fragment.simpleLayout.setVisibility(0);
            else
                this.fragment.normalLayout.setVisibility(0);
            this.fragment.loadingLayout.setVisibility(8);
            this.fragment.progressBar.setVisibility(8);
            String str = this.fragment.contactManager.getTitleText();
            if (str != null)
            {
                if (this.fragment.simpleMode)
                    this.fragment.titleText.setText(str);
                else
                    this.fragment.showTitle(str);
            }
            // In simple mode with clean config, preparation runs on a background thread; otherwise
            // contacts are shown and loaded here.
            if ((!ContactConfig.isDirty) && (this.fragment.simpleMode))
            {
                new LoginSyncThread( this ).start();
            }
            else
            {
                this.fragment.showContacts();
                this.fragment.updateViews();
                // Contacts are keyed by account and ecid joined with "@".
                this.fragment.contactManager.loadContacts(this.fragment.userInfo.getAccount() + "@" + this.fragment.companyInfo.getEcid(), this.fragment.loadCallback);
            }
        }
        else if (this.fragment.contactManager.getState() == 3)
        {
            this.fragment.showToast(AppUtils.getString(R.string.login_contact_error));
            this.fragment.refreshButton.setClickable(true);
            this.fragment.progressBar.setVisibility(8);
        }
        else if (this.fragment.contactManager.getState() == 4)
        {
            this.fragment.refreshButton.setClickable(true);
            this.fragment.showToast(AppUtils.getString(R.string.get_contact_error));
            this.fragment.progressBar.setVisibility(8);
        }
        // Runs for every state, so online sync happens even after a failed login whenever the "im"
        // module is present.
        if ((this.fragment.getActivity() != null) && (MenuUtils.containsModule(this.fragment.getActivity(), "im")))
            ImUtils.syncContactOnline();
    }

}
