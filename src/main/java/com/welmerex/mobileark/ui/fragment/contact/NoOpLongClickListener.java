/*
 * Consumes every long press on the list it is attached to by returning true, so no further
 * long-press handling runs; the fragment field is never read.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.view.View;
import android.widget.AdapterView;

class NoOpLongClickListener implements AdapterView.OnItemLongClickListener {
    final ContactsFragment fragment;

    NoOpLongClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }
}
