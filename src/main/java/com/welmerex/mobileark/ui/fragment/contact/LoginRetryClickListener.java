/*
 * Handles the reload button on the load-failure layout. It disables the button and shows the
 * reload progress layout, then asks UpdateFlow to log in again to contacts and IM, passing the
 * fragment's loginHandler.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.view.View;

import com.welmerex.util.UpdateFlow;

class LoginRetryClickListener implements View.OnClickListener {
    final ContactsFragment fragment;

    LoginRetryClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The button stays disabled until other code, such as LoginStatusReceiver on a failed
        // login, makes it clickable again.
        this.fragment.reloadBtn.setClickable(false);
        this.fragment.reloadDialogLayout.setVisibility(View.VISIBLE);
        UpdateFlow.reLoginContactAndIm(this.fragment.mActivity, this.fragment.loginHandler, null);
    }
}
