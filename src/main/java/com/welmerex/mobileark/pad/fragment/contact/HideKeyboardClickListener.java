/*
 * Hides the soft keyboard when the attached view is clicked, passing the fragment's parent layout
 * to KeyboardUtils.hideKeyboard.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

import com.welmerex.util.KeyboardUtils;

class HideKeyboardClickListener implements View.OnClickListener
{
    final ContactPadFragment fragment;
    
    HideKeyboardClickListener( ContactPadFragment fragment )
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick( View v )
    {
        KeyboardUtils.hideKeyboard( fragment.parentLayout );
    }
    
}
