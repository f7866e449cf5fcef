/*
 * Handles a tap on a breadcrumb entry. If the entry is an ancestor folder, it trims the fragment's
 * folderStack back to that folder, makes it the current folder and reloads its list. The directory
 * panel is hidden after any tap.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.mobileark.net.obj.FolderList;

class DocsBreadcrumbClickListener implements AdapterView.OnItemClickListener {
	
	final DocsPadFragment fragment;
	
	DocsBreadcrumbClickListener(DocsPadFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> folderAdapter, View view, int position, long id) {

		Object obj = folderAdapter.getItemAtPosition(position);
		if (obj instanceof FolderList) {

			FolderList item = (FolderList) obj;
			int index = fragment.folderStack.indexOf(item);
			// Only an ancestor triggers navigation: a folder missing from the stack (-1) or the
			// last, current entry changes nothing. Example: with stack [A,B,C,D], tapping B gives
			// index 1, and entries at index 2 are removed until the size is 2, leaving [A,B].
			if (index!=-1 && index < fragment.folderStack.size() - 1) {
				while (fragment.folderStack.size() > index + 1) {
					fragment.folderStack.remove(index + 1);
				}

				fragment.currentFolder = item;
				fragment.folderId = item.getFolderid();
				fragment.setManageFolder(item);

				fragment.setMainTitle(item.getFoldername());
				fragment.refreshList();
			}
		}
		// This runs even when nothing matched, so tapping the current folder just closes the panel
		// and updates the back menu.
		fragment.setOpsVisibility(View.GONE);
		fragment.updateBackMenu();

	}
	
}
