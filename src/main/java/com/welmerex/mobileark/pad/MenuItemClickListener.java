/*
 * Click handler for one menu tab. Tapping an unselected tab reports its item to the fragment's
 * listener and moves the highlight to the tapped view.
 */
package com.welmerex.mobileark.pad;

import android.view.View;

import com.welmerex.mobileark.config.MenuItem2;

class MenuItemClickListener implements View.OnClickListener {
    final MenuItem2 item;
    final MenuFragment fragment;

    MenuItemClickListener(final MenuFragment menuFragment, final MenuItem2 item) {
        this.fragment = menuFragment;
        this.item = item;
    }

    @Override
    public void onClick(final View v) {
        // Tapping the tab that is already selected does nothing.
        if (!v.isSelected()) {
            if (this.fragment.menuItemListener != null) {
                this.fragment.menuItemListener.onItemSelected(this.item);
                // A native-app item is reported but keeps the old highlight; with no listener set,
                // the tab is highlighted anyway.
                if (this.item.isNativeApp())
                    return;
            }
            if (this.fragment.selectedTab != null)
                this.fragment.selectedTab.setSelected(false);
            v.setSelected(true);
            this.fragment.selectedTab = v;
        }
    }

}
