/*
 * Dispatches taps in the operations grid, whose items are drawable resource ids. The three sort
 * icons set the fragment's sortOrder and reload the list. The other icons need the fragment's
 * manageFolder flag: they start HomePadActivity, show the new-folder dialog, open the photo album
 * or open the video explorer, and show NO_PERMISSION_MSG when the flag is off. The menus are
 * hidden after every tap.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.mobileark.pad.activity.message.album.PhotoPadActivity;
import com.welmerex.mobileark.pad.activity.message.selector.HomePadActivity;
import com.welmerex.mobileark.ui.activity.mcm.EnterpriseDocActivity.ORDER;
import com.welmerex.mobileark.ui.activity.mcm.fileexplorer.VideoExplorerActivity;
import com.gzcentaline.mcoaark.R;

class DocsItemClickListener implements AdapterView.OnItemClickListener {

	final DocsPadFragment fragment;
	
	DocsItemClickListener(DocsPadFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter item is cast to Integer and unboxed for the switch, so it must be a non-null
		// drawable id. An id that matches no case goes straight to hiding the menus.
		Integer iconId = (Integer) parent.getItemAtPosition(position);
		switch (iconId) {
		case R.drawable.mobark_doc_op_menu0:
			// Sorting needs no permission. The size, time and name orders each call refreshList
			// after setting sortOrder.
			fragment.sortOrder = ORDER.SIZE_ORDER;
			fragment.refreshList();
			break;
		case R.drawable.mobark_doc_op_menu1:
			fragment.sortOrder = ORDER.TIME_ORDER;
			fragment.refreshList();
			break;
		case R.drawable.mobark_doc_op_menu2:
			fragment.sortOrder = ORDER.NAME_ORDER;
			fragment.refreshList();
			break;
		case R.drawable.mobark_doc_op_menu00:
				if (fragment.manageFolder) {
					// This launch uses request code 555 with the "data_callback" and "mcm"
					// arguments and passes the fragment as the caller.
					HomePadActivity.start9(
							fragment,
							fragment.activity,
							555,
							"data_callback",
							"mcm");
				} else {
					fragment.showToast(DocsPadFragment.NO_PERMISSION_MSG);
				}
				break;
		case R.drawable.mobark_doc_op_menu000:
			if (fragment.manageFolder) {
				fragment.showNewFolderDialog();
			} else {
				fragment.showToast(DocsPadFragment.NO_PERMISSION_MSG);
			}
			break;
		case R.drawable.mobark_doc_op_menu01:// 从相册选取
			if (fragment.manageFolder) {
				PhotoPadActivity.start(fragment, fragment.activity, false, 9);
			} else {
				fragment.showToast(DocsPadFragment.NO_PERMISSION_MSG);
			}
			break;
		case R.drawable.mobark_doc_op_menu02:
			if (fragment.manageFolder) {
				Intent intent = new Intent(fragment.activity,
						VideoExplorerActivity.class);
				// The activity is started from the fragment rather than the activity, so its
				// result is delivered to the fragment under request code 666.
				fragment.startActivityForResult(intent, 666);
			} else {
				fragment.showToast(DocsPadFragment.NO_PERMISSION_MSG);
			}
			break;
		}
		// This runs after every branch, including permission refusals and unknown ids, so the
		// menus close after each tap.
		fragment.hideMenus();
	}

}
