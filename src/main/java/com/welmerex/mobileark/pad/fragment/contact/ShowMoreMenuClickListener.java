/*
 * Opens the more menu on the personal info screen with two choices, new contact and save contact.
 * It hides the keyboard, dims the activity to 0.7 alpha, builds the popup, and registers
 * MenuDismissListener so the dimming is undone when the menu closes.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

import com.welmerex.mobileark.ui.widget.PopupMenuWindow;
import com.welmerex.mobileark.ui.widget.PopupWindowBuilder;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.KeyboardUtils;
import com.gzcentaline.mcoaark.R;

class ShowMoreMenuClickListener implements View.OnClickListener
{
    final PersonalInfoPadFragment owner;
    
    ShowMoreMenuClickListener( PersonalInfoPadFragment owner )
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick( View view )
    {
        KeyboardUtils.hideSoftInput( owner.saveContactLayout );
        DeviceUtil.setBackgroundAlpha( 0.7f, owner.activity );
        
        PopupWindowBuilder builder = new PopupWindowBuilder( owner.activity );
        
        PopupMenuWindow popupMenu = builder.addItem( AppUtils.getString2( R.string.contact_create_newcontact ),
                new CreateContactListener( this ) ).addItem( AppUtils.getString2( R.string.contact_save_contact ),
                new SaveContactListener( this ) ).create( 2 );
        
        popupMenu.setOnDismissListener( new MenuDismissListener( this ) );
        
        // The popup appears 300 ms later through ShowMenuPopupRunnable posted on the clicked view.
        // The dimming above takes effect at once.
        view.postDelayed( new ShowMenuPopupRunnable( this, popupMenu, view ), 300 );
    }
}
