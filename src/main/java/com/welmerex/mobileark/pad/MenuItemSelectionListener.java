/*
 * Callback through which the menu reports the item that was picked.
 */
package com.welmerex.mobileark.pad;

import com.welmerex.mobileark.config.MenuItem2;

public interface MenuItemSelectionListener {
    public void onItemSelected(final MenuItem2 item);
}
