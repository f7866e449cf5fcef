/*
 * Opens DocFileSearchActivity for EnterpriseDocActivity's current folder, passing folderId as the
 * "folderid" extra and fileType as "type". Taps while isLoading() is true are ignored.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.content.Intent;
import android.view.View;

/** Opens search activity. */
class DocSearchClickListener implements View.OnClickListener {

    final EnterpriseDocActivity activity;

    DocSearchClickListener(EnterpriseDocActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isLoading()) {
            Intent intent = new Intent(activity, DocFileSearchActivity.class);
            intent.putExtra("folderid", activity.folderId);
            intent.putExtra("type", activity.fileType);
            activity.startActivity(intent);
        } 
    }
    
}
