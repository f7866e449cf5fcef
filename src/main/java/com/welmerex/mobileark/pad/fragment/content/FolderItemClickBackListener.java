/*
 * Handles a tap in the folder-path list. When the tapped folder is on the folder stack, the stack
 * is cut back to it and the document list shows its contents. The path list is then hidden and the
 * path text redrawn.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.mobileark.net.obj.FolderList;

import java.util.ArrayList;

class FolderItemClickBackListener implements AdapterView.OnItemClickListener {
	final FolderListPadFragment fragment;

	FolderItemClickBackListener(FolderListPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object obj = parent.getItemAtPosition(position);
		if (obj instanceof FolderList) {
			FolderList item = (FolderList) obj;
			int contains = fragment.folderStack.indexOf(item);
			// A folder that is not on the stack changes neither the stack nor the list, but the
			// path list is still hidden below.
			if (contains != -1) {
				// drop every folder above the chosen one
				if (contains < fragment.folderStack.size() - 1) {
					// For example, with stack [A, B, C, D] and B tapped (index 1), index 2 is
					// removed twice, leaving [A, B]. When the tapped folder is already the top,
					// nothing is removed and the title stays the same.
					while (fragment.folderStack.size() > contains + 1) {
						fragment.folderStack.remove(contains + 1);
					}
					fragment.setMainTitle(item.getFoldername());
				}
				// The contents come from folderMap, keyed by the folder id.
				fragment.docAdapter.setFolders((ArrayList) fragment.folderMap.get(item
						.getFolderid()));
				fragment.docAdapter.notifyDataSetChanged();
			}
		}
		fragment.setContentVisibility(View.GONE);
		fragment.refreshPathText();
	}
}
