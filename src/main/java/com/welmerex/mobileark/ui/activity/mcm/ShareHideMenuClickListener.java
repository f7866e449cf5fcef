/*
 * Hides EnterpriseDocShareActivity's overlays on click. The directory list is hidden only when
 * isDirListShown() is true, while the other panel and the mask color are always set to GONE.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

/** Hide menu click listener. */
class ShareHideMenuClickListener implements View.OnClickListener {

    final EnterpriseDocShareActivity activity;

    ShareHideMenuClickListener(EnterpriseDocShareActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        if(activity.isDirListShown()){
            activity.setDirVisibility(View.GONE);
        }
        activity.setOtherVisibility(View.GONE);
        activity.setMaskColor(View.GONE);            
        
    }
    
}
