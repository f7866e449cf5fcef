/*
 * Opens the full-size photo activity for the shown contact and passes the contact record in the
 * intent extras.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmerex.mobileark.ui.activity.EnlargePhotoActivity;

class EnlargePhotoClickListener implements View.OnClickListener
{
    final PersonalInfoPadFragment owner;
    
    EnlargePhotoClickListener( PersonalInfoPadFragment owner )
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick( View view )
    {
        Intent intent = new Intent( owner.activity, EnlargePhotoActivity.class );
        Bundle bun = new Bundle();
        // The record travels as a Serializable under the key personDetailInfo, which the photo
        // activity has to read under the same name.
        bun.putSerializable( "personDetailInfo", owner.detailInfo );
        intent.putExtras( bun );
        
        owner.startActivity( intent );
    }
}
