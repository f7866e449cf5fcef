/*
 * Click handler that unhighlights the fragment's selected tab, forgets it, and reports a blank
 * menu item aliased "userinfo" when a selection listener is set.
 */
package com.welmerex.mobileark.pad;

import android.view.View;

import com.welmerex.mobileark.config.MenuItem2;

class MenuClearSelectionListener implements View.OnClickListener {
    final MenuFragment fragment;

    MenuClearSelectionListener(MenuFragment a) {
        this.fragment = a;
    }

    @Override
    public void onClick(View v) {
        if (fragment.selectedTab != null)
            fragment.selectedTab.setSelected(false);
        fragment.selectedTab = null;
        if (fragment.menuItemListener != null) {
            // Only the alias is set on this new item; every other field keeps MenuItem2's
            // defaults.
            MenuItem2 miEmpty = new MenuItem2();
            miEmpty.setAliasValue("userinfo");
            fragment.menuItemListener.onItemSelected(miEmpty);
        }
    }
}
