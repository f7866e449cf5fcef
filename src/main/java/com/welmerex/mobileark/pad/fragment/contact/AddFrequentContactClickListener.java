/*
 * Handles a click by opening the add-contact screen with type "contactFre", then closes the
 * fragment's popup layout and puts the plain add icon back on the add button.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.pad.activity.contact.AddContactActivityPad;
import com.gzcentaline.mcoaark.R;

class AddFrequentContactClickListener implements View.OnClickListener
{
    final ContactPadFragment fragment;
    
    AddFrequentContactClickListener( ContactPadFragment fragment )
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick( View v )
    {
        // jump to AddContactActivityPad
        Intent intent = new Intent(
            fragment.activity.getApplicationContext(),
            AddContactActivityPad.class);
        intent.putExtra("type", "contactFre");
        fragment.activity.startActivity(intent);
        // Closing the popup and restoring the plain add icon returns the toolbar to its resting
        // state once the new screen has been requested.
        fragment.bigLayout.setVisibility(View.GONE);
        fragment.addContactBtn.setImageResource(R.drawable.pad_mplus_navbar_add);
    }
    
}
