/*
 * Handles a tap on a folder in the main list. It pushes the folder onto the stack, redraws the
 * path text and loads the folder's contents from folderMap into the document adapter.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.mobileark.net.obj.FolderList;

import java.util.ArrayList;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
	final FolderListPadFragment fragment;

	FolderItemClickListener(FolderListPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// While the path list is open, a tap only closes it and its related overlays, and no
		// folder is entered.
		if (fragment.isDirListShown()) {
			fragment.setContentVisibility(View.GONE);
			fragment.setOtherVisibility(View.GONE);
			fragment.setDirBarBackground(View.GONE);
			return;
		}
		Object obj = parent.getItemAtPosition(position);
		if (obj instanceof FolderList) {
			FolderList item = (FolderList) obj;
			// The push has to come before refreshPathText so that the path already includes the
			// new folder.
			fragment.addFolder(item);
			fragment.refreshPathText();

			ArrayList docList = (ArrayList) fragment.folderMap
					.get(item.getFolderid());
			fragment.docAdapter.setFolders(docList);
			fragment.docAdapter.notifyDataSetChanged();
		}
	}
}
