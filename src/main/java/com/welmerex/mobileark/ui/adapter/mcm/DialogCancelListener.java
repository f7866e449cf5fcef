package com.welmerex.mobileark.ui.adapter.mcm;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener
{
    final DocCompleteDeleteListener parent;
    
    DialogCancelListener(DocCompleteDeleteListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog,int which)
    {
        // Closes the dialog and leaves the item untouched.
        dialog.dismiss();
    }
    
    
}
