/*
 * Leaves large-screen search mode and returns to the compact results. It shows the compact list,
 * hides the back and add buttons and the large list, and puts the saved keyword back in the box
 * with the cursor at its end.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

class SearchCancelClickListener implements View.OnClickListener
{
    final ContactPadFragment fragment;
    
    SearchCancelClickListener( ContactPadFragment fragment )
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick( View v )
    {
        fragment.searchListView.setVisibility( View.VISIBLE );
        fragment.searchBackBtn.setVisibility( View.GONE );
        fragment.addContactBtn.setVisibility( View.GONE );
        fragment.searchXListView.setVisibility( View.GONE );
        fragment.isLargeScreen = false;
        fragment.searchInput.setText( fragment.lastKeywordSnapshot );
        fragment.searchInput.setSelection( fragment.lastKeywordSnapshot.length() );
    }
    
}
