/*
 * Close button of the personal info screen, which acts like the back button and pops the fragment
 * through popBackStackSafe.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

class PersonalInfoCloseClickListener implements View.OnClickListener
{
    final PersonalInfoPadFragment owner;
    
    PersonalInfoCloseClickListener( PersonalInfoPadFragment owner )
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick( View v )
    {
        owner.popBackStackSafe();
    }
}
