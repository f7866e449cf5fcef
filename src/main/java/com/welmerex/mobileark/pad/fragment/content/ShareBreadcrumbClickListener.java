/*
 * Breadcrumb handler for the enterprise share view. Tapping an ancestor folder cuts folderPath
 * back to it, makes it the current folderId, sets the title and clears the document list. The
 * directory panel is closed and its text updated after any tap.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.mobileark.net.obj.FolderList;

class ShareBreadcrumbClickListener implements AdapterView.OnItemClickListener {
	
	final EnterpriseSharePadFragment fragment;
	
	ShareBreadcrumbClickListener(EnterpriseSharePadFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Object obj = parent.getItemAtPosition(position);
		if (obj instanceof FolderList) {

			FolderList item = (FolderList) obj;
			int index = fragment.folderPath.indexOf(item);
			// Tapping the last entry or an unknown item changes nothing. Example: with path
			// [A,B,C], tapping A gives index 0, and the removals leave [A].
			if (index != -1 && index < fragment.folderPath.size() - 1) {
				while (fragment.folderPath.size() > index + 1) {
					fragment.folderPath.remove(index + 1);
				}

				fragment.folderId = item.getFolderid();

				fragment.setMainTitle(item.getFoldername());
				// Unlike the docs breadcrumb, this clears the list and does not call refreshList
				// here.
				fragment.clearDocList();

			}

		}

		fragment.setDirVisibility(View.GONE);
		fragment.updateDirText();

	}

}
