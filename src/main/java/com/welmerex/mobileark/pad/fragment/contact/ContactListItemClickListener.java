/*
 * Routes a tap on the compact search list to the screen for the tapped row. The adapter's rows are
 * four sections laid end to end: contacts, IM groups, chat messages, then notices. A position is
 * turned into an index within its section by subtracting the sizes of the sections before it. A
 * "-1" row leads to the full results for its section, through SearchActivity or by switching the
 * fragment into large-screen search mode; other rows open a chat, a chat-more list, a group chat
 * fragment or a personal-info page.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetIMGroupResponse.IMGroupInfo;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.pad.fragment.message.MessageChatPadFragment;
import com.welmerex.mobileark.ui.activity.SearchActivity;
import com.welmerex.mobileark.ui.activity.SearchChatMoreActivity;
import com.welmerex.mobileark.ui.activity.im.MessageChatActivity;
import com.welmerex.util.KeyboardUtils;

import java.io.Serializable;
import java.util.List;

class ContactListItemClickListener implements AdapterView.OnItemClickListener
{
    final ContactPadFragment fragment;
    
    ContactListItemClickListener( ContactPadFragment fragment )
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick( AdapterView< ? > arg0, View arg1, int position,
        long arg3 )
    {
        KeyboardUtils.hideKeyboard( fragment.searchListView );
        // Taking the lists back from the adapter keeps the section sizes used below equal to those
        // the rows were built from.
        fragment.commonFriendList = fragment.searchAdapter.getContacts();
        fragment.groupSearchList = fragment.searchAdapter.getGroups();
        fragment.listC = fragment.searchAdapter.getChatMessages();
        List< YuntxBaseMsg > mnoticeList = fragment.searchAdapter.getNotices();
        String key = fragment.searchAdapter.getKeyword();
        // an id of "-1" marks the entry that opens the full result list
        if ( position > fragment.commonFriendList.size()
            + fragment.groupSearchList.size() - 1 + fragment.listC.size() )
        {
            // This branch is reached when position is past all contacts, groups and chats. With 3
            // contacts, 2 groups and 4 chats, positions 0 to 8 are taken, so position 10 is notice
            // index 10 - 3 - 2 - 4 = 1.
            YuntxBaseMsg notice = mnoticeList.get( position
                - fragment.commonFriendList.size() - fragment.groupSearchList.size() - fragment.listC.size() );
            // Only the "-1" notice row acts; other notice rows do nothing here.
            if ( "-1".equals( notice.getSessionid() ) )
            {
                fragment.goIntent = new Intent( fragment.activity,
                    SearchActivity.class );
                fragment.goIntent.putExtra( "searchData", key );
                fragment.goIntent.putExtra( "type", "notice" );
                fragment.startActivity( fragment.goIntent );
            }
        }
        else if ( position > fragment.commonFriendList.size()
            + fragment.groupSearchList.size() - 1 )
        {
            // Chat rows sit after contacts and groups: with 3 contacts and 2 groups, position 6 is
            // listC index 1.
            EnterDetailInfo info = fragment.listC.get( position
                - fragment.commonFriendList.size() - fragment.groupSearchList.size() );
            // This intent is used by the two direct-chat branches below.
            Intent intent = new Intent();
            intent.setClass( fragment.activity, MessageChatActivity.class );
            // A conversation with more than one matching message opens the per-conversation list,
            // carrying the keyword, sender, title and, for group chats only, the group id.
            if ( (info != null ) && (info.chatNum > 1 ) )
            {
                fragment.goIntent = new Intent( fragment.activity,
                    SearchChatMoreActivity.class );
                fragment.goIntent.putExtra( "searchData", key );
                fragment.goIntent.putExtra( "isGroup", info.isGroupChat );
                if( info.isGroupChat )
                {
                    fragment.goIntent.putExtra( "groupId", info.groupMID );
                }
                fragment.goIntent.putExtra( "from", info.im_account );
                fragment.goIntent.putExtra( "type", "chatMore" );
                fragment.goIntent.putExtra( "title", info.mName );
                fragment.startActivity( fragment.goIntent );
            }
            else if ( ( "-1".equals( info.groupMID ) ) )
            {
                // For chats the marker sits in groupMID, and SearchActivity opens with type "chat"
                // and the keyword.
                fragment.goIntent = new Intent( fragment.activity,
                    SearchActivity.class );
                fragment.goIntent.putExtra( "searchData", key );
                fragment.goIntent.putExtra( "type", "chat" );
                fragment.startActivity( fragment.goIntent );
            }
            else if ( ( info != null ) && info.isGroupChat )
            {
                if ( info != null )
                {
                    // Group chats are opened with the group id. chatNoticeList is indexed with the
                    // same offset as listC, so the same subtraction picks the matching notice.
                    GoMessageChatActivityInfo msgChatInfo = new GoMessageChatActivityInfo(
                        true, "Search",
                        info.im_account, info.mName, info.groupMID );
                    // pass the information to MessageChatActivity
                    Bundle b = new Bundle();
                    b.putSerializable( "msgChatInfo",
                        msgChatInfo );
                    b.putSerializable( "notice", ( Serializable ) fragment.chatNoticeList.get( position
                        - fragment.commonFriendList.size() - fragment.groupSearchList.size() ) );
                    intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                    intent.putExtras( b );
                    fragment.startActivity( intent );
                }
            }
            else
            {
                if ( info != null )
                {
                    // One-to-one chats pass false for the group flag and an empty group id.
                    GoMessageChatActivityInfo msgChatInfo = new GoMessageChatActivityInfo(
                        false, "Search",
                        info.im_account, info.mName , "");
                    // pass the information to MessageChatActivity
                    Bundle b = new Bundle();
                    b.putSerializable( "msgChatInfo",
                        msgChatInfo );
                    b.putSerializable( "notice", ( Serializable ) fragment.chatNoticeList.get( position
                        - fragment.commonFriendList.size() - fragment.groupSearchList.size() ) );
                    intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                    intent.putExtras( b );
                    fragment.startActivity( intent );
                }
            }
        }
        else if ( position > fragment.commonFriendList.size() - 1 )
        {
            // Group rows follow contacts: with 3 contacts, position 4 is group index 1.
            IMGroupInfo info = fragment.groupSearchList.get( position
                - fragment.commonFriendList.size() );
            if ( info != null )
            {
                Intent intent = new Intent();
                
                if ( "-1".equals( info.group_id ) )
                {
                    // The "-1" group row switches the fragment into large-screen group search. It
                    // hides the compact list, shows the back button, leaves the add button in
                    // place but invisible, and saves the keyword so SearchCancelClickListener can
                    // put it back.
                    fragment.searchType = "group";
                    fragment.isLargeScreen = true;
                    fragment.searchListView.setVisibility( View.GONE );
                    fragment.searchBackBtn.setVisibility( View.VISIBLE );
                    fragment.addContactBtn.setVisibility( View.INVISIBLE );
                    fragment.bigLayout.setVisibility( View.GONE );
                    fragment.lastKeywordSnapshot = key;
                    fragment.refreshSearchList();
                }
                else
                {
                    // A real group opens in a MessageChatPadFragment with the IM group id, pushed
                    // through navigateTo with false.
                    intent.setClass( fragment.activity, MessageChatActivity.class );
                    GoMessageChatActivityInfo msgChatInfo = new GoMessageChatActivityInfo(
                        true, "ContactsFragment",
                        "", info.name, info.im_groupid );
                    
                    MessageChatPadFragment msgChatPadFragment = new MessageChatPadFragment();
                    msgChatPadFragment.setChatInfo( msgChatInfo );
                    fragment.navigateTo( msgChatPadFragment, false);
                }
                
            }
        }
        else
        {
            // Positions below the contact count index commonFriendList directly.
            final EnterDetailInfo info = fragment.commonFriendList.get( position );
            if ( "-1".equals( info.mID ) )
            {
                fragment.searchType = "contact";
                fragment.isLargeScreen = true;
                fragment.searchListView.setVisibility( View.GONE );
                fragment.searchBackBtn.setVisibility( View.VISIBLE );
                fragment.addContactBtn.setVisibility( View.INVISIBLE );
                fragment.bigLayout.setVisibility( View.GONE );
                fragment.lastKeywordSnapshot = key;
                // For the contact "-1" row, isDirty decides where full results come from. When
                // set, old results are cleared and the first page is requested, 15 rows from
                // offset 0, for the lower-cased account@ecid key with dataHandler as the reply
                // target. When clear, the local list is refreshed at once.
                if ( ContactConfig.isDirty )
                {
                    fragment.searchFriendList.clear();
                    fragment.showProgress();
                    fragment.dataManager.requestPageList(  fragment.dataHandler,
                        fragment.personInfo.getAccount().toLowerCase()
                        + "@" + fragment.oaSetInfo.getEcid(),
                        15, 0, fragment.lastKeywordSnapshot );
                }
                else
                {
                    fragment.refreshSearchList();
                }
            }
            else
            {
                // The frequent-contact flag is set from membership in commonFriendList.
                if ( (fragment.commonFriendList != null )
                    && fragment.commonFriendList.contains( info ) )
                {
                    info.isFrequentcontacts = true;
                }
                else
                {
                    info.isFrequentcontacts = false;
                }
                // go to the PersonalInfoActivity Fragment
                fragment.personalInfoFragment = new PersonalInfoPadFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean( "isFriend", false );
                bundle.putString( "memberId", info.mID );
                fragment.personalInfoFragment.setDetailInfo( info, 1, fragment );
                
                fragment.personalInfoFragment.setArguments( bundle );
                fragment.navigateTo( fragment.personalInfoFragment, true );
            }
        }
        
    }
    
}
