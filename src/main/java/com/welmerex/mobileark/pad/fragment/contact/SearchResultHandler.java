/*
 * Drives the friend search screen through messages posted to the fragment's search handler.
 * Message 2 runs the search. Message 1 shows the results, first re-querying local contacts when
 * ContactConfig.isDirty is false. Message 1113 merges an online result list into personList, and
 * 1114 reports an online failure. Each result path switches between the empty-result layout and
 * the list and sets hasMore and pull-to-load from a count. Both online outcomes set firstLoad so
 * that FriendSearchLoadMoreListener may send a page request again.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.gzcentaline.mcoaark.R;

import java.util.List;

class SearchResultHandler extends Handler
{
    final SearchMyFriendFragmentPad owner;
    
    SearchResultHandler( SearchMyFriendFragmentPad owner )
    {
        this.owner = owner;
    }

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage( Message msg )
    {
        switch( msg.what )
        {
            // show the result of the local search
            case 1:
            {
                if( !ContactConfig.isDirty )
                {
                    // personList is replaced by a query with offset 0 and size 15, the same offset
                    // and size pattern the load-more path uses with 10. When isDirty is set, the
                    // list filled by message 1113 is kept as it is.
                    owner.personList = owner.friendService.queryContactsRange( owner.searchKeyword, -1, 0, 15 );
                }
                
                // A null or empty list shows the no-result layout. The message is built as a
                // resource prefix, the keyword, and a resource suffix.
                if( null == owner.personList || owner.personList.size() == 0 )
                {
                    owner.emptyResultLayout.setVisibility( View.VISIBLE );
                    owner.noResultCenterText.setVisibility( View.VISIBLE );
                    owner.noResultRightText.setVisibility( View.VISIBLE );
                    owner.contactInfoImageView.setVisibility( View.INVISIBLE );
                    owner.noResultText.setVisibility( View.VISIBLE );
                    owner.resultListView.setVisibility( View.INVISIBLE );
                    owner.searchDeleteView.setVisibility( View.VISIBLE );
                    owner.noResultText.setText( owner.getResources().getString( R.string.mobark_search_noinfo1 ) );
                    owner.noResultCenterText.setText( owner.searchKeyword.toString() );
                    owner.noResultRightText.setText( owner.getResources().getString( R.string.mobark_search_noinfo2 ) );
                }
                else
                {
                    owner.searchDeleteView.setVisibility( View.VISIBLE );
                    
                    // Fewer than 15 means the first page was not full, so no more pages are
                    // offered. For example, 15 turns load-more on and 9 turns it off.
                    if( owner.personList.size() < 15 )
                    {
                        owner.resultListView.setPullLoadEnable( false );
                        owner.hasMore = false;
                    }
                    else
                    {
                        owner.resultListView.setPullLoadEnable( true );
                        owner.hasMore = true;
                    }
                    
                    owner.resultListView.setVisibility( View.VISIBLE );
                    owner.searchDeleteView.setVisibility( View.VISIBLE );
                    owner.friendAdapter.setKeyword( owner.searchKeyword );
                    owner.friendAdapter.setContacts( owner.personList );
                    owner.emptyResultLayout.setVisibility( View.GONE );
                    owner.noResultText.setVisibility( View.GONE );
                    owner.contactInfoImageView.setVisibility( View.GONE );
                    // The adapter is notified only after its keyword and contacts are set, so it
                    // redraws with both.
                    owner.friendAdapter.notifyDataSetChanged();
                }
            }
                break;
            
            // start the search
            case 2:
            {
                // This runs on the handler's thread when the delayed message 2 from the editor
                // action listener arrives.
                owner.searchFriends( owner.searchKeyword );
            }
                break;

			// online search failed
			case 1114:
			{
				Log.d( SearchMyFriendFragmentPad.class.getName(),
						"ONLINE_ADDFRIENDSEARCH_ERROR  ==" + msg.obj );
				// The progress dialog is closed and firstLoad is reset, so a later load-more can
				// send a request again.
				owner.dismissDialogs();
				owner.firstLoad = true;
			}
               break;
			// online search returned results
			case 1113:
			{
				
				List<EnterDetailInfo> re =  (List<EnterDetailInfo>) msg.obj;
				if( re != null )
				{
					// The loop walks backwards so that removing by index does not skip the next
					// entry. Entries already in personList, as judged by contains, are dropped
					// from the received list in place before it is appended.
					for( int i = re.size() - 1; i >= 0; i-- )
					{
						if( owner.personList.contains( re.get( i ) ) )
						{
							re.remove( i );	
						}
					}
					owner.personList.addAll( re );
				}	
				
	            // Message 1 is only queued, so it runs after this case finishes and redraws from
	            // personList. If isDirty is false at that point, it first replaces personList with
	            // a local query.
	            owner.searchHandler.sendEmptyMessage( 1 );
	            owner.dismissDialogs();
                
                if( null == owner.personList || owner.personList.size() == 0 )
                {
                    owner.emptyResultLayout.setVisibility( View.VISIBLE );
                    owner.noResultText.setVisibility( View.VISIBLE );
                    owner.searchDeleteView.setVisibility( View.VISIBLE );
                    owner.noResultCenterText.setVisibility( View.VISIBLE );
                    owner.noResultRightText.setVisibility( View.VISIBLE );
                    owner.contactInfoImageView.setVisibility( View.INVISIBLE );
                    owner.resultListView.setVisibility( View.INVISIBLE );
                    // This path uses fixed literals rather than the string resources of message 1,
                    // with the keyword placed between them.
                    owner.noResultText.setText( "没有找到\"" );
                    owner.noResultCenterText.setText( owner.searchKeyword.toString() );
                    owner.noResultRightText.setText( "\"相关结果" );
                }
                else
                {
                    owner.searchDeleteView.setVisibility( View.VISIBLE );
                    
                    // hasMore is judged here by the size of the received list after duplicates
                    // were dropped, not by personList. For example, 20 received with 6 duplicates
                    // leaves 14 and turns paging off. A null list also turns it off.
                    if( re == null || re.size() < 15 )
                    {
                        owner.resultListView.setPullLoadEnable( false );
                        owner.hasMore = false;
                    }
                    else
                    {
                        owner.resultListView.setPullLoadEnable( true );
                        owner.hasMore = true;
                    }
                    
                    owner.resultListView.setVisibility( View.VISIBLE );
                    owner.searchDeleteView.setVisibility( View.VISIBLE );
                    owner.friendAdapter.setKeyword( owner.searchKeyword );
                    owner.friendAdapter.setContacts( owner.personList );
                    owner.emptyResultLayout.setVisibility( View.GONE );
                    owner.noResultText.setVisibility( View.GONE );
                    owner.contactInfoImageView.setVisibility( View.GONE );
                    owner.friendAdapter.notifyDataSetChanged();
                }
                // Re-arms FriendSearchLoadMoreListener so it may send the next online page request.
                owner.firstLoad = true;
			}
					break;
            default:
                break;
        }
    }
}
