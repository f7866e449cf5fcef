/*
 * Click handler for a selected-member avatar: it removes the avatar found by the member id tag
 * from the selected strip, marks the tree row at the saved position invisible, and redraws the
 * tree.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.view.View;

class RemoveViewClickListener implements View.OnClickListener {
	
	ContactTreeListener parent;
	
	int position;
	
	/**
	 * Matches the tag set on the avatar when the member was selected.
	 */
	String memberId;
	
	RemoveViewClickListener(ContactTreeListener parent,String memberId,int position){
		
		this.parent = parent;
		this.memberId = memberId;
		this.position = position;
		
	}

	@Override
	public void onClick(View view) {
		
		parent.activity.selectedAvatarLayout.removeView(parent.activity.selectedAvatarLayout.findViewWithTag(memberId));
		
		parent.activity.groupAdapter.getItemAt(position).setVisible(false);
		
		parent.activity.groupAdapter.notifyDataSetChanged();
		
	}
}
