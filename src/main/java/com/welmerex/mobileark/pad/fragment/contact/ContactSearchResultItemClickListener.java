/*
 * Routes a tap on the large-screen result list, which shows one kind of result at a time, chosen
 * by fragment.searchType. Unlike the compact list, positions need no offset: they index listC,
 * groupSearchList or commonFriendList directly. Chats open a chat-more list or a chat screen,
 * groups open a chat fragment, and contacts open a personal-info fragment.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.contact.connect.response.GetIMGroupResponse.IMGroupInfo;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.im.iminfo.Notice;
import com.welmerex.mobileark.pad.fragment.message.MessageChatPadFragment;
import com.welmerex.mobileark.ui.activity.SearchChatMoreActivity;
import com.welmerex.mobileark.ui.activity.im.MessageChatActivity;
import com.welmerex.util.KeyboardUtils;

import java.io.Serializable;

class ContactSearchResultItemClickListener implements AdapterView.OnItemClickListener
{
    final ContactPadFragment fragment;
    
    ContactSearchResultItemClickListener( ContactPadFragment fragment )
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick( AdapterView< ? > arg0, View arg1, int position,
        long arg3 )
    {
        KeyboardUtils.hideKeyboard( fragment.searchXListView );
        // The keyword is read from the adapter so the chat-more screen searches with the same text
        // the results were built from.
        String key = fragment.searchAdapter.getKeyword();
        if ( "notice".equals( fragment.searchType ) )
        {
            Notice info = ( Notice ) fragment.searchAdapter.getNotices().get( position );
        }
        else if ( "chat".equals( fragment.searchType ) )
        {
            // listC is indexed by position directly.
            EnterDetailInfo info = fragment.listC.get( position );
            Intent intent = new Intent();
            intent.setClass( fragment.activity, MessageChatActivity.class );
            // More than one matching message opens SearchChatMoreActivity with the keyword, group
            // flag, sender and title. Unlike the compact list, no group id is sent.
            if ( (info != null ) && (info.chatNum > 1 ) )
            {
                fragment.goIntent = new Intent( fragment.activity,
                    SearchChatMoreActivity.class );
                fragment.goIntent.putExtra( "searchData", key );
                fragment.goIntent.putExtra( "isGroup", info.isGroupChat );
                fragment.goIntent.putExtra( "from", info.im_account );
                fragment.goIntent.putExtra( "type", "chatMore" );
                fragment.goIntent.putExtra( "title", info.mName );
                fragment.startActivity( fragment.goIntent );
            }
            else if ( ( "-1".equals( info.groupMID ) ) )
            {
                // The "-1" chat row opens SearchChatMoreActivity with only the "chat" type and no
                // keyword.
                fragment.goIntent = new Intent( fragment.activity,
                    SearchChatMoreActivity.class );
                fragment.goIntent.putExtra( "type", "chat" );
                fragment.startActivity( fragment.goIntent );
            }
            else if ( ( info != null ) && info.isGroupChat )
            {
                if ( info != null )
                {
                    // Group chats carry the group id; one-to-one chats below pass false and an
                    // empty id.
                    GoMessageChatActivityInfo msgChatInfo = new GoMessageChatActivityInfo(
                        true, "Search",
                        info.im_account, info.mName, info.groupMID );
                    // pass the information to MessageChatActivity
                    Bundle b = new Bundle();
                    b.putSerializable( "msgChatInfo",
                        msgChatInfo );
                    // The notice index is the position itself, as chatNoticeList follows listC.
                    b.putSerializable( "notice", ( Serializable ) fragment.chatNoticeList.get( position ) );
                    intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                    intent.putExtras( b );
                    fragment.startActivity( intent );
                }
            }
            else
            {
                if ( info != null )
                {
                    GoMessageChatActivityInfo msgChatInfo = new GoMessageChatActivityInfo(
                        false, "Search",
                        info.im_account, info.mName , "");
                    // pass the information to MessageChatActivity
                    Bundle b = new Bundle();
                    b.putSerializable( "msgChatInfo",
                        msgChatInfo );
                    b.putSerializable( "notice", ( Serializable ) fragment.chatNoticeList.get( position ) );
                    intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                    intent.putExtras( b );
                    fragment.startActivity( intent );
                }
            }
        }
        else if ( "group".equals( fragment.searchType ) )
        {
            // Group rows open a MessageChatPadFragment with the IM group id through navigateTo
            // with false.
            IMGroupInfo info = fragment.groupSearchList.get( position );
            if ( info != null )
            {
                Intent intent = new Intent();
                intent.setClass( fragment.activity, MessageChatActivity.class );
                GoMessageChatActivityInfo msgChatInfo = new GoMessageChatActivityInfo(
                    true, "ContactsFragment", "",
                    info.name, info.im_groupid );
                
                MessageChatPadFragment msgChatPadFragment = new MessageChatPadFragment();
                msgChatPadFragment.setChatInfo( msgChatInfo );
                fragment.navigateTo( msgChatPadFragment, false );
                
            }
        }
        else
        {
            // Any other searchType, including null, treats the position as an index into
            // commonFriendList.
            EnterDetailInfo info = fragment.commonFriendList.get( position );
            // go to the PersonalInfoActivity Fragment
            PersonalInfoPadFragment personalInfoFragment = new PersonalInfoPadFragment();
            
            // Unlike the compact list, no arguments bundle or frequent-contact flag is set; only
            // setDetailInfo passes the contact.
            personalInfoFragment.setDetailInfo( info, 1, fragment );

            fragment.navigateTo( personalInfoFragment, true );
        }
    }
    
}
