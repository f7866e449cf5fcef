/*
 * Shows the more-menu popup under its anchor view, horizontally offset by the fragment's root
 * width, when the delayed post runs.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

import com.welmerex.mobileark.ui.widget.PopupMenuWindow;

class ShowMenuPopupRunnable implements Runnable
{
    final ShowMoreMenuClickListener owner;
    
    final PopupMenuWindow           popup;
    
    final View                      anchor;
    
    ShowMenuPopupRunnable( ShowMoreMenuClickListener owner, PopupMenuWindow popup, View view )
    {
        this.owner = owner;
        this.popup = popup;
        this.anchor = view;
    }
    
    @Override
    public void run()
    {
        // The x offset is half the root width minus half the popup width; for example, 800 and 200
        // give 300. The y offset lifts the popup by five thirds of the anchor height, for example
        // -50 for an anchor of 30.
        popup.showAsDropDown( anchor, owner.owner.rootView.getWidth() / 2 - popup.getWidth() / 2, anchor.getHeight() * ( -5 )
                / 3 );
    }
}
