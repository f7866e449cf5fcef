/*
 * Runnable that, when run, calls dismissDialogs on the activity held by its
 * DocFilePreviewChromeClient owner.
 */
package com.welmerex.mobileark.ui.activity.mcm;

class ActivityRefreshRunnable implements Runnable {
    final DocFilePreviewChromeClient owner;
    
    ActivityRefreshRunnable(DocFilePreviewChromeClient chromeClient) {
        owner = chromeClient;   
    }

    @Override
    public void run() {
        owner.activity.dismissDialogs();
    }
    
}
