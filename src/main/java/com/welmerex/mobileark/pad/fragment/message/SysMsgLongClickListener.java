/*
 * Shows the delete action sheet for a long-pressed system message and binds a fresh delete
 * listener for that row. Returning true consumes the long press.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;
import android.widget.AdapterView;

class SysMsgLongClickListener implements AdapterView.OnItemLongClickListener {
    final SysMsgPadFragment fragment;

    SysMsgLongClickListener(SysMsgPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        fragment.popup.setActionListener(new SysMsgDeleteListener(this, adapterView, position));
        fragment.popup.show(view);
        return true;
    }
}
