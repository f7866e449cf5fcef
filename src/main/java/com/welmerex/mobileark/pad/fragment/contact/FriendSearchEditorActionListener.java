/*
 * Handles the keyboard send action in the friend search box. A search starts here only when
 * ContactConfig.isDirty is set. Otherwise SearchTextWatcher already drives the search as the user
 * types.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.welmerex.contact.config.ContactConfig;
import com.gzcentaline.mcoaark.R;

class FriendSearchEditorActionListener implements TextView.OnEditorActionListener
{
    final SearchMyFriendFragmentPad owner;
    
    FriendSearchEditorActionListener( SearchMyFriendFragmentPad owner )
    {
        this.owner = owner;
    }
    
    @Override
    public boolean onEditorAction( TextView v, int actionId, KeyEvent event )
    {
        // Either the IME send action or a hardware Enter key qualifies. The event is null for
        // plain IME actions, so it is null-checked before its key code is read.
        if( actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER )
        {
            if( ContactConfig.isDirty )
            {
                if( TextUtils.isEmpty( owner.searchInput.getText().toString() ) )
                {
                    owner.showToast( owner.getResources().getString( R.string.mobark_search_notnull_text ) );
                }
                else
                {
                    owner.showProgress();
                    // Message 2 makes the search handler call searchFriends after 10 ms, once the
                    // progress indicator is up. Old results are cleared and load-more is disabled
                    // until new results arrive.
                    owner.searchHandler.sendEmptyMessageDelayed( 2, 10 );
                    owner.resultListView.setPullLoadEnable( false );
                    owner.personList.clear();
                }
            }
        }
        // Returning false leaves the editor's default action handling in place.
        return false;
    }
}
