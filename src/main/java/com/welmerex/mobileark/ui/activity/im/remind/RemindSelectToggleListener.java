/*
 * Toggles the app filter panel. If the panel is showing, it is hidden. Otherwise it is rebuilt
 * from scratch with an all-events entry followed by one entry per app name from RemindStore, then
 * shown above a gray mask. Because the panel is rebuilt on each open, its entries and the
 * highlighted current filter follow the store.
 */
package com.welmerex.mobileark.ui.activity.im.remind;

import android.view.View;

import com.welmerex.im.arkremind.db.RemindStore;
import com.gzcentaline.mcoaark.R;

import java.util.Iterator;
import java.util.Map;

class RemindSelectToggleListener implements View.OnClickListener {
    final RemindUndoActivity activity;
    
    RemindSelectToggleListener(RemindUndoActivity a) {activity = a;}
    
    @Override
    public void onClick(View v) {
        if (activity.selectPanel.getVisibility() == View.VISIBLE) {
            activity.hideSelectPanel();
        } else {
            // Add all the items to panel.
            activity.selectContainer.removeAllViews();
            // The empty key equals the default filterKey, so this entry is highlighted until an
            // app is chosen.
            activity.selectContainer.addView(activity.createFilterView("", activity.getResources().getString(R.string.remind_select_all)));
            
            Map apps = RemindStore.getInstance().getAppNames();
            Iterator iter = apps.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String)entry.getKey();
                String value = (String)entry.getValue();
                activity.selectContainer.addView(activity.createFilterView(key, value));
            } // Populate select view.
            
            // Display the select view.
            activity.selectPanel.setVisibility(View.VISIBLE);
            activity.selectPanel.bringToFront();
            activity.grayMask.setVisibility(View.VISIBLE);
            activity.grayMask.bringToFront();
            // The panel is raised again after the mask so that it ends up on top of the mask.
            activity.selectPanel.bringToFront();
        } // Popup the select panel.
    }
}
