/*
 * Clears the keyword and the search box, hides the keyboard, and resets the view for the current
 * mode. Compact mode returns to the structure list, while large-screen mode hides its result list
 * and shows a type-specific hint.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

import com.welmerex.util.KeyboardUtils;
import com.gzcentaline.mcoaark.R;

class SearchClearClickListener implements View.OnClickListener
{
    final ContactPadFragment fragment;
    
    SearchClearClickListener( ContactPadFragment fragment )
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick( View v )
    {
        if ( fragment.isLargeScreen )
        {
            fragment.keyword = "";
        }
        else
        {
            fragment.keyword = "";
        }
        KeyboardUtils.hideKeyboard( fragment.searchDelete );
        if ( !fragment.isLargeScreen )
        {
            fragment.structureListView.setVisibility( View.VISIBLE );
            fragment.addRelationShipLayout.setVisibility( View.VISIBLE );
            fragment.searchListView.setVisibility( View.GONE );
            fragment.searchInput.setText( "" );
        }
        else
        {
            // The hint comes from searchType: "contact" and "group" pick their own search prompts.
            // Any other type leaves lastKeyword as it was, so the previous hint is reused.
            if ( "contact".equals( fragment.searchType ) )
            {
                fragment.lastKeyword = fragment.getResources().getString(
                    R.string.mobark_search_contact_text );
            }
            else if ( "group".equals( fragment.searchType ) )
            {
                fragment.lastKeyword = fragment.getResources().getString(
                    R.string.mobark_search_imgroup_text );
            }
            fragment.searchXListView.setVisibility( View.GONE );
            fragment.searchInput.setText( "" );
            fragment.searchInput.setHint( fragment.lastKeyword );
        }
    }
    
}
