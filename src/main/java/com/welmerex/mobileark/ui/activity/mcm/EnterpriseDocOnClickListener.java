/*
 * Click listener that opens the activity's copy/move choice sheet through showCopyMoveDialog.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

class EnterpriseDocOnClickListener implements View.OnClickListener {

    final EnterpriseDocActivity activity;
    
    EnterpriseDocOnClickListener(EnterpriseDocActivity dActivity){
        activity = dActivity; 
    }
    
    @Override
    public void onClick(View v) {
        activity.showCopyMoveDialog();
    }
    
}
