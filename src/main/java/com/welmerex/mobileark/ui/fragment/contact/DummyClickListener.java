/*
 * A click listener that keeps a ContactsFragment reference but has an empty onClick, so taps on
 * its view do nothing.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.view.View;

class DummyClickListener implements View.OnClickListener
{
    final ContactsFragment fragment;

    DummyClickListener(ContactsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
    }

}
