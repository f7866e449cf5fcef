/*
 * Opens a dialog with a text field for naming a new friend group. Cancel dismisses the dialog.
 * Confirm goes to AddGroupConfirmListener, which is handed this builder so it can read the typed
 * name from its editText.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.gzcentaline.mcoaark.R;

class AddGroupClickListener implements View.OnClickListener{

	final AddFriendFragmentPad addFriendFragment;
	AddGroupClickListener(AddFriendFragmentPad fragment){
		this.addFriendFragment=fragment;
	}
	
	public void onClick(View view) {
		DialogBuilder builder =new DialogBuilder(
				addFriendFragment.activity);
		builder.setTitle(addFriendFragment.getResources()
				.getString(R.string.mobark_add_friend_group_text));
		// The edit field is enabled on the builder before build2. Without it, the confirm listener
		// would have no editText to read.
		builder.setEditText(true, null);
		builder.setShowIcon(false);
		builder.setNegativeButtonText(addFriendFragment.getResources()
				.getString(R.string.contact_cancel),
			new AddGroupCancelListener(this)).
				setPositiveButtonText(addFriendFragment.getResources().getString(R.string.contact_sure), 
				new AddGroupConfirmListener(this,builder));
		builder.build2().show();
	}
}
