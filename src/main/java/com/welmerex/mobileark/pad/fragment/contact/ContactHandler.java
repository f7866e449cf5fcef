/*
 * Dispatches messages posted to the contact fragment's handler, running each step on the thread
 * whose looper this Handler was built on. Each message code drives one step: reloading departments
 * and groups, swapping the structure list's data, showing search results or a no-result panel, or
 * requesting the user's own record by name. The handler reads and writes fields of the shared
 * ContactPadFragment directly, so the fragment's views, adapters and data manager must already
 * exist when a message arrives. Several codes end in fetchByName with fragment.dataHandler as the
 * reply target.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.util.AppUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.util.List;

class ContactHandler extends Handler
{
    final ContactPadFragment fragment;
    
    ContactHandler( ContactPadFragment fragment )
    {
        // The no-argument Handler constructor binds to the looper of the thread that constructs
        // it, and every case below runs on that thread.
        super();
        this.fragment = fragment;
    }
    
    @SuppressWarnings( "unchecked" )
    @Override
    public void handleMessage( Message msg )
    {
        switch ( msg.what )
        {
            
            // Codes 1023 and 1024 share one path: close dialogs, reset the department counter,
            // rebuild department and group data and the structure list, then request the user's
            // record.
            case 1023:
            case 1024:
                
                fragment.dismissDialogs();
                fragment.departmentCount = 0;
                
                fragment.loadDepartmentAndGroups();
                // structure list init
                fragment.initStructureList();
                
                // The record is requested by account, "@" and ecid joined into one key; codes
                // 10013, 10014 and 1986 build the same key the same way.
                fragment.dataManager.fetchByName( 
                    fragment.personInfo.getAccount() + "@"
                        + fragment.oaSetInfo.getEcid(), fragment.dataHandler );
                
                break;
            
            case 1054:
                // ContactConfig.isDirty picks the source list: all contacts when set, all groups
                // when clear. The chosen list replaces commonFriendList either way.
                if ( ContactConfig.isDirty )
                {
                    // fetch finished, show contacts
                    fragment.commonFriendList = fragment.dataManager.getAllContacts();
                }
                else
                {
                    
                    fragment.commonFriendList = fragment.dataManager.getAllGroups();
                }
                // If the structure adapter has not been created yet, the list is only stored in
                // the fragment and nothing is redrawn.
                if ( fragment.structureAdapter != null )
                {
                    fragment.structureAdapter.setDetailList( fragment.commonFriendList );
                    fragment.structureAdapter.refreshDepartmentItems();
                }
                
                break;
            
            // Code 1 is the search request that ContactSearchTextWatcher posts 200 ms after
            // typing. Large-screen mode refreshes its full result list; compact mode prepares the
            // mixed search data instead.
            case 1:
                if ( fragment.isLargeScreen )
                {
                    fragment.refreshSearchList();
                }
                else
                {
                    fragment.prepareSearchData();
                    
                    // Without the "im" module, group results are cleared so the compact list shows
                    // only contacts.
                    if ( !(MenuUtils.containsModule( fragment.activity, "im" )) )
                    {
                        fragment.groupSearchList.clear();
                    }
                    
                    // A fresh result handler renders the compact list or the no-result panel. It
                    // receives only an empty message, and only when isDirty is clear, so msg.obj
                    // is null and the current searchFriendList is kept.
                    ContactSearchResultHandler searchResultHandler = new ContactSearchResultHandler(
                        this );
                    if ( !ContactConfig.isDirty )
                    {
                        searchResultHandler
                            .sendEmptyMessage( 0 );
                    }
                }

                break;
            
            case 2:
                
                // Code 2 restarts the data manager with the current keyword.
                fragment.initDataManager( fragment.keyword );
                
                break;
            
            case 1109:
                // Code 1109 carries search results in msg.obj, cast without checking to a list of
                // EnterDetailInfo.
                List< EnterDetailInfo > searchResults = (List< EnterDetailInfo >) msg.obj;
                
                // Compact mode replaces earlier results. Large-screen mode keeps them and appends,
                // so successive pages accumulate.
                if ( !fragment.isLargeScreen )
                {
                    fragment.searchFriendList.clear();
                }
                // A null payload adds nothing, but the display steps below still run.
                if ( searchResults != null )
                {
                    for ( EnterDetailInfo temp : searchResults )
                    {
                        fragment.searchFriendList.add( temp );
                    }
                }
                
                if ( fragment.isLargeScreen )
                {
                    fragment.refreshSearchList();
                }
                else
                {
                    fragment.prepareSearchData();
                    // Results are shown when the keyword is empty or at least one contact or group
                    // matched. Otherwise the no-result panel is shown with the keyword; chats and
                    // notices are not counted in this test.
                    if ( TextUtils.isEmpty( fragment.keyword )
                        || ((fragment.searchFriendList.size() > 0 ) || (
                            fragment.groupSearchList.size() > 0 ) ) )
                    {
                        fragment.searchAdapter.setKeyword( fragment.keyword );
                        fragment.searchAdapter
                            .setContacts( fragment.searchFriendList );
                        fragment.searchAdapter.setGroups( fragment.groupSearchList );
                        fragment.searchAdapter.setChatMessages( fragment.listC );
                        fragment.searchAdapter.setNoticeList( fragment.listA, false );
                        fragment.searchAdapter.notifyDataSetChanged();
                        fragment.searchListView.setVisibility( View.VISIBLE );
                        fragment.searchListView.setAdapter( fragment.searchAdapter );
                        fragment.structureListView.setVisibility( View.GONE );
                        fragment.addRelationShipLayout.setVisibility( View.GONE );
                        fragment.searchImg.setVisibility( View.GONE );
                        fragment.noResultTextCenter.setVisibility( View.GONE );
                        fragment.noResultTextRight.setVisibility( View.GONE );
                        fragment.noResultText.setVisibility( View.GONE );
                        fragment.contactInfoImg.setVisibility( View.GONE );
                        fragment.searchDelete.setVisibility( View.VISIBLE );
                    }
                    else
                    {
                        fragment.searchListView.setVisibility( View.GONE );
                        fragment.noResultLayout.setVisibility( View.VISIBLE );
                        fragment.noResultText.setVisibility( View.VISIBLE );
                        fragment.noResultTextCenter.setVisibility( View.VISIBLE );
                        fragment.noResultTextRight.setVisibility( View.VISIBLE );
                        fragment.contactInfoImg.setVisibility( View.GONE );
                        fragment.noResultText
                            .setText( AppUtils
                                .getString2( R.string.contact_search_not_result ) );
                        fragment.searchImg.setVisibility( View.GONE );
                        fragment.searchDelete.setVisibility( View.VISIBLE );
                        // Keywords of 20 or more characters are cut. A 25-character keyword
                        // becomes its first 20 plus "...", 23 characters in all. Only the label
                        // is cut; fragment.keyword itself is left whole.
                        String shownKeyword = fragment.keyword;
                        if ( shownKeyword.length() >= 20 )
                        {
                            shownKeyword = shownKeyword
                                .substring( 0, 20 ) + "...";
                        }
                        fragment.noResultTextCenter.setText( shownKeyword );
                        fragment.noResultTextRight
                            .setText( AppUtils
                                .getString2( R.string.contact_search_not_result_right ) );
                        fragment.structureListView.setVisibility( View.GONE );
                        fragment.addRelationShipLayout.setVisibility( View.GONE );
                    }
                }
                // isFirstLoad is set and dialogs are dismissed after both branches and in
                // large-screen mode alike.
                fragment.isFirstLoad = true;
                fragment.dismissDialogs();
                break;
            
            case 1110:
                // Code 1110 only re-enables pull-to-load on the result list and ends loading; the
                // results themselves are left as they are.
                fragment.searchXListView.setPullLoadEnable( true );
                fragment.isFirstLoad = true;
                fragment.dismissDialogs();
                break;
            
            case 10013:
                // Codes 10013 and 10014 run identical steps: cache the IM group list, then request
                // the user's record.
                fragment.imGroupList = fragment.dataManager.getIMGroups();
                fragment.dataManager.fetchByName(  fragment.personInfo.getAccount()
                    + "@" + fragment.oaSetInfo.getEcid(), fragment.dataHandler );
                break;
            
            case 10014:
                fragment.imGroupList = fragment.dataManager.getIMGroups();
                fragment.dataManager.fetchByName( fragment.personInfo.getAccount()
                    + "@" + fragment.oaSetInfo.getEcid(), fragment.dataHandler );
                break;
            
            case 1223:
                // Code 1223 is logged as a successful contact login and moves on to loading friend
                // accounts.
                LogUtil.log( "InitUtil", "Contact login ok=============="
                    + "contact" );
                fragment.loadFriendAccounts();
                
                break;
            
            case 1225:
                fragment.dismissDialogs();
                LogUtil.log( "InitUtil", "Contact login error=============="
                    + "contact" );
                // On code 1225 the locally stored contacts are queried. The load-failure layout
                // replaces the structure list only when that query returns none, so stored data
                // stays visible otherwise.
                List< EnterDetailInfo > contactsList = fragment.dataManager
                    .queryContactsOnFile( ( String ) null );
                if ( contactsList.size() == 0 )
                {
                    fragment.structureListView.setVisibility( View.GONE );
                    fragment.loadFailLayout.setVisibility( View.VISIBLE );
                }
                break;
            
            case 1986:
                
                // Code 1986 only repeats the user-record request.
                fragment.dataManager
                    .fetchByName(  fragment.personInfo.getAccount()
                        + "@" + fragment.oaSetInfo.getEcid(),
                        fragment.dataHandler );
                
                break;
            
            default:
                // Unknown codes are ignored.
                break;
        }
    }
}
