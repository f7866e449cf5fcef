/*
 * Renders the compact search view once results are ready: either the mixed result list or a
 * no-result panel that echoes the keyword. ContactHandler creates it for code 1, and it reaches
 * the fragment through that handler's fragment field. A message with a list in msg.obj replaces
 * the fragment's searchFriendList; an empty message keeps the current one.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.List;

class ContactSearchResultHandler extends Handler
{
    final ContactHandler handler;
    
    ContactSearchResultHandler( ContactHandler contactHandler )
    {
        // Like ContactHandler, it binds to the looper of the constructing thread, so handleMessage
        // runs there.
        super();
        this.handler = contactHandler;
    }
    
    @SuppressWarnings( "unchecked" )
    @Override
    public void handleMessage( Message msg )
    {
        if ( msg.obj != null )
        {
            List< EnterDetailInfo > temp = (List< EnterDetailInfo >) msg.obj;
            // The payload must be an ArrayList at runtime, since it is cast to one.
            handler.fragment.searchFriendList = (ArrayList< EnterDetailInfo >)temp;
        }
 
        // The no-result panel appears only when the keyword is non-empty and neither contacts nor
        // groups matched; a null list counts as empty, and chats and notices are not counted. Any
        // other case, including an empty keyword, shows the result list.
        if ( !TextUtils.isEmpty( handler.fragment.keyword )
            && ((handler.fragment.searchFriendList == null 
            || handler.fragment.searchFriendList.size() == 0 ) ) 
            && ((handler.fragment.groupSearchList == null || 
            handler.fragment.groupSearchList.size() == 0 ) ) )
        {
            handler.fragment.searchListView.setVisibility( View.GONE );
            handler.fragment.noResultLayout.setVisibility( View.VISIBLE );
            handler.fragment.noResultText.setVisibility( View.VISIBLE );
            handler.fragment.noResultTextCenter.setVisibility( View.VISIBLE );
            handler.fragment.noResultTextRight.setVisibility( View.VISIBLE );
            handler.fragment.contactInfoImg.setVisibility( View.GONE );
            handler.fragment.noResultText
                .setText( AppUtils
                    .getString2( R.string.contact_search_not_result ) );
            handler.fragment.searchImg.setVisibility( View.GONE );
            handler.fragment.searchDelete.setVisibility( View.VISIBLE );
            // Same cut as the other handler: 20 characters plus "...". Only the label is cut;
            // fragment.keyword itself is left whole.
            String shownKeyword = handler.fragment.keyword;
            if ( shownKeyword.length() >= 20 )
            {
                shownKeyword = shownKeyword
                    .substring( 0, 20 ) + "...";
            }
            handler.fragment.noResultTextCenter.setText( shownKeyword );
            handler.fragment.noResultTextRight.setText( AppUtils
                .getString2( R.string.contact_search_not_result_right ) );
            handler.fragment.structureListView.setVisibility( View.GONE );
            handler.fragment.addRelationShipLayout.setVisibility( View.GONE );
        }
        else
        {
            // The adapter gets all four sections (contacts, groups, chats and notices) and is
            // refreshed before being set on the list. The structure list and empty-state views are
            // then hidden.
            handler.fragment.searchAdapter.setKeyword( handler.fragment.keyword );
            handler.fragment.searchAdapter.setContacts( handler.fragment.searchFriendList );
            handler.fragment.searchAdapter.setGroups( handler.fragment.groupSearchList );
            handler.fragment.searchAdapter.setChatMessages( handler.fragment.listC );
            handler.fragment.searchAdapter.setNoticeList( handler.fragment.listA, false );
            handler.fragment.searchAdapter.notifyDataSetChanged();
            handler.fragment.searchListView.setVisibility( View.VISIBLE );
            handler.fragment.searchListView.setAdapter( handler.fragment.searchAdapter );
            handler.fragment.structureListView.setVisibility( View.GONE );
            handler.fragment.addRelationShipLayout.setVisibility( View.GONE );
            handler.fragment.searchImg.setVisibility( View.GONE );
            handler.fragment.noResultTextCenter.setVisibility( View.GONE );
            handler.fragment.noResultTextRight.setVisibility( View.GONE );
            handler.fragment.noResultText.setVisibility( View.GONE );
            handler.fragment.contactInfoImg.setVisibility( View.GONE );
            handler.fragment.searchDelete.setVisibility( View.VISIBLE );
        }
    }
}
