/*
 * Loads the next page of friend search results when the list is pulled past its end. In online
 * mode (ContactConfig.isDirty) it sends one page request through the friend service, and
 * LoadMoreResultHandler handles the reply. The firstLoad flag then blocks further requests until
 * SearchResultHandler sets it again. Offline, it queries local contacts synchronously and updates
 * the list itself. pageIndex, hasMore and personList are shared with the search fragment and its
 * handlers.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.util.Log;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.ui.widget.PullRefreshListener;
import com.welmerex.contact.config.ContactConfig;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

class FriendSearchLoadMoreListener implements PullRefreshListener
{
    final SearchMyFriendFragmentPad owner;
    
    FriendSearchLoadMoreListener( SearchMyFriendFragmentPad owner )
    {
        this.owner = owner;
    }
    
    /**
     * Pull-to-refresh does nothing here; only load-more is handled.
     */
    @Override
    public void onRefresh()
    {
    }
    
    @Override
    public void onLoadMore()
    {
        Log.e( "Alex", "onLoadMore()" );
        if( owner.hasMore )
        {
            // The offset restarts from the number of results already shown, for example 15 after a
            // first page of 15.
            owner.pageIndex = owner.personList.size();
            if( ContactConfig.isDirty )
            {
                PersonInfo personInfo = Global.getInstance().getPersonInfo();
                OaSetInfo settinfo = Global.getInstance().getSettinfo();
                if( owner.firstLoad )
                {
                    // The account is lower-cased before it is joined with the ecid. Each online
                    // page asks for 10 rows from pageIndex.
                    owner.friendService.requestFriendPage( owner.searchHandler, personInfo.getAccount().toLowerCase() + "@"
                            + settinfo.getEcid(), 10, owner.pageIndex,
                            owner.searchKeyword );
                    owner.firstLoad = false;
                }
            }
            else
            {
                ArrayList<EnterDetailInfo> personListMore = owner.friendService.queryContactsRange( owner.searchKeyword, -1,
                        owner.pageIndex, 10 );
                // pageIndex moves on by 10 after the query, for example from 15 to 25. The next
                // call resets it from the list size.
                owner.pageIndex = owner.pageIndex + 10;
                int size = personListMore.size();
                // An empty page ends paging. A page shorter than 15 is appended, and one shorter
                // than the 10 asked for ends paging.
                if( size == 0 )
                {
                    owner.showToast( owner.getResources().getString( R.string.mobark_contact_search_hasnomore ) );
                    owner.hasMore = false;
                }
                else if( size < 15 )
                {
                    owner.hasMore = size >= 10;
                    owner.personList.addAll( personListMore );
                    owner.friendAdapter.setKeyword( owner.searchKeyword );
                    owner.friendAdapter.setContacts( owner.personList );
                    owner.friendAdapter.notifyDataSetChanged();
                }
                else
                {
                    // For 15 or more results, a fresh query from offset 0 up to pageIndex is
                    // appended instead of the page just read, and paging stays on.
                    owner.personList.addAll( owner.friendService.queryContactsRange( owner.searchKeyword, -1, 0,
                            owner.pageIndex ) );
                    owner.friendAdapter.setKeyword( owner.searchKeyword );
                    owner.friendAdapter.setContacts( owner.personList );
                    owner.friendAdapter.notifyDataSetChanged();
                    owner.hasMore = true;
                }
                Log.d( "load_more_size", "" + size );
                
                // The loading footer is stopped here only offline. Online, LoadMoreResultHandler
                // stops it when the reply arrives.
                owner.resultListView.stopLoadMore();
            }
        }
        else
        {
            // When hasMore is already false the user is told, and nothing is queried.
            owner.showToast( owner.getResources().getString( R.string.mobark_contact_search_hasnomore ) );
        }
       // This runs in both modes. Online, it reuses the hasMore value from the last result,
       // because the request has not returned yet.
       owner.resultListView.setPullLoadEnable( owner.hasMore );
    }
}
