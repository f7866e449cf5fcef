/*
 * Opens the personal info fragment for the tapped search result, in view mode 1 with the search
 * fragment as its owner. It passes flags that mark the screen as reached from a friend search.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.model.Global;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener
{
    final SearchMyFriendFragmentPad owner;
    
    SearchResultItemClickListener( SearchMyFriendFragmentPad owner )
    {
        this.owner = owner;
    }
    
    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id )
    {
        // position indexes personList directly, so the adapter rows must match that list one to
        // one.
        EnterDetailInfo detailInfo = owner.personList.get( position - 0 );
        PersonalInfoPadFragment personalInfoFragment = new PersonalInfoPadFragment();
        personalInfoFragment.setDetailInfo(detailInfo,1,owner);
        
        // The signed-in person is re-read from Global on each tap before it is compared.
        owner.personInfo = Global.getInstance().getPersonInfo();
        Bundle arguments = new Bundle();
        arguments.putBoolean( "isFriend", true );
        // Tapping your own entry sets isFriend to false. The account match ignores case, so "Bob"
        // and "bob" count as the same.
        if(owner.personInfo.getAccount().equalsIgnoreCase( detailInfo.username ))
        {
        	arguments.putBoolean( "isFriend", false );
        }
        arguments.putBoolean( "isfriendsearch", true );
        arguments.putBoolean( "isSearch", true );
        arguments.putString( "memberId", detailInfo.mID );
        personalInfoFragment.setArguments(arguments);
        owner.showDetailFragment(personalInfoFragment);
    }
}
