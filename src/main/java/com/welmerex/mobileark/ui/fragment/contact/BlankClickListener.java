/*
 * A click listener that holds a ContactsFragment reference but has an empty onClick, so taps on
 * its view trigger no action.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.view.View;

class BlankClickListener implements View.OnClickListener
{
    final ContactsFragment fragment;

    BlankClickListener(ContactsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
    }
}
