/*
 * Long-press handler for one photo page. It opens the image menu for this page's position only
 * when the activity's fromWhere is 0. Returning false leaves the event unconsumed.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class PhotoLongClickListener implements View.OnLongClickListener {
    final PhotoPagerAdapter adapter;
    final int position;

    PhotoLongClickListener(PhotoPagerAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (adapter.activity.fromWhere) {
            case 0:
                adapter.activity.showImageMenu(position);
                break;
            default:
                break;
        }
        return false;
    }
}
