/*
 * CancelCallback for McmFxActivity whose onCancel is empty, so a cancel triggers no action.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import com.welmerex.mobileark.ui.widget.CancelCallback;

/** Callback that does nothing. */
class McmFxNoopListener implements CancelCallback {

    final McmFxActivity activity;

    McmFxNoopListener(McmFxActivity act) {
        activity = act;
    }

    @Override
    public void onCancel() {
        
    }
    
}
