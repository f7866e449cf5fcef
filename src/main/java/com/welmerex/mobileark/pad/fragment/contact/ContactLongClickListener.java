/*
 * On a long press in the structure list, shows the large group menu anchored to the pressed row
 * and sized to its width, but only for nodes whose extra is "myFriendGroup".
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.mobileark.manager.TreeNode;

class ContactLongClickListener implements AdapterView.OnItemLongClickListener {

	final ContactPadFragment fragment;

	ContactLongClickListener(ContactPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		TreeNode node = fragment.structureAdapter.getItemAt(position);
		String extra = node.getExtra();
		if (extra.equals("myFriendGroup")) {
			fragment.structurePopup.showGroupMenuLarge(view, view.getWidth());
		}
		// Returning true consumes every long press, including those that show no menu, so no
		// further click handling follows.
		return true;
	}

}
