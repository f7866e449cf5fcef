/*
 * Watches the friend search box. When ContactConfig.isDirty is false, it schedules a local search
 * 200 ms after each change, replacing any pending one. Online searches start from the editor
 * action instead. Clearing the box returns the screen to its idle layout with the search hint.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.util.ContactUtil;
import com.gzcentaline.mcoaark.R;

class SearchTextWatcher implements TextWatcher
{
    final SearchMyFriendFragmentPad owner;
    
    SearchTextWatcher( SearchMyFriendFragmentPad owner )
    {
        this.owner = owner;
    }
    
    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after )
    {
    }
    
    @Override
    public void onTextChanged( CharSequence s, int start, int before, int count )
    {
    }
    
    @Override
    public void afterTextChanged( Editable s )
    {
        // Removing queued message 1 first debounces typing. For example, three keys 100 ms apart
        // lead to a single search 200 ms after the last one.
        owner.searchHandler.removeMessages( 1 );
        // The keyword is stored after removeQuotes and trim, so input made only of spaces counts
        // as empty.
        owner.searchKeyword = SearchMyFriendFragmentPad.removeQuotes( s.toString() ).trim();
        if( !TextUtils.isEmpty( owner.searchKeyword ) )
        {
            ContactUtil.containsChinese( s.toString() );
            if( !ContactConfig.isDirty )
            {
                owner.searchHandler.sendEmptyMessageDelayed( 1, 200 );
                
            }
        }
        else
        {
            // With no keyword, the results and the clear control are hidden and the idle hint with
            // its image is shown.
            owner.searchDeleteView.setVisibility( View.GONE );
           owner.resultListView.setVisibility( View.GONE );
           owner.emptyResultLayout.setVisibility( View.VISIBLE );
           owner.noResultCenterText.setVisibility( View.GONE );
           owner.noResultRightText.setVisibility( View.GONE );
           owner.contactInfoImageView.setVisibility( View.VISIBLE );
           owner.noResultText.setVisibility( View.VISIBLE );
           owner.searchImageLayout.setVisibility( View.VISIBLE );
           owner.noResultText.setText( owner.getResources().getString( R.string.mobark_search_hide2_text ) );
        }
    }
}
