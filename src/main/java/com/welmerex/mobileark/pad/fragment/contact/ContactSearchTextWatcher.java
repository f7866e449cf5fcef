/*
 * Reacts to each edit of the search box once the text has changed. Non-blank text becomes the
 * fragment's keyword and, unless ContactConfig.isDirty is set, schedules a search as message 1 on
 * dataHandler. Blank text restores the structure view in compact mode or hides the large result
 * list.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.util.ContactUtil;

class ContactSearchTextWatcher implements TextWatcher
{
    final ContactPadFragment fragment;
    
    ContactSearchTextWatcher( ContactPadFragment fragment )
    {
        this.fragment = fragment;
    }
    
    @Override
    public void afterTextChanged( Editable s )
    {
        // Dropping any pending message 1 first means only the latest keystroke's search survives:
        // typing "ab" quickly cancels the search for "a".
        fragment.dataHandler.removeMessages( 1 );
        String temp = s.toString().toString().trim();
        
        // The clear button follows the raw text, so a box holding only spaces still shows it, even
        // though no search runs.
        if ( s.toString().length() > 0 )
        {
            fragment.searchDelete.setVisibility( View.VISIBLE );
        }
        else
        {
            fragment.searchDelete.setVisibility( View.GONE );
        }
        if ( !TextUtils.isEmpty( temp ) )
        {
            ContactUtil.containsChinese( s.toString() );
            // The keyword is taken from the untrimmed text and passed through stripQuotes.
            fragment.keyword = ContactPadFragment.stripQuotes( s.toString() );
            fragment.searchDelete.setVisibility( View.VISIBLE );
            fragment.isAdapterSet = false;
            if ( !ContactConfig.isDirty )
            {
                // search after a short delay so fast typing triggers only one search
                fragment.dataHandler.sendEmptyMessageDelayed( 1, 200 );
            }
        }
        else
        {
            // With blank text, compact mode swaps back to the structure list and relationship
            // layout, while large-screen mode only hides its result list.
            if ( !fragment.isLargeScreen )
            {
                fragment.noResultLayout.setVisibility( View.GONE );
                fragment.noResultTextCenter.setVisibility( View.GONE );
                fragment.noResultTextRight.setVisibility( View.GONE );
                fragment.contactInfoImg.setVisibility( View.VISIBLE );
                fragment.structureListView.setVisibility( View.VISIBLE );
                fragment.addRelationShipLayout.setVisibility( View.VISIBLE );
                fragment.searchListView.setVisibility( View.GONE );
            }
            else
            {
                fragment.searchXListView.setVisibility( View.GONE );
            }
        }
    }
    
    @Override
    public void beforeTextChanged( CharSequence s, int start, int count,
        int after )
    {
        
    }
    
    @Override
    public void onTextChanged( CharSequence s, int start, int before,
        int count )
    {
    }
    
}
