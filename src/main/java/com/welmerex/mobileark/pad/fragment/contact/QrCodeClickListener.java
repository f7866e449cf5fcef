/*
 * On click, starts a reload of contacts and IM. It disables the reload button, shows the reload
 * indicator, re-initialises the contact sync manager for account@ecid, and then calls
 * reLoginContactAndIm with the main handler.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.util.UpdateFlow;

class QrCodeClickListener implements View.OnClickListener {
    final ContactPadFragment fragment;

    QrCodeClickListener(ContactPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The button is disabled first so it cannot start a second reload. Nothing in this
        // listener re-enables it.
        fragment.reloadBtn.setClickable(false);
        fragment.reloadDialog.setVisibility(View.VISIBLE);
        ContactSyncManager.getInstance().init(fragment.activity, fragment.personInfo.getAccount() + "@" + fragment.oaSetInfo.getEcid(), GlobalSet.MOSSSL_URL);
        UpdateFlow.reLoginContactAndIm(fragment.activity, fragment.mainHandler, null);
    }
}
