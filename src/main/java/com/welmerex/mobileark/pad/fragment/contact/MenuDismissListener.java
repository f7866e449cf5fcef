/*
 * Restores the activity background to full opacity when the more-menu popup closes, undoing the
 * 0.7 dimming applied before it opened.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.widget.PopupWindow;

import com.welmerex.util.DeviceUtil;

class MenuDismissListener implements PopupWindow.OnDismissListener
{
    final ShowMoreMenuClickListener owner;
    
    MenuDismissListener( ShowMoreMenuClickListener owner )
    {
        this.owner = owner;
    }
    
    @Override
    public void onDismiss()
    {
        DeviceUtil.setBackgroundAlpha( 1.0f, owner.owner.activity );
    }
}
