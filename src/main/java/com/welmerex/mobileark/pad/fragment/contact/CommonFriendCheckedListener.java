/*
 * Reacts to toggling the common-friend check box on the personal info fragment. Checking puts the
 * shown contact into the owner's pending list, merges in the friend list and submits the whole
 * list. Unchecking uploads a one-item list for just this contact. The box is disabled before
 * either request is sent.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

class CommonFriendCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final PersonalInfoPadFragment owner;
    
    CommonFriendCheckedListener( PersonalInfoPadFragment owner )
    {
        this.owner = owner;
    }
    
    @Override
    public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
    {
        if( null != owner.friendList )
        {
            // The contact is taken out of the friend list first so it is not counted twice when
            // that list is merged into the pending list.
            owner.friendList.remove( owner.detailInfo );
        }
        if( isChecked )
        {
            
            // Removing before adding keeps a single copy of the contact in the pending list,
            // however often the box is checked.
            owner.pendingList.remove( owner.detailInfo );
            owner.pendingList.add( owner.detailInfo );
            if( null != owner.friendList )
            {
                owner.pendingList.addAll( owner.friendList );
            }
            owner.commonCheck.setEnabled( false );
            // At most 150 entries are allowed. For example, 151 after merging shows the toast and
            // unchecks the box, which calls this listener again with false and so takes the upload
            // branch.
            if( owner.pendingList.size() > 150 )
            {
                Toast.makeText( owner.activity, AppUtils.getString2( R.string.contact_common_add_maxnum ),
                        Toast.LENGTH_SHORT ).show();
                owner.commonCheck.setChecked( false );
            }
            else
            {
                // The account key is joined as account@ecid, the same form used for the upload
                // below.
                owner.contactManager.submitList( owner.personInfo.getAccount() + "@" + owner.settingInfo.getEcid(),
                        owner.pendingList, owner.getHandler() );
            }
        }
        else
        {
            owner.commonCheck.setEnabled( false );
            ArrayList<EnterDetailInfo> list = new ArrayList<EnterDetailInfo>();
            list.add( owner.detailInfo );
            owner.pendingList.remove( owner.detailInfo );
            owner.contactManager.uploadListFor( owner.personInfo.getAccount() + "@" + owner.settingInfo.getEcid(), list,
                    owner.getHandler() );
        }
    }
}
