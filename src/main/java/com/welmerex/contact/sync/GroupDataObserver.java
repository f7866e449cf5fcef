/*
 * Receives data-set change and invalidation callbacks, takes no action on either, and only keeps
 * the group store it was given.
 */
package com.welmerex.contact.sync;

import android.database.DataSetObserver;

class GroupDataObserver extends DataSetObserver {
    final ContactsGroupHelper store;

    GroupDataObserver(ContactsGroupHelper store) {
        this.store = store;
    }

    @Override
    public void onChanged() {
    }

    @Override
    public void onInvalidated() {
    }
}
