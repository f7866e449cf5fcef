/*
 * Receives the replies to online load-more requests on the search fragment and appends them to the
 * shown list. Message 1114 reports a failure and only stops the loading footer. Message 1113
 * carries a contact ArrayList in obj. It updates the owner's pageIndex, hasMore and personList the
 * way the offline path of FriendSearchLoadMoreListener does.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welmerex.contact.model.EnterDetailInfo;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

class LoadMoreResultHandler extends Handler
{
    final SearchMyFriendFragmentPad owner;
    
    LoadMoreResultHandler( SearchMyFriendFragmentPad owner )
    {
        this.owner = owner;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage( Message msg )
    {
        switch( msg.what )
        {
        	// online search failed
        	case 1114:
			{
				Log.d( SearchMyFriendFragmentPad.class.getName(),
						"ONLINE_ADDFRIENDSEARCH_ERROR  ==" + msg.obj );
				// Stopping the footer keeps the list from staying in its loading state after an
				// error. hasMore is left unchanged.
				owner.resultListView.stopLoadMore();
			}
				break;
			// next page of the online search
			case 1113:
		    {
                // The unchecked cast relies on the sender placing an ArrayList of contacts in obj.
                ArrayList<EnterDetailInfo> personListMore = (ArrayList<EnterDetailInfo>) msg.obj;
                // The offset advances by 10, matching the page size that FriendSearchLoadMoreListener
                // requests online.
                owner.pageIndex = owner.pageIndex + 10;
                int size = personListMore.size();
                // An empty page shows the no-more toast and turns paging off.
                if( size == 0 )
                {
                    owner.showToast( owner.getResources().getString( R.string.mobark_contact_search_hasnomore ) );
                    owner.hasMore = false;
                }
                else if( size < 15 )
                {
                    // A page of 1 to 14 results is appended, and hasMore keeps its earlier value.
                    owner.personList.addAll( personListMore );
                    owner.friendAdapter.setKeyword( owner.searchKeyword );
                    owner.friendAdapter.setContacts( owner.personList );
                    owner.friendAdapter.notifyDataSetChanged();
                }
                else
                {
                    // For 15 or more results, the local query from offset 0 up to pageIndex is
                    // appended rather than the page received.
                    owner.personList.addAll( owner.friendService.queryContactsRange( owner.searchKeyword, -1, 0,
                            owner.pageIndex ) );
                    owner.friendAdapter.setKeyword( owner.searchKeyword );
                    owner.friendAdapter.setContacts( owner.personList );
                    owner.friendAdapter.notifyDataSetChanged();
                    owner.hasMore = true;
                }
                Log.d( "load_more_size", "" + size );
                owner.resultListView.stopLoadMore();
                // The footer's load-more switch is set to match hasMore.
                owner.resultListView.setPullLoadEnable( owner.hasMore );
			}
				break;
            default:
                break;
        }
    }
}
