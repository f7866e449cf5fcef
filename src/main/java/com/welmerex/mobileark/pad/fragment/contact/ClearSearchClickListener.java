/*
 * Click handler for the search field's clear control that empties the input and returns the owning
 * search fragment to its idle layout, with the results list hidden and the placeholder shown.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener
{
    final SearchMyFriendFragmentPad owner;
    
    ClearSearchClickListener( SearchMyFriendFragmentPad owner )
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick( View arg0 )
    {
        owner.searchInput.setText( "" );
        owner.searchDeleteView.setVisibility( View.GONE );
        owner.emptyResultLayout.setVisibility( View.VISIBLE );
        // The keyword parts of the no-result message are hidden, so only the plain hint text and
        // image remain.
        owner.noResultCenterText.setVisibility( View.GONE );
        owner.noResultRightText.setVisibility( View.GONE );
        owner.noResultText.setVisibility( View.VISIBLE );
        owner.contactInfoImageView.setVisibility( View.VISIBLE );
        owner.noResultText.setVisibility( View.VISIBLE );
        owner.resultListView.setVisibility( View.GONE );
    }
    
}
